/*
 * A tile that draws one image, shrunk to at most 40 pixels wide, clipped to a 38 by 34 box centred
 * on its position.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Graphics2;

/**
* A tile item that hold image
**/
public final class ImageTile extends core.Tile {
    private Image image;
    // Assets image
    private int x;
    // Coordinate X
    private int y;
    // Coordinate Y

    public ImageTile (Image im, int x, int y) {
        super();
        // Wider images are scaled to width 40 with the same aspect: 80 by 60 gives ratio 2.0 and
        // so 40 by 30.
        if (im.getWidth() > 40) {
            float ratio=im.getWidth()/40.0F;
            im=Images.scale(im, 40, (int)(im.getHeight()/ratio));
        }
        this.image = im;
        this.x = x;
        this.y = y;
    }
    
     
    public final void update () {
    }
    
     
    public final void draw (Graphics2 graphics2, boolean selected) {
        graphics2.clipRect(this.x - 38 / 2, this.y - 17, 38, 34);
        graphics2.drawImage(this.image, this.x, this.y, 3);
        // Restores the full-screen clip so later drawing is not confined to this tile.
        graphics2.setClip(0, 0, core.Screen2.width, core.Screen2.height);
    }
}
