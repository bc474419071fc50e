/*
 * Type-5 message with a code, a count and text; its payload is encoded only when prepare runs, so
 * data stays null until then.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StatusMessage extends Message2
{
    private int code;
    private int count;
    private String text;
    
    public StatusMessage(final int code, final int count, final String text) {
        this(code, count, text, 0, null, null);
    }
    
    /**
     * The reserved, from and to arguments are ignored; the superclass always gets a null sender
     * and receiver.
     */
    private StatusMessage(final int code, final int count, final String text, final int reserved, final fn from, final fn to) {
        super(5, 0, null, null);
        this.text = "";
        this.code = code;
        this.count = count;
        this.text = ((text != null) ? text : "");
    }
    
    /**
     * Payload is code, count, the text as modified UTF-8 and three zero ints. Text that encodes to
     * more than 65535 bytes throws before any of it is written, so the stack trace is printed and
     * data keeps only the 8 bytes of code and count.
     */
    public final void prepare() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(this.code);
            dataOutputStream.writeInt(this.count);
            dataOutputStream.writeUTF(this.text);
            dataOutputStream.writeInt(0);
            dataOutputStream.writeInt(0);
            dataOutputStream.writeInt(0);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.setData(byteArrayOutputStream.toByteArray());
    }
    
    public final int getCode() {
        return this.code;
    }
}
