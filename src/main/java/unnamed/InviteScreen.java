/*
 * Shows a scrollable list of rows in a ButtonMenu and draws a centered effect while waiting for
 * onFriendsLoaded to fill it. onFriendsLoaded decodes the response bytes into et objects and adds
 * one row per object, then a final footer row marked done that holds the response's sender. On a
 * confirm key, a row that is not done sends request 136 with that row's owner, and the done footer
 * goes back instead. The static cachedPlayerClass is shared by all instances and is reset by
 * clears.
 */
package unnamed;

import java.io.IOException;

import core.App;
import core.App2;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;

public final class InviteScreen extends Screen {

    /**
     * Set true in the constructor and cleared only at the end of onFriendsLoaded, so paint shows
     * the effect until a response arrives, even if decoding failed.
     */
    private boolean showing;

    private ButtonMenu friendList;

    /**
     * Resolved lazily on the first response and reused after that; after clears sets it to null,
     * the next response resolves it again.
     */
    private static Class cachedPlayerClass;
    
    static {
        Static.regClass(25);
        cinitclone();
    }

    public InviteScreen() {
        this.showing = true;
        try {
            // The second argument depends on screen height: with a height of 320 it is 320 - 25 -
            // 52 = 243.
            this.friendList = new ButtonMenu(52, App2.height - 25 - 52, this);
            this.friendList.reset();
            this.friendList.refresh();
        } catch (Exception e) {
            Exception e2;
            e2 = e;
            e2.printStackTrace();
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(47809);
        g.fillRect(0, 0, App2.width, App2.height);
        this.friendList.draw(g);
        this.drawHud(g);
        App2.drawSoftKeys(g, "Mời", "Quay về", "");
        if (this.showing) {
            IntroAnimation.drawEffect(g, App2.width / 2, App2.height / 2, true);
        }
    }

    public final void load() {
        Navigator.goBack();
    }

    @Override
    public final void update(int delta) {
        this.friendList.update(delta);
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // While an overlay is set, it receives every key and the menu receives none; the method
        // returns true on every path.
        if (this.overlay != null) {
            this.overlay.handleKey(keyCode);
        } else {
            if (keyCode == -64) {
                App.instance.getCurrentScreen().show(this.parent);
            }
            if (keyCode == -32 || keyCode == -16) {
                if (this.friendList.getSelectedItem() != null) {
                    NewsRow selectedRow;
                    selectedRow = (NewsRow) this.friendList.getSelectedItem();
                    // Only the footer row is added with done true, so confirming on it leaves the
                    // screen instead of sending a request.
                    if (selectedRow.done) {
                        Navigator.goBack();
                    } else {
                        RecordId friendId;
                        friendId = selectedRow.owner;
                        try {
                            ServerConnection connection;
                            connection = ServerConnection.obtainInstance(false);
                            connection.sendRequest(136, new byte[2], GameState.fnRank, friendId);
                        } catch (IOException e) {
                            IOException e2;
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                }
            }
            // The menu still gets confirm keys, after any request above has been sent.
            this.friendList.handleKey(keyCode);
        }
        return true;
    }

    @Override
    public final void onMessage(Payload data) {
        return;
    }

    public final void onFriendsLoaded(Message2 response) {
        // Clearing first means a repeated response replaces the rows instead of adding to them.
        this.friendList.clear();
        try {
            byte[] raw;
            raw = response.getData();
            Class playerClass;
            playerClass = InviteScreen.cachedPlayerClass;
            if (playerClass == null) {
                try {
                    playerClass = Class.forName("unnamed.et");
                } catch (ClassNotFoundException ce) {
                    throw new NoClassDefFoundError(ce.getMessage());
                }
                InviteScreen.cachedPlayerClass = playerClass;
            }
            DataObject[] players;
            players = GameBoard.readObjectArrayFromBytes(raw, playerClass);
            for (int i = 0; i < players.length; i++) {
                et player;
                player = (et) players[i];
                NewsRow row;
                // The second label is chosen by whether rank equals et.typeOne.
                row = new NewsRow(player.transactionId, false, new StringBuffer(String.valueOf(player.points)).toString(), player.rank == et.typeOne ? "Nam" : "Nữ");
                this.friendList.add(row);
            }
            NewsRow footer;
            footer = new NewsRow(response.getFrom(), true, "", "");
            this.friendList.add(footer);
        } catch (Exception e) {
            Exception e2;
            e2 = e;
            e2.printStackTrace();
        }
        this.friendList.reset();
        this.friendList.refresh();
        this.showing = false;
    }

    public static void cinitclone() {
        return;
    }

    public static void clears() {
        InviteScreen.cachedPlayerClass = null;
    }
}
