package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.core.BaseScreen;
import game.core.ListView;
import game.core.Popup;
import stub.GameServer;

/** The dialogs and screens that only the server's messages open, pushed by the stand-in server to the logged-in user. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerScreensTest {
	/**
	 * Logs in once for the class. The tests run in name order, each starting from where the
	 * previous one left the city.
	 */
	@BeforeClass
	public static void logIn() throws Exception {
		Client.start();
		Client.login("minh", "123456");
		Client.waitFor(CityScreen.class);
	}

	/**
	 * Waits up to 5 s (50 polls of 100 ms) and returns the dialog, or null if none opened.
	 */
	static Popup dialog(BaseScreen screen) throws InterruptedException {
		for (int i = 0; i < 50 && screen.overlay == null; i++) {
			Thread.sleep(100);
		}
		return screen.overlay;
	}

	static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 50 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, condition.call());
	}

	@Test
	public void a_aNoticeOpensItsDialogInTheCityAndTheRightSoftKeyClosesIt() throws Exception {
		CityScreen city = Client.waitFor(CityScreen.class);
		GameServer.send("minh", "NOTICE", "0 0 0 \"Máy chủ bảo trì lúc 22h\" \"\"");
		assertEquals("Máy chủ bảo trì lúc 22h", Client.field(dialog(city), "text"));
		Client.press(Client.RIGHT_SOFT);
		// Gives the close time to take effect before checking.
		Thread.sleep(300);
		assertNull(city.overlay);
		GameServer.send("minh", "VIP_EXPIRY", "\"31/12/2012\"");
		assertEquals("Tài khoản VIP của bạn sẽ hết hạn vào 31/12/2012", Client.field(dialog(city), "text"));
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void b_aGiftNoticeShowsItsTextAndAsksForTheUsersRecordAgain() throws Exception {
		CityScreen city = Client.waitFor(CityScreen.class);
		// Kept to compare by reference, so a new record counts as the answer even if its content
		// is unchanged.
		final et before = AppState.selectedEntry;
		// The same dialog as a type-0 notice, and it also asks the server for the user's record
		// again.
		GameServer.send("minh", "NOTICE", "24 0 0 \"Bạn được tặng 500 Gold\" \"\"");
		assertEquals("Bạn được tặng 500 Gold", Client.field(dialog(city), "text"));
		await("the PROFILE answer", () -> AppState.selectedEntry != before);
		assertEquals(1001, AppState.selectedEntry.profile.getNumber());
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void c_theServersNumbersAndNoticeTextsAreKept() throws Exception {
		GameServer.send("minh", "SERVER_INFO", "120 7");
		GameServer.send("minh", "NOTICE_INFO", "{ \"Tin mới\" \"Sự kiện Trung thu\" \"MCity\" \"BQT\" }");
		// Waits only on the last text. The SERVER_INFO values checked below are assumed handled by
		// then, since that message went first.
		await("the notice texts", () -> "BQT".equals(AppState.noticeFooter));
		assertEquals("120", AppState.zeroText);
		assertEquals("7", AppState.defaultCode);
		assertEquals("Tin mới", AppState.noticeTitle);
		assertEquals("Sự kiện Trung thu", AppState.noticeContent);
	}

	@Test
	public void d_openMailShowsTheMailBoxWhoseLetterOpensFromItsRequest() throws Exception {
		Client.waitFor(CityScreen.class);
		GameServer.send("minh", "OPEN_MAIL", "");
		MailScreen mail = Client.waitFor(MailScreen.class);
		// The mail box sends its own list request; the flag falls once the answer arrives.
		await("the mail list answer", () -> !(Boolean) Client.field(mail, "loading"));
		// the list is the server's answer to the mail box's own request (mail1, mail2 of the data file)
		ListView inbox = (ListView) Client.field(mail, "inboxList");
		await("two letters", () -> inbox.itemList.toArray().length == 2);
		Client.press(Client.FIRE);
		await("the letter", () -> (Boolean) Client.field(mail, "showingMessage"));
		assertTrue("" + Client.field(mail, "lines"), Client.field(mail, "lines").toString().indexOf("Thư số 7: chào bạn") >= 0);
		ListView letter = (ListView) Client.field(mail, "messageList");
		int images = 0;
		for (int i = 0; i < letter.itemList.size(); i++) {
			images += Client.field(letter.getItem(i), "image") != null ? 1 : 0;
		}
		assertEquals("the letter's image, where its [IMG] mark was", 1, images);
		// The first closes the letter, the second the mail box.
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
		Client.waitFor(CityScreen.class);
	}
}
