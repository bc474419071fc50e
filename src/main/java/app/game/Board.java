/*
 * Keeps a duplicate-free queue of grid tiles: fill queues each not-yet-visited tile at the given
 * coordinates and marks it, while reset and unmarkAndClear walk the queue to undo those marks.
 * Every method reuses the current field as its cursor, so any walk overwrites a position set by
 * setCursor.
 */
package app.game;

import game.core.Grid;
import game.core.NodeList;

public final class Board extends NodeList{

	public void fill(Grid grid, int[][] cells) {
		// Row 0 and row 1 of cells pair up as the two coordinates of tile i, so row 1 must be at
		// least as long as row 0.
		for(int i = 0; i < cells[0].length; i++) {
			current = grid.getCell(cells[0][i], cells[1][i]);
			if (current.visited) continue;
			add(current);
			current.visited = true;
		}
	}
	
	public void reset() {
		current = (Tile)first();
		while(current != null) {
			current.index = 0;
			current.visited = false;
			current = (Tile)current.getNext();
		}
	}
	// takes the tiles off the queue, unmarked, as they were before they were queued
	public void unmarkAndClear() {
		current = (Tile)first();
		while(current != null) {
			current.visited = false;
			current = (Tile)current.getNext();
		}
		clear();
	}
	public void setCursor(int index) {
		current = (Tile)getAt(index);
	}

	public String toString() {
		String str = "";
		current = (Tile)first();
		while(current != null) {
			str = new StringBuffer().append(str).append(" ").append(current.toString()).toString();
			current = (Tile)current.getNext();
		}
		return str;
	}	

	private Tile current = null;

}
