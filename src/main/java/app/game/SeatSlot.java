/*
 * Draws a 35-pixel player row with an online or offline icon that depends on side, the owner's
 * suffix name, status and detail text, a level image and a white divider line. When offline is
 * set, only the status text is drawn.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

public final class SeatSlot extends Sprite2 {
	public fn owner;
	private boolean offline = false;
	private String name = "";
	private int side = 0;
	private int nameWidth = 0;
	public int state = 0;
	public String statusText = "Đang offline";
	public String emptyText = "không có trong bàn chơi";

	public SeatSlot(fn item, boolean selected, String desc, int i) {
		owner = item;
		Assets.whiteFont.stringWidth(item.getSuffix());
		offline = false;
		name = desc;
		Assets.whiteFont.stringWidth(desc);
		side = i;
		// Measured once so that draw can place the status text 4 pixels after the name.
		nameWidth = Assets.whiteFont.stringWidth(item.getSuffix());
	}

	public final void draw(Painter g, boolean selected) {
		if (selected) {
			drawFrame(g, size);
		}
		if (!offline) {
			// state 1 picks an online icon and any other value an offline one; side 0 selects the
			// second variant of each.
			if (state == 1) {
				if (side == 0) {
					g.drawImage(Images.online2, 2, z + 9, 0);
				} else {
					g.drawImage(Images.online, 2, z + 9, 0);
				}
			} else if (side == 0) {
				g.drawImage(Images.offline2, 2, z + 9, 0);
			} else {
				g.drawImage(Images.offline, 2, z + 9, 0);
			}
			Assets.boldFont.drawString(g, owner.getSuffix(), 15, z, 0);
			Assets.yellowFontMini.drawString(g, statusText, 15 + nameWidth + 4, z, 0);
			Assets.whiteFont.drawString(g, emptyText, 50, z + 15, 0);
			Assets.whiteFont.drawString(g, name, 28, z + 15, 0);
			g.drawImage(Images.level, 15, z + 18, 0);
		} else {
			Assets.boldFont.drawString(g, statusText, 2, z + 15, 0);
		}

		g.setColor(0xFFFFFF);
		g.drawLine(0, z + size, Screen.width, z + size);
	}

	public final void update() {
		size = 35;
	}
}
