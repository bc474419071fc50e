/*
 * Holds a game board (a grid of int cells framed by a one-cell border of -1, two gg records, a
 * header record and a few scalar values) and streams it through DataInput and DataOutput. The
 * constructor sizes the grid from the default rows and cols and fills it with populate. readFrom
 * replaces every streamed field, including the grid dimensions, from a stream laid out exactly as
 * writeTo writes it. Record types are looked up by name once and cached in static fields until
 * clears resets them.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Board3 implements Streamable {

    /**
     * Header record; only readFrom assigns it, and writeTo writes it first.
     */
    private fn header;

    /**
     * Streamed as-is; populate uses its own unseeded Random and never reads this value.
     */
    private int seed;

    /**
     * Number of distinct values populate spreads over the inner cells; the constructor passes it
     * to populate, and it is streamed right after seed.
     */
    public int width = 9;

    /**
     * Indexed grid[row][col] with rows+2 rows of cols+2 ints; row 0, row rows+1, column 0 and
     * column cols+1 form the -1 border.
     */
    public int[][] grid;

    /**
     * cols and rows count inner cells only; the grid adds one border cell on each side.
     */
    private int cols = 8;

    private int rows = 5;

    public int[] scores = {0, 100, 200, 400, 800};

    public gg first;

    public gg second;

    public boolean flagged = false;

    /**
     * moves and limit are not part of the stream, so readFrom leaves whatever values the object
     * already holds.
     */
    public int moves = 3000;

    public int limit = 90000;

    /**
     * Shared by all instances; null means the class has not been looked up yet or clears has run.
     */
    private static Class identifierClass;

    private static Class scoreClass;

    static {
        Static.regClass(51);
        cinitclone();
    }

    public Board3() {
        super();
        this.first = new gg();
        this.second = new gg();
        // Field initializers run before this body, so rows=5 and cols=8 give a 7 by 10 grid; it
        // must exist before populate writes into it.
        this.grid = new int[rows+2][cols+2];
        populate(width);
    }

    public final void readFrom(DataInput in) {
        try {
            // Create the header.
            Class identifierClass = Board3.identifierClass;
            // The lookup by name runs only while the cache is empty; a missing class surfaces as
            // NoClassDefFoundError.
            if (identifierClass == null) {
                try {
                    Class identifierClassTmp = Class.forName("app.game.fn");
                    identifierClass = identifierClassTmp;
                    Board3.identifierClass = identifierClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            this.header = (fn) GameBoard.readRecordTerminated(in, identifierClass);
            // Create the Score.
            Class scoreClass = Board3.scoreClass;
            if (scoreClass == null) {
                try {
                    Class scoreClassTmp = Class.forName("app.game.gg");
                    scoreClass = scoreClassTmp;
                    Board3.scoreClass = scoreClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            this.first = (gg) GameBoard.readRecordTerminated(in, scoreClass);
            // Create the Score.
            Class scoreClass2 = Board3.scoreClass;
            if (scoreClass2 == null) {
                try {
                    Class scoreClassTmp = Class.forName("app.game.gg");
                    scoreClass2 = scoreClassTmp;
                    Board3.scoreClass = scoreClass2;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            this.second = (gg) GameBoard.readRecordTerminated(in, scoreClass2);
            // The scalars follow the three records in the same order writeTo emits them.
            this.seed = in.readInt();
            this.width = in.readInt();
            this.flagged = in.readBoolean();
            int rows = in.readInt();
            int cols = in.readInt();
            // These bounds keep rows+2 and cols+2 from overflowing int; for example, cols =
            // Integer.MAX_VALUE - 1 is rejected because cols+2 would wrap negative.
            if (rows < 0 || cols < 0 || rows > Integer.MAX_VALUE - 2 || cols > Integer.MAX_VALUE - 2) {
                throw new IOException("Invalid board size: " + rows + "x" + cols);
            }
            // The new dimensions are stored only after validation, so a bad size leaves the
            // previous rows and cols in place.
            this.rows = rows;
            this.cols = cols;
            List<int[]> lines = new ArrayList<int[]>();
            // Reads rows+2 lines of cols+2 ints, border included, matching the full grid that
            // writeTo emits.
            for (int i = 0; i < rows+2; i++) {
                lines.add(readRow(in, cols+2));
            }
            this.grid = lines.toArray(new int[0][]);
            this.scores = GameBoard.readIntArray(in);
        } catch (Throwable thrown) {
            // Passes IOException and every other failure out unchanged, even though readFrom
            // declares no checked exception.
            throw rethrow(thrown);
        }
    }

    // Reads len ints, growing the row as the values arrive.
    private static int[] readRow(DataInput in, int len) throws IOException {
        // Starting at no more than 1024 ints means a large stated length costs memory only as ints
        // actually arrive; a short stream fails with EOFException first.
        int[] row = new int[Math.min(len, 1024)];
        for (int j = 0; j < len; j++) {
            if (j == row.length) {
                // Doubles the row but never past len; with len 3000 the row grows from 1024 to
                // 2048, then to 3000.
                row = Arrays.copyOf(row, (int) Math.min((long) len, 2L * row.length));
            }
            row[j] = in.readInt();
        }
        return row;
    }

    // Fills the inner cells with shuffled values 0..num-1; the border and unused cells become -1.
    private void populate(int num) {
        // One entry per inner cell; 100 marks a slot that gets no value.
        int[] cells = new int[cols * rows];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = 100;
        }
        // Writes (cols*rows)/num full runs of 0..num-1; with 8x5 = 40 cells and num 9, that is 4
        // runs filling 36 cells, leaving 4 at 100.
        for (int j = 0; j < (cols * rows) / num; j++) {
            for (int i = 0; i < num; i++) {
                int idx = (j * num) + i;
                cells[idx] = i;
            }
        }
        int i;
        for (i = 0; i < rows + 2; i++) {
            for (int j = 0; j < cols + 2; j++) {
                boolean outside = i == 0 || j == 0 ||
                        i == rows+1 || j == cols+1;
                if (outside) {
                    grid[i][j] = -1;
                }
            }
        }
        int[] table = cells;
        int tableLen = table.length;
        Random r = new Random();
        for (i = 1; i < rows + 1; i++) {
            for (int j = 1; j < cols + 1; j++) {
                if (grid[i][j] == -1) {
                    continue;
                }
                // Select a random position
                int pos = r.nextInt(tableLen);
                grid[i][j] = table[pos];
                // Delete the used position by
                // replacing to the end of the available positions.
                table[pos] = table[tableLen - 1];
                // tableLen drops by one per inner cell, and there are exactly rows*cols inner
                // cells, so the bound for nextInt stays positive and each table entry is drawn
                // once.
                tableLen = tableLen - 1;
            }
        }
        // Cells that drew a 100 become -1, so in the 8x5 example four random inner cells end up
        // -1, like the border.
        for (i = 1; i < rows + 1; i++) {
            for (int j = 1; j < cols + 1; j++) {
                if (grid[i][j] == 100) {
                    grid[i][j] = -1;
                }
            }
        }
    }

    /**
     * Writes the same sequence readFrom consumes; the grid loops expect grid to hold rows+2 rows
     * of cols+2 ints.
     */
    public final void writeTo(DataOutput out) throws IOException {
        out.write(GameBoard.writeRecord(header));
        out.write(GameBoard.writeRecord(first));
        out.write(GameBoard.writeRecord(second));

        out.writeInt(seed);
        out.writeInt(width);
        out.writeBoolean(flagged);
        out.writeInt(rows);
        out.writeInt(cols);

        for (int i = 0; i < rows+2; i++) {
            for (int j = 0; j < cols+2; j++) {
                out.writeInt(grid[i][j]);
            }
        }

        // scores goes last, mirrored by GameBoard.readIntArray in readFrom.
        out.write(GameBoard.writeIntArray(scores));
    }

    public static void cinitclone() {
    }

    /**
     * Empties the cached classes so the next readFrom looks them up by name again.
     */
    public static void clears() {
        identifierClass = null;
        scoreClass = null;
    }

    // Passes any exception on unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
