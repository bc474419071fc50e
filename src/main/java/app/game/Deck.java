/*
 * Serializes a deck to a data stream and back: writeTo emits version, label, owner and flags, then
 * the cards in GameBoard's record-array format, and readFrom reads them in that same order. The
 * card class is looked up by name once and cached in ffType until clears resets it.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Deck implements Streamable {
	
	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(version);
		out.writeUTF(label);
		out.writeUTF(owner);
		out.writeInt(flags);
		out.write(GameBoard.writeRecordArray(cards));
	}

	public final void readFrom(DataInput in) {
		try {
			version = in.readInt();
			label = in.readUTF();
			owner = in.readUTF();
			flags = in.readInt();
			Streamable[] records = GameBoard.readRecordArrayFrom(in, ffClass());
			// A null record array leaves cards null; otherwise each record is cast to ff, so a
			// record of another type throws ClassCastException.
			cards = records == null ? null : new ff[records.length];
			for(int i = 0; records != null && i < records.length; i++) {
				cards[i] = (ff)records[i];
			}
		} catch (Throwable thrown) {
			// Every failure, IOException included, leaves unchanged and undeclared rather than
			// wrapped.
			throw rethrow(thrown);
		}
	}
	
	private int version;
	private String label;
	private String owner;
	private int flags = 0;
	public ff[] cards;

	static {Static.regClass(42); cinitclone();} public static void cinitclone(){
		
	}
	public static void clears() {ffType = null;}
	private static Class ffType;
	protected static Class ffClass() {
		if (ffType == null) {
			try{
				// keeps the catch legal whatever borName declares
				if (false) throw (ClassNotFoundException) null;
				ffType = Class.forName("app.game.ff");
			}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
		return ffType;
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
