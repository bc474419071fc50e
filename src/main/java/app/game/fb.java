/*
 * Streams a table phase as one int. Equality and hash code depend only on that int, so a read
 * value of 0 or 1 equals INITIAL or PLAYING.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fb implements Streamable {
	
	public static fb INITIAL;
	public static fb PLAYING;
	static {Static.regClass(39); cinitclone();} public static void cinitclone(){
		INITIAL = new fb(0);
		PLAYING = new fb(1);
		new fb(2);
		new fb(3);
		new fb(4);
	}
	private fb(int value) {
		value_ = value;
	}
	/**
	 * The public constructor leaves the value at 0 until readFrom sets it.
	 */
	public fb() {}
	public final int getValue() {
		return value_;
	}
	
	public final void readFrom(DataInput in) throws IOException {
		value_ = in.readInt();
	}


	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(value_);
	}
	public String toString() {
		return new StringBuffer().append("GameTableState:").append(value_).toString();
	}
	
	public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof fb)) return false;
        fb o = (fb)object;
        if (value_ == o.value_) return true;
        return false;
    }
    public int hashCode() {
        return value_;
    }
	
	private int value_;
	
	/**
	 * After clears(), the two constants are null until cinitclone() runs again.
	 */
	public static void clears() {INITIAL = null;PLAYING = null;}

}
