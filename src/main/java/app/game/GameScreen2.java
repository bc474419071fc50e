/*
 * Runs one round of a four-lane rhythm game. loadNotes turns a string of direction chars into
 * timed arrows. updateTick advances a millisecond clock that scrolls the arrows and counts as
 * missed any note the player let pass, while handleKey judges key presses through judgeHit. Each
 * judged note adds its timing error to track, and advanceNote periodically sends that list through
 * Navigator.sendHits; setPlayerScore feeds other players' scores into the slots drawn by paint.
 * showResults builds the result table and starts a three-second wait, after which paint shows the
 * results and the close key returns to the lobby.
 */
package app.game;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class GameScreen2 extends BaseScreen {
    /**
     * Plays the audio stream kept by loadNotes once the clock first passes 1000 ms, and is stopped
     * when the close key leaves the results view.
     */
    private AudioPlayer loader;
    /**
     * One arrow per char of the note string, rests included, indexed by beat; an arrow's speed
     * field holds the clock time at which it starts to show.
     */
    private DirectionArrow[] noteList;
    /**
     * Round clock in ms, advanced by updateTick until timeLimit; it is pinned to exactly 1000 when
     * the music starts, so beat k's ideal hit falls at 1000 plus k beats.
     */
    private int elapsed;

    /**
     * Nine letter images lit one by one as the streak passes each multiple of five; index 0 also
     * marks any player slot whose streak is above 45.
     */
    private Image[] scoreLettersLit;

    private Image[] scoreLettersDim;

    private Image roomTile;
    private Image textBar;

    private String notes;
    private Image xanh;
    private Image xanh3;
    private Image xanh5;
    private Image xanh6;
    private Image xam;
    private Image xam3;
    private Image xam5;
    private Image xam6;
    /**
     * Cap for the clock: from 70000 ms on, updateTick stops moving arrows and stops counting
     * missed notes.
     */
    private int timeLimit;
    /**
     * Slots matched to players by info number; slot j is drawn at laneX[j], laneY[j].
     */
    PlayerSlot[] players;
    /**
     * Timing errors of judged notes in ms, with 2000 for a miss; once size reaches samples.length,
     * key presses and missed-note checks stop.
     */
    private FloatList track;
    private Image xoerec;
    private int[] laneX;
    private int[] laneY;
    /**
     * Count of judged notes, which advanceNote uses to decide when to send track.
     */
    private int noteIndex;

    /**
     * The feedback overlay is driven by this flag, feedbackTimer (ms since the last judgement,
     * advanced in paint) and feedbackKind (the judgeHit result to draw).
     */
    private boolean feedbackShown;
    private int feedbackTimer;
    private int feedbackKind;
    /**
     * Stream positioned just after the note string, kept only when loadNotes is asked to save it.
     */
    private InputStream recordStream;
    /**
     * Arrow scroll speed of 40 px per beat, in px per ms; at tempo 120 it is 0.08, so 200 px takes
     * 2500 ms, which is five beats.
     */
    private float pixelsPerMs;
    /**
     * Index of the note whose ideal hit time the clock most recently reached, recomputed each tick
     * once started.
     */
    private int currentIndex;
    private int feedbackX;
    private int[] levelColors;
    /**
     * Hits in a row; each hit adds one and each miss cuts it back.
     */
    private int streak;
    private Image failImage;
    private Image combo1Image;
    /**
     * Beats per minute; one beat lasts 60000 / tempo ms.
     */
    private float tempo;
    private String title;
    private Image combo2Image;
    private Image combo3Image;
    private Image combo4Image;
    private BitmapFont numberFont;
    /**
     * Length of the last tick, used by paint to advance the feedback timer.
     */
    private int lastDelta;
    /**
     * Time in ms after which updateTick no longer checks for missed notes; it comes from the song
     * header.
     */
    private float maxTime;
    private int firstNoteIndex;
    private boolean won;
    private int blinkCounter;
    private ListView resultTable;
    private int bonusGold;

    private int expReward;
    /**
     * Set by showResults; updateTick counts finishTimer up to 3000 ms and then sets finished,
     * which switches paint to the results view.
     */
    private boolean finishing;
    private Image winImage;
    private Image loseImage;
    private boolean finished;
    private int finishTimer;
    private int rewardGold;
    /**
     * Becomes true once the clock first passes 1000 ms and the music starts.
     */
    boolean started;

    // Returns 3, 2 or 1 for the hit quality, 0 for a miss and 4 when no note matches the key.
    private int judgeHit(char ch) {
        // Each unset delta stays at 1000 so the minimum below picks the single candidate that
        // matched; at most one of the three branches sets a delta.
        float delta1 = 1000.0F;
        float delta2 = 1000.0F;
        float delta3 = 1000.0F;
        // A neighbour is checked on each side, so the first and last index are never judged; 0 is
        // returned without touching track, and handleKey then still shows the fail feedback.
        if (currentIndex <= 0 || currentIndex >= noteList.length - 1) {
            return 0;
        }
        // The current note is tried first, then the next one, then the previous one, each only if
        // it has the pressed direction and was not judged yet; the first match is marked active so
        // it cannot be judged twice.
        if (noteList[currentIndex].direction == ch && !noteList[currentIndex].active) {
            // The ideal hit is five beats after the arrow starts to show. At tempo 120 (beat 500
            // ms), note 3 shows at 1000 + (3 - 5) * 500 = 0 ms, so its ideal hit is at 2500 ms,
            // and a press at 2650 gives a delta of 150.
            delta1 = elapsed - 5.0F * (60000.0F / tempo) - noteList[currentIndex].speed;
            if (delta1 < 0.0F) {
                delta1 = -delta1;
            }
            noteList[currentIndex].active = true;
        } else if (noteList[currentIndex + 1].direction == ch && !noteList[currentIndex + 1].active) {
            delta2 = elapsed - 5.0F * (60000.0F / tempo) - noteList[currentIndex + 1].speed;
            if (delta2 < 0.0F) {
                delta2 = -delta2;
            }
            noteList[currentIndex + 1].active = true;
        } else if (noteList[currentIndex - 1].direction == ch && !noteList[currentIndex - 1].active) {
            delta3 = elapsed - 5.0F * (60000.0F / tempo) - noteList[currentIndex - 1].speed;
            if (delta3 < 0.0F) {
                delta3 = -delta3;
            }
            noteList[currentIndex - 1].active = true;
        } else {
            // 'w' comes from the missed-note check in updateTick; it matches no direction char, so
            // it lands here and the current note is counted as a miss.
            if (ch == 'w') {
                if (streak >= 45) {
                    streak = 0;
                } else {
                    // A miss rounds the streak down to a multiple of five and takes off one more
                    // block of five: 23 becomes 15, and 4 becomes 0. A streak of 45 or more is
                    // reset to 0.
                    streak = (streak / 5 - 1) * 5;
                    if (streak < 0) {
                        streak = 0;
                    }
                }
                noteList[currentIndex].active = true;
                track.add(2000.0F);
                advanceNote();
                return 0;
            }
            return 4;
        }
        float base;
        if (delta1 <= delta2) {
            if (delta1 <= delta3) {
                base = delta1;
            } else {
                // Only the previous note has a two-beat limit here; past that limit the press
                // counts as matching no note.
                if (delta3 > 120000.0F / tempo) {
                    return 4;
                }
                base = delta3;
            }
        } else if (delta2 <= delta3) {
            base = delta2;
        } else {
            if (delta3 > 120000.0F / tempo) {
                return 4;
            }
            base = delta3;
        }
        // The windows scale with the beat: under a third of a beat scores 3, under one beat scores
        // 2, and under two beats scores 1. At tempo 120 these limits are about 167, 500 and 1000
        // ms, so the delta of 150 above scores 3.
        if (base < 20000.0F / tempo) {
            streak++;
            track.add(base);
            advanceNote();
            return 3;
        } else if (base < 60000.0F / tempo) {
            streak++;
            track.add(base);
            advanceNote();
            return 2;
        } else if (base < 120000.0F / tempo) {
            streak++;
            track.add(base);
            advanceNote();
            return 1;
        } else {
            if (streak >= 45) {
                streak = 0;
            } else {
                streak = (streak / 5 - 1) * 5;
                if (streak < 0) {
                    streak = 0;
                }
            }
            // A miss records 2000 ms in track in place of a real error.
            track.add(2000.0F);
            advanceNote();
            return 0;
        }
    }

    /**
     * Counts one judged note. track is sent through Navigator.sendHits when the count reaches
     * samples.length - 1, and before that on every 11th call, since blinkCounter climbs from 0 to
     * 10 and then resets.
     */
    private void advanceNote() {
        noteIndex++;
        if (noteIndex == track.samples.length - 1) {
            Navigator.sendHits(track, getIdentifier());
        } else if (noteIndex < track.samples.length - 1) {
            if (blinkCounter < 10) {
                blinkCounter++;
            } else {
                blinkCounter = 0;
                Navigator.sendHits(track, getIdentifier());
            }
        }
    }

    /**
     * The base screen gets each key first; after that, each of four groups of three key codes maps
     * to a lane direction. Every key is consumed, because true is always returned.
     */
    public final boolean handleKey(int keyEvent) {
        if (super.handleKey(keyEvent))
            return true;
        else {
            // Presses are judged only while track has room. feedbackX is the lane's x: lanes sit
            // 60 px apart starting at 30, inside a 240 px field centred on the screen, so on a 240
            // px wide screen this lane flashes at x 30.
            if ((keyEvent == -4 || keyEvent == 52 || keyEvent == 102) && this.track.size < this.track.samples.length) {
                this.feedbackKind = this.judgeHit('4');
                // A result of 4 means no note matched, so no feedback is shown.
                if (this.feedbackKind != 4) {
                    this.feedbackTimer = 0;
                    this.feedbackShown = true;
                    this.feedbackX = 30 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -8 || keyEvent == 54 || keyEvent == 104) && this.track.size < this.track.samples.length) {
                this.feedbackKind = this.judgeHit('6');
                if (this.feedbackKind != 4) {
                    this.feedbackTimer = 0;
                    this.feedbackShown = true;
                    this.feedbackX = 90 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -1 || keyEvent == 50 || keyEvent == 116) && this.track.size < this.track.samples.length) {
                this.feedbackKind = this.judgeHit('2');
                if (this.feedbackKind != 4) {
                    this.feedbackTimer = 0;
                    this.feedbackShown = true;
                    this.feedbackX = 150 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -2 || keyEvent == 53 || keyEvent == 103) && this.track.size < this.track.samples.length) {
                this.feedbackKind = this.judgeHit('8');
                if (this.feedbackKind != 4) {
                    this.feedbackTimer = 0;
                    this.feedbackShown = true;
                    this.feedbackX = 210 + (Screen.width - 240) / 2;
                }
            }
            // The close key works only while results are showing; locked makes paint draw the
            // loading animation.
            if (keyEvent == -64 && this.finished) {
                this.loader.stop();
                Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingUser);
                this.locked = true;
            }
            return true;
        }
    }

    public static void onHide() {}

    /**
     * Draws the stage background, then either the results view (when finished) or the playfield,
     * and last the loading animation when locked.
     */
    public final void paint(Painter painter) {
        Painter graphics = painter;
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
        graphics.setColor(16209706);
        graphics.fillRect(0, Screen.height - 25 - 120, Screen.width, 18);
        graphics.setColor(16442111);
        graphics.fillRect(0, Screen.height - 25 - 120 + 18, Screen.width, 14);
        graphics.setColor(16741118);
        graphics.fillRect(0, Screen.height - 25 - 120 + 18 + 14, Screen.width, 111);
        // Five tiles and platforms sit at sixths of the screen width; platforms with an even index
        // are drawn 30 px lower than those with an odd index.
        for (int i = 0; i < 5; i++)
            graphics.drawImage(this.roomTile, Screen.width / 6 * (i + 1) - 5, Screen.height - 25 - 120 + 2, 0);
        graphics.setColor(15611629);
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                graphics.fillRoundRect(Screen.width / 6 * (i + 1) - 10, Screen.height - 25 - 50, 40, 20, 50, 50);
            } else {
                graphics.fillRoundRect(Screen.width / 6 * (i + 1) - 10, Screen.height - 25 - 80, 40, 20, 50, 50);
            }
        }
        Assets.yellowFontMini.drawString(painter, this.title, Screen.width / 2, 8, 3);
        int i;
        // The results view shows column headings, a win or lose banner, the table and a reward
        // line.
        if (this.finished) {
            for (i = 0; i < Screen.width; i++) {
                painter.drawImage(Images.gameLayerBg, i, 57, 0);
            }
            Assets.yellowFontMini.drawString(painter, "\u0110i\u1ec3m", Screen.width - 10, 75, 24);
            Assets.yellowFontMini.drawString(painter, "F", Screen.width - 50, 75, 24);
            Assets.yellowFontMini.drawString(painter, "C", Screen.width - 80, 75, 24);
            Assets.yellowFontMini.drawString(painter, "G", Screen.width - 110, 75, 24);
            Assets.yellowFontMini.drawString(painter, "P", Screen.width - 140, 75, 24);
            Assets.yellowFontMini.drawString(painter, "Player", 80, 75, 24);
            if (this.won) {
                painter.drawImage(this.winImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(painter, "", "\u0110\u00f3ng", "");
            } else {
                painter.drawImage(this.loseImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(painter, "", "\u0110\u00f3ng", "");
            }
            this.resultTable.paint(painter);
            // The reward line is laid out from right to left, starting 20 px inside the right
            // edge. Each piece's x subtracts the width of the text that follows it, so the bonus,
            // diamond, gold, G, experience and EXP pieces sit side by side.
            Assets.whiteFont.drawString(painter, "+ " + this.bonusGold,
                    Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + this.rewardGold + "G + " + this.expReward + " EXP") - 25,
                    195, 24);
            painter.drawImage(Images.diamond,
                    Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + this.rewardGold + "G + " + this.expReward + " EXP") - 13,
                    197, 24);
            Assets.whiteFont.drawString(painter, "+ " + this.rewardGold, Screen.width - 20
                    - Assets.whiteFont.stringWidth("G + " + this.expReward + " EXP") - 10, 195, 24);
            Assets.yellowFontMini.drawString(painter, "G", Screen.width - 20
                    - Assets.whiteFont.stringWidth("+ " + this.expReward + " EXP") - 10, 195, 24);
            Assets.whiteFont.drawString(painter, "+ " + this.expReward, Screen.width - 20
                    - Assets.whiteFont.stringWidth(" EXP"), 195, 24);
            Assets.yellowFontMini.drawString(painter, " EXP", Screen.width - 20, 195, 24);
        } else {
            // Each filled slot draws its avatar, status text and score inside an 80 by 28 clip,
            // and the clip is then reset to the full screen.
            for (int j = 0; j < this.players.length; j++) {
                if (this.players[j] != null) {
                    graphics.clip(this.laneX[j], this.laneY[j], 80, 28);
                    if (this.players[j].avatar != null) graphics.drawImage(this.players[j].avatar, this.laneX[j] + 20, this.laneY[j] + this.players[j].avatar.getHeight() / 2, 3);
                    Assets.boldFont.drawString(painter, this.players[j].statusText, this.laneX[j] + 80, this.laneY[j], 24);
                    Assets.boldFont.drawString(painter, new StringBuffer().append(this.players[j].rank).toString(), this.laneX[j] + 80, this.laneY[j] + 15, 24);
                    graphics.setClip(0, 0, Screen.width, Screen.height);
                    if (this.players[j].streak > 45) {
                        graphics.drawImage(this.scoreLettersLit[0], this.laneX[j] + 30, this.laneY[j], 3);
                    }
                }
            }
            graphics.setColor(12773100);
            // Lane lines are 60 px apart across the 240 px field. On screens at least 320 px tall
            // they stop 70 px above the bottom, where a closing line is drawn, above the player
            // slots.
            if (Screen.height >= 320) {
                graphics.drawLine((Screen.width - 240) / 2 + 1, 40, (Screen.width - 240) / 2 + 1, Screen.height - 70);
                graphics.drawLine((Screen.width - 240) / 2 + 60, 40, (Screen.width - 240) / 2 + 60, Screen.height - 70);
                graphics.drawLine((Screen.width - 240) / 2 + 120, 40, (Screen.width - 240) / 2 + 120, Screen.height - 70);
                graphics.drawLine((Screen.width - 240) / 2 + 180, 40, (Screen.width - 240) / 2 + 180, Screen.height - 70);
                graphics.drawLine((Screen.width - 240) / 2 + 239, 40, (Screen.width - 240) / 2 + 239, Screen.height - 70);
            } else {
                graphics.drawLine((Screen.width - 240) / 2 + 1, 40, (Screen.width - 240) / 2 + 1, Screen.height);
                graphics.drawLine((Screen.width - 240) / 2 + 60, 40, (Screen.width - 240) / 2 + 60, Screen.height);
                graphics.drawLine((Screen.width - 240) / 2 + 120, 40, (Screen.width - 240) / 2 + 120, Screen.height);
                graphics.drawLine((Screen.width - 240) / 2 + 180, 40, (Screen.width - 240) / 2 + 180, Screen.height);
                graphics.drawLine((Screen.width - 240) / 2 + 239, 40, (Screen.width - 240) / 2 + 239, Screen.height);
            }
            graphics.drawLine((Screen.width - 240) / 2 + 1, 40, (Screen.width - 240) / 2 + 240 - 2, 40);
            graphics.drawLine((Screen.width - 240) / 2 + 1, 80, (Screen.width - 240) / 2 + 240 - 2, 80);
            graphics.drawImage(this.textBar, Screen.width / 2, 24, 3);
            if (Screen.height >= 320) {
                graphics.drawLine((Screen.width - 240) / 2 + 1, Screen.height - 70, (Screen.width - 240) / 2 + 240 - 2, Screen.height - 70);
            }
            // Letter i is lit when the streak exceeds (i + 1) * 5, so a streak of 23 lights the
            // first four letters.
            for (i = 0; i < this.scoreLettersDim.length; i++) {
                if (this.streak > (i + 1) * 5) {
                    graphics.drawImage(this.scoreLettersLit[i], Screen.width / 2 - 61 + i * 16, 25, 3);
                } else {
                    graphics.drawImage(this.scoreLettersDim[i], Screen.width / 2 - 61 + i * 16, 25, 3);
                }
            }
            // Targets for the lanes of directions 4, 6, 2 and 8 from left to right, matching the
            // arrow images chosen in loadNotes and the feedbackX values in handleKey.
            graphics.drawImage(this.xam5, 31 + (Screen.width - 240) / 2, 60, 3);
            graphics.drawImage(this.xam6, 87 + (Screen.width - 240) / 2, 60, 3);
            graphics.drawImage(this.xam3, 148 + (Screen.width - 240) / 2, 62, 3);
            graphics.drawImage(this.xam, 210 + (Screen.width - 240) / 2, 60, 3);
            // An arrow is drawn only once the clock has passed its show time, which is also when
            // updateTick starts setting its offset.
            for (int j = 0; j < this.noteList.length; j++) {
                if (this.noteList[j] != null && this.noteList[j].speed < (float) this.elapsed) {
                    this.noteList[j].draw(graphics);
                }
            }
            // Feedback lasts 500 ms, counted by adding lastDelta on each paint call, so its real
            // length depends on how often paint runs. The lane flash shows for the first 200 ms,
            // and the feedbackX of -1000 set by a missed-note check puts it off screen.
            if (this.feedbackShown) {
                if (this.feedbackTimer < 500) {
                    if (this.feedbackTimer <= 100) {
                        graphics.drawImage(this.xoerec, this.feedbackX, 50, 3);
                    } else if (this.feedbackTimer <= 200) {
                        graphics.drawImage(this.xoerec, this.feedbackX, 50, 3);
                    }
                    switch (this.feedbackKind) {
                        case 0:
                            graphics.drawImage(this.failImage, Screen.width / 2, 100, 3);
                            break;
                        case 1:
                            graphics.drawImage(this.combo1Image, Screen.width / 2, 100, 3);
                            break;
                        case 2:
                            graphics.drawImage(this.combo2Image, Screen.width / 2, 100, 3);
                            break;
                        case 3:
                            graphics.drawImage(this.combo3Image, Screen.width / 2, 100, 3);
                            break;
                    }
                    // The streak count is shown only for hits.
                    if (this.feedbackKind != 4 && this.feedbackKind != 0) {
                        this.numberFont.drawString(painter, new StringBuffer().append(this.streak).toString(), Screen.width / 2, 120, 3);
                    }
                    this.feedbackTimer = this.feedbackTimer + this.lastDelta;
                    // The combo image shows only while the streak is exactly 46.
                    if (this.streak == 46)
                        graphics.drawImage(this.combo4Image, Screen.width / 2, 80, 3);
                } else {
                    // When the timer runs out, the overlay is hidden and reset.
                    this.feedbackShown = false;
                    this.feedbackTimer = 0;
                    this.feedbackKind = 0;
                }
            }
        }
        if (this.locked) {
            IntroAnimation.draw(painter, Screen.width / 2, Screen.height - 40, false);
        }
    }

    /**
     * Advances every timer by the tick length i, in ms.
     */
    public final void updateTick(int i) {
        if (this.finished) {
            this.resultTable.tick(i);
        }
        // Waits 3000 ms after showResults; the first tick at or past 3000 sets finished.
        if (this.finishing) {
            if (this.finishTimer < 3000) {
                this.finishTimer = this.finishTimer + i;
            } else {
                this.finished = true;
                this.finishing = false;
                this.finishTimer = 0;
            }
        }
        if (this.elapsed < this.timeLimit) {
            this.elapsed = this.elapsed + i;
            if (this.track.size < this.track.samples.length) {
                if (this.elapsed < this.maxTime) {
                    if (this.started) {
                        // Counts the current note as missed once it is due and still unjudged,
                        // skipping rests ('0'). currentIndex here still holds the value from the
                        // previous tick, because it is recalculated further down.
                        if (this.currentIndex > 0 && this.currentIndex < this.noteList.length && this.noteList[this.currentIndex].direction != '0' && !this.noteList[this.currentIndex].active && (float) this.elapsed > this.noteList[this.currentIndex].speed) {
                            this.feedbackKind = this.judgeHit('w');
                            this.feedbackTimer = 0;
                            this.feedbackShown = true;
                            // Moves the lane flash off screen, since no lane was pressed.
                            this.feedbackX = -1000;
                            this.noteList[this.currentIndex].active = true;
                        }
                    }
                }
            }
            // Before the start, the clock runs freely to 1000 ms. Then the music begins, the clock
            // is pinned at 1000 so note times line up with it, and any errors recorded so far are
            // dropped.
            if (!this.started) {
                if (this.elapsed > 1000) {
                    if (this.recordStream != null)
                        this.loader.play(this.recordStream);
                    this.elapsed = 1000;
                    this.started = true;
                    this.track.size = 0;
                }
            } else {
                // Finds the beat whose ideal hit time has been reached: since 200 / pixelsPerMs is
                // five beats, this works out to (elapsed - 1000) / beat, truncated. At tempo 120
                // and elapsed 1750: (750 + 2500) * 120 / 60000 = 6.5, which truncates to 6, and 6
                // - 5 = 1.
                this.currentIndex = (int) (((float) (this.elapsed - 1000) + 200.0F / this.pixelsPerMs) * this.tempo / 60000.0F) - 5;
            }
            this.lastDelta = i;
            for (int j = 0; j < this.noteList.length; j++) {
                if (this.noteList[j] != null && (float) this.elapsed > this.noteList[j].speed) {
                    // The offset in px is the time since the arrow appeared times the scroll
                    // speed, so it reaches 200 at the ideal hit.
                    int off = (int) ((float) this.elapsed * this.pixelsPerMs - this.noteList[j].speed * this.pixelsPerMs);
                    this.noteList[j].setOffset(off);
                }
            }
        }
    }

    public final void onEvent(Payload eventData) {}

    /**
     * Sets tempo to ratio * 2, the scroll speed to 40 px per beat, and the end of missed-note
     * checks to wins seconds. Calling this before loadNotes makes these values win over the header
     * there, because loadNotes fills them only while tempo is 0. Exceptions are printed and
     * swallowed.
     */
    public final void setSongInfo(Formation formation) {
        try {
            this.tempo = ((float) formation.stats.ratio * 2.0F);
            this.pixelsPerMs = this.tempo * 40.0F / 60.0F / 1000.0F;
            this.maxTime = formation.stats.wins * 1000;
            this.title = formation.stats.nickname;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the song header and then the note string, and builds noteList plus an empty track
     * sized to the number of non-rest notes.
     */
    public final void loadNotes(DataInputStream inputStream, boolean saveReference) {
        try {
            // The header record's class is looked up once and cached in cachedClass until clears
            // resets it.
            Class headerClass = GameScreen2.cachedClass;
            if (headerClass == null) {
                try {
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    headerClass = Class.forName("app.game.fs");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                GameScreen2.cachedClass = headerClass;
            }
            fs stats = (fs) GameBoard.readRecordTerminated(inputStream, headerClass);
            // The header sets the song values only if setSongInfo has not already set tempo.
            if (this.tempo == 0.0F) {
                this.tempo = ((float) stats.ratio * 2.0F);
                this.pixelsPerMs = this.tempo * 40.0F / 60.0F / 1000.0F;
                this.maxTime = stats.wins * 1000;
                this.title = stats.nickname;
            }
            this.notes = inputStream.readUTF();
            // updateTick later hands the kept stream to the audio player at the start; without it
            // the round runs with no audio.
            if (saveReference) {
                this.recordStream = inputStream;
            }
            char[] chars = this.notes.toCharArray();
            this.noteList = new DirectionArrow[chars.length];
            int noteCount = 0;
            for (int k = 0; k < this.noteList.length; k++) {
                char ch = chars[k];
                Image imageEntry = null;
                // Each of the four directions gets its own transform of xanh; any other char,
                // including the rest '0', gets no image.
                if (ch == '2') {
                    imageEntry = this.xanh3;
                } else if (ch == '8') {
                    imageEntry = this.xanh;
                } else if (ch == '4') {
                    imageEntry = this.xanh5;
                } else if (ch == '6') {
                    imageEntry = this.xanh6;
                }
                if (ch != '0') {
                    if (this.firstNoteIndex == 0)
                        this.firstNoteIndex = k;
                    // Beat k shows at 1000 + k beats minus five beats. At tempo 120, note 7 shows
                    // at 1000 + 3500 - 2500 = 2000 ms and is due at 4500.
                    DirectionArrow arrow = new DirectionArrow(ch, imageEntry, 1000.0F + (float) k * (60000.0F / this.tempo) - 200.0F / this.pixelsPerMs);
                    this.noteList[k] = arrow;
                    noteCount++;
                } else {
                    // Rests get arrows too, so indexes stay equal to beat numbers, but they are
                    // not counted in track's size.
                    DirectionArrow arrow = new DirectionArrow(ch, imageEntry, 1000.0F + (float) k * (60000.0F / this.tempo) - 200.0F / this.pixelsPerMs);
                    this.noteList[k] = arrow;
                }
            }
            this.track = new FloatList(noteCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores another player's score and streak in the first slot whose info number matches; an
     * unknown id changes nothing. A streak above 45 makes paint mark that slot.
     */
    public final void setPlayerScore(int score, int playerId, int streak) {
        for (int i = 0; i < this.players.length; i++) {
            if (this.players[i] != null && this.players[i].info.getNumber() == playerId) {
                this.players[i].rank = score;
                this.players[i].streak = streak;
                return;
            }
        }
    }

    /**
     * Builds the result table from the formation's members, sets the rewards and starts the finish
     * delay.
     */
    public final void showResults(Formation formation, int winnerId, int rewardAmount, int localReward) {
        this.resultTable = new ListView(90, Screen.height, this);
        this.rewardGold = rewardAmount;
        // Only when the local user is the winner does rewardAmount stay, with localReward as the
        // bonus; otherwise both are shown as zero.
        if (winnerId == AppState.currentProfile.getNumber()) {
            this.won = true;
            this.bonusGold = localReward;
        } else {
            this.won = false;
            this.rewardGold = 0;
            this.bonusGold = 0;
        }
        fu[] units = formation.members;
        for (int k = 0; k < units.length; k++) {
            if (units[k] != null) {
                String playerName = "";
                Image playerAvatar = null;
                // The name and avatar come from the matching player slot; a member without one
                // gets an empty name and no avatar.
                for (int m = 0; m < this.players.length; m++) {
                    if (this.players[m] != null && this.players[m].info.getNumber() == units[k].userId) {
                        playerName = this.players[m].statusText;
                        playerAvatar = this.players[m].avatar;
                        break;
                    }
                }
                ResultEntry entry = new ResultEntry(playerName, playerAvatar, units[k].perfect, units[k].good, units[k].cool, units[k].miss, units[k].score);
                this.resultTable.addItem(entry);
            }
        }
        this.resultTable.layout();
        this.resultTable.selectFirst();
        int k;
        // Experience comes from the local user's member entry; with no match it keeps its earlier
        // value.
        for (k = 0; k < units.length; k++) {
            if (units[k] != null && units[k].userId == AppState.currentProfile.getNumber()) {
                this.expReward = units[k].exp;
            }
        }
        // updateTick turns this into finished after 3000 ms.
        this.finishing = true;
        Navigator.refresh();
    }

    /**
     * Sets defaults and loads every image in order; the first load that fails is printed, and the
     * images after it are not loaded.
     */
    public GameScreen2() {
        this.loader = new AudioPlayer();
        this.elapsed = 0;
        this.timeLimit = 70000;
        track = null;
        int screenWidth = Screen.width;
        // Player slots form a 2x2 grid in the bottom 70 px, with two columns 80 px apart and rows
        // 70 and 35 px above the bottom.
        this.laneX = new int[]{0, 80, 0, 80};
        this.laneY = new int[]{Screen.height - 70, Screen.height - 70, Screen.height - 35, Screen.height - 35};
        this.noteIndex = 0;
        this.feedbackShown = false;
        this.feedbackTimer = 0;
        this.feedbackKind = 0;
        this.pixelsPerMs = 0.0F;
        this.currentIndex = 0;
        this.feedbackX = 30;
        this.levelColors = new int[20];
        this.streak = 0;
        this.numberFont = new BitmapFont("/w_18_number.bmf");
        this.title = "";
        this.tempo = 0.0F;
        this.started = false;
        this.notes = "";
        this.lastDelta = 0;
        this.blinkCounter = 0;
        this.firstNoteIndex = 0;
        this.finished = false;
        this.rewardGold = 0;
        this.won = false;
        this.expReward = 0;
        this.finishTimer = 0;
        this.finishing = false;
        this.bonusGold = 0;
        try {
            loseImage = Image.createImage("/room/lose.png");
            winImage = Image.createImage("/room/win.png");
            Image.createImage("/room/bangten.png");
            roomTile = Image.createImage("/room/room_5sq.png");
            Image.createImage("/room/room_notnhac1.png");
            Image.createImage("/room/room_notnhac2.png");
            Image.createImage("/room/room_top.png");
            Image.createImage("/room/den.png");
            Image.createImage("/game/bubg.png");
            failImage = Image.createImage("/room/fail.png");
            combo1Image = Image.createImage("/room/combo1.png");
            combo2Image = Image.createImage("/room/combo2.png");
            combo3Image = Image.createImage("/room/combo3.png");
            combo4Image = Image.createImage("/room/combo4.png");
            xoerec = Image.createImage("/game/xoe.png");
            xanh = Image.createImage("/game/xanh.png");
            // Arrow and target images for the other directions are transforms of the base images,
            // matched to directions in loadNotes and paint.
            xanh3 = Images.transformImage(xanh, 3);
            xanh5 = Images.transformImage(xanh, 5);
            xanh6 = Images.transformImage(xanh, 6);
            xam = Image.createImage("/game/xam.png");
            xam3 = Images.transformImage(xam, 3);
            xam5 = Images.transformImage(xam, 5);
            xam6 = Images.transformImage(xam, 6);
            this.levelColors[0] = 16724736;
            this.levelColors[1] = 16724736;
            this.levelColors[2] = 16750848;
            this.levelColors[3] = 16763904;
            this.levelColors[4] = 16763904;
            this.levelColors[5] = 16776960;
            this.levelColors[6] = 16777062;
            this.levelColors[7] = 10092288;
            this.levelColors[8] = 10092288;
            this.levelColors[9] = 65535;
            this.levelColors[10] = 65535;
            this.levelColors[11] = 39423;
            this.levelColors[12] = 4664826;
            this.levelColors[13] = 4664826;
            this.levelColors[14] = 4664826;
            this.levelColors[15] = 6684896;
            this.levelColors[16] = 10040217;
            this.levelColors[17] = 13762686;
            this.levelColors[18] = 14095284;
            this.levelColors[19] = 16724736;
            // Dim and lit letters share indexes, so paint can swap one for the other letter by
            // letter.
            scoreLettersDim = new Image[9];
            scoreLettersLit = new Image[9];
            textBar = Image.createImage("/game/text_bar.png");
            scoreLettersDim[0] = Image.createImage("/game/text_m_2.png");
            scoreLettersDim[1] = Image.createImage("/game/text_u_2.png");
            scoreLettersDim[2] = Image.createImage("/game/text_s_2.png");
            scoreLettersDim[3] = Image.createImage("/game/text_i_2.png");
            scoreLettersDim[4] = Image.createImage("/game/text_c_2.png");
            scoreLettersDim[5] = Image.createImage("/game/text_c_2.png");
            scoreLettersDim[6] = Image.createImage("/game/text_i_2.png");
            scoreLettersDim[7] = Image.createImage("/game/text_t_2.png");
            scoreLettersDim[8] = Image.createImage("/game/text_y_2.png");
            scoreLettersLit[0] = Image.createImage("/game/text_m.png");
            scoreLettersLit[1] = Image.createImage("/game/text_u.png");
            scoreLettersLit[2] = Image.createImage("/game/text_s.png");
            scoreLettersLit[3] = Image.createImage("/game/text_i.png");
            scoreLettersLit[4] = Image.createImage("/game/text_c.png");
            scoreLettersLit[5] = Image.createImage("/game/text_c.png");
            scoreLettersLit[6] = Image.createImage("/game/text_i.png");
            scoreLettersLit[7] = Image.createImage("/game/text_t.png");
            scoreLettersLit[8] = Image.createImage("/game/text_y.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Cached class of the song header record read in loadNotes.
    private static Class cachedClass;

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
    }

    /**
     * Drops the cached header class, so the next loadNotes looks it up again.
     */
    public static void clears() {
        cachedClass = null;
    }
}
