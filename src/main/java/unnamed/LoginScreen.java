/*
 * Login screen that slides a two-row form up from below and lets the user move over a 2x2 grid of
 * account, password, login and register cells. From there it starts either a login or a password
 * recovery. update drives the intro slide, and once the slide ends it fills stored credentials and
 * enables typing; paint reads the same offsets each frame. Sending a request sets dirty, which
 * shows a loading effect and blocks key handling until the flag is cleared (LoginConnectThread
 * clears it on failure). Menu picks arrive through onMessage and dialog buttons through
 * handleCommand, while the recovery panel opened by menu code 15 takes over keys and soft keys.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Popup;
import core.Screen2;

public final class LoginScreen extends core.Screen {

    private Image skinImage;
    private Image logoImage;
    private Image hotlineImage;
    private Image grayImage;
    private Image formImage;
    private Image formTopImage;
    private Image formBottomImage;
    private Image passwordLabelImage;
    private Image accountLabelImage;
    private Image loginButtonImage;
    private Image registerButtonImage;
    private Image titleImage;
    private Image selectImage;
    private TextInputField accountField;
    private TextInputField passwordField;
    private TextInputField recoveryIdField;
    /**
     * Set by menu code 15. While true, every key except -32 goes to recoveryIdField and paint
     * draws the Portal ID panel over the form. It is cleared by key -32 and by the okrcp and
     * notokrcp commands.
     */
    public boolean showIdPanel = false;
    /**
     * Focus cell in a 2x2 grid: 0 is account and 1 is password (left column), 2 is the login
     * button and 3 is the register button (right column). The rows pair 0 with 2 and 1 with 3.
     */
    private int selectedIndex = 0;
    /**
     * Number of input rows; each row adds 18 pixels to the form body, so with 2 the stretched
     * middle strip is 36 pixels tall.
     */
    private int fieldCount = 2;
    /**
     * Hides the text fields for the first paints. It rises 0, 3, 6, 9, 12 and the fields are drawn
     * from the fifth paint on.
     */
    private int slideOffset = 0;
    /**
     * Selects a debug prompt in paint; only 0, 1 and 2 draw text, so the starting 4 draws nothing.
     */
    private int lastMoveKey = 4;
    /**
     * Vertical offset added to every form element. update lowers it by 7 per step from 82 (75, 68,
     * ... 5, -2), twelve steps in all, and then clamps it to 0.
     */
    private int introOffset = 82;
    private int introTick = 0;
    /**
     * Gates only typed characters to the fields; navigation and soft keys already work during the
     * intro.
     */
    private boolean inputEnabled = false;
    /**
     * Ensures stored credentials are loaded into the fields only once, at the end of the first
     * intro.
     */
    private boolean firstRun = true;
    /**
     * Both names are stored by onMessageReceived and read back by the okrcp command.
     */
    private String recipientName = "";
    private String senderName = "";

    public LoginScreen() {
        try {
            final Menu menu;
            (menu = new Menu()).addItem(new MenuItem(200, "Đăng ký mới"));
            menu.addItem(new MenuItem(1, "Đăng nhập"));
            menu.addItem(new MenuItem(16, "Tải bản mới nhất"));
            menu.addItem(new MenuItem(15, "Lấy lại mật khẩu"));
            menu.addItem(new MenuItem(14, "Diễn đàn"));
            menu.addItem(new MenuItem(1212, "Hotline"));

            menu.addItem(new MenuItem(0, "Thoát"));
            setMenu(menu);

            // Positions are fixed here using fieldCount 2. The account field lands at x = width/2
            // - 49, y = height - 81, and the password field at height - 65, 16 pixels lower,
            // matching the row step in paint.
            accountField = new TextInputField(
                    core.Screen2.width / 2 - 210 / 2 + 5 + 53 - 2, (core.Screen2.height - 33)
                    - (18 * fieldCount) + 2 - 12 + 2 - 5 + 1, 120, Fonts.fontBold);
            passwordField = new TextInputField(
                    core.Screen2.width / 2 - 210 / 2 + 5 + 53 - 2, (core.Screen2.height - 33) + 2
                    - (18 * fieldCount) - 12 + 2 + 16 - 5 + 1, 120, Fonts.fontBold);
            // Starts wrapped; handleKey sets it again whenever the password text becomes empty.
            passwordField.wrapped = true;
            // Starts right after the Portal ID label drawn at x = 5 and ends 5 pixels from the
            // right edge, inside the 30-pixel panel that paint draws at height - 55.
            recoveryIdField = new TextInputField(
                    5+ Fonts.fontBigWhite.measureWidth("Portal ID: "), core.Screen2.height - 50, core.Screen2.width-Fonts.fontBigWhite.measureWidth("Portal ID: ")-10, Fonts.fontBigWhite);

            "no".equals(core.Credentials.getInstance().getRegion());
            // A dropped connection takes priority. Otherwise the newest popup in
            // GameState.recordVector is shown and reattached to this screen, but it stays in the
            // vector.
            if (GameState.disconnected) {
                overlay = core.Screen2.showDialog(
                        "Đứt kết nối với máy chủ", this, "", "", "Đóng", "close");
            } else if (GameState.recordVector.size() > 0) {
                overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size()
                        - 1);
                overlay.owner = this;
            }
            GlobalFlags.enabled = false;

            // Image load failures are only printed, and construction continues.
            try {
                skinImage = Image.createImage("/login/skin.png");
                logoImage = Image.createImage("/login/logo.png");
                grayImage = Image.createImage("/game/xam.png");
                Image.createImage("/game/xanh.png");
                formImage = Image.createImage("/login/form.png");
                formTopImage = Image.createImage("/login/form_1.png");
                formBottomImage = Image.createImage("/login/form_2.png");
                registerButtonImage = Image.createImage("/login/dang_ky.png");
                loginButtonImage = Image.createImage("/login/dang_nhap.png");
                passwordLabelImage = Image.createImage("/login/mat_khau.png");
                accountLabelImage = Image.createImage("/login/tai_khoan.png");
                selectImage = Image.createImage("/login/select.png");
                titleImage = Image.createImage("/login/title_form.png");
                hotlineImage = Image.createImage("/login/hot_line.png");
                Image.createImage("/tofu.png");
                Image.createImage("/login/patern.png");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Registers this screen so menu selections reach onMessage.
            super.setMessageListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onShow() {
    }

    /**
     * Paints back to front: background, artwork, form (top cap, stretched middle, bottom cap,
     * title), focus marker, labels and white input boxes, buttons, fields, loading effect and soft
     * keys. The recovery panel and debug prompt come last, so later items cover earlier ones.
     */
    public final void paint(Graphics2 g) {
        g.setColor(0x6666ff);
        g.fillRect(0, 0, Screen2.width, core.Screen2.height);
        // Portrait stacks the logo above the skin art. Landscape pins the logo to the top edge and
        // places the skin 10 pixels lower than in portrait.
        if (core.Screen2.width < core.Screen2.height) {
            g.drawImage(skinImage, (core.Screen2.width / 2)
                    - (skinImage.getWidth() / 2), core.Screen2.height - 30
                    - skinImage.getHeight() - 30, 0);
            g.drawImage(logoImage, (core.Screen2.width / 2) - (logoImage.getWidth() / 2),
                    core.Screen2.height - skinImage.getHeight()
                    - logoImage.getHeight() - 30 - 25, 0);
        } else {
            g.drawImage(skinImage, (core.Screen2.width / 2)
                    - (skinImage.getWidth() / 2), core.Screen2.height - 30
                    - skinImage.getHeight() - 20, 0);
            g.drawImage(logoImage, (core.Screen2.width / 2) - (logoImage.getWidth() / 2),
                    0, 0);
        }
        Fonts.fontWhite.drawText(g, "GP MXH: 122/GXN-TTĐT", 0, 1, 20);
        g.drawImage(grayImage, (core.Screen2.width / 2) - (skinImage.getWidth() / 2),
                core.Screen2.height - 30 - grayImage.getHeight() - 30, 0);

        g.drawImage(hotlineImage, core.Screen2.width - 3, core.Screen2.height - 20 - 2,
                40);
        g.drawImage(formTopImage, (core.Screen2.width / 2)
                - (formTopImage.getWidth() / 2), core.Screen2.height - 20
                - 13 - (18 * fieldCount) - formTopImage.getHeight()
                - formBottomImage.getHeight() + introOffset, 0);
        // Draws the middle strip 18 * fieldCount times, each copy one pixel lower, so for two rows
        // the body fills 36 pixels between the caps.
        for (int i = 0; i < fieldCount * 18; i++) {
            g.drawImage(formImage, (core.Screen2.width / 2) - (formImage.getWidth() / 2),
                    core.Screen2.height - 20 - 13 - (18 * fieldCount)
                    - formBottomImage.getHeight() + i + introOffset, 0);
        }
        g.drawImage(formBottomImage,
                (core.Screen2.width / 2) - (formBottomImage.getWidth() / 2), core.Screen2.height
                - 20 - 13 - formTopImage.getHeight() - 1 + introOffset,
                0);
        g.drawImage(titleImage, (core.Screen2.width / 2) - (formTopImage.getWidth() / 2)
                + 5, core.Screen2.height - 20 - 13 - (18 * fieldCount)
                - formTopImage.getHeight() - formBottomImage.getHeight()
                - titleImage.getHeight() / 2 + introOffset, 0);

        // The marker sits in the right column; index 3 draws it 16 pixels lower than index 2, the
        // same step that separates the two rows.
        if (selectedIndex == 2) {
            g.drawImage(selectImage, (core.Screen2.width / 2)
                    - (formImage.getWidth() / 2) + 5 + 53 + 80 + 3,
                    core.Screen2.height - 20 - 13 + 2 - (18 * fieldCount)
                    - formBottomImage.getHeight() + introOffset,
                    0);
        } else if (selectedIndex == 3) {
            g.drawImage(selectImage, (core.Screen2.width / 2)
                    - (formImage.getWidth() / 2) + 5 + 53 + 80 + 3,
                    core.Screen2.height - 20 - 13 + 2 - (18 * fieldCount)
                    - formBottomImage.getHeight() + 16 + introOffset,
                    0);
        }



        g.setColor(0xffffff);
        g.drawImage(accountLabelImage, (core.Screen2.width / 2)
                - (formImage.getWidth() / 2) + 5, core.Screen2.height - 20
                - 13 - (18 * fieldCount) + 2 - +formBottomImage.getHeight() + 2
                + introOffset, 0);
        // White box behind the account field; the password box further down is the same 80 by 14
        // box, 16 pixels lower.
        g.fillRect((core.Screen2.width / 2) - (formImage.getWidth() / 2) + 5
                + 53,
                core.Screen2.height - 20 - 13 - (18 * fieldCount)
                - formBottomImage.getHeight() + 2 + introOffset, 80, 14);

        g.drawImage(loginButtonImage, (core.Screen2.width / 2)
                - (formImage.getWidth() / 2) + 5 + 53 + 85 + 3, core.Screen2.height
                - 20 - 13 + 2 - (18 * fieldCount)
                - formBottomImage.getHeight() + 2 + introOffset,
                0);

        g.drawImage(passwordLabelImage, (core.Screen2.width / 2)
                - (formImage.getWidth() / 2) + 5, core.Screen2.height - 20
                - 13 + 2 - (18 * fieldCount) - formBottomImage.getHeight()
                + 2 + 16 + introOffset, 0);

        g.fillRect((core.Screen2.width / 2) - (formImage.getWidth() / 2) + 5
                + 53,
                core.Screen2.height - 20 - 13 - (18 * fieldCount)
                - formBottomImage.getHeight() + 2 + 16 + introOffset, 80,
                14);

        g.drawImage(registerButtonImage, (core.Screen2.width / 2)
                - (formImage.getWidth() / 2) + 5 + 53 + 85 + 6, core.Screen2.height
                - 20 - 13 + 2 - (18 * fieldCount) - formBottomImage.getHeight()
                + 2 + 16 + introOffset, 0);
        // The caret follows selectedIndex unless the recovery panel is open, in which case the
        // panel block below gives it to recoveryIdField. On the button cells neither field shows
        // one.
        if (selectedIndex == 0) {
            if (!showIdPanel) {
                accountField.showCaret = true;
                passwordField.showCaret = false;
            }
        } else if (selectedIndex == 1) {
            if (!showIdPanel) {
                accountField.showCaret = false;
                passwordField.showCaret = true;
            }
        } else if (selectedIndex == 2) {
            if (!showIdPanel) {
                accountField.showCaret = false;
                passwordField.showCaret = false;
            }
        } else if (selectedIndex == 3) {
            if (!showIdPanel) {
                accountField.showCaret = false;
                passwordField.showCaret = false;
            }
        }

        // Text fields appear only once slideOffset reaches 12, and it is clamped there so later
        // paints keep drawing them.
        if (slideOffset < 12) {
            slideOffset += 3;
        } else {
            accountField.paint(g);
            passwordField.paint(g);
            slideOffset = 12;
        }
        // dirty marks a request in flight; the effect stays until something clears the flag.
        if (dirty) {
            IntroAnimation.drawEffect(g,core.Screen2.width/2 ,core.Screen2.height - 60,true);
        }
        // Field cells and button cells get different soft-key labels; while open, the recovery
        // panel below redraws them.
        if (selectedIndex < 2) {
            core.Screen2.drawSoftKeys(g, "Menu", "Xóa", "Đăng nhập");
        } else {
            core.Screen2.drawSoftKeys(g, "Menu", "Quay về", "Chọn");
        }

        if (showIdPanel) {
            g.setColor(0x000000);
            g.fillRoundRect(0, core.Screen2.height - 55, core.Screen2.width-1, 30, 7, 7);
            g.setColor(0xf4b31b);
            g.drawRoundRect(0, core.Screen2.height - 55, core.Screen2.width-1, 30, 7, 7);
            Fonts.fontBigWhite.drawText(g, "Portal ID: ", 5, core.Screen2.height - 55 + 7);
            core.Screen2.drawSoftKeys(g, "Đóng", "Xóa",
                    "Lấy mật khẩu");
            recoveryIdField.showCaret =true;
            accountField.showCaret=false;
            passwordField.showCaret =false;
            recoveryIdField.paint(g);
            showIdPanel = true;
        }
        if(lastMoveKey == 0){
            Fonts.fontBigWhite.drawText(g, "ban vua nhan xuong phai khong", 50, 100);
        }else if(lastMoveKey == 1){
            Fonts.fontBigWhite.drawText(g, "ban vua nhan Len phai khong", 50, 100);
        }else if(lastMoveKey == 2){
            Fonts.fontBigWhite.drawText(g, "ban vua di chuyen phai khong", 50, 100);
        }
    }

    /**
     * Maps incoming codes 3, 4 and 5 to prompt values 1, 0 and 2; any other code leaves the
     * current value unchanged.
     */
    public final void setLastMoveKey(final int lastMoveKey) {
        switch (lastMoveKey) {
            case 3:
                this.lastMoveKey = 1;
                break;
            case 4:
                this.lastMoveKey = 0;
                break;
            case 5:
                this.lastMoveKey = 2;
                break;
        }
    }

    /**
     * Key -32 closes the recovery panel and clears the typed ID before the base screen sees the
     * key. The final return reports every key as handled. While dirty, nothing after
     * super.handleKey runs, so a pending request blocks all other input.
     */
    public final boolean handleKey(int key) {
        if (key == -32 && showIdPanel) {
            recoveryIdField.setText("");
            showIdPanel = false;
            return true;
        } else if (super.handleKey(key)) {
            return true;
        }
        if (!dirty) {
            if (!showIdPanel) {
                if (key == -16) {
                    // SoftKey2 - action
                    if (selectedIndex <= 2) {
                        GameState.loginUsername = accountField.getText();
                        GameState.loginPassword = passwordField.lastText;
                        if (GameState.state != 0) {
                            ClientRequests.enterGame();
                        } else {
                            new LoginConnectThread(this).start();
                        }
                        // Set as soon as the request starts, so further keys are ignored until the
                        // flag is cleared.
                        dirty = true;
                    } else if (selectedIndex == 3) {
                        LoginScreen2 loginScreen2 = new LoginScreen2();
                        App.instance.getDisplay().setScreen(loginScreen2);
                    }
                } else if (key == -1) {
                    // Dirrection up
                    if (selectedIndex == 0 || selectedIndex == 1) {
                        // Up keeps the column and moves to the top row: 0 or 1 gives 0, and 2 or 3
                        // gives 2. The grid never wraps, and down mirrors this toward 1 and 3.
                        selectedIndex = 0;
                    } else if (selectedIndex == 2 || selectedIndex == 3) {
                        selectedIndex = 2;
                    }

                } else if (key == -4) {
                    // Dirrection left
                    if (selectedIndex == 0 || selectedIndex == 2) {
                        selectedIndex = 0;
                    } else if (selectedIndex == 1 || selectedIndex == 3) {
                        selectedIndex = 1;
                    }
                } else if (key == -64) {
                    // Soft key 1
                    if (selectedIndex == 0) {
                        // On field cells this soft key forwards -128 to the focused field; on
                        // button cells it quits the app.
                        accountField.handleKey(-128);
                    } else if (selectedIndex == 1) {
                        passwordField.handleKey(-128);
                    } else if (selectedIndex == 2 || selectedIndex == 3) {
                        App.instance.quit();
                    }
                } else if (key == -2) {
                    // Dirrection down
                    if (selectedIndex == 1 || selectedIndex == 0) {
                        selectedIndex = 1;
                    } else if (selectedIndex == 2 || selectedIndex == 3) {
                        selectedIndex = 3;
                    }

                } else if (key == -8) {
                    // Direction right
                    if (selectedIndex == 0 || selectedIndex == 2) {
                        // Right keeps the row and moves to the button column, e.g. 1 gives 3, and
                        // pressing right again stays at 3.
                        selectedIndex = 2;
                    } else if (selectedIndex == 1 || selectedIndex == 3) {
                        selectedIndex = 3;
                    }

                } else if (inputEnabled) {

                    // Typed keys reach the focused field only after the intro has ended; on button
                    // cells they are dropped.
                    if (selectedIndex == 0) {
                        accountField.handleKey(key);
                    }
                    if (selectedIndex == 1) {
                        passwordField.handleKey(key);
                        // An emptied password field gets wrapped set back to true, matching its
                        // state at construction.
                        if (passwordField.getText().length() == 0) {
                            passwordField.wrapped = true;
                        }
                    }

                }
            } else {
                // Every key reaches the field first, so -64 and -16 are also seen by
                // recoveryIdField before the extra handling below.
                recoveryIdField.handleKey(key);
                if (key == -64) {
                    recoveryIdField.handleKey(-128);
                }
                if (key == -16) {
                    // An empty ID shows a dialog and sends nothing. Otherwise the ID goes through
                    // ClientRequests when GameState.state is non-zero, or is stored in
                    // GameState.recoveryUsername for RecoverConnectThread when it is 0. The field
                    // is cleared either way, but the panel stays open.
                    if (recoveryIdField.getText().equals("")) {
                        overlay = core.Screen2.showDialog(
                                "Điền tên người sử dụng", this, "", "", "Đóng", "close");
                    } else {
                        if (GameState.state != 0) {
                            ClientRequests.requestPassword(recoveryIdField.getText());
                        } else {
                            GameState.recoveryUsername = recoveryIdField.getText();
                            new RecoverConnectThread(this).start();
                        }
                        dirty = true;
                        recoveryIdField.setText("");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs every tick, blinking carets (the recovery caret only while its panel is shown) and
     * advancing the intro. introTick accumulates delta, and each time it exceeds 6 the form rises
     * 7 pixels. Once introOffset is no longer positive, the else branch clamps it to 0 and keeps
     * input enabled on every later tick.
     */
    public final void update(final int delta) {
        super.update(delta);
        if (accountField != null) {
            accountField.updateBlink();
        }
        if (passwordField != null) {
            passwordField.updateBlink();
        }
        if (showIdPanel) {
            if (recoveryIdField != null) {
                recoveryIdField.updateBlink();

            }
        }
        if (introOffset > 0) {
            introTick += delta;
            if (introTick > 6) {
                introOffset -= 7;
                introTick = 0;
            }
        } else {
            // On the first finished intro, a non-empty stored username fills both fields from
            // core.Credentials; a null or empty one blanks both.
            if (firstRun) {
                // Auto-fill stored credentials
                String savedUsername = core.Credentials.getInstance().getUsername();
                if (savedUsername != null && savedUsername.length() > 0) {
                    accountField.setText(core.Credentials.getInstance().getUsername());
                    passwordField.setText(core.Credentials.getInstance().getPassword());
                } else {
                    accountField.setText("");
                    passwordField.setText("");
                }
                firstRun = false;
            }
            inputEnabled = true;
            introOffset = 0;
        }
    }

    /**
     * Receives button commands from the dialogs shown by this screen. The checks are separate ifs,
     * but each compares a different string, so at most one branch runs per call.
     */
    public final void handleCommand(final String command,
            final Object[] params) {
        if ("update".equals(command)) {
            overlay = null;
            try {
                // If the platform cannot open the URL, the exception is printed and the app keeps
                // running with the overlay already cleared.
                App.instance.getMidlet().platformRequest(GameState.updateUrl);
                App.instance.quit();
            } catch (ConnectionNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        if ("exit".equals(command)) {
            overlay = null;
            App.instance.quit();
        }
        if ("exit2".equals(command)) {
            overlay = null;
            App.instance.quit();
        }
        if ("active".equals(command)) {
            ClientRequests.reconnect();
            dirty = true;
        }
        if ("toForum".equals(command)) {
            try {
                App.instance.getMidlet().platformRequest(
                        "http://forum.example");
                App.instance.quit();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Confirms the prompt built in onMessageReceived by passing the stored path and author
        // values to GameState.sendSms, then empties and closes the recovery panel. notokrcp closes
        // it without sending.
        if ("okrcp".equals(command)) {
            overlay = null;
            GameState.sendSms(senderName, recipientName, this,
                    "Gửi tin nhắn thành công");
            recoveryIdField.setText("");
            showIdPanel = false;
        }
        if ("notokrcp".equals(command)) {
            overlay = null;
            recoveryIdField.setText("");
            showIdPanel = false;
        }
        if ("cancel".equals(command)) {
            overlay = null;
        }

        if ("close".equals(command)) {
            overlay = null;
        }

    }

    public final void onMessage(final Payload message) {
        
        // Casts the payload value to MenuItem and dispatches on the code assigned in the
        // constructor.
        switch (((MenuItem) message.getValue()).getCode()) {
            case 1212:
                GameState.openUrl("tel:0900000000");
                break;
            case 200:
                LoginScreen2 loginScreen2 = new LoginScreen2();
                App.instance.getDisplay().setScreen(loginScreen2);
                break;
            // Exit asks first; the Có button sends exit2, which quits in handleCommand.
            case 0:
                overlay = core.Screen2.showDialog(
                        "Bạn có chắc chắn muốn thoát không?", this, "Có",
                        "exit2", "Không", "close", 0);
                break;
            // Same login as the action key, except the password is read with getText().
            case 1:
                GameState.loginUsername = accountField.getText();
                GameState.loginPassword = passwordField.getText();
                if (GameState.state != 0) {
                    ClientRequests.enterGame();
                } else {
                    new LoginConnectThread(this).start();
                }
                dirty = true;
                break;
            case 16:
                try {
                    // The update URL ends with the stored channelID and refcode preferences as two
                    // path segments, and the app quits once the request is handed off.
                    App.instance.getMidlet().platformRequest("http://updates.example/up/"
                            + core.Preferences.get("channelID") + "/" + core.Preferences.get("refcode"));
                    App.instance.quit();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            
            case 14:
                overlay = Screen2.showDialog("Bạn có muốn chuyển tới diễn đàn", this, "Đồng ý", "toForum", "Đóng", "close", 0);
                break;
            case 15:
                // Only opens the panel; the recovery request itself is sent by key -16 in
                // handleKey.
                showIdPanel = true;
                break;
            default:
                // Reached by any code not added in the constructor.
                overlay = core.Screen2.showDialog(
                        "Chức năng này sẽ hoạt động trong phiên bản tới",
                        this, "", "", "Đóng", "close", 0);
                break;
        }
    }

    /**
     * Keeps the author and path for the okrcp command and asks for confirmation, showing the
     * summary together with both names.
     */
    public final void onMessageReceived(final IncomingMessage message) {
        recipientName = message.getAuthor();
        senderName = message.getPath();

        overlay = Screen2.showDialog(message.getSummary() + " : "
                + senderName + " gửi tới : " + recipientName, this, "Đồng ý",
                "okrcp", "Không", "notokrcp");
    }
}
