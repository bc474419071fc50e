/*
 * Holds public position and size fields for a rectangular area.
 */
package app.game;

import game.core.NodeList;

public final class Box {

	public int height;
	public int width;
	public int x;
	public int y;

	public Box(int x, int y, int max) {
		new NodeList();
	}

}
