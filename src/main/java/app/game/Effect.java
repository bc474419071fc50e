/*
 * Short-lived animation at a fixed point, driven by step once per tick and rendered by draw. Step
 * counts frames: it lights a dot once the frame reaches maxFrame, then swaps to a second dot
 * image. At frame 9 the effect either dies or, if finish was called, plays a smoke burst before
 * dying.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;

public final class Effect {
    private boolean alive;
    private int x;
    private int y;
    private int maxFrame;
    private int frame;
    private boolean finishing;
    private boolean flashing;
    private boolean shrinking;
    private boolean dimming;
    private boolean showingSmoke;
    private Image smoke;

    public Effect(int x, int y, int maxFrame) {
        this.x = x;
        this.y = y;
        this.maxFrame = maxFrame;
        // The cap keeps the trigger frame below 9, so the dot phase always starts before the
        // frame-9 end branch.
        if(this.maxFrame > 8) {
            this.maxFrame = 8;
        }

        this.alive = true;
    }

    /**
     * The argument is ignored; any call enables the smoke ending.
     */
    public final void finish(boolean value) {
        this.finishing = true;
    }

    /**
     * Only one dot image is drawn, chosen in priority order; smoke is drawn over it, shifted left
     * 15 and up 13.
     */
    public final void draw(Painter painter) {
        if(this.alive) {
            if(this.flashing) {
                painter.drawImage(Images.dot1, this.x, this.y, 0);
            } else if(this.shrinking) {
                painter.drawImage(Images.dot2, this.x, this.y, 0);
            } else if(this.dimming) {
                painter.drawImage(Images.dot3, this.x, this.y, 0);
            }

            if(this.showingSmoke) {
                painter.drawImage(this.smoke, this.x - 15, this.y - 13, 0);
            }
        }

    }

    public final void step() {
        if(this.frame < 9) {
            // This branch advances the frame by two in one call. For example, with maxFrame 3 the
            // frame goes 3 to 5, switches to the second dot at frame 7 and reaches 9 after frame
            // 8.
            if(this.frame == this.maxFrame) {
                this.flashing = true;
                ++this.frame;
            } else if(this.frame > this.maxFrame + 3 && this.maxFrame < 7) {
                this.flashing = false;
                this.shrinking = true;
            } else if(this.frame >= this.maxFrame + 7) {
                this.shrinking = false;
                this.dimming = true;
            }

            ++this.frame;
        } else if(this.frame >= 9) {
            // Without finish, the effect dies on the first step that reaches frame 9.
            if(this.finishing) {
                if(this.frame < 16) {
                    this.showingSmoke = true;
                    // Smoke shows boom1 for frames 9 and 10, boom2 for 11 to 13, and boom1 again
                    // for 14 and 15; at 16 it stops and the effect dies.
                    if(this.frame >= 9 && this.frame < 11) {
                        this.smoke = Images.boom1;
                    } else if(11 <= this.frame && this.frame < 14) {
                        this.smoke = Images.boom2;
                    } else if(14 <= this.frame && this.frame < 16) {
                        this.smoke = Images.boom1;
                    }

                    ++this.frame;
                    return;
                }

                this.showingSmoke = false;
            }

            this.alive = false;
        }

    }
}
