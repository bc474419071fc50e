/*
 * Carries one user's hit counts, score and exp as eight ints, which readFrom and writeTo move in
 * the same fixed order for 32 bytes in all.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fu implements Streamable {
    public int userId;
    public int perfect;
    public int good;
    public int cool;
    public int miss;
    public int score;
    public int exp;
    /**
     * Not public, but kept so that a read followed by a write reproduces the second int unchanged.
     */
    private int reserved;

    /**
     * Reading order puts reserved second, unlike the field declarations, and must match writeTo
     * exactly or every later field shifts.
     */
    public final void readFrom(DataInput input) throws IOException {
        this.userId = input.readInt();
        this.reserved = input.readInt();
        this.perfect = input.readInt();
        this.good = input.readInt();
        this.cool = input.readInt();
        this.miss = input.readInt();
        this.score = input.readInt();
        this.exp = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.userId);
        output.writeInt(this.reserved);
        output.writeInt(this.perfect);
        output.writeInt(this.good);
        output.writeInt(this.cool);
        output.writeInt(this.miss);
        output.writeInt(this.score);
        output.writeInt(this.exp);
    }
}
