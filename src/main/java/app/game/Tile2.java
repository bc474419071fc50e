/*
 * Animated board tile driven by repeated update2 calls and drawn through draw. It first slides
 * down from the top of the screen into its row. While selected, it bobs by one pixel, and when its
 * dropping flag is set it runs a timed drop. That drop moves the tile, snaps it back, swaps in
 * nextImage and may notify a Listener.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;

public final class Tile2 implements Updatable {
    private int animTicks = 0;
    public Image image;
    private int screenX;
    private int screenY;
    private int bounceState = 0;
    private int fadeStep = 0;
    public boolean dropping = false;
    private int dropStartY;
    public int dropStep;
    public int fallCount = 1;
    private int phase = 0;
    private boolean hidden = false;
    private boolean settled = false;
    private int targetY;
    public boolean notifyOnDone = false;
    private Sprite2 follower = null;
    private boolean atRest = false;
    private boolean selected = false;
    public Image nextImage;
    private Listener listener;

    /**
     * The tile starts at screen top and slides to y as its target.
     */
    public Tile2(int x, int y, Image image) {
        this.screenX = x;
        this.screenY = 0;
        this.targetY = y;
        this.image = image;
    }

    public final void draw(Painter painter) {
        // atRest hides the tile without clearing its image.
        if(!this.atRest && this.image != null) {
            painter.drawImage(this.image, this.screenX, this.screenY, 0);
        }

    }

    public final void attachSprite(Sprite2 sprite) {
        this.follower = sprite;
    }

    /**
     * Undoes the one-pixel bounce offset, but leaves the tile selected, so bouncing resumes on
     * later updates.
     */
    public final void release() {
        this.follower = null;
        if(this.bounceState == 1) {
            --this.screenY;
        } else if(this.bounceState == 3) {
            ++this.screenY;
        }

        this.bounceState = 0;
    }

    /**
     * The argument is ignored; the call always selects.
     */
    public final void select(boolean value) {
        this.selected = true;
    }

    public final void deselect() {
        if(this.bounceState == 1) {
            --this.screenY;
        } else if(this.bounceState == 3) {
            ++this.screenY;
        }

        this.bounceState = 0;
        this.selected = false;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void update2() {
        // slide in from the top until the target row is reached
        if(!this.settled) {
            // For example, with target 100 the tile moves 0, 15, 30 and so on up to 90, then snaps
            // to 100.
            if(this.targetY - 15 <= this.screenY) {
                this.screenY = this.targetY;
                this.settled = true;
            } else {
                this.screenY += 15;
            }
        }

        if(this.animTicks < 5) {
            ++this.animTicks;
        }

        // Every fifth tick the bounce cycles down 1, up 1, up 1, down 1, giving a net offset of
        // zero after four steps. State 1 means one pixel down and state 3 means one pixel up.
        if(this.animTicks == 5 && this.selected) {
            if(this.bounceState == 0) {
                this.bounceState = 1;
                ++this.screenY;
            } else if(this.bounceState == 1) {
                this.bounceState = 2;
                --this.screenY;
            } else if(this.bounceState == 2) {
                this.bounceState = 3;
                --this.screenY;
            } else if(this.bounceState == 3) {
                this.bounceState = 0;
                ++this.screenY;
            }

            this.animTicks = 0;
        }

        if(this.follower != null) {
            this.follower.setPosition(this.screenX, this.screenY);
        }

        if(this.dropping) {
            if(this.fadeStep < 17) {
                // For the first 17 ticks the start position is re-recorded, so later bounce or
                // slide moves are captured.
                this.dropStartY = this.screenY;
                ++this.fadeStep;
            }

            // On ticks 17 to 19 the tile moves by dropStep three times; with dropStep 5 that is 15
            // pixels.
            if(this.fadeStep < 20 && this.fadeStep >= 17) {
                if(!this.atRest) {
                    this.screenY += this.dropStep;
                }

                ++this.fadeStep;
            }

            // The tile is hidden, moved back to its start and given nextImage. fadeStep becomes
            // 21, so the block below finishes the drop in this same call.
            if(this.fadeStep == 20) {
                ++this.fadeStep;
                if(!this.atRest) {
                    this.atRest = true;
                    this.screenY = this.dropStartY;
                }

                this.image = this.nextImage;
            }

            if(this.fadeStep == 21) {
                // A null nextImage keeps the tile hidden; otherwise it is shown again.
                if(this.nextImage == null) {
                    this.atRest = true;
                } else {
                    this.atRest = false;
                }

                this.dropping = false;
                this.fadeStep = 0;
                // A listener must be set before notifyOnDone is set, or this call fails. The
                // listener is cleared so it fires only once.
                if(this.notifyOnDone) {
                    this.listener.onReady();
                    this.listener = null;
                    this.notifyOnDone = false;
                }
            }
        }

    }

    /**
     * Hides the tile for good, since only the drop end can clear atRest.
     */
    public final void update() {
        this.atRest = true;
    }
}
