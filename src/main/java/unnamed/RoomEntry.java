/*
 * Persists one room entry as index, room object, score, active flag and label, in that order both
 * ways, and defines equality by index plus the room's id. The room's class is resolved once by
 * name and cached until clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RoomEntry
    implements Persistable {

    public ff room;
    public String label;
    private int index;
    private int score;
    private boolean active;
    private static Class roomClass;

    public RoomEntry() {
    }

    public final void readFrom(DataInput input) {
        try {
            index = input.readInt();
            Class class1 = roomClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.ff");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                roomClass = class1;
            }
            room = (ff) GameBoard.readObjectTerminated(input, class1);
            score = input.readInt();
            active = input.readBoolean();
            label = input.readUTF();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(index);
        output.write(GameBoard.writeObject(room));
        output.writeInt(score);
        output.writeBoolean(active);
        // writeUTF does not accept null, so a missing label goes out as an empty string; the field
        // itself becomes "" as a side effect, and a reread gives "" rather than null.
        if (label == null) {
            label = "";
        }
        output.writeUTF(label);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RoomEntry)) {
            return false;
        }
        RoomEntry roomentry = (RoomEntry) o;
        // Two distinct entries are equal only when both have a room; an entry with a null room
        // equals nothing but itself.
        return this.index == roomentry.index && room != null && roomentry.room != null && room.id == roomentry.room.id;
    }

    public int hashCode() {
        // Sum of index and room id, e.g. index 3 and id 5 give 8; with no room it is index plus
        // the hash of " ", which is 32, so index 3 gives 35. Equal entries share index and id, so
        // their hashes match.
        return room != null ? index + room.id : index + " ".hashCode();
    }
    static {
        Static.regClass(43);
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
