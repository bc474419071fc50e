/*
 * Streams a weapon's nineteen fields: typeId, label, seven floats, five ints, two floats and three
 * ints. The fixed part is 72 bytes, plus the label's two-byte length and encoded bytes, so an
 * empty label gives 74 bytes. readFrom and writeTo must list the fields in the same order.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WeaponSpec implements Streamable {
    public String label;
    public int typeId;
    private float scale;
    private float speed;
    private float accel;
    private float turnRate;
    private float range;
    private float damage;
    private float armor;
    private int cost;
    private int level;
    private int count;
    private int flags;
    private int tier;
    private float spread;
    private float recoil;
    private int ammo;
    private int reload;
    private int cooldown;

    public WeaponSpec() {
        // An empty default lets writeTo run on a fresh object, since writeUTF throws on null.
        this.label = "";
    }

    public final void readFrom(DataInput input) throws IOException {
        // typeId comes before label on the wire, though label is declared first.
        this.typeId = input.readInt();
        this.label = input.readUTF();
        this.scale = input.readFloat();
        this.speed = input.readFloat();
        this.accel = input.readFloat();
        this.turnRate = input.readFloat();
        this.range = input.readFloat();
        this.damage = input.readFloat();
        this.armor = input.readFloat();
        this.cost = input.readInt();
        this.level = input.readInt();
        this.count = input.readInt();
        this.flags = input.readInt();
        this.tier = input.readInt();
        this.spread = input.readFloat();
        this.recoil = input.readFloat();
        this.ammo = input.readInt();
        this.reload = input.readInt();
        this.cooldown = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.typeId);
        // A label longer than 65535 encoded bytes makes writeUTF throw UTFDataFormatException.
        output.writeUTF(this.label);
        output.writeFloat(this.scale);
        output.writeFloat(this.speed);
        output.writeFloat(this.accel);
        output.writeFloat(this.turnRate);
        output.writeFloat(this.range);
        output.writeFloat(this.damage);
        output.writeFloat(this.armor);
        output.writeInt(this.cost);
        output.writeInt(this.level);
        output.writeInt(this.count);
        output.writeInt(this.flags);
        output.writeInt(this.tier);
        output.writeFloat(this.spread);
        output.writeFloat(this.recoil);
        output.writeInt(this.ammo);
        output.writeInt(this.reload);
        output.writeInt(this.cooldown);
    }
}
