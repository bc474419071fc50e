/*
 * Draws a furnished room with a six-item category menu on top and hosts a WardrobeScreen
 * sub-screen for the chosen category. Choosing an item creates the sub-screen, asks the server for
 * that category and the stage's card info, and sets `locked` so a loading animation shows until
 * onItemsLoaded. While the sub-screen exists it receives keys, ticks, painting, dialog results and
 * every server callback; each of these is dropped when it is null. The back key closes the
 * sub-screen first, then leaves to the parent, the stadium or the city, depending on `parent` and
 * `mode`.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class ConfirmScreen extends BaseScreen {
   private int selectedIndex = 0;
   /**
    * Menu labels; each index pairs with the same index in categoryIds and with the slot cases in
    * resetSubScreen.
    */
   private String[] itemNames = new String[]{"Khuôn Mặt", "Ngăn đựng Tóc", "Tủ Áo", "Ngăn đựng Quần", "Móc treo Cánh", "Đồ cầm Tay"};
   private boolean showMenu = true;
   private int mode;
   public String returnTo;
   /**
    * Centres the 200 by 100 menu box on the screen.
    */
   private int menuX = (Screen.width - 200) / 2;
   private int menuY = (Screen.height - 100) / 2;
   /**
    * When non-null, the wardrobe view is open and takes over input and callbacks.
    */
   private WardrobeScreen subScreen;
   /**
    * Server category ids sent for each menu index, for example index 4 sends 45.
    */
   private int[] categoryIds = new int[]{2, 3, 5, 6, 45, 10};
   private int backgroundColor;
   private int lineColor;
   private int offsetY;
   private Image floorImage;
   private Image windowImage;
   private Image hangerImage;
   private Image windowTinted;
   private Image windowShadow;
   private Image doorImage;
   private Image clockImage;
   private Image hatHangerImage;

   /**
    * If any image load throws, the exception is swallowed and every later field, including `mode`,
    * keeps its default.
    */
   public ConfirmScreen(int mode) {
      try {
         this.windowImage = Image.createImage("/cities/window.png");
         Image.createImage("/cities/tudo.png");
         this.floorImage = Image.createImage("/cities/san.png");
         // A mirrored copy of the window, drawn beside the original to form a pair.
         this.windowTinted = Images.flipHorizontal(this.windowImage);
         this.windowShadow = Image.createImage("/cities/bong_cuaso.png");
         this.doorImage = Image.createImage("/cities/door4.png");
         this.clockImage = Image.createImage("/cities/clock.png");
         Image.createImage("/cities/door.png");
         this.hatHangerImage = Image.createImage("/cities/mu_treo.png");
         Image.createImage("/cities/bank.png");
         // A quarter of the height left over after the 100-pixel wall band and the floor image;
         // with height 320 and floor height 60 this gives (320 - 160) / 4 = 40.
         this.offsetY = (Screen.height - (100 + this.floorImage.getHeight())) / 4;
         this.hangerImage = Image.createImage("/cities/treo_ao.png");
         this.backgroundColor = 16284056;
         this.lineColor = 10233107;
         // Zero sends the back key to the city when there is no parent; any other value sends it
         // to the stadium.
         this.mode = mode;
      } catch (Exception e) {
      }

   }

   public static void onShow() {
   }

   public final void updateTick(int key) {
      if (this.subScreen != null) {
         this.subScreen.moveCursor(key);
      }

   }

   public final void paint(Painter g) {
      g.setColor(0);
      g.fillRect(0, 0, Screen.width + 5, Screen.height);
      g.setColor(this.backgroundColor);
      // Wall band 359 pixels wide and 100 high, shifted down by offsetY; everything else is placed
      // relative to its bottom edge at offsetY + 100.
      g.fillRect(0, 0 + this.offsetY, 359, 100);
      g.setColor(this.lineColor);
      g.fillRect(0, 93 + this.offsetY, 359, 2);
      g.fillRect(0, 97 + this.offsetY, 359, 3);
      g.drawImage(this.clockImage, 50, 5 + this.offsetY, 0);
      g.drawImage(this.hatHangerImage, 230, 20 + this.offsetY, 0);
      // The start value is always 0. Tiles step by image width minus 27, so neighbours overlap by
      // 27 pixels, and 354 / width + 1 tiles are drawn; with width 80 that is five tiles at x 0,
      // 53, 106, 159 and 212.
      for(int i = 0 / (this.floorImage.getWidth() - 27); i <= 354 / this.floorImage.getWidth(); ++i) {
         g.drawImage(this.floorImage, i * (this.floorImage.getWidth() - 27), 100 + this.offsetY, 0);
      }

      // The door sits 20 pixels right of the window pair and its bottom lines up with the floor
      // line.
      g.drawImage(this.doorImage, 15 + (this.windowImage.getWidth() << 1) + 20, this.offsetY + 100 - this.doorImage.getHeight(), 0);
      g.drawImage(this.windowImage, 15, 30 + this.offsetY, 0);
      g.drawImage(this.windowTinted, 15 + this.windowImage.getWidth(), 30 + this.offsetY, 0);

      for(int i = 0; i < 3; ++i) {
         // Three shadow panes, each set its own width plus 2 pixels after the last.
         g.drawImage(this.windowShadow, 17 + i * (this.windowShadow.getWidth() + 2), 32 + this.offsetY, 0);
      }

      g.drawImage(this.hangerImage, 20, this.offsetY + 100 + 20, 0);
      g.drawImage(this.hangerImage, 20, this.offsetY + 100 + 40, 0);
      g.drawImage(this.hangerImage, Screen.width - this.hangerImage.getWidth() - 20, this.offsetY + 100 + 50, 0);
      if (this.showMenu) {
         g.setColor(0);
         g.fillRoundRect(this.menuX, this.menuY, 200, 100, 6, 6);
         g.setColor(16774400);
         g.drawRoundRect(this.menuX, this.menuY, 200, 100, 6, 6);
         g.setColor(12123508);
         // Highlight bar for the selected row; rows are 15 pixels high from a 5-pixel top margin,
         // so six rows end at 95 inside the 100-pixel box.
         g.fillRect(this.menuX, this.selectedIndex * 15 + 5 + this.menuY, 200, 15);

         // Unselected labels use the small yellow font and the selected one is drawn afterwards in
         // white; both are centred across the 200-pixel box.
         for(int i = 0; i < this.itemNames.length; ++i) {
            if (i != this.selectedIndex) {
               Assets.yellowFontMini.drawText(g, this.itemNames[i], this.menuX + (200 - Assets.yellowFontMini.measureText(this.itemNames[i])) / 2, this.menuY + 5 + i * 15);
            }
         }

         Assets.whiteFont.drawText(g, this.itemNames[this.selectedIndex], this.menuX + (200 - Assets.whiteFont.measureText(this.itemNames[this.selectedIndex])) / 2, this.menuY + 5 + this.selectedIndex * 15);
      }

      Screen.drawSoftKeys(g, "Chọn", "Quay về", "");
      // The sub-screen is painted over the room and menu.
      if (this.subScreen != null) {
         this.subScreen.render(g);
      }

      // Set while a category request is pending; onItemsLoaded clears it.
      if (this.locked) {
         IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height - 40, true);
      }

   }

   public final boolean handleKey(int key) {
      // An open dialog takes every key before the sub-screen or menu sees it.
      if (this.overlay != null) {
         this.overlay.handleKey(key);
         return true;
      } else if (this.subScreen != null) {
         // Back closes only the sub-screen and returns to the menu.
         if (key == -64) {
            this.subScreen = null;
            return true;
         } else {
            this.subScreen.handleKey(key);
            return true;
         }
      } else {
         if (this.showMenu) {
            if (key == -64) {
               // If the top screen on the stack is a table, it leaves standby and its room is left
               // before this screen navigates away.
               if (AppController.EventBus.getScreenManager().getStack().peek() instanceof TableScreen) {
                  TableScreen table;
                  (table = (TableScreen)AppController.EventBus.getScreenManager().getStack().peek()).standby = false;
                  Navigator.leaveRoom(table.getIdentifier());
               }

               if (this.parent != null) {
                  AppController.EventBus.getScreenManager().show(this.getParent());

                  try {
                     ByteArrayOutputStream stream = new ByteArrayOutputStream();
                     (new DataOutputStream(stream)).writeInt(AppState.stage);
                     ServerConnection.connect(false).sendRequest(Navigator.WARDROBE, stream.toByteArray(), AppState.currentProfile, null);
                  } catch (IOException e) {
                  }
               } else if (this.mode != 0) {
                  AppController.EventBus.getScreenManager().show(new StadiumScreen());
               } else {
                  AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
               }
            }

            // Down wraps from the last item (index 5) to 0, and up wraps from 0 to 5, matching the
            // six labels.
            if (key == -2 || key == -8) {
               if (this.selectedIndex < 5) {
                  ++this.selectedIndex;
               } else {
                  this.selectedIndex = 0;
               }
            }

            if (key == -1 || key == -4) {
               if (this.selectedIndex > 0) {
                  --this.selectedIndex;
               } else {
                  this.selectedIndex = 5;
               }
            }

            // Opens the wardrobe for the highlighted part and asks for its category and the
            // current stage's card info.
            if (key == -16 || key == -32) {
               this.subScreen = new WardrobeScreen();
               this.subScreen.selectedPart = this.selectedIndex;
               Navigator.requestCategory(this.categoryIds[this.selectedIndex]);
               Navigator.requestCardInfo(AppState.stage);
               this.locked = true;
            }
         }

         return true;
      }
   }

   public final void onDialogAction(String message, Object[] args) {
      if (this.subScreen != null) {
         this.subScreen.onDialogResult(message);
      }

   }

   public final void onEvent(Payload payload) {
      if (this.subScreen != null) {
         this.subScreen.handleCommand(payload);
      }

   }

   public final void onItemsLoaded(Reference[] items) {
      if (this.subScreen != null) {
         this.subScreen.setItems(items);
      }

      // Unlocks even when the sub-screen was closed before the items arrived, so the loading
      // animation cannot stay on.
      this.locked = false;
   }

   public final void onImageLoaded(Image image, int index) {
      if (this.subScreen != null) {
         this.subScreen.setItemImage(index, image);
      }

   }

   public final void handleResponse(fd region) {
      if (this.subScreen != null) {
         this.subScreen.setData(region);
      }

   }

   public final void handlePointer(int x, int y) {
      if (this.subScreen != null) {
         this.subScreen.showSellConfirm(x, y);
      }

   }

   /**
    * Asks again for the category of the highlighted item and shows the loading animation until the
    * items arrive.
    */
   public final void requestCategory() {
      Navigator.requestCategory(this.categoryIds[this.selectedIndex]);
      this.locked = true;
   }

   public final void showAvatarChanged() {
      this.overlay = Screen.createDialog("Đổi avatar thành công", this, "", "", "Đóng", "changeok");
   }

   /**
    * Needs an open sub-screen. It shows the removal dialog and then clears the slot for the
    * sub-screen's selected part; if that slot is already empty nothing is cleared. Parts 4 and 5
    * also clear the matching field on the network board.
    */
   public final void resetSubScreen() {
      this.overlay = Screen.createDialog("Bỏ thành công", this, "", "", "Đóng", "changeok");
      WardrobeScreen current = this.subScreen;
      switch(current.selectedPart) {
      case 0:
         if (current.faceSlot != null) {
            current.faceSlot = null;
            return;
         }
         break;
      case 1:
         if (current.hairSlot != null) {
            current.hairSlot = null;
            return;
         }
         break;
      case 2:
         if (current.shirtSlot != null) {
            current.shirtSlot = null;
            return;
         }
         break;
      case 3:
         if (current.pantsSlot != null) {
            current.pantsSlot = null;
            return;
         }
         break;
      case 4:
         if (current.wingSlot != null) {
            AppState.network.board.octonary = null;
            current.wingSlot = null;
            return;
         }
         break;
      case 5:
         if (current.handSlot != null) {
            AppState.network.board.nonary = null;
            current.handSlot = null;
         }
         break;
      default:
         break;
      }

   }
}
