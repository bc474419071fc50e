/*
 * Streams a game snapshot as four ints, an embedded board record, then bet, flags, pot, label,
 * limit and extra. readFrom mirrors writeTo field by field, so reordering either one breaks
 * streams written by the other.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Snapshot implements Streamable{
	
	static {Static.regClass(35); cinitclone();} public static void cinitclone(){
		
	}
	
	/**
	 * With an empty label, the nine ints take 36 bytes in total, plus 2 length bytes for the label
	 * and whatever writeRecord produces for board.
	 */
	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(round);
		out.writeInt(score);
		out.writeInt(turn);
		out.writeInt(seat);
		byte[] b0 = GameBoard.writeRecord(board);
		out.write(b0);
		out.writeInt(bet);
		out.writeInt(flags);
		out.writeInt(pot);
		out.writeUTF(label);
		out.writeInt(limit);
		out.writeInt(extra);
	}
	
	public final void readFrom(DataInput in) {
		try {
			round = in.readInt();
			score = in.readInt();
			turn = in.readInt();
			seat = in.readInt();
			// The board is built by GameBoard from fd's Class. A result that is not an fd fails
			// the cast and is rethrown unchanged.
			board = (fd)GameBoard.readRecordTerminated(in, fdClass());
			bet = in.readInt();
			flags = in.readInt();
			pot = in.readInt();
			label = in.readUTF();
			limit = in.readInt();
			extra = in.readInt();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
public int round;
public int score;
private int flags;
public String label;
public int limit;
public int turn;
public int bet;
public int seat;
public int pot;
public fd board;
private int extra;

public static void clears() {fdType = null;}

protected static Class fdClass() {
	if (fdType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			fdType = Class.forName("app.game.fd");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return fdType;
}
private static Class fdType;

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
