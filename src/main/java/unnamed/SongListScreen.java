/*
 * Lists either players or songs for the parent room screen and sends the chosen song back to the
 * server. onShow picks the request by game type: a type other than "4k" sends request 1053, while
 * "4k" sends request 1084 with this screen's record id. The reply reaches setProfiles or
 * onSongsReceived, which rebuild the list and clear loading so paint stops drawing the busy
 * effect. A confirm key returns to the parent, which must be a RoomScreen2, and requests the
 * selected banner's rank as the song id.
 */
package unnamed;

import java.io.IOException;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class SongListScreen extends Screen {

    private ButtonMenu songList;
    private boolean loading = true;
    /**
     * Caches the Class found by name in onSongsReceived. clears() resets it, so the next call
     * looks the class up again.
     */
    private static Class fsClass;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public SongListScreen() {
        try {
            this.songList = new ButtonMenu(52, Screen2.height - 25 - 52, this);
            this.songList.layoutItems();
            this.songList.resetScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics2 g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.songList.paint(g);
        this.drawHud(g);
        Screen2.drawSoftKeys(g, "Chọn", "Quay về", "");
        if (this.loading) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    public final void onShow() {
        RecordId recordId;
        byte[] payload;
        if (!"4k".equals(GameState.gameType)) {
            try {
                // lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                NetClient.getInstance(false).send(1053, new byte[2], GameState.user, null);
            } catch (IOException e) {
            }
        } else {
            recordId = this.getRecordId();
            payload = new byte[2];

            try {
                NetClient.getInstance(false).send(1084, payload, GameState.user, recordId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setProfiles(Profile2[] profiles) {
        // Clearing first makes a repeated reply replace the list rather than append to it.
        this.songList.clear();

        for (int i = 0; i < profiles.length; ++i) {
            Profile2 profile = profiles[i];
            int level = profile.level;
            // The text is the nickname, then the weight in parentheses, then a trailing space.
            LevelBanner banner = new LevelBanner(GameImages.headphone, level, i, profile.nickname + " (" + profile.weight + ") ", 0);
            this.songList.addItem(banner);
        }

        this.songList.layoutItems();
        this.songList.resetScroll();
        this.loading = false;
    }

    public final void update(int tick) {
        this.songList.update(tick);
    }

    public final boolean handleKey(int key) {
        // Showing the parent does not return from this method, so the key still reaches the list
        // below.
        if (key == -64) {
            App.instance.getNavigator().show(this.parent);
        }

        // The parent is shown before the cast, so a parent that is not a RoomScreen2 throws only
        // after navigation. betAmount must hold a decimal integer, or parseInt throws here.
        if ((key == -32 || key == -16) && this.songList.getSelectedItem() != null) {
            LevelBanner banner = (LevelBanner) this.songList.getSelectedItem();
            App.instance.getNavigator().show(this.parent);
            RoomScreen2 room = (RoomScreen2) this.parent;
            Screen screen = room;
            int rank = banner.rank;
            int level = banner.level;
            String text = banner.text;
            int songId = rank;
            RoomScreen2 target = room;
            GameRequests.chooseSong(songId, Integer.parseInt(target.betAmount), target.tableName, screen.getRecordId());
        }

        this.songList.keyPressed(key);
        return true;
    }

    public final void onMessage(Payload payload) {
    }

    public final void onSongsReceived(Message2 message) {
        try {
            this.songList.clear();
            byte[] data = message.getData();
            Class entryClass = SongListScreen.fsClass;
            // The lookup runs only while the cache is empty. A missing class becomes
            // NoClassDefFoundError, which is an Error, so the catch below does not handle it and
            // it leaves this method.
            if (entryClass == null) {
                try {
                    entryClass = Class.forName("unnamed.fs");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                SongListScreen.fsClass = entryClass;
            }

            Persistable[] entries = GameBoard.readObjectFromBytes(data, entryClass);

            for (int i = 0; i < entries.length; ++i) {
                fs entry = (fs) entries[i];
                // The cast drops the fraction, so a ratio of 120.7 reads "120 bpms".
                String tempo = (int) entry.ratio + " bpms";
                LevelBanner banner;
                (banner = new LevelBanner(GameImages.headphone, entry.index, entry.maxValue, entry.label + " " + tempo, entry.minValue)).rightText = entry.minValue / 60 + "p " + entry.minValue % 60 + "s";
                this.songList.addItem(banner);
            }

            this.songList.layoutItems();
            this.songList.resetScroll();
            this.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void cinitclone() {
    }

    public static void clears() {
        fsClass = null;
    }
}
