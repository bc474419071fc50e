/*
 * Holds the screen being shown plus one queued screen, and forwards the frame loop's ticks,
 * paints, key and pointer events, pause and resume to the current screen. A queued screen replaces
 * the current one only when switchScreen runs. switchScreen calls onEnter, reports the switch time
 * to the controller and forces the next paint to be a full repaint. The switch, update, paint and
 * input methods are synchronized, so a switch cannot land in the middle of an update or paint.
 */
package game.core;

import app.game.AppState;
import app.game.Static;

import javax.microedition.lcdui.Image;

public final class ScreenManager
{

    private BaseScreen current;
    private BaseScreen pending;
    private static AppController screenHolder;
    private boolean repaintPending;

    static
    {
        Static.regClass(10);
        cinitclone();
    }

    public ScreenManager(AppController screenHolderRef)
    {
        screenHolder = screenHolderRef;
        current = null;
        pending = null;
    }
    
    
    /**
     * Only the first request is kept. Later calls are ignored until switchScreen consumes the
     * pending screen.
     */
    public final synchronized void setPending(BaseScreen screen)
    {
        if(pending == null)
        {
            pending = screen;
        }
    }
	
    
    /**
     * Does nothing without a pending screen. A Throwable is printed and leaves pending set, so the
     * next call retries. maxFrameTime is zeroed whenever a pending screen existed, even after a
     * failure.
     */
    public final synchronized void switchScreen()
    {
        if(pending == null)
        {
            return;
        }

        try
        {
            long frameStart = System.currentTimeMillis();
            Image chaseImg = null;
            Painter chasePainter = null;
            // Only in this case is the outgoing screen painted fully into an offscreen image and
            // handed to the canvas as a snapshot.
            if(pending.getMenu() != null)
            {
                Image.createImage(Screen.width, Screen.height);
                chaseImg = Image.createImage(Screen.width, Screen.height);
                chasePainter = new Painter();
                chasePainter.setGraphics(chaseImg.getGraphics());
            }
            if(current != null)
            {
                if(chasePainter != null)
                {
                    current.onPaint(chasePainter, true);
                    screenHolder.getCanvas().setSnapshot(chaseImg);
                }
                BaseScreen.clears2();
            }
            current = pending;
            if(current != null)
            {
                current.onEnter();
            }
            long frameEnd = System.currentTimeMillis();
            screenHolder.setExtraTime(frameEnd - frameStart);
            repaintPending = true;
            pending = null;
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    	AppController.maxFrameTime = 0L;
    }

    public final synchronized void clearCurrent()
    {
        if(current != null)
        {
            BaseScreen.clears2();
        }
        current = null;
    }

    public final synchronized void update(int deltaTime)
    {
        if(current != null)
        {
            current.updateTick(deltaTime);
        }
        // Once AppState.ready is set, every 5000 ms of accumulated ticks adds one coin, clamped at
        // gemCount. For example, coinCount 4 with gemCount 5 becomes 5 and then stays there. The
        // reset to 0 drops any overshoot beyond 5000.
        AppState.tickCount += deltaTime;
        if(AppState.ready && AppState.tickCount >= 5000)
        {
            AppState.tickCount = 0;
            if(AppState.coinCount + 1 >= AppState.gemCount)
            {
                AppState.coinCount = AppState.gemCount;
            } else
            {
                AppState.coinCount++;
            }
        }
        AppState.sessionKey = String.valueOf(AppState.coinCount);
        AppState.sessionToken = String.valueOf(AppState.gemCount);
    }

    public final synchronized void paint(Painter painter)
    {
        if(current != null)
        {
            if(repaintPending)
            {
                current.onPaint(painter, true);
                repaintPending = false;
                return;
            }
            current.onPaint(painter, false);
        }
    }

    public final synchronized void keyPressed(int i)
    {
        if(current != null)
        {
            current.handleKey(i);
        }
    }

    public final synchronized void keyReleased(int i)
    {
        if(current != null)
        {
            current.handleKeyGlobal(i);
        }
    }

    public final synchronized void pointerPressed(int i)
    {
        if(current != null)
        {
            current.handlePointer(i);
        }
    }

    /**
     * onPause and onResume are static, so the current screen's class cannot change which method
     * runs. The null check only skips them when no screen is shown.
     */
    public final synchronized void pause()
    {
        if(current != null)
        {
            BaseScreen.onPause();
        }
    }

    public final synchronized void resume()
    {
        if(current != null)
        {
            repaintPending = true;
            BaseScreen.onResume();
        }
    }

    public final BaseScreen getCurrent()
    {
        return current;
    }

    /**
     * These accessors all return the current screen. show goes through setPending, so it is
     * ignored while another screen is still pending.
     */
    public final BaseScreen getCurrentScreen() { return current; }
    public final BaseScreen peek() { return current; }
    public final BaseScreen current() { return current; }
    public final ScreenManager getStack() { return this; }
    public final void show(BaseScreen screen) { setPending(screen); }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        screenHolder = null;
    }
}
