package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Top-up by SMS: the options come from the server, picking the SMS one hands its number and text to the phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TopUpTest {
	static void waitUnlocked(TopUpScreen screen) throws InterruptedException {
		// This waits at most 10 s and returns even if the screen stays locked.
		for (int i = 0; i < 100 && screen.locked; i++) {
			Thread.sleep(100);
		}
	}

	/** The city's bank: its door, up the street a little to the right of where the user comes in. */
	static TopUpScreen bank() throws Exception {
		final CityScreen city = Client.arrive(CityScreen.class);
		Client.walk(city, 220, 278, Client.UP, () -> Client.current() instanceof TopUpScreen);
		TopUpScreen topUp = Client.waitFor(TopUpScreen.class);
		waitUnlocked(topUp);
		return topUp;
	}

	@Test
	public void theSmsOptionSendsTheServersNumberAndTextGoingBackSendsNothing() throws Exception {
		Client.start();
		Client.login("minh", "123456");
		int gold = AppState.gemCount;
		TopUpScreen topUp = bank();
		Client.press(Client.RIGHT_SOFT);
		Client.waitFor(CityScreen.class);
		// Leaving the bank with the right soft key must send no SMS.
		assertEquals(0, org.microemu.cldc.sms.Connection.SENT.size());

		topUp = bank();
		Client.press(Client.FIRE);
		for (int i = 0; i < 50 && topUp.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(new String[] { "8785", "MC NAP minh 0" }, (String[]) org.microemu.cldc.sms.Connection.SENT.elementAt(0));
		assertNotNull("the client's own answer", topUp.overlay);
		// Sending the SMS must leave the gem count unchanged.
		assertEquals(gold, AppState.gemCount);
	}

	/** The price list (left soft key): the server's text, one line without a line break, is shown. */
	@Test
	public void theTextOfThePriceListIsTheServers() throws Exception {
		GamesTest.backToTheCity();
		TopUpScreen topUp = bank();
		Client.press(Client.LEFT_SOFT);
		java.util.Vector lines = (java.util.Vector) Client.field(topUp, "messageLines");
		RoomTest.waitUntil("the text", 5, () -> (Boolean) Client.field(topUp, "messagesLoaded"));
		assertEquals("Nạp tiền không có trên máy chủ thử", lines.elementAt(0));
	}
}
