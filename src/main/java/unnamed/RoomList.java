/*
 * Stores a room list as version, name, author, count and then the rooms array, read and written in
 * that order. The array goes through GameBoard's array helpers with ff as element class, looked up
 * once by name and cached until clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RoomList
    implements Persistable {

    public ff rooms[];
    private String name;
    private String author;
    private int version;
    /**
     * Carried as its own field; readFrom neither derives it from rooms.length nor compares the
     * two.
     */
    private int count;
    private static Class roomClass;

    public RoomList() {
        count = 0;
    }

    public final void readFrom(DataInput input) {
        try {
            version = input.readInt();
            name = input.readUTF();
            author = input.readUTF();
            count = input.readInt();
            Class class1 = roomClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName(ff.class.getName());
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                roomClass = class1;
            }
            Persistable arrays[] = GameBoard.readObjectArray(input, class1);
            // A null array from the reader leaves rooms null and the loop guard skips the copy;
            // otherwise each element is cast into a new ff array of the same length.
            rooms = arrays == null ? null : new ff[arrays.length];
            for (int i = 0; rooms != null && i < rooms.length; i++) {
                rooms[i] = (ff) arrays[i];
            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(version);
        output.writeUTF(name);
        output.writeUTF(author);
        output.writeInt(count);
        // Same order as readFrom, with the array last.
        output.write(GameBoard.writeObjectArray(rooms));
    }
    static {
        Static.regClass(42);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        roomClass = null;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
