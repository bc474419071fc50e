/*
 * Streams a key int, an ff target record, a count, an active flag and a label, in that order in
 * both methods. Equality compares the key and the target's suit. Hashing combines the key with the
 * target's own hash, or with the hash of a single space when there is no target. The ff class
 * object is cached statically after its first lookup by name, clears empties it, and the static
 * initializer passes 43 to Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Reference implements Streamable {
    private int key;
    public ff target;
    private int count;
    private boolean active;
    public String label;

    public final void readFrom(DataInput input) {
        try {
            this.key = input.readInt();
            Class targetClass = cachedClass;
            if (targetClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    targetClass = Class.forName("app.game.ff");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass = targetClass;
            }
            this.target = (ff) GameBoard.readRecordTerminated(input, targetClass);
            this.count = input.readInt();
            this.active = input.readBoolean();
            // readUTF reads a two-byte length followed by modified UTF-8, matching writeUTF below.
            this.label = input.readUTF();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.key);
        output.write(GameBoard.writeRecord(this.target));
        output.writeInt(this.count);
        output.writeBoolean(this.active);
        // writeUTF throws on null, so a null label is replaced by empty and the field itself is
        // updated.
        if (this.label == null) {
            this.label = "";
        }
        output.writeUTF(this.label);
    }

    /** Two references are equal when they share the key and (non-null) target suit. */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reference)) {
            return false;
        }
        Reference other = (Reference) obj;
        boolean keyMatch = this.key == other.key;
        // A null target on either side makes two distinct objects unequal, even when their keys
        // match.
        boolean suitMatch = this.target != null
                && other.target != null
                && this.target.suit == other.target.suit;
        return keyMatch && suitMatch;
    }

    public int hashCode() {
        int h = this.key;
        if (this.target != null) {
            return h + this.target.hashCode();
        }
        return h + " ".hashCode();
    }

    private static Class cachedClass;

    public static void cinitclone() {
        // empty init hook
    }

    public static void clears() {
        cachedClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Static.regClass(43);
        cinitclone();
    }
}
