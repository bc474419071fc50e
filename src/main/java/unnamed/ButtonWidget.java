/*
 * Draws a button as a tile with a fixed height of 30. It shows the selected image when focused and
 * the normal image otherwise, at (x, y). It then draws a letter prefix such as "A." and the label,
 * both positioned relative to x. It ignores input, and reset clears the press and animation state.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Font2;
import core.Graphics2;
import core.Screen2;
import core.Tile;

public final class ButtonWidget extends Tile {
    private boolean selected = false;
    private int frame = 0;
    private int index = -1;
    private boolean enabled = false;
    private Image normalImage;
    private Image selectedImage;
    private String label;
    public int x = 0;
    private int y = 0;
    private Font2 font = Screen2.defaultFont();
    public int count;
    /**
     * The character code 65 is 'A', so the prefix reads "A." until a caller changes letter.
     */
    public char letter = 65;
    private boolean pressed = false;
    private int pressCount;

    // the third image and the two ints after y are accepted but not used
    public ButtonWidget(Image normalImage, Image selectedImage, Image reservedImage, String label, int x, int y, int reservedFirst, int reservedSecond, Font2 font) {
        Screen2.defaultFont();
        Screen2.defaultFont();
        this.font = font;
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public final void updateHeight() {
        // The height is fixed whatever the images or font measure.
        height = 30;
    }

    public final void paint(Graphics2 g, boolean focused) {
        if (focused) {
            g.drawImage(selectedImage, x, y, 3);
        } else {
            g.drawImage(normalImage, x, y, 3);
        }

        // The prefix sits 20 pixels right of x minus half the selected image's width. It therefore
        // uses selectedImage even when unfocused, and a null selectedImage throws here.
        font.drawString(g, new StringBuffer(String.valueOf(letter)).append(".").toString(), x - selectedImage.getWidth() / 2 + 20, y, 3);
        font.drawString(g, label, x + 10, y, 3);
    }

    public final void handleInput(int action) {
    }

    /**
     * Clears enabled, the press count, the pressed flag and the frame, but keeps selected, index,
     * position and label.
     */
    public final void reset() {
        ButtonWidget self = this;
        enabled = false;
        self.pressCount = 0;
        self.pressed = false;
        self.frame = 0;
    }
}
