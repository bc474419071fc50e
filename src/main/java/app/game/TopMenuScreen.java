/*
 * Shows a scrolling list of top-ranked players and lets the user inspect one. loadList turns
 * received et entries into rows, and Enter on a row opens a two-option popup. Option 0 builds a
 * PlayerSlot and asks Navigator for that player's profile and gold info. The replies arrive
 * through showUser, showInfo and setAvatar, which fill the panel and set infoReady so that paint
 * shows it. The showingDetail and playing flags form the screen's modes, and the back key unwinds
 * them one step at a time before leaving for RankingScreen.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class TopMenuScreen extends BaseScreen {
	String topTitle = "TOP ĐAI GIA";
	/**
	 * onEnter opens Navigator page selectedLevel + 1, so the default 0 maps to page 1.
	 */
	public int selectedLevel = 0;

	private ListView menuList;
	private boolean showingDetail;
	private boolean playing;
	private fn selectedProfile;
	private int detailSelection = 0;
	private String detailOptions[] = { "Xem thông tin", "Chơi cùng" };
	private PlayerSlot profilePanel;
	private String levelLabel = "";
	private String groupLabel = "";
	private String accountLabel = "";
	private String coupleLabel = "";
	private String goldLabel = "";
	/**
	 * Set by showUser and showInfo, and paint draws the profile panel only when it is true;
	 * choosing option 0 clears it until fresh data arrives.
	 */
	private boolean infoReady;

	public TopMenuScreen() {
		try {
			// 70 equals the height of the header band that paint draws; the second argument is
			// Screen.height minus 190, for example 130 on a 320-pixel screen.
			menuList = new ListView(70, Screen.height - 50 - 70 - 70, this);
			menuList.reset();
			menuList.layout();
			Menu menu = new Menu();
			menu = new Menu();
			menu.addItem(new MenuItem(0, "Nạp tiền"));
			menu.addItem(new MenuItem(1, "Quay về"));
			this.setRoot(menu);
			// onEvent casts every payload value to MenuItem and switches on ids 0 and 1, the ones
			// added above.
			super.addListener(this);
		} catch (Exception ex) {
		}

	}

	/**
	 * Forwards a key to the list only when the selection is neither the first nor the last item,
	 * and always reports the key as unhandled.
	 */
	protected final boolean handleUnknownKey(int keyCode) {
		if (menuList.getSelected() != menuList.getFirstItem() && menuList.getSelected() != menuList.getLastItem()) {
			menuList.handleKeyEvent(keyCode);
		}

		return false;
	}

	/**
	 * Draws back to front: the list and soft keys, then the header band refilled over the top 70
	 * pixels so that rows scrolled upward hide behind the title, then the popup, the profile panel
	 * and the loading animation.
	 */
	public final void paint(Painter g) {
		g.setColor(0xbac1);
		g.fillRect(0, 0, Screen.width, Screen.height);
		menuList.paint(g);
		Screen.drawSoftKeys(g, "Menu", "Quay về", "Chọn");
		g.setColor(0xbac1);
		g.fillRect(0, 0, Screen.width, 70);
		g.setColor(0xffffff);
		g.drawLine(0, 70, Screen.width, 70);
		this.drawHud(g);
		Assets.yellowFontMini.drawString(g, this.topTitle, (Screen.width - Assets.yellowFontMini.stringWidth(this.topTitle)) / 2, 54);
		if (this.showingDetail) {
			g.setColor(0);
			g.fillRoundRect(Screen.width / 2 - 50, Screen.height / 2 - 50, 100, 50, 5, 5);
			g.setColor(0xe4a707);
			g.drawRoundRect(Screen.width / 2 - 50, Screen.height / 2 - 50, 100, 50, 5, 5);
			g.setColor(0x515151);
			// The highlight row follows detailSelection in 19-pixel steps; on a 320-pixel screen
			// its top is 116 for option 0 and 135 for option 1, matching the text rows below.
			g.fillRect(Screen.width / 2 - 50 + 1, Screen.height / 2 - 40 + 2 + 19 * this.detailSelection - 6, 99, 18);

			for (int i = 0; i < 2; ++i) {
				Assets.whiteFont.drawString(g, this.detailOptions[i], Screen.width / 2, Screen.height / 2 - 40 + 2 + i * 19 + 2, 3);
			}
		}

		if (this.playing && this.playing && this.infoReady) {
			g.setColor(0);
			// A 160-pixel black band centred vertically; the labels sit 50 pixels right of the
			// panel's posX, at 20 to 100 pixels below the band's top.
			g.fillRect(0, (Screen.height - 160) / 2, Screen.width, 160);
			this.profilePanel.draw(g, true);
			Assets.yellowFontMini.drawString(g, this.profilePanel.displayName, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 20);
			Assets.whiteFont.drawString(g, this.accountLabel, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 40);
			Assets.whiteFont.drawString(g, this.levelLabel, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 55);
			Assets.whiteFont.drawString(g, this.goldLabel, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 70);
			Assets.whiteFont.drawString(g, this.groupLabel, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 85);
			Assets.whiteFont.drawString(g, this.coupleLabel, this.profilePanel.posX + 50, (Screen.height - 160) / 2 + 100);
		}

		// loadList clears dirty, which ends this animation once rows exist.
		if (this.dirty) {
			IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
		}

	}

	public final void onEnter() {
		Navigator.openPage(this.selectedLevel + 1);
	}

	public final void updateTick(int index) {
		super.updateTick(index);
		menuList.tick(index);
	}

	/**
	 * Always consumes the key once the base class declines it. The list scrolls only when neither
	 * the popup nor the panel is open, so the arrows then move detailSelection instead.
	 */
	public final boolean handleKey(int keyCode) {

		if (super.handleKey(keyCode)) {
			return true;
		}

		if (!this.showingDetail && !this.playing) {
			this.menuList.handleKeyEvent(keyCode);
		}
		// select
		if (keyCode == -16) {
			// Enter on a row stores that row's owner profile and opens the popup; with no
			// selection, as on an empty list, nothing happens.
			if (!this.showingDetail && !this.playing) {
				if (this.menuList.getSelected() != null) {
					this.selectedProfile = ((StatusBar) this.menuList.getSelected()).owner;
					this.showingDetail = true;
				}
			} else if (this.showingDetail == !this.playing) {
				if (this.detailSelection == 0) {
					this.profilePanel = new PlayerSlot(this.selectedProfile);
					Navigator.requestProfile(this.selectedProfile);
					Navigator.requestGoldInfo(this.selectedProfile);
					this.playing = true;
					this.infoReady = false;
				} else if (this.detailSelection == 1) {
					Navigator.removeProfile(this.selectedProfile);
				}
			}
		// up
		} else if (keyCode == -1) {
			// The up and down branches keep detailSelection within 0..1.
			if (this.showingDetail && !this.playing) {
				if (this.detailSelection == 0) {
					this.detailSelection = 0;
				} else {
					--this.detailSelection;
				}
			}
		// back
		} else if (keyCode == -64) {
			// Back unwinds one level at a time: from the panel to the popup, from the popup to the
			// list (resetting the choice to 0), and from the list to a new RankingScreen.
			if (this.showingDetail && !this.playing) {
				this.showingDetail = false;
				this.detailSelection = 0;
			} else if (!this.showingDetail && !this.playing) {
				AppController.eventBus.getScreenManager().show(new RankingScreen());
			} else if (this.showingDetail && this.playing) {
				this.playing = false;
			}
		// down
		} else if (keyCode == -2 && this.showingDetail && !this.playing) {
			if (this.detailSelection == 1) {
				this.detailSelection = 1;
			} else {
				++this.detailSelection;
			}
		}

		return true;
	}

	/**
	 * Id 0 opens the top-up screen with this screen as its parent, id 1 shows a new RankingScreen,
	 * and other ids are ignored.
	 */
	public final void onEvent(Payload payload) {
		MenuItem mi = (MenuItem) payload.getValue();
		switch (mi.getId()) {
		case 0:
			TopUpScreen topUpScreen = new TopUpScreen();
			topUpScreen.setParent(this);
			AppController.eventBus.getScreenManager().show(topUpScreen);
			return;
		case 1:
			RankingScreen rankingPage = new RankingScreen();
			AppController.eventBus.getScreenManager().show(rankingPage);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the rows but keeps the selected position. For example, with row 4 selected and a
	 * new list of 3 entries, index 4 is out of range, so the selection stays on the first row. An
	 * exception in mid-loop is printed and stops the adding, and the rows added so far remain.
	 */
	public final void loadList(Streamable[] entries) {
		// Luu vi tri hien chon
		int id = 0;

		if (this.menuList.getSelected() != null) {
			id = this.menuList.indexOfSelected();
		}

		this.menuList.reset();
		int i = 0;
		try {
			for (; i < entries.length; i++) {
				et u = (et) entries[i];
				StatusBar item = new StatusBar(u.profile, false, new StringBuffer(String.valueOf(u.losses)).toString(), u.rankValue);

				// Rows are labelled by position, so the first entry becomes "No.1 ", and the
				// nickname is cut before et.DELIMITER when it contains one.
				item.playerName = new StringBuffer("No.").append(i + 1).append(" ").toString();
				item.status = u.kind;
				item.statusText = u.nickname;
				item.rank = i;
				item.rightLabel = u.note;

				if (item.statusText.indexOf(et.DELIMITER) != -1)
				{
					item.statusText = u.nickname.substring(0, u.nickname.indexOf(et.DELIMITER));
					String suffix = u.nickname.substring(u.nickname.indexOf(et.DELIMITER) + et.DELIMITER.length(), u.nickname.length());
				}

				this.menuList.addItem(item);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.menuList.selectFirst();
		this.menuList.layout();
		if (id < this.menuList.itemList.size()) {
			this.menuList.setSelected(this.menuList.getItem(id));
		}

		this.dirty = false;
	}

	/**
	 * levelText is the decimal text of user.losses, and badgeOffset is that text's width in
	 * whiteFont. It fills the panel created by option 0 in handleKey, so profilePanel must already
	 * exist.
	 */
	public final void showUser(et user) {
		int levelValue;
		String levelText;
		if ((levelValue = user.losses) < 10) {
			levelText = new StringBuffer().append(levelValue).toString();
		} else {
			levelText = new StringBuffer().append(levelValue).toString();
		}

		this.profilePanel.displayName = user.nickname;
		if (this.profilePanel.displayName.indexOf(et.DELIMITER) != -1)
		{
			this.profilePanel.displayName = user.nickname.substring(0, user.nickname.indexOf(et.DELIMITER));
		}
		this.profilePanel.hint = user.avatarUrl;
		this.profilePanel.clanIndex = user.score;
		this.profilePanel.setStatusFlags(user.flags);
		this.profilePanel.compact = true;
		this.profilePanel.statusText = this.profilePanel.info.getSuffix();
		this.profilePanel.levelText = levelText;
		this.profilePanel.badgeOffset = Assets.whiteFont.stringWidth(levelText);
		this.profilePanel.nameImage = Images.getPartImage(user.level);

		this.infoReady = true;
	}

	/**
	 * Builds the labels from the statusText, levelText and hint that showUser stored on the panel,
	 * so it should run after showUser; on a 240-pixel-wide screen posX is 40.
	 */
	public final void showInfo(String goldValue, String goldSuffix) {
		this.profilePanel.posX = (Screen.width - 240) / 2 + 40;
		this.profilePanel.posY = (Screen.height - 160) / 2 + 60;
		this.profilePanel.avatarType = 1;
		this.accountLabel = new StringBuffer("Tài khoản : ").append(this.profilePanel.statusText).toString();
		this.levelLabel = new StringBuffer("Level : ").append(this.profilePanel.levelText).toString();
		this.groupLabel = new StringBuffer("Nhóm : ").append(this.profilePanel.hint).toString();
		this.coupleLabel = "Couple : ";
		this.goldLabel = new StringBuffer("Music Gold : ").append(goldValue).append(" - ").append(goldSuffix).toString();
		this.infoReady = true;
	}

	/**
	 * Ignores avatars whose index does not match the shown profile's number, so late replies for
	 * another player are dropped.
	 */
	public final void setAvatar(Image avatar, int index) {
		if (index == this.profilePanel.info.getNumber()) {
			this.profilePanel.avatar = avatar;
		}

	}

	/**
	 * Only the "close" action is handled, and it removes the overlay.
	 */
	public final void onDialogAction(String action, Object[] args) {
		if ("close".equals(action)) {
			this.overlay = null;
		}

	}
}
