/*
 * Runs on a thread started by the loading screen, loading eight images from /room into static
 * Assets fields and then calling Images.loadImages().
 */
package app.game;

import javax.microedition.lcdui.Image;

public final class AssetLoadThread extends Thread {
    private LoadingScreen owner;

    public final void run() {
        try {
            Assets.iconFlag = Image.createImage("/room/correct_bg.png");
            Assets.iconMedal = Image.createImage("/room/correct_icon.png");
            Assets.iconHeart = Image.createImage("/room/wrong_bg.png");
            Assets.iconStar = Image.createImage("/room/wrong_icon.png");
            Assets.iconGem = Image.createImage("/room/thumbup_icon.png");
            Assets.iconCoin = Image.createImage("/room/key_icon.png");
            Assets.iconCrown = Image.createImage("/room/normal_bg.png");
            Assets.iconBadge = Image.createImage("/room/normal_sl_bg.png");
            Images.loadImages();
            // Reached only if every load succeeds; any exception skips this, leaving loading true
            // so the loading screen's bar stays at half and it never connects.
            this.owner.loading = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    AssetLoadThread(LoadingScreen screen) {
        this.owner = screen;
    }
}
