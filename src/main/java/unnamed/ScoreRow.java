/*
 * A score table row 26 pixels high showing a name, an optional icon and five numbers. The numbers
 * are turned into strings once, at construction. paint draws them at fixed distances from the
 * right screen edge, then clips the icon to the row.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Screen2;
import core.Tile;

public final class ScoreRow extends Tile {
    private Image icon;
    private String name;
    private String stat5;
    private String stat4;
    private String stat3;
    private String stat2;
    private String stat1;

    /**
     * Arguments run from fifth to first: first becomes stat1, drawn rightmost at width - 10, and
     * fifth becomes stat5, drawn at width - 140.
     */
    public ScoreRow(String name, Image icon, int fifth, int fourth, int third, int second, int first) {
        this.name = name;
        this.icon = icon;
        stat5 = new StringBuffer(String.valueOf(fifth)).toString();
        stat4 = new StringBuffer(String.valueOf(fourth)).toString();
        stat3 = new StringBuffer(String.valueOf(third)).toString();
        stat2 = new StringBuffer(String.valueOf(second)).toString();
        stat1 = new StringBuffer(String.valueOf(first)).toString();
    }

    public final void updateHeight() {
        height = 26;
    }

    public final void paint(Graphics2 g, boolean focused) {
        GameResources.fontBigWhite.drawString(g, stat1, Screen2.width - 10, top + 5, 24);
        GameResources.fontBigWhite.drawString(g, stat2, Screen2.width - 50, top + 5, 24);
        GameResources.fontBigWhite.drawString(g, stat3, Screen2.width - 80, top + 5, 24);
        GameResources.fontBigWhite.drawString(g, stat4, Screen2.width - 110, top + 5, 24);
        GameResources.fontBigWhite.drawString(g, stat5, Screen2.width - 140, top + 5, 24);
        GameResources.fontBigWhite.drawString(g, new StringBuffer(String.valueOf(name)).toString(), 85, top + 5, 24);
        // The clip keeps the icon inside this row's 25-pixel band. Afterwards it is reset to the
        // whole screen, which replaces any clip the caller had set.
        g.setClip(0, top, Screen2.width, 25);
        if (icon != null) {
            // The icon's y is top plus half its height minus 3; for example, a 20-pixel icon at
            // top 100 is drawn at y 107.
            g.drawImage(icon, 20, top + icon.getHeight() / 2 - 3, 3);
        }

        g.setClip(0, 0, Screen2.width, Screen2.height);
    }
}
