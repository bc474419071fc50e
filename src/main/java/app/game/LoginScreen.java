/*
 * Runs the login screen. The constructor builds an action menu, two inputs for account and
 * password, and a third input for a recovery id, then loads the artwork and reuses any pending
 * popup or disconnect dialog as the overlay. updateTick slides the form up by shrinking
 * introOffset, then loads saved credentials once and enables typing. paint draws the form from
 * that offset. handleKey moves a selection over a two-by-two grid of fields and buttons and starts
 * login, registration or password recovery. Menu events go to onEvent and dialog commands to
 * onDialogAction; these open links, exit or send the recovery message.
 */
package app.game;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Popup;
import game.core.SaveData;
import game.core.Score;
import game.core.Screen;

public final class LoginScreen extends BaseScreen {

	private Image skinImage;
	private Image logoImage;
	private Image hotlineImage;
	private Image xamImage;

	private Image formImage;
	private Image formTopImage;
	private Image formBottomImage;
	private Image passwordLabelImage;
	private Image accountLabelImage;
	private Image loginButtonImage;
	private Image registerButtonImage;
	private Image titleImage;
	private Image selectImage;

	private TextInput usernameField;
	private TextInput passwordField;
	private TextInput idField;

	/**
	 * While true, paint draws the recovery id bar and handleKey sends every key to idField instead
	 * of the form.
	 */
	public boolean showingInput;

	/**
	 * Grid position: 0 account field and 1 password field in the left column, 2 login button and 3
	 * register button in the right column; 0 and 2 share the top row.
	 */
	private int selectedIndex;
	/**
	 * Number of 18-pixel form rows; the form body height and every field, label and button y
	 * position depend on it.
	 */
	private int rowCount;
	/**
	 * Grows by 3 per paint up to 12; the account and password fields are only drawn once it
	 * reaches 12.
	 */
	private int animFrame;
	/**
	 * Set by setKeyAction; values 0 to 2 pick a line of text drawn by paint, and the initial 4
	 * draws nothing.
	 */
	private int pendingKey;
	/**
	 * Added to the y of every form element. It starts at 82 and drops by 7 per slide step: after
	 * 11 steps it is 5, after 12 it is -2, and updateTick then clamps it to 0.
	 */
	private int introOffset;
	/**
	 * Accumulates tick time between slide steps.
	 */
	private int introTimer;

	/**
	 * Stays false until the slide finishes; handleKey ignores typed characters until then.
	 */
	private boolean inputReady;
	/**
	 * Makes sure the saved credentials are copied into the fields only once.
	 */
	private boolean firstLoad;

	/**
	 * Set by onMessage from the message's label and path; the "okrcp" command then passes subject
	 * and toEmail to AppState.sendSms.
	 */
	private String toEmail;
	private String subject;

	public LoginScreen() {
		super();

		try {
			this.showingInput = false;
			this.selectedIndex = 0;
			// Must be set before the field positions below, which use it.
			this.rowCount = 2;
			this.animFrame = 0;
			this.pendingKey = 4;
			this.introOffset = 82;
			this.introTimer = 0;
			this.inputReady = false;
			this.firstLoad = true;
			this.toEmail = "";
			this.subject = "";
			int height = Screen.height;
			Menu menu = new Menu();
			// The menu ids are the cases in onEvent: 200 registration, 1 login, 16 download, 15
			// recovery bar, 14 forum, 1212 hotline and 0 exit confirmation.
			menu.addItem(new MenuItem(200, "\u0110\u0103ng k\u00fd m\u1edbi"));
			menu.addItem(new MenuItem(1, "\u0110\u0103ng nh\u1eadp"));
			menu.addItem(new MenuItem(18 - 2, "T\u1ea3i b\u1ea3n m\u1edbi nh\u1ea5t"));
			menu.addItem(new MenuItem(15, "L\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u"));
			menu.addItem(new MenuItem(14, "Di\u1ec5n \u0111\u00e0n"));
			menu.addItem(new MenuItem(968 + 244, "Hotline"));
			menu.addItem(new MenuItem(-1 + 1, "Tho\u00e1t"));
			setRoot(menu);
			// The x is width/2 - 49, so 71 on a 240-pixel screen. The y offsets add up to height -
			// 81.
			this.usernameField = new TextInput(Screen.width / 2 - 105
					+ 5 + 53 - 2, Screen.height - 33
					- 18 * this.rowCount + 2 - 12 + 2 - 5 + 1, 120,
					Assets.boldFont);
			// The offsets add up to height - 65, which is 16 pixels below the account field. paint
			// uses the same 16-pixel gap between rows.
			this.passwordField = new TextInput(Screen.width / 2 - 105
					+ 5 + 53 - 2,
					Screen.height - 33 + 2 - 18 * this.rowCount - 12
							+ 2 + 16 - 5 + 1, 120, Assets.boldFont);
			this.passwordField.active = true;
			// The field starts right after the "Gamebox ID: " label that paint draws at x = 5 and
			// ends 5 pixels from the right edge. At y = height - 50 it sits inside the bar drawn
			// from height - 55.
			this.idField = new TextInput(5
					+ Assets.whiteFont.stringWidth("Gamebox ID: "),
					Screen.height - 50,
					Screen.width
							- Assets.whiteFont.stringWidth("Gamebox ID: ")
							- 10,
					Assets.whiteFont);
			"no".equals(SaveData.getInstance().getTick());
			// The disconnect dialog takes precedence. Otherwise the newest pending popup becomes
			// the overlay, and its listener is pointed here so its commands reach onDialogAction.
			if (AppState.paused) {
				this.overlay = Screen.createDialog("\u0110\u1ee9t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7",
						this, "", "", "\u0110\u00f3ng", "close");
			} else if (AppState.pendingList.size() > 0) {
				this.overlay = (Popup) AppState.pendingList
						.elementAt(AppState.pendingList.size() - 1);
				this.overlay.listener = this;
			}
			ServerConfig.started = false;
			// The images load in their own try block, so a failure is only logged. The image that
			// fails and every one after it stay null.
			try {
				this.skinImage = Image.createImage("/login/skin.png");
				this.logoImage = Image.createImage("/login/logo.png");
				this.xamImage = Image.createImage("/game/xam.png");
				Image.createImage("/game/xanh.png");
				this.formImage = Image.createImage("/login/form.png");
				this.formTopImage = Image.createImage("/login/form_1.png");
				this.formBottomImage = Image.createImage("/login/form_2.png");
				this.registerButtonImage = Image.createImage("/login/dang_ky.png");
				this.loginButtonImage = Image.createImage("/login/dang_nhap.png");
				this.passwordLabelImage = Image.createImage("/login/mat_khau.png");
				this.accountLabelImage = Image.createImage("/login/tai_khoan.png");
				this.selectImage = Image.createImage("/login/select.png");
				this.titleImage = Image.createImage("/login/title_form.png");
				this.hotlineImage = Image.createImage("/login/hot_line.png");
				Image.createImage("/tofu.png");
				Image.createImage("/login/patern.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Registers the screen as listener so that menu selections arrive in onEvent.
			super.addListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onEnter() {
	}

	public final void paint(Painter painter) {
		painter.setColor(6711039);
		painter.fillRect(0, 0, Screen.width, Screen.height);
		// In portrait the logo is stacked above the skin image. In landscape the logo is pinned to
		// the top edge.
		if (Screen.width < Screen.height) {
			painter.drawImage(this.skinImage, Screen.width / 2
					- this.skinImage.getWidth() / 2, Screen.height - 30
					- this.skinImage.getHeight() - 30, 0);
			painter.drawImage(this.logoImage, Screen.width / 2
					- this.logoImage.getWidth() / 2, Screen.height
					- this.skinImage.getHeight() - this.logoImage.getHeight()
					- 30 - 25, 0);
		} else {
			painter.drawImage(this.skinImage, Screen.width / 2
					- this.skinImage.getWidth() / 2, Screen.height - 30
					- this.skinImage.getHeight() - 20, 0);
			painter.drawImage(this.logoImage, Screen.width / 2
					- this.logoImage.getWidth() / 2, 0, 0);
		}
		Assets.whiteFontSmall.drawString(painter, "GP MXH: 122/GXN-TT\u0110T", 0, 1, 20);
		painter.drawImage(this.xamImage, Screen.width / 2
				- this.skinImage.getWidth() / 2, Screen.height - 30
				- this.xamImage.getHeight() - 30, 0);
		painter.drawImage(this.hotlineImage, Screen.width - 3,
				Screen.height - 20 - 2, 40);
		// The form is a top cap, a body and a bottom cap, each shifted by introOffset.
		painter.drawImage(this.formTopImage, Screen.width / 2
				- this.formTopImage.getWidth() / 2, Screen.height - 20 - 13
				- 18 * this.rowCount
				- this.formTopImage.getHeight()
				- this.formBottomImage.getHeight() + this.introOffset, 0);
		// formImage is drawn once per pixel row. With rowCount 2 that makes 36 copies, a body 36
		// pixels tall.
		for (int y = 0; y < this.rowCount * 18; y++) {
			painter.drawImage(this.formImage, Screen.width / 2
					- this.formImage.getWidth() / 2, Screen.height - 20
					- 13 - 18 * this.rowCount
					- this.formBottomImage.getHeight() + y + this.introOffset,
					0);
		}
		painter.drawImage(this.formBottomImage, Screen.width / 2
				- this.formBottomImage.getWidth() / 2, Screen.height
				- 20 - 13 - this.formTopImage.getHeight() - 1
				+ this.introOffset, 0);
		painter.drawImage(this.titleImage, Screen.width / 2
				- this.formTopImage.getWidth() / 2 + 5,
				Screen.height - 20 - 13
						- 18
						* this.rowCount
						- this.formTopImage.getHeight()
						- this.formBottomImage.getHeight()
						- this.titleImage.getHeight()
						/ 2 + this.introOffset, 0);
		// The highlight goes behind the login button (2) or the register button (3), which sits 16
		// pixels lower.
		if (this.selectedIndex == 2) {
			painter.drawImage(this.selectImage, Screen.width / 2
					- this.formImage.getWidth() / 2 + 5 + 53 + 80
					+ 3, Screen.height - 20 - 13 + 2 - 18
					* this.rowCount - this.formBottomImage.getHeight()
					+ this.introOffset, 0);
		} else if (this.selectedIndex == 3) {
			painter.drawImage(this.selectImage, Screen.width / 2
					- this.formImage.getWidth() / 2 + 5 + 53 + 80
					+ 3, Screen.height - 20 - 13 + 2 - 18
					* this.rowCount - this.formBottomImage.getHeight()
					+ 16 + this.introOffset,
					0);
		}
		// White is used by the two 80x14 fillRect calls below, which form the input backgrounds.
		painter.setColor(16777215);
		painter.drawImage(this.accountLabelImage, Screen.width / 2
				- this.formImage.getWidth() / 2 + 5, Screen.height
				- 20 - 13
				- 18 * this.rowCount
				+ 2
				- this.formBottomImage.getHeight()
				+ 2
				+ this.introOffset, 0);
		painter.fillRect(Screen.width / 2 - this.formImage.getWidth() / 2
				+ 5 + 53, Screen.height - 20 - 13
				- 18 * this.rowCount
				- this.formBottomImage.getHeight() + 2
				+ this.introOffset, 80, 14);
		painter.drawImage(this.loginButtonImage, Screen.width / 2
				- this.formImage.getWidth() / 2 + 5 + 53 + 85 + 3,
				Screen.height - 20 - 13 + 2 - 18
						* this.rowCount - this.formBottomImage.getHeight()
						+ 2 + this.introOffset, 0);
		painter.drawImage(this.passwordLabelImage, Screen.width / 2
				- this.formImage.getWidth() / 2 + 5, Screen.height
				- 20 - 13 + 2 - 18 * this.rowCount
				- this.formBottomImage.getHeight() + 2 + 16
				+ this.introOffset, 0);
		painter.fillRect(Screen.width / 2 - this.formImage.getWidth() / 2
				+ 5 + 53, Screen.height - 20 - 13
				- 18 * this.rowCount - this.formBottomImage.getHeight()
				+ 2 + 16 + this.introOffset, 80, 14);
		painter.drawImage(this.registerButtonImage, Screen.width / 2
				- this.formImage.getWidth() / 2
				+ 5 + 53 + 85 + 6,
				Screen.height - 20 - 13 + 2 - 18
						* this.rowCount - this.formBottomImage.getHeight()
						+ 2 + 16
						+ this.introOffset, 0);
		// The caret follows the selection only while the recovery bar is closed. While the bar is
		// open, the caret is forced onto idField further down.
		if (this.selectedIndex == 0) {
			if (!this.showingInput) {
				this.usernameField.showCaret = true;
				this.passwordField.showCaret = false;
			}
		} else if (this.selectedIndex == 1) {
			if (!this.showingInput) {
				this.usernameField.showCaret = false;
				this.passwordField.showCaret = true;
			}
		} else if (this.selectedIndex == 2 && !this.showingInput) {
			this.usernameField.showCaret = false;
			this.passwordField.showCaret = false;
		} else if (this.selectedIndex == 3 && !this.showingInput) {
			this.usernameField.showCaret = false;
			this.passwordField.showCaret = false;
		}
		// The fields first appear on the fifth paint, after animFrame has gone 0, 3, 6, 9, 12.
		if (this.animFrame < 12) {
			this.animFrame = this.animFrame + 3;
		} else {
			this.usernameField.paintInput(painter);
			this.passwordField.paintInput(painter);
			this.animFrame = 12;
		}
		// locked is set when a request is sent, and a spinner is shown until something clears it.
		if (this.locked) {
			IntroAnimation.drawAnimation(painter, Screen.width / 2,
					Screen.height - 60, true);
		}
		// The soft key labels depend on whether a field (0 or 1) or a button is selected.
		if (this.selectedIndex < 2) {
			Screen.drawSoftKeys(painter, "Menu", "X\u00f3a", "\u0110\u0103ng nh\u1eadp");
		} else {
			Screen.drawSoftKeys(painter, "Menu", "Quay v\u1ec1", "Ch\u1ecdn");
		}
		// The recovery bar covers 30 pixels starting at height - 55 and is drawn over the form.
		if (this.showingInput) {
			painter.setColor(0);
			painter.fillRoundRect(0, Screen.height - 55, Screen.width - 1,
					30, 7, 7);
			painter.setColor(16036635);
			painter.drawRoundRect(0, Screen.height - 55, Screen.width - 1,
					30, 7, 7);
			Assets.whiteFont.drawString(painter, "Gamebox ID: ", 5,
					Screen.height - 55 + 7);
			Screen.drawSoftKeys(painter, "\u0110\u00f3ng", "X\u00f3a", "L\u1ea5y m\u1eadt kh\u1ea9u");
			this.idField.showCaret = true;
			this.usernameField.showCaret = false;
			this.passwordField.showCaret = false;
			this.idField.paintInput(painter);
			this.showingInput = true;
		}
		if (this.pendingKey == 0) {
			Assets.whiteFont.drawString(painter, "ban vua nhan xuong phai khong",
					50, 100);
		} else if (this.pendingKey == 1) {
			Assets.whiteFont.drawString(painter, "ban vua nhan Len phai khong",
					50, 100);
		} else if (this.pendingKey == 2) {
			Assets.whiteFont.drawString(painter, "ban vua di chuyen phai khong",
					50, 100);
		}
	}

	/**
	 * Maps key codes 3, 4 and 5 to pendingKey 1, 0 and 2. Any other code leaves pendingKey
	 * unchanged.
	 */
	public final void setKeyAction(int keyCode) {
		switch (keyCode) {
		case 3:
			this.pendingKey = 1;
			break;
		case 4:
			this.pendingKey = 0;
			break;
		case 5:
			this.pendingKey = 2;
		default:
			break;
		}
	}

	public final boolean handleKey(int eventKey) {
		// This is checked before the base class sees the key: -32 with the bar open clears the id
		// and closes the bar.
		if (eventKey == -32 && this.showingInput) {
			this.idField.setText("");
			this.showingInput = false;
			return true;
		}
		// The base class gets the key next. A key it consumes goes no further.
		if (super.handleKey(eventKey)) {
			return true;
		}
		// While a request is pending, every key is swallowed. This method returns true for every
		// key in every branch.
		if (!this.locked) {
			if (!this.showingInput) {
				// On a field or the login button (0 to 2), the typed account and password go into
				// AppState. A nonzero modeIndex logs in through Navigator, while 0 starts a
				// ConnectThread.
				if (eventKey == -16) {
					if (this.selectedIndex <= 2) {
						AppState.account = this.usernameField.getText();
						AppState.password = this.passwordField.text;
						if (AppState.modeIndex != 0) {
							Navigator.login();
						} else {
							new ConnectThread(this)
									.start();
						}
						this.locked = true;
					} else if (this.selectedIndex == 3) {
						LoginScreen2 login2 = new LoginScreen2();
						AppController.EventBus.getScreenManager().show(login2);
					}
				} else if (eventKey == -1) {
					if (this.selectedIndex == 0
							|| this.selectedIndex == 1) {
						this.selectedIndex = 0;
					} else if (this.selectedIndex == 2
							|| this.selectedIndex == 3) {
						this.selectedIndex = 2;
					}
				} else if (eventKey == -4) {
					if (this.selectedIndex == 0
							|| this.selectedIndex == 2) {
						this.selectedIndex = 0;
					} else if (this.selectedIndex == 1
							|| this.selectedIndex == 3) {
						this.selectedIndex = 1;
					}
				} else if (eventKey == -64) {
					// On a field, -64 is passed on as -128. On a button it exits the application.
					if (this.selectedIndex == 0) {
						this.usernameField.keyPressed(-128);
					} else if (this.selectedIndex == 1) {
						this.passwordField.keyPressed(-128);
					} else if (this.selectedIndex == 2
							|| this.selectedIndex == 3) {
						AppController.EventBus.exit();
					}
				} else if (eventKey == -2) {
					if (this.selectedIndex == 1 || this.selectedIndex == 0) {
						this.selectedIndex = 1;
					} else if (this.selectedIndex == 2
							|| this.selectedIndex == 3) {
						this.selectedIndex = 3;
					}
				} else if (eventKey == -8) {
					if (this.selectedIndex == 0
							|| this.selectedIndex == 2) {
						this.selectedIndex = 2;
					} else if (this.selectedIndex == 1
							|| this.selectedIndex == 3) {
						this.selectedIndex = 3;
					}
				} else if (this.inputReady) {
					if (this.selectedIndex == 0) {
						this.usernameField.keyPressed(eventKey);
					}
					if (this.selectedIndex == 1) {
						this.passwordField.keyPressed(eventKey);
						if (this.passwordField.getText().length() == 0) {
							this.passwordField.active = true;
						}
					}
				}
			} else {
				// Every key goes to idField first, and -64 also sends -128 after it.
				this.idField.keyPressed(eventKey);
				if (eventKey == -64) {
					this.idField.keyPressed(-128);
				}
				if (eventKey == -16) {
					// An empty id only shows a dialog. Otherwise recovery goes through Navigator
					// or, in mode 0, through a SendInfoThread reading AppState.emptyText; the
					// screen then locks and the field is cleared.
					if (this.idField.getText().equals("")) {
						this.overlay = Screen.createDialog("\u0110i\u1ec1n t\u00ean ng\u01b0\u1eddi s\u1eed d\u1ee5ng",
										this, "", "", "\u0110\u00f3ng", "close");
					} else {
						if (AppState.modeIndex != 0) {
							Navigator.recoverPassword(this.idField.getText());
						} else {
							AppState.emptyText = this.idField.getText();
							new SendInfoThread(this)
									.start();
						}
						this.locked = true;
						this.idField.setText("");
					}
				}
			}
		}
		return true;
	}

	public final void updateTick(int dt) {
		super.updateTick(dt);
		// The null checks cover ticks that arrive when the constructor failed before creating the
		// fields.
		if (this.usernameField != null) {
			this.usernameField.tick();
		}
		if (this.passwordField != null) {
			this.passwordField.tick();
		}
		if (this.showingInput && this.idField != null) {
			this.idField.tick();
		}
		// slide the login form into place before enabling input
		if (this.introOffset > 0) {
			// Each time the accumulated time exceeds 6, the form moves up 7 pixels. Both paths
			// return early, so credential loading and input wait until the offset reaches 0 or
			// below.
			this.introTimer += dt;
			if (this.introTimer > 6) {
				this.introOffset = this.introOffset - 7;
				this.introTimer = 0;
				return;
			}
			return;
		}
		// The password is loaded only when a non-empty saved user exists. Otherwise both fields
		// are cleared.
		if (this.firstLoad) {
			String savedUser = SaveData.getInstance().getUser();
			if (savedUser != null && savedUser.length() > 0) {
				this.usernameField.setText(SaveData.getInstance().getUser());
				this.passwordField.setText(SaveData.getInstance().getPass());
			} else {
				this.usernameField.setText("");
				this.passwordField.setText("");
			}
			this.firstLoad = false;
		}
		// This runs on every tick after the slide. It also turns the final -2 offset into 0.
		this.inputReady = true;
		this.introOffset = 0;
	}

	public final void onDialogAction(String command, Object[] data) {
		// Each command is tested by its own if, and unknown commands are ignored. For "update",
		// the address in AppState.lastNumber is opened and the app exits. If the request fails, it
		// is only logged and the app keeps running.
		if ("update".equals(command)) {
			this.overlay = null;
			try {
				AppController.EventBus.getMidlet().platformRequest(
						AppState.lastNumber);
				AppController.EventBus.exit();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		if ("exit".equals(command)) {
			this.overlay = null;
			AppController.EventBus.exit();
		}
		if ("exit2".equals(command)) {
			this.overlay = null;
			AppController.EventBus.exit();
		}
		// Activation leaves the overlay in place and locks input until it is cleared elsewhere.
		if ("active".equals(command)) {
			Navigator.activate();
			this.locked = true;
		}
		if ("toForum".equals(command)) {
			try {
				AppController.EventBus.getMidlet()
						.platformRequest("http://forum.example");
				AppController.EventBus.exit();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		// "okrcp" confirms the dialog built by onMessage. It sends with the stored subject and
		// recipient and closes the recovery bar.
		if ("okrcp".equals(command)) {
			this.overlay = null;
			AppState.sendSms(this.subject, this.toEmail, this, "G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng");
			this.idField.setText("");
			this.showingInput = false;
		}
		if ("notokrcp".equals(command)) {
			this.overlay = null;
			this.idField.setText("");
			this.showingInput = false;
		}
		if ("cancel".equals(command) || "close".equals(command)) {
			this.overlay = null;
		}
	}

	public final void onEvent(Payload payload) {
		// The payload value is cast to MenuItem, and its id selects the case given by the
		// constructor menu.
		switch (((MenuItem) payload.getValue()).getId()) {
		case 0:
			this.overlay = Screen.createDialog(
					"B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n tho\u00e1t kh\u00f4ng?",
					this, "C\u00f3", "exit2", "Kh\u00f4ng", "close", 0);
			break;
		case 1:
			// This does the same as the login key, except that it reads the password through
			// getText().
			AppState.account = this.usernameField.getText();
			AppState.password = this.passwordField.getText();
			if (AppState.modeIndex != 0) {
				Navigator.login();
			} else {
				new ConnectThread(this).start();
			}
			this.locked = true;
			break;
		case 14:
			this.overlay = Screen.createDialog(
					"B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n t\u1edbi di\u1ec5n \u0111\u00e0n",
					this, "\u0110\u1ed3ng \u00fd", "toForum", "\u0110\u00f3ng", "close", 0);
			break;
		case 200:
			LoginScreen2 login2 = new LoginScreen2();
			AppController.EventBus.getScreenManager().show(login2);
			break;
		case 15:
			this.showingInput = true;
			break;
		// The download address is built from the channelID and refcode values held by Score. The
		// app exits once the request is made.
		case 16:
			try {
				AppController.EventBus.getMidlet()
						.platformRequest(
								new StringBuffer("http://download.example/up/")
										.append(Score.get("channelID"))
										.append("/")
										.append(Score.get("refcode"))
										.toString());
				AppController.EventBus.exit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1212:
			AppState.openUrl("tel:0900000000");
			break;
		// This handles any id not listed above.
		default:
			this.overlay = Screen.createDialog(
					"Ch\u1ee9c n\u0103ng n\u00e0y s\u1ebd ho\u1ea1t \u0111\u1ed9ng trong phi\u00ean b\u1ea3n t\u1edbi",
					this, "", "", "\u0110\u00f3ng", "close", 0);
		}
	}

	/**
	 * The tag, subject and recipient are shown for confirmation. Nothing is sent until the dialog
	 * returns "okrcp".
	 */
	public final void onMessage(Settings message) {
		this.toEmail = message.getLabel();
		this.subject = message.getPath();
		this.overlay = Screen.createDialog(new StringBuffer(String.valueOf(message
						.getTag()))
						.append(" : ")
						.append(this.subject)
						.append(" g\u1eedi t\u1edbi : ")
						.append(this.toEmail).toString(), this,
						"\u0110\u1ed3ng \u00fd", "okrcp", "Kh\u00f4ng",
						"notokrcp");
	}

}
