/*
 * A list row that draws an icon, then a rank prefix such as "3." and a member name in the small
 * font over it, and outlines the icon when the row is selected.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Tile;

public final  class ImageListItem extends Tile{

    private Image icon;
    public MemberData entry;
    private int indentX = 0;
    private String prefix;
    public String label;
    private int prefixWidth;

    public ImageListItem(Image icon, MemberData data, int indentX) {
       
        this.icon = icon;
        entry = data;
        this.indentX = indentX;
        prefix = entry.rank + ".";
        label = entry.info.getName();
        // Names longer than 12 characters keep 11 characters plus "..", so a 15-character name
        // becomes 13 characters.
        if (label.length() > 12) {
            label = label.substring(0, 11) + "..";
        }
        // The prefix width is cached so that paint can place the label just after the prefix.
        prefixWidth = Fonts.smallDrawer.stringWidth(prefix);
    }

    /**
     * The height is not computed here; it comes from setHeight.
     */
    public final void measure() {

    }

    public final void setHeight(int newHeight) {
        height = newHeight;
    }

    public final void paint(Graphics2 g, boolean selected) {
       
        g.drawImage(icon, indentX, y, 0);
        Fonts.smallDrawer.drawString(g, prefix, indentX + 2, y + 1);
        // The prefix starts at indentX + 2, so the label begins 3 px after the prefix ends.
        Fonts.smallDrawer.drawString(g, label, indentX + prefixWidth + 5, y + 1, 0);
        if (selected) {
            g.setColor(16777215);
            g.drawRect(indentX, y, icon.getWidth() - 1, icon.getHeight() - 1);
        }
    }
}
