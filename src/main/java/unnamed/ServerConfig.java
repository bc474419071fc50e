/*
 * Holds the server host and an enabled flag; clears resets both, and isLandscape reports a screen
 * wider than it is tall.
 */
package unnamed;

import core.Screen2;

public final class ServerConfig {

	public static String host;
	public static boolean enabled;

	public static void cinitclone() {
		host = "203.0.113.10";
	}

	public static boolean isLandscape() {
		return Screen2.height < Screen2.width;
	}

	public static void clears() {
		host = null;
		enabled = false;
	}

	static {
		Static.regClass(5);
		cinitclone();
	}
}
