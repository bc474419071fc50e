package app.game;

import game.core.BaseScreen;
import game.core.Painter;

// Walking figure of a Battlefield: the player and the other avatars (SpeechBubble).
// Battlefield moves it with the walk/start/face/step calls and sorts and draws it by top + height.
public abstract class Actor {
	public BaseScreen parent;
	public Battlefield screen;
	public int id;
	public int seat;
	public int x;
	public int y;
	public int posX;
	public int posY;
	public int baseX;
	public int baseY;
	public int bodyY;
	public int bubbleX;
	public int bubbleY;
	public int bubbleMaxX;
	public int screenX;
	public int screenY;
	public int gridX;
	public int gridY;
	public int gridStep = 1;
	public int tileSize = 1;
	public int width;
	public int height;
	public int top;
	public int offsetX;
	public int offsetY;
	public int targetX;
	public int targetY;
	public int driftX;
	public int driftY;
	public int step;
	public int speed;
	public int state;
	public int facing;
	public boolean canLeft = true;
	public boolean canRight = true;
	public boolean canUp = true;
	public boolean canDown = true;
	public boolean visible;
	public boolean ready;
	public boolean laidOut;
	public boolean selectable;

	// sets the sideways drift and the step of the next horizontal move
	public final void stepHorizontal(int drift, int step) {
		this.driftX = drift;
		this.step = step;
	}

	// sets the vertical drift and the step of the next vertical move
	public final void stepVertical(int drift, int step) {
		this.driftY = drift;
		this.step = step;
	}

	public abstract void draw(Painter g);

	public abstract void update(int elapsed);

	public abstract boolean collides(Sprite sprite, int direction);

	public abstract void walkLeft();

	public abstract void walkRight();

	public abstract void walkUp();

	public abstract void walkDown();

	public abstract void startLeft();

	public abstract void startRight();

	public abstract void startUp();

	public abstract void startDown();

	public abstract void faceLeft();

	public abstract void faceRight();
}
