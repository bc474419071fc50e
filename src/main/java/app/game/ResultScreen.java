package unnamed;

import core.App;
import core.Graphics2;
import core.Screen2;

import javax.microedition.lcdui.Image;

public final class ResultScreen extends SlidingPanel {
    public ItemGrid panel;
    public boolean won = false;
    public int gold = 0;
    public int exp = 0;
    private Image winImage;
    private Image loseImage;
    private int tick = 0;

    public final void update() {
        if (this.state == 0) {
            if (this.offsetX < (-Screen2.width) / 12) {
                this.offsetX += Screen2.width / 12;
            } else if (this.offsetX < 0) {
                this.offsetX = 0;
            } else {
                this.state = 1;
            }
        }
        if (this.state == 2) {
            if (this.offsetX < Screen2.width) {
                this.offsetX += Screen2.width / 12;
            } else {
                ((QuizScreen) App.instance.getScreenManager().getCurrentScreen()).onShow();
                this.tick = 0;
                this.state = 100;
            }
        }
        this.panel.setOriginX(this.offsetX + ((Screen2.width - 220) / 2));
        this.panel.animate();
    }

    public ResultScreen() {
        try {
            this.loseImage = Image.createImage("/room/lose.png");
            this.winImage = Image.createImage("/room/win.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.panel = new ItemGrid(this.offsetX + 50, 75, 1, 220, 25);
        this.panel.setLayout(1, 4, 0, 1);
    }

    public final void drawExtra(Graphics2 g) {
        this.panel.paint(g);
        if (this.won) {
            g.drawImage(this.winImage, Screen2.width / 2, 66, 3);
        } else {
            g.drawImage(this.loseImage, Screen2.width / 2, 66, 3);
        }
        Fonts.textDrawer.drawStringAnchored(g, new StringBuffer("+ ").append(this.gold).toString(),
                ((Screen2.width - 20) - Fonts.textDrawer.stringWidth(new StringBuffer("G + ").append(this.exp).append(" EXP").toString())) + this.offsetX - 10, 195, 24);
        Fonts.plainText.drawStringAnchored(g, "G",
                ((Screen2.width - 20) - Fonts.textDrawer.stringWidth(new StringBuffer("+ ").append(this.exp).append(" EXP").toString())) + this.offsetX - 10, 195, 24);
        Fonts.textDrawer.drawStringAnchored(g, new StringBuffer("+ ").append(this.exp).toString(),
                ((Screen2.width - 20) + this.offsetX) - Fonts.textDrawer.stringWidth(" EXP"), 195, 24);
        Fonts.plainText.drawStringAnchored(g, " EXP", (Screen2.width - 20) + this.offsetX, 195, 24);
        if (this.tick < 10) {
            this.tick++;
        }
    }

    public final boolean acceptsKey(int key) {
        if (key == -64) {
            this.state = 2;
        }
        return true;
    }

    public final void handleKey(int key) {
        super.handleKey(key);
    }
}
