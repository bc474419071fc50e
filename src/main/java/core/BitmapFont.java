/*
 * Renders text from one strip image of glyphs read as a resource. load parses a header of glyph
 * characters and per-glyph byte widths, then decodes the rest of the same stream as the image.
 * Glyph i sits at offsets[i] in the strip and advances the pen by widths[i]. getCharWidth,
 * getHeight and getWidth retry load while the image is missing and return -1 if it still fails.
 * The static charMap character is appended to the glyph set with width 0, so it is matched but
 * never drawn.
 */
package core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import unnamed.Static;

public final class BitmapFont extends Font2 {

	private String path;

	private Image image;

	private String chars;

	private byte[] widths;

	private short[] offsets;

	private int imageHeight;

	private int wideCharIndex;

	private static char charMap;

	static {

		Static.regClass(11);
		cinitclone();
	}

	public BitmapFont(String path) {

		this.path = path;

		load();
	}

	private void load() {

		InputStream is = null;

		try {

			is = getClass().getResourceAsStream(path);

			DataInputStream dis = new DataInputStream(is);

			// leading flag of the font file is skipped
			dis.readBoolean();

			String read = dis.readUTF();

			// The appended charMap slot keeps the default width 0 and an offset equal to the
			// strip's total width.
			chars = new StringBuffer(String.valueOf(read)).append(charMap).toString();

			// Stays -1 when the character is absent, so no glyph gets the extra clip column in
			// drawAligned.
			wideCharIndex = read.indexOf(297);

			final int len = read.length();

			widths = new byte[len + 1];
			offsets = new short[len + 1];

			short x = 0;

			for (int i = 0; i < len; i++) {

				byte value = dis.readByte();

				widths[i] = value;

				// The stored width is one less than the byte, while the offset advances by the
				// full byte: bytes 5 and 7 give widths 4 and 6, offsets 0 and 5, and a final
				// offset of 12.
				widths[i]--;

				offsets[i] = x;

				x += value;
			}

			offsets[len] = x;

			// The image is decoded from the same stream, so the header must be read completely
			// before this call.
			image = Image.createImage(is);

			imageHeight = image.getHeight();

			// Cleared only after a successful load; a failed load keeps the path, so later calls
			// can retry.
			path = null;

		} catch (IOException ex1) {

		} finally {

			if (is != null)

				try {

					is.close();

				} catch (IOException ex2) {

				}
		}
	}

	public final int getCharWidth(char chr) {

		if (image == null) {

			load();

			if (image == null) {

				return -1;
			}
		}

		for (int i = 0; i < chars.length(); ++i) {

			char value = chars.charAt(i);

			if (value == chr)

				return widths[i];
		}

		return -1;
	}

	public final void drawString(Graphics2 g, String str, int x, int y) {

		drawAligned(g, str, x, y, 20);
	}

	public final void drawAligned(Graphics2 g, String text, int x, int y, int alignX) {

		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipW = g.getClipWidth();
		final int clipH = g.getClipHeight();
		final int clipRight = clipX + clipW;

		boolean useRight, useBottom, useVCenter;

		// Bit 1 centres and bit 8 right-aligns, with centring winning if both are set; bits 32 and
		// 2 do the same vertically.
		useRight = (alignX & 8) > 0;

		boolean useCenter = (alignX & 1) > 0;

		if (useCenter)

			x -= getWidth(text) / 2;

		else if (useRight)

			x -= getWidth(text);

		useBottom = (alignX & 32) > 0;

		useVCenter = (alignX & 2) > 0;

		if (useBottom) {

			y -= getHeight();

		} else if (useVCenter)

			y -= getHeight() / 2;

		int w;

		final int len = text.length();
		final int charY = y;

		for (int i = 0; i < len; i++) {

			int charIndex = chars.indexOf(text.charAt(i));
			
			if (charIndex == -1)
                continue;

			// Glyphs with non-positive width, and glyphs starting past the clip's right edge, are
			// skipped without moving the pen.
			if ((w = widths[charIndex]) == 0 || w < 0 || x >= clipRight) {

				continue;
			}

			int k = 1;

			if (charIndex == wideCharIndex) {

				k++;
			}

			// The window starts one pixel left of x and is w+k wide; the wide character gets one
			// more column.
			g.clip(x - 1, y, w + k, imageHeight);

			// Shifting the whole strip left by the glyph's offset puts that glyph at x.
			int charX = x - offsets[charIndex];
			int charOffsetY = charY;

			g.drawImage(image, charX, charOffsetY, 20);

			x += w;

			// The caller's clip is restored after each glyph, so the next glyph's window starts
			// from the original region.
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}

	public final int getHeight() {

		if (image == null) {

			load();

			if (image == null) {

				return -1;
			}
		}

		return imageHeight;
	}

	public final int getWidth(String text) {

		if (image == null) {

			load();

			if (image == null)

				return -1;
		}

		int width = 0;
		int len = text.length();

		for (int i = 0; i < len; ++i) {

			int charIndex = chars.indexOf(text.charAt(i));

			if (charIndex != -1)

				width += (byte) widths[charIndex];
		}

		return width;
	}

	public static void cinitclone() {

		new Hashtable();

		// clears resets this to 0, which changes the appended character only for fonts loaded
		// afterwards.
		charMap = (char) (short) 1;

	}

	public static void clears() {

		charMap = 0;
	}

}
