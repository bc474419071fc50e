/*
 * Runs a pair-matching tile board, and also holds static helpers that serialize records, int
 * arrays and string maps using marker bytes. The board keeps tile kinds in a grid with a one-cell
 * empty border, matched by a smaller array of Tile2 objects. onKey moves a cursor and picks two
 * cells, and when their kinds are equal, findPath searches the empty cells for the shortest route
 * with at most two turns. A found route feeds the trail and pair effect, empties both cells, may
 * make tiles above fall, updates the combo count and sends it to the server. start must run before
 * update or reset, since it creates the image bank, tiles and effects they use.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

import game.core.BaseScreen;
import game.core.BitmapFont;
import game.core.Painter;
import game.core.Screen;

public class GameBoard implements Listener {
    private int boardX;
    private int boardY;
    private int cols;
    private int rows;
    /**
     * One tile per playable cell; tiles[r][c] shows grid[r + 1][c + 1].
     */
    private Tile2[][] tiles;
    /**
     * Sized rows + 2 by cols + 2; -1 marks an empty cell and other values are tile kinds, so the
     * outer ring lets routes pass around the board's edge.
     */
    private int[][] grid;
    private Tile2 cursorTile;
    private boolean refillEnabled;
    private Image comboBadge;
    private int comboCount;
    private StepTimer pairEffect;
    private int secondCol;
    private int firstCol;
    private int secondRow;
    private int firstRow;
    /**
     * Best route found so far, with grid rows in pathXs and grid columns in pathYs.
     */
    private int[] pathXs;
    private int[] pathYs;
    private int pathLen;
    /**
     * Length of that route; 10000 before a search means none was found.
     */
    private int bestLen;
    private RoutePath trail;
    private int cursorCol;
    private int cursorRow;
    private Sprite2 cursorSprite;
    private boolean picking;
    private boolean started;
    /**
     * Route being explored by findPath, one slot per step.
     */
    private int[] tmpXs;
    private int[] tmpYs;
    /**
     * Step direction codes: 1 up, 2 down, 3 left, 4 right, 5 the starting cell.
     */
    private int[] tmpDirs;
    private long lastComboTime = 0L;
    private long comboTime = 0L;
    /**
     * Compared against the milliseconds elapsed between two matches.
     */
    private float comboWindow;
    /**
     * Counts update calls while the combo badge fades.
     */
    private int comboTimer;
    private boolean comboFading;
    private String comboText;
    private boolean showCombo;
    private BitmapFont numberFont;
    private ImageBank backgrounds;
    /**
     * False while a column drop runs; picking a tile needs it true.
     */
    private boolean ready;
    /**
     * Number of distinct kinds reset deals.
     */
    private int tileKinds;

    /**
     * Copies the stored layout with its border from info, reading it transposed when
     * BaseScreen.dirty is false, so the same 7 by 10 data gives an 8 by 5 or a 5 by 8 board;
     * refillEnabled, comboWindow and tileKinds come from info's flagged, moves and width fields.
     */
    public GameBoard(Board3 info) {
        this.comboWindow = 1.5F;
        this.ready = true;
        this.cols = 8;
        this.rows = 5;
        this.started = false;
        this.bestLen = 0;
        this.comboCount = 1;
        this.comboTimer = 0;
        this.lastComboTime = 0L;
        this.comboTime = 0L;
        this.showCombo = false;
        this.comboFading = false;
        this.comboText = "";

        // If either resource fails to load, the exception is ignored and that field stays null.
        try {
            this.comboBadge = Image.createImage("/room/combo3.png");
            this.numberFont = new BitmapFont("/w_18_number.bmf");
        } catch (IOException e) {
        }

        if (BaseScreen.dirty) {
            this.cols = 8;
            this.rows = 5;
        } else {
            this.cols = 5;
            this.rows = 8;
        }

        this.grid = new int[this.rows + 2][this.cols + 2];
        int row;
        int col;
        if(BaseScreen.dirty) {
            for(row = 0; row < this.rows + 2; ++row) {
                for(col = 0; col < this.cols + 2; ++col) {
                    this.grid[row][col] = info.grid[row][col];
                }
            }
        } else {
            // the stored layout is transposed for the portrait board
            for(row = 0; row < this.rows + 2; ++row) {
                for(col = 0; col < this.cols + 2; ++col) {
                    this.grid[row][col] = info.grid[col][row];
                }
            }
        }

        for(row = 0; row < this.rows + 2; ++row) {
            for(col = 0; col < this.cols + 2; ++col) {
            }
        }

        // Centers the bordered board of 28-pixel cells; with 8 columns it is 280 pixels wide, so a
        // 320-pixel screen gives boardX = (320 - 280) / 2 = 20.
        this.boardX = (Screen.width - 28 * (this.cols + 2)) / 2;
        this.boardY = 30;
        // Route buffers get one slot per bordered cell.
        int cellCount = (this.cols + 2) * (this.rows + 2);
        this.pathXs = new int[cellCount];
        this.pathYs = new int[cellCount];
        this.tmpXs = new int[cellCount];
        this.tmpYs = new int[cellCount];
        this.tmpDirs = new int[cellCount];
        this.refillEnabled = info.flagged;
        this.comboWindow = info.moves;
        this.tileKinds = info.width;
    }

    /**
     * Each tile is placed at (col * 28 + boardX, row * 28 + boardY) with image value + 1, so an
     * empty -1 cell uses image 0; the cursor starts on the top-left tile.
     */
    public final void start() {
        this.backgrounds = new ImageBank();
        this.tiles = new Tile2[this.rows][this.cols];

        for(int row = 1; row <= this.rows; ++row) {
            for(int col = 1; col <= this.cols; ++col) {
                this.tiles[row - 1][col - 1] = new Tile2(col * 28 + this.boardX, row * 28 + this.boardY, this.backgrounds.getImage(this.grid[row][col] + 1));
            }
        }

        this.cursorSprite = new Sprite2(this.backgrounds.getImage(16), this.boardX, this.boardY);
        this.cursorRow = 0;
        this.secondCol = 0;
        this.tiles[this.cursorRow][this.secondCol].attachSprite(this.cursorSprite);
        this.cursorTile = this.tiles[this.cursorRow][this.cursorCol];
        this.trail = new RoutePath(this.boardX, this.boardY);
        this.pairEffect = new StepTimer();
        this.started = true;
    }

    /**
     * Draws nothing until start has created the image bank; tiles come first so the cursor and
     * trail appear on top.
     */
    public final void draw(Painter painter) {
        if(this.backgrounds != null) {
            for(int row = 0; row < this.rows; ++row) {
                for(int col = 0; col < this.cols; ++col) {
                    this.tiles[row][col].draw(painter);
                }
            }

            this.cursorSprite.draw(painter);
            this.trail.draw(painter);
            if(this.showCombo) {
                painter.drawImage(this.comboBadge, (Screen.width - this.comboBadge.getWidth()) / 2, 5, 0);
                // The count sits to the right of the badge; e.g. width 240, badge 60 and text 20
                // give x = (240 - 60 - 20) / 2 + 60 + 5 = 145.
                this.numberFont.drawString(painter, this.comboText, (Screen.width - this.comboBadge.getWidth() - this.numberFont.stringWidth(this.comboText)) / 2 + this.comboBadge.getWidth() + 5, 5);
            }

        }
    }

    /**
     * Always returns true. Move keys keep the cursor inside the tile range, and the select key
     * acts only while ready is true and the cell under the cursor is nonempty.
     */
    public final boolean onKey(int keyCode) {
        if(this.started) {
            int firstValue;
            // Codes -8 and 54 move right in the final else branch; every other code goes through
            // the checks below.
            if(keyCode != -8 && keyCode != 54) {
                if(keyCode == -4 || keyCode == 52) {
                    if(this.cursorCol - 1 >= 0) {
                        --this.cursorCol;
                        this.moveHighlight();
                    }
                }

                if(keyCode == -2 || keyCode == 56) {
                    if(this.cursorRow + 1 < this.rows) {
                        ++this.cursorRow;
                        this.moveHighlight();
                    }
                }

                if(keyCode == -1 || keyCode == 50) {
                    if(this.cursorRow - 1 >= 0) {
                        --this.cursorRow;
                        this.moveHighlight();
                    }
                }

                // Grid indices are cursor indices plus one because of the border.
                if((keyCode == -16 || keyCode == 53) && this.ready && this.grid[this.cursorRow + 1][this.cursorCol + 1] != -1) {
                    if(!this.picking) {
                        this.picking = true;
                        this.firstRow = this.cursorRow + 1;
                        this.firstCol = this.cursorCol + 1;
                        this.tiles[this.cursorRow][this.cursorCol].select(true);
                    } else if(this.picking) {
                        // Pressing the selected tile again keeps it selected.
                        if(this.cursorRow == this.firstRow - 1 && this.cursorCol == this.firstCol - 1) {
                            this.picking = true;
                            this.firstRow = this.cursorRow + 1;
                            this.firstCol = this.cursorCol + 1;
                            this.tiles[this.cursorRow][this.cursorCol].select(true);
                        } else {
                            this.secondRow = this.cursorRow + 1;
                            this.secondCol = this.cursorCol + 1;
                            // Only equal kinds are searched; otherwise the code after this block
                            // makes the second tile the new first pick.
                            if(this.grid[this.firstRow][this.firstCol] == this.grid[this.secondRow][this.secondCol]) {
                                this.tiles[this.firstRow - 1][this.firstCol - 1].deselect();
                                firstValue = this.grid[this.firstRow][this.firstCol];
                                int secondValue = this.grid[this.secondRow][this.secondCol];
                                this.pathLen = 0;
                                this.bestLen = 10000;
                                // clear both ends so the path search may enter them
                                this.grid[this.firstRow][this.firstCol] = -1;
                                this.grid[this.secondRow][this.secondCol] = -1;
                                // Direction 5 marks the start, so the first step never counts as a
                                // turn.
                                this.findPath(this.firstRow, this.firstCol, this.secondRow, this.secondCol, 5);
                                if(this.bestLen != 10000) {
                                    // A zero lastComboTime means no match since reset, so the
                                    // first match only records its time.
                                    if(this.lastComboTime == 0L) {
                                        this.lastComboTime = System.currentTimeMillis();
                                    } else {
                                        this.comboTime = System.currentTimeMillis();
                                        // E.g. matches 800 ms apart with a window of 1000 raise
                                        // comboCount from 1 to 2 and show "2" until update ends
                                        // the fade.
                                        if((float)(this.comboTime - this.lastComboTime) < this.comboWindow) {
                                            ++this.comboCount;
                                            this.comboText = new StringBuffer(String.valueOf(this.comboCount)).toString();
                                            this.showCombo = true;
                                            this.comboFading = true;
                                            this.comboTimer = 0;
                                        } else {
                                            this.comboCount = 1;
                                            this.showCombo = false;
                                            this.comboFading = false;
                                        }

                                        this.lastComboTime = this.comboTime;
                                    }

                                    this.trail.buildPath(this.pathXs, this.pathYs, this.bestLen);
                                    this.pairEffect.setFirst(this.trail);
                                    this.pairEffect.setSecond(this.tiles[this.firstRow - 1][this.firstCol - 1]);
                                    this.pairEffect.setThird(this.tiles[this.secondRow - 1][this.secondCol - 1]);
                                    this.pairEffect.start(true);
                                    // Picking stays blocked until onReady runs; two cells in one
                                    // column are closed by a single drop from the lower one.
                                    if(this.refillEnabled) {
                                        this.ready = false;
                                        this.grid[this.firstRow][this.firstCol] = -1;
                                        this.grid[this.secondRow][this.secondCol] = -1;
                                        this.picking = false;
                                        if(this.firstCol != this.secondCol) {
                                            this.dropColumn(this.firstRow, this.firstCol);
                                            this.dropColumn(this.secondRow, this.secondCol);
                                        } else {
                                            int lowerRow = this.firstRow > this.secondRow?this.firstRow:this.secondRow;
                                            this.dropColumn(lowerRow, this.firstCol);
                                        }
                                    } else {
                                        this.grid[this.firstRow][this.firstCol] = -1;
                                        this.grid[this.secondRow][this.secondCol] = -1;
                                        this.picking = false;
                                    }

                                    // Sends the combo count as one big-endian int in a BEAT
                                    // request; the method returns true whether or not sending
                                    // fails.
                                    int combo = this.comboCount;
                                    fn pendingUser = AppState.pendingUser;

                                    try {
                                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                        DataOutputStream out = new DataOutputStream(buffer);
                                        out.writeInt(combo);
                                        ServerConnection.connect(false).sendRequest(Navigator.BEAT, buffer.toByteArray(), AppState.currentProfile, pendingUser);
                                        return true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return true;
                                    }

                                } else {
                                    // No route: both kinds go back in place.
                                    this.grid[this.firstRow][this.firstCol] = firstValue;
                                    this.grid[this.secondRow][this.secondCol] = secondValue;
                                }
                            }

                            // Reached when the kinds differ or no route exists.
                            this.tiles[this.firstRow - 1][this.firstCol - 1].deselect();
                            this.firstRow = this.secondRow;
                            this.firstCol = this.secondCol;
                            this.tiles[this.firstRow - 1][this.firstCol - 1].select(true);
                        }
                    }
                }
            } else {
                if(this.cursorCol + 1 < this.cols) {
                    ++this.cursorCol;
                    this.moveHighlight();
                }
            }
        }

        return true;
    }

    /**
     * Moves the cursor sprite from the previous tile to the one at the cursor; cursorTile must
     * already be set, as start and reset do.
     */
    private void moveHighlight() {
        this.cursorTile.release();
        this.cursorTile = this.tiles[this.cursorRow][this.cursorCol];
        this.tiles[this.cursorRow][this.cursorCol].attachSprite(this.cursorSprite);
    }

    /**
     * Deals a new random layout of tileKinds kinds, rebuilds the tiles and cursor, and clears
     * combo state; it uses the image bank that start creates.
     */
    public final void reset() {
        this.started = false;
        int kinds = this.tileKinds;
        int[] pool = new int[this.cols * this.rows];

        // 100 marks a slot that stays empty
        for(int index = 0; index < pool.length; ++index) {
            pool[index] = 100;
        }

        // Fills whole groups of one tile per kind; e.g. 40 cells and 6 kinds give 6 groups, 36
        // tiles and 4 slots left at 100.
        for(int group = 0; group < this.cols * this.rows / kinds; ++group) {
            for(int kind = 0; kind < kinds; ++kind) {
                pool[group * kinds + kind] = kind;
            }
        }

        for(int row = 0; row < this.rows + 2; ++row) {
            for(int col = 0; col < this.cols + 2; ++col) {
                if(row == 0 || col == 0 || row == this.rows + 1 || col == this.cols + 1) {
                    this.grid[row][col] = -1;
                }
            }
        }

        // Every inner cell is marked 100 so the deal loop below fills each one.
        for(int row = 1; row < this.rows + 1; ++row) {
            for(int col = 1; col < this.cols + 1; ++col) {
                this.grid[row][col] = 100;
            }
        }

        int remaining = pool.length;
        Random random = new Random();

        for(int row = 1; row < this.rows + 1; ++row) {
            for(int col = 1; col < this.cols + 1; ++col) {
                if(this.grid[row][col] != -1) {
                    // Draws without replacement: the picked entry is overwritten by the last live
                    // one and the live range shrinks, so each pool entry is placed once.
                    int pick = random.nextInt(remaining);
                    this.grid[row][col] = pool[pick];
                    pool[pick] = pool[remaining - 1];
                    --remaining;
                }
            }
        }

        // Undealt slots become empty cells.
        for(int row = 1; row < this.rows + 1; ++row) {
            for(int col = 1; col < this.cols + 1; ++col) {
                if(this.grid[row][col] == 100) {
                    this.grid[row][col] = -1;
                }
            }
        }

        this.tiles = new Tile2[this.rows][this.cols];

        for(int row = 1; row <= this.rows; ++row) {
            for(int col = 1; col <= this.cols; ++col) {
                this.tiles[row - 1][col - 1] = new Tile2(col * 28 + this.boardX, row * 28 + this.boardY, this.backgrounds.getImage(this.grid[row][col] + 1));
            }
        }

        this.cursorSprite = new Sprite2(this.backgrounds.getImage(16), this.boardX, this.boardY);
        this.cursorRow = 0;
        this.cursorCol = 0;
        this.secondCol = 0;
        this.tiles[this.cursorRow][this.secondCol].attachSprite(this.cursorSprite);
        this.cursorTile = this.tiles[this.cursorRow][this.cursorCol];
        this.trail = new RoutePath(this.boardX, this.boardY);
        this.pairEffect = new StepTimer();
        this.comboCount = 1;
        this.comboFading = false;
        this.showCombo = false;
        this.lastComboTime = 0L;
        this.started = true;
    }

    /**
     * Slides each tile in column col down into the empty cells below it and starts the fall
     * animation; the gap is found by scanning the column, so row only seeds lastRow.
     */
    private void dropColumn(int row, int col) {
        int lastRow = row;
        int gapRow = 0;

        int current;
        // The lowest empty cell becomes gapRow; an empty border at row 0 ends the scan if nothing
        // lower is empty.
        for(current = this.rows; current >= 0; --current) {
            if(this.grid[current][col] == -1) {
                gapRow = current;
                break;
            }
        }

        // Example with rows 1 to 5 holding A, B, empty, C, D: gapRow is 3, B falls one row to 3,
        // then A falls one row to 2, and lastRow ends at 2.
        for(current = gapRow; current >= 0; --current) {
            int target = current;
            int fall = 0;
            if(this.grid[current][col] != -1) {
                // The row bound stops a tile at the bottom playable row even though the border
                // below it is empty.
                while(this.grid[target + 1][col] == -1 && target <= this.rows - 1) {
                    ++fall;
                    ++target;
                }

                lastRow = target;
                // The destination tile takes the moving tile's picture as its next image, while
                // the fall distance is stored on the source tile.
                this.tiles[target - 1][col - 1].nextImage = this.tiles[current - 1][col - 1].image;
                this.tiles[current - 1][col - 1].fallCount = fall;
                this.grid[target][col] = this.grid[current][col];
                this.grid[current][col] = -1;
            }
        }

        // Cells left empty from the topmost destination upward get no next image.
        for(current = lastRow; current > 0; --current) {
            if(this.grid[current][col] == -1) {
                this.tiles[current - 1][col - 1].nextImage = null;
            }
        }

        // Each tile from the gap upward drops for 10 steps per row of its fallCount.
        for(current = gapRow; current > 0; --current) {
            this.tiles[current - 1][col - 1].dropping = true;
            this.tiles[current - 1][col - 1].dropStep = 10 * this.tiles[current - 1][col - 1].fallCount;
        }

        // Registers this board as listener on the column's top tile with notifyOnDone set; onReady
        // re-enables picking.
        this.tiles[0][col - 1].setListener(this);
        this.tiles[0][col - 1].notifyOnDone = true;
    }

    /**
     * Advances every tile, the pair effect and the trail once per call, then hides the combo badge
     * once comboTimer has passed 20.
     */
    public final void update() {
        for(int row = 0; row < this.rows; ++row) {
            for(int col = 0; col < this.cols; ++col) {
                this.tiles[row][col].update2();
            }
        }

        this.pairEffect.tick();
        this.trail.advance();
        if(this.comboFading) {
            if(this.comboTimer < 20) {
                ++this.comboTimer;
            } else {
                this.comboFading = false;
                this.showCombo = false;
                this.comboTimer = 0;
            }
        }

    }

    /**
     * Depth-first search from (row, col) to the target through empty cells, trying up, down, right
     * and left; the route so far lives in tmpXs, tmpYs and tmpDirs, routes with more than two
     * turns are cut, and a route reaching the target in fewer cells than bestLen is copied out.
     * Cells are not marked as visited; the turn limit and the grid bounds end each branch.
     */
    private void findPath(int row, int col, int targetRow, int targetCol, int direction) {
        if(row >= 0 && row <= this.rows + 1) {
            if(col >= 0 && col <= this.cols + 1) {
                // onKey emptied both endpoints, so the start and target cells pass this check.
                if(this.grid[row][col] == -1) {
                    this.tmpXs[this.pathLen] = row;
                    this.tmpYs[this.pathLen] = col;
                    this.tmpDirs[this.pathLen] = direction;
                    // count turns, skipping the start marker at index 0
                    int turns = 0;

                    // E.g. directions 5, 1, 1, 4, 2 give two turns, 1 to 4 and 4 to 2, which is
                    // allowed; one more change would exceed the limit.
                    for(int step = 2; step < this.pathLen + 1; ++step) {
                        if(this.tmpDirs[step - 1] != this.tmpDirs[step]) {
                            ++turns;
                        }
                    }

                    if(turns > 2) {
                        return;
                    } else {
                        ++this.pathLen;
                        if(row == targetRow && col == targetCol) {
                            // Strictly shorter only, so among equally short routes the first one
                            // found is kept.
                            if(this.pathLen < this.bestLen) {
                                this.bestLen = this.pathLen;

                                for(int step = 0; step < this.pathLen; ++step) {
                                    this.pathXs[step] = this.tmpXs[step];
                                    this.pathYs[step] = this.tmpYs[step];
                                }
                            }
                        } else {
                            this.findPath(row - 1, col, targetRow, targetCol, 1);
                            this.findPath(row + 1, col, targetRow, targetCol, 2);
                            this.findPath(row, col + 1, targetRow, targetCol, 4);
                            this.findPath(row, col - 1, targetRow, targetCol, 3);
                        }

                        // Backtracks so sibling branches reuse this slot; the cell stays empty.
                        --this.pathLen;
                        this.grid[row][col] = -1;
                    }
                }
            }
        }
    }

    /**
     * Re-enables picking after a drop blocked it in onKey.
     */
    public final void onReady() {
        this.ready = true;
    }

    public GameBoard() {
    }

    // Marker bytes: 93 marks null, 125 a present value, 57 the end of a record.
    public static Streamable readRecord(DataInput input, Class type) throws IOException {
        // Any first byte other than 93 counts as present, and the record's trailing 57 is left
        // unread. EOF and instantiation failures print and return null, while other IOExceptions
        // propagate.
        try {
            if(input.readByte() == 93) {
                return null;
            }
            Streamable object = (Streamable) type.newInstance();
            object.readFrom(input);
            return object;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (EOFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one record as writeRecord produces it, end marker included.
     */
    public static Streamable readRecord(byte[] bytes, Class type) {
        ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
        return readRecordTerminated(new DataInputStream(buffer), type);
    }

    /**
     * Like readRecord, but also discards bytes up to and including the next 57; running out of
     * input before it gives null, and other failures are rethrown unchecked.
     */
    public static Streamable readRecordTerminated(DataInput input, Class type) {
        try {
            try {
                if(input.readByte() == 93) {
                    return null;
                }
                Streamable object = (Streamable) type.newInstance();
                object.readFrom(input);
                // skip up to the end-of-record marker
                while(input.readByte() != 57) {
                }
                return object;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (EOFException e) {
                e.printStackTrace();
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Streamable[] readRecordArray(byte[] bytes, Class type) {
        ByteArrayInputStream buffer = new ByteArrayInputStream(bytes);
        return readRecordArrayFrom(new DataInputStream(buffer), type);
    }

    /**
     * A 93 returns null with nothing more read. A 125 is followed by a count, then per element a
     * 125 record ending in 57 or another byte for null, then a closing 57. Any other first byte
     * gives null after skipping to the next 57.
     */
    public static Streamable[] readRecordArrayFrom(DataInput input, Class type) {
        try {
            Streamable[] objects = null;
            byte marker = input.readByte();
            if(marker == 93) {
                return null;
            }
            if(marker == 125) {
                int count = input.readInt();
                if(count < 0) {
                    throw new IOException("negative array length: " + count);
                }
                // For count 200 the array grows 64, 128, 200, so its final length equals count;
                // count 0 gives an empty array.
                objects = new Streamable[Math.min(count, INITIAL_CAPACITY)];
                for(int index = 0; index < count; ++index) {
                    if(index == objects.length) {
                        objects = growObjects(objects, count);
                    }
                    try {
                        if(input.readByte() == 125) {
                            Streamable object = (Streamable) type.newInstance();
                            object.readFrom(input);
                            objects[index] = object;
                            while(input.readByte() != 57) {
                            }
                        } else {
                            objects[index] = null;
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            while(input.readByte() != 57) {
            }
            return objects;
        } catch (Throwable thrown) {
            // Negative counts and read errors, EOF included, leave as unchecked rethrows.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Int arrays carry no 57 terminator, matching writeIntArray; a first byte other than 93 or 125
     * returns null after consuming only that byte.
     */
    public static int[] readIntArray(DataInput input) throws IOException {
        byte marker = input.readByte();
        if(marker == 93) {
            return null;
        }
        if(marker == 125) {
            int count = input.readInt();
            if(count < 0) {
                throw new IOException("negative array length: " + count);
            }
            int[] values = new int[Math.min(count, INITIAL_CAPACITY)];
            for(int index = 0; index < count; ++index) {
                if(index == values.length) {
                    values = growInts(values, count);
                }
                values[index] = input.readInt();
            }
            return values;
        }
        return null;
    }

    /**
     * Each entry is a UTF key, then a marker where 93 means a null value and any other byte comes
     * before a UTF value. A count of zero or less gives an empty map.
     */
    public static ObjectHashMap readStringMap(DataInput input) throws IOException {
        ObjectHashMap table = null;
        if(input.readByte() == 125) {
            int count = input.readInt();
            if(count > 0) {
                table = new ObjectHashMap(Math.min(count, INITIAL_CAPACITY));
            } else {
                table = new ObjectHashMap();
            }
            for(int index = 0; index < count; ++index) {
                String key = input.readUTF();
                String value = null;
                if(input.readByte() != 93) {
                    value = input.readUTF();
                }
                table.put(key, value);
            }
        }
        // The closing 57 is skipped even when the first byte was not 125, so an absent map must
        // still be followed by a 57.
        while(input.readByte() != 57) {
        }
        return table;
    }

    /**
     * The output ends with 57, so readRecordTerminated or readRecord(byte[]) reads it back.
     */
    public static byte[] writeRecord(Streamable object) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        if(object == null) {
            out.writeByte(93);
        } else {
            out.writeByte(125);
            object.writeTo(out);
            out.writeByte(57);
        }
        return buffer.toByteArray();
    }

    /**
     * Layout is 125, an int length, each element as 125 plus fields plus 57 or a lone 93, then a
     * closing 57; a null array is a lone 93 with no closing marker, on which readRecordArrayFrom
     * returns at once.
     */
    public static byte[] writeRecordArray(Streamable[] objects) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        if(objects != null) {
            out.writeByte(125);
            out.writeInt(objects.length);
            for(int index = 0; index < objects.length; ++index) {
                if(objects[index] != null) {
                    out.writeByte(125);
                    objects[index].writeTo(out);
                    out.writeByte(57);
                } else {
                    out.writeByte(93);
                }
            }
            out.writeByte(57);
        } else {
            out.writeByte(93);
        }
        return buffer.toByteArray();
    }

    /**
     * Layout is 125, the length and big-endian ints, or a lone 93 for null.
     */
    public static byte[] writeIntArray(int[] values) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        if(values != null) {
            out.writeByte(125);
            out.writeInt(values.length);
            for(int index = 0; index < values.length; ++index) {
                out.writeInt(values[index]);
            }
        } else {
            out.writeByte(93);
        }
        return buffer.toByteArray();
    }

    // Arrays read from a stream start at this capacity and grow as elements arrive.
    private static final int INITIAL_CAPACITY = 64;

    /**
     * Doubles in long arithmetic so large lengths cannot overflow, never past limit; e.g. length
     * 64 with limit 100 gives 100, and length 0 gives 1.
     */
    private static int[] growInts(int[] values, int limit) {
        int[] grown = new int[(int) Math.min((long) limit, Math.max(1L, values.length * 2L))];
        System.arraycopy(values, 0, grown, 0, values.length);
        return grown;
    }

    /**
     * Same growth rule as growInts, for object arrays.
     */
    private static Streamable[] growObjects(Streamable[] objects, int limit) {
        Streamable[] grown = new Streamable[(int) Math.min((long) limit, Math.max(1L, objects.length * 2L))];
        System.arraycopy(objects, 0, grown, 0, objects.length);
        return grown;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the cast throws the original
        // throwable unchanged; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
