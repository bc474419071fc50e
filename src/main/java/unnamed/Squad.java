/*
 * Saves and restores a squad made of a leader fn, an int count, an fs stats object and an fu
 * members array. writeTo writes them in that order and readFrom reads them back in the same order.
 * The three element classes are found by short name under the unnamed package. They are cached in
 * static fields and reset together by clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Squad implements Persistable
{
    private fn leader;
    private int count;
    public fs stats;
    public fu[] members;

    public final void readFrom(final DataInput obj) {
        try {
            this.leader = (fn)GameBoard.readObjectTerminated(obj, (keyClass != null) ? keyClass : (keyClass = lookupClass("fn")));
            // count comes straight from the stream, independent of the members array length.
            this.count = obj.readInt();
            this.stats = (fs)GameBoard.readObjectTerminated(obj, (statsClass != null) ? statsClass : (statsClass = lookupClass("fs")));
            final Persistable[] objectArray = GameBoard.readObjectArray(obj, (memberClass != null) ? memberClass : (memberClass = lookupClass("fu")));
            // When GameBoard returns null for the array, reading stops and members keeps its
            // earlier value, null for a fresh Squad.
            if (objectArray == null) {
                return;
            }
            this.members = new fu[objectArray.length];
            for (int i = 0; i < objectArray.length; ++i) {
                this.members[i] = (fu)objectArray[i];
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.write(GameBoard.writeObject(this.leader));
        obj.writeInt(this.count);
        obj.write(GameBoard.writeObject(this.stats));
        obj.write(GameBoard.writeObjectArray(this.members));
    }
    
    static {
        Static.regClass(46);
        cinitclone();
    }
    
    private static Class keyClass;
    private static Class statsClass;
    private static Class memberClass;
    private static Class lookupClass(final String s) {
        try {
            return Class.forName("unnamed." + s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static void cinitclone() {
    }
    
    /**
     * After clearing, the next readFrom looks each class up again through Class.forName.
     */
    public static void clears() {
        Squad.keyClass = null;
        Squad.statsClass = null;
        Squad.memberClass = null;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
