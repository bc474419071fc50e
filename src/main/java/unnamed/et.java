package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class et implements Persistable
{
    public static int typeOne;
    public static int typeZero;
    public static int typeNone;
    public static String separator;
    public int tid;
    public int rank;
    public String nickname;
    public int bonus;
    public String avatarName;
    public String groupName;
    public int gold;
    public int points;
    public fn transactionId;
    private String note;
    public int status;
    public int flags;
    public String memo;
    public int score;
    public int version;
    private static Class classCache;
    
    static {
        Static.regClass(33);
        cinitclone();
    }
    
    public et() {
        this.rank = et.typeNone;
        this.nickname = "";
        this.avatarName = "";
        this.groupName = "";
        this.note = "";
        this.flags = 0;
        final UserState paused = UserState.PAUSED;
        this.memo = "";
        this.version = 0;
    }
    
    public final void readFrom(final DataInput dataInput) {
        try {
            this.tid = dataInput.readInt();
            this.version = dataInput.readInt();
            this.groupName = dataInput.readUTF();
            this.nickname = dataInput.readUTF();
            this.avatarName = dataInput.readUTF();
            this.rank = dataInput.readInt();
            this.status = dataInput.readInt();
            this.note = dataInput.readUTF();
            Class<?> classCache;
            if ((classCache = et.classCache) == null) {
                try {
                    classCache = Class.forName("unnamed.fn");
                }
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                et.classCache = classCache;
            }
            this.transactionId = (fn)GameBoard.readObjectTerminated(dataInput, classCache);
            this.gold = dataInput.readInt();
            this.points = dataInput.readInt();
            this.score = dataInput.readInt();
            this.memo = dataInput.readUTF();
            this.flags = dataInput.readInt();
            this.bonus = dataInput.readInt();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(this.tid);
        dataOutput.writeInt(this.version);
        if (this.groupName == null) {
            this.groupName = "";
        }
        dataOutput.writeUTF(this.groupName);
        dataOutput.writeUTF(this.nickname);
        if (this.avatarName == null) {
            this.avatarName = "";
        }
        dataOutput.writeUTF(this.avatarName);
        dataOutput.writeInt(this.rank);
        dataOutput.writeInt(this.status);
        if (this.note == null) {
            this.note = "";
        }
        dataOutput.writeUTF(this.note);
        dataOutput.write(GameBoard.writeObject(this.transactionId));
        dataOutput.writeInt(this.gold);
        dataOutput.writeInt(this.points);
        dataOutput.writeInt(this.score);
        dataOutput.writeUTF(this.memo);
        dataOutput.writeInt(this.flags);
        dataOutput.writeInt(this.bonus);
    }
    
    public String toString() {
        return new StringBuffer("User ").append(this.nickname).append(" - TID:").append(this.transactionId).toString();
    }
    
    public final boolean hasFlag(final int n) {
        return (this.flags & n) == n;
    }
    
    public static void cinitclone() {
        et.typeOne = 1;
        et.typeZero = 0;
        et.typeNone = -1;
        et.separator = "\u0007";
    }
    
    public static void clears() {
        et.typeOne = 0;
        et.typeZero = 0;
        et.typeNone = 0;
        et.separator = null;
        et.classCache = null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
