/*
 * Attempts the server connection for the loading screen; on any exception it sets a failure dialog
 * on that screen offering retry or exit, and clears loading.
 */
package app.game;

import game.core.AppController;
import game.core.Screen;

public final class RetryConnectThread extends Thread {
    private LoadingScreen owner;

    public final void run() {
        try {
            ServerConnection.connect(true);
        } catch (Exception ex) {
            this.owner.overlay = Screen.createDialog("Kết nối với máy chủ thất bại.", AppController.instance.getScreenManager().getCurrentScreen(), "Thử lại", "tryagain", "Thoát", "exit");
            this.owner.loading = false;
            ex.printStackTrace();
        }
    }

    RetryConnectThread(LoadingScreen screen) {
        this.owner = screen;
    }
}
