/*
 * Public holder for an image, its position, an index, a count and a selection flag.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageFrame {

	public Image image;
	public int x;
	public int y;
	public int index;
	public int count;
	public boolean selected;

	public ImageFrame() {
	}

	public ImageFrame(int xa, int ya, int type, int i) {
		this.x = xa;
		this.y = ya;
		this.index = type;
	}
}
