/*
 * Holds a six-field record (id, label, size, note, order, extra) and streams it in that order both
 * ways, as ints and strings alternating.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class gj implements Streamable {

    private int id;

    private String label;

    private String note;

    private int size;

    private String extra;

    private int order;

    public gj() {
        super();
    }

    public final void readFrom(DataInput in) throws IOException {
        id = in.readInt();
        this.label = in.readUTF();
        size = in.readInt();
        note = in.readUTF();
        order = in.readInt();
        extra = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(id);
        out.writeUTF(label);
        out.writeInt(size);
        // A null note or extra is replaced by "" in the field itself before writing, because
        // writeUTF rejects null.
        if (note == null) {
            note = "";
        }
        out.writeUTF(note);
        out.writeInt(order);
        if (extra == null) {
            extra = "";
        }
        out.writeUTF(extra);
    }
}
