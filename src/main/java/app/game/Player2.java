/*
 * Streams a player record whose layout puts score right after the owner, and rank and maxLimit
 * between tag and count. It therefore differs from Message2's layout, even though both use
 * BaseRecord's fields.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Player2 extends BaseRecord {
  /**
   * These defaults stand only until readFrom, which overwrites every one of them.
   */
  private int score = 0;
  private int rank = 0;
  private int maxLimit = 2000;

  static {Static.regClass(36); cinitclone();} public static void cinitclone(){
  }
  public Player2() {
		super();
	}
	
	/**
	 * Reads in the same order that writeTo writes. A stream that ends early fails part-way and
	 * leaves the fields already read replaced.
	 */
	public final void readFrom(DataInput in) {
		try {
			owner = (fn)GameBoard.readRecordTerminated(in, fnClass());
			score = in.readInt();
			name = in.readUTF();
			tag = in.readUTF();
			rank = in.readInt();
			maxLimit = in.readInt();
			count = in.readInt();
			kind = in.readInt();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	public final String getName() {
		return name;
	}
	public final int getScore() {
		return score;
	}
	public final int getRank() {
		return rank;
	}
	public final int getMaxLimit() {
		return maxLimit;
	}
	public final void writeTo(DataOutput out) throws IOException {
		byte[] b0 = GameBoard.writeRecord(owner);
		out.write(b0);
		out.writeInt(score);
		out.writeUTF(name);
		out.writeUTF(tag);
		out.writeInt(rank);
		out.writeInt(maxLimit);
		out.writeInt(count);
		out.writeInt(kind);
	}
  
public static void clears() {fnType = null;}

/**
 * Caches the Class after the first lookup, and clears() empties the cache. A
 * ClassNotFoundException is turned into NoClassDefFoundError.
 */
private static Class fnClass() {
	if (fnType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			fnType = Class.forName("app.game.fn");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return fnType;
}
private static Class fnType;

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
