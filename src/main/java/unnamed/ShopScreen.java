/*
 * Lists shop entries built from RoomInfo records and lets the user buy the selected one.
 * showNotice requests list 6 through Navigator and sets dirty, which draws a loading effect;
 * loadItems then refills the list and clears it. A buy key sends the entry's label through
 * Navigator.buy and sets dirty again until onPurchased marks the entry bought and shows a dialog.
 * The menu leads to RechargeScreen.
 */
package unnamed;

import core.App;
import core.ButtonMenu;
import core.CanvasUtil;
import core.Graphics;
import core.Payload;
import core.Screen;

import java.util.Vector;

public final class ShopScreen extends Screen {

    private ButtonMenu itemList;
    /**
     * Collects each loaded entry's label as a string, in load order.
     */
    private Vector itemLabels = new Vector();

    public ShopScreen() {
        Menu m = new Menu();
        m.addItem(new MenuItem(0, "Nạp tiền"));
        setOverlay(m);
        if (Screen.transitioning) {
            itemList = new ButtonMenu(51, CanvasUtil.height - 51 - 25, this);
        } else {
            itemList = new ButtonMenu(51, CanvasUtil.height - 51 - 25, this);
        }
        itemList.layoutItems();
        itemList.resetScroll();
        super.setListener(this);
    }

    @Override
    public final void paint(Graphics gh) {
        gh.setColor(0xbac1);
        gh.fillRect(0, 0, CanvasUtil.width, CanvasUtil.height);
        itemList.paint(gh);
        drawHud(gh);
        if (itemList.getSelected() != null) {
            itemList.getSelected();
            // An entry with count 0 or less can't be bought, so the buy label is left blank.
            if (((ListEntry) itemList.getSelected()).count <= 0) {
                CanvasUtil.drawSoftKeys(gh, "Menu", "Quay về", "");
            } else {
                CanvasUtil.drawSoftKeys(gh, "Menu", "Quay về", "Mua");
            }
        } else {
            CanvasUtil.drawSoftKeys(gh, "Menu", "Quay về", "Mua");
        }
        if (dirty) {
            IntroAnimation.drawEffect(gh, CanvasUtil.width / 2, CanvasUtil.height / 2, true);
        }
    }

    public final void showNotice() {
        Navigator.requestList(6);
        dirty = true;
    }

    @Override
    public final void update(int i) {
        itemList.update(i);
    }

    @Override
    public final boolean handleKey(int k) {
        if (super.handleKey(k)) {
            return true;
        }
        if (k == -64) {
            // There is no return here, so the key still reaches itemList afterwards.
            App.instance.getScreenManager().show(parent);
        }
        // -16 and -32 both buy; nothing happens without a selection or for an entry whose count is
        // 0 or less.
        if (k == -16 || k == -32) {
            if (itemList.getSelected() == null || ((ListEntry) itemList.getSelected()).count <= 0) {
                return true;
            }
            Navigator.buy(((ListEntry) itemList.getSelected()).label);
            dirty = true;
        }
        itemList.handleKey(k);
        return true;
    }

    @Override
    public final void onMessage(Payload p) {
        switch (((MenuItem) p.getValue()).getCode()) {
            case 0: {
                RechargeScreen c = new RechargeScreen();
                // Setting this as parent gives RechargeScreen a screen to return to.
                c.setParent(this);
                App.instance.getScreenManager().show(c);
                break;
            }
            default: {
                overlay = CanvasUtil.showDialog("Chức năng này sẽ hoạt động trong phiên bản tới", this, "", "", "Đóng", "close", 0);
                break;
            }
        }
    }

    @Override
    public final void onEvent(String s, Object[] args) {
        if ("close".equals(s)) {
            overlay = null;
        }
    }

    /**
     * Replaces all entries: open rooms get count 0, which blocks buying them, and layout and
     * scroll are reset before dirty ends the loading effect.
     */
    public final void loadItems(RoomInfo[] rooms) {
        itemList.removeAll();
        for (int i = 0; i < rooms.length; i++) {
            RoomInfo room = rooms[i];
            int id = room.id;
            ListEntry it = new ListEntry(Assets.headphone, id, 2, room.name, room.level);
            if (room.open) {
                it.count = 0;
            }
            itemList.addItem(it);
            itemLabels.addElement("" + it.label);
        }
        itemList.layoutItems();
        itemList.resetScroll();
        dirty = false;
    }

    /**
     * Casts the current selection directly, so an entry must be selected; zeroing its count hides
     * the buy label and blocks buying it again.
     */
    public final void onPurchased() {
        ((ListEntry) itemList.getSelected()).count = 0;
        overlay = CanvasUtil.showDialog("Mua thành công", this, "", "close", "Đóng", "close");
        dirty = false;
    }
}
