/*
 * Wraps a single int as a Persistable value whose equality, hash and serialized form all come from
 * that int alone. The static initializer first calls Static.regClass and then cinitclone, which
 * fills ACTIVE with 3 and PAUSED with 31.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ev implements Persistable {

    private int value;
    public static ev ACTIVE;
    public static ev PAUSED;

    private ev(int i) {
        value = i;
    }

    public ev() {
    }

    public final void readFrom(DataInput input) throws IOException {
        value = input.readInt();
    }

    /**
     * Only value is compared, so an instance filled by readFrom with 3 equals ACTIVE even though
     * it is a different object.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ev)) {
            return false;
        }
        ev state = (ev) o;
        return value == state.value;
    }

    public int hashCode() {
        return value;
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(value);
    }

    public String toString() {
        return new StringBuffer("UserState:").append(value).toString();
    }

    /**
     * ACTIVE and PAUSED stay null after this until cinitclone runs again.
     */
    public static void clears() {
        ACTIVE = null;
        PAUSED = null;
    }

    static {
        Static.regClass(34);
        cinitclone();
    }

    public static void cinitclone() {
        new ev(-2);
        new ev(-1);
        new ev(0);
        new ev(1);
        new ev(2);
        ACTIVE = new ev(3);
        new ev(4);
        new ev(5);
        new ev(6);
        new ev(7);
        PAUSED = new ev(31);
    }
}
