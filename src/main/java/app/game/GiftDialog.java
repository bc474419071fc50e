/*
 * Runs a shop panel whose items are split over six tabs, where the user can try an item on a
 * character preview, buy it, or send it as a gift to a named recipient. setItems turns server item
 * records into rows of up to five items inside a ListView. paint draws the frame, the tried-on
 * slot images, the list and, on top of these, a recipient dialog with an optional friend picker.
 * onKeyPressed routes keys by state (send dialog, friend picker, or browsing), and the
 * confirmation dialogs it opens come back through onCommand as command strings. The owner screen
 * is cast to ClothesShop, whose slot fields are written while previewing.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Screen;

/**
 * Holds three modes in its flags: browsing, send dialog open (sendDialogOpen), and friend picker
 * open inside the send dialog (friendPickerOpen). The picker mode can only be reached from the
 * send dialog.
 */
public final class GiftDialog {
   private BaseScreen owner;
   private int titleWidth;
   private ListView itemList;
   private Image frame;
   private String[] tabNames = new String[]{"Mặt", "Tóc&Mũ", "Áo", "Quần", "Cánh", "Cầm tay"};
   /**
    * The slot for each tab is replaced with the current item while previewing: slot0 for tab 0 up
    * to slot5 for tab 5.
    */
   public ImageNode slot0;
   public ImageNode slot1;
   public ImageNode slot2;
   public ImageNode slot3;
   public ImageNode slot4;
   public ImageNode slot5;
   public ImageNode previewSlot;
   /**
    * Indexes tabNames and picks which slot and which owner field a preview writes. setItems also
    * passes it into each ItemInfo it builds.
    */
   public int tabIndex = 0;
   private Vector giftItems;
   /**
    * False until the first confirm key (-16) in browsing mode. After that the preview follows the
    * cursor and the next confirm asks to buy.
    */
   private boolean previewed = false;
   private boolean sendDialogOpen;
   private boolean friendPickerOpen;
   private TextInput nameField;
   private ListView friendList;
   /**
    * Set only when a friend is picked from the list, and sent along with the gift request. It
    * keeps its last value if the name is typed by hand afterwards.
    */
   private fn selectedFriend;

   public GiftDialog(BaseScreen owner) {
      // Everything is built inside one try, so a failure part way leaves the later fields null and
      // only prints the stack trace.
      try {
         this.frame = Image.createImage("/card/form.png");
         // The list area starts 210 pixels above the bottom and is 115 high, matching the 230 by
         // 115 clip used in paint.
         this.itemList = new ListView(Screen.height - 210, 115, AppController.EventBus.getCanvas().getCurrentScreen());
         this.itemList.layout();
         this.itemList.selectFirst();
         this.itemList.setWrapAround(true);
         this.titleWidth = Assets.yellowFontMini.stringWidth("Hãy nhập GiftCode");
         // The input is as wide as the measured title string and centred on it, so it sits
         // horizontally under the dialog heading.
         this.nameField = new TextInput((Screen.width - this.titleWidth) / 2, (Screen.height + 15) / 2, this.titleWidth, Assets.whiteFont);
         this.nameField.setText("");
         this.owner = owner;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Draw order sets what lies on top: the frame, the preview and tab slots, the clipped list, the
    * selected item's details, and the soft keys. The send dialog and then the friend picker come
    * last.
    */
   public final void paint(Painter painter) {
      painter.drawImage(this.frame, (Screen.width - this.frame.getWidth()) / 2, Screen.height - 28, 36);
      Assets.whiteFont.drawString(painter, "Cửa hàng > " + this.tabNames[this.tabIndex], Screen.width / 2 - this.frame.getWidth() / 2 + 10, Screen.height - 25 - this.frame.getHeight());
      // All slot images share one origin 90 pixels left of centre and 80 above the bottom. Each
      // slot's own offsetX/offsetY places its part on the figure.
      if(this.previewSlot != null && this.previewSlot.image != null) {
         painter.drawImage(this.previewSlot.image, Screen.width / 2 - 90 + this.previewSlot.offsetX, Screen.height - 80 + this.previewSlot.offsetY, 0);
      }

      if(this.slot4 != null && this.slot4.image != null) {
         painter.drawImage(this.slot4.image, Screen.width / 2 - 90 + this.slot4.offsetX, Screen.height - 80 + this.slot4.offsetY, 0);
      }

      if(this.slot0 != null && this.slot0.image != null) {
         painter.drawImage(this.slot0.image, Screen.width / 2 - 90 + this.slot0.offsetX, Screen.height - 80 + this.slot0.offsetY, 0);
      }

      if(this.slot1 != null && this.slot1.image != null) {
         painter.drawImage(this.slot1.image, Screen.width / 2 - 90 + this.slot1.offsetX, Screen.height - 80 + this.slot1.offsetY, 0);
      }

      if(this.slot3 != null && this.slot3.image != null) {
         painter.drawImage(this.slot3.image, Screen.width / 2 - 90 + this.slot3.offsetX, Screen.height - 80 + this.slot3.offsetY, 0);
      }

      if(this.slot2 != null && this.slot2.image != null) {
         painter.drawImage(this.slot2.image, Screen.width / 2 - 90 + this.slot2.offsetX, Screen.height - 80 + this.slot2.offsetY, 0);
      }

      if(this.slot5 != null && this.slot5.image != null) {
         painter.drawImage(this.slot5.image, Screen.width / 2 - 90 + this.slot5.offsetX, Screen.height - 80 + this.slot5.offsetY, 0);
      }

      // The list is clipped to its own area so rows scrolled past it are hidden. The clip is then
      // reset for everything drawn after it.
      painter.clip((Screen.width - 230) / 2, Screen.height - 210, 230, 115);
      this.itemList.paint(painter);
      painter.setClip(0, 0, Screen.width, Screen.height);
      // The selected item's details are drawn after the clip is reset, so they are not cut to the
      // list area.
      if(this.itemList.getSelected() != null) {
         ((ItemList)this.itemList.getSelected()).currentItem().draw(painter);
      }

      // The right soft key label changes once an item has been previewed, matching the
      // try-then-buy flow in onKeyPressed.
      if(this.previewed) {
         Screen.drawSoftKeys(painter, "Tặng", "Đóng", "Mua");
      } else {
         Screen.drawSoftKeys(painter, "Tặng", "Đóng", "Thử");
      }

      if(this.sendDialogOpen) {
         painter.setColor(0);
         painter.fillRoundRect((Screen.width - 100) / 2, (Screen.height - 20) / 2, 100, 40, 5, 5);
         painter.setColor(14984967);
         painter.drawRoundRect((Screen.width - 100) / 2, (Screen.height - 20) / 2, 100, 40, 5, 5);
         Assets.yellowFontMini.drawString(painter, "Tên người nhận", (Screen.width - 90) / 2, (Screen.height - 20) / 2 + 5);
         this.nameField.paintInput(painter);
         // The caret flag is set on every frame the dialog is drawn.
         this.nameField.showCaret = true;
         Screen.drawSoftKeys(painter, "Bạn bè", "Đóng", "Gửi tặng");
         if(this.friendPickerOpen) {
            painter.clip(Screen.width / 2 + 40, Screen.height / 2 - 64, 80, 120);
            this.friendList.paint(painter);
            painter.setClip(0, 0, Screen.width, Screen.height);
            Screen.drawSoftKeys(painter, "", "Đóng", "Chọn");
         }
      }

   }

   /**
    * Answers the friend-list request sent by key -32 in the send dialog. It rebuilds the picker
    * list with one ActionButton per entry, opens the picker and unlocks the screen locked when the
    * request was made. Every element must be an EntryHolder or the cast fails.
    */
   public final void setFriends(Streamable[] friends) {
      this.friendList = new ListView(Screen.height / 2 - 64, 120, AppController.EventBus.getCanvas().getCurrentScreen());
      this.friendList.reset();

      for(int i = 0; i < friends.length; ++i) {
         EntryHolder entry = (EntryHolder)friends[i];
         ActionButton item = new ActionButton(entry.entry.profile);
         this.friendList.addItem(item);
      }

      this.friendList.layout();
      this.friendList.selectFirst();
      this.friendPickerOpen = true;
      AppController.EventBus.getCanvas().getCurrentScreen().locked = false;
   }

   /**
    * Every path returns true, so each key is reported as handled in all states. With the send
    * dialog open, a visible overlay takes the key first. Otherwise the picker or the name field
    * does.
    */
   public final boolean onKeyPressed(int keyCode) {
      if(this.sendDialogOpen) {
         if(AppController.EventBus.getCanvas().getCurrentScreen().overlay != null) {
            AppController.EventBus.getCanvas().getCurrentScreen().overlay.handleKey(keyCode);
            return true;
         }

         if(this.friendPickerOpen) {
            // In the picker, -64 closes it and -16 copies the chosen friend's suffix into the name
            // field and keeps that friend for the request. Any other key moves the selection.
            if(keyCode == -64) {
               this.friendPickerOpen = false;
            } else if(keyCode == -16) {
               if(this.friendList.getSelected() != null) {
                  this.nameField.setText(((ActionButton)this.friendList.getSelected()).owner.getSuffix());
                  this.selectedFriend = ((ActionButton)this.friendList.getSelected()).owner;
               }
               this.friendPickerOpen = false;
            } else {
               this.friendList.handleKeyEvent(keyCode);
            }
         } else {
            // The name field receives every key first, including the command keys checked just
            // after, so those keys also reach its own handling.
            this.nameField.keyPressed(keyCode);
            if(keyCode == -16) {
               // An empty name shows an error dialog. Otherwise a confirmation opens whose accept
               // command is "sendGift", handled in onCommand.
               if(this.nameField.getText().equals("")) {
                  AppController.EventBus.getCanvas().getCurrentScreen().overlay = Screen.createDialog("Dữ liệu rỗng", AppController.EventBus.getCanvas().getCurrentScreen(), "", "", "Đóng", "close");
               } else {
                  ItemInfo item = ((ItemList)this.itemList.getSelected()).currentItem();
                  AppController.EventBus.getCanvas().getCurrentScreen().overlay = Screen.createDialog("Bạn có muốn gửi tặng " + item.nameValue + " cho " + this.nameField.getText(), AppController.EventBus.getCanvas().getCurrentScreen(), "Đồng ý", "sendGift", "Đóng", "close");
               }
            }

            if(keyCode == -64) {
               this.sendDialogOpen = false;
               // Closing the dialog puts the user's own profile suffix back in the field, or
               // leaves the field unchanged when no profile is loaded.
               if(AppState.profile != null) {
                  this.nameField.setText(AppState.profile.getSuffix());
               }
            }

            if(keyCode == -32) {
               // The screen stays locked until setFriends arrives with the list.
               Navigator.requestFriendList();
               AppController.EventBus.getCanvas().getCurrentScreen().locked = true;
            }
         }

         return true;
      } else {
         // With no row selected, browsing keys do nothing.
         if(this.itemList.getSelected() != null) {
            // -8 and -4 move inside the current row. -1 and -2 move between rows. -16 tries the
            // item on or buys it, and -32 opens the send dialog.
            if(keyCode != -8 && keyCode != -4) {
               if(keyCode != -1 && keyCode != -2) {
                  if(keyCode == -16) {
                     // The first confirm only starts previewing. A later one opens a buy dialog
                     // whose commands "ok" and "notok" come back to onCommand.
                     if(!this.previewed) {
                        this.previewed = true;
                     } else {
                        ItemInfo item = ((ItemList)this.itemList.getSelected()).currentItem();
                        AppController.EventBus.getCanvas().getCurrentScreen().overlay = Screen.createDialog("Bạn có đồng ý mua " + item.nameValue + " ?", AppController.EventBus.getCanvas().getCurrentScreen(), "Có", "ok", "Không", "notok");
                        AppController.EventBus.getCanvas().getCurrentScreen().overlay.image = item.image;
                     }
                  } else if(keyCode == -32) {
                     this.sendDialogOpen = true;
                  }
               } else {
                  // keep the column when moving between rows, clamped to the row length
                  int cursor = ((ItemList)this.itemList.getSelected()).getCursor();
                  this.itemList.handleKeyEvent(keyCode);
                  // Example: cursor 4 in a full row, moving to a last row of 2 items. 2 is not
                  // greater than 4, so the cursor becomes 1.
                  if(((ItemList)this.itemList.getSelected()).items.length > cursor) {
                     ((ItemList)this.itemList.getSelected()).setCursor(cursor);
                  } else {
                     ((ItemList)this.itemList.getSelected()).setCursor(((ItemList)this.itemList.getSelected()).items.length - 1);
                  }
               }
            } else {
               ((ItemList)this.itemList.getSelected()).handleKey(keyCode);
            }

            // Runs after every key in browsing mode once previewed, so the slot and owner field
            // always hold the item under the cursor. Note the field mapping: kind gets itemId,
            // itemId gets posX, and price gets posY.
            if(this.previewed) {
               ItemInfo item = ((ItemList)this.itemList.getSelected()).currentItem();
               if(this.tabIndex == 0) {
                  this.slot0 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).headSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).headSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).headSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).headSlot.price = item.posY;
               }

               if(this.tabIndex == 1) {
                  this.slot1 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).topSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).topSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).topSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).topSlot.price = item.posY;
               }

               if(this.tabIndex == 2) {
                  this.slot2 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).legSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).legSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).legSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).legSlot.price = item.posY;
               }

               // Tab 3 fills two owner fields, shoeSlot and handSlot, with the same values.
               if(this.tabIndex == 3) {
                  this.slot3 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).shoeSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).shoeSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).shoeSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).shoeSlot.price = item.posY;
                  ((ClothesShop)this.owner).handSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).handSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).handSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).handSlot.price = item.posY;
               }

               if(this.tabIndex == 4) {
                  this.slot4 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).bodySlot = new ItemInfo2();
                  ((ClothesShop)this.owner).bodySlot.kind = item.itemId;
                  ((ClothesShop)this.owner).bodySlot.itemId = item.posX;
                  ((ClothesShop)this.owner).bodySlot.price = item.posY;
               }

               if(this.tabIndex == 5) {
                  this.slot5 = new ImageNode(item.image, item.posX, item.posY, item.itemId);
                  ((ClothesShop)this.owner).backSlot = new ItemInfo2();
                  ((ClothesShop)this.owner).backSlot.kind = item.itemId;
                  ((ClothesShop)this.owner).backSlot.itemId = item.posX;
                  ((ClothesShop)this.owner).backSlot.price = item.posY;
               }
            }
         }

         return true;
      }
   }

   /**
    * friendList stays null until setFriends first runs, hence the check before ticking it.
    */
   public final void onKeyHeld(int keyCode) {
      this.itemList.tick(keyCode);
      if(this.friendList != null) {
         this.friendList.tick(keyCode);
      }

   }

   /**
    * Sets the image of items whose itemId equals idx. The break leaves only the inner loop, so
    * each row is still searched and at most one item per row is updated.
    */
   public final void setItemImage(int idx, Image img) {
      for(int i = 0; i < this.itemList.itemList.size(); ++i) {
         ItemList rows = (ItemList)this.itemList.getItem(i);

         for(int j = 0; j < rows.items.length; ++j) {
            if(rows.items[j].itemId == idx) {
               rows.items[j].setImage(img);
               break;
            }
         }
      }

   }

   // groups the items into rows of at most five
   private void layoutItems(Vector items) {
      // Example with 12 items: offsets 0, 5 and 10 give counts 12, 7 and 2, capped to rows of 5, 5
      // and 2.
      int remaining = items.size();

      for(int offset = 0; offset < items.size(); offset += 5) {
         int count = remaining - offset;
         if(count > 5) {
            count = 5;
         }

         ItemInfo[] rowItems = new ItemInfo[count];

         for(int i = 0; i < count; ++i) {
            rowItems[i] = (ItemInfo)items.elementAt(offset + i);
         }

         ItemList row = new ItemList();
         row.layout(5);
         row.setItems(rowItems);
         this.itemList.addItem(row);
      }

      int screenHeight = Screen.height;
      this.itemList.setSpeed(38);
   }

   /**
    * Replaces the whole list. Each record becomes an ItemInfo whose x position follows its column:
    * i % 5 × 41 from a left edge centring 208 pixels. For example, i = 7 is column 2, 82 pixels
    * in.
    */
   public final void setItems(ff[] filter) {
      this.itemList.reset();
      this.giftItems = new Vector();

      for(int i = 0; i < filter.length; ++i) {
         ItemInfo item;
         (item = new ItemInfo(filter[i].suit, filter[i].speed, filter[i].health, (Screen.width - 208) / 2 + i % 5 * 41, this.tabIndex)).nameValue = filter[i].title;
         // A positive defense value is shown as the price with the diamond icon. Otherwise attack
         // is shown with the gold icon.
         if(filter[i].defense > 0) {
            item.priceIcon = Images.diamond;
            item.priceValue = "" + filter[i].defense;
         } else {
            item.priceIcon = Images.gold;
            item.priceValue = "" + filter[i].attack;
         }

         item.flag = filter[i].visible;
         item.flag = filter[i].visible;
         // A positive weight is shown as a number of days. Zero or less uses the fixed text in the
         // else branch.
         if(filter[i].weight > 0) {
            item.expiryValue = "" + filter[i].weight + " ngày";
         } else {
            item.expiryValue = "vĩnh viễn";
         }

         item.hiddenValue = "không";
         this.giftItems.addElement(item);
      }

      // Rows must be added before layout and selectFirst, or there is nothing to select.
      this.layoutItems(this.giftItems);
      this.itemList.layout();
      this.itemList.selectFirst();
   }

   private static void closeGiftScreen() {
      AppController.EventBus.getCanvas().getCurrentScreen().clearOverlay();
   }

   /**
    * Receives the command strings given to the dialogs opened in onKeyPressed. A row must be
    * selected, because currentItem is read before any command is checked.
    */
   public final void onCommand(String command) {
      ItemInfo picker = ((ItemList)this.itemList.getSelected()).currentItem();
      if("close".equals(command)) {
         closeGiftScreen();
      }

      if("active".equals(command)) {
         Navigator.activate();
         AppController.EventBus.getCanvas().getCurrentScreen().locked = true;
      }

      // Declining the purchase clears the owner's slots and closes the dialog.
      if("notok".equals(command)) {
         ((ClothesShop)this.owner).clearSlots();
         closeGiftScreen();
      }

      // Buying sends the item id and locks the screen until the server responds.
      if("ok".equals(command)) {
         Navigator.buyItem(picker.itemId);
         AppController.EventBus.getCanvas().getCurrentScreen().locked = true;
         closeGiftScreen();
      }

      if("buyok".equals(command)) {
         ((SpeechBubble)((ClothesShop)AppController.EventBus.getCanvas().getCurrentScreen()).board.player).replaceImage(this.tabIndex, picker.image);
         if(this.tabIndex == 3) {
            System.out.println("222433");
            Image image;
            // Tab 3 also needs an image at part index 6. It is used from cache when loadImage
            // finds it; otherwise it is requested from the server.
            if((image = Images.loadImage(picker.itemId, 1, 1)) == null) {
               Navigator.requestItemImage(picker.itemId, 100, 100, 1, 1);
            } else {
               ((SpeechBubble)((ClothesShop)AppController.EventBus.getCanvas().getCurrentScreen()).board.player).replaceImage(6, image);
            }
         }

         closeGiftScreen();
      }

      if("changeok".equals(command)) {
         closeGiftScreen();
      }

      // Uses the item selected now, and the typed name, not values saved when the dialog opened.
      if("sendGift".equals(command)) {
         ItemInfo giftItem = ((ItemList)this.itemList.getSelected()).currentItem();
         String recipient = this.nameField.getText();
         int itemId = giftItem.itemId;
         fn friend = this.selectedFriend;

         try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out;
            (out = new DataOutputStream(stream)).writeInt(itemId);
            out.writeInt(1);
            out.writeUTF(recipient);
            ServerConnection.connect(false).sendRequest(Navigator.GIFT, stream.toByteArray(), AppState.currentProfile, friend);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Reset runs even if sending threw, so the dialog closes with an empty name field either
         // way.
         this.sendDialogOpen = false;
         this.nameField.setText("");
         closeGiftScreen();
      }

   }
}
