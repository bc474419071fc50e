/*
 * Base class for every screen. It holds a MenuController for input plus an optional CardPanel,
 * LuckyWheelScreen layer and Popup overlay, and renderAll paints them in a fixed order over a
 * white fill. A pressed key goes first to an overlay if one is set, then to the menu controller. A
 * released key goes to the menu controller, then to handleExtraKey. It also draws two header
 * variants from shared GameState values and runs a mail-icon blink, advanced one step per
 * updateBlink call. The lifecycle hooks such as onLeave and onPause are static and empty here.
 */
package core;

import javax.microedition.lcdui.Image;

import unnamed.CardPanel;
import unnamed.GameImages;
import unnamed.GameResources;
import unnamed.GameState;
import unnamed.ImageFont;
import unnamed.LuckyWheelScreen;
import unnamed.Menu;
import unnamed.MenuController;
import unnamed.RecordId;
import unnamed.Static;

public abstract class Screen implements MessageListener {

	protected Screen parent;

	public boolean visible = true;

	/**
	 * Static, so one value is shared by all screens; clears resets it to false.
	 */
	public static boolean locked;

	/**
	 * Vertical offset that centres a 240-pixel-high area on the display, e.g. a height of 320
	 * gives (320 - 240) / 2 = 40; it is computed once, when the screen is constructed.
	 */
	public int offsetY = (Screen2.height - 240) / 2;

	public boolean dirty = false;

	/**
	 * blinkTimer counts updateBlink calls within one cycle, from 0 up to 40; blinkCount counts
	 * completed cycles.
	 */
	private int blinkTimer, blinkCount;

	public CardPanel panel;

	public LuckyWheelScreen layer;

	/**
	 * Drawn by drawBackground; updateBlink switches it between the mail image and null.
	 */
	private Image background;

	public Popup overlay;

	private TileMap map = null;

	/**
	 * Both image fonts are loaded each time a Screen is constructed and share GameState's charset
	 * and character widths.
	 */
	private ImageFont npcFont = new ImageFont("/npc_font.png", GameState.charset,
			8, GameState.charWidths);

	private ImageFont font = new ImageFont("/font.png", GameState.charset,
			8, GameState.charWidths);

	private String separator = "-";

	public String text;

	private RecordId recordId;

	private String title = "";

	static {

		// Registers the class with Static under its own number, then runs cinitclone, which is
		// empty here.
		Static.regClass(9);
		cinitclone();
	}

	public Screen() {

		int width = Screen2.width;

		int widthAfterInit = Screen2.width;

		this.text = "";
	}

	public void setParent(Screen parent) {

		this.parent = parent;
	}

	/**
	 * Tiles the header image across the full width one pixel column at a time, then draws the page
	 * and list counters, the rank name centred, an optional banner, and right-aligned currency
	 * texts.
	 */
	public void drawHud(final Graphics2 g) {

		for (int i = 0; i < Screen2.width; i++) {

			// Uses the VIP header when the account flags contain the value 2; drawTopBar tests the
			// same flag through hasFlag(2).
			if ((GameState.account.flags & 2) == 2)
				g.drawImage(GameImages.soloHeaderVip, i, 1, 0);
			else
				g.drawImage(GameImages.soloHeader, i, 1, 0);
		}

		g.drawImage(GameImages.happy, 10, 28, 0);

		g.drawImage(GameImages.mana, 12, 12, 0);

		GameResources.fontBigWhite.drawString(g, GameState.pageIndex + "/" + GameState.pageCount,
				30, 12);

		GameResources.fontBigWhite.drawString(g,
				GameState.listIndex + "/" + GameState.listSize, 30, 28);

		GameResources.fontYellow.drawString(g, GameState.rank.getName().toUpperCase(),
				Screen2.width / 2, 18, 3);

		if (GameState.bannerImage != null)
			g.drawImage(GameState.bannerImage, Screen2.width - 20, 25, 3);

		g.drawImage(GameImages.diamond, Screen2.width - 38, 33, 24);

		GameResources.fontWhite.drawString(g, GameState.zeroText, Screen2.width - 40
				- GameImages.diamond.getWidth(), 31, 24);

		// Centres the level icon and timer as one group: the icon starts 20 pixels left of where
		// the centred timer text would begin, and the text is drawn 13 pixels right of the icon.
		g.drawImage(GameImages.level, Screen2.width / 2
				- GameResources.fontWhite.measureString(GameState.timer + "") / 2 - 20, 31, 0);

		GameResources.fontWhite.drawString(g, "" + GameState.timer, Screen2.width / 2
				- GameResources.fontWhite.measureString(GameState.timer + "") / 2 + 13 - 20,
				28, 0);

		// The x position comes from half the width of the percent text and the timer digits
		// together, shifted 13 pixels left.
		GameResources.fontWhite.drawString(g, "(" + GameState.percent + "%)", Screen2.width / 2
				+ GameResources.fontWhite.measureString("(" + GameState.percent + "%)" + GameState.timer)
				/ 2 + 13 - 26, 28, 0);

		// This right-aligned text ends just left of the small "G" glyph: its x is the G's x minus
		// the G's measured width minus 2.
		GameResources.fontWhite.drawString(g, GameState.codeText, Screen2.width - 40
				- GameResources.fontSmallYellow.measureString("G") - 2, 12, 24);

		GameResources.fontSmallYellow.drawString(g, "G", Screen2.width - 40, 12, 24);
	}

	public Screen getParent() {

		return parent;
	}

	public final void setOverlay(Popup p) {

		overlay = p;
	}

	public void tick(int tick) {

		if (overlay != null && overlay.isVisible())
			overlay.tick(tick);
	}

	public void show() {

	}

	public static void onLeave() {

	}

	public final void drawTopBar(Graphics2 g) {

		// The right side has three rows: code text with the gold icon 3 pixels to its left at y 5,
		// zero text with the diamond at y 14, and a VIP icon at y 23.
		font.drawString(
				g,
				GameState.codeText,
				Screen2.width - npcFont.measureString(GameState.codeText) - 5,
				5);

		g.drawImage(
				GameImages.gold,
				Screen2.width - npcFont.measureString(GameState.codeText) - 5
						- GameImages.gold.getWidth() - 3, 5, 0);

		npcFont.drawString(g, GameState.zeroText,
				Screen2.width - font.measureString(GameState.zeroText) - 5, 14);

		g.drawImage(
				GameImages.diamond,
				Screen2.width - font.measureString(GameState.zeroText) - 5
						- GameImages.diamond.getWidth() - 3, 14, 0);

		if (GameState.account.hasFlag(2))
			g.drawImage(GameImages.vip, Screen2.width - 5 - GameImages.vip.getWidth(), 23,
					0);

		g.drawImage(GameImages.mana, 20, 5, 0);

		font.drawString(g, GameState.pageIndexText, 33, 8);
		// The separator starts right after the index text. The count is placed a fixed 5 pixels
		// after the separator's start, not after its measured width.
		font.drawString(g, separator, 33 + font.measureString(GameState.pageIndexText), 8);
		font.drawString(g, GameState.pageCountText, 33 + font.measureString(GameState.pageIndexText)
				+ 5, 8);
	}

	/**
	 * Returns true when either the menu controller or handleExtraKey consumed the key. Unlike
	 * keyPressed, this does not send the key to the overlay.
	 */
	public final boolean keyReleased(int keyCode) {

		if (input.handleKey(keyCode))
			return true;

		if (handleExtraKey(keyCode))
			return true;

		return false;
	}

	public boolean keyPressed(int keyCode) {

		// Any overlay, visible or not, takes every pressed key, so the menu underneath gets none
		// until the overlay is cleared.
		if (overlay != null) {

			overlay.keyPressed(keyCode);
			return true;
		}

		if (input.handleKey(keyCode))
			return true;

		return false;
	}

	/**
	 * Hook for subclasses, called only from keyReleased after the menu controller declined the
	 * key.
	 */
	protected boolean handleExtraKey(int keyCode) {
		return false;
	}

	public boolean keyRepeated(int keyCode) {
		MenuController menu = input;
		return false;
	}

	public static void onPause() {

	}

	public static void onResume() {
	}

	/**
	 * Created during field initialisation, which runs before the constructor body, with this
	 * screen as its owner.
	 */
	public MenuController input = new MenuController(this);

	public final void setMenu(Menu menu) {
		input.setMenu(menu);
	}

	public final void addListener(MessageListener l) {

		input.addListener(l);
	}

	/**
	 * Paints back to front: white fill, then the subclass's drawContent. The clip is then reset to
	 * the full screen so a clip left by drawContent cannot cut off later layers. The menu follows
	 * if visible, then the panel, then the layer, and the overlay last so it sits on top.
	 */
	public final void renderAll(final Graphics2 g, boolean paramBoolean) {

		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, Screen2.width, Screen2.height);

		drawContent(g);

		g.setClip(0, 0, Screen2.width, Screen2.height);

		if (visible)
			input.paint(g);

		if (panel != null)
			panel.draw(g);

		if (layer != null)
			layer.paint(g);

		if (overlay != null)
			overlay.paint(g);
	}

	public final void drawBackground(Graphics2 g) {

		// Draws only while blinking and only in the on-phase, when background holds the mail
		// image.
		if (GameState.mailBlink && background != null)
			g.drawImage(background, 4, Screen2.height - 40, 0);
	}

	/**
	 * The three checks are not exclusive, so one call can pass through several of them. At timer
	 * 20 the image is set, then cleared, and the timer jumps to 22. At 39 it reaches 40, and the
	 * cycle end is handled in the same call. After ten counted cycles, the next time the timer
	 * reaches 40 both counters reset and mailBlink is cleared, which stops the blink.
	 */
	public final void updateBlink() {

		if (GameState.mailBlink) {

			if (blinkTimer <= 20) {

				this.background = GameImages.mail;

				this.blinkTimer++;

			}

			if (blinkTimer > 20 && blinkTimer < 40) {

				this.background = null;

				this.blinkTimer++;

			}

			if (blinkTimer == 40 && blinkCount < 10) {

				this.blinkCount++;

				this.blinkTimer = 0;

			} else if (blinkTimer == 40 && blinkCount == 10) {

				this.blinkCount = 0;

				this.blinkTimer = 0;

				GameState.mailBlink = false;
			}

		}
	}

	/**
	 * background keeps its last image, but drawBackground draws nothing because mailBlink is now
	 * false.
	 */
	public final void resetBlink() {

		GameState.mailBlink = false;

		this.blinkCount = 0;

		this.blinkTimer = 0;
	}

	public void pointerPressed(int position) {

	}

	public void pointerReleased(int position) {

	}

	public final void clearOverlay() {

		overlay = null;
	}

	public void drawContent(Graphics2 g) {

	}

	public final void setTitle(String value) {

		title = value;
	}

	/**
	 * Handles only "close", which drops the overlay so pressed keys reach the menu again; other
	 * actions are ignored here.
	 */
	public void onDialogAction(String action, Object[] params) {

		if ("close".equals(action))
			this.overlay = null;
	}

	public final String getTitle() {

		return title;
	}

	public final void setRecordId(RecordId id) {

		recordId = id;
	}

	public final RecordId getRecordId() {

		return recordId;
	}

	public final TileMap getMap() {

		return map;
	}

	public int[] getRect(int index, int item1, int item2, int item3) {

		return null;
	}

	public static void onEnter() {

	}

	public static void onShow() {

	}

	public static void onHide() {

	}

	public static void onStart() {

	}

	public static void onStop() {

	}

	public static void cinitclone() {


	}

	/**
	 * Resets the lock shared by all screens.
	 */
	public static void clears() {
		
		locked = false;
	}

}
