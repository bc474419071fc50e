/*
 * Draws a player tag: a background image with the slot's level as a numbered prefix, then the
 * item's suffix name, outlined in white when selected.
 */
package app.game;

import game.core.Painter;
import game.core.Sprite2;

import javax.microedition.lcdui.Image;

public final class PlayerTag extends Sprite2 {
	public SlotState slot;
	private Image icon;
	public String displayName;
	private String prefix;
	private int x5 = 0;
	private int labelWidth;

	public PlayerTag(Image icon, SlotState slot, int x) {
		this.icon = icon;
		this.slot = slot;
		this.x5 = x;
		prefix = String.valueOf(this.slot.level) + ".";
		displayName = this.slot.item.getSuffix();
		// Names longer than 12 characters are cut to 11 characters plus two dots, so a
		// 15-character name becomes 13 characters.
		if (displayName.length() > 12) {
			displayName = displayName.substring(0, 11) + "..";
		}
		// Measured once here; draw places the name labelWidth + 5 pixels from the tag's left edge.
		labelWidth = Assets.whiteFontSmall.stringWidth(prefix);
	}

	public final void draw(Painter g, boolean selected) {
		g.drawImage(icon, x5, z, 0);

		Assets.whiteFontSmall.drawString(g, prefix, x5 + 2, z + 1);
		Assets.whiteFontSmall.drawString(g, displayName, x5 + labelWidth + 5, z + 1, 0);
		if (selected) {
			g.setColor(0xFFFFFF);
			g.drawRect(x5, z, icon.getWidth() - 1, icon.getHeight() - 1);
		}
	}

	public final void setY(int y) {
		size = y;
	}

	public final void update() {
	}
}
