/*
 * Owns the active Screen and swaps it for a queued one between frames. setPending queues at most
 * one screen. switchScreen installs it, first capturing the outgoing screen into an image for the
 * App's transition when the incoming screen has a map. tick, render, key and lifecycle calls are
 * forwarded to the current screen. These methods synchronize on the manager, so a switch cannot
 * interleave with a tick or render. tick also advances a page timer kept in GameState.
 */
package core;

import javax.microedition.lcdui.Image;

import unnamed.GameState;
import unnamed.Static;

public final class ScreenManager {

    private Screen current;

    private Screen pending;

    /**
     * Set after a switch or a resume so that the next render passes true to renderAll; render then
     * clears it.
     */
    private boolean transitionPending;

    /**
     * Static and overwritten by each constructor; clears sets it back to null.
     */
    private static App engine;

    static {

        Static.regClass(10);
        cinitclone();
    }

    public ScreenManager(App engine) {

        ScreenManager.engine = engine;

        this.current = null;

        this.pending = null;
    }

    /**
     * The first request wins: while a screen is queued, further calls are ignored until
     * switchScreen consumes it.
     */
    public final synchronized void setPending(Screen screen) {

        if (pending == null)

            this.pending = screen;
    }

    public final Screen getCurrent() {

        return current;
    }

    public final synchronized void switchScreen() {

        if (pending != null) {

            try {

                final long startTime = System.currentTimeMillis();

                Image target = null;
                Graphics2 graphics = null;

                // The outgoing screen is captured only when the incoming screen reports a map;
                // otherwise graphics stays null and no transition image is set.
                if (pending.getMap() != null) {

                	Image.createImage(Screen2.width, Screen2.height);

                	target = Image.createImage(Screen2.width, Screen2.height);

                    graphics = new Graphics2();

                    graphics.setGraphics(target.getGraphics());
                }

                if (current != null) {

                    if (graphics != null) {

                        // Must run before current is replaced below, because it draws the outgoing
                        // screen into the offscreen image.
                        current.renderAll(graphics, true);

                        engine.getTransition().setImage(target);
                    }

                    Screen.onLeave();
                }

                current = pending;

                if (current != null)

                	current.show();

                final long endTime = System.currentTimeMillis();

                // Reports the milliseconds spent capturing, showing and switching to the App.
                engine.addLoadTime(endTime - startTime);

                transitionPending = true;

                // Reached only when nothing threw; after a failure pending stays set, so a later
                // call retries the same screen.
                this.pending = null;

            } catch (Throwable e) {

                e.printStackTrace();
            }

            // Runs whether the switch succeeded or not.
            App.frameTime = 0L;
        }
    }

    public final synchronized void clearCurrent() {

        if (current != null)

            Screen.onLeave();

        current = null;
    }

    public final synchronized void tick(int tick) {

        if (current != null)

            current.tick(tick);

        // pageTimer grows on every call. Once pageTimerOn is set and 5000 or more has built up,
        // the timer resets and pageIndex advances, stopping at pageCount. With pageCount 3: index
        // 1 becomes 2, then 2 + 1 >= 3 sets it to 3, where it stays.
        GameState.pageTimer += tick;

        if (GameState.pageTimerOn && GameState.pageTimer >= 5000) {

            GameState.pageTimer = 0;

            if (GameState.pageIndex + 1 >= GameState.pageCount)
            	GameState.pageIndex = GameState.pageCount;

            else
            	GameState.pageIndex++;
        }

        // The text copies are rebuilt on every tick for drawTopBar to draw.
        GameState.pageIndexText = GameState.pageIndex + "";
        GameState.pageCountText = GameState.pageCount + "";
    }

    public final synchronized void render(Graphics2 graphics2) {

        if (current != null) {

            if (transitionPending) {

                current.renderAll(graphics2, true);

                transitionPending = false;

            } else

            	current.renderAll(graphics2, false);
        }
    }

    public final synchronized void keyPressed(int code) {

        if (current != null)

            current.keyPressed(code);
    }

    public final synchronized void keyReleased(int code) {

        if (current != null)

            current.keyReleased(code);
    }

    public final synchronized void keyRepeated(int code) {

        if (current != null)

            current.keyRepeated(code);
    }

    public final synchronized void pause() {

        if (current != null)

        	Screen.onPause();
    }

    public final synchronized void resume() {

        if (current != null) {

            // Forces the next render to pass true, as after a switch.
            transitionPending = true;

            Screen.onResume();
        }
    }

    public static void cinitclone() {


	}

	public static void clears() {

	    engine = null;
	}

}
