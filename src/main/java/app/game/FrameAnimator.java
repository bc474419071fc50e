/*
 * Draws 28-pixel cells from a seven-slot image array and plays a one-shot strip: while active,
 * advance steps frameIndex 0 to 4, then resets it and clears active; drawCurrent shows the cell at
 * x = frameIndex * 28.
 */
package app.game;

import game.core.Painter;

import javax.microedition.lcdui.Image;

public final class FrameAnimator {
    public Image[] frames = new Image[7];
    public boolean active = false;
    private int frameIndex = 0;

    public final void drawFrame(Painter g, int index, int x, int y) {
        if (index == 0) {
            g.drawImage(this.frames[index], x, y, 0);
            return;
        }
        // Other slots show only their top-left cell; slot 0 draws whole.
        g.drawRegion(this.frames[index], 0, 0, 28, 28, 0, x, y, 0);
    }

    public final void drawCurrent(Painter g, int index, int x, int y) {
        if (this.active) {
            g.drawRegion(this.frames[index], this.frameIndex * 28, 0, 28, 28, 0, x, y, 0);
        }
    }

    public final void advance() {
        if (this.active) {
            if (this.frameIndex < 4) {
                this.frameIndex++;
                return;
            }
            this.frameIndex = 0;
            this.active = false;
        }
    }
}
