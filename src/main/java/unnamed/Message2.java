/*
 * Base message holding a type, flags, a sender and receiver of type fn, an extra byte array and a
 * data payload whose length is kept by setData. Subclasses fill data either in their constructor
 * or by overriding prepare, and readers decode it through openStream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Message2
{
    protected int type;
    protected byte[] extra;
    protected int flags;
    protected int length;
    protected byte[] data;
    protected fn from;
    protected fn to;

    /**
     * Calls the empty constructor, resets the defaults, then stores the arguments and a fresh
     * two-byte extra array; length stays 0 until setData.
     */
    public Message2(final int type, final int flags, final fn from, final fn to) {
        this();
        this.type = -1;
        this.length = 0;
        this.from = null;
        this.to = null;
        this.type = type;
        this.flags = flags;
        this.extra = new byte[2];
        this.from = from;
        this.to = to;
    }
    
    public Message2() {
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public byte[] getExtra() {
        return this.extra;
    }
    
    /**
     * Needs data to be set first, because ByteArrayInputStream rejects a null array.
     */
    public DataInputStream openStream() {
        return new DataInputStream(new ByteArrayInputStream(this.data));
    }
    
    public fn getFrom() {
        return this.from;
    }
    
    public int getLength() {
        return this.length;
    }
    
    public int getFlags() {
        return this.flags;
    }
    
    public fn getTo() {
        return this.to;
    }
    
    public int getType() {
        return this.type;
    }
    
    public void prepare() {
    }
    
    public void setData(final byte[] data) {
        this.data = data;
        if (data != null) {
            this.length = data.length;
        }
        else {
            this.length = 0;
        }
    }
    
    public void setExtra(final byte[] extra) {
        this.extra = extra;
    }
    
    public void setFrom(final fn from) {
        this.from = from;
    }
    
    public void setTo(final fn to) {
        this.to = to;
    }
}
