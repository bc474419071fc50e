/*
 * Shows a splash image over a progress bar while assets load and a server connection is made, then
 * switches to the login screen. onEnter starts the asset thread, updateTick advances the bar in
 * two halves, and the connect threads and dialog callbacks talk to it through the shared loading,
 * ready and overlay fields.
 */
package app.game;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class LoadingScreen extends BaseScreen {
    private Image tofuImage;
    public boolean loading = true;
    private int elapsed = 0;
    private int barWidth = 0;
    private int spareTicks = 0;
    private int offLeft = -Screen.width;
    private int screenWidth = Screen.width;
    private int step = 47;
    private boolean connecting = false;
    private boolean finished = false;
    public boolean ready = false;

    public final void onEnter() {
        new AssetLoadThread(this).start();
    }

    public final void paint(Painter g) {
        g.setColor(16777215);
        g.fillRect(0, 0, Screen.width, Screen.height);
        g.setColor(11447982);
        g.drawRoundRect(Screen.width / 2 - 70, Screen.height / 2 + 5, 140, 10,
                10, 10);
        g.fillRoundRect(Screen.width / 2 - 70 + 2, Screen.height / 2 + 5 + 2,
                this.barWidth, 7, 10, 10);
        g.drawImage(this.tofuImage, Screen.width / 2,
                (Screen.height / 2 - 5 - this.tofuImage.getHeight() / 2), 3);
    }

    public final void updateTick(int delta) {
        this.step = delta;
        // First half: elapsed climbs to 1500 ms with the bar capped at 68 px, and once assets are
        // loaded the connecting flag ensures one connect thread is started. If assets are still
        // loading past 1500, neither branch runs and the bar holds.
        if (!this.loading && this.elapsed >= 1500) {
            this.barWidth = 68;
            if (!this.connecting) {
                this.connecting = true;
                (new RetryConnectThread(this)).start();
            }
        } else if (this.elapsed < 1500) {
            this.elapsed += step;
            // Width scales 3000 ms to 138 px, e.g. 1000 ms gives 46 px and 1500 gives 69, clamped
            // to 68.
            this.barWidth = this.elapsed * 138 / 3000;
            if (this.barWidth > 68) {
                this.barWidth = 68;
            }
        }

        // Runs only after ready is set; at 3000 ms the width computes to 138, over the 137 cap, so
        // finished is set in the same tick the login check below passes.
        if (this.ready && this.elapsed >= 1500) {
            this.elapsed += this.step;
            this.barWidth = this.elapsed * 138 / 3000;
            if (this.barWidth > 137) {
                this.barWidth = 137;
                this.finished = true;
            }
        }

        if (this.finished && this.elapsed >= 3000) {
            AppController.instance.getScreenManager().show(new LoginScreen());
        }

    }

    public final void onEvent(Payload event) {

    }

    public final void onDialogAction(String command, Object[] args) {
        if ("exit".equals(command)) {
            this.overlay = null;
            AppController.instance.exit();
        }

        if ("update".equals(command)) {
            this.overlay = null;

            try {
                // Opens the address in AppState.lastNumber through the MIDlet, then exits the app.
                AppController.instance.getMidlet().platformRequest(AppState.lastNumber);
                AppController.instance.exit();
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        if ("tryagain".equals(command)) {
            this.overlay = null;
            (new ServerConnectThread(this)).start();
        }

    }

    public final boolean handleKey(int key) {
        if (super.handleKey(key)) {
            return true;
        }

        return true;
    }

    public LoadingScreen() {
        try {
            this.tofuImage = Image.createImage("/tofu.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
