/*
 * Point with x, y and a float weight, persisted as two ints and a float, 12 bytes per record.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Waypoint implements Persistable
{
    private int x;
    private int y;
    private float weight;
    
    public Waypoint() {
    }
    
    public Waypoint(final int x, final int y, final float weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }
    
    /**
     * Order must match writeTo; x and y have no getters, so only this method or the three-argument
     * constructor sets them.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.x = dataInput.readInt();
        this.y = dataInput.readInt();
        this.weight = dataInput.readFloat();
    }
    
    public final float getWeight() {
        return this.weight;
    }
    
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeFloat(this.weight);
    }
}
