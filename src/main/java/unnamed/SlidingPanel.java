/*
 * Slides a panel in from the left, then later out to the right, stepping on each update call,
 * which handleKey also makes. State 0 means sliding in, 1 means settled, and setting 2 from
 * outside starts the exit. Drawing happens only while the static showing flag is set, and it ends
 * with a full-screen clip.
 */
package unnamed;

import core.Graphics2;
import core.Screen2;

public class SlidingPanel {

    /** Panel state */
    public int state = 0;
    private boolean introPlaying = true;
    public int offsetX = -Screen2.width;
    public int offsetY = 57;
    /** Panel availability flag */
    public static boolean showing;

    static {
        Static.regClass(3);
        cinitclone();
    }
    
    public boolean acceptsKey(int code) {
        return true;
    }

    public void handleKey(int keyCode) {
        update();
    }

    public void update() {
        if (state == 0) {
            // Each call moves width/12. With width 240 the offset goes from -240 to -20 in 11
            // calls, the 12th clamps it to 0, and the 13th settles the state.
            if (offsetX < -(Screen2.width / 12)) {
                offsetX += Screen2.width / 12;
            } else if (offsetX < 0) {
                offsetX = 0;
            } else {
                state = 1;
            }
        }
        // The exit keeps moving until the offset reaches the width, leaving the panel off-screen
        // with state 1.
        if (state == 2) {
            if (offsetX < Screen2.width) {
                offsetX += Screen2.width / 12;
            } else {
                state = 1;
            }
        }
    }

    /**
     * Subclass hook, called after the background with a full-screen clip.
     */
    public void drawExtra(Graphics2 g) {
    }

    public final void draw(Graphics2 g) {
        if (showing) {
            if (introPlaying) {
                // Tiles the background once per pixel column, shifted by the slide offset.
                for (int i = 0; i < Screen2.width; i++) {
                    g.drawImage(Assets.gameLayerBg, offsetX + i, offsetY, 0);
                }
            }
            g.setClip(0, 0, Screen2.width, Screen2.height);
            drawExtra(g);
        }
        // Resets the clip even when hidden, so later drawing covers the whole screen.
        g.setClip(0, 0, Screen2.width, Screen2.height);
    }
    
    public final void stopIntro(boolean gameClearing) {
        introPlaying = false;
    }
    
    public String toString() {
        return getClass().getName();
    }

    public static void cinitclone() {
    }
    
    public static void clears() {
        showing = false;
    }
}
