/*
 * Float list that persists itself through DataInput and DataOutput. writeTo emits the size int,
 * then a marker byte and, for a non-null values array, its length and every element; readFrom
 * reads them back in the same order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class FloatList implements Persistable
{
    public float[] values;
    public int size;

    public FloatList() {
        this.size = 0;
    }

    public FloatList(final int capacity) {
        this.size = 0;
        this.values = new float[capacity];
    }

    /**
     * Appends only while size is below values.length, so values must already be allocated; once
     * the array is full, further values are dropped silently.
     */
    public final void add(final float value) {
        if (this.size < this.values.length) {
            this.values[this.size++] = value;
        }
    }

    public final void readFrom(final DataInput dataInput) throws IOException {
        this.size = dataInput.readInt();
        final DataInput in = dataInput;
        byte value;
        float[] values;
        // Marker 93 stands for a null array and 125 for an array that follows; any other byte also
        // gives null.
        if ((value = dataInput.readByte()) == 93) {
            values = null;
        }
        else if (value == 125) {
            final int length = in.readInt();
            if (length < 0) {
                throw new IOException("Invalid array length: " + length);
            }
            // Starts at no more than 1024 slots and doubles as elements arrive, capped at length:
            // a length of 3000 grows 1024, 2048, then 3000.
            float[] array = new float[Math.min(length, 1024)];
            for (int i = 0; i < length; ++i) {
                if (i == array.length) {
                    array = Arrays.copyOf(array, (int)Math.min((long)length, 2L * array.length));
                }
                array[i] = in.readFloat();
            }
            values = array;
        }
        else {
            values = null;
        }
        this.values = values;
    }
    
    /**
     * Writes every slot of values, not only the first size, and records size separately.
     */
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.size);
        final float[] values = this.values;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        if (values != null) {
            dataOutputStream.writeByte(125);
            dataOutputStream.writeInt(values.length);
            for (int i = 0; i < values.length; ++i) {
                dataOutputStream.writeFloat(values[i]);
            }
        }
        else {
            dataOutputStream.writeByte(93);
        }
        out.write(byteArrayOutputStream.toByteArray());
    }
}
