/*
 * Persists a record that adds to the BaseRecord fields a second fn object, an int, a status value,
 * an attribute map and a ready flag. readFrom reads info, boardInfo, count2, name, description,
 * count, size, status, the attribute map and ready in that order, and writeTo writes them in the
 * same order. Both fn reads share one cached class and the status class has its own cache;
 * clears() resets both. A new instance starts not ready, with status fb.IDLE and a fresh
 * CustomHashMap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class fa
    extends BaseRecord {

    public boolean ready;
    /**
     * Replaced wholesale in readFrom by the map that readStringMap returns.
     */
    private CustomHashMap attributes;
    public int count2;
    public fb status;
    public fn boardInfo;
    private static Class _infoClass;
    private static Class _statusClass;

    public fa() {
        ready = false;
        attributes = new CustomHashMap(5);
        status = fb.IDLE;
    }

    public final void readFrom(DataInput datainput) {
        try {
            Class class1 = _infoClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fn");
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new NoClassDefFoundError(classnotfoundexception
                        .getMessage());
                }
                _infoClass = class1;
            }
            info = (fn) GameBoard.readObjectTerminated(datainput, class1);
            // Same cache as the info read above; it is already set here, so no second lookup
            // happens.
            class1 = _infoClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fn");
                } catch (ClassNotFoundException classnotfoundexception1) {
                    throw new NoClassDefFoundError(classnotfoundexception1
                        .getMessage());
                }
                _infoClass = class1;
            }
            boardInfo = (fn) GameBoard.readObjectTerminated(datainput, class1);
            count2 = datainput.readInt();
            name = datainput.readUTF();
            description = datainput.readUTF();

            count = datainput.readInt();
            size = datainput.readInt();
            class1 = _statusClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fb");
                } catch (ClassNotFoundException classnotfoundexception2) {
                    throw new NoClassDefFoundError(classnotfoundexception2
                        .getMessage());
                }
                _statusClass = class1;
            }
            status = (fb) GameBoard.readObjectTerminated(datainput, class1);
            // The map is decoded by GameBoard.readStringMap, while writeTo encodes it inline.
            attributes = GameBoard.readStringMap(datainput);
            ready = datainput.readBoolean();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final Object getAttribute(Object obj) {
        return attributes.get(obj);
    }

    public final void writeTo(DataOutput dataoutput)
        throws IOException {
        dataoutput.write(GameBoard.writeObject(info));
        dataoutput.write(GameBoard.writeObject(boardInfo));
        dataoutput.writeInt(count2);
        // Null name and description go out as "" since writeUTF does not accept null; the fields
        // keep the "" afterwards.
        if (name == null) {
            name = "";
        }
        dataoutput.writeUTF(name);
        if (description == null) {
            description = "";
        }
        dataoutput.writeUTF(description);

        dataoutput.writeInt(count);
        dataoutput.writeInt(size);
        dataoutput.write(GameBoard.writeObject(status));
        // Builds the map's bytes in a buffer and writes them in one call: byte 125, the entry
        // count, then for each key its toString() text followed by byte 93 for a null value or
        // byte 125 and the value's text, and finally byte 57; a null map is the single byte 93.
        // For {"a" to "b"} that is 125, 1, "a", 125, "b", 57.
        CustomHashMap map = attributes;
        java.io.ByteArrayOutputStream bytearrayoutputstream = new java.io.ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        if (map != null) {
            dataoutputstream.writeByte(125);
            dataoutputstream.writeInt(map.size());
            Object aobj[] = map.keys();
            for (int i = 0; i < aobj.length; i++) {
                dataoutputstream.writeUTF(aobj[i].toString());
                Object obj1 = map.get(aobj[i]);
                if (obj1 == null) {
                    dataoutputstream.writeByte(93);
                } else {
                    dataoutputstream.writeByte(125);
                    dataoutputstream.writeUTF(obj1.toString());
                }
            }

            dataoutputstream.writeByte(57);
        } else {
            dataoutputstream.writeByte(93);
        }
        dataoutput.write(bytearrayoutputstream.toByteArray());
        // ready comes after the map, as in readFrom.
        dataoutput.writeBoolean(ready);
    }
    static {
        Static.regClass(38);
        cinitclone();
    }

    public static void cinitclone() {
    }
    public static void clears() {
        _infoClass = null;
        _statusClass = null;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
