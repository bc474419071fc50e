/*
 * Keeps a scene of Actor sprites, Sprite decorations (units) and an optional player, and draws
 * them back to front by bottom edge so that lower objects cover higher ones. It also turns
 * key-driven movement into collision-checked player steps and view scrolling. onKeyPressed picks a
 * controlMode from a key code, and resetInput returns to idle. onControlAction runs each tick to
 * apply that mode, report the position through Navigator and push scrollX and scrollY into every
 * object. addUnit and sortSprites keep both arrays ordered by bottom edge, which render depends
 * on, and allocateUnits must be called before anything touches units.
 */
package app.game;

import game.core.BaseScreen;
import game.core.Painter;

public final class Battlefield {
    private BaseScreen parent;
    public int width = 400;
    public int height = 320;
    /**
     * View offset copied into every unit and sprite at the end of onControlAction; the horizontal
     * modes keep scrollX between -(maxBound - minBound) and 0.
     */
    public int scrollX;
    public int scrollY;
    private int scrollStep = 2;
    public int pendingCount;
    public int pendingLimit;
    /**
     * Set by onKeyPressed and cleared to 0 by resetInput: 1 and 2 move horizontally via moveLeft
     * and moveRight, 3 and 4 vertically via moveDown and moveUp, and 0 is idle.
     */
    private int controlMode = 0;
    
    public Actor player;
    /**
     * Gates player drawing, key handling and movement; those paths dereference player, so this
     * should only be true once attachPlayer has run.
     */
    public boolean hasPlayer = false;
    
	private int qrloai; // capacity of the units array
	private int spriteCapacity;
	public Actor[] sprites;
	private Sprite[] units; //decors
	private int vtSortSp = 0; // number of sprites added
    private int vtQrloai = 0; // next free index in the units list
	public boolean inputEnabled;
	public boolean visible = false;
	
	/**
	 * Progress through the sorted sprites during one render call, reset to 0 at its end so each
	 * frame starts from the top.
	 */
	private int spriteCursor = 0; // current index in the sprites list
	private boolean playerPainted = false; 
	private int callCounter = 0; // number of loop iterations in render
	/**
	 * Accumulated paint times in milliseconds, shared by all instances and zeroed by cinitclone
	 * and clears.
	 */
	private static int timeSpritesMs;
	private static int timeUnitsMs;
	private static int timeTotalMs;
	/**
	 * Range of player.x inside which horizontal movement scrolls the view; outside it the player
	 * is stepped with a zero offset instead.
	 */
	int minBound;
	int maxBound;
	/**
	 * Same role for player.y in the vertical modes; the lower bound is inclusive for mode 4 and
	 * exclusive for mode 3, and the upper bound the reverse.
	 */
	int lowerThreshold;
	int upperThreshold;
	/**
	 * Tick counter throttling Navigator.sendPosition in onControlAction: it wraps after 10 in the
	 * moving modes and after 100 when idle.
	 */
	private int frameTick = 0;
	/**
	 * Limits the idle send at frameTick 20 to once per key press; onKeyPressed clears it.
	 */
	private boolean deadFlagSent = false;
	/**
	 * Counts onKeyPressed calls modulo 5; a position is sent on the call where it is 0.
	 */
	private int keyTick = 0;
	public boolean redrawNeeded = false;
	public int lastX;
	public int lastY;
	public boolean keyPressed = false;
	
	static{
		Static.regClass(24);
		
		cinitclone();
	}

	public static void cinitclone() {
		timeSpritesMs = 0;
		timeUnitsMs = 0;
		timeTotalMs = 0;
	}
	
	public Battlefield(BaseScreen father) { 		
		// Fixed at 20 slots; addSprite stores nothing once all of them are taken.
		sprites = new Actor[20];// map objects
		spriteCapacity = 20;
		this.parent = father;
	}
	
	/**
	 * Must run before addUnit, render or onControlAction, which all index units up to qrloai.
	 */
	public final void allocateUnits(int count) {
		qrloai = count;
		units = new Sprite[qrloai];
	}
	
	public final void attachPlayer(Actor playerB) {
		this.player = playerB;
		player.parent = parent;
	}
	public final void syncPlayer() {
		player.maxX = width - player.width;
		BaseScreen.invalidate();
	}
	/**
	 * Puts the actor in the first empty slot, then re-sorts so render can walk sprites top to
	 * bottom.
	 */
	public final void addSprite(Actor character) {
		if (sprites != null) {
			for (int i = 0; i < spriteCapacity; i++) {
				if (sprites[i] == null) {
					sprites[i] = character;
					break;
				}
			}
			vtSortSp++;
			sortSprites();
		}
	}
	
	/**
	 * Appends at vtQrloai, which must stay below qrloai or the store throws
	 * ArrayIndexOutOfBoundsException. It then bubble-sorts the whole array by bottom edge y +
	 * height, comparing each unit with the next non-null one so empty slots are skipped. Example:
	 * bottoms 80 at index 0 and 50 at index 2, with index 1 empty, are swapped, leaving 50 first.
	 */
	public final void addUnit(Sprite decor) {
		units[vtQrloai] = decor;
		vtQrloai++;
		for (int i = qrloai; i >= 0 ; i--)
		{
			for(int j = 0; j < i; j++)
			{
				if( units[j] != null)
				{
					//get the next decor index
					int nextindex = -1;
					for(int k = j + 1; k  < i; k++)
					{
						if(units[k] != null)
						{
							nextindex = k;
							break;
						}
					}
					//if we have some decor after
					if( nextindex!= -1)
					{
						if ( units[j].y + units[j].height > units[nextindex].y + units[nextindex].height ) //y +h
						{
							Sprite tg = new Sprite();
							tg = units[j];
							units[j] = units[nextindex];
							units[nextindex] = tg;//swap
						}
					}					
				}
			}			
		}	
		
	}
	
	/**
	 * Draws in painter's order: units with zOrder -2 first, then each unit in sorted order,
	 * preceded by every visible sprite and the player whose bottom edge does not lie below it,
	 * then any sprites left over. Sprites must already be sorted, because the walk stops at the
	 * first visible sprite lower than the current unit and resumes there for the next unit.
	 */
	public final void render(Painter g) {
		
		for (int i = 0; i < qrloai; i++) {
			callCounter ++;
			if (units[i] != null) {
				if (units[i].zOrder == -2) {
					units[i].paint(g);
				}
			}
		}
		long time = 0;
		long start1 = System.currentTimeMillis();
		for (int i = 0; i < qrloai; i++) {

			if (units[i] != null) {
				int dY = units[i].y + units[i].height;
				// Example: unit bottom 100 and sprite bottoms 80 then 120. The 80 sprite is
				// painted, the loop stops with spriteCursor on the 120 sprite, and the unit is
				// painted over the first sprite; the 120 sprite waits for a later unit or the
				// final pass.
				for (int j = spriteCursor; j < spriteCapacity; j++) {		
					callCounter++;
					if (sprites[j] != null && sprites[j].visible) {
						if (sprites[j].screenY + sprites[j].height > dY) {
							spriteCursor = j;
							break;
						} else {
							// The player goes in just before the first sprite whose bottom is at
							// or below player.y + height, and playerPainted limits it to one paint
							// per frame.
							if (hasPlayer) {
								int pY = player.y + player.height;
								if (pY <= sprites[j].screenY
										+ sprites[j].height && !playerPainted) {
									long start = System.currentTimeMillis();
									player.paint(g);
									playerPainted = true;
									timeSpritesMs += (System.currentTimeMillis() - start);
									start = System.currentTimeMillis();
								}
							}
					
							time = System.currentTimeMillis();
							sprites[j].paint(g);
							timeSpritesMs += (System.currentTimeMillis() - time);
							time = System.currentTimeMillis();
							spriteCursor = j + 1;
						}
					}
				}
				// If no earlier sprite triggered it, the player is drawn before this unit when its
				// bottom edge is not lower than the unit's.
				if (hasPlayer) {
					int pY = player.y + player.height;
					if (pY <= dY && !playerPainted) {
						long start = System.currentTimeMillis();
						player.paint(g);
						playerPainted = true;
						timeSpritesMs += (System.currentTimeMillis() - start);
						start = System.currentTimeMillis();
					}
				}
				
				time = System.currentTimeMillis();
				units[i].paint(g);
				timeUnitsMs += (System.currentTimeMillis() - time);
				start1 = System.currentTimeMillis();
			}
		}
		
		// Sprites below the last unit are only drawn in this final pass when a player is present.
		if (hasPlayer) {
			for (int j = spriteCursor; j < spriteCapacity; j++) {		
			    callCounter++;
				if (sprites[j] != null && sprites[j].visible) {
					if (hasPlayer) {
						int pY = player.y + player.height;
						if (pY <= sprites[j].screenY
								+ sprites[j].height && !playerPainted && !playerPainted) {
							player.paint(g);
							playerPainted = true;
						}
					}
											
				    sprites[j].paint(g);
				}
			}
			// Covers a player lower than every sprite and unit.
			if(!playerPainted){
		        player.paint(g);
			}
		}
		
		// Reset so the next frame starts with the player unpainted and the walk at index 0.
		playerPainted = false;
		spriteCursor = 0;
		
		timeTotalMs += (System.currentTimeMillis() - start1);
		start1 = System.currentTimeMillis();

	}

	/**
	 * Applies controlMode for one tick. It checks collisions against units in the move direction,
	 * then moves the player and the scroll offset if the way is clear, or sets the matching can
	 * flag false if not. It then reports the position and pushes the offsets into every object
	 * before updating the sprites. The offset copy and sprite updates run even without a player.
	 */
	public final void onControlAction(int tkey) {
		if (hasPlayer) {
			// A tkey below 45 gives a step of 4, anything else 6.
			if (tkey < 45 && player != null) {
				player.step = 4;
			} else {
				player.step = 6;
			}

		    if (player != null && player.visible) {
		    
			
			if (controlMode == 2) {
				boolean isEmpty = true;
				// Each unit with zOrder other than -1 is laid out for direction 1 and tested; one
				// hit makes isEmpty false and blocks the move.
				for (int i = 0; i < qrloai; i++) {
					if (units[i] != null) {
						if (units[i].zOrder != -1) {
							units[i].layout(1);
							isEmpty &= player.collide(units[i], 1) ? false : true;
						}
					}
				}
				if (player.x > minBound
						&& player.x < maxBound) {
					if (isEmpty) {
						player.canRight = true;
						// Clamp example: with minBound 100, maxBound 300, scrollX -198 and step 4,
						// the new value -202 would pass -200, so scrollX becomes -200.
						if (scrollX - player.step >= -(maxBound - minBound)) {
							scrollX -= player.step;
						} else {
							scrollX = -(maxBound - minBound);
						}
						
						player.stepHorizontal(0, player.step);
						player.moveRight();
					} else {
						player.canRight = false;
					}

				} else {
					if (isEmpty) {
						player.canRight = true;
						player.stepHorizontal(0, 0);
						player.moveRight();
					} else {
						player.canRight = false;
					}
				}
			} else if (controlMode == 1) {
				// Scroll left
				boolean p = true;
				for (int i = 0; i < qrloai; i++) {
					if (units[i] != null) {
						if (units[i].zOrder != -1) {
							units[i].layout(0);
							p = p ? !player.collide(units[i], 0)
									: p;
						}
					}
				}
				if (player.x > minBound
						&& player.x < maxBound) {
					if (p) {
						player.canLeft = true;
						// scrollX grows back toward 0 and is clamped there, so this branch never
						// makes it positive.
						if (scrollX + player.step <= 0) {
							scrollX += player.step;
						} else {
							scrollX = 0;
						}
						
						player.stepHorizontal(0, player.step);
						player.moveLeft();
					} else {
						player.canLeft = false;
					}

				} else {
					if (p) {
						player.canLeft = true;
						player.stepHorizontal(0, 0);
						player.moveLeft();
					} else {
						player.canLeft = false;
					}
				}
			} else if (controlMode == 4) {
				boolean p1 = true;
				for (int i = 0; i < qrloai; i++) {
					if (units[i] != null) {
						if (units[i].zOrder != -1) {
							units[i].layout(3);
							p1 = p1 ? !player
									.collide(units[i], 3) : p1;
						}
					}
					
				}
				if (player.y >= lowerThreshold
						&& player.y < upperThreshold) {
					
					if (p1) {
						// The vertical modes scroll by the fixed scrollStep of 2, whatever
						// player.step is.
						scrollY -= scrollStep;
						player.stepVertical(0, 2);
					} else {
						player.canDown = false;
					}
				} else {
					if (p1) {
						player.stepVertical(0, 0);
					} else {
						player.canDown = false;
					}
				}
				// moveDown runs even when a collision blocked the step; only canDown records the
				// block.
				player.moveDown();
			} else if (controlMode == 3) {
				boolean p2 = true;
				for (int i = 0; i < qrloai; i++) {
					if (units[i] != null) {
						if (units[i].zOrder != -1) {
							units[i].layout(2);
							p2 = p2 ? !player
									.collide(units[i], 2) : p2;
						}
					}
					
				}
				if (player.y > lowerThreshold
						&& player.y <= upperThreshold) {
					
					if (p2) {
						scrollY += scrollStep;
						player.stepVertical(0, 2);
					} else {
						player.canUp = false;
					}
				} else {
					if (p2) {
						player.stepVertical(0, 0);
					} else {
						player.canUp = false;
					}
				}
				player.moveUp();
			}
			
			// In any moving mode the sprite order is refreshed, since rows may have changed. A
			// position is sent about every 11 ticks, and only when no direction is blocked.
			if(controlMode != 0) {
				this.sortSprites();
				if(frameTick < 10)
				{
					frameTick++;
				}
				else
				{
					if(player.canLeft && player.canRight&& player.canUp&& player.canDown)
					{
						Navigator.sendPosition(player.x, player.y, player.state);
						frameTick = 0;
					}
				}
			}
			// Idle reporting: a send on frameTick 0, one at 20 per key press, and another each
			// time the counter passes 100 and wraps to 0.
			if(controlMode == 0)
			{
				if(frameTick ==0)
				{
					Navigator.sendPosition(player.x, player.y, player.state);
				}
				if(frameTick == 20)
				{
					if(deadFlagSent == false)
					{
						Navigator.sendPosition(player.x, player.y, player.state);
						deadFlagSent = true;
					}
				}
				if(frameTick < 100)
				{
					frameTick++;
				}
				else
				{
					Navigator.sendPosition(player.x, player.y, player.state);
					frameTick = 0;
				}
				
				
				// Sends once when the player is away from lastX, lastY; redrawNeeded then
				// suppresses further sends from here.
				if(redrawNeeded == false)
				{
					if(player.x != lastX || player.y != lastY)
					{
						Navigator.sendPosition(player.x, player.y, player.state);
						redrawNeeded = true;
					}
				}
			}
			player.update(tkey);
		    }
			}
		
		// Every stored unit and sprite gets the same offset, so they all move with the view.
		for(int i = 0; i < qrloai; i++)
		{
			if(units[i] != null)
			{
				units[i].offsetX = this.scrollX;
				units[i].offsetY = this.scrollY;
			}
		}
		
		for(int i = 0; i < spriteCapacity; i++)
		{
			if(sprites[i] != null)
			{
				sprites[i].offsetX = this.scrollX;
				sprites[i].offsetY = this.scrollY;
				sprites[i].update(tkey);
			}					
		}
		
	}

	/**
	 * Acts only with a player and inputEnabled set. It maps -4, -8, -1 and -2 to control modes 1
	 * to 4 and sets the matching facing state, while other codes keep the current mode. Always
	 * returns true.
	 */
	public final boolean onKeyPressed(int keyCode) {
		if(hasPlayer)
		{
		if (inputEnabled) {
		if(keyCode != -32 || keyCode != -64 || keyCode != -16){
				keyPressed = true;
			}
		deadFlagSent = false;	
		if (keyCode == -4) {
			controlMode = 1;	
			player.setStateTurnFront();
		} else if ((keyCode == -8)) {
				controlMode = 2;
				player.setStateTurnBack();
			} else if ((keyCode == -1)) {
				controlMode = 3;
				player.setStateUp();
			} else if ((keyCode == -2)) {
				controlMode = 4;
				player.setStateDown();
			} else if ((keyCode == -16)) {
			}
			
			// keyTick runs from 0 to 4, so a position goes out on the first key call and then
			// every fifth one, provided no direction is blocked.
			if (keyTick == 5) {
				keyTick = 0;
			}
			if (keyTick == 0) {
				if (player.canLeft && player.canUp && player.canDown && player.canRight) {
					Navigator.sendPosition(player.x, player.y, player.state);
				}
			}
			keyTick++;
		}	
		}
		return true;
	}
	
	/**
	 * Stops movement: mode 0, an idle state chosen by facing, and all four directions unblocked.
	 * The position is sent when keyTick is 0 and when redrawNeeded is false. keyPressed is cleared
	 * even without a player.
	 */
	public final boolean resetInput() {
		if(hasPlayer)
		{
		controlMode = 0;
		if (player.facing == 2) {
			player.setStateLeft();
		} else {
			player.setStateRight();
		}
		
		player.canLeft = true;
		player.canDown = true;
		player.canRight = true;
		player.canUp = true;

		if (keyTick == 0) {
			Navigator.sendPosition(player.x, player.y, player.state);
		}

		if(redrawNeeded == false)
		{
			Navigator.sendPosition(player.x, player.y, player.state);
			redrawNeeded = true;
		}
		sortSprites();
		}
		keyPressed = false;
		return true;
	}
	
	/**
	 * Bubble sort of sprites by screenY + height that skips empty slots the same way addUnit does;
	 * equal bottoms are not swapped, so their relative order holds.
	 */
	public final void sortSprites() {
		for(int i = spriteCapacity; i >= 0 ; i--)
		{
			for(int j = 0; j < i; j++)
			{
				if(sprites[j] != null)
				{
					//get the next actor index
					int nextindex = -1;
					for(int k = j + 1; k  < i; k++)
					{
						if(sprites[k] != null)
						{
							nextindex = k;
							break;
						}
					}
					//if we have some actor after
					if( nextindex!= -1)
					{
						if ( sprites[j].screenY + sprites[j].height > sprites[nextindex].screenY + sprites[nextindex].height ) //y +h
						{
							Actor tg = null;
							tg = sprites[j];
							sprites[j] = sprites[nextindex];
							sprites[nextindex] = tg;//swap
						}
					}					
				}
			}			
		}
		
	}
	
	/**
	 * Same zeroing as cinitclone.
	 */
	public static void clears() {
		timeSpritesMs = 0;
		timeUnitsMs = 0;
		timeTotalMs = 0;
	}

}
