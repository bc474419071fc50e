/*
 * Reads and writes a record in a fixed field order: key, an array of gd records, two int arrays,
 * then two ints. readFrom and writeTo must keep the same order so that a written record reads
 * back. The element class for the record array is looked up by name once and cached in a static
 * field, which clears resets.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class gh implements Streamable {

    private gd[] cells;

    private int[] values;

    private int[] ids;

    private int key;

    private int pad = 0;

    private int count;

    private static Class cellClass;

    static {
        Static.regClass(52);
        cinitclone();
    }

    public gh() {
        super();
    }

    public final void readFrom(DataInput in) {
        // Fields are assigned as they are read, so a failure partway through leaves the earlier
        // fields holding new values and the later ones unchanged.
        try {
            key = in.readInt();
            Class cellClass = gh.cellClass;
            // A missing class becomes NoClassDefFoundError, which the outer catch passes on.
            if (cellClass == null) {
                try {
                    Class cellClassTmp = Class.forName("app.game.gd");
                    cellClass = cellClassTmp;
                    gh.cellClass = cellClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            Streamable[] cells;
            cells = GameBoard.readRecordArrayFrom(in, cellClass);
            Streamable[] cells2 = cells;
            // If the array read back is null, cells keeps its previous value.
            if (cells != null) {
                // Useful to avoid a cast exception.
                gd[] cells3 = new gd[cells2.length];
                for (int i = 0; i < cells2.length; i++) {
                    cells3[i] = (gd) cells2[i];
                }
                this.cells = cells3;
            }
            values = GameBoard.readIntArray(in);
            ids = GameBoard.readIntArray(in);
            pad = in.readInt();
            count = in.readInt();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final gd[] getCells() {
        return cells;
    }

    public final int[] getIds() {
        return ids;
    }

    public final int getCount() {
        return count;
    }

    public final int getKey() {
        return key;
    }

    public final int valueAt(int i) {
        // An index past the end yields 0, so valueAt(5) on a three-element array returns 0. A
        // negative index still throws.
        if (i >= values.length) {
            return 0;
        }
        return values[i];
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(key);
        out.write(GameBoard.writeRecordArray(cells));
        out.write(GameBoard.writeIntArray(values));
        out.write(GameBoard.writeIntArray(ids));
        out.writeInt(pad);
        out.writeInt(count);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        cellClass = null;
    }

    // Passes any exception on unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at each call site, so a checked exception escapes without a throws clause.
        // The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
