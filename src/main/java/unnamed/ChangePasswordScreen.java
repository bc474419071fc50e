/*
 * Shows a form with three text fields for the old password, the new password and its confirmation,
 * and sends a change request to the server once they pass local checks. The constructor loads the
 * field icons, builds a three-item menu, and lays out the fields. It also formats account lines
 * from Session. selectedField is the shared state: paint uses it to choose the caret and
 * highlighted icon, and handleKey uses it to route keys and move between fields. The dirty flag
 * blocks form input once a request has been sent. Dialog and menu results come back through
 * onDialogResult and onMessage.
 */
package unnamed;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The screen registers itself as listener for its own menu overlay, so menu picks arrive in
 * onMessage and dialog buttons in onDialogResult.
 */
public final class ChangePasswordScreen extends Screen {
    private Menu menu;
    private String title3 = "Đổi mật khẩu";
    private String menuLabel = "Menu";
    private String clearLabel = "Xóa";
    /**
     * When true, paint draws the password form and update blinks the carets; when false, paint
     * draws the account panel instead.
     */
    private boolean passwordMode = false;
    /**
     * Index of the focused field: 0 old, 1 new, 2 confirm; handleKey keeps it within 0..2.
     */
    private int selectedField = 0;
    private String levelText = "";
    private String accountText = "";
    private String expText = "";
    private String groupText = "";
    private String duelText = "";
    private Image avatar;
    /**
     * Left edge of the account text, set once in the constructor from the avatar width.
     */
    private int infoX = 0;
    private int[] fieldColors;
    private int[] particleOffsets;
    private TextInputField oldPasswordField;
    private TextInputField newPasswordField;
    private TextInputField confirmPasswordField;
    private Image selectedIcon;
    private Image normalIcon;

    public ChangePasswordScreen() {
        int height = Screen2.screenHeight;
        this.fieldColors = new int[20];
        this.particleOffsets = new int[20];

        // If either image fails to load, the exception is swallowed and that icon field stays
        // null.
        try {
            this.selectedIcon = Image.createImage("/game/input_sl.png");
            this.normalIcon = Image.createImage("/game/input.png");
        } catch (IOException ex) {
        }

        this.menu = new Menu();
        // The numeric codes here are the ones onMessage switches on: 2 opens recharge, 3 clears
        // the fields, 1 goes back.
        this.menu.addItem(new MenuItem(2, "Nạp tiền"));
        this.menu.addItem(new MenuItem(3, "Reset"));
        this.menu.addItem(new MenuItem(1, "Quay về"));
        this.setOverlay(this.menu);
        this.setListener(this);
        this.fieldColors[0] = 16724736;
        this.fieldColors[1] = 16724736;
        this.fieldColors[2] = 16750848;
        this.fieldColors[3] = 16763904;
        this.fieldColors[4] = 16763904;
        this.fieldColors[5] = 16776960;
        this.fieldColors[6] = 16777062;
        this.fieldColors[7] = 10092288;
        this.fieldColors[8] = 10092288;
        this.fieldColors[9] = 65535;
        this.fieldColors[10] = 65535;
        this.fieldColors[11] = 39423;
        this.fieldColors[12] = 4664826;
        this.fieldColors[13] = 4664826;
        this.fieldColors[14] = 4664826;
        this.fieldColors[15] = 6684896;
        this.fieldColors[16] = 10040217;
        this.fieldColors[17] = 13762686;
        this.fieldColors[18] = 14095284;
        this.fieldColors[19] = 16724736;
        Random random = new Random();

        // Each offset is a random value from 0 to 6 inclusive, since nextInt(7) excludes 7.
        for(int i = 0; i < 20; ++i) {
            this.particleOffsets[i] = random.nextInt(7);
        }

        // These strings are snapshots of Session at construction time; refreshInfo rebuilds them
        // in the same format.
        this.levelText = (new StringBuffer("Level : ")).append(Session.timer).toString();
        this.accountText = (new StringBuffer("Tài khoản : ")).append(Session.codeText).toString();
        this.expText = (new StringBuffer("Kinh nghiệm : ")).append(Session.experience).toString();
        int group = Session.groupValue;
        this.groupText = "Nhóm : ";
        this.duelText = "Kết đôi : ";
        AccountInfo.setCallback(Session.currentUser);
        this.avatar = Session.bannerImage;
        // Text is pushed right of the avatar when there is one: with screenWidth 240 and no
        // avatar, infoX = 10 + 20 = 30; with a 40-pixel avatar, 10 + 40 + 40 = 90.
        this.infoX = this.avatar != null ? (Screen2.screenWidth - 220) / 2 + 40 + this.avatar.getWidth() : (Screen2.screenWidth - 220) / 2 + 20;
        int screenHeight = Screen2.screenHeight;
        // All three fields share x = screenWidth/2 - 30 and width 120, stacked 25 pixels apart at
        // 112, 137 and 162 plus offsetY/3; with screenWidth 240 that is x 90.
        this.oldPasswordField = new TextInputField(Screen2.screenWidth / 2 - 45 + 15, 112 + this.offsetY / 3, 120, Fonts.textFont);
        this.newPasswordField = new TextInputField(Screen2.screenWidth / 2 - 45 + 15, 137 + this.offsetY / 3, 120, Fonts.textFont);
        this.confirmPasswordField = new TextInputField(Screen2.screenWidth / 2 - 45 + 15, 162 + this.offsetY / 3, 120, Fonts.textFont);
        this.passwordMode = true;
    }

    public final void paint(Graphics2 g) {
        // The whole screen is cleared to the background colour each frame before the HUD and
        // content are drawn.
        g.setColor(47809);
        g.fillRect(0, 0, Screen2.screenWidth, Screen2.screenHeight);
        this.drawHud(g);
        if (!this.passwordMode) {
            if (this.avatar != null) {
                g.drawImage(this.avatar, (Screen2.screenWidth - 220) / 2 + 20, (Screen2.screenHeight - 160) / 2 + 50, 0);
            }

            Fonts.titleFont.draw(g, "Thông Tin Tài Khoản", (Screen2.screenWidth - Fonts.titleFont.measure("Thông Tin Tài Khoản")) / 2, (Screen2.screenHeight - 160) / 2 + 10);
            Fonts.textFont.draw(g, this.accountText, this.infoX, (Screen2.screenHeight - 160) / 2 + 30);
            Fonts.titleFont.draw(g, "G", this.infoX + Fonts.textFont.measure(this.accountText) + 3, (Screen2.screenHeight - 160) / 2 + 30);
            Fonts.textFont.draw(g, this.levelText, this.infoX, (Screen2.screenHeight - 160) / 2 + 45);
            Fonts.textFont.draw(g, this.expText, this.infoX, (Screen2.screenHeight - 160) / 2 + 60);
            Fonts.textFont.draw(g, this.groupText, this.infoX, (Screen2.screenHeight - 160) / 2 + 75);
            Fonts.textFont.draw(g, this.duelText, this.infoX, (Screen2.screenHeight - 160) / 2 + 90);
        }

        if (this.passwordMode) {
            Fonts.titleFont.draw(g, "THAY ĐỔI MẬT KHẨU", (Screen2.screenWidth - Fonts.titleFont.measure("THAY ĐỔI MẬT KHẨU")) / 2, 80 + this.offsetY / 3);
            Fonts.textFont.draw(g, "Mật khẩu cũ", Screen2.screenWidth / 2 - 101 - 12, 114 + this.offsetY / 3, 0);
            Fonts.textFont.draw(g, "Mật khẩu mới", Screen2.screenWidth / 2 - 100 - 12, 139 + this.offsetY / 3, 0);
            Fonts.textFont.draw(g, "Xác nhận ", Screen2.screenWidth / 2 - 100 - 12, 164 + this.offsetY / 3, 0);
            // Only the focused field shows a caret, and only its slot gets the selected icon; the
            // selected icon for the first two fields is drawn one pixel further left and slightly
            // off the normal y, matching the 112/137/162 rows.
            if (this.selectedField == 0) {
                this.oldPasswordField.showCaret = true;
                this.newPasswordField.showCaret = false;
                this.confirmPasswordField.showCaret = false;
                g.drawImage(this.selectedIcon, Screen2.screenWidth / 2 - 40 - 1 + 12, 111 + this.offsetY / 3, 0);
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 137 + this.offsetY / 3, 0);
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 162 + this.offsetY / 3, 0);
            } else if (this.selectedField == 1) {
                this.oldPasswordField.showCaret = false;
                this.newPasswordField.showCaret = true;
                this.confirmPasswordField.showCaret = false;
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 112 + this.offsetY / 3, 0);
                g.drawImage(this.selectedIcon, Screen2.screenWidth / 2 - 40 - 1 + 12, 136 + this.offsetY / 3, 0);
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 162 + this.offsetY / 3, 0);
            } else if (this.selectedField == 2) {
                this.oldPasswordField.showCaret = false;
                this.newPasswordField.showCaret = false;
                this.confirmPasswordField.showCaret = true;
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 112 + this.offsetY / 3, 0);
                g.drawImage(this.normalIcon, Screen2.screenWidth / 2 - 40 + 12, 137 + this.offsetY / 3, 0);
                g.drawImage(this.selectedIcon, Screen2.screenWidth / 2 - 40 + 12, 161 + this.offsetY / 3, 0);
            }

            // Fields are painted after their icons so the text sits on top of the input
            // backgrounds.
            this.oldPasswordField.paint(g);
            this.newPasswordField.paint(g);
            this.confirmPasswordField.paint(g);
        }

        g.setColor(16777215);
        // This line separates the content from the soft-key bar drawn in the bottom 25 pixels.
        g.drawLine(0, Screen2.screenHeight - 25, Screen2.screenWidth, Screen2.screenHeight - 25);
        Screen2.drawSoftKeys(g, this.menuLabel, this.clearLabel, this.title3);
    }

    public final void update(int tick) {
        // Carets only blink while the form is shown; the null checks keep this safe if called
        // before the fields exist.
        if (this.passwordMode) {
            if (this.oldPasswordField != null) {
                this.oldPasswordField.updateBlink();
            }

            if (this.newPasswordField != null) {
                this.newPasswordField.updateBlink();
            }

            if (this.confirmPasswordField != null) {
                this.confirmPasswordField.updateBlink();
            }
        }

    }

    public final boolean handleKey(int key) {
        // The base Screen gets the key first; if it handles it, the form does nothing.
        if (super.handleKey(key)) {
            return true;
        } else {
            // After a request is sent dirty is true, so form keys are ignored, though the method
            // still reports the key as handled.
            if (this.passwordMode && !this.dirty) {
                // The labelled block lets each branch exit early; only keys -1 and -4 fall through
                // to the decrement below, moving focus up.
                keys:
                {
                    if (key != -1 && key != -4) {
                        // Keys -2 and -8 move focus down, stopping at the confirm field instead of
                        // wrapping.
                        if (key == -2 || key == -8) {
                            if (this.selectedField == 2) {
                                this.selectedField = 2;
                            } else {
                                ++this.selectedField;
                            }
                            break keys;
                        }

                        // Key -64 is forwarded to the focused field as -128.
                        if (key == -64) {
                            if (this.selectedField == 0) {
                                this.oldPasswordField.handleKey(-128);
                            }

                            if (this.selectedField == 1) {
                                this.newPasswordField.handleKey(-128);
                            }

                            if (this.selectedField == 2) {
                                this.confirmPasswordField.handleKey(-128);
                            }
                        } else if (key == -16) {
                            boolean filled = !this.oldPasswordField.getText().equals("")
                                    && !this.newPasswordField.getText().equals("")
                                    && !this.confirmPasswordField.getText().equals("");

                            if (!filled) {
                                // This screen is the dialog listener, so pressing the close button
                                // returns "close" to onDialogResult, which removes the overlay.
                                this.overlay = Screen2.createDialog("Hãy điền đầy đủ thông tin", this, "", "", "Đóng", "close");
                                this.dirty = false;
                                break keys;
                            }

                            // The mismatch dialog uses the navigator's current screen as its
                            // listener rather than this screen.
                            if (!this.newPasswordField.getText().equals(this.confirmPasswordField.getText())) {
                                this.overlay = Screen2.createDialog("Mật khẩu không khớp", App.instance.getNavigator().getCurrent(), "", "", "Đóng", "close");
                                this.dirty = false;
                            } else {
                                String oldPassword = this.oldPasswordField.getText();
                                String newPassword = this.newPasswordField.getText();

                                try {
                                    // The payload is the old password then the new one, each
                                    // written by writeUTF as a two-byte length followed by
                                    // modified UTF-8, sent as request 43 for Session.currentUser.
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    DataOutputStream out;
                                    (out = new DataOutputStream(bytes)).writeUTF(oldPassword);
                                    out.writeUTF(newPassword);
                                    ServerConnection.obtainInstance(false).sendRequest(43, bytes.toByteArray(), Session.currentUser, null);
                                } catch (IOException ex) {
                                }

                                // dirty is set even if writing the payload threw, since the
                                // IOException is swallowed above.
                                this.dirty = true;
                            }
                        } else {
                            // Any other key is typed into whichever field has focus.
                            if (this.selectedField == 0) {
                                this.oldPasswordField.handleKey(key);
                            }

                            if (this.selectedField == 1) {
                                this.newPasswordField.handleKey(key);
                            }

                            if (this.selectedField == 2) {
                                this.confirmPasswordField.handleKey(key);
                            }
                        }
                        break keys;
                    }

                    // Moving up stops at the old-password field instead of wrapping.
                    if (this.selectedField == 0) {
                        this.selectedField = 0;
                    } else {
                        --this.selectedField;
                    }
                }
            }

            // Every key reaching this point is reported as consumed, whether or not the form used
            // it.
            return true;
        }
    }

    public final void onDialogResult(String action, Object[] args) {
        // Only the "close" action is acted on; any other action leaves the overlay in place.
        if ("close".equals(action)) {
            this.overlay = null;
        }

    }

    public final void onMessage(Payload payload) {
        // The payload value must be a MenuItem, and its code matches those given to the items in
        // the constructor; unknown codes do nothing.
        switch (((MenuItem)payload.getValue()).getCode()) {
            case 1:
                App.instance.getNavigator().push(new CityScreen(false, 0, 0));
                return;
            case 2:
                RechargeScreen recharge;
                (recharge = new RechargeScreen()).setParent(this);
                App.instance.getNavigator().push(recharge);
                return;
            case 3:
                // Reset empties all three fields but leaves focus and the dirty flag unchanged.
                this.oldPasswordField.setText("");
                this.newPasswordField.setText("");
                this.confirmPasswordField.setText("");
                return;
            default:
        }
    }

    /**
     * Re-reads Session so the account lines reflect values that changed after construction.
     */
    public final void refreshInfo() {
        this.levelText = (new StringBuffer("Level : ")).append(Session.timer).toString();
        this.accountText = (new StringBuffer("Tài khoản : ")).append(Session.codeText).toString();
        this.expText = (new StringBuffer("Kinh nghiệm : ")).append(Session.experience).toString();
        int group = Session.groupValue;
        this.groupText = "Nhóm : ";
        this.duelText = "Kết đôi : ";
    }

    /**
     * Empties the three fields without touching selectedField, so focus stays where it was.
     */
    public final void clearInputs() {
        this.oldPasswordField.setText("");
        this.newPasswordField.setText("");
        this.confirmPasswordField.setText("");
    }
}
