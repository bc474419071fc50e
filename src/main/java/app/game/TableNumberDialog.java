package unnamed;

import core.App;
import core.Graphics2;
import core.Screen2;

public final class TableNumberDialog extends SlidingPanel {
    private int titleWidth = Fonts.plainText.stringWidth("Nh\u1eadp s\u1ed1 b\u00e0n");
    public TextInputField numberField = new TextInputField((Screen2.width - this.titleWidth) / 2,
            (Screen2.height + 15) / 2, this.titleWidth, Fonts.textDrawer);

    public TableNumberDialog() {
        this.numberField.setText("");
        this.showing = false;
        this.stopIntro(false);
    }

    public final void drawExtra(Graphics2 g) {
        g.setColor(0);
        g.fillRoundRect((Screen2.width - this.titleWidth - 15) / 2, (Screen2.height - 20) / 2, this.titleWidth + 15, 40, 5, 5);
        g.setColor(14984967);
        g.drawRoundRect((Screen2.width - this.titleWidth - 15) / 2, (Screen2.height - 20) / 2, this.titleWidth + 15, 40, 5, 5);
        Fonts.plainText.drawString(g, "Nh\u1eadp s\u1ed1 b\u00e0n", (Screen2.width - this.titleWidth) / 2, (Screen2.height - 20) / 2 + 5);
        this.numberField.paint(g);
        this.numberField.showCaret = true;
    }

    public final boolean acceptsKey(int key) {
        this.numberField.handleKey(key);
        if (key == -16) {
            if (this.numberField.getText().equals("")) {
                App.instance.getScreenManager().getCurrentScreen().overlay = Screen2.createDialog("Nh\u1eadp s\u1ed1 ph\u00f2ng \u0111i b\u1ea1n",
                        App.instance.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
            } else {
                String roomNumber = this.numberField.getText();
                if (App.instance.getScreenManager().getCurrentScreen() instanceof RoomScreen3) {
                    ((RoomScreen3) App.instance.getScreenManager().getCurrentScreen()).joinTableByNumber(roomNumber);
                }
            }
        }
        return true;
    }

    public final void handleKey(int key) {
        super.handleKey(key);
        this.numberField.updateBlink();
    }
}
