/*
 * Lists challengers for the current record and lets the player pick one for the parent room.
 * onShow sends request 230 with a two-byte body, tagged with this screen's record id.
 * setChallenges fills the menu with one banner per score and turns off the waiting effect. Picking
 * a banner rewrites the parent's npc player record id, marks the parent dirty, goes back and sends
 * a room request, so the parent must be a RoomScreen2.
 */
package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class ChallengeListScreen extends Screen {

    private ButtonMenu challengeList;
    /**
     * Starts true so the waiting effect is drawn until setChallenges runs for the first time.
     */
    private boolean showHint = true;

    public ChallengeListScreen() {
        try {
            // The second argument is the screen height less 25 and less 52; on a 320-pixel-tall
            // screen that gives 243.
            this.challengeList = new ButtonMenu(52, Screen2.height - 25 - 52, this);
            this.challengeList.layoutItems();
            this.challengeList.resetScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics2 g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        this.challengeList.paint(g);
        this.drawHud(g);
        Screen2.drawSoftKeys(g, "Chọn", "Quay về", "");
        if (this.showHint) {
            // Drawn last so the effect sits on top of the list and the soft keys.
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    public final void onShow() {
        RecordId recordId = this.getRecordId();
        try {
            NetClient.getInstance(false).send(230, new byte[2], GameState.user, recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setChallenges(PlayerScore[] scores) {
        // Clearing first makes each call replace the list instead of adding to it.
        this.challengeList.clear();

        for (int i = 0; i < scores.length; ++i) {
            PlayerScore score = scores[i];
            LevelBanner banner;
            int recordId = score.recordId;
            (banner = new LevelBanner(GameImages.headphone, recordId, i, score.playerName + " (Gold mất " + score.level + "G" + ") ", 0)).text = score.playerName + " (" + score.level + "G Thắng: " + score.score + "G)";
            banner.name = score.playerName;
            this.challengeList.addItem(banner);
        }

        this.challengeList.layoutItems();
        this.challengeList.resetScroll();
        this.showHint = false;
    }

    public final void update(int tick) {
        this.challengeList.update(tick);
    }

    public final boolean handleKey(int key) {
        if (key == -64) {
            App.instance.getNavigator().show(this.parent);
        }

        // There is no return after -64, so these keys are still checked and every key still
        // reaches the menu below.
        if ((key == -32 || key == -16) && this.challengeList.getSelectedItem() != null) {
            LevelBanner banner = (LevelBanner) this.challengeList.getSelectedItem();
            RecordId previous = ((RoomScreen2) this.parent).npcPlayer.recordId;
            ((RoomScreen2) this.parent).npcPlayer.recordId = new RecordId(banner.rank, banner.name, previous.getTag());
            ((RoomScreen2) this.parent).dirty = true;
            App.instance.getNavigator().show(this.parent);
            ((RoomScreen2) this.parent).sendRoomRequest(banner.rank);
        }

        this.challengeList.keyPressed(key);
        return true;
    }

    public final void onMessage(Payload payload) {
    }
}
