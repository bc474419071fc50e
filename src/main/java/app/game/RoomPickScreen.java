/*
 * Lists the rooms of one location. onEnter sends a ZONE_ROOMS request whose text is "z1#" followed
 * by location, so location must be set before the screen is entered. loadList turns each Player2
 * reply record into a ProgressBar row, and picking a row in "main" or "stadium" stores its owner
 * in AppState.defaultProfile and opens the matching screen.
 */
package app.game;

import game.core.AppController;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.BaseScreen;
import game.core.Screen;

public final class RoomPickScreen extends BaseScreen {
    private ListView roomList;
    private boolean hasIntro = true;
    /**
     * Read by onEnter and handleKey; only "main" and "stadium" lead to a new screen.
     */
    public String location = "";

    public RoomPickScreen() {
        try {
            this.roomList = new ListView(52, Screen.height - 25 - 52, this);
            this.roomList.layout();
            this.roomList.selectFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Painter g) {
        this.roomList.paint(g);
        drawHud(g);
        Screen.drawSoftKeys(g, "Ch\u1ecdn", "Quay v\u1ec1", "");
        if (this.hasIntro) {
            IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
        }
    }

    protected final boolean handleUnknownKey(int key) {
        if (this.roomList.getSelected() != this.roomList.getFirstItem() && this.roomList.getSelected() != this.roomList.getLastItem()) {
            this.roomList.handleKeyEvent(key);
        }
        return false;
    }

    public final void onEnter() {
        // For location "main" the request text becomes "z1#main".
        fn rec = new fn(0, "T$F$", new StringBuffer("z1#").append(this.location).toString());
        try {
            ServerConnection.connect(false).sendRequest(Navigator.ZONE_ROOMS, new byte[2], AppState.currentProfile, rec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTick(int dt) {
        this.roomList.tick(dt);
    }

    /**
     * Key -64 returns to parent. Picking a row with -32 or -16 always calls Navigator.leaveCity,
     * even when the location opens no new screen. Every key is also passed to the list, and true
     * is always returned.
     */
    public final boolean handleKey(int key) {
        if (key == -64) {
            AppController.instance.getScreenManager().setPending(this.parent);
        }
        if ((key == -32 || key == -16) && this.roomList.getSelected() != null) {
            Navigator.leaveCity();
            if (this.location.equals("main")) {
                AppState.defaultProfile = ((ProgressBar) this.roomList.getSelected()).owner;
                AppController.instance.getScreenManager().setPending(new CityScreen(false, 0, 0));
            }
            this.location.equals("bar");
            if (this.location.equals("stadium")) {
                AppState.defaultProfile = ((ProgressBar) this.roomList.getSelected()).owner;
                AppController.instance.getScreenManager().setPending(new StadiumScreen());
            }
        }
        this.roomList.handleKeyEvent(key);
        return true;
    }

    public final void onEvent(Payload payload) {
    }

    public final void loadList(Streamable[] items) {
        this.roomList.reset();
        for (int index = 0; index < items.length; index++) {
            Player2 record = (Player2) items[index];
            int done = record.getKind();
            int total = record.getCount();
            String label = record.getName();
            ProgressBar item = new ProgressBar(label);
            item.owner = record.getOwner();
            // The count is passed as the first argument and the kind as the second.
            item.setProgress(total, done);
            this.roomList.addItem(item);
        }
        this.roomList.layout();
        this.roomList.selectFirst();
        // The first reply hides the intro animation.
        this.hasIntro = false;
    }
}
