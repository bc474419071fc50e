/*
 * Builds a message by passing 0, the sequence and the target to BaseMessage. At construction it
 * encodes the count int and the UTF text as its payload.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TextMessage2 extends BaseMessage {
    /** Payload shape: int count, UTF text. */
    private int count;
    private String text;

    public final int getCount() {
        return this.count;
    }

    public final String getText() {
        return this.text;
    }

    public TextMessage2(int sequence, fn target, int count, String text) {
        super(0, sequence, target, null);
        this.count = count;
        this.text = text;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            out.writeInt(count);
            // A null text throws NullPointerException out of the constructor; text over 65535
            // encoded bytes leaves a payload holding only the count.
            out.writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setRawPayload(buffer.toByteArray());
    }
}
