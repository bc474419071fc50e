package game.core;

import app.game.Line;
import app.game.Tile;

/**
 * A generic grid representation using an array of Lines, supporting low-level
 * cell access, row/column extraction, and value assignment.
 */
public class Grid {

	/** Rows of the grid, each holding its cells. */
	public static Line[] cells;

	/** Number of rows in the grid. */
	public static int rows;

	/** Number of columns in the grid. */
	public static int cols;

	// the 7x7 board of BoardScreen; callers use the class statically (Board.fill is given null)
	static {
		rows = 7;
		cols = 7;
		cells = new Line[rows];
		for (int row = 0; row < rows; row++) {
			cells[row] = new Line(cols);
			for (int col = 0; col < cols; col++) {
				cells[row].cells[col] = new Tile();
			}
		}
	}

	/**
	 * Assigns cell indexes using a 2D integer array.
	 *
	 * @param values
	 *            source values; must match grid dimensions
	 */
	public static void setValues(int[][] values) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				getCell(row, col).index = values[row][col];
			}
		}
	}

	/**
	 * Returns the Line at the specified row index. Note: this method returns
	 * the internal Line reference; modifications may affect grid state.
	 *
	 * @param row
	 *            zero-based row index
	 * @return corresponding Line
	 */
	public static Line getRow(int row) {
		return cells[row];
	}

	/**
	 * Creates and returns a copy of the specified column.
	 *
	 * @param col
	 *            zero-based column index
	 * @return a new Line containing the column values
	 */
	public static Line getColumnCopy(int col) {
		Line newLine = new Line(cols);

		for (int row = 0; row < cols; row++) {
			newLine.cells[row] = cells[row].cells[col];
		}
		return newLine;
	}

	/**
	 * Returns the Tile at a specific row and column.
	 *
	 * @param row
	 *            zero-based row index
	 * @param col
	 *            zero-based column index
	 * @return corresponding Tile instance
	 */
	public static Tile getCell(int row, int col) {
		return cells[row].cells[col];
	}

	/**
	 * Swaps the stored index values of two Tile instances.
	 *
	 * @param a
	 *            first Tile
	 * @param b
	 *            second Tile
	 */
	public static void swapValues(Tile a, Tile b) {
		int temp = a.index;

		a.index = b.index;
		b.index = temp;
	}
}
