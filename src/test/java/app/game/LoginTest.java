package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The login job: a wrong password is answered with the client's error dialog, the right one opens the city;
 * the account and password are kept in the record store for the login screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneOpensTheCity() throws Exception {
		Client.start();
		Client.login("minh", "111");
		LoginScreen login = Client.waitFor(LoginScreen.class);
		for (int i = 0; i < 50 && login.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("error dialog", login.overlay);
		assertSame(login, Client.current());
		Client.press(Client.RIGHT_SOFT);
		Client.login("minh", "123456");
		Client.waitFor(CityScreen.class);
		assertEquals("minh", AppState.account); // the account, which is saved for the next start
		assertEquals(1001, AppState.currentProfile.getNumber());
	}

	@Test
	public void bLeavingTheCityByItsExitShowsTheSavedAccountAndPasswordOnTheLoginScreen() throws Exception {
		Client.arrive(CityScreen.class);
		SocialTest.cityMenu(5); // chat, friends, wardrobe, password, forum, "Thoát"
		LoginScreen login = Client.loginScreen();
		assertEquals("minh", ((TextInput) Client.field(login, "usernameField")).getText());
		assertEquals("123456", ((TextInput) Client.field(login, "passwordField")).getText());
	}

	/** The menu's "Đăng nhập" after leaving the city (its connection closed) connects again, as the fire key does. */
	@Test
	public void bTheMenusLoginAfterLeavingConnectsAgain() throws Exception {
		Client.waitFor(LoginScreen.class);
		Client.press(Client.LEFT_SOFT);
		Client.press(Client.DOWN); // register, "Đăng nhập"
		Client.press(Client.FIRE);
		Client.arrive(CityScreen.class);
		SocialTest.cityMenu(5);
		Client.loginScreen();
	}

	/** Two presses of key 2 (b), '#' twice (to the digits) and key 2 again at once: the b becomes the key's one digit. */
	@Test
	public void bTypingAKeyAgainAfterTheModeChangesToTheDigitsGivesItsDigit() throws Exception {
		LoginScreen login = Client.waitFor(LoginScreen.class);
		Client.press(Client.UP);
		for (int i = 0; i < 12; i++) {
			Client.press(Client.RIGHT_SOFT);
		}
		for (int key : new int[] { Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_POUND, Canvas.KEY_POUND, Canvas.KEY_NUM2 }) {
			Client.press(key);
		}
		assertEquals("2", ((TextInput) Client.field(login, "usernameField")).getText());
		Client.press(Canvas.KEY_POUND); // back to the letters
	}

	/**
	 * Password recovery from the login screen after leaving (the connection closed): the client connects again, sends
	 * the account asked about, and the server's answer shows the recovery dialog, whose consent sends its SMS.
	 */
	@Test
	public void cThePasswordIsRecoveredBySmsAfterTheConnectionClosed() throws Exception {
		LoginScreen login = Client.waitFor(LoginScreen.class);
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 3; i++) {
			Client.press(Client.DOWN); // register, login, download, "Lấy lại mật khẩu"
		}
		Client.press(Client.FIRE);
		Client.type("an");
		Client.press(Client.FIRE);
		for (int i = 0; i < 100 && login.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("Lấy lại mật khẩu : MK an gửi tới : 9999", Client.field(login.overlay, "text"));
		Client.press(Client.FIRE);
		for (int i = 0; i < 50 && org.microemu.cldc.sms.Connection.SENT.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(new String[] { "9999", "MK an" }, (String[]) org.microemu.cldc.sms.Connection.SENT.elementAt(0));
	}

	/** An account not yet activated (chi): its login is answered with the offer to activate, whose consent sends the SMS naming it. */
	@Test
	public void dAnAccountNotActivatedIsActivatedBySms() throws Exception {
		LoginScreen login = Client.waitFor(LoginScreen.class);
		if (login.overlay != null) {
			Client.press(Client.RIGHT_SOFT);
		}
		Client.login("chi", "333333");
		for (int i = 0; i < 100 && login.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("Tài khoản chi chưa được kích hoạt. Bạn có muốn kích hoạt?", Client.field(login.overlay, "text"));
		Client.press(Client.LEFT_SOFT); // "Đồng ý"
		for (int i = 0; i < 50 && org.microemu.cldc.sms.Connection.SENT.size() < 2; i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(new String[] { "9999", "KH chi 0" }, (String[]) org.microemu.cldc.sms.Connection.SENT.elementAt(1));
	}
}
