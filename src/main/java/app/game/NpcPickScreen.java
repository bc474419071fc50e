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
         this.list.build();
         this.list.layout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Painter g) {
      g.setColor(47809);
      g.fillRect(0, 0, Screen.width, Screen.height);
      this.list.draw(g);
      this.drawFooter(g);
      Screen.drawSoftKeys(g, "Chọn", "Quay về", "");
      if (this.showHint) {
         IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
      }

   }

   public final void onShow() {
      Callback stack = this.getScreenStack();

      try {
         Connection2.connect(false).sendRequest(230, new byte[2], AppState.currentProfile, stack);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void onListLoaded(RankData[] records) {
      this.list.clear();

      for(int i = 0; i < records.length; ++i) {
         RankData entry;
         int rank = (entry = records[i]).rank;
         LevelBanner banner;
         (banner = new LevelBanner(Images.headphone, rank, i, (new StringBuffer(String.valueOf(entry.name))).append(" (Gold mất ").append(entry.wins).append("G").append(") ").toString(), 0)).title = (new StringBuffer(String.valueOf(entry.name))).append(" (").append(entry.wins).append("G").append(" Thắng: ").append(entry.losses).append("G)").toString();
         banner.subtitle = entry.name;
         this.list.add(banner);
      }

      this.list.build();
      this.list.layout();
      this.showHint = false;
   }

   public final void scrollTo(int key) {
      this.list.moveCursor(key);
   }

   public final boolean handleKey(int key) {
      if (key == -64) {
         AppController.EventBus.getNavigator().openScreen(this.parent);
      }

      if ((key == -32 || key == -16) && this.list.getSelected() != null) {
         LevelBanner selected = (LevelBanner)this.list.getSelected();
         Callback previous = ((TableScreen)this.parent).bossPlayer.info;
         ((TableScreen)this.parent).bossPlayer.info = new Callback(selected.number, selected.subtitle, previous.getName());
         ((TableScreen)this.parent).dirty = true;
         AppController.EventBus.getNavigator().openScreen(this.parent);
         ((TableScreen)this.parent).kickPlayer(selected.number);
      }

      this.list.handleKey(key);
      return true;
   }

   public final void onEvent(Payload payload) {
   }
}
