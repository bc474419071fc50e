/*
 * Record of a level, a weight, two strings and four ints, persisted in one fixed order, plus a
 * static separator string. When the class loads it passes 49 to Static.regClass and then sets
 * separator to "-".
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fz implements Persistable
{
    /**
     * cinitclone sets this to "-" and clears sets it to null; code that reads it after clears gets
     * null until cinitclone runs again.
     */
    public static String separator;
    public int level;
    public float weight;
    public String nickname;
    public String title;
    public int score;
    private int rank;
    private int points;
    private int tier;

    public fz() {
        this.nickname = "";
        this.title = "";
    }

    /**
     * Order: int, float, UTF nickname, UTF title, then score, rank, points, tier.
     */
    public final void readFrom(final DataInput obj) throws IOException {
        this.level = obj.readInt();
        this.weight = obj.readFloat();
        this.nickname = obj.readUTF();
        this.title = obj.readUTF();
        this.score = obj.readInt();
        this.rank = obj.readInt();
        this.points = obj.readInt();
        this.tier = obj.readInt();
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.level);
        obj.writeFloat(this.weight);
        obj.writeUTF(this.nickname);
        obj.writeUTF(this.title);
        obj.writeInt(this.score);
        obj.writeInt(this.rank);
        obj.writeInt(this.points);
        obj.writeInt(this.tier);
    }
    
    static {
        Static.regClass(49);
        cinitclone();
    }
    
    public static void cinitclone() {
        fz.separator = "-";
    }
    
    public static void clears() {
        fz.separator = null;
    }
}
