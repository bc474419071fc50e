/*
 * Draws a two-line list row, with main text above a label and an optional icon at the left; text
 * too wide for the row slides back and forth. update computes the row height and whether scrolling
 * is needed, tick advances the offset from elapsed time, and draw applies the offset only to a
 * selected row; reset returns it to the start.
 */
package app.game;

import game.core.BaseFont;
import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

import javax.microedition.lcdui.Image;

public final class MarqueeItem extends Sprite2 {

	public String text;
	private String label;
	public BaseFont textFont;
	private BaseFont labelFont;
	private int labelHeight;
	private int textWidth;
	private int index;

	private boolean scrolling;
	private int scrollX;
	private boolean moving;
	private boolean paused;
	private int scrollDir;
	private int pauseTimer;
	public Image icon;
	private boolean active;
	private int spacing;
	public int height;

	public MarqueeItem(String text, String label, String extra, int index, int gridCols) {
		textFont = Assets.boldFont;
		labelFont = Assets.whiteFont;
		spacing = 0;
		scrolling = false;
		scrollX = 0;
		scrollDir = -1;
		moving = false;
		paused = false;
		active = false;
		this.index = index;
		this.text = text;
		this.label = label;
	}

	public final void update() {
		// Both values scale with the font height plus padding from Assets.rowCount; for example,
		// font height 10 and rowCount 2 give labelHeight 14 and size 28.
		labelHeight = labelFont.getHeight() + (Assets.rowCount << 1);
		size = (labelFont.getHeight() << 1) + (Assets.rowCount << 2);
		textWidth = textFont.stringWidth(text);
		// text wider than the free space scrolls back and forth
		if (textWidth > Screen.width - Assets.largeBox.height - (icon == null ? 0 : icon.getWidth()) - (Assets.largeBox.y << 1)) {
			scrolling = true;
		}
	}

	public final void draw(Painter g, boolean selected) {
		if (selected) {
			g.setColor(0x87A33B);
			g.fillRect(0, z, Screen.width, size);
			g.setColor(0);
			if (icon != null) {
				g.drawImage(icon, 0, z + (size - icon.getHeight()) / 2, 20);
				int oldX = g.getClipX();
				int oldY = g.getClipY();
				int oldW = g.getClipWidth();
				int oldH = g.getClipHeight();
				// Clips the text to the area right of the icon so that a shifted string cannot
				// overdraw it; the previous clip is restored before the label is drawn.
				g.clip(icon.getWidth() + Assets.largeBox.y, z, Screen.width, 45);
				textFont.drawString(g, text, scrollX + icon.getWidth() + Assets.largeBox.y, z + Assets.largeBox.x, 0);
				g.setClip(oldX, oldY, oldW, oldH);
				labelFont.drawString(g, label, icon.getWidth() + Assets.largeBox.y, z + Assets.largeBox.x + labelHeight - 5, 0);
			} else {
				textFont.drawString(g, text, scrollX + Assets.largeBox.height, z + Assets.largeBox.x, 0);
				labelFont.drawString(g, label, Assets.largeBox.height, z + Assets.largeBox.x + labelHeight - 3, 0);
			}
		} else {
			g.setColor(0);
			if (icon != null) {
				g.drawImage(icon, 0, z + (size - icon.getHeight()) / 2, 20);
				textFont.drawString(g, text, icon.getWidth() + Assets.largeBox.y, z + Assets.largeBox.x, 0);
				labelFont.drawString(g, label, icon.getWidth() + Assets.largeBox.y, z + Assets.largeBox.x + labelHeight - 5, 0);
			} else {
				textFont.drawString(g, text, Assets.largeBox.height, z + Assets.largeBox.x, 0);
				labelFont.drawString(g, label, Assets.largeBox.height, z + Assets.largeBox.x + labelHeight - 3, 0);
			}
		}
		g.setColor(0xFFFFFF);
		g.drawLine(0, z + size, Screen.width, z + size);
	}

	public final int getIndex() {
		return index;
	}

	public final void tick(int delta) {
		if (!scrolling) {
			return;
		}
		
		if (moving) {
			scrollX += scrollDir * 3;
			int endPos = scrollX + textWidth + Assets.largeBox.height + (Assets.largeBox.y << 1) + (icon == null ? 0 : icon.getWidth());
			// Reverses and pauses when the text's right end plus margins comes inside the screen,
			// or when the text moves right past its inset; for example, 200-pixel text, no icon,
			// margins summing to 10 and a 176-pixel screen reverse it once scrollX drops below
			// -34.
			if (endPos < Screen.width || scrollX > Assets.largeBox.height) {
				scrollDir = -scrollDir;
				moving = false;
				pauseTimer = 0;
			}
		} else {
			pauseTimer += delta;
			// After each reversal, it waits until more than 500 units of delta have accumulated.
			if (pauseTimer > 500) {
				moving = true;
			}
		}
	}

	public final void reset() {
		moving = false;
		pauseTimer = 0;
		active = false;
		scrollX = 0;
		scrollDir = -1;
	}
}
