/*
 * Holds the game's shared bitmaps in static fields. loadImages fills them from fixed resource
 * paths in one pass, and loadDecoded reads a numbered resource, passes its bytes through
 * Keys.patchHeader and builds an image from the result. The class initializer runs cinitclone,
 * which creates the level table, the fixed-size arrays and the resource prefix that these loaders
 * rely on. rangeImage picks one of the loaded band images for a number, and mirror, transform and
 * scale derive new images from existing ones. clears drops every reference, so cinitclone and then
 * loadImages must run again before any image is used.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameImages {
	public static Image nameTag;
	public static Image shadow;
	public static Image diamond;
	public static Image mana;
	public static Image happy;
	public static Image gm;
	public static Image level;
	public static Image soloHeader;
	public static Image loadingBg;
	public static Image arrowGoldDown;
	public static Image arrowGoldUp;
	public static Image commentAmong;
	public static Image commentEnd;
	public static Image commentStart;
	public static Image correctBg;
	public static Image correctIcon;
	public static Image gameLayerBg;
	public static Image headphone;
	public static Image keyIcon;
	public static Image loading1;
	public static Image loading2;
	public static Image loading3;
	public static Image loading4;
	public static Image loading5;
	public static Image loading6;
	public static Image normalBg;
	public static Image offline;
	public static Image online;
	public static Image online2;
	public static Image wrongBg;
	public static Image wrongIcon;
	public static Image bucKey;
	public static Image bucNormal;
	public static Image thaydo;
	public static Image dot1;
	public static Image dot2;
	public static Image dot3;
	public static Image boom1;
	public static Image boom2;
	public static Image npc1;
	public static Image npc2;
	public static Image npc0;
	/**
	 * Exclusive upper bounds of the ten level bands, set by cinitclone; rangeImages holds one
	 * image per entry in the same order.
	 */
	private static int[] levelBreaks;
	private static Image[] rangeImages;
	public static Image vip;
	public static Image beat;
	public static Image music;
	public static Image pika;
	public static Image offline2;
	public static Image tab1;
	public static Image tab2;
	public static Image tab3;
	public static Image shopEquip;
	public static Image soloHeaderVip;
	public static Image smoke1;
	public static Image smoke2;
	public static Image mail;
	public static Image cryEyes;
	public static Image btn;
	public static Image btnSelected;
	/**
	 * Three slots, filled by loadImages in a fixed order; the array itself comes from cinitclone,
	 * so it is null after clears.
	 */
	public static Image clanIcons[];
	public static Image gold;
	public static Image smileEyes;
	/**
	 * Directory prefix for loadDecoded paths, built from a byte table in cinitclone and set to
	 * null by clears.
	 */
	private static String resourcePrefix;
	public static Image bucNpc;
	public static Image block;
	public static Image blockSelected;
	public static Image load;
	public static Image brick;
	public static Image[] xoayFrames;
	public static Image chatArrow;

	static {
		Static.regClass(26);
		// Must run here so that levelBreaks, the arrays and the prefix exist before loadImages or
		// loadDecoded touch them.
		cinitclone();
	}

	// Resets the static state; also run from the static initializer.
	public static void cinitclone() {
		// Only these five fields are restored; every image field stays null until loadImages runs
		// again.
		nameTag = null;
		levelBreaks = new int[] { 6, 11, 16, 21, 26, 31, 36, 41, 46, 51 };
		clanIcons = new Image[3];
		resourcePrefix = new String(ScrambleTables.resourceDirBytes);
		xoayFrames = new Image[3];
	}

	/**
	 * Every load shares one try block, so the first missing or unreadable resource prints a stack
	 * trace and leaves every later field at its previous value. It dereferences levelBreaks,
	 * clanIcons and xoayFrames, so calling it after clears without cinitclone fails at the first
	 * of these, and that failure is caught the same way.
	 */
	public static void loadImages() {
		try {
			block = Image.createImage("/card/block.png");
			blockSelected = Image.createImage("/card/block_sl.png");
			load = Image.createImage("/card/load.png");
			gold = Image.createImage("/game/gold.png");
			btn = Image.createImage("/game/bt.png");
			btnSelected = Image.createImage("/game/bt_sl.png");
			Image.createImage("/icon/shop_sale.png");
			Image.createImage("/icon/shop_hot.png");
			Image.createImage("/icon/shop_new.png");
			shopEquip = Image.createImage("/icon/shop_equip.png");
			npc0 = Image.createImage("/npc/npc_0.png");
			npc1 = Image.createImage("/npc/npc_1.png");
			npc2 = Image.createImage("/npc/npc_2.png");
			diamond = Image.createImage("/game/diamond.png");
			tab1 = Image.createImage("/game/tab1.png");
			tab2 = Image.createImage("/game/tab2.png");
			tab3 = Image.createImage("/game/tab3.png");
			nameTag = Image.createImage("/room/name_tag.png");
			bucKey = Image.createImage("/room/buc_key.png");
			bucNpc = Image.createImage("/room/buc_npc.png");
			bucNormal = Image.createImage("/room/buc_normal.png");
			Image.createImage("/room/light.png");
			thaydo = Image.createImage("/room/thaydo.png");
			shadow = Image.createImage("/shadow.png");
			soloHeader = Image.createImage("/game/solo_header.png");
			soloHeaderVip = Image.createImage("/game/solo_header_vip.png");
			gm = Image.createImage("/room/gm.png");
			vip = Image.createImage("/room/vip.png");
			beat = Image.createImage("/room/beat.png");
			pika = Image.createImage("/room/pika.png");
			music = Image.createImage("/room/music.png");
			level = Image.createImage("/game/level.png");
			Image.createImage("/game/clock.png");
			mail = Image.createImage("/game/mail.png");
			loadingBg = Image.createImage("/game/loading_bg.png");
			arrowGoldDown = Image.createImage("/game/arrow_gold_down.png");
			arrowGoldUp = Image.createImage("/game/arrow_gold_up.png");
			commentAmong = Image.createImage("/game/coment_among.png");
			commentEnd = Image.createImage("/game/coment_end.png");
			commentStart = Image.createImage("/game/coment_start.png");
			correctBg = Image.createImage("/room/correct_bg.png");
			correctIcon = Image.createImage("/room/correct_icon.png");
			gameLayerBg = Image.createImage("/game/game_layer_bg.png");
			headphone = Image.createImage("/game/headphone.png");
			keyIcon = Image.createImage("/room/key_icon.png");
			loading1 = Image.createImage("/game/loading_1.png");
			loading2 = Image.createImage("/game/loading_2.png");
			loading3 = Image.createImage("/game/loading_3.png");
			loading4 = Image.createImage("/game/loading_4.png");
			loading5 = Image.createImage("/game/loading_5.png");
			loading6 = Image.createImage("/game/loading_6.png");
			normalBg = Image.createImage("/room/normal_bg.png");
			Image.createImage("/room/normal_sl_bg.png");
			offline = Image.createImage("/game/offline.png");
			online = Image.createImage("/game/online.png");
			online2 = Image.createImage("/game/online2.png");
			offline2 = Image.createImage("/game/offline2.png");
			mana = Image.createImage("/game/mana.png");
			Image.createImage("/game/heath.png");
			happy = Image.createImage("/game/happy.png");
			Image.createImage("/game/room_sttbar.png");
			Image.createImage("/room/thumbup_icon.png");
			wrongBg = Image.createImage("/room/wrong_bg.png");
			wrongIcon = Image.createImage("/room/wrong_icon.png");
			Image.createImage("/game/item_tag.png");
			Image.createImage("/icon/shop_equip.png");
			dot1 = Image.createImage("/bkres/dot_1.png");
			dot2 = Image.createImage("/bkres/dot_2.png");
			dot3 = Image.createImage("/bkres/dot_3.png");
			boom1 = Image.createImage("/bkres/boom1.png");
			boom2 = Image.createImage("/bkres/boom2.png");
			smoke1 = Image.createImage("/pet/khoi1.png");
			smoke2 = Image.createImage("/pet/khoi2.png");
			rangeImages = new Image[levelBreaks.length];

			for (int i = 0; i < levelBreaks.length; i++) {
				// Band i is named from i*5+1 to (i+1)*5, so i = 0 gives "1-5.png" and i = 9 gives
				// "46-50.png".
				String name = String.valueOf(((i * 5) + 1)) + "-" + ((i + 1) * 5) + ".png";
				rangeImages[i] = Image.createImage("/game/" + name);
			}

			cryEyes = Image.createImage("/npc/mat_khoc.png");
			smileEyes = Image.createImage("/npc/mat_cuoi.png");
			clanIcons[0] = Image.createImage("/icon/icon_clan_pkc.png");
			clanIcons[1] = Image.createImage("/icon/icon_clan_beat.png");
			clanIcons[2] = Image.createImage("/icon/icon_clan_nhac.png");
			brick = Image.createImage("/cities/xoay/gach.png");
			xoayFrames[0] = Image.createImage("/cities/xoay/0.png");
			xoayFrames[1] = Image.createImage("/cities/xoay/1.png");
			xoayFrames[2] = Image.createImage("/cities/xoay/2.png");
			chatArrow = Image.createImage("/game/chat_arrow.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up a resource whose file name comes from ScrambleTables.toScrambledString(id), reads
	 * it in 2048-byte chunks into memory and decodes the collected bytes as an image. It returns
	 * null when the resource is absent or reading or decoding fails.
	 */
	public static Image loadDecoded(int id, int width, int height) {
		try {
			String fileName = ScrambleTables.toScrambledString(id);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			InputStream input;

			// Both sizes must be positive to pick a size subfolder: width 32 and height 16 read
			// prefix + "32/16/" + name, while any zero or negative value reads prefix + name.
			if (width > 0 && height > 0) {
				input = "".getClass()
						.getResourceAsStream(resourcePrefix + width + "/" + height + "/" + fileName);
			} else {
				input = "".getClass().getResourceAsStream(resourcePrefix + fileName);
			}

			// A missing resource gives a null stream and falls through to the final return null.
			if (input != null) {
				byte[] chunk = new byte[2048];
				int count;
				while ((count = input.read(chunk)) != -1) {
					// Each chunk goes to Keys.patchHeader together with the id, and only the first
					// count bytes of the array it returns are written, so that array must be at
					// least count bytes long.
					buffer.write(Keys.patchHeader(id, chunk), 0, count);
				}
				// Data the platform cannot decode makes createImage throw IOException, which the
				// catch below turns into a null result.
				return Image.createImage(new ByteArrayInputStream(buffer.toByteArray()));
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Passing zero sizes always takes the prefix + name path of loadDecoded.
	 */
	public static Image loadImage(int id) {
		return loadDecoded(id, 0, 0);
	}

	/**
	 * Transform 2 is Sprite.TRANS_MIRROR, so the whole image is flipped left to right at the same
	 * size.
	 */
	public static Image mirror(Image image) {
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 2);
	}

	/**
	 * Expects one of the Sprite TRANS_ constants; the 90-degree rotations give a result whose
	 * width and height are swapped.
	 */
	public static Image transform(Image image, int transform) {
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transform);
	}

	/**
	 * Returns the image of the first band whose bound exceeds value. Value 7 stops at bound 11,
	 * index 1, giving "6-10.png"; any value below 6, negatives included, gives index 0. It needs
	 * loadImages to have run, because rangeImages is null before that and after clears.
	 */
	public static Image rangeImage(int value) {
		int index = 0;

		for (int k = 0; k < levelBreaks.length; k++) {
			if (value < levelBreaks[k]) {
				index = k;
				break;
			}
		}

		// When no bound exceeds value the loop leaves index at 0, so values of 51 and above are
		// sent to the last band here instead.
		if (value >= levelBreaks[levelBreaks.length - 1]) {
			return rangeImages[levelBreaks.length - 1];
		}

		return rangeImages[index];
	}

	// Nearest-neighbour resize to the given size.
	public static Image scale(Image image, int newWidth, int newHeight) {
		// Reads every source pixel as ARGB, then fills the target by sampling, with no smoothing.
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		int width = image.getWidth();
		int height = image.getHeight();
		int destHeight = newHeight;
		int destWidth = newWidth;
		int srcHeight = height;
		int srcWidth = width;
		int[] srcPixels = pixels;
		int[] dstPixels = new int[destWidth * destHeight];

		for (int y = 0; y < destHeight; y++) {
			// Integer division maps each target row to a source row: scaling 4 rows to 8 sends y =
			// 5 to 5*4/8 = 2, and scaling 8 rows to 4 sends y = 1 to row 2.
			int srcY = y * srcHeight / destHeight;

			for (int x = 0; x < destWidth; x++) {
				int srcX = x * srcWidth / destWidth;
				dstPixels[destWidth * y + x] = srcPixels[srcWidth * srcY + srcX];
			}
		}

		int[] resultPixels = dstPixels;
		// Alpha processing is on so transparent pixels stay transparent; a zero or negative target
		// size makes createRGBImage throw IllegalArgumentException.
		Image result = Image.createRGBImage(dstPixels, newWidth, newHeight, true);
		return result;
	}

	/**
	 * Nulls every field, including levelBreaks, resourcePrefix and the arrays, so rangeImage,
	 * loadImages and loadDecoded must not be used until cinitclone has run again.
	 */
	public static void clears() {
		nameTag = null;
		shadow = null;
		diamond = null;
		mana = null;
		happy = null;
		gm = null;
		level = null;
		soloHeader = null;
		loadingBg = null;
		arrowGoldDown = null;
		arrowGoldUp = null;
		commentAmong = null;
		commentEnd = null;
		commentStart = null;
		correctBg = null;
		correctIcon = null;
		gameLayerBg = null;
		headphone = null;
		keyIcon = null;
		loading1 = null;
		loading2 = null;
		loading3 = null;
		loading4 = null;
		loading5 = null;
		loading6 = null;
		normalBg = null;
		offline = null;
		online = null;
		online2 = null;
		wrongBg = null;
		wrongIcon = null;
		bucKey = null;
		bucNormal = null;
		thaydo = null;
		dot1 = null;
		dot2 = null;
		dot3 = null;
		boom1 = null;
		boom2 = null;
		npc1 = null;
		npc2 = null;
		npc0 = null;
		levelBreaks = null;
		rangeImages = null;
		vip = null;
		beat = null;
		music = null;
		pika = null;
		offline2 = null;
		tab1 = null;
		tab2 = null;
		tab3 = null;
		shopEquip = null;
		soloHeaderVip = null;
		smoke1 = null;
		smoke2 = null;
		mail = null;
		cryEyes = null;
		btn = null;
		btnSelected = null;
		clanIcons = null;
		gold = null;
		smileEyes = null;
		resourcePrefix = null;
		bucNpc = null;
		block = null;
		blockSelected = null;
		load = null;
		brick = null;
		xoayFrames = null;
		chatArrow = null;
	}
}
