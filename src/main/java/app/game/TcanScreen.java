/*
 * Runs a five-question timed quiz screen, drawing a board, a timer and an answer list, and
 * reporting each answer to the server. Each question allows 7000 ms, counted down in updateTick. A
 * key press or the list's select key calls submitAnswer, which sends the round and answer record
 * and marks the round's scoreboard slot right or wrong; a timeout marks it wrong. After either,
 * updateTick plays a 2000 ms feedback animation and then calls nextQuestion, which loads the next
 * options and audio until round 4 is passed and the screen switches to its finished view.
 * onAnswerReceived updates the player's own score from server replies, and enterRound builds the
 * result overlay that paint shows once the quiz is finished.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class TcanScreen extends BaseScreen {
    public ListView answerMenu;
    /**
     * Indexed by roundIndex; nextQuestion reads each entry's options from getTags and the right
     * option's index from getPriority.
     */
    public gi[] questions;
    public AudioPlayer sceneLoader = new AudioPlayer();
    /**
     * Zero-based index of the right option for the current round, compared with the chosen index
     * in submitAnswer.
     */
    public int correctIndex = 0;
    /**
     * Milliseconds left for the current question, out of 7000; updateTick counts it down, and
     * submitAnswer and paint derive the elapsed time as 7000 minus this value.
     */
    private int timeLeft = 7000;
    /**
     * Per-round slots: paint treats slotIds value -1 as unanswered, 0 as right and 1 as wrong, and
     * shows slotTexts as the elapsed seconds beside the badge; level holds the score shown in the
     * header.
     */
    PlayerSlot scoreboard;
    private boolean timedOut = false;
    public int roundIndex = 0;
    private int responseCount = 0;
    private int animTime = 0;
    /**
     * Display letters for answers 0 to 3, taken from the digit or letter set chosen in the
     * constructor; also used as each list item's marker.
     */
    String[] keyLabels = new String[4];
    private boolean finished = false;
    private boolean answered = false;
    private boolean lastCorrect = false;
    private boolean started = false;
    private int selectedIndex = 0;
    private Image blueTimeBar;
    private Image yellowTimeBar;
    private Image correctBadge;
    private Image wrongBadge;
    private Image failBadge;

    /**
     * Replaces this screen with a new room screen carrying a dialog, after re-entering the lobby;
     * this screen is locked first so it takes no further answers while the new one is shown.
     */
    public final void showKicked() {
        RoomScreen3 kickedScreen = new RoomScreen3();
        Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingProfile);
        this.locked = true;
        kickedScreen.overlay = Screen.createDialog("Bạn đã bị kích khỏi phòng", kickedScreen, "", "close", "Đóng", "close");
        AppController.instance.getScreenManager().show(kickedScreen);
    }
    private Image combo0Image;
    private Image combo1Image;
    private Image combo2Image;
    private Image combo3Image;
    private Image combo4Image;
    /**
     * Pixels of rise per millisecond divisor for the feedback badges: at 199 ms the fail badge has
     * risen 199 / 47 = 4 px, which matches the fixed 4 px offset used after 200 ms.
     */
    private int animDivisor = 47;
    /**
     * Count of consecutive right answers; paint picks combo image streak - 1, so only streaks of 1
     * to 5 draw a combo image.
     */
    private int streak = 0;
    private int[] colors = new int[20];
    /**
     * Per column, the first row that is filled; set to random values 0 to 6, so each of the 20
     * columns shows between 4 and 10 of its 10 cells.
     */
    private int[] tileTypes = new int[20];
    private int gridTop = 80;
    /**
     * 20 columns of 16 px make 320 px, so this offset centres the grid horizontally.
     */
    private int gridLeft = (Screen.width - 320) / 2;
    private SlideEffect effect;
    public PlayerSlot[] players;

    /**
     * Ignored after the last round or once finished; a second call within a round is prevented by
     * callers checking answered.
     */
    private void submitAnswer(int answer) {
        if (this.roundIndex != 5 && !this.finished) {
            this.selectedIndex = answer;
            this.sceneLoader.stop();
            // Elapsed time as whole seconds plus tenths, e.g. timeLeft 4650 gives 2350 ms used, so
            // seconds 2, tenths (2350 - 2000) / 100 = 3, and the text "2.3".
            int seconds = (7000 - this.timeLeft) / 1000;
            int tenths = (7000 - this.timeLeft - seconds * 1000) / 100;
            String elapsedText = (new StringBuffer(String.valueOf(seconds))).append(".").append(tenths).toString();
            // Parsing the formatted text keeps the sent value and the displayed text at the same
            // one-decimal precision.
            float elapsed = Float.parseFloat(elapsedText);
            int round = this.roundIndex;
            int choice = this.selectedIndex;

            fn userProfile = AppState.currentProfile;
            fn targetProfile = this.getIdentifier();

            byte[] data2 = null;
            try {
                gd answerResult = new gd(userProfile.getNumber(), choice, elapsed);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);

                // The request body is the round index followed by the serialized answer record.
                dos.writeInt(round);
                byte[] resultBytes = GameBoard.writeRecord(answerResult);
                dos.write(resultBytes);

                data2 = bos.toByteArray();
                ServerConnection serverConn = ServerConnection.connect(false);
                serverConn.sendRequest(Navigator.QUIZ, data2, userProfile, targetProfile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Scoring happens here, before any server reply; right answers extend the streak and
            // wrong ones reset it to 0.
            if (this.selectedIndex == this.correctIndex) {
                this.lastCorrect = true;
                this.scoreboard.slotIds[this.roundIndex] = 0;
                this.scoreboard.slotTexts[this.roundIndex] = elapsedText;
                ++this.streak;
            } else {
                this.lastCorrect = false;
                this.scoreboard.slotIds[this.roundIndex] = 1;
                this.scoreboard.slotTexts[this.roundIndex] = elapsedText;
                this.streak = 0;
            }

            this.answered = true;
        }

    }
    /**
     * Builds the result overlay for the end of the quiz: gold is kept only when the winner's
     * number is the current user's, and the user's own entry supplies exp and is highlighted.
     */
    public final void enterRound(Level level, int winnerNumber, int gold, int extra) {
        this.responseCount = 0;
        this.timedOut = false;
        this.sceneLoader.stop();
        this.effect = new ResultScreen();
        SlideEffect slide = this.effect;
        this.getIdentifier();
        Image[] avatars = new Image[4];

        // Avatars are copied by seat index only for seats that are filled and have an avatar,
        // leaving other entries null.
        for (int i = 0; i < avatars.length; ++i) {
            if (this.players[i] != null) {
                PlayerSlot slot = this.players[i];
                if (slot.avatar != null) {
                    avatars[i] = this.players[i].avatar;
                }
            }
        }

        ResultScreen resultOverlay = (ResultScreen)this.effect;
        gh[] infos = level.getRooms();
        try {
            resultOverlay.gold = gold;
            if (winnerNumber == AppState.currentProfile.getNumber()) {
                resultOverlay.won = true;
            } else {
                resultOverlay.gold = 0;
            }

            BaseScreen current = AppController.instance.getScreenManager().getCurrentScreen();

            // Room entries are matched to seats by position; the current screen is cast to this
            // class to read each seat's status text, so this must run while this screen is the one
            // shown. Any exception is printed and the overlay keeps whatever entries were added
            // before it.
            for (int i = 0; i < infos.length; ++i) {
                if (infos[i] != null) {
                    SkillPanel item = new SkillPanel(infos[i], avatars[i], 220, 25, 0, 1);
                    item.title = ((TcanScreen)current).players[i].statusText;
                    resultOverlay.progressBar.addItem(item);
                    if (infos[i].getKey() == AppState.currentProfile.getNumber()) {
                        resultOverlay.exp = infos[i].getCount();
                        item.highlighted = true;
                    }
                }
            }

            Navigator.refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Places the overlay one screen width to the left with state 0; dirty asks for a redraw.
        this.effect.offset = -Screen.width;
        slide = this.effect;
        slide.state = 0;
        SlideEffect.dirty = true;
    }

    /**
     * Every key is consumed: the base class gets first refusal, the result effect sees every key,
     * and answer keys only act until the current round is answered.
     */
    public final boolean handleKey(int keyCode) {
        if (super.handleKey(keyCode)) {
            return true;
        } else {
            if (this.effect != null) {
                this.effect.isReady(keyCode);
            }

            if (!this.answered) {
                // The four digit codes and the four letter codes select answers 0 to 3 in the same
                // order as the digit and letter label sets.
                if (keyCode == 49) {
                    this.submitAnswer(0);
                }

                if (keyCode == 51) {
                    this.submitAnswer(1);
                }

                if (keyCode == 52) {
                    this.submitAnswer(2);
                }

                if (keyCode == 54) {
                    this.submitAnswer(3);
                }

                if (keyCode == 114) {
                    this.submitAnswer(0);
                }

                if (keyCode == 117) {
                    this.submitAnswer(1);
                }

                if (keyCode == 102) {
                    this.submitAnswer(2);
                }

                if (keyCode == 106) {
                    this.submitAnswer(3);
                }

                // The select key answers with the value stored on the highlighted list item, which
                // nextQuestion sets to the option index.
                if (keyCode == -16 && !this.finished) {
                    this.submitAnswer(((TextLabel)this.answerMenu.getSelected()).value);
                }
            }

            // List navigation keys are forwarded even after answering.
            if (keyCode == -1) {
                this.answerMenu.handleKeyEvent(-1);
            }

            if (keyCode == -2) {
                this.answerMenu.handleKeyEvent(-2);
            }

            return true;
        }
    }

    // the server ended the quiz game: as after a round's result, back to the table
    public final void onRoundEnd() {
        resume();
    }

    /**
     * Clears cached data and the answered flag, then rejoins; locked is left true so paint shows
     * the busy animation and hides the answer soft key.
     */
    public final void resume() {
        AppState.resetCaches();
        this.answered = false;
        this.locked = false;
        SlideEffect.dirty = true;
        Navigator.rejoin(AppState.currentProfile, AppState.pendingUser);
        this.locked = true;
    }

    public final void paint(Painter painter) {
        int j;
        int i;
        // 10 rows by 20 columns of 15 px squares on a 16 px pitch; a column is filled from its
        // tileTypes row down to the bottom.
        for (int row = 0; row < 10; ++row) {
            for (int col = 0; col < 20; ++col) {
                if (row >= this.tileTypes[col]) {
                    painter.setColor(this.colors[col]);
                    j = (col << 4) + 1 + this.gridLeft;
                    i = row * 16 + this.gridTop;
                    painter.fillRect(j, i, 15, 15);
                }
            }
        }

        // Checkerboard of 20 px cells, five rows from y 240, alternating two colours by the parity
        // of column plus row.
        for (i = 0; i < Screen.width / 20 + 1; ++i) {
            for (j = 0; j < 5; ++j) {
                if ((i + j) % 2 == 0) {
                    painter.setColor(65913);
                    painter.fillRect(i * 20, j * 20 + 240, 18, 19);
                } else {
                    painter.setColor(1314800);
                    painter.fillRect(i * 20, j * 20 + 240, 18, 19);
                }
            }
        }

        for (i = 0; i < Screen.width; ++i) {
            painter.drawImage(Images.gameLayerBg, i, 57, 0);
        }

        painter.setClip(0, 0, Screen.width, Screen.height);
        if (!this.finished) {
            this.answerMenu.paint(painter);
            // For profile numbers below 4 or equal to 37, the right answer's one-based number is
            // drawn at the top left.
            if (AppState.currentProfile.getNumber() < 4 || AppState.currentProfile.getNumber() == 37) {
                Assets.boldFont.drawText(painter, new StringBuffer("C") .append(this.correctIndex + 1).toString(), 3, 67);
            }

            // Five 42 px slots fill 210 px, centred; the current unanswered slot draws the yellow
            // bar clipped to the elapsed share, e.g. timeLeft 3500 gives (7000 - 3500) * 42 / 7000
            // = 21 px.
            for (i = 0; i < this.scoreboard.slotIds.length; ++i) {
                if (this.scoreboard.slotIds[i] == -1) {
                    if (this.roundIndex == i) {
                        painter.drawImage(this.blueTimeBar, (Screen.width - 210) / 2 + i * 42, 65, 0);
                        painter.setClip((Screen.width - 210) / 2 + i * 42, 65, (7000 - this.timeLeft) * 42 / 7000, 20);
                        painter.drawImage(this.yellowTimeBar, (Screen.width - 210) / 2 + i * 42, 65, 0);
                        painter.setClip(0, 0, 320, 320);
                    } else {
                        painter.drawImage(this.blueTimeBar, (Screen.width - 210) / 2 + i * 42, 65, 0);
                    }
                } else {
                    if (this.scoreboard.slotIds[i] == 0) {
                        painter.drawImage(this.correctBadge, (Screen.width - 210) / 2 + i * 42, 65, 0);
                        Assets.boldFont.drawText(painter, this.scoreboard.slotTexts[i], (Screen.width - 210) / 2 + 19 + i * 42, 67);
                    } else if (this.scoreboard.slotIds[i] == 1) {
                        painter.drawImage(this.wrongBadge, (Screen.width - 210) / 2 + i * 42, 65, 0);
                        Assets.boldFont.drawText(painter, this.scoreboard.slotTexts[i], (Screen.width - 210) / 2 + 19 + i * 42, 67);
                    }
                }
            }

            painter.drawImage(Images.nameTag, Screen.width / 2, 38, 3);
            if (this.answered) {
                // A wrong answer marks the chosen option and raises the fail badge for 200 ms
                // before holding it 4 px above centre.
                if (!this.lastCorrect) {
                    painter.drawImage(Assets.iconHeart, Screen.width / 2, 100 + 29 * this.selectedIndex, 3);
                    Assets.whiteFont.drawString(painter, this.questions[this.roundIndex].getTags()[this.selectedIndex], Screen.width / 2 + 10, 99 + 29 * this.selectedIndex, 3);
                    Assets.whiteFont.drawString(painter, new StringBuffer(String.valueOf(this.keyLabels[this.selectedIndex])).append(".").toString(), Screen.width / 2 + 20 - Assets.iconFlag.getWidth() / 2, 99 + 29 * this.selectedIndex, 3);
                    if (this.animTime < 200) {
                        painter.drawImage(this.failBadge, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                    } else {
                        painter.drawImage(this.failBadge, Screen.width / 2, Screen.height / 2 - 4, 3);
                    }
                } else {
                    // A right answer marks the correct option and raises the combo image for the
                    // streak over the 2000 ms animation, up to 2000 / 47 = 42 px.
                    painter.drawImage(Assets.iconFlag, Screen.width / 2, 100 + 29 * this.correctIndex, 3);
                    Assets.whiteFont.drawString(painter, this.questions[this.roundIndex].getTags()[this.correctIndex], Screen.width / 2 + 10, 99 + 29 * this.correctIndex, 3);
                    Assets.whiteFont.drawString(painter, new StringBuffer(String.valueOf(this.keyLabels[this.correctIndex])).append(".").toString(), Screen.width / 2 + 20 - Assets.iconFlag.getWidth() / 2, 99 + 29 * this.correctIndex, 3);
                    if (this.animTime < 2000) {
                        switch(this.streak - 1) {
                            case 0:
                                painter.drawImage(this.combo0Image, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                                break;
                            case 1:
                                painter.drawImage(this.combo1Image, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                                break;
                            case 2:
                                painter.drawImage(this.combo2Image, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                                break;
                            case 3:
                                painter.drawImage(this.combo3Image, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                                break;
                            case 4:
                                painter.drawImage(this.combo4Image, Screen.width / 2, Screen.height / 2 - this.animTime / this.animDivisor, 3);
                        }
                    }
                }

                // Clip to the 28 px band around the chosen row so the logo is drawn only inside
                // that option's row.
                painter.setClip(0, 100 + 29 * this.selectedIndex - 14, Screen.width, 28);
                painter.drawImage(AppState.logoImage, Screen.width / 2 - Images.correctBg.getWidth() / 2 + AppState.logoImage.getWidth() / 2 + 3, 100 + 29 * this.selectedIndex + 8, 3);
                painter.setClip(0, 0, Screen.width, Screen.height);
            }
        } else if (this.effect != null) {
            this.effect.paintFrames(painter);
        } else {
            IntroAnimation.drawAnimation(painter, Screen.width / 2, 120, true);
            Assets.whiteFont.drawString(painter, "Chờ phần trả lời của bạn chơi", Screen.width / 2, 160, 3);
        }

        for (i = 0; i < Screen.width; ++i) {
            painter.drawImage(Images.soloHeader, i, 1, 0);
        }

        if (AppState.logoImage != null) {
            painter.drawImage(AppState.logoImage, Screen.width - 15, 51, 40);
        }

        Assets.whiteFontSmall.drawString(painter, AppState.currentProfile.getSuffix().toUpperCase(), Screen.width / 2, 13, 3);
        Assets.yellowFontMini.drawString(painter, new StringBuffer("Score : ").append(this.scoreboard.level).toString(), Screen.width / 2, 30, 3);
        // Finished shows only a close soft key; the answer soft key appears only while not locked.
        if (this.finished) {
            Screen.drawSoftKeys(painter, "", "Đóng", "");
        } else if (!this.locked) {
            Screen.drawSoftKeys(painter, "", "", "Trả lời");
        }

        if (this.locked) {
            IntroAnimation.drawAnimation(painter, Screen.width / 2, Screen.height - 40, false);
        }

    }

    /**
     * Resets the per-question state, then either advances to the next of rounds 0 to 4 or marks
     * the quiz finished with roundIndex held at 4.
     */
    private void nextQuestion() {
        this.responseCount = 0;
        this.answered = false;
        this.timeLeft = 7000;
        this.timedOut = false;
        if (this.roundIndex < 4) {
            ++this.roundIndex;
            String[] options = this.questions[this.roundIndex].getTags();
            this.correctIndex = this.questions[this.roundIndex].getPriority();
            this.answerMenu.reset();

            TextLabel button;
            for(int i = 0; i < options.length; ++i) {
                // Options longer than 32 characters are cut to 31 plus "..", so a 40-character
                // option becomes 33 characters.
                if (options[i].length() > 32) {
                    options[i] = (new StringBuffer(String.valueOf(options[i].substring(0, 31)))).append("..").toString();
                }

                // Options are laid out 29 px apart starting at y 85, matching the 29 px rows paint
                // uses for answer feedback.
                button = new TextLabel(Assets.iconCrown, Assets.iconBadge, (Image)null, options[i], Screen.width / 2, 85 + i * 29, Screen.width / 2, 84 + i * 29, Assets.whiteFont);
                button.value = i;
                button.marker = this.keyLabels[i].charAt(0);
                this.answerMenu.addItem(button);
            }

            this.answerMenu.layout();
            this.answerMenu.selectFirst();
            this.sceneLoader.stop();
            // The previous round's audio blob is released before the current round's blob is
            // played.
            AppState.cacheBlobs[this.roundIndex - 1] = null;
            this.sceneLoader.play(new ByteArrayInputStream(AppState.cacheBlobs[this.roundIndex]));
        } else {
            this.roundIndex = 4;
            this.finished = true;
        }

    }

    /**
     * Cached class of the answer record, looked up once by name and cleared by clears().
     */
    private static Class answerClass;
    /**
     * Each reply carries an answer record, a flag, the score and one more int; only the score is
     * used, and only when the sender is the current user.
     */
    public final void onAnswerReceived(BaseMessage message) {
        try {
            int score;

            fn userProfile = message.getFrom();

            DataInput input = message.openInputStream();
            Class recordType = answerClass;
            if (recordType == null) {
                try {
                    // keeps the catch legal when the lookup declares no checked exception
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    recordType = Class.forName("app.game.gd");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                answerClass = recordType;
            }
            // Reads past the answer record so the fields after it can be read.
            GameBoard.readRecordTerminated(input, recordType);

            input.readBoolean();
            score = input.readInt();
            input.readInt();

            // Update scoreboard with the result
            if (AppState.currentProfile.getNumber() == userProfile.getNumber()) {
                this.scoreboard.level = score;
            }

            // Increment response count
            ++this.responseCount;

        } catch (Exception ex) {
            // Print stack trace if an exception occurs
            ex.printStackTrace();
        }
    }

    /**
     * Called every frame with the elapsed milliseconds; drives the countdown, timeout, feedback
     * animation and round advance.
     */
    public final void updateTick(int delta) {
        this.answerMenu.tick(delta);

        // Label X is pinned to the screen centre each tick after the list's own tick.
        for (int i = 0; i < this.answerMenu.items.size(); ++i) {
            ((TextLabel)this.answerMenu.getItem(i)).labelX = Screen.width / 2;
        }

        if (this.started) {
            this.timeLeft = 7000;
            this.sceneLoader.play(new ByteArrayInputStream(AppState.cacheBlobs[0]));
            this.started = true;
        }

        // The countdown stops once timeLeft is zero or less, so it can end up to one delta below
        // zero; the next tick then flags the timeout.
        if (!this.answered) {
            if (this.timeLeft > 0) {
                this.timeLeft -= delta;
            } else {
                this.timedOut = true;
            }
        }

        // A timeout marks the round's slot wrong without an elapsed text and enters the same
        // feedback path as a wrong answer.
        if (this.timedOut) {
            this.scoreboard.slotIds[this.roundIndex] = 1;
            this.answered = true;
            this.lastCorrect = false;
        }

        // After answering, animTime grows by delta until it reaches 2000 ms, e.g. 40 ticks of 50
        // ms, then the next question is loaded.
        if (this.answered) {
            this.timedOut = false;
            if (this.animTime < 2000) {
                this.animTime += delta;
            } else {
                this.animTime = 0;
                this.nextQuestion();
                this.answered = false;
            }
        }

        if (this.effect != null) {
            this.effect.advance();
        }

    }

    public final void onEvent(Payload payload) {
    }

    /**
     * An image load failure is printed and leaves that image and any later ones in the list null.
     */
    public TcanScreen() {
        try {
            this.combo0Image = Image.createImage("/room/combo.png");
            this.combo1Image = Image.createImage("/room/combo1.png");
            this.combo2Image = Image.createImage("/room/combo2.png");
            this.combo3Image = Image.createImage("/room/combo3.png");
            this.combo4Image = Image.createImage("/room/combo4.png");
            this.blueTimeBar = Image.createImage("/room/time_blue.png");
            this.yellowTimeBar = Image.createImage("/room/time_yellow.png");
            this.correctBadge = Image.createImage("/room/time_correct.png");
            this.wrongBadge = Image.createImage("/room/time_wrong.png");
            this.failBadge = Image.createImage("/room/fail.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.answerMenu = new ListView(15, Screen.height - 50, this);
        this.answerMenu.setWrapAround(true);
        String[] letterKeys = new String[]{"r", "u", "f", "j"};
        String[] digitKeys = new String[]{"1", "3", "4", "6"};
        // Portrait screens label answers with digits, other screens with letters.
        if (Screen.height > Screen.width) {
            this.keyLabels = digitKeys;
        } else {
            this.keyLabels = letterKeys;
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
        this.colors[9] = 65535;
        this.colors[10] = 65535;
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

        // Gives each column a random fill start of 0 to 6.
        for(int i = 0; i < 20; ++i) {
            this.tileTypes[i] = random.nextInt(7);
        }

    }

    public static void cinitclone() {
    }


    /**
     * Drops the cached answer class so the next reply looks it up again.
     */
    public static void clears() {
        answerClass = null;
    }

    static {
        Static.regClass(28);
        cinitclone();
    }
}
