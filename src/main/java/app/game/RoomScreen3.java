package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Popup;
import core.Screen;

import static core.ScreenUtils.drawSoftKeys;
import static core.ScreenUtils.screenHeight;
import static core.ScreenUtils.screenWidth;
import static core.ScreenUtils.showDialog;

public final class RoomScreen3 extends Screen {
    private ButtonMenu tableList;
    private boolean inputEnabled = true;
    private Menu menu;
    private boolean chatOpen = false;

    private TextInputField chatInput;

    private Vector chatLines;
    private int scrollIndex = 0;
    private int chatBottomY;
    private int chatBarHeight;
    private int chatWidth;
    private int chatHeight;

    private int idleTicks = 0;
    private LabeledText lastChatLine;
    private TableNumberDialog sideDialog;

    private Image roomImage0;
    private Image roomImage1;
    private Image roomImage2;

    private Image roomImage3;
    private Image roomImage4;

    public final void onShow() {
        chatInput = new TextInputField(Fonts.fontBigWhite.stringWidth(new StringBuffer(String.valueOf(1)).append(GameData.chatLabel).append(": ").toString()), screenHeight - 46, 150, Fonts.fontBigWhite);
        GameRequests.loadRoom(GameData.currentRoom);
    }

    public final void paint(Graphics2 g) {
        g.setColor(47809);

        g.fillRect(0, 0, screenWidth, screenHeight);

        tableList.paint(g);

        for (int k = 0; k < screenWidth; k++) {
            if ((GameData.currentPlayer.flags & 0x2) == 2)
                g.drawImage(GameImages.soloHeaderVip, k, 1, 0);
            else {
                g.drawImage(GameImages.soloHeader, k, 1, 0);
            }
        }

        Fonts.fontSmallYellow.drawText(g, GameData.headerTitle, screenWidth / 2, 18, 3);

        g.drawImage(GameImages.diamond, screenWidth - 38, 33, 24);

        Fonts.fontWhite.drawText(g, GameData.zeroText, screenWidth - 40 - GameImages.diamond.getWidth(), 31, 24);

        g.drawImage(GameImages.happy, 10, 28, 0);
        g.drawImage(GameImages.mana, 12, 12, 0);

        Fonts.fontBigWhite.drawText(g, new StringBuffer(String.valueOf(GameData.pageIndex)).append("/").append(GameData.pageCount).toString(), 30, 12);
        Fonts.fontBigWhite.drawText(g, new StringBuffer(String.valueOf(GameData.listIndex)).append("/").append(GameData.listSize).toString(), 30, 28);

        if (GameData.bannerImage != null) {
            g.drawImage(GameData.bannerImage, screenWidth - 20, 25, 3);
        }

        g.drawImage(GameImages.level, screenWidth / 2 - Fonts.fontWhite.stringWidth(new StringBuffer().append(GameData.timer).toString()) / 2 - 20, 31, 0);

        Fonts.fontWhite.drawText(g, new StringBuffer(String.valueOf(GameData.timer)).toString(), screenWidth / 2 - Fonts.fontWhite.stringWidth(new StringBuffer().append(GameData.timer).toString()) / 2 + 13 - 20, 28, 0);

        Fonts.fontWhite.drawText(g, new StringBuffer("(").append(GameData.progressPercent).append("%)").toString(), screenWidth / 2 + Fonts.fontWhite.stringWidth(new StringBuffer("(").append(GameData.progressPercent).append("%)").append(GameData.timer).toString()) / 2 + 13 - 26, 28, 0);
        Fonts.fontWhite.drawText(g, GameData.codeText, screenWidth - 40 - Fonts.fontSmallYellow.stringWidth("G") - 2, 12, 24);
        Fonts.fontSmallYellow.drawText(g, "G", screenWidth - 40, 12, 24);

        sideDialog.paint(g);
        if (this.dirty) {
            IntroAnimation.drawEffect(g, screenWidth / 2, screenHeight / 2, true);
        }

        g.setClip(0, 0, screenWidth, screenHeight);

        if (GameData.soundOn && chatLines.size() > 0) {
            for (int k = 0; k < screenWidth; k++) {
                g.drawImage(GameImages.shadow, k, 0, 0);
                g.drawImage(GameImages.shadow, k, 0, 0);
                g.drawImage(GameImages.shadow, k, 0, 0);
            }
            for (int k = 0; k < chatLines.size(); k++) {
                ((LabeledText) chatLines.elementAt(k)).paint(g);
            }
        }

        if (chatOpen) {
            for (int k = 0; k < screenWidth; k++) {
                g.drawImage(GameImages.shadow, k, 0, 0);
            }
            g.setColor(0);
            g.drawRoundRect(0, chatBottomY + 20, screenWidth, 20, 5, 5);
            g.setColor(1481165);
            g.fillRoundRect(0, chatBottomY + 20, screenWidth - 1, 20, 5, 5);

            Fonts.fontSmallYellow.drawText(g, GameData.chatLabel, 3, screenHeight - 44);
            chatInput.paint(g);
            chatInput.showCaret = true;
            drawSoftKeys(g, "Đóng", "Xóa", "Gửi");
        }

        if (SlidingPanel.showing) {
            drawSoftKeys(g, "", "Hủy", "Vào bàn");
            return;
        } else {
            if ((!GameData.soundOn) && (chatLines.size() > 0) && (chatInput.getText().length() <= 0)) {
                if (chatLines.size() == 1) {
                    g.setColor(47809);
                    g.fillRect(0, screenHeight - 25 - 17, screenWidth, 34);
                    ((LabeledText) chatLines.elementAt(chatLines.size() - 1)).paint(g);

                    g.setColor(9408399);
                    g.drawLine(0, screenHeight - 25 - 17, screenWidth, screenHeight - 25 - 17);
                } else {
                    g.setColor(47809);
                    g.fillRect(0, screenHeight - 25 - 34, screenWidth, 34);
                    ((LabeledText) chatLines.elementAt(chatLines.size() - 1)).paint(g);
                    ((LabeledText) chatLines.elementAt(chatLines.size() - 2)).paint(g);

                    g.drawLine(0, screenHeight - 25 - 34, screenWidth, screenHeight - 25 - 34);
                }
            }
        }

        drawSoftKeys(g, "Menu", "Quay về", "");
    }

    protected final boolean onKeyRepeat(int key) {
        if (this.tableList.getSelected() == this.tableList.getLeftItem() || this.tableList.getSelected() == this.tableList.getRightItem()) {
            return false;
        }
        this.tableList.handleKey(key);

        return false;
    }

    public final boolean handleKey(int key) {
        if (super.handleKey(key)) {
            return true;
        }
        if (!inputEnabled) {
            return true;
        }
        if (SlidingPanel.showing) {
            sideDialog.acceptsKey(key);
            if (key == -64) {
                SlidingPanel.showing = false;
                sideDialog.numberField.setText("");
            }
        } else {
            // typing a character opens the chat input
            if (key < 122 && key > 49) {
                chatOpen = true;
            }

            if (super.handleKey(key)) {
                return true;
            }
            if (chatOpen) {
                if (chatInput.getText().length() < 25) {
                    chatInput.handleKey(key);
                }
                if (key == -16) {
                    GameRequests.sendChat(GameData.currentZone, chatInput.getText());
                    chatInput.setText("");
                    chatOpen = false;
                    GameData.soundOn = true;
                }
                if (key == -64) {
                    chatInput.handleKey(-128);
                }
            } else if (key == -16) {
                GameData.soundOn = false;

                TableItem tableItem = (TableItem) tableList.getSelected();
                Runtime.getRuntime().gc();
                GameRequests.enterTable(tableItem.getRecord(), GameData.currentRoom);
                this.dirty = true;
            } else if (key == -64) {
                GameRequests.leaveRoom(GameData.currentZone, GameData.currentRoom);
                App.app.getDisplay().showScreen(new StadiumScene());
            } else if (key == -8 || key == -4 || key == -1 || key == -2) {
                tableList.handleKey(key);
                GameData.soundOn = false;
            }
        }
        return true;
    }

    public final void addChatLine(RecordId playerNick, String chat) {
        if (playerNick != null) {
            if (playerNick.getId() > 3) {
                lastChatLine = new LabeledText(playerNick.getName(), chat);
            } else {
                String actor = new StringBuffer(String.valueOf(playerNick.getName())).append("(GM)").toString();
                lastChatLine = new LabeledText(actor, chat);
            }

            if (chatLines.size() < 10) {
                chatLines.addElement(lastChatLine);
            } else {
                chatLines.removeElementAt(0);
                chatLines.addElement(lastChatLine);
            }

            for (int j = 0; j < chatLines.size(); j++) {
                ((LabeledText) chatLines.elementAt(j)).scrollOffset = screenHeight - 25 - 17 * chatLines.size() + j * 17;
            }
        }
    }

    private boolean tablesLoaded = false;

    public final void onTick(int millis) {
        if (this.idleTicks < 10_000) {
            this.idleTicks += millis;
        } else {
            this.idleTicks = 0;
        }
        this.tableList.update(millis);
        this.sideDialog.handleKey(millis);

        if (this.chatOpen) {
            this.chatInput.updateBlink();
        }
    }

    public RoomScreen3() {
        super();
        new StringBuffer().append(GameData.timer).toString();
        GameData.headerTitle.toUpperCase();

        chatLines = new Vector();
        scrollIndex = 0;
        chatBottomY = screenHeight - 65 - 1;
        chatBarHeight = 40;
        chatWidth = GameImages.arrowGoldDown.getWidth();
        chatHeight = chatWidth * 2 + chatBarHeight + 6;

        int width = screenWidth;
        int h = chatHeight;

        this.idleTicks = 0;
        this.sideDialog = new TableNumberDialog();
        try {
            roomImage0 = Image.createImage("/room/san_choi_0.png");
            roomImage1 = Image.createImage("/room/san_choi_1.png");
            roomImage2 = Image.createImage("/room/san_choi_2.png");
            roomImage3 = Image.createImage("/room/san_choi_3.png");
            roomImage4 = Image.createImage("/room/san_choi_4.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.tableList = new ButtonMenu(45, screenHeight - 25 - 51 - 45, this);
        this.tableList.layout();
        this.tableList.refresh();
        this.tableList.setEnabled(true);


        this.menu = new Menu();
        menu.addItem(new MenuItem(99, "Đóng/ Mở Chat"));
        menu.addItem(new MenuItem(3, "Tự tìm bàn"));
        menu.addItem(new MenuItem(333, "Trợ giúp"));
        menu.addItem(new MenuItem(1, "Nạp tiền"));
        menu.addItem(new MenuItem(2, "Quay về"));

        setMenu(this.menu);

        super.setMessageListener(this);
    }

    public final void onMessage(Payload payload) {
        MenuItem item = (MenuItem) payload.getValue();
        int code = item.getCode();

        switch (code) {
            case 3: {
                try {
                    byte[] content = new byte[2];
                    ServerConnection.obtainInstance(false).sendRequest(124, content, GameData.currentRoom, GameData.currentZone);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.dirty = true;
                break;
            }
            case 1: {
                RechargeScreen rechargeScreen = new RechargeScreen();
                rechargeScreen.setParent(this);
                App.app.getDisplay().showScreen(rechargeScreen);
                break;
            }
            case 2: {
                GameRequests.leaveRoom(GameData.currentZone, GameData.currentRoom);
                App.app.getDisplay().showScreen(new StadiumScene());
                break;
            }
            case 333: {
                HelpScreen helpScreen = new HelpScreen();
                helpScreen.setParent(this);
                App.app.getDisplay().showScreen(helpScreen);
                break;
            }
            case 99:
                if (GameData.soundOn) {
                    GameData.soundOn = false;
                } else {
                    GameData.soundOn = true;
                }
                break;
            default: {
                overlay = showDialog("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
                break;
            }
        }
    }

    private void updateSeats(int[] counts, int[] roomIndexs, String[] nicks, GameTableState[] seats, int[] scores, boolean[] ready) {
        for (int j = 0; j < counts.length; j++) {
            ((TableItem) tableList.getItem(j)).setCount(counts[j]);
            ((TableItem) tableList.getItem(j)).setStatus(seats[j]);
            ((TableItem) tableList.getItem(j)).setRoomIndex(roomIndexs[j]);
            ((TableItem) tableList.getItem(j)).setNickname(nicks[j]);
            ((TableItem) tableList.getItem(j)).setScore(scores[j]);
            ((TableItem) tableList.getItem(j)).setReady(ready[j]);
        }
    }

    public final void setTables(Persistable[] etTables) {
        String[] nicks = new String[etTables.length];
        RecordId[] records = new RecordId[etTables.length];
        int[] count = new int[etTables.length];
        int[] roomIndex = new int[etTables.length];
        int[] scores = new int[etTables.length];
        String[] qpName = new String[etTables.length];
        boolean[] ready = new boolean[etTables.length];
        GameTableState[] seats = new GameTableState[etTables.length];

        for (int i = 0; i < etTables.length; i++) {
            Player2 p = (Player2) etTables[i];
            nicks[i] = p.getNickname();
            records[i] = p.getRecord();
            count[i] = p.count2;
            roomIndex[i] = p.getRoomIndex();
            seats[i] = p.status;
            scores[i] = p.getScore();
            ready[i] = p.ready;
            if ("tcan".equals(GameData.tcanKey)) {
                qpName[i] = p.getAttribute("qpname").toString();
            } else {
                qpName[i] = "";
            }
        }

        if (!this.tablesLoaded) {
            for (int k = 0; k < nicks.length; k++) {
                TableItem tableItem = new TableItem(roomIndex[k], screenWidth, 30, 0, 0, nicks[k], count[k], records[k], seats[k], scores[k]);
                tableItem.setQpName(qpName[k]);
                tableItem.setReady(ready[k]);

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
            this.tableList.refresh();
            this.dirty = false;
            this.tablesLoaded = true;
            new StringBuffer(String.valueOf(etTables.length)).toString();
        } else {
            updateSeats(count, roomIndex, nicks, seats, scores, ready);
        }

        if (GameData.recordVector.size() > 0) {
            overlay = (Popup) GameData.recordVector.elementAt(GameData.recordVector.size() - 1);
            overlay.owner = this;
            GameData.recordVector.removeElementAt(GameData.recordVector.size() - 1);
        }
    }

    public final void onCommand(String command, Object[] data) {
        if ("close".equals(command)) {
            this.overlay = null;
            this.dirty = false;
        }

        if ("goTable".equals(command)) {
            this.overlay = null;
            RecordId room = GameData.targetTable;
            RecordId user = GameData.currentRoom;

            try {
                ServerConnection.obtainInstance(false).sendRequest(138, new byte[2], user, room);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dirty = true;
        }

        if ("active".equals(command)) {
            GameRequests.refresh();
            this.dirty = true;
        }

        if (this.tableList.getSelected() == null) {
            App.app.getDisplay().showScreen(new StadiumScene());
        }

        if ("update".equals(command)) {
            this.overlay = null;
            try {
                App.app.getMidlet().platformRequest(GameData.updateUrl);
                App.app.destroy();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }

        if ("exit".equals(command)) {
            this.overlay = null;
            App.app.getDisplay().showScreen(new LoginScreen());
        }
    }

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

        if (number != -1) {
            for (int i = 0; i < this.tableList.items.size(); i++) {
                if (((TableItem) this.tableList.getItem(i)).getRecord().getId() == number) {
                    found = true;
                    target = (TableItem) this.tableList.getItem(i);
                    if (target.canJoin()) {
                        GameRequests.enterTable(target.getRecord(), GameData.currentRoom);
                        this.dirty = true;
                    } else {
                        this.overlay = showDialog("Không thể vào phòng", this, "", "", "Đóng", "close");
                    }
                    break;
                }
            }
        }

        if (!found) {
            this.overlay = showDialog("Mã số bàn không hợp lệ", this, "", "", "Đóng", "close");
            this.dirty = false;
        }
    }

    public final void updateSeat(Player2 playerChange) {
        int id = playerChange.getRecord().getId();
        for (int j = 0; j < this.tableList.items.size(); j++) {
            if (((TableItem) this.tableList.getItem(j)).getRecord().getId() == id) {
                ((TableItem) this.tableList.getItem(j)).setCount(playerChange.count2);
                ((TableItem) this.tableList.getItem(j)).setStatus(playerChange.status);
                ((TableItem) this.tableList.getItem(j)).setRoomIndex(playerChange.getRoomIndex());
                switch (playerChange.getRoomIndex()) {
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
                ((TableItem) this.tableList.getItem(j)).setNickname(playerChange.getNickname());
                ((TableItem) this.tableList.getItem(j)).setScore(playerChange.getScore());
                if ("tcan".equals(GameData.tcanKey)) {
                    ((TableItem) this.tableList.getItem(j)).setQpName(playerChange.getAttribute("qpname").toString());
                } else {
                    ((TableItem) this.tableList.getItem(j)).setQpName("");
                }
                return;
            }
        }
    }
}
