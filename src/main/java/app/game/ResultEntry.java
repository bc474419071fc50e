/*
 * Builds one 26-pixel results row from a label, an optional icon and five integers. The integers
 * are turned into strings once in the constructor, so draw only paints the five number columns,
 * the label at x 85 and the icon at x 20, all at the row's z.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

import javax.microedition.lcdui.Image;

public final class ResultEntry extends Sprite2 {
		private Image icon;
		private String label;
		private String valueA;
		private String valueB;
		private String valueC;
		private String valueD;
		private String valueE;

	public ResultEntry(String labelText, Image iconImage, int first, int second, int third, int fourth, int fifth) {
		this.label = labelText;
		this.icon = iconImage;
		this.valueA = new StringBuffer(String.valueOf(first)).toString();
		this.valueB = new StringBuffer(String.valueOf(second)).toString();
		this.valueC = new StringBuffer(String.valueOf(third)).toString();
		this.valueD = new StringBuffer(String.valueOf(fourth)).toString();
		this.valueE = new StringBuffer(String.valueOf(fifth)).toString();
	}

	public final void update() {
		this.size = 26;
	}

	public final void draw(Painter painter, boolean selected) {
        // Numbers go at Screen.width minus 10, 50, 80, 110 and 140. Anchor 24 carries bit 8, which
        // BitmapFont reads as right-aligning to x.
        Assets.whiteFont.drawString(painter, valueE, Screen.width - 10, z + 5,
        		24);
        Assets.whiteFont.drawString(painter, valueD, Screen.width - 50, z + 5,
        		24);
        Assets.whiteFont.drawString(painter, valueC, Screen.width - 80, z + 5,
        		24);
        Assets.whiteFont.drawString(painter, valueB, Screen.width - 110, z + 5,
        		24);
        Assets.whiteFont.drawString(painter, valueA, Screen.width - 140, z + 5,
        		24);
        // A null label is printed as the text "null".
        Assets.whiteFont.drawString(painter, new StringBuffer(String.valueOf(label)).toString(), 85, z + 5,
        		24);
		
		// 아이템 아이콘 그리기
		painter.setClip(0, z, Screen.width, 25);
		if(icon != null)
			painter.drawImage(icon, 20, z + icon.getHeight() / 2 - 3, 3);
		painter.setClip(0, 0, Screen.width, Screen.height);
	}
}
