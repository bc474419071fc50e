/*
 * Lets the player pick an entry for a parent TableScreen from a list the server sends. onEnter
 * sends request 230 tagged with this screen's identifier; onListLoaded rebuilds the list and hides
 * the loading animation. Selecting a row replaces the table's boss player info, locks the table,
 * shows it again and selects the chosen pack, so `parent` must be a TableScreen.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class NpcPickScreen extends BaseScreen {
   private boolean showHint = true;
   private ListView list;

   public NpcPickScreen() {
      try {
         this.list = new ListView(52, Screen.height - 25 - 52, this);
         this.list.layout();
         this.list.selectFirst();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Painter g) {
      g.setColor(47809);
      g.fillRect(0, 0, Screen.width, Screen.height);
      this.list.paint(g);
      this.drawHud(g);
      Screen.drawSoftKeys(g, "Chọn", "Quay về", "");
      // Loading animation shown until the first list arrives.
      if (this.showHint) {
         IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
      }

   }

   public final void onEnter() {
      fn stack = this.getIdentifier();

      try {
         ServerConnection.connect(false).sendRequest(230, new byte[2], AppState.currentProfile, stack);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onListLoaded(RankData[] records) {
      // Clears old rows so a second response replaces the list instead of adding to it.
      this.list.reset();

      for(int i = 0; i < records.length; ++i) {
         RankData entry;
         int npcId = (entry = records[i]).npcId;
         LevelBanner banner;
         (banner = new LevelBanner(Images.headphone, npcId, i, (new StringBuffer(String.valueOf(entry.name))).append(" (Gold mất ").append(entry.goldLost).append("G").append(") ").toString(), 0)).title = (new StringBuffer(String.valueOf(entry.name))).append(" (").append(entry.goldLost).append("G").append(" Thắng: ").append(entry.goldWon).append("G)").toString();
         banner.subtitle = entry.name;
         this.list.addItem(banner);
      }

      this.list.layout();
      this.list.selectFirst();
      this.showHint = false;
   }

   public final void updateTick(int key) {
      super.updateTick(key);
      this.list.tick(key);
   }

   public final boolean handleKey(int key) {
      // Back shows the parent but does not return, so the list below still receives the key.
      if (key == -64) {
         AppController.EventBus.getScreenManager().show(this.parent);
      }

      if ((key == -32 || key == -16) && this.list.getSelected() != null) {
         LevelBanner selected = (LevelBanner)this.list.getSelected();
         // Builds new info from the row's number and name and keeps the name from the previous
         // info.
         fn previous = ((TableScreen)this.parent).bossPlayer.info;
         ((TableScreen)this.parent).bossPlayer.info = new fn(selected.number, selected.subtitle, previous.getName());
         ((TableScreen)this.parent).locked = true;
         AppController.EventBus.getScreenManager().show(this.parent);
         ((TableScreen)this.parent).selectPack(selected.number);
      }

      this.list.handleKeyEvent(key);
      return true;
   }

   public final void onEvent(Payload payload) {
   }
}
