/*
 * Holds one note's column and height. The constructor picks a random column and height. Each tick
 * moves the note down by its own fall of 1 to 3 pixels. Once it passes bottom, restart puts it
 * back at top with a new column, fall and image.
 */
package app.game;

import java.util.Random;
import javax.microedition.lcdui.Image;

// Music note falling down TableScreen's background; TableScreen draws frame at (x, speed),
// so speed holds the note's current height.
public final class Bubble {
	public Image frame;
	public int x;
	public int speed;
	private int left;
	private int top;
	private int bottom;
	private int range;
	private int fall;
	private Image first;
	private Image second;
	private Random rng;

	public Bubble(int left, int top, int bottom, int range, Image first, Image second, Random rng) {
		this.left = left;
		this.top = top;
		this.bottom = bottom;
		this.range = range;
		this.first = first;
		this.second = second;
		this.rng = rng;
		restart();
		// Replaces restart's start height with a random one from top to bottom - 1, so the first
		// notes begin spread down the area; bottom must exceed top.
		speed = top + Math.abs(rng.nextInt()) % (bottom - top);
	}

	private void restart() {
		x = left + Math.abs(rng.nextInt()) % range;
		speed = top;
		fall = 1 + Math.abs(rng.nextInt()) % 3;
		frame = rng.nextInt() % 2 == 0 ? first : second;
	}

	public final void tick() {
		speed += fall;
		if (speed > bottom) {
			restart();
		}
	}
}
