/*
 * Runs a wardrobe screen for the clothing part chosen by selectedPart. It paints the character
 * from seven layered slots above a clipped listView of rows of up to five items, and the current
 * entry is drawn with its details. setData fills the slots from an fd and records the id of the
 * item worn in the selected part. setItems builds the rows from references and works out canUse
 * from that id, so setData should come first. handleKey moves the cursor, previews items by
 * writing them into both a slot and AppState.network.board, and sends equip, unequip or sell
 * requests, while onDialogResult handles the action strings of the dialogs opened here.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import game.core.AppController;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

import javax.microedition.lcdui.Image;

public final class WardrobeScreen
{
    private Image frameImage;
    private ListView listView;
    private int hintWidth;
    /**
     * Titles indexed by selectedPart, so selectedPart must stay within 0 to 5 for render to work.
     */
    private String[] partNames;
    private TextInput inputField;
    /**
     * Once the -16 key sets this, every later key press copies the current item into the slot for
     * selectedPart, and -16 then sends an equip or unequip request.
     */
    private boolean confirmMode;
    /**
     * Id of the item worn in selectedPart. setData sets it from that slot's depth, or to -1 when
     * the slot is empty.
     */
    private int selectedItemId;
    public ImageNode hairSlot;
    public ImageNode faceSlot;
    private ImageNode baseSlot;
    public ImageNode shirtSlot;
    public ImageNode wingSlot;
    public ImageNode handSlot;
    public ImageNode pantsSlot;
    public int selectedPart;
    /**
     * True only when the current item's itemId equals selectedItemId and selectedPart is 4 or 5.
     * It picks the third soft-key label and makes -16 unequip instead of preview or equip.
     */
    private boolean canUse;
    /**
     * Every ItemInfo built by the last setItems call, before it is split into rows.
     */
    private Vector items;
    
    public WardrobeScreen() {
        this.partNames = new String[] { "M\u1eb7t", "T\u00f3c", "\u00c1o", "Qu\u1ea7n", "C\u00e1nh", "C\u1ea7m tay" };
        this.confirmMode = false;
        this.selectedItemId = 0;
        this.selectedPart = 0;
        try {
            this.frameImage = Image.createImage("/card/form.png");
            Image.createImage("/card/block.png");
            Image.createImage("/card/block_sl.png");
            Image.createImage("/card/load.png");
            (this.listView = new ListView(Screen.height - 210, 115, AppController.instance.getScreenManager().getCurrentScreen())).layout();
            this.listView.selectFirst();
            this.listView.setWrapAround(true);
            this.hintWidth = Assets.yellowFontMini.stringWidth("H\u00e3y nh\u1eadp GiftCode");
            // The input is as wide as the hint string and centred horizontally just below the
            // screen's middle.
            this.inputField = new TextInput((Screen.width - this.hintWidth) / 2, (Screen.height + 15) / 2, this.hintWidth, Assets.whiteFont);
            this.inputField.setText("");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads the selected row's current item first, so a row must be selected. Only menu id 0 is
     * acted on. An item with a non-zero itemId is sent to Navigator for sale, while itemId 0 opens
     * a dialog whose button reports close, which onDialogResult answers by closing it.
     */
    public final void handleCommand(final Payload payload) {
        final ItemInfo itemInfo = ((ItemList)this.listView.getSelected()).currentItem();
        switch (((MenuItem)payload.getValue()).getId()) {
            case 0: {
                if (itemInfo.itemId != 0) {
                    Navigator.requestSell(itemInfo.itemId);
                    break;
                }
                AppController.instance.getScreenManager().getCurrentScreen().overlay = Screen.createDialog("V\u1eadt ph\u1ea9m \u0111ang s\u1eed d\u1ee5ng kh\u00f4ng \u0111\u01b0\u1ee3c b\u00e1n", AppController.instance.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
                break;
            }
        }
    }
    
    /**
     * The message joins the item name with both prices, so 100 and 5 read as 100G 5NN. The two
     * buttons report ok and notok. The overlay also shows the item's image.
     */
    public final void showSellConfirm(final int goldPrice, final int nnPrice) {
        final ItemInfo itemInfo = ((ItemList)this.listView.getSelected()).currentItem();
        AppController.instance.getScreenManager().getCurrentScreen().overlay = Screen.createDialog("B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd b\u00e1n " + itemInfo.nameValue + " v\u1edbi gi\u00e1 " + goldPrice + "G " + nnPrice + "NN" + " ?", AppController.instance.getScreenManager().getCurrentScreen(), "C\u00f3", "ok", "Kh\u00f4ng", "notok");
        AppController.instance.getScreenManager().getCurrentScreen().overlay.image = itemInfo.image;
    }
    
    public final void render(final Painter painter) {
        painter.drawImage(this.frameImage, (Screen.width - this.frameImage.getWidth()) / 2, Screen.height - 28, 36);
        Assets.whiteFont.drawString(painter, "T\u1ee7 \u0111\u1ed3 > " + this.partNames[this.selectedPart], Screen.width / 2 - this.frameImage.getWidth() / 2 + 10, Screen.height - 25 - this.frameImage.getHeight());
        // All slots share one origin, Screen.width / 2 - 90 and Screen.height - 80, plus each
        // slot's offset. They are drawn in this order, so later parts cover earlier ones.
        if (this.baseSlot != null && this.baseSlot.image != null) {
            painter.drawImage(this.baseSlot.image, Screen.width / 2 - 90 + this.baseSlot.offsetX, Screen.height - 80 + this.baseSlot.offsetY, 0);
        }
        if (this.wingSlot != null && this.wingSlot.image != null) {
            painter.drawImage(this.wingSlot.image, Screen.width / 2 - 90 + this.wingSlot.offsetX, Screen.height - 80 + this.wingSlot.offsetY, 0);
        }
        if (this.faceSlot != null && this.faceSlot.image != null) {
            painter.drawImage(this.faceSlot.image, Screen.width / 2 - 90 + this.faceSlot.offsetX, Screen.height - 80 + this.faceSlot.offsetY, 0);
        }
        if (this.hairSlot != null && this.hairSlot.image != null) {
            painter.drawImage(this.hairSlot.image, Screen.width / 2 - 90 + this.hairSlot.offsetX, Screen.height - 80 + this.hairSlot.offsetY, 0);
        }
        if (this.pantsSlot != null && this.pantsSlot.image != null) {
            painter.drawImage(this.pantsSlot.image, Screen.width / 2 - 90 + this.pantsSlot.offsetX, Screen.height - 80 + this.pantsSlot.offsetY, 0);
        }
        if (this.shirtSlot != null && this.shirtSlot.image != null) {
            painter.drawImage(this.shirtSlot.image, Screen.width / 2 - 90 + this.shirtSlot.offsetX, Screen.height - 80 + this.shirtSlot.offsetY, 0);
        }
        if (this.handSlot != null && this.handSlot.image != null) {
            painter.drawImage(this.handSlot.image, Screen.width / 2 - 90 + this.handSlot.offsetX, Screen.height - 80 + this.handSlot.offsetY, 0);
        }
        // The list is clipped to a 230 by 115 box centred horizontally. The full-screen clip is
        // then restored so the current item's details and the soft keys are not cut off.
        painter.clip((Screen.width - 230) / 2, Screen.height - 210, 230, 115);
        this.listView.paint(painter);
        painter.setClip(0, 0, Screen.width, Screen.height);
        if (this.listView.getSelected() != null) {
            ((ItemList)this.listView.getSelected()).currentItem().draw(painter);
        }
        // Only the third label varies. When canUse is set it is the same in both modes; otherwise
        // it depends on confirmMode.
        if (this.confirmMode) {
            if (this.canUse) {
                Screen.drawSoftKeys(painter, "B\u00e1n", "\u0110\u00f3ng", "B\u1ecf");
            }
            else {
                Screen.drawSoftKeys(painter, "B\u00e1n", "\u0110\u00f3ng", "S\u1eed d\u1ee5ng");
            }
        }
        else if (this.canUse) {
            Screen.drawSoftKeys(painter, "B\u00e1n", "\u0110\u00f3ng", "B\u1ecf");
        }
        else {
            Screen.drawSoftKeys(painter, "B\u00e1n", "\u0110\u00f3ng", "Th\u1eed");
        }
    }
    
    /**
     * Always returns true, even when no row is selected and nothing happens.
     */
    public final boolean handleKey(final int keyCode) {
        if (this.listView.getSelected() != null) {
            // These codes go to the current row, which moves its own cursor. canUse is then
            // recomputed for the newly current item.
            if (keyCode == -8 || keyCode == -4) {
                ((ItemList)this.listView.getSelected()).handleKey(keyCode);
                final ItemInfo itemInfo;
                if ((itemInfo = ((ItemList)this.listView.getSelected()).currentItem()).itemId == this.selectedItemId && (this.selectedPart == 4 || this.selectedPart == 5)) {
                    this.canUse = true;
                }
                else {
                    this.canUse = false;
                }
            }
            else if (keyCode == -1 || keyCode == -2) {
                // Keeps the column when moving between rows. The cursor is read before listView
                // changes row, then put back, clamped to the new row's last index. From column 4
                // into a row of two items, the cursor lands on 1.
                final int cursor = ((ItemList)this.listView.getSelected()).getCursor();
                this.listView.handleKeyEvent(keyCode);
                if (((ItemList)this.listView.getSelected()).items.length > cursor) {
                    ((ItemList)this.listView.getSelected()).setCursor(cursor);
                }
                else {
                    ((ItemList)this.listView.getSelected()).setCursor(((ItemList)this.listView.getSelected()).items.length - 1);
                }
                final ItemInfo itemInfo;
                if ((itemInfo = ((ItemList)this.listView.getSelected()).currentItem()).itemId == this.selectedItemId && (this.selectedPart == 4 || this.selectedPart == 5)) {
                    this.canUse = true;
                }
                else {
                    this.canUse = false;
                }
            }
            else if (keyCode == -16) {
                // Outside confirmMode, the worn item in parts 4 and 5 is taken off. Any other item
                // switches on confirmMode without sending a request.
                if (!this.confirmMode) {
                    if (this.canUse) {
                        final ItemInfo itemInfo2;
                        Navigator.unequipItem((itemInfo2 = ((ItemList)this.listView.getSelected()).currentItem()).itemId);
                    }
                    else {
                        this.confirmMode = true;
                    }
                }
                else {
                    // In confirmMode the same worn-item check chooses between unequip and an equip
                    // request.
                    final ItemInfo itemInfo2;
                    if ((itemInfo2 = ((ItemList)this.listView.getSelected()).currentItem()).itemId == this.selectedItemId && (this.selectedPart == 4 || this.selectedPart == 5)) {
                        Navigator.unequipItem(itemInfo2.itemId);
                    }
                    else {
                        // The id is written as a four-byte big-endian int by DataOutputStream and
                        // sent with the current profile attached.
                        final int itemId = itemInfo2.itemId;
                        try {
                            // request 93 puts the selected item on
                            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            final DataOutputStream dataOutputStream;
                            (dataOutputStream = new DataOutputStream(byteArrayOutputStream)).writeInt(itemId);
                            ServerConnection.connect(false).sendRequest(Navigator.EQUIP, byteArrayOutputStream.toByteArray(), AppState.currentProfile, null);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            else if (keyCode == -32) {
                // Asks Navigator to sell the current item straight away.
                final ItemInfo itemInfo2 = ((ItemList)this.listView.getSelected()).currentItem();
                Navigator.requestSell(itemInfo2.itemId);
            }
            // Runs after any key while confirmMode is set, so the preview follows the cursor. The
            // current item's image and position go into the slot for selectedPart. Its id and
            // position go into the matching part of AppState.network.board, the same part setData
            // reads that slot from.
            if (this.confirmMode) {
                final ItemInfo itemInfo3 = ((ItemList)this.listView.getSelected()).currentItem();
                if (this.selectedPart == 0) {
                    this.faceSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    AppState.network.board.secondary.first = itemInfo3.itemId;
                    AppState.network.board.secondary.third = itemInfo3.posX;
                    AppState.network.board.secondary.fourth = itemInfo3.posY;
                }
                if (this.selectedPart == 1) {
                    this.hairSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    AppState.network.board.tertiary.first = itemInfo3.itemId;
                    AppState.network.board.tertiary.third = itemInfo3.posX;
                    AppState.network.board.tertiary.fourth = itemInfo3.posY;
                }
                if (this.selectedPart == 2) {
                    this.shirtSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    AppState.network.board.quaternary.first = itemInfo3.itemId;
                    AppState.network.board.quaternary.third = itemInfo3.posX;
                    AppState.network.board.quaternary.fourth = itemInfo3.posY;
                }
                if (this.selectedPart == 3) {
                    this.pantsSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    AppState.network.board.quinary.first = itemInfo3.itemId;
                    AppState.network.board.quinary.third = itemInfo3.posX;
                    AppState.network.board.quinary.fourth = itemInfo3.posY;
                    // Part 3 writes the item into denary as well as quinary.
                    AppState.network.board.denary.third = itemInfo3.posX;
                    AppState.network.board.denary.fourth = itemInfo3.posY;
                    AppState.network.board.denary.first = itemInfo3.itemId;
                }
                if (this.selectedPart == 4) {
                    this.wingSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    // octonary and nonary are created here when they are missing, before their
                    // fields are set.
                    if (AppState.network.board.octonary == null) {
                        AppState.network.board.octonary = new fe();
                    }
                    AppState.network.board.octonary.first = itemInfo3.itemId;
                    AppState.network.board.octonary.third = itemInfo3.posX;
                    AppState.network.board.octonary.fourth = itemInfo3.posY;
                }
                if (this.selectedPart == 5) {
                    this.handSlot = new ImageNode(itemInfo3.image, itemInfo3.posX, itemInfo3.posY, itemInfo3.itemId);
                    if (AppState.network.board.nonary == null) {
                        AppState.network.board.nonary = new fe();
                    }
                    AppState.network.board.nonary.first = itemInfo3.itemId;
                    AppState.network.board.nonary.third = itemInfo3.posX;
                    AppState.network.board.nonary.fourth = itemInfo3.posY;
                }
            }
        }
        return true;
    }
    
    /**
     * Passes n straight to listView.tick.
     */
    public final void moveCursor(final int n) {
        this.listView.tick(n);
    }
    
    /**
     * Maps the fd parts to slots: primary to base, secondary to face, tertiary to hair, quaternary
     * to shirt, quinary to pants, octonary to wing, nonary to hand. A null part leaves that slot
     * as it was. The method then takes the worn item's id for selectedPart and recomputes canUse,
     * even when region is null.
     */
    public final void setData(final fd region) {
        try {
            if (region != null) {
                if (region.primary != null) {
                    this.baseSlot = new ImageNode(region.primary.data, region.primary.third, region.primary.fourth, region.primary.first);
                }
                if (region.secondary != null) {
                    this.faceSlot = new ImageNode(region.secondary.data, region.secondary.third, region.secondary.fourth, region.secondary.first);
                }
                if (region.octonary != null) {
                    this.wingSlot = new ImageNode(region.octonary.data, region.octonary.third, region.octonary.fourth, region.octonary.first);
                }
                if (region.nonary != null) {
                    this.handSlot = new ImageNode(region.nonary.data, region.nonary.third, region.nonary.fourth, region.nonary.first);
                }
                if (region.tertiary != null) {
                    this.hairSlot = new ImageNode(region.tertiary.data, region.tertiary.third, region.tertiary.fourth, region.tertiary.first);
                }
                if (region.quaternary != null) {
                    this.shirtSlot = new ImageNode(region.quaternary.data, region.quaternary.third, region.quaternary.fourth, region.quaternary.first);
                }
                if (region.quinary != null) {
                    this.pantsSlot = new ImageNode(region.quinary.data, region.quinary.third, region.quinary.fourth, region.quinary.first);
                }
                // selectedItemId becomes the depth of the slot for selectedPart, which is later
                // compared with ItemInfo.itemId. An empty slot gives -1, and a selectedPart
                // outside 0 to 5 leaves the value unchanged.
                switch (this.selectedPart) {
                    case 0: {
                        if (this.faceSlot != null) {
                            this.selectedItemId = this.faceSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                    case 1: {
                        if (this.hairSlot != null) {
                            this.selectedItemId = this.hairSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                    case 2: {
                        if (this.shirtSlot != null) {
                            this.selectedItemId = this.shirtSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                    case 3: {
                        if (this.pantsSlot != null) {
                            this.selectedItemId = this.pantsSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                    case 4: {
                        if (this.wingSlot != null) {
                            this.selectedItemId = this.wingSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                    case 5: {
                        if (this.handSlot != null) {
                            this.selectedItemId = this.handSlot.depth;
                            break;
                        }
                        this.selectedItemId = -1;
                        break;
                    }
                }
            }
            // getSelected is null before any rows exist, and then canUse is false.
            ItemInfo itemInfo;
            if (this.listView.getSelected() != null && (itemInfo = ((ItemList)this.listView.getSelected()).currentItem()).itemId == this.selectedItemId && (this.selectedPart == 4 || this.selectedPart == 5)) {
                this.canUse = true;
            }
            else {
                this.canUse = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Each row is searched for the id. The break only ends the search in that row, so the first
     * match in every row gets the image.
     */
    public final void setItemImage(final int itemId, final Image image) {
        for (int i = 0; i < this.listView.itemList.size(); ++i) {
            final ItemList itemList;
            for (int j = 0, count = (itemList = (ItemList)this.listView.getItem(i)).items.length; j < count; ++j) {
                if (itemList.items[j].itemId == itemId) {
                    itemList.items[j].setImage(image);
                    break;
                }
            }
        }
    }
    
    /**
     * Takes items in order, so 12 items give rows of 5, 5 and 2. Every row is laid out for five
     * columns even when it is shorter, and an empty vector adds no rows.
     */
    private void fillItems(final Vector vector) {
        int i = 0;
        final int size = vector.size();
        // split the items into rows of at most five
        while (i < vector.size()) {
            final int remaining = size - i;
            final ItemInfo[] array = new ItemInfo[remaining > 5 ? 5 : remaining];
            for (int j = 0; j < array.length; ++j) {
                array[j] = (ItemInfo)vector.elementAt(i + j);
            }
            i += array.length;
            final ItemList itemList = new ItemList();
            itemList.layout(5);
            itemList.setItems(array);
            this.listView.addItem(itemList);
        }
        final int height = Screen.height;
        this.listView.setSpeed(38);
    }
    
    /**
     * A null array only unlocks the screen. Otherwise the list is cleared and rebuilt from the
     * references, and canUse is recomputed for the first item.
     */
    public final void setItems(final Reference[] array) {
        if (array != null) {
            this.listView.reset();
            this.items = new Vector();
            for (int i = 0; i < array.length; ++i) {
                // An item's x comes from its column within a row of five, 41 pixels apart,
                // starting at (Screen.width - 208) / 2. On a 240-wide screen, index 7 falls in
                // column 2 at 16 + 82 = 98. selectedPart is passed in as well.
                final ItemInfo itemInfo = new ItemInfo(array[i].target.suit, array[i].target.speed, array[i].target.health, (Screen.width - 208) / 2 + i % 5 * 41, this.selectedPart);
                itemInfo.nameValue = array[i].target.title;
                // An item with a positive defense shows that value beside the diamond icon.
                // Otherwise attack is shown beside the gold icon.
                if (array[i].target.defense > 0) {
                    itemInfo.priceIcon = Images.diamond;
                    itemInfo.priceValue = new StringBuffer(String.valueOf(array[i].target.defense)).toString();
                }
                else {
                    itemInfo.priceIcon = Images.gold;
                    itemInfo.priceValue = new StringBuffer(String.valueOf(array[i].target.attack)).toString();
                }
                itemInfo.flag = array[i].target.visible;
                itemInfo.expiryValue = array[i].label;
                itemInfo.hiddenValue = "kh\u00f4ng";
                this.items.addElement(itemInfo);
            }
            this.fillItems(this.items);
            this.listView.layout();
            this.listView.selectFirst();
            ItemInfo itemInfo2;
            if (this.listView.getSelected() != null && (itemInfo2 = ((ItemList)this.listView.getSelected()).currentItem()).itemId == this.selectedItemId && (this.selectedPart == 4 || this.selectedPart == 5)) {
                this.canUse = true;
            }
            else {
                this.canUse = false;
            }
        }
        // Clears the locked flag on every call, including the lock onDialogResult sets for active
        // and ok.
        AppController.instance.getScreenManager().getCurrentScreen().locked = false;
    }
    
    /**
     * Removes whatever overlay the current screen holds.
     */
    private static void closeDialog() {
        AppController.instance.getScreenManager().getCurrentScreen().clearOverlay();
    }
    
    /**
     * Each action string is tested on its own, so only a matching one acts. close, notok and
     * changeok just close the dialog.
     */
    public final void onDialogResult(final String s) {
        if ("close".equals(s)) {
            closeDialog();
        }
        if ("active".equals(s)) {
            Navigator.activate();
            AppController.instance.getScreenManager().getCurrentScreen().locked = true;
        }
        if ("notok".equals(s)) {
            closeDialog();
        }
        // The top-up screen is given the current screen as its previous one before it is shown.
        if ("naptien".equals(s)) {
            closeDialog();
            final TopUpScreen topUpScreen = new TopUpScreen();
            topUpScreen.setPreviousScreen(AppController.instance.getScreenManager().getCurrentScreen());
            AppController.instance.getScreenManager().show(topUpScreen);
        }
        if ("ok".equals(s)) {
            // The item sold is the one that is current when the answer arrives; it is read again
            // here rather than kept from showSellConfirm. The screen is then locked until setItems
            // clears it.
            final int itemId = ((ItemList)this.listView.getSelected()).currentItem().itemId;
            try {
                // request 95 sells the selected item
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream;
                (dataOutputStream = new DataOutputStream(byteArrayOutputStream)).writeInt(itemId);
                ServerConnection.connect(false).sendRequest(Navigator.SELL, byteArrayOutputStream.toByteArray(), AppState.currentProfile, null);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            AppController.instance.getScreenManager().getCurrentScreen().locked = true;
            closeDialog();
        }
        if ("changeok".equals(s)) {
            closeDialog();
        }
    }
}
