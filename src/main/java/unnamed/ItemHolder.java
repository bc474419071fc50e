/*
 * Reads and writes three ints (index, slot and count) followed by one et entry, in the same order
 * on both sides. The et class object is looked up once and cached in a static field, which
 * clears() resets to null.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ItemHolder implements Persistable
{
    private int index;
    public et entry;
    private int slot;
    private int count;
    private static Class userInfoClass;
    
    static {
        Static.regClass(31);
        cinitclone();
    }
    
    public final void readFrom(final DataInput dataInput) {
        try {
            // The read order index, slot, count must match the write order in writeTo.
            this.index = dataInput.readInt();
            this.slot = dataInput.readInt();
            this.count = dataInput.readInt();
            Class<?> forName;
            if ((forName = ItemHolder.userInfoClass) == null) {
                try {
                    forName = Class.forName("unnamed.et");
                }
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                ItemHolder.userInfoClass = forName;
            }
            this.entry = (et)GameBoard.readObjectTerminated(dataInput, forName);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        // entry must be non-null here. A missing transactionId is built from the entry's tid and
        // nickname with an empty third argument, and it stays on the entry after the write.
        if (this.entry.transactionId == null) {
            this.entry.transactionId = new fn(this.entry.tid, this.entry.nickname, "");
        }
        dataOutput.writeInt(this.index);
        dataOutput.writeInt(this.slot);
        dataOutput.writeInt(this.count);
        dataOutput.write(GameBoard.writeObject(this.entry));
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
        ItemHolder.userInfoClass = null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
