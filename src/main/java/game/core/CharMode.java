package game.core;

import app.game.Static;

// the letter case / digit mode of a TextInput, stepped through with the '#' key
public final class CharMode
{
	public static int FIRST;
	public static int SECOND;
	public static int THIRD;

	static
	{
		Static.regClass(0);
		cinitclone();
	}

	public static void cinitclone()
	{
		FIRST = 0;
		SECOND = 1;
		THIRD = 2;
	}

	public static void clears()
	{
	}
}
