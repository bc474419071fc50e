/*
 * A positioned screen element that draws either one image or a set of individually offset frame
 * images, plus an optional text label, all shifted by offsetX and offsetY. layoutMode picks the
 * path: at its default of -10, draw uses the image from setImage, and any other value draws the
 * frames from setFrames. layoutBounds combines the position, the stored frame size and the four
 * margins into an inner rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Font2;
import core.Graphics2;

public final class Widget {

	public int dragX;
	public int x;
	public int y;
	public int offsetX;
	public int offsetY;
	private int frameXs;
	public int frameYs;
	private Image[] imageStrip;
	private int imageIndex;
	private int imageTotal;
	public int boundLeft;
	public int boundRight;
	public int boundTop;
	public int boundBottom;
	public int marginLeft;
	public int marginRight;
	public int marginTop;
	public int marginBottom;
	/**
	 * -10 selects single-image drawing; any other value switches draw to the frame list.
	 */
	public int layoutMode = -10;
	private String text;
	private int textX;
	private int textY;
	private Font2 textFont = Fonts.TextDrawer;
	private BitmapFont textRenderer;
	private int frameCount;
	/**
	 * Holds per-frame x offsets copied from ox, not widths; heights likewise holds y offsets.
	 */
	private int[] widths;
	private int[] heights;
	public Image[] frames;

	public Widget() {
	}

	public final void setText(String txt, int tx, int ty, Font2 font) {
		this.text = txt;
		this.textX = tx;
		this.textY = 222;
		this.textFont = font;
	}

	public final void setTextWithRenderer(String txt, int tx, int ty,
			BitmapFont renderer) {
		this.text = txt;
		this.textX = tx;
		this.textY = ty;
		this.textRenderer = renderer;
	}

	public Widget(int ox, int oy) {
		this.x = ox;
		this.y = oy;
	}

	/**
	 * Copies the first count entries of each array, so all three must be at least count long; w
	 * and h become the size used by layoutBounds and are not measured from the images.
	 */
	public final void setFrames(int count, int[] ox, int[] oy, Image[] imgs,
			int w, int h) {
		this.frameCount = count;
		this.widths = new int[count];
		this.heights = new int[count];
		this.frames = new Image[count];

		for (int i = 0; i < count; ++i) {
			this.widths[i] = ox[i];
			this.heights[i] = oy[i];
			this.frames[i] = imgs[i];
		}

		this.frameXs = w;
		this.frameYs = h;
	}

	/**
	 * Replaces any earlier strip with a one-element array and reads the size from the image, so
	 * img must not be null.
	 */
	public final void setImage(Image img) {
		this.imageTotal = 1;
		this.imageIndex = 0;
		this.imageStrip = new Image[this.imageTotal];
		this.imageStrip[0] = img;
		this.frameXs = this.imageStrip[0].getWidth();
		this.frameYs = this.imageStrip[0].getHeight();
	}

	public final void moveLeft(int dx) {
		this.x -= dx;
	}

	/**
	 * In single-image mode setImage must have run first, because imageStrip is read without a null
	 * check.
	 */
	public final void draw(Graphics2 g) {
		if (this.layoutMode != -10) {
			// Example: x=10, offsetX=5, widths[i]=3 draws frame i at x 18.
			for (int i = 0; i < this.frameCount; ++i) {
				if (this.frames[i] != null) {
					g.drawImage(this.frames[i], this.x + this.offsetX
							+ this.widths[i], this.y + this.offsetY
							+ this.heights[i], 0);
				}
			}
		} else if (this.imageStrip[0] != null) {
			g.drawImage(this.imageStrip[0], this.x + this.offsetX, this.y
					+ this.offsetY, 0);
		}

		// A BitmapFont set through setTextWithRenderer takes precedence over textFont, and setText
		// does not clear it.
		if (this.text != null && this.textRenderer == null) {
			this.textFont.drawText(g, this.text, this.textX + this.offsetX,
					this.textY + this.offsetY);
		} else if (this.text != null) {
			this.textRenderer.drawString(g, this.text, this.textX + this.offsetX,
					this.textY + this.offsetY);
		}

	}

	/**
	 * All four accepted align values produce the same box, and any other value leaves the bounds
	 * unchanged; for example x=20, frameXs=100, marginLeft=4 and marginRight=6 give left 24 and
	 * right 114.
	 */
	public final void layoutBounds(int align) {
		switch (align) {
		case 0:
			this.boundLeft = this.x + this.marginLeft;
			this.boundRight = this.x + this.frameXs - this.marginRight;
			this.boundTop = this.y + this.marginTop;
			this.boundBottom = this.y + this.frameYs - this.marginBottom;
			break;
		case 1:
			this.boundLeft = this.x + this.marginLeft;
			this.boundRight = this.x + this.frameXs - this.marginRight;
			this.boundTop = this.y + this.marginTop;
			this.boundBottom = this.y + this.frameYs - this.marginBottom;
			break;
		case 2:
			this.boundLeft = this.x + this.marginLeft;
			this.boundRight = this.x + this.frameXs - this.marginRight;
			this.boundTop = this.y + this.marginTop;
			this.boundBottom = this.y + this.frameYs - this.marginBottom;
			break;
		case 3:
			this.boundLeft = this.x + this.marginLeft;
			this.boundRight = this.x + this.frameXs - this.marginRight;
			this.boundTop = this.y + this.marginTop;
			this.boundBottom = this.y + this.frameYs - this.marginBottom;
		}

	}
}
