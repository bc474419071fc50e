package app.game;

import game.core.BaseScreen;
import game.core.Painter;

// Walking figure of a Battlefield: the player and the other avatars (SpeechBubble).
// x/y: the player's place on the map (maxX its right limit); screenX/screenY: where the figure is drawn
// (for the other avatars their place on the map); offsetX/offsetY: the board's scroll, added when drawing;
// step: pixels per move, also the grid the player's place snaps to; state: 0/1 standing, 2/3 walking
// left/right, 4/5 walking up/down (sent with the position); facing: 2 left, 3 right.
public abstract class Actor {
	public BaseScreen parent;
	public int seat;
	public int x;
	public int y;
	public int maxX;
	public int screenX;
	public int screenY;
	public int bodyY;
	public int offsetX;
	public int offsetY;
	public int driftX;
	public int driftY;
	public int targetX;
	public int targetY;
	public int width;
	public int height;
	public int step;
	public int state;
	public int facing;
	public boolean canLeft = true;
	public boolean canRight = true;
	public boolean canUp = true;
	public boolean canDown = true;
	public boolean visible;
	public boolean ready;
	public boolean laidOut;
	public boolean selectable = true;

	// drift: how much of a move the board's scroll takes over (the screen place moves by step - drift)
	public final void stepHorizontal(int driftY, int driftX) {
		this.driftY = driftY;
		this.driftX = driftX;
	}

	public final void stepVertical(int driftX, int driftY) {
		this.driftX = driftX;
		this.driftY = driftY;
	}

	public abstract void paint(Painter g);

	public abstract void update(int elapsed);

	public abstract boolean collide(Sprite sprite, int direction);

	public abstract void moveLeft();

	public abstract void moveRight();

	public abstract void moveUp();

	public abstract void moveDown();

	public abstract void setStateLeft();

	public abstract void setStateRight();

	public abstract void setStateTurnFront();

	public abstract void setStateTurnBack();

	public abstract void setStateUp();

	public abstract void setStateDown();
}
