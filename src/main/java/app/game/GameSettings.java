/*
 * Holds five game settings and streams them as four ints and a float in the fixed order mode,
 * level, limit, scale, maxLimit; readFrom and writeTo must change together to stay in step.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GameSettings implements Streamable {

    public int mode = 0;

    public int level = 0;

    public int limit = 500;

    public float scale = 4F;

    public int maxLimit = 500;

    public final void readFrom(DataInput in) throws IOException {
        mode = in.readInt();
        level = in.readInt();
        limit = in.readInt();
        scale = in.readFloat();
        maxLimit = in.readInt();
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(mode);
        out.writeInt(level);
        out.writeInt(limit);
        out.writeFloat(scale);
        out.writeInt(maxLimit);
    }
}
