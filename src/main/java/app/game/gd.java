/*
 * Holds a row, a column and a float weight, and streams them as int, int, float in the same order
 * both ways.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class gd implements Streamable {

    private int row;

    private int col;

    private float weight;

    /**
     * Leaves every field zero for readFrom to fill; the three-argument constructor sets them
     * directly.
     */
    public gd() {
        super();
    }

    public gd(int row, int col, float weight) {
        this();
        this.row = row;
        this.col = col;
        this.weight = weight;
    }

    public final void readFrom(DataInput in) throws IOException {
        row = in.readInt();
        col = in.readInt();
        weight = in.readFloat();
    }

    public final float getWeight() {
        return weight;
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(row);
        out.writeInt(col);
        out.writeFloat(weight);
    }
}
