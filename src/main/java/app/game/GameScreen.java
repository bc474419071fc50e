/*
 * Runs a round of tile matching on a row of up to seven tiles, with a small chat area above the
 * board. loadImages fills the image tables that paintBoard and paintMessages draw from, so it must
 * run before either of them. handleKey handles each key by priority: an overlay first, then an
 * open dialog, then the chat input while typing, then the delete toggle, the round submit and tile
 * matching, and last the letter codes that open chat. Matching walks pattern with cursor and turns
 * each pending value 1 to 8 into a matched value 9 to 12. On submit, computeRating grades
 * rawPosition and Navigator.submitResult sends patternCopy and ratio. shuffleTiles switches three
 * random tiles to their odd variant, and showMessage and addMessage keep at most four chat lines
 * stacked above the board.
 */
package app.game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public class GameScreen extends BaseScreen {
    public int timeLimit;
    public String title;
    public char[] textBuffer;
    public int comboCount;
    public boolean paused;
    public int score;
    public int linesCleared;
    public int level;
    /**
     * Chooses glowSmall when true and glowLarge when false for the marker that paintBoard draws on
     * the small bar.
     */
    public boolean glowing;
    public int combo;
    public boolean idle;
    /**
     * Horizontal nudge added to the burn effect's x in paintBoard; it only has an effect while
     * idle is false.
     */
    public int shiftX;
    public int moves;
    public int selectedIndex;
    /**
     * Chat lines as LabelledText, oldest first, capped at four by addMessage, which recomputes
     * every entry's y each time a line is added.
     */
    private Vector messages;
    private int scrollOffset;
    /**
     * Set once at construction to Screen.height - 41, so Screen.height must already be set. The
     * input bar drawn 20 pixels lower sits at Screen.height - 21 and does not follow later height
     * changes.
     */
    private int boardTop;
    /**
     * While dialogOpen is set, handleKey swallows every key. With a ScoreScreen owner, one -64
     * press leaves. Otherwise the first press only sets dialogDismissed and a second press leaves.
     */
    public boolean dialogOpen;
    public boolean dialogDismissed;
    /**
     * True while keys feed inputField; paintMessages then draws the input bar, and handleKey
     * routes keys only to the field.
     */
    public boolean typing;
    public TextInput inputField;
    /**
     * Flipped together with deleteActive on each -64 press; it picks the label and icon that
     * paintBoard draws and the 1 or 0 sent with sendDeleteMode.
     */
    private boolean deleteMode;
    public boolean deleteActive;
    /**
     * Enables matching and submit in handleKey; the submit key clears it before the matching block
     * runs, so that block ignores the same key.
     */
    public boolean waitingInput;
    /**
     * Index of the next tile to match in pattern; once it reaches tileCount every tile in play has
     * been hit, which selects the graded submit path.
     */
    public int cursor;
    /**
     * Indexed in step with tileDropped and streaks; null entries are skipped, and only entries
     * with loading set are marked or scored.
     */
    public PlayerSlot[] tiles;
    public boolean[] tileDropped;
    /**
     * Number of leading pattern entries in play. paintBoard centres the row on it, matching stops
     * at it, and shuffleTiles draws positions from 0 to tileCount - 1, which needs at least 3
     * there, or Random.nextInt gets a non-positive bound.
     */
    public int tileCount;
    /**
     * Seven tile values. 1 to 8 are pending tiles in four key pairs (1-2, 3-4, 5-6, 7-8): odd ones
     * draw from the red set and even ones from the green. 9 to 12 are matched tiles drawn from the
     * blue set. Any other value draws nothing and is never matched.
     */
    public int[] pattern;
    public int tempValue;
    /**
     * Rebuilt on a completed submit by mapping each matched value back to the even pending value
     * of its pair (10 to 2, 11 to 4, 12 to 6, 9 to 8); all other values are copied as they are.
     */
    public int[] patternCopy;
    /**
     * Starts at -1 and is passed as the first argument of every submitResult call.
     */
    public int levelIndex;
    /**
     * Sent to submitResult as 1 when true and as 0 otherwise.
     */
    public boolean fastMode;
    /**
     * Normalised distance of rawPosition from 46, set by computeRating, or a fixed 0.9 when the
     * player submits before matching every tile.
     */
    public float ratio;
    /**
     * Grade from 0 to 3, derived from ratio; a higher grade means rawPosition was closer to 46.
     */
    public int rating;
    /**
     * Per-tile count of consecutive rating-3 submits; a lower rating or an early submit resets it
     * to 0 for loading tiles.
     */
    public int[] streaks;
    /**
     * Set after either kind of submit; paintBoard then skips the whole tile row.
     */
    public boolean skipRender;
    /**
     * Set when a key does not fit the tile at cursor during matching.
     */
    public boolean wrongPress;
    /**
     * Marker position that computeRating measures against the centre value 46; a value of exactly
     * 46 gives ratio 0.
     */
    public int rawPosition;
    public int maxHealth;
    private Image blockGreen;
    private Image blockBlue;
    private Image blockRed;
    private Image burnEffect;
    private Image glowSmall;
    private Image glowLarge;
    public Image deleteNormalIcon;
    public Image deleteSmallIcon;
    /**
     * Twelve tile images at index 4 * colour + variant: green 0-3, red 4-7, blue 8-11. Variant 0
     * is the loaded image and variants 1 to 3 are its transforms with codes 5, 3 and 6.
     */
    private Image[] blockImages;
    /**
     * Seven entries, of which paintBoard draws only index 5; indexes 1 and 2 load the same file.
     */
    public Image[] comboImages;
    public int[][] gridFlags;
    public Image winImage;
    public Image loseImage;
    private Image background;
    public Image scaledBackground;
    private Random random;
    /**
     * Scratch values for shuffleTiles, reset at the start of every step.
     */
    private int randomIndex;
    private int checkIndex;
    /**
     * The three distinct pattern positions that shuffleTiles picks; unfilled entries hold
     * tileCount, so sorting keeps them after every real index.
     */
    private int[] shuffleSlots;
    private int tempSlot;
    /**
     * Working copy that shuffleTiles edits before copying all seven values back into pattern.
     */
    public int[] patternBackup;
    public boolean flagReady;
    public int startDelay;
    public int endTime;
    /**
     * Tested only for being a ScoreScreen, which lets a single -64 press leave an open dialog.
     */
    public BaseScreen owner;
    private int swapTemp;

    public GameScreen() {
        this.timeLimit = 1000;
        this.comboCount = 0;
        this.paused = false;
        this.score = 0;
        this.linesCleared = 0;
        this.level = 0;
        this.glowing = false;
        this.combo = 0;
        this.idle = true;
        this.shiftX = 0;
        this.moves = 0;
        this.selectedIndex = 0;
        this.messages = new Vector();
        this.scrollOffset = 0;
        this.boardTop = (Screen.height - 40) - 1;
        this.dialogOpen = false;
        this.dialogDismissed = false;
        this.deleteMode = false;
        this.deleteActive = false;
        this.waitingInput = false;
        this.cursor = 0;
        this.tileCount = 1;
        this.pattern = new int[7];
        this.tempValue = 0;
        this.patternCopy = new int[7];
        this.levelIndex = -1;
        this.fastMode = false;
        this.ratio = 0.0f;
        this.rating = 0;
        this.skipRender = false;
        this.wrongPress = false;
        this.rawPosition = 0;
        this.maxHealth = 100;
        this.random = new Random();
        this.randomIndex = 0;
        this.checkIndex = 0;
        this.shuffleSlots = new int[3];
        new Vector();
        this.tempSlot = 0;
        this.patternBackup = new int[7];
        this.flagReady = false;
        this.startDelay = 0;
        // Relies on maxHealth being assigned above: with 100 it gives 100 * 31 + 100 * 10 + 500 =
        // 4600.
        this.endTime = (this.maxHealth * 31) + (this.maxHealth * 10) + 500;
        this.swapTemp = 0;
    }

    /**
     * Must run before either paint method, because both use these images without null checks. Any
     * failed load is printed and stops the rest, so every image after it stays null.
     */
    public final void loadImages() {
        try {
            this.comboImages = new Image[7];
            this.blockImages = new Image[12];
            new Random();
            this.background = Image.createImage("/4k/nen.png");
            // Stretches the background to the screen width while keeping its own height.
            this.scaledBackground = scaleImage(this.background, Screen.width, this.background.getHeight());
            // Three base tile images come from Images.loadImage with Tables fields; each one is
            // expanded into four blockImages entries below.
            this.blockBlue = Images.loadImage(Tables.size, 0, 0);
            this.blockGreen = Images.loadImage(Tables.offset, 0, 0);
            this.blockRed = Images.loadImage(Tables.limit, 0, 0);
            this.loseImage = Image.createImage("/room/lose.png");
            this.winImage = Image.createImage("/room/win.png");
            this.burnEffect = Image.createImage("/4k/con_chay.png");
            this.glowSmall = Image.createImage("/4k/sang_nho.png");
            this.glowLarge = Image.createImage("/4k/sang_to.png");
            this.blockImages[0] = this.blockGreen;
            this.blockImages[1] = Images.transformImage(this.blockGreen, 5);
            this.blockImages[2] = Images.transformImage(this.blockGreen, 3);
            this.blockImages[3] = Images.transformImage(this.blockGreen, 6);
            this.blockImages[4] = this.blockRed;
            this.blockImages[5] = Images.transformImage(this.blockRed, 5);
            this.blockImages[6] = Images.transformImage(this.blockRed, 3);
            this.blockImages[7] = Images.transformImage(this.blockRed, 6);
            this.blockImages[8] = this.blockBlue;
            this.blockImages[9] = Images.transformImage(this.blockBlue, 5);
            this.blockImages[10] = Images.transformImage(this.blockBlue, 3);
            this.blockImages[11] = Images.transformImage(this.blockBlue, 6);
            this.comboImages[0] = Image.createImage("/room/fail.png");
            this.comboImages[1] = Image.createImage("/room/combo1.png");
            this.comboImages[2] = Image.createImage("/room/combo1.png");
            this.comboImages[3] = Image.createImage("/room/combo2.png");
            this.comboImages[4] = Image.createImage("/room/combo3.png");
            this.comboImages[5] = Image.createImage("/room/combo4.png");
            this.comboImages[6] = Image.createImage("/4k/combo.png");
            this.deleteNormalIcon = Image.createImage("/4k/del_nomal.png");
            this.deleteSmallIcon = Image.createImage("/4k/del_small.png");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
        }
    }

    /**
     * Ignores every payload.
     */
    public void onEvent(Payload payload) {
    }

    public final void paintMessages(Painter painter) {
        // An open dialog hides both the input bar and the chat lines.
        if (this.dialogOpen) {
            return;
        }
        if (this.typing) {
            painter.setColor(0);
            painter.fillRoundRect(0, this.boardTop + 20, Screen.width, 20, 5, 5);
            painter.setColor(1481165);
            painter.drawRoundRect(0, this.boardTop + 20, Screen.width - 1, 20, 5, 5);
            // The account name labels the left end of the input bar, 19 pixels above the bottom;
            // showCaret is set only after this frame's paintInput call.
            Assets.yellowFontMini.drawText(painter, AppState.account, 3, Screen.height - 19);
            this.inputField.paintInput(painter);
            this.inputField.showCaret = true;
        }
        // Lines draw in list order at the y values that addMessage assigned, so the newest line
        // appears lowest.
        if (this.messages.size() > 0) {
            for (int index = 0; index < this.messages.size(); index++) {
                ((LabelledText) this.messages.elementAt(index)).draw(painter);
            }
        }
    }

    public final void paintBoard(Painter painter) {
        // The panel is 220 pixels wide and centred; its top works out to Screen.height - 48, from
        // height - 20 - 23 - 25 + 20.
        painter.setColor(6642276);
        painter.fillRoundRect((Screen.width / 2) - 110, ((Screen.height - 20) - 23) - 25 + 20, 220, 26, 20, 18);
        painter.setColor(4201215);
        painter.drawRoundRect((Screen.width / 2) - 110, ((Screen.height - 20) - 23) - 25 + 20, 220, 25, 20, 18);
        // The combo image shows only on a full seven-tile row while input is still awaited, placed
        // just right of where the delete icon is drawn.
        if (this.tileCount == 7 && this.waitingInput) {
            painter.drawImage(this.comboImages[5], ((Screen.width / 2) - 110) + this.deleteNormalIcon.getWidth() + 3, (((Screen.height - 20) - 23) - 25) - this.comboImages[5].getHeight() - 1 + 20, 0);
        }
        painter.setColor(917588);
        // The narrower bar is 100 pixels wide, starts at Screen.width / 2 + 8 and has its top at
        // Screen.height - 61.
        painter.fillRoundRect(((Screen.width / 2) + 110) - 100 - 2, (((Screen.height - 20) - 23) - 25) - 10 - 3 + 20, 100, 11, 10, 9);
        painter.setColor(4201215);
        painter.drawRoundRect(((Screen.width / 2) + 110) - 100 - 2, (((Screen.height - 20) - 23) - 25) - 10 - 3 + 20, 100, 10, 10, 9);
        // The glow marker's x is Screen.width / 2 + 78, and its y is raised by half of the chosen
        // image's height.
        if (this.glowing) {
            painter.drawImage(this.glowSmall, ((Screen.width / 2) + 110) - 30 - 2, (((Screen.height - 20) - 23) - 25) - 2 + (-(this.glowSmall.getHeight() / 2)) + 20, 3);
        } else {
            painter.drawImage(this.glowLarge, ((Screen.width / 2) + 110) - 30 - 2, (((Screen.height - 20) - 23) - 25) - 2 + (-(this.glowLarge.getHeight() / 2)) + 20, 3);
        }
        // Hidden while idle; the x is Screen.width / 2 + 23 minus the image width plus shiftX.
        if (!this.idle) {
            painter.drawImage(this.burnEffect, (((Screen.width / 2) + 110) - 90) - this.burnEffect.getWidth() + this.shiftX + 5 - 2, (((Screen.height - 20) - 23) - 25) - 2 + (-this.burnEffect.getHeight()) + 20, 0);
        }
        if (!this.skipRender) {
            // The row starts at Screen.width / 2 minus half of (tile width + 1) * tileCount, which
            // centres the tiles in play with 1-pixel gaps. Example: width 240, tiles 20 wide,
            // tileCount 5 gives start 120 - 105 / 2 = 68, and index 2 lands at 68 + 42 = 110. Each
            // tile's y is Screen.height - 25 - its height.
            for (int index = 0; index < this.pattern.length; index++) {
                // Odd values 1 to 7 pick red images 4 to 7, even values 2 to 8 pick green images 0
                // to 3, and 9 to 12 pick blue images 8 to 11.
                switch (this.pattern[index]) {
                    case 1:
                        painter.drawImage(this.blockImages[4], ((Screen.width / 2) - (((this.blockRed.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockRed.getHeight()) - 2) + 20, 0);
                        break;
                    case 2:
                        painter.drawImage(this.blockImages[0], ((Screen.width / 2) - (((this.blockGreen.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockGreen.getHeight()) - 2) + 20, 0);
                        break;
                    case 3:
                        painter.drawImage(this.blockImages[5], ((Screen.width / 2) - (((this.blockRed.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockRed.getHeight()) - 2) + 20, 0);
                        break;
                    case 4:
                        painter.drawImage(this.blockImages[1], ((Screen.width / 2) - (((this.blockGreen.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockGreen.getHeight()) - 2) + 20, 0);
                        break;
                    case 5:
                        painter.drawImage(this.blockImages[6], ((Screen.width / 2) - (((this.blockRed.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockRed.getHeight()) - 2) + 20, 0);
                        break;
                    case 6:
                        painter.drawImage(this.blockImages[2], ((Screen.width / 2) - (((this.blockGreen.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockGreen.getHeight()) - 2) + 20, 0);
                        break;
                    case 7:
                        painter.drawImage(this.blockImages[7], ((Screen.width / 2) - (((this.blockRed.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockRed.getHeight()) - 2) + 20, 0);
                        break;
                    case 8:
                        painter.drawImage(this.blockImages[3], ((Screen.width / 2) - (((this.blockRed.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockGreen.getHeight()) - 2) + 20, 0);
                        break;
                    case 9:
                        painter.drawImage(this.blockImages[8], ((Screen.width / 2) - (((this.blockBlue.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockBlue.getHeight()) - 2) + 20, 0);
                        break;
                    case 10:
                        painter.drawImage(this.blockImages[9], ((Screen.width / 2) - (((this.blockBlue.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockBlue.getHeight()) - 2) + 20, 0);
                        break;
                    case 11:
                        painter.drawImage(this.blockImages[10], ((Screen.width / 2) - (((this.blockBlue.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockBlue.getHeight()) - 2) + 20, 0);
                        break;
                    case 12:
                        painter.drawImage(this.blockImages[11], ((Screen.width / 2) - (((this.blockBlue.getWidth() + 1) * this.tileCount) / 2)) + ((this.blockGreen.getWidth() + 1) * index), ((((Screen.height - 20) - 23) - this.blockBlue.getHeight()) - 2) + 20, 0);
                        break;
                }
            }
        }
        // The label on the right follows the delete toggle; while the toggle is on, the delete
        // icon also sits at the panel's left edge.
        if (!this.deleteMode) {
            Assets.whiteFont.drawText(painter, "Del", (Screen.width - Assets.whiteFont.measureText("Del")) - 3, Screen.height - Assets.whiteFont.getHeight());
        } else {
            Assets.whiteFont.drawText(painter, "Tắt Del", Screen.width - Assets.whiteFont.measureText("Tắt Del"), Screen.height - Assets.whiteFont.getHeight());
            painter.drawImage(this.deleteNormalIcon, (Screen.width / 2) - 110, (((Screen.height - 20) - 23) - 25) - this.deleteNormalIcon.getHeight() - 1 + 20, 0);
        }
        Assets.whiteFont.drawText(painter, "Tán gẫu", 5, Screen.height - Assets.whiteFont.getHeight());
    }

    /**
     * Splits at every delimiter and trims each piece. Empty pieces between delimiters are kept.
     * Example: "a, b,,c," on ',' yields a, b, an empty string and c. Empty text yields an empty
     * Vector.
     */
    public static Vector splitString(String text, char delimiter) {
        Vector result = new Vector();
        int start = 0;
        int index = text.indexOf(delimiter);
        while (index >= 0) {
            result.addElement(text.substring(start, index).trim());
            start = index + 1;
            index = text.indexOf(delimiter, start);
        }
        // Adds the tail only when text after the last delimiter remains, so a trailing delimiter
        // adds no empty final element.
        if (start < text.length()) {
            result.addElement(text.substring(start).trim());
        }
        return result;
    }

	/**
	 * Returns true on every path, so callers see every key as consumed; each state below returns
	 * early, so earlier states take priority.
	 */
	public final boolean handleKey(int keyCode) {
        // An inherited overlay takes every key while it is set.
        if (this.overlay != null) {
            this.overlay.handleKey(keyCode);
            return true;
        }

        // With a dialog open, -64 calls enterLobbyAs and sets locked, either once the dialog has
        // been dismissed or at once when owner is a ScoreScreen; every other key is swallowed.
        if ((this.dialogOpen && this.dialogDismissed) || (this.dialogOpen && (this.owner instanceof ScoreScreen))) {
            if (keyCode == -64) {
                Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingUser);
                this.locked = true;
            }
            return true;
        }

        // The first -64 press on an open dialog only dismisses it.
        if (this.dialogOpen && !this.dialogDismissed) {
            if (keyCode == -64) {
                this.dialogDismissed = true;
            }
            return true;
        }

        // -64 is passed on to the field as -128, -32 cancels and clears, and -16 sends the text
        // through sendChat and then clears. Other keys are added only while the text is under 25
        // characters, which caps it at 25.
        if (this.typing) {
            if (keyCode == -64) {
                this.inputField.keyPressed(-128);
            } else if (keyCode == -32) {
                this.typing = false;
                this.inputField.setText("");
            } else if (keyCode == -16) {
                Navigator.sendChat(AppState.pendingUser, this.inputField.getText());
                this.inputField.setText("");
                this.typing = false;
            }
            else if(this.inputField.getText().length()<25){
                this.inputField.keyPressed(keyCode);
            }
            return true;
        }

        // deleteMode and deleteActive flip in the same step, so they stay equal unless something
        // else sets one of them.
        if (keyCode == -64) {
            this.deleteMode = !this.deleteMode;
            this.deleteActive = !this.deleteActive;
            if (this.deleteMode) {
                Navigator.sendDeleteMode(1, getIdentifier());
            } else {
                Navigator.sendDeleteMode(0, getIdentifier());
            }
        } else {
            // The submit key (-16 or 32) ends input for the round.
            if (this.waitingInput && (keyCode == -16 || keyCode == 32)) {
                this.waitingInput = false;

                // Every tile in play has been matched, so grade the timing and then report the
                // mapped pattern.
                if (this.cursor >= this.tileCount) {
                    computeRating();

                    // Marks each loading tile as dropped after computeRating has updated its
                    // streak.
                    for (int i = 0; i < this.tiles.length; i++) {
                        if (this.tiles[i] != null && this.tiles[i].loading) {
                            this.tileDropped[i] = true;
                        }
                    }

                    for (int i = 0; i < this.pattern.length; i++) {
                        this.tempValue = this.pattern[i];
                        if (this.tempValue == 9) {
                            this.tempValue = 8;
                        } else if (this.tempValue == 10) {
                            this.tempValue = 2;
                        } else if (this.tempValue == 11) {
                            this.tempValue = 4;
                        } else if (this.tempValue == 12) {
                            this.tempValue = 6;
                        }
                        this.patternCopy[i] = this.tempValue;
                    }

                    for (int i = 0; i < this.patternCopy.length; i++) {
                    }

                    if (this.fastMode) {
                        Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, getIdentifier(), 1);
                    } else {
                        Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, getIdentifier(), 0);
                    }
                } else {
                    // An early submit skips computeRating. The value 0.9 falls in the lowest band
                    // (>= 0.29), rating is forced to 0 and streaks reset, and patternCopy is sent
                    // without being rebuilt on this path.
                    this.ratio = 0.9f;

                    for (int i = 0; i < this.patternCopy.length; i++) {
                    }

                    if (this.fastMode) {
                        Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, getIdentifier(), 1);
                    } else {
                        Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, getIdentifier(), 0);
                    }

                    this.rating = 0;
                    for (int i = 0; i < this.tiles.length; i++) {
                        if (this.tiles[i] != null && this.tiles[i].loading) {
                            this.tileDropped[i] = true;
                            this.streaks[i] = 0;
                        }
                    }
                }

                // Both submit paths hide the tile row afterwards.
                this.skipRender = true;
            }

            // The key must fit the pair of the tile at cursor: -4 or 52 for 1 and 2, -1 or 50 for
            // 3 and 4, -8 or 54 for 5 and 6, -2 or 56 for 7 and 8. A hit stores 10, 11, 12 or 9
            // and advances cursor; a miss sets wrongPress and leaves cursor where it is.
            if (this.waitingInput && this.cursor != this.tileCount) {
                // Values outside 1 to 8 match no case, so the key neither advances cursor nor
                // counts as wrong.
                switch (this.pattern[this.cursor]) {
                    case 1:
                        if (keyCode == -4 || keyCode == 52) {
                            this.pattern[this.cursor] = 10;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 2:
                        if (keyCode == -4 || keyCode == 52) {
                            this.pattern[this.cursor] = 10;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 3:
                        if (keyCode == -1 || keyCode == 50) {
                            this.pattern[this.cursor] = 11;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 4:
                        if (keyCode == -1 || keyCode == 50) {
                            this.pattern[this.cursor] = 11;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 5:
                        if (keyCode == -8 || keyCode == 54) {
                            this.pattern[this.cursor] = 12;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 6:
                        if (keyCode == -8 || keyCode == 54) {
                            this.pattern[this.cursor] = 12;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 7:
                        if (keyCode == -2 || keyCode == 56) {
                            this.pattern[this.cursor] = 9;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                    case 8:
                        if (keyCode == -2 || keyCode == 56) {
                            this.pattern[this.cursor] = 9;
                            this.cursor++;
                        } else {
                            this.wrongPress = true;
                        }
                        break;
                }
            }
        }

        // Every key not returned above reaches this point. Only -32 or a code strictly between 97
        // and 122 starts typing and is fed to the field; for example 100 does, while 52 or -64
        // does not.
        if (keyCode != -32 && (keyCode >= 122 || keyCode <= 97)) {
            return true;
        }

        this.typing = true;
        this.inputField.keyPressed(keyCode);
        return true;
    }

    // rates the timing by the distance of the marker from the centre at 46
    public final void computeRating() {
        // Example: rawPosition 44 gives 2 / 46 ≈ 0.043 and rating 3, 40 gives ≈ 0.13 and rating 2,
        // 36 gives ≈ 0.22 and rating 1, and 30 gives ≈ 0.35 and rating 0. The bands cover every
        // non-negative ratio, so exactly one branch runs.
        this.ratio = Math.abs(this.rawPosition - 46.0f) / 46.0f;
        this.rating = 0;

        // Only the best band extends streaks; every other band resets them to 0 for loading tiles.
        if (this.ratio < 0.07f) {
            this.rating = 3;
            for (int i = 0; i < this.tiles.length; i++) {
                if (this.tiles[i] != null && this.tiles[i].loading) {
                    this.streaks[i]++;
                }
            }
        } else if (this.ratio >= 0.07f && this.ratio < 0.16f) {
            this.rating = 2;
            for (int i = 0; i < this.tiles.length; i++) {
                if (this.tiles[i] != null && this.tiles[i].loading) {
                    this.streaks[i] = 0;
                }
            }
        } else if (this.ratio >= 0.16f && this.ratio < 0.29f) {
            this.rating = 1;
            for (int i = 0; i < this.tiles.length; i++) {
                if (this.tiles[i] != null && this.tiles[i].loading) {
                    this.streaks[i] = 0;
                }
            }
        } else if (this.ratio >= 0.29f) {
            this.rating = 0;
            for (int i = 0; i < this.tiles.length; i++) {
                if (this.tiles[i] != null && this.tiles[i].loading) {
                    this.streaks[i] = 0;
                }
            }
        }
    }

    /**
     * Nearest-neighbour resize: each target pixel copies the source pixel at x * sourceWidth /
     * targetWidth and y * sourceHeight / targetHeight, rounded down. For example, scaling 176 to
     * 240 wide maps x = 239 to 175, the last column. Alpha is kept because the result is created
     * with processAlpha true, and both full ARGB buffers are held at once.
     */
    private static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        int[] sourceRgb = new int[sourceWidth * sourceHeight];
        source.getRGB(sourceRgb, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] targetRgb = new int[targetWidth * targetHeight];
        for (int y = 0; y < targetHeight; y++) {
            int sourceY = (y * sourceHeight) / targetHeight;
            for (int x = 0; x < targetWidth; x++) {
                int sourceX = (x * sourceWidth) / targetWidth;
                targetRgb[(y * targetWidth) + x] = sourceRgb[sourceX + (sourceY * sourceWidth)];
            }
        }

        return Image.createRGBImage(targetRgb, targetWidth, targetHeight, true);
    }
 
	// picks three distinct positions and switches their tiles to the alternate kind
	public final void shuffleTiles() {
        // All seven values are copied, not only the first tileCount, so entries that are not
        // chosen survive the copy back unchanged.
        this.tempSlot = 0;
        for (int i = 0; i < 7; i++) {
            this.tempSlot = this.pattern[i];
            this.patternBackup[i] = this.tempSlot;
        }

        int length = this.tileCount;
        int shuffles = 3;

        // The placeholder tileCount is larger than every valid index, so after sorting the
        // unfilled slots stay at the end.
        for (int i = 0; i < this.shuffleSlots.length; i++) {
            this.shuffleSlots[i] = length;
        }

        for (int step = 0; step < shuffles; step++) {
            this.randomIndex = 0;
            this.checkIndex = 0;
            // Draws a rank among positions not yet chosen, then moves it past each chosen index in
            // ascending order so it lands on an unused one. Example with tileCount 5: step 0 draws
            // 2; step 1 draws 2, passes slot 2 and becomes 3; step 2 draws 2, which becomes 3 and
            // then 4, giving slots 2, 3 and 4.
            this.randomIndex = this.random.nextInt(length - step);
            if (step != 0) {
                // Ascending order is what makes one pass of increments enough. Unsorted chosen
                // slots 1 and 0 would turn a draw of 0 into 1, which is already taken.
                for (int out = 0; out < this.shuffleSlots.length; out++) {
                    for (int inner = out + 1; inner < this.shuffleSlots.length; inner++) {
                        if (this.shuffleSlots[out] > this.shuffleSlots[inner]) {
                            this.swapTemp = this.shuffleSlots[out];
                            this.shuffleSlots[out] = this.shuffleSlots[inner];
                            this.shuffleSlots[inner] = this.swapTemp;
                        }
                    }
                }

                for (int idx = 0; idx < step; idx++) {
                    this.checkIndex = this.shuffleSlots[idx];
                    if (this.randomIndex >= this.checkIndex) {
                        this.randomIndex++;
                    }
                }

                this.shuffleSlots[step] = this.randomIndex;
            } else {
                this.shuffleSlots[0] = this.randomIndex;
            }
        }

        // Only even values flip to the odd value one lower (2 to 1, 4 to 3, 6 to 5, 8 to 7), which
        // keeps the key pair but switches paintBoard to the red image; other values at the chosen
        // slots stay as they are.
        for (int i = 0; i < this.shuffleSlots.length; i++) {
            switch (this.patternBackup[this.shuffleSlots[i]]) {
                case 2:
                    this.patternBackup[this.shuffleSlots[i]] = 1;
                    break;
                case 4:
                    this.patternBackup[this.shuffleSlots[i]] = 3;
                    break;
                case 6:
                    this.patternBackup[this.shuffleSlots[i]] = 5;
                    break;
                case 8:
                    this.patternBackup[this.shuffleSlots[i]] = 7;
                    break;
            }
        }

        for (int i = 0; i < 7; i++) {
            this.tempSlot = this.patternBackup[i];
            this.pattern[i] = this.tempSlot;
        }
    }

    /**
     * Appends a line labelled with identifier.getSuffix(); when four lines are already held, the
     * oldest is removed first, so the list never exceeds four.
     */
    private void addMessage(fn identifier, String text) {
        LabelledText line = new LabelledText(identifier.getSuffix(), text);

        if (this.messages.size() < 4) {
            this.messages.addElement(line);
        } else {
            this.messages.removeElementAt(0);
            this.messages.addElement(line);
        }

        // Restacks every line so the block ends at Screen.height - 50, using 17 pixels per wrapped
        // row. For example, lines of 1 and 2 rows total 51, which gives y values of height - 101
        // and height - 84.
        int totalHeight = 0;
        for (int i = 0; i < this.messages.size(); i++) {
            totalHeight += ((LabelledText) this.messages.elementAt(i)).lines.size() * 17;
        }

        for (int i = 0; i < this.messages.size(); i++) {
            int offset = 0;
            for (int j = 0; j < i; j++) {
                offset += ((LabelledText) this.messages.elementAt(j)).lines.size() * 17;
            }
            ((LabelledText) this.messages.elementAt(i)).y = ((Screen.height - 50) - totalHeight) + offset;
        }
    }

    public final void showMessage(fn identifier, String text, int type) {
        // Type 3 is posted under a fixed identifier with number 0 and changes no tile.
        if (type == 3) {
            addMessage(new fn(0, "Hệ thống", "grp"), text);
            return;
        }

        addMessage(identifier, text);
        // Each tile whose info number equals the sender's number gets the text as its chat text,
        // its bubbleTimer restarted at 0 and nameOffset set to the text width minus 4.
        for (int i = 0; i < this.tiles.length; i++) {
            if (this.tiles[i] != null && this.tiles[i].info.getNumber() == identifier.getNumber()) {
                this.tiles[i].bubbleTimer = 0;
                this.tiles[i].chatText = text;
                this.tiles[i].nameOffset = Assets.whiteFont.measureText(text) - 4;
            }
        }
    }
}
