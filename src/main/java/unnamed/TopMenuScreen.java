/*
 * Screen that shows a top-player ranking and lets the user inspect or invite a listed player.
 * loadRecords turns an array of et records into OfflineBar rows of a ButtonMenu and keeps the
 * selected index across reloads, and onTick asks Requests for the ranking at level + 1. Two flags
 * drive handleKey: with neither set, keys move the menu; popupOpen shows a two-option popup;
 * gameStarted shows a player card, which showUser, showInfo and setAvatar fill in. The soft menu's
 * two items are handled in onMessage.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.MessageListener;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class TopMenuScreen extends Screen {
    /**
     * Drawn centered horizontally at y 54, inside the header band.
     */
    String title4;
    /**
     * onTick sends level + 1, so the default 0 requests 1.
     */
    public int level;


    private ButtonMenu menu;
    private CharacterPanel cardPanel;
    /**
     * popupOpen marks the two-option popup and gameStarted the player card; both false means the
     * list has the keys.
     */
    private boolean popupOpen, gameStarted;
    /**
     * The player of the row chosen when the popup opened, and the target of the profile, details
     * and invite requests.
     */
    private fn selectedItem;
    /**
     * Indexes popupOptions, and handleKey keeps it at 0 or 1.
     */
    private int popupIndex ;
    private String[] popupOptions;

    private String levelText;
    private String groupText;
    private String coupleText;
    private String musicText;
    private String accountText;
    /**
     * Set by showUser and showInfo and cleared when a new card is requested; the card is drawn
     * only while this and gameStarted are both true.
     */
    private boolean infoVisible;

    public TopMenuScreen() {
        this.title4 = "TOP ĐAI GIA";
        this.level = 0;
        this.popupIndex = 0;
        this.popupOptions = new String[]{"Xem thông tin", "Chơi cùng"};
        this.levelText = "";
        this.groupText = "";
        this.coupleText = "";
        this.musicText = "";
        this.accountText = "";
        try {
            // The menu's y is the screen height minus 190; on a 320-pixel-high screen that is 130.
            this.menu = new ButtonMenu(70, Screen2.height - 50 - 70 - 70, this);
            this.menu.layout();
            this.menu.refresh();
            new ActionMenu();
            ActionMenu actionMenu = new ActionMenu();
            // The codes 0 and 1 given here are the values onMessage switches on.
            actionMenu.addItem(new MenuItem(0, "Nạp tiền"));
            actionMenu.addItem(new MenuItem(1, "Quay về"));
            this.setMenu(actionMenu);
            super.setMessageListener((MessageListener) this);
        }
        catch (Exception ex) {}
    }

    @Override
    protected final boolean handleKeyHold(final int n) {
        // A held key is passed to the menu only when the selection is neither the first nor the
        // last item; the method returns false in every case.
        if (this.menu.getSelectedItem() != this.menu.getFirstItem() && this.menu.getSelectedItem() != this.menu.getLastItem()) {
            this.menu.handleKey(n);
        }
        return false;
    }

    @Override
    public final void drawScreen(final Graphics2 graphics2) {
        graphics2.setColor(47809);
        graphics2.fillRect(0, 0, Screen2.width, Screen2.height);
        this.menu.draw(graphics2);
        Screen2.drawFooter(graphics2, "Menu", "Quay về", "Chọn");
        graphics2.setColor(47809);
        graphics2.fillRect(0, 0, Screen2.width, 70);
        graphics2.setColor(16777215);
        graphics2.drawRect(0, 70, Screen2.width, 70);
        this.drawHud(graphics2);
        GameResources.fontSmallYellow.draw(graphics2, this.title4, (Screen2.width - GameResources.fontSmallYellow.getWidth(this.title4)) / 2, 54);
        if (this.popupOpen) {
            graphics2.setColor(0);
            // The popup box is 100 by 50 with its top-left corner 50 pixels left of and above the
            // screen centre. Option i's text sits at centre y - 36 + 19i, and the 18-pixel
            // highlight starts 8 pixels above the text of the option popupIndex selects.
            graphics2.drawRoundRect(Screen2.width / 2 - 50, Screen2.height / 2 - 50, 100, 50, 5, 5);
            graphics2.setColor(14984967);
            graphics2.fillRoundRect(Screen2.width / 2 - 50, Screen2.height / 2 - 50, 100, 50, 5, 5);
            graphics2.setColor(5329233);
            graphics2.fillRect(Screen2.width / 2 - 49, Screen2.height / 2 - 40 + 2 + 19 * this.popupIndex - 6, 99, 18);
            for (int i = 0; i < 2; ++i) {
                GameResources.fontBigWhite.drawAligned(graphics2, this.popupOptions[i], Screen2.width / 2, Screen2.height / 2 - 40 + 2 + i * 19 + 2, 3);
            }
        }
        // The card is drawn only when gameStarted and infoVisible are both set. A black band 160
        // high is centered vertically, and the text lines sit 50 pixels right of the card's x at
        // 20, 40, 55, 70, 85 and 100 pixels below the band's top.
        Label_0499: {
            if (this.gameStarted && this.gameStarted) {
                final Graphics2 graphics3 = graphics2;
                final TopMenuScreen topMenuScreen = this;
                if (topMenuScreen.infoVisible) {
                    graphics3.setColor(0);
                    graphics3.fillRect(0, (Screen2.height - 160) / 2, Screen2.width, 160);
                    topMenuScreen.cardPanel.paint(graphics3, true);
                    GameResources.fontSmallYellow.draw(graphics3, topMenuScreen.cardPanel.notice, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 20);
                    GameResources.fontBigWhite.draw(graphics3, topMenuScreen.accountText, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 40);
                    GameResources.fontBigWhite.draw(graphics3, topMenuScreen.levelText, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 55);
                    GameResources.fontBigWhite.draw(graphics3, topMenuScreen.musicText, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 70);
                    GameResources.fontBigWhite.draw(graphics3, topMenuScreen.groupText, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 85);
                    GameResources.fontBigWhite.draw(graphics3, topMenuScreen.coupleText, topMenuScreen.cardPanel.x + 50, (Screen2.height - 160) / 2 + 100);
                    break Label_0499;
                }
                break Label_0499;
            }
            else {
                break Label_0499;
            }
        }
        // dirty is the inherited flag that loadRecords clears; while it is set, an effect is drawn
        // at the screen centre over everything else.
        if (dirty) {
            Piece.drawEffect(graphics2, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    @Override
    public final void onTick() {
        Requests.requestTop(this.level + 1);
    }

    public final void moveCursor(int n) {
        this.menu.moveCursor(n);
    }

    /**
     * "close" removes the overlay, such as the popup SmsSender sets; other events are ignored.
     */
    @Override
    public final void onEvent(final String s, final Object[] array) {
        if ("close".equals(s)) {
            overlay = null;
        }
    }

    @Override
    public final boolean handleKey(final int n) {
        if (super.handleKey(n)) {
            return true;
        }
        if (!this.popupOpen && !this.gameStarted) {
            this.menu.handleKey(n);
        }
        // -16 with nothing open picks the selected row and opens the popup. With the popup open
        // and no card, option 0 creates the card and sends the profile and details requests, and
        // option 1 sends an invite. While the card is shown, -16 does nothing.
        if (n == -16) {
            if (!this.popupOpen && !this.gameStarted) {
                if (this.menu.getSelectedItem() != null) {
                    // The cast relies on every row being an OfflineBar, which is all loadRecords
                    // adds.
                    this.selectedItem = ((OfflineBar)this.menu.getSelectedItem()).player;
                    this.popupOpen = true;
                }
            }
            else if (this.popupOpen == !this.gameStarted) {
                if (this.popupIndex == 0) {
                    // The card must exist before the requests go out, because showUser, showInfo
                    // and setAvatar write into cardPanel; infoVisible false keeps it hidden until
                    // they do.
                    this.cardPanel = new CharacterPanel(this.selectedItem);
                    Requests.requestProfile(this.selectedItem);
                    Requests.requestDetails(this.selectedItem);
                    this.gameStarted = true;
                    this.infoVisible = false;
                }
                else if (this.popupIndex == 1) {
                    Requests.invitePlayer(this.selectedItem);
                }
            }
        }
        else if (n == -1) {
            // -1 decrements popupIndex, stopping at 0.
            if (this.popupOpen && !this.gameStarted) {
                if (this.popupIndex == 0) {
                    this.popupIndex = 0;
                }
                else {
                    --this.popupIndex;
                }
            }
        }
        else if (n == -64) {
            if (this.popupOpen && !this.gameStarted) {
                this.popupOpen = false;
                this.popupIndex = 0;
            }
            else if (!this.popupOpen && !this.gameStarted) {
                App.instance.getNavigator().show(new RankingScreen());
            }
            else if (this.popupOpen && this.gameStarted) {
                this.gameStarted = false;
            }
        }
        else if (n == -2 && this.popupOpen && !this.gameStarted) {
            if (this.popupIndex == 1) {
                this.popupIndex = 1;
            }
            else {
                ++this.popupIndex;
            }
        }
        return true;
    }

    @Override
    public final void onMessage(final Payload payload) {
        switch (((MenuItem)payload.getValue()).getCode()) {
            case 0: {
                RechargeScreen rechargeScreen = new RechargeScreen();
                rechargeScreen.setParent((Screen)this);
                App.instance.getNavigator().show((Screen)rechargeScreen);
                return;
            }
            case 1:
                App.instance.getNavigator().show(new RankingScreen());
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the list from et records. It remembers the selected index, clears the menu, adds
     * one OfflineBar per record, then lays the menu out again and restores the index if it still
     * exists. For example, with row 7 selected and a new array of 5 records, index 7 is out of
     * range and the old selection is not restored.
     */
    public final void loadRecords(final Persistable[] array) {
        int index = 0;
        if (this.menu.getSelectedItem() != null) {
            index = this.menu.getSelectedIndex();
        }
        this.menu.clear();
        int i = 0;
        // An exception, such as an element that is not an et, ends the loop early; rows added so
        // far are kept, and the layout below still runs.
        try {
            while (i < array.length) {
                final et userInfo = (et)array[i];
                final OfflineBar item;
                (item = new OfflineBar(userInfo.transactionId, false, new StringBuffer(String.valueOf(userInfo.points)).toString(), userInfo.rank)).leftText = new StringBuffer("No.").append(i + 1).append(" ").toString();
                item.statusIndex = userInfo.version;
                item.offlineText = userInfo.groupName;
                item.statusIcon = i;
                item.rightText = userInfo.memo;
                // When groupName contains et.separator, only the part before it is shown: with
                // separator S, "A" + S + "B" shows "A".
                if (item.offlineText.indexOf(et.separator) != -1) {
                    item.offlineText = userInfo.groupName.substring(0, userInfo.groupName.indexOf(et.separator));
                    userInfo.groupName.substring(userInfo.groupName.indexOf(et.separator) + et.separator.length(), userInfo.groupName.length());
                }
                this.menu.addItem(item);
                ++i;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.menu.layout();
        this.menu.refresh();
        // The check keeps the old index from going past the new row count.
        if (index < this.menu.items.getCount()) {
            this.menu.setSelectedItem(this.menu.getItem(index));
        }
        // Clearing dirty ends the centre effect that drawScreen paints while it is set.
        super.dirty = false;
    }

    /**
     * Fills the card from an et record. The group name is cut at et.separator as in the list,
     * points become the level text, and that text's width in fontBigWhite is stored. status
     * selects the badge image, and the title comes from the card model's display name. cardPanel
     * must already exist, which handleKey ensures by creating it before sending the requests.
     */
    public final void showUser(final et userInfo) {
        int points;
        String s;
        if ((points = userInfo.points) < 10) {
            s = new StringBuffer().append(points).toString();
        }
        else {
            s = new StringBuffer().append(points).toString();
        }
        this.cardPanel.notice = userInfo.groupName;
        if (this.cardPanel.notice.indexOf(et.separator) != -1) {
            this.cardPanel.notice = userInfo.groupName.substring(0, userInfo.groupName.indexOf(et.separator));
        }
        this.cardPanel.label = userInfo.avatarName;
        this.cardPanel.rankIndex = userInfo.bonus;
        this.cardPanel.setFlags(userInfo.flags);
        this.cardPanel.compact = true;
        this.cardPanel.title = this.cardPanel.model.getDisplayName();
        this.cardPanel.levelText = s;
        final CharacterPanel cardPanel = this.cardPanel;
        this.cardPanel.nameWidth = GameResources.fontBigWhite.getWidth(s);
        this.cardPanel.badgeImage = GameImages.rangeImage(userInfo.status);
        this.infoVisible = true;
    }

    /**
     * Places the card inside the centered 160-high band at x = (width - 240) / 2 + 40 and y =
     * (height - 160) / 2 + 60, which is 40 and 140 on a 240 by 320 screen. It then builds the
     * lines drawScreen prints, joining s and s2 with " - ". The title, level text and label are
     * read from cardPanel, so they show whatever showUser last stored there.
     */
    public final void showInfo(final String s, final String s2) {
        this.cardPanel.x = (Screen2.width - 240) / 2 + 40;
        this.cardPanel.y = (Screen2.height - 160) / 2 + 60;
        this.cardPanel.state = 1;
        this.accountText = new StringBuffer("Tài khoản : ").append(this.cardPanel.title).toString();
        this.levelText = new StringBuffer("Level : ").append(this.cardPanel.levelText).toString();
        this.groupText = new StringBuffer("Nhóm : ").append(this.cardPanel.label).toString();
        this.coupleText = "Couple : ";
        this.musicText = new StringBuffer("Music Gold : ").append(s).append(" - ").append(s2).toString();
        this.infoVisible = true;
    }

    /**
     * An image whose id differs from the card model's id is dropped, so only the player currently
     * on the card gets an avatar.
     */
    public final void setAvatar(final Image avatarImage, final int n) {
        if (n == this.cardPanel.model.getId()) {
            this.cardPanel.avatarImage = avatarImage;
        }
    }
}
