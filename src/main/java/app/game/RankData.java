package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class RankData implements Streamable {
	public int rank;
	public int wins;
	public int losses;
	private int streak;
	private int points;
	public String name;

	public final void readFrom(DataInput in) throws IOException {
		this.rank = in.readInt();
		this.wins = in.readInt();
		this.losses = in.readInt();
		this.streak = in.readInt();
		this.points = in.readInt();
		this.name = in.readUTF();
	}

	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(this.rank);
		out.writeInt(this.wins);
		out.writeInt(this.losses);
		out.writeInt(this.streak);
		out.writeInt(this.points);
		out.writeUTF(this.name);
	}
}
