/*
 * Record of seven ints persisted in a fixed order, 28 bytes per record.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Stamp implements Persistable
{
    public int width;
    public int kind;
    /**
     * Private with no accessor, so only readFrom sets it; a new instance writes it as 0.
     */
    private int flags;
    public int x;
    public int y;
    public int height;
    public int depth;

    /**
     * Order must match writeTo: kind, flags, x, y, width, height, depth.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.kind = dataInput.readInt();
        this.flags = dataInput.readInt();
        this.x = dataInput.readInt();
        this.y = dataInput.readInt();
        this.width = dataInput.readInt();
        this.height = dataInput.readInt();
        this.depth = dataInput.readInt();
    }
    
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.kind);
        out.writeInt(this.flags);
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeInt(this.depth);
    }
}
