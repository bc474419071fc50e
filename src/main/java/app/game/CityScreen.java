package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BetGameScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Score;
import game.core.Screen;

public final class CityScreen extends BetGameScreen
{
	private Image mountainsImage, altMountainsImage;
	private Image doorImage;
	private Image lightOffImage, lightOnImage, arrowImage, mailboxImage, hatmitImage;
	private Image shopImage;
	private Image catImage;
	private Image stadiumImage;
	private Image barImage, shopSignImage, bankImage, stadiumSignImage;
	private Image barSignImage, regionSwitchImage;
	private Image backgroundImage, lightImage;
	private Image _nextButtonImage;
	private int _animationStep;
	private int y2;
	private int _gridLineWidth;
	private Sprite sprt;
	private int[] xP = new int[4];
	private int sprtY = 127;
	private boolean backAnim = false;
	private Sprite[] sprtArrow = new Sprite[4];
	private int[] xLight = new int[3];
	private boolean toggleNui = false;
	private Sprite[] sprtLight = new Sprite[3];
	private Menu menuModel;
	private String[] menuTxt = new String[] { "Chat mật", "Tặng quà ", "Kết bạn", "Thông tin", "Oẳn tù tì",
			"Ném gạch" };
	private Image[] menuIcons;
	private boolean hasTopPanelText;
	private int _pendingTargetId;
	private int _pendingXPos;
	private boolean started;
	private boolean fieldFocused = false;

	public CityScreen(boolean hasTopPanelText, int pendingTargetId, int pendingXPos)
	{
		super(640, 320, 20);
		this.hasTopPanelText = hasTopPanelText;
		this._pendingTargetId = pendingTargetId;
		this._pendingXPos = pendingXPos;

		try
		{
			this.mountainsImage = Image.createImage("/cities/nui1.png");
			this.altMountainsImage = Image.createImage("/cities/nui2.png");
			this._nextButtonImage = Image.createImage("/cities/gach1.png");
			this.lightOnImage = Image.createImage("/cities/light_on.png");
			this.lightOffImage = Image.createImage("/cities/light_off.png");
			this.shopImage = Image.createImage("/cities/shop.png");
			this.catImage = Image.createImage("/cities/meo.png");
			this.stadiumImage = Image.createImage("/cities/sanvandong.png");
			this.barImage = Image.createImage("/cities/bar.png");
			this.shopSignImage = Image.createImage("/cities/shopn.png");
			this.bankImage = Image.createImage("/cities/bank.png");
			this.stadiumSignImage = Image.createImage("/cities/svdt.png");
			this.barSignImage = Image.createImage("/cities/bt.png");
			this.regionSwitchImage = Image.createImage("/cities/chuyen_vung.png");
			this.arrowImage = Image.createImage("/cities/muiten.png");
			this.mailboxImage = Image.createImage("/cities/mailbox.png");
			this.doorImage = Image.createImage("/cities/door.png");

			Image chatIcon = Image.createImage("/icon/chatrieng.png");
			Image giftIcon = Image.createImage("/icon/gift.png");
			Image friendIcon = Image.createImage("/icon/ketban.png");
			Image profileIcon = Image.createImage("/icon/profile_icon.png");
			Image rpsIcon = Image.createImage("/icon/oantuti.png");
			Image spinIcon = Image.createImage("/cities/xoay/icon.png");

			this.menuIcons = new Image[6];
			this.menuIcons[0] = chatIcon;
			this.menuIcons[1] = giftIcon;
			this.menuIcons[2] = friendIcon;
			this.menuIcons[3] = profileIcon;
			this.menuIcons[4] = rpsIcon;
			this.menuIcons[5] = spinIcon;

			Image.createImage("/cities/exit.png");
			Image.createImage("/cities/exit_text.png");
			this.hatmitImage = Image.createImage("/cities/hatmit.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		this.toggleNui = true;
		this.backgroundImage = this.mountainsImage;
		this.lightImage = this.lightOffImage;
		this._gridLineWidth = this.backgroundImage.getHeight();
		this.setPendingValue(this._gridLineWidth - 5, 320);
		final Sprite shopSprite = new Sprite(40, this._gridLineWidth - this.shopImage.getHeight());
		shopSprite.activeFrame = -11;
		shopSprite.setParts(3, new int[] { 0, this.shopImage.getWidth(), this.shopImage.getWidth() - this.shopSignImage.getWidth() / 2 },
				new int[] { 0, 0, 50 },
				new Image[] { Images.flipHorizontal(this.shopImage), this.shopImage, this.shopSignImage },
				this.shopImage.getWidth() * 2, this.shopImage.getHeight());
		this.board.addUnit(shopSprite);
		final Sprite bankSprite;
		(bankSprite = new Sprite(214, this._gridLineWidth - this.catImage.getHeight())).activeFrame = -11;
		bankSprite.setParts(2, new int[] { 0, 6 }, new int[] { 0, 18 }, new Image[] { this.catImage, this.bankImage },
				this.catImage.getWidth(), this.catImage.getHeight());
		this.board.addUnit(bankSprite);
		final Sprite stadiumSprite;
		(stadiumSprite = new Sprite(320, this._gridLineWidth - this.stadiumImage.getHeight())).activeFrame = -11;
		stadiumSprite.setParts(3, new int[] { 0, this.stadiumImage.getWidth(), this.stadiumImage.getWidth() - this.stadiumSignImage.getWidth() / 2 },
				new int[] { 0, 0, 58 },
				new Image[] { this.stadiumImage, Images.flipHorizontal(this.stadiumImage), this.stadiumSignImage },
				this.stadiumImage.getWidth() * 2, this.stadiumImage.getHeight());
		this.board.addUnit(stadiumSprite);

		final Sprite barSprite;
		(barSprite = new Sprite(510, this._gridLineWidth - this.barImage.getHeight())).activeFrame = -11;
		barSprite.setParts(2, new int[] { 0, (this.barImage.getWidth() - this.barSignImage.getWidth()) / 2 }, new int[] { 0, 60 },
				new Image[] { this.barImage, this.barSignImage }, this.barImage.getWidth(), this.barImage.getHeight());
		this.board.addUnit(barSprite);
		this.sprt = new Sprite(30, 220);
		this.sprt.activeFrame = -11;
		this.sprt.zOrder = 115;
		this.sprt.setParts(1, new int[1], new int[1], new Image[] { this.regionSwitchImage }, this.regionSwitchImage.getWidth(),
				this.regionSwitchImage.getHeight());
		this.sprt.paddingTop = 35;
		this.board.addUnit(this.sprt);
		this.xP[0] = 40 + this.shopImage.getWidth() - this.arrowImage.getWidth() / 2;
		this.xP[1] = 214 + this.catImage.getWidth() / 2 - this.arrowImage.getWidth() / 2 + 6;
		this.xP[2] = 320 + this.stadiumImage.getWidth() - this.arrowImage.getWidth() / 2;
		this.xP[3] = 510 + this.barImage.getWidth() / 2 - this.arrowImage.getWidth() / 2;

		for (int i = 0; i < this.sprtArrow.length; i++)
		{
			this.sprtArrow[i] = new Sprite(this.xP[i], 127);
			this.sprtArrow[i].zOrder = -12;
			this.sprtArrow[i].activeFrame = -11;
			this.sprtArrow[i].setParts(1, new int[1], new int[1], new Image[] { this.arrowImage }, 0, 20);
			this.board.addUnit(this.sprtArrow[i]);
		}

		final Sprite shopDoor;
		(shopDoor = new Sprite(40 + this.shopImage.getWidth() - this.doorImage.getWidth(), this._gridLineWidth)).zOrder = 110;
		shopDoor.activeFrame = -11;
		shopDoor.setParts(2, new int[] { 0, this.doorImage.getWidth() }, new int[] { 0, 0 },
				new Image[] { Images.flipHorizontal(this.doorImage), this.doorImage }, this.doorImage.getWidth() * 2,
				this.doorImage.getHeight());
		this.board.addUnit(shopDoor);
		final Sprite bankDoor;
		(bankDoor = new Sprite(214 + (this.catImage.getWidth() - this.doorImage.getWidth()) / 2, this._gridLineWidth)).zOrder = 112;
		bankDoor.activeFrame = -11;
		bankDoor.setParts(2, new int[] { 0, this.doorImage.getWidth() }, new int[] { 0, 0 },
				new Image[] { Images.flipHorizontal(this.doorImage), this.doorImage }, this.doorImage.getWidth() * 2,
				this.doorImage.getHeight());
		this.board.addUnit(bankDoor);
		final Sprite stadiumDoor;
		(stadiumDoor = new Sprite(320 + this.stadiumImage.getWidth() - this.doorImage.getWidth(), this._gridLineWidth)).zOrder = 111;
		stadiumDoor.activeFrame = -11;
		stadiumDoor.setParts(2, new int[] { 0, this.doorImage.getWidth() }, new int[] { 0, 0 },
				new Image[] { Images.flipHorizontal(this.doorImage), this.doorImage }, this.doorImage.getWidth() * 2,
				this.doorImage.getHeight());
		this.board.addUnit(stadiumDoor);

		final Sprite barDoor;
		(barDoor = new Sprite(510 + this.barImage.getWidth() / 2 - this.doorImage.getWidth(), this._gridLineWidth)).zOrder = 113;
		barDoor.activeFrame = -11;
		barDoor.setParts(2, new int[] { 0, this.doorImage.getWidth() }, new int[] { 0, 0 },
				new Image[] { Images.flipHorizontal(this.doorImage), this.doorImage }, this.doorImage.getWidth() * 2,
				this.doorImage.getHeight());
		this.board.addUnit(barDoor);
		this.xLight[0] = 20;
		this.xLight[1] = 300;
		this.xLight[2] = 90;

		for (int i = 0; i < this.xLight.length; i++)
		{
			this.sprtLight[i] = new Sprite(this.xLight[i], this._gridLineWidth - this.lightOnImage.getHeight() - 8);
			this.sprtLight[i].activeFrame = -11;
			this.sprtLight[i].setParts(1, new int[1], new int[1], new Image[] { this.lightImage }, 0, 0);
			this.board.addUnit(this.sprtLight[i]);
		}

		final Sprite mailboxSprite;
		(mailboxSprite = new Sprite(180, 230)).activeFrame = -11;
		mailboxSprite.zOrder = 116;
		mailboxSprite.setParts(1, new int[1], new int[1], new Image[] { this.mailboxImage }, this.mailboxImage.getWidth(),
				this.mailboxImage.getHeight());
		mailboxSprite.paddingLeft = 4;
		mailboxSprite.paddingRight = 4;
		mailboxSprite.paddingTop = 40;
		this.board.addUnit(mailboxSprite);
		Sprite hatmitSprite;
		(hatmitSprite = new Sprite(320, 220)).activeFrame = -11;
		hatmitSprite.zOrder = 117;
		hatmitSprite.setParts(1, new int[1], new int[1], new Image[] { this.hatmitImage }, this.hatmitImage.getWidth(),
				this.hatmitImage.getHeight());
		this.board.addUnit(hatmitSprite);
		hatmitSprite.paddingLeft = 18;
		hatmitSprite.paddingRight = 18;
		hatmitSprite.paddingTop = 44;
		hatmitSprite.paddingBottom = 4;
		this.board.addUnit(hatmitSprite);
		this.menuModel = new Menu();
		this.menuModel.addItem(new MenuItem(0, "Tán gẫu"));
		this.menuModel.addItem(new MenuItem(1, "Bạn bè"));
		this.menuModel.addItem(new MenuItem(4, "Tủ đồ"));
		this.menuModel.addItem(new MenuItem(5, "Đổi mật khẩu"));
		this.menuModel.addItem(new MenuItem(2, "Diễn đàn"));
		this.menuModel.addItem(new MenuItem(3, "Thoát"));
		setRoot(this.menuModel);
		super.addListener(this);
		super.leftLabel = "Thông tin";
		super.menuLabel = "Menu";

		if (AppState.connected)
			this.loadCachedImages();

		if (AppState.chatPanel != null)
			AppState.chatPanel.removeClosed();
	}

	// Switches between the two background/street light sets
	private void loadCachedImages()
	{
		if (this.toggleNui)
		{
			this.toggleNui = false;
			this.backgroundImage = this.altMountainsImage;
			this.lightImage = this.lightOnImage;
		}
		else
		{
			this.toggleNui = true;
			this.backgroundImage = this.mountainsImage;
			this.lightImage = this.lightOffImage;
		}

		for (int i = 0; i < this.sprtLight.length; i++)
		{
			this.sprtLight[i].frames[0] = this.lightImage;
		}
	}

	public final void onEnter()
	{
		if (!this.started)
		{
			if (this.hasTopPanelText && this._pendingTargetId != 0 && this._pendingXPos != 0)
			{
				int id = this._pendingTargetId;
				int pos = this._pendingXPos;
				String location = "main";

				try
				{
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bytes);
					out.writeInt(id);
					out.writeInt(pos);
					fn ident = new fn(0, "T$F$", "z1#" + location);
					new fn(0, "T$F$", "r1#" + ident.getName());
					ServerConnection.connect(false).sendRequest(Navigator.ENTER_ZONE, bytes.toByteArray(), AppState.currentProfile, ident);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (AppState.defaultProfile == null)
			{
				Navigator.requestLocation("main");
			}
			else
			{
				Navigator.followPlayer(AppState.defaultProfile);
			}

			this.started = true;
		}
		else
		{
			this.board.keyPressed = false;
		}
	}

	public final void paint(Painter painter)
	{
		this._animationStep = this.board.scrollX;
		this.y2 = this.board.scrollY;

		int i;

		if (this.backgroundImage != null)
		{
			for (i = this._animationStep / this.backgroundImage.getWidth(); i <= (Screen.width - this._animationStep)
					/ this.backgroundImage.getWidth(); ++i)
			{
				painter.drawImage(this.backgroundImage, i * this.backgroundImage.getWidth() + this._animationStep, this.y2, 0);
			}
		}

		i = -this._animationStep / this._nextButtonImage.getWidth();
		int j;

		for (; i <= (320 - this._animationStep) / this._nextButtonImage.getWidth(); ++i)
		{
			for (j = 0; j <= 5; ++j)
			{
				painter.drawImage(this._nextButtonImage, i * this._nextButtonImage.getWidth() + this._animationStep,
						145 + j * this._nextButtonImage.getHeight() + this.y2, 0);
			}
		}

		this.board.render(painter);
		Screen.drawSoftKeys(painter, this.menuLabel, this.leftLabel, this.rightLabel);

		if (!this.animDone)
		{
			this.paintCurtain(painter);
		}

		if (this.panelVisible)
		{
			this.paintPanel(painter);
		}

		if (this.pendingReset)
		{
			AppState.chatPanel.paint(painter);
		}

		if (this.menuOpen)
		{
			if (this.playerMenu.getItems().size() > 3)
			{
				painter.setColor(0);
				painter.fillRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 55, 6, 6);
				painter.setColor(3889560);
				painter.drawRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 55, 6, 6);
			}
			else
			{
				painter.setColor(0);
				painter.fillRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70,
						10 + this.playerMenu.getItems().size() * 15, 6, 6);
				painter.setColor(3889560);
				painter.drawRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70,
						10 + this.playerMenu.getItems().size() * 15, 6, 6);
			}

			this.playerMenu.paint(painter);
		}

		if (this.keepOpen)
		{
			painter.setColor(0);
			painter.fillRoundRect(Screen.width / 2 - 80, Screen.height - 60, 154, 40, 5, 5);
			painter.setColor(16776960);
			painter.drawRoundRect(Screen.width / 2 - 80, Screen.height - 60, 154, 40, 5, 5);

			for (j = 0; j < this.menuIcons.length; j++)
			{
				painter.drawImage(this.menuIcons[j], Screen.width / 2 - 72 + j * 24, Screen.height - 50, 0);
			}

			painter.setColor(16777215);
			painter.drawRoundRect(Screen.width / 2 - 72 + this.selectedIndex * 24, Screen.height - 50, 19, 19, 6, 6);
		}

		this.drawHud(painter);
		this.paintNotice(painter);
		this.paintBetPanel(painter);
		this.drawFlash(painter);
	}

	public final void updateTick(int dt)
	{
		if (!this.animDone)
		{
			this.openCurtain();
		}

		if (this.backAnim)
		{
			if (this.sprtY + 1 >= this._gridLineWidth - this.arrowImage.getHeight())
			{
				this.sprtY = this._gridLineWidth - this.arrowImage.getHeight();
				this.backAnim = false;
			}
			else
			{
				++this.sprtY;
			}
		}
		else if (this.sprtY - 1 <= this._gridLineWidth - 5 - this.arrowImage.getHeight())
		{
			this.sprtY = this._gridLineWidth - 5 - this.arrowImage.getHeight();
			this.backAnim = true;
		}
		else
		{
			--this.sprtY;
		}

		for (int i = 0; i < this.sprtArrow.length; i++)
		{
			this.sprtArrow[i].y = this.sprtY;
		}

		if (this.animDone)
		{
			this.board.onControlAction(dt);
		}

		if (this.panelVisible)
		{
			this.panel.tick();
		}

		if (this.pendingReset)
		{
			AppState.chatPanel.tick();
		}

		this.updateGame();
		this.updateFlash();
		this.scrollNotice();

		if (this.luckyWheel != null)
		{
			this.luckyWheel.advance(dt);
		}
	}

	public final boolean handleKey(int keyCode)
	{
		if (this.luckyWheel != null)
		{
			if (this.overlay != null)
			{
				this.overlay.handleKey(keyCode);
			}
			else
			{
				this.luckyWheel.handleKey(keyCode);
			}

			return true;
		}
		else if (this.cardInfo != null && keyCode == -32)
		{
			if (this.cardInfo.host.getNumber() != AppState.currentProfile.getNumber())
			{
				Navigator.addFriend(this.cardInfo.host);
				return true;
			}
			else
			{
				Navigator.leaveCity();
				MailScreen mail = new MailScreen();
				mail.origin = "city";
				AppController.EventBus.getScreenManager().show(mail);
				return true;
			}
		}
		else if ((this.dialogOpen || this.overlay != null) && super.handleKey(keyCode))
		{
			return true;
		}
		else if (this.sidePanel && !this.pendingReset)
		{
			this.menu.handleKey(keyCode);

			if (keyCode == -64 || keyCode == -16)
			{
				this.sidePanel = false;
			}
		}
		else if (this.pendingReset && !this.sidePanel)
		{
			AppState.chatPanel.keyPressed(keyCode);

			if (keyCode == -32)
			{
				this.pendingReset = false;

				if (this.keepOpen)
				{
					this.keepOpen = false;
					this.selectedIndex = 0;
				}

				if (this.menuOpen)
				{
					this.menuOpen = false;
				}
			}
		}
		else if (this.cardInfo != null)
		{
			if (keyCode == -64)
			{
				this.cardInfo = null;
			}
		}
		else if (!this.sidePanel && !this.pendingReset && !this.dialogOpen && this.cardInfo == null)
		{
			if (keyCode == 51)
			{
				((SpeechBubble) this.board.player).toggleIconMode();
			}

			if (keyCode != -16 && keyCode != -4 && keyCode != -8 && keyCode != -1 && keyCode != -2 && keyCode != -32
					&& keyCode != -64 && !this.panelVisible && !this.menuOpen && !this.keepOpen && this.cardInfo == null)
			{
				this.panelVisible = true;
				super.menuLabel = "Hủy";
				super.rightLabel = "Gửi";
				super.leftLabel = "Xóa";
			}
			else if (keyCode == -32)
			{
				if (!this.keepOpen && !this.menuOpen && !this.betPanelVisible && !this.choicePanelVisible && !this.challengePending)
				{
					if (this.panelVisible)
					{
						this.panelVisible = false;
						this.panel.setText("");
						super.menuLabel = "Menu";
						super.leftLabel = "Thông tin";
						super.rightLabel = "";
					}
					else
					{
						this.sidePanel = true;
						this.menu.handleKey(keyCode);
					}
				}
			}
			else if (keyCode == -64 && !this.sidePanel)
			{
				if (this.panelVisible)
				{
					this.handleKey(-128);
				}
				else if (this.cardInfo != null && this.overlay == null)
				{
					this.cardInfo = null;
					super.menuLabel = "Menu";
					super.leftLabel = "Thông tin";
					super.rightLabel = "";
				}
				else if (this.menuOpen)
				{
					this.menuOpen = false;
					super.menuLabel = "Menu";
					super.leftLabel = "Thông tin";
					super.rightLabel = "";
				}
				else if (this.keepOpen)
				{
					this.selectedIndex = 0;
					this.keepOpen = false;
					this.openPlayerMenu();
				}
				else if (this.betPanelVisible)
				{
					this.betIndex = 0;
					this.betPanelVisible = false;
					this.openPlayerMenu();
				}
				else if (this.choicePanelVisible)
				{
					this.choiceIndex = 0;
					this.choicePanelVisible = false;
					this.openPlayerMenu();
				}
				else if (this.spinning && this.spinTimer == 13)
				{
					if (!this.menuOpen && !this.keepOpen)
					{
						super.leftLabel = "";
					}
					else
					{
						super.leftLabel = "Bỏ";
					}

					this.spinning = false;
					this.slideX = this.slideY = this.score = this.roundCount = this.spinTimer = this.holdTimer = 0;
					this.amountText = "";
					this.turnSwitched = false;
					this.resultShown = false;

					if (this.spinResult.hp >= 0)
					{
						if (this.spinResult.hp == AppState.stage)
						{
							((SpeechBubble) this.board.player).startLaugh();
							Navigator.sendChat(AppState.backupProfile, "\u0007cuoi");
						}
						else
						{
							((SpeechBubble) this.board.player).startCry();
							Navigator.sendChat(AppState.backupProfile, "\u0007khoc");
						}
					}
				}
				else
				{
					this.cardInfo = new CardInfoScreen(AppState.currentProfile);
					Navigator.requestGoldInfo(AppState.currentProfile);
					SlideEffect.dirty = true;
					Navigator.requestCardInfo(AppState.stage);
				}
			}
			else if (keyCode == -16)
			{
				if (this.sidePanel)
				{
					this.menu.handleKey(keyCode);
					this.sidePanel = false;
				}
				else if (this.panelVisible)
				{
					if (!this.panel.getText().equals(""))
					{
						Navigator.sendChat(AppState.backupProfile, this.panel.getText());

						if (this.board.player != null && this.board.player instanceof SpeechBubble)
						{
							((SpeechBubble) this.board.player).setText(this.panel.getText());
						}

						this.panel.setText("");
						this.panelVisible = false;
						super.menuLabel = "Menu";
						super.leftLabel = "Thông tin";
						super.rightLabel = "";
					}
				}
				else if (!this.keepOpen && !this.menuOpen && !this.betPanelVisible && !this.choicePanelVisible && !this.challengeShown && !this.challengePending)
				{
					this.openPlayerMenu();
				}
				else if (this.menuOpen)
				{
					ChatEntry entry;

					if ((entry = (ChatEntry) this.playerMenu.getCurrentItem()).id >= 13 && entry.id <= 15)
					{
						if (entry.id == 13)
						{
							GuideScreen guide;
							(guide = new GuideScreen()).setParent(this);
							AppController.EventBus.getScreenManager().show(guide);
						}
						else if (entry.id == 14)
						{
							Navigator.leaveCity();
							AppController.EventBus.getScreenManager().show(new ClanListScreen());
						}
						else if (entry.id == 15)
						{
							Navigator.leaveCity();
							AppController.EventBus.getScreenManager().show(new RaceStartScreen());
						}

						this.menuOpen = false;
						super.rightLabel = "";
					}
					else
					{
						this.partner = new fn(entry.id, entry.text, "");
						this.keepOpen = true;
						this.selectedIndex = 0;
						super.rightLabel = this.menuTxt[this.selectedIndex];
						super.menuLabel = "Menu";
						super.leftLabel = "Bỏ";
						this.menuOpen = false;
					}
				}
				else if (this.keepOpen)
				{
					if (this.selectedIndex == 1)
					{
						AppState.profile = this.partner;
						Navigator.leaveCity();
						AppController.EventBus.getScreenManager().show(new ClothesShop(0));
					}
					else if (this.selectedIndex == 2)
					{
						this.keepOpen = false;
						this.menuOpen = false;
						Navigator.addFriend(this.partner);
					}
					else if (this.selectedIndex == 0)
					{
						new ListNode(this.partner);
						AppState.chatPanel.addMessage(this.partner, "", "", true);
						this.pendingReset = true;
						super.leftLabel = "";
						super.rightLabel = "";
					}
					else if (this.selectedIndex == 3)
					{
						this.cardInfo = new CardInfoScreen(this.partner);
						SlideEffect.dirty = true;
						Navigator.requestCardInfo(this.partner.getNumber());
					}
					else if (this.selectedIndex == 4)
					{
						this.betPanelVisible = true;
						this.panelVisible = false;
					}
					else if (this.selectedIndex == 5)
					{
						Navigator.throwBrick(this.partner);
						super.rightLabel = "";
					}

					super.rightLabel = "";
					this.selectedIndex = 0;
					this.keepOpen = false;
					this.menuOpen = false;
				}
				else if (this.betPanelVisible)
				{
					this.betAmount = this.betValues[this.betIndex];
					this.betPanelVisible = false;
					this.choicePanelVisible = true;
					this.betIndex = 0;
				}
				else if (this.choicePanelVisible)
				{
					this.lastBet = this.choiceIndex;
					Navigator.sendChallenge(this.partner, this.betAmount, this.lastBet);
					this.choiceIndex = 0;
					this.choicePanelVisible = false;
					super.menuLabel = "Menu";
					super.leftLabel = "";
					super.rightLabel = "";
				}
				else if (this.challengePending)
				{
					this.lastBet = this.choiceIndex;
					Navigator.sendChallenge(this.challenger, this.betAmount, this.lastBet);
					this.choiceIndex = 0;
					this.choicePanelVisible = false;
					this.challengePending = false;
					this.challengeShown = false;
					this.timer = 0;
					super.menuLabel = "Menu";
					super.leftLabel = "";
					super.rightLabel = "";
				}

				return true;
			}

			if (this.keepOpen)
			{
				if (keyCode == -8)
				{
					if (this.selectedIndex < 5)
					{
						++this.selectedIndex;
					}
					else
					{
						this.selectedIndex = 0;
					}
				}

				if (keyCode == -4)
				{
					if (this.selectedIndex > 0)
					{
						--this.selectedIndex;
					}
					else
					{
						this.selectedIndex = 5;
					}
				}

				super.rightLabel = this.menuTxt[this.selectedIndex];
			}

			if (this.panelVisible && this.panel.getText().length() < 45)
			{
				this.panel.keyPressed(keyCode);
			}

			if (this.betPanelVisible)
			{
				if (keyCode == -4)
				{
					if (this.betIndex > 0)
					{
						--this.betIndex;
					}
					else
					{
						this.betIndex = this.betLabels.length - 1;
					}
				}

				if (keyCode == -8)
				{
					if (this.betIndex < this.betLabels.length - 1)
					{
						++this.betIndex;
					}
					else
					{
						this.betIndex = 0;
					}
				}
			}

			if (this.choicePanelVisible || this.challengePending)
			{
				if (keyCode == -4)
				{
					if (this.choiceIndex > 0)
					{
						--this.choiceIndex;
					}
					else
					{
						this.choiceIndex = 2;
					}
				}

				if (keyCode == -8)
				{
					if (this.choiceIndex < 2)
					{
						++this.choiceIndex;
					}
					else
					{
						this.choiceIndex = 0;
					}
				}
			}

			if (this.menuOpen)
			{
				this.playerMenu.handleKey(keyCode);
			}

			if (!this.keepOpen && !this.panelVisible && !this.menuOpen && this.cardInfo == null && !this.betPanelVisible && !this.choicePanelVisible && !this.challengePending)
			{
				this.board.onKeyPressed(keyCode);
			}
		}

		fieldFocused = true;
		return true;
	}

	public final boolean handleUnknownKey(int keyCode)
	{
		this.board.resetInput();
		this.fieldFocused = false;
		return true;
	}

	public final void onRoundStart()
	{
		super.onRoundStart();
		this.sprt.setTextStyled(this.statusText, 32
				+ (this.regionSwitchImage.getWidth() - Assets.whiteFont.measureText(this.statusText)) / 2, 222, Assets.whiteFont);
	}

	public final void onReady()
	{
		this.board.minBound = (Screen.width - this.board.player.width) / 2 / this.board.player.step * this.board.player.step;
		this.board.maxBound = this.board.width - this.board.minBound - this.board.player.width;
		this.board.lowerThreshold = (Screen.height - this.board.player.height) / 2 / this.board.player.step * this.board.player.step;
		this.board.upperThreshold = this.board.height - this.board.lowerThreshold - this.board.player.height;

		if (this.board.player.x >= this.board.minBound && this.board.player.x <= this.board.maxBound)
		{
			this.board.player.screenX = this.board.minBound;
			this.board.pendingCount = -(this.board.player.x - this.board.minBound);
		}
		else if (this.board.player.x <= this.board.minBound)
		{
			this.board.player.screenX = this.board.player.x;
		}
		else if (this.board.player.x >= this.board.maxBound)
		{
			this.board.player.screenX = this.board.player.x - this.board.maxBound + this.board.minBound;
			this.board.pendingCount = -(this.board.maxBound - this.board.minBound);
		}

		if (this.board.player.y <= this.board.lowerThreshold)
		{
			this.board.player.screenY = this.board.player.y;
		}
		else if (this.board.player.y >= this.board.lowerThreshold && this.board.player.y <= this.board.upperThreshold)
		{
			this.board.player.screenY = this.board.lowerThreshold;
			this.board.pendingLimit = -(this.board.player.y - this.board.lowerThreshold);
		}
		else if (this.board.player.y >= this.board.upperThreshold)
		{
			this.board.player.screenY = this.board.player.y - this.board.upperThreshold + this.board.lowerThreshold;
			this.board.pendingLimit = -(this.board.upperThreshold - this.board.lowerThreshold);
		}

		this.board.scrollX = this.board.pendingCount;
		this.board.scrollY = this.board.pendingLimit;

		if (this.board.hasPlayer)
		{
			this.board.onControlAction(30);
		}

		this.animOffset = 1;
	}

	public final void onEvent(Payload payload)
	{
		switch (((MenuItem) payload.getValue()).getId())
		{
		case 0:
			this.pendingReset = true;
			this.sidePanel = false;
			this.resetFlash();
			break;
		case 1:
			Navigator.leaveCity();
			FriendScreen friends = new FriendScreen(0);
			AppController.EventBus.getScreenManager().show(friends);
			break;
		case 2:
			this.overlay = Screen.createDialog("Bạn có muốn chuyển tới diễn đàn", this, "Đồng ý",
					"toForum", "Đóng", "close");
			break;
		case 3:
			if (!this.keepOpen && !this.panelVisible && !this.menuOpen)
			{
				Navigator.leaveCity();
				Navigator.logout();
				AppController.EventBus.getScreenManager().show(new LoginScreen());
			}

			break;
		case 4:
			Navigator.leaveCity();
			ConfirmScreen decor = new ConfirmScreen(0);
			AppController.EventBus.getScreenManager().show(decor);
			break;
		case 5:
			Navigator.leaveCity();
			AccountMenu account = new AccountMenu();
			AppController.EventBus.getScreenManager().show(account);
		}

		this.sidePanel = false;
	}

	public final void onDialogAction(String action, Object[] args)
	{
		super.onDialogAction(action, args);

		if ("ntimeott".equals(action))
		{
			this.dialogOpen = false;
			this.overlay = null;
			this.openPlayerMenu();
		}

		if ("close".equals(action))
		{
			this.dialogOpen = false;
			this.overlay = null;
		}
		else if ("vipactivate".equals(action))
		{
			if (action.indexOf("ref-") == -1)
			{
				String message = AppState.smsBody + " " + Score.get("refcode");
				AppState.sendSms(message, AppState.smsPort, this, "Gửi tin nhắn đăng ký thành công");
			}
			else
			{
				AppState.sendSms(AppState.smsBody, AppState.smsPort, this, "Gửi tin nhắn đăng ký thành công");
			}
		}

		if ("friend_confirm".equals(action))
		{
			this.overlay = null;
			this.dialogOpen = false;

			if (this.pendingFriend != null)
			{
				Navigator.acceptFriend(this.pendingFriend);
			}
		}

		if ("friend_reject".equals(action))
		{
			this.overlay = null;
			this.dialogOpen = false;

			if (this.pendingFriend != null)
			{
				Navigator.rejectFriend(this.pendingFriend);
			}
		}

		if ("dchat".equals(action))
		{
			AppState.chatPanel.removeSelected();
			this.overlay = null;
			this.dialogOpen = false;
		}

		if ("toForum".equals(action))
		{
			try
			{
				AppController.EventBus.getMidlet().platformRequest("http://forum.example");
				AppController.EventBus.exitApp();
			}
			catch (ConnectionNotFoundException e)
			{
				e.printStackTrace();
			}

			this.overlay = null;
			this.dialogOpen = false;
		}
	}

	public final void setPlayerName(int code, String text)
	{
		// A fixed message text toggles the light set
		if (code == 37 && text.equals("sampleuser"))
		{
			loadCachedImages();
		}

		if (code == 37)
		{
			this.showNotice(text.substring(0, text.length()));
		}

		super.setPlayerName(code, text);
	}

	public final int[] getBounds(int objId, int idx, int objWidth, int objHeight)
	{
		int inset = 0;
		int edge;

		if (objWidth > 40)
		{
			inset = (objWidth - 40) / 2;
		}

		if ((objId == 110 || objId == 112 || objId == 111 || objId == 113) && idx == 2)
		{
			edge = inset + 5;
			return new int[] { edge, edge, objHeight - 5, 0 };
		}
		else if (objId == 114)
		{
			edge = inset + 5;
			return null;
		}
		else
		{
			return null;
		}
	}

	public final void onSpriteHit(int objId)
	{
		if (this.board.keyPressed)
		{
			if (objId == 110)
			{
				this.menuLabel = "";
				this.leftLabel = "Quay về";
				this.rightLabel = "Chọn";
				Navigator.leaveCity();
				AppController.EventBus.getScreenManager().show(new ClothesShop(0));
			}

			if (objId == 112)
			{
				this.board.onKeyPressed(-2);
				Navigator.leaveCity();
				TopUpScreen topUp = new TopUpScreen();
				AppController.EventBus.getScreenManager().show(topUp);
			}

			if (objId == 111)
			{
				Navigator.leaveCity();
				StadiumScreen stadium = new StadiumScreen();
				AppController.EventBus.getScreenManager().show(stadium);
			}

			if (objId == 113)
			{
				this.overlay = Screen.createDialog(
						"Cánh cổng tới khu bảo vật đang được xây dựng, hãy khám phá ở phiên bản 121 nhé.", this, "", "",
						"Đóng", "close");
			}

			if (objId == 114)
			{
				Navigator.leaveCity();
				AppController.EventBus.getScreenManager().show(new LoginScreen());
				Navigator.logout();
			}

			if (objId == 115)
			{
				RoomPickScreen locations = new RoomPickScreen();
				locations.location = "main";
				locations.setParent(this);
				AppController.EventBus.getScreenManager().show(locations);
			}

			if (objId == 116)
			{
				Navigator.leaveCity();
				MailScreen mail;
				(mail = new MailScreen()).origin = "city";
				AppController.EventBus.getScreenManager().show(mail);
			}

			if (objId == 117 && this.fieldFocused)
			{
				Navigator.requestHatmit();
				this.fieldFocused = false;
			}
		}
	}

	public final void showFriendRequest(fn player)
	{
		if (player.getNumber() != AppState.currentProfile.getNumber())
		{
			this.pendingFriend = player;
			this.overlay = Screen.createDialog(AppState.currentProfile.getSuffix() + " ơi, " + player.getSuffix()
					+ " muốn kết bạn với bạn kìa :x", this, "Okei", "friend_confirm", "Từ chối", "friend_reject");
		}
		else
		{
			this.overlay = Screen.createDialog("Gửi lời mời kết bạn thành công", this, "", "", "Đóng", "close");
		}
	}
}
