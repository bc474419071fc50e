/*
 * Fixed-height list row that shows a badge image, a title of the form name(Level n), an optional
 * right-aligned text and a white separator line. update pins the row height that draw uses for the
 * frame and the separator.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

public final class LevelBanner extends Sprite2
{

    public int levelValue;
    public String title;
    public String rightText;
    public String subtitle;
    public int number;
    private Image badge;

    public LevelBanner(Image image, int i, int j, String s, int k)
    {
        levelValue = 0;
        rightText = "";
        number = 0;
        levelValue = j;
        number = i;
        // For name "Ace" and level 5 the title is "Ace(Level 5)".
        title = (new StringBuffer()).append(s).append("(Level ").append(j).append(")").toString();
        badge = image;
    }

    public final void draw(Painter painter, boolean selected)
    {
        if(selected)
            drawFrame(painter, size);
        // Without a badge, only the selection frame and the separator are drawn.
        if(badge != null)
        {
            painter.drawImage(badge, 15, z + 17, 3);
            Assets.boldFont.drawLeft(painter, title, 30, z + 10);
            Assets.whiteFont.drawString(painter, rightText, Screen.width, z + 10, 24);
        }
        painter.setColor(16777215);
        painter.drawLine(0, z + size, Screen.width, z + size);
    }

    public final void update()
    {
        // Every update forces the row height back to 30.
        size = 30;
    }
}
