/*
 * Pairs a label with a value that is word-wrapped once, at construction, to fit beside the label.
 * draw prints "label: " at x=3 and starts the value just after that prefix.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import java.util.Vector;

public final class LabelledText
{

    private String label;
    private String value;
    public int y;
    public Vector lines;

    public LabelledText(String label, String value)
    {
        this.label = "";
        this.value = "";
        y = 0;
        lines = new Vector();
        this.label = label;
        this.value = value;
        // The wrap width is measured with whiteFont on the bare label, while draw offsets by the
        // yellowFontMini width of "label: ".
        lines = Assets.whiteFont.wrapText(value, Screen.width - 10 - Assets.whiteFont.stringWidth(label));
    }

    public final void draw(Painter painter)
    {
        Assets.yellowFontMini.drawString(painter, (new StringBuffer()).append(label).append(": ").toString(), 3, y);
        // If wrapping produced no lines, the raw value is drawn on one line instead.
        if(lines.size() > 0)
            Assets.whiteFont.drawWrapped(painter, lines, Assets.yellowFontMini.stringWidth((new StringBuffer()).append(label).append(": ").toString()), y, 17);
        else
            Assets.whiteFont.drawString(painter, value, Assets.yellowFontMini.stringWidth((new StringBuffer()).append(label).append(": ").toString()), y);
    }
}
