/*
 * Renders and measures text from one glyph-strip image, in which each character of the character
 * set takes an 8-pixel-tall band, and advances by a per-character width table.
 */
package app.game;

import game.core.Painter;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapFont {

	private Image image;
	private int charHeight;
	private String chars;
	private int[] charWidths;
	private int imageWidth;

	/**
	 * The widths array must have one entry for every character in characterSet, indexed by
	 * position; if the image fails to load, the fields stay unset.
	 */
	public BitmapFont(String resourcePath, String characterSet, int _unused, int[] arg) {
		try {
			image = Image.createImage(resourcePath);
			this.imageWidth = image.getWidth();
			chars = characterSet;
			charHeight = 8;
			charWidths = arg;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void drawText(Painter g, String text, int x, int y) {
		int xOff = 0;

		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int index;
			// Characters outside the set are skipped without advancing; for example, the third
			// character draws rows 16 to 23 of the strip.
			if ((index = chars.indexOf(ch)) >= 0 && index < chars.length()) {
				// glyphs are stacked vertically in the strip image
				g.drawRegion(image, 0, index * charHeight, imageWidth, charHeight, 0, x + xOff, y, 0);
				xOff += charWidths[index];
			}
		}
	}

	public final int measureText(String s) {
		// Returns -1 when no image was loaded.
		if (image == null && image == null) {
			return -1;
		}

		int width = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			int index;
			if ((index = chars.indexOf(ch)) != -1) {
				width += charWidths[index];
			}
		}

		return width;
	}
}
