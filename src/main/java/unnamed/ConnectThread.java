/*
 * Connects to the server on its own thread for LoginScreen2, setting GameState.isLoading first;
 * success marks the screen dirty, and failure shows an error dialog over the current screen and
 * clears dirty.
 */
package unnamed;

import core.App;
import core.CanvasUtil;

public final class ConnectThread extends Thread {

    private LoginScreen2 owner;

    ConnectThread(LoginScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            GameState.isLoading = true;
            ServerConnection.obtainInstance(true);
            owner.dirty = true;
        } catch (Exception e) {
            owner.overlay = CanvasUtil.showDialog("Kết nối với máy chủ thất bại", App.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
            owner.dirty = false;
            e.printStackTrace();
        }
    }
}
