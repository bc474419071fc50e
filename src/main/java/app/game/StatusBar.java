/*
 * List row for one player. It shows a rank tab, an online or offline icon, the name, the owner's
 * suffix, a status text, a level icon with a caption, and a right-hand label. A white separator
 * line is drawn at the row's bottom. update sets the row height from offline: 20 when offline, 35
 * otherwise. It should run before draw so the selection fill and the separator match. When
 * offline, the tab and the status icon are skipped.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

public final class StatusBar extends Sprite2
{

    public fn owner;
    private boolean collapsed;
    private String caption;
    private int mode;
    public String playerName;
    public int rank;
    public int status;
    public String statusText;
    public String rightLabel;
    public boolean offline;

    public StatusBar(fn owner, boolean collapsed, String caption, int mode)
    {
        this.collapsed = false;
        this.caption = "";
        this.mode = 0;
        this.playerName = "";
        this.rank = 0;
        this.status = 0;
        // Default status text, shown until the caller replaces it.
        this.statusText = "\u0110ang offline";
        this.rightLabel = "";
        this.owner = owner;
        Assets.whiteFont.stringWidth(owner.getSuffix());
        this.collapsed = false;
        this.caption = caption;
        Assets.whiteFont.stringWidth(caption);
        this.mode = mode;
        Assets.whiteFont.stringWidth(owner.getSuffix());
    }

    public final void draw(Painter painter, boolean selected)
    {
        if(selected)
        {
            painter.setColor(0x87a33b);
            painter.fillRect(0, z, Screen.width, size);
        }
        if(!offline)
        {
            // Only ranks 0, 1 and 2 get a tab image. Other ranks draw no tab.
            if(rank == 0)
                painter.drawImage(Images.tab1, -5, z, 0);
            if(rank == 1)
                painter.drawImage(Images.tab2, -5, z, 0);
            if(rank == 2)
                painter.drawImage(Images.tab3, -5, z, 0);
        }
        if(!collapsed)
        {
            if(!offline)
            {
                // status 1 picks an online icon and any other value picks an offline one. Mode 0
                // uses the "2" variants of both.
                if(status == 1)
                {
                    if(mode == 0)
                        painter.drawImage(Images.online2, 15, z + 16, 0);
                    else
                        painter.drawImage(Images.online, 15, z + 16, 0);
                } else
                if(mode == 0)
                    painter.drawImage(Images.offline2, 15, z + 16, 0);
                else
                    painter.drawImage(Images.offline, 15, z + 16, 0);
            }
            Assets.boldFont.drawString(painter, playerName, 5, z, 0);
            Assets.boldFont.drawString(painter, owner.getSuffix(), 40, z, 0);
            Assets.whiteFont.drawString(painter, statusText, 40, z + 18, 0);
            // With a name 40 wide, a suffix 30 wide and a level icon 12 wide, the icon is drawn at
            // x=88 and the caption at x=102, 2px past the icon.
            Assets.whiteFont.drawString(painter, caption, 20 + Assets.boldFont.stringWidth(playerName) + Assets.yellowFontMini.stringWidth(owner.getSuffix()) + Images.level.getWidth(), z, 0);
            painter.drawImage(Images.level, 18 + Assets.boldFont.stringWidth(playerName) + Assets.yellowFontMini.stringWidth(owner.getSuffix()), z + 3, 0);
            // Drawn with anchor 24 at 3px in from the right screen edge.
            Assets.whiteFont.drawString(painter, rightLabel, Screen.width - 3, z, 24);
        } else
        {
            // The collapsed layout shows only the status text.
            Assets.boldFont.drawString(painter, statusText, 2, z + 15, 0);
        }
        painter.setColor(16777215);
        painter.drawLine(0, z + size, Screen.width, z + size);
    }

    public final void update()
    {
        if(offline)
            size = 20;
        else
            size = 35;
    }
}
