/*
 * Plays a looping six-image loading indicator from static state shared by every caller, optionally
 * over a full-width shadow row and a background image. Each drawAnimation call advances the frame
 * counters and spends 47 units of a countdown; below zero it clears the current screen's dirty
 * flag and restarts at 10000. cinitclone, run from the static initializer, starts it at 20000,
 * while clears zeroes it so the next draw clears the flag at once.
 */
package app.game;

import game.core.AppController;
import game.core.Painter;
import game.core.Screen;

public final class IntroAnimation {
    private static int timer;
    private static int frame;
    private static int frameTick;

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void cinitclone() {
        frame = 0;
        frameTick = 0;
        timer = 20000;
    }

    public static void drawAnimation(Painter g, int x, int y, boolean showCurtain) {
        timer -= 47;
        if (showCurtain) {
            for (int k = 0; k < Screen.width; k++) {
                g.drawImage(Images.shadow, k, 0, 0);
            }
            g.drawImage(Images.loadingBg, x, y + 5, 3);
        }
        if (frame == 0) {
            g.drawImage(Images.loading1, x, y, 3);
        }
        if (frame == 1) {
            g.drawImage(Images.loading2, x, y, 3);
        }
        if (frame == 2) {
            g.drawImage(Images.loading3, x, y, 3);
        }
        if (frame == 3) {
            g.drawImage(Images.loading4, x, y, 3);
        }
        if (frame == 4) {
            g.drawImage(Images.loading5, x, y, 3);
        }
        if (frame == 5) {
            g.drawImage(Images.loading6, x, y, 3);
        }
        // Frame 0 is held for four calls, every other frame for two.
        if (frame != 0) {
            if (frameTick <= 0) {
                frameTick += 1;
            } else {
                frameTick = 0;
                if (frame < 5) {
                    frame += 1;
                } else {
                    frame = 0;
                }
            }
        } else if (frameTick < 3) {
            frameTick += 1;
        } else {
            frameTick = 0;
            // frame is 0 here, so this branch always moves on to frame 1; frame 5 wraps to 0 in
            // the branch above.
            if (frame < 3) {
                frame += 1;
            } else {
                frame = 0;
            }
        }
        // From 20000 the flag is first cleared on the 426th call (426 * 47 = 20022), then every
        // 213 calls.
        if (timer < 0) {
            AppController.instance.getScreenManager().getCurrentScreen().dirty = false;
            timer = 10000;
        }
    }

    public static void draw(Painter g, int x, int y, boolean showCurtain) {
        drawAnimation(g, x, y, showCurtain);
    }

    public static void clears() {
        frame = 0;
        frameTick = 0;
        timer = 0;
    }
}
