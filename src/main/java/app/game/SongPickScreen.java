/*
 * Lists entries from the server for a parent TableScreen and joins a room with the chosen one.
 * onEnter sends request 1053 without an identifier, or request 1084 with this screen's identifier
 * when the gateway is "4k". Two handlers can fill the list: onListLoaded takes ready records,
 * while onResponse decodes raw bytes into records of a class found by name and cached in a static
 * field. Either handler resets the list first and hides the loading animation. Selecting a row
 * shows the parent and joins a room using the row's number with the table's bet amount, title and
 * identifier.
 */
package app.game;

import java.io.IOException;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class SongPickScreen extends BaseScreen {
   private boolean showHint = true;
   private ListView list;
   /**
    * The class resolved by onResponse, shared by all instances until clears resets it.
    */
   private static Class cachedClass;

   public SongPickScreen() {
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
      if (this.showHint) {
         IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
      }

   }

   public final void onEnter() {
      // Any other gateway value, including null, takes the 1053 branch, where an IOException is
      // ignored silently.
      if (!"4k".equals(AppState.gateway)) {
         try {
            if (false) {
               throw (IOException)null;
            }
            ServerConnection.connect(false).sendRequest(1053, new byte[2], AppState.currentProfile, null);
         } catch (IOException e) {
         }

      } else {
         fn stack = this.getIdentifier();

         try {
            ServerConnection.connect(false).sendRequest(1084, new byte[2], AppState.currentProfile, stack);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public final void onListLoaded(fz[] records) {
      this.list.reset();

      for(int i = 0; i < records.length; ++i) {
         fz entry;
         int version = (entry = records[i]).version;
         // Row text is the title and scale, for example "X (2) " for title "X" and scale 2.
         LevelBanner banner = new LevelBanner(Images.headphone, version, i, (new StringBuffer(String.valueOf(entry.title))).append(" (").append(entry.scale).append(") ").toString(), 0);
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
      if (key == -64) {
         AppController.EventBus.getScreenManager().show(this.parent);
      }

      if ((key == -32 || key == -16) && this.list.getSelected() != null) {
         LevelBanner selected = (LevelBanner)this.list.getSelected();
         AppController.EventBus.getScreenManager().show(this.parent);
         TableScreen table = (TableScreen)this.parent;
         int number = selected.number;
         int levelValue = selected.levelValue;
         String title = selected.title;
         // betAmount must parse as a decimal int, or a NumberFormatException leaves this method
         // after the parent has already been shown.
         Navigator.joinRoom(number, Integer.parseInt(table.betAmount), table.roomTitle, table.getIdentifier());
      }

      // The list gets every key, including one that has just left the screen.
      this.list.handleKeyEvent(key);
      return true;
   }

   public final void onEvent(Payload payload) {
   }

   public final void onResponse(BaseMessage message) {
      try {
         this.list.reset();
         byte[] payload = message.getRawPayload();
         // The record class is looked up by name once and then reused; if it is missing the lookup
         // raises NoClassDefFoundError, which is an Error and so escapes the catch for Exception
         // below.
         Class recordClass = SongPickScreen.cachedClass;
         if (recordClass == null) {
            try {
               if (false) {
                  throw (ClassNotFoundException)null;
               }
               recordClass = Class.forName("app.game.fs");
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }

            SongPickScreen.cachedClass = recordClass;
         }

         Streamable[] records = GameBoard.readRecordArray(payload, recordClass);

         for(int i = 0; i < records.length; ++i) {
            fs song = (fs)records[i];
            // The ratio is truncated to an int before " bpms" is appended.
            String speed = (new StringBuffer(String.valueOf((int)song.ratio))).append(" bpms").toString();
            LevelBanner banner;
            (banner = new LevelBanner(Images.headphone, song.rank, song.draws, (new StringBuffer(String.valueOf(song.nickname))).append(" ").append(speed).toString(), song.wins)).rightText = (new StringBuffer(String.valueOf(song.wins / 60))).append("p ").append(song.wins % 60).append("s").toString();
            this.list.addItem(banner);
         }

         this.list.layout();
         this.list.selectFirst();
         this.showHint = false;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void cinitclone() {
   }

   /**
    * Forces the next onResponse to resolve the record class again.
    */
   public static void clears() {
      SongPickScreen.cachedClass = null;
   }

   static {
      // Runs once when the class is loaded, before any instance exists.
      Static.regClass(23);
      SongPickScreen.cinitclone();
   }
}
