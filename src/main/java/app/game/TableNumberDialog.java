/*
 * Shows a centred box with a title and a text field sized to the title width, for entering a table
 * number. isReady forwards every key to the field before checking for -16: an empty field then
 * puts a message dialog with a close button on the current screen, otherwise the text goes to
 * joinTableByNumber when the current screen is a RoomScreen3. onTick also ticks the field.
 */
package app.game;

import game.core.AppController;
import game.core.Painter;
import game.core.Screen;

public final class TableNumberDialog extends SlideEffect {
    private int titleWidth = Assets.yellowFontMini.stringWidth("Nh\u1eadp s\u1ed1 b\u00e0n");
    public TextInput numberField = new TextInput((Screen.width - this.titleWidth) / 2,
            (Screen.height + 15) / 2, this.titleWidth, Assets.whiteFont);

    public TableNumberDialog() {
        this.numberField.setText("");
        this.dirty = false;
        this.disableDraw(false);
    }

    public final void drawOverlay(Painter g) {
        g.setColor(0);
        // The box is 15 pixels wider than the title and 40 tall; with height 320 its top is 150,
        // the title at 155 and the field at 167.
        g.fillRoundRect((Screen.width - this.titleWidth - 15) / 2, (Screen.height - 20) / 2, this.titleWidth + 15, 40, 5, 5);
        g.setColor(14984967);
        g.drawRoundRect((Screen.width - this.titleWidth - 15) / 2, (Screen.height - 20) / 2, this.titleWidth + 15, 40, 5, 5);
        Assets.yellowFontMini.drawString(g, "Nh\u1eadp s\u1ed1 b\u00e0n", (Screen.width - this.titleWidth) / 2, (Screen.height - 20) / 2 + 5);
        this.numberField.paintInput(g);
        this.numberField.showCaret = true;
    }

    public final boolean isReady(int key) {
        this.numberField.keyPressed(key);
        if (key == -16) {
            if (this.numberField.getText().equals("")) {
                AppController.instance.getScreenManager().getCurrentScreen().overlay = Screen.createDialog("Nh\u1eadp s\u1ed1 ph\u00f2ng \u0111i b\u1ea1n",
                        AppController.instance.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
            } else {
                String roomNumber = this.numberField.getText();
                if (AppController.instance.getScreenManager().getCurrentScreen() instanceof RoomScreen3) {
                    ((RoomScreen3) AppController.instance.getScreenManager().getCurrentScreen()).joinTableByNumber(roomNumber);
                }
            }
        }
        return true;
    }

    public final void onTick(int key) {
        super.onTick(key);
        this.numberField.tick();
    }
}
