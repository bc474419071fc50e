/*
 * Holds a player profile and streams it field by field. The stream order (age, rank, tier,
 * nickname, email, level, hits, active, bio, token) differs from the declaration order, and
 * readFrom and writeTo must keep it identical.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Profile implements Streamable {

    public int age;

    public int rank;

    public String bio = "";

    private int tier;

    public String nickname = "";

    public String email = "";

    private String token = "";

    private int level;

    private int hits;

    private boolean active;

    public Profile() {
        super();
    }

    public final void readFrom(DataInput in) throws IOException {
        age =in.readInt();
        rank =in.readInt();
        tier =in.readInt();
        nickname = in.readUTF();
        email = in.readUTF();
        level = in.readInt();
        hits = in.readInt();
        active = in.readBoolean();
        bio = in.readUTF();
        token = in.readUTF();
    }

    /**
     * The public strings must be non-null here, since writeUTF throws NullPointerException on
     * null.
     */
    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(age);
        out.writeInt(rank);
        out.writeInt(tier);
        out.writeUTF(nickname);
        out.writeUTF(email);
        out.writeInt(level);
        out.writeInt(hits);
        out.writeBoolean(active);
        out.writeUTF(bio);
        out.writeUTF(token);
    }
}
