package app.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class BaseMessage {
    protected int code;
    protected int payloadLength;
    protected byte[] payload;
    protected byte[] rawPayload;
    protected fn target;
    protected fn source;
    protected int sequence;

    public BaseMessage() {}

    public BaseMessage(int code, int sequence, fn target, fn source) {
        this();
        this.code = -1;
        this.payloadLength = 0;
        this.target = null;
        this.source = null;
        this.code = code;
        this.sequence = sequence;
        this.payload = new byte[2];
        this.target = target;
        this.source = source;
    }

    public byte[] getRawPayload() {
        return this.rawPayload;
    }

    public byte[] getPayloadBuffer() {
        return this.payload;
    }

    public DataInputStream openInputStream() {
        ByteArrayInputStream raw = new ByteArrayInputStream(this.rawPayload);
        return new DataInputStream(raw);
    }

    public fn getTarget() {
        return this.target;
    }

    public int getPayloadLength() {
        return this.payloadLength;
    }

    public int getSequence() {
        return this.sequence;
    }

    public fn getSource() {
        return this.source;
    }

    public int getCode() {
        return this.code;
    }

    /** Hook for subclasses to serialize their fields; the base serializes nothing. */
    public void reset() {}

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

    public void setTarget(fn identifier) {
        this.target = identifier;
    }

    public void setSource(fn identifier) {
        this.source = identifier;
    }
}
