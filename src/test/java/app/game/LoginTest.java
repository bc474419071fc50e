package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The login job: a wrong password is answered with the client's error dialog, the right one opens the city. */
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
}
