/*
 * Loads the board images once, at construction, into a fixed 30-slot array looked up by index.
 * Slots 1 to 10 come from numbered PNGs and slot 16 holds the selection image. If a load fails,
 * the remaining slots stay null.
 */
package app.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageBank {
    private Image[] images = new Image[30];

    public ImageBank() {
        try {
            for(int index = 1; index < 11; ++index) {
                this.images[index] = Image.createImage(new StringBuffer("/bkres/image").append(index).append(".png").toString());
            }

            this.images[16] = Image.createImage("/bkres/selected.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for unloaded slots and throws for indexes outside 0 to 29.
     */
    public final Image getImage(int index) {
        return this.images[index];
    }
}
