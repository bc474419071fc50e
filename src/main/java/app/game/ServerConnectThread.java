/*
 * Connection attempt started by the retry dialog; on failure it shows a dialog whose only action
 * is exit, so no further retry is offered, and clears loading.
 */
package app.game;

import game.core.AppController;
import game.core.Screen;

public final class ServerConnectThread extends Thread {
    private LoadingScreen owner;

    public final void run() {
        try {
            ServerConnection.connect(true);
        } catch (Exception ex) {
            this.owner.overlay = Screen.createDialog("Kết nối với máy chủ thất bại.", AppController.instance.getScreenManager().getCurrentScreen(), "", "", "Thoát", "exit");
            this.owner.loading = false;
            ex.printStackTrace();
        }
    }

    ServerConnectThread(LoadingScreen screen) {
        this.owner = screen;
    }
}
