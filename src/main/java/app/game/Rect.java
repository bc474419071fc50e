/*
 * Mutable rectangle; the no-argument constructor sets all four fields to zero.
 */
package app.game;

public final class Rect {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
		this(0, 0, 0, 0);
	}

	public Rect(int baseX, int baseY, int width, int height) {
		x = baseX;
		y = baseY;
		this.width = width;
		this.height = height;
	}
}
