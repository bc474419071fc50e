/*
 * Application entry class: starting the game loads fonts, flags landscape screens, allocates a
 * five-slot byte cache, then starts a loading screen.
 */
package app.game;

import game.core.BaseScreen;
import game.core.IMainMIDlet;
import game.core.Screen;

public class MCity extends IMainMIDlet
{
	// register this class with the static-state table
	static
	{
		// 57 is the number that Static's switches map to this class's hooks.
		Static.regClass(57);
		cinitclone();
	}

	public static void cinitclone()
	{
	}

	public MCity()
	{
	}

	protected final void initGame()
	{
		Assets.loadFonts();

		if (Screen.width > Screen.height)
		{
			BaseScreen.dirty = true;
		}

		AppState.cacheBlobs = new byte[5][];

		LoadingScreen l = new LoadingScreen();

		appController.startGame(l);
	}

	public static void clears()
	{
	}
}
