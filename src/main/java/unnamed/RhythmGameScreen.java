/*
 * Runs one round of a four-lane rhythm game and then its result screen. loadSongInfo or
 * loadBeatMap fixes the tempo, and loadBeatMap turns each beat-map character into a FallingArrow
 * placed on a beat grid. update advances a millisecond clock that moves the notes, starts audio
 * after the first second and counts unhit notes as missed. Key presses and those misses go through
 * judgeKey, which grades timing, adjusts comboCount, records the error in judgeTrack and lets
 * advanceJudge pass it to Navigator. showResults sets finishing, and after a further 3000 ms of
 * updates paint replaces the playfield with the score table and rewards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import core.BitmapFont;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class RhythmGameScreen extends Screen {
   /**
    * Audio player that update starts with recordStream once the 1000 ms lead-in ends; the exit key
    * on the result screen stops it.
    */
   private AudioPlayer noteSource = new AudioPlayer();
   /**
    * Beat-map string read by loadBeatMap, one character per beat, with '0' meaning a rest.
    */
   private String beatMap = "";
   /**
    * Note images per lane: noteImageGreen for '8' and three transformed copies for '2', '4' and
    * '6', chosen in loadBeatMap.
    */
   private Image noteImageGreen2;
   private Image noteImageGreen;
   private Image noteImageGreen4;
   private Image noteImageGreen6;
   /**
    * Lane target images drawn at y 60; each uses the same transform as the notes of its lane:
    * keyImageGray4 with '2', keyImageGray5 with '4', keyImageGray6 with '6', keyImageGray with
    * '8'.
    */
   private Image keyImageGray4;
   private Image keyImageGray;
   private Image keyImageGray5;
   private Image keyImageGray6;
   private Image hitEffectImage;
   private Image barImage;
   /**
    * One entry per beat-map character, indexed by beat; rest beats also get a FallingArrow so
    * indexes stay aligned with beat times.
    */
   private FallingArrow[] notes;
   /**
    * Nine images per row of the combo meter; paint shows scoreDigitImages[i] instead of
    * scoreLetterImages[i] once comboCount exceeds (i + 1) * 5.
    */
   private Image[] scoreDigitImages;
   private Image[] scoreLetterImages;
   private int comboCount = 0;
   /**
    * Remainder of the beat-map stream, kept only when loadBeatMap is asked for audio.
    */
   private InputStream recordStream;
   private Image laneBackgroundImage;
   private int[] laneColors = new int[20];
   /**
    * Game clock in milliseconds; when the lead-in ends it is pinned to 1000, the ideal time of
    * beat 0.
    */
   private int elapsedTime = 0;
   private int maxTime = 70000;
   /**
    * Timing error of each judged note in milliseconds, with 2000 recorded for a miss; created in
    * loadBeatMap.
    */
   private FloatList judgeTrack = null;
   /**
    * Two-by-two grid of player slots: columns at x 0 and 80, rows 70 and 35 pixels above the
    * bottom edge.
    */
   private int[] resultX = new int[]{0, 80, 0, 80};
   private int[] resultY = new int[]{Screen2.height - 70, Screen2.height - 70, Screen2.height - 35, Screen2.height - 35};
   private int judgedCount = 0;
   private boolean showFeedback = false;
   /**
    * Milliseconds the current judgment feedback has been shown; paint advances it and hides the
    * feedback at 500.
    */
   private int feedbackTimer = 0;
   /**
    * Last judgeKey result: 3, 2 or 1 for hits, 0 for a miss, 4 for no matching note (no image is
    * drawn for 4).
    */
   private int feedbackType;
   /**
    * Player slots indexed like resultX and resultY; paint reads it on every frame before the round
    * finishes, so it must be set before the first paint.
    */
   PlayerSlot[] results;
   /**
    * Note travel speed of 40 pixels per beat; bpm 120 gives 120 * 40 / 60 / 1000 = 0.08 pixels per
    * ms.
    */
   private float pixelsPerMs;
   /**
    * Index of the beat whose ideal time passed most recently, recomputed by update once started.
    */
   private int currentNoteIndex;
   private Image failImage;
   private Image combo1Image;
   private Image combo2Image;
   private Image combo3Image;
   /**
    * Centre x of the hit effect: a lane position of 30, 90, 150 or 210 plus the centering offset,
    * or -1000 for misses found by update.
    */
   private int feedbackX = 30;
   private BitmapFont scoreFont = new BitmapFont("/w_18_number.bmf");
   /**
    * Clock time in ms after which update no longer counts unhit notes as missed; taken from the
    * stats minValue times 1000.
    */
   private float maxElapsed;
   private String songTitle = "";
   private Image combo4Image;
   /**
    * Beats per minute, twice the stats ratio; every beat lasts 60000 / bpm ms, and it stays 0
    * until loadSongInfo or loadBeatMap sets it.
    */
   private float bpm = 0.0F;
   /**
    * Set when the lead-in ends; before that currentNoteIndex isn't computed and no automatic miss
    * happens.
    */
   boolean started;
   /**
    * Delta of the last update, reused by paint to advance feedbackTimer.
    */
   private int frameDelta;
   /**
    * Counts judgments between the periodic Navigator.showScreen calls in advanceJudge.
    */
   private int autoPlayCounter;
   private int firstNoteIndex;
   /**
    * True once the result screen is up; enables the exit key and the resultMenu updates.
    */
   private boolean finished;
   /**
    * Reward amounts drawn on the result line; scoreBonus and goldBonus stay 0 unless the local
    * player won.
    */
   private int scoreBonus;
   private boolean isWinner;
   private int expBonus;
   private Image winImage;
   private Image loseImage;
   /**
    * Milliseconds spent in the finishing state; finished is set once this reaches 3000.
    */
   private int finishDelay;
   private boolean finishing;
   private int goldBonus;
   private ButtonMenu resultMenu;
   /**
    * Class object for fs, resolved on first use by loadBeatMap and reset by clears.
    */
   private static Class cachedStatsReadUtilClass;

   static {
      Static.regClass(20);
      cinitclone();
   }

   public RhythmGameScreen() {
      this.started = false;
      this.firstNoteIndex = 0;
      this.comboCount = 0;
      this.finished = false;
      this.scoreBonus = 0;
      this.isWinner = false;
      this.expBonus = 0;
      this.finishDelay = 0;
      this.finishing = false;
      this.goldBonus = 0;

      // Every image loads inside one try block, so a failing resource leaves that image and every
      // later one null, and only prints the stack trace.
      try {
         this.loseImage = Image.createImage("/room/lose.png");
         this.winImage = Image.createImage("/room/win.png");
         Image.createImage("/room/bangten.png");
         this.laneBackgroundImage = Image.createImage("/room/room_5sq.png");
         Image.createImage("/room/room_notnhac1.png");
         Image.createImage("/room/room_notnhac2.png");
         Image.createImage("/room/room_top.png");
         Image.createImage("/room/den.png");
         Image.createImage("/game/bubg.png");
         this.failImage = Image.createImage("/room/fail.png");
         this.combo1Image = Image.createImage("/room/combo1.png");
         this.combo2Image = Image.createImage("/room/combo2.png");
         this.combo3Image = Image.createImage("/room/combo3.png");
         this.combo4Image = Image.createImage("/room/combo4.png");
         this.hitEffectImage = Image.createImage("/game/xoe.png");
         this.noteImageGreen = Image.createImage("/game/xanh.png");
         // The key images below use the same transform codes as these note copies, so each lane
         // target matches the notes of its lane.
         this.noteImageGreen2 = GameImages.transform(this.noteImageGreen, 3);
         this.noteImageGreen4 = GameImages.transform(this.noteImageGreen, 5);
         this.noteImageGreen6 = GameImages.transform(this.noteImageGreen, 6);
         this.keyImageGray = Image.createImage("/game/xam.png");
         this.keyImageGray4 = GameImages.transform(this.keyImageGray, 3);
         this.keyImageGray5 = GameImages.transform(this.keyImageGray, 5);
         this.keyImageGray6 = GameImages.transform(this.keyImageGray, 6);
         // Fills the twenty entries of laneColors in order; index ends at 20, the array length.
         int index = 0;
         this.laneColors[index++] = 16724736;
         this.laneColors[index++] = 16724736;
         this.laneColors[index++] = 16750848;
         this.laneColors[index++] = 16763904;
         this.laneColors[index++] = 16763904;
         this.laneColors[index++] = 16776960;
         this.laneColors[index++] = 16777062;
         this.laneColors[index++] = 10092288;
         this.laneColors[index++] = 10092288;
         this.laneColors[index++] = 65535;
         this.laneColors[index++] = 65535;
         this.laneColors[index++] = 39423;
         this.laneColors[index++] = 4664826;
         this.laneColors[index++] = 4664826;
         this.laneColors[index++] = 4664826;
         this.laneColors[index++] = 6684896;
         this.laneColors[index++] = 10040217;
         this.laneColors[index++] = 13762686;
         this.laneColors[index++] = 14095284;
         this.laneColors[index++] = 16724736;
         // Both rows hold nine entries; entries 4 and 5 use the same resource, and so do entries 3
         // and 6.
         this.scoreLetterImages = new Image[9];
         this.scoreDigitImages = new Image[9];
         this.barImage = Image.createImage("/game/text_bar.png");
         this.scoreLetterImages[0] = Image.createImage("/game/text_m_2.png");
         this.scoreLetterImages[1] = Image.createImage("/game/text_u_2.png");
         this.scoreLetterImages[2] = Image.createImage("/game/text_s_2.png");
         this.scoreLetterImages[3] = Image.createImage("/game/text_i_2.png");
         this.scoreLetterImages[4] = Image.createImage("/game/text_c_2.png");
         this.scoreLetterImages[5] = Image.createImage("/game/text_c_2.png");
         this.scoreLetterImages[6] = Image.createImage("/game/text_i_2.png");
         this.scoreLetterImages[7] = Image.createImage("/game/text_t_2.png");
         this.scoreLetterImages[8] = Image.createImage("/game/text_y_2.png");
         this.scoreDigitImages[0] = Image.createImage("/game/text_m.png");
         this.scoreDigitImages[1] = Image.createImage("/game/text_u.png");
         this.scoreDigitImages[2] = Image.createImage("/game/text_s.png");
         this.scoreDigitImages[3] = Image.createImage("/game/text_i.png");
         this.scoreDigitImages[4] = Image.createImage("/game/text_c.png");
         this.scoreDigitImages[5] = Image.createImage("/game/text_c.png");
         this.scoreDigitImages[6] = Image.createImage("/game/text_i.png");
         this.scoreDigitImages[7] = Image.createImage("/game/text_t.png");
         this.scoreDigitImages[8] = Image.createImage("/game/text_y.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onEnter() {
   }

   // Returns 3, 2 or 1 for the hit quality, 0 for a miss and 4 when the key matched no nearby note.
   // The key 'w' marks a note that passed without being pressed.
   private int judgeKey(char key) {
      // Each distance starts at 1000 ms as the value for a neighbour that didn't match; only the
      // first of current, next and previous that has this direction and is still unhit is measured
      // and marked hit.
      float diffCurrent = 1000.0F;
      float diffNext = 1000.0F;
      float diffPrevious = 1000.0F;
      float best;
      // Judging needs a note on each side of the current one, so index 0 or the last index returns
      // 0 without touching the combo or judgeTrack.
      if (this.currentNoteIndex > 0 && this.currentNoteIndex < this.notes.length - 1) {
         if (this.notes[this.currentNoteIndex].direction == key && !this.notes[this.currentNoteIndex].hit) {
            // A note's speed field holds its spawn time, five beats before its ideal time, so this
            // is the distance from the ideal time. Example: bpm 120, note 4 spawned at 500 ms, key
            // pressed at 3100 ms: 3100 - 2500 - 500 = 100.
            diffCurrent = (float)this.elapsedTime - 5.0F * (60000.0F / this.bpm) - this.notes[this.currentNoteIndex].speed;
            if (diffCurrent < 0.0F) {
               diffCurrent = -diffCurrent;
            }

            this.notes[this.currentNoteIndex].hit = true;
         } else if (this.notes[this.currentNoteIndex + 1].direction == key && !this.notes[this.currentNoteIndex + 1].hit) {
            diffNext = (float)this.elapsedTime - 5.0F * (60000.0F / this.bpm) - this.notes[this.currentNoteIndex + 1].speed;
            if (diffNext < 0.0F) {
               diffNext = -diffNext;
            }

            this.notes[this.currentNoteIndex + 1].hit = true;
         } else if (this.notes[this.currentNoteIndex - 1].direction == key && !this.notes[this.currentNoteIndex - 1].hit) {
            diffPrevious = (float)this.elapsedTime - 5.0F * (60000.0F / this.bpm) - this.notes[this.currentNoteIndex - 1].speed;
            if (diffPrevious < 0.0F) {
               diffPrevious = -diffPrevious;
            }

            this.notes[this.currentNoteIndex - 1].hit = true;
         } else {
            // 119 is 'w'. A real key with no matching note is ignored with 4; only the 'w' path
            // from update counts the current note as missed.
            if (key != 119) {
               return 4;
            }

            // Miss penalty: a combo of 45 or more drops to 0, and a lower one drops one group of
            // five below its last full group, so 23 becomes (4 - 1) * 5 = 15 and 3 becomes 0.
            if (this.comboCount >= 45) {
               this.comboCount = 0;
            } else {
               this.comboCount = (this.comboCount / 5 - 1) * 5;
               if (this.comboCount < 0) {
                  this.comboCount = 0;
               }
            }

            this.notes[this.currentNoteIndex].hit = true;
            this.judgeTrack.add(2000.0F);
            this.advanceJudge();
            return 0;
         }

         // Takes the smallest of the three distances; a match on the previous note is refused with
         // 4 when it is more than two beats (120000 / bpm ms) off.
         if (diffCurrent <= diffNext) {
            if (diffCurrent <= diffPrevious) {
               best = diffCurrent;
            } else {
               if (diffPrevious > 120000.0F / this.bpm) {
                  return 4;
               }

               best = diffPrevious;
            }
         } else if (diffNext <= diffPrevious) {
            best = diffNext;
         } else {
            if (diffPrevious > 120000.0F / this.bpm) {
               return 4;
            }

            best = diffPrevious;
         }

         // Grades in fractions of a beat: under a third of a beat scores 3, under one beat 2,
         // under two beats 1. At bpm 120 the limits are 166.7, 500 and 1000 ms; anything further
         // off is a miss with the same penalty as above.
         if (best < 20000.0F / this.bpm) {
            ++this.comboCount;
            this.judgeTrack.add(best);
            this.advanceJudge();
            return 3;
         } else if (best < 60000.0F / this.bpm) {
            ++this.comboCount;
            this.judgeTrack.add(best);
            this.advanceJudge();
            return 2;
         } else if (best < 120000.0F / this.bpm) {
            ++this.comboCount;
            this.judgeTrack.add(best);
            this.advanceJudge();
            return 1;
         } else {
            if (this.comboCount >= 45) {
               this.comboCount = 0;
            } else {
               this.comboCount = (this.comboCount / 5 - 1) * 5;
               if (this.comboCount < 0) {
                  this.comboCount = 0;
               }
            }

            this.judgeTrack.add(2000.0F);
            this.advanceJudge();
            return 0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Counts the judgment and hands judgeTrack and nextScreen() to Navigator.showScreen when the
    * count reaches values.length - 1, and otherwise on every eleventh judgment, since
    * autoPlayCounter runs from 0 to 10 before it resets.
    */
   private void advanceJudge() {
      ++this.judgedCount;
      if (this.judgedCount == this.judgeTrack.values.length - 1) {
         Navigator.showScreen(this.judgeTrack, this.nextScreen());
      } else if (this.judgedCount < this.judgeTrack.values.length - 1) {
         if (this.autoPlayCounter < 10) {
            ++this.autoPlayCounter;
         } else {
            this.autoPlayCounter = 0;
            Navigator.showScreen(this.judgeTrack, this.nextScreen());
         }
      }

   }

   /**
    * Each lane answers to three codes: a negative one, the character code of a digit and that of a
    * letter ('4' or 'f', '6' or 'h', '2' or 't', '5' or 'g'). Every key is consumed once the base
    * class doesn't take it.
    */
   public final boolean onKeyPressed(int keyCode) {
      if (super.onKeyPressed(keyCode)) {
         return true;
      } else {
         // Keys are judged only while judgeTrack has room. feedbackType is overwritten even with
         // 4, but the feedback restarts only for a graded result or a miss.
         if ((keyCode == -4 || keyCode == 52 || keyCode == 102) && this.judgeTrack.size < this.judgeTrack.values.length) {
            this.feedbackType = this.judgeKey('4');
            if (this.feedbackType != 4) {
               this.feedbackTimer = 0;
               this.showFeedback = true;
               // Lane centre in a 240-pixel playfield centred on screen; on a 320-wide screen the
               // offset is 40, which gives 70 here.
               this.feedbackX = 30 + (Screen2.width - 240) / 2;
            }
         }

         if ((keyCode == -8 || keyCode == 54 || keyCode == 104) && this.judgeTrack.size < this.judgeTrack.values.length) {
            this.feedbackType = this.judgeKey('6');
            if (this.feedbackType != 4) {
               this.feedbackTimer = 0;
               this.showFeedback = true;
               this.feedbackX = 90 + (Screen2.width - 240) / 2;
            }
         }

         if ((keyCode == -1 || keyCode == 50 || keyCode == 116) && this.judgeTrack.size < this.judgeTrack.values.length) {
            this.feedbackType = this.judgeKey('2');
            if (this.feedbackType != 4) {
               this.feedbackTimer = 0;
               this.showFeedback = true;
               this.feedbackX = 150 + (Screen2.width - 240) / 2;
            }
         }

         if ((keyCode == -2 || keyCode == 53 || keyCode == 103) && this.judgeTrack.size < this.judgeTrack.values.length) {
            this.feedbackType = this.judgeKey('8');
            if (this.feedbackType != 4) {
               this.feedbackTimer = 0;
               this.showFeedback = true;
               this.feedbackX = 210 + (Screen2.width - 240) / 2;
            }
         }

         // -64 works only after the result screen is up: it stops the audio, opens the session's
         // room and sets dirty so paint draws the transition effect.
         if (keyCode == -64 && this.finished) {
            this.noteSource.stop();
            Navigator.openRoom(Session.localPlayer, Session.roomId);
            this.dirty = true;
         }

         return true;
      }
   }

   public final void paint(Graphics2 g) {
      int lane;
      int index;
      // Black background, then three bands 18, 14 and 111 pixels tall starting 145 pixels above
      // the bottom.
      g.setColor(0);
      g.fillRect(0, 0, Screen2.width, Screen2.height);
      g.setColor(16209706);
      g.fillRect(0, Screen2.height - 25 - 120, Screen2.width, 18);
      g.setColor(16442111);
      g.fillRect(0, Screen2.height - 25 - 120 + 18, Screen2.width, 14);
      g.setColor(16741118);
      g.fillRect(0, Screen2.height - 25 - 120 + 18 + 14, Screen2.width, 111);

      // Five lane backgrounds at each sixth of the width; the rounded pads below alternate between
      // 75 and 105 pixels above the bottom.
      for(lane = 0; lane < 5; ++lane) {
         g.drawImage(this.laneBackgroundImage, Screen2.width / 6 * (lane + 1) - 5, Screen2.height - 25 - 120 + 2, 0);
      }

      g.setColor(15611629);

      for(lane = 0; lane < 5; ++lane) {
         if (lane % 2 == 0) {
            g.fillRoundRect(Screen2.width / 6 * (lane + 1) - 10, Screen2.height - 25 - 50, 40, 20, 50, 50);
         } else {
            g.fillRoundRect(Screen2.width / 6 * (lane + 1) - 10, Screen2.height - 25 - 80, 40, 20, 50, 50);
         }
      }

      Fonts.fontSmallYellow.drawAligned(g, this.songTitle, Screen2.width / 2, 8, 3);
      if (this.finished) {
          // Tiles gameLayerBg at y 57, once for each pixel column of the width.
          for (int x = 0; x < Screen2.width; x++) {
             g.drawImage(GameImages.gameLayerBg, x, 57, 0);
          }

          Fonts.fontSmallYellow.drawAligned(g, "Điểm", Screen2.width-10, 75, 24);
          Fonts.fontSmallYellow.drawAligned(g, "F", Screen2.width-50, 75, 24);
          Fonts.fontSmallYellow.drawAligned(g, "C", Screen2.width-80, 75, 24);
          Fonts.fontSmallYellow.drawAligned(g, "G", Screen2.width-110, 75, 24);
          Fonts.fontSmallYellow.drawAligned(g, "P", Screen2.width-140, 75, 24);
          Fonts.fontSmallYellow.drawAligned(g, "Player", 80, 75, 24);
         if (isWinner) {
             g.drawImage(winImage, Screen2.width / 2, 65, 3);
            Screen2.drawSoftKeys(g, "", "Đóng", "");
          } else {
             g.drawImage(loseImage, Screen2.width / 2, 65, 3);

          Screen2.drawSoftKeys(g, "", "Đóng", "");
         }


         this.resultMenu.paint(g);
         
         // The reward line is laid out leftward from width - 20: each piece's x subtracts the
         // rendered width of the text that follows it, so amounts of any length don't overlap. The
         // order is gold, diamond, score with "G", then exp with " EXP".
         Fonts.fontBigWhite.drawAligned(g, new StringBuffer("+ ").append(this.goldBonus).toString(), Screen2.width - 20 - Fonts.fontBigWhite.getWidth(new StringBuffer("+ ").append(this.scoreBonus).append("G + ").append(this.expBonus).append(" EXP").toString()) - 25, 195, 24);
         g.drawImage(GameImages.diamond, Screen2.width - 20 - Fonts.fontBigWhite.getWidth(new StringBuffer("+ ").append(this.scoreBonus).append("G + ").append(this.expBonus).append(" EXP").toString()) - 13, 197, 24);
         Fonts.fontBigWhite.drawAligned(g, new StringBuffer("+ ").append(this.scoreBonus).toString(), Screen2.width - 20 - Fonts.fontBigWhite.getWidth(new StringBuffer("G + ").append(this.expBonus).append(" EXP").toString()) - 10, 195, 24);
         Fonts.fontSmallYellow.drawAligned(g, "G", Screen2.width - 20 - Fonts.fontBigWhite.getWidth(new StringBuffer("+ ").append(this.expBonus).append(" EXP").toString()) - 10, 195, 24);
         Fonts.fontBigWhite.drawAligned(g, new StringBuffer("+ ").append(this.expBonus).toString(), Screen2.width - 20 - Fonts.fontBigWhite.getWidth(" EXP"), 195, 24);
         Fonts.fontSmallYellow.drawAligned(g, " EXP", Screen2.width - 20, 195, 24);
      } else {
         // Each slot shows avatar, title and rank; a slot with extraCount above 45 also gets the
         // first image of the combo meter as a badge.
         for(index = 0; index < this.results.length; ++index) {
            PlayerSlot slot = this.results[index];
            if (slot != null) {
                 g.drawRect(this.resultX[index], this.resultY[index], 80, 28);
            	 g.drawImage(slot.avatarImage, this.resultX[index] + 20, this.resultY[index] + slot.avatarImage.getHeight() / 2, 3);
                 Fonts.fontBold.drawAligned(g, slot.title, this.resultX[index] + 80, this.resultY[index], 24);
                Fonts.fontBold.drawAligned(g, new StringBuffer(String.valueOf(slot.rank)).toString(), this.resultX[index] + 80, this.resultY[index] + 15, 24);
                g.setClip(0, 0, Screen2.width, Screen2.height);

               if (slot.extraCount > 45) {
                  g.drawImage(this.scoreDigitImages[0], this.resultX[index] + 30, this.resultY[index], 3);
               }
            }
         }

         g.setColor(12773100);
         // Lane dividers sit at 0, 60, 120, 180 and 240 pixels across the playfield; on screens
         // 320 or taller they stop 70 pixels above the bottom, where the player-slot grid begins.
         if (Screen2.height >= 320) {
            g.drawLine((Screen2.width - 240) / 2 + 1, 40, (Screen2.width - 240) / 2 + 1, Screen2.height - 70);
            g.drawLine((Screen2.width - 240) / 2 + 60, 40, (Screen2.width - 240) / 2 + 60, Screen2.height - 70);
            g.drawLine((Screen2.width - 240) / 2 + 120, 40, (Screen2.width - 240) / 2 + 120, Screen2.height - 70);
            g.drawLine((Screen2.width - 240) / 2 + 180, 40, (Screen2.width - 240) / 2 + 180, Screen2.height - 70);
            g.drawLine((Screen2.width - 240) / 2 + 239, 40, (Screen2.width - 240) / 2 + 239, Screen2.height - 70);
         } else {
            g.drawLine((Screen2.width - 240) / 2 + 1, 40, (Screen2.width - 240) / 2 + 1, Screen2.height);
            g.drawLine((Screen2.width - 240) / 2 + 60, 40, (Screen2.width - 240) / 2 + 60, Screen2.height);
            g.drawLine((Screen2.width - 240) / 2 + 120, 40, (Screen2.width - 240) / 2 + 120, Screen2.height);
            g.drawLine((Screen2.width - 240) / 2 + 180, 40, (Screen2.width - 240) / 2 + 180, Screen2.height);
            g.drawLine((Screen2.width - 240) / 2 + 239, 40, (Screen2.width - 240) / 2 + 239, Screen2.height);
         }

         g.drawLine((Screen2.width - 240) / 2 + 1, 40, 240 + (Screen2.width - 240) / 2 - 2, 40);
         g.drawLine((Screen2.width - 240) / 2 + 1, 80, 240 + (Screen2.width - 240) / 2 - 2, 80);
         g.drawImage(this.barImage, Screen2.width / 2, 24, 3);
         if (Screen2.height >= 320) {
            g.drawLine((Screen2.width - 240) / 2 + 1, Screen2.height - 70, 240 + (Screen2.width - 240) / 2 - 2, Screen2.height - 70);
         }

         // Combo meter example: comboCount 12 shows the alternate image for entries 0 and 1 (12 >
         // 5, 12 > 10) and the base image from entry 2 on; all nine switch above 45.
         for(index = 0; index < this.scoreLetterImages.length; ++index) {
            if (this.comboCount > (index + 1) * 5) {
               g.drawImage(this.scoreDigitImages[index], Screen2.width / 2 - 61 + index * 16, 25, 3);
            } else {
               g.drawImage(this.scoreLetterImages[index], Screen2.width / 2 - 61 + index * 16, 25, 3);
            }
         }

         g.drawImage(this.keyImageGray5, 31 + (Screen2.width - 240) / 2, 60, 3);
         g.drawImage(this.keyImageGray6, 87 + (Screen2.width - 240) / 2, 60, 3);
         g.drawImage(this.keyImageGray4, 148 + (Screen2.width - 240) / 2, 62, 3);
         g.drawImage(this.keyImageGray, 210 + (Screen2.width - 240) / 2, 60, 3);

         // A note is drawn only after the clock has passed its spawn time.
         for(index = 0; index < this.notes.length; ++index) {
            if (this.notes[index] != null && (float)this.notes[index].speed < (float)this.elapsedTime) {
               this.notes[index].draw(g);
            }
         }

         if (this.showFeedback) {
            // Feedback lasts 500 ms of accumulated frameDelta, and the hit effect shows only in
            // the first 200 ms of it.
            if (this.feedbackTimer < 500) {
               if (this.feedbackTimer <= 100) {
                  g.drawImage(this.hitEffectImage, this.feedbackX, 50, 3);
               } else if (this.feedbackTimer <= 200) {
                  g.drawImage(this.hitEffectImage, this.feedbackX, 50, 3);
               }

               switch(this.feedbackType) {
               case 0:
                  g.drawImage(this.failImage, Screen2.width / 2, 100, 3);
                  break;
               case 1:
                  g.drawImage(this.combo1Image, Screen2.width / 2, 100, 3);
                  break;
               case 2:
                  g.drawImage(this.combo2Image, Screen2.width / 2, 100, 3);
                  break;
               case 3:
                  g.drawImage(this.combo3Image, Screen2.width / 2, 100, 3);
               }

               // The combo count is shown only for graded hits.
               if (this.feedbackType != 4 && this.feedbackType != 0) {
                  this.scoreFont.drawAligned(g, (new StringBuffer()).append(this.comboCount).toString(), Screen2.width / 2, 120, 3);
               }

               // paint advances the timer by the delta of the latest update, so the feedback
               // length depends on update running between paints.
               this.feedbackTimer += this.frameDelta;
               // The extra combo image shows only while comboCount is exactly 46, one past the 45
               // at which the meter fills.
               if (this.comboCount == 46) {
                  g.drawImage(this.combo4Image, Screen2.width / 2, 80, 3);
               }
            } else {
               this.showFeedback = false;
               this.feedbackTimer = 0;
               this.feedbackType = 0;
            }
         }
      }

      // dirty, set by the exit key, adds the transition effect near the bottom.
      if (this.dirty) {
         IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height - 40, false);
      }

   }

   public final void update(int delta) {
      // resultMenu exists whenever finished is true, because finished is set only from finishing,
      // which only showResults sets after creating the menu.
      if (this.finished) {
         this.resultMenu.update(delta);
      }

      if (this.finishing) {
         // 3000 ms of updates pass between showResults and the result screen.
         if (this.finishDelay < 3000) {
            this.finishDelay += delta;
         } else {
            this.finished = true;
            this.finishing = false;
            this.finishDelay = 0;
         }
      }

      // The clock and everything below stop once elapsedTime reaches maxTime.
      if (this.elapsedTime < this.maxTime) {
         this.elapsedTime += delta;
         // Automatic miss: this test uses currentNoteIndex from the previous update, since it is
         // recomputed below, and its last condition already holds for any current note because the
         // spawn time is five beats before the ideal time. So a non-rest note still unhit when it
         // becomes current is judged missed on the next update, through the 'w' path of judgeKey.
         if (this.judgeTrack.size < this.judgeTrack.values.length && (float)this.elapsedTime < this.maxElapsed && this.started && this.currentNoteIndex > 0 && this.currentNoteIndex < this.notes.length && this.notes[this.currentNoteIndex].direction != '0' && !this.notes[this.currentNoteIndex].hit && (float)this.elapsedTime > this.notes[this.currentNoteIndex].speed) {
            this.feedbackType = this.judgeKey('w');
            this.feedbackTimer = 0;
            this.showFeedback = true;
            this.feedbackX = -1000;
            // Also covers the last index, for which judgeKey returns without marking the note.
            this.notes[this.currentNoteIndex].hit = true;
         }

         if (!this.started) {
            // After the 1000 ms lead-in it starts the audio if a stream was kept, pins the clock
            // to 1000 and sets judgeTrack's size back to 0.
            if (this.elapsedTime > 1000) {

               if (this.recordStream != null) {
                  this.noteSource.play(this.recordStream);
               }

               this.elapsedTime = 1000;
               this.started = true;
               this.judgeTrack.size = 0;
            }
         } else {
            // Index of the latest beat whose ideal time has passed: 200 / pixelsPerMs is five
            // beats in ms, so the added five beats cancel the - 5. Example: bpm 120 at clock 3200:
            // (2200 + 2500) * 120 / 60000 = 9.4, which gives 9 - 5 = 4, and note 4 is ideal at
            // 3000 ms.
            this.currentNoteIndex = (int)(((float)(this.elapsedTime - 1000 + 200 / this.pixelsPerMs) * this.bpm) / 60000.0F) - 5;
         }

         this.frameDelta = delta;

         for(int i = 0; i < this.notes.length; ++i) {
            if (this.notes[i] != null && (float)this.notes[i].speed < (float)this.elapsedTime) {
               // Pixels travelled since spawn; this reaches 200 at the ideal time, e.g. 2500 ms *
               // 0.08 = 200 at bpm 120.
               this.notes[i].setProgress((int)((float)this.elapsedTime * this.pixelsPerMs - (float)this.notes[i].speed * this.pixelsPerMs));
            }
         }

      }
   }

   public final void onMessage(Payload payload) {
   }

   /**
    * Sets the tempo and title from the squad's stats; loadBeatMap only fills these while bpm is 0,
    * so values set here win. Example: ratio 60 gives bpm 120 and 0.08 pixels per ms.
    */
   public final void loadSongInfo(Squad squad) {
      try {
         this.bpm = squad.stats.ratio * 2.0F;
         this.pixelsPerMs = this.bpm * 40.0F / 60.0F / 1000.0F;
         this.maxElapsed = (float)(squad.stats.minValue * 1000);
         this.songTitle = squad.stats.label;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Reads a stats object and then a UTF beat map from the stream; with withAudio the stream, now
    * past the beat map, is kept for update to hand to the audio player. This must run before
    * update or key handling, which use notes and judgeTrack.
    */
   public final void loadBeatMap(DataInputStream stream, boolean withAudio) {
      try {
         // The class is looked up once by name and cached in a static field; a missing class
         // becomes NoClassDefFoundError, an Error that the catch below doesn't catch.
         Class statsClass = cachedStatsReadUtilClass;
         if (statsClass == null) {
            try {
               statsClass = Class.forName("unnamed.fs");
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }
            cachedStatsReadUtilClass = statsClass;
         }

         fs stats = (fs)GameBoard.readObject(stream, statsClass);
         // Stats from the stream are applied only if loadSongInfo hasn't already set a tempo.
         if (this.bpm == 0.0F) {
            this.bpm = stats.ratio * 2.0F;
            this.pixelsPerMs = this.bpm * 40.0F / 60.0F / 1000.0F;
            this.maxElapsed = (float)(stats.minValue * 1000);
            this.songTitle = stats.label;
         }

         this.beatMap = stream.readUTF();
         if (withAudio) {
            this.recordStream = stream;
         }

         char[] keys = this.beatMap.toCharArray();
         this.notes = new FallingArrow[keys.length];
         int noteCount = 0;

         int index;
         for(index = 0; index < this.notes.length; ++index) {
            char key = keys[index];
            Image image = null;
            // 50, 56, 52 and 54 are '2', '8', '4' and '6'; any other character gets a null image.
            if (key == 50) {
               image = this.noteImageGreen2;
            } else if (key == 56) {
               image = this.noteImageGreen;
            } else if (key == 52) {
               image = this.noteImageGreen4;
            } else if (key == 54) {
               image = this.noteImageGreen6;
            }

            // 48 is '0', a rest: it still gets a FallingArrow for its beat but isn't counted as a
            // note.
            if (key != 48) {
               if (this.firstNoteIndex == 0) {
                  this.firstNoteIndex = index;
               }

               // Spawn time is the ideal time 1000 + index beats minus five beats of travel.
               // Example: bpm 120, index 4: 1000 + 2000 - 2500 = 500 ms.
               FallingArrow note = new FallingArrow(key, image, 1000.0F + (float)index * (60000.0F / this.bpm) - 200.0F / this.pixelsPerMs);
               this.notes[index] = note;
               ++noteCount;
            } else {
               FallingArrow rest = new FallingArrow(key, image, 1000.0F + (float)index * (60000.0F / this.bpm) - 200.0F / this.pixelsPerMs);
               this.notes[index] = rest;
            }
         }

         // Sized from the number of non-rest notes; the key guards and advanceJudge compare
         // against its values length.
         this.judgeTrack = new FloatList(noteCount);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Updates the slot whose model id equals playerId; when no slot matches, nothing changes.
    */
   public final void setResult(int rank, int playerId, int extraCount) {
      for(int i = 0; i < this.results.length; ++i) {
         if (this.results[i] != null && this.results[i].model.getId() == playerId) {
            this.results[i].rank = rank;
            this.results[i].extraCount = extraCount;
            return;
         }
      }

   }

   public final void showResults(Squad squad, int winnerId, int score, int gold) {
      // Reward amounts are set before finishing starts, so they are in place once finished is set.
      this.resultMenu = new ButtonMenu(90, Screen2.height, this);
      this.scoreBonus = score;
      // Only the winner keeps the score and gold; every other player sees both as 0.
      if (winnerId == Session.localPlayer.getId()) {
         this.isWinner = true;
         this.goldBonus = gold;
      } else {
         this.isWinner = false;
         this.scoreBonus = 0;
         this.goldBonus = 0;
      }

      Member[] members = squad.members;

      for(int i = 0; i < members.length; ++i) {
         if (members[i] != null) {
            String title = "";
            Image avatar = null;

            for(int slot = 0; slot < this.results.length; ++slot) {
               // A member is matched to a slot by comparing its rank field with the slot model's
               // id; without a match the row gets an empty title and a null avatar.
               if (this.results[slot] != null && this.results[slot].model.getId() == members[i].rank) {
                  title = this.results[slot].title;
                  avatar = this.results[slot].avatarImage;
                  break;
               }
            }

            // Row values come from the member's x, y, hp, mp and attack fields, in that order.
            ScoreRow row = new ScoreRow(title, avatar, members[i].x, members[i].y, members[i].hp, members[i].mp, members[i].attack);
            this.resultMenu.addItem(row);
         }
      }

      this.resultMenu.arrange();
      this.resultMenu.show();
      // expBonus comes from the local player's member defense field and keeps its earlier value if
      // that player isn't listed.
      for(int i = 0; i < members.length; ++i) {
         if (members[i] != null && members[i].rank == Session.localPlayer.getId()) {
            this.expBonus = members[i].defense;
         }
      }

      // Starts the 3000 ms delay in update, after which finished is set.
      this.finishing = true;
      Navigator.refresh();
   }

   /**
    * Empty hook called from the static initializer.
    */
   public static void cinitclone() {
   }

   /**
    * Drops the cached class, so the next loadBeatMap looks it up again.
    */
   public static void clears() {
      cachedStatsReadUtilClass = null;
   }
}
