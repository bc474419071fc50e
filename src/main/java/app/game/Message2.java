/*
 * Streams a message record as owner, name, tag, count and kind. readFrom reads in exactly the
 * order writeTo writes, so the two methods must change together.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Message2 extends BaseRecord {

	public final void readFrom(DataInput in) {
		try {
			owner = (fn)GameBoard.readRecordTerminated(in, fnClass());
			name = in.readUTF();
			tag = in.readUTF();
			count = in.readInt();
			kind = in.readInt();
		} catch (Throwable thrown) {
			// Any failure, including an IOException from the stream or a failed cast of the owner,
			// leaves through rethrow unchanged rather than wrapped.
			throw rethrow(thrown);
		}
	}

	public final void writeTo(DataOutput out) throws IOException {
		byte[] b0 = GameBoard.writeRecord(owner);
		out.write(b0);
		out.writeUTF(name);
		out.writeUTF(tag);
		out.writeInt(count);
		out.writeInt(kind);
	}

static {Static.regClass(40); cinitclone();} public static void cinitclone(){
		
}
 
private static Class fnType;
public static void clears() {fnType = null;}

protected static Class fnClass() {
	// Loads the Class once and caches it until clears() resets the field.
	if (fnType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			fnType = Class.forName("app.game.fn");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return fnType;
}

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
