/*
 * Streams a table header made of two owner records, a level, BaseRecord's name, tag, count and
 * kind, a phase, an attribute map and a ready flag. readFrom reads these in writeTo's order.
 * GameBoard.readStringMap decodes the map, while writeTo encodes it inline.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class fa extends BaseRecord{
	
	public final void readFrom(DataInput in) {
		try {
			owner = (fn)GameBoard.readRecordTerminated(in, fnClass());
			owner2 = (fn)GameBoard.readRecordTerminated(in, fnClass());
			level = in.readInt();
			name = in.readUTF();
			tag = in.readUTF();
			count = in.readInt();
			kind = in.readInt();
			phase = (fb)GameBoard.readRecordTerminated(in, fbClass());
			attrs = GameBoard.readStringMap(in);
			ready = in.readBoolean();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	public final Object lookup(Object key) {
		return attrs.get(key);
	}
	public final void writeTo(DataOutput out) throws IOException {
		byte[] b0 = GameBoard.writeRecord(owner);
		out.write(b0);
		b0 = GameBoard.writeRecord(owner2);
		out.write(b0);		
		out.writeInt(level);
		// Null name and tag are replaced by empty strings in the fields themselves before writing,
		// because writeUTF rejects null.
		if (name==null) name="";
		out.writeUTF(name);
		if (tag==null) tag="";
		out.writeUTF(tag);
		out.writeInt(count);
		out.writeInt(kind);
		b0 = GameBoard.writeRecord(phase);
		out.write(b0);
		// attribute map: 125 marks a present map or value, 93 a missing one, 57 ends the entries
		ObjectHashMap map = attrs;
		// The map is encoded into a separate buffer and written in one call. For example, one
		// entry "a" to "b" takes 13 bytes: marker 1, size 4, key 3, marker 1, value 3, end 1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		if (map != null) {
			data.writeByte(125);
			data.writeInt(map.size());
			Object[] keys = map.keys();
			for (int i = 0; i < keys.length; i++) {
				// Keys and values are written as their toString() text, so entries that are not
				// strings are turned into strings.
				data.writeUTF(keys[i].toString());
				Object value = map.get(keys[i]);
				if (value == null) {
					data.writeByte(93);
				} else {
					data.writeByte(125);
					data.writeUTF(value.toString());
				}
			}
			data.writeByte(57);
		} else {
			// A null map is written as this single byte, with no size and no entries.
			data.writeByte(93);
		}
		out.write(bytes.toByteArray());
		out.writeBoolean(ready);
	}
	
	public int level;
	public boolean ready = false;
	public fb phase = fb.INITIAL;
	public fn owner2;
	/**
	 * Holds the attributes that lookup reads. readFrom replaces it with the map GameBoard decodes.
	 */
	private ObjectHashMap attrs = new ObjectHashMap(5);

public static void clears() {fnType = null;fbType = null;}

static {Static.regClass(38); cinitclone();} public static void cinitclone(){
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
private static Class fbType;
protected static Class fbClass() {
	if (fbType == null) {
		try{
			// keeps the catch legal whatever borName declares
			if (false) throw (ClassNotFoundException) null;
			fbType = Class.forName("app.game.fb");
		}catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}
	return fbType;
}

// rethrows a checked exception without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
