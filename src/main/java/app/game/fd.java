/*
 * Streams a board as a version int followed by ten fe records in a fixed order, primary through
 * denary. writeTo has GameBoard turn each record into bytes and writes them one after another.
 * readFrom reads the version first, then each record through GameBoard, using fe's lazily cached
 * Class.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fd implements Streamable {
	
	private int version;

	public final void readFrom(DataInput in) {
		try {
			version = in.readInt();
			// Fields are assigned as they are read. A failure part-way leaves the earlier fields
			// replaced and the later ones untouched before rethrow passes the error on.
			primary = (fe)GameBoard.readRecordTerminated(in, feClass());
			secondary = (fe)GameBoard.readRecordTerminated(in, feClass());
			tertiary = (fe)GameBoard.readRecordTerminated(in, feClass());
			quaternary = (fe)GameBoard.readRecordTerminated(in, feClass());
			quinary = (fe)GameBoard.readRecordTerminated(in, feClass());
			senary = (fe)GameBoard.readRecordTerminated(in, feClass());
			septenary = (fe)GameBoard.readRecordTerminated(in, feClass());
			octonary = (fe)GameBoard.readRecordTerminated(in, feClass());
			nonary = (fe)GameBoard.readRecordTerminated(in, feClass());
			denary = (fe)GameBoard.readRecordTerminated(in, feClass());
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(version);
		byte[] b0 = GameBoard.writeRecord(primary);
		out.write(b0);
		b0 = GameBoard.writeRecord(secondary);
		out.write(b0);
		b0 = GameBoard.writeRecord(tertiary);
		out.write(b0);
		b0 = GameBoard.writeRecord(quaternary);
		out.write(b0);
		b0 = GameBoard.writeRecord(quinary);
		out.write(b0);
		b0 = GameBoard.writeRecord(senary);
		out.write(b0);
		b0 = GameBoard.writeRecord(septenary);
		out.write(b0);
		b0 = GameBoard.writeRecord(octonary);
		out.write(b0);
		b0 = GameBoard.writeRecord(nonary);
		out.write(b0);
		b0 = GameBoard.writeRecord(denary);
		out.write(b0);
	}

static {Static.regClass(41); cinitclone();} public static void cinitclone(){
		
}
  
private static Class feType;
/**
 * clears() makes the next feClass() call look the class up again with Class.forName, which fails
 * with NoClassDefFoundError if the class is missing.
 */
public static void clears() {feType = null;}

public fe primary;
public fe secondary;
public fe tertiary;
public fe quaternary;
public fe quinary;
/**
 * senary and septenary have no accessor here, but both are still streamed in both directions.
 */
private fe senary = null;
private fe septenary = null;
public fe octonary = null;
public fe nonary = null;
public fe denary = null;

protected static Class feClass() {
	if (feType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			feType = Class.forName("app.game.fe");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return feType;
}

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
