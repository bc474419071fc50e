/*
 * Reads and writes a record made of an int version, an array of es objects and a UTF label, in
 * that order on both sides. The es class object is looked up once and cached in a static field.
 * clears() sets that field back to null, so the next readFrom looks the class up again.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ContributeResponse implements Persistable
{
    public es[] items;
    private String label;
    private int version;
    private static Class slotConfigClass;
    
    public ContributeResponse() {
        // The label starts empty so that writeTo has a string to pass to writeUTF even if readFrom
        // never ran.
        this.label = "";
    }
    
    static {
        Static.regClass(32);
        cinitclone();
    }
    
    public final void readFrom(final DataInput dataInput) {
        try {
            this.version = dataInput.readInt();
            Class<?> forName;
            if ((forName = ContributeResponse.slotConfigClass) == null) {
                try {
                    forName = Class.forName(es.class.getName());
                }
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                ContributeResponse.slotConfigClass = forName;
            }
            final Persistable[] objectArray = GameBoard.readObjectArray(dataInput, forName);
            // Copies into an es array because readObjectArray returns Persistable[]. Each element
            // is cast, so an element that is not an es fails here and leaves through rethrow.
            this.items = new es[objectArray.length];
            for (int i = 0; i < objectArray.length; ++i) {
                this.items[i] = (es)objectArray[i];
            }
            this.label = dataInput.readUTF();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(this.version);
        dataOutput.write(GameBoard.writeObjectArray(this.items));
        dataOutput.writeUTF(this.label);
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
        ContributeResponse.slotConfigClass = null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
