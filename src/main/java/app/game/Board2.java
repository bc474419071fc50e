/*
 * Streams a fixed 8-by-8 int grid with three header ints and an array of fw records. readFrom and
 * writeTo use the same order: width, height, depth, the fw array through GameBoard's record-array
 * helpers, then 64 grid ints row by row. A change to one side must therefore be mirrored in the
 * other. The fw class object is resolved by name once into a static cache that clears empties, and
 * the static initializer passes 47 to Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Board2 extends AbstractRecord implements Streamable {
    private int width;
    private int height;
    private int depth;
    private fw[] units;
    /**
     * readFrom fills this array in place using rows and columns, so any replacement array must
     * keep at least 8 by 8 cells.
     */
    public int[][] grid;
    private int rows;
    private int columns;

    public Board2() {
        this.rows = 8;
        this.columns = 8;
        this.grid = new int[this.rows][this.columns];
        this.units = new fw[2];
    }

    public final void readFrom(DataInput input) {
        try {
            this.width = input.readInt();
            this.height = input.readInt();
            this.depth = input.readInt();
            // Lazily resolves and caches the fw class; after clears, the next read looks it up by
            // name again.
            Class unitClass = cachedUnitClass;
            if (unitClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    unitClass = Class.forName("app.game.fw");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedUnitClass = unitClass;
            }
            Streamable[] streams = GameBoard.readRecordArrayFrom(input, unitClass);
            this.units = new fw[streams.length];
            for (int i = 0; i < streams.length; i++) {
                this.units[i] = (fw) streams[i];
            }
            // Reads 8 × 8 = 64 ints, 256 bytes, in row-major order, matching writeTo's loop.
            for (int y = 0; y < this.rows; y++) {
                for (int x = 0; x < this.columns; x++) {
                    this.grid[y][x] = input.readInt();
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as IOException escape, although readFrom
            // declares none.
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.width);
        output.writeInt(this.height);
        output.writeInt(this.depth);
        output.write(GameBoard.writeRecordArray(this.units));
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.columns; c++) {
                output.writeInt(this.grid[r][c]);
            }
        }
    }

    private static Class cachedUnitClass;

    public static void cinitclone() {
        // empty init hook
    }

    public static void clears() {
        cachedUnitClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op at runtime; the RuntimeException return type only
        // lets callers write throw rethrow(...) to satisfy flow analysis.
        throw (T) thrown;
    }

    static {
        Static.regClass(47);
        cinitclone();
    }
}
