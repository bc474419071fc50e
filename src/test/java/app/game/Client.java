package app.game;

import java.lang.reflect.Method;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import game.core.AppController;
import game.core.BaseScreen;

/**
 * The program as a user runs it: the stand-in game server on loopback and the MIDlet app.game.MCity
 * under MicroEmulator's Headless runner, started once for all the tests of a run; keys go in through
 * the game's Canvas.
 */
final class Client {
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Thread server = new Thread(new Runnable() {
			public void run() {
				try {
					stub.GameServer.main(new String[] { "8086", "stubs/stub/server.properties" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.setDaemon(true);
		server.start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", 8086).close();
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		Thread emulator = new Thread(new Runnable() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "memory", "--propertiesjad", "MCity.jad",
						"app.game.MCity" });
			}
		});
		emulator.setDaemon(true);
		emulator.start();
	}

	static BaseScreen current() {
		AppController app = AppController.instance;
		return app == null ? null : app.getScreenManager().getCurrentScreen();
	}

	/** Waits until the current screen is of the given class. */
	static <T> T waitFor(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			BaseScreen screen = current();
			if (type.isInstance(screen)) {
				return type.cast(screen);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + ", the screen is " + current());
	}

	private static final String[] KEYS = { " 0", ".,?!1@-_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };

	/** Types lower-case letters and spaces by multi-tap, waiting out the tap time between two letters of one key. */
	static void type(String text) throws Exception {
		type(text, KEYS);
	}

	/** The same with the letters keys holds for each number key (keys[n] for key n). */
	static void type(String text, String[] keys) throws Exception {
		int last = -1;
		for (int i = 0; i < text.length(); i++) {
			int key = 0;
			while (keys[key].indexOf(text.charAt(i)) < 0) {
				key++;
			}
			if (key == last) {
				Thread.sleep(1000);
			}
			for (int n = keys[key].indexOf(text.charAt(i)); n >= 0; n--) {
				press(Canvas.KEY_NUM0 + key);
			}
			last = key;
		}
		Thread.sleep(1000);
	}

	/** On the login screen: empties both fields (right soft key), types the account and the password, presses fire. */
	static void login(String account, String password) throws Exception {
		loginScreen();
		press(UP);
		for (String text : new String[] { account, password }) {
			for (int i = 0; i < 12; i++) {
				press(RIGHT_SOFT);
			}
			type(text);
			press(DOWN);
		}
		press(FIRE);
	}

	/** The login screen once its form has slid into place and its fields take keys (up to 5 s). */
	static LoginScreen loginScreen() throws Exception {
		LoginScreen login = waitFor(LoginScreen.class);
		for (int i = 0; i < 50 && !((Boolean) field(login, "inputReady")).booleanValue(); i++) {
			Thread.sleep(100);
		}
		return login;
	}

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** The place (the city, the stadium) of that class once its people are in and its opening curtain is gone. */
	static <T extends game.core.BetGameScreen> T arrive(Class<T> type) throws InterruptedException {
		T place = waitFor(type);
		for (int i = 0; i < 100 && !(place.board.visible && place.board.hasPlayer && place.animDone); i++) {
			Thread.sleep(100);
		}
		if (!(place.board.visible && place.board.hasPlayer && place.animDone)) {
			throw new AssertionError(type.getSimpleName() + " not ready: " + place.board.visible + " " + place.board.hasPlayer + " " + place.animDone);
		}
		return place;
	}

	/** Walks the avatar sideways until it stands between from and to, then with the key into into what stands there until done. */
	static void walk(game.core.BetGameScreen place, int from, int to, int into, java.util.concurrent.Callable<Boolean> done) throws Exception {
		if (place.board.player.x < from || place.board.player.x > to) {
			int side = place.board.player.x < from ? RIGHT : LEFT;
			press(side);
			for (int i = 0; i < 1000 && (place.board.player.x < from || place.board.player.x > to); i++) {
				Thread.sleep(5);
			}
			release(side);
		}
		press(into);
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
		}
		release(into);
		if (!done.call()) {
			throw new AssertionError("walked to " + place.board.player.x + ", " + place.board.player.y + " and nothing opened");
		}
	}

	/** Opens the place's menu of the people near by (fire) and picks the one of that id (an NPC's number, a player's id). */
	static void meet(game.core.BetGameScreen place, int id) throws Exception {
		press(FIRE);
		app.game.ScrollGrid people = (app.game.ScrollGrid) field(place, "playerMenu");
		for (int i = 0; i < 8 && ((ChatEntry) people.getCurrentItem()).id != id; i++) {
			press(DOWN);
		}
		if (((ChatEntry) people.getCurrentItem()).id != id) {
			throw new AssertionError("nobody of id " + id + " near by");
		}
		press(FIRE);
	}

	/** A field of the program's object, declared in its class or a superclass, whatever its access. */
	static Object field(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException inASuperclass) {
			}
		}
	}

	/** A phone key (a MIDP key code, such as Canvas.KEY_NUM2 or -5 for fire) pressed on the game's Canvas. */
	static void press(int keyCode) throws Exception {
		key("keyPressed", keyCode);
	}

	static void release(int keyCode) throws Exception {
		key("keyReleased", keyCode);
	}

	private static void key(String event, int keyCode) throws Exception {
		Method method = Canvas.class.getDeclaredMethod(event, int.class);
		method.setAccessible(true);
		method.invoke(AppController.instance.getCanvas(), keyCode);
		Thread.sleep(60);
	}
}
