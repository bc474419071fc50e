/*
 * Keeps a fixed-capacity float array with a fill count. The stream holds the size int, then marker
 * byte 125 with the array length and every slot, or 93 alone when the array is null.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class FloatList implements Streamable {
    /**
     * Written and read independently of samples, so nothing ties size to the array length after
     * readFrom.
     */
    public int size;
    public float[] samples;

    /**
     * Leaves samples null; writeTo then emits only size and marker 93.
     */
    public FloatList() {
        this.size = 0;
    }

    public FloatList(int capacity) {
        this.samples = new float[capacity];
    }

    /** Appends a sample while the capacity is not exhausted. */
    public final void add(float value) {
        // A full list ignores further values: with capacity 2, a third add leaves size at 2.
        if (this.size < this.samples.length) {
            this.samples[this.size] = value;
            this.size += 1;
        }
    }

    public final void readFrom(DataInput input) throws IOException {
        this.size = input.readInt();
        byte flag = input.readByte();
        // 125 marks a following array, anything else a null one
        float[] read = null;
        if (flag == 125) {
            int count = input.readInt();
            if (count < 0) {
                throw new IOException("Invalid array length: " + count);
            }
            // grow with the data actually read rather than trusting the declared length up front
            read = new float[Math.min(count, 1024)];
            for (int i = 0; i < count; i++) {
                if (i == read.length) {
                    // Doubling in long arithmetic avoids int overflow; for count 3000 the array
                    // grows 1024 → 2048 → 3000.
                    read = Arrays.copyOf(read, (int) Math.min((long) count, 2L * read.length));
                }
                read[i] = input.readFloat();
            }
        }
        this.samples = read;
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.size);
        float[] current = this.samples;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        if (current != null) {
            out.writeByte(125);
            // Writes the whole array length, not size, so unfilled slots are written too.
            out.writeInt(current.length);
            for (int i = 0; i < current.length; i++) {
                out.writeFloat(current[i]);
            }
        } else {
            out.writeByte(93);
        }
        output.write(buffer.toByteArray());
    }
}
