/*
 * Builds a message whose payload carries code2, name, label and tag; reset serializes them in that
 * order at construction and hands the bytes to BaseMessage through setRawPayload.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NameMessage extends BaseMessage {

    private int code2;

    private String name = "";

    private String label = "";

    private String tag = "";

    /**
     * Passes 50 and code on to BaseMessage; null strings become "" so that writeUTF in reset never
     * receives null.
     */
    public NameMessage(int code2, int code, String name, String label, String tag) {
        super(50, code, null, null);
        this.code2 = code2;
        this.name = name != null ? name : "";
        this.label = label != null ? label : "";
        this.tag = tag != null ? tag : "";
        reset();
    }

    public final String getName() {
        return name;
    }

    public final int getCode2() {
        return code2;
    }

    public final void reset() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        try {
            out.writeInt(code2);
            out.writeUTF(name);
            out.writeUTF(label);
            out.writeUTF(tag);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setRawPayload(bo.toByteArray());
    }
}
