/*
 * Holds the owner, name, tag, kind and count that the record subclasses share. Its readFrom and
 * writeTo do nothing, so each subclass supplies its own wire layout.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BaseRecord implements Streamable{
	
	public void readFrom(DataInput in) {
	}
	public void writeTo(DataOutput out) throws IOException {
	}

	public final int getKind() {
		return kind;
	}
	public final int getCount() {
		return count;
	}
	public final fn getOwner() { return owner; } 
	
	protected fn owner;
	protected String name = "";
	protected String tag = "";
	protected int kind = 4;
	protected int count = 0;

	public String getName() {
		return name;
	}
	
}
