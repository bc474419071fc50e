/*
 * Holds a fixed-length row of tile slots, any of which may be null, and reports runs of equal tile
 * indexes as coordinate pairs.
 */
package unnamed;

public final class Line {

    public final Tile[] lines;

    public Line(int len) {
        this.lines = new Tile[len];
    }

    public final String toString() {
        String s = "Line[";
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                s += " ( ) ";
            } else {
                s += " " + lines[i].index + " ";
            }
        }
        return s + "]";
    }

    // collects the other cells of the run of equal tiles around position
    public final int[][] findSpan(int index, int position, int check) {
        int[][] r = null;
        int value = lines[position].index;

        // Indexes of zero or below never count as a run, so the caller gets null.
        if (value <= 0) {
            return r;
        }
        int min = position;
        int max = position;
        while (min >= 0 && lines[min].index == value) {
            min--;
        }
        min = min + 1;
        while (max < lines.length && lines[max].index == value) {
            max++;
        }
        max = max - 1;
        // Length max - min leaves out position itself: a run over cells 2 to 5 around position 3
        // gives 3 slots, filled with 2, 4 and 5.
        r = new int[2][max - min];
        int c = -1;

        for (int u = min; u <= position - 1; u++) {
            c++;
            // check, 0 or 1, picks which row holds the fixed index and which holds the cell
            // number.
            r[check][c] = index;
            r[1 - check][c] = u;
        }

        for (int d = position + 1; d <= max; d++) {
            c++;
            r[check][c] = index;
            r[1 - check][c] = d;
        }
        return r;
    }
}
