/*
 * Keeps a five-frame counter driven by a static animating flag that every instance shares. The
 * advance method steps the counter while the flag is set, then rewinds it and clears the flag.
 * Class loading registers with Static and resets the flag through cinitclone, and clears resets it
 * again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Screen2;

public final class AnimationState {

    private Image[] leftFrames = new Image[5];
    private Image[] rightFrames = new Image[5];
    private boolean active = false;
    private boolean visible = false;
    /**
     * Sits 48 pixels in from the right edge of the screen.
     */
    private int xPos = Screen2.width - 48;
    private int yPos = 8;
    private static boolean animating;
    /**
     * Starts at -1 so the first advance gives frame 0, and stays within -1 to 4.
     */
    private int frameIndex = -1;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static void cinitclone() {
        animating = false;
    }

    public final void drawBackground(Graphics2 g) {
        boolean animatingNow = animating;
        boolean animatingAgain = animating;
    }

    public final void drawButtons(Graphics2 g) {
        int y = Screen2.height - 8;
        g.drawImage(null, xPos, y, 36);
        g.drawImage(null, yPos, y, 36);
    }

    /**
     * With the flag set, calls move the counter -1, 0, 1, 2, 3, 4, then the next call rewinds to 0
     * and stops; with it clear, nothing changes.
     */
    public final void advance() {
        if (animating) {
            if (frameIndex < 4) {
                frameIndex++;
            } else {
                // Animation finished: rewind and stop
                frameIndex = 0;
                animating = false;
            }
        }
    }
    
    public static void clears() {
        animating = false;
    }
}
