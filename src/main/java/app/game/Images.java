/*
 * Holds the game's shared images in static fields and loads, decodes, transforms and releases
 * them. The static initializer calls cinitclone, which sets up the range table, the fixed-size
 * arrays and the resource path prefix. loadImages then fills the fields from bundled PNG
 * resources. clears drops every reference, including that table and those arrays, so cinitclone
 * must run again before anything is reloaded. loadImage reads a keyed resource in 2048-byte chunks
 * through readChunk and Tables.applyKey, while getPartImage, scaleImage and the transform helpers
 * work on images already in memory.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Images {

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
	public static Image colorSwap;
	public static Image dot1;
	public static Image dot2;
	public static Image dot3;
	public static Image boom1;
	public static Image boom2;
	public static Image npc1;
	public static Image npc2;
	public static Image npc0;
	/**
	 * Exclusive upper bounds of the ten value ranges 1-5 through 46-50; entry i pairs with
	 * partImages[i], so both arrays must keep the same length.
	 */
	private static int[] sizeThresholds;
	/**
	 * Filled by loadImages with one image per range, in the same order as sizeThresholds.
	 */
	private static Image[] partImages;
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
	public static Image cryFace;
	public static Image button;
	public static Image buttonSelected;
	/**
	 * Three slots that loadImages fills in a fixed order, one clan icon file per index 0, 1 and 2.
	 */
	public static Image[] clanIcons;
	public static Image gold;
	public static Image smileFace;
	/**
	 * Put in front of every resource path that loadImage builds; set from ByteTable by cinitclone.
	 */
	private static String resourcePrefix;
	public static Image bucNpc;
	public static Image block;
	public static Image blockSelected;
	public static Image load;
	public static Image brick;
	/**
	 * Three frames whose indexes 0 to 2 match the files 0.png to 2.png.
	 */
	public static Image[] rotatingTiles;
	public static Image chatArrow;

	static {
		Static.regClass(26);
		cinitclone();
	}

	/**
	 * Builds the state that loadImages and getPartImage depend on. It must be called again after
	 * clears, because clears nulls sizeThresholds, clanIcons, rotatingTiles and resourcePrefix,
	 * and loadImages would otherwise stop at its first use of them.
	 */
	public static void cinitclone() {
		nameTag = null;
		sizeThresholds = new int[] { 6, 11, 16, 21, 26, 31, 36, 41, 46, 51 };
		clanIcons = new Image[3];
		resourcePrefix = new String(ByteTable.resourcePrefix);
		rotatingTiles = new Image[3];
	}

	/**
	 * The whole body shares one try block, so the first missing or unreadable file ends the
	 * loading there. That field and every later one stay null or keep an earlier image, and the
	 * caller is not told beyond the printed stack trace.
	 */
	public static void loadImages() {
		try {
			block = Image.createImage("/card/block.png");
			blockSelected = Image.createImage("/card/block_sl.png");
			load = Image.createImage("/card/load.png");
			gold = Image.createImage("/game/gold.png");
			button = Image.createImage("/game/bt.png");
			buttonSelected = Image.createImage("/game/bt_sl.png");
			// loaded without keeping a reference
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
			colorSwap = Image.createImage("/room/thaydo.png");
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
			// Sized from the threshold table so every range gets exactly one image.
			partImages = new Image[sizeThresholds.length];

			// files are named "1-5.png", "6-10.png", ...
			for (int i = 0; i < sizeThresholds.length; ++i) {
				// For i = 0 this builds "1-5.png" and for i = 9 "46-50.png", so the files must
				// follow the 5-wide ranges that sizeThresholds bounds.
				String fileName = new StringBuffer(String.valueOf(i * 5 + 1)).append("-").append((i + 1) * 5).append(".png").toString();
				partImages[i] = Image.createImage(new StringBuffer("/game/").append(fileName).toString());
			}

			cryFace = Image.createImage("/npc/mat_khoc.png");
			smileFace = Image.createImage("/npc/mat_cuoi.png");
			clanIcons[0] = Image.createImage("/icon/icon_clan_pkc.png");
			clanIcons[1] = Image.createImage("/icon/icon_clan_beat.png");
			clanIcons[2] = Image.createImage("/icon/icon_clan_nhac.png");
			brick = Image.createImage("/cities/xoay/gach.png");
			rotatingTiles[0] = Image.createImage("/cities/xoay/0.png");
			rotatingTiles[1] = Image.createImage("/cities/xoay/1.png");
			rotatingTiles[2] = Image.createImage("/cities/xoay/2.png");
			chatArrow = Image.createImage("/game/chat_arrow.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads an encoded resource, decodes it chunk by chunk and builds an image from it.
	public static Image loadImage(int resourceId, int folder, int subFolder) {
		try {
			// The file name is derived from the id, and the same id is also passed to
			// Tables.applyKey for every chunk below.
			String fileName = ByteTable.toShiftedString(resourceId);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream input;
			// The folder path is used only when both numbers are positive; for folder 3 and
			// subFolder 7 the path is the prefix followed by "3/7/" and the name. The one-argument
			// overload passes 0, 0 and so reads straight under the prefix.
			if (folder > 0 && subFolder > 0) {
				input = Images.class.getResourceAsStream(new StringBuffer(String.valueOf(resourcePrefix)).append(folder).append("/").append(subFolder).append("/").append(fileName).toString());
			} else {
				input = Images.class.getResourceAsStream(new StringBuffer(String.valueOf(resourcePrefix)).append(fileName).toString());
			}

			// A missing resource gives null rather than an exception, so callers must check the
			// result.
			if (input != null) {
				byte[] buffer = new byte[2048];

				int count;
				// readChunk returns a full 2048 bytes until the last chunk and 0 once the stream
				// is exhausted, which ends the loop; only the first count bytes of the transformed
				// buffer are kept.
				while ((count = readChunk(input, buffer)) > 0) {
					output.write(Tables.applyKey(resourceId, buffer), 0, count);
				}

				// Data that createImage cannot decode raises IOException, which the catch below
				// turns into a null result as well.
				return Image.createImage(new ByteArrayInputStream(output.toByteArray()));
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Image loadImage(int resourceId) {
		return loadImage(resourceId, 0, 0);
	}

	// Fills the buffer as far as the stream allows and returns the number of bytes read.
	private static int readChunk(InputStream input, byte[] buffer) throws IOException {
		// One read call may return fewer bytes than asked, so reading repeats until the buffer is
		// full or read reports end of stream; a total below the buffer length therefore means the
		// stream has ended.
		int total = 0;
		int n;
		while (total < buffer.length && (n = input.read(buffer, total, buffer.length - total)) != -1) {
			total += n;
		}
		return total;
	}

	public static Image flipHorizontal(Image image) {
		// Transform 2 is Sprite.TRANS_MIRROR in MIDP, so the result is a new image mirrored left
		// to right.
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 2);
	}

	/**
	 * Accepts any MIDP Sprite transform constant and applies it to the whole image; flipHorizontal
	 * is this call with the mirror constant.
	 */
	public static Image transformImage(Image image, int transform) {
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transform);
	}

	// Picks the image of the range the value falls into; the last one covers everything from the top threshold up.
	public static Image getPartImage(int value) {
		// Index stays 0 when no threshold exceeds the value, which only happens for values at or
		// above the last threshold, handled below. The arrays must still be set, so this cannot
		// run between clears and the next cinitclone and loadImages.
		int index = 0;

		// Takes the first threshold the value is below: for 12, the checks against 6 and 11 fail
		// and 16 matches at i = 2, giving the "11-15" image. A value of 0 or below matches at i =
		// 0.
		for (int i = 0; i < sizeThresholds.length; ++i) {
			if (value < sizeThresholds[i]) {
				index = i;
				break;
			}
		}

		// Values of 51 and above share the last image, "46-50", instead of falling back to index
		// 0.
		if (value >= sizeThresholds[sizeThresholds.length - 1]) {
			return partImages[sizeThresholds.length - 1];
		} else {
			return partImages[index];
		}
	}

	// Nearest-neighbour scaling to the given size.
	public static Image scaleImage(Image img, int targetW, int targetH) {
		int[] srcRgb = new int[img.getWidth() * img.getHeight()];
		// Copies every source pixel as ARGB into one row-major array whose scan length equals the
		// width.
		img.getRGB(srcRgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		int srcW = img.getWidth();
		int srcH = img.getHeight();
		int dstW = targetW;
		int dstH = targetH;
		int[] scaledRgb = srcRgb;
		int[] dstRgb = new int[dstW * dstH];

		for (int y = 0; y < dstH; ++y) {
			// Integer division picks the source row, and since y < dstH, srcY stays below srcH.
			// Shrinking 4 rows to 2 reads rows 0 and 2; stretching 2 rows to 4 reads rows 0, 0, 1,
			// 1.
			int srcY = y * srcH / dstH;

			for (int x = 0; x < dstW; ++x) {
				// Columns are mapped the same way, so each target pixel copies exactly one source
				// pixel, with no blending.
				int srcX = x * srcW / dstW;
				dstRgb[dstW * y + x] = scaledRgb[srcX + srcW * srcY];
			}
		}

		// The alpha flag keeps the source transparency in the scaled image.
		return Image.createRGBImage(dstRgb, targetW, targetH, true);
	}

	/**
	 * Drops every reference so the images can be garbage collected, including sizeThresholds,
	 * partImages, both arrays and resourcePrefix. cinitclone must rebuild that state before
	 * loadImages, loadImage or getPartImage is used again.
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
		colorSwap = null;
		dot1 = null;
		dot2 = null;
		dot3 = null;
		boom1 = null;
		boom2 = null;
		npc1 = null;
		npc2 = null;
		npc0 = null;
		sizeThresholds = null;
		partImages = null;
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
		cryFace = null;
		button = null;
		buttonSelected = null;
		clanIcons = null;
		gold = null;
		smileFace = null;
		resourcePrefix = null;
		bucNpc = null;
		block = null;
		blockSelected = null;
		load = null;
		brick = null;
		rotatingTiles = null;
		chatArrow = null;
	}
}
