/*
 * A Sprite2 entry that shows either an icon centered across the screen or bold text wrapped to
 * screen width; update sets size to its height, and draw paints it at vertical position z.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TextBanner extends Sprite2 {

	private Image image;
	private boolean centered = false;
	private Vector lines;

	public TextBanner(boolean centered, String text, Image icon) {
		this.centered = centered;
		if (centered) {
			image = icon;
		}
		lines = Assets.boldFont.wrapText(text, Screen.width);
	}

	public final void update() {
		if (centered) {
			size = image.getHeight();
		} else {
			// One font line plus 17 pixels for each extra line, the same line step that draw uses;
			// three lines give the font height + 34.
			size = Assets.boldFont.getHeight() + Math.max(lines.size() - 1, 0) * 17;
		}
	}

	public final void draw(Painter g, boolean selected) {
		if (centered) {
			g.drawImage(image, Screen.width / 2, z + size / 2, 3);
		} else {
			Assets.boldFont.drawWrapped(g, lines, 3, z, 17);
		}
	}
}
