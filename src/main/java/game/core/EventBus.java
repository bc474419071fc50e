package game.core;

// reaches the running AppController and its ScreenManager from anywhere
public final class EventBus
{
	public static AppController instance;

	public static ScreenManager navigator()
	{
		return instance.getScreenManager();
	}

	public static void clears()
	{
		instance = null;
	}
}
