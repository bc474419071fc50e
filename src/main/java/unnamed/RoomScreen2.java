/*
 * Runs a four-seat multiplayer room: it draws the stage, the seated players and an optional NPC,
 * and shows chat, small dialogs and the countdown that leads into a game. Server events arrive
 * through public callbacks that fill or change the shared seats array, hostId, the menu and the
 * ready flags. handleKey routes each key to the first open dialog in a fixed order, and otherwise
 * to the room's own actions. A start method (startGame, startPkcGame, startBeatupRound or
 * startTableRound) prepares a game screen and sets state. tickRoom then counts seats and
 * readiness, moves state 1 to 2 after one second, and starts a 3000 ms countdown. When the
 * countdown ends it shows the screen that matches GameState.gameType. The host-only menu and soft
 * keys depend on hostId, so they are correct only after onRoomInfoReceived or setHostId has run.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.MessageListener;
import core.Payload;
import core.Popup;
import core.Screen;
import core.Screen2;

public final class RoomScreen2 extends Screen2 implements MessageListener {

    /**
     * Soft-key button row, placed 50 px above the bottom edge and made active in the constructor.
     */
    private ButtonMenu softKeys;
    // 0 in the room, 1 start requested, 2 game starting
    private int state = 0;
    /**
     * Room artwork is loaded once in the constructor. If any load throws, the rest of that try
     * block is skipped, so later images, softKeys, chatInput, menu and particles stay null.
     */
    private Image bannerImage;
    private Image seatImage;
    private Image musicOffImage1;
    private Image musicOffImage2;
    private Image roomTopImage;
    private Image lampImage;

    /**
     * Set by showProfile and cleared by key -64 in handleKey. While true, drawScreen reads
     * selectedPlayer, so that field must be set whenever this is true.
     */
    private boolean profileVisible;

    /**
     * Menu items carry numeric ids that onMessage dispatches on. onRoomInfoReceived, setHostId and
     * rebuildMenu each replace the whole menu.
     */
    private Menu menu;

    /**
     * Six falling-note sprites spread evenly across the width. tickRoom updates them and
     * drawScreen paints them every frame.
     */
    private FallingNote[] particles;

    /**
     * Snapshot of the chosen panel's position and seat number, taken before its profile is
     * requested. showProfile moves the panel into the profile box, and closing the profile writes
     * these values back.
     */
    private int savedPosX;
    private int savedPosY;
    private int savedSeatNumber;

    /**
     * One colour and one height per column of the 20-column background grid. Column col fills rows
     * columnHeights[col] through 9, so a height of 0 shows all 10 cells and a height of 6 shows 4.
     */
    private int[] colorPalette;
    private int[] columnHeights;
    /**
     * gridLeft centres the 320 px wide grid (20 columns at a 16 px pitch). On a 240 px screen it
     * is -40, so the outer columns are clipped.
     */
    private int gridTop;
    private int gridLeft;

    private Image freeIcon;
    private Image selectedIcon;

    /**
     * While true, every key goes to GameState.chatPanel (or to the overlay), and only key -32
     * closes it.
     */
    private boolean chatOpen;
    /**
     * Holds at most four LabeledText entries. addChatMessage drops the oldest entry and recomputes
     * every entry's y position.
     */
    private Vector chatLog;

    /**
     * Only one of these dialogs takes keys at a time. handleKey checks rename, then the action
     * menu, then the player picker, then the bet dialog, then the profile.
     */
    private boolean renameOpen;
    private boolean betDialogOpen;
    private boolean playerPickerOpen;

    private boolean spareFlag;
    private boolean idleFlag;

    /**
     * Four bet choices. The constructor replaces them with a higher set when bit 2 of the user's
     * flags is set.
     */
    private String[] betOptions;
    /**
     * Index into betOptions. handleKey keeps it within 0 to 3.
     */
    private int betIndex;
    private int spareIndex;

    /**
     * Index into pickerPlayers. It is capped at seatedCount - 2 because the picker list leaves out
     * the current user: with 3 seated players the list has 2 entries and the index stops at 1.
     */
    private int playerPickerIndex;
    private int extraIndex;

    private String roomNamePrompt;

    private int chatState;
    /**
     * Top of the rename box, 66 px above the bottom edge. The chat input row is drawn 20 px lower,
     * at chatTop + 20.
     */
    private int chatTop;

    /**
     * Tracks whether the local, non-host user is marked ready. drawScreen sets it when that user's
     * seat is hovered, and onPlayerReady sets or clears it. It picks the third soft-key label.
     */
    private boolean someoneReady;
    /**
     * Frame of the rising bet-amount flash. It runs from 0 to 10 and moves the text up 4 px per
     * frame, so the text ends 40 px above where it started.
     */
    private int blinkFrame;

    /**
     * Panel whose profile is requested and later shown. Action-menu item 0 sets it, and closing
     * the profile resets it to null.
     */
    private CharacterPanel selectedPlayer;
    private Image arrowDownImage;
    private Image arrowUpImage;
    /**
     * Highlighted row of the player action menu: 0 to 3 for the host, who sees menuItems, and 0 to
     * 1 for others, who see smallMenuItems.
     */
    private int menuCursor;
    private String[] menuItems;
    private String[] smallMenuItems;
    /**
     * Single-line hint drawn above the chat log. It shows which key switches between room chat and
     * whispering to lastChatPartner.
     */
    private String chatHint;

    private boolean whisperMode;
    /**
     * Highlights the wardrobe icon. With it set, key -16 in the default branch opens WardrobeMenu.
     */
    boolean menuOpen;

    private String profileLevel;
    private String profileGroup;
    private String profileCouple;

    /**
     * Recomputed every tick. The host may start the game only when this is true.
     */
    private boolean allReady;
    private boolean statsRecording;
    private boolean chatInputOpen;
    /**
     * One text field shared by room chat and the rename dialog. Its x offset is the fontWhite
     * width of "1" + userName + ": ", so typed text begins after the name drawn at x = 3.
     */
    private TextInputField chatInput;
    private boolean actionOpen;

    /**
     * Player the action menu acts on. It is taken from the picker and reset to null after an item
     * is chosen.
     */
    private RecordId targetUser;
    /**
     * Destination for outgoing chat: the room through onChatTarget or GameState.roomChannel, or
     * lastChatPartner while whispering.
     */
    private RecordId chatTarget;

    private int menuTimer;
    /**
     * Id of the room's host. It is compared with GameState.currentUser to choose between host and
     * guest soft keys, menus and start behaviour.
     */
    private int hostId;
    /**
     * Milliseconds spent in state 1. Once it reaches 1000, tickRoom moves to state 2.
     */
    private int startTimer;
    /**
     * Recounted at the start of each tick's try block. addPlayer and removePlayer also adjust it
     * between ticks so the picker limits stay current.
     */
    public int seatedCount;
    /**
     * Cycles 0, 1, 2, 3, 4, 5, 0 on each tick.
     */
    private int frameCounter;

    private Vector lobbyPlayers;
    /**
     * Panels offered by the player picker, built by onMessage case 34. It is set to null when a
     * choice is confirmed, and addPlayer and removePlayer update it only while the picker is open.
     */
    private Vector pickerPlayers;
    private Vector waitingList;

    /**
     * Screen positions of the four seats: two in the back row at HEIGHT - 145 and two in the front
     * row at HEIGHT - 100. Every x carries the same centring offset as the background grid.
     */
    private int[] seatX;
    private int[] seatY;
    /**
     * Four seat slots indexed in the order the room info lists players. A null slot is an empty
     * seat, and every loop over seats skips nulls.
     */
    private CharacterPanel[] seats;

    private String modeName;
    /**
     * Bet as text. It is parsed with Integer.parseInt when renaming the room or in
     * sendRoomRequest, so it must hold digits by then. NPC rooms replace it with the boss_bet
     * property.
     */
    public String betAmount;
    /**
     * Id taken from the room's qpid property (or passed to applyRoomConfig). It is sent back
     * unchanged with every changeRoomInfo call.
     */
    private int roomId;
    /**
     * Optional fifth panel, drawn centred near the bottom. Its presence changes the menu, the
     * content-selection screen and which 4k game screen is used.
     */
    CharacterPanel npcPlayer;
    public String winText;
    public String tableName;
    /**
     * Items passed to startGame. The tcan branch of tickRoom uses them as quiz questions.
     */
    private Group[] gameItems;
    public int[] playIds;
    /**
     * tickRoom starts the countdown in state 2 only when this equals seatedCount.
     */
    public int expectedPlayers;
    /**
     * Starts the rising bet-amount flash in drawScreen. While it is set, the wardrobe cannot be
     * opened.
     */
    private boolean flashPending;
    /**
     * Sender of the last message that began with "@" plus this user's name. Keys -1 and -2097152
     * switch chat input to whisper this user.
     */
    private RecordId lastChatPartner;

    /**
     * Game screens built by the start methods and shown by tickRoom when the countdown ends. Each
     * must be prepared for the current gameType before the countdown finishes.
     */
    private BattleResultScreen2 pkcScreen;
    private RhythmGameScreen beatupScreen;
    private BeatGameScreen fourKScreen;

    private boolean countdownActive;
    /**
     * Remaining countdown in milliseconds. The overlay shows countdownMs / 1000 + 1: at 3000 it
     * shows 4, from 2999 to 2000 it shows 3, and at 0 or any value above -1000 it shows 1.
     */
    private int countdownMs;

    private String profileMusic;
    private String profileAccount;

    /**
     * User whose friend request is shown. The friend_confirm and friend_reject dialog commands act
     * on it.
     */
    private RecordId friendRequester;

    /**
     * Set from the beatup room's sound property and passed to beatupScreen.readNotes.
     */
    private boolean soundOn;
    private BattleResultScreen fourKNpcScreen;

    /**
     * Race countdown in milliseconds, set by startRace and decreased in tickRoom.
     */
    private boolean raceActive;
    private int raceTimeout;
    /**
     * Toggled by each call to rebuildMenu. It decides whether the lock item reads as lock or
     * unlock.
     */
    private boolean tableLocked;

    /**
     * Class object cached by onRoomInfoReceived and cleared by clears().
     */
    private static Class roomInfoClass;

    static {
        // Runs once when the class loads: it calls Static.regClass with 27, then cinitclone, whose
        // body is empty.
        Static.regClass(27);
        cinitclone();
    }

    /**
     * Sets all defaults, then loads images and builds the soft keys, chat field, particles and a
     * one-item menu (chat only). onRoomInfoReceived replaces that menu later. Any exception in the
     * try block is printed and leaves the remaining fields unset, but the chat panel reset below
     * still runs.
     */
    public RoomScreen2() {
        profileVisible = false;
        particles = new FallingNote[6];
        colorPalette = new int[20];
        columnHeights = new int[20];
        gridTop = 7;
        gridLeft = (Screen.WIDTH - 320) / 2;
        chatOpen = false;
        chatLog = new Vector();

        renameOpen = false;
        betDialogOpen = false;
        playerPickerOpen = false;
        spareFlag = false;
        idleFlag = false;
        betOptions = new String[] { "200", "500", "1000", "2000" };
        betIndex = 0;
        spareIndex = 0;
        playerPickerIndex = 0;
        extraIndex = 0;
        roomNamePrompt = "Hãy nhập tên mới của phòng (1/1)";
        chatState = 0;
        // With HEIGHT 320, chatTop is 254, so the rename box spans 254 to 294 and the chat input
        // row starts at 274.
        chatTop = Screen.HEIGHT - 65 - 1;
        someoneReady = false;
        blinkFrame = 0;
        menuCursor = 0;
        menuItems = new String[] { "Thông tin", "Kết bạn", "Kích", "Nhường Key" };
        smallMenuItems = new String[] { "Thông tin", "Kết bạn" };
        chatHint = "";
        whisperMode = false;
        profileLevel = "";
        profileGroup = "";
        profileCouple = "";
        allReady = false;
        statsRecording = false;
        chatInputOpen = false;
        actionOpen = false;
        hostId = 0;
        startTimer = 0;
        seatedCount = 0;
        lobbyPlayers = new Vector();
        pickerPlayers = new Vector();
        waitingList = new Vector();

        // With WIDTH 240 the offset is -40, giving seat x positions 77, 159, 45 and 191.
        seatX = new int[] {
            117 + (Screen.WIDTH - 320) / 2,
            199 + (Screen.WIDTH - 320) / 2,
            85 + (Screen.WIDTH - 320) / 2,
            231 + (Screen.WIDTH - 320) / 2
        };

        seatY = new int[] {
            Screen.HEIGHT - 145,
            Screen.HEIGHT - 145,
            Screen.HEIGHT - 100,
            Screen.HEIGHT - 100
        };

        seats = new CharacterPanel[4];
        modeName = "Ngẫu nhiên";
        betAmount = "";
        roomId = 1;
        winText = "";
        tableName = "";
        expectedPlayers = 0;
        flashPending = false;
        pkcScreen = null;
        beatupScreen = null;
        fourKScreen = null;
        countdownActive = false;
        countdownMs = 3000;
        profileMusic = "";
        profileAccount = "";
        friendRequester = null;
        soundOn = false;
        raceActive = false;
        raceTimeout = 0;
        tableLocked = false;

        try {
            // Higher bet options when flag 2 is set
            if ((GameState.currentUserInfo.flags & 2) == 2) {
                betOptions[0] = "500";
                betOptions[1] = "2000";
                betOptions[2] = "5000";
                betOptions[3] = "10000";
            }

            freeIcon = Image.createImage("/icon/tu_do.png");
            selectedIcon = Image.createImage("/icon/tu_do_sl.png");
            bannerImage = Image.createImage("/room/bangten.png");

            Image.createImage("/room/buc_key.png");
            Image.createImage("/room/buc_normal.png");

            seatImage = Image.createImage("/room/room_5sq.png");
            musicOffImage1 = Image.createImage("/room/room_notnhac1.png");
            musicOffImage2 = Image.createImage("/room/room_notnhac2.png");
            roomTopImage = Image.createImage("/room/room_top.png");
            arrowDownImage = Image.createImage("/game/arrow_gold_down.png");
            arrowUpImage = Image.createImage("/game/arrow_gold_up.png");
            lampImage = Image.createImage("/room/den.png");

            softKeys = new ButtonMenu(15, Screen.HEIGHT - 50, this);
            softKeys.setActive(true);
            // The text field sits 46 px above the bottom and is 150 px wide.
            chatInput = new TextInputField(
                Assets.fontWhite.measureString(new StringBuffer(String.valueOf(1)).append(GameState.userName)
                    .append(": ").toString()),
                Screen.HEIGHT - 46, 150, Assets.fontWhite);

            menu = new Menu();
            menu.addItem(new MenuItem(12, "Tán gẫu"));

            Random rng = new Random();
            // Note i starts at x = i * WIDTH / 6; with WIDTH 240 that is 0, 40, 80, 120, 160 and
            // 200. It receives the screen height and a spread of (WIDTH - 70) / 5, and all notes
            // share one Random.
            for (int i = 0; i < particles.length; i++) {
                FallingNote p = new FallingNote(i * Screen.WIDTH / particles.length,
                               70, Screen.HEIGHT, (Screen.WIDTH - 70) / 5,
                               musicOffImage1, musicOffImage2, rng);
                particles[i] = p;
            }

            setMenu(menu);
            setMessageListener(this);
            // Must come after the arrays are allocated above, because it fills them.
            initColors();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so the shared chat panel is reset even if loading failed.
        if (GameState.chatPanel != null) {
            GameState.chatPanel.reset();
        }
    }

    /**
     * Fills the 20 column colours and gives each column a random start row from 0 to 6. Each
     * column therefore shows between 4 and 10 cells, and the pattern changes every time the screen
     * is built.
     */
    private void initColors() {
        colorPalette[0] = 0x00FF3300;
        colorPalette[1] = 0x00FF3300;
        colorPalette[2] = 0x00FF9900;
        colorPalette[3] = 0x00FFCC00;
        colorPalette[4] = 0x00FFCC00;
        colorPalette[5] = 0x00FFFF00;
        colorPalette[6] = 0x00FFFF66;
        colorPalette[7] = 0x0099FF00;
        colorPalette[8] = 0x0099FF00;
        colorPalette[9] = 0x0000FFFF;
        colorPalette[10] = 0x0000FFFF;
        colorPalette[11] = 0x000099FF;
        colorPalette[12] = 0x00472DFA;
        colorPalette[13] = 0x00472DFA;
        colorPalette[14] = 0x00472DFA;
        colorPalette[15] = 0x006600E0;
        colorPalette[16] = 0x00993399;
        colorPalette[17] = 0x00D2007E;
        colorPalette[18] = 0x00D713B4;
        colorPalette[19] = 0x00FF3300;

        Random rng = new Random();
        for (int i = 0; i < 20; i++) {
            columnHeights[i] = rng.nextInt(7);
        }
    }

    /**
     * Shows the most recently queued popup first (last in, first out), points its listener at this
     * screen and removes it from the queue. The garbage collector and GameState.resetLists run
     * whether or not a popup was waiting.
     */
    public final void returnToPrevious() {
        if (GameState.popupQueue.size() > 0) {
            overlay = (Popup) GameState.popupQueue.elementAt(GameState.popupQueue.size() - 1);
            overlay.listener = this;
            GameState.popupQueue.removeElementAt(GameState.popupQueue.size() - 1);
        }
        Runtime.getRuntime().gc();
        GameState.resetLists();
    }

    /**
     * Paints back to front: stage and grid, room info strips, seats and NPC, notes, chat, soft
     * keys, dialogs, countdown, action menu, profile box and chat panel. Later draws cover earlier
     * ones, and a later drawSoftKeys call paints after an earlier one.
     */
    public final void drawScreen(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen.WIDTH, Screen.HEIGHT);

        // Each cell is 15 px square on a 16 px pitch, leaving a 1 px gap. Column 3, row 2 is
        // filled at x = 49 + gridLeft and y = 32 + gridTop.
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 20; col++) {
                if (row >= columnHeights[col]) {
                    g.setColor(colorPalette[col]);
                    g.fillRect((col << 4) + 1 + gridLeft, (row << 4) + gridTop, 15, 15);
                }
            }
        }

        g.drawImage(roomTopImage, 0, 0, 0);

        // Background panels
        g.setColor(0x00F7572A);
        // Three bands stacked from HEIGHT - 145 downward: 18 px, then 14 px, then 111 px. Together
        // they cover 143 px, ending 2 px above the bottom.
        g.fillRect(0, Screen.HEIGHT - 25 - 120, Screen.WIDTH, 18);

        g.setColor(0x00FAE2FF);
        g.fillRect(0, Screen.HEIGHT - 25 - 120 + 18, Screen.WIDTH, 14);

        g.drawImage(lampImage, 10, 10, 0);

        g.setColor(0x00FF72FE);
        g.fillRect(0, Screen.HEIGHT - 25 - 120 + 18 + 14, Screen.WIDTH, 111);

        // Draw seat markers
        for (int i = 0; i < 5; i++) {
            // Five markers at WIDTH / 6 * (i + 1) - 5; with WIDTH 240 that is x = 35, 75, 115, 155
            // and 195.
            g.drawImage(seatImage, Screen.WIDTH / 6 * (i + 1) - 5, Screen.HEIGHT - 25 - 120 + 2, 0);
        }

        g.setColor(0x00EE36ED);
        // Even-indexed pads sit 30 px lower than odd ones, giving a zigzag row of five rounded
        // rectangles.
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                g.fillRoundRect(Screen.WIDTH / 6 * (i + 1) - 10, Screen.HEIGHT - 25 - 50, 40, 20, 50, 50);
            } else {
                g.fillRoundRect(Screen.WIDTH / 6 * (i + 1) - 10, Screen.HEIGHT - 25 - 80, 40, 20, 50, 50);
            }
        }

        g.drawImage(lampImage, 10 + lampImage.getWidth() + 1, 10, 0);

        // The right pair uses anchor 24 with x measured from the right edge. It mirrors the two
        // left lamps drawn at x = 10 and one lamp width plus 1 further right.
        g.drawImage(lampImage, Screen.WIDTH - 10, 10, 24);
        g.drawImage(lampImage, Screen.WIDTH - 10 - 1 - lampImage.getWidth(), 10, 24);

        // Reset clip
        g.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);

        g.drawImage(bannerImage, Screen.WIDTH / 2, 14, 3);

        // Room title
        Assets.fontBold.drawString(g, this.getTitle(), Screen.WIDTH / 2, 12, 3);

        // Game mode
        g.setColor(0x0000AF3C);
        g.fillRect(0, 59, Assets.fontBigYellow.measureString(modeName) + 6, 16);
        Assets.fontBigYellow.drawString(g, modeName, 3, 60, 0);

        // Bet amount text
        g.setColor(0x0000AF3C);
        // The strip is sized from betAmount + "G" + winText in fontBigYellow plus 16 px. The
        // amount and the "G " + winText part are then drawn separately, the second offset by the
        // amount's fontBigWhite width.
        g.fillRect(0, 77, Assets.fontBigYellow.measureString(new StringBuffer(String.valueOf(betAmount)).append("G").append(winText).toString()) + 16, 16);
        Assets.fontWhite.drawString(g, betAmount, 3, 78, 0);
        Assets.fontWhite.drawString(g, new StringBuffer("G ").append(winText).toString(), Assets.fontBigWhite.measureString(betAmount) + 5, 78, 0);

        // Own gold
        g.fillRect(0, 41, Assets.fontBigYellow.measureString(GameState.goldText) + 16, 16);
        Assets.fontWhite.drawString(g, GameState.goldText, 3, 42, 0);
        Assets.fontBigYellow.drawString(g, "G", Assets.fontBigWhite.measureString(GameState.goldText) + 5, 42, 0);

        int seatIndex;
        // Draw seated players
        for (seatIndex = 0; seatIndex < seats.length; seatIndex++) {
            if (seats[seatIndex] != null) {
                seats[seatIndex].paint(g, false);
                if (seats[seatIndex].model.getId() == GameState.currentUser.getId()
                    && GameState.currentUser.getId() != hostId
                    && seats[seatIndex].hovered) {
                    someoneReady = true;
                }
            }
        }

        // Draw NPC if present
        if (npcPlayer != null) {
            // Painted after the seats so it stays on top where they overlap.
            npcPlayer.paint(g, false);
        }

        // Draw particles
        for (seatIndex = 0; seatIndex < particles.length; seatIndex++) {
            FallingNote p = particles[seatIndex];
            g.drawImage(p.image, p.x, p.y, 0);
        }

        // Reset clip
        g.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);

        // Chat hint above the chat log
        if (chatInputOpen || chatLog.size() > 0) {
            // Sits one 17 px line above the log's top, assuming one line per entry. With 2 entries
            // it is drawn at HEIGHT - 93.
            Assets.fontBigYellow.drawString(g, chatHint, 2, Screen.HEIGHT - 42 - 17 * chatLog.size() - 17);
        }
        for (int i = 0; i < chatLog.size(); i++) {
            ((LabeledText) chatLog.elementAt(i)).draw(g);
        }
        if (chatInputOpen) {
            // Chat input box
            g.setColor(0);
            g.fillRoundRect(0, chatTop + 20, Screen.WIDTH, 20, 5, 5);
            g.setColor(0x001699CD);
            g.drawRoundRect(0, chatTop + 20, Screen.WIDTH - 1, 20, 5, 5);

            Assets.fontBigYellow.drawString(g, GameState.userName, 3, Screen.HEIGHT - 44);
            chatInput.paint(g);
            // The caret flag is turned on each frame the field is visible.
            chatInput.showCaret = true;
        }

        // Wardrobe icon
        if (!menuOpen) {
            g.drawImage(freeIcon, Screen.WIDTH - 30, 50, 3);
        } else {
            g.drawImage(selectedIcon, Screen.WIDTH - 30, 50, 3);
        }

        // Bet amount rising after the game starts
        if (flashPending) {
            // Rises 4 px per frame from y = 13. Frame 10 draws at y = -27, and the next frame
            // resets blinkFrame and ends the flash, so it lasts 11 frames.
            Assets.fontWhite.drawString(g, betAmount, Screen.WIDTH - 6, 13 - (blinkFrame << 2), 24);
            Assets.fontBigYellow.drawString(g, "G", Screen.WIDTH, 13 - (blinkFrame << 2), 24);
            if (blinkFrame < 10) {
                blinkFrame++;
            } else {
                blinkFrame = 0;
                flashPending = false;
            }
        }

        // Bottom soft key labels
        if (state == 0) {
            if (GameState.currentUser.getId() == hostId) {
                Screen.drawSoftKeys(g, "Menu", "Rời phòng", "Bắt đầu");
            } else if (!someoneReady) {
                Screen.drawSoftKeys(g, "Menu", "Rời phòng", "Sẵn sàng");
            } else {
                Screen.drawSoftKeys(g, "Menu", "Rời phòng", "Bỏ");
            }
            if (actionOpen) {
                Screen.drawSoftKeys(g, "", "Đóng", "Chọn");
            }
        } else if (state == 3) {
            Screen.drawSoftKeys(g, "", "", "Trả lời");
        }

        // Overlay panels based on state
        if (state == 0) {
            // Only the first open dialog in this chain is drawn, matching the order handleKey uses
            // for keys.
            if (renameOpen) {
                g.setColor(0);
                g.fillRoundRect(0, chatTop, Screen.WIDTH, 40, 5, 5);
                g.setColor(0x001699CD);
                g.drawRoundRect(0, chatTop, Screen.WIDTH - 1, 40, 5, 5);
                Assets.fontBigYellow.drawString(g, roomNamePrompt, 2, chatTop + 5);
                Assets.fontWhite.drawString(g, "Phòng:", 2, chatTop + 21);
                chatInput.paint(g);
                chatInput.showCaret = true;
                Screen.drawSoftKeys(g, "", "Đóng", "Đổi");
            } else if (betDialogOpen) {
                // Bet selection dialog
                g.setColor(0);
                g.fillRoundRect(Screen.WIDTH / 2 - 50, Screen.HEIGHT - 66, 100, 40, 5, 5);
                g.setColor(0x001699CD);  // Border
                g.drawRoundRect(Screen.WIDTH / 2 - 50, Screen.HEIGHT - 66, 99, 40, 5, 5);
                Assets.fontBigYellow.drawString(g, "Chọn mức cược", Screen.WIDTH / 2, Screen.HEIGHT - 66 + 8, 3);
                // Arrows
                g.drawImage(arrowDownImage, Screen.WIDTH / 2 - 50 + 7, Screen.HEIGHT - 66 + 20, 0);
                g.drawImage(arrowUpImage, Screen.WIDTH / 2 - 50 + 100 - 15, Screen.HEIGHT - 66 + 20, 0);
                // Bet value + G icon centered
                Assets.fontWhite.drawString(g, betOptions[betIndex], Screen.WIDTH / 2 - 4, Screen.HEIGHT - 66 + 23, 3);
                Assets.fontBigYellow.drawString(g, "G", Screen.WIDTH / 2 + Assets.fontWhite.measureString(betOptions[betIndex]) / 2 + 3, Screen.HEIGHT - 66 + 23, 3);
                Screen.drawSoftKeys(g, "", "Đóng", "Đổi");
            } else if (playerPickerOpen) {
                // Player picker dialog
                g.setColor(0);
                g.fillRoundRect(Screen.WIDTH / 2 - 70, Screen.HEIGHT - 66, 140, 40, 5, 5);
                g.setColor(0x001699CD);  // Border
                g.drawRoundRect(Screen.WIDTH / 2 - 70, Screen.HEIGHT - 66, 139, 40, 5, 5);
                Assets.fontBigYellow.drawString(g, "Chọn người chơi", Screen.WIDTH / 2, Screen.HEIGHT - 66 + 8, 3);
                // Nav arrows
                g.drawImage(arrowDownImage, Screen.WIDTH / 2 - 70 + 7, Screen.HEIGHT - 66 + 20, 0);
                g.drawImage(arrowUpImage, Screen.WIDTH / 2 - 70 + 140 - 15, Screen.HEIGHT - 66 + 20, 0);
                // Player name
                Assets.fontWhite.drawString(g, ((CharacterPanel) pickerPlayers.elementAt(playerPickerIndex)).title, Screen.WIDTH / 2 - 4, Screen.HEIGHT - 66 + 23, 3);
                Screen.drawSoftKeys(g, "", "Đóng", "Chọn");
            } else if (profileVisible) {
                Screen.drawSoftKeys(g, "", "Đóng", "");
            }

            if (menuOpen) {
                Screen.drawSoftKeys(g, "Menu", "Rời phòng", "Thay");
            }
        }

        // Countdown overlay
        if (countdownActive) {
            // The shadow image is drawn at every x from 0 to WIDTH - 1 to darken the whole width
            // before the count.
            for (int x = 0; x < Screen.WIDTH; x++) {
                g.drawImage(GameImages.shadow, x, 0, 0);
            }
            Assets.fontGreen.drawString(g, new StringBuffer(String.valueOf(countdownMs / 1000 + 1)).toString(),
                Screen.WIDTH / 2, Screen.HEIGHT / 2, 3);
        }

        // Player action menu overlay
        if (actionOpen) {
            // The host box is 80 px high for four rows at a 19 px pitch. The highlight bar moves
            // 19 px per cursor step from 2 px below the box top. Guests get a 40 px box with two
            // rows.
            if (GameState.currentUser.getId() == hostId) {
                // Host menu - full 4-item menu
                Assets.fontBigYellow.drawString(g, targetUser.getName(), Screen.WIDTH / 2, Screen.HEIGHT / 2 - 50, 3);

                // Dark background
                g.setColor(0);
                g.fillRoundRect(Screen.WIDTH / 2 - 40, Screen.HEIGHT / 2 - 40, 80, 80, 5, 5);
                // Gold border
                g.setColor(0x00E4A707);
                g.drawRoundRect(Screen.WIDTH / 2 - 40, Screen.HEIGHT / 2 - 40, 80, 80, 5, 5);
                // Highlight
                g.setColor(0x00515151);
                g.fillRect(Screen.WIDTH / 2 - 38, Screen.HEIGHT / 2 - 40 + 2 + 19 * menuCursor, 77, 18);

                // Menu items
                for (int i = 0; i < 4; i++) {
                    Assets.fontWhite.drawString(g, menuItems[i], Screen.WIDTH / 2, Screen.HEIGHT / 2 - 40 + 2 + i * 19 + 9, 3);
                }
            } else {
                // Non-host menu - limited items
                Assets.fontWhite.drawString(g, targetUser.getName(), Screen.WIDTH / 2, Screen.HEIGHT / 2 - 30, 3);

                // Dark background
                g.setColor(0);
                g.fillRoundRect(Screen.WIDTH / 2 - 40, Screen.HEIGHT / 2 - 20, 80, 40, 5, 5);
                // Gold border
                g.setColor(0x00E4A707);
                g.drawRoundRect(Screen.WIDTH / 2 - 40, Screen.HEIGHT / 2 - 20, 80, 40, 5, 5);
                // Highlight
                g.setColor(0x00515151);
                g.fillRect(Screen.WIDTH / 2 - 38, Screen.HEIGHT / 2 - 20 + 2 + 19 * menuCursor, 77, 18);

                // Menu items
                for (int i = 0; i < 2; i++) {
                    Assets.fontWhite.drawString(g, smallMenuItems[i], Screen.WIDTH / 2, Screen.HEIGHT / 2 - 20 + 2 + i * 19 + 9, 3);
                }
            }
            Screen.drawSoftKeys(g, "", "Đóng", "Chọn");
        }

        if (dirty) {
            // The effect is drawn while dirty is set, that is while a sent action awaits its
            // answer. handleKey ignores keys during that time.
            IntroAnimation.drawEffect(g, Screen.WIDTH / 2, 200, true);
        }

        g.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);

        if (state == 4) {
            Screen.drawSoftKeys(g, "", "Đóng", "");
        }
        if (state == 0 && chatInputOpen) {
            Screen.drawSoftKeys(g, "Đóng", "Xóa", "Gửi");
        }

        if (profileVisible) {
            g.setColor(0);
            // A 160 px black band centred vertically. The enlarged panel and five text lines are
            // placed 50 px right of the panel's x.
            g.fillRect(0, (Screen.HEIGHT - 160) / 2, Screen.WIDTH, 160);
            selectedPlayer.paint(g, true);
            Assets.fontBigYellow.drawString(g, selectedPlayer.notice, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 20);
            Assets.fontWhite.drawString(g, profileAccount, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 40);
            Assets.fontWhite.drawString(g, profileLevel, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 55);
            Assets.fontWhite.drawString(g, profileMusic, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 70);
            Assets.fontWhite.drawString(g, profileGroup, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 85);
            Assets.fontWhite.drawString(g, profileCouple, selectedPlayer.posX + 50, (Screen.HEIGHT - 160) / 2 + 100);
        }

        if (chatOpen) {
            GameState.chatPanel.paint(g);
        }

        drawBackground(g);
    }

    /**
     * Returns true for every key. The chain is: ignore while dirty, chat panel, open the chat
     * input on typing, whisper prefix refresh, then exactly one of rename, action menu, picker,
     * bet, profile, chat input, or default room keys.
     */
    public final boolean handleKey(int keyCode) {
        if (dirty) {
            return true;
        }

        // When the chat panel is open, forward all keys
        if (chatOpen) {
            if (overlay != null) {
                overlay.handleKey(keyCode);
            } else {
                GameState.chatPanel.handleKey(keyCode);
                // Key -32 closes the panel after it has also been passed to the panel.
                if (keyCode == -32) {
                    chatOpen = false;
                }
            }
            return true;
        }

        // Typing a character opens the chat input
        if (state != 3
            && !renameOpen
            && keyCode < 122 && keyCode > 49) {
            if (!chatInputOpen && whisperMode) {
                chatInput.setText(new StringBuffer("@")
                    .append(chatTarget.getName()).append(" ").toString());
            }
            chatInputOpen = true;
        }

        // Key -1 rewrites the whisper prefix, replacing whatever had been typed.
        if (chatInputOpen && keyCode == -1 && whisperMode) {
            chatInput.setText(new StringBuffer("@")
                .append(chatTarget.getName()).append(" ").toString());
            return true;
        }

        // Host: Rename room dialog
        if (state == 0 && renameOpen) {
            // The key reaches the text field before being tested, so -16 and -64 are also passed
            // to it. Submitting needs non-empty text and sends roomId, the current bet and the new
            // name with a leading space, then sets dirty until an answer arrives.
            chatInput.handleKey(keyCode);
            if (keyCode == -16 && chatInput.getText().length() > 0) {
                Navigator.changeRoomInfo(roomId, Integer.parseInt(betAmount),
                    new StringBuffer(" ").append(chatInput.getText()).toString(),
                    onChatTarget());
                chatInput.setText("");
                renameOpen = false;
                dirty = true;
                return true;
            }
            if (keyCode == -64) {
                renameOpen = false;
                return true;
            }
        }
        // Player action menu
        else if (state == 0 && actionOpen) {
            if (keyCode == -16) {
                // Item 0 finds the seat of targetUser, saves its layout and requests the profile.
                // showProfile later shows it, and if no seat matches nothing is requested.
                if (menuCursor == 0) {
                    int n = seats.length;
                    if (seats != null && n != 0) {
                        for (int i = 0; i < n; i++) {
                            if (seats[i] != null && seats[i].model.getId() == targetUser.getId()) {
                                selectedPlayer = seats[i];
                                savedPosX = selectedPlayer.posX;
                                savedPosY = selectedPlayer.posY;
                                savedSeatNumber = selectedPlayer.seatNumber;
                                Navigator.requestProfile(targetUser);
                                break;
                            }
                        }
                    }
                }
                if (menuCursor == 1) {
                    Navigator.sendFriendRequest(targetUser);
                }
                // Items 2 and 3 send requests 131 and 134 with two zero bytes. The receiver is
                // built from the target's id and the server of onChatTarget(), with an empty name.
                if (menuCursor == 2) {
                    RecordId kicked = targetUser;
                    RecordId room = onChatTarget();
                    RecordId receiver = new RecordId(kicked.getId(), "", room.getServer());
                    ServerConnection.obtainInstance(false)
                        .sendRequest(131, new byte[2], GameState.currentUser, receiver);
                }
                if (menuCursor == 3) {
                    RecordId newHost = targetUser;
                    RecordId room = onChatTarget();
                    RecordId receiver = new RecordId(newHost.getId(), "", room.getServer());
                    ServerConnection.obtainInstance(false)
                        .sendRequest(134, new byte[2], GameState.currentUser, receiver);
                }
                // After any choice the menu closes and forgets its target, so the next opening
                // starts at row 0.
                targetUser = null;
                menuCursor = 0;
                actionOpen = false;
                return true;
            }
            if (keyCode == -1) {
                if (menuCursor == 0) {
                    menuCursor = 0;
                } else {
                    menuCursor--;
                }
                return true;
            }
            if (keyCode == -64) {
                actionOpen = false;
                menuCursor = 0;
                return true;
            }
            // The host cursor stops at row 3. A guest's cursor jumps straight to row 1, the last
            // of their two rows.
            if (keyCode == -2) {
                if (GameState.currentUser.getId() == hostId) {
                    if (menuCursor == 3) {
                        menuCursor = 3;
                    } else {
                        menuCursor++;
                    }
                } else {
                    menuCursor = 1;
                }
                return true;
            }
        }
        // Player picker
        else if (state == 0 && playerPickerOpen) {
            if (keyCode == -16) {
                // Confirming turns the picked panel's user into the action menu's target. The
                // picker list is dropped and rebuilt from scratch the next time case 34 runs.
                actionOpen = true;
                targetUser = ((CharacterPanel) pickerPlayers.elementAt(playerPickerIndex)).model;
                playerPickerOpen = false;
                pickerPlayers = null;
                playerPickerIndex = 0;
                return true;
            }
            if (keyCode == -8) {
                if (playerPickerIndex < seatedCount - 2) {
                    playerPickerIndex++;
                }
                return true;
            }
            if (keyCode == -64) {
                playerPickerOpen = false;
                return true;
            }
            if (keyCode == -4) {
                if (playerPickerIndex > 0) {
                    playerPickerIndex--;
                }
                return true;
            }
        }
        // Bet dialog
        else if (state == 0 && betDialogOpen) {
            // Sends the selected option with the current title. The local betAmount is not changed
            // here; it changes when applyRoomConfig runs.
            if (keyCode == -16) {
                Navigator.changeRoomInfo(roomId, Integer.parseInt(betOptions[betIndex]),
                    new StringBuffer(" ").append(getTitle()).toString(),
                    onChatTarget());
                chatInput.setText("");
                betDialogOpen = false;
                dirty = true;
                return true;
            }
            if (keyCode == -8) {
                if (betIndex < 3) {
                    betIndex++;
                }
                return true;
            }
            if (keyCode == -64) {
                betDialogOpen = false;
                return true;
            }
            if (keyCode == -4) {
                if (betIndex > 0) {
                    betIndex--;
                }
                return true;
            }
        }
        // Profile view
        else if (state == 0 && profileVisible) {
            if (keyCode == -64) {
                // Restores the panel's seat layout saved before the profile was requested, and
                // sets the label strings back to their bare prefixes.
                selectedPlayer.posX = savedPosX;
                selectedPlayer.posY = savedPosY;
                selectedPlayer.seatNumber = savedSeatNumber;
                profileAccount = "Tài khoản : ";
                profileMusic = "Music Gold :";
                profileLevel = "Level :";
                profileGroup = "Nhóm :";
                profileCouple = "Couple :";
                selectedPlayer = null;
                profileVisible = false;
                profileVisible = false;
            }
        }
        // Chat input is open
        else if (chatInputOpen) {
            // Key -1 turns on whispering to lastChatPartner and -2 returns to the room channel,
            // clearing the text. Key -64 is passed to the field as -128, and -32 closes the input
            // and discards the text.
            if (keyCode == -1) {
                if (lastChatPartner != null) {
                    chatTarget = lastChatPartner;
                    chatInput.setText(new StringBuffer("@")
                        .append(chatTarget.getName()).append(" ").toString());
                    chatHint = "Bấm phím xuống để trò chuyện trong phòng";
                    whisperMode = true;
                }
            } else if (keyCode == -2) {
                chatTarget = GameState.roomChannel;
                chatInput.setText("");
                if (lastChatPartner != null) {
                    chatHint = new StringBuffer("Bấm phím lên để tán gẫu với ")
                        .append(lastChatPartner.getName()).toString();
                }
                whisperMode = false;
            } else if (keyCode == -64) {
                chatInput.handleKey(-128);
            } else if (keyCode == -32) {
                chatInputOpen = false;
                chatInput.setText("");
            } else if (keyCode == -16) {
                // While whispering, the text is sent to the partner only if it still contains "@"
                // plus the partner's name, and only that case is echoed into the local log.
                // Otherwise the mode falls back to the room channel and the text goes there.
                if (whisperMode) {
                    int atIdx = chatInput.getText().indexOf(
                        new StringBuffer("@").append(chatTarget.getName()).toString());
                    if (atIdx != -1) {
                        Navigator.sendChat(chatTarget, chatInput.getText());
                        addChatMessage(GameState.currentUser, chatInput.getText());
                    } else {
                        whisperMode = false;
                        chatTarget = GameState.roomChannel;
                        Navigator.sendChat(chatTarget, chatInput.getText());
                    }
                } else {
                    String msg = chatInput.getText();
                    Navigator.sendChat(GameState.roomChannel, msg);
                }
                chatInput.setText("");
                chatInputOpen = false;
            } else if (chatInput.getText().length() < 25) {
                chatInput.handleKey(keyCode);
            }
        }
        // Default screen: delegate to Screen2, then handle softkeys
        else {
            // Screen2 gets the first chance at the key; if it handles it, nothing below runs.
            if (super.handleKey(keyCode)) {
                return true;
            }
            if (keyCode == -1 || keyCode == -8) {
                menuOpen = true;
                return true;
            }
            if (keyCode == -2 | keyCode == -4) {
                menuTimer = 0;
                menuOpen = false;
                return true;
            }
            // Opens the wardrobe after sending command 13 with 7. It is blocked while the start
            // flash is running, though the key is still consumed.
            if (menuOpen && keyCode == -16) {
                if (!flashPending) {
                    RecordId target = onChatTarget();
                    try {
                        ServerConnection.obtainInstance(false)
                            .sendCommand(13, 7, "", GameState.currentUser, target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WardrobeMenu wardrobe = new WardrobeMenu(0);
                    wardrobe.setParent(this);
                    App.instance.getManager().show(wardrobe);
                    menuTimer = 0;
                    menuOpen = false;
                }
                return true;
            }
            // These two codes open the chat input directly: the first addresses lastChatPartner
            // (only if there is one), and the second addresses the room with a single space
            // already typed.
            if (keyCode == -2097152) {
                if (lastChatPartner != null) {
                    chatInputOpen = true;
                    chatTarget = lastChatPartner;
                    chatInput.setText(new StringBuffer("@")
                        .append(lastChatPartner.getName()).append(" ").toString());
                    chatHint = "Bấm # để trò chuyện trong phòng";
                }
            } else if (keyCode == -1048576) {
                chatInputOpen = true;
                chatTarget = onChatTarget();
                chatInput.setText(" ");
                if (lastChatPartner != null) {
                    chatHint = new StringBuffer("Bấm * để tán gẫu với ")
                        .append(lastChatPartner.getName()).toString();
                }
            } else if (keyCode == -16 && state == 0) {
                // Host: Start game
                if (GameState.currentUser.getId() == hostId) {
                    // The host may start only when every seated non-host player is ready;
                    // otherwise a dialog explains why. A guest's key -16 sends request 130, and
                    // onPlayerReady reports the result back.
                    if (allReady) {
                        dirty = true;
                        RecordId self = GameState.currentUser;
                        RecordId target = onChatTarget();
                        ServerConnection.obtainInstance(false)
                            .sendRequest(148, new byte[2], self, target);
                    } else {
                        overlay = Screen.showDialog("Tất cả chưa sẵn sàng",
                            this, "", "close", "Đóng", "close");
                    }
                } else {
                    // Non-host: toggle ready state
                    RecordId self = GameState.currentUser;
                    RecordId target = onChatTarget();
                    ServerConnection.obtainInstance(false)
                        .sendRequest(130, new byte[2], self, target);
                    dirty = true;
                }
            }

            // Leave room
            if (keyCode == -64 && state == 0 && !renameOpen) {
                Navigator.leaveRoom(onChatTarget(), GameState.currentUser);
                App.instance.getManager().show(new RoomScreen3());
                Navigator.enterLobby(GameState.currentLobby);
                dirty = true;
            }
        }
        return true;
    }

    /**
     * Sends message to the shared room channel without touching this screen's log.
     */
    public static void broadcastChat(String message) {
        Navigator.sendChat(GameState.roomChannel, message);
    }

    /**
     * Advances one frame by delta milliseconds. Timers, the chat panel, the frame counter and the
     * notes update first. Inside the try block it recounts seats and readiness, runs the state
     * machine and the countdown. updateWidgets runs last, outside the try block, so it still runs
     * after a caught exception.
     */
    public final void tickRoom(int delta) {
        // Race timer
        if (raceActive) {
            // The timer goes below zero on the last step; raceActive is cleared on the following
            // tick.
            if (raceTimeout > 0) {
                raceTimeout -= delta;
            } else {
                raceActive = false;
                raceTimeout = 0;
            }
        }

        // Update chat panel
        if (chatOpen) {
            GameState.chatPanel.update();
        }

        if (frameCounter < 5) {
            frameCounter++;
        } else {
            frameCounter = 0;
        }

        // Update particles
        for (int i = 0; i < particles.length; i++) {
            particles[i].update();
        }

        try {
            // Close chat input if overlay appears
            if (overlay != null) {
                chatInputOpen = false;
            }

            // Starts as true and is cleared by any seated non-host who is not hovered (ready). A
            // room holding only the host, or nobody, stays true.
            allReady = true;
            if (chatInputOpen || renameOpen) {
                chatInput.updateBlink();
            }
            seatedCount = 0;

            // Count seats and check ready state
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null) {
                    seatedCount++;
                }
                if (seats[i] != null && seats[i].model.getId() != hostId && !seats[i].hovered) {
                    allReady = false;
                }
            }

            if (state == 1) {
                // With delta 50, twenty ticks pass before the switch to state 2, which also marks
                // every seated panel as playing.
                if (startTimer >= 1000) {
                    startTimer = 0;
                    state = 2;
                    for (int i = 0; i < seats.length; i++) {
                        if (seats[i] != null) {
                            seats[i].playing = true;
                        }
                    }
                } else {
                    startTimer += delta;
                }
            }

            // Start countdown when all players are loaded
            if (state == 2 && expectedPlayers == seatedCount) {
                countdownActive = true;
            }

            if (state == 3) {
                dirty = false;
            }

            if (countdownActive) {
                // With delta 100 this takes 30 ticks to count 3000 down to 0. The game screen is
                // shown on the following tick.
                if (countdownMs > 0) {
                    countdownMs -= delta;
                } else {
                    // Countdown complete - switch to the game screen for the game type
                    if ("pkc".equals(GameState.gameType)) {
                        App.instance.getManager().show(pkcScreen);
                    } else if ("beatup".equals(GameState.gameType)) {
                        // beatupScreen must have been built by startBeatupRound. It receives the
                        // live seats array, not a copy.
                        this.beatupScreen.started = false;
                        this.beatupScreen.results = seats;
                        App.instance.getManager().show(this.beatupScreen);
                    } else if ("4k".equals(GameState.gameType)) {
                        if (npcPlayer != null) {
                            // The NPC variant gets five panels: seats 0 to 3 followed by the NPC
                            // at index 4.
                            CharacterPanel[] panels = new CharacterPanel[5];
                            for (int i = 0; i < seats.length; i++) {
                                panels[i] = seats[i];
                            }
                            panels[4] = npcPlayer;
                            fourKNpcScreen.players = panels;
                            App.instance.getManager().show(fourKNpcScreen);
                        } else {
                            fourKScreen.players = seats;
                            App.instance.getManager().show(fourKScreen);
                        }
                    } else if ("tcan".equals(GameState.gameType)) {
                        // Clears playing and finished on every panel. The quiz gets the current
                        // user's own panel as its progress panel and starts at round 0.
                        for (int i = 0; i < seats.length; i++) {
                            if (seats[i] != null) {
                                seats[i].playing = false;
                                seats[i].finished = false;
                            }
                        }
                        QuizScreen quiz = new QuizScreen();
                        quiz.setChatTarget(onChatTarget());
                        quiz.questions = gameItems;
                        CharacterPanel currentPlayer = null;
                        for (int i = 0; i < seats.length; i++) {
                            if (seats[i] != null) {
                                seats[i].finished = false;
                                if (seats[i].model.getId() == GameState.currentUser.getId()) {
                                    currentPlayer = seats[i];
                                }
                            }
                        }
                        quiz.players = seats;
                        quiz.progress = currentPlayer;
                        quiz.round = 0;

                        // Answer options of the first question
                        String[] answerOptions = quiz.questions[0].getOptions();
                        quiz.correctIndex = quiz.questions[0].getAnswer();

                        // Create answer buttons
                        for (int i = 0; i < answerOptions.length; i++) {
                            // Options longer than 32 characters are cut to 31 plus "..": a
                            // 40-character option becomes 33 characters.
                            if (answerOptions[i].length() > 32) {
                                answerOptions[i] = new StringBuffer(String.valueOf(answerOptions[i].substring(0, 31)))
                                    .append("..").toString();
                            }
                            // One button per option, stacked 29 px apart from y = 85. Each button
                            // is tagged with its index and with the first character of the
                            // matching quiz key.
                            ButtonWidget answerButton = new ButtonWidget(
                                Assets.buttonImage, Assets.buttonSelectedImage,
                                null,
                                answerOptions[i],
                                Screen.WIDTH / 2, 85 + i * 29,
                                Screen.WIDTH / 2, 84 + i * 29,
                                Assets.fontWhite);
                            answerButton.count = i;
                            answerButton.letter = quiz.keys[i].charAt(0);
                            quiz.answerMenu.addButton(answerButton);
                        }
                        quiz.answerMenu.layout();
                        quiz.answerMenu.focusFirst();

                        // Load the audio of the question
                        quiz.gameData = new AudioPlayer();
                        // Plays the audio bytes stored for round 0 in GameState.songData.
                        quiz.gameData.load(
                            new ByteArrayInputStream(GameState.songData[quiz.round]));

                        App.instance.getManager().show(quiz);
                    }
                    // Resets the countdown so the next round can run it again.
                    countdownActive = false;
                    countdownMs = 3000;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateWidgets();
    }

    // Dispatches menu commands
    public final void onMessage(Payload payload) {
        if (state == 0) {
            switch (((MenuItem) payload.getValue()).getId()) {
                case 5: // Rename room
                    renameOpen = true;
                    return;
                case 12: // Chat panel
                    chatOpen = true;
                    return;
                case 14: // Leave room
                    Navigator.leaveRoom(onChatTarget(), GameState.currentUser);
                    App.instance.getManager().show(new RoomScreen3());
                    Navigator.returnToLobby(GameState.currentUser, GameState.currentLobby);
                    dirty = true;
                    return;
                case 17: // Invite
                {
                    InviteScreen invite = new InviteScreen();
                    invite.setParent(this);
                    App.instance.getManager().show(invite);
                    return;
                }
                case 34: // Player picker
                    if (seatedCount != 1) {
                        pickerPlayers = new Vector();
                        for (int i = 0; i < seats.length; i++) {
                            if (seats[i] != null && seats[i].model.getId() != GameState.currentUser.getId()) {
                                pickerPlayers.addElement(seats[i]);
                            }
                        }
                        playerPickerOpen = true;
                        return;
                    }
                    break;
                case 35: // Friends list
                {
                    FriendScreen friendList = new FriendScreen(0);
                    friendList.setParent(this);
                    App.instance.getManager().show(friendList);
                    return;
                }
                case 36: // Clear chat log
                    // Replaces the log with an empty Vector, so later entries start from a fresh
                    // layout.
                    chatLog = new Vector();
                    return;
                case 37: // Lock room
                {
                    RecordId target = onChatTarget();
                    ServerConnection.obtainInstance(false)
                        .sendRequest(137, new byte[2], GameState.currentUser, target);
                    break;
                }
                case 68: // Bet amount
                    betDialogOpen = true;
                    return;
                case 1212: // Choose game content
                {
                    // Content selection depends on the game: music packs for tcan, NPC choice when
                    // an NPC is present, and song choice otherwise.
                    if ("tcan".equals(GameState.gameType)) {
                        Screen2 next = new MusicPackScreen();
                        next.setChatTarget(onChatTarget());
                        next.setParent(this);
                        App.instance.getManager().show(next);
                        return;
                    }
                    if (npcPlayer != null) {
                        Screen2 next = new NpcSelectScreen();
                        next.setChatTarget(onChatTarget());
                        next.setParent(this);
                        App.instance.getManager().show(next);
                        return;
                    }
                    Screen2 next = new SongSelectScreen();
                    next.setChatTarget(onChatTarget());
                    next.setParent(this);
                    App.instance.getManager().show(next);
                    return;
                }
                default:
                    overlay = Screen.showDialog("Chức năng này sẽ hoạt động trong phiên bản tới",
                        this, "", "", "Đóng", "close", 0);
                    return;
            }
        }
    }

    /**
     * Rebuilds the whole room from serialized bytes. It sets the lobby, table name, title, bet and
     * per-game mode fields, the host, an optional NPC, the seat panels and the menu, then
     * refreshes chatTarget. An IOException is printed and leaves the fields set so far in place.
     */
    public final void onRoomInfoReceived(Message2 msg) {
        try {
            byte[] data = msg.getData();
            Class roomClass = RoomScreen2.roomInfoClass;
            // Loads the class by name on first use and caches it in the static field. A
            // ClassNotFoundException becomes a NoClassDefFoundError, which the IOException handler
            // does not catch.
            if (roomClass == null) {
                try {
                    roomClass = Class.forName("unnamed.ez");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                RoomScreen2.roomInfoClass = roomClass;
            }
            ez room = (ez) Serializer.fromBytes(data, roomClass);

            GameState.currentLobby = room.getRoom().lobby;
            tableName = new StringBuffer(" Bàn ")
                .append(room.getRoom().getTable().getId())
                .toString();

            setTitle(room.getRoom().getName());
            if (getTitle().length() > 35) {
                setTitle(room.getRoom().getName());
            }

            // Stored as text because drawScreen measures it and handleKey parses it back.
            betAmount = new String(String.valueOf(room.getRoom().bet));

            // Set game specific data
            if (GameState.gameType == "tcan") {
                modeName = (String) room.getRoom().getProperty("qpname");
                roomId = Integer.parseInt((String) room.getRoom().getProperty("qpid"));
            }
            if (GameState.gameType == "beatup") {
                modeName = (String) room.getRoom().getProperty("qpname");
                roomId = Integer.parseInt((String) room.getRoom().getProperty("qpid"));
                soundOn = "true".equals(room.getRoom().getProperty("sound"));
            }
            if (GameState.gameType == "4k") {
                modeName = (String) room.getRoom().getProperty("qpname");
                roomId = Integer.parseInt((String) room.getRoom().getProperty("qpid"));
            }

            // Host ID
            RecordId host = room.getHost();
            hostId = host.getId();

            // Ready states
            UserState[] states = room.getStates();

            UserInfo[] tiles = room.getPlayers();

            // Check for NPC
            if (tiles[0].hasFlag(4)) {
                betAmount = (String) room.getRoom().getProperty("boss_bet");
                winText = new StringBuffer(" Thắng ")
                    .append((String) room.getRoom().getProperty("boss_win"))
                    .append("G")
                    .toString();
                npcPlayer = new CharacterPanel(tiles[0].user);
                npcPlayer.npc = true;
                npcPlayer.showInfo = true;
                npcPlayer.levelText = new StringBuffer()
                    .append(tiles[0].level).toString();
                npcPlayer.rankImage = Image.createImage("/game/npc.png");
                npcPlayer.posX = Screen.WIDTH / 2;
                npcPlayer.posY = Screen.HEIGHT - 80;
                npcPlayer.title = tiles[0].user.getName();
                // Shift player array
                UserInfo[] shifted = new UserInfo[tiles.length - 1];
                for (int i = 0; i < shifted.length; i++) {
                    shifted[i] = tiles[i + 1];
                }
                tiles = shifted;
            }

            // Build seat panels
            for (int i = 0; i < tiles.length; i++) {
                UserInfo tile = tiles[i];
                if (tile != null) {
                    CharacterPanel character = new CharacterPanel(tile.user);
                    character.groupName = tile.groupName;
                    if (tile.notice != null) {
                        character.notice = tile.notice;
                        if (character.notice.indexOf(UserInfo.SEPARATOR) != -1) {
                            character.notice = tile.notice.substring(0, tile.notice.indexOf(UserInfo.SEPARATOR));
                        }
                    }
                    character.extra = tile.extra;
                    character.setFlags(tile.flags);
                    character.badge = tile.badge;
                    character.showInfo = true;
                    character.levelText = new StringBuffer(String.valueOf(tile.level)).toString();
                    character.levelWidth = Assets.fontWhite.measureString(
                        new StringBuffer(String.valueOf(tile.level)).toString());
                    character.seatNumber = i + 1;
                    character.rankImage = GameImages.rangeImage(tile.rank);

                    // Host flag
                    if (tile.user.getId() == host.getId()) {
                        character.host = true;
                    }
                    // Self flag
                    if (tile.user.getId() == GameState.currentUser.getId()) {
                        character.isSelf = true;
                    }
                    character.title = tile.user.getName();
                    // Ready state
                    if (states[i] == UserState.READY) {
                        character.hovered = true;
                    }
                    character.posX = seatX[i];
                    character.posY = seatY[i];
                    seats[i] = character;
                }
            }

            // Build menu
            menu = new Menu();
            menu.addItem(new MenuItem(12, "Tán gẫu"));
            menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
            menu.addItem(new MenuItem(34, "Chọn người chơi"));
            if (GameState.currentUser.getId() == hostId) {
                menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
                menu.addItem(new MenuItem(17, "Mời người chơi"));
                if ("tcan".equals(GameState.gameType)) {
                    menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
                }
                if ("beatup".equals(GameState.gameType)) {
                    menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                }
                if ("4k".equals(GameState.gameType)) {
                    if (npcPlayer != null) {
                        menu.addItem(new MenuItem(1212, "Chọn NPC"));
                    } else {
                        menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                    }
                }
                menu.addItem(new MenuItem(5, "Đổi tên phòng"));
                if (!"4k".equals(GameState.gameType) || npcPlayer == null) {
                    menu.addItem(new MenuItem(68, "Thay mức cược"));
                }
            }
            menu.addItem(new MenuItem(36, "Xóa Tán Gẫu"));
            menu.addItem(new MenuItem(14, "Rời bàn"));
            setMenu(menu);
            chatTarget = onChatTarget();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 4 marks the seat ready and any other status marks it not ready. For the local user it
     * also clears dirty so keys work again, and it keeps someoneReady in step.
     */
    public final void onPlayerReady(int userId, int status) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && userId == seats[i].model.getId()) {
                if (status == 4) {
                    seats[i].hovered = true;
                } else {
                    seats[i].hovered = false;
                }
                if (userId == GameState.currentUser.getId()) {
                    dirty = false;
                    if (status == 4) {
                        someoneReady = true;
                    } else {
                        someoneReady = false;
                    }
                }
            }
        }
    }

    /**
     * Ids of -1 or more take the first empty seat, and with all four seats full nothing is seated.
     * Lower ids become the NPC. User info is requested in both cases.
     */
    public final void addPlayer(RecordId player) {
        try {
            if (player.getId() >= -1) {
                // Normal player
                for (int idx = 0; idx < seats.length; idx++) {
                    if (seats[idx] == null) {
                        CharacterPanel newPanel = new CharacterPanel(player);
                        newPanel.showInfo = true;
                        newPanel.title = player.getName();
                        // Counted here so the picker limit is right before the next tick recounts.
                        seatedCount++;
                        if (playerPickerOpen) {
                            pickerPlayers.addElement(newPanel);
                        }
                        newPanel.posX = seatX[idx];
                        newPanel.posY = seatY[idx];
                        newPanel.seatNumber = idx + 1;
                        seats[idx] = newPanel;
                        break;
                    }
                }
            } else {
                // NPC player
                npcPlayer = new CharacterPanel(player);
                npcPlayer.npc = true;
                npcPlayer.showInfo = true;
                npcPlayer.levelText = "";
                npcPlayer.rankImage = Image.createImage("/game/npc.png");
                npcPlayer.posX = Screen.WIDTH / 2;
                npcPlayer.posY = Screen.HEIGHT - 80;
                npcPlayer.title = player.getName();
            }
            Navigator.requestUserInfo(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids below -1 are checked against the NPC first. Then the seat holding userId is emptied and
     * the count lowered. When only one player remains the picker closes, since it would be empty.
     * Otherwise the picker index moves to the first remaining entry.
     */
    public final void removePlayer(int userId) {
        // NPC check
        if (userId < -1 && userId == npcPlayer.model.getId()) {
            npcPlayer = null;
        }
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) continue;
            if (userId != seats[i].model.getId()) continue;
            seatedCount--;
            if (seatedCount == 1) {
                playerPickerOpen = false;
                playerPickerIndex = 0;
            }
            if (playerPickerOpen) {
                pickerPlayers.removeElement(seats[i]);
                for (int j = 0; j < pickerPlayers.size(); j++) {
                    if (pickerPlayers.elementAt(j) != null) {
                        playerPickerIndex = j;
                        break;
                    }
                }
            }
            seats[i] = null;
            break;
        }
        // Cleared even when no seat matched, so input is unblocked.
        dirty = false;
    }

    /**
     * Encodes the value as a 4-byte big-endian int through DataOutputStream and sends it as
     * request 1020 to the room.
     */
    public final void sendBet(int betAmountParam) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(betAmountParam);
            RecordId target = onChatTarget();
            ServerConnection.obtainInstance(false)
                .sendRequest(1020, baos.toByteArray(), GameState.currentUser, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 147 with a two-byte zero payload, sent to onChatTarget().
     */
    public final void sendReadyRequest() {
        RecordId target = onChatTarget();
        ServerConnection.obtainInstance(false)
            .sendRequest(147, new byte[2], GameState.currentUser, target);
    }

    /**
     * Clears everyone's ready flag, enters state 1 and starts the flash. It records each item's
     * kind in playIds and sends the first kind through sendBet. items must hold at least one
     * element, or playIds[0] throws.
     */
    public final void startGame(Group[] items) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].hovered = false;
            }
        }
        chatInputOpen = false;
        state = 1;
        dirty = false;
        flashPending = true;
        Navigator.notifyGameStart();
        playIds = new int[items.length];
        gameItems = items;
        for (int i = 0; i < items.length; i++) {
            int k = items[i].getKind();
            playIds[i] = k;
        }
        sendBet(playIds[0]);
    }

    // Sets the host and shows the host change dialog
    public final void setHostId(int hostId) {
        this.hostId = hostId;
        String hostName = "";
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                if (seats[i].model.getId() == hostId) {
                    seats[i].host = true;
                    hostName = seats[i].title;
                } else {
                    seats[i].host = false;
                }
            }
        }
        // Rebuild menu for new host
        menu = new Menu();
        menu.addItem(new MenuItem(12, "Tán gẫu"));
        menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
        menu.addItem(new MenuItem(34, "Chọn người chơi"));
        if (GameState.currentUser.getId() == this.hostId) {
            menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
            menu.addItem(new MenuItem(17, "Mời người chơi"));
            if ("tcan".equals(GameState.gameType)) {
                menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
            }
            if ("beatup".equals(GameState.gameType)) {
                menu.addItem(new MenuItem(1212, "Chọn bài hát"));
            }
            if ("4k".equals(GameState.gameType)) {
                if (npcPlayer != null) {
                    menu.addItem(new MenuItem(1212, "Chọn NPC"));
                } else {
                    menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                }
            }
            menu.addItem(new MenuItem(5, "Đổi tên phòng"));
            if (!"4k".equals(GameState.gameType) || npcPlayer == null) {
                menu.addItem(new MenuItem(68, "Thay mức cược"));
            }
        }
        menu.addItem(new MenuItem(36, "Xóa Tán Gẫu"));
        menu.addItem(new MenuItem(14, "Rời bàn"));
        setMenu(menu);

        overlay = Screen.showDialog(
            new StringBuffer("Chủ bàn được chuyển về cho ")
                .append(hostName).toString(),
            this, "", "", "Đóng", "close");
        dirty = false;
    }

    // Processes dialog action commands
    public final void onDialogResult(String command, Object[] extra) {
        if ("notbalancemoney".equals(command)) {
            overlay = null;
        }
        if ("okbalacemoney".equals(command)) {
            overlay = null;
            RechargeScreen recharge = new RechargeScreen();
            recharge.setParent(this);
            App.instance.getManager().show(recharge);
        }
        if ("close".equals(command)) {
            overlay = null;
        }
        if ("friend_confirm".equals(command)) {
            overlay = null;
            if (friendRequester != null) {
                Navigator.acceptFriend(friendRequester);
            }
        }
        if ("toRace".equals(command)) {
            overlay = null;
            Navigator.leaveRoom(onChatTarget(), GameState.currentUser);
            RaceScreen race = new RaceScreen();
            App.instance.getManager().show(race);
        }
        if ("dchat".equals(command)) {
            GameState.chatPanel.close();
            overlay = null;
        }
        if ("friend_reject".equals(command)) {
            overlay = null;
            if (friendRequester != null) {
                Navigator.rejectFriend(friendRequester);
            }
        }
        if ("naptien".equals(command)) {
            overlay = null;
            RechargeScreen recharge = new RechargeScreen();
            recharge.setParent(this);
            App.instance.getManager().show(recharge);
        }
        if ("active".equals(command)) {
            Navigator.activate();
            dirty = true;
        }
        if (GameState.popupQueue.size() > 0) {
            overlay = (Popup) GameState.popupQueue.elementAt(GameState.popupQueue.size() - 1);
            overlay.listener = this;
            GameState.popupQueue.removeElementAt(GameState.popupQueue.size() - 1);
        }
    }

    // Adds a chat message to the chat log (at most 4 entries)
    private void addChatMessage(RecordId sender, String text) {
        LabeledText entry = new LabeledText(sender.getName(), text);
        if (chatLog.size() < 4) {
            chatLog.addElement(entry);
        } else {
            chatLog.removeElementAt(0);
            chatLog.addElement(entry);
        }
        int totalHeight = 0;
        for (int i = 0; i < chatLog.size(); i++) {
            totalHeight += ((LabeledText) chatLog.elementAt(i)).lines.size() * 17;
        }
        for (int i = 0; i < chatLog.size(); i++) {
            int offset = 0;
            for (int k = 0; k < i; k++) {
                offset += ((LabeledText) chatLog.elementAt(k)).lines.size() * 17;
            }
            ((LabeledText) chatLog.elementAt(i)).scrollOffset =
                Screen.HEIGHT - 42 - totalHeight + offset;
        }
    }

    /**
     * Flag 3 logs the text under a system sender and stops there. Other messages are logged, then
     * either recorded as a whisper, when they start with "@" plus this user's name, or shown as a
     * bubble over the sender's seat.
     */
    public final void onChatReceived(RecordId sender, String message, int flags) {
        // System message
        if (flags == 3) {
            addChatMessage(new RecordId(0, "Hệ thống", "system.example"), message);
            return;
        }

        addChatMessage(sender, message);

        // Whisper (@ prefix)
        if (message.startsWith(
                new StringBuffer("@").append(GameState.currentUser.getName()).toString())) {
            lastChatPartner = sender;
            if (!whisperMode) {
                // The hint changes only when not already whispering, so an ongoing whisper keeps
                // its hint.
                chatHint = new StringBuffer("Bấm phím lên để chat với ")
                    .append(lastChatPartner.getName()).toString();
            }
        } else {
            // Public message: show bubble over the player
            for (int k = 0; k < seats.length; k++) {
                if (seats[k] != null && seats[k].model.getId() == sender.getId()) {
                    seats[k].bubbleTimer = 0;
                    seats[k].bubbleText = message;
                    // Resetting bubbleTimer restarts the bubble. The width is the message's
                    // fontWhite width minus 4 px.
                    seats[k].bubbleWidth = Assets.fontWhite.measureString(message) - 4;
                }
            }
        }
    }

    /**
     * Marks the given user's seat as finished and no longer playing.
     */
    public final void onKeyRepeat(int userId) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].model.getId() == userId) {
                seats[i].playing = false;
                seats[i].finished = true;
            }
        }
    }

    /**
     * For the NPC only the model and title are replaced. For a seated user the notice (cut at
     * UserInfo.SEPARATOR), flags, extra, group, level text with its width, and rank image are
     * refreshed. Only the first matching seat is updated, and exceptions are printed.
     */
    public final void updatePlayerInfo(UserInfo info) {
        try {
            // NPC update
            if (npcPlayer != null && npcPlayer.model.getId() == info.user.getId()) {
                npcPlayer.title = info.user.getName();
                npcPlayer.model = info.user;
                return;
            }
            // Player update
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == null) continue;
                if (seats[i].model.getId() != info.user.getId()) continue;

                int level = info.level;
                String levelText;
                // Both branches produce the plain decimal level, so 7 gives "7" and 12 gives "12".
                if (level < 10) {
                    levelText = new StringBuffer()
                        .append(level).toString();
                } else {
                    levelText = new StringBuffer()
                        .append(level).toString();
                }

                seats[i].notice = info.notice;
                if (seats[i].notice.indexOf(UserInfo.SEPARATOR) != -1) {
                    seats[i].notice = info.notice.substring(0, info.notice.indexOf(UserInfo.SEPARATOR));
                }
                seats[i].setFlags(info.flags);
                seats[i].extra = info.extra;
                seats[i].groupName = info.groupName;
                seats[i].levelText = levelText;
                seats[i].levelWidth = Assets.fontWhite.measureString(levelText);
                seats[i].rankImage = GameImages.rangeImage(info.rank);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A seated player's panel gets the avatar plus a mirrored copy; the NPC gets only the
     * original. The NPC is matched first, and the search stops at the first match.
     */
    public final void setPlayerAvatar(Image avatar, int userId) {
        // NPC avatar
        if (npcPlayer != null && npcPlayer.model.getId() == userId) {
            npcPlayer.avatar = avatar;
            return;
        }
        // Player avatar
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].model.getId() == userId) {
                seats[i].avatar = avatar;
                seats[i].mirroredAvatar = GameImages.mirror(avatar);
                return;
            }
        }
    }

    /**
     * Builds the pkc screen from board and records an opponent's mirrored avatar, name and badge
     * in GameState, taking the last matching seat that has an avatar. It then sends request 147 to
     * the room channel and enters state 1, so tickRoom waits one second before state 2.
     */
    public final void startPkcGame(Board board) {
        dirty = false;

        pkcScreen = new BattleResultScreen2();
        pkcScreen.setup(board);

        // Remember the opponent's mirrored avatar, name and badge
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].model.getId() != GameState.currentUser.getId() && seats[i].avatar != null) {
                GameState.opponentAvatar = GameImages.mirror(seats[i].avatar);
                GameState.opponentName = seats[i].title;
                GameState.opponentBadge = seats[i].badge;
            }
        }

        try {
            ServerConnection.obtainInstance(false)
                .sendRequest(147, new byte[2], GameState.currentUser, GameState.roomChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset ready state
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].hovered = false;
            }
        }
        chatInputOpen = false;
        state = 1;
        dirty = false;
        flashPending = true;
        Navigator.notifyGameStart();
    }

    /**
     * The title is cut to 23 characters plus "..." when longer than 25, so a 30-character name
     * becomes 26 characters. pkc always uses a fixed mode label, and the other listed types take
     * modeName.
     */
    public final void applyRoomConfig(String roomTitle, String qpId, String modeName, int betAmount) {
        setTitle(roomTitle);
        setTitle(this.getTitle().length() > 25
            ? new StringBuffer(String.valueOf(this.getTitle().substring(0, 23))).append("...").toString()
            : this.getTitle());

        // A non-numeric qpId throws NumberFormatException before the mode, bet and dialog are
        // updated.
        roomId = Integer.parseInt(qpId);

        if ("tcan".equals(GameState.gameType)) {
            this.modeName = modeName;
        } else if ("pkc".equals(GameState.gameType)) {
            this.modeName = "Bánh Kẹo";
        } else if ("beatup".equals(GameState.gameType)) {
            this.modeName = modeName;
        } else if ("4k".equals(GameState.gameType)) {
            this.modeName = modeName;
        }

        this.betAmount = new String(String.valueOf(betAmount));
        overlay = Screen.showDialog(
            "Thông tin bàn chơi đã đổi",
            this, "", "close", "Đóng", "close");
        dirty = false;
    }

    // Sends the room settings with a new room id
    public final void sendRoomRequest(int newRoomId) {
        Navigator.changeRoomInfo(newRoomId, Integer.parseInt(betAmount), getTitle(), onChatTarget());
        dirty = true;
    }

    /**
     * selectedPlayer must already be set by action-menu item 0. The panel is moved into the
     * profile box and drawn as seat 1; with WIDTH 240 and HEIGHT 320, x = 40 and y = 140. Saved
     * values restore it on close.
     */
    public final void showProfile(String music, String track) {
        selectedPlayer.posX = (Screen.WIDTH - 240) / 2 + 40;
        selectedPlayer.posY = (Screen.HEIGHT - 160) / 2 + 60;
        selectedPlayer.seatNumber = 1;
        profileAccount = new StringBuffer("Tài khoản : ").append(selectedPlayer.title).toString();
        profileLevel = new StringBuffer("Level : ").append(selectedPlayer.levelText).toString();
        profileGroup = new StringBuffer("Nhóm : ").append(selectedPlayer.groupName).toString();
        profileCouple = "Couple : ";
        profileMusic = new StringBuffer("Music Gold : ").append(music).append(" - ").append(track).toString();
        profileVisible = true;
    }

    /**
     * Gives the lobby screen its dialog before showing it, so the message appears on the screen
     * the user lands on.
     */
    public final void kickedOut() {
        Screen2 lobby = new RoomScreen3();
        Navigator.returnToLobby(GameState.currentUser, GameState.currentLobby);
        dirty = true;
        lobby.overlay = Screen.showDialog(
            "Bạn đã bị kích khỏi phòng", lobby, "", "close", "Đóng", "close");
        App.instance.getManager().show(lobby);
    }

    /**
     * A request from someone else closes the picker and action menu and asks to accept or reject.
     * When the sender is the local user, the dialog only confirms that the request went out.
     */
    public final void onFriendRequest(RecordId sender) {
        if (sender.getId() != GameState.currentUser.getId()) {
            playerPickerOpen = false;
            actionOpen = false;
            dirty = false;
            friendRequester = sender;
            overlay = Screen.showDialog(
                new StringBuffer(String.valueOf(GameState.currentUser.getName()))
                    .append(" ơi, ")
                    .append(sender.getName())
                    .append(" muốn kết bạn với bạn kêa :x")
                    .toString(), this, "Okei", "friend_confirm", "Từ chối", "friend_reject");
            return;
        }
        overlay = Screen.showDialog("Gửi lời mời kết bạn thành công", this, "", "", "Đóng", "close");
    }

    /**
     * Builds the rhythm screen from squad and records the opponent. It sends the song id as a
     * 4-byte int with request 1055; an IOException is ignored. All seats are then marked playing
     * and state goes straight to 2, skipping the one-second wait.
     */
    public final void startBeatupRound(Squad squad) {
        dirty = false;
        beatupScreen = new RhythmGameScreen();
        beatupScreen.loadSongInfo(squad);
        beatupScreen.setChatTarget(onChatTarget());

        // Remember the opponent's mirrored avatar, name and badge
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].model.getId() != GameState.currentUser.getId() && seats[i].avatar != null) {
                GameState.opponentAvatar = GameImages.mirror(seats[i].avatar);
                GameState.opponentName = seats[i].title;
                GameState.opponentBadge = seats[i].badge;
            }
        }

        // Send the song id to the server
        int songId = squad.stats.id;
        RecordId target = onChatTarget();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(songId);
            ServerConnection.obtainInstance(false)
                .sendRequest(1055, baos.toByteArray(), GameState.currentUser, target);
        } catch (IOException e) {
            // Ignore
        }

        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].hovered = false;
                seats[i].playing = true;
            }
        }
        chatInputOpen = false;
        state = 2;
        dirty = false;
        flashPending = true;
        Navigator.notifyGameStart();
    }

    /**
     * A room with an NPC gets a BattleResultScreen and other rooms a BeatGameScreen; both are
     * filled the same way from plan.profile. Then all seats are marked playing, state goes to 2
     * and a ready request is sent.
     */
    public final void startTableRound(Plan plan) {
        if (npcPlayer != null) {
            this.fourKNpcScreen = new BattleResultScreen();
            this.fourKNpcScreen.setChatTarget(onChatTarget());
            BattleResultScreen resultScreen = this.fourKNpcScreen;

            String songTitle = plan.profile.title;
            int duration = plan.profile.duration;
            float bpmFloat = plan.profile.bpm;
            String sequenceData = plan.profile.sequence;

            if (songTitle == null) {
                resultScreen.songTitle = "";
            } else {
                resultScreen.songTitle = songTitle;
            }
            resultScreen.duration = duration;
            resultScreen.bpm = (int) bpmFloat;
            resultScreen.reset();
            // One line of up to 7 digits per note row
            Vector lines = TextUtil.split(sequenceData, Protocol.SEPARATOR.charAt(0));
            resultScreen.notes = new int[lines.size()][7];
            for (int i = 0; i < lines.size(); i++) {
                if (resultScreen.column >= 7) {
                    resultScreen.column = 0;
                }
                resultScreen.line = (String) lines.elementAt(i);
                resultScreen.chars = new char[resultScreen.line.length()];
                resultScreen.chars = resultScreen.line.toCharArray();
                for (int j = 0; j < 7; j++) {
                    if (resultScreen.column < resultScreen.chars.length) {
                        resultScreen.notes[i][j] = resultScreen.chars[j] - 48;
                        resultScreen.column++;
                    } else if (resultScreen.column < 7) {
                        resultScreen.notes[i][resultScreen.column] = 0;
                        resultScreen.column++;
                    }
                }
            }
            // Scales the beat interval by bpm / 80. An interval of 400 at 120 bpm becomes 266, and
            // totalTime becomes 41 intervals plus 500, which is 11406 ms.
            resultScreen.interval = (int) (resultScreen.interval / (resultScreen.bpm / 80.0F));
            resultScreen.totalTime = resultScreen.interval * 31 + resultScreen.interval * 10 + 500;
        } else {
            this.fourKScreen = new BeatGameScreen();
            this.fourKScreen.setChatTarget(onChatTarget());
            BeatGameScreen gameScreen = this.fourKScreen;

            String songTitle = plan.profile.title;
            int duration = plan.profile.duration;
            float bpmFloat = plan.profile.bpm;
            String sequenceData = plan.profile.sequence;

            if (songTitle == null) {
                gameScreen.songTitle = "";
            } else {
                gameScreen.songTitle = songTitle;
            }
            gameScreen.duration = duration;
            gameScreen.bpm = (int) bpmFloat;
            gameScreen.reset();
            // One line of up to 7 digits per note row
            Vector lines = TextUtil.split(sequenceData, Protocol.SEPARATOR.charAt(0));
            gameScreen.notes = new int[lines.size()][7];
            for (int i = 0; i < lines.size(); i++) {
                if (gameScreen.column >= 7) {
                    gameScreen.column = 0;
                }
                gameScreen.line = (String) lines.elementAt(i);
                gameScreen.chars = new char[gameScreen.line.length()];
                gameScreen.chars = gameScreen.line.toCharArray();
                for (int j = 0; j < 7; j++) {
                    if (gameScreen.column < gameScreen.chars.length) {
                        gameScreen.notes[i][j] = gameScreen.chars[j] - 48;
                        gameScreen.column++;
                    } else if (gameScreen.column < 7) {
                        gameScreen.notes[i][gameScreen.column] = 0;
                        gameScreen.column++;
                    }
                }
            }
            // Same scaling: at 80 bpm the interval is unchanged, and at 160 bpm it is halved.
            gameScreen.interval = (int) (gameScreen.interval / (gameScreen.bpm / 80.0F));
            gameScreen.totalTime = gameScreen.interval * 31 + gameScreen.interval * 10 + 500;
        }

        dirty = false;

        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].hovered = false;
                seats[i].playing = true;
            }
        }
        chatInputOpen = false;
        state = 2;
        flashPending = true;
        sendReadyRequest();
        Navigator.notifyGameStart();
    }

    /**
     * beatupScreen must already exist, which startBeatupRound ensures. After the notes are read, a
     * ready request is sent.
     */
    public final void onBeatupData(DataInputStream dis) {
        beatupScreen.readNotes(dis, soundOn);
        sendReadyRequest();
    }

    /**
     * Status 13 marks the matching seat idle. Any other status calls Navigator.resetStatus for
     * that user with 0 and clears idle.
     */
    public final void onTick(int userId, int status) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && userId == seats[i].model.getId()) {
                if (status == 13) {
                    seats[i].idle = true;
                    return;
                }
                Navigator.resetStatus(seats[i].model.getId(), 0);
                seats[i].idle = false;
                return;
            }
        }
    }

    /**
     * Converts seconds to milliseconds for tickRoom and posts a system chat line announcing the
     * start.
     */
    public final void startRace(int seconds) {
        raceActive = true;
        raceTimeout = seconds * 1000;

        RecordId system = new RecordId(0, "Hệ thống", "system.example");
        addChatMessage(system,
            new StringBuffer("Sau ").append(seconds)
                .append(" giây bắt đầu đua thú!").toString());
    }

    /**
     * Each call flips tableLocked and shows a matching dialog, so it must be called exactly once
     * per lock change. Unlike the other menu builders, it adds the bet change item for the host
     * even in a 4k NPC room.
     */
    public final void rebuildMenu() {
        menu = new Menu();
        menu.addItem(new MenuItem(12, "Tán gẫu"));
        menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
        menu.addItem(new MenuItem(34, "Chọn người chơi"));
        if (GameState.currentUser.getId() == hostId) {
            if (tableLocked) {
                menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
                overlay = Screen.showDialog("Bàn đã được mở", this, "", "", "Đóng", "close");
                tableLocked = false;
            } else {
                menu.addItem(new MenuItem(37, "Mở khóa bàn chơi"));
                overlay = Screen.showDialog(
                    "Bàn đã được khóa, bật Menu để mời bạn bè chơi cùng",
                    this, "", "", "Đóng", "close");
                tableLocked = true;
            }
            menu.addItem(new MenuItem(17, "Mời người chơi"));
            if ("tcan".equals(GameState.gameType)) {
                menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
            }
            if ("beatup".equals(GameState.gameType)) {
                menu.addItem(new MenuItem(1212, "Chọn bài hát"));
            }
            if ("4k".equals(GameState.gameType)) {
                if (npcPlayer != null) {
                    menu.addItem(new MenuItem(1212, "Chọn NPC"));
                } else {
                    menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                }
            }
            menu.addItem(new MenuItem(5, "Đổi tên phòng"));
            menu.addItem(new MenuItem(68, "Thay mức cược"));
        }
        menu.addItem(new MenuItem(36, "Xóa Tán Gẫu"));
        menu.addItem(new MenuItem(14, "Rời bàn"));
        setMenu(menu);
    }

    public static void cinitclone() {}

    /**
     * Drops the cached class so the next onRoomInfoReceived looks it up again.
     */
    public static void clears() {
        roomInfoClass = null;
    }
}
