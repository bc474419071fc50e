/*
 * Streams four ints followed by a length-prefixed byte array.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fe implements Streamable {
	
	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(first);
		out.writeInt(second);
		out.writeInt(third);
		out.writeInt(fourth);
		// Null data is replaced by a one-byte array in the field itself. It therefore reads back
		// as one zero byte rather than null, and the record takes 21 bytes.
		if (data==null) {
			data = new byte[1];
		}
		out.writeInt(data.length);
		out.write(data);
	}

	public final void readFrom(DataInput in) throws IOException {
		first = in.readInt();
		second = in.readInt();
		third = in.readInt();
		fourth = in.readInt();
		data = readBytes(in, in.readInt());
	}

	/**
	 * Rejects negative lengths, then reads in chunks of at most 8192 bytes, so memory grows only
	 * as data arrives. For example, 20000 bytes arrive as 8192, 8192 and 3616. A length of 0 gives
	 * an empty array.
	 */
	private static byte[] readBytes(DataInput in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		byte[] buffer = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(buffer.length);
		int remaining = length;
		while (remaining > 0) {
			int n = Math.min(remaining, buffer.length);
			in.readFully(buffer, 0, n);
			bytes.write(buffer, 0, n);
			remaining -= n;
		}
		return bytes.toByteArray();
	}
	public int first;
	private int second;
	public int third;
	public int fourth;
	public byte[] data;

}
