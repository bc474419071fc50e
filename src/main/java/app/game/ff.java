/*
 * Streams a flat record of 18 ints, 3 booleans and 3 strings. readFrom and writeTo share one fixed
 * order, field for field.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ff implements Streamable {
	
	/**
	 * A stream that ends early throws EOFException from the read in progress, leaving the earlier
	 * fields already overwritten.
	 */
	public final void readFrom(DataInput in) throws IOException {
		suit = in.readInt();
		minValue = in.readInt();
		rankValue = in.readInt();
		maxValue = in.readInt();
		weight = in.readInt();
		title = in.readUTF();
		subtitle = in.readUTF();
		locked = in.readBoolean();
		power = in.readInt();
		attack = in.readInt();
		defense = in.readInt();
		description = in.readUTF();
		cost = in.readInt();
		visible = in.readBoolean();
		enabled = in.readBoolean();
		speed = in.readInt();
		health = in.readInt();
		shield = in.readInt();
		extra = in.readInt();
		bonusA = in.readInt();
		bonusB = in.readInt();
		bonusC = in.readInt();
		bonusD = in.readInt();
		bonusE = in.readInt();
	}

	/**
	 * With all three strings empty, a record takes 81 bytes: 72 for the ints, 3 for the booleans
	 * and 2 length bytes for each string.
	 */
	public final void writeTo(DataOutput out) throws IOException {
		out.writeInt(suit);
		out.writeInt(minValue);
		out.writeInt(rankValue);
		out.writeInt(maxValue);
		out.writeInt(weight);
		// Null strings are replaced by empty ones in the fields before writing, because writeUTF
		// throws NullPointerException on null. A string that encodes to more than 65535 bytes
		// still makes writeUTF fail with UTFDataFormatException.
		if (title==null) title="";
		out.writeUTF(title);
		if (subtitle==null) subtitle="";
		out.writeUTF(subtitle);
		out.writeBoolean(locked);
		out.writeInt(power);
		out.writeInt(attack);
		out.writeInt(defense);
		if (description==null) description="";
		out.writeUTF(description);
		out.writeInt(cost);
		out.writeBoolean(visible);
		out.writeBoolean(enabled);
		out.writeInt(speed);
		out.writeInt(health);
		out.writeInt(shield);
		out.writeInt(extra);
		out.writeInt(bonusA);
		out.writeInt(bonusB);
		out.writeInt(bonusC);
		out.writeInt(bonusD);
		out.writeInt(bonusE);
	}

	public String title = "";
	public String description = "";
	public int suit;
	public int weight;
	public boolean visible = false;
	public int attack;
	public int defense;
	public int speed;
	public int health;
	
	private String subtitle = "";
	private int rankValue;
	private int minValue;
	private int maxValue;
	private boolean locked;
	private int cost;
	private boolean enabled;
	private int bonusA;
	private int bonusB;
	private int bonusC;
	private int bonusD;
	private int bonusE;
	private int extra;
	private int power;
	private int shield = 0;

}
