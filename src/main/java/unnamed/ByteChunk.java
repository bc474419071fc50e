/*
 * Message4 holding its own copy of a byte array plus another Message4, so later changes to the
 * caller's array don't show.
 */
package unnamed;

public final class ByteChunk implements Message4 {

	public byte[] data;
	public Message4 inner;

	public ByteChunk(Message4 inner, byte[] data) {
		this(inner, data, data.length);
	}

	private ByteChunk(Message4 inner, byte[] data, int length) {
		this.data = new byte[length];
		this.inner = inner;
		System.arraycopy(data, 0, this.data, 0, length);
	}
}
