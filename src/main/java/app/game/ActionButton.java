/*
 * Draws a button row showing the owner's suffix text in a box right of screen centre, filled
 * yellow when focused.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

public final class ActionButton extends Sprite2 {

	public fn owner;

	public ActionButton(fn item) {
		owner = item;
	}

	public final void update() {
		size = 19;
	}

	public final void draw(Painter g, boolean focus) {
		g.setColor(0);
		// The black 80x20 box starts 40 pixels right of centre; the focused fill is inset by one
		// pixel, which leaves a black border.
		g.fillRect(Screen.width / 2 + 40, z, 80, 20);
		if (focus) {
			g.setColor(0xFFD200);
			g.fillRect(Screen.width / 2 + 41, z + 1, 78, 18);
		}
		Assets.whiteFont.drawString(g, owner.getSuffix(), Screen.width / 2 + 80, z + 10, 3);
	}
}
