/*
 * Shows one image at a fixed point, clipped to a 38x34 box centred there; update does nothing.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

public final class ImageTile extends Sprite2
{
	private Image tileImage;

	private int tileX;
	private int tileY;

	public ImageTile(Image aImage, int x, int y)
	{
		if (aImage.getWidth() > 40)
		{
			// Images wider than 40 pixels shrink to width 40 and keep their aspect ratio: 80x60
			// gives a factor of 2.0 and becomes 40x30.
			float imgScaling = (float) aImage.getWidth() / (float) 40;

			int cellWidth = 40;
			int cellHeight = (int) ((float) aImage.getHeight() / imgScaling);

			aImage = Images.scaleImage(aImage, cellWidth, cellHeight);
		}

		this.tileImage = aImage;
		this.tileX = x;
		this.tileY = y;
	}

	public final void update()
	{
	}

	public final void draw(Painter g, boolean selected)
	{
		g.clip(tileX - (38 / 2), tileY - (34 / 2), 38, 34);

		g.drawImage(tileImage, tileX, tileY, 3);
		g.setClip(0, 0, Screen.width, Screen.height);
	}
}
