package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FriendScreen extends Screen {
    private Menu menu;
    private ButtonMenu friendList;
    private int mode;
    private int footerY = (Screen2.height - 65) - 1;
    private int timer;
    private boolean chatting = false;
    private Vector messages = new Vector();
    private TextInputField inputBox;
    private LabeledText lastMessage;
    private boolean statusEditing;
    private boolean introShown = true;
    private RecordId friend;
    private CharacterPanel profile;
    private boolean profileOpen;
    private boolean profileReady;
    private boolean menuOpen;
    private int menuIndex = 0;
    private String[] menuItems = {"Th\u00f4ng tin", "T\u00e1n g\u1eabu", "Ch\u01a1i c\u00f9ng", "X\u00f3a"};
    private String levelLabel = "";
    private String groupLabel = "";
    private String coupleLabel = "";
    private String goldLabel = "";
    private String accountLabel = "";
    private int listY = 0;

    public FriendScreen(int mode) {
        try {
            this.inputBox = new TextInputField(3, Screen2.height - 46, 200, Fonts.textDrawer);
            this.friendList = new ButtonMenu(70, Screen2.height - 25 - 70, this);
            this.friendList.layoutItems();
            this.friendList.resetScroll();
            this.menu = new Menu();
            this.menu.addItem(new MenuItem(1, "\u0110\u1ed5i status"));
            this.menu.addItem(new MenuItem(2, "X\u00f3a T\u00e1n g\u1eabu"));
            setOverlay(this.menu);
            this.inputBox = new TextInputField(1, Screen2.height - 46, 200, Fonts.textDrawer);
            super.setCommandListener(this);
            this.mode = mode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final boolean handleKeyInput(int key) {
        if (this.friendList.getSelected() != this.friendList.getFirstItem() && this.friendList.getSelected() != this.friendList.getLastItem()) {
            this.friendList.keyPressed(key);
        }
        return false;
    }

    public final void render(Graphics2 g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.friendList.paint(g);
        Screen2.drawSoftKeys(g, "Menu", "Quay v\u1ec1", "Ch\u1ecdn");
        g.setColor(47809);
        g.fillRect(0, 0, Screen2.width, 70);
        Fonts.plainText.drawStringAnchored(g, GameState.currentUser.groupName, Screen2.width / 2, 60, 3);
        g.setColor(16777215);
        g.drawLine(0, 70, Screen2.width, 70);
        if (this.statusEditing) {
            g.setColor(0);
            g.fillRoundRect(0, this.footerY, Screen2.width, 40, 5, 5);
            g.setColor(1481165);
            g.drawRoundRect(0, this.footerY, Screen2.width - 1, 40, 5, 5);
            Fonts.plainText.drawString(g, "Status m\u1edbi", 2, this.footerY + 5);
            this.inputBox.paint(g);
            this.inputBox.showCaret = true;
            Screen2.drawSoftKeys(g, "H\u1ee7y", "X\u00f3a", "\u0110\u1ed5i");
        }
        if (this.menuOpen) {
            g.setColor(0);
            g.fillRoundRect((Screen2.width / 2) - 40, (Screen2.height / 2) - 40, 80, 80, 5, 5);
            g.setColor(14984967);
            g.drawRoundRect((Screen2.width / 2) - 40, (Screen2.height / 2) - 40, 80, 80, 5, 5);
            g.setColor(5329233);
            g.fillRect((Screen2.width / 2) - 38, ((Screen2.height / 2) - 40) + 2 + (this.menuIndex * 19), 77, 18);
            for (int i = 0; i < 4; i++) {
                Fonts.textDrawer.drawStringAnchored(g, this.menuItems[i], Screen2.width / 2, ((Screen2.height / 2) - 40) + 2 + (i * 19) + 9, 3);
            }
        }
        if (this.profileOpen && this.profileReady) {
            g.setColor(0);
            g.fillRect(0, (Screen2.height - 160) / 2, Screen2.width, 160);
            this.profile.paint(g, true);
            Fonts.plainText.drawString(g, this.profile.notice, this.profile.x + 50, ((Screen2.height - 160) / 2) + 20);
            Fonts.textDrawer.drawString(g, this.accountLabel, this.profile.x + 50, ((Screen2.height - 160) / 2) + 40);
            Fonts.textDrawer.drawString(g, this.levelLabel, this.profile.x + 50, ((Screen2.height - 160) / 2) + 55);
            Fonts.textDrawer.drawString(g, this.goldLabel, this.profile.x + 50, ((Screen2.height - 160) / 2) + 70);
            Fonts.textDrawer.drawString(g, this.groupLabel, this.profile.x + 50, ((Screen2.height - 160) / 2) + 85);
            Fonts.textDrawer.drawString(g, this.coupleLabel, this.profile.x + 50, ((Screen2.height - 160) / 2) + 100);
        }
        drawHud(g);
        if (this.chatting) {
            GameState.chatWindow.paint(g);
        }
        if (this.introShown) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    public final void requestData() {
        Navigator.requestFriendList();
    }

    public final void update(int dt) {
        this.friendList.update(dt);
        if (this.statusEditing) {
            this.inputBox.updateBlink();
        }
        // Re-request the friend list every 10 seconds once the first list has arrived.
        if (this.timer < 10000) {
            this.timer += dt;
        } else {
            this.timer = 0;
            if (!this.introShown) {
                Navigator.requestFriendList();
            }
        }
        if (this.chatting) {
            GameState.chatWindow.update();
        }
    }

    public final void onCommand(String cmd, Object[] args) {
        if ("deleteFriend".equals(cmd)) {
            try {
                RecordId friendId = this.friend;
                ServerConnection.obtainInstance(false).sendRequest(65, new byte[2], GameState.responseHandler, friendId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.overlay = null;
        }
        if ("dchat".equals(cmd)) {
            GameState.chatWindow.clear();
            super.overlay = null;
        }
        if ("close".equals(cmd)) {
            super.overlay = null;
        }
    }

    public final void addMessage(RecordId sender, String text) {
        this.lastMessage = new LabeledText(sender.getName(), text);
        if (this.messages.size() < 10) {
            this.messages.addElement(this.lastMessage);
        } else {
            this.messages.removeElementAt(0);
            this.messages.addElement(this.lastMessage);
        }
        for (int i = 0; i < this.messages.size(); i++) {
            ((LabeledText) this.messages.elementAt(i)).scrollOffset = ((Screen2.height - 42) - (17 * this.messages.size())) + (i * 17);
        }
    }

    public final boolean handleKey(int key) {
        if (this.statusEditing) {
            this.inputBox.handleKey(key);
            if (key == -16 && this.inputBox.getText().length() > 0) {
                UserInfo user = GameState.currentUser;
                user.groupName = this.inputBox.getText();
                Navigator.updateStatus(user);
                this.inputBox.setText("");
                this.statusEditing = false;
                return true;
            }
            if (key == -64) {
                this.inputBox.handleKey(-128);
                return true;
            }
            if (key == -32) {
                this.statusEditing = false;
                return true;
            }
        } else if (this.chatting) {
            if (this.chatting) {
                if (super.overlay != null) {
                    super.overlay.keyPressed(key);
                    return true;
                }
                if (key == -32) {
                    this.chatting = false;
                    return true;
                }
                GameState.chatWindow.keyPressed(key);
                return true;
            }
        } else {
            if (!this.profileOpen && super.handleKey(key)) {
                return true;
            }
            if (this.profileOpen) {
                if (key == -64) {
                    this.profileOpen = false;
                    this.profile = null;
                }
            } else if (this.menuOpen) {
                if (key == -16) {
                    if (this.menuIndex == 0) {
                        this.profile = new CharacterPanel(this.friend);
                        Navigator.requestUserInfo(this.friend);
                        Navigator.requestGoldInfo(this.friend);
                        this.profileOpen = true;
                        this.profileReady = false;
                    }
                    if (this.menuIndex == 1) {
                        GameState.chatWindow.open(this.friend, "", "", true);
                        this.chatting = true;
                        GameState.chatAlert = false;
                    }
                    if (this.menuIndex == 2) {
                        Navigator.inviteToPlay(this.friend);
                    }
                    if (this.menuIndex == 3) {
                        super.overlay = Screen2.createDialog(new StringBuffer("B\u1ea1n \u0111\u1ecbnh x\u00f3a ").append(this.friend.getName()).append(" ra kh\u1ecfi danh s\u00e1ch b\u1ea1n b\u00e8 sao T_T").toString(),
                                this, "X\u00f3a th\u00f4i", "deleteFriend", "L\u1ee1 tay", "close");
                    }
                    this.menuIndex = 0;
                    this.menuOpen = false;
                    return true;
                }
                if (key == -1) {
                    if (this.menuIndex == 0) {
                        this.menuIndex = 0;
                    } else {
                        this.menuIndex--;
                    }
                    return true;
                }
                if (key == -64) {
                    this.menuOpen = false;
                    this.menuIndex = 0;
                    return true;
                }
                if (key == -2) {
                    if (this.menuIndex == 3) {
                        this.menuIndex = 3;
                    } else {
                        this.menuIndex++;
                    }
                    return true;
                }
            } else {
                if (this.messages.size() > 0 && key < 122 && key > 49) {
                    this.chatting = true;
                    this.inputBox.setText(new StringBuffer("@").append(this.friend.getName()).append(" ").toString());
                }
                if (key == -64) {
                    if (this.parent != null) {
                        App.instance.getScreenManager().setCurrentScreen(this.parent);
                    } else if (this.mode == 0) {
                        App.instance.getScreenManager().setCurrentScreen(new CityScreen(false, 0, 0));
                    } else {
                        App.instance.getScreenManager().setCurrentScreen(new StadiumScene());
                    }
                }
                if ((key == -32 || key == -16) && this.friendList.getSelected() != null) {
                    this.friend = ((PlayerItem) this.friendList.getSelected()).player;
                    this.menuOpen = true;
                }
                this.friendList.keyPressed(key);
            }
        }
        return true;
    }

    public final void onMessage(Payload payload) {
        MenuItem menuItem = (MenuItem) payload.getValue();
        switch (menuItem.getCode()) {
            case 1:
                this.statusEditing = true;
                return;
            case 2:
                this.messages = new Vector();
                return;
            default:
                return;
        }
    }

    public final void loadList(Persistable[] friends) {
        int selectedIndex = 0;
        if (this.friendList.getSelected() != null) {
            selectedIndex = this.friendList.getSelectedIndex();
        }
        this.friendList.removeAll();
        try {
            // Entries with version 1 are listed before all others.
            for (int index = 0; index < friends.length; index++) {
                ItemHolder holder = (ItemHolder) friends[index];
                UserInfo user = holder.entry;
                if (user.version == 1) {
                    PlayerItem card = new PlayerItem(user.transactionId, false, new StringBuffer(String.valueOf(user.points)).toString(), user.rank);
                    card.role = user.version;
                    card.statusText = user.groupName;
                    if (card.statusText.indexOf(UserInfo.separator) != -1) {
                        card.statusText = user.groupName.substring(0, user.groupName.indexOf(UserInfo.separator));
                        card.emptyText = user.groupName.substring(user.groupName.indexOf(UserInfo.separator) + UserInfo.separator.length(), user.groupName.length());
                    }
                    this.friendList.addItem(card);
                }
            }
            for (int index2 = 0; index2 < friends.length; index2++) {
                ItemHolder holder2 = (ItemHolder) friends[index2];
                UserInfo user2 = holder2.entry;
                if (user2.version != 1) {
                    PlayerItem card2 = new PlayerItem(user2.transactionId, false, new StringBuffer(String.valueOf(user2.points)).toString(), user2.rank);
                    card2.role = user2.version;
                    card2.statusText = user2.groupName;
                    if (card2.statusText.indexOf(UserInfo.separator) != -1) {
                        card2.statusText = user2.groupName.substring(0, user2.groupName.indexOf(UserInfo.separator));
                        card2.emptyText = user2.groupName.substring(user2.groupName.indexOf(UserInfo.separator) + UserInfo.separator.length(), user2.groupName.length());
                    }
                    this.friendList.addItem(card2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.friendList.layoutItems();
        this.friendList.resetScroll();
        if (selectedIndex < this.friendList.items.count()) {
            this.friendList.setSelected(this.friendList.getItem(selectedIndex));
        }
        this.introShown = false;
    }

    public final void showProfile(UserInfo info) {
        int points = info.points;
        String pointsStr;
        if (points < 10) {
            pointsStr = new StringBuffer().append(points).toString();
        } else {
            pointsStr = new StringBuffer().append(points).toString();
        }
        this.profile.setFlags(info.flags);
        this.profile.notice = info.groupName;
        if (this.profile.notice.indexOf(UserInfo.separator) != -1) {
            this.profile.notice = info.groupName.substring(0, info.groupName.indexOf(UserInfo.separator));
        }
        this.profile.label = info.avatarName;
        this.profile.rankIndex = info.bonus;
        this.profile.compact = true;
        this.profile.title = this.profile.model.getName();
        this.profile.levelText = pointsStr;
        CharacterPanel profile = this.profile;
        this.profile.nameWidth = Fonts.textDrawer.stringWidth(pointsStr);
        this.profile.badgeImage = GameImages.rangeImage(info.status);
        this.profileReady = true;
    }

    public final void setProfileInfo(String gold, String rank) {
        this.profile.x = ((Screen2.width - 240) / 2) + 40;
        this.profile.y = ((Screen2.height - 160) / 2) + 60;
        this.profile.state = 1;
        this.accountLabel = new StringBuffer("T\u00e0i kho\u1ea3n : ").append(this.profile.title).toString();
        this.levelLabel = new StringBuffer("Level : ").append(this.profile.levelText).toString();
        this.groupLabel = new StringBuffer("Nh\u00f3m : ").append(this.profile.label).toString();
        this.coupleLabel = "Couple : ";
        this.goldLabel = new StringBuffer("Music Gold : ").append(gold).append(" - ").append(rank).toString();
        this.profileReady = true;
    }

    public final void setAvatar(Image image, int id) {
        if (id == this.profile.model.getId() && image != null) {
            this.profile.avatarImage = image;
        }
    }
}
