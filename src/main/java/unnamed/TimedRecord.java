/*
 * Saves and restores a BaseRecord with three more ints, rank, retries and timeout, laid out as
 * info, rank, name, description, retries, timeout, count, size. A new instance starts with rank 0,
 * retries 0 and timeout 2000, and readFrom overwrites all three from the stream. The class of info
 * is looked up by name once and cached until clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class TimedRecord extends BaseRecord {


    /**
     * The fields below carry no initializers, so these constructor values are the ones that stand.
     */
    public TimedRecord() {
        rank = 0;
        retries = 0;
        timeout = 2000;
    }

    private int rank;
    private int retries;
    private int timeout;
    private static Class _infoClass;

    public final void readFrom(DataInput input) {
        try {
            Class class1 = _infoClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fn");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _infoClass = class1;
            }
            // rank follows info directly here, while Profile goes straight on to name.
            info = (fn) GameBoard.readObjectTerminated(input, class1);
            rank = input.readInt();
            name = input.readUTF();
            description = input.readUTF();
            retries = input.readInt();
            timeout = input.readInt();
            count = input.readInt();
            size = input.readInt();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the inherited name as last set, for example by readFrom.
     */
    public final String getName() {
        return name;
    }

    public final void writeTo(DataOutput output)
        throws IOException {
        // Mirrors readFrom field for field; both must change together.
        output.write(GameBoard.writeObject(info));
        output.writeInt(rank);
        output.writeUTF(name);
        output.writeUTF(description);
        output.writeInt(retries);
        output.writeInt(timeout);
        output.writeInt(count);
        output.writeInt(size);
    }
    static {
        Static.regClass(36);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        _infoClass = null;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
