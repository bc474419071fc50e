/*
 * Base for bitmap or system fonts: subclasses supply width, height and drawing, and this class
 * adds aliases for them plus word wrapping. wrapText splits a string into a Vector of line strings
 * no wider than a given pixel width, and drawWrapped draws such a Vector line by line, returning
 * the block's height.
 */
package game.core;

import java.util.Vector;

public abstract class BaseFont
{
	public abstract int charWidth(char character);
	public abstract int stringWidth(String text);
	public abstract int getHeight();
	public abstract void drawString(Painter g, String text, int x, int y);
	public abstract void drawString(Painter g, String text, int x, int y, int anchorFlags);

	public final int getLineHeight()
	{
		return getHeight();
	}

	public final int getWidth(String text)
	{
		return stringWidth(text);
	}

	public final int measureText(String text)
	{
		return stringWidth(text);
	}

	public final void drawText(Painter g, String text, int x, int y)
	{
		drawString(g, text, x, y);
	}

	public final void drawLeft(Painter g, String text, int x, int y)
	{
		drawString(g, text, x, y);
	}

	public final void drawText(Painter g, String text, int x, int y, int anchorFlags)
	{
		drawString(g, text, x, y, anchorFlags);
	}

	public final void drawStringAt(Painter g, String text, int x, int y, int anchorFlags)
	{
		drawString(g, text, x, y, anchorFlags);
	}

	public final void drawStringAnchored(Painter g, String text, int x, int y, int anchorFlags)
	{
		drawString(g, text, x, y, anchorFlags);
	}
	
	private static boolean isBreakChar(char character)
	{
		if ((character == ' ') || (character == '\n'))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns an empty Vector for empty text. Each pass of the outer loop emits one line from
	 * lineStart to lineEnd and leaves pos where the next line starts, and every pass moves pos
	 * forward by at least one character.
	 */
	public final Vector wrapText(String text, int width)
	{
		Vector lines;
		int pos, pos2, len, lineStart, lineEnd, lineWidth;
		boolean decrementPos;
		
		lines = new Vector();
		len = text.length();
		pos = 0;
		while (pos < len)
		{
			lineStart = pos;
			lineEnd = pos;
			while ((pos < len) && !isBreakChar(text.charAt(pos)))
			{
				pos++;
			}
			// Width of the first word only; pos now sits on the first space or newline after it,
			// or at the end.
			lineWidth = stringWidth(text.substring(lineStart, pos));
			if (lineWidth > width)
			{
				// the word alone is too wide: cut it character by character
				do
				{
					pos--;
					lineWidth -= stringWidth(String.valueOf(text.charAt(pos)));
				}
				while (lineWidth > width);
				// Even a single character wider than the limit goes on a line of its own, so the
				// wrap cannot stall.
				if (pos == lineStart)
				{
					pos++;
				}
				lineEnd = pos;
			}
			else
			{
				// Adds words while they fit; pos2 marks where the line would end if the next step
				// fails.
				decrementPos = false;
				do
				{
					pos2 = pos;
					while ((pos < len) && (text.charAt(pos) == ' '))
					{
						pos++;
					}
					// Trailing spaces at the end of the text are dropped from the last line.
					if (pos == len)
					{
						decrementPos = true;
						lineEnd = pos2;
					}
					else
					{
						switch (text.charAt(pos))
						{
							// The newline is consumed and not kept, and a newline right at
							// lineStart yields an empty line.
							case '\n':
								lineEnd = pos2;
								decrementPos = true;
								pos++;
							break;
							
							default:
								// When the spaces alone overflow, the line ends before them and
								// pos stays after them, so the spaces vanish.
								if (stringWidth(text.substring(lineStart, pos)) > width)
								{
									decrementPos = true;
									lineEnd = pos2;
								}
							break;
						}
					}
					if (!decrementPos)
					{
						pos2 = pos;
						do
						{
							pos++;
						}
						while ((pos < len) && !isBreakChar(text.charAt(pos)));
						// Here pos2 is the start of the word that did not fit, so the next line
						// begins with that word.
						if (stringWidth(text.substring(lineStart, pos)) > width)
						{
							decrementPos = true;
							lineEnd = pos2;
							pos = lineEnd;
						}
					}
				}
				while (!decrementPos);
				
			}
			lines.addElement(text.substring(lineStart, lineEnd));
		}
		
		return lines;
	}
	
	public final int drawLines(Painter g, Vector lines, int x, int y, int pitch)
	{
		return drawWrapped(g, lines, x, y, pitch);
	}

	public final int drawWrapped(Painter g, Vector lines, int x, int y, int pitch)
	{
		String line;
		int i;
		Object vv;
		
		vv = null;
		for (i = 0; i < lines.size(); i++)
		{
			line = (String)lines.elementAt(i);
			drawString(g, line, x, y);
			y += pitch;
		}
		// Height is n lines of getLineHeight plus n-1 gaps of pitch minus line height: 3 lines,
		// height 12, pitch 14 give 36 + 4 = 40. For an empty Vector the formula yields
		// getLineHeight() minus pitch.
		return ((lines.size() * getLineHeight()) + ((lines.size() - 1) * (pitch - getLineHeight())));
	}
}
