/*
 * Holds fourteen integer settings (position, size, four pads, scale, speed and offset pairs) and
 * persists them through the Persistable contract. writeTo emits each field as a four-byte int, and
 * readFrom consumes them in exactly the same sequence, so a record written by one instance
 * restores another field for field.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GameConfig implements Persistable
{
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * The four pads are public and can be changed directly; the other ten fields change only
     * through readFrom.
     */
    public int bottomPad;
    public int rightPad;
    public int topPad;
    public int leftPad;
    private int scaleX;
    private int scaleY;
    private int speedX;
    private int speedY;
    private int offsetX;
    private int offsetY;
    
    /**
     * Only the size fields (1000) and the four pads (100) get non-zero defaults; position, scale,
     * speed and offset start at zero until readFrom replaces every field.
     */
    public GameConfig() {
        this.width = 1000;
        this.height = 1000;
        this.bottomPad = 100;
        this.rightPad = 100;
        this.topPad = 100;
        this.leftPad = 100;
    }
    
    /**
     * Reads 14 ints, 56 bytes, in the order writeTo writes them; a stream that ends early makes
     * DataInput throw EOFException partway through, with the earlier fields already replaced.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.left = dataInput.readInt();
        this.top = dataInput.readInt();
        this.width = dataInput.readInt();
        this.height = dataInput.readInt();
        this.bottomPad = dataInput.readInt();
        this.rightPad = dataInput.readInt();
        this.topPad = dataInput.readInt();
        this.leftPad = dataInput.readInt();
        this.scaleX = dataInput.readInt();
        this.scaleY = dataInput.readInt();
        this.speedX = dataInput.readInt();
        this.speedY = dataInput.readInt();
        this.offsetX = dataInput.readInt();
        this.offsetY = dataInput.readInt();
    }
    
    /**
     * This field order is the record format, so any reordering or added field must be mirrored in
     * readFrom, or every later value is read into the wrong field.
     */
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(this.left);
        dataOutput.writeInt(this.top);
        dataOutput.writeInt(this.width);
        dataOutput.writeInt(this.height);
        dataOutput.writeInt(this.bottomPad);
        dataOutput.writeInt(this.rightPad);
        dataOutput.writeInt(this.topPad);
        dataOutput.writeInt(this.leftPad);
        dataOutput.writeInt(this.scaleX);
        dataOutput.writeInt(this.scaleY);
        dataOutput.writeInt(this.speedX);
        dataOutput.writeInt(this.speedY);
        dataOutput.writeInt(this.offsetX);
        dataOutput.writeInt(this.offsetY);
    }
}
