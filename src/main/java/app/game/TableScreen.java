/*
 * Runs the table where up to four players and an optional NPC boss wait before a round. It paints
 * an animated backdrop, the seats, chat lines and modal boxes, and turns key presses into chat,
 * room edits, player actions and ready or start requests sent through ServerConnection and
 * Navigator. Server callbacks fill the seats array, hostId and the ready marks. The start
 * callbacks build the game screen and set state to 1 or 2. updateTick then moves state 1 to 2
 * after 1000 ms, waits until seatedCount equals requiredSeats, runs a 3000 ms countdown and shows
 * the screen chosen by AppState.gateway.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Listener;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Popup;
import game.core.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TableScreen extends BaseScreen implements Listener {
    private ListView softKeys;
    /**
     * Screen phase. 0 is the waiting table, the only phase where dialogs, menu choices and the
     * ready or start key act. startGame and onPkcStart set 1, and updateTick turns 1 into 2 after
     * 1000 ms. onBeatupStart and on4kStart set 2 directly. In 3 the tick clears locked, and 4 only
     * changes the soft key labels.
     */
    private int state = 0;
    private Image banner;
    private Image seatTile;
    private Image noteImage1;
    private Image noteImage2;
    private Image roomTop;
    private Image lampImage;
    private boolean profileOpen;
    private Menu menu;
    /**
     * Six Bubble objects, each ticked every frame and drawn from its own frame image and
     * coordinates.
     */
    private Bubble[] flashers;
    private int savedPosX, savedPosY, savedLevel;
    /**
     * One colour per background column; the twenty entries are filled once by initBarColors.
     */
    private int [] barColors;
    /**
     * Per-column start row in 0..6. paint fills rows from this index to row 9, so a height of 3
     * lights seven cells in that column.
     */
    private int [] barHeights;
    /**
     * gridLeft centres the 320-pixel-wide bar grid: on a 240-pixel screen it is -40, so the outer
     * columns are clipped evenly on both sides.
     */
    private int gridTop;
    private int gridLeft;
    private Image freeIcon, freeIconSelected;
    private boolean helpOpen;
    /**
     * LabelledText lines shown above the chat field, capped at four by addChatMessage, which also
     * sets each line's y.
     */
    private Vector chatMessages;
    private boolean renameOpen;
    private boolean betOpen;
    private boolean playerPickOpen;
    private boolean unusedFlag;
    private boolean autoStart;
    /**
     * The four bet choices offered by the bet dialog. betIndex stays in 0..3 because the key
     * handler stops at both ends.
     */
    private String[] betLabels;
    private int betIndex;
    private int selectedIndex;
    private int pickIndex;
    private int menuSelection;
    private String roomNameHint;
    private int roomSlot;
    /**
     * Top of the rename box; the chat field is drawn 20 pixels below it. With a 320-pixel screen
     * it is 254.
     */
    private int dialogTop;
    /**
     * Whether the current non-host user counts as ready. paint only ever sets it, and onSeatState
     * sets or clears it when the server reports that user's seat. It picks the right soft key
     * label.
     */
    private boolean allReady;
    private int blinkFrame;
    /**
     * Seat whose profile box is open. showProfile moves it to the box, and savedPosX, savedPosY
     * and savedLevel hold its seat values so closing the box can put it back.
     */
    private PlayerSlot selectedPlayer;
    private Image arrowDownImage, arrowUpImage;
    /**
     * Highlighted row of the player action menu: 0..3 for the host, who sees four actions, and
     * 0..1 for others.
     */
    private int menuCursor;
    private String[] actionLabelsFull, actionLabelsShort;
    private String chatHint;
    private boolean chatToPlayer;
    /**
     * Set by the -1 or -8 keys and cleared by -2 or -4. While set, paint swaps the corner icon and
     * key -16 opens a ConfirmScreen instead of the ready or start request.
     */
    boolean standby;
    private String levelLabel, groupLabel, coupleLabel;
    /**
     * Rebuilt on every tick: true unless some occupied seat other than the host's lacks showGem. A
     * table where only the host sits counts as ready.
     */
    private boolean allSeatsReady;
    private boolean startPending;
    private boolean chatInputOpen;
    private TextInput chatInput;
    private boolean actionMenuOpen;
    private fn targetPlayer;
    /**
     * Recipient for the next chat send. It is the table identifier for room chat, or a player for
     * private lines that start with @ and the player's suffix.
     */
    private fn chatTarget;
    private int idleTimer;
    /**
     * Player number of the table owner. It is compared with AppState.currentProfile to choose the
     * host menu, host soft keys and the four-item action menu.
     */
    private int hostId;
    private int startTimer;
    /**
     * Number of occupied seats. updateTick recounts it each tick, and join and leave callbacks
     * adjust it in between so the pick dialog bounds stay current.
     */
    public int seatedCount;
    private int animFrame;
    private Vector playerList;
    private Vector pickCandidates;
    private Vector spareList;
    /**
     * Seat anchors for seats 0..3, shifted by the same centring offset as the grid. With a
     * 240-pixel screen the offset is -40, giving x values 77, 159, 45 and 191.
     */
    private int[] seatX;
    private int[] seatY;
    /**
     * Four seat slots in the order the server lists them. A null entry is a free seat, and the
     * index also decides position and avatarType (index + 1).
     */
    private PlayerSlot[] seats;
    private String modeLabel;
    public String betAmount;           // current bet
    private int roomId;
    /**
     * NPC slot drawn at the screen centre. When it is present the 4k start path passes a
     * five-entry player array with the boss last.
     */
    PlayerSlot bossPlayer;
    public String winAmount;           // potential win
    public String roomTitle;
    /**
     * Groups handed to startGame. For the tcan gateway they become the question list of the
     * TcanScreen opened after the countdown.
     */
    private gi[] pendingGroups;
    public int[] cardIds;
    /**
     * In state 2 the countdown starts only once seatedCount equals this value. It starts at 0 and
     * is public.
     */
    public int requiredSeats;
    private boolean startAnim;
    private fn lastChatPlayer;
    /**
     * Game screens built by the matching start callback and shown by updateTick when the countdown
     * ends. The gateway must have had its start callback first, or the screen is still null.
     */
    private ResultScreen2 pkcController;
    private GameScreen2 beatupScreen;
    private ScoreScreen fourKScreen;
    /**
     * While set, the tick drains countdownMs and paint draws the shaded overlay with countdownMs /
     * 1000 + 1. With 2500 ms left that reads 3, and with 400 ms it reads 1.
     */
    private boolean countdownActive;
    private int countdownMs;
    private String moneyLabel;
    private String accountLabel;
    private fn friendRequester;
    private boolean soundEnabled;
    private FourKNpcScreen tcanScreen;
    /**
     * Race timer started by startCountdown. raceMs is drained by the tick's elapsed value and both
     * fields reset once it reaches zero or below.
     */
    private boolean raceActive;
    private int raceMs;
    /**
     * Flipped on each rebuildMenu call and used to decide whether the host menu offers locking or
     * unlocking.
     */
    private boolean tableLocked;
    /**
     * Holds the TableState class after the first lookup, so onRoomData resolves it by name once.
     * clearCache drops it.
     */
    private static Class ezClassCache;

    static {
        Static.regClass(27);
        initStatics();
    }

    /**
     * Sets every default before loading images and widgets inside a try. A failed image load is
     * only printed, so later fields in the try may stay null. The initial menu holds just the chat
     * item until onRoomData builds the full one.
     */
    public TableScreen() {
        new Vector();
        profileOpen = false;
        flashers = new Bubble[6];
        barColors = new int[20];
        barHeights = new int[20];
        gridTop = 7;
        // Centres the 320-pixel layout: (width - 320) / 2, for example 40 on a 400-pixel screen.
        gridLeft = (Screen.width - 320) / 2;
        helpOpen = false;
        chatMessages = new Vector();
        renameOpen = false;
        betOpen = false;
        playerPickOpen = false;
        unusedFlag = false;
        autoStart = false;
        betLabels = new String[]{"200", "500", "1000", "2000"};
        betIndex = 0;
        selectedIndex = 0;
        pickIndex = 0;
        menuSelection = 0;
        roomNameHint = "Hãy nhập tên mới của phòng (1/1)";
        roomSlot = 0;
        // 65 pixels for the rename box plus one more, so the box sits just above the bottom edge.
        dialogTop = Screen.height - 65 - 1;
        allReady = false;
        blinkFrame = 0;
        menuCursor = 0;
        actionLabelsFull = new String[]{"Thông tin", "Kết bạn", "Kích", "Nhường Key"};
        actionLabelsShort = new String[]{"Thông tin", "Kết bạn"};
        chatHint = "";
        chatToPlayer = false;
        levelLabel = "";
        groupLabel = "";
        coupleLabel = "";
        allSeatsReady = false;
        startPending = false;
        chatInputOpen = false;
        actionMenuOpen = false;
        hostId = 0;
        startTimer = 0;
        seatedCount = 0;
        playerList = new Vector();
        pickCandidates = new Vector();
        spareList = new Vector();
        seatX = new int[]{
            117 + (Screen.width - 320) / 2,
            199 + (Screen.width - 320) / 2,
            85 + (Screen.width - 320) / 2,
            231 + (Screen.width - 320) / 2
        };
        seatY = new int[]{
            Screen.height - 145,
            Screen.height - 145,
            Screen.height - 100,
            Screen.height - 100
        };
        seats = new PlayerSlot[4];
        modeLabel = "Ngẫu nhiên";
        betAmount = "";
        roomId = 1;
        winAmount = "";
        roomTitle = "";
        requiredSeats = 0;
        startAnim = false;
        pkcController = null;
        beatupScreen = null;
        fourKScreen = null;
        countdownActive = false;
        countdownMs = 3000;
        moneyLabel = "";
        accountLabel = "";
        friendRequester = null;
        soundEnabled = false;
        raceActive = false;
        raceMs = 0;
        tableLocked = false;

        try {
            // Bit 2 of the selected entry's flags switches all four bet choices to the higher set.
            if ((AppState.selectedEntry.flags & 2) == 2) {
                betLabels[0] = "500";
                betLabels[1] = "2000";
                betLabels[2] = "5000";
                betLabels[3] = "10000";
            }
            freeIcon = Image.createImage("/icon/tu_do.png");
            freeIconSelected = Image.createImage("/icon/tu_do_sl.png");
            banner = Image.createImage("/room/bangten.png");
            Image.createImage("/room/buc_key.png");
            Image.createImage("/room/buc_normal.png");
            seatTile = Image.createImage("/room/room_5sq.png");
            noteImage1 = Image.createImage("/room/room_notnhac1.png");
            noteImage2 = Image.createImage("/room/room_notnhac2.png");
            roomTop = Image.createImage("/room/room_top.png");
            arrowDownImage = Image.createImage("/game/arrow_gold_down.png");
            arrowUpImage = Image.createImage("/game/arrow_gold_up.png");
            lampImage = Image.createImage("/room/den.png");

            softKeys = new ListView(15, Screen.height - 50, this);
            softKeys.setWrapAround(true);
            // The field's x is the pixel width of a prefix made of 1, the account and ": ". The
            // field starts where the account name drawn in front of it ends.
            chatInput = new TextInput(Assets.whiteFont.stringWidth(new StringBuffer().append(1).append(AppState.account).append(": ").toString()), Screen.height - 46, 150, Assets.whiteFont);
            menu = new Menu();
            menu.addItem(new MenuItem(12, "Tán gẫu"));

            Random rng = new Random();

            for (int i = 0; i < flashers.length; ++i) {
                // Bubbles are spread across the width: with six of them on a 240-pixel screen they
                // start at x 0, 40, 80, 120, 160 and 200. All of them share one Random and the two
                // note images.
                Bubble bubble = new Bubble(i * Screen.width / flashers.length, 70, Screen.height, (Screen.width - 70) / 5, noteImage1, noteImage2, rng);

                flashers[i] = bubble;
            }

            // The menu becomes the base screen's root, so super.handleKey can drive it. It is
            // replaced each time a new menu is built.
            setRoot(menu);
            // Registers this screen as its own listener, so menu choices arrive in onEvent as
            // MenuItem payloads.
            super.addListener(this);
            initBarColors();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try so the chat panel is tidied even when loading failed.
        if (AppState.chatPanel != null) {
            AppState.chatPanel.removeClosed();
        }
    }

    /**
     * Gives the 20 background columns fixed colours and random start rows 0..6. The bars are drawn
     * once per paint and never changed later by this class.
     */
    private void initBarColors() {
            barColors[0] = 16724736;
            barColors[1] = 16724736;
            barColors[2] = 16750848;
            barColors[3] = 16763904;
            barColors[4] = 16763904;
            barColors[5] = 16776960;
            barColors[6] = 16777062;
            barColors[7] = 10092288;
            barColors[8] = 10092288;
            barColors[9] = 65535;
            barColors[10] = 65535;
            barColors[11] = 39423;
            barColors[12] = 4664826;
            barColors[13] = 4664826;
            barColors[14] = 4664826;
            barColors[15] = 6684896;
            barColors[16] = 10040217;
            barColors[17] = 13762686;
            barColors[18] = 14095284;
            barColors[19] = 16724736;

            Random r = new Random();

            // nextInt(7) yields 0..6, so every column lights at least three of its ten rows.
            for (int i = 0; i < barHeights.length; ++i) {
                barHeights[i] = r.nextInt(7);
            }
        }

    /**
     * Takes the most recently queued popup, if any, as the overlay with this screen as listener,
     * removes it from the queue, then requests garbage collection and resets the shared caches.
     */
    public final void leaveTable() {
        if (AppState.pendingList.size() > 0) {
            // The queue is treated as a stack: the last element added is shown first.
            overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            overlay.listener = ((Listener)this);
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
        }

        Runtime.getRuntime().gc();
        AppState.resetCaches();
    }

    /**
     * Paints in layers: background, grid, stripes and lamps, banner and labels, seats and boss,
     * bubbles, chat, icons, soft keys, modal boxes, countdown, action menu, profile box, chat
     * panel and flash. Later layers cover earlier ones, so the order of these blocks decides what
     * stays visible.
     */
    public final void paint(Painter painter) {
            painter.setColor(0);
            painter.fillRect(0, 0, Screen.width, Screen.height);

            // equalizer bars in the background
            for (int row = 0; row < 10; row++) {
                // Ten rows by twenty columns of 15-pixel cells on a 16-pixel pitch, leaving a
                // one-pixel gap.
                for (int col = 0; col < 20; col++) {
                    // A cell is lit when its row is at or below the column's height value. Height
                    // 0 fills the whole column and height 6 fills the lowest four rows.
                    if (row >= this.barHeights[col]) {
                        painter.setColor(this.barColors[col]);
                        // col << 4 is col * 16 and row << 4 is row * 16. Column 3 starts at 49 +
                        // gridLeft.
                        painter.fillRect((col << 4) + 1 + this.gridLeft, (row << 4) + this.gridTop, 15, 15);
                    }
                }
            }

            painter.drawImage(roomTop, 0, 0, 0);

            // The three stacked bands start 145 pixels above the bottom and are 18, 14 and 111
            // pixels tall, together reaching 2 pixels below the screen edge.
            painter.setColor(16209706);
            painter.fillRect(0, Screen.height - 25 - 120, Screen.width, 18);

            painter.setColor(16442111);
            painter.fillRect(0, Screen.height - 25 - 120 + 18, Screen.width, 14);

            painter.drawImage(lampImage, 10, 10, 0);

            painter.setColor(16741118);
            painter.fillRect(0, Screen.height - 25 - 120 + 18 + 14, Screen.width, 111);

            for (int i = 0; i < 5; i++) {
                // Five seat tiles at width / 6 * (i + 1) - 5. On 240 pixels they land at x 35, 75,
                // 115, 155 and 195.
                painter.drawImage(seatTile, Screen.width / 6 * (i + 1) - 5, Screen.height - 25 - 120 + 2, 0);
            }

            painter.setColor(15611629);
            for(int i=0; i < 5; i++){
                // Even-indexed pads sit 75 pixels above the bottom and odd ones 105, giving a
                // staggered row.
                if(i%2==0){
                    painter.fillRoundRect(Screen.width/6*(i+1) - 10,Screen.height - 25 - 50,40,20,50,50);
                }else{
                    painter.fillRoundRect(Screen.width/6*(i+1) - 10,Screen.height - 25 - 80,40,20,50,50);
                }
            }

            painter.drawImage(lampImage, 10+lampImage.getWidth()+1, 10, 0);

            painter.drawImage(lampImage, Screen.width - 10, 10, 24);

            painter.drawImage(lampImage, Screen.width - 10 - 1 - lampImage.getWidth(), 10, 24);

            painter.setClip(0,0,Screen.width,Screen.height);

            // draw banner at top
            painter.drawImage(this.banner, Screen.width / 2, 14, 3);

            Assets.boldFont.drawString(painter, getTitle(), Screen.width / 2, 12, 3);

            // --- Mode Label Box ---
            painter.setColor(44860);
            painter.fillRect(0, 59, Assets.yellowFontMini.stringWidth(modeLabel) + 6, 16);
            Assets.yellowFontMini.drawString(painter, modeLabel, 3, 60, 0);

            // --- Bet + Win Label Box ---
            painter.setColor(44860);
            // The bet box width measures bet, G and win in the mini font plus 16 pixels of
            // padding, while the text itself is drawn in the white font.
            painter.fillRect(0, 77, (Assets.yellowFontMini.stringWidth(betAmount + "G" + winAmount) + 16), 16);
            Assets.whiteFont.drawString(painter, betAmount, 3, 78, 0);
            Assets.whiteFont.drawString(painter, "G " + winAmount, Assets.whiteFontSmall.stringWidth(betAmount) + 5, 78, 0);

            // --- Gold Label Box ---
            painter.fillRect(0, 41, Assets.yellowFontMini.stringWidth(AppState.zeroText) + 16, 16);
            Assets.whiteFont.drawString(painter, AppState.zeroText, 3, 42, 0);
            Assets.yellowFontMini.drawString(painter, "G", Assets.whiteFontSmall.stringWidth(AppState.zeroText) + 5, 42, 0);

            // --- Draw Seats ---
            int i;

            // Draws each occupied seat. While doing so it marks allReady when the current user,
            // who is not the host, has the ready gem on their seat.
            for (i = 0; i < seats.length; ++i) {
                if (seats[i] != null) {
                    seats[i].draw(painter, false);
                    // the current user (not the host) is marked ready
                    if (seats[i].info.getNumber() == AppState.currentProfile.getNumber() &&
                        AppState.currentProfile.getNumber() != hostId &&
                        seats[i].showGem) {
                        allReady = true;
                    }
                }
            }
            // Draw boss player if present
            if (bossPlayer != null) {
                bossPlayer.draw(painter, false);
            }

            // --- Draw Flashers ---
            for (i = 0; i < flashers.length; ++i) {
                Bubble bubble = flashers[i];
                // Each bubble is drawn at its x and at the value held in its speed field, as
                // maintained by Bubble.tick.
                painter.drawImage(bubble.frame, bubble.x, bubble.speed, 0);
            }

            // --- Chat Hint ---
            painter.setClip(0, 0, Screen.width, Screen.height);
            // The hint line sits one 17-pixel row above all chat lines. With height 320 and two
            // messages it is at y 320 - 42 - 34 - 17 = 227.
            if (chatInputOpen || chatMessages.size() > 0) {
                Assets.yellowFontMini.drawText(painter, chatHint, 2, Screen.height - 42 - 17 * chatMessages.size() - 17);
            }
            for (i = 0; i < chatMessages.size(); ++i) {
                ((LabelledText) chatMessages.elementAt(i)).draw(painter);
            }

            // --- Chat Input ---
            if (chatInputOpen) {
                painter.setColor(0);
                painter.fillRoundRect(0, dialogTop + 20, Screen.width, 20, 5, 5);
                painter.setColor(1481165);
                painter.drawRoundRect(0, dialogTop + 20, Screen.width - 1, 20, 5, 5);
                Assets.yellowFontMini.drawText(painter, AppState.account, 3, Screen.height - 44);
                chatInput.paintInput(painter);
                chatInput.showCaret = true;
            }

            // --- Free Icon Top Right ---
            if (!standby) {
                painter.drawImage(freeIcon, Screen.width - 30, 50, 3);
            }
            else {
                painter.drawImage(freeIconSelected, Screen.width - 30, 50, 3);
            }

            // --- Start Animation ---
            if (startAnim) {
                // The start animation lifts the bet text by 4 pixels a frame from y 13. blinkFrame
                // runs 0..10 (y 13 down to -27), then resets and ends the animation.
                Assets.whiteFont.drawString(painter, betAmount, Screen.width - 6, (13 - (blinkFrame << 2)), 24);
                Assets.yellowFontMini.drawString(painter, "G", Screen.width, (13 - (blinkFrame << 2)), 24);
                if (blinkFrame < 10) {
                    ++blinkFrame;
                }
                else {
                    blinkFrame = 0;
                    startAnim = false;
                }
            }

            // --- Softkeys ---
            if (state == 0) {
                // Later drawSoftKeys calls in this method paint over earlier ones. The action
                // menu, dialogs, standby and chat input therefore replace these default labels
                // when they apply.
                if (AppState.currentProfile.getNumber() == hostId) {
                    Screen.drawSoftKeys(painter, "Menu", "Rời phòng", "Bắt đầu");
                }
                else if (!allReady) {
                    Screen.drawSoftKeys(painter, "Menu", "Rời phòng", "Sẵn sàng");
                }
                else {
                    Screen.drawSoftKeys(painter, "Menu", "Rời phòng", "Bỏ");
                }
                if (actionMenuOpen) {
                    Screen.drawSoftKeys(painter, "", "Đóng", "Chọn");
                }
            }
            else if (state == 3) {
                Screen.drawSoftKeys(painter, "", "", "Trả lời");
            }

            // --- State 0: Input, Dialogs, Overlays ---
            if (state == 0) {
                // -- Room Rename --
                if (renameOpen) {
                    painter.setColor(0);
                    painter.fillRoundRect(0, dialogTop, Screen.width, 40, 5, 5);
                    painter.setColor(1481165);
                    painter.drawRoundRect(0, dialogTop, Screen.width - 1, 40, 5, 5);
                    Assets.yellowFontMini.drawText(painter, roomNameHint, 2, dialogTop + 5);
                    Assets.whiteFont.drawText(painter, "Phòng:", 2, dialogTop + 21);
                    chatInput.paintInput(painter);
                    chatInput.showCaret = true;
                    Screen.drawSoftKeys(painter, "", "Đóng", "Đổi");
                }
                // -- Bet Change --
                else if (betOpen) {
                    painter.setColor(0);
                    // The bet box is 100 pixels wide and centred, and starts 66 pixels above the
                    // bottom. The arrows sit at its inner edges and the chosen label is centred
                    // between them.
                    painter.fillRoundRect(Screen.width / 2 - 50, Screen.height - 84 + 18, 100, 40, 5, 5);
                    painter.setColor(1481165);
                    painter.drawRoundRect(Screen.width / 2 - 50, Screen.height - 84 + 18, 99, 40, 5, 5);
                    Assets.yellowFontMini.drawString(painter, "Chọn mức cược", Screen.width / 2, Screen.height - 84 + 18 + 17 - 9, 3);
                    painter.drawImage(this.arrowDownImage, Screen.width / 2 - 50 + 7, Screen.height - 84 + 18 + 20, 0);
                    painter.drawImage(this.arrowUpImage, Screen.width / 2 - 50 + 100 - 15, Screen.height - 84 + 18 + 20, 0);
                    Assets.whiteFont.drawString(painter, betLabels[betIndex], Screen.width / 2 - 4, Screen.height - 84 + 18 + 20 + 3, 3);
                    Assets.yellowFontMini.drawString(painter, "G", Screen.width / 2 + Assets.whiteFont.stringWidth(betLabels[betIndex]) / 2 + 3, Screen.height - 84 + 18 + 20 + 3, 3);
                    Screen.drawSoftKeys(painter, "", "Đóng", "Đổi");
                }
                // -- Player Pick --
                else if (playerPickOpen) {
                    painter.setColor(0);
                    painter.fillRoundRect(Screen.width / 2 - 70, Screen.height - 84 + 18, 140, 40, 5, 5);
                    painter.setColor(1481165);
                    painter.drawRoundRect(Screen.width / 2 - 70, Screen.height - 84 + 18, 139, 40, 5, 5);
                    Assets.yellowFontMini.drawString(painter, "Chọn người chơi", Screen.width / 2, Screen.height - 84 + 18 + 17 - 9, 3);
                    painter.drawImage(this.arrowDownImage, Screen.width / 2 - 70 + 7, Screen.height - 84 + 18 + 20, 0);
                    painter.drawImage(this.arrowUpImage, Screen.width / 2 - 70 + 140 - 15, Screen.height - 84 + 18 + 20, 0);
                    // Shows the status text of the candidate at pickIndex. pickCandidates must be
                    // non-empty while playerPickOpen is set, and onEvent opens the dialog only
                    // when more than one seat is filled.
                    Assets.whiteFont.drawString(painter, ((PlayerSlot)this.pickCandidates.elementAt(pickIndex)).statusText, Screen.width / 2 - 4, Screen.height - 84 + 18 + 20 + 3, 3);
                    Screen.drawSoftKeys(painter, "", "Đóng", "Chọn");
                }
                // -- Profile Close --
                else if (profileOpen) {
                    Screen.drawSoftKeys(painter, "", "Đóng", "");
                }

                // -- Standby mode --
                if (standby) {
                    // Standby replaces the right label with the swap action, even over the rename,
                    // bet or pick labels drawn above.
                    Screen.drawSoftKeys(painter, "Menu", "Rời phòng", "Thay");
                }
            }

            // --- Countdown Overlay ---
            if (countdownActive) {
                // Draws the shadow image once per pixel column to dim the whole width before the
                // countdown digit.
                for (i = 0; i < Screen.width; ++i) {
                    painter.drawImage(Images.shadow, i, 0, 0);
                }
                // Seconds left, rounded up by adding one: countdownMs 3000 shows 4 for that frame
                // and 1999 shows 2.
                Assets.numberFont.drawString(painter, new StringBuffer().append(countdownMs / 1000 + 1).toString(), Screen.width / 2, Screen.height / 2, 3);
            }

            // --- Action Menu Overlay ---
            if (actionMenuOpen) {
                // The host gets an 80-by-80 box with four actions, and others an 80-by-40 box with
                // two. The highlight row moves 19 pixels per cursor step.
                if (AppState.currentProfile.getNumber() == hostId) {
                    Assets.yellowFontMini.drawString(painter, targetPlayer.getSuffix(), Screen.width / 2, Screen.height / 2 - 50, 3);
                    painter.setColor(0);
                    painter.fillRoundRect(Screen.width / 2 - 40, Screen.height / 2 - 40, 80, 80, 5, 5);
                    painter.setColor(14984967);
                    painter.drawRoundRect(Screen.width / 2 - 40, Screen.height / 2 - 40, 80, 80, 5, 5);
                    painter.setColor(5329233);
                    // With a 320-pixel screen, cursor 2 puts the highlight at y 160 - 40 + 2 + 38
                    // = 160.
                    painter.fillRect(Screen.width / 2 - 38, Screen.height / 2 - 40 + 2 + 19 * menuCursor, 77, 18);
                    for (i = 0; i < 4; ++i) {
                        Assets.whiteFont.drawString(painter, actionLabelsFull[i], Screen.width / 2, Screen.height / 2 - 40 + 2 + i * 19 + 9, 3);
                    }
                }
                else {
                    Assets.whiteFont.drawString(painter, targetPlayer.getSuffix(), Screen.width / 2, Screen.height / 2 - 30, 3);
                    painter.setColor(0);
                    painter.fillRoundRect(Screen.width / 2 - 40, Screen.height / 2 - 20, 80, 40, 5, 5);
                    painter.setColor(14984967);
                    painter.drawRoundRect(Screen.width / 2 - 40, Screen.height / 2 - 20, 80, 40, 5, 5);
                    painter.setColor(5329233);
                    painter.fillRect(Screen.width / 2 - 38, Screen.height / 2 - 20 + 2 + 19 * menuCursor, 77, 18);
                    for (i = 0; i < 2; ++i) {
                        Assets.whiteFont.drawString(painter, actionLabelsShort[i], Screen.width / 2, Screen.height / 2 - 20 + 2 + i * 19 + 9, 3);
                    }
                }
                Screen.drawSoftKeys(painter, "", "Đóng", "Chọn");
            }

            // While a request waits for its reply, a spinner is drawn 200 pixels down.
            if (locked) {
                IntroAnimation.drawAnimation(painter, Screen.width / 2, 200, true);
            }
            painter.setClip(0, 0, Screen.width, Screen.height);

            if (state == 4) {
                Screen.drawSoftKeys(painter, "", "Đóng", "");
            }

            // Softkeys while typing a chat message
            if (state == 0 && chatInputOpen) {
                Screen.drawSoftKeys(painter, "Đóng", "Xóa", "Gửi");
            }
            if (this.profileOpen) {
                // The profile box is a 160-pixel band centred vertically. The text column starts
                // 50 pixels right of the player's moved x.
                int boxHeight = 160;
                painter.setColor(0);
                painter.fillRect(0, (Screen.height - boxHeight) / 2, Screen.width, boxHeight);
                this.selectedPlayer.draw(painter, true);
                Assets.yellowFontMini.drawText(painter, this.selectedPlayer.displayName, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 20);
                Assets.whiteFont.drawText(painter, this.accountLabel, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 40);
                Assets.whiteFont.drawText(painter, this.levelLabel, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 55);
                Assets.whiteFont.drawText(painter, this.moneyLabel, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 70);
                Assets.whiteFont.drawText(painter, this.groupLabel, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 85);
                Assets.whiteFont.drawText(painter, this.coupleLabel, this.selectedPlayer.posX + 50, (Screen.height - boxHeight) / 2 + 100);
            }

            // The chat panel is drawn on top of everything except the flash effect.
            if (helpOpen) {
                AppState.chatPanel.paint(painter);
            }
            drawFlash(painter);
        }

    /**
     * Keys pass through a fixed priority: locked swallows all, then the chat panel, then the modal
     * boxes of state 0 (rename, action menu, pick, bet, profile), then the chat line, then the
     * base screen and menu, and finally the table keys. Every path returns true, so no key reaches
     * a caller's fallback.
     */
    public final boolean handleKey(int key) {
        if (this.locked) {
            return true;
        }
        // With the chat panel open, a pending overlay takes the key first. Otherwise the panel
        // gets it, and -32 also closes the panel.
        if (this.helpOpen) {
            if (this.overlay != null) {
                this.overlay.handleKey(key);
                return true;
            }
            AppState.chatPanel.keyPressed(key);
            if (key == -32) {
                this.helpOpen = false;
            }
            return true;
        }
        else {
            // Outside state 3 and the rename box, any key code strictly between 49 and 122 opens
            // the chat line. When a private target is chosen and the line was closed, the line is
            // first prefilled with @ and the target's suffix.
            if ((this.state != 3) && (!this.renameOpen)) {
                if ((key < 122) && (key > 49)) {
                    if ((this.chatInputOpen == false) && (this.chatToPlayer == true)) {
                        this.chatInput.setText("@" + this.chatTarget.getSuffix() + " ");
                    }
                    this.chatInputOpen = true;
                }
            }
            // Key -1 in a private chat resets the text to the bare @ prefix and stops there.
            if ((this.chatInputOpen == true) && (key == -1) && (this.chatToPlayer == true)) {
                this.chatInput.setText("@" + this.chatTarget.getSuffix() + " ");
                return true;
            }
            // The rename box reuses the chat field. -16 with non-empty text sends the new name
            // prefixed with a space, keeps the room id and current bet, and locks until a reply
            // unlocks the screen; -64 just closes the box.
            if ((this.state == 0) && (this.renameOpen)) {
                this.chatInput.keyPressed(key);
                // Integer.parseInt on betAmount needs numeric text; onRoomData and
                // onTableInfoChanged fill it from the server.
                if (key == -16 && this.chatInput.getText().length() > 0) {
                    Navigator.updateTable(this.roomId, Integer.parseInt(this.betAmount), " " + this.chatInput.getText(), getIdentifier());
                    this.chatInput.setText("");
                    this.renameOpen = false;
                    this.locked = true;
                } else if (key == -64) {
                    this.renameOpen = false;
                }
                return true;
            }
            // Action menu keys: -16 runs the highlighted action and closes the menu, -1 and -2
            // move the cursor within its bounds, and -64 closes it.
            if ((this.state == 0) && (this.actionMenuOpen)) {
                if (key == -16) {
                    // Info: finds the target's seat, saves its position and avatarType for
                    // restoring, and asks for the profile. showProfile then moves the seat into
                    // the profile box.
                    if (this.menuCursor == 0) {
                        int seatCount = this.seats.length;
                        if (this.seats != null && seatCount != 0) {
                            for (int i = 0; i < seatCount; ++i) {
                                if (this.seats[i] != null && this.seats[i].info.getNumber() == this.targetPlayer.getNumber()) {
                                    this.selectedPlayer = this.seats[i];
                                    this.savedPosX = this.selectedPlayer.posX;
                                    this.savedPosY = this.selectedPlayer.posY;
                                    this.savedLevel = this.selectedPlayer.avatarType;

                                    Navigator.requestProfile(this.targetPlayer);
                                    break;
                                }
                            }
                        }
                    }
                    if (this.menuCursor == 1) {
                        Navigator.addFriend(this.targetPlayer);
                    }
                    // Cursor 2 and 3 match the third and fourth host labels. They send requests
                    // 131 and 134, addressed with the target's number and the table identifier's
                    // name, with an empty two-byte payload.
                    if (this.menuCursor == 2) {
                        fn target = this.targetPlayer;
                        fn screen = this.getIdentifier();
                        try {
                            fn to = new fn(target.getNumber(), "", screen.getName());
                            ServerConnection.connect(false).sendRequest(131, new byte[2], AppState.currentProfile, to);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (this.menuCursor == 3) {
                        fn target = this.targetPlayer;
                        fn screen = this.getIdentifier();
                        try {
                            fn to = new fn(target.getNumber(), "", screen.getName());
                            ServerConnection.connect(false).sendRequest(134, new byte[2], AppState.currentProfile, to);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The target and cursor are cleared after any choice, so the next opening
                    // starts at the first row.
                    this.targetPlayer = null;
                    this.menuCursor = 0;
                    this.actionMenuOpen = false;
                }
                else if (key == -1) {
                    // Up stops at row 0 instead of wrapping.
                    if (this.menuCursor == 0){
                        this.menuCursor = 0;
                    }else this.menuCursor--;
                }
                else if (key == -64) {
                    this.actionMenuOpen = false;
                    this.menuCursor = 0;
                }
                else if (key == -2) {
                    // Down stops at row 3 for the host. For others it jumps straight to row 1, the
                    // last of their two rows.
                    if (AppState.currentProfile.getNumber() == this.hostId) {
                        if (this.menuCursor == 3) this.menuCursor = 3;
                               else this.menuCursor++;
                    }else{
                        this.menuCursor = 1;
                    }
                }
                return true;
            }
            // Pick dialog: -16 hands the chosen seat's player to the action menu and drops the
            // candidate list; -8 and -4 step through the candidates.
            if ((this.state == 0) && (this.playerPickOpen)) {

                if (key == -16) {

                    this.actionMenuOpen = true;
                    this.targetPlayer = ((PlayerSlot)this.pickCandidates.elementAt(this.pickIndex)).info;
                    this.playerPickOpen = false;
                    this.pickCandidates = null;
                    this.pickIndex = 0;
                } else if (key == -8) {
                    // Candidates are the seated players minus the current user. With three seated
                    // there are two, so the index may grow from 0 to 1 only.
                    if (this.pickIndex < this.seatedCount - 2) {
                        this.pickIndex++;
                    }
                } else if (key == -64) {
                    this.playerPickOpen = false;
                } else if (key == -4) {
                    if (this.pickIndex > 0) {
                        this.pickIndex--;
                    }
                }
                return true;
            }
            // Bet dialog: -8 and -4 move through the four choices, and -16 sends the chosen bet
            // with the current title and locks until the server confirms.
            if ((this.state == 0) && (this.betOpen)) {
                if (key == -16) {
                    Navigator.updateTable(this.roomId, Integer.parseInt(this.betLabels[this.betIndex]), " " + this.getTitle(), getIdentifier());
                    this.chatInput.setText("");
                    this.betOpen = false;
                    this.locked = true;
                } else if (key == -8) {
                    if (this.betIndex < 3) {
                        this.betIndex++;
                    }
                } else if (key == -64) {
                    this.betOpen = false;
                } else if (key == -4) {
                    if (this.betIndex > 0) {
                        this.betIndex--;
                    }
                }
                return true;
            }

            // While the profile box is open only -64 acts. It restores the seat's saved position
            // and avatarType and resets the label texts to their empty forms.
            if ((this.state == 0) && (this.profileOpen)) {

                if (key == -64) {
                    this.selectedPlayer.posX = this.savedPosX;
                    this.selectedPlayer.posY = this.savedPosY;
                    this.selectedPlayer.avatarType = this.savedLevel;

                    this.accountLabel = "Tài khoản : ";
                    this.moneyLabel = "Music Gold :";
                    this.levelLabel = "Level :";
                    this.groupLabel = "Nhóm :";
                    this.coupleLabel = "Couple :";
                    this.selectedPlayer = null;
                    this.profileOpen = false;

                    this.profileOpen = false;

                }
                return true;
            }
            // Chat line keys: -1 switches to a private line to the last player who addressed this
            // user, -2 switches back to room chat, -32 closes and clears, -16 sends, and other
            // keys type while the text is under 25 characters.
            if (this.chatInputOpen) {
                if (key == -1) {
                    if (this.lastChatPlayer != null) {
                        this.chatTarget = this.lastChatPlayer;
                        this.chatInput.setText("@" + this.chatTarget.getSuffix() + " ");
                        this.chatHint = "Bấm phím xuống để trò chuyện trong phòng";
                        this.chatToPlayer = true;
                    }
                }
                else if (key == -2) {
                    // Room chat targets AppState.pendingUser. The hint then suggests the private
                    // shortcut when someone has written to this user.
                    this.chatTarget = AppState.pendingUser;
                    this.chatInput.setText("");
                    if (this.lastChatPlayer != null) {
                        this.chatHint = new StringBuffer().append("Bấm phím lên để tán gẫu với ").append(this.lastChatPlayer.getSuffix()).toString();
                    }

                    this.chatToPlayer = false;
                }
                else if (key == -64) {
                    // The field receives -0x80 instead of -64, so this key edits the text rather
                    // than closing the line.
                    this.chatInput.keyPressed(-0x80);
                }
                else if (key == -32) {
                    this.chatInputOpen = false;
                    this.chatInput.setText("");
                }
                else if (key == -16) {
                    // A private send must still contain @ and the target's suffix. If the user
                    // erased it, the text goes to room chat and private mode ends.
                    if (this.chatToPlayer) {
                        if (this.chatInput.getText().indexOf(new StringBuffer().append("@").append(this.chatTarget.getSuffix()).toString()) != -1) {
                            Navigator.sendChat(this.chatTarget, this.chatInput.getText());
                            // Only the private branch adds the line to the local chat list.
                            addChatMessage(AppState.currentProfile, this.chatInput.getText());
                        }
                        else {
                            this.chatToPlayer = false;
                            this.chatTarget = AppState.pendingUser;
                            Navigator.sendChat(this.chatTarget, this.chatInput.getText());
                        }
                    }
                    else {
                        String s = this.chatInput.getText();

                        Navigator.sendChat(AppState.pendingUser, s);
                    }
                    this.chatInput.setText("");
                    this.chatInputOpen = false;
                }
                else if (this.chatInput.getText().length() < 25) {
                    this.chatInput.keyPressed(key);
                }
                return true;
            }
            else if (super.handleKey(key)) {
                return true;
            }
            else if ((key == -1) || (key == -8)) {
                this.standby = true;
                return true;
            }
            else if ((key == -2) | (key == -4)) {
                this.idleTimer = 0;
                this.standby = false;
                return true;
            }
            else if ((this.standby) && (key == -16)) {
                // While the start animation runs the key is swallowed. Otherwise message 13/7 is
                // sent with an empty text, a ConfirmScreen opens with this screen as parent, and
                // standby ends.
                if (this.startAnim == false) {

                    fn screen = this.getIdentifier();

                    try {
                        ServerConnection.connect(false).sendMessage(13, 7, "", AppState.currentProfile, screen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ConfirmScreen decorScreen = new ConfirmScreen(0);
                    decorScreen.setParent(this);
                    AppController.EventBus.getScreenManager().show(decorScreen);
                    this.idleTimer = 0;
                    this.standby = false;
                }
                return true;
            }
            else if (key == -0x200000) {
                // -0x200000 opens the chat line prefilled for the last player who wrote to this
                // user. It does nothing when nobody has.
                if (this.lastChatPlayer != null) {
                    this.chatInputOpen = true;
                    this.chatTarget = this.lastChatPlayer;

                    this.chatInput.setText("@" + this.lastChatPlayer.getSuffix() + " ");
                    this.chatHint = "Bấm # để trò chuyện trong phòng";
                }
            }
            else if (key == -0x100000) {
                // -0x100000 opens room chat with a single space in the field, and the hint names
                // the private shortcut when a last sender exists.
                this.chatInputOpen = true;
                this.chatTarget = this.getIdentifier();
                this.chatInput.setText(" ");
                if (this.lastChatPlayer != null) {
                    this.chatHint = ("Bấm * để tán gẫu với " + this.lastChatPlayer.getSuffix());
                }
            }
            else if ((key == -16) && (this.state == 0)) {
                // The host sends request 148 only when every other seated player is ready, and
                // otherwise gets a dialog. A non-host sends request 130 and locks until
                // onSeatState reports their seat.
                if (AppState.currentProfile.getNumber() == this.hostId) {
                    if (this.allSeatsReady) {
                        this.locked = true;
                        fn from = AppState.currentProfile;
                        fn screen = this.getIdentifier();
                        try {
                            ServerConnection.connect(false).sendRequest(148, new byte[2], from, screen);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.overlay = Screen.createDialog("Tất cả chưa sẵn sàng", this, "", "close", "Đóng", "close");
                    }
                } else {

                    fn from = AppState.currentProfile;
                    fn screen = this.getIdentifier();
                    try {
                        ServerConnection.connect(false).sendRequest(130, new byte[2], from, screen);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.locked = true;
                }
            }
            // Not inside the else chain, so it also runs after the shortcut keys. In state 0 it
            // leaves the table, shows the lobby, enters it with the pending profile and locks.
            if (key == -64) {
                if (this.state == 0) {
                    if (!this.renameOpen) {

                        Navigator.leaveTable(getIdentifier(), AppState.currentProfile);

                        AppController.EventBus.getScreenManager().show(new RoomScreen3());

                        Navigator.enterLobby(AppState.pendingProfile);

                        this.locked = true;
                    }
                }
            }
        }
        return true;
    }

    public static void sendLobbyChat(String text) {
        Navigator.sendChat(AppState.pendingUser, text);
    }

    /**
     * Called with the elapsed time since the last tick. Timers here count in milliseconds because
     * raceMs and countdownMs are set from seconds times 1000 and a 3000 ms default.
     */
    public final void updateTick(int ticks) {
            // The race timer runs down to zero or below, and the next tick then clears both
            // fields.
            if (raceActive) {
                if (raceMs > 0) {
                    raceMs -= ticks;
                } else {
                    raceActive = false;
                    raceMs = 0;
                }
            }

            if (helpOpen) {
                AppState.chatPanel.tick();
            }

            // animFrame cycles 0..5, one step per tick.
            if (animFrame < 5) {
                animFrame += 1;
            } else {
                animFrame = 0;
            }

            for (int y = 0; y < flashers.length; y++) {
            	flashers[y].tick();
            }

            try {

                // Any overlay closes the chat line so keys go to the dialog.
                if (this.overlay != null) {
                    this.chatInputOpen = false;
                }
                // Starts true and is cleared by any occupied non-host seat without the ready gem.
                // This is the check the host's start key relies on.
                this.allSeatsReady = true;
                if (this.chatInputOpen || this.renameOpen) {
                    this.chatInput.tick();
                }
                seatedCount = 0;

                for (int j = 0; j < seats.length; j++) {

                    if (seats[j] != null) seatedCount++;

                    if (seats[j] != null && seats[j].info.getNumber() != hostId && !seats[j].showGem) {
                        allSeatsReady = false;
                    }

                }
                // State 1 waits until at least 1000 ms have built up. With 50 ms ticks that takes
                // 20 ticks, after which every seated player shows the announcing mark and state
                // becomes 2.
                if (state == 1) {
                    if (startTimer >= 1000) {
                        startTimer = 0;
                        state = 2;
                        for (int i = 0; i < seats.length; i++) {
                            if (seats[i] != null) {
                            	seats[i].announcing = true;
                            }
                        }
                    } else {
                        startTimer += ticks;
                    }
                }
                if (state == 2) {
                    // The countdown starts only when the number of occupied seats matches
                    // requiredSeats. It stays pending while they differ.
                    if (requiredSeats == seatedCount) {
                        countdownActive = true;
                    }
                }

                // Reaching state 3 unlocks the screen on every tick.
                if (state == 3) {
                    locked = false;
                }
                if (countdownActive) {
                    // Once the 3000 ms run out, the screen for the current gateway is shown. The
                    // countdown then resets to 3000 ms and stops, ready for the next round.
                    if (countdownMs > 0) {
                        countdownMs -= ticks;
                    } else {
                        if ("pkc".equals(AppState.gateway)) {

                            AppController.EventBus.getScreenManager().show(pkcController);

                        }
                         else if ("beatup".equals(AppState.gateway)) {

                        	// The beatup screen is reset to not started and handed the live seats
                        	// array, not a copy.
                        	beatupScreen.started = false;
                        	beatupScreen.players = this.seats;
                            AppController.EventBus.getScreenManager().show(beatupScreen);
                         } else if ("4k".equals(AppState.gateway)) {

                            if (this.bossPlayer != null) {
                                // Seats 0..3 are copied in order and the boss goes in slot 4.
                                // Empty seats stay null in the copy.
                                PlayerSlot[] players = new PlayerSlot[5];
                                for (int i2 = 0; i2 < this.seats.length; i2++) {
                                    players[i2] = this.seats[i2];
                                }
                                players[4] = this.bossPlayer;
                                this.tcanScreen.tiles = players;

                                AppController.EventBus.getScreenManager().show(this.tcanScreen);
                            } else {
                                this.fourKScreen.tiles = this.seats;

                                AppController.EventBus.getScreenManager().show(this.fourKScreen);
                            }
                        } else if ("tcan".equals(AppState.gateway)) {
                            // tcan builds a fresh TcanScreen. It first clears the announcing and
                            // finished marks on every seat, then gives the screen the table
                            // identifier and the groups stored by startGame.
                            for (int i = 0; i < seats.length; i++) {
                                if (seats[i] != null) {
                                	seats[i].announcing = false;
                                	seats[i].finished = false;
                                }
                            }
                            BaseScreen screen = new TcanScreen();

                            screen.setIdentifier(this.getIdentifier());
                            ((TcanScreen)screen).questions = this.pendingGroups;

                            // Finds the current user's seat to pass as the scoreboard slot. It
                            // stays null if that user is not seated.
                            PlayerSlot selfSlot = null;
                            for (int i = 0; i < this.seats.length; i++) {
                                if (seats[i] != null) {
                                	seats[i].finished = false;

                                    if (this.seats[i].info.getNumber() == AppState.currentProfile.getNumber()) {
                                        selfSlot = this.seats[i];
                                    }
                                }
                            }
                            ((TcanScreen)screen).players = this.seats;
                            ((TcanScreen)screen).scoreboard = selfSlot;
                            ((TcanScreen)screen).roundIndex = 0;
                            // The choices come from the first group's tags and the correct answer
                            // from its priority. pendingGroups must therefore hold at least one
                            // group.
                            String[] choices = ((TcanScreen)screen).questions[0].getTags();
                            ((TcanScreen)screen).correctIndex = ((TcanScreen)screen).questions[0].getPriority();

                            for (int i = 0; i < choices.length; i++) {
                                // Choices longer than 32 characters are cut to 31 and get "..": a
                                // 40-character choice becomes 33.
                                if (choices[i].length() > 32) {
                                    choices[i] = new StringBuffer().append(choices[i].substring(0, 31)).append("..").toString();
                                }
                                // Each choice label sits 29 pixels below the previous one,
                                // starting at y 85, and is tagged with its index and the first
                                // character of the matching key label.
                                TextLabel menuItem = new TextLabel(Assets.iconCrown, Assets.iconBadge, null, choices[i], Screen.width / 2, 85 + i * 29, Screen.width / 2, 84 + i * 29, Assets.whiteFont);

                                menuItem.value = i;
                                menuItem.marker = ((TcanScreen)screen).keyLabels[i].charAt(0);
                                ((TcanScreen)screen).answerMenu.addItem(menuItem);
                            }

                            ((TcanScreen)screen).answerMenu.layout();
                            ((TcanScreen)screen).answerMenu.selectFirst();
                            ((TcanScreen)screen).sceneLoader = new AudioPlayer();
                            ((TcanScreen)screen).sceneLoader.play(new ByteArrayInputStream(AppState.cacheBlobs[((TcanScreen)screen).roundIndex]));

                            // The answer menu is laid out, the first answer selected, and audio
                            // from the cached blob for round 0 started before the screen is shown.
                            AppController.EventBus.getScreenManager().show(screen);
                        }
                        this.countdownActive = false;
                        this.countdownMs = 3000;
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            this.updateFlash();
        }

    /**
     * Menu choices from the root menu. They only act in state 0, and ids without a case get a
     * placeholder dialog.
     */
    public final void onEvent(Payload payload) {

        if (state == 0) {
            switch (((MenuItem) payload.getValue()).getId()) {
                case 5:
                    // The rename box opens with whatever text the chat field holds, since nothing
                    // clears it here.
                    renameOpen = true;
                    break;
                case 12:
                    helpOpen = true;
                    break;
                case 14:
                	Navigator.leaveTable(getIdentifier(), AppState.currentProfile);
                	AppController.EventBus.getScreenManager().show(new RoomScreen3());
                	Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingProfile);
                    locked = true;
                    break;
                case 17: {
                    BaseScreen screen;

                    screen = new InviteScreen();
                    screen.setParent(this);
                    AppController.EventBus.getScreenManager().show(screen);
                    break;
                }
                case 34: {
                    // Builds the pick list from every seated player except the current user.
                    // Nothing opens when the user sits alone.
                    if (this.seatedCount != 1) {
                        this.pickCandidates = new Vector();
                        for (int i = 0; i < this.seats.length; i++) {
                            if (this.seats[i] != null && this.seats[i].info.getNumber() != AppState.currentProfile.getNumber()) {
                                this.pickCandidates.addElement(this.seats[i]);
                            }
                        }
                        this.playerPickOpen = true;
                    }
                    break;
                }
                case 35: {
                    BaseScreen screen;

                    screen = new FriendScreen(0);
                    screen.setParent(this);
                    AppController.EventBus.getScreenManager().show(screen);
                    break;
                }
                case 36:
                    this.chatMessages = new Vector();
                    break;
                // Sends request 137 for the table with an empty two-byte payload.
                case 37: {
                    fn screen = this.getIdentifier();
                    try {
                        ServerConnection.connect(false).sendRequest(137, new byte[2], AppState.currentProfile, screen);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 68:
                    this.betOpen = true;
                    break;
                case 1212: {
                    BaseScreen screen;

                    // The same menu id opens a different picker by context: pack change for tcan,
                    // NPC pick when a boss sits, otherwise song pick.
                    if ("tcan".equals(AppState.gateway)) {
                        screen = new ChangeMusicScreen();
                        screen.setIdentifier(this.getIdentifier());
                        screen.setParent(this);
                        AppController.EventBus.getScreenManager().show(screen);
                        break;
                    }
                    if (bossPlayer != null) {

                        screen = new NpcPickScreen();
                        screen.setIdentifier(this.getIdentifier());
                        screen.setParent(this);
                        AppController.EventBus.getScreenManager().show(screen);
                        break;
                    }
                    screen = new SongPickScreen();
                    screen.setIdentifier(this.getIdentifier());
                    screen.setParent(this);
                    AppController.EventBus.getScreenManager().show(screen);
                    break;
                }
                default:
                    this.overlay = Screen.createDialog("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
                    break;
            }
        }
    }

    /**
     * Rebuilds the whole table from a server snapshot: title, bet, mode, host, boss, every seat
     * and the role-dependent menu. An IOException while parsing is printed and the screen keeps
     * its old state.
     */
    public final void onRoomData(BaseMessage message) {
        try {
            byte[] payload = message.getRawPayload();
            // Resolves TableState by name once and caches it. A missing class is turned into
            // NoClassDefFoundError.
            Class tableClass = ezClassCache;
            if (tableClass == null) {
                try {
                    tableClass = Class.forName("app.game.TableState");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                ezClassCache = tableClass;
            }
            TableState tableState;
            // The header's owner2 becomes the pending profile, which leaving the table later uses
            // to re-enter the lobby.
            AppState.pendingProfile = (tableState = (TableState) GameBoard.readRecord(payload, tableClass)).getHeader().owner2;
            // roomTitle is built from the owner's number, separate from the displayed title taken
            // from the header name.
            String title = new StringBuffer().append(" Bàn ").append(tableState.getHeader().getOwner().getNumber()).toString();
            roomTitle = title;

            setTitle(tableState.getHeader().getName());
            if (getTitle().length() > 35) setTitle(tableState.getHeader().getName());

            // The bet shown is the header's kind. A boss table overwrites it with boss_bet below.
            betAmount = new StringBuffer().append(tableState.getHeader().getKind()).toString();

            // These three blocks read the mode label and the numeric room id from the header's
            // qpname and qpid. The beatup block also sets soundEnabled, which is true only when
            // sound is exactly "true".
            if (AppState.gateway == "tcan") {

                modeLabel = (String)tableState.getHeader().lookup("qpname");
                roomId = Integer.parseInt((String)tableState.getHeader().lookup("qpid"));

            }
            if (AppState.gateway == "beatup") {
               modeLabel = (String)tableState.getHeader().lookup("qpname");
               roomId = Integer.parseInt((String)tableState.getHeader().lookup("qpid"));
               soundEnabled = "true".equals(tableState.getHeader().lookup("sound"));

           }
           if (AppState.gateway == "4k") {

               modeLabel = (String)tableState.getHeader().lookup("qpname");
               roomId = Integer.parseInt((String)tableState.getHeader().lookup("qpid"));

           }

            // The snapshot owner becomes the host, which decides the coin mark, soft keys and
            // menu.
            fn owner = tableState.getOwner();
            hostId = owner.getNumber();
            ev[] states = tableState.getStates();
            et[] currentInfos = tableState.getSlots();
            // the first slot carries the boss (NPC) when flag 4 is set
            if (currentInfos[0].hasFlag(4)) {
                // A boss in the first slot sets the bet, the win text and an NPC slot at the
                // screen centre. The slot list is then shifted by one: five entries become four,
                // so human seats again start at index 0.
                betAmount = (String)tableState.getHeader().lookup("boss_bet");
                winAmount = new StringBuffer().append(" Thắng ").append((String)tableState.getHeader().lookup("boss_win")).append("G").toString();
                bossPlayer = new PlayerSlot(currentInfos[0].profile);
                bossPlayer.npc = true;
                bossPlayer.compact = true;
                bossPlayer.levelText = new StringBuffer().append(currentInfos[0].level).toString();
                bossPlayer.nameImage = Image.createImage("/game/npc.png");
                bossPlayer.posX = Screen.width / 2;
                bossPlayer.posY = Screen.height - 80;
                bossPlayer.statusText = currentInfos[0].profile.getSuffix();
                et[] infos = new et[currentInfos.length - 1];

                for (int i3 = 0; i3 < infos.length; i3++) {
                    infos[i3] = currentInfos[i3 + 1];
                }
                currentInfos = infos;
            }
            // Each non-null slot becomes a seat at the same index with that index's fixed
            // position. Null slots are skipped, so the seats array is not cleared for them.
            for (int i3 = 0; i3 < currentInfos.length; ++i3) {
                if (currentInfos[i3] != null) {
                    PlayerSlot slot = new PlayerSlot(currentInfos[i3].profile);
                    slot.hint = currentInfos[i3].avatarUrl;

                    if (currentInfos[i3].nickname != null) {
                        slot.displayName = currentInfos[i3].nickname;

                        // The display name keeps only the text before the first delimiter, so a
                        // nickname with two parts shows only its first.
                        if (slot.displayName.indexOf(et.DELIMITER) != -1) {
                            slot.displayName =
                                currentInfos[i3].nickname.substring(0,
                                currentInfos[i3].nickname.indexOf(et.DELIMITER));
                        }
                    }
                    slot.rank = currentInfos[i3].score;
                    slot.setStatusFlags(currentInfos[i3].flags);
                    slot.defaultColor = currentInfos[i3].rankValue;
                    slot.compact = true;
                    slot.levelText =
                            new StringBuffer().append(
                                    currentInfos[i3].level).toString();
                    slot.badgeOffset =
                            Assets.whiteFont.stringWidth(new StringBuffer().append(
                                    currentInfos[i3].level).toString());
                    // avatarType is 1-based, so seat 0 has type 1 and seat 3 has type 4.
                    slot.avatarType = i3 + 1;
                    slot.nameImage =
                            Images.getPartImage(currentInfos[i3].level);
                    // The owner's seat gets the coin mark, and the current user's seat is flagged
                    // as loading.
                    if (currentInfos[i3].profile.getNumber() == owner.getNumber()) {
                        slot.showCoin = true;
                    }

                    if (currentInfos[i3].profile.getNumber() == AppState.currentProfile.getNumber()) {
                        slot.loading = true;
                    }
                    slot.statusText = currentInfos[i3].profile.getSuffix();

                    // Slots whose state equals ev.PRIMARY show the ready gem.
                    if (ev.PRIMARY.equals(states[i3])) {
                        slot.showGem = true;
                    }
                    slot.posX = seatX[i3];
                    slot.posY = seatY[i3];
                    seats[i3] = slot;
                }
            }

            // The menu is rebuilt in full. Host-only items are the lock, invite, content picker,
            // rename and bet items, and the chat-clear and leave items close every menu.
            menu = new Menu();
            menu.addItem(new MenuItem(12, "Tán gẫu"));
            menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
            menu.addItem(new MenuItem(34, "Chọn người chơi"));
            if (AppState.currentProfile.getNumber() == hostId) {
                menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
                menu.addItem(new MenuItem(17, "Mời người chơi"));
                if ("tcan".equals(AppState.gateway)) {
                    menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
                }
                if ("beatup".equals(AppState.gateway)) {
                    menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                }
                if ("4k".equals(AppState.gateway)) {
                    if (bossPlayer != null) {
                        menu.addItem(new MenuItem(1212, "Chọn NPC"));
                    } else {
                        menu.addItem(new MenuItem(1212, "Chọn bài hát"));
                    }
                }
                menu.addItem(new MenuItem(5, "Đổi tên phòng"));

                // 4k tables with a boss get no bet item, since their bet comes from boss_bet.
                if (!"4k".equals(AppState.gateway) || bossPlayer == null) {

                    menu.addItem(new MenuItem(68, "Thay mức cược"));
                }
            }

            menu.addItem(new MenuItem(36, "Xóa Tán Gẫu"));
            menu.addItem(new MenuItem(14, "Rời bàn"));

            setRoot(menu);
            // Chat goes to the table until the user picks a private target.
            chatTarget = getIdentifier();
            return;
        }  catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The first argument is matched against each seat's player number. Flag 4 sets the ready gem
     * and any other value clears it. For the current user's own seat it also unlocks and mirrors
     * the flag into allReady, which answers the lock set by the ready key.
     */
    public final void onSeatState(int seatIndex, int stateFlag) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seatIndex == seats[i].info.getNumber()) {

                if (stateFlag == 4)
                    seats[i].showGem = true;
                else
                	seats[i].showGem = false;

                if (seatIndex == AppState.currentProfile.getNumber()) {
                    locked = false;
                    if (stateFlag == 4)
                        allReady = true;
                    else
                        allReady = false;
                }
            }
        }
    }

    public final void onPlayerJoined(fn playerId) {
        try {
            // Numbers of -1 and above take the first free seat. Lower numbers replace the boss. A
            // join with all four seats full places nobody, but the profile is still requested.
            if (playerId.getNumber() >= -1) {
                for (int i = 0; i < this.seats.length; i++) {
                    if (this.seats[i] == null) {
                        PlayerSlot slot = new PlayerSlot(playerId);
                        slot.compact = true;
                        slot.statusText = playerId.getSuffix();
                        seatedCount += 1;
                        // An open pick dialog gets the newcomer appended so it can be chosen at
                        // once.
                        if (this.playerPickOpen) {
                            this.pickCandidates.addElement(slot);
                        }
                        slot.posX = seatX[i];
                        slot.posY = seatY[i];
                        slot.avatarType = i + 1;
                        this.seats[i] = slot;
                        break;
                    }
                }
            } else {
                this.bossPlayer = new PlayerSlot(playerId);
                this.bossPlayer.npc = true;
                this.bossPlayer.compact = true;
                this.bossPlayer.levelText = "";
                this.bossPlayer.nameImage = Image.createImage("/game/npc.png");
                this.bossPlayer.posX = Screen.width / 2;
                this.bossPlayer.posY = Screen.height - 80;
                this.bossPlayer.statusText = playerId.getSuffix();
            }

            // The profile request's answer comes back through updatePlayer and setPlayerAvatar,
            // which fill in name, level and picture.
            Navigator.requestProfile(playerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the boss or the matching seat, keeps seatedCount and the pick dialog consistent, and
     * always unlocks.
     */
    public final void onPlayerLeft(int playerId) {
        if (playerId < -1 && playerId == bossPlayer.info.getNumber()) {
            bossPlayer = null;
        }
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                if (playerId == seats[i].info.getNumber()) {
                    seatedCount--;
                    // With one player left the pick dialog has nobody to offer, so it closes and
                    // its index resets.
                    if (seatedCount == 1) {
                        playerPickOpen = false;
                        pickIndex = 0;
                    }
                    // The leaving seat is dropped from the candidates and the index moves to the
                    // first remaining entry, so it cannot point past the shortened list.
                    if (playerPickOpen) {
                        pickCandidates.removeElement(seats[i]);
                        for (int j = 0; j < pickCandidates.size(); j++) {
                            if (pickCandidates.elementAt(j) != null) {
                                pickIndex = j;
                                break;
                            }
                        }
                    }
                    seats[i] = null;
                    break;
                }
            }
        }
        locked = false;
    }

    /**
     * Sends one int to the table as a GAME_DATA request. DataOutputStream writes it as four
     * big-endian bytes, so command 7 goes out as 0, 0, 0, 7.
     */
    public final void sendSeatCommand(int command) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);
            output.writeInt(command);
            ServerConnection.connect(false).sendRequest(Navigator.GAME_DATA,
                    stream.toByteArray(),
                    AppState.currentProfile,
                    getIdentifier()
            );
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the client is ready to start, using START with an empty two-byte payload
     * addressed to the table.
     */
    public final void confirmGameStart() {
        try {
            ServerConnection.connect(false).sendRequest(Navigator.START, new byte[2],
            		AppState.currentProfile, getIdentifier());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Begins a round: clears ready gems and the chat line, enters state 1 with the start
     * animation, stores the groups for the tcan screen, and sends the first group's kind. groups
     * needs at least one entry because cardIds[0] is sent.
     */
    public final void startGame(gi[] groups) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
            	seats[i].showGem = false;
            }
        }
        chatInputOpen = false;
        // State 1 lets updateTick run its 1000 ms wait before state 2 and the countdown.
        state = 1;
        locked = false;
        startAnim = true;
        Navigator.onGameStart();
        cardIds = new int[groups.length];
        pendingGroups = groups;
        for (int i = 0; i < groups.length; i++) {
            int id = groups[i].getKind();
            cardIds[i] = id;
        }
        // Only the first id is sent; the remaining ids stay in cardIds.
        sendSeatCommand(cardIds[0]);
    }

    /**
     * Moves the coin mark to the new host's seat, collects their name for the notice, rebuilds the
     * menu for the current user's new role, and unlocks.
     */
    public final void onHostChanged(int newHostId) {
        this.hostId = newHostId;
        String hostName = "";
        // The host name stays empty if the new host is not seated, so the notice then ends without
        // a name.
        for(int i = 0; i < this.seats.length; ++i) {
        	if(this.seats[i] != null) {
        		if(this.seats[i].info.getNumber() == newHostId) {
        			this.seats[i].showCoin = true;
        			hostName = this.seats[i].statusText;
        		}else {
        			this.seats[i].showCoin = false;
        		}
        	}
        }
        this.menu = new Menu();
        this.menu.addItem(new MenuItem(12, "Tán gẫu"));
        this.menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
        this.menu.addItem(new MenuItem(34, "Chọn người chơi"));
        if(AppState.currentProfile.getNumber() == this.hostId) {
        	this.menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
        	this.menu.addItem(new MenuItem(17, "Mời người chơi"));
        	if("tcan".equals(AppState.gateway)) {
        		this.menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
        	}
        	if("beatup".equals(AppState.gateway)) {
        		this.menu.addItem(new MenuItem(1212, "Chọn bài hát"));
        	}
        	if("4k".equals(AppState.gateway)) {
        		if(this.bossPlayer != null) {
        			this.menu.addItem(new MenuItem(1212, "Chọn NPC"));
        		}else {
        			this.menu.addItem(new MenuItem(1212, "Chọn bài hát"));
        		}
        	}
        	this.menu.addItem(new MenuItem(5, "Đổi tên phòng"));
        	if(!"4k".equals(AppState.gateway) || this.bossPlayer == null) {
        		this.menu.addItem(new MenuItem(68, "Thay mức cược"));
        	}
        }
        this.menu.addItem(new MenuItem(36, "Xóa Tán Gẫu"));
        this.menu.addItem(new MenuItem(14, "Rời bàn"));
        this.setRoot(this.menu);
        // The notice replaces any overlay that was showing.
        this.overlay = Screen.createDialog(new StringBuffer().append("Chủ bàn được chuyển về cho ").append(hostName).toString(), this, "", "", "Đóng", "close");
        this.locked = false;
    }

    /**
     * Each action is tested in turn against its own text, and most clear the overlay. Afterwards
     * the newest queued popup, if any, becomes the overlay and replaces whatever the action set.
     */
    public final void onDialogAction(String action, Object[] args) {

        if("notbalancemoney".equals(action)) {
            this.overlay = null;
        }

        if("okbalacemoney".equals(action)) {
            this.overlay = null;
            BaseScreen topUp = new TopUpScreen();
            topUp.setParent(this);
            AppController.EventBus.getScreenManager().show(topUp);
        }

        if("close".equals(action)) {
            this.overlay = null;
        }

        // Accept and reject use the requester stored by onFriendRequest, and do nothing if none
        // was stored.
        if("friend_confirm".equals(action)) {
            this.overlay = null;

            if(this.friendRequester != null) {
                Navigator.acceptFriend(this.friendRequester);
            }
        }

        if("toRace".equals(action)) {
            this.overlay = null;
            Navigator.leaveTable(getIdentifier(), AppState.currentProfile);
            RaceStartScreen race = new RaceStartScreen();
            AppController.EventBus.getScreenManager().show(race);
        }

        if("dchat".equals(action)) {
             AppState.chatPanel.removeSelected();
             this.overlay = null;
         }

        if("friend_reject".equals(action)) {
            this.overlay = null;
            if(this.friendRequester != null) {
                Navigator.rejectFriend(this.friendRequester);
            }
        }

        if("naptien".equals(action)) {
            this.overlay = null;
            BaseScreen topUp = new TopUpScreen();
            topUp.setParent(this);
            AppController.EventBus.getScreenManager().show(topUp);
        }

        if("active".equals(action)) {
            Navigator.activate();
            this.locked = true;
        }

        // This runs after every action, so a queued popup appears as soon as the previous dialog
        // closes.
        if(AppState.pendingList.size() > 0) {
            this.overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            this.overlay.listener = ((Listener)this);
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
        }
    }

    /**
     * Appends a sender-tagged line, dropping the oldest once four are held. It then stacks all
     * lines upward from 42 pixels above the bottom at 17 pixels per wrapped row.
     */
    private void addChatMessage(fn sender, String text) {
        LabelledText line = new LabelledText(sender.getSuffix(), text);
        int offset;
        int height = 0;
        int heightBefore;
        // keep at most four messages
        if (this.chatMessages.size() < 4) {
            // Below four lines the list only grows. At four the oldest is removed first, so the
            // size never passes four.
            this.chatMessages.addElement(line);
        } else {
            this.chatMessages.removeElementAt(0);
            this.chatMessages.addElement(line);
        }
        // The total height of all lines fixes where the first one starts, so the last line always
        // ends 42 pixels above the bottom.
        for (int i = 0; i < this.chatMessages.size(); ++i) {
        	height += ((LabelledText) this.chatMessages.elementAt(i)).lines.size() * 17;
        }
        // Each line starts at the total offset plus the rows of the lines before it. With height
        // 320 and lines of 1 and 2 rows, the total is 51, so the first y is 227 and the second
        // 244.
        for (int i = 0; i < this.chatMessages.size(); ++i) {
            offset = 0;
            for (heightBefore = 0; heightBefore < i; ++heightBefore) {
            	offset += ((LabelledText) this.chatMessages.elementAt(heightBefore)).lines.size() * 17;
            }
            ((LabelledText) this.chatMessages.elementAt(i)).y = Screen.height - 42 - height + offset;
        }
    }

    /**
     * Type 3 is shown as a system line and stops there. Other lines are added to the list, and
     * their target decides between a seat bubble and the private-reply hint.
     */
    public final void onChatReceived(fn sender, String message, int chatType) {
        if (chatType == 3) {
            addChatMessage(new fn(0, "Hệ thống", "server.example"), message);
            return;
        }
        addChatMessage(sender, message);
        // Lines not addressed to the current user go into the sender's seat bubble. The bubble
        // timer restarts and nameOffset is set from the text width.
        if (!message.startsWith(new StringBuffer()
                .append("@")
                .append(AppState.currentProfile.getSuffix())
                .toString())) {

            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i].info.getNumber() == sender.getNumber()) {
                    seats[i].bubbleTimer = 0;
                    seats[i].chatText = message;
                    seats[i].nameOffset = Assets.whiteFont.stringWidth(message) - 4;
                }
            }
        } else {
        	// Lines starting with @ and this user's suffix make the sender the last chat partner.
        	// The hint advertises a reply unless a private chat is already in progress.
        	lastChatPlayer = sender;
            if (chatToPlayer == false) {
                chatHint = new StringBuffer()
                        .append("Bấm phím lên để chat với ")
                        .append(lastChatPlayer.getSuffix())
                        .toString();
            }
        }
    }

    /**
     * Marks the matching seat as finished and stops its announcing mark. An unknown number changes
     * nothing.
     */
    public final void onPlayerFinished(int playerId) {
        for(int i = 0; i < this.seats.length; ++i) {
        	if (this.seats[i] != null) {
        		if (this.seats[i].info.getNumber() == playerId) {
        			this.seats[i].announcing = false;
        			this.seats[i].finished = true;
        		}
        	}
        }
    }

    /**
     * Applies a profile answer to the boss or to the first seat with that number, refreshing name,
     * flags, rank, hint, level text and badge. Unknown numbers are ignored.
     */
    public final void updatePlayer(et info) {
        try {
        	// For the boss only the status text and info are replaced; level and image stay as set
        	// on arrival.
        	if (bossPlayer != null && bossPlayer.info.getNumber() == info.profile.getNumber()) {
                bossPlayer.statusText = info.profile.getSuffix();
                bossPlayer.info = info.profile;
                return;
            }
            for( int i = 0; i < this.seats.length; ++i) {
            	if (this.seats[i] != null && this.seats[i].info.getNumber() == info.profile.getNumber()) {
                    int level = info.level;
                    String levelText;
                    if(level < 10) {
                    	levelText = new StringBuffer().append(level).toString();
                    } else {
                    	levelText = new StringBuffer().append(level).toString();
                    }

                    this.seats[i].displayName = info.nickname;
                    if(this.seats[i].displayName.indexOf(et.DELIMITER) != -1) {
                    	this.seats[i].displayName = info.nickname.substring(0, info.nickname.indexOf(et.DELIMITER));
                    }

                    this.seats[i].setStatusFlags(info.flags);
                    this.seats[i].rank = info.score;
                    this.seats[i].hint = info.avatarUrl;
                    this.seats[i].levelText = levelText;
                    this.seats[i].badgeOffset = Assets.whiteFont.stringWidth(levelText);
                    this.seats[i].nameImage = Images.getPartImage(info.level);

                    return;
            	}
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores a loaded avatar on the boss or the matching seat. Seats also keep a horizontally
     * flipped copy.
     */
    public final void setPlayerAvatar(Image avatar, int playerId) {
        if (bossPlayer != null && bossPlayer.info.getNumber() == playerId) {
            bossPlayer.avatar = avatar;
            return;
        }
    	for( int i = 0; i < this.seats.length; ++i) {
    		if(this.seats[i] != null && this.seats[i].info.getNumber() == playerId) {
    			this.seats[i].avatar = avatar;
    			this.seats[i].scaledAvatar = Images.flipHorizontal(avatar);
    			return;
    		}
    	}
    }

    /**
     * Builds and starts the pkc screen and records an opponent for it. It then sends START to the
     * pending user and enters state 1 like startGame.
     */
    public final void onPkcStart(Board3 round) {
        locked = false;
        pkcController = new ResultScreen2();
        pkcController.start(round);
        // remember the opponent for the game screen
        for (int i = 0; i < seats.length; i++) {
            // Each seated other player with an avatar overwrites the shared background, subtitle
            // and retries, so with several the last seat checked wins.
            if (seats[i] != null && seats[i].info.getNumber() != AppState.currentProfile.getNumber() && seats[i].avatar != null) {
                AppState.backgroundImage = Images.flipHorizontal(seats[i].avatar);
                AppState.subtitle = seats[i].statusText;
                AppState.retries = seats[i].defaultColor;
            }
        }
        try {
            ServerConnection.connect(false).sendRequest(Navigator.START, new byte[2], AppState.currentProfile, AppState.pendingUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].showGem = false;
            }
        }
        chatInputOpen = false;
        state = 1;
        locked = false;
        startAnim = true;
        Navigator.onGameStart();
    }

    /**
     * Applies the server's new title, room id, mode label and bet, shows a notice, and unlocks
     * after a rename, bet or pack change.
     */
    public final void onTableInfoChanged(String title, String id, String label, int bet) {
        setTitle(title);
        // Titles over 25 characters are cut to 23 plus three dots. A 30-character title becomes
        // 26.
        setTitle(getTitle().length() > 25 ? new StringBuffer().append(getTitle().substring(0, 23)).append("...").toString() : getTitle());
        roomId = Integer.parseInt(id);
        if ("tcan".equals(AppState.gateway)) {
            this.modeLabel = label;
        } else if ("pkc".equals(AppState.gateway)) {
            // pkc tables ignore the label and always show the same fixed mode text.
            this.modeLabel = "Bánh Kẹo";
        } else if ("beatup".equals(AppState.gateway)) {
            this.modeLabel = label;
        } else if ("4k".equals(AppState.gateway)) {
            this.modeLabel = label;
        }
        betAmount = new StringBuffer().append(bet).toString();
        overlay = Screen.createDialog("Thông tin bàn chơi đã đổi", this, "", "close", "Đóng", "close");
        locked = false;
    }

    /**
     * Keeps the bet and title and sends packId as the table's room id, then locks until
     * onTableInfoChanged answers.
     */
    public final void selectPack(int packId) {
        Navigator.updateTable(packId, Integer.parseInt(betAmount), getTitle(), getIdentifier());
        locked = true;
    }

    /**
     * Moves the selected seat into the centred profile box and fills its labels. selectedPlayer
     * must already be set, which the action menu's info entry does before requesting the profile.
     */
    public final void showProfile(String goldText, String goldDetail) {
        // A 240-pixel box centred horizontally: on a 240-pixel screen x is 40, and on a 320-pixel
        // screen y is 140.
        selectedPlayer.posX = (Screen.width - 240) / 2 + 40;
        selectedPlayer.posY = (Screen.height - 160) / 2 + 60;
        selectedPlayer.avatarType = 1;
        accountLabel = "Tài khoản : " + selectedPlayer.statusText;
        levelLabel = "Level : " + selectedPlayer.levelText;
        groupLabel = "Nhóm : " + selectedPlayer.hint;
        coupleLabel = "Couple : ";
        moneyLabel = "Music Gold : " + goldText + " - " + goldDetail;
        profileOpen = true;
    }

    // the server ended the game of this table: back at the table, waiting for the next one
    public final void endGame() {
        // Leaving state 1 or 2 here stops updateTick from running the start wait or the countdown
        // again.
        state = 0;
        locked = false;
        AppController.instance.getScreenManager().show(this);
    }

    /**
     * Returns to the lobby with a notice that this user was kicked. The notice is attached to the
     * new lobby screen, not to this one.
     */
    public final void onKicked() {
        BaseScreen lobby = new RoomScreen3();
        Navigator.enterLobbyAs(AppState.currentProfile, AppState.pendingProfile);
        locked = true;
        // The dialog reports back to the lobby screen, so its close action is handled there.
        lobby.overlay = Screen.createDialog("Bạn đã bị kích khỏi phòng", lobby, "", "close", "Đóng", "close");
        AppController.EventBus.getScreenManager().show(lobby);
    }

    /**
     * A request from someone else closes the pick and action menus, stores the requester, and asks
     * accept or reject. Those answers reach onDialogAction as friend_confirm and friend_reject.
     */
    public final void onFriendRequest(fn requester) {
        if (requester.getNumber() != AppState.currentProfile.getNumber()) {
            playerPickOpen = false;
            actionMenuOpen = false;
            locked = false;
            this.friendRequester = requester;
            overlay = Screen.createDialog(new StringBuffer().append(AppState.currentProfile.getSuffix()).append(" ơi, ").append(requester.getSuffix())
                    .append(" muốn kết bạn với bạn kìa :x").toString(), this, "Okei",
                    "friend_confirm", "Từ chối", "friend_reject");
            return;
        }
        // The user's own number coming back means their request went through, so only a success
        // notice is shown.
        overlay = Screen.createDialog("Gửi lời mời kết bạn thành công", this, "", "", "Đóng", "close");
    }

    /**
     * Builds the beatup screen from the song info, records an opponent like onPkcStart, and sends
     * the song id as a four-byte int with request 1055. Then it goes straight to state 2, skipping
     * the 1000 ms wait.
     */
    public final void onBeatupStart(Formation message) {
        locked = false;
        beatupScreen = new GameScreen2();
        beatupScreen.setSongInfo(message);
        beatupScreen.setIdentifier(getIdentifier());
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i].info.getNumber() != AppState.currentProfile.getNumber() && seats[i].avatar != null) {
                AppState.backgroundImage = Images.flipHorizontal(seats[i].avatar);
                AppState.subtitle = seats[i].statusText;
                AppState.retries = seats[i].defaultColor;
            }
        }
        // The song id sent is the message's stats rank. A write or send failure is ignored without
        // a trace.
        int songId = message.stats.rank;
        fn table = getIdentifier();
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);
            output.writeInt(songId);
            ServerConnection.connect(false).sendRequest(1055, stream.toByteArray(), AppState.currentProfile, table);
        } catch (IOException e) {}
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].showGem = false;
                seats[i].announcing = true;
            }
        }
        chatInputOpen = false;
        // In state 2 the countdown starts once all required seats are filled. onTeamDataReceived
        // later feeds the notes to this same beatup screen.
        state = 2;
        locked = false;
        startAnim = true;
        Navigator.onGameStart();
    }

    /**
     * Builds the 4k screen, the NPC variant when a boss sits and the plain one otherwise. It loads
     * the song title, id, bpm and note grid, then starts the round in state 2 and confirms the
     * start to the server.
     */
    public final void on4kStart(Loadout message) {
        if (bossPlayer != null) {
            this.tcanScreen = new FourKNpcScreen();
            this.tcanScreen.setIdentifier(getIdentifier());
            FourKNpcScreen screen = this.tcanScreen;
            String songName = message.summary.title;
            int songId = message.summary.priority;
            float bpm = message.summary.scale;
            String noteData = message.summary.description;
            if (songName == null) {
                screen.title2 = "";
            } else {
                screen.title2 = songName;
            }
            screen.remainingSeconds = songId;
            screen.bpm = (int) bpm;
            screen.formatTime();
            // each row of the note data is split into seven digit columns
            Vector rows = GameScreen.splitString(noteData, fz.separator.charAt(0));
            // One grid row per separator-split row, each with seven columns filled from the row's
            // digit characters.
            screen.gridFlags = new int[rows.size()][7];
            for (int i = 0; i < rows.size(); i++) {
                // comboCount carries over between rows and is reset only when it reached 7. A full
                // row therefore starts the next row at column 0.
                if (screen.comboCount >= 7) {
                    screen.comboCount = 0;
                }
                screen.title = (String) rows.elementAt(i);
                screen.textBuffer = new char[screen.title.length()];
                screen.textBuffer = screen.title.toCharArray();
                // While comboCount is below the row's length, column j takes that character minus
                // 48, so digits '0'..'9' become 0..9. After that, the column at comboCount is set
                // to 0 until 7 is reached. The row "12" gives 1, 2 and then zeros in columns 2..6.
                for (int j = 0; j < 7; j++) {
                    if (screen.comboCount < screen.textBuffer.length) {
                        screen.gridFlags[i][j] = screen.textBuffer[j] - 48;
                        screen.comboCount++;
                    } else if (screen.comboCount < 7) {
                        screen.gridFlags[i][screen.comboCount] = 0;
                        screen.comboCount++;
                    }
                }
            }
            // The screen's maxHealth is scaled by bpm / 80: 100 at 160 bpm becomes 50. endTime is
            // then 50 * 41 + 500 = 2550.
            screen.maxHealth = (int) (screen.maxHealth / (screen.bpm / 80.0F));
            screen.endTime = screen.maxHealth * 31 + screen.maxHealth * 10 + 500;
        } else {
            // The plain 4k path parses the note data exactly like the NPC path above, only into
            // ScoreScreen fields.
            this.fourKScreen = new ScoreScreen();
            this.fourKScreen.setIdentifier(getIdentifier());
            ScoreScreen screen = this.fourKScreen;
            String songName = message.summary.title;
            int songId = message.summary.priority;
            float bpm = message.summary.scale;
            String noteData = message.summary.description;
            if (songName == null) {
                screen.songTitle = "";
            } else {
                screen.songTitle = songName;
            }
            screen.elapsedSeconds = songId;
            screen.bpm = (int) bpm;
            screen.updateTitle();
            Vector rows = GameScreen.splitString(noteData, fz.separator.charAt(0));
            screen.gridFlags = new int[rows.size()][7];
            for (int i = 0; i < rows.size(); i++) {
                if (screen.comboCount >= 7) {
                    screen.comboCount = 0;
                }
                screen.title = (String) rows.elementAt(i);
                screen.textBuffer = new char[screen.title.length()];
                screen.textBuffer = screen.title.toCharArray();
                for (int j = 0; j < 7; j++) {
                    if (screen.comboCount < screen.textBuffer.length) {
                        screen.gridFlags[i][j] = screen.textBuffer[j] - 48;
                        screen.comboCount++;
                    } else if (screen.comboCount < 7) {
                        screen.gridFlags[i][screen.comboCount] = 0;
                        screen.comboCount++;
                    }
                }
            }
            screen.maxHealth = (int) (screen.maxHealth / (screen.bpm / 80.0F));
            screen.endTime = screen.maxHealth * 31 + screen.maxHealth * 10 + 500;
        }
        locked = false;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].showGem = false;
                seats[i].announcing = true;
            }
        }
        chatInputOpen = false;
        // State 2 skips the 1000 ms wait, and confirmGameStart tells the server the client is
        // ready.
        state = 2;
        startAnim = true;
        confirmGameStart();
        Navigator.onGameStart();
    }

    /**
     * Feeds the team data to the beatup screen and confirms the start. onBeatupStart must run
     * first, since it creates that screen.
     */
    public final void onTeamDataReceived(DataInputStream stream) {

        beatupScreen.loadNotes(stream, this.soundEnabled);
        confirmGameStart();

    }

    /**
     * Status 13 highlights the player's seat. Any other status clears the highlight and reports
     * status 0 for that player through Navigator. Only the first matching seat is touched.
     */
    public final void onPlayerStatus(int playerId, int status) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && playerId == seats[i].info.getNumber()) {
                if (status == 13) {
                    seats[i].highlighted = true;
                    return;
                }
                Navigator.setPlayerStatus(seats[i].info.getNumber(), 0);
                seats[i].highlighted = false;
                return;
            }
        }
    }

    /**
     * Starts the race timer in milliseconds and posts a system line announcing the delay in
     * seconds.
     */
    public final void startCountdown(int seconds) {
        raceActive = true;
        raceMs = seconds * 1000;
        addChatMessage(new fn(0, "Hệ thống", "server.example"),
                new StringBuffer("Sau ").append(seconds).append(" giây bắt đầu đua thú!").toString());
    }

    /**
     * Rebuilds the menu and flips tableLocked. The host sees a notice of the new lock state and
     * the matching lock or unlock item, while non-hosts get only the shared items and no flip.
     */
    public final void rebuildMenu() {
        menu = new Menu();
        menu.addItem(new MenuItem(12, "Tán gẫu"));
        menu.addItem(new MenuItem(35, "Danh sách bạn bè"));
        menu.addItem(new MenuItem(34, "Chọn người chơi"));
        if (AppState.currentProfile.getNumber() == hostId) {
            // When the table was locked, this call reports it open, offers locking again and
            // clears the flag. Otherwise it reports it locked, offers unlocking and sets the flag.
            if (tableLocked) {
                menu.addItem(new MenuItem(37, "Khóa bàn chơi"));
                overlay = Screen.createDialog("Bàn đã được mở", this, "", "", "Đóng", "close");
                tableLocked = false;
            } else {
                menu.addItem(new MenuItem(37, "Mở khóa bàn chơi"));
                overlay = Screen.createDialog("Bàn đã được khóa, bật Menu để mời bạn bè chơi cùng",
                        this, "", "", "Đóng", "close");
                tableLocked = true;
            }
            menu.addItem(new MenuItem(17, "Mời người chơi"));
            if ("tcan".equals(AppState.gateway)) {
                menu.addItem(new MenuItem(1212, "Đổi gói nhạc"));
            }
            if ("beatup".equals(AppState.gateway)) {
                menu.addItem(new MenuItem(1212, "Chọn bài hát"));
            }
            if ("4k".equals(AppState.gateway)) {
                if (bossPlayer != null) {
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
        setRoot(menu);
    }

    public static void initStatics() {
    }

    /**
     * Forgets the cached TableState class, so the next onRoomData looks it up by name again.
     */
    public static void clearCache() {
        ezClassCache = null;
    }

}
