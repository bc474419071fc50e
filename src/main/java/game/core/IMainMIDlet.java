/*
 * Base MIDlet that builds an AppController from its Display and forwards lifecycle calls to it.
 * startApp calls the subclass's initGame while the controller reports it is not running, and
 * resumeGame otherwise. pauseApp pauses the controller and destroyApp stops the game.
 */
package game.core;

import javax.microedition.midlet.MIDletStateChangeException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class IMainMIDlet extends MIDlet {
     protected AppController appController;
     private Display display;

    public IMainMIDlet()
    {
        display = Display.getDisplay(this);
        appController = new AppController(this, display);
    }

    protected void destroyApp(boolean flag) throws MIDletStateChangeException
    {
        appController.stopGame();
    }

    protected void pauseApp()
    {
        appController.pause();
    }

    protected void startApp()
    {
        if(!appController.isRunning())
        {
            initGame();
            return;
        } else
        {
            appController.resumeGame();
            return;
        }
    }

    protected abstract void initGame();

    public final void exit()
    {
        try
        {
            // The game is stopped before notifyDestroyed. If destroyApp throws, notifyDestroyed is
            // never reached.
            destroyApp(true);
            notifyDestroyed();
        }
        catch(MIDletStateChangeException midletstatechangeexception)
        {
            ((Throwable) (midletstatechangeexception)).printStackTrace();
        }
    }
}
