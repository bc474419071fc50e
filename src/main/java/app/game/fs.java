/*
 * Holds player statistics and streams them as rank, ratio, nickname, tag, wins, losses, draws,
 * streak. That order differs from the declarations, and both methods must share it.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fs implements Streamable {
    public int rank;
    public int wins;
    public float ratio;
    /**
     * Both strings start empty so writeUTF does not throw NullPointerException on a fresh object.
     */
    public String nickname = "";
    private String tag = "";
    private int losses;
    public int draws;
    private int streak;

    public final void readFrom(DataInput input) throws IOException {
        this.rank = input.readInt();
        this.ratio = input.readFloat();
        this.nickname = input.readUTF();
        this.tag = input.readUTF();
        this.wins = input.readInt();
        this.losses = input.readInt();
        this.draws = input.readInt();
        this.streak = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.rank);
        output.writeFloat(this.ratio);
        output.writeUTF(this.nickname);
        output.writeUTF(this.tag);
        output.writeInt(this.wins);
        output.writeInt(this.losses);
        output.writeInt(this.draws);
        output.writeInt(this.streak);
    }
}
