/*
 * Sets the shared ready flag and connects to the server on a separate thread; on any exception it
 * places a dialog over the current screen and unlocks the owning login screen.
 */
package app.game;

import game.core.AppController;
import game.core.Screen;

public final class SendInfoThread extends Thread {

    private LoginScreen owner;

    SendInfoThread(LoginScreen screen) {
        this.owner = screen;
    }

    public final void run() {
        try {
            AppState.readyFlag = true;
            ServerConnection.connect(true);
        } catch (Exception exception) {
            // The dialog replaces any overlay already on the owner and uses the action "close".
            this.owner.overlay = Screen.createDialog("Kết nối với máy chủ thất bại",
                    AppController.EventBus.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
            // Unlocked only on failure.
            this.owner.locked = false;
            exception.printStackTrace();
        }
    }
}
