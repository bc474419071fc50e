/*
 * Streams a single int value and compares by it. Two ev objects are equal, with equal hash codes,
 * exactly when their values match.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ev implements Streamable{

	public static ev PRIMARY;
	public static ev SECONDARY;
	static {Static.regClass(34); cinitclone();} public static void cinitclone(){
		new ev(-2);
		new ev(-1);
		new ev(0);
		new ev(1);
		new ev(2);
		// PRIMARY holds 3 and SECONDARY holds 31. An ev read with value 3 equals PRIMARY even
		// though it is a different object.
		PRIMARY = new ev(3);
		new ev(4);
		new ev(5);
		new ev(6);
		new ev(7);
		SECONDARY = new ev(31);
	}
	private ev(int value) {
		value_ = value;
	}
	public ev() {}
	
	public final void readFrom(DataInput in) throws IOException {
		value_ = in.readInt();
	}

	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(value_);
	}
	public String toString() {
		return new StringBuffer().append("UserState:").append(value_).toString();
	}
	
	public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ev)) return false;
        ev o = (ev)object;
        if (value_ == o.value_) return true;
        return false;
    }
    public int hashCode() {
        return value_;
    }
	
	private int value_;
	
	/**
	 * After clears(), both constants are null until cinitclone() runs again.
	 */
	public static void clears() {PRIMARY = null;SECONDARY = null;}

}
