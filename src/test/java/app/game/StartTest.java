package app.game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The MIDlet started by MicroEmulator opens the loading screen, which hands on to the login screen. */
public class StartTest {
	@Test
	public void theLoginScreenTakesTheAccountFromThePhoneKeys() throws Exception {
		Client.start();
		LoginScreen login = Client.loginScreen();
		Client.type("te");
		Field account = LoginScreen.class.getDeclaredField("usernameField");
		account.setAccessible(true);
		assertEquals("te", ((TextInput) account.get(login)).getText());
	}
}
