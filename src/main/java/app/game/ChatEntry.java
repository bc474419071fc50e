/*
 * Holds one player's number and label and draws the label as a grid cell, first filling the cell
 * when it has the cursor.
 */
package app.game;

import game.core.Painter;

// Row of the nearby-player menu of BetGameScreen: id is the player's number.
public final class ChatEntry extends Cell {
	public int id;
	public String text;
	private int spacingX;
	private int spacingY;
	private int width;
	private int height;

	public ChatEntry(int spacingX, int spacingY, int width, int height, int id, String text) {
		this.spacingX = spacingX;
		this.spacingY = spacingY;
		this.width = width;
		this.height = height;
		this.id = id;
		this.text = text;
	}

	public final void paint(Painter g, boolean selected) {
		// x full widths plus x + 1 gaps past the origin and scroll: with x 1, width 80 and
		// spacingX 4 the cell starts 88 pixels in.
		int drawX = originX + getScrollX() + x * width + spacingX * (x + 1);
		int drawY = originY + getScrollY() + y * height + spacingY * (y + 1);
		if (selected) {
			g.setColor(0x87a33b);
			g.fillRect(drawX, drawY, width, height);
		}
		Assets.whiteFont.drawText(g, text, drawX + 3, drawY + 1);
	}
}
