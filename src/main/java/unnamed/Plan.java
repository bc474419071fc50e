/*
 * Saves and restores an owner fn, an int priority, an fz profile and an fy array. writeTo writes
 * them in that order and readFrom reads them back in the same order. readFrom resolves each
 * element class by name on first use and caches it in a static field until clears() resets all
 * three.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Plan extends AbstractPersistable implements Persistable
{
    private fn owner;
    private int priority;
    public fy[] items;
    public fz profile;

    public final void readFrom(final DataInput obj) {
        try {
            // Fields come off the stream in writeTo's order, so reordering either method alone
            // misaligns every field after the change.
            this.owner = (fn)GameBoard.readObjectTerminated(obj, (ownerClass != null) ? ownerClass : (ownerClass = lookupClass("fn")));
            this.priority = obj.readInt();
            this.profile = (fz)GameBoard.readObjectTerminated(obj, (profileClass != null) ? profileClass : (profileClass = lookupClass("fz")));
            final Persistable[] objectArray = GameBoard.readObjectArray(obj, (itemClass != null) ? itemClass : (itemClass = lookupClass("fy")));
            // A null array from GameBoard ends the read early and leaves items with its earlier
            // value, null for a new Plan.
            if (objectArray == null) {
                return;
            }
            this.items = new fy[objectArray.length];
            for (int i = 0; i < objectArray.length; ++i) {
                this.items[i] = (fy)objectArray[i];
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.write(GameBoard.writeObject(this.owner));
        obj.writeInt(this.priority);
        obj.write(GameBoard.writeObject(this.profile));
        obj.write(GameBoard.writeObjectArray(this.items));
    }
    
    static {
        Static.regClass(48);
        cinitclone();
    }
    
    private static Class ownerClass;
    private static Class profileClass;
    private static Class itemClass;
    private static Class lookupClass(final String s) {
        try {
            // Short names get the package prefixed, so "fy" resolves as unnamed.fy.
            return Class.forName("unnamed." + s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
        Plan.ownerClass = null;
        Plan.profileClass = null;
        Plan.itemClass = null;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
