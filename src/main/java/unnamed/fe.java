/*
 * Stores four int coordinates followed by a length-prefixed byte payload. readFrom and writeTo use
 * the same order, left, top, right, bottom, length and bytes, so the two methods must change
 * together.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fe
    implements Persistable {

    private int top;
    public int left;
    public int bottom;
    public int right;
    public byte payload[];

    public fe() {
        // nothing to do here
    }

    public final void readFrom(DataInput datainput)
        throws IOException {
        left = datainput.readInt();
        top = datainput.readInt();
        right = datainput.readInt();
        bottom = datainput.readInt();
        int i = datainput.readInt();
        payload = readPayload(datainput, i);
    }

    /**
     * Negative lengths are rejected. The bytes are then copied at most 8192 at a time, so a large
     * declared length grows the buffer only as data actually arrives. For example, a length of
     * 20000 is read as 8192, 8192 and then 3616 bytes.
     */
    private static byte[] readPayload(DataInput datainput, int length)
        throws IOException {
        if (length < 0) {
            throw new IOException("Invalid payload length: " + length);
        }
        byte chunk[] = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            datainput.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public final void writeTo(DataOutput dataoutput)
        throws IOException {
        dataoutput.writeInt(left);
        dataoutput.writeInt(top);
        dataoutput.writeInt(right);
        dataoutput.writeInt(bottom);
        // A null payload is replaced in place by a one-byte zero array, so the record is written
        // with length 1 instead of failing.
        if (payload == null) {
            payload = new byte[1];
        }
        int i = payload.length;
        dataoutput.writeInt(i);
        dataoutput.write(payload);
    }
}
