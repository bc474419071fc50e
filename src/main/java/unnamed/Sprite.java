/*
 * Pairs an image with a position that an owner may move; draw paints it there with anchor 0.
 */
package unnamed;

import core.Graphics2;

import javax.microedition.lcdui.Image;

public class Sprite
{
	private Image image;
	private int x, y;

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Sprite(Image image, int x, int y)
	{
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public void draw(Graphics2 g){
		g.drawImage(image,x, y, 0);
	}
}
