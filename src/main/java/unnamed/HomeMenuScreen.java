/*
 * Shows a scrolling list that the server fills with units, along with a two-item options menu.
 * While the list is still loading, showing the screen sends request 190 and sets dirty, so paint
 * draws a busy effect. onListLoaded then places each received Unit by its level, builds one icon
 * item per slot and clears dirty. Keys go first to the base Screen and then to the list. On a
 * confirm, the selected index picks both the Unit and its icon for a ClanScreen.
 */
package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class HomeMenuScreen extends Screen {

    private ButtonMenu menuList;
    Unit[] entries;
    /**
     * Stays true until onListLoaded runs once, so later onShow calls do not send the request
     * again.
     */
    private boolean loading = true;

    public HomeMenuScreen() {
        String[] gameCodes = new String[]{"tcan", "pkc", "beatup"};
        GameState.user.getName().toUpperCase();
        new StringBuffer(String.valueOf(GameState.level)).toString();

        try {
            this.menuList = new ButtonMenu(0, Screen2.height, this);
            this.menuList.layoutItems();
            this.menuList.resetScroll();
            Menu menu;
            (menu = new Menu()).addItem(new MenuItem(0, "Nạp tiền"));
            menu.addItem(new MenuItem(1, "Quay về"));
            this.setMenu(menu);
            super.setCommandListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void update(int tick) {
        this.menuList.update(tick);
    }

    public final void onShow() {
        if (this.loading) {
            try {
                NetClient.getInstance(false).send(190, new byte[2], GameState.user, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // dirty makes paint draw the busy effect until onListLoaded clears it.
            this.dirty = true;
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(12717589);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.menuList.paint(g);
        Screen2.drawSoftKeys(g, "Menu", "Quay về", "Chọn");
        g.setClip(0, 0, Screen2.width, Screen2.height);
        if (this.dirty) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, 200, true);
        }
    }

    public final boolean handleKey(int key) {
        // A key the base Screen consumes stops here. Every other key reaches the list first, so
        // the checks below read the updated selection.
        if (super.handleKey(key)) {
            return true;
        } else {
            this.menuList.keyPressed(key);
            if (key == -64) {
                CityScreen city = new CityScreen(true, 520, 220);
                App.instance.getNavigator().show(city);
            }

            // entries stays null until the list arrives, so this key does nothing before then. One
            // selected index picks both the Unit and the icon, matching how onListLoaded placed
            // them.
            if (key == -16 && this.entries != null && this.menuList.getSelectedItem() != null) {
                ClanScreen clanScreen;
                (clanScreen = new ClanScreen()).setParent(this);
                IconLabelItem item = (IconLabelItem) this.menuList.getSelectedItem();
                ((ClanScreen) clanScreen).setClan(this.entries[this.menuList.getSelectedIndex()], item.target.getName());
                ((ClanScreen) clanScreen).clanIcon = GameImages.clanIcons[this.menuList.getSelectedIndex()];
                ((ClanScreen) clanScreen).setTarget(item.target);
                App.instance.getNavigator().show(clanScreen);
            }

            return true;
        }
    }

    public final void onMessage(Payload payload) {
        // The payload carries the chosen MenuItem. Case 1 falls through into an empty default.
        switch (((MenuItem) payload.getValue()).getCode()) {
            case 0:
                RechargeScreen recharge;
                (recharge = new RechargeScreen()).setParent(this);
                App.instance.getNavigator().show(recharge);
                break;
            case 1:
                App.instance.getNavigator().show(new CityScreen(false, 0, 0));
            default:
        }

    }

    public final void onListLoaded(Persistable[] items) {
        // Each unit overwrites these defaults with its own title and label.
        String[] subtitles = new String[]{"", "", ""};
        String[] titles = new String[]{"Family", "HuyềnThoại", "AnhEm"};
        String[] labels = new String[]{"Family - ngôi nhà thứ 2 của bạn", "Nhà giàu, đẹp trai", "S\u00f4\u0301ng vi\u0300 anh em"};
        this.loading = false;
        // Each unit goes into slot level - 1, so levels must run from 1 to items.length with no
        // gaps or repeats. A level outside that range throws, and a gap leaves a null slot that
        // the second loop dereferences. More than three items also overflows the three-slot title
        // and label arrays. For levels 2 then 1, entries becomes [second unit, first unit].
        this.entries = new Unit[items.length];

        for (int i = 0; i < items.length; ++i) {
            Unit unit = (Unit) items[i];
            this.entries[unit.level - 1] = unit;
            titles[unit.level - 1] = unit.title;
            labels[unit.level - 1] = unit.label;
        }

        for (int i = 0; i < items.length; ++i) {
            IconLabelItem item;
            (item = new IconLabelItem(titles[i], labels[i], this.entries[i].owner)).icon = GameImages.clanIcons[i];
            this.menuList.addItem(item);
        }

        this.menuList.layoutItems();
        this.menuList.resetScroll();
        this.dirty = false;
    }
}
