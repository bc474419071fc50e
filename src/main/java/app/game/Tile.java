package app.game;

import game.core.PathNode;

public final class Tile implements PathNode 
{
	public int index;
	private PathNode prev;
	public PathNode next;
	public boolean visited;

	public Tile() 
	{
		this.visited = false;
	}

	public final String toString() 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Tile[").append(this.index).append(", ");
		buffer.append(0).append("/");
		buffer.append(0).append("]");
		return buffer.toString();
	}

	public final PathNode getNext() 
	{
		return (Tile) this.next;
	}

	public final void setNext(PathNode next) 
	{
		this.next = (Tile) next;
	}

	public final PathNode getPrev() 
	{
		return (Tile) this.prev;
	}

	public final void setPrev(PathNode prev) 
	{
		this.prev = (Tile) prev;
	}

	public final int distanceTo(PathNode other) 
	{
		return 0;
	}
}
