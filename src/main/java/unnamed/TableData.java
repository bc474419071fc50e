/*
 * Serializes a table entry as eleven values: sequence, x1, y1, x2, the layout object, flags, mode,
 * count, title, offset and extra. readFrom and writeTo walk them in that same order; the public
 * int fields are declared near the end of the class but still sit at their place in the stream.
 * The layout's class is found by name on first read and cached in _layoutClass until clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TableData
    implements Persistable {

    private int mode;
    public fd layout;
    public String title;
    public int offset;
    private int extra;
    private static Class _layoutClass;

    public TableData() {

    }

    public final void readFrom(DataInput input) {
        try {
            sequence = input.readInt();
            x1 = input.readInt();
            y1 = input.readInt();
            x2 = input.readInt();
            Class class1 = _layoutClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fd");

                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _layoutClass = class1;
            }
            // The layout sits between x2 and flags; moving it in one method but not the other
            // shifts every following read.
            layout = (fd) GameBoard.readObjectTerminated(input, class1);
            flags = input.readInt();
            mode = input.readInt();
            count = input.readInt();
            title = input.readUTF();
            offset = input.readInt();
            extra = input.readInt();
        } catch (Throwable throwable) {
            // Passes the original exception on unwrapped, a checked IOException included.
            throw rethrow(throwable);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(sequence);
        output.writeInt(x1);
        output.writeInt(y1);
        output.writeInt(x2);
        output.write(GameBoard.writeObject(layout));
        output.writeInt(flags);
        output.writeInt(mode);
        output.writeInt(count);
        output.writeUTF(title);
        output.writeInt(offset);
        output.writeInt(extra);
    }

    /**
     * These fields go into the stream at the positions readFrom and writeTo give them, not in
     * declaration order.
     */
    public int sequence;
    public int x1;
    public int y1;
    public int x2;
    public int flags;
    public int count;
    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        _layoutClass = null;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
