/*
 * Runs a tabbed shop form: it builds a grid of items from server records, previews the items being
 * tried on in each clothing slot, and opens dialogs for buying an item or gifting it to a named
 * player. setItems turns each RoomInfo into an ItemDetailPanel, and layoutItems packs the panels
 * into rows of up to five inside the itemList menu. handleKey sends keys to any open overlay
 * dialog first, then to the friend list or name field while the recipient dialog is up, and
 * otherwise to the grid. Once buying is armed, handleKey copies the current item into the preview
 * slot for selectedTab and into the game screen's pending frames. The dialogs it opens return
 * command strings to onCommand, which sends purchase or gift requests or drops the pending frames.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Screen;
import core.Screen2;

public final class GiftShopScreen {

    /**
     * Background form loaded in the constructor; paint sizes the title position and the preview
     * origin from its width and height.
     */
    private Image formImage;

    /**
     * Menu whose entries are ItemList rows; the selected row's cursor picks the current item used
     * by paint, handleKey and onCommand.
     */
    private ButtonMenu itemList;
    private Screen gameScreen;
    private int textWidth;
    /**
     * Indexed by selectedTab for the title text, so selectedTab must stay within 0..5 or paint
     * throws.
     */
    private String[] tabNames = {
        "Mặt", "Tóc&Mũ", "Áo", "Quần", "Cánh", "Cầm tay"
    };
    private boolean showFriendPicker;
    private boolean showRecipientDialog;
    private TextInputField nameInput;
    /**
     * Set by the first key -16 on the grid; from then on, each grid key copies the current item
     * into the preview slots.
     */
    private boolean confirmPurchase = false;
    private ButtonMenu friendList;
    /**
     * Preview images per clothing slot, drawn by paint at the slot's frame offset from the point
     * (width/2 - 90, height - 80).
     */
    public ImageNode hairSlot;
    public ImageNode faceSlot;
    public ImageNode accessorySlot;
    public ImageNode shirtSlot;
    public ImageNode wingSlot;
    public ImageNode handSlot;
    public ImageNode pantsSlot;
    /**
     * Chooses the title, the category passed to new ItemDetailPanels, and which slot handleKey
     * fills: 0 face, 1 hair, 2 shirt, 3 pants, 4 wing, 5 hand.
     */
    public int selectedTab = 0;
    /**
     * Owner of the friend picked from the list; it is passed along with the gift request and stays
     * null if the name was only typed.
     */
    private Callback selectedFriend;
    private Vector items;

    public GiftShopScreen(Screen gameScreen) {
        // Any exception is printed and the fields after the failing step stay unset, so a missing
        // form image leaves itemList and nameInput null.
        try {
            this.formImage = Image.createImage("/card/form.png");
            // The list area starts at height - 210 and is 115 high, the same box that paint
            // outlines.
            this.itemList = new ButtonMenu(Screen2.height - 210, 115, App.instance.getDisplay().getCurrentScreen());
            this.itemList.layout();
            this.itemList.refresh();
            this.itemList.setWrap(true);
            this.textWidth = Fonts.font.stringWidth("Hãy nhập GiftCode");
            // The name field is as wide as the prompt text and centred, e.g. width 240 and
            // textWidth 100 give x = 70.
            this.nameInput = new TextInputField((Screen2.width - this.textWidth) / 2, (Screen2.height + 15) / 2, this.textWidth, Fonts.drawer);
            this.nameInput.setText("");
            this.gameScreen = gameScreen;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws in layers, each over the last: form, title, preview slots, item grid, item details,
     * soft keys, then the recipient dialog and the friend list on top.
     */
    public final void paint(Graphics2 g) {
        g.drawImage(this.formImage, (Screen2.width - this.formImage.getWidth()) / 2, Screen2.height - 28, 36);
        Fonts.drawer.drawText(g, "Cửa hàng > " + this.tabNames[this.selectedTab], Screen2.width / 2 - this.formImage.getWidth() / 2 + 10, Screen2.height - 25 - this.formImage.getHeight());
        // The slots are drawn in a fixed order (accessory, wing, face, hair, pants, shirt, hand),
        // so later ones cover earlier ones where they overlap.
        if (this.accessorySlot != null && this.accessorySlot.image != null) {
            g.drawImage(this.accessorySlot.image, Screen2.width / 2 - 90 + this.accessorySlot.frameX, Screen2.height - 80 + this.accessorySlot.frameY, 0);
        }
        if (this.wingSlot != null && this.wingSlot.image != null) {
            g.drawImage(this.wingSlot.image, Screen2.width / 2 - 90 + this.wingSlot.frameX, Screen2.height - 80 + this.wingSlot.frameY, 0);
        }
        if (this.faceSlot != null && this.faceSlot.image != null) {
            g.drawImage(this.faceSlot.image, Screen2.width / 2 - 90 + this.faceSlot.frameX, Screen2.height - 80 + this.faceSlot.frameY, 0);
        }
        if (this.hairSlot != null && this.hairSlot.image != null) {
            g.drawImage(this.hairSlot.image, Screen2.width / 2 - 90 + this.hairSlot.frameX, Screen2.height - 80 + this.hairSlot.frameY, 0);
        }
        if (this.pantsSlot != null && this.pantsSlot.image != null) {
            g.drawImage(this.pantsSlot.image, Screen2.width / 2 - 90 + this.pantsSlot.frameX, Screen2.height - 80 + this.pantsSlot.frameY, 0);
        }
        if (this.shirtSlot != null && this.shirtSlot.image != null) {
            g.drawImage(this.shirtSlot.image, Screen2.width / 2 - 90 + this.shirtSlot.frameX, Screen2.height - 80 + this.shirtSlot.frameY, 0);
        }
        if (this.handSlot != null && this.handSlot.image != null) {
            g.drawImage(this.handSlot.image, Screen2.width / 2 - 90 + this.handSlot.frameX, Screen2.height - 80 + this.handSlot.frameY, 0);
        }
        g.drawRect((Screen2.width - 230) / 2, Screen2.height - 210, 230, 115);
        this.itemList.draw(g);
        // Restores a full-screen clip before drawing details and soft keys, so they are not
        // confined by any clip left from drawing the list.
        g.setClip(0, 0, Screen2.width, Screen2.height);
        if (this.itemList.getSelected() != null) {
            ((ItemList) this.itemList.getSelected()).getCurrentItem().drawDetails(g);
        }
        // The third soft-key label changes once buying has been armed by key -16.
        if (this.confirmPurchase) {
            Screen2.drawSoftKeys(g, "Tặng", "Đóng", "Mua");
        } else {
            Screen2.drawSoftKeys(g, "Tặng", "Đóng", "Thử");
        }
        if (this.showRecipientDialog) {
            g.setColor(0);
            // A 100x40 box centred on the screen; for a 240x320 screen it starts at (70, 150).
            g.fillRoundRect((Screen2.width - 100) / 2, (Screen2.height - 20) / 2, 100, 40, 5, 5);
            g.setColor(14984967);
            g.drawRoundRect((Screen2.width - 100) / 2, (Screen2.height - 20) / 2, 100, 40, 5, 5);
            Fonts.font.drawText(g, "Tên người nhận", (Screen2.width - 90) / 2, (Screen2.height - 20) / 2 + 5);
            this.nameInput.paint(g);
            // The caret is switched on in every frame while the dialog is shown.
            this.nameInput.showCaret = true;
            Screen2.drawSoftKeys(g, "Bạn bè", "Đóng", "Gửi tặng");
            if (this.showFriendPicker) {
                // This outline matches the friend menu built in setFriends, which has its top at
                // height/2 - 64 and a height of 120.
                g.drawRect(Screen2.width / 2 + 40, Screen2.height / 2 - 64, 80, 120);
                this.friendList.draw(g);
                g.setClip(0, 0, Screen2.width, Screen2.height);
                Screen2.drawSoftKeys(g, "", "Đóng", "Chọn");
            }

        }
    }

    /**
     * Rebuilds the friend menu on each call and opens the picker; an empty array gives an empty
     * picker, and each record must be a FriendRecord or the cast throws.
     */
    public final void setFriends(DataRecord[] records) {
        this.friendList = new ButtonMenu(Screen2.height / 2 - 64, 120, App.instance.getDisplay().getCurrentScreen());
        this.friendList.clearItems();
        for (int i = 0; i < records.length; i++) {
            FriendRecord record = (FriendRecord) records[i];
            ButtonItem item = new ButtonItem(record.entry.image);
            this.friendList.addItem(item);
        }
        this.friendList.layout();
        this.friendList.refresh();
        this.showFriendPicker = true;
        // Clears the current screen's dirty flag, which handleKey sets to true after key -32 in
        // the dialog.
        App.instance.getDisplay().getCurrentScreen().dirty = false;
    }

    /**
     * Always returns true, so the caller treats every key as consumed.
     */
    public final boolean handleKey(int key) {
        if (this.showRecipientDialog) {
            ItemDetailPanel item;
            String recipient;
            // While an overlay dialog exists, it receives every key and the shop state is left
            // untouched.
            if (App.instance.getDisplay().getCurrentScreen().overlay != null) {
                App.instance.getDisplay().getCurrentScreen().overlay.handleKey(key);
                return true;
            }

            if (this.showFriendPicker) {
                // Key -64 closes the picker and keeps whatever name is already in the field.
                if (key == -64) {
                    this.showFriendPicker = false;
                } else if (key == -16) {
                    // Key -16 does nothing if no friend is selected; otherwise it copies the
                    // owner's name into the field and remembers the owner.
                    if (this.friendList.getSelected() != null) {
                        this.nameInput.setText(((ButtonItem) this.friendList.getSelected()).owner.getName());
                        this.selectedFriend = ((ButtonItem) this.friendList.getSelected()).owner;
                        this.showFriendPicker = false;
                    }
                } else {
                    this.friendList.moveCursor(key);
                }
            } else {
                // The field sees every key, including -16, -64 and -32, before those keys are
                // checked below.
                nameInput.handleKey(key);
                String message;
                if (key == -16) {
                    // An empty name opens a dialog whose only action is close; a non-empty name
                    // asks for confirmation with the sendGift command.
                    if (nameInput.getText().equals("")) {
                        message = "Dữ liệu rỗng";
                        App.instance.getDisplay().getCurrentScreen().overlay = Screen2.createDialog(message, App.instance.getDisplay().getCurrentScreen(), "", "", "Đóng", "close");
                    } else {
                        // Needs a selected grid row, since the current item's name goes into the
                        // confirmation text.
                        item = ((ItemList) this.itemList.getSelected()).getCurrentItem();
                        recipient = this.nameInput.getText();
                        message = new StringBuffer("Bạn có muốn gửi tặng ").append(item.nameText).append(" cho ").append(recipient).toString();
                        App.instance.getDisplay().getCurrentScreen().overlay = Screen2.createDialog(message, App.instance.getDisplay().getCurrentScreen(), "Đồng ý", "sendGift", "Đóng", "close");
                    }
                }
                // Closing resets the field to the current session's name; without a session the
                // typed text stays.
                if (key == -64) {
                    this.showRecipientDialog = false;
                    if (GameSession.current != null) {
                        this.nameInput.setText(GameSession.current.getName());
                    }
                }
                // Key -32 asks the network layer for gifts and marks the screen dirty for a
                // redraw.
                if (key == -32) {
                    Network.refreshGifts();
                    App.instance.getDisplay().getCurrentScreen().dirty = true;
                }
            }
            return true;

        }
        // With no selected row, grid keys are ignored, but true is still returned.
        if (this.itemList.getSelected() != null) {
            // Keys -8 and -4 go to the row itself, which moves its own cursor.
            if (key != -8 && key != -4) {
                if (key != -1 && key != -2) {
                    // The first -16 only arms buying; the second opens a yes/no dialog that
                    // answers with the ok or notok command.
                    if (key == -16) {
                        if (!this.confirmPurchase) {
                            this.confirmPurchase = true;
                        } else {
                            ItemDetailPanel item = ((ItemList) this.itemList.getSelected()).getCurrentItem();
                            App.instance.getDisplay().getCurrentScreen().overlay = Screen2.createDialog(new StringBuffer("Bạn có đồng ý mua ").append(item.nameText).append(" ?").toString(), App.instance.getDisplay().getCurrentScreen(), "Có", "ok", "Không", "notok");
                            // The dialog also gets the item image as its target.
                            App.instance.getDisplay().getCurrentScreen().overlay.target = item.image;
                        }
                    } else if (key == -32) {
                        // Key -32 opens the recipient dialog instead of buying.
                        this.showRecipientDialog = true;
                    }
                } else {
                    // keep the column when moving to another row, clamped to that row's length
                    int oldIndex = ((ItemList) this.itemList.getSelected()).getCursor();
                    this.itemList.moveCursor(key);
                    // Example: with the cursor at 4 and a new row of only 2 items, the cursor is
                    // clamped to 1.
                    if (((ItemList) this.itemList.getSelected()).items.length > oldIndex) {
                        ((ItemList) this.itemList.getSelected()).setCursor(oldIndex);
                    } else {
                        ((ItemList) this.itemList.getSelected()).setCursor(((ItemList) this.itemList.getSelected()).items.length - 1);
                    }
                }
            } else {
                this.itemList.getSelected().handleKey(key);
            }

            // Runs after any grid key once buying is armed, including the arming press itself;
            // gameScreen must be a CityScreen2 or the casts throw.
            if (this.confirmPurchase) {
                ItemDetailPanel item1 = ((ItemList) this.itemList.getSelected()).getCurrentItem();
                // Each tab writes one preview slot and one pending frame on the game screen,
                // copying the item id and its x and y.
                if (this.selectedTab == 0) {
                    this.faceSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotB = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotB.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotB.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotB.y = item1.y;
                }
                if (this.selectedTab == 1) {
                    this.hairSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotC = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotC.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotC.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotC.y = item1.y;
                }
                if (this.selectedTab == 2) {
                    this.shirtSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotD = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotD.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotD.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotD.y = item1.y;
                }
                // The pants tab fills two pending frames, E and H, with the same item.
                if (this.selectedTab == 3) {
                    this.pantsSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotE = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotE.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotE.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotE.y = item1.y;
                    ((CityScreen2) this.gameScreen).pendingSlotH = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotH.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotH.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotH.y = item1.y;
                }
                if (this.selectedTab == 4) {
                    this.wingSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotF = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotF.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotF.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotF.y = item1.y;
                }
                if (this.selectedTab == 5) {
                    this.handSlot = new ImageNode(item1.image, item1.x, item1.y, item1.itemId);
                    ((CityScreen2) this.gameScreen).pendingSlotG = new ImageFrame();
                    ((CityScreen2) this.gameScreen).pendingSlotG.index = item1.itemId;
                    ((CityScreen2) this.gameScreen).pendingSlotG.x = item1.x;
                    ((CityScreen2) this.gameScreen).pendingSlotG.y = item1.y;
                }
            }
        }
        return true;
    }

    /**
     * Forwards key release to both menus; friendList stays null until setFriends is first called.
     */
    public final void scroll(int key) {
        this.itemList.onKeyReleased(key);
        if (this.friendList != null) {
            friendList.onKeyReleased(key);
        }
    }

    /**
     * Sets the image on items whose id matches; the break stops at the first match within a row,
     * but every row is still searched.
     */
    public final void setItemImage(int id, Image img) {
        for (int i = 0; i < this.itemList.items.size(); i++) {
            ItemList panel = (ItemList) this.itemList.getItem(i);
            for (int j = 0; j < panel.items.length; j++) {
                if (panel.items[j].itemId == id) {
                    panel.items[j].setImage(img);
                    break;
                }
            }
        }
    }

    /**
     * Splits the entries into rows of up to five, e.g. 12 entries give rows of 5, 5 and 2; no
     * entries give no rows.
     */
    private void layoutItems(Vector entries) {
        int start = 0;
        int availableCount = entries.size();

        while (start < entries.size()) {
            // Calculate how many items can fit in this row
            int itemsInThisRow = availableCount - start > 5 ? 5 : availableCount - start;
            ItemDetailPanel[] rowItems = new ItemDetailPanel[itemsInThisRow];
            for (int i = 0; i < itemsInThisRow; i++) {
                rowItems[i] = (ItemDetailPanel) entries.elementAt(start + i);
            }
            start += itemsInThisRow;

            // Create a new ItemList with the calculated items
            ItemList panel = new ItemList();
            panel.layout(5);
            panel.setItems(rowItems);

            // Add this row (ItemList) to the item list
            this.itemList.addItem(panel);
        }

        int unused = Screen2.height;
        // Sets a 38-pixel gap between rows.
        this.itemList.setSpacing(38); // Spacing between ItemLists
    }

    /**
     * Replaces the whole grid, then lays out the menu again.
     */
    public final void setItems(RoomInfo[] rooms) {
        this.itemList.clearItems();
        this.items = new Vector();

        for (int i = 0; i < rooms.length; i++) {
            // The x position repeats every five items to match the rows built by layoutItems, e.g.
            // i = 7 gives column 2, offset 82 from (width - 208)/2.
            ItemDetailPanel item = new ItemDetailPanel(rooms[i].id, rooms[i].wins, rooms[i].losses, (Screen2.width - 208) / 2 + i % 5 * 41, this.selectedTab);

            item.nameText = rooms[i].name;

            // A positive rank is priced in diamonds with the rank as the amount; otherwise the
            // price is in gold, taken from the level.
            if (rooms[i].rank > 0) {
                item.iconImage = GameImages.diamond;
                item.priceText = new StringBuffer(String.valueOf(rooms[i].rank)).toString();
            } else {
                item.iconImage = GameImages.gold;
                item.priceText = new StringBuffer(String.valueOf(rooms[i].level)).toString();
            }

            item.selectable = rooms[i].open;
            item.selectable = rooms[i].open;
            // A positive maxBet is shown as a number of days; zero or less shows the permanent
            // label.
            if (rooms[i].maxBet > 0) {
                item.expiryText = new StringBuffer(String.valueOf(rooms[i].maxBet)).append(" ngày").toString();
            } else {
                item.expiryText = "vĩnh viễn";
            }
            item.effectText = "không";

            items.addElement(item);
        }
        // The rows are made from this.items, which was filled in the loop above.
        layoutItems(this.items);
        this.itemList.layout();
        this.itemList.refresh();
    }

    private static void closeScreen() {
        App.instance.getDisplay().getCurrentScreen().clearOverlay();
    }

    public final void onCommand(String cmd) {
        // Reads the current item before checking the command, so any command needs a selected grid
        // row.
        ItemDetailPanel item = ((ItemList) this.itemList.getSelected()).getCurrentItem();

        // Each command is tested by its own equals check, and a string matches at most one of
        // them.
        if ("close".equals(cmd)) {
            closeScreen();
        }

        if ("active".equals(cmd)) {
            Network.activate();
            App.instance.getDisplay().getCurrentScreen().dirty = true;

        }
        // Declining the purchase drops the pending frames that handleKey placed on the game
        // screen.
        if ("notok".equals(cmd)) {
            ((CityScreen2) this.gameScreen).clearPending();
            closeScreen();
        }
        if ("ok".equals(cmd)) {
            // Sends the purchase for the current item's id, then redraws and closes the dialog.
            Network.purchase(item.itemId);
            App.instance.getDisplay().getCurrentScreen().dirty = true;
            closeScreen();
        }

        // Puts the bought item's image on the NPC part at the index of the current tab.
        if ("buyok".equals(cmd)) {
            ((Npc) ((CityScreen2) (App.instance.getDisplay().getCurrentScreen())).gameLayer.npc).setPartImageAt(this.selectedTab, item.image);

            // The pants tab also needs a second decoded image for part 6; if it is not available,
            // the image is requested from the network instead.
            if (this.selectedTab == 3) {
                Image img;

                System.out.println("222433");
                if ((img = GameImages.loadDecoded(item.itemId, 1, 1)) == null) {
                    Network.requestImage(item.itemId, 100, 100, 1, 1);
                } else {
                    ((Npc) (((CityScreen2) App.instance.getDisplay().getCurrentScreen()).gameLayer.npc)).setPartImageAt(6, img);
                }
            }
            closeScreen();
        }
        if ("changeok".equals(cmd)) {
            closeScreen();
        }
        if ("sendGift".equals(cmd)) {
            item = ((ItemList) this.itemList.getSelected()).getCurrentItem();
            String mes = this.nameInput.getText();
            // Null when the name was typed rather than picked from the friend list.
            Callback friend = selectedFriend;
            int qty = 1;
            int id = item.itemId;
            try {
                ByteArrayOutputStream baos;
                // The payload holds the item id, the quantity (1) and the recipient name in
                // modified UTF-8, in that order.
                DataOutputStream dos = new DataOutputStream(baos = new ByteArrayOutputStream());
                dos.writeInt(id);
                dos.writeInt(qty);
                dos.writeUTF(mes);

                // Sent as request 88 with the session's error callback and the chosen friend.
                ServerConnection.obtainInstance(false).sendRequest(88, baos.toByteArray(), GameSession.errorCallback, friend);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog closes and the field is cleared even if building or sending the request
            // threw.
            showRecipientDialog = false;
            nameInput.setText("");
            closeScreen();
        }
    }

}
