package game.core;

import app.game.Static;

// the settings the MIDlet was installed with (JAD / manifest attributes: gameID, channelID, refcode)
public final class Score
{
	static
	{
		Static.regClass(13);
		cinitclone();
	}

	public static String get(String key)
	{
		return AppController.instance.getMidlet().getAppProperty(key);
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
	}
}
