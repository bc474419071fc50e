/*
 * Draws text from one image strip holding every glyph side by side, loaded from the named
 * resource. load builds each glyph's start offset in the strip and its width. drawString clips a
 * window per character and draws the shifted strip so only that glyph shows. The measuring methods
 * retry load while no image is held.
 */
package game.core;

import app.game.Static;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BitmapFont extends BaseFont
{
    private String text;
    private Image glyphImage;
    private String charset;
    private int glyphHeight;
    private byte widths[];
    private short offsets[];
    private int spaceIndex;
    private static char terminator;

    static 
    {
        Static.regClass(11);
        cinitclone();
    }

    public static void cinitclone()
    {
        new Hashtable();
        terminator = '\001';
    }

    public BitmapFont(String str)
    {
        glyphHeight = 0;
        text = str;
        load();
    }

    private void load()
    {
        InputStream inputstream = null;
        try
        {
            inputstream = getClass().getResourceAsStream(text);
            DataInputStream datainputstream;
            (datainputstream = new DataInputStream(inputstream)).readBoolean();
            String str = datainputstream.readUTF();
            // The terminator gets the last widths slot, which is never written and stays 0, so
            // drawString skips it.
            charset = new StringBuffer(String.valueOf(str)).append(terminator).toString();
            spaceIndex = str.indexOf('\u0129');
            int i = str.length();
            widths = new byte[i + 1];
            offsets = new short[i + 1];
            short offset = 0;
            // Offsets add up the raw widths, while widths keeps each raw value minus 1. Raw widths
            // 5 and 7 give offsets 0 and 5, stored widths 4 and 6, and 12 in the final offset.
            for(int k = 0; k < i; k++)
            {
                byte width = datainputstream.readByte();
                widths[k] = width;
                widths[k]--;
                offsets[k] = offset;
                offset += width;
            }
            offsets[i] = offset;
            // The image is read from the same stream right after the width bytes, so the resource
            // must hold both back to back.
            glyphImage = Image.createImage(inputstream);
            glyphHeight = glyphImage.getHeight();
            // The resource name is dropped only after a full load. After an IOException it stays,
            // so a later measuring call can load again.
            text = null;
        }
        catch(IOException ioexception) { }
        finally
        {
            if(inputstream != null)
            {
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception1) { }
            }
        }
    }

    public final void drawString(Painter g, String s, int i, int j)
    {
        drawString(g, s, i, j, 20);
    }

    public final void drawString(Painter g, String s, int ix, int iy, int anchor)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipRight = clipX + clipWidth;
        boolean right = (anchor & 8) > 0;
        boolean center = (anchor & 1) > 0;
        // Bit 1 shifts the start left by half the string width, or else bit 8 shifts it by the
        // full width. Bit 0x20 lifts it by the height, or else bit 2 by half.
        if(center)
            ix -= stringWidth(s) / 2;
        else
        if(right)
            ix -= stringWidth(s);
        if((anchor & 0x20) > 0)
            iy -= getHeight();
        else
        if((anchor & 2) > 0)
            iy -= getHeight() / 2;
        for(int k = 0; k < s.length(); k++)
        {
            int index;
            if((index = charset.indexOf(s.charAt(k))) == -1)
                continue;
            int glyphWidth;
            // Characters not in the charset, and glyphs whose stored width is 0 or less, draw
            // nothing and do not advance the pen.
            if((glyphWidth = widths[index]) == 0 || glyphWidth < 0)
                continue;
            if(ix < clipRight)
            {
                int extra = 1;
                if(index == spaceIndex)
                    extra = 2;
                // The window starts one pixel left of the pen and is one pixel wider than the
                // glyph, or two for the spaceIndex glyph. The saved clip is restored after each
                // character.
                g.clip(ix - 1, iy, extra + glyphWidth, glyphHeight);
                int drawX = ix - offsets[index];
                g.drawImage(glyphImage, drawX, iy, 20);
                ix += glyphWidth;
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        }

    }

    public final int getHeight()
    {
        if(glyphImage == null)
        {
            load();
            if(glyphImage == null)
            {
                return -1;
            }
        }
        return glyphHeight;
    }

    public final int charWidth(char c)
    {
        if(glyphImage == null)
        {
            load();
            if(glyphImage == null)
            {
                return -1;
            }
        }
        // Returns the stored width of the first matching entry, or -1 when the character is absent
        // or no image loads.
        for(int i = 0; i < charset.length(); i++)
        {
            char ch;
            if((ch = charset.charAt(i)) == c)
                return widths[i];
        }

        return -1;
    }

    public final int stringWidth(String s)
    {
        if(glyphImage == null)
        {
            load();
            if(glyphImage == null)
            {
                return -1;
            }
        }
        int i = 0;
        for(int j = 0; j < s.length(); j++)
        {
            int k;
            if((k = charset.indexOf(s.charAt(j))) != -1)
                i += widths[k];
        }

        return i;
    }

    public static void clears()
    {
        // Only fonts loaded afterwards see the change, since load reads terminator when building
        // charset.
        terminator = '\0';
    }
}
