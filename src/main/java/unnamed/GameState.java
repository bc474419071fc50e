/*
 * Global static state shared by screens: list paging counters, five-slot arrays of labels and
 * numbers, text fields, record ids and images. The static initializer registers the class with
 * Static and calls cinitclone to set start values. clears drops every reference and zeroes every
 * number, and resetLists empties the five-slot lists. Two platform helpers are also here: sendSms
 * hands the work to a background SmsSender thread, and openUrl passes a URL to the MIDlet's
 * platformRequest.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.Screen;

public final class GameState
{
    public static int state;
    public static byte[] buffer;
    public static int counter;
    public static boolean connected;
    public static String phoneNumber;
    public static String smsText;
    /**
     * Created once by cinitclone; after clears it stays null until cinitclone runs again.
     */
    public static ConversationScreen conversationScreen;
    public static fn currentRecordId;
    public static boolean isLoading;
    public static int pageIndex;
    public static int pageCount;
    public static int listIndex;
    public static int listSize;
    public static int listOffset;
    public static int listMode;
    /**
     * These five arrays always have five slots when allocated by cinitclone or resetLists, so
     * indexes 0 to 4 are the valid range.
     */
    private static String[] labels;
    private static int[] values;
    private static int[] hits;
    private static int[] bets;
    private static int[] wins;
    public static String inputText;
    public static String statusText;
    public static String charset;
    /**
     * Parallel to charset, with 42 entries for its 42 characters: entry i belongs to character i,
     * so '1' maps to 3, '%' to 7 and the trailing space to 4.
     */
    public static int[] charWidths;
    public static String titleText;
    public static int timer;
    public static fn rankRecordId;
    public static fn lastRecordId;
    public static String codeText;
    /**
     * Not created by cinitclone; it exists only after resetLists, and its five slots start null.
     */
    public static byte[][] dataBlocks;
    public static String messageText;
    public static Image bannerImage;
    public static boolean active;
    public static int retryCount;
    public static Image iconImage;
    public static int selectedCount;
    public static int totalCount;
    public static String tcanKey;
    public static et selectedUser;
    public static String zeroText;
    public static fn targetRecordId;
    public static boolean waiting;
    public static int waitCount;
    public static boolean soundOn;
    public static String noticeText;
    public static Vector recordVector;
    public static String promptText;
    public static String queryText;
    public static fn ownerRecordId;
    public static String smsCode;
    public static String tipText;
    public static String userText;
    public static boolean visible;
    public static fn watchedRecordId;
    public static byte[] headerBytes;
    public static byte[] bodyBytes;
    public static TableData tableData;
    public static boolean updated;
    public static int updateCount;
    public static String captionText;
    public static String detailText;
    public static int detailCount;
    public static boolean detailShown;
    public static String headerText;
    public static String footerText;
    
    static {
        Static.regClass(30);
        cinitclone();
    }
    
    /**
     * Not every field gets a start value here. connected, phoneNumber, the record ids, dataBlocks,
     * the images, tableData and several texts keep whatever they held before: null or false on
     * first load, and also after clears.
     */
    public static void cinitclone() {
        GameState.state = 0;
        GameState.buffer = new byte[2];
        GameState.counter = 0;
        GameState.conversationScreen = new ConversationScreen();
        GameState.isLoading = false;
        GameState.pageIndex = 0;
        GameState.pageCount = 0;
        GameState.listIndex = 0;
        GameState.listSize = 0;
        GameState.listOffset = 0;
        GameState.listMode = 0;
        // Five empty strings, so the label slots are non-null from the start; the four int arrays
        // below match that length.
        GameState.labels = new String[] { "", "", "", "", "" };
        GameState.values = new int[5];
        GameState.hits = new int[5];
        GameState.bets = new int[5];
        GameState.wins = new int[5];
        GameState.inputText = "";
        GameState.statusText = "";
        // Order matters: a character's index here selects its entry in charWidths, so a character
        // inserted here needs a width inserted at the same position.
        GameState.charset = "0123456789+-%$:ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
        GameState.charWidths = new int[] { 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 6, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 5, 5, 4 };
        GameState.titleText = "";
        GameState.timer = 0;
        GameState.codeText = "0";
        final int[] array = { 25, 100, 200, 375, 600 };
        GameState.messageText = "";
        GameState.active = false;
        GameState.retryCount = 0;
        GameState.selectedCount = 0;
        GameState.tcanKey = "tcan";
        GameState.zeroText = "0";
        GameState.soundOn = true;
        GameState.noticeText = "";
        // A fresh, empty Vector on each call, so anything held before is dropped.
        GameState.recordVector = new Vector();
        GameState.queryText = "";
        GameState.smsCode = "8799";
        GameState.tipText = "";
        GameState.userText = "";
        GameState.visible = false;
        GameState.watchedRecordId = null;
        GameState.updateCount = 0;
        GameState.captionText = "";
        GameState.detailText = "";
        GameState.detailCount = 0;
        GameState.detailShown = false;
    }

    /**
     * Returns at once, with the SMS sent on a new SmsSender thread. s is the message text, s2 the
     * phone number and s3 the popup text on success. The outcome arrives later as a popup set as
     * the overlay of the given screen.
     */
    public static void sendSms(final String s, final String s2, final Screen screen, final String s3) {
        new SmsSender(s, s2, s3, screen).start();
    }
    
    /**
     * platformRequest passes the URL to the device. A ConnectionNotFoundException is only printed,
     * so callers get no sign of failure.
     */
    public static void openUrl(final String s) {
        try {
            App.instance.getMidlet().platformRequest(s);
        }
        catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Allocates fresh dataBlocks, labels, values and hits arrays, but reuses bets and wins,
     * zeroing them in place. bets and wins must therefore be non-null: called after clears without
     * cinitclone, the loop throws NullPointerException at its first step.
     */
    public static void resetLists() {
        GameState.counter = 0;
        GameState.dataBlocks = new byte[5][];
        GameState.labels = new String[5];
        GameState.values = new int[5];
        GameState.hits = new int[5];
        for (int i = 0; i < 5; ++i) {
            GameState.labels[i] = "";
            GameState.values[i] = 0;
            GameState.hits[i] = 0;
            GameState.bets[i] = 0;
            GameState.wins[i] = 0;
        }
    }
    
    /**
     * Only evaluates the class name and discards it; a null argument still throws
     * NullPointerException.
     */
    public static void logClass(final Object o) {
        o.getClass().getName();
    }
    
    /**
     * After this, charset, charWidths, the arrays and most texts are null, so code that reads them
     * needs cinitclone first.
     */
    public static void clears() {
        GameState.state = 0;
        GameState.buffer = null;
        GameState.counter = 0;
        GameState.connected = false;
        GameState.phoneNumber = null;
        GameState.smsText = null;
        GameState.conversationScreen = null;
        GameState.currentRecordId = null;
        GameState.isLoading = false;
        GameState.pageIndex = 0;
        GameState.pageCount = 0;
        GameState.listIndex = 0;
        GameState.listSize = 0;
        GameState.listOffset = 0;
        GameState.listMode = 0;
        GameState.labels = null;
        GameState.values = null;
        GameState.hits = null;
        GameState.bets = null;
        GameState.wins = null;
        GameState.inputText = null;
        GameState.statusText = null;
        GameState.charset = null;
        GameState.charWidths = null;
        GameState.titleText = null;
        GameState.timer = 0;
        GameState.rankRecordId = null;
        GameState.lastRecordId = null;
        GameState.codeText = null;
        GameState.dataBlocks = null;
        GameState.messageText = null;
        GameState.bannerImage = null;
        GameState.active = false;
        GameState.retryCount = 0;
        GameState.iconImage = null;
        GameState.selectedCount = 0;
        GameState.totalCount = 0;
        GameState.tcanKey = null;
        GameState.selectedUser = null;
        GameState.zeroText = null;
        GameState.targetRecordId = null;
        GameState.waiting = false;
        GameState.waitCount = 0;
        GameState.soundOn = false;
        GameState.noticeText = null;
        GameState.recordVector = null;
        GameState.promptText = null;
        GameState.queryText = null;
        GameState.ownerRecordId = null;
        GameState.smsCode = null;
        GameState.tipText = null;
        GameState.userText = null;
        GameState.visible = false;
        GameState.watchedRecordId = null;
        GameState.headerBytes = null;
        GameState.bodyBytes = null;
        GameState.tableData = null;
        GameState.updated = false;
        GameState.updateCount = 0;
        GameState.captionText = null;
        GameState.detailText = null;
        GameState.detailCount = 0;
        GameState.detailShown = false;
        GameState.headerText = null;
        GameState.footerText = null;
    }
}
