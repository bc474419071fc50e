/*
 * Reads and writes a record made of the BaseRecord fields info, name, description, count and size,
 * in that fixed order. The class of info is found by name once and cached in _infoClass; clears()
 * drops the cache. TimedRecord puts rank, retries and timeout between these same fields, so a
 * stream of one cannot be read as the other.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Profile
    extends BaseRecord {

    private static Class _infoClass;

    public final void readFrom(DataInput input) {
        try {
            Class class1 = _infoClass;
            if (class1 == null) {
                try {
                    // Looks the class up by its literal name; a failure becomes
                    // NoClassDefFoundError.
                    class1 = Class.forName("unnamed.fn");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.
                        getMessage());
                }
                _infoClass = class1;
            }
            info = (fn) GameBoard.readObjectTerminated(input, class1);
            name = input.readUTF();
            description = input.readUTF();

            count = input.readInt();
            size = input.readInt();
        } catch (Throwable throwable) {
            // Rethrows the original exception unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    public final void writeTo(DataOutput dataoutput)
        throws IOException {
        // Same order as readFrom; changing one without the other misaligns every later field.
        dataoutput.write(GameBoard.writeObject(info));
        dataoutput.writeUTF(name);
        dataoutput.writeUTF(description);

        dataoutput.writeInt(count);
        dataoutput.writeInt(size);
    }

    static {
        Static.regClass(40);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        _infoClass = null;
    }

    public Profile() {
        super();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }
}
