/*
 * Holds an entry with a name, a kind, tag strings, a nested gj record and a priority, and streams
 * them as name, kind, tag count, tags, gj record, priority. readFrom looks up the gj class by name
 * once and caches it in a static field that clears resets. Any read failure escapes undeclared
 * through rethrow.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class gi implements Streamable {

    private String name;

    private String[] tags;

    private gj info;

    private int kind;

    private int priority = 0;

    private static Class infoClass;

    static {
        Static.regClass(53);
        cinitclone();
    }

    public gi() {
        super();
        this.name = "";
    }

    public final void readFrom(DataInput in) {
        try {
            this.name = in.readUTF();
            this.kind = in.readInt();
            int tagCount = in.readInt();
            // A negative count is rejected as an IOException; zero gives an empty tags array.
            if (tagCount < 0) {
                throw new IOException("Invalid tag count: " + tagCount);
            }
            // Tags go into a growing list, so a large stated count uses memory only as strings
            // actually arrive; a short stream ends in EOFException.
            List<String> tagList = new ArrayList<String>();
            for (int i = 0; i < tagCount; i++) {
                tagList.add(in.readUTF());
            }
            this.tags = tagList.toArray(new String[0]);
            Class infoClass = gi.infoClass;
            if (infoClass == null) {
                try {
                    Class infoClassTmp = Class.forName("app.game.gj");
                    infoClass = infoClassTmp;
                    gi.infoClass = infoClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            // The nested gj record sits between the tags and the priority.
            this.info = (gj) GameBoard.readRecordTerminated(in, infoClass);
            this.priority = in.readInt();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final int getPriority() {
        return priority;
    }

    public final int getKind() {
        return kind;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public final String[] getTags() {
        return tags;
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeUTF(name);
        out.writeInt(kind);
        // The count goes ahead of the tags, which is what readFrom needs before it can read them.
        out.writeInt(tags.length);
        for (int i = 0; i < tags.length; i++) {
            out.writeUTF(tags[i] );
        }
        out.write(GameBoard.writeRecord(info));
        out.writeInt(priority);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        infoClass = null;
    }

    // Passes any exception on unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
