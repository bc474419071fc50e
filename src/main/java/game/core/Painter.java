/*
 * Wraps one MIDP Graphics context and forwards each drawing and clip call to it unchanged, so
 * callers hold a Painter instead of the context. The context starts null, so setGraphics must be
 * called before any other method, and getGraphics returns that same object. Every call acts on
 * whichever context was set last, so swapping it redirects all later drawing.
 */
package game.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {

    private Graphics graphics;

    /**
     * clipRect intersects the rectangle with the current clip, so repeated calls only shrink it;
     * setClip replaces the clip outright.
     */
    public final void clip(int x, int y, int width, int height) {

        graphics.clipRect(x, y, width, height);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {

        graphics.drawImage(image, x, y, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {

        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int width, int height) {

        graphics.drawRect(x, y, width, height);
    }

    public final void drawRegion(Image image, int x_src, int y_src, int width, int height, int transform, int x_dest,
            int y_dest, int anchor) {

        graphics.drawRegion(image, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {

        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void fillRect(int x, int y, int width, int height) {

        graphics.fillRect(x, y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {

        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final int getClipHeight() {

        return graphics.getClipHeight();
    }

    public final int getClipWidth() {

        return graphics.getClipWidth();
    }

    public final int getClipX() {

        return graphics.getClipX();
    }

    public final int getClipY() {

        return graphics.getClipY();
    }

    public final void setClip(int x, int y, int width, int height) {

        graphics.setClip(x, y, width, height);
    }

    public final void setColor(int rgb) {

        graphics.setColor(rgb);
    }

    public final void translate(int x, int y) {

        // The shift applies to all later calls, clip coordinates included, until an opposite
        // translate undoes it.
        graphics.translate(x, y);
    }

    public final Graphics getGraphics() {

        return graphics;
    }

    public final void setGraphics(Graphics g) {

        graphics = g;
    }

}
