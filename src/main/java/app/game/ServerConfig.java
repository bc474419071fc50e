package app.game;

import game.core.Screen;

public final class ServerConfig {
   public static String host;
   public static boolean started;

   public static boolean isLandscape() {
      return Screen.height < Screen.width;
   }

   public static void cinitclone() {
      host = "203.0.113.10";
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
