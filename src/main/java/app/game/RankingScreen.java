/*
 * Shows seven ranking categories in a list and opens a TopMenuScreen for the one the player picks.
 * The constructor fills the list with one LabelItem per category and stores each item's index in
 * its iconOffset. paint fills the background, draws a header of AppState values, then the list and
 * soft keys. handleKey passes each key to the list before acting, so a select key acts on the item
 * that is selected after the move.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class RankingScreen extends BaseScreen {
   private boolean flag = false;
   private String moreLabel = "Xem tiếp";
   /**
    * Holds the seven category items; the selected item's iconOffset drives handleKey.
    */
   private ListView list;
   private String playerName;
   private String scoreText;

   public RankingScreen() {
      // Read once at construction, so later changes to the profile name are not shown until a new
      // screen is made.
      this.playerName = AppState.currentProfile.getName().toUpperCase();
      this.scoreText = new StringBuffer(String.valueOf(AppState.seed)).toString();
      Assets.whiteFontSmall.stringWidth(new StringBuffer().append(this.scoreText).toString());

      try {
         this.list = new ListView(58, Screen.height - 58, this);
         String[] titles = new String[]{"TOP Event", "TOP Cao thủ", "TOP Đại gia", "TOP Âm nhạc", "TOP Pikachu", "TOP BeatUp", "TOP 4K"};
         String[] descriptions = new String[]{"Bảng xếp hạng Sự kiện", "Bảng xếp hạng Cao thủ", "Bảng xếp hạng Đại gia", "Bảng xếp hạng Âm nhạc", "Bảng xếp hạng Pikachu", "Bảng xếp hạng BeatUp", "Bảng xếp hạng 4K"};
         String[] emptyTexts = new String[]{"", "", "", "", "", "", ""};

         // The loop runs over emptyTexts' seven entries and indexes titles and descriptions with
         // the same i, so all three arrays must keep the same length.
         for(int i = 0; i < emptyTexts.length; ++i) {
            LabelItem item;
            (item = new LabelItem(descriptions[i], titles[i], null)).iconOffset = i;
            this.list.addItem(item);
         }

         this.list.selectFirst();
         this.list.layout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void updateTick(int key) {
      super.updateTick(key);
      this.list.tick(key);
   }

   public final void onEnter() {
   }

   public final void drawHud(Painter g) {
      for(int x = 0; x < Screen.width; ++x) {
         // Bit value 2 of the selected entry's flags picks the VIP header image, tested again for
         // each x from 0 to width minus one.
         if ((AppState.selectedEntry.flags & 2) == 2) {
            g.drawImage(Images.soloHeaderVip, x, 1, 0);
         } else {
            g.drawImage(Images.soloHeader, x, 1, 0);
         }
      }

      Assets.yellowFont.drawString(g, this.playerName, Screen.width / 2, 18, 3);
      g.drawImage(Images.happy, 10, 28, 0);
      g.drawImage(Images.mana, 12, 12, 0);
      Assets.whiteFont.drawString(g, new StringBuffer(String.valueOf(AppState.coinCount)).append("/").append(AppState.gemCount).toString(), 30, 12);
      Assets.whiteFont.drawString(g, new StringBuffer(String.valueOf(AppState.lives)).append("/").append(AppState.score).toString(), 30, 28);
      if (AppState.logoImage != null) {
         g.drawImage(AppState.logoImage, Screen.width - 20, 25, 3);
      }

      g.drawImage(Images.diamond, Screen.width - 40, 28, 24);
      Assets.whiteFontSmall.drawString(g, AppState.defaultCode, Screen.width - 40 - Images.diamond.getWidth(), 31, 24);
      // The icon goes 13 px left of the centred seed text: with width 176 and a seed text 10 px
      // wide, the icon is at x 63 and the text at x 76.
      g.drawImage(Images.level, Screen.width / 2 - Assets.whiteFontSmall.stringWidth((new StringBuffer()).append(AppState.seed).toString()) / 2 - 20, 31, 0);
      Assets.whiteFontSmall.drawString(g, (new StringBuffer(String.valueOf(AppState.seed))).toString(), Screen.width / 2 - Assets.whiteFontSmall.stringWidth((new StringBuffer()).append(AppState.seed).toString()) / 2 + 13 - 20, 28, 0);
      Assets.whiteFontSmall.drawString(g, (new StringBuffer("(")).append(AppState.width).append("%)").toString(), Screen.width / 2 + Assets.whiteFontSmall.stringWidth((new StringBuffer("(")).append(AppState.width).append("%)").append(AppState.seed).toString()) / 2 + 13 - 26, 28, 0);
      // zeroText ends 2 px before the "G" label, and both use the same right-hand reference at
      // width minus 40.
      Assets.whiteFontSmall.drawString(g, AppState.zeroText, Screen.width - 40 - Assets.yellowFontMini.stringWidth("G") - 2, 12, 24);
      Assets.yellowFontMini.drawString(g, "G", Screen.width - 40, 12, 24);
   }

   public final void paint(Painter g) {
      // The full-screen fill comes first so the header, list and soft keys are drawn over it.
      g.setColor(12717589);
      g.fillRect(0, 0, Screen.width, Screen.height);
      this.drawHud(g);
      this.list.paint(g);
      Screen.drawSoftKeys(g, "Chọn", "Quay về", "");
      Assets.whiteFont.stringWidth(this.moreLabel);
      Images.arrowGoldDown.getWidth();
      int screenWidth = Screen.width;
   }

   public final boolean handleKey(int key) {
      this.list.handleKeyEvent(key);
      if (key == -16 || key == -32) {
         LabelItem selected = (LabelItem)this.list.getSelected();
         TopMenuScreen topScreen = new TopMenuScreen();
         int level;
         // ids 0 and 2 are swapped for the ranking request
         if ((level = selected.iconOffset) == 0) {
            level = 2;
         } else if (level == 2) {
            level = 0;
         }

         topScreen.selectedLevel = level;
         switch(selected.iconOffset) {
         case 0:
            topScreen.topTitle = "TOP SỰ KIỆN";
            break;
         case 1:
            topScreen.topTitle = "TOP CAO THỦ";
            break;
         case 2:
            topScreen.topTitle = "TOP ĐẠI GIA";
            break;
         case 3:
            topScreen.topTitle = "TOP GAME ÂM NHẠC";
            break;
         case 4:
            topScreen.topTitle = "TOP GAME PIKACHU";
            break;
         case 5:
            topScreen.topTitle = "TOP GAME BEATUP";
            break;
         case 6:
            topScreen.topTitle = "TOP GAME 4K";
            break;
         default:
            break;
         }

         AppController.EventBus.getScreenManager().show(topScreen);
      }

      // A key code of -64 replaces this screen with a new StadiumScreen.
      if (key == -64) {
         AppController.EventBus.getScreenManager().show(new StadiumScreen());
      }

      // Every key is reported as handled, including ones no branch reacts to.
      return true;
   }

   /**
    * Payloads are ignored.
    */
   public final void onEvent(Payload payload) {
   }
}
