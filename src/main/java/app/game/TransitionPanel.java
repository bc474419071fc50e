/*
 * Keeps an animation frame counter that tick advances only while the static isActive flag, shared
 * by every instance, is set; once the count passes 4 it resets to 0 and clears the flag. clears
 * and the static initializer also clear it, and renderButtons draws near the bottom edge of
 * Screen.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;

import javax.microedition.lcdui.Image;

public final class TransitionPanel
{
    private boolean flagA;
    private boolean flagB;
    private int xPos;
    private int yPos;
    private Image[] imagesA;
    private Image[] imagesB;
    private static boolean isActive;
    private int frameIndex;
    
    public TransitionPanel() {
        this.flagA = false;
        this.flagB = false;
        // Sits 48 pixels in from the right edge; renderButtons passes both xPos and yPos as x
        // coordinates.
        this.xPos = Screen.width - 48;
        this.yPos = 8;
        this.imagesA = new Image[5];
        this.imagesB = new Image[5];
        // Starting at -1 makes the first active tick land on frame 0.
        this.frameIndex = -1;
    }
    
    public final void renderEmpty(final Painter painter) {
        final boolean active = TransitionPanel.isActive;
        final boolean activeAgain = TransitionPanel.isActive;
    }
    
    public final void renderButtons(final Painter painter) {
        painter.drawImage(null, this.xPos, Screen.height - 8, 36);
        painter.drawImage(null, this.yPos, Screen.height - 8, 36);
    }
    
    public final void tick() {
        if (TransitionPanel.isActive) {
            // From -1 the count goes 0, 1, 2, 3, 4; the next tick sets it to 0 and ends the active
            // state.
            if (this.frameIndex < 4) {
                ++this.frameIndex;
                return;
            }
            this.frameIndex = 0;
            TransitionPanel.isActive = false;
        }
    }
    
    public static void clears() {
        TransitionPanel.isActive = false;
    }
    
    public static void cinitclone() {
        TransitionPanel.isActive = false;
    }
    
    static {
        Static.regClass(2);
        cinitclone();
    }
}
