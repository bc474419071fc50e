package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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
		Client.login("test", "111");
		LoginScreen login = Client.waitFor(LoginScreen.class);
		for (int i = 0; i < 50 && login.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("error dialog", login.overlay);
		assertSame(login, Client.current());
		Client.press(Client.RIGHT_SOFT);
		Client.login("test", "123456");
		Client.waitFor(CityScreen.class);
		assertEquals("test", AppState.title); // the account, which is saved for the next start
		assertEquals(1001, AppState.currentProfile.getNumber());
	}

	@Test
	public void bLeavingTheCityByItsExitShowsTheSavedAccountAndPasswordOnTheLoginScreen() throws Exception {
		CityScreen city = Client.waitFor(CityScreen.class);
		city.board.keyPressed = true; // the player walks into the exit
		city.onSpriteHit(114);
		LoginScreen login = Client.waitFor(LoginScreen.class);
		for (int i = 0; i < 50 && !((Boolean) Client.field(login, "inputReady")).booleanValue(); i++) {
			Thread.sleep(100);
		}
		assertEquals("test", ((TextInput) Client.field(login, "usernameField")).getText());
		assertEquals("123456", ((TextInput) Client.field(login, "passwordField")).getText());
	}
}
