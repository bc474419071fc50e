/*
 * Record of an index, a ratio, two strings and four ints, which both methods handle in the same
 * field order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fs implements Persistable
{
    public int index;
    public float ratio;
    public String label;
    private String code;
    public int minValue;
    private int bonus;
    public int maxValue;
    private int flags;

    /**
     * Strings start empty because writeUTF throws on null; code, bonus and flags are private with
     * no accessor, so only readFrom changes them.
     */
    public fs() {
        this.label = "";
        this.code = "";
    }

    /**
     * Order: int, float, UTF label, UTF code, then minValue, bonus, maxValue, flags.
     */
    public final void readFrom(final DataInput obj) throws IOException {
        this.index = obj.readInt();
        this.ratio = obj.readFloat();
        this.label = obj.readUTF();
        this.code = obj.readUTF();
        this.minValue = obj.readInt();
        this.bonus = obj.readInt();
        this.maxValue = obj.readInt();
        this.flags = obj.readInt();
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.index);
        obj.writeFloat(this.ratio);
        obj.writeUTF(this.label);
        obj.writeUTF(this.code);
        obj.writeInt(this.minValue);
        obj.writeInt(this.bonus);
        obj.writeInt(this.maxValue);
        obj.writeInt(this.flags);
    }
}
