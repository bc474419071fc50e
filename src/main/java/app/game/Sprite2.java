/*
 * Image drawn with its top-left corner at a movable position. Tile2 calls setPosition on an
 * attached Sprite2 each update, so the sprite tracks the tile.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;

public class Sprite2 {
    private Image image;
    private int x;
    private int y;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Sprite2(Image image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
    }

    public void draw(Painter painter) {
        painter.drawImage(this.image, this.x, this.y, 0);
    }
}
