/*
 * Streams eight fields in the order version, scale, title, description, priority, flags, level,
 * extra. The static separator is not streamed: cinitclone sets it to "-" during class
 * initialization and clears sets it to null. The static initializer also passes 49 to
 * Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fz implements Streamable {
    public int version;
    public float scale;
    private int flags;
    public int priority;
    /**
     * Empty defaults keep writeUTF from throwing on a fresh object.
     */
    public String title = "";
    public String description = "";
    private int level;
    /**
     * Shared by all instances; it stays null after clears until cinitclone runs again.
     */
    public static String separator;
    private int extra;

    public final void readFrom(DataInput input) throws IOException {
        this.version = input.readInt();
        this.scale = input.readFloat();
        this.title = input.readUTF();
        this.description = input.readUTF();
        this.priority = input.readInt();
        this.flags = input.readInt();
        this.level = input.readInt();
        this.extra = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.version);
        output.writeFloat(this.scale);
        output.writeUTF(this.title);
        output.writeUTF(this.description);
        output.writeInt(this.priority);
        output.writeInt(this.flags);
        output.writeInt(this.level);
        output.writeInt(this.extra);
    }

    public static void cinitclone() {
        separator = "-";
    }

    public static void clears() {
        separator = null;
    }

    static {
        Static.regClass(49);
        cinitclone();
    }
}
