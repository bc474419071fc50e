package app.game;

import game.core.BaseFont;
import game.core.CharMode;
import game.core.KeyChars;
import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

/**
 * Multi-tap text field. Portrait uses inputMode 2, where repeated digit presses cycle characters;
 * landscape uses inputMode 1, where each key composes into the current word.
 */
public final class TextInput extends Sprite2
{
	private int posX;
	private int y;
	private int w;
	private int h;
	private BaseFont font;
	private StringBuffer buffer = new StringBuffer();
	private int lastKey = Integer.MIN_VALUE;
	private int keyRepeat = 0;
	private long lastKeyTime = 0;
	private int cursor = 0;
	private boolean cursorVisible = true;
	private long blinkTime = 0;
	private boolean focused = false;
	private boolean enabled = true;
	private boolean newChar = true;
	private String tempText;

	private int charMode = CharMode.FIRST;
	public boolean active; //flag for password

	private int lastSpace;
	private int lastComma;
	private int lastPeriod;
	private int lastHyphen;

	private int splitIndex;
	private int inputMode;
	public boolean showCaret = false;
	private int caretCount = 0;
	public String text = "";
	private String tempStr;

	/**
	 * The z position is the same y field the input is drawn at.
	 */
	public final int getZ()
	{
		return y;
	}

	public final void setZ(int y)
	{
		this.y = y;
	}

	/**
	 * Removes the character before the cursor; does nothing when the buffer is empty or the cursor
	 * is at the start.
	 */
	private void deleteChar()
	{
		if (buffer.length() > 0 && cursor > 0)
		{
			cursor--;
			buffer.deleteCharAt(cursor);
		}
	}

	public TextInput(int x, int y, int width,
		BaseFont font)
	{
		this.posX = x;
		this.y = y;
		this.w = width;
		this.h = font.getHeight() + 6;
		this.font = font;

		if (!ServerConfig.isLandscape())
		{
			inputMode = 2;
		}
		else
		{
			inputMode = 1;
		}
	}

	public final String getText()
	{
		return buffer.toString();
	}

	/**
	 * Null is ignored and keeps the old text; otherwise the cursor moves to the end.
	 */
	public final void setText(String text)
	{
		if (text == null)
		{
			return;
		}

		buffer = new StringBuffer(text);
		cursor = text.length();
	}

	/**
	 * Every path returns false. The first switch only rewrites keyCode; the second switches on the
	 * raw key, and only its default branch uses the rewritten keyCode.
	 */
	public final boolean keyPressed(int key)
	{
		int keyCode = key;

		// map the alternative key codes onto the keypad characters
		if (enabled)
		{
			switch (key)
			{
				case -2097152:
					keyCode = 42;
					break;

				case -1048576:
					keyCode = 35;
					break;

				case -524288:
					keyCode = 48;
					break;

				case -262144:
					keyCode = 57;
					break;

				case -131072:
					keyCode = 56;
					break;

				case -65536:
					keyCode = 55;
					break;

				case -32768:
					keyCode = 54;
					break;

				case -16384:
					keyCode = 53;
					break;

				case -8192:
					keyCode = 52;
					break;

				case -4096:
					keyCode = 51;
					break;

				case -2048:
					keyCode = 50;
					break;

				case -1024:
					keyCode = 49;
					break;
			}
		}

		switch (key)
		{
			case -4194304:
			case -10:
				break;

			case -16:
				break;

			case -128:
			case -256:

				//handle deletion of character left to cursor
				if (cursor > 0)
				{
					deleteChar();
				}

				break;

			// At the start of the text the cursor stays put and the key is not consumed.
			case -4:
				if (cursor == 0)
				{
					return false;
				}

				if (cursor > 0)
				{
					cursor--;
				}

				break;

			case -8:

				//Right key
				tempStr = buffer.toString();

				// The cursor cannot pass the end, but the next key is made to start a new
				// character.
				if (cursor == tempStr.length())
				{
					if (!newChar)
					{
						newChar = true;
					}

					return false;
				}
				else if (cursor < tempStr.length())
				{
					cursor++;
				}

				break;

			case -32:
				return false;

			default:

				if (keyCode > 0)
				{
					switch (inputMode)
					{
						case 1:

							if (keyCode == -128)
							{
								deleteChar();
								newChar = true;
							}
							else if (keyCode == -3)
							{
								if (cursor > 0)
								{
									cursor--;
									newChar = true;
								}
							}
							else if (keyCode == -4)
							{
								if (cursor < buffer.length())
								{
									//only move up to current count
									if (newChar)
									{
										cursor++;
									}

									newChar = true;
								}
							}
							else
							{
								if (keyCode != lastKey)
								{
									lastKey = keyCode;
								}

								char Achar = KeyChars.charFor(keyCode);
								String tBuffer = buffer.toString();

								// Recompose the word before the cursor. It starts after the last
								// space, comma, period or hyphen before the cursor; text after the
								// cursor is kept. Example: "ab cd" with cursor 5 gives firstPart
								// "ab ", temp "cd", thirdPart "".
								if (!tBuffer.endsWith(" ") && Achar != ' ' && !tBuffer.equals("") && ServerConfig
									 .started)
								{
									// Searching from cursor - 1 ignores separators after the
									// cursor; with the cursor at 0 every search gives -1, so temp
									// is empty.
									lastSpace = tBuffer.lastIndexOf(' ', cursor - 1);
									lastComma = tBuffer.lastIndexOf(',', cursor - 1);
									lastPeriod = tBuffer.lastIndexOf('.', cursor - 1);
									lastHyphen = tBuffer.lastIndexOf('-', cursor - 1);

									splitIndex = lastSpace;

									if (splitIndex < lastComma)
									{
										splitIndex = lastComma;
									}

									if (splitIndex < lastPeriod)
									{
										splitIndex = lastPeriod;
									}

									if (splitIndex < lastHyphen)
									{
										splitIndex = lastHyphen;
									}

									if (splitIndex < 0)
									{
										splitIndex = -1;
									}

									String firstPart = tBuffer.substring(0, splitIndex + 1);
									String thirdPart = tBuffer.substring(cursor, tBuffer.length());
									String temp = tBuffer.substring(splitIndex + 1, cursor);

									String finalArr;

									if (temp.equals(""))
									{
										finalArr = String.valueOf(Achar); //first character of the word
									}
									else
									{
										char lastChar = temp.toCharArray()[temp.length() - 1];
										finalArr = KeyChars.compose(lastChar, //replace the last character and return
											 Achar, temp);
									}

									// The cursor moves by however much the word grew or shrank,
									// e.g. "cd" recomposed to three characters moves it by one.
									cursor += finalArr.length() - temp.length();
									tempText = new StringBuffer(firstPart)
										 .append(finalArr).append(thirdPart).toString();
									buffer = new StringBuffer(tempText);
									lastKeyTime = System.currentTimeMillis();
									newChar = false;
								}
								else
								{
									// With no pending character a key inserts; otherwise it
									// replaces the character just before the cursor.
									if (newChar)
									{
										buffer.insert(cursor, Achar);
										cursor++;
									}
									else if (cursor > 0)
									{
										buffer.setCharAt(cursor - 1, Achar);
									}

									lastKeyTime = System.currentTimeMillis();
									newChar = false;
								}
							}

							break;

						case 2:

							if (keyCode == -8)
							{
								deleteChar();
								newChar = true;
							}

							//Area for Alphanumeric Mode.
							else if (keyCode >= 48 && keyCode <= 57)
							{
								//If the key is a valid input (numeric), process the key input.
								//If this key was pressed before (the new cursor position was not changed),
								//or the input key is different from the previous key.
								if (newChar || keyCode != lastKey)
								{
									//Reset the reference to the selected character.
									//Set the last pressed key to the new key.
									//Reset the key repeats (already processed).
									newChar = true;
									lastKey = keyCode;
									keyRepeat = 0;
								}
								else
								{
									// The cursor position has not changed and the key was the
									// same as
									// previous processed one, so increase the key poll.
									keyRepeat++;
								}

								//Retrieve the available character list for the current key
								//and input mode.
								char[] arr = null;

								arr = KeyChars.charsFor(keyCode, charMode,
									 ServerConfig.started);

								//If the character list given is not empty.
								if (arr != null)
								{
									// Wrap the press count: with three characters, the fourth
									// press gives index 0 again.
									if (keyRepeat >= arr.length)
									{
										keyRepeat %= arr.length;
									}

									if (newChar)
									{
										//Inserts the new character at the cursor position,
										//and moves the cursor position to the next index.
										buffer.insert(cursor, arr[keyRepeat]);
										cursor++;
									}
									else if (cursor > 0)
									{
										//Override the current character the correct
										//character,
										//as replacing it with the previously pressed key
										//poll.
										buffer.setCharAt(cursor - 1, arr[keyRepeat]);
									}

									lastKeyTime = System.currentTimeMillis();

									//If the new character can be changed.
									if (arr.length > 1)
									{
										newChar = false;
									}
									else
									{
										newChar = true;
									}
								}
							}
							else if (keyCode == 42)
							{
								//Swap through characters for the current cursor position.
								if (ServerConfig.started)
								{
									// Cycles the character before the cursor through its variants;
									// newChar is set false first, so the character is always
									// overwritten in place.
									if (!buffer.toString().equals("") && cursor > 0)
									{
										char[] used = new char[1];

										buffer.getChars(cursor - 1, cursor, used, 0);

										char[] arr = KeyChars.variantsOf(used[0]);

										if (arr != null)
										{
											//If the key is different from the previous key.
											if (keyCode != lastKey)
											{
												//Reset reference for current selected char.
												//Set the processed key as the last key.
												//Reset the key repeats.
												newChar = false;
												lastKey = keyCode;
												keyRepeat = 0;
											}
											else
											{
												// The cursor position has not changed and the key was the
												// same as
												// previous processed one, so increase the pressed key
												// count.
												newChar = false;
												keyRepeat++;
											}

											//If the key has been repeatedly pressed more than
											//possible - cycle back through the keys.
											if (keyRepeat >= arr.length)
											{
												keyRepeat -= arr.length;
											}

											if (newChar)
											{
												//Insert the new character at the cursor.
												buffer.insert(cursor, arr[keyRepeat]);
												cursor++;
											}
											else
											{
												//Override the current character, with the next
												//possible character for this key.
												buffer.setCharAt(cursor - 1, arr[keyRepeat]);
											}

											lastKeyTime = System.currentTimeMillis();
											newChar = false;
										}
									}
								}
							}
							else if (keyCode == -3)
							{
								if (cursor > 0)
								{
									cursor--;
									newChar = true;
								}
							}
							else if (keyCode == -4)
							{
								if (cursor < buffer.length())
								{
									//only move up to current count
									if (newChar)
									{
										cursor++;
									}

									newChar = true;
								}
							}
							else if (keyCode == 35)
							{
								// Cycles charMode FIRST, SECOND, THIRD and back, which changes the
								// character lists for digit keys.
								if (charMode == CharMode.FIRST)
								{
									charMode = CharMode.SECOND;
								}
								else if (charMode == CharMode.SECOND)
								{
									charMode = CharMode.THIRD;
								}
								else if (charMode == CharMode.THIRD)
								{
									charMode = CharMode.FIRST;
								}
							}

							break;

						default:

							break;
					}
				}

				break;
		}

		return false;
	}

	public final void tick()
	{
		long now = System.currentTimeMillis();

		//Blinking Caret.
		//Update blinking cursor.
		if (blinkTime + 500 < now)
		{
			cursorVisible = !cursorVisible;
			blinkTime = now;
		}

		//If 0.8 secs are over, newChar becomes true.
		if (!newChar && lastKeyTime + 800 < now)
		{
			newChar = true;
		}

		//In landscape mode, newChar is always set to true.
		if (inputMode == 1)
		{
			newChar = true;
		}
	}

	public final void paintInput(Painter g)
	{
		drawText(g, font, posX, y, w, h);
	}

	private void drawText(Painter g, BaseFont font, int x, int y,
		 int width, int height)
	{
		int drawCursor = 0;
		int i = 0;

		// Text width: 3 px off the field, 9 more for w2, and in portrait the width of 'A' plus 6.
		width = width - 3;

		int w2 = width - 9;

		if (!ServerConfig.isLandscape())
		{
			if (charMode != CharMode.SECOND)
			{
				int mode = charMode;
				int third = CharMode.THIRD;
			}

			w2 -= font.charWidth('A') + 6;

			g.setColor(0x00000000);
		}
		else
		{
			// Clip the text for horizontal scrolling.
			g.setClip(x + 4, y + 2, width - 4, height - 4);
		}

		// Text starts 7 px right of the field's left edge.
		x = x + 3;
		x += 2;
		x += 2;

		TextInput myInput = this;

		//Draws the current text to the screen, for given buffer string.
		String input = myInput.buffer.toString();

		int pos = myInput.cursor;

		//If the current cursor position is after the end position of the string.
		if (pos > input.length())
		{
			pos = input.length();
		}

		// Only the text before the cursor decides the scroll, so the cursor stays in view.
		String displayDraw = input.substring(0, pos);
		String strToDraw = "";

		int wn;

		if (myInput.active)
		{
			// Masked input: dots, with the last typed character shown while it is still being edited
			if (newChar || input.length() <= 0)
			{
				for (i = 0; i < displayDraw.length(); i++)
				{
					strToDraw = new StringBuffer(String.valueOf(strToDraw))
						.append(".").toString();
				}

				wn = font.stringWidth(strToDraw);
				strToDraw = "";

				for (i = 0; i < input.length(); i++)
				{
					strToDraw = new StringBuffer(String.valueOf(strToDraw))
						.append(".").toString();
				}
			}
			else
			{
				for (i = 0; i < displayDraw.length() - 1; i++)
				{
					strToDraw = new StringBuffer(String.valueOf(strToDraw))
						.append(".").toString();
				}

				wn = font.stringWidth(new StringBuffer(String.valueOf(strToDraw))
					.append(input.charAt(input.length() - 1))
					.toString());
				strToDraw = "";

				for (i = 0; i < input.length() - 1; i++)
				{
					strToDraw = new StringBuffer(String.valueOf(strToDraw))
						.append(".").toString();
				}

				strToDraw = new StringBuffer(String.valueOf(strToDraw))
					.append(input.charAt(input.length() - 1))
					.toString();
			}
		}
		else
		{
			wn = font.stringWidth(displayDraw);
		}

		// Shift the text left so that the cursor stays inside the field.
		if (wn >= w2)
		{
			x += w2 - wn;
		}

		y += 2;

		if (input.length() > 0)
		{
			if (!myInput.active && true)
			{
				font.drawString(g, input, x, y);
			}
			else
			{
				// In masked mode the unmasked input is also copied to the public text field.
				myInput.text = input;
				font.drawString(g, strToDraw, x, y);
			}

			// caretCount runs from -20 to 19 across draws; the underscore shows only at 1 to 19,
			// after the whole text rather than at the cursor.
			if (myInput.showCaret)
			{
				if (myInput.caretCount < 20)
				{
					if (myInput.caretCount > 0)
					{
						if (myInput.active)
						{
							font.drawString(g, "_", x + font.stringWidth(strToDraw), y);
						}
						else
						{
							font.drawString(g, "_", x + font.stringWidth(input), y);
						}
					}

					myInput.caretCount += 1;
				}
				else
				{
					myInput.caretCount = -20;
				}
			}
		}
		else if (myInput.showCaret)
		{
			if (myInput.caretCount < 20)
			{
				if (myInput.caretCount > 0)
				{
					font.drawString(g, "_", x, y);
				}

				myInput.caretCount += 1;
			}
			else
			{
				myInput.caretCount = -20;
			}
		}

		x = x + wn;

		// Draw the cursor bar.
		if (drawCursor != 0)
		{
			g.setColor(0x00000000);

			// Get the text's height for drawing the vertical bar cursor.
			int txtHeight = font.getHeight();

			// Draw the cursor.
			if (cursorVisible)
			{
				g.drawLine(x, y, x, y + txtHeight - 1);
			}
		}

		// Reset the clip.
		g.setClip(0, 0, Screen.width, Screen.height);
	}

	public final void update()
	{
	}

	public final void draw(Painter g, boolean selected)
	{
		drawText(g, font, posX, y, w, h);
	}
}
