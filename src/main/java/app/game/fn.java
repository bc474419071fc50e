/*
 * Identifies something by a number, a name and a suffix, streamed as number, name, suffix. equals
 * and hashCode use only the number and the name. Two values that differ only in suffix are
 * therefore equal and hash alike.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fn implements Streamable {
    private int number;
    public String suffix = "";
    private String name = "";

    public fn() {}

    /**
     * The suffix keeps its default empty string.
     */
    public fn(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public fn(int number, String suffix, String name) {
        this.number = number;
        this.suffix = suffix;
        this.name = name;
    }

    public final void readFrom(DataInput input) throws IOException {
        this.number = input.readInt();
        this.name = input.readUTF();
        this.suffix = input.readUTF();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof fn)) return false;
        fn other = (fn)o;
        // Identifiers are equal when both the number and the name match.
        if (this.number != other.number || !this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public final String getName() {
        return this.name;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public int hashCode() {
        // Sum of the number and the name's hash; name must be non-null here, as it must be in
        // equals.
        return this.number + this.name.hashCode();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.number);
        // Nulls are replaced by empty in the fields themselves, since writeUTF throws on null.
        if (this.name == null) {
            this.name = "";
        }
        output.writeUTF(this.name);
        if (this.suffix == null) {
            this.suffix = "";
        }
        output.writeUTF(this.suffix);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Formats as {number_suffix@name}: number 3, suffix a and name b give {3_a@b}.
        sb.append("{").append(this.number).append("_");
        sb.append(this.suffix).append("@").append(this.name).append("}");
        return sb.toString();
    }

    /** True when the name starts with "t". */
    public final boolean isTrack() {
        return this.name != null && this.name.startsWith("t");
    }
}
