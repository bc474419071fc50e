/*
 * Displays one content entry as a tile holding either a centred image or word-wrapped body text,
 * sized by measure and drawn by paint at the tile's y.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Screen2;
import core.Tile;

public final class ContentItem extends Tile {

    private Image image;
    private boolean showImage = false;
    private Vector lines;

    public ContentItem(boolean showImage, String text, Image img) {
      
        this.showImage = showImage;
        if(showImage){
        this.image = img;
        }
        lines = Fonts.bodyFont.wrapText(text, Screen2.width);
    }

    public final void measure() {
       
       if(showImage){
           height = image.getHeight();
       }else{
        // Text height is one font height plus 17 pixels per further line, so 3 lines give the font
        // height plus 34.
        height = Fonts.bodyFont.getHeight() + Math.max(lines.size() - 1, 0) * 17;}
    }

    public final void paint(Graphics2 g2, boolean selected) {
        if(showImage){
            g2.drawImage(image, Screen2.width / 2, y + height / 2, 3);
        }else{
        Fonts.bodyFont.drawLines(g2, lines, 3, y, 17);
        }
    }
}
