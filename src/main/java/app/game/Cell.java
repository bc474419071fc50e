/*
 * Base for grid cells that sit in a doubly linked list and read their scroll offsets from the grid
 * they are attached to.
 */
package app.game;

import game.core.ListNode;
import game.core.Painter;

public abstract class Cell implements ListNode {

	protected int x;
	protected int y;
	private int index;
	private ScrollGrid layout;
	private Cell prev;
	private Cell next;

	protected int originX;
	protected int originY;

	public final void setOriginX(int x) {
		originX = x;
	}

	public final void setOriginY(int y) {
		originY = y;
	}

	public final void setX(int c) {
		x = c;
	}

	public final void setY(int r) {
		y = r;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setLayout(ScrollGrid layout) {
		this.layout = layout;
	}

	/**
	 * setLayout must be called before either scroll getter, because both read from that grid.
	 */
	public final int getScrollX() {
		return layout.getOffsetX();
	}

	public final int getScrollY() {
		return layout.getOffsetY();
	}

	public abstract void paint(Painter g, boolean selected);

	public final ListNode getNext() {
		return next;
	}

	/**
	 * Links must be other Cell instances; any other ListNode type fails the cast.
	 */
	public final void setNext(ListNode o) {
		next = (Cell) o;
	}

	public final ListNode getPrev() {
		return prev;
	}

	public final void setPrev(ListNode o) {
		prev = (Cell) o;
	}

	/**
	 * Reports every pair as equal.
	 */
	public final int compareWith(ListNode obj) {
		return 0;
	}
}
