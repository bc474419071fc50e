/*
 * Shows a registration form of username, password and confirm fields over a skin and logo, with a
 * menu that opens LoginScreen, dials a tel: URL or asks to exit. paint draws the form sliding up
 * by distanceY, which update shrinks to 0, and paints the fields only after a few frames.
 * handleKey moves focus among the three fields and two buttons, feeds keys to the focused field,
 * and on submit checks that the passwords match and that nothing is empty. A valid form either
 * starts ConnectThread or calls Navigator.register; dirty then blocks keys and shows a loading
 * effect.
 */
package unnamed;

import core.App;
import core.CanvasUtil;
import core.Graphics;
import core.Payload;
import core.Screen;

import javax.microedition.lcdui.Image;

public final class LoginScreen2 extends Screen {

    private TextInputField usernameField;
    private TextInputField passwordField;
    private TextInputField confirmField;
    /**
     * Focus 0 to 2 selects the username, password and confirm fields; 3 and 4 select the buttons
     * beside the first and second rows, which paint marks with the select image.
     */
    private int focus = 0;
    private Image skin;
    private Image logo;
    private Image hotLine;
    private Image grayBar;
    private Image bg;
    private Image bgTop;
    private Image bgBottom;
    private Image lb_pass;
    private Image lb_take;
    private Image registerButton;
    private Image userPcButton;
    private Image userRegLabel;
    private Image select;
    /**
     * Advanced by paint; the fields are drawn only once it reaches 12.
     */
    private int revealStep = 0;
    /**
     * Number of 18-pixel rows in the form's middle; the form and the field positions are both
     * raised by 18 * count.
     */
    private int count = 3;
    /**
     * Vertical offset added to the form background, starting at 82 and brought to 0 by update, so
     * the form slides up into place.
     */
    private int distanceY = 26 + 52 + 4;
    /**
     * Accumulates update deltas between slide steps.
     */
    private int dem = 0;

    public LoginScreen2() {
        try {
            skin = Image.createImage("/login/skin.png");
            logo = Image.createImage("/login/logo.png");
            grayBar = Image.createImage("/game/xam.png");
            Image.createImage("/game/xanh.png");
            bg = Image.createImage("/login/form.png");
            bgTop = Image.createImage("/login/form_1.png");
            bgBottom = Image.createImage("/login/form_2.png");
            userPcButton = Image.createImage("/login/dang_ky.png");
            registerButton = Image.createImage("/login/dang_nhap.png");
            lb_pass = Image.createImage("/login/mat_khau.png");
            lb_take = Image.createImage("/login/tai_khoan.png");
            select = Image.createImage("/login/select.png");
            userRegLabel = Image.createImage("/login/dangky.png");
            hotLine = Image.createImage("/login/hot_line.png");
            Image.createImage("/musiccity.png");
            Image.createImage("/tofu.png");
            Image.createImage("/musiccity.png");
            Image.createImage("/tofu.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The item codes 200, 1212 and 0 are the values onMessage switches on.
        Menu m = new Menu();
        m.addItem(new MenuItem(200, "Đăng nhập"));
        m.addItem(new MenuItem(1212, "Trợ giúp"));
        m.addItem(new MenuItem(0, "Thoát"));
        setOverlay(m);

        // All fields share x = width / 2 - 49; with count 3, y works out to height - 99, height -
        // 83 and height - 69, so password sits 16 pixels below username and confirm 14 below
        // password. These are final positions and do not follow distanceY.
        usernameField = new TextInputField(CanvasUtil.width / 2 - 105 + 5 + 53 - 2, CanvasUtil.height - 20 - 13 - 18 * count + 2 - 12 + 2 - 5 + 1, 120, Fonts.fontBold);
        passwordField = new TextInputField(CanvasUtil.width / 2 - 105 + 5 + 53 - 2, CanvasUtil.height - 20 - 13 + 2 - 18 * count - 12 + 2 + 16 - 5 + 1, 120, Fonts.fontBold);
        confirmField = new TextInputField(CanvasUtil.width / 2 - 105 + 5 + 53 - 2, CanvasUtil.height - 20 - 13 + 2 - 18 * count - 12 + 2 + 16 - 5 - 2 + 16 + 1, 120, Fonts.fontBold);
        usernameField.setText("");
        passwordField.setText("");
        confirmField.setText("");
        passwordField.wrapped = true;
        confirmField.wrapped = true;
        // Registers this screen as its own listener, which onMessage and onEvent below serve.
        super.setListener(this);
    }

    @Override
    public final void onMessage(Payload p) {
        // The payload carries the chosen MenuItem; code 0 asks to confirm exit, 200 moves to
        // LoginScreen, 1212 opens a tel: URL.
        switch (((MenuItem) p.getValue()).getCode()) {
            case 0: {
                // The dialog's two buttons are tied to the "exit" and "close" events handled in
                // onEvent.
                overlay = CanvasUtil.showDialog("Bạn có chắc chắn muốn thoát không?", this, "Có", "exit", "Không", "close", 0);
                break;
            }
            case 200: {
                LoginScreen d = new LoginScreen();
                App.instance.getScreenManager().show(d);
                break;
            }
            case 1212: {
                GameState.openUrl("tel:0900000000");
                break;
            }
        }
    }

    @Override
    public final void onEvent(String pathId, Object[] args) {
        // Each check is separate, so a pathId is tested against every branch; "close" and "cancel"
        // only drop the overlay.
        if ("close".equals(pathId)) {
            overlay = null;
        }
        // "active" sets dirty, which blocks keys and shows the loading effect until something
        // clears it.
        if ("active".equals(pathId)) {
            Navigator.activate();
            dirty = true;
        }
        // Both "login" and "toLogin" copy the typed username into GameState before moving on, so
        // the next step sees it.
        if ("login".equals(pathId)) {
            overlay = null;
            GameState.username = usernameField.getText();
            Navigator.login();
        }
        if ("toLogin".equals(pathId)) {
            overlay = null;
            GameState.username = usernameField.getText();
            LoginScreen loginScreen = new LoginScreen();
            App.instance.getScreenManager().show(loginScreen);
        }
        if ("cancel".equals(pathId) || "close".equals(pathId)) {
            overlay = null;
        }
        if ("exit".equals(pathId)) {
            App.instance.exit();
        }
    }

    @Override
    public final void paint(Graphics gh) {
        gh.setColor(0x6666ff);
        gh.fillRect(0, 0, CanvasUtil.width, CanvasUtil.height);
        // Portrait keeps skin and logo stacked above the bottom edge; landscape pins the logo to
        // the top.
        if (CanvasUtil.width < CanvasUtil.height) {
            gh.drawImage(skin, CanvasUtil.width / 2 - skin.getWidth() / 2, CanvasUtil.height - 30 - skin.getHeight() - 30, 0);
            gh.drawImage(logo, CanvasUtil.width / 2 - logo.getWidth() / 2, CanvasUtil.height - skin.getHeight() - logo.getHeight() - 30 - 25, 0);
        } else {
            gh.drawImage(skin, CanvasUtil.width / 2 - skin.getWidth() / 2, CanvasUtil.height - 30 - skin.getHeight() - 20, 0);
            gh.drawImage(logo, CanvasUtil.width / 2 - logo.getWidth() / 2, 0, 0);
        }
        Fonts.fontWhite.drawString(gh, "GP MXH: 122/GXN-TTĐT", 0, 1, 20);
        gh.drawImage(grayBar, CanvasUtil.width / 2 - skin.getWidth() / 2, CanvasUtil.height - 30 - grayBar.getHeight() - 30, 0);
        gh.drawImage(hotLine, CanvasUtil.width - 3, CanvasUtil.height - 20 - 2, 40);
        // The form has three layers: bgTop, bg drawn once per pixel offset for count * 18 = 54
        // rows, and bgBottom, all shifted down by distanceY while it slides.
        gh.drawImage(bgTop, CanvasUtil.width / 2 - bgTop.getWidth() / 2, CanvasUtil.height - 20 - 13 - 18 * count - bgTop.getHeight() - bgBottom.getHeight() + distanceY, 0);
        for (int s = 0; s < count * 18; s++) {
            gh.drawImage(bg, CanvasUtil.width / 2 - bg.getWidth() / 2, CanvasUtil.height - 20 - 13 - 18 * count - bgBottom.getHeight() + s + distanceY, 0);
        }
        gh.drawImage(bgBottom, CanvasUtil.width / 2 - bgBottom.getWidth() / 2, CanvasUtil.height - 20 - 13 - bgTop.getHeight() - 1 + distanceY, 0);
        gh.drawImage(userRegLabel, CanvasUtil.width / 2 - bgTop.getWidth() / 2 + 5, CanvasUtil.height - 20 - 13 - 18 * count - bgTop.getHeight() - bgBottom.getHeight() - userRegLabel.getHeight() / 2 + distanceY, 0);
        // Focus 3 and 4 draw the select marker beside the first and second row; the second is 16
        // pixels lower.
        if (this.focus == 3) {
            gh.drawImage(select, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53 + 80 + 3, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + distanceY, 0);
        } else if (this.focus == 4) {
            gh.drawImage(select, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53 + 80 + 3, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + 16 + distanceY, 0);
        }
        gh.setColor(0xffffff);
        // Each row is a label image, a white 80x14 box behind the input field and, in the first
        // two rows, a button; rows are 16 pixels apart.
        gh.drawImage(lb_take, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5, CanvasUtil.height - 20 - 13 - 18 * count + 2 - bgBottom.getHeight() + 2 + distanceY, 0);
        gh.fillRect(CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53, CanvasUtil.height - 20 - 13 - 18 * count - bgBottom.getHeight() + 2 + distanceY, 80, 14);
        gh.drawImage(userPcButton, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53 + 85 + 6, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + 2 + distanceY, 0);
        gh.drawImage(lb_pass, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + 2 + 16 + distanceY, 0);
        gh.fillRect(CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53, CanvasUtil.height - 20 - 13 - 18 * count - bgBottom.getHeight() + 2 + 16 + distanceY, 80, 14);
        gh.drawImage(registerButton, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53 + 85 + 3, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + 2 + 16 + distanceY, 0);
        gh.drawImage(lb_pass, CanvasUtil.width / 2 - bg.getWidth() / 2 + 5, CanvasUtil.height - 20 - 13 + 2 - 18 * count - bgBottom.getHeight() + 2 + 16 + 16 + distanceY, 0);
        gh.fillRect(CanvasUtil.width / 2 - bg.getWidth() / 2 + 5 + 53, CanvasUtil.height - 20 - 13 - 18 * count - bgBottom.getHeight() + 2 + 16 + 16 + distanceY, 80, 14);
        // Only the focused field shows a caret; at focus 3 or 4 none does.
        if (this.focus == 0) {
            usernameField.showCaret = true;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        } else if (this.focus == 1) {
            usernameField.showCaret = false;
            passwordField.showCaret = true;
            confirmField.showCaret = false;
        } else if (this.focus == 2) {
            usernameField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = true;
        } else if (this.focus == 3) {
            usernameField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        } else if (this.focus == 4) {
            usernameField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        }
        // the input fields appear only after a few frames
        if (this.revealStep < 12) {
            // With steps of 3, the values 0, 3, 6 and 9 each last one paint, so the fields are
            // painted from the fifth paint on.
            this.revealStep += 3;
        } else {
            usernameField.paint(gh);
            passwordField.paint(gh);
            confirmField.paint(gh);
            passwordField.paint(gh);
            this.revealStep = 12;
        }
        Fonts.fontWhite.drawString(gh, "", CanvasUtil.width - 2, 2, 24);
        // Soft key labels follow focus, matching the -64 and -16 handling: on a field -64 edits
        // it, on a button it goes back.
        if (focus < 3) {
            CanvasUtil.drawSoftKeys(gh, "Menu", "Xóa", "Đăng ký");
        } else {
            CanvasUtil.drawSoftKeys(gh, "Menu", "Quay về", "Chọn");
        }
        // dirty marks a request in progress; the loading effect is drawn while it holds.
        if (dirty) {
            IntroAnimation.drawEffect(gh, CanvasUtil.width / 2, 200, true);
        }
    }

    @Override
    public final boolean handleKey(int k) {
        // While dirty, keys are ignored but still reported as handled, so no second request can
        // start mid-flight.
        if (!dirty) {
            if (super.handleKey(k)) {
                return true;
            }
            // -16 at focus 0 to 3 validates and submits; at focus 4 it opens LoginScreen instead.
            if (k == -16) {
                if (focus < 4) {
                    boolean check_pass = false;
                    // Passwords are compared before emptiness is checked, so two empty passwords
                    // pass this step and are caught by the empty-field check below.
                    if (passwordField.getText().equals(confirmField.getText())) {
                        check_pass = true;
                    } else {
                        check_pass = false;
                    }
                    if (!check_pass) {
                        overlay = CanvasUtil.showDialog("Mật khẩu không khớp", App.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
                        dirty = false;
                    } else {
                        boolean hasUser = true;
                        if (usernameField.getText().equals("")) {
                            hasUser = false;
                        }
                        boolean hasPass = true;
                        if (passwordField.getText().equals("")) {
                            hasPass = false;
                        }
                        boolean hasConfirm = true;
                        if (confirmField.getText().equals("")) {
                            hasConfirm = false;
                        }
                        if (!hasUser || !hasPass || !hasConfirm) {
                            overlay = CanvasUtil.showDialog("Thông tin đăng ký không hợp lệ", App.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
                            dirty = false;
                        } else {
                            // When GameState.state is 0 the credentials go into GameState and
                            // ConnectThread connects on its own thread; otherwise
                            // Navigator.register is called directly with empty extra arguments and
                            // dirty waits for the reply.
                            if (GameState.state == 0) {
                                GameState.username = usernameField.getText();
                                GameState.password = passwordField.getText();
                                // ConnectThread sets dirty itself: true after connecting, or false
                                // together with an error dialog.
                                new ConnectThread(this).start();
                            } else {
                                Navigator.register(usernameField.getText(), passwordField.getText(), "", "", 0);
                                dirty = true;
                            }
                        }
                    }
                } else {
                    LoginScreen d = new LoginScreen();
                    App.instance.getScreenManager().show(d);
                }
            } else if (k == -64) {
                // -64 forwards -128 to the focused field; on either button it goes back to
                // LoginScreen.
                if (focus == 0) {
                    usernameField.handleKey(-128);
                }
                if (focus == 1) {
                    passwordField.handleKey(-128);
                }
                if (focus == 2) {
                    confirmField.handleKey(-128);
                }
                if (focus > 2) {
                    LoginScreen d = new LoginScreen();
                    App.instance.getScreenManager().show(d);
                }
            } else if (k == -1) {
                // -1 and -2 step focus within a column, fields 0 to 2 or buttons 3 to 4, stopping
                // at each end; -4 and -8 cross between a row and its button, 0 with 3 and 1 with
                // 4. Field 2 has no button beside it.
                if (focus == 0) {
                    focus = 0;
                } else if (focus == 3) {
                    focus = 3;
                } else {
                    focus = focus - 1;
                }
            } else if (k == -4) {
                if (focus == 3) {
                    focus = 0;
                } else if (focus == 4) {
                    focus = 1;
                }
            } else if (k == -2) {
                if (focus == 2) {
                    focus = 2;
                } else if (focus == 4) {
                    focus = 4;
                } else {
                    focus = focus + 1;
                }
            } else if (k == -8) {
                if (focus == 0) {
                    focus = 3;
                } else if (focus == 1) {
                    focus = 4;
                }
            } else {
                // Typed keys are dropped once the username reaches 15 characters, while the -64
                // path above is not limited.
                if (focus == 0 && usernameField.getText().length() < 15) {
                    usernameField.handleKey(k);
                }
                if (focus == 1) {
                    passwordField.handleKey(k);
                }
                if (focus == 2) {
                    confirmField.handleKey(k);
                }
            }
        }
        // Returns true in every case, including while dirty.
        return true;
    }

    @Override
    public final void update(int delta) {
        if (usernameField != null) {
            usernameField.updateBlink();
        }
        if (passwordField != null) {
            passwordField.updateBlink();
        }
        if (confirmField != null) {
            confirmField.updateBlink();
        }
        // slides the form up until it reaches its place
        if (distanceY > 0) {
            dem += delta;
            // Once more than 6 units of delta accumulate the form moves up 7 pixels; from 82 the
            // steps run 75, 68 and so on to 5, then -2, which the else branch resets to 0 on the
            // next update.
            if (dem > 6) {
                distanceY = distanceY - 7;
                dem = 0;
            }
        } else {
            distanceY = 0;
        }
    }
}
