package app.game;

import game.core.Screen;

public final class ServerConfig {
   public static String host;
   public static boolean started;

   public static boolean isLandscape() {
      return Screen.height < Screen.width;
   }

   public static void cinitclone() {
      // the game server's address comes from the setting mcity.host (this machine when unset)
      host = System.getProperty("mcity.host");
      if (host == null) {
         host = "127.0.0.1";
      }
   }

   public static void clears() {
      host = null;
      started = false;
   }

   static {
      Static.regClass(5);
      cinitclone();
   }
}
