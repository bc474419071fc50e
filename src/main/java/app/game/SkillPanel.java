/*
 * Paints one 220x25 row of a grid, placed from the inherited grid coordinates, origin and scroll
 * offset. It shows an avatar, a title and then one correct or wrong icon per cell from info, with
 * the cell's weight beneath it. A final value is drawn at the right edge. If info is null, cells
 * stays null and only the background, avatar and title are painted.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import javax.microedition.lcdui.Image;

public final class SkillPanel extends Cell
{

    private int panelWidth;
    private int panelHeight;
    private int spacingX;
    private int spacingY;
    public String title;
    private gh info;
    private gd cells[];
    private Image avatar;
    private int drawX;
    private int drawY;
    public boolean highlighted;

    public SkillPanel(gh info, Image avatar, int value, int unused1, int x, int y)
    {
        title = "";
        drawX = 0;
        drawY = 0;
        this.avatar = avatar;
        panelWidth = 220;
        panelHeight = 25;
        spacingX = 0;
        spacingY = 1;
        this.info = info;
        if(this.info != null)
            cells = this.info.getCells();
    }

    public final void paint(Painter painter, boolean selected)
    {
        painter.setColor(0xb6e88d);
        if(highlighted)
            painter.setColor(0x44c250);
        // Columns use no spacing, while rows add 1px per row plus 1. Row 2 lands 2*25+3 = 53px
        // below originY plus scroll.
        drawX = originX + getScrollX() + x * panelWidth + spacingX * (x + 1);
        drawY = originY + getScrollY() + y * panelHeight + spacingY * (y + 1);
        painter.fillRect(drawX, drawY, 220, 25);
        // The clip limits the avatar to this row's 25px strip and is then reset to the full screen
        // for the text.
        painter.setClip(0, drawY, Screen.width, 25);
        if(avatar != null)
            painter.drawImage(avatar, drawX + 9, drawY + 20, 3);
        painter.setClip(0, 0, Screen.width, Screen.height);
        Assets.boldFont.drawString(painter, title, drawX + 25, drawY + 6);
        if(cells != null)
        {
            for(int i = 0; i < cells.length; i++)
            {
                // getIds() must be at least as long as cells. An id of 1 picks the correct icon,
                // and any other id picks the wrong icon.
                if(info.getIds()[i] == 1)
                    painter.drawImage(Images.correctIcon, drawX + 75 + i * 22, drawY - 2, 0);
                else
                    painter.drawImage(Images.wrongIcon, drawX + 75 + i * 22, drawY - 2, 0);
                // Columns are 22px apart from drawX+75. A null cell shows the fixed text "7.0"
                // instead of a weight.
                if(cells != null && cells[i] != null)
                    Assets.boldFont.drawString(painter, (new StringBuffer()).append(cells[i].getWeight()).toString(), drawX + 75 + i * 22, drawY + 13);
                else
                    Assets.boldFont.drawString(painter, "7.0", drawX + 75 + i * 22, drawY + 13);
            }

            // valueAt(4) is drawn with anchor 24 at drawX+213, near the right edge of the 220px
            // row.
            Assets.boldFont.drawString(painter, (new StringBuffer()).append(info.valueAt(4)).toString(), drawX + 213, drawY + 5, 24);
            return;
        }
    }
}
