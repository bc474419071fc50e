/*
 * A list row: a label in the white font, with a frame when selected; update sets the row height to
 * 24.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;
import game.core.Sprite2;

public final class LabelItem extends Sprite2
{
	private String label;
	public Image icon;
	public fn action;

	public int iconOffset = 0;

	public LabelItem(String label, String helpText, fn action)
	{
		this.label = label;

		if (action != null)
		{
			this.action = action;
		}
	}

	public final void update()
	{
		this.size = 24;
	}

	public final void draw(Painter g, boolean selected)
	{
		if (selected)
		{
			drawFrame(g, size);
		}

		// With an icon, the icon goes at x 8 and the label moves from x 5 to 20 to make room.
		if (icon != null)
		{
			g.drawImage(icon, 8, this.z + 12, 3);
			Assets.whiteFont.drawString(g, label, 20, this.z + 6);
		}
		else
		{
			Assets.whiteFont.drawString(g, label, 5, this.z + 6);
		}
	}
}
