/*
 * Type-0 message with a code and text, encoded into data at construction as an int followed by
 * modified UTF-8 text; the receiver is always null and prepare does nothing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TextMessage2 extends Message2
{
    private int code;
    private String text;
    
    public TextMessage2(final int flags, final fn from, final int code, final String text) {
        super(0, flags, from, null);
        this.code = code;
        this.text = text;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(code);
            // A null text makes writeUTF throw NullPointerException, which the IOException handler
            // does not catch.
            dataOutputStream.writeUTF(text);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.setData(byteArrayOutputStream.toByteArray());
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final int getCode() {
        return this.code;
    }
}
