/*
 * Paints one card of a grid: a frame, then the card's image or a loading placeholder. The
 * constructor loads the frame images and looks up the image for the card type in Images, shrinking
 * it to fit 38x34; if none is found it asks Navigator for it. paint computes the position from
 * origin, scroll, row, column and gap, then clips to the 38x34 box centred there.
 */
package app.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.core.Painter;
import game.core.Screen;

public final class BlockCard extends Cell
{
	private Image blockImage;
	private Image blockSelImage;
	private Image loadImage;

	public Image image;
	public int row;
	public int col;

	public int offset;
	public int gap;

	private int drawX;
	private int drawY;

	public int cardType = 0;

	public BlockCard(int cType, int aWidth, int aHeight)
	{
		try
		{
			cardType = cType;

			blockImage = Image.createImage("/card/block.png");
			blockSelImage = Image.createImage("/card/block_sl.png");
			loadImage = Image.createImage("/card/load.png");

			drawY = Screen.height - 235;

			if (Images.loadImage(cType) != null)
			{
				Image tempImage = Images.loadImage(cType);

				// Fits width first, then height, keeping the aspect ratio: 76x50 becomes 38x25 and
				// is done, while 20x68 skips the width step and becomes 10x34.
				if (tempImage.getWidth() > 38)
				{
					int tw = 38;
					int th = 38 * tempImage.getHeight() / tempImage.getWidth();
					tempImage = Images.scaleImage(tempImage, tw, th);
				}

				if (tempImage.getHeight() > 34)
				{
					int tw = 34 * tempImage.getWidth() / tempImage.getHeight();
					int th = 34;
					tempImage = Images.scaleImage(tempImage, tw, th);
				}

				image = tempImage;
			}
			else
			{
				Navigator.requestImage(cType, 100, 100);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void paint(Painter g, boolean marked)
	{
		drawX = originX + getScrollX() + x * col + gap *
			 (x + 1);
		drawY = originY + getScrollY() + y * row + 0 *
			 (y + 1);

		if (marked)
		{
			g.drawImage(blockSelImage, drawX, drawY, 3);
		}
		else
		{
			g.drawImage(blockImage, drawX, drawY, 3);
		}

		// Limits the card image to the 38x34 box centred on the draw point; the clip is reset to
		// the full screen afterwards.
		g.clip(drawX - (38 / 2), drawY - (34 / 2), 38, 34);

		if (image != null)
		{
			g.drawImage(image, drawX, drawY, 3);
		}
		else
		{
			g.drawImage(loadImage, drawX, drawY, 3);
		}

		g.setClip(0, 0, Screen.width, Screen.height);
	}
}
