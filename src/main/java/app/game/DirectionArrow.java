/*
 * Holds one direction arrow, which is a sprite, a direction character and a vertical offset set
 * from outside, and draws it in one of four fixed columns. The speed and active fields are stored
 * for callers but are not read here.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;

import javax.microedition.lcdui.Image;

public final class DirectionArrow
{
    public float speed;
    public char direction;
    public boolean active;
    private int offset;
    private Image sprite;

    public DirectionArrow(char dir, Image sprite, float speed)
    {
        this.speed = 0.0F;
        this.direction = '\0';
        active = false;
        offset = 0;
        direction = dir;
        this.sprite = sprite;
        this.speed = speed;
    }

    public final void draw(Painter painter)
    {
        // Once the offset reaches 200 nothing is drawn. Below that, y is 263 minus the offset, so
        // an offset of 50 gives y 213.
        if (offset < 200)
        {
            if (direction == '4')
            {
                // Columns sit 60 pixels apart starting at x 30, shifted by half the screen width
                // beyond 240; width 320 puts '4' at x 70.
                painter.drawImage(sprite, 30 + (Screen.width - 240) / 2, 263 - offset, 3);
            }

            if (direction == '6')
            {
                painter.drawImage(sprite, 90 + (Screen.width - 240) / 2, 263 - offset, 3);
            }

            if (direction == '2')
            {
                painter.drawImage(sprite, 150 + (Screen.width - 240) / 2, 263 - offset, 3);
            }

            if (direction == '8')
            {
                painter.drawImage(sprite, 210 + (Screen.width - 240) / 2, 263 - offset, 3);
            }
        }
    }

    public final void setOffset(int newOffset)
    {
        offset = newOffset;
    }
}
