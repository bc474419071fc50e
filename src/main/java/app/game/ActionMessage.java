/*
 * Carries a type, a value and a label as a message built by passing 5 and 0 to BaseMessage. The
 * constructor only stores the fields; reset encodes them with DataOutputStream and hands the bytes
 * to setRawPayload.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ActionMessage extends BaseMessage {
    /** Payload: type, value, label, then three zero ints. */
    private int type;
    private String label;
    private int value;

    public final int getType() {
        return this.type;
    }

    public ActionMessage(int type, int value, String label) {
        this(type, value, label, 0, (fn) null, (fn) null);
    }

    private ActionMessage(int type, int value, String label, int unusedNumber, fn unusedTarget, fn unusedSource) {
        super(5, 0, null, null);
        this.label = "";
        this.type = type;
        this.value = value;
        // A null label is stored as empty because writeUTF would throw NullPointerException on
        // null.
        if (label == null) {
            label = "";
        }
        this.label = label;
    }

    public final void reset() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            out.writeInt(this.type);
            out.writeInt(this.value);
            // A label over 65535 encoded bytes throws UTFDataFormatException; it is printed, and
            // the payload keeps only the bytes written before it.
            out.writeUTF(this.label);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setRawPayload(buffer.toByteArray());
    }
}
