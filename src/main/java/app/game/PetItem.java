/*
 * Draws one 30-pixel shop row: the icon, the name (or the fixed top-up label when kind is 3), then
 * a white divider. A positive price is right-aligned with a G after it. itemId and petId both
 * start as the constructor's id.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

// Shop/choice row of TopUpScreen2 and ChangeMusicScreen; kind 3 is the top-up entry,
// stock 0 means the item is owned already and cannot be bought.
public final class PetItem extends Sprite2 {
	public int itemId;
	public int petId;
	public int kind;
	public int stock = 1;
	private Image icon;
	private String name;
	private int price;

	public PetItem(Image icon, int id, int kind, String name, int price) {
		this.icon = icon;
		this.itemId = id;
		this.petId = id;
		this.kind = kind;
		this.name = name;
		this.price = price;
	}

	public final void draw(Painter painter, boolean selected) {
		if (selected) {
			drawFrame(painter, size);
		}
		if (icon != null) {
			painter.drawImage(icon, 15, z + 17, 3);
		}
		Assets.whiteFont.drawText(painter, kind == 3 ? "Nạp tiền" : name, 30, z + 10);
		// A price of 0 or below shows no price at all.
		if (price > 0) {
			String text = new StringBuffer().append(price).append("G").toString();
			Assets.whiteFont.drawText(painter, text, Screen.width - 5 - Assets.whiteFont.measureText(text), z + 10);
		}
		painter.setColor(0xFFFFFF);
		painter.drawLine(0, z + size, Screen.width, z + size);
	}

	public final void update() {
		size = 30;
	}
}
