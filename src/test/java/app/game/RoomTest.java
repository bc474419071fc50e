package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.core.AppController;
import game.core.ListView;

/**
 * The game rooms and the rhythm game against the stand-in server (stubs/stub/server.properties): the room's
 * tables, joining one with two players around it, picking a song, starting, playing the falling arrows with the
 * keys and the score counted from the hits. One client for the class, so the jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
	static Object field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}

	static void waitUntil(String what, java.util.concurrent.Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 100 && !check.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.call());
	}

	/** The tables of a room, joining the first: the host and a second player around it; leaving and coming back. */
	@Test
	public void a_joinATableWithTwoPlayers() throws Exception {
		Client.start();
		Client.login("test", "123456");
		Client.waitFor(CityScreen.class);
		// what the stadium's BEATUP door does
		AppState.gateway = "beatup";
		AppController.instance.getScreenManager().show(new RoomScreen3());
		Client.waitFor(RoomScreen3.class);
		Navigator.enterRoom(new fn(1, "BEATUP 1", "beatup1"));
		final RoomScreen3 rooms = Client.waitFor(RoomScreen3.class);
		waitUntil("tables listed", () -> ((ListView) field(rooms, "tableList")).itemList.getSize() == 2);
		TableItem second = (TableItem) ((ListView) field(rooms, "tableList")).getItem(1);
		assertEquals(8, second.getRecord().getNumber());
		assertTrue("a full table takes nobody", !second.canJoin());

		Client.press(Client.FIRE);
		TableScreen table = Client.waitFor(TableScreen.class);
		PlayerSlot[] seats = (PlayerSlot[]) field(table, "seats");
		assertEquals(1001, seats[0].info.getNumber());
		assertEquals(1002, seats[1].info.getNumber());
		assertTrue("An is ready", seats[1].showGem);
		assertEquals(" Phòng vui", table.getTitle());
		assertEquals(" Bàn 7", table.roomTitle);
		assertEquals("200", table.betAmount);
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
		waitUntil("songs listed", () -> ((ListView) field(songs, "list")).itemList.getSize() == 2);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		assertTableInfo(Client.waitFor(TableScreen.class), 2);
		assertEquals("Bài 2", field(table, "modeLabel"));
		Client.press(Client.RIGHT_SOFT); // closes "the table's settings changed"
	}

	static void assertTableInfo(final TableScreen table, int song) throws Exception {
		waitUntil("settings changed", () -> table.overlay != null);
		assertEquals(song, field(table, "roomId"));
	}

	/** Start, the song's arrows fall, the keys hit them; the hits go to the server and the score comes back. */
	@Test
	public void c_playTheSong() throws Exception {
		TableScreen table = Client.waitFor(TableScreen.class);
		assertNull(table.overlay);
		Client.press(Client.FIRE);
		final GameScreen2 game = Client.waitFor(GameScreen2.class);
		waitUntil("started", () -> game.started);
		// every beat from the fourth on is an up arrow: up twice a beat hits each before it passes
		for (int i = 0; i < 30; i++) {
			Client.press(Client.UP);
			Thread.sleep(190);
		}
		FloatList track = (FloatList) field(game, "track");
		assertTrue("notes judged: " + track.size, track.size >= 11);
		int streak = (Integer) field(game, "streak");
		assertTrue("hits in a row: " + streak, streak >= 5);
		PlayerSlot me = game.players[0];
		waitUntil("the score shown", () -> me.rank > 0);
		assertTrue(me.rank >= 11);
	}
}
