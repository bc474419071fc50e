/*
 * Connects the MIDlet lifecycle to an App built in the constructor from this MIDlet's Display.
 * Later start, pause and destroy callbacks are passed on to that App. On the first start,
 * subclasses run their own init() instead of a resume.
 */
package core;

import javax.microedition.midlet.MIDletStateChangeException;

import lib.Display;
import lib.MIDlet;

public abstract class IMainMIDlet extends MIDlet {

    protected App game;

    private Display display;

    public IMainMIDlet() {

        this.display = lib.Display.getDisplay(this);

        this.game = new App(this, display);
    }

    protected abstract void init();

    protected void destroyApp(boolean val) {

        game.destroy();
    }

    protected void pauseApp() {

        game.pause();
    }

    protected void startApp() {

        if (!game.isStarted())

            this.init();

        else
            game.resume();
    }

    /**
     * destroyApp is called directly before notifyDestroyed because the platform does not call
     * destroyApp itself after notifyDestroyed. A MIDletStateChangeException is only printed.
     */
    public final void quit() {

    	try {
    		
            destroyApp(true);
            
            notifyDestroyed();

		} catch (MIDletStateChangeException e) {
			
			e.printStackTrace();
		}
    }
}
