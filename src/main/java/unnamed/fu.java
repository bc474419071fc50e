/*
 * Record of eight ints persisted in one fixed order, 32 bytes per record; fy extends it unchanged.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fu implements Persistable
{
    public int rank;
    /**
     * Private with no accessor; only readFrom sets it, so a new instance writes 0 here.
     */
    private int slot;
    public int x;
    public int y;
    public int hp;
    public int mp;
    public int attack;
    public int defense;

    /**
     * Order must match writeTo: rank, slot, x, y, hp, mp, attack, defense.
     */
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.rank = dataInput.readInt();
        this.slot = dataInput.readInt();
        this.x = dataInput.readInt();
        this.y = dataInput.readInt();
        this.hp = dataInput.readInt();
        this.mp = dataInput.readInt();
        this.attack = dataInput.readInt();
        this.defense = dataInput.readInt();
    }
    
    public final void writeTo(final DataOutput out) throws IOException {
        out.writeInt(this.rank);
        out.writeInt(this.slot);
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.hp);
        out.writeInt(this.mp);
        out.writeInt(this.attack);
        out.writeInt(this.defense);
    }
}
