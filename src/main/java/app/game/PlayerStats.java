/*
 * Holds fourteen int settings and copies them to and from a data stream as 56 bytes, four per
 * value, in one fixed order shared by readFrom and writeTo.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PlayerStats implements Streamable {
	private int minX;
	private int minY;
	/**
	 * These defaults last only until readFrom overwrites every field; a fresh instance writes maxX
	 * and maxY as 1000 and each weight as 100.
	 */
	private int maxX = 1000;
	private int maxY = 1000;
	public int weight0 = 100;
	public int weight1 = 100;
	public int weight2 = 100;
	public int weight3 = 100;
	private int cooldownA;
	private int cooldownB;
	private int cooldownC;
	private int cooldownD;
	private int delayA;
	private int delayB;

	/**
	 * Reads fields in exactly the order writeTo writes them, so adding a field means changing both
	 * methods at the same position.
	 */
	public final void readFrom(DataInput in) throws IOException {
		this.minX = in.readInt();
		this.minY = in.readInt();
		this.maxX = in.readInt();
		this.maxY = in.readInt();
		this.weight0 = in.readInt();
		this.weight1 = in.readInt();
		this.weight2 = in.readInt();
		this.weight3 = in.readInt();
		this.cooldownA = in.readInt();
		this.cooldownB = in.readInt();
		this.cooldownC = in.readInt();
		this.cooldownD = in.readInt();
		this.delayA = in.readInt();
		this.delayB = in.readInt();
	}

	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(this.minX);
		out.writeInt(this.minY);
		out.writeInt(this.maxX);
		out.writeInt(this.maxY);
		out.writeInt(this.weight0);
		out.writeInt(this.weight1);
		out.writeInt(this.weight2);
		out.writeInt(this.weight3);
		out.writeInt(this.cooldownA);
		out.writeInt(this.cooldownB);
		out.writeInt(this.cooldownC);
		out.writeInt(this.cooldownD);
		out.writeInt(this.delayA);
		out.writeInt(this.delayB);
	}
}
