/*
 * Subclasses supply glyph metrics and drawing, and the final methods build on them. wrapText uses
 * stringWidth to split a string into lines no wider than a given width, breaking at spaces and
 * newlines and cutting words that are too wide. drawLines draws those lines one after another and
 * returns the height they cover.
 */
package core;

import java.util.Vector;

public abstract class Font2 {
	public abstract int charWidth(char c);

	public abstract int stringWidth(String s);

	public abstract int lineHeight();

	public abstract void drawString(GraphicsContext g, String str, int x, int y);

	public abstract void drawLine(GraphicsContext g, String str, int x, int y, int width);

	private static boolean isWordBreak(char c) {
		return (c == ' ') || (c == '\n');
	}

	/**
	 * Each outer pass builds one line from pos, and lineEnd leaves out the spaces where the line
	 * breaks.
	 */
	public final Vector wrapText(String str, int width) {
		Vector result = new Vector();
		int lineStart = 0;
		int pos = lineStart;

		while (pos < str.length()) {
			lineStart = pos;
			int lineEnd = pos;

			while ((pos < str.length()) && (!isWordBreak(str.charAt(pos)))) {
				pos++;
			}

			int totalWidth;
			if ((totalWidth = stringWidth(str.substring(lineStart, pos))) > width) {
				// A single word is too wide: drop characters from its end until it fits
				pos--;
				while ((totalWidth -= stringWidth("" + str.charAt(pos))) > width) {
					pos--;
				}
				// At least one character is kept, so pos always moves forward even when a single
				// character is wider than width.
				if (pos == lineStart) {
					pos++;
				}
				lineEnd = pos;
			} else {
				// Words are added one at a time until the next word would overflow, a newline
				// appears or the text ends.
				boolean done = false;
				do {
					int nextBreak = pos;
					while ((pos < str.length()) && (str.charAt(pos) == ' ')) {
						pos++;
					}

					if (pos == str.length()) {
						lineEnd = nextBreak;
						done = true;
					} else {
						switch (str.charAt(pos)) {
							case '\n': {
								lineEnd = nextBreak;
								// The newline is consumed so the next line does not start with it.
								pos++;
								done = true;
								break;
							}
							default: {
								if (stringWidth(str.substring(lineStart, pos)) > width) {
									lineEnd = nextBreak;
									done = true;
								}
								break;
							}
						}
					}

					if (!done) {
						nextBreak = pos;

						do {
							pos++;
						} while ((pos < str.length()) && (!isWordBreak(str.charAt(pos))));

						if (stringWidth(str.substring(lineStart, pos)) > width) {
							lineEnd = nextBreak;
							// The word that overflows is left out, and the next line starts at
							// that word.
							pos = nextBreak;
							done = true;
						}
					}
				} while (!done);
			}

			result.addElement(str.substring(lineStart, lineEnd));
		}

		return result;
	}

	public final int drawLines(GraphicsContext g, Vector lines, int x, int y, int spacing) {
		int currentY = y;
		String line = null;

		for (int i = 0; i < lines.size(); i++) {
			line = (String) lines.elementAt(i);
			drawString(g, line, x, currentY);
			currentY += spacing;
		}

		// This equals (n-1)*spacing + lineHeight: 3 lines with lineHeight 10 and spacing 12 give
		// 34, while an empty vector gives lineHeight - spacing.
		return lines.size() * lineHeight() + (lines.size() - 1) * (spacing - lineHeight());
	}
}
