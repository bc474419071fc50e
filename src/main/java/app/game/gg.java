/*
 * Holds five ints (x, y, rank, value, flags) and streams them in that order both ways; Board3
 * keeps two of these, read and written right after its header.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class gg implements Streamable {

    public int x;

    public int y;

    private int rank;

    public int value;

    private int flags = 0;

    public final void readFrom(DataInput in) throws IOException {
        x = in.readInt();
        y = in.readInt();
        rank = in.readInt();
        value = in.readInt();
        flags = in.readInt();
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(rank);
        out.writeInt(value);
        out.writeInt(flags);
    }
}
