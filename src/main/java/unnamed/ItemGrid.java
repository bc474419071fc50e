/*
 * Holds LinkedWidget items in a fixed-column, row-major grid, tracks which one is selected by
 * column and row, and scrolls the view page by page with an accelerating slide. setLayout must run
 * before navigation or painting, since it derives the step sizes, speeds and clip size that
 * handleKey and paint use. handleKey moves the selection and, on crossing a page edge, records a
 * scroll distance and sets the animating flag. animate is then called once per frame to move the
 * offsets toward that target, and keys are refused until it finishes. paint clips to the grid area
 * and draws every item, highlighting the selected one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Screen2;
import core.WidgetList;

public class ItemGrid {

    private WidgetList itemList;
    public Vector entries = new Vector();
    private int columns;
    /**
     * Distance in pixels from one cell's start to the next, which is the cell size plus one gap,
     * set by setLayout.
     */
    private int stepX;
    private int stepY;
    private int gapX;
    private int gapY;
    private int originX;
    private int originY;
    /**
     * Counts animation steps; every tenth step speeds the slide up, and it returns to 0 at 100 or
     * when a slide ends.
     */
    private int frame;
    /**
     * Width and height of the visible area: the visible cells plus a gap on each outer side and
     * between cells.
     */
    public int cellX;
    public int cellY;
    /**
     * Current scroll position; baseX and baseY hold the resting position the current slide started
     * from.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int baseX;
    private int baseY;
    private int cellWidth;
    private int cellHeight;
    public int selected = 0;
    private int speedY;
    private int speedX;
    public int col;
    public int row;
    public int gridCols;
    public int rows;
    public int visibleCols;
    public int visibleRows;
    public int itemCount = 0;
    /**
     * Length of the slide in progress, measured from baseX or baseY.
     */
    private int moveX;
    private int moveY;
    private boolean animating;
    private boolean movingPrev;
    private boolean movingNext;
    private boolean movingUp;
    private boolean movingDown;
    private Image image = null;
    /**
     * wrappedUp and canWrapDown record whether the shorter final-page scroll down has been taken,
     * so moving back up undoes it once; wrappedRight and canWrapRight do the same for columns.
     */
    private boolean wrappedUp = false;
    private boolean canWrapDown = true;
    private boolean wrappedRight = false;
    private boolean canWrapRight = true;
    /**
     * Fill colour used by paintItem when its flag is true.
     */
    public int highlight;
    public boolean showBorder = true;
    /**
     * Starting slide speeds in pixels per step; setLayout and the end of every slide restore
     * speedX and speedY to these.
     */
    public int baseSpeedY = 10;
    public int baseSpeedX = 10;

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Offsets start at baseX and baseY, which are still 0 here, so a new grid is unscrolled.
     */
    public ItemGrid(int originX, int originY, int columns, int cellWidth, int cellHeight) {
        this.itemList = new WidgetList();
        this.originX = originX;
        this.originY = originY;
        this.columns = columns;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        resetOffset();
    }

    public void resetOffset() {
        offsetX = baseX;
        offsetY = baseY;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    /**
     * For example, 3 visible columns of 40-pixel cells with a 4-pixel gap give stepX 44 and cellX
     * 3 * 40 + 4 * 4 = 136.
     */
    public void setLayout(int visibleCols, int visibleRows, int gapX, int gapY) {
        this.gapX = gapX;
        this.gapY = gapY;
        stepY = this.gapY + cellHeight;
        stepX = this.gapX + cellWidth;
        speedY = baseSpeedY;
        speedX = baseSpeedX;
        this.visibleCols = visibleCols;
        this.visibleRows = visibleRows;
        gridCols = columns;
        cellX = this.visibleCols * cellWidth + (this.visibleCols + 1) * this.gapX;
        cellY = this.visibleRows * cellHeight + (this.visibleRows + 1) * this.gapY;
    }

    /**
     * Places the item at the next row-major slot: with 4 columns and 6 items already added, it
     * lands in row 1, column 2. The column index goes to setRowHeight and the row index to
     * setRowWidth, and rows grows to cover the new row.
     */
    public void addItem(LinkedWidget item) {
        int idx = itemList.size() / columns;
        int off = itemList.size() - idx * columns;
        itemList.add(item);
        item.setRowHeight(off);
        item.setRowWidth(idx);
        item.setLayout(this);
        item.setOffsetX(originX);
        item.setOffsetY(originY);
        rows = idx + 1;
        itemCount++;
    }

    /**
     * Grows the visible height by 5 pixels per call.
     */
    public void nudgeDown(int pixels) {
        cellY = cellY + 5;
    }

    public void paint(Graphics2 g) {
        if (showBorder) {
            // Clipping is applied only when showBorder is set; the full-screen clip restored below
            // keeps later drawing uncut either way.
            g.setClip(originX, originY, cellX, cellY);
        }

        int idx = 0;
        paintItem(g, false);
        // Walks the list from first() through getPrev(), counting positions so the item at index
        // selected is drawn in its selected state.
        LinkedWidget iw = (LinkedWidget) itemList.first();

        if (iw != null) {
            while (iw != null) {
                if (selected == idx) {
                    iw.paint(g, true);
                } else {
                    iw.paint(g, false);
                }

                iw = (LinkedWidget) iw.getPrev();
                idx++;
            }
        }

        g.setClip(0, 0, Screen2.width, Screen2.height);
    }

    public void paintItem(Graphics2 g, boolean selected) {
        if (selected) {
            g.setColor(highlight);
            g.fillRect(originX, originY, getCellX(), getCellY());
        }
    }

    public void clearMoveFlags() {
        movingPrev = false;
        movingNext = false;
        movingDown = false;
        movingUp = false;
    }

    public LinkedWidget peekSelected() {
        return (LinkedWidget) itemList.get(selected);
    }

    /**
     * Returns false only while a slide is still running and the key is ignored; every other key,
     * including unhandled ones, yields true.
     */
    public boolean handleKey(int key) {
        if (animating) {
            return false;
        }
        if (key == -8) {
            movingPrev = false;
            movingUp = false;
            movingDown = false;
            movingNext = true;
            // Moving right needs another column and an existing next item. With 7 columns and 3
            // visible, landing on column 3 passes the page test below and scrolls a full page of 3
            // steps, while landing on column 6 fails it (2 is not below 7 / 3 = 2) and takes the
            // one-step final-page scroll instead, once until undone.
            if (col < gridCols - 1 && selected + 1 < itemCount) {
                col = col + 1;
                selected = selected + 1;
                if ((col % visibleCols == 0 && col / visibleCols < gridCols / visibleCols)) {
                    moveX = visibleCols * stepX;

                    animating = true;
                } else {
                    if ((col == gridCols / visibleCols * visibleCols && canWrapRight)) {
                        moveX = (gridCols - col) * stepX;
                        canWrapRight = false;
                        wrappedRight = true;
                        animating = true;
                    }
                }
            }
        }
        if (key == -4) {
            movingPrev = true;
            movingNext = false;
            movingUp = false;
            movingDown = false;
            if (col > 0) {
                col = col - 1;
                selected = selected - 1;
                findItemAt(1);
                // Crossing back over a page edge scrolls a full page. With 7 columns and 3
                // visible, stepping from column 4 to 3 after the final-page scroll undoes it by 7
                // - 6 = 1 step.
                if (((col + 1) % visibleCols == 0 && (col + 1) / visibleCols < gridCols / visibleCols)) {
                    moveX = visibleCols * stepX;
                    animating = true;
                } else {
                    if ((col == gridCols - visibleCols - 1 && wrappedRight)) {
                        wrappedRight = false;
                        moveX = (gridCols - gridCols / visibleCols * visibleCols) * stepX;
                        animating = true;
                        canWrapRight = true;
                    }
                }
            }
        }
        if (key == -2) {
            movingPrev = false;
            movingNext = false;
            movingUp = false;
            movingDown = true;
            // Same paging rules as moving right, except the final-page scroll down only animates
            // once row has reached visibleRows.
            if (row < rows - 1 && selected + columns < itemCount) {
                row = row + 1;
                selected = selected + columns;
                if (row % visibleRows == 0 && row / visibleRows < rows / visibleRows) {
                    moveY = visibleRows * stepY;
                    animating = true;
                } else {
                    if ((row == rows / visibleRows * visibleRows && canWrapDown)) {
                        moveY = (rows - row) * stepY;
                        if (row >= visibleRows) {
                            canWrapDown = false;
                            wrappedUp = true;
                            animating = true;
                        }
                    }

                }

            } else if (row >= rows / visibleRows * visibleRows && rows / visibleRows > 0) {
                movingPrev = false;
                movingNext = false;
                movingUp = true;
                movingDown = false;
                selected = selected - (rows - 1) * columns;
                if(row >= visibleRows){
                moveY = (row + 1 - visibleRows) * stepY;
                }else{
                    moveY = 0;
                }
                
                speedY = 50;

                row = 0;
                canWrapDown = true; 
                wrappedUp = false;
                animating = true;
            } else if (row >= rows / visibleRows * visibleRows && rows / visibleRows == 0) {
                row = 0;

                int a = selected / columns * columns;

                selected = selected - a;
            } else if (row + 1 == rows && rows % visibleRows == 0) {
                movingPrev = false;
                movingNext = false;
                movingUp = true;
                movingDown = false;
                selected = selected - row * columns;
                moveY = (row - visibleRows + 1) * stepY;
                speedY = 50;
                if(row > visibleRows){
                    animating = true;
                }
                canWrapDown = true;
                wrappedUp = false;
                row = 0;
            }

        }
        if (key == -1) {
            movingPrev = false;
            movingNext = false;
            movingUp = true;
            movingDown = false;
            // Moving up mirrors moving down: crossing a page edge slides a full page, and reaching
            // row rows - visibleRows - 1 after the final-page scroll undoes that shorter scroll.
            if (row > 0) {
                row = row - 1;
                selected = selected - columns;
                if (((row + 1) % visibleRows == 0 && (row + 1) / visibleRows < rows / visibleRows)) {
                    moveY = visibleRows * stepY;
                    animating = true;
                } else {
                    if ((row == rows - visibleRows - 1 && wrappedUp)) {
                        wrappedUp = false;
                        moveY = (rows - rows / visibleRows * visibleRows) * stepY;
                        animating = true;
                        canWrapDown = true;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Advances the running slide by one step. The offset moves by the current speed, which rises
     * by 2 every tenth step, and snaps to the target once less than one step remains, so it never
     * overshoots. For baseX 0, moveX 88 and speed 10, the eighth step reaches -80 and snaps to
     * -88, and the next call makes -88 the new baseX, clears the flags and restores the speed.
     */
    public void animate() {
        if (animating) {
            if (movingNext) {
                if (offsetX > baseX - moveX) {
                    offsetX = offsetX - speedX;
                    frame++;
                    if (frame % 10 == 0) {
                        speedX = speedX + 2;
                    }
                    if (offsetX - (baseX - moveX) < speedX) {
                        offsetX = baseX - moveX;
                    }
                } else if (offsetX == baseX - moveX) {
                    baseX = offsetX;
                    animating = false;
                    frame = 0;
                    speedX = baseSpeedX;
                    clearMoveFlags();
                }
            }
            if (movingPrev) {
                if (offsetX < baseX + moveX) {
                    offsetX = offsetX + speedX;
                    frame++;
                    if (frame % 10 == 0) {
                        speedX = speedX + 2;
                    }
                    if (baseX + moveX - offsetX < speedX) {
                        offsetX = baseX + moveX;
                    }
                } else if (offsetX == baseX + moveX) {
                    baseX = offsetX;
                    animating = false;
                    frame = 0;
                    speedX = baseSpeedX;
                    clearMoveFlags();
                }
            }
            if (movingDown) {
                if (offsetY > baseY - moveY) {
                    offsetY = offsetY - speedY;
                    frame++;
                    if (frame % 10 == 0) {
                        speedY = speedY + 2;
                    }
                    if (offsetY - (baseY - moveY) < speedY) {
                        offsetY = baseY - moveY;
                    }
                } else if (offsetY == baseY - moveY) {
                    baseY = offsetY;
                    animating = false;
                    frame = 0;
                    speedY = baseSpeedY;
                    clearMoveFlags();
                }
            }
            if (movingUp) {
                if (offsetY < baseY + moveY) {
                    offsetY = offsetY + speedY;
                    frame++;
                    if (frame % 10 == 0) {
                        speedY = speedY + 2;
                    }
                    if (baseY + moveY - offsetY < speedY) {
                        offsetY = baseY + moveY;
                    }
                } else if (offsetY == baseY + moveY) {
                    baseY = offsetY;
                    animating = false;
                    frame = 0;
                    speedY = baseSpeedY;
                    clearMoveFlags();
                }

            }

        }
        // Reapplies originX and originY to every item each frame, so a change made through
        // setOriginX reaches the items on the next call.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i) != null) {
                ((LinkedWidget) itemList.get(i)).setOffsetX(originX);
                ((LinkedWidget) itemList.get(i)).setOffsetY(originY);
            }

        }
        if (frame == 100) {
            frame = 0;
        }
    }

    public LinkedWidget getSelectedItem() {
        return (LinkedWidget) itemList.get(selected);
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public WidgetList getItemList() {
        return itemList;
    }

    /**
     * Returns to an empty, unscrolled grid with the selection at 0 and all wrap state reset; gap,
     * step and visible-size values from setLayout are kept, as is entries.
     */
    public void reset() {
        selected = 0;
        rows = 0;
        gridCols = columns;
        itemCount = 0;
        moveY = 0;
        baseY = 0;
        offsetY = 0;
        moveX = 0;
        baseX = 0;
        offsetX = 0;
        wrappedUp = false;
        canWrapDown = true;
        wrappedRight = false;
        canWrapRight = true;
        col = 0;
        row = 0;
        itemList.clear();

    }

    public ItemView findItemAt(int index) {
        for (int i = 0; i < entries.size(); i++) {
            entries.elementAt(i);
        }
        return null;

    }

}
