package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The city's jobs against the stand-in server: registering, the people and NPCs, the guide, the profile card, the menu and the password, walking. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CityTest {
	/**
	 * Reuses the running client and logs in only when it is not already in the city, then waits up
	 * to 10 s for the entry animation.
	 */
	static CityScreen city() throws Exception {
		Client.start();
		if (!(Client.current() instanceof CityScreen)) {
			Client.login("moi", "111111");
		}
		CityScreen city = Client.waitFor(CityScreen.class);
		for (int i = 0; i < 100 && !city.animDone; i++) {
			Thread.sleep(100);
		}
		return city;
	}

	static SpeechBubble sprite(CityScreen city, int id) {
		for (int i = 0; i < city.board.sprites.length; i++) {
			// A sprite is found by comparing its speed field with the id; the result is null when
			// none matches.
			SpeechBubble s = (SpeechBubble) city.board.sprites[i];
			if (s != null && s.speed == id) {
				return s;
			}
		}
		return null;
	}

	static Object get(Object o, String name) throws Exception {
		// Walks up the superclasses so that private fields declared in a parent are found too.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object waitOverlay(game.core.BaseScreen screen) throws Exception {
		// Waits up to 5 s for the dialog, then reads its private text.
		for (int i = 0; i < 50 && screen.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("dialog", screen.overlay);
		return get(screen.overlay, "text");
	}

	/**
	 * Key i holds its letters and then the digit i, so a digit is typed by tapping past the
	 * letters; key 0 gives a space first.
	 */
	private static final String[] VIET_KEYS = { " 0", ".,?!1@-_", "abc\u0103\u00e22", "d\u0111ef\u00ea3", "ghi4", "jkl5",
			"mno\u00f4\u01a16", "pqrs7", "tu\u01b0v8", "wxyz9" };

	/** Types by multi-tap as Client.type, with the Vietnamese letters the fields take after the login. */
	static void type(String text) throws Exception {
		Client.type(text, VIET_KEYS);
	}

	/**
	 * Test names start with a, b, c and run in name order, so the later tests use the account
	 * registered here.
	 */
	@Test
	public void aANewAccountIsRegisteredFromTheLoginScreenAndOpensTheCity() throws Exception {
		Client.start();
		Client.waitFor(LoginScreen.class);
		Thread.sleep(1000);
		Client.press(Client.UP);
		Client.press(Client.DOWN);
		Client.press(-4); // right: the register button
		Client.press(Client.FIRE);
		LoginScreen2 register = Client.waitFor(LoginScreen2.class);
		Thread.sleep(1000);
		type("moi");
		Client.press(Client.DOWN);
		type("111111");
		Client.press(Client.DOWN);
		type("111112");
		Client.press(Client.FIRE);
		assertEquals("Mật khẩu không khớp", waitOverlay(register));
		// The first press closes the dialog, and the second erases a digit so that typing 1 makes
		// the confirmation match.
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
		type("1");
		Client.press(Client.FIRE);
		Client.waitFor(LoginCharScreen.class); // a new player: the character chooser
		assertEquals("moi", AppState.account);
		assertEquals("the account kept in the record store", "moi", game.core.SaveData.getInstance().getUser());
	}

	@Test
	public void aBTheNewPlayerChoosesTheBoyAndTheCityOpens() throws Exception {
		Client.waitFor(LoginCharScreen.class);
		// The value is -1 until a character has been chosen.
		assertEquals(-1, AppState.selectedEntry.rankValue);
		Client.press(-4); // right: from the girl (0) to the boy (1)
		Client.press(Client.FIRE);
		Client.waitFor(CityScreen.class);
		assertEquals("the choice sent in the player record (SET_STATUS)", 1, AppState.selectedEntry.rankValue);
	}

	@Test
	public void bPeopleAndNpcsOfTheCityMoveTalkAndTheGuideNpcOpensTheGuide() throws Exception {
		CityScreen city = city();
		new SocialTest.Peer("an", "111111").enterTheCity(270, 210); // a second phone comes near
		// Waits up to 5 s for the second player to appear at x 270.
		for (int i = 0; i < 50 && (sprite(city, 1002) == null || sprite(city, 1002).screenX != 270); i++) {
			Thread.sleep(100);
		}
		SpeechBubble an = sprite(city, 1002), guide = sprite(city, 13);
		assertEquals("AN", an.text);
		assertTrue("the NPC's own font", guide.useNpcFont);
		stub.GameServer.send("moi", new fn(1002, "An", "an"), "MOVE", "300 210 1");
		for (int i = 0; i < 50 && an.screenX < 300; i++) {
			Thread.sleep(100);
		}
		assertEquals(300, an.screenX);
		stub.GameServer.send("moi", new fn(13, "Hướng dẫn", ""), "CHAT", "1 \"Chào bạn mới đến\" \"\" \"\"");
		Thread.sleep(500);
		// The guide's text is broken into lines, and the first line keeps its trailing space.
		assertEquals("Chào bạn ", ((String[]) get(guide, "lines"))[0]);
		assertEquals("mới đến", ((String[]) get(guide, "lines"))[1]);

		Client.meet(city, 13); // among the people near by, the guide
		GuideScreen help = Client.waitFor(GuideScreen.class);
		Client.press(Client.FIRE); // the first guide: BeatUp
		assertTrue(((java.util.Vector<?>) get(help, "guideText")).size() > 1);
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
		Client.waitFor(CityScreen.class);
	}

	@Test
	public void cTheRightSoftKeyShowsTheOwnProfileCard() throws Exception {
		CityScreen city = city();
		Client.press(Client.RIGHT_SOFT);
		assertNotNull(city.cardInfo);
		// The subtext stays empty until the server's answer fills it.
		for (int i = 0; i < 50 && "".equals(city.cardInfo.subText); i++) {
			Thread.sleep(100);
		}
		assertEquals("moi", city.cardInfo.description);
		assertEquals("Xin chào!", city.cardInfo.subText);
		Client.press(Client.RIGHT_SOFT);
		assertNull(city.cardInfo);
	}

	@Test
	public void dTheMenuOpensThePasswordChangeWhichRefusesTwoDifferentPasswords() throws Exception {
		city();
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 3; i++) {
			Client.press(Client.DOWN); // chat, friends, wardrobe, password
		}
		Client.press(Client.FIRE);
		AccountMenu account = Client.waitFor(AccountMenu.class);
		type("111111");
		Client.press(Client.DOWN);
		type("654321");
		Client.press(Client.DOWN);
		type("654320");
		Client.press(Client.FIRE);
		assertEquals("Mật khẩu không khớp", waitOverlay(account));
		Client.press(Client.RIGHT_SOFT);
		assertNull(account.overlay);
		// As at registration, the second press erases the last digit so that typing 1 makes the
		// new passwords match.
		Client.press(Client.RIGHT_SOFT);
		type("1");
		Client.press(Client.FIRE);
		assertEquals("Thay đổi mật khẩu thành công", waitOverlay(account));
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.LEFT_SOFT); // its menu: top-up, reset, back to the city
		Client.press(Client.UP);
		Client.press(Client.FIRE);
		Client.waitFor(CityScreen.class);
	}

	@Test
	public void eTheRoomDoorListsTheRoomsAndMovesTheUserToThePickedOne() throws Exception {
		CityScreen city = city();
		Client.walk(city, 1, 89, Client.DOWN, () -> Client.current() instanceof RoomPickScreen); // the door at the bottom left
		RoomPickScreen rooms = Client.waitFor(RoomPickScreen.class);
		final game.core.ListView list = (game.core.ListView) get(rooms, "roomList");
		// The room list fills only when the server answers.
		for (int i = 0; i < 50 && list.itemList.getSize() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, list.itemList.getSize());
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		city = Client.waitFor(CityScreen.class);
		for (int i = 0; i < 50 && sprite(city, 1003) == null; i++) {
			Thread.sleep(100);
		}
		// The profile name now carries the picked second room.
		assertEquals("r2#z1#main", AppState.backupProfile.getName());
		assertEquals("BINH", sprite(city, 1003).text);
		assertNull("An is in the first room", sprite(city, 1002));
	}

	@Test
	public void zTheArrowKeysWalkTheAvatarAndSendItsPlace() throws Exception {
		CityScreen city = city();
		int x = city.board.player.x;
		Client.press(-4); // right
		Thread.sleep(500);
		assertTrue(city.board.player.x > x);
		assertTrue(city.board.player.facing != 2);
		Client.release(-4);
		// Lets the last step finish before the place is taken.
		Thread.sleep(300);
		x = city.board.player.x;
		Thread.sleep(500);
		assertEquals("the avatar stops when the key is let go", x, city.board.player.x);
	}
}
