/*
 * An arrow sprite in one of four lanes that rises as its progress, set from outside, grows. It is
 * drawn at y = 263 - progress and vanishes once progress reaches 200. Lanes '4', '6', '2' and '8'
 * sit at x 30, 90, 150 and 210 inside a 240-wide strip centred on screen. Any other direction
 * draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Screen2;

public final class FallingArrow {
    private Image image;
    public float speed = 0.0F;
    public char direction = 0;
    public boolean hit = false;
    private int progress = 0;

    public FallingArrow(char direction, Image image, float speed) {
        this.direction = direction;
        this.image = image;
        this.speed = speed;
    }

    public final void draw(Graphics2 g) {
        if (progress < 200) {
            if (direction == '4') {
                // For example, a 320-wide screen gives an offset of 40, so lane '4' is at x 70;
                // with progress 50, y is 213.
                g.drawImage(image, 30 + (Screen2.width - 240) / 2, 263 - progress, 3);
            }

            if (direction == '6') {
                g.drawImage(image, 90 + (Screen2.width - 240) / 2, 263 - progress, 3);
            }

            if (direction == '2') {
                g.drawImage(image, 150 + (Screen2.width - 240) / 2, 263 - progress, 3);
            }

            if (direction == '8') {
                g.drawImage(image, 210 + (Screen2.width - 240) / 2, 263 - progress, 3);
            }
        }

    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }
}
