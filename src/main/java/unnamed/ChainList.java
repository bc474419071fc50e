/*
 * Collects grid tiles into a linked chain without duplicates, using each Tile's visited flag as
 * the mark of membership; reset and unmarkAndClear undo that mark.
 */
package unnamed;

import core.Grid;
import core.LinkedChain;

public final class ChainList extends LinkedChain {

    /**
     * Cursor shared by all methods; each one reassigns it as it walks.
     */
    private Tile current;

    public final void addEntries(Grid grid, int[][] data) {
        // data[0] gives the first and data[1] the second argument to getTile for each i, so
        // data[1] must be at least as long as data[0].
        for (int i = 0; i < data[0].length; i++) {
            current = grid.getTile(data[0][i], data[1][i]);
            // Already marked tiles are skipped: with data {{1,1},{2,2}} both pairs are (1,2), and
            // if getTile returns the same Tile both times it is appended once.
            if (!current.visited) {
                append(current);
                current.visited = true;
            }
        }
    }

    public final void reset() {
        current = (Tile) getHead();
        for (; current != null; current = (Tile) current.getNext()) {
            current.index = 0;
            current.visited = false;
        }
    }

    // takes the tiles off the list, unmarked, as they were before they were added
    public final void unmarkAndClear() {
        current = (Tile) getHead();
        for (; current != null; current = (Tile) current.getNext()) {
            current.visited = false;
        }
        // Unmarking first lets these tiles be added again by a later addEntries.
        clear();
    }

    public final String toString() {
        String output = "";
        current = (Tile) getHead();
        for (; current != null; current = (Tile) current.getNext()) {
            // Each tile is preceded by a space, so an empty chain gives "" and two tiles give " a
            // b".
            output = new StringBuffer(String.valueOf(output)).append(" ").append(current.toString()).toString();
        }
        return output;
    }

    public ChainList() {
        current = null;
    }
}
