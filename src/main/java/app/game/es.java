package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class es implements Streamable {
	private int sectionId;
	public int row;
	public int col;
	public int layer;
	private int flag;

	public String toString() {
		String str = "{";
		str = new StringBuffer(String.valueOf(str )).append(this.row).append("_").append(this.col).append("_")
				.append(this.layer).append("}").toString();
		return str;
	}

	public final void readFrom(DataInput dis) throws IOException {
		this.sectionId = dis.readInt();
		this.row = dis.readInt();
		this.layer = dis.readInt();
		this.col = dis.readInt();
		this.flag = dis.readInt();
	}

	public final void writeTo(DataOutput dos) throws IOException {
		dos.writeInt(this.sectionId);
		dos.writeInt(this.row);
		dos.writeInt(this.layer);
		dos.writeInt(this.col);
		dos.writeInt(this.flag);
	}
}
