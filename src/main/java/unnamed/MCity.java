package unnamed;

import core.IMainMIDlet;

/**
* Main MIDlet class of this game
**/
public class MCity extends IMainMIDlet {
    /**
    * Clear hook called through Static, nothing to clear
    **/
    public static void clears () { 
    };
    
    public static void cinitclone () {
    }
    static {
        Static.regClass(57);
        MCity.cinitclone();
    }
    
    /**
    * Game initalize
    **/
    protected final void init () {
        Fonts.load();
        if (core.Screen2.width > core.Screen2.height) {
            core.Screen.transitioning = true;
        }
        GameSession.buffers = new byte[5] [];
        StartScreen startScreen = new StartScreen();
        game.show(startScreen);
    }
}
