package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class RoomPickScreen extends Screen {
    private ButtonMenu roomList;
    private boolean hasIntro = true;
    public String roomType = "";

    public RoomPickScreen() {
        try {
            this.roomList = new ButtonMenu(52, Screen2.height - 25 - 52, this);
            this.roomList.layoutItems();
            this.roomList.resetScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void render(Graphics2 g) {
        this.roomList.paint(g);
        drawHud(g);
        Screen2.drawSoftKeys(g, "Ch\u1ecdn", "Quay v\u1ec1", "");
        if (this.hasIntro) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        }
    }

    protected final boolean handleKeyInput(int key) {
        if (this.roomList.getSelected() != this.roomList.getFirstItem() && this.roomList.getSelected() != this.roomList.getLastItem()) {
            this.roomList.keyPressed(key);
        }
        return false;
    }

    public final void requestData() {
        RecordId rec = new RecordId(0, "T$F$", new StringBuffer("z1#").append(this.roomType).toString());
        try {
            ServerConnection.obtainInstance(false).sendRequest(184, new byte[2], GameState.responseHandler, rec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void update(int dt) {
        this.roomList.update(dt);
    }

    public final boolean handleKey(int key) {
        if (key == -64) {
            App.instance.getScreenManager().setCurrentScreen(this.parent);
        }
        if ((key == -32 || key == -16) && this.roomList.getSelected() != null) {
            Navigator.clearPending();
            if (this.roomType.equals("main")) {
                GameState.selectedRoom = ((ProgressItem) this.roomList.getSelected()).owner;
                App.instance.getScreenManager().setCurrentScreen(new CityScreen(false, 0, 0));
            }
            this.roomType.equals("bar");
            if (this.roomType.equals("stadium")) {
                GameState.selectedRoom = ((ProgressItem) this.roomList.getSelected()).owner;
                App.instance.getScreenManager().setCurrentScreen(new StadiumScene());
            }
        }
        this.roomList.keyPressed(key);
        return true;
    }

    public final void onMessage(Payload payload) {
    }

    public final void loadList(Persistable[] items) {
        this.roomList.removeAll();
        for (int index = 0; index < items.length; index++) {
            TimedRecord record = (TimedRecord) items[index];
            int done = record.getDone();
            int total = record.getTotal();
            String label = record.getLabel();
            ProgressItem item = new ProgressItem(label);
            item.owner = record.getOwner();
            item.setProgress(total, done);
            this.roomList.addItem(item);
        }
        this.roomList.layoutItems();
        this.roomList.resetScroll();
        this.hasIntro = false;
    }
}
