/*
 * Draws a menu button from a normal or selected background, a text label and an icon, laying out
 * the label and icon from the selected image's width.
 */
package app.game;

import game.core.BaseFont;
import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

public final class ButtonItem extends Sprite2
{

    private Image normalImage;
    private Image selectedImage;
    private Image iconImage;
    private String text;
    private int posX;
    private int posY;
    private BaseFont font;
    public boolean enabled;

    public ButtonItem(Image normal, Image selected, Image icon, String text, int x, int y, int w, int h, BaseFont font)
    {
        Screen.getFont();
        Screen.getFont();
        this.posX = 0;
        this.posY = 0;
        this.font = Screen.getFont();
        this.enabled = true;
        // The font argument overrides the Screen font assigned a line earlier, so the label uses
        // the caller's font.
        this.font = font;
        this.normalImage = normal;
        this.selectedImage = selected;
        this.iconImage = icon;
        this.text = text;
        this.posX = x;
        this.posY = y;
    }

    public final void update()
    {
        this.size = 30;
    }

    public final void draw(Painter painter, boolean selected)
    {
        if(enabled)
        {
            if(selected)
            {
                painter.drawImage(selectedImage, posX, posY, 3);
            } else
            {
                painter.drawImage(normalImage, posX, posY, 3);
            }
            // The label starts 5 px inside the left edge of the selected image, 10 px above posY;
            // posX 100 with an image width of 80 gives x 65.
            font.drawString(painter, text, (posX - selectedImage.getWidth() / 2 + 5), posY - 10, 0);
            // The icon sits 5 px inside the right edge: posX 100, width 80 and icon width 20 give
            // x 100+40-5-10 = 125. Both states lay out from the selected image's width.
            painter.drawImage(iconImage, (posX + selectedImage.getWidth() / 2 - 5 - iconImage.getWidth() / 2), posY, 3);
        } else
        {
            if(selected)
            {
                painter.drawImage(selectedImage, posX, posY, 3);
            } else
            {
                painter.drawImage(normalImage, posX, posY, 3);
            }
            // Disabled buttons show only the label, anchored at the button position, with no icon.
            font.drawString(painter, text, posX, posY, 3);
        }
    }

    public final void handleKey(int keyCode)
    {
    }

    public final void reset()
    {
    }
}
