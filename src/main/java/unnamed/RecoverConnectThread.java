/*
 * Attempts a server connection off the calling thread, and on any exception puts a closable dialog
 * on the login screen as its overlay.
 */
package unnamed;

import core.Screen2;

public final class RecoverConnectThread extends Thread {

    private LoginScreen owner;

    RecoverConnectThread(final LoginScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ServerConnection.obtainInstance(true);

        } catch (Exception e) {
            owner.overlay = Screen2.showDialog(
                    "Kết nối với máy chủ thất bại", core.App.instance.getDisplay().getCurrentScreen(),
                    "", "", "Đóng", "close");
            // The dirty flag is reset only on this failure path, after the overlay is assigned.
            owner.dirty = false;
            e.printStackTrace();
        }
    }
}
