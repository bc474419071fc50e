package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Test;

import game.core.AppController;

/**
 * The quiz, the race and the lucky wheel against the stand-in server (stubs/stub/server.properties), as the user
 * test: the wheel the server opens in the city, a spin and the prize the server picked.
 */
public class QuizRaceWheelTest {
	/**
	 * One client serves the whole class. The tests run in no fixed order, so each starts through
	 * city(), which starts the client and logs in only the first time.
	 */
	private static boolean loggedIn;

	private static CityScreen city() throws Exception {
		if (!loggedIn) {
			Client.start();
			Client.login("minh", "123456");
			loggedIn = true;
		}
		return Client.arrive(CityScreen.class);
	}

	/**
	 * Polls every 100 ms, for up to seconds * 10 tries; 5 seconds is 50 polls. The check then runs
	 * once more for the assertion, so a condition that turns true on the last poll still passes.
	 */
	static void waitUntil(String what, int seconds, Callable<Boolean> check) throws Exception {
		for (int i = 0; i < seconds * 10 && !check.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.call());
	}

	/** Sends the data file's entry push.NAME (TYPE body) to the user test, as `test NAME` in the server's terminal. */
	static void push(String name) throws Exception {
		Properties data = new Properties();
		// The data file is read afresh on every call, by a relative path, so the tests must run
		// from the project's root.
		InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/stub/server.properties"), "UTF-8");
		data.load(in);
		in.close();
		// The first word is the message type. The limit of 2 keeps the body whole, spaces and all,
		// and a bare type sends an empty body. An entry missing from the file makes getProperty
		// return null and this line throw.
		String[] entry = data.getProperty("push." + name).trim().split("\\s+", 2);
		stub.GameServer.send("minh", entry[0], entry.length > 1 ? entry[1] : "");
	}

	/**
	 * The quiz at a table of the tcan room: the host starts, the five questions come with their answers; key 1 answers
	 * the first one right, key 3 the second one wrong, with their marks and the server's score, fire the next two right,
	 * key 4 the last one wrong; the result slides in (won, gold, exp, the user's marks and score) and closing it goes
	 * back to the table.
	 */
	@Test
	public void aQuizWithARightAndAWrongAnswer() throws Exception {
		city();
		TableScreen table = GamesTest.joinTable(2, 0); // the stadium's quiz (MUSIC) door
		Thread.sleep(500);
		Client.press(Client.FIRE);
		final TcanScreen quiz = Client.waitFor(TcanScreen.class);
		assertEquals("Hà Nội", quiz.questions[0].getTags()[0]);
		// The right answer is the first one, so key 1 scores.
		assertEquals(0, quiz.correctIndex);
		Thread.sleep(300);
		Client.press(javax.microedition.lcdui.Canvas.KEY_NUM1); // key 1: the first answer
		final PlayerSlot me = (PlayerSlot) Client.field(quiz, "scoreboard");
		assertEquals(0, me.slotIds[0]);
		// The key went 300 ms after the question came, so the time shown stays under three
		// seconds, with one decimal.
		assertTrue("seconds taken: " + me.slotTexts[0], me.slotTexts[0].matches("[0-2]\\.\\d")); // shown with the mark
		// Each right answer adds 10 to the server's score: 10 after the first, and 30 after the
		// three right ones of 1, 0, 1, 1, 0.
		waitUntil("the server's score", 5, () -> me.level == 10);
		waitUntil("the second question", 5, () -> quiz.roundIndex == 1);
		assertEquals(2, quiz.correctIndex);
		Client.press(javax.microedition.lcdui.Canvas.KEY_NUM3); // key 3: the second answer, wrong
		assertEquals(1, me.slotIds[1]);
		for (int round = 2; round < 5; round++) {
			final int r = round;
			waitUntil("question " + (round + 1), 5, () -> quiz.roundIndex == r);
			Client.press(round < 4 ? Client.FIRE : javax.microedition.lcdui.Canvas.KEY_NUM4); // the first answer, selected; key 4 the third
		}
		// Both are needed. The result screen is set before its slide has finished.
		waitUntil("the result", 10, () -> Client.field(quiz, "effect") instanceof ResultScreen && (Boolean) Client.field(quiz, "finished"));
		ResultScreen result = (ResultScreen) Client.field(quiz, "effect");
		assertTrue(result.won);
		assertEquals(300, result.gold);
		assertEquals(25, result.exp);
		assertEquals(30, me.level);
		// The first row of the result is the user's.
		gh mine = (gh) Client.field(result.progressBar.getItems().toArray()[0], "info");
		assertArrayEquals("the user's marks", new int[] { 1, 0, 1, 1, 0 }, mine.getIds());
		assertEquals(30, mine.valueAt(4));
		Client.press(javax.microedition.lcdui.Canvas.KEY_NUM1); // after the last question an answer key answers nothing
		Thread.sleep(500);
		assertEquals(1, me.slotIds[4]);
		assertEquals(30, me.level);
		Client.press(Client.RIGHT_SOFT);
		// Closing the result comes back to a new table screen, not the one joined.
		assertTrue(Client.waitFor(TableScreen.class) != table);
		// Puts the city back directly, so the next test's city() finds it without walking.
		AppController.instance.getScreenManager().show(new CityScreen(true, 120, 205));
	}

	/** The host of the tcan table changes its quiz pack: the packs the server lists, the second picked, the table's new pack. */
	@Test
	public void theHostChangesTheQuizPackFromTheServersList() throws Exception {
		city();
		final TableScreen table = GamesTest.joinTable(2, 0);
		Thread.sleep(500);
		// The table's menu. Five downs reach its sixth entry.
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 5; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE); // "Đổi gói nhạc"
		final ChangeMusicScreen packs = Client.waitFor(ChangeMusicScreen.class);
		// Three rows: the two packs and the top-up entry.
		waitUntil("the packs listed", 5, () -> ((game.core.ListView) Client.field(packs, "petList")).itemList.getSize() == 3); // and the top-up entry
		Client.press(Client.DOWN);
		Client.press(Client.FIRE); // "Gói 2"
		// Unlike the quiz's result, the pack list returns to the same table screen.
		assertTrue(Client.waitFor(TableScreen.class) == table);
		waitUntil("the table's settings changed", 5, () -> table.overlay != null);
		assertEquals("Gói 2", Client.field(table, "modeLabel"));
		// The second pack picked.
		assertEquals(2, Client.field(table, "roomId"));
		AppController.instance.getScreenManager().show(new CityScreen(true, 120, 205));
	}

	/**
	 * The race as the city's race NPC opens it: the six racers and their wins, a bet on the second with its payout,
	 * the race run by the server's rounds, and the winner: the racer ahead over all rounds, not the last round's best.
	 */
	@Test
	public void aBetOnARaceAndItsWinner() throws Exception {
		Client.meet(city(), 15); // the race's NPC
		final RaceStartScreen race = Client.waitFor(RaceStartScreen.class);
		final RacerEntry[] racers = (RacerEntry[]) Client.field(race, "racers");
		waitUntil("racers with their pictures and wins", 5, () -> racers[5] != null && racers[5].images != null && "4 lượt".equals(racers[5].lapsText));
		assertEquals("2.Thỏ", racers[1].rankLabel);
		assertEquals(100, Client.field(race, "betAmount"));
		Client.press(-4); // right: the second racer
		Client.press(Client.FIRE);
		assertNotNull(race.overlay);
		Client.press(Client.LEFT_SOFT); // "Đồng ý"
		waitUntil("the bet taken", 5, () -> race.overlay != null && ((String) Client.field(race.overlay, "text")).endsWith("nhận được 200G"));
		waitUntil("the race run", 5, () -> racers[0].position == 200);
		assertEquals(175, racers[1].position);
		assertEquals(190, racers[3].position);
		waitUntil("the winner", 20, () -> race.overlay != null && ((String) Client.field(race.overlay, "text")).startsWith("Rùa"));
		// The keyword keeps the racer bet on, not the winner.
		assertEquals("Thỏ", AppState.smsKeyword);
		Client.press(Client.RIGHT_SOFT); // "Đóng": the next race
		waitUntil("the next race", 5, () -> Client.current() instanceof RaceStartScreen && Client.current() != race);
		Client.press(Client.RIGHT_SOFT); // "Quay về": back to the city
		city();
	}

	/** The server opens the wheel over the city with its prizes; a spin costs the coin fee and stops on the prize the server picked. */
	@Test
	public void theWheelStopsOnThePrizeTheServerPicked() throws Exception {
		final CityScreen city = city();
		push("wheel");
		// Slot 15 is the last one filled, so once it is set all sixteen prizes are in.
		waitUntil("the wheel with its prizes", 5, () -> city.luckyWheel != null
				&& ((StatusIcon[]) Client.field(city.luckyWheel, "slots"))[15] != null); // filled in order
		LuckyWheel wheel = city.luckyWheel;
		StatusIcon[] slots = (StatusIcon[]) Client.field(wheel, "slots");
		assertEquals(2, slots[2].type);
		assertEquals("500", slots[5].goldLabel);
		// The coin count is kept as text. It is read before the spin so that the fee shows as a
		// difference.
		int coins = Integer.parseInt(AppState.zeroText);
		Client.press(Client.FIRE);
		waitUntil("stopped", 20, () -> (Integer) Client.field(wheel, "phase") == 3);
		assertEquals(5, Client.field(wheel, "selectedIndex"));
		assertEquals("500", ((StatusIcon) Client.field(wheel, "selectedSlot")).goldLabel);
		// The spin's fee: 100 coins.
		assertEquals(coins - 100, Integer.parseInt(AppState.zeroText));
		// Once the wheel has stopped, fire closes it and the city drops its reference.
		Client.press(Client.FIRE);
		assertNull(city.luckyWheel);
	}
}
