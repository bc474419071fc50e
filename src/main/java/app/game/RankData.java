/*
 * Carries one ranking record as five ints followed by a UTF name; readFrom and writeTo use the
 * same field order, so changing one means changing the other.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RankData implements Streamable {
	public int npcId;
	public int goldLost;
	public int goldWon;
	private int streak;
	private int points;
	public String name;

	public final void readFrom(DataInput in) throws IOException {
		this.npcId = in.readInt();
		this.goldLost = in.readInt();
		this.goldWon = in.readInt();
		this.streak = in.readInt();
		this.points = in.readInt();
		this.name = in.readUTF();
	}

	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(this.npcId);
		out.writeInt(this.goldLost);
		out.writeInt(this.goldWon);
		out.writeInt(this.streak);
		out.writeInt(this.points);
		out.writeUTF(this.name);
	}
}
