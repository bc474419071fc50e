/*
 * Draws and measures text using a sprite sheet that holds one glyph per row in a single column. A
 * character's position in the lookup string picks its row, and the matching entry in the advance
 * table moves the pen to the right. measureString returns -1 when the sheet failed to load.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.Graphics2;

public final class BitmapFont {

    private Image sheet;
    private String charset;
    private int glyphHeight;
    private int[] advances;
    private int glyphWidth;

    public BitmapFont(String sheetPath, String charLookup,int glyphCount,int[] advances) {
        try{
        this.sheet = Image.createImage(sheetPath);
        // The whole sheet width is taken as the glyph width, so the sheet must be exactly one
        // glyph wide.
        glyphWidth = sheet.getWidth();
        charset = charLookup;
        // Each row is a fixed 8 pixels tall; glyphCount is not used to size the rows.
        glyphHeight = 8;
        this.advances = advances;}
        catch(IOException ex){
            ex.printStackTrace();
        }
    }

    public final void drawString(Graphics2 g, String text, int x, int y) {
        int xi = 0;
        int widthAcc = 0;
        while (xi < text.length()) {
            char c = text.charAt(xi);
            int idx;
            // Characters missing from the lookup string are skipped and add no width.
            if ((idx = charset.indexOf(c)) >= 0 && idx < charset.length()) {
              
                // The row offset is index times 8, so index 3 reads the strip that starts at sheet
                // y = 24.
                g.drawRegion(sheet, 0, idx * glyphHeight, glyphWidth, glyphHeight, 0, x + widthAcc, y, 0);
                // advances must hold an entry for every position in the lookup string, or this
                // index is out of range.
                widthAcc += advances[idx];
            }
            xi++;
        }
    }

    public final int measureString(String text) {
        int widthAcc;
        int xi;

        if (sheet == null && sheet == null) {
            return -1;
        }
        xi = 0;
        widthAcc = 0;
        while(xi < text.length()){
            char c = text.charAt(xi);
            int idx;
            if ((idx = charset.indexOf(c)) != -1) {
                // This adds the same per-character advances that drawString uses, so the measured
                // width matches the drawn width.
                widthAcc += advances[idx];
            }
            xi++;
        }
        return widthAcc;

    }
}
