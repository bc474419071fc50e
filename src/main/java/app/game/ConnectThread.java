/*
 * Connects to the server on a separate thread for a login screen, setting the shared ready flag
 * first; any exception becomes a dialog over the current screen and unlocks that screen.
 */
package app.game;

import game.core.AppController;
import game.core.Screen;

public final class ConnectThread extends Thread {

    private LoginScreen owner;

    ConnectThread(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        try {
            // Set before connecting, so it stays true even when the connection fails.
            AppState.readyFlag = true;
            ServerConnection.connect(true);
        } catch (Exception exception) {
            this.owner.overlay = Screen.createDialog("K\u1ebft n\u1ed1i v\u1edbi máy chủ thất bại",
                    AppController.EventBus.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
            // Releases the lock so the screen responds again after a failure.
            this.owner.locked = false;
            exception.printStackTrace();
        }
    }
}
