/*
 * Shows a server-supplied list of clans under a two-item menu for topping up or going back to the
 * city. The constructor builds an empty list and the menu. While `loaded` is set, onEnter requests
 * the clan list and raises `dirty` so paint shows a loading animation. onClansLoaded fills `clans`
 * in type order, builds one list row per record, and clears both flags. handleKey then opens a
 * ClanScreen for the selected row, using the same index into `clans` and the clan icons.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class ClanListScreen extends BaseScreen {
   private ListView list;
   private boolean loaded;
   UnitState[] clans;

   public ClanListScreen() {
      String[] gameKeys = new String[]{"tcan", "pkc", "beatup"};
      // Starts true so the first onEnter sends the request; onClansLoaded clears it, so later
      // entries do not ask again.
      this.loaded = true;
      AppState.currentProfile.getName().toUpperCase();
      (new StringBuffer(String.valueOf(AppState.seed))).toString();

      try {
         this.list = new ListView(0, Screen.height, this);
         this.list.selectFirst();
         this.list.layout();
         Menu menu;
         (menu = new Menu()).addItem(new MenuItem(0, "Nạp tiền"));
         menu.addItem(new MenuItem(1, "Quay về"));
         this.setRoot(menu);
         // Registers this screen as a listener; onEvent casts each payload value to MenuItem and
         // switches on the ids given to the two items above.
         super.addListener(this);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void updateTick(int key) {
      super.updateTick(key);
      this.list.tick(key);
   }

   public final void onEnter() {
      if (this.loaded) {
         try {
            // The request body is two zero bytes, and no identifier is passed.
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_LIST, new byte[2], AppState.currentProfile, null);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Keeps the loading animation in paint on screen until onClansLoaded sets this back to
         // false.
         this.dirty = true;
      }

   }

   public final void paint(Painter g) {
      g.setColor(12717589);
      g.fillRect(0, 0, Screen.width, Screen.height);
      this.list.paint(g);
      Screen.drawSoftKeys(g, "Menu", "Quay về", "Chọn");
      g.setClip(0, 0, Screen.width, Screen.height);
      if (this.dirty) {
         IntroAnimation.drawAnimation(g, Screen.width / 2, 200, true);
      }

   }

   public final boolean handleKey(int key) {
      if (super.handleKey(key)) {
         return true;
      } else {
         this.list.handleKeyEvent(key);
         // The back key opens a new CityScreen but does not return early, so the select check
         // below still runs for the same key.
         if (key == -64) {
            CityScreen alert = new CityScreen(true, 520, 220);
            AppController.EventBus.getScreenManager().show(alert);
         }

         // `clans` is null until the list has loaded, and the index must fall inside it, so select
         // does nothing before then or with no row chosen.
         if (key == -16 && this.clans != null && this.list.indexOfSelected() >= 0 && this.list.indexOfSelected() < this.clans.length) {
            ClanScreen clanScreen;
            (clanScreen = new ClanScreen()).setParent(this);
            LabelItem selected = (LabelItem)this.list.getSelected();
            clanScreen.setClanInfo(this.clans[this.list.indexOfSelected()], this.list.indexOfSelected());
            // Relies on the list row, the `clans` slot and the icon sharing one index, which
            // onClansLoaded sets up.
            clanScreen.clanIcon = Images.clanIcons[this.list.indexOfSelected()];
            clanScreen.setIdentifier(selected.action);
            AppController.EventBus.getScreenManager().show(clanScreen);
         }

         return true;
      }
   }

   public final void onEvent(Payload payload) {
      // Id 0 is the top-up item and id 1 the back item, as added in the constructor; any other id
      // is ignored.
      switch(((MenuItem)payload.getValue()).getId()) {
      case 0:
         TopUpScreen deposit;
         (deposit = new TopUpScreen()).setParent(this);
         AppController.EventBus.getScreenManager().show(deposit);
         return;
      case 1:
         AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
         break;
      default:
         break;
      }
   }

   public final void onClansLoaded(Streamable[] records) {
      String[] emptyTexts = new String[]{"", "", ""};
      // Default labels for three slots; a record overwrites the slot at its type minus one.
      String[] titles = new String[]{"Family", "HuyềnThoại", "AnhEm"};
      String[] descriptions = new String[]{"Family - ngôi nhà thứ 2 của bạn", "Nhà giàu, đẹp trai", "S\u00f4\u0301ng vi\u0300 anh em"};
      this.loaded = false;
      this.clans = new UnitState[records.length];

      for(int i = 0; i < records.length; ++i) {
         UnitState clan = (UnitState)records[i];
         // Records are placed by type, not by arrival order, so types must be distinct and lie in
         // 1..records.length; for example a record of type 2 lands in slot 1.
         this.clans[clan.type - 1] = clan;
         titles[clan.type - 1] = clan.title;
         descriptions[clan.type - 1] = clan.description;
      }

      // Second pass in slot order, so rows show in type order whatever order the server sent.
      for(int i = 0; i < records.length; ++i) {
         LabelItem item;
         (item = new LabelItem(titles[i], descriptions[i], this.clans[i].from)).icon = Images.clanIcons[i];
         this.list.addItem(item);
      }

      this.list.selectFirst();
      this.list.layout();
      // Turns off the loading animation started by onEnter.
      this.dirty = false;
   }
}
