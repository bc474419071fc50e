/*
 * Holds one item's picture and text fields and draws them as a four-row detail block near the
 * bottom of the screen. The constructor looks the picture up by id. If it is missing, it asks
 * Navigator to fetch it, and setImage later supplies it and repeats the same scaling. The name,
 * price, expiry, hidden and priceIcon fields must be set by the caller before draw.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

public final class ItemInfo extends Sprite2
{

    public Image image;
    public Image scaled;
    public int itemId;
    private int scaleMode;
    public int posX;
    public int posY;
    public String nameValue;
    public String priceValue;
    public String expiryValue;
    public String hiddenValue;
    public Image priceIcon;
    public boolean flag;

    public ItemInfo(int i, int j, int k, int l, int i1)
    {
        itemId = 0;
        itemId = i;
        scaleMode = i1;
        // loadImage is called twice, once to test and once to keep. When it returns null, image
        // and scaled stay null until setImage runs.
        if(Images.loadImage(i) != null)
        {
            image = Images.loadImage(i);
            if(scaleMode == 1)
            {
                // Mode 1 shrinks the image to 75% using integer division, so 80x60 becomes 60x45.
                scaled = Images.scaleImage(image, (image.getWidth() * 75) / 100, (image.getHeight() * 75) / 100);
            } else
            {
                // Other modes only shrink images wider than 35 to width 35, keeping the aspect
                // ratio: 70x50 gives f=2.0 and height 25. Narrower images leave scaled untouched,
                // which may be null.
                if(image.getWidth() > 35)
                {
                    float f = image.getWidth() / 35F;
                    float f1 = (float)image.getHeight() / f;
                    scaled = Images.scaleImage(image, 35, (int)f1);
                }
            }
        } else
        {
            Navigator.requestItemImage(i, 100, 100);
        }
        posX = j;
        posY = k;
    }

    public final void update()
    {
    }

    public final void draw(Painter painter)
    {
        // Labels sit at center-30, and the rows are 16px apart from height-95 to height-47. Values
        // on the same rows are drawn with anchor 24 at center+105.
        Assets.yellowFontMini.drawString(painter, "T\u00EAn", Screen.width / 2 - 30, Screen.height - 95, 0);
        Assets.yellowFontMini.drawString(painter, "Gi\341", Screen.width / 2 - 30, Screen.height - 79, 0);
        Assets.yellowFontMini.drawString(painter, "H\u1EA1n d\371ng", Screen.width / 2 - 30, Screen.height - 63, 0);
        Assets.yellowFontMini.drawString(painter, "T\355nh \u1EA9n", Screen.width / 2 - 30, Screen.height - 47, 0);
        Assets.whiteFont.drawString(painter, nameValue, Screen.width / 2 + 105, Screen.height - 95, 24);
        painter.drawImage(priceIcon, Screen.width / 2 + 105, Screen.height - 77, 24);
        // The price text ends 2px left of the price icon. priceIcon must not be null here, because
        // its width is read.
        Assets.whiteFont.drawString(painter, priceValue, Screen.width / 2 + 103 - priceIcon.getWidth(), Screen.height - 79, 24);
        Assets.whiteFont.drawString(painter, expiryValue, Screen.width / 2 + 105, Screen.height - 63, 24);
        Assets.whiteFont.drawString(painter, hiddenValue, Screen.width / 2 + 105, Screen.height - 47, 24);
    }

    public final void setImage(Image image)
    {
        this.image = image;
        // Same scaling rules as in the constructor.
        if(scaleMode == 1)
        {
            scaled = Images.scaleImage(this.image, (this.image.getWidth() * 75) / 100, (this.image.getHeight() * 75) / 100);
        } else
        {
            if(this.image.getWidth() > 35)
            {
                float f = this.image.getWidth() / 35F;
                float f1 = (float)this.image.getHeight() / f;
                scaled = Images.scaleImage(this.image, 35, (int)f1);
            }
        }
    }

    public final void draw(Painter painter, boolean selected)
    {
    }

    public final void handleKey(int keyCode)
    {
    }
}
