package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.core.ListView;

/**
 * The game rooms and the rhythm game against the stand-in server (stubs/stub/server.properties): the room's
 * tables, joining one with two players around it, picking a song, starting, playing the falling arrows with the
 * keys and the score counted from the hits. One client for the class, so the jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
	static void waitUntil(String what, java.util.concurrent.Callable<Boolean> check) throws Exception {
		waitUntil(what, 10, check);
	}

	static void waitUntil(String what, int seconds, java.util.concurrent.Callable<Boolean> check) throws Exception {
		for (int i = 0; i < seconds * 10 && !check.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.call());
	}

	/** The tables of a room, joining the first: the host and a second player around it; leaving and coming back. */
	@Test
	public void a_joinATableWithTwoPlayers() throws Exception {
		Client.start();
		Client.login("minh", "123456");
		final RoomScreen3 rooms = GamesTest.lobby(1, 0); // the stadium's BEATUP door
		waitUntil("tables listed", () -> ((ListView) Client.field(rooms, "tableList")).itemList.getSize() == 2);
		TableItem second = (TableItem) ((ListView) Client.field(rooms, "tableList")).getItem(1);
		assertEquals(8, second.getRecord().getNumber());
		assertTrue("a full table takes nobody", !second.canJoin());

		Client.press(Client.FIRE);
		TableScreen table = Client.waitFor(TableScreen.class);
		PlayerSlot[] seats = (PlayerSlot[]) Client.field(table, "seats");
		assertEquals(1001, seats[0].info.getNumber());
		assertEquals(1002, seats[1].info.getNumber());
		assertTrue("An is ready", seats[1].showGem);
		assertEquals(" Phòng vui", table.getTitle());
		assertEquals(" Bàn 7", table.roomTitle);
		assertEquals("200", table.betAmount);
	}

	/** A second phone (Binh) sits down at the table: the user sees Binh come and go, and Binh sees the user there. */
	@Test
	public void a_theOtherPhoneAtTheTableIsSeenComingAndGoing() throws Exception {
		final PlayerSlot[] seats = (PlayerSlot[]) Client.field(Client.waitFor(TableScreen.class), "seats");
		SocialTest.Peer binh = new SocialTest.Peer("binh", "222222");
		binh.send(Navigator.JOIN_TABLE, T7, new byte[2]);
		java.io.DataInputStream joined = binh.await(Navigator.JOIN_TABLE);
		et[] around = ((TableState) GameBoard.readRecordTerminated(joined, TableState.class)).getSlots();
		assertEquals("Binh, An and the user", 1001, around[2].profile.getNumber());
		waitUntil("Binh seated", () -> seats[2] != null && seats[2].info.getNumber() == 1003);
		binh.send(Navigator.LEAVE_TABLE, T7, new byte[2]);
		waitUntil("Binh gone", () -> seats[2] == null);
		binh.close();
	}

	static final fn T7 = new fn(7, "Bàn 7", "t7");

	/** A system message at the table stands in the table's chat, drawn under the chat hint. */
	@Test
	public void a_theTableShowsASystemMessageInItsChat() throws Exception {
		Client.waitFor(TableScreen.class);
		final java.util.Vector<String> drawn = new java.util.Vector<String>();
		final game.core.BaseFont font = Assets.yellowFontMini;
		Assets.yellowFontMini = new game.core.BaseFont() { // the chat's names are drawn in this font
			public int charWidth(char c) { return font.charWidth(c); }
			public int stringWidth(String text) { return font.stringWidth(text); }
			public int getHeight() { return font.getHeight(); }
			public void drawString(game.core.Painter g, String text, int x, int y) { drawn.add(text); font.drawString(g, text, x, y); }
			public void drawString(game.core.Painter g, String text, int x, int y, int anchor) { drawn.add(text); font.drawString(g, text, x, y, anchor); }
		};
		try {
			SocialTest.Peer binh = new SocialTest.Peer("binh", "222222");
			binh.send(Navigator.CHAT, SocialTest.TESTER, SocialTest.chat(3, "Bàn sắp bắt đầu")); // a system message
			waitUntil("the message drawn", () -> drawn.contains("Hệ thống: "));
			binh.close();
		} finally {
			Assets.yellowFontMini = font;
		}
	}

	/** The host picks a song from the list the server sends; the table's settings come back with it. */
	@Test
	public void b_pickASong() throws Exception {
		TableScreen table = Client.waitFor(TableScreen.class);
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 5; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
		final SongPickScreen songs = Client.waitFor(SongPickScreen.class);
		waitUntil("songs listed", () -> ((ListView) Client.field(songs, "list")).itemList.getSize() == 2);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		assertTableInfo(Client.waitFor(TableScreen.class), 2);
		assertEquals("Bài 2", Client.field(table, "modeLabel"));
		Client.press(Client.RIGHT_SOFT); // closes "the table's settings changed"
	}

	static void assertTableInfo(final TableScreen table, int song) throws Exception {
		waitUntil("settings changed", () -> table.overlay != null);
		assertEquals(song, Client.field(table, "roomId"));
	}

	/** Start, the picked song's arrows fall, the keys hit them; the hits go to the server and the score comes back. */
	@Test
	public void c_playTheSong() throws Exception {
		TableScreen table = Client.waitFor(TableScreen.class);
		assertNull(table.overlay);
		Client.press(Client.FIRE);
		final GameScreen2 game = Client.waitFor(GameScreen2.class);
		waitUntil("started", () -> game.started);
		assertEquals("the song picked", "Bài 2", Client.field(game, "title"));
		// every beat from the fourth on is an up arrow: up twice a beat hits each before it passes
		for (int i = 0; i < 30; i++) {
			Client.press(Client.UP);
			Thread.sleep(190);
		}
		FloatList track = (FloatList) Client.field(game, "track");
		assertTrue("notes judged: " + track.size, track.size >= 11);
		int streak = (Integer) Client.field(game, "streak");
		assertTrue("hits in a row: " + streak, streak >= 5);
		PlayerSlot me = game.players[0];
		waitUntil("the score shown", () -> me.rank > 0);
		assertTrue(me.rank >= 11);
	}

	/** The song's end: the last hits go out, the results come back with the score counted from them; closing goes back to the table. */
	@Test
	public void c_theResults() throws Exception {
		final GameScreen2 game = Client.waitFor(GameScreen2.class);
		waitUntil("the results", 40, () -> (Boolean) Client.field(game, "finished"));
		FloatList track = (FloatList) Client.field(game, "track");
		int hits = 0;
		for (int i = 0; i < 40; i++) { // the last BEAT carried the first 40 timings; 2000 marks a miss
			hits += track.samples[i] < 2000 ? 1 : 0;
		}
		assertTrue("hits: " + hits, hits >= 5);
		ListView rows = (ListView) Client.field(game, "resultTable");
		assertEquals(2, rows.itemList.getSize());
		assertEquals("" + hits, Client.field(rows.getItem(0), "valueE"));
		assertEquals("10", Client.field(rows.getItem(1), "valueE"));
		assertTrue("won", (Boolean) Client.field(game, "won"));
		assertEquals(300, Client.field(game, "rewardGold"));
		assertEquals(50, Client.field(game, "bonusGold"));
		assertEquals(25, Client.field(game, "expReward"));

		Client.press(Client.RIGHT_SOFT);
		TableScreen table = Client.waitFor(TableScreen.class);
		PlayerSlot[] seats = (PlayerSlot[]) Client.field(table, "seats");
		assertEquals(1001, seats[0].info.getNumber());
		assertEquals(1002, seats[1].info.getNumber());
		assertEquals("the table keeps its song", "Bài 2", Client.field(table, "modeLabel"));
	}

	/** Leaving the table: back in the room's lobby with its tables. */
	@Test
	public void c_toTheLobby() throws Exception {
		Client.waitFor(TableScreen.class);
		Client.press(Client.RIGHT_SOFT);
		final RoomScreen3 rooms = Client.waitFor(RoomScreen3.class);
		waitUntil("tables listed", () -> ((ListView) Client.field(rooms, "tableList")).itemList.getSize() == 2);
	}

	/** In the lobby, an invitation from a second phone (Binh at table 7): "Vào bàn" takes the user there; back to the lobby. */
	@Test
	public void d_anInvitationInTheLobbyTakesTheUserToItsTable() throws Exception {
		final RoomScreen3 rooms = Client.waitFor(RoomScreen3.class);
		SocialTest.Peer binh = new SocialTest.Peer("binh", "222222");
		binh.send(Navigator.JOIN_TABLE, T7, new byte[2]);
		binh.await(Navigator.JOIN_TABLE);
		binh.send(Navigator.INVITE, SocialTest.TESTER, new byte[2]);
		waitUntil("the invitation", () -> rooms.overlay != null);
		assertEquals("Binh mời bạn chơi cùng", Client.field(rooms.overlay, "text"));
		binh.close();
		Client.press(Client.LEFT_SOFT); // "Vào bàn"
		TableScreen table = Client.waitFor(TableScreen.class);
		assertEquals(" Bàn 7", table.roomTitle);
		c_toTheLobby();
	}

	/** In the lobby (left the table above): its menu's "Nhập số bàn"; a number no table has is refused, table 7's takes the user there. */
	@Test
	public void e_joinATableByItsNumber() throws Exception {
		final RoomScreen3 rooms = Client.waitFor(RoomScreen3.class);
		Client.press(Client.LEFT_SOFT);
		Client.press(Client.DOWN);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE); // chat, find a table, "Nhập số bàn"
		assertTrue("the number dialog", SlideEffect.dirty);
		CityTest.type("9");
		Client.press(Client.FIRE);
		waitUntil("refused", () -> rooms.overlay != null);
		assertEquals("Mã số bàn không hợp lệ", Client.field(rooms.overlay, "text"));
		Client.press(Client.RIGHT_SOFT);
		Client.press(-8); // clear
		CityTest.type("7");
		Client.press(Client.FIRE);
		TableScreen table = Client.waitFor(TableScreen.class);
		assertEquals(" Bàn 7", table.roomTitle);
	}

	/** Judges key char with the note under it delta ms off its time (120 beats a minute: 500 ms a beat). */
	static int judge(GameScreen2 game, char key, int delta) throws Exception {
		java.lang.reflect.Method judge = GameScreen2.class.getDeclaredMethod("judgeHit", char.class);
		judge.setAccessible(true);
		DirectionArrow[] notes = new DirectionArrow[5];
		for (int i = 0; i < notes.length; i++) {
			notes[i] = new DirectionArrow('2', null, 0);
		}
		set(game, "noteList", notes);
		set(game, "tempo", 120.0F);
		set(game, "currentIndex", 2);
		set(game, "elapsed", 2500 + delta); // a note is due five beats after it appears
		return (Integer) judge.invoke(game, key);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** The timing windows: within a third of a beat perfect (3), a beat good (2), two beats cool (1), later a miss (0). */
	@Test
	public void j_hitWindows() throws Exception {
		GameScreen2 game = new GameScreen2();
		set(game, "track", new FloatList(20));
		assertEquals(3, judge(game, '2', 150));
		assertEquals(3, judge(game, '2', -150));
		assertEquals(2, judge(game, '2', 450));
		assertEquals(1, judge(game, '2', -900));
		assertEquals(0, judge(game, '2', 1100));
		assertEquals("another arrow's key is no hit", 4, judge(game, '4', 0));
		FloatList track = (FloatList) Client.field(game, "track");
		assertEquals(5, track.size);
		assertEquals(2000.0F, track.samples[4], 0);
		assertEquals(150.0F, track.samples[1], 0);
	}

	/** A miss takes the streak down to the five below its last full five; from 45 on it loses it all. */
	@Test
	public void j_missDropsTheStreak() throws Exception {
		GameScreen2 game = new GameScreen2();
		set(game, "track", new FloatList(20));
		set(game, "streak", 12);
		judge(game, '2', 1500);
		assertEquals(5, Client.field(game, "streak"));
		judge(game, '2', 0);
		assertEquals(6, Client.field(game, "streak"));
		set(game, "streak", 47);
		judge(game, '2', 1500);
		assertEquals(0, Client.field(game, "streak"));
	}
}
