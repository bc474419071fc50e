/*
 * Two constructors. The first makes a plain row with an optional icon. The second adds kind and
 * the three text fields, leaves the icon null and ignores style. paint fills a cell that has the
 * cursor in dark green, or one that markSelected has set in light green. It then draws the icon
 * and the title after it.
 */
package app.game;

import game.core.Painter;
import javax.microedition.lcdui.Image;

// Grid row: a labelled choice (BetGameScreen) or a top-up option of TopUpForm
// (kind 1 sms, 2 card, 7 gold exchange; label = sms text, info = sms number, data = provider).
public final class ListItem extends Cell {
	/**
	 * Empty rather than null, so rows built by the first constructor still give strings.
	 */
	public String data = "";
	public String label = "";
	public String info = "";
	public boolean highlighted;
	private Image icon;
	private String title;
	private int id;
	private int kind;
	private int spacingX;
	private int spacingY;
	private int width;
	private int height;

	public ListItem(Image icon, String title, int spacingX, int spacingY, int width, int height) {
		this.icon = icon;
		this.title = title;
		this.spacingX = spacingX;
		this.spacingY = spacingY;
		this.width = width;
		this.height = height;
	}

	public ListItem(String title, int spacingX, int spacingY, int width, int height, int kind, int style,
			String label, String info, String data) {
		this(null, title, spacingX, spacingY, width, height);
		this.kind = kind;
		this.label = label;
		this.info = info;
		this.data = data;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getKind() {
		return kind;
	}

	public final void markSelected() {
		highlighted = true;
	}

	public final void paint(Painter g, boolean selected) {
		int drawX = originX + getScrollX() + x * width + spacingX * (x + 1);
		int drawY = originY + getScrollY() + y * height + spacingY * (y + 1);
		if (selected || highlighted) {
			// When a row is both under the cursor and highlighted, the cursor colour wins.
			g.setColor(selected ? 0x87a33b : 0xb6e88d);
			g.fillRect(drawX, drawY, width, height);
		}
		int textX = drawX + 5;
		if (icon != null) {
			g.drawImage(icon, textX, drawY + height / 2, 6);
			// The title moves past the icon plus a 3-pixel gap.
			textX += icon.getWidth() + 3;
		}
		// Centres a 14-pixel line: with height 30 the text starts 8 pixels down.
		Assets.whiteFont.drawText(g, title, textX, drawY + (height - 14) / 2);
	}
}
