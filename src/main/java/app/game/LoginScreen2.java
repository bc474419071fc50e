/*
 * Runs the account registration form: three text inputs (account, password, confirmation) and two
 * buttons beside the first two rows, drawn over a form that slides up into place. The constructor
 * loads images, builds the menu and places the inputs. updateTick advances the inputs and the
 * slide. paint draws everything from the current scrollOffset and selectedIndex. handleKey moves
 * selectedIndex, edits the focused input or submits, either through Navigator.register or by
 * storing the credentials in AppState and starting ConnectThread2. While locked is set, handleKey
 * swallows every key and paint shows the loading animation.
 */
package app.game;

import game.core.BaseScreen;
import game.core.EventBus;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Registration screen
public final class LoginScreen2 extends BaseScreen {

    private TextInput userField;

    private TextInput passwordField;

    private TextInput confirmField;

    /**
     * Focus slot: 0–2 are the account, password and confirmation inputs. 3 is the button beside
     * row 0 (registerImage) and 4 the button beside row 1 (loginImage). paint, handleKey and the
     * soft-key labels all switch on it.
     */
    private int selectedIndex;

    private Image skinImage;
    private Image logoImage;
    private Image hotlineImage;
    private Image xamImage;
    private Image formImage;
    private Image formTopImage;
    private Image formBottomImage;
    private Image passwordLabelImage;
    private Image accountLabelImage;
    private Image loginImage;
    private Image registerImage;
    private Image registerLabelImage;
    private Image selectImage;

    /**
     * Counts paint calls in steps of 3 up to 12; the inputs are painted only once it has reached
     * 12, which is the fifth paint (0, 3, 6, 9, 12, then draw).
     */
    private int animFrame;
    /**
     * Number of form rows. Every vertical position in the constructor and paint subtracts 18 *
     * rowCount, so with 3 the form band spans 54 pixels.
     */
    private int rowCount;
    /**
     * Downward shift added to the form's y positions; it starts at 82 and updateTick lowers it to
     * 0, sliding the form up. The text inputs are placed without it.
     */
    private int scrollOffset;
    /**
     * Accumulates tick deltas; each time it exceeds 6 the offset drops by 7 and the timer resets
     * to 0.
     */
    private int scrollTimer;

    public LoginScreen2() {
        super();
        selectedIndex = 0;
        animFrame = 0;
        rowCount = 3;
        scrollOffset = 82;
        scrollTimer = 0;

        // All images load in one try block: if any load throws, the assignments after it are
        // skipped, those fields stay null, and the exception is only printed.
        try {
            skinImage = Image.createImage("/login/skin.png");
            logoImage = Image.createImage("/login/logo.png");
            xamImage = Image.createImage("/game/xam.png");
            Image.createImage("/game/xanh.png");
            formImage = Image.createImage("/login/form.png");
            formTopImage = Image.createImage("/login/form_1.png");
            formBottomImage = Image.createImage("/login/form_2.png");
            registerImage = Image.createImage("/login/dang_ky.png");
            loginImage = Image.createImage("/login/dang_nhap.png");
            passwordLabelImage = Image.createImage("/login/mat_khau.png");
            accountLabelImage = Image.createImage("/login/tai_khoan.png");
            selectImage = Image.createImage("/login/select.png");
            registerLabelImage = Image.createImage("/login/dangky.png");
            hotlineImage = Image.createImage("/login/hot_line.png");
            Image.createImage("/musiccity.png");
            Image.createImage("/tofu.png");
            Image.createImage("/musiccity.png");
            Image.createImage("/tofu.png");
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        // The ids are the cases handled in onEvent: 200 opens the login screen, 1212 opens a tel:
        // URL and 0 asks before exiting.
        Menu menu = new Menu();
        menu.addItem(new MenuItem(200, "Đăng nhập"));
        menu.addItem(new MenuItem(1212, "Trợ giúp"));
        menu.addItem(new MenuItem(0, "Thoát"));
        setRoot(menu);

        // The inputs share x = Screen.width / 2 - 49 and width 120. With rowCount 3 their y values
        // work out to Screen.height - 99, - 83 and - 69, so password sits 16 pixels below account
        // and confirmation 14 below password.
        userField = new TextInput(
                Screen.width / 2 - 105 + 5 + 53 - 2,
                (Screen.height - 20 - 13 - 18 * rowCount + 2 - 12 + 2 - 5) + 1,
                120,
                Assets.boldFont);
        passwordField = new TextInput(Screen.width / 2 - 105 + 5 + 53 - 2,
                ((Screen.height - 20 - 13 + 2 - 18 * rowCount
                - 12 + 2 + 16 - 5)) + 1,
                120, Assets.boldFont);
        confirmField = new TextInput(Screen.width / 2 - 105 + 5 + 53 - 2,
                (Screen.height - 20 - 13 + 2 - 18 * rowCount
                - 12 + 2 + 16 - 5 - 2 + 16) + 1,
                120, Assets.boldFont);
        userField.setText("");
        passwordField.setText("");
        confirmField.setText("");
        passwordField.active = true;
        confirmField.active = true;
        // Registers this screen as its own listener; onEvent casts each payload value to MenuItem
        // and dispatches on its id.
        super.addListener(this);
    }

    public final void onEvent(Payload payload) {
        MenuItem menuItem = (MenuItem) payload.getValue();
        switch (menuItem.getId()) {
            case 0: {
                // The dialog reports back through onDialogAction: "exit" ends the app and "close"
                // dismisses the dialog.
                overlay = Screen.createDialog("Bạn có chắc chắn muốn thoát không?", this,
                        "Có", "exit", "Không", "close", 0);
                break;
            }
            case 200: {
                LoginScreen loginScreen = new LoginScreen();
                EventBus.instance.getScreenManager().show(loginScreen);
                break;
            }
            case 1212: {
                AppState.openUrl("tel:0900000000");
                break;
            }
        }
    }

    /**
     * "login" copies the typed account and password into AppState before calling Navigator.login.
     * "toLogin" carries only the account over to a new LoginScreen.
     */
    public final void onDialogAction(String action, Object[] data) {
        if("close".equals(action)) {
            overlay = null;
        }
        // Locking here makes handleKey ignore keys and paint draw the loading animation until
        // locked is cleared.
        if("active".equals(action)) {
            Navigator.activate();
            locked = true;
        }
        if("login".equals(action)) {
            overlay = null;
            AppState.account = userField.getText();
            AppState.password = passwordField.getText();
            Navigator.login();
        }
        if("toLogin".equals(action)) {
            overlay = null;
            AppState.account = userField.getText();
            EventBus.instance.getScreenManager().show(new LoginScreen());
        }
        if("cancel".equals(action) || "close".equals(action)) {
            overlay = null;
        }
        if("exit".equals(action)) {
            EventBus.instance.exit();
        }
    }

    /**
     * Draws from back to front: background fill, skin and logo, form pieces, labels and input
     * boxes, then the inputs, soft keys and loading animation, so the latter sit on top.
     */
    public final void paint(Painter painter) {
        painter.setColor(6711039);
        painter.fillRect(0, 0, Screen.width, Screen.height);
        // When taller than wide, the logo is stacked above the skin; otherwise the logo is pinned
        // to the top edge.
        if(Screen.width < Screen.height) {
            painter.drawImage(skinImage, Screen.width / 2 - skinImage.getWidth() / 2,
                    Screen.height - 30 - skinImage.getHeight() - 30, 0);
            painter.drawImage(logoImage, Screen.width / 2 - logoImage.getWidth() / 2,
                    Screen.height - skinImage.getHeight() - logoImage.getHeight() - 30 - 25, 0);
        } else {
            painter.drawImage(skinImage, Screen.width / 2 - skinImage.getWidth() / 2,
                    Screen.height - 30 - skinImage.getHeight() - 20, 0);
            painter.drawImage(logoImage, Screen.width / 2 - logoImage.getWidth() / 2,
                    0, 0);
        }
        Assets.whiteFontSmall.drawString(painter, "GP MXH: 122/GXN-TTĐT", 0, 1, 20);
        painter.drawImage(xamImage, Screen.width / 2 - skinImage.getWidth() / 2,
                Screen.height - 30 - xamImage.getHeight() - 30, 0);
        painter.drawImage(hotlineImage, Screen.width - 3,
                Screen.height - 20 - 2, Graphics.BOTTOM | Graphics.RIGHT);
        // The form pieces share the base y Screen.height - 33 - 18 * rowCount plus scrollOffset,
        // so the whole form moves together while scrollOffset falls to 0.
        painter.drawImage(formTopImage, Screen.width / 2 - formTopImage.getWidth() / 2,
                (Screen.height - 20 - 13 - 18 * rowCount - formTopImage.getHeight()
                - formBottomImage.getHeight()
                + scrollOffset), 0);

        // Draws formImage at 54 successive one-pixel steps (18 * rowCount) to fill the band
        // between the top and bottom pieces.
        for (int i = 0; i < 18 * rowCount; i++) {
            painter.drawImage(formImage,
                    Screen.width / 2 - formImage.getWidth() / 2,
                    (Screen.height - 20 - 13 - 18 * rowCount
                    - formBottomImage.getHeight()
                    + i + scrollOffset), 0);
        }

        painter.drawImage(formBottomImage,
                Screen.width / 2 - formBottomImage.getWidth() / 2,
                (Screen.height - 20 - 13 - formTopImage.getHeight() - 1 + scrollOffset), 0);
        painter.drawImage(registerLabelImage,
                Screen.width / 2 - formTopImage.getWidth() / 2 + 5,
                (Screen.height - 20 - 13 - 18 * rowCount
                - formTopImage.getHeight() - formBottomImage.getHeight()
                - registerLabelImage.getHeight() / 2 + scrollOffset), 0);

        // The select marker is drawn only for the button slots: to the right of row 0 for slot 3,
        // and 16 pixels lower, beside row 1, for slot 4.
        if(selectedIndex == 3) {
            painter.drawImage(selectImage,
                    Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53 + 80 + 3,
                    (((Screen.height - 20 - 13 + 2 - 18 * rowCount
                    - formBottomImage.getHeight() + scrollOffset))), 0);
        } else if(selectedIndex == 4) {
            painter.drawImage(selectImage,
                    Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53 + 80 + 3,
                    (((Screen.height - 20 - 13 + 2 - 18 * rowCount
                    - formBottomImage.getHeight() + 16 + scrollOffset))), 0);
        }
        painter.setColor(16777215);
        painter.drawImage(accountLabelImage,
                Screen.width / 2 - formImage.getWidth() / 2 + 5,
                (Screen.height - 20 - 13 - 18 * rowCount
                + 2 - formBottomImage.getHeight() + 2 + scrollOffset), 0);
        // The boxes behind each input are 80 wide and 14 tall, filled with the color set just
        // above, and step down 16 pixels per row.
        painter.fillRect(Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53,
                (Screen.height - 20 - 13 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + scrollOffset), 80, 14);
        painter.drawImage(registerImage,
                Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53 + 85 + 6,
                ((Screen.height - 20 - 13 + 2 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + scrollOffset)), 0);
        painter.drawImage(passwordLabelImage,
                Screen.width / 2 - formImage.getWidth() / 2 + 5,
                ((Screen.height - 20 - 13 + 2 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + 16 + scrollOffset)), 0);
        painter.fillRect(Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53,
                (Screen.height - 20 - 13 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + 16 + scrollOffset), 80, 14);
        painter.drawImage(loginImage,
                Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53 + 85 + 3,
                ((Screen.height - 20 - 13 + 2 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + 16 + scrollOffset)), 0);
        painter.drawImage(passwordLabelImage,
                Screen.width / 2 - formImage.getWidth() / 2 + 5,
                ((Screen.height - 20 - 13 + 2 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + 16 + 16 + scrollOffset)), 0);
        painter.fillRect(Screen.width / 2 - formImage.getWidth() / 2 + 5 + 53,
                (Screen.height - 20 - 13 - 18 * rowCount
                - formBottomImage.getHeight() + 2 + 16 + 16 + scrollOffset), 80, 14);

        // Only the input matching selectedIndex shows a caret; on button slots 3 and 4 none does.
        if(selectedIndex == 0) {
            userField.showCaret = true;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        } else if(selectedIndex == 1) {
            userField.showCaret = false;
            passwordField.showCaret = true;
            confirmField.showCaret = false;
        } else if(selectedIndex == 2) {
            userField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = true;
        } else if(selectedIndex == 3) {
            userField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        } else if(selectedIndex == 4) {
            userField.showCaret = false;
            passwordField.showCaret = false;
            confirmField.showCaret = false;
        }

        // Inputs are withheld while animFrame climbs 0, 3, 6, 9, 12; after that it stays pinned at
        // 12 and they are drawn on every paint.
        if(animFrame < 12) {
            animFrame += 3;
        } else {
            userField.paintInput(painter);
            passwordField.paintInput(painter);
            confirmField.paintInput(painter);
            passwordField.paintInput(painter);
            animFrame = 12;
        }

        Assets.whiteFontSmall.drawString(painter, "", Screen.width - 2, 2, Graphics.RIGHT | Graphics.TOP);
        // The labels follow the focus: "Xóa" and "Đăng ký" on the inputs, "Quay về" and "Chọn" on
        // the buttons. This matches what keys -64 and -16 do in handleKey for those slots.
        if(selectedIndex < 3) {
            Screen.drawSoftKeys(painter, "Menu", "Xóa", "Đăng ký");
        } else {
            Screen.drawSoftKeys(painter, "Menu", "Quay về", "Chọn");
        }

        // show locked
        if(locked) {
            IntroAnimation.drawAnimation(painter, Screen.width / 2, 200, true);
        }
    }

    /**
     * Returns true for every key. While locked, keys are swallowed before even the base class sees
     * them; otherwise the base class gets the first chance and, if it consumes the key, nothing
     * below runs.
     */
    public final boolean handleKey(int key) {
        if(locked) {
            return true;
        }
        if(super.handleKey(key)) {
            return true;
        }
        // Key -16 submits the registration from slots 0–3 and opens LoginScreen from slot 4.
        if(key == -16) {
            if(selectedIndex < 4) {
                // Checks run in order: mismatched passwords first, then any empty input; each
                // shows a dialog, clears locked and stops. Example: three empty inputs pass the
                // match test, since the strings are equal, and then fail the emptiness test.
                if(!passwordField.getText().equals(
                        confirmField.getText())) {
                    overlay = Screen.createDialog("Mật khẩu không khớp",
                            EventBus.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
                    locked = false;
                    return true;
                }
                // isValid stays true only if all three inputs are non-empty. && binds tighter than
                // ?:, so each line reads (isValid && nonEmpty) ? true : false.
                boolean isValid = userField.getText().equals("") ? false : true;
                isValid = isValid && !passwordField.getText().equals("") ? true : false;
                isValid = isValid && !confirmField.getText().equals("") ? true : false;
                if(!isValid) {
                    overlay = Screen.createDialog("Thông tin đăng ký không hợp lệ",
                            EventBus.instance.getScreenManager().getCurrent(), "", "", "Đóng", "close");
                    locked = false;
                    return true;
                }
                // With a non-zero AppState.modeIndex the request goes through Navigator.register
                // and the screen locks. Otherwise the credentials are stored in AppState and
                // ConnectThread2 is started with this screen, without locking.
                if(AppState.modeIndex != 0) {
                    Navigator.register(userField.getText(),
                            passwordField.getText(), "", "", 0);
                    locked = true;
                } else {
                    AppState.account = userField.getText();
                    AppState.password = passwordField.getText();
                    (new ConnectThread2(this)).start();
                }
            } else {
                LoginScreen loginScreen = new LoginScreen();
                EventBus.instance.getScreenManager().show(loginScreen);
            }
        } else if(key == -64) {
            // Key -64, the soft key labelled "Xóa", sends -128 to the focused input; on the button
            // slots it returns to LoginScreen instead.
            if(selectedIndex == 0) {
                userField.keyPressed(-128);
            }
            if(selectedIndex == 1) {
                passwordField.keyPressed(-128);
            }
            if(selectedIndex == 2) {
                confirmField.keyPressed(-128);
            }
            if(selectedIndex > 2) {
                LoginScreen loginScreen = new LoginScreen();
                EventBus.instance.getScreenManager().show(loginScreen);
            }
        } else if(key == -1) {
            // Steps back within a column: inputs go down by one and stop at 0, and slot 3 stays
            // put. Example: 2 becomes 1, 3 stays 3, 4 becomes 3.
            selectedIndex = selectedIndex == 0
                    ? 0 : selectedIndex == 3
                            ? 3 : selectedIndex - 1;
        } else if(key == -4) {
            // Crosses from a button back to its row's input: 3 goes to 0 and 4 to 1. Other slots
            // are unchanged.
            selectedIndex = selectedIndex == 3
                    ? 0 : selectedIndex == 4
                            ? 1 : selectedIndex;
        } else if(key == -2) {
            // Steps forward within a column, stopping at 2 among the inputs and at 4 among the
            // buttons. Example: 1 becomes 2, 3 becomes 4.
            selectedIndex = selectedIndex == 2
                    ? 2 : selectedIndex == 4
                            ? 4 : selectedIndex + 1;
        } else if(key == -8) {
            // Crosses from the account or password input to the button beside it; the confirmation
            // input has no button beside it and keeps focus.
            if(selectedIndex == 0) {
                selectedIndex = 3;
            } else if(selectedIndex == 1) {
                selectedIndex = 4;
            }
        } else {
            // Other keys are typed into the focused input. The account input stops taking keys
            // once it holds 15 characters, and on slots 3 and 4 the keys are ignored.
            if(selectedIndex == 0 && userField.getText().length() < 15) {
                userField.keyPressed(key);
            }
            if(selectedIndex == 1) {
                passwordField.keyPressed(key);
            }
            if(selectedIndex == 2) {
                confirmField.keyPressed(key);
            }
        }
        return true;
    }

    /**
     * Ticks each input, then the slide. With the timer reset after each step, the offset goes 82,
     * 75, … 5, -2 over twelve steps, and the next tick clamps it to 0.
     */
    public final void updateTick(int delta) {
        if(userField != null) {
            userField.tick();
        }
        if(passwordField != null) {
            passwordField.tick();
        }
        if(confirmField != null) {
            confirmField.tick();
        }

        if(scrollOffset > 0) {
            scrollTimer += delta;
            if(scrollTimer > 6) {
                scrollOffset -= 7;
                scrollTimer = 0;
            }
        } else {
            scrollOffset = 0;
        }
    }
}
