/*
 * Saves and restores a grid's width, height and depth, its fw array and a fixed 8 by 8 int matrix
 * through DataInput and DataOutput. writeTo writes the three sizes, then the bytes from
 * GameBoard.writeObjectArray, then the matrix row by row. readFrom reads the same sequence in the
 * same order, so the two methods must change together.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Grid extends AbstractPersistable implements Persistable
{
    private int width;
    private int height;
    private int depth;
    private fw[] cells;
    public int[][] matrix;
    private int rows;
    private int columns;

    public Grid() {
        this.rows = 8;
        this.columns = 8;
        // rows and columns are set only here, so the matrix is always 8 by 8 and each save ends
        // with 64 ints, 256 bytes.
        this.matrix = new int[this.rows][this.columns];
        this.cells = new fw[2];
    }
    
    public final void readFrom(final DataInput obj) {
        try {
            this.width = obj.readInt();
            this.height = obj.readInt();
            this.depth = obj.readInt();
            // The fw class is resolved by name on first use and cached; clears() resets it so the
            // next read looks it up again.
            final Persistable[] objectArray = GameBoard.readObjectArray(obj, (cellClass != null) ? cellClass : (cellClass = lookupClass("unnamed.fw")));
            this.cells = new fw[objectArray.length];
            for (int i = 0; i < objectArray.length; ++i) {
                this.cells[i] = (fw)objectArray[i];
            }
            // Refills the existing matrix in row-major order, matching writeTo; cell [2][3] is int
            // 2*8+3 = 19, counting from 0, of the 64 read after the array.
            for (int j = 0; j < this.rows; ++j) {
                for (int k = 0; k < this.columns; ++k) {
                    this.matrix[j][k] = obj.readInt();
                }
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.width);
        obj.writeInt(this.height);
        obj.writeInt(this.depth);
        obj.write(GameBoard.writeObjectArray(this.cells));
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.columns; ++j) {
                obj.writeInt(this.matrix[i][j]);
            }
        }
    }
    
    static {
        Static.regClass(47);
        cinitclone();
    }
    
    private static Class cellClass;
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
        Grid.cellClass = null;
    }

    // Rethrows any throwable unchecked, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
