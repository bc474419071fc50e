/*
 * Draws one list label. It shows the background image when selected and the icon image otherwise,
 * then writes the marker letter with a dot and the label text in the given font. Key presses are
 * ignored, and reset only returns the hold and press counters to their start values.
 */
package app.game;

import game.core.BaseFont;
import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

import javax.microedition.lcdui.Image;

public final class TextLabel extends Sprite2 {
	private boolean active = false;
	private int counter = 0;
	private int key = -1;
	private boolean pressed = false;
	private boolean held;
	private Image image;
	private Image background;
	private String text;
	public int labelX;
	private int y = 0;
	private BaseFont font;
	public int value;
	public char marker = 'A';
	private int holdTicks;
	
	public TextLabel(Image icon, Image background, Image letter
			, String label, int labelX, int y, int width, int height, BaseFont labelFont) {
		this.font = Screen.defaultFont();
		this.font = Screen.defaultFont();
		this.font = Screen.defaultFont();
		this.held = false;
		// Whatever font was set above, the passed font is the one kept.
		this.font = labelFont;
		this.image = icon;
		this.background = background;
		this.text = label;
		this.labelX = labelX;
		this.y = y;
	}
	
	public final void update() {
		this.size = 30;
	}
	
	public final void draw(Painter painter, boolean selected) {
		if (selected) {
			painter.drawImage(this.background, this.labelX, this.y, 3);
		} else {
			painter.drawImage(this.image, this.labelX, this.y, 3);
		}
		// Marker 'A' is drawn as "A." at labelX minus half the background width plus 20, so a
		// 100-pixel background puts it 30 pixels left of labelX.
		this.font.drawString(painter, String
				.valueOf(String.valueOf(new StringBuffer(String.valueOf(marker)).append("."))), this.labelX
				- this.background.getWidth() / 2 + 20, this.y, 3);
		this.font.drawString(painter, text, this.labelX + 10, this.y, 3);
	}
	
	public final void press(int keyCode) {
		// labels ignore key input
	}
	
	public final void reset() {
		this.held = false;
		this.counter = 0;
		this.pressed = false;
		this.holdTicks = 0;
	}
}
