package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;


import org.junit.BeforeClass;
import org.junit.Test;

import game.core.AppController;
import game.core.Grid;

/** The stadium and the bet game (oẳn tù tì) from the city against the stand-in server; the rules of the board games. */
public class GamesTest {
	/**
	 * The sender of the challenges; its id 1002 is the one that sits second in the four K game's
	 * slots.
	 */
	private static final fn AN = new fn(1002, "an", "An");

	@BeforeClass
	public static void login() throws Exception {
		// Client.start runs once per JVM, so this class shares the emulator with the others in the
		// run.
		Client.start();
		Client.login("minh", "123456");
		Client.arrive(CityScreen.class);
	}

	@Test
	public void theStadiumGateOpensTheStadiumAndEachDoorItsGamesRoomsAndARoomItsLobby() throws Exception {
		try {
			// Both arrays are indexed by door.
			String[] gateways = { "4k", "beatup", "tcan", "pkc" }, tables = { "t11", "t7", "t9", "t12" };
			for (int door = 0; door < 4; door++) {
				if (door > 0) {
					backToTheCity();
				}
				RoomScreen3 rooms = lobby(door, 0);
				assertEquals(gateways[door], AppState.gateway);
				assertEquals(tables[door], ((TableItem) ((game.core.ListView) Client.field(rooms, "tableList")).getItem(0)).getRecord().getName());
			}
		} finally {
			backToTheCity();
		}
	}

	/** From the city through the stadium's gate and its door at index door (4K, BEATUP, MUSIC, PIKACHU), the lobby of its room at index room. */
	static RoomScreen3 lobby(int door, int room) throws Exception {
		final CityScreen city = Client.arrive(CityScreen.class);
		// The gate spans x 336 to 394. Done once any other screen is current.
		Client.walk(city, 336, 394, Client.UP, () -> Client.current() != city); // the gate
		final StadiumScreen stadium = Client.arrive(StadiumScreen.class);
		// Door i spans x 28 + 120i to 62 + 120i; door 2, for example, spans 268 to 302. The room
		// list is open once the right label reads "Chọn".
		Client.walk(stadium, 28 + 120 * door, 62 + 120 * door, Client.UP, () -> "Chọn".equals(stadium.rightLabel)); // the room list
		for (int i = 0; i < room; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
		final RoomScreen3 rooms = Client.waitFor(RoomScreen3.class);
		RoomTest.waitUntil("the tables listed", 5, () -> ((game.core.ListView) Client.field(rooms, "tableList")).itemList.getSize() > 0);
		return rooms;
	}

	@Test
	public void aChallengeIsAcceptedWithAChoiceAndTheServersResultIsSpunOut() throws Exception {
		CityScreen city = Client.arrive(CityScreen.class);
		stub.GameServer.send("minh", AN, "CHALLENGE", "100 -1");
		for (int i = 0; i < 50 && city.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("the challenge dialog", city.overlay);
		Client.press(Client.LEFT_SOFT); // "Chiến"
		assertTrue(city.challengePending);
		assertNull(city.overlay);
		Client.press(Client.FIRE); // the first choice goes back as CHALLENGE 100, 0
		assertFalse(city.challengePending);
		assertFalse("the answer ends the countdown", (Boolean) Client.field(city, "challengeShown"));
		stub.GameServer.send("minh", AN, "BET_RESULT", "{ 1001 0 0 1 10 1001 100 }");
		for (int i = 0; i < 50 && !city.spinning; i++) {
			Thread.sleep(100);
		}
		assertTrue("the result spins", city.spinning);
		// The spin is given up to 300 × 100 ms, 30 s.
		for (int i = 0; i < 300 && city.spinning; i++) {
			Thread.sleep(100);
		}
		assertFalse("the spin ends", city.spinning);
	}

	/** The first table of that room of the stadium's door (see lobby), joined. */
	static TableScreen joinTable(int door, int room) throws Exception {
		lobby(door, room);
		Client.press(Client.FIRE);
		return Client.waitFor(TableScreen.class);
	}

	/** Back in the city (shown anew where a test left the user elsewhere), ready to walk. */
	static CityScreen backToTheCity() throws Exception {
		// A test that failed elsewhere is put back in a fresh city instead of walking back.
		if (!(Client.current() instanceof CityScreen)) {
			AppController.instance.getScreenManager().show(new CityScreen(false, 0, 0));
		}
		return Client.arrive(CityScreen.class);
	}

	@Test
	public void aBattleAgainstAnNpcPickedFromTheServersListIsFoughtToItsResult() throws Exception {
		Client.waitFor(CityScreen.class);
		try {
			final TableScreen table = joinTable(0, 0);
			assertEquals(2001, table.bossPlayer.info.getNumber()); // the NPC sitting first
			Client.press(Client.LEFT_SOFT);
			// Five steps down the left soft menu reach "Chọn NPC".
			for (int i = 0; i < 5; i++) {
				Client.press(Client.DOWN);
			}
			Client.press(Client.FIRE); // "Chọn NPC"
			final NpcPickScreen npcs = Client.waitFor(NpcPickScreen.class);
			RoomTest.waitUntil("the NPCs listed", () -> ((game.core.ListView) Client.field(npcs, "list")).itemList.getSize() == 2);
			Client.press(Client.DOWN);
			Client.press(Client.FIRE); // the second, Hổ: bet 200, prize 600
			RoomTest.waitUntil("the table's settings changed", () -> table.overlay != null);
			assertEquals("200", table.betAmount);
			// The leading space is part of the text the table shows.
			assertEquals(" Thắng 600G", table.winAmount);
			Client.press(Client.RIGHT_SOFT);
			Client.press(Client.FIRE); // the host starts
			final FourKNpcScreen fight = Client.waitFor(FourKNpcScreen.class);
			RoomTest.waitUntil("the first row", () -> fight.waitingInput && fight.levelIndex == 0);
			Client.press(Client.LEFT_SOFT); // the chat line, whose keys are the chat's alone
			RoomTest.waitUntil("the chat line open", () -> fight.typing && !fight.wrongPress);
			Client.press(javax.microedition.lcdui.Canvas.KEY_NUM2);
			Client.press(javax.microedition.lcdui.Canvas.KEY_NUM2);
			assertEquals("b", fight.inputField.getText());
			assertEquals("no arrow taken", 0, fight.cursor);
			Client.press(Client.LEFT_SOFT);
			assertFalse("the chat line closed", fight.typing);
			RoomTest.waitUntil("the row again", () -> fight.waitingInput && fight.cursor == 0);
			Client.press(Client.UP); // the row's two up arrows
			Client.press(Client.UP);
			assertEquals(2, fight.cursor);
			Client.press(Client.FIRE);
			for (int i = 0; i < 300 && !fight.dialogOpen; i++) {
				Thread.sleep(100);
			}
			assertTrue("the result", fight.dialogOpen);
			assertEquals(300, Client.field(fight, "playerScore")); // the server's score of the last row
			assertEquals(true, Client.field(fight, "isHomeSide")); // won
			assertEquals("Hổ's prize", 600, Client.field(fight, "goldEarned"));
			assertEquals(25, Client.field(fight, "expEarned"));
			Client.press(Client.RIGHT_SOFT); // from the players' scores to the rewards
			assertTrue(fight.dialogDismissed);
			Client.press(Client.RIGHT_SOFT); // back at the table, where Hổ sits
			RoomTest.waitUntil("back at the table with Hổ", () -> Client.current() instanceof TableScreen && ((TableScreen) Client.current()).bossPlayer != null
					&& ((TableScreen) Client.current()).bossPlayer.info.getNumber() == 2002);
			assertEquals(" Thắng 600G", ((TableScreen) Client.current()).winAmount);
		} finally {
			backToTheCity();
		}
	}

	@Test
	public void aRoundOfThePairGameTakesAPairAndEndsWithTheServersResult() throws Exception {
		Client.waitFor(CityScreen.class);
		try {
			joinTable(3, 0);
			Client.press(Client.FIRE); // the host starts
			final ResultScreen2 game = Client.waitFor(ResultScreen2.class);
			final GameBoard board = (GameBoard) Client.field(game, "board");
			RoomTest.waitUntil("the board", () -> (Boolean) Client.field(board, "started"));
			Client.press(Client.FIRE); // the first tile, then its pair to the right
			// -4 is Client.RIGHT.
			Client.press(-4);
			Client.press(Client.FIRE);
			int[][] grid = (int[][]) Client.field(board, "grid");
			// -1 marks an empty cell. The matched pair leaves both cells empty; row and column 0
			// are the board's border.
			assertEquals(-1, grid[1][1]);
			assertEquals(-1, grid[1][2]);
			RoomTest.waitUntil("the server's hit", () -> (Integer) Client.field(game, "enemyScore") == 0);
			RoomTest.waitUntil("the result", () -> (Boolean) Client.field(game, "finished"));
			assertEquals(true, Client.field(game, "won"));
			assertEquals(200, Client.field(game, "goldReward"));
			assertEquals(20, Client.field(game, "expReward"));
			Client.press(Client.RIGHT_SOFT); // back at the table
			assertNotNull(Client.waitFor(TableScreen.class));
		} finally {
			backToTheCity();
		}
	}

	@Test
	public void aFourKSongOnAPlainTableIsPlayedToItsResult() throws Exception {
		Client.waitFor(CityScreen.class);
		try {
			final TableScreen table = joinTable(0, 1);
			assertNull(table.bossPlayer);
			Client.press(Client.FIRE); // the host starts
			final ScoreScreen game = Client.waitFor(ScoreScreen.class);
			assertArrayEquals(new int[] { 1001, 1002, 0, 0 }, (int[]) Client.field(game, "slotIds")); // set on entering
			RoomTest.waitUntil("the first row", () -> game.waitingInput && game.levelIndex == 0);
			Client.press(Client.RIGHT_SOFT); // the delete mode: the server's DETAIL_SCORE marks the player
			RoomTest.waitUntil("the mark", () -> ((int[]) Client.field(game, "slotMarks"))[0] == 1);
			Client.press(Client.UP); // the row's two up arrows
			Client.press(Client.UP);
			assertEquals(2, game.cursor);
			Client.press(Client.FIRE);
			for (int i = 0; i < 300 && !game.dialogOpen; i++) {
				Thread.sleep(100);
			}
			assertTrue("the result", game.dialogOpen);
			assertEquals(300, ((int[]) Client.field(game, "slotCounts"))[0]); // the server's score of the last row
			assertEquals(true, Client.field(game, "isWinner"));
			assertEquals(300, Client.field(game, "earnedGold"));
			assertEquals(25, Client.field(game, "earnedExp"));
			assertEquals(50, Client.field(game, "bonusPoints"));
			Client.press(Client.RIGHT_SOFT); // closing goes back to the table
			RoomTest.waitUntil("back at the table", () -> Client.current() instanceof TableScreen);
		} finally {
			backToTheCity();
		}
	}

	// ---- rules ----

	@Test
	public void aChainIsTheRunOfEqualTilesAroundTheMovedOneInItsRowAndColumn() {
		int[][] values = new int[7][7];
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 7; c++) {
				// Values run from 1 to 5, and neighbours in a row differ (c adds 1 mod 5), as do
				// neighbours in a column (r adds 3 mod 5). So only the planted 6s form runs; row
				// 0, for example, is 1 2 3 4 5 1 2.
				values[r][c] = 1 + (r * 3 + c) % 5;
			}
		}
		values[2][3] = values[2][4] = values[2][5] = values[2][6] = 6; // a run to the row's end
		values[0][3] = values[1][3] = 6; // and two above in the column
		Grid.setValues(values);
		int[][] row = Grid.getRow(2).findGroup(2, 3, 0);
		// The group lists the equal tiles around (2, 3) but not (2, 3) itself: row 2, columns 4 to
		// 6.
		assertArrayEquals(new int[] { 2, 2, 2 }, row[0]);
		assertArrayEquals(new int[] { 4, 5, 6 }, row[1]);
		int[][] column = Grid.getColumnCopy(3).findGroup(3, 2, 1);
		assertArrayEquals(new int[] { 0, 1 }, column[0]);
		assertArrayEquals(new int[] { 3, 3 }, column[1]);
		// Tile (4, 0) is 3, and both neighbours, 4 below and 4 to the right, differ from it.
		assertEquals(0, Grid.getRow(4).findGroup(4, 0, 0)[0].length); // a lone tile is no chain
	}

	/** The pair board's search: tiles connect by a path over empty cells (-1) with at most two turns. */
	private static int route(int[][] grid, int r1, int c1, int r2, int c2) throws Exception {
		// The grid keeps a ring of border cells, so rows and cols are its sizes less 2. bestLen
		// starts at 10000 and stays there when no route is found.
		GameBoard board = new GameBoard();
		set(board, "rows", grid.length - 2);
		set(board, "cols", grid[0].length - 2);
		set(board, "grid", grid);
		for (String name : new String[] { "tmpXs", "tmpYs", "tmpDirs", "pathXs", "pathYs" }) {
			set(board, name, new int[200]);
		}
		set(board, "bestLen", 10000);
		// Both ends are emptied so the search can enter them. This changes the caller's array.
		grid[r1][c1] = -1;
		grid[r2][c2] = -1;
		Method find = GameBoard.class.getDeclaredMethod("findPath", int.class, int.class, int.class, int.class, int.class);
		find.setAccessible(true);
		find.invoke(board, r1, c1, r2, c2, 5);
		Field best = GameBoard.class.getDeclaredField("bestLen");
		best.setAccessible(true);
		return best.getInt(board);
	}

	private static void set(Object o, String name, Object value) throws Exception {
		// Looks only in the fields GameBoard declares itself.
		Field f = GameBoard.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static int[][] grid(String... rows) {
		int[][] g = new int[rows.length][];
		for (int r = 0; r < rows.length; r++) {
			g[r] = new int[rows[r].length()];
			for (int c = 0; c < g[r].length; c++) {
				// '.' becomes -1 (empty); a digit becomes its value.
				g[r][c] = rows[r].charAt(c) == '.' ? -1 : rows[r].charAt(c) - '0';
			}
		}
		return g;
	}

	@Test
	public void aRouteHasAtMostTwoTurnsAndRunsOnlyOverEmptyCells() throws Exception {
		// Lengths count cells, ends included. The second route is (1,1), up to (0,1), along to
		// (0,4), down to (1,4): six cells.
		assertEquals(3, route(grid(".....", ".1.1.", ".2222", "....."), 1, 1, 1, 3)); // straight over one empty cell
		assertEquals(6, route(grid("......", ".1221.", ".2222.", "......"), 1, 1, 1, 4)); // up, along the border, down
		assertEquals(10000, route(grid("99999", "91.99", "99..9", "99919", "99999"), 1, 1, 3, 3)); // three turns: none
		assertEquals(10000, route(grid(".......", ".11111.", ".11211.", ".11121.", "......."), 2, 3, 3, 4)); // walled in
	}
}
