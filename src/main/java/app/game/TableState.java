/*
 * Streams a table's state as a header record, a version int, an owner record, and then two record
 * arrays for slots and states. readFrom reads these in writeTo's order. It converts each generic
 * Streamable array returned by GameBoard into a typed et or ev array. Four lazily loaded Class
 * handles tell GameBoard which type to build, and clears() resets all four at once.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TableState implements Streamable {

	public final void writeTo(DataOutput out) throws IOException {
		// Each nested record or array is first turned into bytes by GameBoard and then written
		// whole.
		out.write(GameBoard.writeRecord(header));
		out.writeInt(version);
		out.write(GameBoard.writeRecord(owner));
		out.write(GameBoard.writeRecordArray(slots));
		out.write(GameBoard.writeRecordArray(states));
	}

	public final void readFrom(DataInput in) {
		try {
			header = (fa)GameBoard.readRecordTerminated(in, faClass());
			version = in.readInt();
			owner = (fn)GameBoard.readRecordTerminated(in, fnClass());
			// Copies element by element into a new typed array of the same length, where null
			// entries stay null. An element of another type throws ClassCastException, which
			// leaves through rethrow.
			Streamable[] arr = GameBoard.readRecordArrayFrom(in, etClass());
			slots = new et[arr.length];
			for(int i = 0; i < arr.length; i++) {
				if (arr[i] == null) continue;
				slots[i] = (et)arr[i];
			}
			arr = GameBoard.readRecordArrayFrom(in, evClass());
			states = new ev[arr.length];
			for(int i = 0; i < arr.length; i++) {
				if (arr[i] == null) continue;
				states[i] = (ev)arr[i];
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	public final fa getHeader() {
		return header;
	}
	/**
	 * Returns the internal array itself, so a caller that modifies it changes this object's state;
	 * the same holds for getStates.
	 */
	public final et[] getSlots() {
		return slots;
	}
	public final ev[] getStates() {
		return states;
	}
	private fa header;
	private et[] slots;
	private ev[] states;
	
	public final fn getOwner() { return owner; } private fn owner;
	private int version;

public static void clears() {faType = null;fnType = null;etType = null;evType = null;}

static {Static.regClass(37); cinitclone();} public static void cinitclone(){
		
}

public TableState() {
		super();
	}
private static Class faType;
/**
 * Loads and caches the Class on first use, and clears() forces a fresh Class.forName.
 */
protected static Class faClass() {
	if (faType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			faType = Class.forName("app.game.fa");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return faType;
}
private static Class fnType;
protected static Class fnClass() {
	if (fnType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			fnType = Class.forName("app.game.fn");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return fnType;
}
private static Class etType;
protected static Class etClass() {
	if (etType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			etType = Class.forName("app.game.et");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return etType;
}
private static Class evType;
protected static Class evClass() {
	if (evType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			evType = Class.forName("app.game.ev");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return evType;
}

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}

}
