/*
 * A single slot record of five ints, with a short text form.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class es implements Streamable {
	private int sectionId;
	public int type;
	public int itemId;
	public int amount;
	private int flag;

	public String toString() {
		String str = "{";
		// Gives {type_itemId_amount}; for example, type 1, itemId 7 and amount 3 give {1_7_3}.
		str = new StringBuffer(String.valueOf(str )).append(this.type).append("_").append(this.itemId).append("_")
				.append(this.amount).append("}").toString();
		return str;
	}

	/**
	 * The stream order puts amount before itemId, unlike toString. writeTo uses the same order, 20
	 * bytes per record.
	 */
	public final void readFrom(DataInput dis) throws IOException {
		this.sectionId = dis.readInt();
		this.type = dis.readInt();
		this.amount = dis.readInt();
		this.itemId = dis.readInt();
		this.flag = dis.readInt();
	}

	public final void writeTo(DataOutput dos) throws IOException {
		dos.writeInt(this.sectionId);
		dos.writeInt(this.type);
		dos.writeInt(this.amount);
		dos.writeInt(this.itemId);
		dos.writeInt(this.flag);
	}
}
