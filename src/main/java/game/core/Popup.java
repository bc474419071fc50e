/*
 * Shows a box that grows from nothing to half the screen height, centred with a rounded border;
 * until it is fully open only the frame is drawn. Once open, the text is wrapped and drawn below
 * the optional image and subtitle, clipped to the box. Drawing starts at firstLine, which the up
 * and down keys scroll. The soft keys and fire send the stored action strings to the listener
 * screen. handleKey returns false for any other key, so the caller can handle it.
 */
package game.core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// a message box that a screen shows as its overlay; the soft keys pick its two buttons,
// whose actions go to the listener's onDialogAction
public final class Popup
{
	public Listener listener;
	public Image image;
	public String subtitle;
	private String text;
	private String leftLabel;
	private String leftAction;
	private String rightLabel;
	private String rightAction;
	private int icon;
	private Vector lines;
	private int firstLine;
	private int openHeight;

	public Popup(String text, BaseScreen screen, String leftLabel, String leftAction, String rightLabel,
			String rightAction, int icon)
	{
		this.text = text;
		this.listener = screen;
		this.leftLabel = leftLabel;
		this.leftAction = leftAction;
		this.rightLabel = rightLabel;
		this.rightAction = rightAction;
		this.icon = icon;
		openHeight = 0;
	}

	private int boxHeight()
	{
		return Screen.height / 2;
	}

	public final boolean isActive()
	{
		// Stays true only while the box is still opening, because update caps openHeight at
		// boxHeight.
		return openHeight < boxHeight();
	}

	// the box grows open over the first frames
	public final void update(int deltaTime)
	{
		openHeight += deltaTime;
		if (openHeight > boxHeight())
		{
			openHeight = boxHeight();
		}
	}

	private void send(String action)
	{
		// A null or empty action makes its button do nothing.
		if (action != null && action.length() > 0)
		{
			((BaseScreen) listener).onDialogAction(action, new Object[] { this });
		}
	}

	public final boolean handleKey(int keyCode)
	{
		switch (keyCode)
		{
			case -32:
				send(leftAction);
				break;
			case -64:
				send(rightAction);
				break;
			case -16:
				// Fire takes the left action, or the right one when the left is empty.
				send(leftAction.length() > 0 ? leftAction : rightAction);
				break;
			case -1:
				if (firstLine > 0)
				{
					firstLine--;
				}
				break;
			case -2:
				// Scrolling stops once the last wrapped line is at the top; before the first full
				// paint lines is null and down does nothing.
				if (lines != null && firstLine < lines.size() - 1)
				{
					firstLine++;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	public final void paint(Painter g)
	{
		// screens that override updateTick do not tick their overlay: the box also opens as it is drawn
		update(40);
		BaseFont font = Screen.getFont();
		int w = Screen.width - 20;
		// Each paint adds 40 on top of any ticks: on a 320-pixel screen the 160-pixel box is open
		// on the fourth paint if nothing else ticks it.
		int h = Math.min(openHeight, boxHeight());
		int top = (Screen.height - h) / 2;
		g.setClip(0, 0, Screen.width, Screen.height);
		g.setColor(0x222222);
		g.fillRoundRect(10, top, w, h, 9, 9);
		g.setColor(0xffcc00);
		g.drawRoundRect(10, top, w, h, 9, 9);
		if (h < boxHeight())
		{
			return;
		}
		if (lines == null)
		{
			// Wrapped once, on the first fully open paint, and kept; the width leaves 6 pixels
			// inside each side of the box.
			lines = font.wrapText(text, w - 12);
		}
		int y = top + 6;
		if (image != null)
		{
			g.drawImage(image, Screen.width / 2, y, 17);
			y += image.getHeight() + 4;
		}
		if (subtitle != null)
		{
			font.drawString(g, subtitle, Screen.width / 2, y, 17);
			y += font.getHeight() + 2;
		}
		// Leaves 6 pixels above the box's bottom, so lines past it are cut rather than drawn over
		// the border.
		g.clip(16, y, w - 12, top + h - 6 - y);
		for (int i = firstLine; i < lines.size(); i++)
		{
			font.drawString(g, (String) lines.elementAt(i), 16, y);
			y += font.getHeight() + 2;
		}
		// drawSoftKeys first resets the clip to the whole screen, which the labels need since the
		// text clip is still set.
		Screen.drawSoftKeys(g, leftLabel, rightLabel, "");
	}
}
