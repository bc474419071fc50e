/*
 * Lists pending entries as selectable bars and lets the user open a three-entry popup on one to
 * reject it, approve it or view that player's profile. requestData resets the screen and sends
 * request 200, and populateList rebuilds the bars from an array of records. The profile panel is
 * created by handleKey and then filled by showPlayerInfo, showStatusTexts and setPlayerImage. Two
 * flags, menuOpen (popup shown) and started (profile view begun), decide how handleKey routes keys
 * and which layers paint draws. The options menu entries arrive in onMessage to open a top-up
 * screen or go back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class ProfileScreen extends Screen {
    private ButtonMenu menuList;
    /**
     * Recreated each time the profile view is requested. showPlayerInfo, showStatusTexts and
     * setPlayerImage dereference it, so they depend on that having happened first.
     */
    private CharacterPanel player;
    private boolean menuOpen;
    private boolean started;
    /**
     * The record behind the bar selected when the popup opened. It is the target of the reject and
     * approve requests and the subject of the profile.
     */
    private RecordId session;
    /**
     * Popup highlight, kept between 0 and 2 by the -1 and -2 keys, and reset to 0 when the popup
     * is closed with back.
     */
    private int selectedIndex = 0;
    private String[] menuItems = { "Từ chối", "Duyệt", "Thông tin" };
    private String levelText = "";
    private String groupText = "";
    private String coupleText = "";
    private String musicGoldText = "";
    private String accountText = "";
    /**
     * Cleared when the profile view starts and set by showPlayerInfo or showStatusTexts, so paint
     * shows the panel only once data has arrived.
     */
    private boolean infoVisible;

    public ProfileScreen() {
        try {
            this.menuList = new ButtonMenu(50, Screen2.height - 25 - 50, this);
            this.menuList.layout();
            this.menuList.refresh();
            new Menu();
            Menu menu = new Menu();
            menu.addItem(new MenuItem(0, "Nạp tiền"));
            menu.addItem(new MenuItem(1, "Quay về"));
            // The options menu codes 0 and 1 are the ones onMessage switches on.
            this.setMenu(menu);
            super.setListener( this);
        } catch (Exception e) {
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(0xBAC1);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.menuList.paint(g);
        Screen2.drawSoftKeys(g, "Menu", "Quay về", "Chọn");
        this.drawHud(g);
        if (this.menuOpen) {
            g.setColor(0);
            // The popup is a 100 by 70 box, centred horizontally and ending at the vertical
            // centre.
            g.fillRoundRect(Screen2.width / 2 - 50, Screen2.height / 2 - 70, 100, 70, 5, 5);
            g.setColor(0xE4A707);
            g.drawRoundRect(Screen2.width / 2 - 50, Screen2.height / 2 - 70, 100, 70, 5, 5);
            g.setColor(0x515151);
            // Rows are 19 pixels apart. For example, index 1 puts the highlight at height/2 - 60 +
            // 2 + 19 - 6 = height/2 - 45.
            g.fillRect(Screen2.width / 2 - 49, Screen2.height / 2 - 60 + 2 + 19 * this.selectedIndex - 6, 99, 18);
            for (int i = 0; i < 3; ++i) {
                GameResources.fontBigWhite.drawText(g, this.menuItems[i], Screen2.width / 2, Screen2.height / 2 - 60 + 2 + i * 19 + 2, 3);
            }
        }
        if (this.started && this.started) {
            Graphics2 g2 = g;
            ProfileScreen screen = this;
            if (screen.infoVisible) {
                g2.setColor(0);
                g2.fillRect(0, (Screen2.height - 160) / 2, Screen2.width, 160);
                screen.player.paint(g2, true);
                GameResources.fontSmallYellow.drawString(g2, screen.player.notice, screen.player.x + 50, (Screen2.height - 160) / 2 + 20);
                GameResources.fontBigWhite.drawString(g2, screen.accountText, screen.player.x + 50, (Screen2.height - 160) / 2 + 20 + 20);
                GameResources.fontBigWhite.drawString(g2, screen.levelText, screen.player.x + 50, (Screen2.height - 160) / 2 + 20 + 15 + 20);
                GameResources.fontBigWhite.drawString(g2, screen.musicGoldText, screen.player.x + 50, (Screen2.height - 160) / 2 + 20 + 15 + 15 + 20);
                GameResources.fontBigWhite.drawString(g2, screen.groupText, screen.player.x + 50, (Screen2.height - 160) / 2 + 20 + 15 + 15 + 15 + 20);
                GameResources.fontBigWhite.drawString(g2, screen.coupleText, screen.player.x + 50, (Screen2.height - 160) / 2 + 20 + 15 + 15 + 15 + 15 + 20);
            }
        }
        if (this.dirty) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    /**
     * Closes the popup and profile view, then sends request 200 with a four-byte payload holding
     * the int 0, tagged with a fresh callback. Send failures are only printed.
     */
    public final void requestData() {
        this.menuOpen = false;
        this.started = false;
        this.dirty = false;
        RecordId callback = this.createCallback();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeInt(0);
            ServerConnection.obtainInstance(false).sendRequest(200, buffer.toByteArray(), GameState.responseHandler, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void selectItem(int n) {
        this.menuList.setSelected(n);
    }

    public final void onDialogAction(String action, Object[] args) {
        if ("close".equals(action)) {
            this.overlay = null;
        }
    }

    public final boolean handleKey(int key) {
        // When the parent class consumes the key, none of this screen's handling runs.
        if (super.handleKey(key)) {
            return true;
        }
        // The list moves only while neither the popup nor the profile is shown.
        if (!this.menuOpen && !this.started) {
            this.menuList.handleKey(key);
        }
        if (key == -16) {
            if (!this.menuOpen && !this.started) {
                if (this.menuList.getSelectedItem() != null) {
                    // populateList adds only OfflineBar items, so the cast holds for lists built
                    // there.
                    this.session = ((OfflineBar)this.menuList.getSelectedItem()).player;
                    this.menuOpen = true;
                }
            } else if (this.menuOpen == !this.started) {
                // popup entries: 0 rejects, 1 approves, 2 shows the player's info
                if (this.selectedIndex == 2) {
                    // infoVisible is cleared so paint skips the panel until data fills it.
                    this.player = new CharacterPanel(this.session);
                    Navigator.prepare(this.session);
                    Navigator.fetch(this.session);
                    this.started = true;
                    this.infoVisible = false;
                } else if (this.selectedIndex == 0) {
                    RecordId target = this.session;
                    try {
                        // Sends request 196 with two zero bytes, targeting the selected record.
                        // The popup stays open afterwards.
                        ServerConnection.obtainInstance(false).sendRequest(196, new byte[2], GameState.responseHandler, target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.selectedIndex == 1) {
                    RecordId target = this.session;
                    try {
                        // Same as the reject path but with request 195.
                        ServerConnection.obtainInstance(false).sendRequest(195, new byte[2], GameState.responseHandler, target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (key == -1) {
            // Key -1 moves the highlight back one entry and stops at 0, with no wrap.
            if (this.menuOpen && !this.started) {
                if (this.selectedIndex == 0) {
                    this.selectedIndex = 0;
                } else {
                    --this.selectedIndex;
                }
            }
        } else if (key == -64) {
            // Back closes the popup, leaves the list for the parent screen, or returns from the
            // profile to the popup, depending on the flags.
            if (this.menuOpen && !this.started) {
                this.menuOpen = false;
                this.selectedIndex = 0;
            } else if (!this.menuOpen && !this.started) {
                App.instance.getNavigator().setScreen(this.parent);
            } else if (this.menuOpen && this.started) {
                this.started = false;
            }
        } else if (key == -2 && this.menuOpen && !this.started) {
            // Key -2 moves the highlight forward one entry and stops at 2.
            if (this.selectedIndex == 2) {
                this.selectedIndex = 2;
            } else {
                ++this.selectedIndex;
            }
        }
        return true;
    }

    public final void onMessage(Payload msg) {
        // The payload value is expected to be a MenuItem, and its code matches the entries added
        // in the constructor.
        switch (((MenuItem)msg.getValue()).getCode()) {
            case 0: {
                TopUpScreen topUp = new TopUpScreen();
                topUp.setParent(this);
                App.instance.getNavigator().setScreen(topUp);
                break;
            }
            case 1: {
                App.instance.getNavigator().setScreen(this.parent);
            }
        }
    }

    /**
     * Remembers the selected index, rebuilds the list, and restores the selection only if that
     * index still exists. For example, index 4 with a new list of three items is not restored.
     */
    public final void populateList(Persistable[] items) {
        int selIdx = 0;
        if (this.menuList.getSelectedItem() != null) {
            selIdx = this.menuList.getSelectedIndex();
        }
        this.menuList.clear();
        this.menuOpen = false;
        int i = 0;
        try {
            // The loop sits inside the try, so a failing cast stops adding further items, but
            // layout still runs on those already added.
            while (i < items.length) {
                Projectile entry = (Projectile)items[i];
                OfflineBar bar = new OfflineBar(entry.origin, false, new StringBuffer(String.valueOf(entry.speed)).toString(), 0);
                // The first entry is labelled "No.1 ".
                bar.leftText = new StringBuffer("No.").append(i + 1).append(" ").toString();
                bar.statusIndex = entry.reload;
                bar.compact = true;
                bar.offlineText = "";
                bar.statusIcon = i;
                bar.rightText = "Đang chờ";
                bar.tick();
                this.menuList.addItem(bar);
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.menuList.layout();
        this.menuList.refresh();
        if (selIdx < this.menuList.items.count()) {
            this.menuList.setSelectedItem(this.menuList.getItem(selIdx));
        }
        this.dirty = false;
    }

    public final void showPlayerInfo(UserInfo info) {
        int points = info.points;
        String levelStr = points < 10 ? new StringBuffer().append(points).toString() : new StringBuffer().append(points).toString();
        this.player.notice = info.groupName;
        // Keeps only the text before the first separator. For example, with separator "|", "A|B"
        // becomes "A".
        if (this.player.notice.indexOf(UserInfo.separator) != -1) {
            this.player.notice = info.groupName.substring(0, info.groupName.indexOf(UserInfo.separator));
        }
        this.player.setFlags(info.flags);
        this.player.compact = true;
        this.player.title = this.player.model.getTitle();
        this.player.levelText = levelStr;
        CharacterPanel p = this.player;
        // Stores the measured pixel width of the level string.
        this.player.nameWidth = GameResources.fontBigWhite.measureText(levelStr);
        this.player.badgeImage = GameImages.rangeImage(info.status);
        this.infoVisible = true;
    }

    public final void showStatusTexts(String status, String points) {
        // Centres a 240-wide area and offsets it. For example, width 320 gives 40 + 40 = 80, and
        // height 320 gives 80 + 60 = 140.
        this.player.x = (Screen2.width - 240) / 2 + 40;
        this.player.y = (Screen2.height - 160) / 2 + 60;
        this.player.state = 1;
        // Uses player.title, which showPlayerInfo sets from the model.
        this.accountText = new StringBuffer("T\u00e0i kho\u1ea3n : ").append(this.player.title).toString();
        this.levelText = new StringBuffer("Level : ").append(this.player.levelText).toString();
        this.groupText = "Nh\u00f3m : ";
        this.coupleText = "Couple : ";
        this.musicGoldText = new StringBuffer("Music Gold : ").append(status).append(" - ").append(points).toString();
        this.infoVisible = true;
    }

    public final void setPlayerImage(Image img, int id) {
        // Images whose id differs from the panel's model id are ignored.
        if (id == this.player.model.getId()) {
            this.player.avatarImage = img;
        }
    }
}
