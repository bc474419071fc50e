package app.game;

import game.core.Painter;
import javax.microedition.lcdui.Image;

// One runner of RaceStartScreen: drawn at its lane, position pixels along the track,
// shifted by the track scroll (x, y).
public final class RacerEntry {
	public int typeId;
	public String name = "";
	public String rankLabel = "";
	public String lapsText = "";
	public Image[] images;
	public int x;
	public int y;
	public int posY;
	public int lane;
	public int position;
	public boolean visible;
	public boolean started;
	public boolean finishedFlag;
	private int frameCount;
	private int frame;

	public final void setImages(Image[] images, int count) {
		this.images = images;
		this.frameCount = count;
		this.frame = 0;
	}

	public final void advance() {
		if (started && frameCount > 1) {
			frame = (frame + 1) % frameCount;
		}
	}

	public final void draw(Painter g) {
		if (visible && images != null && images[frame] != null) {
			g.drawImage(images[frame], x + position + lane, y + posY, 0);
		}
	}
}
