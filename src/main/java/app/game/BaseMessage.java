/*
 * Holds one message's code, sequence number, sender and receiver identifiers, a working payload
 * buffer and a raw payload array. The raw payload is read back through openInputStream, and
 * setRawPayload keeps payloadLength equal to its length.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class BaseMessage {
    protected int code;
    protected int payloadLength;
    protected byte[] payload;
    protected byte[] rawPayload;
    protected fn from;
    protected fn to;
    protected int sequence;

    public BaseMessage() {}

    /**
     * The defaults of -1, 0 and null are overwritten a few lines later by the arguments. payload
     * starts as a two-byte buffer, kept separate from rawPayload, which stays null.
     */
    public BaseMessage(int code, int sequence, fn from, fn to) {
        this();
        this.code = -1;
        this.payloadLength = 0;
        this.from = null;
        this.to = null;
        this.code = code;
        this.sequence = sequence;
        this.payload = new byte[2];
        this.from = from;
        this.to = to;
    }

    public byte[] getRawPayload() {
        return this.rawPayload;
    }

    public byte[] getPayloadBuffer() {
        return this.payload;
    }

    /**
     * setRawPayload must have been given a non-null array first, since ByteArrayInputStream throws
     * NullPointerException on null.
     */
    public DataInputStream openInputStream() {
        ByteArrayInputStream raw = new ByteArrayInputStream(this.rawPayload);
        return new DataInputStream(raw);
    }

    public fn getFrom() {
        return this.from;
    }

    public int getPayloadLength() {
        return this.payloadLength;
    }

    public int getSequence() {
        return this.sequence;
    }

    public fn getTo() {
        return this.to;
    }

    public int getCode() {
        return this.code;
    }

    /** Hook for subclasses to serialize their fields; the base serializes nothing. */
    public void reset() {}

    /**
     * payloadLength follows rawPayload only: a 12-byte array gives 12 and null gives 0, and
     * setPayloadBuffer leaves it unchanged.
     */
    public void setRawPayload(byte[] data) {
        this.rawPayload = data;
        if (data != null) {
            this.payloadLength = data.length;
        } else {
            this.payloadLength = 0;
        }
    }

    public void setPayloadBuffer(byte[] data) {
        this.payload = data;
    }

    public void setFrom(fn identifier) {
        this.from = identifier;
    }

    public void setTo(fn identifier) {
        this.to = identifier;
    }
}
