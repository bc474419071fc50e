/*
 * Shows a list of rooms plus one shop entry at the end, and sends the choice back to the calling
 * screen. load sends request 87 with two ints. onChoicesLoaded then rebuilds the menu and turns
 * off the effect that paint draws while showing is true. On a select key, the shop entry opens a
 * ShopScreen whose parent is this screen. Any other entry asks the parent, which must be a
 * RoomScreen2, to send a room request, and then shows the parent again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import core.App;
import core.App2;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;

public final class ChooseScreen extends Screen {

    /**
     * Starts true and is cleared only by onChoicesLoaded. While it is set, paint draws the intro
     * effect at the screen centre on top of the menu.
     */
    private boolean showing;

    private ButtonMenu choiceList;

    public ChooseScreen() {
        this.showing = true;
        try {
            this.choiceList = new ButtonMenu(52, App2.height - 25 - 52, this);
            this.choiceList.reset();
            this.choiceList.refresh();
        } catch (Exception e) {
            Exception e2;
            e2 = e;
            e2.printStackTrace();
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(47809);
        g.fillRect(0, 0, App2.width, App2.height);
        this.choiceList.draw(g);
        this.drawHud(g);
        App2.drawSoftKeys(g, "Chọn", "Quay về", "");
        if (this.showing) {
            IntroAnimation.drawEffect(g, App2.width / 2, App2.height / 2, true);
        }
    }

    public final void load() {
        int type;
        type = -1;
        int category;
        category = 4;
        try {
            ByteArrayOutputStream baos;
            baos = new ByteArrayOutputStream();
            DataOutputStream dos;
            dos = new DataOutputStream(baos);
            // The body is eight bytes: two big-endian ints, category 4 and then type -1.
            dos.writeInt(category);
            dos.writeInt(type);
            ServerConnection connection;
            connection = ServerConnection.obtainInstance(false);
            connection.sendRequest(87, baos.toByteArray(), GameState.fnRank, null);
        } catch (IOException e) {
            IOException e2;
            e2 = e;
            e2.printStackTrace();
        }
    }

    @Override
    public final void update(int delta) {
        this.choiceList.update(delta);
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // Showing the parent does not end handling, so the key still reaches the menu below.
        if (keyCode == -64) {
            App.instance.getCurrentScreen().show(this.parent);
        }
        if (keyCode == -32 || keyCode == -16) {
            if (this.choiceList.getSelectedItem() != null) {
                ListEntry selectedEntry;
                selectedEntry = (ListEntry) this.choiceList.getSelectedItem();
                // Only the entry added after the rooms in onChoicesLoaded is built with 3 in the
                // place where room entries use 2.
                if (selectedEntry.type == 3) {
                    ShopScreen shop;
                    shop = new ShopScreen();
                    shop.setParent(this);
                    App.instance.getCurrentScreen().show(shop);
                } else {
                    ((RoomScreen2) this.parent).sendRoomRequest(selectedEntry.id);
                    App.instance.getCurrentScreen().show(this.parent);
                }
            }
        }
        // Every key, including the ones acted on above, goes to the menu and is reported as
        // consumed.
        this.choiceList.handleKey(keyCode);
        return true;
    }

    @Override
    public final void onMessage(Payload data) {
        return; 
    }

    public final void onChoicesLoaded(RoomInfo[] rooms) {
        this.choiceList.clear();
        for (int i = 0; i < rooms.length; i++) {
            RoomInfo room;
            room = rooms[i];
            int code;
            // The description must hold a decimal integer. Anything else throws
            // NumberFormatException, leaving the menu half rebuilt and showing still true.
            code = Integer.parseInt(room.description);
            ListEntry entry;
            entry = new ListEntry(GameImages.headphone, code, 2, room.name, 0);
            this.choiceList.add(entry);
        }
        {
            ListEntry shopEntry;
            shopEntry = new ListEntry(GameImages.headphone, 1, 3, "", 0);
            this.choiceList.add(shopEntry);
        }
        // Same reset-then-refresh order as the constructor, run once all entries are in place.
        this.choiceList.reset();
        this.choiceList.refresh();
        this.showing = false;
    }
}
