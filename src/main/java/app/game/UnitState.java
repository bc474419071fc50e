/*
 * Streams a unit as a type int, two fn records from and to, five ints, three UTF strings and two
 * ints, with readFrom and writeTo using the same order. Both fn records share one static class
 * cache, resolved by name on first read and emptied by clears. The static initializer passes 44 to
 * Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class UnitState implements Streamable {
    public int type;
    public fn from;
    public fn to;
    public int width;
    public int y;
    public int x;
    public int height;
    private int flags;
    /**
     * Strings start empty because writeUTF throws NullPointerException on null.
     */
    public String title = "";
    public String description = "";
    public String note = "";
    public int priority;
    public int z;

    public final void readFrom(DataInput input) {
        try {
            this.type = input.readInt();
            Class fromClass = cachedClass;
            if (fromClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    fromClass = Class.forName("app.game.fn");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass = fromClass;
            }
            this.from = (fn) GameBoard.readRecordTerminated(input, fromClass);
            // Reads the same cache the lookup above has just filled, so normally this branch is
            // skipped.
            Class toClass = cachedClass;
            if (toClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    toClass = Class.forName("app.game.fn");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass = toClass;
            }
            this.to = (fn) GameBoard.readRecordTerminated(input, toClass);
            // On the wire, width precedes y, x and height; writeTo keeps that order.
            this.width = input.readInt();
            this.y = input.readInt();
            this.x = input.readInt();
            this.height = input.readInt();
            this.flags = input.readInt();
            // Each readUTF consumes a two-byte length followed by modified UTF-8 bytes.
            this.title = input.readUTF();
            this.description = input.readUTF();
            this.note = input.readUTF();
            this.priority = input.readInt();
            this.z = input.readInt();
        } catch (Throwable thrown) {
            // Failures propagate unchanged, including a checked IOException.
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.type);
        // writeRecord yields byte arrays that are written raw; from must precede to, to match
        // readFrom.
        output.write(GameBoard.writeRecord(this.from));
        output.write(GameBoard.writeRecord(this.to));
        output.writeInt(this.width);
        output.writeInt(this.y);
        output.writeInt(this.x);
        output.writeInt(this.height);
        output.writeInt(this.flags);
        output.writeUTF(this.title);
        output.writeUTF(this.description);
        output.writeUTF(this.note);
        output.writeInt(this.priority);
        output.writeInt(this.z);
    }

    private static Class cachedClass;

    public static void cinitclone() {
        // empty init hook
    }

    /**
     * Both the from and to lookups resolve by name again afterwards.
     */
    public static void clears() {
        cachedClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Static.regClass(44);
        cinitclone();
    }
}
