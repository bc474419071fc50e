/*
 * Keeps shared layout rectangles, a row count, fonts and icon images in static fields that any
 * screen can read directly. Class initialization calls cinitclone to set the rectangles and row
 * count, while the fonts stay null until loadFonts is called. clears nulls every field and zeroes
 * the row count, so cinitclone and loadFonts must run again before the fields are read.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.BaseFont;
import game.core.BitmapFont;

public final class Assets {
	public Assets() {
	}
	public static Rect largeBox;

	public static int rowCount;
	public static Rect mediumBox;
	public static Rect smallBox;

	public static Rect cellBox;

	public static BitmapFont whiteFont;
	public static BitmapFont whiteFontSmall;
	public static BitmapFont yellowFont;

	public static BaseFont yellowFontMini;

	public static BitmapFont boldFont;

	public static BitmapFont numberFont;
	public static Image iconCoin;
	public static Image iconGem;
	public static Image iconStar;
	public static Image iconHeart;
	public static Image iconCrown;
	public static Image iconBadge;
	public static Image iconMedal;
	public static Image iconFlag;

	static {
		Static.regClass(29);
		cinitclone();
	}

	public static void cinitclone() {
		int[] palette = { 5346816, 5214720, 5082624, 4884736, 4752640, 4620544, 4422912, 4290560, 4158464, 3960832,
				3828736 };
		new Rect(1, 1, 1, 1);
		new Rect(3, 4, 5, 4);
		new Rect(0, 5, 0, 5);
		new Rect(0, 2, 0, 3);
		new Rect(1, 5, 1, 5);
		new Rect(0, 5, 0, 5);
		largeBox = new Rect(5, 7, 3, 5);
		rowCount = 4;
		mediumBox = new Rect(6, 4, 8, 4);
		smallBox = new Rect(3, 3, 3, 3);
		new Rect(1, 2, 2, 2);
		new Rect(1, 10, 2, 10);
		cellBox = new Rect(3, 5, 3, 5);
	}

	/**
	 * Loads the fonts in a fixed order inside one try block, so the first file that fails stops
	 * the rest. For example, if /white_font.bmf fails, numberFont is already set but every later
	 * font stays null.
	 */
	public static void loadFonts() {
		try {
			numberFont = new BitmapFont("/w_32_number.bmf");
			whiteFont = new BitmapFont("/white_font.bmf");
			// A second, separate instance built from the same file as whiteFont.
			whiteFontSmall = new BitmapFont("/white_font.bmf");
			yellowFont = new BitmapFont("/font_y_11.bmf");
			new BitmapFont("/name.bmf");
			// yellowFontMini is typed BaseFont but holds a BitmapFont, so BitmapFont is a BaseFont
			// subtype.
			yellowFontMini = new BitmapFont("/font_y_11.bmf");
			new BitmapFont("/white_font.bmf");
			boldFont = new BitmapFont("/b_11_r.bmf");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void clears() {
		largeBox = null;
		rowCount = 0;
		mediumBox = null;
		smallBox = null;
		whiteFont = null;
		whiteFontSmall = null;
		yellowFont = null;
		cellBox = null;
		yellowFontMini = null;
		boldFont = null;
		numberFont = null;
		iconCoin = null;
		iconGem = null;
		iconStar = null;
		iconHeart = null;
		iconCrown = null;
		iconBadge = null;
		iconMedal = null;
		iconFlag = null;
	}
}
