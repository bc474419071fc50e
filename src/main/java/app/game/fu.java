package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fu implements Streamable {
    public int kind;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public int attack;
    public int defense;
    private int reserved;

    public final void readFrom(DataInput input) throws IOException {
        this.kind = input.readInt();
        this.reserved = input.readInt();
        this.x = input.readInt();
        this.y = input.readInt();
        this.hp = input.readInt();
        this.maxHp = input.readInt();
        this.attack = input.readInt();
        this.defense = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.kind);
        output.writeInt(this.reserved);
        output.writeInt(this.x);
        output.writeInt(this.y);
        output.writeInt(this.hp);
        output.writeInt(this.maxHp);
        output.writeInt(this.attack);
        output.writeInt(this.defense);
    }
}
