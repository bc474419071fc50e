/*
 * Draws and drives a room lobby screen: a wrapping list of tables, a header with the player's
 * counters, a chat overlay, and a dialog for typing a table number. Keys go first to the base
 * screen. After that they go to the number dialog while SlideEffect.dirty is set, to the chat
 * input while chatOpen is set, or otherwise to list navigation, joining and leaving. Server data
 * arrives through setTables, which builds the table items on its first call and afterwards
 * refreshes them by position, and through updateSeat and addChatLine. Menu choices return through
 * onEvent and popup buttons through onDialogAction. AppState.soundOn decides whether the full chat
 * history is drawn.
 */
package app.game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Popup;
import game.core.BaseScreen;
import game.core.Screen;


/**
 * Screen registered as its own listener, so menu selections reach onEvent; the inherited dirty
 * flag shows a loading animation while a join or search request is pending.
 */
public final class RoomScreen3 extends BaseScreen {
    private ListView tableList;
    /**
     * When false, handleKey consumes every key the base screen does not take, so nothing reaches
     * the list or chat.
     */
    private boolean inputEnabled = true;
    private Menu menu;
    /**
     * Set by typing a key code from 50 to 121 and cleared after sending; while true, keys go to
     * chatInput and paint draws the input bar.
     */
    private boolean chatOpen = false;

    private TextInput chatInput;

    /**
     * Holds at most 10 LabelledText entries, oldest first; addChatLine drops index 0 once ten are
     * stored.
     */
    private Vector chatLines;
    private int scrollIndex = 0;
    /**
     * Set to Screen.height - 66 in the constructor; the chat bar is drawn at chatBottomY + 20,
     * which is the same height - 46 row that chatInput uses.
     */
    private int chatBottomY;
    private int chatBarHeight;
    private int chatWidth;
    private int chatHeight;

    /**
     * Counts elapsed milliseconds and wraps back to 0 after passing 10000.
     */
    private int idleTicks = 0;
    private LabelledText lastChatLine;
    /**
     * Number-entry dialog whose frames are always painted and which receives keys while
     * SlideEffect.dirty is true.
     */
    private TableNumberDialog sideDialog;

    /**
     * Images for room indexes 0 to 4, chosen by setTables and updateSeat; if loading throws, the
     * image that failed and all later ones stay null.
     */
    private Image roomImage0;
    private Image roomImage1;
    private Image roomImage2;

    private Image roomImage3;
    private Image roomImage4;

    public final void onEnter() {
        // The input starts at the pixel width of "1", the account name and ": ", so it sits to the
        // right of the account label that paint draws at x = 3, y = height - 44.
        chatInput = new TextInput(Assets.whiteFont.stringWidth(new StringBuffer(String.valueOf(1)).append(AppState.account).append(": ").toString()), Screen.height - 46, 150, Assets.whiteFont);
        Navigator.loadRoom(AppState.currentProfile);
    }

    /**
     * Later drawing covers earlier drawing, so the order is background, list, header, number
     * dialog, loading animation, chat history, chat bar, soft keys.
     */
    public final void paint(Painter g) {
        g.setColor(47809);

        g.fillRect(0, 0, Screen.width, Screen.height);

        tableList.paint(g);

        // The header strip is tiled by drawing it at every pixel column; bit 0x2 of the selected
        // entry's flags picks the VIP strip.
        for (int k = 0; k < Screen.width; k++) {
            if ((AppState.selectedEntry.flags & 0x2) == 2)
                g.drawImage(Images.soloHeaderVip, k, 1, 0);
            else {
                g.drawImage(Images.soloHeader, k, 1, 0);
            }
        }

        Assets.yellowFontMini.drawString(g, AppState.currentProfile.getName(), Screen.width / 2, 18, 3);

        g.drawImage(Images.diamond, Screen.width - 38, 33, 24);

        // Right-aligned 40 pixels plus the diamond's width from the right edge, so the text ends
        // just left of the diamond icon.
        Assets.whiteFontSmall.drawString(g, AppState.defaultCode, Screen.width - 40 - Images.diamond.getWidth(), 31, 24);

        g.drawImage(Images.happy, 10, 28, 0);
        g.drawImage(Images.mana, 12, 12, 0);

        Assets.whiteFont.drawString(g, new StringBuffer(String.valueOf(AppState.coinCount)).append("/").append(AppState.gemCount).toString(), 30, 12);
        Assets.whiteFont.drawString(g, new StringBuffer(String.valueOf(AppState.lives)).append("/").append(AppState.score).toString(), 30, 28);

        if (AppState.logoImage != null) {
            g.drawImage(AppState.logoImage, Screen.width - 20, 25, 3);
        }

        // Icon and seed text are centred on the screen middle, shifted 20 left. For a text width
        // t, the icon sits at width/2 - t/2 - 20 and the text 13 pixels further right, at width/2
        // - t/2 - 7.
        g.drawImage(Images.level, Screen.width / 2 - Assets.whiteFontSmall.stringWidth(new StringBuffer().append(AppState.seed).toString()) / 2 - 20, 31, 0);

        Assets.whiteFontSmall.drawString(g, new StringBuffer(String.valueOf(AppState.seed)).toString(), Screen.width / 2 - Assets.whiteFontSmall.stringWidth(new StringBuffer().append(AppState.seed).toString()) / 2 + 13 - 20, 28, 0);

        // The percentage is placed right of centre, using half the width of the combined
        // "(width%)seed" string as its offset.
        Assets.whiteFontSmall.drawString(g, new StringBuffer("(").append(AppState.width).append("%)").toString(), Screen.width / 2 + Assets.whiteFontSmall.stringWidth(new StringBuffer("(").append(AppState.width).append("%)").append(AppState.seed).toString()) / 2 + 13 - 26, 28, 0);
        Assets.whiteFontSmall.drawString(g, AppState.zeroText, Screen.width - 40 - Assets.yellowFontMini.stringWidth("G") - 2, 12, 24);
        Assets.yellowFontMini.drawString(g, "G", Screen.width - 40, 12, 24);

        sideDialog.paintFrames(g);
        // dirty is set when a join or search request goes out and is cleared when the table list
        // first loads or a "close" dialog action arrives.
        if (this.dirty) {
            IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
        }

        // Resets the clip to the whole screen, so the chat overlays are not cut by any clip left
        // from the drawing above.
        g.setClip(0, 0, Screen.width, Screen.height);

        // The full history is shown only while soundOn is true; sending a chat or menu item 99
        // turns it on, and joining or moving in the list turns it off.
        if (AppState.soundOn && chatLines.size() > 0) {
            for (int k = 0; k < Screen.width; k++) {
                g.drawImage(Images.shadow, k, 0, 0);
                g.drawImage(Images.shadow, k, 0, 0);
                g.drawImage(Images.shadow, k, 0, 0);
            }
            for (int k = 0; k < chatLines.size(); k++) {
                ((LabelledText) chatLines.elementAt(k)).draw(g);
            }
        }

        // The bar is at y = height - 46 with height 20, which matches the row that chatInput was
        // created on.
        if (chatOpen) {
            for (int k = 0; k < Screen.width; k++) {
                g.drawImage(Images.shadow, k, 0, 0);
            }
            g.setColor(0);
            g.drawRoundRect(0, chatBottomY + 20, Screen.width, 20, 5, 5);
            g.setColor(1481165);
            g.fillRoundRect(0, chatBottomY + 20, Screen.width - 1, 20, 5, 5);

            Assets.yellowFontMini.drawString(g, AppState.account, 3, Screen.height - 44);
            chatInput.paintInput(g);
            // The caret flag is set on every paint while chat is open, so the input shows its
            // caret whenever it is visible.
            chatInput.showCaret = true;
            Screen.drawSoftKeys(g, "Đóng", "Xóa", "Gửi");
        }

        // While the number dialog is active, the soft keys change and paint returns early, so the
        // chat preview and the Menu key are skipped.
        if (SlideEffect.dirty) {
            Screen.drawSoftKeys(g, "", "Hủy", "Vào bàn");
            return;
        } else {
            // When the history is hidden and nothing is typed, the last one or two lines are
            // previewed on a 17-pixel-per-line strip, which starts at height - 42 for one line and
            // height - 59 for two.
            if ((!AppState.soundOn) && (chatLines.size() > 0) && (chatInput.getText().length() <= 0)) {
                if (chatLines.size() == 1) {
                    g.setColor(47809);
                    g.fillRect(0, Screen.height - 25 - 17, Screen.width, 34);
                    ((LabelledText) chatLines.elementAt(chatLines.size() - 1)).draw(g);

                    g.setColor(9408399);
                    g.drawLine(0, Screen.height - 25 - 17, Screen.width, Screen.height - 25 - 17);
                } else {
                    g.setColor(47809);
                    g.fillRect(0, Screen.height - 25 - 34, Screen.width, 34);
                    ((LabelledText) chatLines.elementAt(chatLines.size() - 1)).draw(g);
                    ((LabelledText) chatLines.elementAt(chatLines.size() - 2)).draw(g);

                    g.drawLine(0, Screen.height - 25 - 34, Screen.width, Screen.height - 25 - 34);
                }
            }
        }

        // Without open chat the default soft keys are drawn; with chat open the chat soft keys
        // drawn above stay instead.
        if (!chatOpen) {
            Screen.drawSoftKeys(g, "Menu", "Quay về", "");
        }
    }

    /**
     * Passes the key to the list only when the selection is neither the first nor the last item;
     * it always returns false either way.
     */
    protected final boolean handleUnknownKey(int key) {
        if (this.tableList.getSelected() == this.tableList.getFirstItem() || this.tableList.getSelected() == this.tableList.getLastItem()) {
            return false;
        }
        this.tableList.handleKeyEvent(key);

        return false;
    }

    public final boolean handleKey(int key) {
        // The base screen (menu and overlays) gets the first chance at every key.
        if (super.handleKey(key)) {
            return true;
        }
        if (!inputEnabled) {
            return true;
        }
        // In number-entry mode the dialog sees every key; -64 also leaves the mode and empties the
        // number field.
        if (SlideEffect.dirty) {
            sideDialog.isReady(key);
            if (key == -64) {
                SlideEffect.dirty = false;
                sideDialog.numberField.setText("");
            }
        } else {
            // typing a character opens the chat input
            if (key < 122 && key > 49) {
                chatOpen = true;
            }

            // The base screen is asked again after chatOpen may have been set.
            if (super.handleKey(key)) {
                return true;
            }
            if (chatOpen) {
                // Only while the text is shorter than 25 characters do keys reach the input; the
                // send (-16) and -64 branches below run whatever the length.
                if (chatInput.getText().length() < 25) {
                    chatInput.keyPressed(key);
                }
                // Sending goes to AppState.pendingProfile, then the input empties, the bar closes
                // and the history view turns on.
                if (key == -16) {
                    Navigator.sendChat(AppState.pendingProfile, chatInput.getText());
                    chatInput.setText("");
                    chatOpen = false;
                    AppState.soundOn = true;
                }
                if (key == -64) {
                    chatInput.keyPressed(-128);
                }
            } else if (key == -16) {
                AppState.soundOn = false;

                TableItem tableItem = (TableItem) tableList.getSelected();
                if (tableItem == null) {
                    return true;
                }
                Runtime.getRuntime().gc();
                Navigator.rejoin(AppState.currentProfile, tableItem.getRecord());
                this.dirty = true;
            } else if (key == -64) {
                Navigator.leaveTable(AppState.pendingProfile, AppState.currentProfile);
                AppController.instance.getScreenManager().setPending(new StadiumScreen());
            } else if (key == -8 || key == -4 || key == -1 || key == -2) {
                tableList.handleKeyEvent(key);
                AppState.soundOn = false;
            }
        }
        // Returns true in every branch, so each key that reaches this point counts as handled.
        return true;
    }

    /**
     * A null nick drops the message. Numbers above 3 show the plain suffix, and lower numbers get
     * "(GM)" appended.
     */
    public final void addChatLine(fn playerNick, String chat) {
        if (playerNick != null) {
            if (playerNick.getNumber() > 3) {
                lastChatLine = new LabelledText(playerNick.getSuffix(), chat);
            } else {
                String actor = new StringBuffer(String.valueOf(playerNick.getSuffix())).append("(GM)").toString();
                lastChatLine = new LabelledText(actor, chat);
            }

            // Keeps a rolling window of ten lines by dropping the oldest before appending.
            if (chatLines.size() < 10) {
                chatLines.addElement(lastChatLine);
            } else {
                chatLines.removeElementAt(0);
                chatLines.addElement(lastChatLine);
            }

            for (int j = 0; j < chatLines.size(); j++) {
                ((LabelledText) chatLines.elementAt(j)).y = Screen.height - 25 - 17 * chatLines.size() + j * 17;
            }
        }
    }

    private boolean tablesLoaded = false;

    public final void updateTick(int millis) {
        // With 30 ms ticks, the count climbs to 10020, and the next call resets it to 0.
        if (this.idleTicks < 10_000) {
            this.idleTicks += millis;
        } else {
            this.idleTicks = 0;
        }
        this.tableList.tick(millis);
        this.sideDialog.onTick(millis);

        if (this.chatOpen) {
            // Only the open chat input is ticked; the list and the number dialog tick on every
            // frame.
            this.chatInput.tick();
        }
    }

    public RoomScreen3() {
        super();
        new StringBuffer().append(AppState.seed).toString();
        AppState.currentProfile.getName().toUpperCase();

        chatLines = new Vector();
        scrollIndex = 0;
        // chatHeight works out as twice the arrow image width plus 46; an arrow 10 pixels wide
        // gives 66.
        chatBottomY = Screen.height - 65 - 1;
        chatBarHeight = 40;
        chatWidth = Images.arrowGoldDown.getWidth();
        chatHeight = chatWidth * 2 + chatBarHeight + 6;

        int width = Screen.width;
        int h = chatHeight;

        this.idleTicks = 0;
        this.sideDialog = new TableNumberDialog();
        // Images load in order, and an IOException is only printed, leaving this image and the
        // later ones null, so matching table items get no image.
        try {
            roomImage0 = Image.createImage("/room/san_choi_0.png");
            roomImage1 = Image.createImage("/room/san_choi_1.png");
            roomImage2 = Image.createImage("/room/san_choi_2.png");
            roomImage3 = Image.createImage("/room/san_choi_3.png");
            roomImage4 = Image.createImage("/room/san_choi_4.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The list starts empty; setTables adds the items and runs layout and selectFirst again.
        this.tableList = new ListView(45, Screen.height - 25 - 51 - 45, this);
        this.tableList.layout();
        this.tableList.selectFirst();
        this.tableList.setWrapAround(true);


        // Each id here has its own case in onEvent; the default dialog there is reached only by
        // other ids.
        this.menu = new Menu();
        menu.addItem(new MenuItem(99, "Đóng/ Mở Chat"));
        menu.addItem(new MenuItem(3, "Tự tìm bàn"));
        menu.addItem(new MenuItem(4, "Nhập số bàn"));
        menu.addItem(new MenuItem(333, "Trợ giúp"));
        menu.addItem(new MenuItem(1, "Nạp tiền"));
        menu.addItem(new MenuItem(2, "Quay về"));

        setRoot(this.menu);

        super.addListener(this);
    }

    public final void onEvent(Payload payload) {
        // Every payload is cast to MenuItem, so anything delivered to this listener must carry
        // one.
        MenuItem item = (MenuItem) payload.getValue();
        int code = item.getId();

        switch (code) {
            case 3: {
                try {
                    // A search request with a two-byte body; a failed send is only printed, and
                    // dirty is still set, so the loading animation shows regardless.
                    byte[] content = new byte[2];
                    ServerConnection.connect(false).sendRequest(Navigator.TABLES, content, AppState.currentProfile, AppState.pendingProfile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.dirty = true;
                break;
            }
            case 4:
                // Turns on number-entry mode: handleKey routes keys to sideDialog and paint swaps
                // the soft keys until -64 is pressed.
                SlideEffect.dirty = true;
                break;
            case 1: {
                TopUpScreen rechargeScreen = new TopUpScreen();
                // The child screen gets this screen as its parent, as does the help screen below.
                rechargeScreen.setParent(this);
                AppController.instance.getScreenManager().setPending(rechargeScreen);
                break;
            }
            case 2: {
                Navigator.leaveTable(AppState.pendingProfile, AppState.currentProfile);
                AppController.instance.getScreenManager().setPending(new StadiumScreen());
                break;
            }
            case 333: {
                GuideScreen helpScreen = new GuideScreen();
                helpScreen.setParent(this);
                AppController.instance.getScreenManager().setPending(helpScreen);
                break;
            }
            case 99:
                // Toggles whether paint draws the whole chat history or only the preview.
                if (AppState.soundOn) {
                    AppState.soundOn = false;
                } else {
                    AppState.soundOn = true;
                }
                break;
            default: {
                overlay = Screen.createDialog("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
                break;
            }
        }
    }

    /**
     * Updates items by position j, so the server list must keep the order and length of the first
     * load. Owner records and qpName keep their first-load values here.
     */
    private void updateSeats(int[] counts, int[] roomIndexs, String[] nicks, fb[] seats, int[] scores, boolean[] ready) {
        for (int j = 0; j < counts.length; j++) {
            ((TableItem) tableList.getItem(j)).setCount(counts[j]);
            ((TableItem) tableList.getItem(j)).setStatus(seats[j]);
            ((TableItem) tableList.getItem(j)).setRoomIndex(roomIndexs[j]);
            ((TableItem) tableList.getItem(j)).setNickname(nicks[j]);
            ((TableItem) tableList.getItem(j)).setScore(scores[j]);
            ((TableItem) tableList.getItem(j)).setReady(ready[j]);
        }
    }

    /**
     * Flattens each entry into parallel arrays, then either builds the list on the first call or
     * refreshes seats in place on later calls.
     */
    public final void setTables(Streamable[] etTables) {
        String[] nicks = new String[etTables.length];
        fn[] records = new fn[etTables.length];
        int[] count = new int[etTables.length];
        int[] roomIndex = new int[etTables.length];
        int[] scores = new int[etTables.length];
        String[] qpName = new String[etTables.length];
        boolean[] ready = new boolean[etTables.length];
        fb[] seats = new fb[etTables.length];

        for (int i = 0; i < etTables.length; i++) {
            fa p = (fa) etTables[i];
            nicks[i] = p.getName();
            records[i] = p.getOwner();
            count[i] = p.level;
            roomIndex[i] = p.getCount();
            seats[i] = p.phase;
            scores[i] = p.getKind();
            ready[i] = p.ready;
            // The qpname lookup is read only when the gateway is "tcan"; otherwise every qpName is
            // empty.
            if ("tcan".equals(AppState.gateway)) {
                qpName[i] = p.lookup("qpname").toString();
            } else {
                qpName[i] = "";
            }
        }

        if (!this.tablesLoaded) {
            for (int k = 0; k < nicks.length; k++) {
                TableItem tableItem = new TableItem(roomIndex[k], Screen.width, 30, 0, 0, nicks[k], count[k], records[k], seats[k], scores[k]);
                tableItem.setQpName(qpName[k]);
                tableItem.setReady(ready[k]);

                // Room indexes outside 0 to 4 leave the item without an image.
                switch (roomIndex[k]) {
                    case 0:
                        tableItem.image = roomImage0;
                        break;
                    case 1:
                        tableItem.image = roomImage1;
                        break;
                    case 2:
                        tableItem.image = roomImage2;
                        break;
                    case 3:
                        tableItem.image = roomImage3;
                        break;
                    case 4:
                        tableItem.image = roomImage4;
                }

                this.tableList.addItem(tableItem);
            }

            this.tableList.layout();
            this.tableList.selectFirst();
            // Clears the loading animation and marks the list built, so later calls take the
            // updateSeats path.
            this.dirty = false;
            this.tablesLoaded = true;
            new StringBuffer(String.valueOf(etTables.length)).toString();
        } else {
            updateSeats(count, roomIndex, nicks, seats, scores, ready);
        }

        // Shows the most recently queued popup (last in, first out), one per call, and routes its
        // actions to onDialogAction.
        if (AppState.pendingList.size() > 0) {
            overlay = (Popup) AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            overlay.listener = this;
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
        }
    }

    /**
     * Commands are checked one after another rather than as alternatives, so the null-selection
     * check below runs after every command.
     */
    public final void onDialogAction(String command, Object[] data) {
        if ("close".equals(command)) {
            this.overlay = null;
            this.dirty = false;
        }

        if ("goTable".equals(command)) {
            this.overlay = null;
            fn room = AppState.pendingUser;
            fn user = AppState.currentProfile;

            try {
                // Joins the table held in AppState.pendingUser with a two-byte body; a failed send
                // is only printed, but dirty still turns the loading animation on.
                ServerConnection.connect(false).sendRequest(Navigator.JOIN_TABLE, new byte[2], user, room);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dirty = true;
        }

        if ("active".equals(command)) {
            Navigator.refresh();
            this.dirty = true;
        }

        // If the list has no selection, for example before any tables load, any dialog action
        // sends the player back to a StadiumScreen.
        if (this.tableList.getSelected() == null) {
            AppController.instance.getScreenManager().setPending(new StadiumScreen());
        }

        if ("update".equals(command)) {
            this.overlay = null;
            try {
                // Opens AppState.lastNumber through the platform and quits; if the request is
                // refused, the error is printed and the screen stays.
                AppController.instance.getMidlet().platformRequest(AppState.lastNumber);
                AppController.instance.quit();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }

        if ("exit".equals(command)) {
            this.overlay = null;
            AppController.instance.getScreenManager().setPending(new LoginScreen());
        }
    }

    /**
     * Returns the parsed value, or -1 for null or non-numeric text: "12" gives 12 and "ab" gives
     * -1. Typing "-1" is treated the same as a parse failure.
     */
    private static int parseIntOrNeg(String s) {
        try {
            int i = Integer.parseInt(s);
            return i;
        } catch (Exception e) {
            return -1;
        }
    }

    public final void joinTableByNumber(String text) {
        int number = parseIntOrNeg(text);

        TableItem target;
        boolean found = false;

        // Scans the items in order and stops at the first whose record number matches; found is
        // set even when joining is refused, so only one dialog appears.
        if (number != -1) {
            for (int i = 0; i < this.tableList.itemList.getSize(); i++) {
                if (((TableItem) this.tableList.getItem(i)).getRecord().getNumber() == number) {
                    found = true;
                    target = (TableItem) this.tableList.getItem(i);
                    if (target.canJoin()) {
                        Navigator.rejoin(AppState.currentProfile, target.getRecord());
                        this.dirty = true;
                    } else {
                        this.overlay = Screen.createDialog("Không thể vào phòng", this, "", "", "Đóng", "close");
                    }
                    break;
                }
            }
        }

        // A non-numeric or unmatched number shows the invalid-number dialog and stops the loading
        // animation.
        if (!found) {
            this.overlay = Screen.createDialog("Mã số bàn không hợp lệ", this, "", "", "Đóng", "close");
            this.dirty = false;
        }
    }

    public final void updateSeat(fa playerChange) {
        // Matches the list item by owner number instead of by position, unlike updateSeats, and
        // returns after the first match; ids with no match change nothing.
        int id = playerChange.getOwner().getNumber();
        for (int j = 0; j < this.tableList.itemList.getSize(); j++) {
            if (((TableItem) this.tableList.getItem(j)).getRecord().getNumber() == id) {
                ((TableItem) this.tableList.getItem(j)).setCount(playerChange.level);
                ((TableItem) this.tableList.getItem(j)).setStatus(playerChange.phase);
                ((TableItem) this.tableList.getItem(j)).setRoomIndex(playerChange.getCount());
                // Room indexes outside 0 to 4 keep the item's previous image.
                switch (playerChange.getCount()) {
                    case 0:
                        ((TableItem) this.tableList.getItem(j)).image = this.roomImage0;
                        break;
                    case 1:
                        ((TableItem) this.tableList.getItem(j)).image = this.roomImage1;
                        break;
                    case 2:
                        ((TableItem) this.tableList.getItem(j)).image = this.roomImage2;
                        break;
                    case 3:
                        ((TableItem) this.tableList.getItem(j)).image = this.roomImage3;
                        break;
                    case 4:
                        ((TableItem) this.tableList.getItem(j)).image = this.roomImage4;
                        break;
                }
                ((TableItem) this.tableList.getItem(j)).setNickname(playerChange.getName());
                ((TableItem) this.tableList.getItem(j)).setScore(playerChange.getKind());
                // As in setTables, the qpname lookup is read only under the "tcan" gateway;
                // otherwise the name is set to empty.
                if ("tcan".equals(AppState.gateway)) {
                    ((TableItem) this.tableList.getItem(j)).setQpName(playerChange.lookup("qpname").toString());
                } else {
                    ((TableItem) this.tableList.getItem(j)).setQpName("");
                }
                return;
            }
        }
    }
}
