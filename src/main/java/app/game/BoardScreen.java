/*
 * Runs a 7×7 tile-swapping board for a networked turn game: the keys move a wrapping cursor and
 * pick two adjacent cells, and the tiles are animated and then checked for chains. The int state
 * drives update(): 10 is idle, 11 means one cell is chosen, 13 animates a swap, 17 pauses before
 * the refill, 16 animates falling tiles and 18 re-checks the refilled cells. A local swap
 * exchanges Grid values, reports the move through Navigator and gathers chains into turnQueue with
 * collectChain; at least three queued tiles start the resolve, fewer send the tiles back.
 * onNetworkMove, applyBoardState and applyTiles come from outside and replay a remote swap or
 * overwrite cell values. paint reads the same fields and draws tiles flagged visited with
 * drawCurrent, with the moving sprites on top.
 */
package app.game;

import game.core.BaseScreen;
import game.core.Grid;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BoardScreen extends BaseScreen {

    /**
     * Cursor cell, kept in 0..6 on both axes because the move methods wrap around.
     */
    private int cursorCol;
    private int cursorRow;
    /**
     * Cell picked by the first select press; it is drawn with selectedImage while selected is
     * true.
     */
    private int selectedCol;
    private int selectedRow;
    /**
     * These are fields, yet update, paint, updateSprites and markSprites use them as loop
     * counters, so none of those loops may call another method that loops with them.
     */
    private int rowIndex;
    private int colIndex;
    /**
     * Holds the code from moveDirection: 1 to 4 for an adjacent cell, -1 otherwise.
     */
    private int moveDistance;
    /**
     * Index of the last entry in pathCols/pathRows, and of the last launched moveSprites entry; -1
     * means none, so state 16 animates spriteIndex + 1 sprites.
     */
    private int lastIndex = -1;
    private int spriteIndex = -1;
    /**
     * Milliseconds since the last reset; paint shows it in whole seconds, and onNetworkMove and
     * the idle timeout set it back to 0.
     */
    private int elapsedTime = 0;
    private int pathCount = 0;
    private int frameCounter;
    /**
     * 10 idle, 11 one cell chosen, 12 set only inside selectTile, 13 swap animation, 14 swap sent,
     * 15 re-check, 16 falling, 17 refill pause, 18 chain check after the fall.
     */
    private int state = 10;
    /**
     * Screen position of each cell, indexed [col][row].
     */
    private int[][] tileX = new int[7][7];
    private int[][] tileY = new int[7][7];
    /**
     * 49 = 7 × 7 slots, one per cell; pathIds holds row*7 cell ids counted by pathCount and sent
     * through Navigator.sendPath.
     */
    private int[] pathCols = new int[49];
    private int[] pathRows = new int[49];
    private int[] pathIds = new int[49];
    /**
     * Collects the tiles of the chains found; its size decides between resolving and undoing a
     * swap.
     */
    private Board turnQueue = new Board();
    private Mover[] swapSprites = new Mover[2];
    private Mover[] moveSprites = new Mover[49];
    private boolean selected = false;
    private boolean inputEnabled = true;
    /**
     * True while a swap is returning or a remote swap replays, so arrival in state 13 goes back to
     * idle instead of applying the swap.
     */
    private boolean swapping = false;
    private Image cursorImage;
    private Image selectedImage;
    private Tile currentTile;
    private FrameAnimator tileRenderer = new FrameAnimator();
    private TransitionPanel overlay2 = new TransitionPanel();

    public BoardScreen() {
        for (int i = 0; i < swapSprites.length; i++) {
            swapSprites[i] = new Mover();
        }
        for (int i = 0; i < moveSprites.length; i++) {
            moveSprites[i] = new Mover();
        }
        // the tiles stand 30 pixels apart, the board in the middle of the screen
        for (int col = 0; col < 7; col++) {
            for (int row = 0; row < 7; row++) {
                // With a width of 240 the board starts at (240 - 210) / 2 = 15, so column 3 sits
                // at x = 105.
                tileX[col][row] = (Screen.width - 7 * 30) / 2 + col * 30;
                tileY[col][row] = (Screen.height - 7 * 30) / 2 + row * 30;
            }
        }
        // An IOException from the cursor images skips all the loading that follows; a failing
        // frame image ends the constructor after the trace is printed.
        try {
            this.cursorImage = Image.createImage("/kc/cur.png");
            this.selectedImage = Image.createImage("/kc/selected.png");

            try {
                tileRenderer.frames[0] = Image.createImage("/kc/white.png");
                tileRenderer.frames[1] = Image.createImage("/kc/attack.png");
                tileRenderer.frames[2] = Image.createImage("/kc/damage.png");
                tileRenderer.frames[3] = Image.createImage("/kc/defend.png");
                tileRenderer.frames[4] = Image.createImage("/kc/health.png");
                tileRenderer.frames[5] = Image.createImage("/kc/spell.png");
                tileRenderer.frames[6] = Image.createImage("/kc/toxic.png");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the elapsed milliseconds; it runs one step of the current state and then
     * advances the tile animation and the overlay.
     */
    public final void update(int delta) {
        // idle timeout: after 15 s without a move an empty move is sent
        if (state == 10) {
            elapsedTime += delta;
            if (elapsedTime > 15_000) {
                elapsedTime = 0;
                if (inputEnabled) {
                    Navigator.sendMove(-1, -1, AppState.currentProfile, AppState.pendingProfile);
                }
            }
        }

        if (state == 13) { // מצב החלפה

            // The counter reaches 1 to 7 while the sprites move and 8 on arrival, so each
            // animation makes seven move calls.
            frameCounter++;
            if (frameCounter < 8) {
                // לא הגענו לקואורדינטות הסופיות
                updateSprites(swapSprites, 2);
            } else {
                // הגענו לקואורדינטות הסופיות
                frameCounter = 0;
                markSprites(swapSprites, 2, false);
                // Forward swap: the values are exchanged only now, after the animation has shown
                // it.
                if (!swapping) {
                    //ערך טייל בטבלת הנתונים
                    Grid.swapValues(Grid.getCell(selectedRow, selectedCol), Grid.getCell(cursorRow, cursorCol));
                    state = 14;
                    // עכשיו נשלח את התוצאות לשרת
                    Navigator.sendMove(cursorRow * 7 + this.cursorCol, selectedRow * 7 + selectedCol, AppState.currentProfile, AppState.pendingProfile);

                    // וגם בדיקה מקומית אם יש רצף
                    inputEnabled = false; 

                    // Both touched cells are checked; the visited flag in collectChain keeps a
                    // tile shared by both chains from being queued twice.
                    collectChain(selectedCol, selectedRow);
                    collectChain(cursorCol, cursorRow);

                    if (turnQueue.size() >= 3) {

                        beginResolve();
                    } else {
                        // Too few tiles: the queue is unmarked, the values are swapped back and
                        // each sprite is re-aimed at the other's current position with the
                        // directions exchanged, so the same state 13 plays the return.
                        turnQueue.unmarkAndClear();

                        // מצב של השבה אחורה series קטן ממשת
                        state = 13;

                        //ערך טייל בטבלת הנתונים
                        Grid.swapValues(Grid.getCell(selectedRow, selectedCol), Grid.getCell(cursorRow, cursorCol));

                        // עדכון לכיוון השני
                        swapping = true;

                        // כיוון סוואפ
                        int savedDirection = swapSprites[0].direction;
                        swapSprites[0].direction = swapSprites[1].direction;
                        swapSprites[1].direction = savedDirection;

                        // מהירויות סוואפ
                        swapSprites[0].updateSpeed(swapSprites[1].x, swapSprites[1].y);
                        swapSprites[1].updateSpeed(swapSprites[0].x, swapSprites[0].y);

                        // The tiles are flagged again so paint draws them as moving during the
                        // return.
                        markSprites(swapSprites, 2, true);
                    }

                } else {
                    // swap back finished, return to idle
                    state = 10;
                    swapping = false;
                    inputEnabled = true;
                }
            } 
        } else if (state == 16) { // מצב יורד טייל

            // Falling uses the same eight-update timing for spriteIndex + 1 sprites and then hands
            // over to the chain check in state 18.
            frameCounter++;
            if (frameCounter < 8) {
                // לא הגענו לקואורדינטות הסופיות
                updateSprites(moveSprites, this.spriteIndex + 1);
            } else {
                // הגענו לקואורדינטות הסופיות
                frameCounter = 0;
                state = 18;
                markSprites(moveSprites, this.spriteIndex + 1, false);
            }
            
        } else if (state == 17) { // מצב דחיפה למטה

            frameCounter++;
            // The refill waits until the seventh update in this state.
            if (frameCounter > 6) {

                frameCounter = 0;
                // The queue is sent before reset() empties it.
                Navigator.sendState(AppState.currentProfile, turnQueue, AppState.pendingProfile);
                
                turnQueue.reset();
                this.spriteIndex = -1;
                lastIndex = -1;
                //כמות השורות
                pathCount = 0;
                turnQueue.setCursor(0);

                // The column work runs once, on the first node, and ends with continue without
                // advancing; later passes only step through tile.next until null. An empty queue
                // skips it and still enters state 16 with no sprites.
                boolean first = true;
                Tile tile = (Tile) turnQueue.first();
                int sourceX = -1000;
                while (tile != null) {
                    if (first) {
                        first = false;
                        int targetX = tileX[0][0];
                        int targetY = tileY[0][0];
                        Line row = Grid.getColumnCopy(0);

                        // This loop runs once, for i = 0, and records column 0, row 0 as the cell
                        // to re-check in state 18.
                        for (int i = 0; i >= 0; i--) {
                            this.lastIndex++;
                            this.pathCols[this.lastIndex] = 0;
                            this.pathRows[this.lastIndex] = i;
                        }

                        // move tiles down into the empty cells of the column
                        int row_index = 0;
                        // row_index scans source cells and freeRow the slot to fill, both moving
                        // toward row 0; a non-empty source over an empty slot moves its index down
                        // and launches a sprite. Both start at 0: if that cell is filled, freeRow
                        // drops to -1 and the loop ends; if it is empty, row_index drops to -1.
                        int freeRow = 0;
                        while (row_index >= 0 && freeRow >= 0) {
                            sourceX = tileX[0][row_index];
                            int sourceY = tileY[0][row_index];
                            if (row.cells[row_index].index > 0) {
                                if (row.cells[freeRow].index == 0) {
                                    row.cells[freeRow].index = row.cells[row_index].index;
                                    row.cells[row_index].index = 0;
                                    this.spriteIndex++;
                                    this.currentTile = row.cells[freeRow];
                                    launchSprite(this.moveSprites, this.spriteIndex, this.currentTile, sourceX, sourceY, targetX, targetY, 4);

                                    targetX = sourceX;
                                    // The next target is one row higher, but never higher on
                                    // screen than the source.
                                    targetY = targetY - 30 > sourceY ? targetY - 30 : sourceY;
                                    --row_index;
                                }
                                --freeRow;
                                continue;
                            }
                            --row_index;
                        }

                        // Rows the new tiles fall from: cell empty gives 0 - (-1) = 1, cell filled
                        // gives -1 - 0 = -1, and the loop below then does nothing.
                        int gap = freeRow - row_index;

                        for (rowIndex = freeRow; rowIndex >= 0; rowIndex--) {

                            this.spriteIndex++;
                            // rowIndex * 7 is the row*7+col id of the column 0 cell in that row.
                            this.pathIds[this.pathCount] = rowIndex * 7;
                            this.pathCount++;

                            int endY = tileY[0][rowIndex];
                            // The sprite starts gap rows above its cell; with gap 1 and tileY 15
                            // it starts at y = -15.
                            int startY = endY - gap * 30;
                            launchSprite(this.moveSprites, this.spriteIndex, row.cells[rowIndex], sourceX, startY, targetX, endY, 4);
                        }
                        continue;
                    }

                    tile = (Tile) tile.next;
                }


                this.state = 16;

                Navigator.sendPath(AppState.currentProfile, pathCount, pathIds);
            }

        }  else if (state == 18) {
                frameCounter++;
                if (frameCounter > 6) {
                    frameCounter = 0;
                    state = 15;
                    turnQueue.clear();
                    // Each recorded cell is checked again; three or more queued tiles chain into
                    // another resolve, otherwise play returns to idle.
                    for (rowIndex = 0; rowIndex <= lastIndex; rowIndex++) {
                        collectChain(this.pathCols[rowIndex], this.pathRows[rowIndex]);
                    }

                    if (this.turnQueue.size() >= 3) {
                        this.beginResolve();
                    } else {
                        this.state = 10;
                        inputEnabled = true;
                        turnQueue.unmarkAndClear();
                    }
                }
        }

        // These run on every update, whatever the state.
        tileRenderer.advance();
        overlay2.tick();
    }

    /**
     * Always returns false; keys are ignored while input is disabled, which covers local
     * animations and the other player's turn.
     */
    public final boolean onKeyPressed(int key) {
        if (!this.inputEnabled) {
            return false;
        }
        // negative codes are the direction keys, 50-56 the number keys 2, 4, 5, 6 and 8
        switch (key) {
            case -1:
            case 50:
                this.moveUp();
                break;
            case -2:
            case 56:
                this.moveDown();
                break;
            case -4:
            case 52:
                this.moveLeft();
                break;
            case -8:
            case 54:
                this.moveRight();
                break;
            case -16:
            case 53:
                this.selectTile();
                break;
        }
        return false;
    }

    private void moveUp() {
        --this.cursorRow;
        // Wraps: moving up from row 0 lands on row 6.
        if (this.cursorRow < 0) {
            this.cursorRow = 6;
        }
    }

    private void moveDown() {
        ++this.cursorRow;
        // Moving down from row 6 reaches 7 and wraps to row 0.
        if (this.cursorRow == 7) {
            this.cursorRow = 0;
        }
    }

    private void moveLeft() {
        this.cursorCol--;
        if (this.cursorCol < 0) {
            this.cursorCol = 6;
        }
    }

    private void moveRight() {
        this.cursorCol++;
        if (this.cursorCol == 7) {
            this.cursorCol = 0;
        }
    }

    /**
     * Presses in any state other than 10 or 11 do nothing.
     */
    private void selectTile() {
        switch (state) {
            case 10:
                this.selectedCol = this.cursorCol;
                this.selectedRow = this.cursorRow;
                selected = true;
                state = 11;
                return;

            case 11:
                // The same cell gives distance 0 and thus -1 too, so the selection stays where the
                // cursor is.
                moveDistance = moveDirection(this.selectedCol, this.selectedRow, this.cursorCol, this.cursorRow);
                if (moveDistance == -1) {
                    this.selectedCol = this.cursorCol;
                    this.selectedRow = this.cursorRow;
                    state = 11;
                }
                if (moveDistance > 0) {
                    state = 12;
                    // Sprite 0 flies from the selected cell to the cursor with code d, sprite 1
                    // the other way with 5 - d; moveDirection pairs 1 with 4 and 2 with 3, so
                    // right (2) gets left (3).
                    launchSprite(swapSprites, 0,
                            Grid.getCell(selectedRow, selectedCol),
                            tileX[selectedCol][selectedRow], tileY[selectedCol][selectedRow],
                            tileX[cursorCol][cursorRow], tileY[cursorCol][cursorRow],
                            moveDistance);
                    launchSprite(swapSprites, 1,
                            Grid.getCell(cursorRow, cursorCol),
                            tileX[cursorCol][cursorRow], tileY[cursorCol][cursorRow],
                            tileX[selectedCol][selectedRow], tileY[selectedCol][selectedRow],
                            5 - moveDistance);
                    currentTile = Grid.getCell(cursorRow, cursorCol);
                    // State 12 never outlives this call, so update never sees it.
                    state = 13;
                    inputEnabled = false;
                    selected = false;
                }
                break;
        }
    }

    public final void paint(Painter g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        g.setColor(10066227);
        // Whole seconds: 14999 ms shows as 14.
        Assets.whiteFont.drawText(g, new StringBuffer(String.valueOf(elapsedTime / 1000)).toString(), 0, 0);

        //צייר לוח


        for (rowIndex = 0; rowIndex < 7; rowIndex++) {
            for (colIndex = 0; colIndex < 7; colIndex++) {
                this.currentTile = Grid.getCell(colIndex, rowIndex);
                if (!this.currentTile.visited) {
                    tileRenderer.drawFrame(g, this.currentTile.index, this.tileX[rowIndex][colIndex], this.tileY[rowIndex][colIndex]);
                } else {
                    tileRenderer.drawCurrent(g, this.currentTile.index, this.tileX[rowIndex][colIndex], this.tileY[rowIndex][colIndex]);
                }
            }
        }

        if (this.inputEnabled) {
            // The cursor frame is drawn one pixel up and left, and only while input is enabled.
            g.drawImage(this.cursorImage, this.tileX[this.cursorCol][this.cursorRow] - 1, this.tileY[this.cursorCol][this.cursorRow] - 1, 0);
        }

        if (this.selected) {
            g.drawImage(this.selectedImage, this.tileX[selectedCol][selectedRow], this.tileY[selectedCol][selectedRow], 0);
        }

        // the tiles
        if (this.state == 13) { // switch
            // The moving sprites are painted over the board: two in state 13, spriteIndex + 1 in
            // state 16.
            for (rowIndex = 0; rowIndex < 2; rowIndex++) {
                tileRenderer.drawFrame(g, this.swapSprites[rowIndex].marker.index, this.swapSprites[rowIndex].x, this.swapSprites[rowIndex].y);
            }
        } else if (this.state == 16) {
            for (rowIndex = 0; rowIndex <= this.spriteIndex; rowIndex++) {
                tileRenderer.drawFrame(g, this.moveSprites[rowIndex].marker.index, this.moveSprites[rowIndex].x, this.moveSprites[rowIndex].y);
            }
        }

        // overlay
        overlay2.renderButtons(g);
        overlay2.renderEmpty(g);
        g.setClip(0, -1, Screen.width, Screen.height);


    }

    /**
     * A chain counts when either findGroup result has more than one entry in its first array; the
     * cell itself is queued once and both groups go to fill.
     */
    private void collectChain(int col, int row) {

        Line lineA = Grid.getRow(row);
        Line lineB = Grid.getColumnCopy(col);

        int[][] groupA = lineA.findGroup(row, col, 0);
        int[][] groupB = lineB.findGroup(col, row, 1);

        if (groupA[0].length > 1 || groupB[0].length > 1) {

            if (!lineA.cells[col].visited) {
                turnQueue.add(lineA.cells[col]);
                lineA.cells[col].visited = true;
            }

            if (groupA[0].length > 1) {
                turnQueue.fill(null, groupA);
            }
            if (groupB[0].length > 1) {
                turnQueue.fill(null, groupB);
            }
        }
    }

    /**
     * Used both after the first swap and for cascades found in state 18.
     */
    private void beginResolve() {
        state = 17;
        tileRenderer.active = true;
    }

    // direction 1-4 towards an adjacent cell, -1 if the cells are not adjacent
    private static int moveDirection(int fromCol, int fromRow, int toCol, int toRow) {
        // Manhattan distance: (3,3) to (4,3) gives 1 and code 2, while the diagonal (4,4) gives 2
        // and -1.
        int distance = Math.abs(toCol - fromCol) + Math.abs(toRow - fromRow);

        if (distance == 1) {
            if (toRow < fromRow) {
                return 1;
            } else if (toRow > fromRow) {
                return 4;
            }
            if (toCol > fromCol) {
                return 2;
            }
            return 3;
        }
        return -1;
    }

    // starts a sprite for the tile at the start coordinates, heading to the end coordinates
    private static void launchSprite(Mover[] sprites, int index, Tile marker, int startX, int startY, int endX, int endY, int direction) {
        //לקבל אלמנט מרחף מהלוח
        sprites[index].marker = marker;
        //קואורדינטה נוכחית על המסך
        sprites[index].x = startX;
        sprites[index].y = startY;
        // While visited is set, paint draws the tile with drawCurrent; markSprites clears it on
        // arrival.
        marker.visited = true;
        //קביעת היעד של האלמנט המרחף
        sprites[index].updateSpeed(endX, endY);
        //הגדרת כיוון התנועה של האלמנט המרחף
        sprites[index].direction = direction;
    }

    private void updateSprites(Mover[] sprites, int count) {
        // Advances only the first count sprites, the ones launched for this animation.
        for (rowIndex = 0; rowIndex < count; rowIndex++) {
            sprites[rowIndex].move();
        }
    }

    private void markSprites(Mover[] sprites, int count, boolean locked) {
        for (rowIndex = 0; rowIndex < count; rowIndex++) {
            // false on arrival puts the tiles back to the plain frame; true keeps them drawn as
            // moving.
            sprites[rowIndex].marker.visited = locked;
        }
    }

    public final void applyTiles(int[][] tiles) {
        // Replaces every cell value at once through Grid.setValues.
        Grid.setValues(tiles);
    }

    /**
     * player equal to AppState.stage means this side moves next: input is enabled and a valid
     * from/to pair is replayed as a swap.
     */
    public final void onNetworkMove(int player, int from, int to) {
        elapsedTime = 0;
        if (player == AppState.stage) {
            inputEnabled = true;
            state = 10;
            if (from >= 0 && from < 49 && to >= 0 && to < 49) {
                state = 13;
                swapping = true;

                // Cell ids are row*7+col, so from = 10 means row 1, column 3.
                int fromRow = from / 7;
                int fromCol = from % 7;
                int toRow = to / 7;
                int toCol = to % 7;

                Tile tileA = Grid.getCell(fromRow, fromCol);
                Tile tileB = Grid.getCell(toRow, toCol);

                // swapping is already true, so on arrival state 13 goes straight to idle; the Grid
                // itself is not changed here.
                int direction = moveDirection(fromCol, fromRow, toCol, toRow);
                launchSprite(swapSprites, 0, tileA, tileX[fromCol][fromRow], tileY[fromCol][fromRow], tileX[toCol][toRow], tileY[toCol][toRow], direction);
                launchSprite(swapSprites, 1, tileB, tileX[toCol][toRow], tileY[toCol][toRow], tileX[fromCol][fromRow], tileY[fromCol][fromRow], 5 - direction);

            }
        } else {
            // Any other player locks the keys until the next call.
            inputEnabled = false;
        }
    }

    public final void onEvent(Payload payload) {
    }

    /**
     * values holds pairs of cell id and tile index; an odd count leaves the last id unused.
     */
    public final void applyBoardState(int count, int[] values) {
        int c = -1, r = -1;
        // Reads no further than values allows, even if count is larger.
        int limit = Math.min(count, values.length);
        for (int i = 0; i < limit; i++) {
            if (i % 2 == 0) {
                if (values[i] >= 0 && values[i] < 49) {
                    c = values[i] / 7;
                    r = values[i] % 7;
                } else {
                    // An id outside 0..48 clears the target, so its paired value is skipped.
                    c = -1;
                    r = -1;
                }
            } else if (c >= 0 && values[i] >= 0 && values[i] < tileRenderer.frames.length) {
                // The pair {10, 3} sets the cell at getCell(1, 3) to index 3; indices must name a
                // loaded frame.
                Grid.getCell(c, r).index = values[i];
            }
        }
        // Replays the falling animation with the sprites set up last.
        state = 16;
    }
}
