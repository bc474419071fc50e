/*
 * Loads tile images once into a 30-slot array by index: slots 1 to 10 and 16 are filled, others
 * stay null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageBank
{
	private Image[] images = new Image[30];
	
	public ImageBank()
	{
		try
		{
			for(int i=1;i<11;i++) {
				images[i] = Image.createImage("/bkres/image" + i + ".png");
			}

			images[16] = Image.createImage("/bkres/selected.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final Image getImage(int index)
	{
		return this.images[index];
	}
}
