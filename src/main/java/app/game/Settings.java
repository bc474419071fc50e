/*
 * Holds one named settings record (id, name, label, path, tag) streamed as an int and four
 * strings, in the same order both ways. The static version is set to 1 by cinitclone when the
 * class initializes and zeroed by clears; it is not part of any record's stream.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Settings implements Streamable {

    public static int version;

    private int id;

    private String name = "";

    private String label = "";

    private String path = "";

    private String tag = "";

    static {
        Static.regClass(54);
        cinitclone();
    }

    public static void cinitclone() {
        version = 1;
    }

    /**
     * Together with the field initializers this leaves every string "", so a new record can be
     * written without hitting a null.
     */
    public Settings() {
        super();
        this.name = "";
        this.label = "";
        this.path = "";
    }

    public final void readFrom(DataInput in) throws IOException {
        id = in.readInt();
        this.name = in.readUTF();
        this.label = in.readUTF();
        this.path = in.readUTF();
        this.tag = in.readUTF();
    }

    public final String getName() {
        return name;
    }

    public final String getTag() {
        return tag;
    }

    public final String getPath() {
        return path;
    }

    public final String getLabel() {
        return label;
    }

    public final int getId() {
        return id;
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeUTF(label);
        out.writeUTF(path);
        out.writeUTF(tag);
    }

    /**
     * Zeroes version; only cinitclone sets it back to 1.
     */
    public static void clears() {
        version = 0;
    }
}
