/*
 * Shows one clan: a header with name, gold, level, manager, member count and description, a
 * ButtonMenu of action buttons and member tiles, and modal layers drawn over it (a member detail
 * card, donate and gift amount entry, the GameState.cwData overlay and popups). setClan fills the
 * header and base menu, setMembers builds one page of the list, onMemberSelected swaps the menu by
 * the viewer's role, and the on...Success callbacks update gold or show result popups. Key presses
 * go through a fixed priority chain, cwData overlay, gift entry, donate entry, member card,
 * superclass, then list navigation, so an open layer takes every key. onCommand turns button tags
 * and popup commands into page requests or ServerConnection requests aimed at `clan`, so setClan
 * must run first. While a popup is showing, new ones queue in GameState.recordVector and each
 * "close" shows the newest queued one.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Popup;
import core.Screen;
import core.Screen2;

public final class ClanScreen extends Screen {
	public ClanScreen() {
		try {
			this.rowImage = Image.createImage("/game/clan_info.png");
			this.userImage = Image.createImage("/game/group_user.png");
			// The amount input takes the width of its label, so the entry box drawn in paint
			// matches the label text.
			this.list = new ButtonMenu(60, Screen2.screenHeight - 25 - 60, this);
			this.amountWidth = GameResources.fontSmallYellow.stringWidth("Số tiền đóng góp");
			this.amountInput = new TextInputField((Screen2.screenWidth - this.amountWidth) / 2, (Screen2.screenHeight + 15) / 2, this.amountWidth, GameResources.fontBigWhite);
			this.amountInput.setText("");
			this.setListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layers are painted bottom to top, so any open modal covers the list, and its soft keys are
	 * drawn after the base ones.
	 */
	public final void paint(Graphics2 g) {
		g.setColor(12717589);
		g.fillRect(0, 0, Screen2.screenWidth, Screen2.screenHeight);
		g.setColor(15976452);
		g.fillRect(0, 15, Screen2.screenWidth, 15);
		g.setColor(16774656);
		g.drawLine(0, 15, Screen2.screenWidth, 15);
		g.setColor(16774656);
		g.drawLine(0, 30, Screen2.screenWidth, 30);
		GameResources.fontBold.drawText(g, this.clanName, 35, 15);
		g.drawImage(this.clanIcon, 20, 22, 3);
		GameResources.fontWhite.drawText(g, this.gold, Screen2.screenWidth - 2 - GameResources.fontSmallYellow.stringWidth("G") - 2, 2, 24);
		GameResources.fontSmallYellow.drawText(g, "G", Screen2.screenWidth - 2, 2, 24);
		GameResources.fontWhite.drawText(g, this.level, Screen2.screenWidth - 2, 16, 24);
		g.drawImage(GameImages.level, Screen2.screenWidth - 2 - GameResources.fontSmallYellow.stringWidth(this.level) - 2, 19, 24);
		GameResources.fontWhite.drawText(g, "Quản lý: ", 30, 35);
		GameResources.fontWhite.drawText(g, this.manager, 33 + GameResources.fontWhite.stringWidth("Quản lý: "), 35);
		GameResources.fontWhite.drawText(g, "Thành viên: ", 30, 50);
		GameResources.fontWhite.drawText(g, this.memberCount, 30 + GameResources.fontWhite.stringWidth("Thành viên: "), 50);
		GameResources.fontWhite.drawText(g, this.description, 30, 65, 0);
		// Members get the exp line and lose the third soft-key label, which only non-members see.
		if (this.inClan) {
			GameResources.fontWhite.drawText(g, this.expText, 35, 1, 0);
			Screen2.drawSoftKeys(g, "Menu", "Quay về", "");
		} else {
			Screen2.drawSoftKeys(g, "Menu", "Quay về", "Xin vào");
		}

		this.list.paint(g);
		// The shadow image is drawn twice per column across the full width to dim everything
		// beneath. The 130 by 128 frame is centred, with six rows 20 px apart: the header on the
		// left and the value right-aligned at centre plus 55.
		if (this.memberPopup) {
			int column;
			for (column = 0; column < Screen2.screenWidth; ++column) {
				g.drawImage(GameImages.shadow, column, 0, 0);
				g.drawImage(GameImages.shadow, column, 0, 0);
			}

			g.setColor(16777215);
			g.drawRect(Screen2.screenWidth / 2 - 65, Screen2.screenHeight / 2 - 64, 130, 128);
			g.setColor(793366);
			g.fillRect(Screen2.screenWidth / 2 - 64, Screen2.screenHeight / 2 - 63, 129, 127);

			int row;
			for (row = 0; row < 6; ++row) {
				g.drawImage(this.rowImage, Screen2.screenWidth / 2 - 61, Screen2.screenHeight / 2 - 59 + row * 20, 0);
				GameResources.fontWhite.drawText(g, this.headers[row], Screen2.screenWidth / 2 - 55, Screen2.screenHeight / 2 - 57 + row * 20);
				GameResources.fontWhite.drawText(g, this.rowValues[row], Screen2.screenWidth / 2 + 55, Screen2.screenHeight / 2 - 57 + row * 20, 24);
			}

			// Only role 1 gets the kick soft key, matching the check in onKeyPressed.
			if (this.myRole == 1) {
				Screen2.drawSoftKeys(g, "Khai trừ", "Đóng", "");
			} else {
				Screen2.drawSoftKeys(g, "", "Đóng", "");
			}
		}

		// The box is centred, amountWidth+15 wide and 40 tall, starting 10 px above the centre
		// line. For a 240x320 screen with amountWidth 100, it spans x=62..177 from y=150, and the
		// input sits at (70,167).
		if (this.donating) {
			for (int column = 0; column < Screen2.screenWidth; ++column) {
				g.drawImage(GameImages.shadow, column, 0, 0);
				g.drawImage(GameImages.shadow, column, 0, 0);
			}

			g.setColor(0);
			g.drawRoundRect((Screen2.screenWidth - this.amountWidth - 15) / 2, (Screen2.screenHeight - 20) / 2, this.amountWidth + 15, 40, 5, 5);
			g.setColor(14984967);
			g.fillRoundRect((Screen2.screenWidth - this.amountWidth - 15) / 2, (Screen2.screenHeight - 20) / 2, this.amountWidth + 15, 40, 5, 5);
			GameResources.fontSmallYellow.drawText(g, "Số tiền đóng góp", (Screen2.screenWidth - this.amountWidth) / 2, (Screen2.screenHeight - 20) / 2 + 5);
			this.amountInput.paint(g);
			this.amountInput.showCaret = true;
			Screen2.drawSoftKeys(g, "Đóng", "Xóa", "Đóng góp");
		}

		// Gift entry reuses the donate box layout and the same amountInput, so text typed in one
		// mode is still there in the other.
		if (this.gifting) {
			for (int column = 0; column < Screen2.screenWidth; ++column) {
				g.drawImage(GameImages.shadow, column, 0, 0);
				g.drawImage(GameImages.shadow, column, 0, 0);
			}

			g.setColor(0);
			g.drawRoundRect((Screen2.screenWidth - this.amountWidth - 15) / 2, (Screen2.screenHeight - 20) / 2, this.amountWidth + 15, 40, 5, 5);
			g.setColor(14984967);
			g.fillRoundRect((Screen2.screenWidth - this.amountWidth - 15) / 2, (Screen2.screenHeight - 20) / 2, this.amountWidth + 15, 40, 5, 5);
			GameResources.fontSmallYellow.drawText(g, "Mỗi người nhận", (Screen2.screenWidth - this.amountWidth) / 2, (Screen2.screenHeight - 20) / 2 + 5);
			this.amountInput.paint(g);
			this.amountInput.showCaret = true;
			Screen2.drawSoftKeys(g, "Đóng", "Xóa", "Phát");
		}

		if (this.overlayOpen) {
			GameState.cwData.paint(g);
		}

		this.drawBackground(g);
		// `dirty` stays set from a page request until setMembers or onNoMorePages clears it, and
		// the loading effect shows meanwhile.
		if (this.dirty) {
			IntroAnimation.drawEffect(g, Screen2.screenWidth / 2, Screen2.screenHeight - 60, true);
		}

	}

	/**
	 * Asks for page 0 of the current clan's members and marks the screen as waiting for
	 * setMembers.
	 */
	public final void showMembers() {
		Navigator.requestPage(this.clan, 0);
		this.dirty = true;
	}

	public final void onKeyReleased(int key) {
		this.updateBlink();
		this.list.handleKeyRelease(key);
		this.amountInput.updateBlink();
		// While the cwData overlay is open, every key release also resets its state.
		if (this.overlayOpen) {
			GameState.cwData.reset();
		}

	}

	public final boolean onKeyPressed(int key) {
		if (this.overlayOpen) {
			// A popup raised during the overlay takes keys first. Otherwise key -32 closes the
			// overlay and any other key goes to cwData.
			if (this.overlay != null) {
				this.overlay.handleInput(key);
			} else if (key != -32) {
				GameState.cwData.handleKey(key);
			} else {
				this.overlayOpen = false;
			}

			return true;
		} else if (this.gifting) {
			// While a popup is showing, any key only dismisses it.
			if (this.overlay != null) {
				this.overlay = null;
			} else {
				// Key -64 is passed on to the input as -128.
				if (key == -64) {
					this.amountInput.handleKey(-128);
				}

				if (key == -16) {
					try {
						// parseInt throws for empty, non-digit or out-of-range text such as "" or
						// "12a". The catch closes entry and shows the numbers-only popup. Text
						// "500" sets giftAmount 500 and sends it through onCommand("gift").
						this.giftAmount = Integer.parseInt(this.amountInput.getText());
						this.gifting = false;
						this.onCommand("gift", (Object[]) null);
					} catch (Exception e) {
						this.gifting = false;
						this.overlay = Screen2.createPopup("Bạn chỉ được nhập số", this, "", "", "Đóng", "close");
					}
				}

				if (48 <= key || key <= 57) {
					this.amountInput.handleKey(key);
				}

				// Key -32 cancels entry without sending anything.
				if (key == -32) {
					this.gifting = false;
				}
			}

			return true;
		} else if (this.donating) {
			if (this.overlay != null) {
				this.overlay = null;
			} else {
				if (key == -64) {
					this.amountInput.handleKey(-128);
				}

				if (key == -16) {
					try {
						// Same flow as gift entry, but the parsed value goes to donateAmount and
						// is sent as "add".
						this.donateAmount = Integer.parseInt(this.amountInput.getText());
						this.donating = false;
						this.onCommand("add", (Object[]) null);
					} catch (Exception e) {
						this.donating = false;
						this.overlay = Screen2.createPopup("Bạn chỉ được nhập số", this, "", "", "Đóng", "close");
					}
				}

				if (48 <= key || key <= 57) {
					this.amountInput.handleKey(key);
				}

				if (key == -32) {
					this.donating = false;
				}
			}

			return true;
		} else if (this.memberPopup && key == -32) {
			// only a manager may kick the selected member
			if (this.myRole == 1) {
				this.overlay = Screen2.createPopup("Bạn có muốn khai trừ " + ((ImageListItem) this.list.getSelectedItem()).name + " ra khỏi Nhóm", this, "Khai trừ", "kick", "Đóng", "close");
				this.memberPopup = false;
			}

			return true;
		} else if (super.onKeyPressed(key)) {
			return true;
		} else {
			// Key -64 first closes the member card and otherwise leaves for the parent screen.
			if (key == -64) {
				if (this.memberPopup) {
					this.memberPopup = false;
				} else {
					App.instance.getNavigator().show(this.parent);
				}
			}

			if (!this.memberPopup) {
				if (key == -8) {
					this.list.moveCursor(-2);
				}

				if (key == -4) {
					this.list.moveCursor(-1);
				}

				int step;
				// Keys -1 and -2 repeat the single-step move `columns` times, so they jump a whole
				// row of the member grid.
				if (key == -1) {
					for (step = 0; step < this.columns; ++step) {
						this.list.moveCursor(-1);
					}
				}

				if (key == -2) {
					for (step = 0; step < this.columns; ++step) {
						this.list.moveCursor(-2);
					}
				}

				// Buttons carry a tag. "add" opens donate entry instead of sending, and every
				// other tag (con, next, back, join) goes straight to onCommand. A member tile
				// fills the card rows and opens it.
				if (key == -16) {
					if (this.list.getSelectedItem() instanceof ImageTextItem) {
						if ("add".equals(((ImageTextItem) this.list.getSelectedItem()).tag)) {
							this.donating = true;
						} else {
							this.onCommand(((ImageTextItem) this.list.getSelectedItem()).tag, (Object[]) null);
						}
					} else if (!this.memberPopup) {
						Projectile member = ((ImageListItem) this.list.getSelectedItem()).entry;
						this.rowValues[0] = member.origin.getName();
						// Names longer than 8 characters are cut to 8 plus "..", for example
						// "abcdefghijk" becomes "abcdefgh..".
						if (this.rowValues[0].length() > 8) {
							this.rowValues[0] = new StringBuffer(String.valueOf(this.rowValues[0].substring(0, 8))).append("..").toString();
						}

						this.rowValues[1] = new StringBuffer(String.valueOf(member.speed)).toString();
						this.rowValues[2] = new StringBuffer(String.valueOf(member.dx)).toString();
						this.rowValues[3] = new StringBuffer(String.valueOf(member.dy)).toString();
						// The member's power value 2, 1 or 0 picks the role label, the same values
						// onMemberSelected uses to build menus.
						if (member.power == 2) {
							this.rowValues[4] = "Nhóm trưởng";
						}

						if (member.power == 1) {
							this.rowValues[4] = "Quản lý";
						}

						if (member.power == 0) {
							this.rowValues[4] = "Thành viên";
						}

						if (member.reload == 0) {
							this.rowValues[5] = "Chưa B.D";
						} else {
							this.rowValues[5] = "Đã B.D";
						}

						this.memberPopup = true;
					}
				}
			}

			return true;
		}
	}

	/**
	 * The checks are independent ifs rather than else-ifs, but each compares against a distinct
	 * string, so at most one branch runs.
	 */
	public final void onCommand(String command, Object[] args) {
		if ("dchat".equals(command) || "close".equals(command)) {
			this.overlay = null;
			// The most recently queued popup is shown next and rebound to this screen, so queued
			// popups come back last-in first-out.
			if (GameState.recordVector.size() > 0) {
				this.overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size() - 1);
				this.overlay.owner = this;
				GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
			}
		}

		// Used by the join, leave and kick result popups. Dismissing one reloads the current page
		// so the list reflects the change.
		if ("closeJoin".equals(command)) {
			this.overlay = null;
			Navigator.requestPage(this.clan, this.page);
			this.dirty = true;
			if (GameState.recordVector.size() > 0) {
				this.overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size() - 1);
				this.overlay.owner = this;
				GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
			}
		}

		if ("kick".equals(command)) {
			this.overlay = null;
			// The target is read from the list selection when the command runs, so the selection
			// must not change between the confirmation and this point.
			RecordId kicked = ((ImageListItem) this.list.getSelectedItem()).entry.origin;

			try {
				ServerConnection.obtainInstance(false).sendRequest((short) 197, new byte[2], GameState.fnRank, kicked);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (GameState.recordVector.size() > 0) {
				this.overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size() - 1);
				this.overlay.owner = this;
				GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
			}
		}

		if ("next".equals(command)) {
			// The page is advanced before the reply arrives; onNoMorePages steps it back if the
			// server has nothing more.
			++this.page;
			Navigator.requestPage(this.clan, this.page);
			this.dirty = true;
		}

		if ("back".equals(command) && this.page > 0) {
			--this.page;
			Navigator.requestPage(this.clan, this.page);
			this.dirty = true;
		}

		// DataOutputStream writes the amount as a 4-byte big-endian int, so 500 becomes 00 00 01
		// F4. Gold changes only later, in onDonateSuccess.
		if ("add".equals(command)) {
			int amount = this.donateAmount;
			RecordId target = this.clan;

			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeInt(amount);
				ServerConnection.obtainInstance(false).sendRequest((short) 192, bytes.toByteArray(), GameState.fnRank, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ("quitConfirm".equals(command)) {
			// Navigation to the home menu happens before the leave request is sent.
			App.instance.getNavigator().show(new HomeMenuScreen());
			RecordId target = this.clan;

			try {
				ServerConnection.obtainInstance(false).sendRequest((short) 202, new byte[2], GameState.fnRank, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Sent with the per-member gift amount; onGiftSuccess later charges it once per current
		// member.
		if ("gift".equals(command)) {
			int amount = this.giftAmount;
			RecordId target = this.clan;

			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeInt(amount);
				ServerConnection.obtainInstance(false).sendRequest((short) 201, bytes.toByteArray(), GameState.fnRank, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Check-in request; its reply arrives in onCheckInResult.
		if ("con".equals(command)) {
			RecordId target = this.clan;

			try {
				ServerConnection.obtainInstance(false).sendRequest((short) 199, new byte[2], GameState.fnRank, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ("joinConfirm".equals(command)) {
			this.overlay = null;
			// The dialog showing this confirm button is replaced by the next queued popup, if any,
			// before the request goes out.
			if (GameState.recordVector.size() > 0) {
				this.overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size() - 1);
				this.overlay.owner = this;
				GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
			}

			RecordId target = this.clan;

			try {
				ServerConnection.obtainInstance(false).sendRequest((short) 194, new byte[2], GameState.fnRank, target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ("join".equals(command)) {
			// If a popup is already visible, the join confirmation is queued behind it instead of
			// replacing it.
			if (this.overlay != null) {
				GameState.recordVector.addElement(Screen2.createPopup("Bạn có muốn gia nhập " + this.clanName, this, "Đồng ý", "joinConfirm", "Đóng", "close"));
				return;
			}

			this.overlay = Screen2.createPopup("Bạn có muốn gia nhập " + this.clanName, this, "Đồng ý", "joinConfirm", "Đóng", "close");
		}

	}

	public final void onMessage(Payload payload) {
		// The codes are the MenuItem numbers assigned in setClan and onMemberSelected.
		switch (((MenuItem) payload.getValue()).getCode()) {
			case 0:
				// The overlay opens on a new RecordId built from the clan's id, name and tag, and
				// overlayOpen routes later keys to it.
				GameState.cwData.open(new RecordId(this.clan.getId(), this.clanName, this.clan.getTag()), "", "", true);
				this.overlayOpen = true;
				GameState.flagV = false;
				return;
			case 1:
				RechargeScreen recharge = new RechargeScreen();
				recharge.setParent(this);
				App.instance.getNavigator().show(recharge);
				return;
			case 2:
				Screen profile = new ProfileScreen();
				profile.setParent(this);
				profile.setClanRecord(this.clan);
				App.instance.getNavigator().show(profile);
				return;
			case 3:
				// Falls back to a new CityScreen when no parent was set.
				if (this.parent != null) {
					App.instance.getNavigator().show(this.parent);
					return;
				}

				App.instance.getNavigator().show(new CityScreen(true, 520, 220));
				break;
			case 4:
				this.gifting = true;
				return;
			case 5:
				this.overlay = Screen2.createPopup("Váy Đình Bảng buông chùng cửa võng\n Sao em nỡ vội rời " + this.clanName + " mà đi?", this, "Rời khỏi", "quitConfirm", "Ở lại", "close");
				return;
		}

	}

	/**
	 * memberCount is built as "armor/luck", the "current/max" form that onGiftSuccess parses.
	 * inClan holds when the selected entry's id equals info.level.
	 */
	public final void setClan(Unit info, int index) {
		if (info != null) {
			this.selectedIndex = index;
			this.clan = info.owner;
			this.gold = new StringBuffer(String.valueOf(info.speed)).toString();
			this.level = new StringBuffer(String.valueOf(info.rank)).toString();
			this.manager = info.target.getName();
			this.memberCount = new StringBuffer(String.valueOf(info.armor)).append("/").append(info.luck).toString();
			this.description = info.note;
			this.clanName = info.title;
			String label = info.label;
			// For example, hp 30 and mana 100 give "Exp: 30/100".
			this.expText = new StringBuffer("Exp: ").append(info.hp).append("/").append(info.mana).toString();
			if (GameState.selectedEt.id == info.level) {
				this.inClan = true;
			} else {
				this.inClan = false;
			}
		}

		// The menu is rebuilt on every call, even with null info, which leaves only recharge and
		// back. Fund and approve items are added only when the selected profile's id equals
		// info.target's id.
		this.menu = new Menu();
		if (info != null && GameState.selectedEt.profile.getId() == info.target.getId()) {
			this.menu.addItem(new MenuItem(4, "Mở quỹ"));
			this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
		}

		this.menu.addItem(new MenuItem(1, "Nạp tiền"));
		this.menu.addItem(new MenuItem(3, "Quay về"));
		this.showMenu(this.menu);
	}

	/**
	 * If a popup is showing, a new one is queued. Otherwise the reward popup shows and
	 * reward.items[0].amount is subtracted from gold, for example "1000" and 50 give "950". The
	 * same amount is taken off the parent HomeMenuScreen's matching entry so both screens agree.
	 */
	public final void onCheckInResult(Persistable result) {
		EntryList reward = (EntryList) result;
		if (this.overlay != null) {
			GameState.recordVector.addElement(Screen2.createPopup("Đóng góp thành công", this, "", "", "Đóng", "close"));
		} else {
			this.overlay = Screen2.createPopup("Báo danh hôm nay thành công, nhận được " + reward.items[0].amount + " Gold. Ngày mai quay lại báo danh nhé!", this, "", "", "Đóng", "close");
			this.gold = new StringBuffer(String.valueOf(Integer.parseInt(this.gold) - reward.items[0].amount)).toString();
			if (this.parent instanceof HomeMenuScreen) {
				((HomeMenuScreen) this.parent).entries[this.selectedIndex].speed -= reward.items[0].amount;
			}
		}

	}

	/**
	 * Clears and rebuilds the list from one page of members. Members see check-in and donate
	 * buttons, member tiles and paging buttons; non-members see only a join button.
	 */
	public final void setMembers(Persistable[] members) {
		if (members != null) {
			try {
				int previousCount = this.list.getItemCount();
				this.list.clear();
				int pageButtonY;
				// Screens taller than 240 px put the paging buttons at y 192, others at y 142.
				if (Screen2.screenHeight > 240) {
					pageButtonY = 200;
				} else {
					pageButtonY = 150;
				}

				if (this.inClan) {
					ImageTextItem checkInButton = new ImageTextItem("Báo danh", "con", 80, 35);
					ImageTextItem donateButton = new ImageTextItem("Đóng góp", "add", Screen2.screenWidth - 80, 35);
					this.list.addItem(checkInButton);
					this.list.addItem(donateButton);
					// Tiles are 104 px wide, so 240 px gives 2 columns and 320 px gives 3.
					this.columns = Screen2.screenWidth / 104;

					// members are laid out in a grid of 104 pixel wide cells
					for (int i = 0; i < members.length; ++i) {
						Projectile member = (Projectile) members[i];
						if (this.columns == 2) {
							// The leftover width is split in half as a margin. At 240 px,
							// (240-208)/2=16, so tiles sit at x 16 and 120.
							ImageListItem item = new ImageListItem(this.userImage, member, (Screen2.screenWidth - this.columns * 104) / 2 + i % 2 * 104);
							if (i == 0) {
								// The i=0 tile and every later left-column tile get height -1, and
								// right-column tiles get the image height.
								item.setHeight(this.userImage.getHeight() * (i % 2) - 1);
							} else {
								item.setHeight(this.userImage.getHeight() * (i % 2) - 1 * ((i + 1) % 2));
							}

							this.list.addItem(item);
						} else if (this.columns == 3) {
							// The margin here is a third of the leftover width. At 320 px,
							// (320-312)/3=2, so tiles sit at x 2, 106 and 210.
							int x = (Screen2.screenWidth - this.columns * 104) / 3 + i % 3 * 104;
							ImageListItem item = new ImageListItem(this.userImage, member, x);
							// The first tile gets -1, later tiles in columns 0 and 1 get 0, and
							// tiles in column 2 get the image height.
							if (i == 0) {
								item.setHeight(this.userImage.getHeight() * (i % 3) - 1);
							} else if (!(i % 3 == 1 | i % 3 == 0)) {
								if (i % 3 == 2) {
									item.setHeight(this.userImage.getHeight());
								}
							} else {
								item.setHeight(0);
							}

							this.list.addItem(item);
						}
					}

					ImageTextItem prevButton = new ImageTextItem("Trang trước", "back", Screen2.screenWidth - 80, pageButtonY - 8);
					ImageTextItem nextButton;
					(nextButton = new ImageTextItem("Trang sau", "next", 80, pageButtonY - 8)).resetStyle(0);
					prevButton.resetStyle(0);
					this.list.addItem(nextButton);
					// "back" is offered only past page 0, matching the guard in onCommand.
					if (this.page > 0) {
						this.list.addItem(prevButton);
					}

					this.list.arrange();
					this.list.refresh();
					// Selection goes to the item at the old item count when the list grew past it,
					// otherwise to the second-to-last item. A first load with 6 items and
					// previousCount 0 selects item 0, the check-in button.
					if (this.list.items.size() - 1 > previousCount) {
						this.list.setSelected(this.list.getItem(previousCount));
					} else {
						this.list.setSelected(this.list.getItem(this.list.items.size() - 2));
					}
				} else {
					ImageTextItem joinButton = new ImageTextItem("Xin vào", "join", Screen2.screenWidth / 2, 90);
					this.list.addItem(joinButton);
				}

				this.dirty = false;
			} catch (Exception e) {
				// `dirty` is cleared even on failure so the loading effect stops.
				this.dirty = false;
			}
		} else {
			ImageTextItem joinButton = new ImageTextItem("Xin vào", "join", Screen2.screenWidth / 2, 90);
			this.list.addItem(joinButton);
			this.dirty = false;
		}

		this.list.arrange();
		this.list.refresh();
	}

	public final void onNoMorePages() {
		this.dirty = false;
		// Undoes the increment made by "next", so `page` stays on the last page that had data.
		--this.page;
		this.overlay = Screen2.createPopup("Đã hết trang", this, "", "", "Đóng", "close");
	}

	public final void onDonateSuccess() {
		if (this.overlay != null) {
			GameState.recordVector.addElement(Screen2.createPopup("Đóng góp thành công", this, "", "", "Đóng", "close"));
		} else {
			this.overlay = Screen2.createPopup("Đóng góp thành công", this, "", "", "Đóng", "close");
		}

		this.donating = false;
		// Gold is a decimal string parsed on each update, so "1000" plus 200 gives "1200". The
		// parent HomeMenuScreen entry at selectedIndex is adjusted the same way.
		this.gold = new StringBuffer(String.valueOf(Integer.parseInt(this.gold) + this.donateAmount)).toString();
		if (this.parent instanceof HomeMenuScreen) {
			((HomeMenuScreen) this.parent).entries[this.selectedIndex].speed += this.donateAmount;
		}

	}

	/**
	 * Acts only when the record's width matches the clan id. It stores the member's power as
	 * myRole, which decides the kick option. Power 1 adds fund and approve, power 2 adds approve,
	 * and any other power adds leave; all three start with chat.
	 */
	public final void onMemberSelected(Persistable record) {
		if (record != null) {
			Projectile member;
			if ((member = (Projectile) record).width == this.clan.getId()) {
				this.myRole = member.power;
				if (member.power == 1) {
					(this.menu = new Menu()).addItem(new MenuItem(0, "Tán gẫu"));
					this.menu.addItem(new MenuItem(4, "Mở quỹ"));
					this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
					this.menu.addItem(new MenuItem(1, "Nạp tiền"));
					this.menu.addItem(new MenuItem(3, "Quay về"));
					this.showMenu(this.menu);
				} else if (member.power == 2) {
					(this.menu = new Menu()).addItem(new MenuItem(0, "Tán gẫu"));
					this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
					this.menu.addItem(new MenuItem(1, "Nạp tiền"));
					this.menu.addItem(new MenuItem(3, "Quay về"));
					this.showMenu(this.menu);
				} else {
					(this.menu = new Menu()).addItem(new MenuItem(0, "Tán gẫu"));
					this.menu.addItem(new MenuItem(5, "Rời nhóm"));
					this.menu.addItem(new MenuItem(1, "Nạp tiền"));
					this.menu.addItem(new MenuItem(3, "Quay về"));
					this.showMenu(this.menu);
				}
			}
		} else {
			(this.menu = new Menu()).addItem(new MenuItem(1, "Nạp tiền"));
			this.menu.addItem(new MenuItem(3, "Quay về"));
			this.showMenu(this.menu);
		}

	}

	public final void onGiftSuccess() {
		// memberCount holds "current/max"; only the current count is paid out
		int receivers = Integer.parseInt(this.memberCount.substring(0, this.memberCount.indexOf('/')));
		// With memberCount "12/30" and giftAmount 100, 12 receivers take 1200, so gold "5000"
		// becomes "3800".
		this.gold = new StringBuffer(String.valueOf(Integer.parseInt(this.gold) - this.giftAmount * receivers)).toString();
		if (this.parent instanceof HomeMenuScreen) {
			((HomeMenuScreen) this.parent).entries[this.selectedIndex].speed -= this.giftAmount * receivers;
		}

	}

	/**
	 * The result popups in this method and the next two use "closeJoin", so dismissing them
	 * reloads the current page.
	 */
	public final void onJoinSuccess() {
		this.overlay = Screen2.createPopup("Gửi đơn xin gia nhập thành công", this, "", "", "Đóng", "closeJoin");
	}

	public final void onLeaveSuccess() {
		this.overlay = Screen2.createPopup("Bạn đã rời nhóm " + this.clanName, this, "", "", "Đóng", "closeJoin");
	}

	public final void onKickSuccess() {
		this.overlay = Screen2.createPopup("Khai trừ thành công", this, "", "", "Đóng", "closeJoin");
	}



	/**
	 * Shared by donate and gift entry; its text is parsed on confirm.
	 */
	private unnamed.TextInputField amountInput;
	private unnamed.Menu menu;
	private int amountWidth;
	/**
	 * donating, gifting, memberPopup and overlayOpen are the modal flags that paint and
	 * onKeyPressed check in priority order.
	 */
	private boolean donating;
	private boolean overlayOpen;
	private boolean memberPopup;
	private int giftAmount;
	/**
	 * Indices line up with rowValues: name, three numeric fields, role label, status.
	 */
	private String[] headers = {"Tên", "Level", "Đ.góp", "Hạng", "D.Hiệu", "T.thái"};
	private String[] rowValues = {"", "", "", "", "", ""};
	/**
	 * Zero-based page of the member list, changed by next, back and onNoMorePages.
	 */
	private int page = 0;
	private int donateAmount = 0;
	private String gold = "";
	private String level = "";
	private String manager = "";
	/**
	 * Holds "current/max"; onGiftSuccess relies on the slash.
	 */
	private String memberCount = "";
	private String description = "";
	private String clanName = "";
	private String expText = "";
	private boolean inClan = false;
	private boolean gifting;
	public Image clanIcon;
	private Image rowImage;
	private Image userImage;
	/**
	 * Target RecordId for every page request and server request sent from this screen.
	 */
	private RecordId clan;
	/**
	 * Index into the parent HomeMenuScreen's entries, kept so gold changes can be mirrored there.
	 */
	private int selectedIndex = 0;
	/**
	 * Members per grid row, also the step count for row-jump navigation.
	 */
	private int columns = 2;
	private ButtonMenu list;
	/**
	 * Copied from the member's power in onMemberSelected; value 1 enables kicking.
	 */
	private int myRole;
}
