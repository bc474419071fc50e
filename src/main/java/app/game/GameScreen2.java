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
    private AudioPlayer loader;
    private DirectionArrow[] noteList;
    private int elapsed;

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
    private int timeLimit;
    PlayerSlot[] players;
    private FloatList track;
    private Image xoerec;
    private int[] laneX;
    private int[] laneY;
    private int noteIndex;

    private boolean feedbackShown;
    private int feedbackTimer;
    private int feedbackKind;
    private InputStream recordStream;
    private float pixelsPerMs;
    private int currentIndex;
    private int feedbackX;
    private int[] levelColors;
    private int streak;
    private Image failImage;
    private Image combo1Image;
    private float tempo;
    private String title;
    private Image combo2Image;
    private Image combo3Image;
    private Image combo4Image;
    private BitmapFont numberFont;
    private int lastDelta;
    private float maxTime;
    private int firstNoteIndex;
    private boolean won;
    private int blinkCounter;
    private ListView resultTable;
    private int bonusGold;

    private int expReward;
    private boolean finishing;
    private Image winImage;
    private Image loseImage;
    private boolean finished;
    private int finishTimer;
    private int rewardGold;
    boolean started;

    // Returns 3, 2 or 1 for the hit quality, 0 for a miss and 4 when no note matches the key.
    private int judgeHit(char ch) {
        float delta1 = 1000.0F;
        float delta2 = 1000.0F;
        float delta3 = 1000.0F;
        if (currentIndex <= 0 || currentIndex >= noteList.length - 1) {
            return 0;
        }
        if (noteList[currentIndex].direction == ch && !noteList[currentIndex].active) {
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
            if (ch == 'w') {
                if (streak >= 45) {
                    streak = 0;
                } else {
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
            track.add(2000.0F);
            advanceNote();
            return 0;
        }
    }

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

    public final boolean handleKey(int keyEvent) {
        GameScreen2 screen = this;
        if (super.handleKey(keyEvent))
            return true;
        else {
            if ((keyEvent == -4 || keyEvent == 52 || keyEvent == 102) && screen.track.size < screen.track.samples.length) {
                screen.feedbackKind = screen.judgeHit('4');
                if (screen.feedbackKind != 4) {
                    screen.feedbackTimer = 0;
                    screen.feedbackShown = true;
                    screen.feedbackX = 30 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -8 || keyEvent == 54 || keyEvent == 104) && screen.track.size < screen.track.samples.length) {
                screen.feedbackKind = screen.judgeHit('6');
                if (screen.feedbackKind != 4) {
                    screen.feedbackTimer = 0;
                    screen.feedbackShown = true;
                    screen.feedbackX = 90 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -1 || keyEvent == 50 || keyEvent == 116) && screen.track.size < screen.track.samples.length) {
                screen.feedbackKind = screen.judgeHit('2');
                if (screen.feedbackKind != 4) {
                    screen.feedbackTimer = 0;
                    screen.feedbackShown = true;
                    screen.feedbackX = 150 + (Screen.width - 240) / 2;
                }
            }
            if ((keyEvent == -2 || keyEvent == 53 || keyEvent == 103) && screen.track.size < screen.track.samples.length) {
                screen.feedbackKind = screen.judgeHit('8');
                if (screen.feedbackKind != 4) {
                    screen.feedbackTimer = 0;
                    screen.feedbackShown = true;
                    screen.feedbackX = 210 + (Screen.width - 240) / 2;
                }
            }
            if (keyEvent == -64 && screen.finished) {
                screen.loader.stop();
                Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingUser);
                screen.locked = true;
            }
            return true;
        }
    }

    public static void onHide() {}

    public final void paint(Painter painter) {
        Painter graphics = painter;
        GameScreen2 screen = this;
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.width, Screen.height);
        graphics.setColor(16209706);
        graphics.fillRect(0, Screen.height - 25 - 120, Screen.width, 18);
        graphics.setColor(16442111);
        graphics.fillRect(0, Screen.height - 25 - 120 + 18, Screen.width, 14);
        graphics.setColor(16741118);
        graphics.fillRect(0, Screen.height - 25 - 120 + 18 + 14, Screen.width, 111);
        for (int i = 0; i < 5; i++)
            graphics.drawImage(screen.roomTile, Screen.width / 6 * (i + 1) - 5, Screen.height - 25 - 120 + 2, 0);
        graphics.setColor(15611629);
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                graphics.fillRoundRect(Screen.width / 6 * (i + 1) - 10, Screen.height - 25 - 50, 40, 20, 50, 50);
            } else {
                graphics.fillRoundRect(Screen.width / 6 * (i + 1) - 10, Screen.height - 25 - 80, 40, 20, 50, 50);
            }
        }
        Assets.yellowFontMini.drawString(painter, screen.title, Screen.width / 2, 8, 3);
        int i;
        if (screen.finished) {
            for (i = 0; i < Screen.width; i++) {
                painter.drawImage(Images.gameLayerBg, i, 57, 0);
            }
            Assets.yellowFontMini.drawString(painter, "\u0110i\u1ec3m", Screen.width - 10, 75, 24);
            Assets.yellowFontMini.drawString(painter, "F", Screen.width - 50, 75, 24);
            Assets.yellowFontMini.drawString(painter, "C", Screen.width - 80, 75, 24);
            Assets.yellowFontMini.drawString(painter, "G", Screen.width - 110, 75, 24);
            Assets.yellowFontMini.drawString(painter, "P", Screen.width - 140, 75, 24);
            Assets.yellowFontMini.drawString(painter, "Player", 80, 75, 24);
            if (screen.won) {
                painter.drawImage(screen.winImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(painter, "", "\u0110\u00f3ng", "");
            } else {
                painter.drawImage(screen.loseImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(painter, "", "\u0110\u00f3ng", "");
            }
            screen.resultTable.paint(painter);
            Assets.whiteFont.drawString(painter, "+ " + screen.bonusGold,
                    Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + screen.rewardGold + "G + " + screen.expReward + " EXP") - 25,
                    195, 24);
            painter.drawImage(Images.diamond,
                    Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + screen.rewardGold + "G + " + screen.expReward + " EXP") - 13,
                    197, 24);
            Assets.whiteFont.drawString(painter, "+ " + screen.rewardGold, Screen.width - 20
                    - Assets.whiteFont.stringWidth("G + " + screen.expReward + " EXP") - 10, 195, 24);
            Assets.yellowFontMini.drawString(painter, "G", Screen.width - 20
                    - Assets.whiteFont.stringWidth("+ " + screen.expReward + " EXP") - 10, 195, 24);
            Assets.whiteFont.drawString(painter, "+ " + screen.expReward, Screen.width - 20
                    - Assets.whiteFont.stringWidth(" EXP"), 195, 24);
            Assets.yellowFontMini.drawString(painter, " EXP", Screen.width - 20, 195, 24);
        } else {
            for (int j = 0; j < screen.players.length; j++) {
                if (screen.players[j] != null) {
                    graphics.clip(screen.laneX[j], screen.laneY[j], 80, 28);
                    if (screen.players[j].avatar != null) graphics.drawImage(screen.players[j].avatar, screen.laneX[j] + 20, screen.laneY[j] + screen.players[j].avatar.getHeight() / 2, 3);
                    Assets.boldFont.drawString(painter, screen.players[j].statusText, screen.laneX[j] + 80, screen.laneY[j], 24);
                    Assets.boldFont.drawString(painter, new StringBuffer().append(screen.players[j].rank).toString(), screen.laneX[j] + 80, screen.laneY[j] + 15, 24);
                    graphics.setClip(0, 0, Screen.width, Screen.height);
                    if (screen.players[j].streak > 45) {
                        graphics.drawImage(screen.scoreLettersLit[0], screen.laneX[j] + 30, screen.laneY[j], 3);
                    }
                }
            }
            graphics.setColor(12773100);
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
            graphics.drawImage(screen.textBar, Screen.width / 2, 24, 3);
            if (Screen.height >= 320) {
                graphics.drawLine((Screen.width - 240) / 2 + 1, Screen.height - 70, (Screen.width - 240) / 2 + 240 - 2, Screen.height - 70);
            }
            for (i = 0; i < screen.scoreLettersDim.length; i++) {
                if (screen.streak > (i + 1) * 5) {
                    graphics.drawImage(screen.scoreLettersLit[i], Screen.width / 2 - 61 + i * 16, 25, 3);
                } else {
                    graphics.drawImage(screen.scoreLettersDim[i], Screen.width / 2 - 61 + i * 16, 25, 3);
                }
            }
            graphics.drawImage(screen.xam5, 31 + (Screen.width - 240) / 2, 60, 3);
            graphics.drawImage(screen.xam6, 87 + (Screen.width - 240) / 2, 60, 3);
            graphics.drawImage(screen.xam3, 148 + (Screen.width - 240) / 2, 62, 3);
            graphics.drawImage(screen.xam, 210 + (Screen.width - 240) / 2, 60, 3);
            for (int j = 0; j < screen.noteList.length; j++) {
                if (screen.noteList[j] != null && screen.noteList[j].speed < (float) screen.elapsed) {
                    screen.noteList[j].draw(graphics);
                }
            }
            if (screen.feedbackShown) {
                if (screen.feedbackTimer < 500) {
                    if (screen.feedbackTimer <= 100) {
                        graphics.drawImage(screen.xoerec, screen.feedbackX, 50, 3);
                    } else if (screen.feedbackTimer <= 200) {
                        graphics.drawImage(screen.xoerec, screen.feedbackX, 50, 3);
                    }
                    switch (screen.feedbackKind) {
                        case 0:
                            graphics.drawImage(screen.failImage, Screen.width / 2, 100, 3);
                            break;
                        case 1:
                            graphics.drawImage(screen.combo1Image, Screen.width / 2, 100, 3);
                            break;
                        case 2:
                            graphics.drawImage(screen.combo2Image, Screen.width / 2, 100, 3);
                            break;
                        case 3:
                            graphics.drawImage(screen.combo3Image, Screen.width / 2, 100, 3);
                            break;
                    }
                    if (screen.feedbackKind != 4 && screen.feedbackKind != 0) {
                        screen.numberFont.drawString(painter, new StringBuffer().append(screen.streak).toString(), Screen.width / 2, 120, 3);
                    }
                    screen.feedbackTimer = screen.feedbackTimer + screen.lastDelta;
                    if (screen.streak == 46)
                        graphics.drawImage(screen.combo4Image, Screen.width / 2, 80, 3);
                } else {
                    screen.feedbackShown = false;
                    screen.feedbackTimer = 0;
                    screen.feedbackKind = 0;
                }
            }
        }
        if (screen.locked) {
            IntroAnimation.draw(painter, Screen.width / 2, Screen.height - 40, false);
        }
    }

    public final void updateTick(int i) {
        GameScreen2 screen = this;
        if (screen.finished) {
            screen.resultTable.tick(i);
        }
        if (screen.finishing) {
            if (screen.finishTimer < 3000) {
                screen.finishTimer = screen.finishTimer + i;
            } else {
                screen.finished = true;
                screen.finishing = false;
                screen.finishTimer = 0;
            }
        }
        if (screen.elapsed < screen.timeLimit) {
            screen.elapsed = screen.elapsed + i;
            if (screen.track.size < screen.track.samples.length) {
                if (screen.elapsed < screen.maxTime) {
                    if (screen.started) {
                        if (screen.currentIndex > 0 && screen.currentIndex < screen.noteList.length && screen.noteList[screen.currentIndex].direction != '0' && !screen.noteList[screen.currentIndex].active && (float) screen.elapsed > screen.noteList[screen.currentIndex].speed) {
                            screen.feedbackKind = screen.judgeHit('w');
                            screen.feedbackTimer = 0;
                            screen.feedbackShown = true;
                            screen.feedbackX = -1000;
                            screen.noteList[screen.currentIndex].active = true;
                        }
                    }
                }
            }
            if (!screen.started) {
                if (screen.elapsed > 1000) {
                    if (screen.recordStream != null)
                        screen.loader.play(screen.recordStream);
                    screen.elapsed = 1000;
                    screen.started = true;
                    screen.track.size = 0;
                }
            } else {
                screen.currentIndex = (int) (((float) (screen.elapsed - 1000) + 200.0F / screen.pixelsPerMs) * screen.tempo / 60000.0F) - 5;
            }
            screen.lastDelta = i;
            for (int j = 0; j < screen.noteList.length; j++) {
                if (screen.noteList[j] != null && (float) screen.elapsed > screen.noteList[j].speed) {
                    int off = (int) ((float) screen.elapsed * screen.pixelsPerMs - screen.noteList[j].speed * screen.pixelsPerMs);
                    screen.noteList[j].setOffset(off);
                }
            }
        }
    }

    public final void onEvent(Payload eventData) {}

    public final void setSongInfo(Formation formation) {
        GameScreen2 screen = this;
        try {
            screen.tempo = ((float) formation.stats.ratio * 2.0F);
            screen.pixelsPerMs = screen.tempo * 40.0F / 60.0F / 1000.0F;
            screen.maxTime = formation.stats.wins * 1000;
            screen.title = formation.stats.nickname;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadNotes(DataInputStream inputStream, boolean saveReference) {
        GameScreen2 screen = this;
        try {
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
            if (screen.tempo == 0.0F) {
                screen.tempo = ((float) stats.ratio * 2.0F);
                screen.pixelsPerMs = screen.tempo * 40.0F / 60.0F / 1000.0F;
                screen.maxTime = stats.wins * 1000;
                screen.title = stats.nickname;
            }
            screen.notes = inputStream.readUTF();
            if (saveReference) {
                screen.recordStream = inputStream;
            }
            char[] chars = screen.notes.toCharArray();
            screen.noteList = new DirectionArrow[chars.length];
            int noteCount = 0;
            for (int k = 0; k < screen.noteList.length; k++) {
                char ch = chars[k];
                Image imageEntry = null;
                if (ch == '2') {
                    imageEntry = screen.xanh3;
                } else if (ch == '8') {
                    imageEntry = screen.xanh;
                } else if (ch == '4') {
                    imageEntry = screen.xanh5;
                } else if (ch == '6') {
                    imageEntry = screen.xanh6;
                }
                if (ch != '0') {
                    if (screen.firstNoteIndex == 0)
                        screen.firstNoteIndex = k;
                    DirectionArrow arrow = new DirectionArrow(ch, (Image) imageEntry, 1000.0F + (float) k * (60000.0F / screen.tempo) - 200.0F / screen.pixelsPerMs);
                    screen.noteList[k] = arrow;
                    noteCount++;
                } else {
                    DirectionArrow arrow = new DirectionArrow(ch, (Image) imageEntry, 1000.0F + (float) k * (60000.0F / screen.tempo) - 200.0F / screen.pixelsPerMs);
                    screen.noteList[k] = arrow;
                }
            }
            screen.track = new FloatList(noteCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setPlayerScore(int score, int playerId, int streak) {
        GameScreen2 screen = this;
        for (int i = 0; i < screen.players.length; i++) {
            if (screen.players[i] != null && screen.players[i].info.getNumber() == playerId) {
                screen.players[i].rank = score;
                screen.players[i].streak = streak;
                return;
            }
        }
    }

    public final void showResults(Formation formation, int winnerId, int rewardAmount, int localReward) {
        GameScreen2 screen = this;
        screen.resultTable = new ListView(90, Screen.height, screen);
        screen.rewardGold = rewardAmount;
        if (winnerId == AppState.currentProfile.getNumber()) {
            screen.won = true;
            screen.bonusGold = localReward;
        } else {
            screen.won = false;
            screen.rewardGold = 0;
            screen.bonusGold = 0;
        }
        fu[] units = formation.members;
        for (int k = 0; k < units.length; k++) {
            if (units[k] != null) {
                String playerName = "";
                Image playerAvatar = null;
                for (int m = 0; m < screen.players.length; m++) {
                    if (screen.players[m] != null && screen.players[m].info.getNumber() == units[k].kind) {
                        playerName = screen.players[m].statusText;
                        playerAvatar = screen.players[m].avatar;
                        break;
                    }
                }
                ResultEntry entry = new ResultEntry(playerName, (Image) playerAvatar, units[k].x, units[k].y, units[k].hp, units[k].maxHp, units[k].attack);
                screen.resultTable.addItem(entry);
            }
        }
        screen.resultTable.layout();
        screen.resultTable.selectFirst();
        int k;
        for (k = 0; k < units.length; k++) {
            if (units[k] != null && units[k].kind == AppState.currentProfile.getNumber()) {
                screen.expReward = units[k].defense;
            }
        }
        screen.finishing = true;
        Navigator.refresh();
    }

    public GameScreen2() {
        this.loader = new AudioPlayer();
        this.elapsed = 0;
        this.timeLimit = 70000;
        track = null;
        int screenWidth = Screen.width;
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

    public static void clears() {
        cachedClass = null;
    }
}
