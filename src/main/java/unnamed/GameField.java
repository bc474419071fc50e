/*
 * Keeps a scrolling play area of tiles, units and one player, moves the player and the scroll
 * offsets from held direction keys, and draws everything back to front. handleKey sets a movement
 * mode and a facing, and releaseKey sets the mode back to 0. Each update tick applies that mode:
 * it probes every tile except kind -1 for collision in that direction, scrolls within the bound
 * window, and calls Network.sendPosition at set intervals. update then copies scrollX and scrollY
 * into every tile and unit. render expects addTile and sortUnits to have kept both arrays ordered
 * by bottom edge.
 */
package unnamed;

import core.Graphics2;
import core.Screen;

public final class GameField {
   private Screen screen;
   public int viewWidth = 400;
   public int viewHeight = 320;
   public int scrollX;
   public int scrollY;
   /**
    * Vertical scroll step per tick in modes 3 and 4; horizontal scrolling uses the player's speed
    * instead.
    */
   private int moveStep = 2;
   public int cursorX;
   public int cursorY;
   /**
    * Movement mode: 0 idle, 1 left, 2 right, 3 up, 4 down, matching the facing calls in handleKey.
    */
   private int mode = 0;
   public Unit player;
   /**
    * Gates the player: when false, update, handleKey and releaseKey leave it alone, and render
    * draws neither the player nor any unit left over after the last tile.
    */
   public boolean autoFollow = false;
   /**
    * Scan lengths for tiles and units; slots may be null, so every loop checks each entry for
    * null.
    */
   private int tileCapacity;
   private int unitCapacity;
   public Unit[] units;
   private Tile[] tiles;
   private int unitCount = 0;
   private int tileCount = 0;
   public boolean visible;
   public boolean active;
   public boolean paused = false;
   /**
    * Index into units reached while interleaving in render; it is reset to 0 after each frame.
    */
   private int scanIndex = 0;
   /**
    * Keeps the player from being painted more than once per frame; it is cleared at the end of
    * render.
    */
   private boolean playerRendered = false;
   private int frameCounter = 0;
   /**
    * Milliseconds summed across frames for painting units and the player, tiles, and frame time;
    * clears zeroes them.
    */
   private static int unitRenderTime;
   private static int tileRenderTime;
   private static int totalRenderTime;
   /**
    * Player position window inside which movement scrolls the map; outside it the player animates
    * with a zero step.
    */
   int leftBound;
   int rightBound;
   int topBound;
   int bottomBound;
   /**
    * Tick counter for periodic position sends; it counts to 10 while moving and to 100 while idle.
    */
   private int actionTimer = 0;
   /**
    * Set after the extra idle send at actionTimer 20; handleKey clears it, so each new idle spell
    * can send it again.
    */
   private boolean hintShown = false;
   /**
    * Counts key presses in groups of five; only the first press of each group can send the
    * position.
    */
   private int keyCounter = 0;
   /**
    * Becomes true after the single extra send made when the idle player is seen away from
    * lastX/lastY, or on release, so that send happens at most once while it stays true.
    */
   public boolean moved = false;
   public int lastX;
   public int lastY;

   /**
    * Unit slots are fixed at 20; tiles stays null until setTileCapacity, which must run before
    * addTile.
    */
   public GameField(Screen screen) {
      this.units = new Unit[20];
      this.unitCapacity = 20;
      this.screen = screen;
   }

   /**
    * Allocates an empty array; addTile fills it in order, so at most capacity tiles can then be
    * added.
    */
   public final void setTileCapacity(int capacity) {
      this.tileCapacity = capacity;
      this.tiles = new Tile[capacity];
   }

   /**
    * render and update dereference player whenever autoFollow is set, so a player must be set
    * before that flag is enabled.
    */
   public final void setPlayer(Unit unit) {
      this.player = unit;
      this.player.screen = this.screen;
   }

   /**
    * Keeps the player's right edge inside the view; for example, width 32 gives maxX 368 with the
    * default viewWidth 400.
    */
   public final void refreshPlayer() {
      this.player.maxX = this.viewWidth - this.player.width;
      Screen.repaintAll();
   }

   /**
    * Stores the unit in the first empty slot and re-sorts by bottom edge; when all slots are full
    * the unit is not stored.
    */
   public final void addUnit(Unit unit) {
      if (this.units != null) {
         for(int i = 0; i < this.unitCapacity; ++i) {
            if (this.units[i] == null) {
               this.units[i] = unit;
               break;
            }
         }

         ++this.unitCount;
         this.sortUnits();
      }

   }

   /**
    * Appends at tileCount, then bubble-sorts by bottom edge (posY + height), comparing each tile
    * with the next non-null one so that null gaps are skipped. For example, bottoms 100 then 60
    * swap, so the tile ending at 60 is drawn first, behind the other.
    */
   public final void addTile(Tile tile) {
      this.tiles[this.tileCount] = tile;
      ++this.tileCount;
      int limit = this.tileCapacity;
      int next = -1;
      Tile swap = null;

      // bubble sort by bottom edge so tiles are drawn back to front
      for(; limit >= 0; --limit) {
         for(int i = 0; i < limit; ++i) {
            if (this.tiles[i] != null) {
               next = -1;

               for(int j = i + 1; j < limit; ++j) {
                  if (this.tiles[j] != null) {
                     next = j;
                     break;
                  }
               }

               // The strict greater-than leaves tiles with equal bottoms in insertion order.
               if (next != -1 && this.tiles[i].posY + this.tiles[i].height > this.tiles[next].posY + this.tiles[next].height) {
                  swap = new Tile();
                  swap = this.tiles[i];
                  this.tiles[i] = this.tiles[next];
                  this.tiles[next] = swap;
               }
            }
         }
      }

   }

   /**
    * Paints kind -2 tiles first as a backdrop, then walks every tile in bottom-edge order. Before
    * each tile it paints the units whose bottom does not pass that tile's bottom, and the player
    * once its bottom is reached.
    */
   public final void render(Graphics2 graphics) {
      // background tiles first
      for(int i = 0; i < this.tileCapacity; ++i) {
         ++this.frameCounter;
         if (this.tiles[i] != null && this.tiles[i].kind == -2) {
            this.tiles[i].paint(graphics);
         }
      }

      long frameStart = System.currentTimeMillis();

      // interleave units and the player with tiles by bottom edge
      for(int i = 0; i < this.tileCapacity; ++i) {
         if (this.tiles[i] != null) {
            int tileDepth = this.tiles[i].posY + this.tiles[i].height;

            // Resumes at scanIndex so units painted before an earlier tile are not drawn again.
            // For example, with tile bottoms 50 and 120 and unit bottoms 40 and 90, unit 40 goes
            // before tile 50, unit 90 stops the scan, and it is drawn before tile 120.
            for(int j = this.scanIndex; j < this.unitCapacity; ++j) {
               ++this.frameCounter;
               if (this.units[j] != null && this.units[j].visible) {
                  if (this.units[j].baseY + this.units[j].height > tileDepth) {
                     this.scanIndex = j;
                     break;
                  }

                  // The player goes in just before the first unit whose bottom is at or below the
                  // player's; on a tie the player is drawn behind.
                  if (this.autoFollow && this.player.posY + this.player.height <= this.units[j].baseY + this.units[j].height && !this.playerRendered) {
                     long playerStart = System.currentTimeMillis();
                     this.player.paint(graphics);
                     this.playerRendered = true;
                     unitRenderTime = (int)((long)unitRenderTime + (System.currentTimeMillis() - playerStart));
                     System.currentTimeMillis();
                  }

                  long unitStart = System.currentTimeMillis();
                  this.units[j].paint(graphics);
                  unitRenderTime = (int)((long)unitRenderTime + (System.currentTimeMillis() - unitStart));
                  System.currentTimeMillis();
                  this.scanIndex = j + 1;
               }
            }

            // If no unit placed the player, it is drawn behind this tile when its bottom does not
            // exceed the tile's.
            if (this.autoFollow && this.player.posY + this.player.height <= tileDepth && !this.playerRendered) {
               long playerStart = System.currentTimeMillis();
               this.player.paint(graphics);
               this.playerRendered = true;
               unitRenderTime = (int)((long)unitRenderTime + (System.currentTimeMillis() - playerStart));
               System.currentTimeMillis();
            }

            long tileStart = System.currentTimeMillis();
            this.tiles[i].paint(graphics);
            tileRenderTime = (int)((long)tileRenderTime + (System.currentTimeMillis() - tileStart));
            // frameStart restarts after every tile, so totalRenderTime only adds the time spent
            // after the last tile.
            frameStart = System.currentTimeMillis();
         }
      }

      // Units lower than every tile, and a player not yet drawn, are painted only in this
      // autoFollow pass.
      if (this.autoFollow) {
         for(int j = this.scanIndex; j < this.unitCapacity; ++j) {
            ++this.frameCounter;
            if (this.units[j] != null && this.units[j].visible) {
               if (this.autoFollow && this.player.posY + this.player.height <= this.units[j].baseY + this.units[j].height && !this.playerRendered && !this.playerRendered) {
                  this.player.paint(graphics);
                  this.playerRendered = true;
               }

               this.units[j].paint(graphics);
            }
         }

         if (!this.playerRendered) {
            this.player.paint(graphics);
         }
      }

      // Resets the interleaving state so the next frame starts at the first unit with the player
      // undrawn.
      this.playerRendered = false;
      this.scanIndex = 0;
      totalRenderTime = (int)((long)totalRenderTime + (System.currentTimeMillis() - frameStart));
      System.currentTimeMillis();
   }

   public final void update(int delta) {
      if (this.autoFollow) {
         // Short ticks use the smaller step: delta 30 gives speed 4, and delta 45 or more gives 6.
         if (delta < 45 && this.player != null) {
            this.player.speed = 4;
         } else {
            this.player.speed = 6;
         }

         boolean canMove;
         int i;
         if (this.player != null && this.player.visible && this.player != null && this.player.visible) {
            if (this.mode == 2) {
               canMove = true;

               // Mode 2 probes direction 1 on each tile except kind -1 and moves only if the
               // player collides with none of them.
               for(i = 0; i < this.tileCapacity; ++i) {
                  if (this.tiles[i] != null && this.tiles[i].kind != -1) {
                     this.tiles[i].probe(1);
                     canMove &= !this.player.collides(this.tiles[i], 1);
                  }
               }

               // Inside the window the map scrolls left by speed, clamped at -(rightBound -
               // leftBound). For example, with bounds 100 and 300, scrollX -196 and speed 6, the
               // result is -200 rather than -202.
               if (this.player.posX > this.leftBound && this.player.posX < this.rightBound) {
                  if (canMove) {
                     this.player.canMoveRight = true;
                     if (this.scrollX - this.player.speed >= -(this.rightBound - this.leftBound)) {
                        this.scrollX -= this.player.speed;
                     } else {
                        this.scrollX = -(this.rightBound - this.leftBound);
                     }

                     this.player.moveHorizontal(0, this.player.speed);
                     this.player.walkRight();
                  } else {
                     this.player.canMoveRight = false;
                  }
               } else if (canMove) {
                  this.player.canMoveRight = true;
                  this.player.moveHorizontal(0, 0);
                  this.player.walkRight();
               } else {
                  this.player.canMoveRight = false;
               }
            } else if (this.mode == 1) {
               canMove = true;

               for(i = 0; i < this.tileCapacity; ++i) {
                  if (this.tiles[i] != null && this.tiles[i].kind != -1) {
                     this.tiles[i].probe(0);
                     canMove = canMove && !this.player.collides(this.tiles[i], 0);
                  }
               }

               if (this.player.posX > this.leftBound && this.player.posX < this.rightBound) {
                  if (canMove) {
                     this.player.canMoveLeft = true;
                     // Scrolls toward 0 and clamps there; for example, scrollX -3 with speed 4
                     // becomes 0.
                     if (this.scrollX + this.player.speed <= 0) {
                        this.scrollX += this.player.speed;
                     } else {
                        this.scrollX = 0;
                     }

                     this.player.moveHorizontal(0, this.player.speed);
                     this.player.walkLeft();
                  } else {
                     this.player.canMoveLeft = false;
                  }
               } else if (canMove) {
                  this.player.canMoveLeft = true;
                  this.player.moveHorizontal(0, 0);
                  this.player.walkLeft();
               } else {
                  this.player.canMoveLeft = false;
               }
            } else if (this.mode == 4) {
               canMove = true;

               for(i = 0; i < this.tileCapacity; ++i) {
                  if (this.tiles[i] != null && this.tiles[i].kind != -1) {
                     this.tiles[i].probe(3);
                     canMove = canMove && !this.player.collides(this.tiles[i], 3);
                  }
               }

               // Vertical modes scroll by moveStep with no clamp. Mode 4 tests an inclusive top
               // and an exclusive bottom, and mode 3 below does the reverse.
               if (this.player.posY >= this.topBound && this.player.posY < this.bottomBound) {
                  if (canMove) {
                     this.scrollY -= this.moveStep;
                     this.player.moveVertical(0, 2);
                  } else {
                     this.player.canMoveDown = false;
                  }
               } else if (canMove) {
                  this.player.moveVertical(0, 0);
               } else {
                  this.player.canMoveDown = false;
               }

               // The walk animation plays whether or not the move was blocked.
               this.player.walkDown();
            } else if (this.mode == 3) {
               canMove = true;

               for(i = 0; i < this.tileCapacity; ++i) {
                  if (this.tiles[i] != null && this.tiles[i].kind != -1) {
                     this.tiles[i].probe(2);
                     canMove = canMove && !this.player.collides(this.tiles[i], 2);
                  }
               }

               if (this.player.posY > this.topBound && this.player.posY <= this.bottomBound) {
                  if (canMove) {
                     this.scrollY += this.moveStep;
                     this.player.moveVertical(0, 2);
                  } else {
                     this.player.canMoveUp = false;
                  }
               } else if (canMove) {
                  this.player.moveVertical(0, 0);
               } else {
                  this.player.canMoveUp = false;
               }

               this.player.walkUp();
            }

            // While moving, units are re-sorted every tick. After at least ten ticks the position
            // is sent at the first tick with no direction blocked.
            if (this.mode != 0) {
               this.sortUnits();
               if (this.actionTimer < 10) {
                  ++this.actionTimer;
               } else if (this.player.canMoveLeft && this.player.canMoveRight && this.player.canMoveUp && this.player.canMoveDown) {
                  Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
                  this.actionTimer = 0;
               }
            }

            // While idle, a send happens when the timer is 0, once at 20 until hintShown is set,
            // when the timer reaches 100 and resets, and once when the player is found away from
            // lastX/lastY.
            if (this.mode == 0) {
               if (this.actionTimer == 0) {
                  Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
               }

               if (!this.hintShown && this.actionTimer == 20) {
                  Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
                  this.hintShown = true;
               }

               if (this.actionTimer < 100) {
                  ++this.actionTimer;
               } else {
                  Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
                  this.actionTimer = 0;
               }

               if (!this.moved && (this.player.posX != this.lastX || this.player.posY != this.lastY)) {
                  Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
                  this.moved = true;
               }
            }

            this.player.update(delta);
         }
      }

      // Offsets are copied even when autoFollow is off, so tiles and units always track the
      // current scroll.
      for(int i = 0; i < this.tileCapacity; ++i) {
         if (this.tiles[i] != null) {
            this.tiles[i].offsetX = this.scrollX;
            this.tiles[i].offsetY = this.scrollY;
         }
      }

      for(int i = 0; i < this.unitCapacity; ++i) {
         if (this.units[i] != null) {
            this.units[i].offsetX = this.scrollX;
            this.units[i].offsetY = this.scrollY;
            this.units[i].update(delta);
         }
      }

   }

   /**
    * Maps keys -4, -8, -1 and -2 to modes 1 to 4 with the matching facing; every key except -32,
    * -64 and -16 also sets paused. Always returns true.
    */
   public final boolean handleKey(int key) {
      if (this.autoFollow && this.visible) {
         if (key != -32 && key != -64 && key != -16) {
            this.paused = true;
         }

         this.hintShown = false;
         if (key == -4) {
            this.mode = 1;
            this.player.faceLeft();
         } else if (key == -8) {
            this.mode = 2;
            this.player.faceRight();
         } else if (key == -1) {
            this.mode = 3;
            this.player.faceUp();
         } else if (key == -2) {
            this.mode = 4;
            this.player.faceDown();
         } else if (key == -16) {
            Unit selected = this.player;
         }

         // The counter cycles 0 to 4, so presses 1, 6, 11 and so on send the position, but only
         // when no direction is blocked.
         if (this.keyCounter == 5) {
            this.keyCounter = 0;
         }

         if (this.keyCounter == 0 && this.player.canMoveLeft && this.player.canMoveUp && this.player.canMoveDown && this.player.canMoveRight) {
            Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
         }

         ++this.keyCounter;
      }

      return true;
   }

   /**
    * Stops movement and picks the idle pose from facing, with 2 meaning right and anything else
    * left. It clears all four block flags and re-sorts units; paused is cleared even when
    * autoFollow is off.
    */
   public final boolean releaseKey() {
      if (this.autoFollow) {
         this.mode = 0;
         if (this.player.facing == 2) {
            this.player.idleRight();
         } else {
            this.player.idleLeft();
         }

         this.player.canMoveLeft = true;
         this.player.canMoveDown = true;
         this.player.canMoveRight = true;
         this.player.canMoveUp = true;
         if (this.keyCounter == 0) {
            Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
         }

         if (!this.moved) {
            Network.sendPosition(this.player.posX, this.player.posY, this.player.heading);
            this.moved = true;
         }

         this.sortUnits();
      }

      this.paused = false;
      return true;
   }

   /**
    * Same bubble sort as addTile, keyed on baseY + height. It makes unitCapacity + 1 passes
    * however many slots are used, and equal bottoms keep their order.
    */
   public final void sortUnits() {
      int limit = this.unitCapacity;
      int next = -1;
      Unit swap = null;

      // bubble sort by bottom edge so units are drawn back to front
      for(; limit >= 0; --limit) {
         for(int i = 0; i < limit; ++i) {
            if (this.units[i] != null) {
               next = -1;

               for(int j = i + 1; j < limit; ++j) {
                  if (this.units[j] != null) {
                     next = j;
                     break;
                  }
               }

               if (next != -1 && this.units[i].baseY + this.units[i].height > this.units[next].baseY + this.units[next].height) {
                  swap = new Unit();
                  swap = this.units[i];
                  this.units[i] = this.units[next];
                  this.units[next] = swap;
               }
            }
         }
      }

   }

   /**
    * Zeroes the shared render timing totals.
    */
   public static void clears() {
      unitRenderTime = 0;
      tileRenderTime = 0;
      totalRenderTime = 0;
   }

   /**
    * Same reset, also run once from the static initializer when the class loads.
    */
   public static void cinitclone() {
      unitRenderTime = 0;
      tileRenderTime = 0;
      totalRenderTime = 0;
   }

   static {
      Static.regClass(24);
      cinitclone();
   }
}
