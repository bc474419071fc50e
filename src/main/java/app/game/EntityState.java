/*
 * Holds an entity's seven ints and streams them as 28 bytes in the order typeId, flags, x, y,
 * level, hp, maxHp. flags sits second on the wire, though it is declared last, and readFrom and
 * writeTo must keep that order together.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EntityState implements Streamable {
    public int typeId;
    public int x;
    public int y;
    public int level;
    public int hp;
    public int maxHp;
    private int flags;

    public final void readFrom(DataInput input) throws IOException {
        this.typeId = input.readInt();
        this.flags = input.readInt();
        this.x = input.readInt();
        this.y = input.readInt();
        this.level = input.readInt();
        this.hp = input.readInt();
        this.maxHp = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.typeId);
        output.writeInt(this.flags);
        output.writeInt(this.x);
        output.writeInt(this.y);
        output.writeInt(this.level);
        output.writeInt(this.hp);
        output.writeInt(this.maxHp);
    }
}
