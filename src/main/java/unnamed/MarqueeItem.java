/*
 * Draws a two-line list row with a title in the body font, a hint line below it and an optional
 * icon on the left. measure must run before paint and scroll, because it sets the row height and
 * decides whether the title is too wide to fit. While the row is selected, paint shifts the title
 * by scrollX inside a clip. scroll, fed elapsed time, waits more than 500 ms, then moves the title
 * 3 px per call until it passes an end, reverses and waits again. reset returns the title to its
 * start position.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.Font2;
import core.Graphics2;
import core.Screen2;
import core.Tile;

public final class MarqueeItem extends Tile {

    public String text;
    private String hint;
    public Font2 font = Fonts.bodyFont;
    private Font2 hintFont = Fonts.textDrawer;
    private int index;
    private int gap = 0;
    private int hintHeight;
    private boolean scrolls = false;
    private int scrollX = 0;
    private int scrollDir = -1;
    private int textWidth;
    private boolean paused = false;
    private boolean armed = false;
    public Image icon;
    private boolean active = false;
    private int pauseTimer;
    public int tag;

    /**
     * author is not stored, and views is kept as the value that getIndex returns.
     */
    public MarqueeItem(String text, String hint, String author, int views, int tag) {

        this.index = views;
        this.text = text;
        this.hint = hint;

    }

    public final void measure() {

        // hintHeight is one hint-font line plus two units, and it is used as the hint's offset
        // below the title.
        hintHeight = hintFont.getHeight() + (Fonts.unit << 1);
        // The row height is two hint-font lines plus four units; for example, a 12 px font with
        // unit 2 gives 24 + 8 = 32.
        height = (hintFont.getHeight() << 1) + (Fonts.unit << 2);


        textWidth = font.stringWidth(text);
        // Fonts.padding.bottom serves as the left margin and padding.top as the gap after the
        // icon. With a 240 px screen, margin 4, icon 32 and gap 4, the title scrolls if it is
        // wider than 196 px. Once set, scrolls is never cleared here.
        if (textWidth > Screen2.width - Fonts.padding.bottom - (icon == null ? 0 : icon.getWidth()) - (Fonts.padding.top << 1)) {
            scrolls = true;
        }
    }

    public final void paint(Graphics2 g2, boolean selected) {

        if (selected) {
            g2.setColor(8889147);
            g2.fillRect(0, y, Screen2.width, height);
            g2.setColor(0);
            if (icon != null) {
                g2.drawImage(icon, 0, y + (height - icon.getHeight()) / 2, 20);

                // The current clip is saved so that it can be restored before the hint is drawn,
                // once the title has been clipped to its own area.
                int cx = g2.getClipX();
                int cy = g2.getClipY();
                int cw = g2.getClipWidth();
                int ch = g2.getClipHeight();
                // clipRect intersects with the existing clip, which keeps the scrolled title out
                // of the icon area; the height is a fixed 45 px.
                g2.clipRect(0 + icon.getWidth()
                        + Fonts.padding.top, y, Screen2.width, 45);

                font.drawString(g2, text, scrollX + icon.getWidth()
                        + Fonts.padding.top, y + Fonts.padding.left, 0);
                g2.setClip(cx, cy, cw, ch);
                hintFont.drawString(g2, hint,  0 + icon.getWidth()
                        + Fonts.padding.top, y + Fonts.padding.left + hintHeight - 5, 0);

            } else {
                font.drawString(g2, text, scrollX + Fonts.padding.bottom,
                        y + Fonts.padding.left, 0);
                hintFont.drawString(g2, hint,Fonts.padding.bottom, y + Fonts.padding.left + hintHeight - 3, 0);
            }

        } else {
            g2.setColor(0);
            if (icon != null) {
                g2.drawImage(icon, 0, y + (height - icon.getHeight()) / 2, 20);
                font.drawString(g2, text,  0 + icon.getWidth()
                        + Fonts.padding.top, y + Fonts.padding.left, 0);
                hintFont.drawString(g2, hint,  0 + icon.getWidth()
                        + Fonts.padding.top, y + Fonts.padding.left + hintHeight - 5, 0);
            } else {
                font.drawString(g2, text, Fonts.padding.bottom,
                        y + Fonts.padding.left, 0);
                hintFont.drawString(g2, hint, Fonts.padding.bottom, y + Fonts.padding.left + hintHeight - 3, 0);
            }
        }
        // A separator line is drawn along the bottom edge of every row, whether or not it is
        // selected.
        g2.setColor(16777215);
        g2.drawLine(0, y + height, Screen2.width, y + height);
    }

    public final int getIndex() {
        return index;
    }

    public final void scroll(int dt) {

        if (!scrolls) {
            return;
        }

        // When this flag is true the title moves; when it is false the timer counts toward the
        // next move.
        if (paused) {
           

            scrollX += scrollDir * 3;

            // The most negative offset that still shows the title's right end. For example, text
            // 300, margin 4, gap 4, icon 32 and screen 240 give -(300 + 4 + 8 + 32 - 240) = -104.
            int maxScroll = -(textWidth
                    + Fonts.padding.bottom
                    + (Fonts.padding.top << 1)
                    + (icon == null ? 0 : icon.getWidth())
                    - Screen2.width);

            // Past either end (beyond the computed limit on the left, or beyond the left margin on
            // the right), the direction flips and the timer restarts, so the next calls wait again
            // before moving.
            if (scrollX < maxScroll
                    || scrollX > Fonts.padding.bottom) {
                scrollDir = -scrollDir;
                paused = false;
                pauseTimer = 0;
            }
        } else {
            pauseTimer += dt;
            // Time builds up over calls and movement starts once more than 500 ms has gone by.
            if (pauseTimer > 500) {
                paused = true;
            }
        }
    }

    /**
     * This does not touch scrolls or textWidth, so the result of measure stays in force.
     */
    public final void reset() {
        paused = false;
        pauseTimer = 0;
        active = false;
        scrollX = 0;
        scrollDir = -1;
    }
}
