/*
 * A tile-matching board game plus a set of static stream helpers. The board keeps an integer grid
 * of tile types with a one-cell border of empty cells (-1) and a parallel array of Tile2 sprites
 * for the interior cells. Keys move a cursor and pick two cells. Two cells of the same type are
 * cleared when findPath links them through empty cells with at most two turns; the match then
 * plays an effect, updates the combo counter, optionally drops the columns, and sends the combo
 * count to the server. The constructor must run first, then startGame (which creates the image
 * bank that newGame and render need), and only then update, render and handleKey. The static
 * helpers read and write Streamable objects, arrays, int arrays and string maps, framed by
 * one-byte markers.
 */
package unnamed;

import core.BitmapFont;
import core.Graphics2;
import core.Screen;
import core.Screen2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameBoard implements Ticker
{
	private Image comboBanner;
	/**
	 * Cleared while a gravity drop is animating so FIRE is ignored, and set again by tick.
	 */
	private boolean ready = true;
	/**
	 * Indexed [row][col] with rows+2 by cols+2 cells; row 0, col 0 and the last row and column
	 * form the empty border that paths may run through.
	 */
	private int[][] grid;
	/**
	 * Covers only the interior, so tiles[r][c] shows grid[r+1][c+1].
	 */
	private Tile2[][] tiles;
	private int cols = 8, rows = 5;
	
	/**
	 * Selection coordinates are in grid space, one more than the matching tile indices.
	 */
	private int firstRow, firstCol, secondRow, secondCol;
	/**
	 * Cursor coordinates are in tile space, from 0 to rows-1 and cols-1.
	 */
	private int cursorRow, cursorCol;
	private Sprite cursorSprite;
	
	private ImageBank images;
	private int originX, originY;
	
	private boolean started = false;
	
	private boolean selecting;
	private EffectSequencer selectionEffect;
	
	/**
	 * Best path found so far, as grid coordinates from the first cell to the second.
	 */
	private int[] pathRows, pathCols;
	
	/**
	 * Working stack of the current search path, with the direction used to enter each cell.
	 */
	private int[] visitRows, visitCols, visitDirs;
	/**
	 * pathLength is the depth of the current search; bestLength is the cell count of the best
	 * path, with 10000 meaning none found.
	 */
	private int pathLength, bestLength;

	private boolean gravity; // 是否有重力效果

	private Tile2 cursorTile;
	
	/**
	 * Starts at 1 so the first match in a chain shows 2.
	 */
	private int comboCount = 1;
	private long matchTime = 0;
	
	private boolean showCombo = false;
	private boolean comboActive = false;
	
	private String comboText = "";
	private SegmentPath pathEffect;
	private BitmapFont comboFont;
	private int tileTypes;

	/**
	 * Copies the board layout into a grid sized for the screen orientation and sizes the path
	 * buffers; it creates no tiles or images.
	 */
	public GameBoard(Board board)
	{
		// If either resource fails to load, the exception is swallowed and that field stays null.
		try {
			comboBanner = Image.createImage("/room/combo3.png");
			comboFont = new BitmapFont("/w_18_number.bmf");
		} catch (IOException e1) {
		}

		// Landscape uses 8 columns by 5 rows; portrait swaps them to 5 by 8.
		if(Screen.landscape) {
			this.cols = 8;
			this.rows = 5;
		} else {
			this.cols = 5;
			this.rows = 8;
		}

		// Compared against millisecond differences in handleKey, so it acts as a window in
		// milliseconds.
		this.comboWindow  = board.timeLimit;
		
        this.cols = cols;
        this.rows = rows;

        // Two extra rows and columns hold the empty border.
        grid = new int[rows + 2][cols + 2];
		if(Screen.landscape) {
	        for (int row = 0; row < rows + 2; row++) {
	            for (int col = 0; col < cols + 2; col++) {
	                grid[row][col] = board.tiles[row][col];
	            }
	        }
		} else {
            for (int row = 0; row < rows + 2; row++) {
                for (int col = 0; col < cols + 2; col++) {
                    // Portrait reads the source transposed, so the same board data fills the
                    // 5-wide layout.
                    grid[row][col] = board.tiles[col][row];
                }
            }
		}

        for(int row=0; row<rows + 2; row++) {
            for(int col=0; col<cols + 2; col++) {
            }
        }
        
        // Centers the bordered board on cells 28 pixels wide; for example, with a 240-pixel screen
        // and 5 columns, (240 - 28*7)/2 = 22.
        this.originX = (Screen2.width - 28 * (cols + 2)) / 2;
		this.originY = 30; 

        // Each path buffer has one slot per grid cell, border included; for example, 10*7 = 70
        // slots.
        int len = (cols + 2) * (rows + 2);
		this.pathRows = new int[len];
		this.pathCols = new int[len];
		
		this.visitRows = new int[len];
		this.visitCols = new int[len];
		this.visitDirs = new int[len];
		
		// Whether cleared cells make the tiles above them fall.
		gravity = board.solved;
		int[] scores = board.scores;
        tileTypes = board.tileKinds;
	}

	/**
	 * Creates the image bank and one sprite per interior cell, puts the cursor on the top-left
	 * tile and marks the board started.
	 */
	public final void startGame()
	{
		images = new ImageBank();		
		
		tiles = new Tile2[rows][cols];

        for (int row = 1; row <= rows; row++) {
            for (int col = 1; col <= cols; col++) {
                // Image index is the tile type plus one, so an empty cell (-1) uses image 0;
                // interior cell (r, c) is drawn at origin + c*28, r*28.
                tiles[row - 1][col - 1] = new Tile2( originX + col * 28, originY + row * 28, images.getImage(grid[row][col] + 1));
            }
        }

        
		// Image 16 is the cursor sprite; it is attached to whichever tile the cursor is on.
		cursorSprite = new Sprite(images.getImage(16), originX, originY);

		cursorRow = cursorCol = 0;
		tiles[cursorRow][cursorCol].setSprite(cursorSprite);
		cursorTile = tiles[cursorRow][cursorCol];
		
		pathEffect = new SegmentPath(originX, originY);
		selectionEffect = new EffectSequencer();
		started = true;
	}

	/**
	 * Draws nothing until startGame has created the image bank.
	 */
	public final void render(Graphics2 graphics)
	{
		if (this.images != null)
		{
			for (int row = 0; row < rows; row++)
				for (int col = 0; col < cols; col++)
					this.tiles[row][col].render(graphics);
			this.cursorSprite.draw(graphics);
			this.pathEffect.draw(graphics);			
			
			if (showCombo) {
				graphics.drawImage(
						comboBanner,
						(Screen2.width - comboBanner.getWidth()) / 2,
						5, 0);
				// The combo number is placed to the right of the banner, 5 pixels past its width.
				comboFont.draw(
						graphics, comboText, 
						(Screen2.width - comboBanner.getWidth() - comboFont.getWidth(comboText)) / 2 + comboBanner.getWidth() + 5, 
						5);
			}
		}
	}

	/**
	 * Each key code is consumed and the method always returns true; until the game starts, keys
	 * are ignored.
	 */
	public final boolean handleKey(int keyCode)
	{
		if (! this.started) return true;
		
		switch (keyCode)
		{
			case -8: case 54: // RIGHT
				if (this.cursorCol + 1 < cols)
				{
					this.cursorCol++;
					moveCursor();
				}
				break;
				
			case -4: case 52: // LEFT
				if (this.cursorCol - 1 >= 0)
				{
					this.cursorCol--;
					moveCursor();
				}
				break;
				
			case -1: case 50: // UP
				if (this.cursorRow - 1 >= 0)
				{
					this.cursorRow--;
					moveCursor();
				}
				break;
				
			case -2: case 56: // DOWN
				if (this.cursorRow + 1 < rows)
				{
					this.cursorRow++;
					moveCursor();
				}
				break;

			case -16: case 53: // FIRE
                // Input is locked while a gravity drop is still falling.
                if (!ready) return true;
				// Empty cells cannot be selected.
				if (this.grid[cursorRow + 1][cursorCol + 1] == -1)
					break;
				
				if (! this.selecting)
				{
					this.selecting = true;
					this.firstRow = this.cursorRow + 1;
					this.firstCol = this.cursorCol + 1;
					
					this.tiles[cursorRow][cursorCol].setSelected(true);
				}
				else if (this.selecting)
				{
					// Pressing FIRE again on the selected cell only keeps it selected.
					if (this.cursorRow == this.firstRow - 1 && this.cursorCol == this.firstCol - 1)
					{
						this.selecting = true;
						this.firstRow = this.cursorRow + 1;
						this.firstCol = this.cursorCol + 1;
						
						this.tiles[cursorRow][cursorCol].setSelected(true);
						break;
					}
					
					this.secondRow = cursorRow + 1;
					this.secondCol = cursorCol + 1;
					
					// Only same-type cells are searched for a connecting path; otherwise the
					// second cell becomes the new selection below.
					if (this.grid[this.firstRow][this.firstCol] == this.grid[this.secondRow][this.secondCol])
					{
						this.tiles[this.firstRow - 1][this.firstCol - 1].resetState();

						int savedType1 = this.grid[this.firstRow][this.firstCol];
						int savedType2 = this.grid[this.secondRow][this.secondCol];
						
						this.pathLength = 0;
						// The sentinel is larger than any path the buffers can hold, so any path
						// found replaces it.
						this.bestLength = 10000;
						
						// 临时移走两个固定的方块，防止对寻路产生影响
						this.grid[this.firstRow][this.firstCol] = -1;
						// Both endpoints must read as empty because findPath only enters cells
						// equal to -1.
						this.grid[this.secondRow][this.secondCol] = -1;
						
						// Direction 5 matches none of the four moves, so the first step never
						// counts as a turn.
						findPath(this.firstRow, this.firstCol, this.secondRow, this.secondCol, 5);
						if (this.bestLength != 10000)
						{
                            // The first match only records its time; each later match within
                            // comboWindow of the previous one adds to the combo, and a slower one
                            // resets it to 1.
                            if (lastMatchTime == 0) {
                                lastMatchTime = System.currentTimeMillis();
                            } else {
                                matchTime = System.currentTimeMillis();
                                if (matchTime - lastMatchTime < this.comboWindow) {
                                    comboCount++;
                                    comboText = String.valueOf(comboCount);
                                    showCombo = true;
                                    comboActive = true;
                                    comboFrames = 0;
                                } else {
                                    comboCount = 1;
                                    showCombo = false;
                                    comboActive = false;
                                }
                                lastMatchTime = matchTime;
                            }
                            this.pathEffect.buildPath(this.pathRows, this.pathCols, bestLength);
							
							this.selectionEffect.setFirst(this.pathEffect);
							this.selectionEffect.setSecond(this.tiles[this.firstRow - 1][this.firstCol - 1]); 
							this.selectionEffect.setThird(this.tiles[this.secondRow - 1][this.secondCol - 1]); 
							
							this.selectionEffect.start(true);
							
							// With gravity, input stays locked until a falling tile reports it has
							// landed.
							if(gravity) {
								ready  = false;
								this.grid[this.firstRow][this.firstCol] = -1;
								this.grid[this.secondRow][this.secondCol] = -1;

								selecting = false;
								
								// 下落
								if (firstCol != secondCol) {
									this.dropColumn(firstRow, firstCol);
									this.dropColumn(secondRow, secondCol);
								} else {
									// In a shared column the lower of the two cells has the larger
									// row; one drop call compacts both gaps because dropColumn
									// scans from the lowest empty cell.
									int row = firstRow > secondRow ? this.firstRow : this.secondRow;
		                            this.dropColumn(row, firstCol);
								}
							} else {
								this.grid[this.firstRow][this.firstCol] = -1;
								this.grid[this.secondRow][this.secondCol] = -1;
		                        selecting  = false;
							}
                            
                            RecordId record = GameState.comboRecord;
                            int combored = this.comboCount;
                            try {
                                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                                // The request body is a single 4-byte int holding the current
                                // combo count.
                                dataoutputstream.writeInt(combored);// 连击数
                                byte reqData[] = bytearrayoutputstream.toByteArray();
                                ServerConnection.obtainInstance(false).sendRequest(1051, reqData, GameState.fnRank, record);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
							break;
						}

						// 恢复被删除的方块
						this.grid[this.firstRow][this.firstCol] = savedType1;
						this.grid[this.secondRow][this.secondCol] = savedType2;
					}
					
					this.tiles[firstRow - 1][firstCol - 1].resetState();
					
					// After a failed match, the second cell becomes the selected one, so the
					// player can chain selections.
					this.firstRow = secondRow;
					this.firstCol = secondCol;
					
					this.tiles[firstRow - 1][firstCol - 1].setSelected(true);
				}
				
				break;
		}

		return true;
	}

	/**
	 * Moves the shared cursor sprite from the old tile to the one at the new cursor position.
	 */
	private void moveCursor()
	{
		this.cursorTile.deselect();
		this.cursorTile = this.tiles[this.cursorRow][this.cursorCol];
		
		this.tiles[cursorRow][cursorCol].setSprite(this.cursorSprite);
	}

	/**
	 * Deals a new random board of the same size and resets the cursor and combo state; it relies
	 * on the image bank created by startGame.
	 */
	public final void newGame()
	{
		this.started = false;

		int tileTypes = this.tileTypes;
        // 100 marks a slot that deals an empty cell.
        int tileCounts[] = new int[cols * rows];
        for(int i = 0; i < tileCounts.length; i++) {
            tileCounts[i] = 100;
        }
        
        // Fills whole groups of tileTypes values, each group holding types 0 to tileTypes-1; for
        // example, 40 cells with 6 types gives 6 groups and 36 tiles, leaving 4 empty slots. A
        // tileTypes of zero throws ArithmeticException.
        for (int row = 0; row < cols * rows / tileTypes; row++) {
            for (int col = 0; col < tileTypes; col++) {
            	tileCounts[row * tileTypes + col] = col;
            }
        }
		
        for (int row = 0; row < rows + 2; row++) {
            for (int col = 0; col < cols + 2; col++) {
                if(row == 0 || col == 0 || row == rows + 1 || col == cols + 1) {
                    grid[row][col] = -1;
                }
            }
        }
        
        // Every interior cell starts as 100, so each one is dealt from the pool in the next loop.
        for(int row=1; row < rows + 1; row++) {
            for(int col=1; col < cols + 1; col++) {
                grid[row][col] = 100;
            }
        }

        
		int tileCount = tileCounts.length;
		Random random = new Random();
        for (int row = 1; row < rows + 1; row++) {
            for (int col = 1; col < cols + 1; col++) {
                if(grid[row][col] == -1) {

                } else {
                    // 生成一个随机数，范围是0～tileCount，用掉一个就少一个
                    int pick = random.nextInt(tileCount);

                    // 从tileCounts数组中得到对应元素
                    this.grid[row][col] = tileCounts[pick];
                    // 用数组的最后一个元素填这个空位
                    tileCounts[pick] = tileCounts[tileCount - 1];
                    tileCount--;                
                }
            }
        }
        
        // Cells that drew a placeholder become empty.
        for(int row=1; row < rows + 1; row++) {
            for(int col=1; col < cols + 1; col++) {
                if(grid[row][col] == 100) {
                    grid[row][col] = -1;
                }
            }
        }
		
		this.tiles = new Tile2[rows][cols];
		for (int row = 1; row <= rows; row++) {
            for (int col = 1; col <= cols; col++) {
                // Tiles are rebuilt from the new grid in the same way as in startGame.
                tiles[row - 1][col - 1] = new Tile2( originX + col * 28, originY + row * 28, images.getImage(grid[row][col] + 1));
            }
        }
		
		this.cursorSprite = new Sprite(images.getImage(16), originX, originY);

		cursorRow = cursorCol = 0;
		tiles[cursorRow][cursorCol].setSprite(cursorSprite);
		cursorTile = tiles[cursorRow][cursorCol];
		
		this.pathEffect = new SegmentPath(originX, originY);
		this.selectionEffect = new EffectSequencer();
		
		this.comboCount = 1;
		this.showCombo = false;
		this.comboActive = false;
        // Zero makes the next match start a fresh combo timing.
        lastMatchTime = 0;
		
		this.started = true;
	}

	/**
	 * Replaced by the board's time limit in the Board constructor.
	 */
	private float comboWindow = 1.5F;
	private long lastMatchTime = 0;
	/**
	 * Compacts one column downward: finds the lowest empty cell, slides each tile above it down,
	 * and starts the fall animation with speed proportional to the distance.
	 */
	private void dropColumn(int row, int col)
	{
		int lastRow = 0;
		// Row 0 is border and always -1, so lastRow ends at 0 or more.
		for (int firstRow = rows; firstRow >= 0; firstRow--)
		{
			if (grid[firstRow][col] == -1) {
				lastRow = firstRow;
				break;
			}
		}
		// Works bottom-up, so each tile lands on tiles already moved below it; this also closes
		// several gaps in one pass.
		for (int row1 = lastRow; row1 >= 0; row1--)
		{
			int row2 = row1;
			if (grid[row1][col] == -1) continue;
			
			int j = 0;

			// 移动当前数字格子到最下面
			for (row2 = row1; grid[row2 + 1][col] == -1;)
			{
				// Stops at the last interior row so a tile never slides into the bottom border.
				if (row2 > rows - 1) break;
				row2++;
				j++;
			}

			// 把当前数字格子对应的格子中的数字换到底部
			row = row2;

			// The destination tile takes the moving tile's image, and the source tile records how
			// many cells it falls; for example, a tile moving from row 2 to row 3 gets fallSteps
			// 1.
			tiles[row2 - 1][col - 1].nextImage = tiles[row1 - 1][col - 1].image;
			tiles[row1 - 1][col - 1].fallSteps = j;
			
			grid[row2][col] = grid[row1][col];
			grid[row1][col] = -1;
		}

		// Tiles left empty above the last tile that moved get no next image.
		for (int y = row; y > 0; y--)
		{
			if (grid[y][col] == -1) 
				tiles[y - 1][col - 1].nextImage = null;
		}

		// 依次执行下落动作
		for (int y = lastRow; y > 0; y--)
		{			
			// Every tile from the lowest gap upward animates; fall speed is fallSteps*10.
			tiles[y - 1][col - 1].falling = true;
            tiles[y - 1][col - 1].fallSpeed = tiles[y - 1][col - 1].fallSteps * 10;
		}
		
		// The column's top tile reports back to this board when it lands; tick then reopens input.
		tiles[0][col - 1].setListener(this);
		tiles[0][col - 1].notifyOnLand = true;
	}

    
	/**
	 * Advances one frame: tile animations, the selection and path effects, and the combo banner
	 * timer.
	 */
	public final void update()
	{
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++)
				this.tiles[row][col].animate();
		
		this.selectionEffect.update();
		
		this.pathEffect.update();
		
        // The banner hides on the 21st update after a match, once comboFrames has counted to 20.
        if (comboActive) {
            if (comboFrames < 20) {
                comboFrames++;
            } else {
                comboActive = false;
                showCombo = false;
                comboFrames = 0;
            }
        }
	}

    //计数器
    private int comboFrames = 0;

	/**
	 * Direction codes are stored in visitDirs to count turns.
	 */
	private static final int DIR_UP = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_LEFT = 3;
	private static final int DIR_RIGHT = 4;

	/**
	 * Exhaustive depth-first search over empty cells, keeping in pathRows and pathCols the
	 * shortest route, counted in cells including both ends.
	 */
	private void findPath(int row, int col, int destRow, int destCol, int dir)
	{
		if (row < 0 || row > rows + 1 || col < 0 || col > cols + 1)
			return;
		
		// Only empty cells, border included, can carry a path.
		if (this.grid[row][col] != -1) return;
		this.visitRows[this.pathLength] = row;
		this.visitCols[this.pathLength] = col;
		this.visitDirs[this.pathLength] = dir;
		
		// a connecting path may turn at most twice
		int turns = 0;
		// Compares consecutive entry directions, skipping the starting entry. For example, the
		// directions 5, up, up, right, down make 2 turns and are allowed; one more right would
		// make 3 and cut the branch.
		for (int i = 2; i < this.pathLength + 1; i++)
			if (this.visitDirs[i - 1] != this.visitDirs[i])
				turns++;
		if (turns > 2)
			return;
		
		// The cell is pushed before recursing and popped afterwards, so pathLength is the same on
		// return.
		this.pathLength++;
		// The destination stops this branch; a path is kept only if it is strictly shorter.
		if (row == destRow && col == destCol)
		{
			if (this.pathLength < this.bestLength)
			{
				this.bestLength = this.pathLength;
				for (int i = 0; i < this.pathLength; i++)
				{
					this.pathRows[i] = this.visitRows[i];
					this.pathCols[i] = this.visitCols[i];
				}
			}
		}
		else
		{
			// Cells are not marked as visited, so the turn limit is what bounds the recursion
			// depth.
			findPath(row - 1, col, destRow, destCol, DIR_UP);
			findPath(row + 1, col, destRow, destCol, DIR_DOWN);
			findPath(row, col + 1, destRow, destCol, DIR_RIGHT);
			findPath(row, col - 1, destRow, destCol, DIR_LEFT);
		}
		
		// Leaves the cell as -1, which it already was when entered.
		this.pathLength--;
		this.grid[row][col] = -1;
	}

	/**
	 * Called when a dropped column has landed; re-enables FIRE.
	 */
	public final void tick()
	{
		ready  = true;
	}

	/**
	 * Leaves grid and tiles null, while the game methods read both.
	 */
	public GameBoard()
	{
	}

	// Stream markers: 93 = null, 125 = value present, 57 = end of record
	public static Streamable readObject(DataInput input, Class type) throws IOException
	{
		try {
			// Any byte other than 93 is taken as a present object; the end marker after its fields
			// is not consumed here.
			if (input.readByte() == 93)
				return null;
			// The type must implement Streamable and have an accessible no-argument constructor.
			Streamable object = (Streamable) type.newInstance();
			object.read(input);
			return object;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (EOFException e) {
			e.printStackTrace();
		}
		// An instantiation failure or running out of input both yield null.
		return null;
	}

	/**
	 * Reads one object written by objectToBytes.
	 */
	public static Streamable objectFromBytes(byte[] data, Class type)
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		DataInputStream input = new DataInputStream(stream);
		return readObjectUntilEnd(input, type);
	}

	/**
	 * Like readObject, but skips any remaining bytes up to and including the 57 end marker. IO
	 * errors other than EOF reach the caller unchecked.
	 */
	public static Streamable readObjectUntilEnd(DataInput input, Class type)
	{
		try {
			try {
				if (input.readByte() == 93)
					return null;
				Streamable object = (Streamable) type.newInstance();
				object.read(input);
				// Bytes the object's read method did not consume are discarded here.
				while (input.readByte() != 57) {}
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
			// Rethrows the original throwable unchanged, even though the method declares no
			// exceptions.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Decodes an array written by arrayToBytes.
	 */
	public static Streamable[] arrayFromBytes(byte[] data, Class type)
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		DataInputStream input = new DataInputStream(stream);
		return readArray(input, type);
	}

	/**
	 * Format: 125, an int count, then for each element either 125, its fields and 57, or any other
	 * byte for null, and finally 57. A leading 93 means a null array.
	 */
	public static Streamable[] readArray(DataInput input, Class type)
	{
		try {
			Streamable[] objects = null;
			byte marker = input.readByte();
			if (marker == 93)
				return null;
			if (marker == 125) {
				int count = readCount(input);
				// Storage starts at no more than 16 slots and grows only as elements arrive, so a
				// huge count in bad data does not allocate up front; short input then ends in
				// EOFException.
				objects = new Streamable[Math.min(count, INITIAL_CAPACITY)];
				for (int i = 0; i < count; i++) {
					if (i == objects.length) {
						// Doubles but never past count; for example, a count of 40 grows 16 to 32
						// to 40.
						Streamable[] grown = new Streamable[Math.min(count, objects.length * 2)];
						System.arraycopy(objects, 0, grown, 0, objects.length);
						objects = grown;
					}
					try {
						// Any byte other than 125 leaves the slot null.
						if (input.readByte() == 125) {
							Streamable object = (Streamable) type.newInstance();
							object.read(input);
							objects[i] = object;
							while (input.readByte() != 57) {}
						} else {
							objects[i] = null;
						}
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			// Consumes the array's closing 57; with an unknown leading marker, this skip still
			// runs and null is returned.
			while (input.readByte() != 57) {}
			return objects;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Format: 93 for null, or 125, a count and that many 4-byte ints, with no end marker, matching
	 * intArrayToBytes.
	 */
	public static int[] readIntArray(DataInput input) throws IOException
	{
		byte marker = input.readByte();
		if (marker == 93)
			return null;
		// Any other marker returns null without reading further.
		if (marker == 125) {
			int count = readCount(input);
			int[] values = new int[Math.min(count, INITIAL_CAPACITY)];
			for (int i = 0; i < count; i++) {
				if (i == values.length) {
					int[] grown = new int[Math.min(count, values.length * 2)];
					System.arraycopy(values, 0, grown, 0, values.length);
					values = grown;
				}
				values[i] = input.readInt();
			}
			return values;
		}
		return null;
	}

	/**
	 * Upper bound for the first allocation when reading counted data.
	 */
	private static final int INITIAL_CAPACITY = 16;

	// Reads an element count; storage grows as elements actually arrive
	private static int readCount(DataInput input) throws IOException
	{
		int count = input.readInt();
		// A negative count from the stream is rejected before any allocation.
		if (count < 0)
			throw new IOException("Invalid element count: " + count);
		return count;
	}

	/**
	 * Reads 125, an int count, then each key as UTF followed by a marker byte, and a UTF value
	 * unless that marker is 93; it ends by skipping to 57.
	 */
	public static StringMap readStringMap(DataInput input) throws IOException
	{
		StringMap map = null;
		if (input.readByte() == 125) {
			// This count is not checked; a negative value yields an empty map.
			int count = input.readInt();
			if (count > 0) {
				map = new StringMap(Math.min(count, INITIAL_CAPACITY));
			} else {
				map = new StringMap();
			}
			for (int i = 0; i < count; i++) {
				String key = input.readUTF();
				String value = null;
				// The marker byte is consumed either way; only 93 leaves the value null.
				if (input.readByte() != 93) {
					value = input.readUTF();
				}
				map.put(key, value);
			}
		}
		// Runs even when the leading byte was not 125, in which case the result is null.
		while (input.readByte() != 57) {}
		return map;
	}

	/**
	 * Writes 93 for null, otherwise 125, the object's fields and 57, which is the form
	 * readObjectUntilEnd expects.
	 */
	public static byte[] objectToBytes(Streamable object) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(stream);
		if (object == null) {
			output.writeByte(93);
		} else {
			output.writeByte(125);
			object.write(output);
			output.writeByte(57);
		}
		return stream.toByteArray();
	}

	/**
	 * A null element is written as a single 93 byte, which the reader turns back into null.
	 */
	public static byte[] arrayToBytes(Streamable[] objects) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(stream);
		if (objects != null) {
			output.writeByte(125);
			output.writeInt(objects.length);
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] != null) {
					output.writeByte(125);
					objects[i].write(output);
					output.writeByte(57);
				} else {
					output.writeByte(93);
				}
			}
			output.writeByte(57);
		} else {
			output.writeByte(93);
		}
		return stream.toByteArray();
	}

	/**
	 * Writes no end marker, matching readIntArray.
	 */
	public static byte[] intArrayToBytes(int[] values) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(stream);
		if (values != null) {
			output.writeByte(125);
			output.writeInt(values.length);
			for (int i = 0; i < values.length; i++) {
				output.writeInt(values[i]);
			}
		} else {
			output.writeByte(93);
		}
		return stream.toByteArray();
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast to T is erased at run time, so the checked throwable propagates as
		// is; the RuntimeException return type only lets callers write it after throw.
		throw (T) thrown;
	}
}
