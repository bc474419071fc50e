/*
 * Runs one five-question timed quiz match and draws it. Each question allows 7000 ms, counted down
 * in update while unanswered. A key press goes to submitAnswer, which sends the answer to the
 * server and marks the question's progress slot. Once a question is answered or times out,
 * feedbackTime runs to 2000 ms and then nextQuestion loads the next labels and audio block. After
 * the last question, finished is set and paint shows the result panel that startRound builds from
 * the server's archive, while handleResponse keeps the local score current.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class QuizScreen extends Screen
{
   /**
    * Questions indexed by round, which runs 0 to 4.
    */
   public Group[] questions;
   public AudioPlayer gameData;
   /**
    * Answer index that counts as correct for the current round, taken from the question's
    * getWeight.
    */
   public int correctIndex;
   /**
    * Milliseconds left for the current question out of 7000; paint and submitAnswer both derive
    * elapsed time from it.
    */
   private int timeLeft;
   CharacterPanel progress;
   private boolean timedOut;
   public int round;
   private int receivedCount;
   private int feedbackTime;
   String[] keys;
   private boolean finished;
   private boolean answered;
   private boolean lastCorrect;
   private boolean restarting;
   private int selected;
   private Image timeBlueImage;
   private Image timeYellowImage;
   private Image timeCorrectImage;
   private Image timeWrongImage;
   private Image failImage;
   private Image comboImage1;
   private Image comboImage2;
   private Image comboImage3;
   private Image comboImage4;
   private Image comboImage5;
   /**
    * feedbackTime is divided by this to lift the feedback image, e.g. 1880 ms / 47 raises it 40
    * px.
    */
   private int riseDivisor;
   private int streak;
   /**
    * One fill colour per background column, indexed by column in paint.
    */
   private int[] colors;
   /**
    * Per column, how many of the 10 top rows are left unfilled (0 to 6).
    */
   private int[] columnHeights;
   private int baseY;
   /**
    * Centres the 320-px block grid (20 columns at 16 px); on a 240-px screen it is -40, so the
    * grid overflows both edges.
    */
   private int offsetX;
   private SlidingPanel resultPanel;
   public ButtonMenu answerMenu;
   public CharacterPanel[] players;

   public QuizScreen()
   {
      this.gameData = new AudioPlayer();
      this.correctIndex = 0;
      this.timeLeft = 7000;
      this.timedOut = false;
      this.round = 0;
      this.receivedCount = 0;
      this.feedbackTime = 0;
      this.keys = new String[4];
      this.finished = false;
      this.answered = false;
      this.lastCorrect = false;
      this.restarting = false;
      this.selected = 0;
      this.riseDivisor = 47;
      this.streak = 0;
      this.colors = new int[20];
      this.columnHeights = new int[20];
      this.baseY = 80;
      this.offsetX = (Screen2.width - 320) / 2;
      // A failed load is only printed, so any image after the failing one stays null.
      try
      {
         this.comboImage1 = Image.createImage("/room/combo.png");
         this.comboImage2 = Image.createImage("/room/combo1.png");
         this.comboImage3 = Image.createImage("/room/combo2.png");
         this.comboImage4 = Image.createImage("/room/combo3.png");
         this.comboImage5 = Image.createImage("/room/combo4.png");
         this.timeBlueImage = Image.createImage("/room/time_blue.png");
         this.timeYellowImage = Image.createImage("/room/time_yellow.png");
         this.timeCorrectImage = Image.createImage("/room/time_correct.png");
         this.timeWrongImage = Image.createImage("/room/time_wrong.png");
         this.failImage = Image.createImage("/room/fail.png");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      this.answerMenu = new ButtonMenu(15, Screen2.height - 50, this);
      this.answerMenu.setVisible(true);
      String[] letterKeys = new String[]{"r", "u", "f", "j"};
      String[] numberKeys = new String[]{"1", "3", "4", "6"};
      // Portrait screens label answers with digit keys, others with letter keys; keys[i] prefixes
      // answer i and becomes its button letter.
      if (Screen2.height > Screen2.width)
      {
         this.keys = numberKeys;
      }
      else
      {
         this.keys = letterKeys;
      }

      this.colors[0] = 16724736;
      this.colors[1] = 16724736;
      this.colors[2] = 16750848;
      this.colors[3] = 16763904;
      this.colors[4] = 16763904;
      this.colors[5] = 16776960;
      this.colors[6] = 16777062;
      this.colors[7] = 10092288;
      this.colors[8] = 10092288;
      this.colors[9] = '\uffff';
      this.colors[10] = '\uffff';
      this.colors[11] = 39423;
      this.colors[12] = 4664826;
      this.colors[13] = 4664826;
      this.colors[14] = 4664826;
      this.colors[15] = 6684896;
      this.colors[16] = 10040217;
      this.colors[17] = 13762686;
      this.colors[18] = 14095284;
      this.colors[19] = 16724736;
      Random random = new Random();

      // A height of 3, for example, leaves rows 0 to 2 of that column empty and fills rows 3 to 9.
      for (int i = 0; i < 20; ++i)
      {
         this.columnHeights[i] = random.nextInt(7);
      }
   }

   /**
    * Leaves the current room, sets dirty so the loading effect is drawn, then pushes a room screen
    * carrying a closable notice dialog.
    */
   public final void onKicked()
   {
      RoomScreen3 roomScreen = new RoomScreen3();
      Navigator.leaveRoom(GameState.player, GameState.currentRoom);

      this.dirty = true;
      roomScreen.overlay = Screen2.showDialog("Bạn đã bị kích khỏi phòng", roomScreen, "", "close", "Đóng", "close");
      App.instance.getNavigator().push(roomScreen);
   }

   /**
    * Ignored when round is 5. While the server request is sent, the local result is also recorded,
    * and a send failure is only printed, so the slot is still marked and answered still set, which
    * stops the countdown.
    */
   private void submitAnswer(int answer)
   {
      if (this.round != 5)
      {
         this.selected = answer;
         this.gameData.stop();
         // elapsed answer time as "seconds.tenths"
         int seconds = (7000 - this.timeLeft) / 1000;
         // Example: timeLeft 4350 gives 2650 ms used, so seconds 2, tenths 6 and the text "2.6",
         // which is both sent and shown in the slot.
         int tenths = (7000 - this.timeLeft - seconds * 1000) / 100;
         String elapsedText = new StringBuffer(String.valueOf(seconds)).append(".").append(tenths).toString();
         float elapsed = Float.parseFloat(elapsedText);
         Player player = GameState.player;
         Player current = this.getCurrentRecord();
         try
         {
            QuizAnswer quizAnswer = new QuizAnswer(player.getId(), this.selected, elapsed);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            // Payload is the round number followed by the serialized answer, sent as request code
            // 1007.
            out.writeInt(this.round);
            out.write(GameBoard.toBytes(quizAnswer));
            ServerConnection.obtainInstance(false).sendRequest(1007, buffer.toByteArray(), player, current);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }

         if (this.selected == this.correctIndex)
         {
            this.lastCorrect = true;
            // Slot code 0 means correct and 1 wrong; paint picks the slot image from this code. A
            // correct answer extends the streak and a wrong one resets it.
            this.progress.slotIds[this.round] = 0;
            this.progress.slotNames[this.round] = elapsedText;
            ++this.streak;
         }
         else
         {
            this.lastCorrect = false;
            this.progress.slotIds[this.round] = 1;
            this.progress.slotNames[this.round] = elapsedText;
            this.streak = 0;
         }

         this.answered = true;
      }
   }

   /**
    * Builds the end-of-match ResultScreen. The gold amount is kept only when the local player is
    * the winner and zeroed otherwise.
    */
   public final void startRound(Archive archive, int winnerId, int gold, int extra)
   {
      this.receivedCount = 0;
      this.timedOut = false;
      this.gameData.stop();
      this.resultPanel = new ResultScreen();
      this.getCurrentRecord();
      Image[] avatars = new Image[4];

      for (int i = 0; i < avatars.length; ++i)
      {
         if (this.players[i] != null && this.players[i].avatarImage != null)
         {
            avatars[i] = this.players[i].avatarImage;
         }
      }

      ResultScreen results = (ResultScreen)this.resultPanel;
      Segment[] segments = archive.getSegments();
      try
      {
         results.gold = gold;
         if (winnerId == GameState.player.getId())
         {
            results.won = true;
         }
         else
         {
            results.gold = 0;
         }

         Screen current = App.instance.getNavigator().getCurrent();

         // Segment i is paired with avatar i and with players[i] of the navigator's current
         // screen, which is cast to QuizScreen. Any exception here is printed and leaves the rows
         // added so far. The local player's row is highlighted and supplies the exp figure.
         for (int i = 0; i < segments.length; ++i)
         {
            if (segments[i] != null)
            {
               PriceRow row = new PriceRow(segments[i], avatars[i], 220, 25, 0, 1);
               row.title = ((QuizScreen)current).players[i].title;
               results.panel.add(row);
               if (segments[i].getPlayerId() == GameState.player.getId())
               {
                  results.exp = segments[i].getExp();
                  row.highlighted = true;
               }
            }
         }

         Navigator.refresh();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      // Starts the panel one screen width off the left edge in state 0.
      this.resultPanel.offsetX = -Screen2.width;
      this.resultPanel.state = 0;
      SlidingPanel.showing = true;
   }

   /**
    * Base-class handling comes first and the result panel sees every key. Answer keys count only
    * while the question is open and the match is not finished. The method always returns true, so
    * every key is consumed here.
    */
   public final boolean handleKey(int keyCode)
   {
      if (super.handleKey(keyCode))
      {
         return true;
      }

      if (this.resultPanel != null)
      {
         this.resultPanel.acceptsKey(keyCode);
      }

      if (!this.answered && !this.finished)
      {
         // keys '1', '3', '4', '6' and 'r', 'u', 'f', 'j' pick the four answers
         if (keyCode == 49)
         {
            this.submitAnswer(0);
         }

         if (keyCode == 51)
         {
            this.submitAnswer(1);
         }

         if (keyCode == 52)
         {
            this.submitAnswer(2);
         }

         if (keyCode == 54)
         {
            this.submitAnswer(3);
         }

         if (keyCode == 114)
         {
            this.submitAnswer(0);
         }

         if (keyCode == 117)
         {
            this.submitAnswer(1);
         }

         if (keyCode == 102)
         {
            this.submitAnswer(2);
         }

         if (keyCode == 106)
         {
            this.submitAnswer(3);
         }

         // fire key answers with the highlighted button
         if (keyCode == -16 && !this.finished)
         {
            // The index comes from the count set on each button in nextQuestion.
            this.submitAnswer(((ButtonWidget)this.answerMenu.getSelectedButton()).count);
         }
      }

      // These two codes reach the answer menu in every state.
      if (keyCode == -1)
      {
         this.answerMenu.handleInput(-1);
      }

      if (keyCode == -2)
      {
         this.answerMenu.handleInput(-2);
      }

      return true;
   }

   /**
    * Resets shared game state and requests a room. Because dirty ends up true, paint draws the
    * loading effect and hides the answer soft key.
    */
   public final void onShow()
   {
      GameState.reset();
      this.answered = false;
      this.dirty = false;
      SlidingPanel.showing = true;
      Navigator.requestRoom(GameState.player, GameState.roomOptions);
      this.dirty = true;
   }

   /**
    * Draws back to front: block grid, checkerboard band at y 240 to 339, divider strip, then the
    * quiz UI, the result panel or the waiting text. The header, name, score and soft keys go on
    * top.
    */
   public final void paint(Graphics2 g)
   {
      for (int row = 0; row < 10; ++row)
      {
         for (int column = 0; column < 20; ++column)
         {
            if (row >= this.columnHeights[column])
            {
               g.setColor(this.colors[column]);
               // Columns and rows step 16 px, and 15-px squares leave a 1-px gap.
               g.fillRect((column << 4) + 1 + this.offsetX, (row << 4) + this.baseY, 15, 15);
            }
         }
      }

      for (int column = 0; column < Screen2.width / 20 + 1; ++column)
      {
         for (int row = 0; row < 5; ++row)
         {
            // 20-px cells alternate two colours by the parity of column + row.
            if ((column + row) % 2 == 0)
            {
               g.setColor(65913);
               g.fillRect(column * 20, row * 20 + 240, 18, 19);
            }
            else
            {
               g.setColor(1314800);
               g.fillRect(column * 20, row * 20 + 240, 18, 19);
            }
         }
      }

      for (int x = 0; x < Screen2.width; ++x)
      {
         g.drawImage(GameImages.dividerStrip, x, 57, 0);
      }

      g.setClip(0, 0, Screen2.width, Screen2.height);

      if (!this.finished)
      {
         this.answerMenu.draw(g);
         // Players with id below 4 or equal to 37 see the correct answer number, e.g. "C2" when
         // correctIndex is 1.
         if (GameState.player.getId() < 4 || GameState.player.getId() == 37)
         {
            GameResources.fontBold.drawText(g, "C" + (this.correctIndex + 1), 3, 67);
         }

         // Slots are 42 px apart from (width - 210) / 2. Code -1 means not yet played and shows
         // the timer bar only on the current round.
         for (int slot = 0; slot < this.progress.slotIds.length; ++slot)
         {
            if (this.progress.slotIds[slot] == -1)
            {
               if (this.round == slot)
               {
                  // the yellow bar fills as the time runs out
                  g.drawImage(this.timeBlueImage, (Screen2.width - 210) / 2 + slot * 42, 65, 0);
                  // Clip width grows with used time: timeLeft 3500 gives 3500 * 42 / 7000 = 21 px,
                  // so half the bar is yellow.
                  g.setClip((Screen2.width - 210) / 2 + slot * 42, 65, (7000 - this.timeLeft) * 42 / 7000, 20);
                  g.drawImage(this.timeYellowImage, (Screen2.width - 210) / 2 + slot * 42, 65, 0);
                  g.setClip(0, 0, Screen2.width, Screen2.height);
               }
               else
               {
                  g.drawImage(this.timeBlueImage, (Screen2.width - 210) / 2 + slot * 42, 65, 0);
               }
            }
            else if (this.progress.slotIds[slot] == 0)
            {
               g.drawImage(this.timeCorrectImage, (Screen2.width - 210) / 2 + slot * 42, 65, 0);
               GameResources.fontBold.drawText(g, this.progress.slotNames[slot], (Screen2.width - 210) / 2 + 19 + slot * 42, 67);
            }
            else if (this.progress.slotIds[slot] == 1)
            {
               g.drawImage(this.timeWrongImage, (Screen2.width - 210) / 2 + slot * 42, 65, 0);
               GameResources.fontBold.drawText(g, this.progress.slotNames[slot], (Screen2.width - 210) / 2 + 19 + slot * 42, 67);
            }
         }

         g.drawImage(GameImages.nameTag, Screen2.width / 2, 38, 3);
         // Answer rows sit at y 100 + 29 * index. A wrong answer highlights the chosen row and a
         // correct one highlights correctIndex.
         if (this.answered)
         {
            if (!this.lastCorrect)
            {
               g.drawImage(GameResources.wrongBackground, Screen2.width / 2, 100 + 29 * this.selected, 3);
               GameResources.fontBigWhite.drawText(g, this.questions[this.round].getLabels()[this.selected], Screen2.width / 2 + 10, 99 + 29 * this.selected, 3);
               GameResources.fontBigWhite.drawText(g, this.keys[this.selected] + ".", Screen2.width / 2 + 20 - GameResources.correctBackground.getWidth() / 2, 99 + 29 * this.selected, 3);
               // The fail image rises for 200 ms and then holds at 4 px above centre, which
               // matches 199 / 47 = 4, so it stops without a jump.
               if (this.feedbackTime < 200)
               {
                  g.drawImage(this.failImage, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
               }
               else
               {
                  g.drawImage(this.failImage, Screen2.width / 2, Screen2.height / 2 - 4, 3);
               }
            }
            else
            {
               g.drawImage(GameResources.correctBackground, Screen2.width / 2, 100 + 29 * this.correctIndex, 3);
               GameResources.fontBigWhite.drawText(g, this.questions[this.round].getLabels()[this.correctIndex], Screen2.width / 2 + 10, 99 + 29 * this.correctIndex, 3);
               GameResources.fontBigWhite.drawText(g, this.keys[this.correctIndex] + ".", Screen2.width / 2 + 20 - GameResources.correctBackground.getWidth() / 2, 99 + 29 * this.correctIndex, 3);
               if (this.feedbackTime < 2000)
               {
                  // streak 1 to 5 picks a combo image; longer streaks draw none.
                  switch (this.streak - 1)
                  {
                     case 0:
                        g.drawImage(this.comboImage1, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
                        break;
                     case 1:
                        g.drawImage(this.comboImage2, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
                        break;
                     case 2:
                        g.drawImage(this.comboImage3, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
                        break;
                     case 3:
                        g.drawImage(this.comboImage4, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
                        break;
                     case 4:
                        g.drawImage(this.comboImage5, Screen2.width / 2, Screen2.height / 2 - this.feedbackTime / this.riseDivisor, 3);
                  }
               }
            }

            // Clips to a 28-px band centred on the selected row so the banner image shows only
            // there.
            g.setClip(0, 100 + 29 * this.selected - 14, Screen2.width, 28);
            g.drawImage(GameState.bannerImage, Screen2.width / 2 - GameImages.correctBg.getWidth() / 2 + GameState.bannerImage.getWidth() / 2 + 3, 100 + 29 * this.selected + 8, 3);
            g.setClip(0, 0, Screen2.width, Screen2.height);
         }
      }
      else if (this.resultPanel != null)
      {
         this.resultPanel.draw(g);
      }
      else
      {
         IntroAnimation.drawEffect(g, Screen2.width / 2, 120, true);
         GameResources.fontBigWhite.drawText(g, "Chờ phần trả lời của bạn chơi", Screen2.width / 2, 160, 3);
      }

      for (int x = 0; x < Screen2.width; ++x)
      {
         g.drawImage(GameImages.soloHeader, x, 1, 0);
      }

      if (GameState.bannerImage != null)
      {
         g.drawImage(GameState.bannerImage, Screen2.width - 15, 51, 40);
      }

      GameResources.fontWhite.drawText(g, GameState.player.getName().toUpperCase(), Screen2.width / 2, 13, 3);
      GameResources.fontSmallYellow.drawText(g, "Score : " + this.progress.rank, Screen2.width / 2, 30, 3);
      // Finished screens offer the close label; otherwise the answer label shows only while not
      // dirty.
      if (this.finished)
      {
         Screen2.drawDialog(g, "", "Đóng", "");
      }
      else if (!this.dirty)
      {
         Screen2.drawDialog(g, "", "", "Trả lời");
      }

      if (this.dirty)
      {
         IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height - 40, false);
      }
   }

   /**
    * Clears per-question state, then either moves to the next round or, after round 4, marks the
    * match finished.
    */
   private void nextQuestion()
   {
      this.receivedCount = 0;
      this.answered = false;
      this.timeLeft = 7000;
      this.timedOut = false;
      if (this.round < 4)
      {
         ++this.round;
         String[] labels = this.questions[this.round].getLabels();
         this.correctIndex = this.questions[this.round].getWeight();
         this.answerMenu.clear();

         for (int i = 0; i < labels.length; ++i)
         {
            if (labels[i].length() > 32)
            {
               // A 40-character label, for example, becomes 31 characters plus "..".
               labels[i] = labels[i].substring(0, 31) + "..";
            }

            ButtonWidget button = new ButtonWidget(GameResources.normalBackground, GameResources.selectedBackground, (Image)null, labels[i], Screen2.width / 2, 85 + i * 29, Screen2.width / 2, 84 + i * 29, GameResources.fontBigWhite);
            button.count = i;
            button.letter = this.keys[i].charAt(0);
            this.answerMenu.addButton(button);
         }

         this.answerMenu.layout();
         this.answerMenu.resetSelection();
         this.gameData.stop();
         // The previous round's audio block is dropped before the current one starts playing.
         GameState.dataBlocks[this.round - 1] = null;
         this.gameData.play(new ByteArrayInputStream(GameState.dataBlocks[this.round]));
      }
      else
      {
         this.round = 4;
         this.finished = true;
      }
   }

   /**
    * Reads fields in the message's fixed order: an answer object, a boolean, the score, then
    * another int. Only the score is kept, and only when the sender is the local player. Every
    * parsed message is counted in receivedCount.
    */
   public final void handleResponse(Message2 message)
   {
      try
      {
         Player sender = message.getFrom();
         DataInput input = message.openStream();
         GameBoard.readObjectTerminated(input, QuizAnswer.class);
         input.readBoolean();
         int score = input.readInt();
         input.readInt();
         if (GameState.player.getId() == sender.getId())
         {
            this.progress.rank = score;
         }

         ++this.receivedCount;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }

   public final void update(int elapsed)
   {
      this.answerMenu.update(elapsed);
      // Buttons are re-centred every frame.
      for (int i = 0; i < this.answerMenu.items.size(); ++i)
      {
         ((ButtonWidget)this.answerMenu.getButton(i)).x = Screen2.width / 2;
      }

      if (this.restarting)
      {
         this.timeLeft = 7000;
         this.gameData.play(new ByteArrayInputStream(GameState.dataBlocks[0]));
         this.restarting = true;
      }

      // Once timeLeft reaches zero or below, the next frame sets timedOut.
      if (!this.answered)
      {
         if (this.timeLeft > 0)
         {
            this.timeLeft -= elapsed;
         }
         else
         {
            this.timedOut = true;
         }
      }

      // A timeout marks the slot wrong and counts as answered without sending anything to the
      // server. The streak is not changed here.
      if (this.timedOut)
      {
         this.progress.slotIds[this.round] = 1;
         this.answered = true;
         this.lastCorrect = false;
      }

      if (this.answered)
      {
         this.timedOut = false;
         // Feedback lasts until 2000 ms have accumulated, e.g. 40 frames of 50 ms, then the next
         // question loads.
         if (this.feedbackTime < 2000)
         {
            this.feedbackTime += elapsed;
         }
         else
         {
            this.feedbackTime = 0;
            this.nextQuestion();
            this.answered = false;
         }
      }

      if (this.resultPanel != null)
      {
         this.resultPanel.update();
      }

   }

   public final void onMessage(Payload payload)
   {
   }

   /**
    * Registers the class with Static on load, then runs the empty cinitclone hook.
    */
   static
   {
      Static.regClass(28);
      cinitclone();
   }

   public static void cinitclone()
   {
   }

   public static void clears()
   {
   }
}
