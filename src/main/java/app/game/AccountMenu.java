/*
 * Shows the player's account details and a three-field password-change form, with a menu to top
 * up, reset the fields or go back. The constructor builds the menu, turns AppState values into
 * label strings, asks Navigator for the profile, places the text beside the avatar and creates the
 * three inputs, then starts in form mode. paint draws either the info block or the form, depending
 * on changingPassword. updateTick advances the field carets, handleKey moves focus and fills the
 * fields, and on submit it checks the entries and sends the old and new passwords. onEvent handles
 * menu picks and onDialogAction closes dialogs.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class AccountMenu extends BaseScreen {
    private Menu menu;
    private String rightText = "Đổi mật khẩu";
    private String leftText = "Menu";
    private String middleText = "Xóa";
    /**
     * Picks which layout paint draws, and whether updateTick and handleKey act on the form at all;
     * the constructor ends by setting it true.
     */
    private boolean changingPassword = false;
    /**
     * Index of the focused field: 0 is old password, 1 is new password, 2 is confirmation;
     * handleKey keeps it within 0..2.
     */
    private int selectedIndex = 0;
    private String levelText = "";
    private String accountText = "";
    private String expText = "";
    private String groupText = "";
    private String pairText = "";
    private Image avatar;
    /**
     * Left x of the info text lines, computed once in the constructor so the text clears the
     * avatar.
     */
    private int textX = 0;
    private int[] colors;
    private int[] randomIndices;
    private TextInput oldPasswordField;
    private TextInput newPasswordField;
    private TextInput confirmField;
    private Image inputSelectedImage;
    private Image inputImage;

    public AccountMenu() {
        int screenHeight = Screen.height;
        colors = new int[20];
        randomIndices = new int[20];

        // A failed image load is swallowed, so construction goes on and the image field stays
        // unset.
        try {
            inputSelectedImage = Image.createImage("/game/input_sl.png");
            inputImage = Image.createImage("/game/input.png");
        } catch (IOException e) {
        }

        // The item ids are what onEvent switches on: 2 opens top-up, 3 clears the fields, 1
        // returns to the city screen.
        menu = new Menu();
        menu.addItem(new MenuItem(2, "Nạp tiền"));
        menu.addItem(new MenuItem(3, "Reset"));
        menu.addItem(new MenuItem(1, "Quay về"));
        setRoot(menu);
        // Registers the screen as its own listener; onEvent casts each payload value to MenuItem.
        super.addListener(this);
        int[] palette;
        (palette = colors)[0] = 16724736;
        palette[1] = 16724736;
        palette[2] = 16750848;
        palette[3] = 16763904;
        palette[4] = 16763904;
        palette[5] = 16776960;
        palette[6] = 16777062;
        palette[7] = 10092288;
        palette[8] = 10092288;
        palette[9] = 65535;
        palette[10] = 65535;
        palette[11] = 39423;
        palette[12] = 4664826;
        palette[13] = 4664826;
        palette[14] = 4664826;
        palette[15] = 6684896;
        palette[16] = 10040217;
        palette[17] = 13762686;
        palette[18] = 14095284;
        palette[19] = 16724736;
        Random random = new Random();

        int i;
        for (i = 0; i < 20; ++i) {
            randomIndices[i] = random.nextInt(7);
        }

        // The same label strings are rebuilt from AppState by refreshInfo.
        levelText = new StringBuffer("Level : ").append(AppState.seed).toString();
        accountText = new StringBuffer("Tài khoản : ").append(AppState.zeroText).toString();
        expText = new StringBuffer("Kinh nghiệm : ").append(AppState.offset).toString();
        i = AppState.width;
        groupText = "Nhóm : ";
        pairText = "Kết đôi : ";
        Navigator.requestProfile(AppState.currentProfile);
        avatar = AppState.logoImage;
        // The avatar is drawn at (width - 220) / 2 + 20, so text starts 20 px past its right edge;
        // with width 240 and a 40 px avatar, textX = 10 + 40 + 40 = 90, and without one it is 30.
        textX = avatar != null ? (Screen.width - 220) / 2 + 40 + avatar.getWidth()
                : (Screen.width - 220) / 2 + 20;
        i = Screen.height;
        // The fields stack 25 px apart (112, 137, 162) plus a third of offsetY, the same shift
        // paint uses for labels and backgrounds so they line up.
        oldPasswordField = new TextInput(Screen.width / 2 - 45 + 15, 112 + offsetY / 3, 120, Assets.whiteFont);
        newPasswordField = new TextInput(Screen.width / 2 - 45 + 15, 137 + offsetY / 3, 120, Assets.whiteFont);
        confirmField = new TextInput(Screen.width / 2 - 45 + 15, 162 + offsetY / 3, 120, Assets.whiteFont);
        changingPassword = true;
    }

    @Override
    public final void paint(Painter g) {
        g.setColor(47809);
        g.fillRect(0, 0, Screen.width, Screen.height);
        drawHud(g);
        // Info lines sit inside a centred 220x160 area, one row every 15 px from +30 to +90, under
        // a centred title at +10.
        if (!changingPassword) {
            if (avatar != null) {
                g.drawImage(avatar, (Screen.width - 220) / 2 + 20, (Screen.height - 160) / 2 + 50, 0);
            }

            Assets.yellowFontMini.drawString(g, "Thông Tin Tài Khoản",
                    (Screen.width - Assets.yellowFontMini.stringWidth("Thông Tin Tài Khoản")) / 2,
                    (Screen.height - 160) / 2 + 10);
            Assets.whiteFont.drawString(g, accountText, textX, (Screen.height - 160) / 2 + 30);
            // The "G" suffix is placed 3 px after the measured end of the account line.
            Assets.yellowFontMini.drawString(g, "G",
                    textX + Assets.whiteFont.stringWidth(accountText) + 3, (Screen.height - 160) / 2 + 30);
            Assets.whiteFont.drawString(g, levelText, textX, (Screen.height - 160) / 2 + 45);
            Assets.whiteFont.drawString(g, expText, textX, (Screen.height - 160) / 2 + 60);
            Assets.whiteFont.drawString(g, groupText, textX, (Screen.height - 160) / 2 + 75);
            Assets.whiteFont.drawString(g, pairText, textX, (Screen.height - 160) / 2 + 90);
        }

        if (changingPassword) {
            Assets.yellowFontMini.drawString(g, "THAY ĐỔI MẬT KHẨU",
                    (Screen.width - Assets.yellowFontMini.stringWidth("THAY ĐỔI MẬT KHẨU")) / 2, 80 + offsetY / 3);
            Assets.whiteFont.drawString(g, "Mật khẩu cũ", Screen.width / 2 - 101 - 12, 114 + offsetY / 3, 0);
            Assets.whiteFont.drawString(g, "Mật khẩu mới", Screen.width / 2 - 100 - 12, 139 + offsetY / 3, 0);
            Assets.whiteFont.drawString(g, "Xác nhận ", Screen.width / 2 - 100 - 12, 164 + offsetY / 3, 0);
            // The focused field gets the caret and the highlighted background, drawn one pixel
            // left and one up from where the plain image would go.
            if (selectedIndex == 0) {
                oldPasswordField.showCaret = true;
                newPasswordField.showCaret = false;
                confirmField.showCaret = false;
                g.drawImage(inputSelectedImage, Screen.width / 2 - 40 - 1 + 12, 111 + offsetY / 3, 0);
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 137 + offsetY / 3, 0);
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 162 + offsetY / 3, 0);
            } else if (selectedIndex == 1) {
                oldPasswordField.showCaret = false;
                newPasswordField.showCaret = true;
                confirmField.showCaret = false;
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 112 + offsetY / 3, 0);
                g.drawImage(inputSelectedImage, Screen.width / 2 - 40 - 1 + 12, 136 + offsetY / 3, 0);
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 162 + offsetY / 3, 0);
            } else if (selectedIndex == 2) {
                oldPasswordField.showCaret = false;
                newPasswordField.showCaret = false;
                confirmField.showCaret = true;
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 112 + offsetY / 3, 0);
                g.drawImage(inputImage, Screen.width / 2 - 40 + 12, 137 + offsetY / 3, 0);
                g.drawImage(inputSelectedImage, Screen.width / 2 - 40 + 12, 161 + offsetY / 3, 0);
            }

            // Fields are painted after their background images so their text lands on top.
            oldPasswordField.paintInput(g);
            newPasswordField.paintInput(g);
            confirmField.paintInput(g);
        }

        g.setColor(16777215);
        // A separator 25 px above the bottom edge marks off the soft-key row.
        g.drawLine(0, Screen.height - 25, Screen.width, Screen.height - 25);
        Screen.drawSoftKeys(g, leftText, middleText, rightText);
    }

    @Override
    public final void updateTick(int time) {
        // Carets only tick while the form is shown.
        if (changingPassword) {
            if (oldPasswordField != null) {
                oldPasswordField.tick();
            }

            if (newPasswordField != null) {
                newPasswordField.tick();
            }

            if (confirmField != null) {
                confirmField.tick();
            }
        }
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // The base class gets the key first; if it consumes it, nothing here runs.
        if (super.handleKey(keyCode)) {
            return true;
        } else if (changingPassword && !locked) {
            // Codes -1 and -4 move focus up and stop at 0; -2 and -8 move it down and stop at 2.
            if (keyCode == -1 || keyCode == -4) {
                if (selectedIndex == 0) {
                    selectedIndex = 0;
                } else {
                    --selectedIndex;
                }
            } else if (keyCode == -2 || keyCode == -8) {
                if (selectedIndex == 2) {
                    selectedIndex = 2;
                } else {
                    ++selectedIndex;
                }
            } else if (keyCode == -64) {
                if (selectedIndex == 0) {
                    oldPasswordField.keyPressed(-128);
                }

                if (selectedIndex == 1) {
                    newPasswordField.keyPressed(-128);
                }

                if (selectedIndex == 2) {
                    confirmField.keyPressed(-128);
                }
            } else if (keyCode == -16) {
                boolean filled = !oldPasswordField.getText().equals("") && !newPasswordField.getText().equals("")
                        && !confirmField.getText().equals("");

                if (filled) {
                    if (newPasswordField.getText().equals(confirmField.getText())) {
                        String oldPassword = oldPasswordField.getText();
                        String newPassword = newPasswordField.getText();
                        String oldCopy = oldPassword;

                        try {
                            // The request body is two writeUTF strings, old password then new,
                            // each with DataOutputStream's two-byte length prefix; a write failure
                            // is ignored.
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            DataOutputStream out;
                            (out = new DataOutputStream(buffer)).writeUTF(oldCopy);
                            out.writeUTF(newPassword);
                            ServerConnection.connect(false).sendRequest(Navigator.PASSWORD, buffer.toByteArray(),
                                    AppState.currentProfile, null);
                        } catch (IOException e) {
                        }

                        // locked is set whether or not the send worked, which stops handleKey from
                        // editing the form while it stays true.
                        locked = true;
                    } else {
                        // Both error dialogs use the "close" command, which onDialogAction handles
                        // by dropping the overlay; this one attaches to the current screen, the
                        // empty-field one to this screen.
                        overlay = Screen.createDialog("Mật khẩu không khớp",
                                AppController.EventBus.getScreenManager().current(), "", "", "Đóng", "close");
                        locked = false;
                    }
                } else {
                    overlay = Screen.createDialog("Hãy điền đầy đủ thông tin", this, "", "", "Đóng",
                            "close");
                    locked = false;
                }
            } else {
                // Any other key goes to the focused field as text input.
                if (selectedIndex == 0) {
                    oldPasswordField.keyPressed(keyCode);
                }

                if (selectedIndex == 1) {
                    newPasswordField.keyPressed(keyCode);
                }

                if (selectedIndex == 2) {
                    confirmField.keyPressed(keyCode);
                }
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public final void onDialogAction(String command, Object[] args) {
        if ("close".equals(command)) {
            overlay = null;
        }

    }

    @Override
    public final void onEvent(Payload payload) {
        // Item 3 clears the fields the same way clearInputs does.
        switch (((MenuItem) payload.getValue()).getId()) {
            case 1:
                AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
                break;
            case 2:
                TopUpScreen topUp;
                (topUp = new TopUpScreen()).setPreviousScreen(this);
                AppController.EventBus.getScreenManager().show(topUp);
                break;
            case 3:
                oldPasswordField.setText("");
                newPasswordField.setText("");
                confirmField.setText("");
        }

    }

    /**
     * Group and pair labels are reset to their fixed text with no value appended.
     */
    public final void refreshInfo() {
        levelText = new StringBuffer("Level : ").append(AppState.seed).toString();
        accountText = new StringBuffer("Tài khoản : ").append(AppState.zeroText).toString();
        expText = new StringBuffer("Kinh nghiệm : ").append(AppState.offset).toString();
        int groupValue = AppState.width;
        groupText = "Nhóm : ";
        pairText = "Kết đôi : ";
    }

    /**
     * Only empties the fields; focus and locked are left as they are.
     */
    public final void clearInputs() {
        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmField.setText("");
    }
}
