/*
 * Runs a wardrobe screen with six tabs: shows the items of the current tab in pages of five,
 * previews the current outfit, and handles selling, trying on and using items. setInventory fills
 * the paged listView and setShopData loads the worn parts into the slot nodes. For the active tab,
 * setShopData also records the worn item's id in selectedItemId. canUse is recomputed after each
 * of these calls and after cursor moves. It is true only on tabs 4 and 5 when the cursor item is
 * the worn one, and it picks the third soft-key label. onKey and onDialogResult turn key presses
 * and dialog results into Navigator calls or server requests 93 and 95.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen2;

public final class WardrobeScreen {

    private Image formImage;

    private ButtonMenu listView;
    
    public ImageNode slot1;
    public ImageNode slot0;
    private ImageNode previewSlot;
    public ImageNode slot2;
    public ImageNode slot4;
    public ImageNode slot5;
    public ImageNode slot3;
    
    /**
     * Indexed by tabIndex for the title, so tabIndex must stay within 0..5 for draw.
     */
    private String[] slotNames = {"Mặt", "Tóc", "Áo", "Quần", "Cánh", "Cầm tay"};
    private int titleWidth;
    private TextInputField inputField;
    /**
     * Once set by the -16 key, it stays true. From then on each key press copies the cursor item
     * into the outfit.
     */
    private boolean equipMode = false;
    /**
     * Id of the item worn in the current tab, or -1 when that tab's slot is empty. It is compared
     * with the cursor item's id to set canUse.
     */
    private int selectedItemId = 0;
    public int tabIndex = 0;
    private boolean canUse;
    private Vector itemList;

    /**
     * The prompt text's width in the small yellow font sets both the input field's width and its
     * centred x position.
     */
    public WardrobeScreen() {
        try {
            formImage = Image.createImage("/card/form.png");
            
            Image.createImage("/card/block.png");
            Image.createImage("/card/block_sl.png");
            Image.createImage("/card/load.png");

            // The list occupies a 115-pixel band starting 210 pixels above the bottom, the same
            // band draw clips to.
            listView = new ButtonMenu(Screen2.height - 210, 115, App.instance.getDisplay().getCurrentScreen());
            listView.layoutItems();
            listView.selectFirst();
            listView.setScrollable(true);
            
            titleWidth = FontSet.fontSmallYellow.stringWidth("Hãy nhập GiftCode");
            inputField = new TextInputField((Screen2.width - titleWidth) / 2, (Screen2.height + 15) / 2, 
                    titleWidth, FontSet.fontBigWhite);
            inputField.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 0 asks for a sell price. An item with id 0 is not sent; a dialog whose button returns
     * "close" is shown instead.
     */
    public final void onAction(Payload e) {
        ItemDetailPanel itemHolder = ((ItemList) listView.getCurrent()).getCurrentItem();
        MenuItem item = (MenuItem) e.getValue();
        switch (item.getCode()) {
            case 0:
                if (itemHolder.itemId != 0) Navigator.requestSellPrice(itemHolder.itemId);
                else App.instance.getDisplay().getCurrentScreen().dialog = Screen2.createDialog("Vật phẩm đang sử dụng không được bán", App.instance.getDisplay().getCurrentScreen(), "", "", "Đóng", "close");
                break;
            case 1:
                break;
        }
    }

    /**
     * The two ints are put into the question as the gold and second-currency prices. The dialog
     * returns "ok" or "notok" to onDialogResult, where "ok" sends the sell request.
     */
    public final void confirmSell(int id, int rank) {
        ItemDetailPanel itemHolder = ((ItemList) listView.getCurrent()).getCurrentItem();
        String name = "Bạn có đồng ý bán " + itemHolder.nameText + " với giá " + id + "G " 
                + rank + "NN" + " ?";
        App.instance.getDisplay().getCurrentScreen().dialog = Screen2.createDialog(name, App.instance.getDisplay().getCurrentScreen(), "Có", "ok", "Không", "notok");
        App.instance.getDisplay().getCurrentScreen().dialog.icon = itemHolder.image;
    }

    /**
     * Outfit nodes are drawn in a fixed order, each offset by its frameX/frameY from (width/2 -
     * 90, height - 80), so later nodes cover earlier ones.
     */
    public final void draw(Graphics2 g) {
        g.drawImage(formImage, (Screen2.width - formImage.getWidth()) / 2, Screen2.height - 28, 36);
        FontSet.fontBigWhite.drawString(g, "Tủ đồ > " + slotNames[tabIndex], Screen2.width / 2 - formImage.getWidth() / 2 + 10, Screen2.height - 25 - formImage.getHeight());
        
        if (previewSlot != null && previewSlot.image != null) {
            g.drawImage(previewSlot.image, (Screen2.width / 2 - 90 + previewSlot.frameX), (Screen2.height - 80 + previewSlot.frameY), 0);
        }
        if (slot4 != null && slot4.image != null) {
            g.drawImage(slot4.image, (Screen2.width / 2 - 90 + slot4.frameX), (Screen2.height - 80 + slot4.frameY), 0);
        }
        if (slot0 != null && slot0.image != null) {
            g.drawImage(slot0.image, (Screen2.width / 2 - 90 + slot0.frameX), (Screen2.height - 80 + slot0.frameY), 0);
        }
        if (slot1 != null && slot1.image != null) {
            g.drawImage(slot1.image, (Screen2.width / 2 - 90 + slot1.frameX), (Screen2.height - 80 + slot1.frameY), 0);
        }
        if (slot3 != null && slot3.image != null) {
            g.drawImage(slot3.image, (Screen2.width / 2 - 90 + slot3.frameX), (Screen2.height - 80 + slot3.frameY), 0);
        }
        if (slot2 != null && slot2.image != null) {
            g.drawImage(slot2.image, (Screen2.width / 2 - 90 + slot2.frameX), (Screen2.height - 80 + slot2.frameY), 0);
        }
        if (slot5 != null && slot5.image != null) {
            g.drawImage(slot5.image, (Screen2.width / 2 - 90 + slot5.frameX), (Screen2.height - 80 + slot5.frameY), 0);
        }
        // Clipping to the list band keeps scrolled rows from drawing over the form. The
        // full-screen clip is restored before item details and soft keys.
        g.clipRect((Screen2.width - 230) / 2, Screen2.height - 210, 230, 115);

        listView.draw(g);

        g.setClip(0, 0, Screen2.width, Screen2.height);
        if (listView.getCurrent() != null) {
            ((ItemList) listView.getCurrent()).getCurrentItem().drawDetails(g);
        }
        // The third soft-key label is the same in both modes when canUse is true. Otherwise it
        // depends on whether equip mode is on.
        if (equipMode) {
            if (canUse) {
                Screen2.drawSoftKeys(g, "Bán", "Đóng", "Bỏ");
            } else {
                Screen2.drawSoftKeys(g, "Bán", "Đóng", "Sử dụng");
            }
        } else if (canUse) {
            Screen2.drawSoftKeys(g, "Bán", "Đóng", "Bỏ");
        } else {
            Screen2.drawSoftKeys(g, "Bán", "Đóng", "Thử");
        }
    }

    /**
     * Always returns true, whatever the key. Nothing happens when the list has no current page.
     */
    public final boolean onKey(int code) {
        if (listView.getCurrent() != null) {
            switch (code) {
                case -32: {
                    ItemDetailPanel item = ((ItemList) listView.getCurrent()).getCurrentItem();
                    Navigator.requestSellPrice(item.itemId);
                    break;
                }
                // Outside equip mode, this key either removes the worn item (when canUse) or turns
                // equip mode on; the block below then tries on the cursor item at once. In equip
                // mode, it removes the item when the cursor item is the worn one on tab 4 or 5.
                // Otherwise it sends request 93 with the item id as a 4-byte big-endian int.
                case -16: {
                    if (!equipMode) {
                        if (canUse) {
                            ItemDetailPanel item = ((ItemList) listView.getCurrent()).getCurrentItem();
                            Navigator.removeItem(item.itemId);
                        } else {
                            equipMode = true;
                        }
                    } else {
                        ItemDetailPanel item = ((ItemList) listView.getCurrent()).getCurrentItem();
                        if (item.itemId == selectedItemId && (tabIndex == 4 || tabIndex == 5)) Navigator.removeItem(item.itemId);
                        else {
                            int useItem = item.itemId;
                            try {
                                ByteArrayOutputStream data = new ByteArrayOutputStream();
                                DataOutputStream os = new DataOutputStream(data);
                                os.writeInt(useItem);
                                ServerConnection.obtainInstance(false).sendRequest(93, data.toByteArray(), 
                                        GameState.localPlayer, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // Page change keeps the cursor row where the new page has one. Otherwise it is
                // clamped to the last row, so row 4 on a two-item page becomes row 1.
                case -1:
                case -2: {
                    int selectedIdx = ((ItemList)listView.getCurrent()).getCursor();
                    listView.changePage(code);
                    if (((ItemList)listView.getCurrent()).items.length > selectedIdx) {
                        ((ItemList)listView.getCurrent()).setCursor(selectedIdx);
                    } else {
                        ((ItemList)listView.getCurrent()).setCursor(((ItemList)listView.getCurrent()).items.length - 1);
                    }
                    ItemDetailPanel item;
                    if ((item = ((ItemList)listView.getCurrent()).getCurrentItem()).itemId == 
                            selectedItemId && (tabIndex == 4 || tabIndex == 5)) {
                        canUse = true;
                    } else canUse = false;
                    break;
                }
                // Other movement keys go to the current page, and then canUse is rechecked for the
                // new cursor item.
                case -8:
                case -4: {
                    listView.getCurrent().handleKey(code);
                    ItemDetailPanel item;
                    if ((item = ((ItemList) listView.getCurrent()).getCurrentItem()).itemId == selectedItemId && 
                            (tabIndex == 4 || tabIndex == 5)) {
                        canUse = true;
                    } else canUse = false;
                    break;
                }
            }
            // In equip mode, this runs after every key press. It rebuilds the current tab's slot
            // from the cursor item and writes the item's id, x and y into the matching outfit part
            // (left, right and bottom, the order setShopData reads back). Tab 3 writes the same
            // values into both partE and partH.
            if (equipMode) {
                ItemDetailPanel item = ((ItemList) listView.getCurrent()).getCurrentItem();
                if (tabIndex == 0) {
                    slot0 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    GameState.player.outfit.partB.left = item.itemId;
                    GameState.player.outfit.partB.right = item.x;
                    GameState.player.outfit.partB.bottom = item.y;
                }
                if (tabIndex == 1) {
                    slot1 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    GameState.player.outfit.partC.left = item.itemId;
                    GameState.player.outfit.partC.right = item.x;
                    GameState.player.outfit.partC.bottom = item.y;
                }
                if (tabIndex == 2) {
                    slot2 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    GameState.player.outfit.partD.left = item.itemId;
                    GameState.player.outfit.partD.right = item.x;
                    GameState.player.outfit.partD.bottom = item.y;
                }
                if (tabIndex == 3) {
                    slot3 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    GameState.player.outfit.partE.left = item.itemId;
                    GameState.player.outfit.partE.right = item.x;
                    GameState.player.outfit.partE.bottom = item.y;

                    GameState.player.outfit.partH.right = item.x;
                    GameState.player.outfit.partH.bottom = item.y;
                    GameState.player.outfit.partH.left = item.itemId;
                }
                if (tabIndex == 4) {
                    slot4 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    // Only tabs 4 and 5 create their outfit part when it is missing. The parts for
                    // tabs 0 to 3 must already exist.
                    if (GameState.player.outfit.partF == null) {
                        GameState.player.outfit.partF = new DataChunk();
                    }
                    GameState.player.outfit.partF.left = item.itemId;
                    GameState.player.outfit.partF.right = item.x;
                    GameState.player.outfit.partF.bottom = item.y;
                }
                if (tabIndex == 5) {
                    slot5 = new ImageNode(item.image, item.x, item.y, item.itemId);
                    if (GameState.player.outfit.partG == null) {
                        GameState.player.outfit.partG = new DataChunk();
                    }
                    GameState.player.outfit.partG.left = item.itemId;
                    GameState.player.outfit.partG.right = item.x;
                    GameState.player.outfit.partG.bottom = item.y;
                }
            }
        }
        return true;
    }

    public final void setScroll(int code) {
        listView.scroll(code);
    }
    
    /**
     * A non-null part replaces its slot, and a null part leaves the earlier slot in place. Each
     * part's left field goes into frameIndex, which the switch then uses as selectedItemId for the
     * current tab.
     */
    public final void setShopData(SlotGroup data) {
        try {
            if (data != null) {
                if (data.partA != null) {
                    previewSlot = new ImageNode(data.partA.payload, data.partA.right, 
                            data.partA.bottom, data.partA.left);
                }
                if (data.partB != null) {
                    slot0 = new ImageNode(data.partB.payload, 
                            data.partB.right, data.partB.bottom, data.partB.left);
                }
                if (data.partF != null) {
                    slot4 = new ImageNode(data.partF.payload, data.partF.right, 
                            data.partF.bottom, data.partF.left);
                }
                if (data.partG != null) {
                    slot5 = new ImageNode(data.partG.payload, data.partG.right, 
                            data.partG.bottom, data.partG.left);
                }
                if (data.partC != null) {
                    slot1 = new ImageNode(data.partC.payload, data.partC.right, 
                            data.partC.bottom, data.partC.left);
                }
                if (data.partD != null) {
                    slot2 = new ImageNode(data.partD.payload, 
                            data.partD.right, data.partD.bottom, data.partD.left);
                }
                if (data.partE != null) {
                    slot3 = new ImageNode(data.partE.payload, data.partE.right, 
                            data.partE.bottom, data.partE.left);
                }
                switch (tabIndex) {
                    case 0:
                        if (slot0 != null) selectedItemId = slot0.frameIndex;
                        else selectedItemId = -1;
                        break;
                    case 1:
                        if (slot1 != null) selectedItemId = slot1.frameIndex;
                        else selectedItemId = -1;
                        break;
                    case 2:
                        if (slot2 != null) selectedItemId = slot2.frameIndex;
                        else selectedItemId = -1;
                        break;
                    case 3:
                        if (slot3 != null) selectedItemId = slot3.frameIndex;
                        else selectedItemId = -1;
                        break;
                    case 4:
                        if (slot4 != null) selectedItemId = slot4.frameIndex;
                        else selectedItemId = -1;
                        break;
                    case 5:
                        if (slot5 != null) selectedItemId = slot5.frameIndex;
                        else selectedItemId = -1;
                        break;
                }
            }
            // Recomputed even when data is null, so it matches the cursor item against the current
            // selectedItemId.
            canUse = false;
            if (listView.getCurrent() != null) {
                ItemDetailPanel item;
                if ((item = ((ItemList) listView.getCurrent()).getCurrentItem()).itemId == selectedItemId && 
                        (tabIndex == 4 || tabIndex == 5)) {
                    canUse = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Searches every page, stopping at the first match within each page, so at most one item per
     * page gets the icon.
     */
    public final void setItemIcon(int id, Image icon) {
        for (int i = 0; i < listView.pages.size(); i++) {
            ItemList page = (ItemList) listView.getItem(i);
            for (int j = 0; j < page.items.length; j++) {
                if (page.items[j].itemId == id) {
                    page.items[j].setImage(icon);
                    break;
                }
            }
        }
    }
    
    /**
     * Splits the items into pages of at most five. For example, 12 items give pages of 5, 5 and 2,
     * and an empty vector adds no page.
     */
    private void addItemsToList(Vector itemList) {
        int cnt = 0;
        for (int k = itemList.size(); cnt < itemList.size(); k -= 5) {
            ItemDetailPanel[] items = new ItemDetailPanel[k > 5 ? 5 : k];
            for (int i = 0; i < items.length; i++) {
                items[i] = (ItemDetailPanel) itemList.elementAt(i + cnt);
            }
            cnt += items.length;
            ItemList page = new ItemList();
            page.layout(5);
            page.setItems(items);
            listView.addItem(page);
        }
        int h = Screen2.height;
        listView.setRowHeight(38);
    }

    /**
     * A null array leaves the list unchanged but still clears the screen's waiting flag. Otherwise
     * the list is rebuilt from scratch.
     */
    public final void setInventory(RoomEntry[] r) {
        if (r != null) {
            listView.clear();
            itemList = new Vector();
            // The x position repeats every five items in 41-pixel steps from a centred 208-pixel
            // row. On a 240-pixel screen, item 7 gets 16 + 2 * 41 = 98.
            for (int i = 0, x = (Screen2.width - 208) / 2; i < r.length; i++) {
                ItemDetailPanel itemHolder = new ItemDetailPanel(r[i].room.id, 
                        r[i].room.wins, r[i].room.losses, x + i % 5 * 41, tabIndex);
                itemHolder.nameText = r[i].room.name;
                // A positive rank shows the diamond icon with rank as the price. Otherwise the
                // gold icon is shown with level as the price.
                if (r[i].room.rank > 0) {
                    itemHolder.iconImage = Assets.diamond;
                    itemHolder.priceText = r[i].room.rank + "";
                } else {
                    itemHolder.iconImage = Assets.gold;
                    itemHolder.priceText = r[i].room.level + "";
                }
                itemHolder.selectable = r[i].room.open;
                itemHolder.expiryText = r[i].label;
                itemHolder.effectText = "không";
                itemList.addElement(itemHolder);
            }
            addItemsToList(itemList);
            listView.layoutItems();
            listView.selectFirst();
            canUse = false;
            if (listView.getCurrent() != null) {
                ItemDetailPanel item;
                if ((item = ((ItemList) listView.getCurrent()).getCurrentItem()).itemId == selectedItemId && 
                        (tabIndex == 4 || tabIndex == 5)) {
                    canUse = true;
                }
            }
        }
        App.instance.getDisplay().getCurrentScreen().waiting = false;
    }
    
    private static void closeDialog() {
        App.instance.getDisplay().getCurrentScreen().closeDialog();
    }
    
    /**
     * The checks are independent ifs, and each known result string runs its own branch. "naptien"
     * closes the dialog, then opens a RechargeScreen whose parent is the current screen.
     */
    public final void onDialogResult(String s) {
        if ("close".equals(s)) closeDialog();
        if ("changeok".equals(s)) {
            closeDialog();
        }
        if ("active".equals(s)) {
            Navigator.activate();
            App.instance.getDisplay().getCurrentScreen().waiting = true;
        }
        if ("notok".equals(s)) closeDialog();
        if ("naptien".equals(s)) {
            closeDialog();
            RechargeScreen shopForm = new RechargeScreen();
            shopForm.setParent(App.instance.getDisplay().getCurrentScreen());
            App.instance.getDisplay().show(shopForm);
        }
        // Sends request 95 with the cursor item's id as a 4-byte int. It sets the waiting flag,
        // then closes the dialog, and the flag stays set until a later reply clears it.
        if ("ok".equals(s)) {
            ItemDetailPanel item = (ItemDetailPanel)((ItemList)listView.getCurrent()).getCurrentItem();
            int itemId = item.itemId;
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                DataOutputStream os = new DataOutputStream(data);
                os.writeInt(itemId);
                ServerConnection.obtainInstance(false).sendRequest(95, data.toByteArray(), 
                        GameState.localPlayer, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            App.instance.getDisplay().getCurrentScreen().waiting = true;
            closeDialog();
        }
    }
}
