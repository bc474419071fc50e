/*
 * Saves and restores a unit's ints, three strings and two fn references, owner and target. writeTo
 * and readFrom share one field order that differs from the declaration order: level, owner,
 * target, speed, hp, rank, armor, bonus, title, label, note, luck, mana. Both fn reads use one
 * cached class reference, resolved by full name on first use and reset by clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Unit implements Persistable
{
    public int level;
    public fn owner;
    public String title;
    public String label;
    public int rank;
    public int hp;
    public int mana;
    public int speed;
    public int armor;
    public int luck;
    private int bonus;
    public fn target;
    public String note;

    /**
     * The strings start empty rather than null, so a Unit written before any read writes three
     * empty UTF strings.
     */
    public Unit() {
        this.title = "";
        this.label = "";
        this.note = "";
    }

    public final void readFrom(final DataInput obj) {
        try {
            this.level = obj.readInt();
            this.owner = (fn)GameBoard.readObjectTerminated(obj, (fnClass != null) ? fnClass : (fnClass = lookupClass("unnamed.fn")));
            // target reuses the class cached by the owner read just before it, so only the first
            // readFrom calls Class.forName.
            this.target = (fn)GameBoard.readObjectTerminated(obj, (fnClass != null) ? fnClass : (fnClass = lookupClass("unnamed.fn")));
            this.speed = obj.readInt();
            this.hp = obj.readInt();
            this.rank = obj.readInt();
            this.armor = obj.readInt();
            this.bonus = obj.readInt();
            // The three strings follow bonus and come before luck and mana. Each is a
            // length-prefixed modified UTF-8 value, so the ints after them land at a variable
            // offset.
            this.title = obj.readUTF();
            this.label = obj.readUTF();
            this.note = obj.readUTF();
            this.luck = obj.readInt();
            this.mana = obj.readInt();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.level);
        obj.write(GameBoard.writeObject(this.owner));
        obj.write(GameBoard.writeObject(this.target));
        obj.writeInt(this.speed);
        obj.writeInt(this.hp);
        obj.writeInt(this.rank);
        obj.writeInt(this.armor);
        obj.writeInt(this.bonus);
        obj.writeUTF(this.title);
        obj.writeUTF(this.label);
        obj.writeUTF(this.note);
        obj.writeInt(this.luck);
        obj.writeInt(this.mana);
    }
    
    static {
        Static.regClass(44);
        cinitclone();
    }
    
    private static Class fnClass;
    private static Class lookupClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static void cinitclone() {
    }
    
    public static void clears() {
        fnClass = null;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
