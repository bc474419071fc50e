/*
 * Holds the game's shared state as public static fields that screens read and write directly.
 * Loading the class registers it with Static.regClass(30) and then runs cinitclone, which sets the
 * startup defaults. clears drops references and zeroes numbers, and resetCaches empties the
 * five-slot caches. sendSms and openUrl are thin helpers: the first starts an SmsSender, and the
 * second passes a URL to the MIDlet's platformRequest.
 */
package app.game;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;

public final class AppState {
   public static int modeIndex;
   public static byte[] dataBuffer;
   public static int counter;
   public static boolean soundEnabled;
   public static String phoneNumber;
   public static String message;
   public static ChatPanel chatPanel;
   public static fn profile;
   public static boolean readyFlag;
   public static int coinCount;
   public static int gemCount;
   public static int lives;
   public static int score;
   public static int level;
   public static int stage;
   /**
    * Each of these caches has five parallel slots, and only cinitclone, resetCaches and clears
    * touch them in this class.
    */
   private static String[] nameCache;
   private static int[] valueCache;
   private static int[] rankCache;
   private static int[] timeCache;
   private static int[] bestCache;
   public static String account;
   public static String subtitle;
   public static String charset;
   public static int[] charWidths;
   public static String password;
   public static String noticeTitle;
   public static String noticeContent;
   public static String noticeHeader;
   public static String noticeFooter;
   public static int seed;
   public static fn currentProfile;
   public static fn pendingProfile;
   public static String zeroText;
   /**
    * Stays null until resetCaches gives it five empty slots.
    */
   public static byte[][] cacheBlobs;
   public static String lastText;
   public static Image logoImage;
   public static boolean paused;
   public static int timer;
   public static Image backgroundImage;
   public static int offset;
   public static int width;
   public static String gateway;
   public static et selectedEntry;
   public static String defaultCode;
   public static fn pendingUser;
   public static boolean syncFlag;
   public static int retries;
   public static boolean soundOn;
   public static String lastNumber;
   public static Vector pendingList;
   public static String headline;
   public static String emptyText;
   public static fn backupProfile;
   public static String smsPort;
   public static String smsBody;
   public static String smsKeyword;
   public static boolean netBusy;
   public static fn defaultProfile;
   public static byte[] rawData;
   public static byte[] rawBlob;
   public static Snapshot network;
   public static boolean connected;
   public static int cooldown;
   public static String sessionKey;
   public static String sessionToken;
   public static int tickCount;
   public static boolean ready;
   public static String lastError;
   public static String lastWarning;

   static {
      // Registration runs before cinitclone, so the defaults are set once per class load;
      // cinitclone can be called again later to restore them after clears.
      Static.regClass(30);
      cinitclone();
   }

   public AppState() {
   }

   /**
    * Restores the defaults for only some fields; fields it does not touch, such as phoneNumber,
    * message, profile or the images, keep whatever they hold.
    */
   public static void cinitclone() {
      modeIndex = 0;
      dataBuffer = new byte[2];
      counter = 0;
      chatPanel = new ChatPanel();
      readyFlag = false;
      coinCount = 0;
      gemCount = 0;
      lives = 0;
      score = 0;
      level = 0;
      stage = 0;
      nameCache = new String[]{"", "", "", "", ""};
      valueCache = new int[5];
      rankCache = new int[5];
      timeCache = new int[5];
      bestCache = new int[5];
      account = "";
      subtitle = "";
      // charset and charWidths both have 42 entries and line up by index: '0' at index 0 has width
      // 5, '1' at 1 has 3, '%' at 12 has 7, and the trailing space at 41 has 4.
      charset = "0123456789+-%$:ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
      charWidths = new int[]{5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 5, 5, 4};
      password = "";
      seed = 0;
      zeroText = "0";
      int[] thresholds = new int[]{25, 100, 200, 375, 600};
      lastText = "";
      paused = false;
      timer = 0;
      offset = 0;
      gateway = "tcan";
      defaultCode = "0";
      soundOn = true;
      lastNumber = "";
      pendingList = new Vector();
      emptyText = "";
      smsPort = "8799";
      smsBody = "";
      smsKeyword = "";
      netBusy = false;
      defaultProfile = null;
      cooldown = 0;
      sessionKey = "";
      sessionToken = "";
      tickCount = 0;
      ready = false;
   }

   /**
    * Returns at once because the work is handed to a new SmsSender through start(); its
    * constructor takes resultTitle before screen, which is not this method's parameter order.
    */
   public static void sendSms(String text, String number, BaseScreen screen, String resultTitle) {
      (new SmsSender(text, number, resultTitle, screen)).start();
   }

   /**
    * A ConnectionNotFoundException from platformRequest is printed and swallowed, so callers get
    * no sign that the request failed.
    */
   public static void openUrl(String url) {
      try {
         AppController.eventBus.getMidlet().platformRequest(url);
      } catch (ConnectionNotFoundException ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Replaces cacheBlobs (five null entries) and the name, value and rank arrays, then the loop
    * sets every slot to "" or 0. timeCache and bestCache are zeroed in place rather than replaced,
    * so they must already be allocated.
    */
   public static void resetCaches() {
      counter = 0;
      cacheBlobs = new byte[5][];
      nameCache = new String[5];
      valueCache = new int[5];
      rankCache = new int[5];

      for(int i = 0; i < 5; ++i) {
         nameCache[i] = "";
         valueCache[i] = 0;
         rankCache[i] = 0;
         timeCache[i] = 0;
         bestCache[i] = 0;
      }

   }

   public static void logClass(Object value) {
      value.getClass().getName();
   }

   /**
    * Nulls references and zeroes numbers and flags so that held images, buffers and panels can be
    * collected; the notice strings are left as they are.
    */
   public static void clears() {
      modeIndex = 0;
      dataBuffer = null;
      counter = 0;
      soundEnabled = false;
      phoneNumber = null;
      message = null;
      chatPanel = null;
      profile = null;
      readyFlag = false;
      coinCount = 0;
      gemCount = 0;
      lives = 0;
      score = 0;
      level = 0;
      stage = 0;
      nameCache = null;
      valueCache = null;
      rankCache = null;
      timeCache = null;
      bestCache = null;
      account = null;
      subtitle = null;
      charset = null;
      charWidths = null;
      password = null;
      seed = 0;
      currentProfile = null;
      pendingProfile = null;
      zeroText = null;
      cacheBlobs = null;
      lastText = null;
      logoImage = null;
      paused = false;
      timer = 0;
      backgroundImage = null;
      offset = 0;
      width = 0;
      gateway = null;
      selectedEntry = null;
      defaultCode = null;
      pendingUser = null;
      syncFlag = false;
      retries = 0;
      soundOn = false;
      lastNumber = null;
      pendingList = null;
      headline = null;
      emptyText = null;
      backupProfile = null;
      smsPort = null;
      smsBody = null;
      smsKeyword = null;
      netBusy = false;
      defaultProfile = null;
      rawData = null;
      rawBlob = null;
      network = null;
      connected = false;
      cooldown = 0;
      sessionKey = null;
      sessionToken = null;
      tickCount = 0;
      ready = false;
      lastError = null;
      lastWarning = null;
   }
}
