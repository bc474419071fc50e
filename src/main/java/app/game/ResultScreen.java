/*
 * Shows an end-of-round panel with a win or lose banner, a ScrollGrid bar and gold and experience
 * gains, sliding it horizontally through the inherited state and offset fields. In state 0 each
 * advance call moves the panel right by a twelfth of the screen width until offset reaches 0, then
 * sets state 1. A -64 key passed to isReady sets state 2, which slides the panel off to the right,
 * resumes the current TcanScreen and parks the panel in state 100.
 */
package app.game;

import game.core.AppController;
import game.core.Painter;
import game.core.Screen;

import javax.microedition.lcdui.Image;

public final class ResultScreen extends SlideEffect {
    public ScrollGrid progressBar;
    public boolean won = false;
    public int gold = 0;
    public int exp = 0;
    private Image winImage;
    private Image loseImage;
    private int tick = 0;

    public final void advance() {
        if (this.state == 0) {
            // With width 240 the step is 20: from -240 the offset climbs to -20, which fails this
            // test, so the next branch snaps it to 0 rather than overshooting.
            if (this.offset < (-Screen.width) / 12) {
                this.offset += Screen.width / 12;
            } else if (this.offset < 0) {
                this.offset = 0;
            } else {
                this.state = 1;
            }
        }
        if (this.state == 2) {
            if (this.offset < Screen.width) {
                this.offset += Screen.width / 12;
            } else {
                ((TcanScreen) AppController.instance.getScreenManager().getCurrentScreen()).resume();
                this.tick = 0;
                this.state = 100;
            }
        }
        // Keeps the 220-pixel bar centred within the panel as it slides.
        this.progressBar.setOriginX(this.offset + ((Screen.width - 220) / 2));
        this.progressBar.animate();
    }

    public ResultScreen() {
        try {
            this.loseImage = Image.createImage("/room/lose.png");
            this.winImage = Image.createImage("/room/win.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.progressBar = new ScrollGrid(this.offset + 50, 75, 1, 220, 25);
        this.progressBar.layout(1, 4, 0, 1);
    }

    public final void drawOverlay(Painter g) {
        this.progressBar.paint(g);
        if (this.won) {
            g.drawImage(this.winImage, Screen.width / 2, 66, 3);
        } else {
            g.drawImage(this.loseImage, Screen.width / 2, 66, 3);
        }
        // The x positions step left from the margin Screen.width - 20 by the whiteFont width of
        // the text that follows, with 10 extra pixels before the experience part.
        Assets.whiteFont.drawString(g, new StringBuffer("+ ").append(this.gold).toString(),
                ((Screen.width - 20) - Assets.whiteFont.stringWidth(new StringBuffer("G + ").append(this.exp).append(" EXP").toString())) + this.offset - 10, 195, 24);
        Assets.yellowFontMini.drawStringAt(g, "G",
                ((Screen.width - 20) - Assets.whiteFont.stringWidth(new StringBuffer("+ ").append(this.exp).append(" EXP").toString())) + this.offset - 10, 195, 24);
        Assets.whiteFont.drawString(g, new StringBuffer("+ ").append(this.exp).toString(),
                ((Screen.width - 20) + this.offset) - Assets.whiteFont.stringWidth(" EXP"), 195, 24);
        Assets.yellowFontMini.drawStringAt(g, " EXP", (Screen.width - 20) + this.offset, 195, 24);
        if (this.tick < 10) {
            this.tick++;
        }
    }

    public final boolean isReady(int key) {
        if (key == -64) {
            this.state = 2;
        }
        return true;
    }

    public final void onTick(int key) {
        super.onTick(key);
    }
}
