/*
 * A menu button: the normal or selected button image, with its caption in the small white font, at
 * a fixed position. update sets size to 25; deselect sets it back to 0 and ignores its index.
 */
package app.game;

import game.core.Painter;
import game.core.Sprite2;

public final class IconButton extends Sprite2
{
	private String caption;
	public String iconName;

	private int posX;
	private int y;

	public IconButton(String caption, String iconName, int x, int y)
	{
		this.caption = caption;
		this.iconName = iconName;

		this.posX = x;
		this.y = y;
	}

	public final void update()
	{
		size = 25;
	}
	
	public final void deselect(int index)
	{
		size = 0;
	}

	public final void draw(Painter g, boolean selected)
	{
		if (selected)
		{
			g.drawImage(Images.buttonSelected, posX, y, 3);
		}
		else
		{
			g.drawImage(Images.button, posX, y, 3);
		}

		Assets.whiteFontSmall.drawString(g, caption, posX, y, 3);
	}
}
