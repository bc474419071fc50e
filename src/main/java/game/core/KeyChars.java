package game.core;

import app.game.Static;

// the characters behind the phone keys (multi-tap) and the Vietnamese letters built from them
public final class KeyChars
{
	private static String[] keys;
	private static String[] vietKeys;
	// each row: a vowel without tone, then with sac, huyen, hoi, nga, nang
	private static String[] tones;

	static
	{
		Static.regClass(1);
		cinitclone();
	}

	public static void cinitclone()
	{
		keys = new String[] { " 0", ".,?!1@-_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		vietKeys = new String[] { " 0", ".,?!1@-_", "abc\u0103\u00e22", "d\u0111ef\u00ea3", "ghi4", "jkl5", "mno\u00f4\u01a16", "pqrs7", "tu\u01b0v8", "wxyz9" };
		tones = new String[] {
			"a\u00e1\u00e0\u1ea3\u00e3\u1ea1", "\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7", "\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead",
			"e\u00e9\u00e8\u1ebb\u1ebd\u1eb9", "\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7", "i\u00ed\u00ec\u1ec9\u0129\u1ecb",
			"o\u00f3\u00f2\u1ecf\u00f5\u1ecd", "\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9", "\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3",
			"u\u00fa\u00f9\u1ee7\u0169\u1ee5", "\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1", "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5" };
	}

	// a key of a full keyboard types its own character
	public static char charFor(int keyCode)
	{
		return (char) keyCode;
	}

	// the characters of keypad key '0'..'9' in the given mode, Vietnamese letters included when vietnamese is set
	public static char[] charsFor(int keyCode, int mode, boolean vietnamese)
	{
		String chars = (vietnamese ? vietKeys : keys)[keyCode - 48];
		if (mode == CharMode.THIRD)
		{
			return new char[] { (char) keyCode };
		}
		if (mode == CharMode.SECOND)
		{
			chars = chars.toUpperCase();
		}
		return chars.toCharArray();
	}

	// the toned forms of a vowel (the '*' key steps through them), or null when c takes no tone
	public static char[] variantsOf(char c)
	{
		char lower = Character.toLowerCase(c);
		for (int i = 0; i < tones.length; i++)
		{
			if (tones[i].indexOf(lower) >= 0)
			{
				return (lower == c ? tones[i] : tones[i].toUpperCase()).toCharArray();
			}
		}
		return null;
	}

	// Telex typing: the word with typed appended, where typed after lastChar makes a letter of its own
	// (aa, ee, oo, dd double; aw, ow, uw add the breve or horn)
	public static String compose(char lastChar, char typed, String word)
	{
		String head = word.substring(0, word.length() - 1);
		char l = Character.toLowerCase(lastChar);
		char t = Character.toLowerCase(typed);
		String made = null;
		if (l == t)
		{
			int i = "aeod".indexOf(l);
			if (i >= 0)
			{
				made = String.valueOf("\u00e2\u00ea\u00f4\u0111".charAt(i));
			}
		}
		else if (t == 'w')
		{
			int i = "aou".indexOf(l);
			if (i >= 0)
			{
				made = String.valueOf("\u0103\u01a1\u01b0".charAt(i));
			}
		}
		if (made == null)
		{
			return word + typed;
		}
		return head + (Character.isUpperCase(lastChar) ? made.toUpperCase() : made);
	}

	public static void clears()
	{
		keys = null;
		vietKeys = null;
		tones = null;
	}
}
