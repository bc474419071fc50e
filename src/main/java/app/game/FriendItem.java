/*
 * Draws one 35-pixel row: the name from callback's getSuffix in bold, then, for every row but the
 * self row, the level and gender, and a white divider under the row.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

// Row of InviteScreen's friend list; the self row closes the list, the others invite callback.
public final class FriendItem extends Sprite2 {
	public fn callback;
	public boolean self;
	private String level;
	private String gender;

	public FriendItem(fn callback, boolean self, String level, String gender) {
		this.callback = callback;
		this.self = self;
		this.level = level;
		this.gender = gender;
	}

	public final void draw(Painter painter, boolean selected) {
		if (selected) {
			drawFrame(painter, size);
		}
		Assets.boldFont.drawText(painter, callback.getSuffix(), 15, z + 2);
		if (!self) {
			Assets.whiteFont.drawText(painter, new StringBuffer(level).append("  ").append(gender).toString(), 15, z + 18);
		}
		painter.setColor(0xFFFFFF);
		painter.drawLine(0, z + size, Screen.width, z + size);
	}

	public final void update() {
		// draw uses this size for the selection frame and for the divider at z + size.
		size = 35;
	}
}
