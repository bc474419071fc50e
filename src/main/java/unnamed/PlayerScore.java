/*
 * Score record persisted through Persistable: five ints (record id, level, score, rank, play time)
 * followed by the player name in modified UTF-8. The fields are read back in the same order.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PlayerScore implements Persistable
{
    public int recordId;
    public int level;
    public int score;
    private int rank;
    private int playTime;
    public String playerName;
    
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.recordId = dataInput.readInt();
        this.level = dataInput.readInt();
        this.score = dataInput.readInt();
        this.rank = dataInput.readInt();
        this.playTime = dataInput.readInt();
        this.playerName = dataInput.readUTF();
    }
    
    /**
     * playerName must be non-null, because writeUTF rejects null after the five ints are already
     * written; a name longer than 65535 encoded bytes fails the same way.
     */
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(this.recordId);
        dataOutput.writeInt(this.level);
        dataOutput.writeInt(this.score);
        dataOutput.writeInt(this.rank);
        dataOutput.writeInt(this.playTime);
        dataOutput.writeUTF(this.playerName);
    }
}
