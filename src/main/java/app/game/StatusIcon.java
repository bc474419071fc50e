/*
 * Tile drawn with anchor 3 at (x, y): the normal or selected block image, then content chosen by
 * type. Type -1 shows a fixed text label. Type 0 shows the gold label above a gold icon. Type 2
 * shows the diamond label above a diamond icon. Type 3 shows the item icon, or a loading image
 * while icon is null.
 */
package app.game;

import game.core.Painter;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

public final class StatusIcon extends Sprite2
{

    public int type;
    public int x;
    public int y;
    public Image icon;
    public String goldLabel;
    public String diamondLabel;
    public int itemId;

    public StatusIcon(int i)
    {
        goldLabel = "0";
        diamondLabel = "0";
        itemId = 0;
        type = 0;
        x = 0;
        y = 0;
        type = i;
    }

    public final void update()
    {
    }

    public final void draw(Painter painter, boolean selected)
    {
        if(selected)
            painter.drawImage(Images.blockSelected, x, y, 3);
        else
            painter.drawImage(Images.block, x, y, 3);
        // Types 1 and values above 3 get only the block image.
        if(type == -1)
            Assets.whiteFont.drawString(painter, "X\u1ECBt", x, y, 3);
        if(type == 0)
        {
            // The text and icon are offset ±7 from the centre here, while diamond uses ±5.
            Assets.whiteFont.drawString(painter, goldLabel, x, y - 7, 3);
            painter.drawImage(Images.gold, x, y + 7, 3);
        }
        if(type == 2)
        {
            Assets.whiteFont.drawString(painter, diamondLabel, x, y - 5, 3);
            painter.drawImage(Images.diamond, x, y + 5, 3);
        }
        if(type == 3)
            if(icon != null)
                painter.drawImage(icon, x, y, 3);
            else
                painter.drawImage(Images.load, x, y, 3);
    }
}
