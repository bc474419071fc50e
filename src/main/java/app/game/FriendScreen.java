/*
 * Shows the player's friends list, fetched by Navigator.requestFriendList on entry and again every
 * 10 seconds once the first list has arrived, and rebuilt by loadList. Keys go to one layer at a
 * time, in this order: status editing, chat, profile popup, the four-item context menu, then the
 * list itself. Opening the menu on a card stores that card's owner in friend, and every menu
 * action targets it. The profile popup is filled later by showProfile, setProfileInfo and
 * setAvatar, and a delete confirmation returns its command through onDialogAction.
 */
package app.game;

import game.core.AppController;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.BaseScreen;
import game.core.Screen;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FriendScreen extends BaseScreen {
    private Menu menu;
    private ListView friendList;
    /**
     * Chooses where the back key goes when parent is null: 0 opens a CityScreen, any other value
     * opens a StadiumScreen.
     */
    private int mode;
    /**
     * Top edge of the status-editing panel, 66 px above the bottom of the screen.
     */
    private int footerY = (Screen.height - 65) - 1;
    /**
     * Milliseconds added up from updateTick's dt; it drives the periodic list refresh.
     */
    private int timer;
    private boolean chatting = false;
    /**
     * Chat log of LabelledText rows, capped at 10 by addMessage and emptied by menu item 2.
     */
    private Vector messages = new Vector();
    private TextInput inputBox;
    private LabelledText lastMessage;
    private boolean statusEditing;
    /**
     * Stays true until the first loadList; while true the intro animation covers the screen and
     * the periodic refresh is skipped.
     */
    private boolean introShown = true;
    /**
     * Owner of the card that was selected when the context menu opened; every menu action, and the
     * delete dialog, uses it.
     */
    private fn friend;
    private PlayerSlot profile;
    private boolean profileOpen;
    /**
     * Set by showProfile or setProfileInfo; paint shows the popup only when this and profileOpen
     * are both true.
     */
    private boolean profileReady;
    private boolean menuOpen;
    /**
     * Row of the context menu, kept within 0..3 to index menuItems.
     */
    private int menuIndex = 0;
    private String[] menuItems = {"Th\u00f4ng tin", "T\u00e1n g\u1eabu", "Ch\u01a1i c\u00f9ng", "X\u00f3a"};
    /**
     * Profile text lines built by setProfileInfo and drawn in the profile popup.
     */
    private String levelLabel = "";
    private String groupLabel = "";
    private String coupleLabel = "";
    private String goldLabel = "";
    private String accountLabel = "";
    private int listY = 0;

    /**
     * The list area starts at y=70 and ends 25 px above the bottom, leaving room for the header
     * and soft keys. Menu ids 1 and 2 are the ones handled by onEvent. Any exception is printed
     * and swallowed, so later fields can stay unset.
     */
    public FriendScreen(int mode) {
        try {
            this.inputBox = new TextInput(3, Screen.height - 46, 200, Assets.whiteFont);
            this.friendList = new ListView(70, Screen.height - 25 - 70, this);
            this.friendList.layout();
            this.friendList.selectFirst();
            this.menu = new Menu();
            this.menu.addItem(new MenuItem(1, "\u0110\u1ed5i status"));
            this.menu.addItem(new MenuItem(2, "X\u00f3a T\u00e1n g\u1eabu"));
            setRoot(this.menu);
            this.inputBox = new TextInput(1, Screen.height - 46, 200, Assets.whiteFont);
            // onEvent casts every payload value it receives to MenuItem.
            super.addListener(this);
            this.mode = mode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the key to the list only when the selection is neither the first nor the last item,
     * and always reports it as not handled.
     */
    protected final boolean handleUnknownKey(int key) {
        if (this.friendList.getSelected() != this.friendList.getFirstItem() && this.friendList.getSelected() != this.friendList.getLastItem()) {
            this.friendList.handleKeyEvent(key);
        }
        return false;
    }

    /**
     * Draws in layers, each over the ones before it: list, header, status panel, context menu,
     * profile popup, HUD, chat panel, and last the intro animation, which covers everything.
     */
    public final void paint(Painter g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen.width, Screen.height);
        this.friendList.paint(g);
        Screen.drawSoftKeys(g, "Menu", "Quay v\u1ec1", "Ch\u1ecdn");
        // The header band is filled again after the list, so list rows scrolled above y=70 are
        // hidden behind it.
        g.setColor(47809);
        g.fillRect(0, 0, Screen.width, 70);
        Assets.yellowFontMini.drawString(g, AppState.selectedEntry.nickname, Screen.width / 2, 60, 3);
        g.setColor(16777215);
        g.drawLine(0, 70, Screen.width, 70);
        if (this.statusEditing) {
            g.setColor(0);
            g.fillRoundRect(0, this.footerY, Screen.width, 40, 5, 5);
            g.setColor(1481165);
            g.drawRoundRect(0, this.footerY, Screen.width - 1, 40, 5, 5);
            Assets.yellowFontMini.drawString(g, "Status m\u1edbi", 2, this.footerY + 5);
            this.inputBox.paintInput(g);
            this.inputBox.showCaret = true;
            Screen.drawSoftKeys(g, "H\u1ee7y", "X\u00f3a", "\u0110\u1ed5i");
        }
        if (this.menuOpen) {
            g.setColor(0);
            // The menu is an 80x80 box centred on the screen with 19 px rows. With menuIndex 2,
            // the highlight top is centreY-40+2+38, and each label is centred 9 px lower than its
            // row top.
            g.fillRoundRect((Screen.width / 2) - 40, (Screen.height / 2) - 40, 80, 80, 5, 5);
            g.setColor(14984967);
            g.drawRoundRect((Screen.width / 2) - 40, (Screen.height / 2) - 40, 80, 80, 5, 5);
            g.setColor(5329233);
            g.fillRect((Screen.width / 2) - 38, ((Screen.height / 2) - 40) + 2 + (this.menuIndex * 19), 77, 18);
            for (int i = 0; i < 4; i++) {
                Assets.whiteFont.drawString(g, this.menuItems[i], Screen.width / 2, ((Screen.height / 2) - 40) + 2 + (i * 19) + 9, 3);
            }
        }
        if (this.profileOpen && this.profileReady) {
            g.setColor(0);
            // The popup band is 160 px tall and centred vertically, and its five labels sit 15 px
            // apart, from 40 to 100 px below its top.
            g.fillRect(0, (Screen.height - 160) / 2, Screen.width, 160);
            this.profile.draw(g, true);
            Assets.yellowFontMini.drawString(g, this.profile.displayName, this.profile.posX + 50, ((Screen.height - 160) / 2) + 20);
            Assets.whiteFont.drawString(g, this.accountLabel, this.profile.posX + 50, ((Screen.height - 160) / 2) + 40);
            Assets.whiteFont.drawString(g, this.levelLabel, this.profile.posX + 50, ((Screen.height - 160) / 2) + 55);
            Assets.whiteFont.drawString(g, this.goldLabel, this.profile.posX + 50, ((Screen.height - 160) / 2) + 70);
            Assets.whiteFont.drawString(g, this.groupLabel, this.profile.posX + 50, ((Screen.height - 160) / 2) + 85);
            Assets.whiteFont.drawString(g, this.coupleLabel, this.profile.posX + 50, ((Screen.height - 160) / 2) + 100);
        }
        drawHud(g);
        if (this.chatting) {
            AppState.chatPanel.paint(g);
        }
        if (this.introShown) {
            IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
        }
    }

    public final void onEnter() {
        Navigator.requestFriendList();
    }

    public final void updateTick(int dt) {
        this.friendList.tick(dt);
        if (this.statusEditing) {
            this.inputBox.tick();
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
            AppState.chatPanel.tick();
        }
    }

    /**
     * Each command is checked on its own; each known command clears the overlay, and unknown
     * commands leave it open.
     */
    public final void onDialogAction(String cmd, Object[] args) {
        if ("deleteFriend".equals(cmd)) {
            try {
                fn friendId = this.friend;
                // The overlay is cleared even if this send throws an IOException.
                ServerConnection.connect(false).sendRequest(Navigator.FRIEND_DELETE, new byte[2], AppState.currentProfile, friendId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.overlay = null;
        }
        if ("dchat".equals(cmd)) {
            AppState.chatPanel.removeSelected();
            super.overlay = null;
        }
        if ("close".equals(cmd)) {
            super.overlay = null;
        }
    }

    /**
     * Keeps the 10 newest messages by dropping the oldest once the log is full, then restacks
     * every row so the newest ends just above Screen.height-42.
     */
    public final void addMessage(fn sender, String text) {
        this.lastMessage = new LabelledText(sender.getSuffix(), text);
        if (this.messages.size() < 10) {
            this.messages.addElement(this.lastMessage);
        } else {
            this.messages.removeElementAt(0);
            this.messages.addElement(this.lastMessage);
        }
        // The rows are 17 px apart. With 3 messages and a height of 320, the y values are
        // 320-42-51=227, then 244 and 261.
        for (int i = 0; i < this.messages.size(); i++) {
            ((LabelledText) this.messages.elementAt(i)).y = ((Screen.height - 42) - (17 * this.messages.size())) + (i * 17);
        }
    }

    /**
     * The layers are checked from top to bottom, and every path returns true, so this screen
     * always reports the key as consumed.
     */
    public final boolean handleKey(int key) {
        if (this.statusEditing) {
            // Every key reaches the input box first, including the keys that are then read below
            // as confirm, delete or cancel.
            this.inputBox.keyPressed(key);
            // Confirming with empty text does nothing and the panel stays open; non-empty text is
            // written into the selected entry's nickname and sent with Navigator.updateStatus.
            if (key == -16 && this.inputBox.getText().length() > 0) {
                et user = AppState.selectedEntry;
                user.nickname = this.inputBox.getText();
                Navigator.updateStatus(user);
                this.inputBox.setText("");
                this.statusEditing = false;
                return true;
            }
            if (key == -64) {
                // Key -64 is passed to the input box as -128.
                this.inputBox.keyPressed(-128);
                return true;
            }
            if (key == -32) {
                this.statusEditing = false;
                return true;
            }
        } else if (this.chatting) {
            if (this.chatting) {
                // An open dialog takes keys before the chat panel.
                if (super.overlay != null) {
                    super.overlay.handleKey(key);
                    return true;
                }
                if (key == -32) {
                    this.chatting = false;
                    return true;
                }
                AppState.chatPanel.keyPressed(key);
                return true;
            }
        } else {
            // The base screen sees keys only while the profile popup is closed; if it consumes
            // one, the layers below are skipped.
            if (!this.profileOpen && super.handleKey(key)) {
                return true;
            }
            if (this.profileOpen) {
                if (key == -64) {
                    this.profileOpen = false;
                    // Clearing profile makes any late showProfile, setProfileInfo or setAvatar
                    // call return without effect.
                    this.profile = null;
                }
            } else if (this.menuOpen) {
                if (key == -16) {
                    if (this.menuIndex == 0) {
                        // A fresh slot is created and two requests are sent. The popup stays
                        // hidden until a reply sets profileReady.
                        this.profile = new PlayerSlot(this.friend);
                        Navigator.requestProfile(this.friend);
                        Navigator.requestGoldInfo(this.friend);
                        this.profileOpen = true;
                        this.profileReady = false;
                    }
                    if (this.menuIndex == 1) {
                        AppState.chatPanel.addMessage(this.friend, "", "", true);
                        this.chatting = true;
                        AppState.netBusy = false;
                    }
                    if (this.menuIndex == 2) {
                        Navigator.inviteToPlay(this.friend);
                    }
                    if (this.menuIndex == 3) {
                        // The dialog's buttons return the commands deleteFriend and close to
                        // onDialogAction.
                        super.overlay = Screen.createDialog(new StringBuffer("B\u1ea1n \u0111\u1ecbnh x\u00f3a ").append(this.friend.getSuffix()).append(" ra kh\u1ecfi danh s\u00e1ch b\u1ea1n b\u00e8 sao T_T").toString(),
                                this, "X\u00f3a th\u00f4i", "deleteFriend", "L\u1ee1 tay", "close");
                    }
                    // Every confirm closes the menu and resets it to the top row, whatever action
                    // ran.
                    this.menuIndex = 0;
                    this.menuOpen = false;
                    return true;
                }
                // Up and down move the highlight, clamped at rows 0 and 3 to match the four
                // menuItems.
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
                // Any key code from 50 to 121 switches to chat while the log is not empty, and
                // prefills the input with "@" plus the friend's suffix.
                if (this.messages.size() > 0 && key < 122 && key > 49) {
                    this.chatting = true;
                    if (this.friend != null) {
                        this.inputBox.setText(new StringBuffer("@").append(this.friend.getSuffix()).append(" ").toString());
                    }
                }
                if (key == -64) {
                    if (this.parent != null) {
                        AppController.instance.getScreenManager().setPending(this.parent);
                    } else if (this.mode == 0) {
                        AppController.instance.getScreenManager().setPending(new CityScreen(false, 0, 0));
                    } else {
                        AppController.instance.getScreenManager().setPending(new StadiumScreen());
                    }
                }
                // Opening the menu records the selected card's owner. The key is still passed to
                // the list below.
                if ((key == -32 || key == -16) && this.friendList.getSelected() != null) {
                    this.friend = ((SeatSlot) this.friendList.getSelected()).owner;
                    this.menuOpen = true;
                }
                this.friendList.handleKeyEvent(key);
            }
        }
        return true;
    }

    /**
     * Id 1 opens the status panel and id 2 empties the chat log; other ids are ignored.
     */
    public final void onEvent(Payload payload) {
        MenuItem menuItem = (MenuItem) payload.getValue();
        switch (menuItem.getId()) {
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

    public final void loadList(Streamable[] friends) {
        // The selected row number is saved before reset so the same position can be reselected
        // after the rebuild.
        int selectedIndex = 0;
        if (this.friendList.getSelected() != null) {
            selectedIndex = this.friendList.indexOfSelected();
        }
        this.friendList.reset();
        try {
            // Entries with version 1 are listed before all others.
            for (int index = 0; index < friends.length; index++) {
                EntryHolder holder = (EntryHolder) friends[index];
                et user = holder.entry;
                if (user.kind == 1) {
                    SeatSlot card = new SeatSlot(user.profile, false, new StringBuffer(String.valueOf(user.losses)).toString(), user.rankValue);
                    card.state = user.kind;
                    card.statusText = user.nickname;
                    // With delimiter D, a nickname "abcDxyz" gives statusText "abc" and emptyText
                    // "xyz"; without D the whole nickname is the status text.
                    if (card.statusText.indexOf(et.DELIMITER) != -1) {
                        card.statusText = user.nickname.substring(0, user.nickname.indexOf(et.DELIMITER));
                        card.emptyText = user.nickname.substring(user.nickname.indexOf(et.DELIMITER) + et.DELIMITER.length(), user.nickname.length());
                    }
                    this.friendList.addItem(card);
                }
            }
            // Second pass: entries of any other kind follow, in their received order.
            for (int index2 = 0; index2 < friends.length; index2++) {
                EntryHolder holder2 = (EntryHolder) friends[index2];
                et user2 = holder2.entry;
                if (user2.kind != 1) {
                    SeatSlot card2 = new SeatSlot(user2.profile, false, new StringBuffer(String.valueOf(user2.losses)).toString(), user2.rankValue);
                    card2.state = user2.kind;
                    card2.statusText = user2.nickname;
                    if (card2.statusText.indexOf(et.DELIMITER) != -1) {
                        card2.statusText = user2.nickname.substring(0, user2.nickname.indexOf(et.DELIMITER));
                        card2.emptyText = user2.nickname.substring(user2.nickname.indexOf(et.DELIMITER) + et.DELIMITER.length(), user2.nickname.length());
                    }
                    this.friendList.addItem(card2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.friendList.layout();
        this.friendList.selectFirst();
        // The old row number is kept only when it still exists. For example, row 5 in a new list
        // of 4 leaves the first item selected.
        if (selectedIndex < this.friendList.itemList.getSize()) {
            this.friendList.setSelected(this.friendList.getItem(selectedIndex));
        }
        // Hides the intro animation and lets updateTick's refresh start.
        this.introShown = false;
    }

    /**
     * Fills the popup slot from a profile reply, and drops the reply if the popup was closed in
     * the meantime.
     */
    public final void showProfile(et info) {
        if (this.profile == null) {
            return;
        }
        int points = info.losses;
        String pointsStr;
        if (points < 10) {
            pointsStr = new StringBuffer().append(points).toString();
        } else {
            pointsStr = new StringBuffer().append(points).toString();
        }
        this.profile.setStatusFlags(info.flags);
        this.profile.displayName = info.nickname;
        // Only the text before the first delimiter is shown as the name.
        if (this.profile.displayName.indexOf(et.DELIMITER) != -1) {
            this.profile.displayName = info.nickname.substring(0, info.nickname.indexOf(et.DELIMITER));
        }
        this.profile.hint = info.avatarUrl;
        this.profile.clanIndex = info.score;
        this.profile.compact = true;
        this.profile.statusText = this.profile.info.getSuffix();
        this.profile.levelText = pointsStr;
        PlayerSlot profile = this.profile;
        // The badge is offset by the pixel width of the level text in whiteFont.
        this.profile.badgeOffset = Assets.whiteFont.stringWidth(pointsStr);
        this.profile.nameImage = Images.getPartImage(info.level);
        this.profileReady = true;
    }

    /**
     * Places the avatar and builds the text lines. The lines read statusText, levelText and hint
     * from the slot as they are at this moment, so showProfile's values appear only if it ran
     * first.
     */
    public final void setProfileInfo(String gold, String rank) {
        if (this.profile == null) {
            return;
        }
        // The avatar sits 40 px into a 240-wide panel centred on the screen. With a 320x320 screen
        // this gives posX 80 and posY 140.
        this.profile.posX = ((Screen.width - 240) / 2) + 40;
        this.profile.posY = ((Screen.height - 160) / 2) + 60;
        this.profile.avatarType = 1;
        this.accountLabel = new StringBuffer("T\u00e0i kho\u1ea3n : ").append(this.profile.statusText).toString();
        this.levelLabel = new StringBuffer("Level : ").append(this.profile.levelText).toString();
        this.groupLabel = new StringBuffer("Nh\u00f3m : ").append(this.profile.hint).toString();
        this.coupleLabel = "Couple : ";
        this.goldLabel = new StringBuffer("Music Gold : ").append(gold).append(" - ").append(rank).toString();
        this.profileReady = true;
    }

    public final void setAvatar(Image image, int id) {
        // The image is kept only when its id matches the open profile, so replies meant for
        // another friend are ignored.
        if (this.profile != null && id == this.profile.info.getNumber() && image != null) {
            this.profile.avatar = image;
        }
    }
}
