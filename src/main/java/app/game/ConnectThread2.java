/*
 * Connects to the server on its own thread for a login screen, locking that screen on success, or
 * showing a dialog over the current screen and unlocking it on failure.
 */
package app.game;

import game.core.EventBus;
import game.core.Screen;

// Thread that connects to the server
public final class ConnectThread2 extends Thread {

    private LoginScreen2 owner;

    ConnectThread2(LoginScreen2 screen) {
        owner = screen;
    }

    public final void run() {
        try {
            // Set before connecting, so it stays true even when the connect call throws.
            AppState.readyFlag = true;
            ServerConnection.connect(true);
            owner.locked = true;
        } catch (Exception ex1) {
            owner.overlay = Screen.createDialog("Kết nối với máy chủ thất bại",
                    EventBus.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
            owner.locked = false;
            ex1.printStackTrace();
        }
    }
}
