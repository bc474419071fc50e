/*
 * Keeps Cell items in a grid filled row by row, columns2 per row, with a cursor over them, and
 * slides the view a page at a time. handleKey moves col, row and cursor. When a move crosses a
 * page of columns or rows, it sets distX or distY, picks a direction flag and sets animating.
 * animate() is then called each frame to move offsetX or offsetY toward the new rest point; keys
 * are ignored until it gets there. layout must run before handleKey, because columns and rows are
 * used as divisors there.
 */
package app.game;

import game.core.NodeList;
import game.core.Painter;
import game.core.Screen;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Grid of cells with a cursor and paged, accelerating scroll offsets.
 */
public class ScrollGrid {

	/**
	 * Items per row; addItem and the cursor arithmetic in handleKey use it, and layout copies it
	 * into total.
	 */
	private int columns2;
	private NodeList items;
	private int cellWidth;
	private int cellHeight;
	private int spacingX;
	private int spacingY;
	public int fillColor;
	public int columns;
	public int rows;
	public int total;
	public int rowTotal;
	public int itemTotal = 0;
	public int col;
	public int row;
	private int originX;
	private int originY;
	public int cellX;
	public int cellY;
	private int speedX;
	private int speedY;
	private int distX;
	private int distY;
	private boolean animating;
	private boolean slidingLeft;
	private boolean slidingRight;
	private boolean slidingDown;
	private boolean slidingUp;
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * targetX and targetY hold the offsets at rest before the current slide; distX and distY hold
	 * how far that slide goes.
	 */
	private int targetX;
	private int targetY;
	private int frameCount;
	public int baseSpeedX;
	public int baseSpeedY;
	private int moveStepX;
	private int moveStepY;
	public boolean visible;
	public int cursor;
	private Image background;
	private boolean rowWrapped;
	private boolean rowWrapReady;
	private boolean colWrapped;
	private boolean colWrapReady;

	public int getOffsetX() { return offsetX; }

	public int getOffsetY() { return offsetY; }

	public void setOriginX(int x) { originX = x; }

	/**
	 * moveStep is one cell plus its spacing. For example, cols=3, cellW=40, spacingX=4 gives
	 * moveStepX=44 and cellX = 3*4 + 4*40 = 172.
	 */
	public void layout(int cols, int rows, int cellW, int cellH) {
		cellWidth = cellW;
		cellHeight = cellH;
		moveStepY = cellHeight + spacingY;
		moveStepX = cellWidth + spacingX;
		speedX = baseSpeedX;
		speedY = baseSpeedY;
		columns = cols;
		this.rows = rows;
		total = columns2;
		cellX = columns * spacingX + (columns + 1) * cellWidth;
		cellY = this.rows * spacingY + (this.rows + 1) * cellHeight;
	}

	public void paint(Painter g) {
		if (visible) {
			// The clip is reset to the full screen at the end of paint, so later drawing is not
			// limited to the grid.
			g.setClip(originX, originY, cellX, cellY);
		}
		int i = 0;
		paintSelection(g, false);
		Cell cur;
		if ((cur = (Cell) items.first()) != null) {
			while (cur != null) {
				// i counts cells in list order, which is the same index the cursor uses, so the
				// cell at the cursor is drawn as selected.
				if (cursor == i) {
					cur.paint(g, true);
				} else {
					cur.paint(g, false);
				}
				cur = (Cell) cur.getNext();
				i++;
			}
		}
		g.setClip(0, 0, Screen.width, Screen.height);
	}

	public void paintSelection(Painter g, boolean selected) {
		// Fills only when selected is true; with false nothing is drawn.
		if (selected) {
			g.setColor(fillColor);
			g.fillRect(originX, originY, getCellX(), getCellY());
		}
	}

	// places the item in the next free cell, row by row
	public void addItem(Cell item) {
		// For example, with columns2=4 and 5 items already added, the new item goes to row 1, col
		// 1.
		int row = items.size() / columns2;
		int col = items.size() - row * columns2;
		items.add(item);
		item.setX(col);
		item.setY(row);
		item.setLayout(this);
		item.setOriginX(originX);
		item.setOriginY(originY);
		// rowTotal becomes the number of rows in use; itemTotal counts items apart from the list
		// size, and clear resets both.
		rowTotal = row + 1;
		itemTotal++;
	}

	public void scroll(int rows) {
		cellY += 5;
	}

	public void resetMoves() {
		slidingDown = false;
		slidingUp = false;
		slidingLeft = false;
		slidingRight = false;
	}

	public Cell getCurrent() {
		return (Cell) items.get(cursor);
	}

	public boolean handleKey(int code) {
		// While a slide is running, every key is refused with false. Any other key returns true,
		// including codes handled here that moved nothing.
		if (animating) {
			return false;
		}
		if (code == -8) {
			slidingDown = false;
			slidingRight = false;
			slidingLeft = false;
			slidingUp = true;
			if (col < total - 1 && cursor + 1 < itemTotal) {
				col++;
				cursor++;
				// With columns=3 and total=8, col 3 pages by 3*moveStepX. At col 6, 6/3 < 8/3
				// fails, so the next branch pages only the remaining 8-6=2 columns and sets
				// colWrapped.
				if (col % columns == 0 && col / columns < total / columns) {
					distX = columns * moveStepX;
					animating = true;
				} else if (col == total / columns * columns && colWrapReady) {
					distX = (total - col) * moveStepX;
					colWrapReady = false;
					colWrapped = true;
					animating = true;
				}
			}
		}

		if (code == -4) {
			slidingDown = true;
			slidingUp = false;
			slidingRight = false;
			slidingLeft = false;
			if (col > 0) {
				col--;
				cursor--;
				findCell(1);
				if ((col + 1) % columns == 0 && (col + 1) / columns < total / columns) {
					distX = columns * moveStepX;
					animating = true;
				} else if (col == total - columns - 1 && colWrapped) {
					colWrapped = false;
					distX = (total - total / columns * columns) * moveStepX;
					animating = true;
					colWrapReady = true;
				}
			}
		}

		if (code == -2) {
			slidingDown = false;
			slidingUp = false;
			slidingRight = false;
			slidingLeft = true;
			if (row < rowTotal - 1 && cursor + columns2 < itemTotal) {
				row++;
				cursor += columns2;
				// Pages a full screen of rows when the new row starts a full page. The last page
				// is handled as a partial step below it, and that step only starts when row >=
				// rows.
				if (row % rows == 0 && row / rows < rowTotal / rows) {
					distY = rows * moveStepY;
					animating = true;
				} else if (row == rowTotal / rows * rows && rowWrapReady) {
					distY = (rowTotal - row) * moveStepY;
					if (row >= rows) {
						rowWrapReady = false;
						rowWrapped = true;
						animating = true;
					}
				}
			} else if (row >= rowTotal / rows * rows && rowTotal / rows > 0) {
				// past the last row: wrap back to the first one
				slidingDown = false;
				slidingUp = false;
				slidingRight = true;
				slidingLeft = false;
				cursor -= (rowTotal - 1) * columns2;
				if (row >= rows) {
					distY = (row + 1 - rows) * moveStepY;
				} else {
					distY = 0;
				}
				speedX = 50;
				row = 0;
				rowWrapReady = true;
				rowWrapped = false;
				animating = true;
			} else if (row >= rowTotal / rows * rows && rowTotal / rows == 0) {
				row = 0;
				int offset = cursor / columns2 * columns2;
				cursor -= offset;
			} else if (row + 1 == rowTotal && rowTotal % rows == 0) {
				slidingDown = false;
				slidingUp = false;
				slidingRight = true;
				slidingLeft = false;
				cursor -= row * columns2;
				distY = (row - rows + 1) * moveStepY;
				speedX = 50;
				if (row > rows) {
					animating = true;
				}
				rowWrapReady = true;
				rowWrapped = false;
				row = 0;
			}
		}

		if (code == -1) {
			slidingDown = false;
			slidingUp = false;
			slidingRight = true;
			slidingLeft = false;
			if (row > 0) {
				row--;
				cursor -= columns2;
				// Mirrors the downward paging: stepping back across a page start slides a full
				// page back.
				if ((row + 1) % rows == 0 && (row + 1) / rows < rowTotal / rows) {
					distY = rows * moveStepY;
					animating = true;
				} else if (row == rowTotal - rows - 1 && rowWrapped) {
					rowWrapped = false;
					distY = (rowTotal - rowTotal / rows * rows) * moveStepY;
					animating = true;
					rowWrapReady = true;
				}
			}
		}
		return true;
	}

	public void animate() {
		if (animating) {
			// slidingUp and slidingDown move offsetX using speedY; slidingLeft and slidingRight
			// move offsetY using speedX.
			if (slidingUp) {
				if (offsetX > targetX - distX) {
					offsetX -= speedY;
					frameCount++;
					// Every 10th frame speeds up by 2. With distX=132 and speed 10, offsetX
					// reaches -100 on frame 10 (speed becomes 12), then -112, then -124. The
					// remainder 8 is under 12, so it snaps to -132; on the next call it equals the
					// goal and the slide ends.
					if (frameCount % 10 == 0) {
						speedY += 2;
					}
					if (offsetX - (targetX - distX) < speedY) {
						offsetX = targetX - distX;
					}
				} else if (offsetX == targetX - distX) {
					// Stores the finished position as the new rest point and restores the base
					// speed for the next slide.
					targetX = offsetX;
					animating = false;
					frameCount = 0;
					speedY = baseSpeedY;
					resetMoves();
				}
			}

			if (slidingDown) {
				if (offsetX < targetX + distX) {
					offsetX += speedY;
					frameCount++;
					if (frameCount % 10 == 0) {
						speedY += 2;
					}
					if (targetX + distX - offsetX < speedY) {
						offsetX = targetX + distX;
					}
				} else if (offsetX == targetX + distX) {
					targetX = offsetX;
					animating = false;
					frameCount = 0;
					speedY = baseSpeedY;
					resetMoves();
				}
			}

			if (slidingLeft) {
				if (offsetY > targetY - distY) {
					offsetY -= speedX;
					frameCount++;
					if (frameCount % 10 == 0) {
						speedX += 2;
					}
					if (offsetY - (targetY - distY) < speedX) {
						offsetY = targetY - distY;
					}
				} else if (offsetY == targetY - distY) {
					targetY = offsetY;
					animating = false;
					frameCount = 0;
					speedX = baseSpeedX;
					resetMoves();
				}
			}

			if (slidingRight) {
				if (offsetY < targetY + distY) {
					offsetY += speedX;
					frameCount++;
					if (frameCount % 10 == 0) {
						speedX += 2;
					}
					if (targetY + distY - offsetY < speedX) {
						offsetY = targetY + distY;
					}
				} else if (offsetY == targetY + distY) {
					targetY = offsetY;
					animating = false;
					frameCount = 0;
					speedX = baseSpeedX;
					resetMoves();
				}
			}
		}

		int i = 0;
		// Each frame passes the grid origin on to every item.
		for (; i < items.size(); i++) {
			if ((Cell) items.get(i) != null) {
				items.get(i);
				((Cell) items.get(i)).setOriginX(originX);
				((Cell) items.get(i)).setOriginY(originY);
				items.get(i);
			}
		}
		if (frameCount == 100) {
			frameCount = 0;
		}
	}

	public Cell getCurrentItem() {
		return (Cell) items.get(cursor);
	}

	public int getCellX() {
		return cellX;
	}

	public int getCellY() {
		return cellY;
	}

	public NodeList getItems() {
		return items;
	}

	/**
	 * Sets total to 0 until layout runs again; the wrap flags go back to the values the
	 * constructor gives them.
	 */
	public void clear() {
		cursor = 0;
		rowTotal = 0;
		total = 0;
		itemTotal = 0;
		distY = 0;
		targetY = 0;
		offsetY = 0;
		distX = 0;
		targetX = 0;
		offsetX = 0;
		rowWrapped = false;
		rowWrapReady = true;
		colWrapped = false;
		colWrapReady = true;
		col = 0;
		row = 0;
		items.clear();
	}

	public Vector cells;

	/**
	 * totalCols fills columns2; cell size and the visible page size come later from layout.
	 */
	public ScrollGrid(int x, int y, int totalCols, int spacing, int lineSpacing) {
		cursor = 0;
		cells = new Vector();
		items = new NodeList();
		baseSpeedX = 10;
		baseSpeedY = 10;
		visible = true;
		background = null;
		rowWrapped = false;
		rowWrapReady = true;
		colWrapped = false;
		colWrapReady = true;
		originX = x;
		originY = y;
		columns2 = totalCols;
		spacingX = spacing;
		spacingY = lineSpacing;
		snapToTarget();
	}

	/**
	 * Moves the offsets straight to the rest point with no animation.
	 */
	public void snapToTarget() {
		offsetX = targetX;
		offsetY = targetY;
		int index = columns2;
		int width = cellWidth;
	}

	public Cell findCell(int index) {
		for (int i = 0; i < cells.size(); i++) {
			cells.elementAt(i);
		}

		return null;
	}
}
