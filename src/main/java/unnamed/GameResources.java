/*
 * Static holder for the shared bitmap fonts, board padding values and images used across screens.
 * The static initializer registers the class with Static and fills the board paddings through
 * cinitclone. The font fields stay null until loadFonts runs. clears resets every field to null,
 * or currentIndex to zero, so the objects can be released.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.BitmapFont;
import core.Font2;

// Global static resources
public final class GameResources {
    /**
     * Set by cinitclone and nulled by clears; any reader after clears sees null until cinitclone
     * runs again.
     */
    public static Padding boardSmall, boardMedium, boardLarge, boardHuge;
    public static int currentIndex;

    // Game fonts
    public static BitmapFont fontBigWhite, fontWhite, fontYellow;
    /**
     * Typed as Font2 but assigned a BitmapFont in loadFonts, so BitmapFont must be a Font2.
     */
    public static Font2 fontSmallYellow;
    public static BitmapFont fontBold, fontNumber;

    // Shared images
    public static Image icon1, icon2, icon3, icon4;
    public static Image icon5, icon6, icon7, icon8;

    /**
     * Each font is read from a classpath resource, and fontYellow and fontSmallYellow come from
     * the same file. An exception stops loading at that point and is only printed, so the fonts
     * after the failing one stay null and the caller gets no error.
     */
    public static void loadFonts() {
        try {
            fontNumber = new BitmapFont("/w_32_number.bmf");
            fontBigWhite = new BitmapFont("/white_font.bmf");
            fontWhite = new BitmapFont("/white_font.bmf");
            fontYellow = new BitmapFont("/font_y_11.bmf");
            new BitmapFont("/name.bmf");
            fontSmallYellow = new BitmapFont("/font_y_11.bmf");
            new BitmapFont("/white_font.bmf");
            fontBold = new BitmapFont("/b_11_r.bmf");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Leaves the paddings and currentIndex unset as well, so they need cinitclone again before
     * use.
     */
    public static void clears() {
        boardSmall = null;
        currentIndex = 0;
        boardMedium = null;
        boardLarge = null;
        fontBigWhite = null;
        fontWhite = null;
        fontYellow = null;
        boardHuge = null;
        fontSmallYellow = null;
        fontBold = null;
        fontNumber = null;
        icon1 = null;
        icon2 = null;
        icon3 = null;
        icon4 = null;
        icon5 = null;
        icon6 = null;
        icon7 = null;
        icon8 = null;
    }

    /**
     * Restores the four board paddings and sets currentIndex to 4, so calling it after clears
     * brings those fields back; fonts and icons are not touched here.
     */
    public static void cinitclone() {
        int[] colors = new int[]{
            5346816, 5214720, 5082624, 4884736,
            4752640, 4620544, 4422912, 4290560,
            4158464, 3960832, 3828736
        };
        new Padding(1, 1, 1, 1);
        new Padding(3, 4, 5, 4);
        new Padding(0, 5, 0, 5);
        new Padding(0, 2, 0, 3);
        new Padding(1, 5, 1, 5);
        new Padding(0, 5, 0, 5);
        boardSmall = new Padding(5, 7, 3, 5);
        currentIndex = 4;
        boardMedium = new Padding(6, 4, 8, 4);
        boardLarge = new Padding(3, 3, 3, 3);
        new Padding(1, 2, 2, 2);
        new Padding(1, 10, 2, 10);
        boardHuge = new Padding(3, 5, 3, 5);
    }

    static {
        // Runs once, when the class is first used: it registers under id 29 with Static and then
        // sets the initial board values.
        Static.regClass(29);
        cinitclone();
    }
}
