/*
 * Wraps a single int as a Persistable value that is compared, hashed and written by that int only.
 * Loading the class calls Static.regClass and then cinitclone, which sets IDLE to 0 and PLAYING to
 * 1.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fb
    implements Persistable {

    private int value;
    public static fb IDLE;
    public static fb PLAYING;

    public fb() {

    }

    private fb(int i) {
        value = i;
    }

    public final void readFrom(DataInput input) throws IOException {
        value = input.readInt();
    }

    /**
     * Matching is by number, so a deserialized instance holding 1 equals PLAYING even though it is
     * a separate object.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof fb)) {
            return false;
        }
        fb gametablestate = (fb) o;
        return value == gametablestate.getValue();
    }

    public final int getValue() {
        return value;
    }

    public int hashCode() {
        return value;
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(value);
    }

    public String toString() {
        return new StringBuffer("GameTableState:").append(value).toString();
    }
    static {
        Static.regClass(39);
        cinitclone();
    }

    public static void cinitclone() {
        IDLE = new fb(0);
        PLAYING = new fb(1);
        new fb(2);
        new fb(3);
        new fb(4);
    }

    /**
     * IDLE and PLAYING stay null after this until cinitclone is called again.
     */
    public static void clears() {
        IDLE = null;
        PLAYING = null;
    }
}
