/*
 * Shows a list of purchasable items and requests a purchase of the selected one. loadItems fills
 * the list from an array of ff records and clears locked. A buy key calls Navigator.buyItem and
 * sets locked, and onPurchaseSuccess marks the item sold out and clears it again. While locked,
 * paint adds the loading animation.
 */
package app.game;

import game.core.BaseScreen;
import game.core.EventBus;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;
import java.util.Vector;

/**
 * Màn hình mua vật phẩm.
 */
public final class TopUpScreen2 extends BaseScreen {

    /**
     * One item id string is appended per loaded item; loadItems does not clear it, so ids from
     * earlier loads remain.
     */
    private Vector messages;
    private ListView itemList;

    public TopUpScreen2() {
        messages = new Vector();
        Menu menu = new Menu();
        menu.addItem(new MenuItem(0, "Nạp tiền"));
        setRoot(menu);
        if(BaseScreen.dirty) {
            itemList = new ListView(
                    51,
                    Screen.height - 51 - 25,
                    this);
        } else {
            itemList = new ListView(51, Screen.height - 51 - 25, this);
        }
        itemList.layout();
        itemList.selectFirst();
        super.addListener(this);
    }
  
   
    public final void paint(Painter g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen.width, Screen.height);
        itemList.paint(g);
        drawHud(g);
        // The buy label is blanked when the selected item's stock is 0 or less; with no selection
        // it still shows.
        if(itemList.getSelected() != null) {
            itemList.getSelected();
            if(((PetItem) itemList.getSelected()).stock <= 0) {
                Screen.drawSoftKeys(g, "Menu", "Quay về", "");
            } else {
                Screen.drawSoftKeys(g, "Menu", "Quay về", "Mua");	
            }
        } else {
            Screen.drawSoftKeys(g, "Menu", "Quay về", "Mua");
        }

        // show locked
        if(locked) {
            IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
        }
    }

    /**
     * Asks Navigator to select item 6 and locks the screen; loadItems is the method here that
     * clears locked again.
     */
    public final void showNotice() {
        Navigator.selectItem(6);
        locked = true;
    }

    public final void updateTick(int i) {
        itemList.tick(i);
    }

    public final boolean handleKey(int key) {
        if(super.handleKey(key)) {
            return true;
        }
        if(key == -64) {
            EventBus.instance.getScreenManager().show(parent);
        }
        // Keys -16 and -32 buy the selected item unless none is selected or it is out of stock.
        // Unless that early return is taken, the key is then also passed on to the list.
        if(key == -16 || key == -32) {
            if(itemList.getSelected() == null
                    || ((PetItem) itemList.getSelected()).stock <= 0) {
                return true;
            }
            Navigator.buyItem(((PetItem) itemList.getSelected()).itemId);
            locked = true;
        }
        itemList.handleKeyEvent(key);
        return true;
    }

    public final void onEvent(Payload payload) {
        switch (((MenuItem) payload.getValue()).getId()) {
            case 0: {
                TopUpScreen topUpScreen = new TopUpScreen();
                topUpScreen.setPreviousScreen(this);
                EventBus.instance.getScreenManager().show(topUpScreen);
                return;
            }
            default: {
                overlay = Screen.createDialog("Chức năng này sẽ hoạt động trong phiên bản tới", this,
                        "", "", "Đóng", "close", 0);
                return;
            }
        }
    }

    public final void onDialogAction(String action, Object[] data) {
        if("close".equals(action)) {
            overlay = null;
        }
    }

    public final void loadItems(ff[] newCards) {
        itemList.reset();
        for(int i = 0; i < newCards.length; i++) {
            ff card = newCards[i];
            // Cards flagged visible enter the list with stock 0, which blanks the buy label and
            // blocks buying them.
            PetItem item = new PetItem(Images.headphone, card.suit, 2, card.title, card.attack);
            if(card.visible) {
                item.stock = 0;
            }
            itemList.addItem(item);
            messages.addElement(item.itemId + "");
        }
        itemList.layout();
        itemList.selectFirst();
        locked = false;
    }

    public final void onPurchaseSuccess() {
        ((PetItem) itemList.getSelected()).stock = 0;
        overlay = Screen.createDialog("Mua thành công", this, "", "close", "Đóng", "close");
        locked = false;
    }
}
