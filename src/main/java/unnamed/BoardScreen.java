/*
 * Drives one player's side of a networked 7-by-7 tile-swap board. Keys move a wrapping cursor and
 * pick two adjacent cells. update() runs a state machine that animates the swap, checks for linked
 * tiles, and then either resolves them or animates the swap back. paint() draws the grid, cursor,
 * selection and any moving tiles. The state field carries control between input, update and paint,
 * and myTurn gates key input. Moves, chains and refilled cells go out through Navigator, while
 * onNetworkMove and loadState bring the opponent's moves and cell values in.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.Grid;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class BoardScreen extends Screen {
    /**
     * Cursor frame, drawn one pixel up and left of the cursor cell while it is this side's turn;
     * selected is drawn over the picked cell.
     */
    private Image cur;
    private Image selected;
    /**
     * Column and row of the first picked cell; they stay set while the swap animates so update()
     * can swap and send the same pair.
     */
    private int selCol;
    private int selRow;

    /**
     * Cursor cell, kept in 0..6 on both axes by the wrapping cursor methods.
     */
    private int cursorCol;
    private int cursorRow;

    private boolean hasSelection = false;
    /**
     * Gates key handling and cursor drawing; cleared when a swap starts, set again when the
     * opponent's move arrives or a swap-back or resolve finishes.
     */
    private boolean myTurn = true;
    /**
     * False while a local swap animates, so the end of that animation commits the swap; true for a
     * swap-back or an opponent's swap, whose end only returns to waiting.
     */
    private boolean isExchange = false;
    /**
     * 10 waiting for a first pick, 11 one cell picked, 13 swap animating, 16 tiles falling, 17
     * resolving, 18 rechecking after a fall; 12, 14 and 15 are overwritten within the same call
     * that sets them.
     */
    private int state = 10;
    /**
     * Pixel positions are indexed [col][row], while Grid.getTile takes (row, col), so every lookup
     * below flips the order.
     */
    private int[][] tilePosX = new int[7][7];
    private int[][] tilePosY = new int[7][7];
    /**
     * Holds one frame per tile index 0..6; a tile's index picks its frame.
     */
    private FrameAnimator tileSprites = new FrameAnimator();
    /**
     * Tiles found linked by checkLink; three or more after a check start the resolve, fewer undo
     * the move or end the turn.
     */
    private ChainList moveQueue = new ChainList();
    private int direction;
    /**
     * Index of the last started fall walker, so animCount + 1 walkers are stepped, unlocked and
     * drawn; -1 means none.
     */
    private int animCount = -1;
    private AnimationState overlay3 = new AnimationState();
    /**
     * Swap walkers: slot 0 leaves the first cell, slot 1 the second.
     */
    private Walker[] exAnims = new Walker[2];
    private Walker[] removeAnims = new Walker[49];
    // cells to re-check for links after tiles have fallen
    private int[] pendingCols = new int[49];
    private int[] pendingRows = new int[49];
    /**
     * Index of the last filled pending slot, -1 when none; loops run to it inclusive.
     */
    private int pendingCount = -1;
    // cells sent to the opponent after a resolve
    private int[] routeCells = new int[49];
    private int routeCount = 0;
    /**
     * Frame counter for the animation states, reset to 0 when each phase ends.
     */
    private int ticks;
    /**
     * Idle timer: grows only while waiting, shown divided by 1000, and reset by any network move.
     */
    private int delta = 0;
    private Tile temp;
    /**
     * Shared loop counters; paint, stepAnims, setAnimsLocked and the recheck step each reset i
     * before their own loop.
     */
    private int i;
    private int j;

    public BoardScreen() {
        // the tiles stand 30 pixels apart, the board in the middle of the screen
        for (int col = 0; col < 7; col++) {
            for (int row = 0; row < 7; row++) {
                // For example, on a 240-pixel-wide screen the board starts at (240 - 210) / 2 =
                // 15, so column 3 sits at x = 105.
                tilePosX[col][row] = (Screen2.width - 7 * 30) / 2 + col * 30;
                tilePosY[col][row] = (Screen2.height - 7 * 30) / 2 + row * 30;
            }
        }
        // If cur or selected fails to load, the tile frames are skipped too; the error is only
        // printed.
        try {
            cur = Image.createImage("/kc/cur.png");
            selected = Image.createImage("/kc/selected.png");
            // A failure here keeps the frames loaded before it and both cursor images.
            try {
                tileSprites.frames[0] = Image.createImage("/kc/white.png");
                tileSprites.frames[1] = Image.createImage("/kc/attack.png");
                tileSprites.frames[2] = Image.createImage("/kc/damage.png");
                tileSprites.frames[3] = Image.createImage("/kc/defend.png");
                tileSprites.frames[4] = Image.createImage("/kc/health.png");
                tileSprites.frames[5] = Image.createImage("/kc/spell.png");
                tileSprites.frames[6] = Image.createImage("/kc/toxic.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void update(int delta) {
        if (state == 10) {
            this.delta += delta;
            // Past 15000 the timer restarts, and on this side's turn a move of (-1, -1) goes out,
            // which onNetworkMove on the other side treats as a pass.
            if (this.delta > 15000) {
                this.delta = 0;
                if (myTurn) {
                    Navigator.sendMove(-1, -1, GameState.localId, GameState.remoteId);
                }
            }
        }
        if (state == 13) { // DO ANIMATION
            ticks++;
            // Walkers step on ticks 1 to 7; the eighth call ends the phase.
            if (ticks < 8) {
                stepAnims(exAnims, 2);
            } else {
                ticks = 0;
                // Clears the visited flags of the walkers' tiles so the grid pass draws them
                // normally again.
                setAnimsLocked(exAnims, 2, false);
                // A local swap is committed here: the tiles trade places in the grid and the move
                // is sent as (cursor cell, picked cell), each row * 7 + col, before links are
                // checked at both cells.
                if (!isExchange) {
                    Grid.swapTiles(Grid.getTile(selRow, selCol), Grid.getTile(cursorRow, cursorCol));
                    state = 14; // END TURN
                    Navigator.sendMove((cursorRow * 7 + cursorCol),
                            (selRow * 7 + selCol),
                            GameState.localId, GameState.remoteId);
                    myTurn = false;
                    checkLink(selCol, selRow);
                    checkLink(cursorCol, cursorRow);
                    if (moveQueue.size() >= 3) {
                        beginResolve();
                    } else {
                        // Too few links: the grid swap is undone and the walkers turn round,
                        // trading directions and each heading for the other's current position,
                        // with isExchange set so that animation ends back on this side's turn.
                        moveQueue.unmarkAndClear();
                        state = 13;
                        Grid.swapTiles(Grid.getTile(selRow, selCol), Grid.getTile(cursorRow, cursorCol));
                        isExchange = true;
                        int tmpDirection = exAnims[0].direction;
                        exAnims[0].direction = exAnims[1].direction;
                        exAnims[1].direction = tmpDirection;
                        exAnims[0].computeStep(exAnims[1].x, exAnims[1].y);
                        exAnims[1].computeStep(exAnims[0].x, exAnims[0].y);
                        setAnimsLocked(exAnims, 2, true);
                    }
                } else {
                    // A swap-back or an opponent's swap has finished; local input resumes.
                    state = 10;
                    isExchange = false;
                    myTurn = true;
                }
            }
        } else if (state == 16) {
            ticks++;
            // Falling tiles step seven times like the swap, then state 18 rechecks links.
            if (ticks < 8) stepAnims(removeAnims, animCount + 1);
            else {
                ticks = 0;
                state = 18;
                setAnimsLocked(removeAnims, animCount + 1, false);
            }
        } else if (state == 17) { // resolve matched chains and let tiles fall
            ticks++;
            // After seven ticks the linked tiles go to the opponent and the per-resolve counters
            // clear before the queue is scanned.
            if (ticks > 6) {
                ticks = 0;
                Navigator.sendChains(GameState.localId, moveQueue, GameState.remoteId);
                moveQueue.reset();
                animCount = -1;
                pendingCount = -1;
                routeCount = 0;
                moveQueue.select(0);
                Tile temp = (Tile) moveQueue.next();
                int nextColumn = -1;
                int cellX = -1000;
                // The column block runs once, on the first queue entry, and works on column 0;
                // later entries are only walked past, and an empty queue skips it.
                while (temp != null) {
                    if (nextColumn != 0) {
                        nextColumn = 0;
                        int lastColumnX = tilePosX[0][0];
                        int lastColumnY = tilePosY[0][0];
                        Line removeCol = Grid.getCol(0);
                        // Runs once, queuing cell (0, 0) for the recheck in state 18.
                        for (int k = 0; k >= 0; k--) {
                            pendingCount++;
                            pendingCols[pendingCount] = 0;
                            pendingRows[pendingCount] = k;
                        }
                        int k = 0;
                        int y = 0;
                        // k reads and y writes: a nonzero tile at k moves into slot y when y holds
                        // 0, leaves 0 behind and gets a fall walker. With both starting at 0 only
                        // cell 0 is seen: a nonzero index ends with y = -1, an index of 0 ends
                        // with k = -1 and y = 0.
                        while (k >= 0 && y >= 0) {
                            cellX = tilePosX[0][k];
                            int cellY = tilePosY[0][k];
                            if (removeCol.lines[k].index > 0) {
                                if (removeCol.lines[y].index == 0) {
                                    removeCol.lines[y].index = removeCol.lines[k].index;
                                    removeCol.lines[k].index = 0;
                                    animCount++;
                                    this.temp = removeCol.lines[y];
                                    startAnim(removeAnims, animCount, this.temp, cellX, cellY, lastColumnX, lastColumnY, 4);
                                    lastColumnX = cellX;
                                    // The next target takes whichever is lower on screen: 30
                                    // pixels above the last target, or cellY.
                                    lastColumnY = lastColumnY - 30 > cellY ? lastColumnY - 30 : cellY;
                                    k--;
                                }
                                y--;
                                continue;
                            }
                            k--;
                        }
                        // An empty cell 0 gives removeCount = 0 - (-1) = 1, so the loop below runs
                        // once and drops that tile from 30 pixels above its slot; a filled cell 0
                        // gives y = -1 and no refill.
                        int removeCount = (y - k);
                        i = y;
                        while (i >= 0) {
                            animCount++;
                            // Cell number row * 7 + col with col 0, so row i maps to i * 7.
                            routeCells[routeCount] = (i * 7);
                            routeCount++;
                            int targetY;
                            int startY = (targetY = tilePosY[0][i]) - (removeCount * 30);
                            startAnim(removeAnims, animCount, removeCol.lines[i], cellX, startY, lastColumnX, targetY, 4);
                            i--;
                        }
                        continue;
                    }
                    temp = (Tile) temp.next;
                }
                state = 16;
                Navigator.sendRoute(GameState.localId, routeCount, routeCells);
            }
        } else if (state == 18) {
            ticks++;
            if (ticks > 6) {
                ticks = 0;
                state = 15;
                // Clears the queue without unmarking, then rechecks each pending cell; three or
                // more new links resolve again, otherwise the turn returns here and the marks
                // clear.
                moveQueue.clear();
                i = 0;
                while (i <= pendingCount) {
                    checkLink(pendingCols[i], pendingRows[i]);
                    i++;
                }
                if (moveQueue.size() >= 3) {
                    beginResolve();
                } else {
                    state = 10;
                    myTurn = true;
                    moveQueue.unmarkAndClear();
                }
            }
        }
        // These advance on every update, whatever the state.
        tileSprites.advanceFrame();
        overlay3.advance();
    }

    /**
     * Keys count only on this side's turn; 50, 52, 53, 54 and 56 are the MIDP keypad codes for 2,
     * 4, 5, 6 and 8, each paired with a negative code for the same action. Always returns false.
     */
    public final boolean handleKey(int keyCode) {
        if (myTurn) {
            switch (keyCode) {
                case 50:
                case -1:
                    cursorUp();
                    break;
                case 52:
                case -4:
                    cursorLeft();
                    break;
                case -16:
                case 53:
                    selectCell();
                    break;
                case 54:
                case -8:
                    cursorRight();
                    break;
                case 56:
                case -2:
                    cursorDown();
                    break;
            }
        }
        return false;
    }

    private void cursorUp() {
        cursorRow--;

        // Moving up from row 0 wraps to row 6; the other cursor methods wrap the same way.
        if (cursorRow < 0) {
            cursorRow = 6;
        }
    }

    private void cursorDown() {
        cursorRow++;
        if (cursorRow == 7) {
            cursorRow = 0;
        }
    }

    private void cursorLeft() {
        cursorCol--;
        if (cursorCol < 0) {
            cursorCol = 6;
        }
    }

    private void cursorRight() {
        cursorCol++;
        if (cursorCol == 7) {
            cursorCol = 0;
        }
    }

    /**
     * The first press, from state 10, stores the cell and enters state 11; the second either moves
     * the selection, when the cell is not one step away or is the same cell, or starts the swap
     * animation. Other states ignore the press.
     */
    private void selectCell() {
        switch (state) {
            case 10:
                selCol = cursorCol;
                selRow = cursorRow;
                hasSelection = true;
                state = 11; //SELECTED
                return;
            case 11:
                // For example, picking (2, 3) then pointing at (2, 2) gives 1 for the picked tile
                // and 5 - 1 = 4 for the other, so they move toward each other.
                direction = directionOf(selCol, selRow, cursorCol, cursorRow);
                if (direction == -1) {
                    selCol = cursorCol;
                    selRow = cursorRow;
                    state = 11;
                }
                if (direction > 0) {
                    state = 12;
                    startAnim(exAnims, 0, Grid.getTile(selRow, selCol),
                            tilePosX[selCol][selRow], tilePosY[selCol][selRow],
                            tilePosX[cursorCol][cursorRow], tilePosY[cursorCol][cursorRow], direction);

                    startAnim(exAnims, 1, Grid.getTile(cursorRow, cursorCol),
                            tilePosX[cursorCol][cursorRow], tilePosY[cursorCol][cursorRow],
                            tilePosX[selCol][selRow], tilePosY[selCol][selRow], 5 - direction);
                    temp = Grid.getTile(cursorRow, cursorCol);
                    state = 13;
                    myTurn = false;
                    hasSelection = false;
                }
                break;
        }
    }

    /**
     * Draws back to front: background, timer in whole thousands of delta, grid, cursor, selection,
     * then walkers and the overlay.
     */
    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        g.setColor(0x999933);
        GameResources.fontBigWhite.drawText(g, "" + (delta / 1000), 0, 0);
        i = 0;
        while (i < 7) {
            j = 0;
            while (j < 7) {
                temp = Grid.getTile(j, i);
                // Tiles marked visited, whether under a walker or linked, go through drawIfActive;
                // the walkers below draw moving copies at their current positions.
                if (!temp.visited) {
                    tileSprites.drawFrame(g, temp.index, tilePosX[i][j], tilePosY[i][j]);
                } else {
                    tileSprites.drawIfActive(g, temp.index, tilePosX[i][j], tilePosY[i][j]);
                }
                j++;
            }
            i++;
        }

        if (myTurn) {
            g.drawImage(cur, tilePosX[cursorCol][cursorRow] - 1, tilePosY[cursorCol][cursorRow] - 1, 0);
        }
        if (hasSelection) {
            g.drawImage(selected, tilePosX[selCol][selRow], tilePosY[selCol][selRow], 0);
        }

        switch (state) {
            case 13:
                i = 0;
                while (i < 2) {
                    tileSprites.drawFrame(g, exAnims[i].terrain.index, exAnims[i].x, exAnims[i].y);
                    i++;
                }
                break;
            case 16:
                i = 0;
                while (i <= animCount) {
                    tileSprites.drawFrame(g, removeAnims[i].terrain.index, removeAnims[i].x, removeAnims[i].y);
                    i++;
                }
                break;
        }

        overlay3.drawButtons(g);
        overlay3.drawBackground(g);
        g.setClip(0, -1, Screen2.width, Screen2.height);

    }

    /**
     * When either span's first array has more than one entry, the cell is queued once, guarded by
     * its visited flag, which also marks it for paint, and the longer spans are added as well.
     */
    private void checkLink(int col, int row) {
        Line horizontalSequence = Grid.getRow(row);
        Line verticalSequence = Grid.getCol(col);

        int[][] hSeq = horizontalSequence.findSpan(row, col, 0);
        int[][] vSeq = verticalSequence.findSpan(col, row, 1);

        if (hSeq[0].length > 1 || vSeq[0].length > 1) {
            if (!horizontalSequence.lines[col].visited) {
                moveQueue.add((horizontalSequence.lines[col]));
                horizontalSequence.lines[col].visited = true;
            }
            if (hSeq[0].length > 1) {
                moveQueue.addEntries(null, hSeq);
            }
            if (vSeq[0].length > 1) {
                moveQueue.addEntries(null, vSeq);
            }
        }
    }

    public final void applyBoard(int[][] terrains) {
        Grid.setBoard(terrains);
    }

    /**
     * Besides entering state 17, sets the sprite animator's active flag.
     */
    private void beginResolve() {
        state = 17;
        tileSprites.active = true;
    }

    /**
     * Returns where the second cell lies from the first: 1 above, 4 below, 2 right, 3 left, so 5
     * minus a result is the opposite side; any cell not exactly one step away gives -1. For
     * example (3, 3) to (4, 3) gives 2.
     */
    private static int directionOf(int col1, int row1, int col2, int row2) {
        int dist = Math.abs(col2 - col1) + Math.abs(row2 - row1);
        if (dist == 1) {
            if (row2 < row1) {
                return 1;
            }
            if (row2 > row1) {
                return 4;
            }
            if (col2 > col1) {
                return 2;
            }
            return 3;
        }
        return -1;
    }

    /**
     * Creates the walker on first use, places it at (sx, sy) heading for (tx, ty), and marks its
     * tile visited so the grid copy draws differently while it moves; the direction is stored
     * after computeStep.
     */
    private static void startAnim(Walker[] walkers, int idx, Tile terrain, int sx, int sy, int tx, int ty, int combo) {
        if (walkers[idx] == null) walkers[idx] = new Walker();
        walkers[idx].terrain = terrain;
        walkers[idx].x = sx;
        walkers[idx].y = sy;
        terrain.visited = true;
        walkers[idx].computeStep(tx, ty);
        walkers[idx].direction = combo;
    }

    /**
     * Walkers 0 to count - 1 must already exist; each advance is one step.
     */
    private void stepAnims(Walker[] walkers, int count) {
        i = 0;
        while (i < count) {
            walkers[i].advance();
            i++;
        }
    }

    private void setAnimsLocked(Walker[] walkers, int count, boolean locked) {
        i = 0;
        while (i < count) {
            walkers[i].terrain.visited = locked;
            i++;
        }
    }

    /**
     * Reads (cell, value) pairs, cell = row * 7 + col, writing each value as the tile index; reads
     * at most count entries within the array, nothing for null, skips cells outside 0..48 and
     * ignores an odd last entry. For example count 4 with {8, 3, 50, 2} sets row 1, column 1 to 3
     * and skips 50. Then starts the fall state with the existing walkers.
     */
    public final void loadState(int count, int[] numbers) {
        int row = 0;
        int col = 0;
        boolean inBoard = false;
        int limit = numbers == null ? 0 : Math.min(count, numbers.length);
        for (int k = 0; k < limit; k++) {
            if (k % 2 == 0) {
                inBoard = isCell(numbers[k]);
                row = numbers[k] / 7;
                col = numbers[k] % 7;
            } else if (inBoard) {
                Grid.getTile(row, col).index = numbers[k];
            }
        }
        state = 16;
    }

    public final void onMessage(Payload msg) {
    }

    private static boolean isCell(int cell) {
        return cell >= 0 && cell < 49;
    }

    /**
     * A move from the opponent hands the turn here: a negative first cell is a pass, out-of-range
     * cells are dropped, and otherwise the swap is only animated, with isExchange set, without
     * changing the grid here. Any other type takes the turn away.
     */
    public final void onNetworkMove(int type, int a, int b) {
        delta = 0;
        if (type == GameState.opponentId) {
            myTurn = true;
            state = 10;
            if (a < 0)
                return;
            if (!isCell(a) || !isCell(b))
                return;
            state = 13;
            isExchange = true;
            // ax and bx hold rows and ay and by columns, since each cell is row * 7 + col.
            int ax = a / 7;
            int ay = a % 7;
            int bx = b / 7;
            int by = b % 7;
            Tile native_tile = Grid.getTile(ax, ay);
            Tile target_tile = Grid.getTile(bx, by);
            int dir = directionOf(ay, ax, by, bx);
            startAnim(exAnims, 0, native_tile,
                    tilePosX[ay][ax], tilePosY[ay][ax],
                    tilePosX[by][bx], tilePosY[by][bx], dir);
            startAnim(exAnims, 1, target_tile,
                    tilePosX[by][bx], tilePosY[by][bx],
                    tilePosX[ay][ax], tilePosY[ay][ax], 5 - dir);
        } else
            myTurn = false;
    }
}
