/*
 * Shows a two-option character picker, with the two options drawn side by side around the screen
 * centre. The constructor loads every image once and derives scaled or transformed copies from
 * them. The constructor also records the larger width and height of the two character images.
 * paint lays everything out from those sizes and the current selection. handleKey flips the
 * selection, writes it into the shared selected entry on confirm and queues the next screen, or
 * queues the login screen on the back key.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.Painter;
import game.core.Payload;
import game.core.BaseScreen;
import game.core.Screen;


public final class LoginCharScreen extends BaseScreen {
    private Image boyImage;
    private Image girlImage;
    private Image boyIconImage;
    private Image girlIconImage;
    private Image lightImage;

    private Image shadowDarkImage;
    private Image shadowLightImage;
    private Image cornerDarkImage;
    private Image titleImage;

    private Image lightScaled;
    private Image shadowDarkScaled;
    private Image shadowLightScaled;
    private Image cornerScaled1;
    private Image cornerScaled2;
    private Image cornerScaled3;

    /**
     * The larger of the two character images' heights and widths, so both columns line up
     * whichever image is bigger; for example boy 40x60 and girl 50x55 give width 50 and height 60.
     */
    private int maxCharHeight;
    private int maxCharWidth;

    /**
     * Only 0 or 1. The light goes to the left column when it is 0 and to the right column when it
     * is 1, and the value is stored as the entry's rankValue on confirm.
     */
    private int selectedChar = 0;

    public LoginCharScreen() {
        // A single try covers all loads, so a failed load leaves that image and every later field
        // null and only prints the stack trace.
        try {
            boyIconImage = Image.createImage("/login/icon_boy.png");
            girlIconImage = Image.createImage("/login/icon_girl.png");

            lightImage = Image.createImage("/login/light_omi.png");

            boyImage = Image.createImage("/login/boy.png");
            girlImage = Image.createImage("/login/girl.png");

            shadowDarkImage = Image.createImage("/login/shadow_dark.png");
            shadowLightImage = Image.createImage("/login/shadow_light.png");
            cornerDarkImage = Image.createImage("/login/conner_dark.png");

            titleImage = Image.createImage("/login/text.png");
            if (boyImage.getHeight() < girlImage.getHeight()) {
                maxCharHeight = girlImage.getHeight();
            } else {
                maxCharHeight = boyImage.getHeight();
            }
            if (boyImage.getWidth() < girlImage.getWidth()) {
                maxCharWidth = girlImage.getWidth();
            } else {
                maxCharWidth = boyImage.getWidth();
            }

            shadowDarkScaled = Images.transformImage(shadowDarkImage, 2);
            shadowLightScaled = Images.transformImage(shadowLightImage, 2);
            lightScaled = Images.transformImage(lightImage, 2);
            // Each corner copy is transformed from the previous one rather than from the original,
            // so the three copies are one, two and three successive mode-5 transforms of the dark
            // corner.
            cornerScaled1 = Images.transformImage(cornerDarkImage, 5);
            cornerScaled2 = Images.transformImage(cornerScaled1, 5);
            cornerScaled3 = Images.transformImage(cornerScaled2, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything is placed from two columns at width/2 ∓ (maxCharWidth/2 + 15) and a shared
     * baseline at height/2 + maxCharHeight; with width 240 and maxCharWidth 50 the columns sit at
     * x 80 and 160.
     */
    public final void paint(Painter g) {
        g.setColor(15092130);
        g.fillRect(0, 0, Screen.width, Screen.height);

        // the light and the light shadow move to the other side with the selection
        if (selectedChar == 0) {
            // The shadow that is not lit goes on the right and the light shadow goes on the left,
            // under the column that gets the light.
            g.drawImage(shadowDarkImage, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight + shadowDarkImage.getHeight() / 2, 36);
            g.drawImage(shadowDarkScaled, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight + shadowDarkScaled.getHeight() / 2, 40);
            g.drawImage(shadowLightImage, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight + shadowLightImage.getHeight() / 2, 36);
            g.drawImage(shadowLightScaled, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight + shadowLightScaled.getHeight() / 2, 40);

            g.drawImage(lightImage, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight - shadowLightImage.getHeight() / 2 - 7, 40);
            g.drawImage(lightScaled, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight - shadowLightScaled.getHeight() / 2 - 7, 36);
        } else if (selectedChar == 1) {
            g.drawImage(shadowLightImage, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight + shadowLightImage.getHeight() / 2, 36);
            g.drawImage(shadowLightScaled, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight + shadowLightScaled.getHeight() / 2, 40);
            g.drawImage(shadowDarkImage, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight + shadowDarkImage.getHeight() / 2, 36);
            g.drawImage(shadowDarkScaled, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 + maxCharHeight + shadowDarkScaled.getHeight() / 2, 40);

            g.drawImage(lightImage, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight - shadowLightImage.getHeight() / 2 - 7, 40);
            g.drawImage(lightScaled, Screen.width / 2 + maxCharWidth / 2 + 15, Screen.height / 2 + maxCharHeight - shadowLightScaled.getHeight() / 2 - 7, 36);
        }
        // Characters are drawn after the shadows and light so they appear over them, with both
        // standing on the same baseline.
        g.drawImage(girlImage, Screen.width / 2 - maxCharWidth / 2 + girlImage.getWidth() / 2 - 15, Screen.height / 2 + (maxCharHeight), 40);
        g.drawImage(boyImage, Screen.width / 2 + 15 + maxCharWidth / 2 - boyImage.getWidth() / 2, Screen.height / 2 + (maxCharHeight), 36);

        // Icons sit at the column x positions just above the vertical centre, raised by half their
        // own height plus 5.
        g.drawImage(girlIconImage, Screen.width / 2 - maxCharWidth / 2 - 15, Screen.height / 2 - 5 - (girlIconImage.getHeight() / 2), 3);
        g.drawImage(boyIconImage, Screen.width / 2 + 15 + maxCharWidth / 2, Screen.height / 2 - 5 - (boyIconImage.getHeight() / 2), 3);

        // Corners are drawn at each screen corner, inset by the copy's own size so the right and
        // bottom edges stay flush.
        g.drawImage(cornerDarkImage, 0, 0, 0);
        g.drawImage(cornerScaled1, Screen.width - cornerScaled1.getWidth(), 0, 0);
        g.drawImage(cornerScaled2, Screen.width - cornerScaled2.getWidth(), Screen.height - cornerScaled2.getHeight(), 0);
        g.drawImage(cornerScaled3, 0, Screen.height - cornerScaled3.getHeight(), 0);

        // On portrait screens the title is stacked above the light using the measured image
        // heights; otherwise there is no room above the characters, so it is pinned near the top.
        if (Screen.height > Screen.width) {
            g.drawImage(titleImage, Screen.width / 2, Screen.height / 2 + (maxCharHeight) - (shadowLightScaled.getHeight() / 2) - 2 - (lightImage.getHeight()) - 10 - (titleImage.getHeight() / 2), 3);
        } else {
            g.drawImage(titleImage, Screen.width / 2, titleImage.getHeight() + 5, 3);
        }

        Screen.drawSoftKeys(g, "", "Quay về", "Chọn");
    }

    /**
     * No payloads are handled; updateTick and onEnter only defer to the base screen.
     */
    public final void onEvent(Payload payload) {
    }

    public final void updateTick(int millis) {
        super.updateTick(millis);
    }

    public final void onEnter() {
        super.onEnter();
    }

    public final boolean handleKey(int key) {
        // Any of these four keys toggles between the two choices, so left/right or up/down all act
        // the same.
        if (key == -4 || key == -1 || key == -8 || key == -2) {

            if (selectedChar == 0) {
                selectedChar = 1;
            } else {
                selectedChar = 0;
            }
        }
        if (key == -16) {
            // Confirm does nothing if no entry has been selected, so the screen stays put.
            if (AppState.selectedEntry != null) {
                AppState.selectedEntry.rankValue = selectedChar;
                Navigator.updateStatus(AppState.selectedEntry);
                AppController.instance.getScreenManager().setPending(new CityScreen(false, 0, 0));
            }
        }
        if (key == -64) {
            AppController.instance.getScreenManager().setPending(new LoginScreen());
        }
        // Every key is reported as handled, including keys that change nothing.
        return true;
    }
}
