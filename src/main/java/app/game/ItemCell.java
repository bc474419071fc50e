/*
 * Holds a room's name and player limit and draws them as one grid cell. The name sits at the left
 * and a score/limit count sits at the right. setValues stores rank and score, but only score is
 * drawn, as the count's first number.
 */
package app.game;

import game.core.Painter;

// Row of the stadium room list (StadiumScreen.showItemList): room name, players and limit.
public final class ItemCell extends Cell {
	private String name;
	private int spacingX;
	private int spacingY;
	private int width;
	private int height;
	private int limit;
	private int rank;
	private int score;

	public ItemCell(String name, int spacingX, int spacingY, int width, int height, int limit) {
		this.name = name;
		this.spacingX = spacingX;
		this.spacingY = spacingY;
		this.width = width;
		this.height = height;
		this.limit = limit;
	}

	public final void setValues(int rank, int score) {
		this.rank = rank;
		this.score = score;
	}

	public final String getRoomCode() {
		return name;
	}

	// the room as the target of the enter-room request
	public final fn getRoomName() {
		// Wraps the same name getRoomCode returns, with 0 as the first argument.
		return new fn(0, name);
	}

	public final void paint(Painter g, boolean selected) {
		int drawX = originX + getScrollX() + x * width + spacingX * (x + 1);
		int drawY = originY + getScrollY() + y * height + spacingY * (y + 1);
		if (selected) {
			g.setColor(0x87a33b);
			g.fillRect(drawX, drawY, width, height);
		}
		Assets.whiteFont.drawText(g, name, drawX + 5, drawY + 4);
		String count = new StringBuffer().append(score).append("/").append(limit).toString();
		// Right-aligns by hand: the count's left edge is the cell's right edge minus 5 and the
		// text's width, so with width 150 and a 30-pixel count it starts at drawX + 115.
		Assets.whiteFont.drawText(g, count, drawX + width - 5 - Assets.whiteFont.measureText(count), drawY + 4);
	}
}
