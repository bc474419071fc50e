/*
 * A ListNode with an index and a visited flag. Each setter and getter casts to Tile, so linking
 * any other ListNode type throws ClassCastException.
 */
package app.game;

import game.core.ListNode;

public final class Tile implements ListNode 
{
	public int index;
	private ListNode prev;
	public ListNode next;
	public boolean visited;

	public Tile() 
	{
		this.visited = false;
	}

	public final String toString() 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Tile[").append(this.index).append(", ");
		// The two numbers printed are always zero.
		buffer.append(0).append("/");
		buffer.append(0).append("]");
		return buffer.toString();
	}

	public final ListNode getNext() 
	{
		return (Tile) this.next;
	}

	public final void setNext(ListNode next) 
	{
		this.next = (Tile) next;
	}

	public final ListNode getPrev() 
	{
		return (Tile) this.prev;
	}

	public final void setPrev(ListNode prev) 
	{
		this.prev = (Tile) prev;
	}

	public final int compareWith(ListNode other) 
	{
		// Returns 0 for every argument, so all tiles compare as equal.
		return 0;
	}
}
