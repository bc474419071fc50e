package unnamed;

import javax.microedition.lcdui.Image;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Screen;

import static core.ScreenUtils.drawSoftKeys;
import static core.ScreenUtils.screenHeight;
import static core.ScreenUtils.screenWidth;

public final class LoginCharScreen extends Screen {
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

    private int maxCharHeight;
    private int maxCharWidth;

    private int selectedChar = 0;

    public LoginCharScreen() {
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

            shadowDarkScaled = GameImages.transform(shadowDarkImage, 2);
            shadowLightScaled = GameImages.transform(shadowLightImage, 2);
            lightScaled = GameImages.transform(lightImage, 2);
            cornerScaled1 = GameImages.transform(cornerDarkImage, 5);
            cornerScaled2 = GameImages.transform(cornerScaled1, 5);
            cornerScaled3 = GameImages.transform(cornerScaled2, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(15092130);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // the light and the light shadow move to the other side with the selection
        if (selectedChar == 0) {
            g.drawImage(shadowDarkImage, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight + shadowDarkImage.getHeight() / 2, 36);
            g.drawImage(shadowDarkScaled, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight + shadowDarkScaled.getHeight() / 2, 40);
            g.drawImage(shadowLightImage, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight + shadowLightImage.getHeight() / 2, 36);
            g.drawImage(shadowLightScaled, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight + shadowLightScaled.getHeight() / 2, 40);

            g.drawImage(lightImage, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight - shadowLightImage.getHeight() / 2 - 7, 40);
            g.drawImage(lightScaled, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight - shadowLightScaled.getHeight() / 2 - 7, 36);
        } else if (selectedChar == 1) {
            g.drawImage(shadowLightImage, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight + shadowLightImage.getHeight() / 2, 36);
            g.drawImage(shadowLightScaled, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight + shadowLightScaled.getHeight() / 2, 40);
            g.drawImage(shadowDarkImage, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight + shadowDarkImage.getHeight() / 2, 36);
            g.drawImage(shadowDarkScaled, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 + maxCharHeight + shadowDarkScaled.getHeight() / 2, 40);

            g.drawImage(lightImage, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight - shadowLightImage.getHeight() / 2 - 7, 40);
            g.drawImage(lightScaled, screenWidth / 2 + maxCharWidth / 2 + 15, screenHeight / 2 + maxCharHeight - shadowLightScaled.getHeight() / 2 - 7, 36);
        }
        g.drawImage(girlImage, screenWidth / 2 - maxCharWidth / 2 + girlImage.getWidth() / 2 - 15, screenHeight / 2 + (maxCharHeight), 40);
        g.drawImage(boyImage, screenWidth / 2 + 15 + maxCharWidth / 2 - boyImage.getWidth() / 2, screenHeight / 2 + (maxCharHeight), 36);

        g.drawImage(girlIconImage, screenWidth / 2 - maxCharWidth / 2 - 15, screenHeight / 2 - 5 - (girlIconImage.getHeight() / 2), 3);
        g.drawImage(boyIconImage, screenWidth / 2 + 15 + maxCharWidth / 2, screenHeight / 2 - 5 - (boyIconImage.getHeight() / 2), 3);

        g.drawImage(cornerDarkImage, 0, 0, 0);
        g.drawImage(cornerScaled1, screenWidth - cornerScaled1.getWidth(), 0, 0);
        g.drawImage(cornerScaled2, screenWidth - cornerScaled2.getWidth(), screenHeight - cornerScaled2.getHeight(), 0);
        g.drawImage(cornerScaled3, 0, screenHeight - cornerScaled3.getHeight(), 0);

        if (screenHeight > screenWidth) {
            g.drawImage(titleImage, screenWidth / 2, screenHeight / 2 + (maxCharHeight) - (shadowLightScaled.getHeight() / 2) - 2 - (lightImage.getHeight()) - 10 - (titleImage.getHeight() / 2), 3);
        } else {
            g.drawImage(titleImage, screenWidth / 2, titleImage.getHeight() + 5, 3);
        }

        drawSoftKeys(g, "", "Quay về", "Chọn");
    }

    public final void onMessage(Payload payload) {
    }

    public final void onTick(int millis) {
        super.onTick(millis);
    }

    public final void onShow() {
        super.onShow();
    }

    public final boolean handleKey(int key) {
        if (key == -4 || key == -1 || key == -8 || key == -2) {

            if (selectedChar == 0) {
                selectedChar = 1;
            } else {
                selectedChar = 0;
            }
        }
        if (key == -16) {
            if (GameData.currentPlayer != null) {
                GameData.currentPlayer.selectedChar = selectedChar;
                GameRequests.saveCharacter(GameData.currentPlayer);
                App.app.getDisplay().showScreen(new CityScreen(false, 0, 0));
            }
        }
        if (key == -64) {
            App.app.getDisplay().showScreen(new LoginScreen());
        }
        return true;
    }
}
