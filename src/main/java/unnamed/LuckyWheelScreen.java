/*
 * Runs a sixteen-slot prize wheel drawn around a rectangle. applyResults fills the slots and the
 * fee line, and readSpinResult takes the server's chosen slot and starts the spin. update then
 * steps the highlight each tick until it lands, and paint draws slots, border lights, trails and
 * the result box. state goes from 1 (ready) to 2 (spinning) in readSpinResult and to 3 (result) in
 * update, and onKeyPressed acts on it. readSpinResult indexes the slot table, so applyResults must
 * have run before it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.App;
import core.Graphics2;
import core.Screen2;

public final class LuckyWheelScreen {

	/**
	 * Set inside paint's trail loop to the dot image of the trail being drawn; not kept between
	 * frames.
	 */
	private Image currentSymbol;

	/**
	 * Sixteen wheel slots, all null until applyResults fills every one.
	 */
	private StatusBadge[] slots;

	/**
	 * The slot the server picked; paint reads it only in state 3, which update reaches only after
	 * readSpinResult has set it.
	 */
	private StatusBadge selectedSlot;

	/**
	 * Highlighted slot and the two before it, wrapping round 16; paint draws them as three trail
	 * segments with dot1, dot2 and dot3.
	 */
	private int[] resultIndices;

	/**
	 * Per-slot x offsets from originX. With slotOffsetY they place slots 0–5 along the top left to
	 * right, 6–8 down the right, 9–13 along the bottom right to left and 14–15 up the left.
	 */
	private int[] slotOffsetX;

	private int[] slotOffsetY;

	private int originX;
	private int originY;
	/**
	 * Slot under the highlight; -1 means none, so the first spin step lands on slot 0.
	 */
	private int selectedIndex;
	private String feeText;
	/**
	 * Half the fee text width plus 5, so the currency icon sits just right of the centred text.
	 */
	private int feeTextOffset;
	/**
	 * Border light image; update swaps it between dot1 and dot2 to blink while no spin runs.
	 */
	private Image flashImage;
	private int centerX;
	private int centerY;
	private int state;
	/**
	 * True when the fee shows with the diamond icon, false for the gold icon.
	 */
	private boolean hasFee;
	private int feeAmount;
	private int feeGold;
	/**
	 * Delta gathered by update since the last step.
	 */
	private int spinTicks;
	/**
	 * Step count that ends the spin: 48 plus the chosen slot, which is three full laps and then
	 * that slot.
	 */
	private int spinTarget;
	private int spinCount;
	/**
	 * Wait between steps; fixed in the fast phase and raised by 50 on each of the last ten steps.
	 */
	private int spinInterval;
	private int flashTimer;
	/**
	 * Set once the start request is sent, so further presses in state 1 send nothing more.
	 */
	private boolean ratingSent;
	private int resultSlotIndex;
	private String resultText;
	private String itemName;
	private String rewardText;

	public LuckyWheelScreen() {
		this.resultIndices = new int[3];
		// Slot 8 sits at (200,108) and slot 13 at (0,108): the tables trace a 200 by 108 perimeter
		// in steps of 40 across and 36 down.
		int[] tmp = new int[16];
		tmp[1] = 40;
		tmp[2] = 80;
		tmp[3] = 120;
		tmp[4] = 160;
		tmp[5] = 200;
		tmp[6] = 200;
		tmp[7] = 200;
		tmp[8] = 200;
		tmp[9] = 160;
		tmp[10] = 120;
		tmp[11] = 80;
		tmp[12] = 40;
		this.slotOffsetX = tmp;
		tmp = new int[16];
		tmp[6] = 36;
		tmp[7] = 72;
		tmp[8] = 108;
		tmp[9] = 108;
		tmp[10] = 108;
		tmp[11] = 108;
		tmp[12] = 108;
		tmp[13] = 108;
		tmp[14] = 72;
		tmp[15] = 36;
		this.slotOffsetY = tmp;
		// Left edge of the 240-wide area plus half a block image width; every slot is placed from
		// this point.
		this.originX = Screen2.width / 2 - 120 + GameImages.block.getWidth() / 2;
		this.originY = Screen2.height / 2 - 70;
		this.selectedIndex = -1;
		this.flashImage = GameImages.dot2;
		this.centerX = Screen2.width / 2;
		this.centerY = Screen2.height / 2 - 20;
		this.state = 1;
		this.hasFee = false;
		this.spinTicks = 0;
		this.spinTarget = 0;
		this.spinCount = 0;
		this.spinInterval = 60;
		this.ratingSent = false;
		this.resultSlotIndex = 0;
		this.resultText = "";
		this.itemName = "";
		this.rewardText = "";

		this.slots = new StatusBadge[16];
	}

	public final void paint(Graphics2 graphics) {
		graphics.setColor(0x000000);
		// Black panel 250 by 150 behind the wheel, reaching 5 pixels past each side of the 240
		// area.
		graphics.fillRect((Screen2.width - 240) / 2 - 5, (Screen2.height - 140) / 2 - 21, 250, 150);
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] != null) {
				this.slots[i].paint(graphics, this.selectedIndex == i);
			}
		}

		// When not spinning, draws the blinking border: 20 lights across the top, 10 down the
		// right at +152, 20 across the bottom at +68 and 10 down the left at +42.
		if (this.state != 2) {
			for (int i = 0; i < 20; ++i) {
				graphics.drawImage(this.flashImage,
						(Screen2.width - 240) / 2 + 45 + i
								* (this.flashImage.getWidth() + 1),
						(Screen2.height - 100) / 2, 3);
			}

			for (int i = 0; i < 10; ++i) {
				graphics.drawImage(this.flashImage, (Screen2.width - 240) / 2
						+ 45 + 152, (Screen2.height - 100) / 2 + i
						* this.flashImage.getHeight(), 3);
			}

			for (int i = 0; i < 20; ++i) {
				graphics.drawImage(this.flashImage,
						(Screen2.width - 240) / 2 + 45 + i
								* (this.flashImage.getWidth() + 1),
						(Screen2.height - 100) / 2 + 68, 3);
			}

			for (int i = 0; i < 10; ++i) {
				graphics.drawImage(this.flashImage, (Screen2.width - 240) / 2
						+ 42, (Screen2.height - 100) / 2 + 3 + i
						* this.flashImage.getHeight(), 3);
			}
		}

		// While spinning, each of the three trail entries lights 5 border lights beside its slot;
		// corner slots 0, 5, 8 and 13 match no branch and light nothing.
		if (this.state == 2) {
			for (int i = 0; i < 3; ++i) {
				if (i == 0) {
					this.currentSymbol = GameImages.dot1;
				} else if (i == 1) {
					this.currentSymbol = GameImages.dot2;
				} else {
					this.currentSymbol = GameImages.dot3;
				}

				// Slots 1–4 light top-row lights (idx-1)*5 to (idx-1)*5+4; for example slot 3
				// lights 10 to 14 of the 20.
				if ((this.resultIndices[i] >= 0) && (this.resultIndices[i] <= 5)
						&& (this.resultIndices[i] != 0)
						&& (this.resultIndices[i] != 5)) {
					for (int j = 0; j < 5; ++j) {
						graphics.drawImage(this.currentSymbol,
								(Screen2.width - 240) / 2
										+ 45
										+ ((this.resultIndices[i] - 1) * 5 + j)
										* (this.currentSymbol.getWidth() + 1),
								(Screen2.height - 100) / 2, 3);
					}
				}

				// Slots 6 and 7 light the right column, slot 6 the upper five lights and slot 7
				// the lower five.
				if ((this.resultIndices[i] > 5) && (this.resultIndices[i] <= 8)
						&& (this.resultIndices[i] != 8)) {
					for (int j = 0; j < 5; ++j) {
						graphics.drawImage(this.currentSymbol,
								(Screen2.width - 240) / 2 + 45 + 152,
								(Screen2.height - 100)
										/ 2
										+ ((this.resultIndices[i] - 6) * 5 + j)
										* this.currentSymbol.getHeight(), 3);
					}
				}

				// Slots 9–12 light the bottom row counted from its right end: slot 9 takes lights
				// 15–19, slot 12 takes 0–4.
				if ((this.resultIndices[i] >= 9)
						&& (this.resultIndices[i] <= 13)
						&& (this.resultIndices[i] != 13)) {
					for (int j = 0; j < 5; ++j) {
						graphics.drawImage(this.currentSymbol,
								(Screen2.width - 240) / 2
										+ 45
										+ ((12 - this.resultIndices[i]) * 5 + j)
										* (this.currentSymbol.getWidth() + 1),
								(Screen2.height - 100) / 2 + 68, 3);
					}
				}

				// Slots 14 and 15 light the left column, slot 15 the upper five lights and slot 14
				// the lower five.
				if ((this.resultIndices[i] >= 13)
						&& (this.resultIndices[i] > 13)
						&& (this.resultIndices[i] <= 15)) {
					for (int j = 0; j < 5; ++j) {
						graphics.drawImage(this.currentSymbol,
								(Screen2.width - 240) / 2 + 42,
								(Screen2.height - 100)
										/ 2
										+ 3
										+ ((15 - this.resultIndices[i]) * 5 + j)
										* this.currentSymbol.getHeight(), 3);
					}
				}
			}
		}

		Fonts.TextDrawer.draw(graphics, "Vòng Quay May Mắn",
				Screen2.width / 2, Screen2.height / 2 - 28, 3);
		Fonts.TextDrawer.draw(graphics, this.feeText, Screen2.width / 2,
				Screen2.height / 2 - 15, 3);
		// The icon follows hasFee as chosen by applyResults.
		if (this.hasFee) {
			graphics.drawImage(GameImages.diamond, Screen2.width / 2
					+ this.feeTextOffset + 2, Screen2.height / 2 - 14, 3);
		} else {
			graphics.drawImage(GameImages.gold, Screen2.width / 2
					+ this.feeTextOffset + 2, Screen2.height / 2 - 14, 3);
		}

		// Soft-key labels per state: close and start when ready, only a waiting label while
		// spinning, close and continue after the result.
		switch (this.state) {
		case 1:
			Screen2.setSoftKeys(graphics, "", "Đóng", "Bắt đầu");
			break;
		case 2:
			Screen2.setSoftKeys(graphics, "", "", "Chờ kết quả...");
			break;
		case 3:
			Screen2.setSoftKeys(graphics, "", "Đóng", "Tiếp tục");
		}

		// Result box: a 1-pixel white frame round a 150 by 100 black box centred on centerX,
		// centerY.
		if (this.state == 3) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(this.centerX - 76, this.centerY - 51, 152, 102);
			graphics.setColor(0x000000);
			graphics.fillRect(this.centerX - 75, this.centerY - 50, 150, 100);
			// kind selects the view: -1 shows a fixed text, 0 the gold text with the gold icon, 2
			// the value text with the diamond, and 3 an item.
			if (this.selectedSlot.kind == -1) {
				Fonts.TextDrawer.draw(graphics, "Xịt", this.centerX,
						this.centerY, 3);
			}

			if (this.selectedSlot.kind == 0) {
				Fonts.TextDrawer.draw(graphics, this.selectedSlot.goldText,
						this.centerX, this.centerY - 7, 3);
				graphics.drawImage(GameImages.gold, this.centerX,
						this.centerY + 7, 3);
			}

			if (this.selectedSlot.kind == 2) {
				Fonts.TextDrawer.draw(graphics, this.selectedSlot.valueText,
						this.centerX, this.centerY - 5, 3);
				graphics.drawImage(GameImages.diamond, this.centerX,
						this.centerY + 5, 3);
			}

			if (this.selectedSlot.kind == 3) {
				// A non-empty rewardText from readSpinResult is shown instead of the item.
				// Otherwise the item icon shows, or the load image until setSlotImage supplies the
				// icon.
				if (this.rewardText.length() > 0) {
					Fonts.TextDrawer.draw(graphics, "Bạn đã có đồ này",
							Screen2.width / 2, Screen2.height / 2 - 40, 3);
					Fonts.TextDrawer.draw(graphics, "Món đồ đổi được",
							Screen2.width / 2, Screen2.height / 2 - 25, 3);
					Fonts.TextDrawer.draw(graphics, this.rewardText,
							Screen2.width / 2, Screen2.height / 2 - 10, 3);
				} else if (this.selectedSlot.icon != null) {
					Fonts.TextDrawer.draw(graphics, this.itemName,
							Screen2.width / 2, Screen2.height / 2 - 40, 3);
					graphics.drawImage(this.selectedSlot.icon, this.centerX,
							this.centerY, 3);
					Fonts.TextDrawer.draw(graphics, this.resultText,
							Screen2.width / 2, Screen2.height / 2, 3);
				} else {
					graphics.drawImage(GameImages.load, this.centerX,
							this.centerY, 3);
				}
			}
		}

	}

	/**
	 * Fills all 16 slots from results, which must hold at least 16 non-null entries, and sets the
	 * fee line. Each slot takes its kind from major and both its texts from patch.
	 */
	public final void applyResults(int feeGold, int feeAmount,
			IdTriple[] results) {
		if (results[0] != null) {
			App.instance.getDisplay().getScreen().dirty = false;
		}

		this.feeGold = feeGold;
		this.feeAmount = feeAmount;
		this.feeText = "";
		// A positive feeAmount wins and shows with the diamond. With no gold fee either, the
		// diamond line shows feeAmount (0 or less). Only a non-zero gold fee without a positive
		// feeAmount uses the gold icon.
		if (feeAmount > 0) {
			this.feeText = "Phí: " + feeAmount;
			this.hasFee = true;
		} else if (feeGold == 0) {
			this.feeText = "Phí: " + feeAmount;
			this.hasFee = true;
		} else {
			this.feeText = "Phí: " + feeGold;
			this.hasFee = false;
		}

		this.feeTextOffset = Fonts.TextDrawer.measure(this.feeText) / 2 + 5;
		for (int i = 0; i < this.slots.length; ++i) {

			this.slots[i] = new StatusBadge(results[i].major);
			this.slots[i].goldText = results[i].patch + "";
			this.slots[i].valueText = results[i].patch + "";
			// Kind 3 slots carry an image id in minor, kept in count so setSlotImage can match it
			// later.
			if (results[i].major == 3) {
				StatusBadge badge = this.slots[i];

				badge.count = results[i].minor;
				if (GameImages.loadImage(badge.count) != null) {
					badge.icon = GameImages.loadImage(badge.count);
					int width;
					// Images wider than 35 are scaled to 35 wide, keeping proportion: 70 by 50
					// gives a factor of 2.0 and a height of 25.
					if ((width = badge.icon.getWidth()) > 35) {
						badge.icon = GameImages.scale(badge.icon, 35,
								(int) (badge.icon.getHeight() / (width / 35.0F)));
					}
				} else {
					// Not loaded: request the image by id so setSlotImage can fill the icon later.
					Network.requestImage(badge.count, 100, 100);
				}
			}

			// Place the slot at its perimeter offset from the wheel origin.
			this.slots[i].x = this.slotOffsetX[i] + this.originX;
			this.slots[i].y = this.slotOffsetY[i] + this.originY;
		}

	}

	/**
	 * Moves the highlight one slot each time the gathered delta passes spinInterval. With
	 * spinTarget 48+s and selectedIndex starting at -1, the spin stops after 49+s steps on slot
	 * (48+s) mod 16 = s. The next call then sets state 3 and calls Network.finishSpin.
	 */
	public final void update(int delta) {
		if (this.state == 2) {
			this.spinTicks += delta;
			// full speed until the last ten steps, then slow down
			if (this.spinCount <= this.spinTarget - 10) {
				if (this.spinTicks > this.spinInterval) {
					++this.selectedIndex;
					++this.spinCount;
					this.spinTicks = 0;
					// Wrap from 16 back to 0 so the index always names a slot.
					if (this.selectedIndex == 16) {
						this.selectedIndex = 0;
					}

					// Record the current slot and the two before it; the early return only skips
					// the wrap cases. At slot 0 the two before are 15 and 14, at slot 1 they are 0
					// and 15.
					this.resultIndices[0] = this.selectedIndex;
					if (this.selectedIndex >= 2) {
						this.resultIndices[1] = this.selectedIndex - 1;
						this.resultIndices[2] = this.selectedIndex - 2;
						return;
					}

					if (this.selectedIndex == 0) {
						this.resultIndices[1] = 15;
						this.resultIndices[2] = 14;
					}

					if (this.selectedIndex == 1) {
						this.resultIndices[1] = 0;
						this.resultIndices[2] = 15;
					}
				}
			} else {
				// The spin ends on the call after the last step has lit the chosen slot.
				if (this.spinCount > this.spinTarget) {
					this.state = 3;
					Network.finishSpin();
					return;
				}

				if (this.spinTicks > this.spinInterval) {
					// Each of the last ten steps waits 50 longer than the one before, slowing the
					// wheel to a stop.
					this.spinInterval += 50;
					++this.selectedIndex;
					++this.spinCount;
					this.spinTicks = 0;
					if (this.selectedIndex == 16) {
						this.selectedIndex = 0;
					}

					this.resultIndices[0] = this.selectedIndex;
					if (this.selectedIndex >= 2) {
						this.resultIndices[1] = this.selectedIndex - 1;
						this.resultIndices[2] = this.selectedIndex - 2;
						return;
					}

					if (this.selectedIndex == 0) {
						this.resultIndices[1] = 15;
						this.resultIndices[2] = 14;
					}

					if (this.selectedIndex == 1) {
						this.resultIndices[1] = 0;
						this.resultIndices[2] = 15;
					}
				}
			}
		} else {
			// Outside a spin, the counters reset and the border light toggles between dot1 and
			// dot2 each time more than 80 of delta has gathered.
			this.spinCount = 0;
			this.spinTicks = 0;
			this.flashTimer += delta;
			if (this.flashTimer > 80) {
				if (this.flashImage == GameImages.dot1) {
					this.flashImage = GameImages.dot2;
				} else {
					this.flashImage = GameImages.dot1;
				}

				this.flashTimer = 0;
			}
		}

	}

	/**
	 * Key -16 starts a spin in state 1 or closes after a result in state 3, and key -64 closes
	 * whenever no spin is running. Always returns true.
	 */
	public final boolean onKeyPressed(int key) {
		if (key == -16) {
			if (this.state == 1 && !this.ratingSent) {
				try {
					// Sends request 1111 with two zero data bytes over the shared connection,
					// opening it if none exists.
					ServerConnection
							.obtainInstance(false)
							.sendRequest(1111, new byte[2], GameState.fnRank,
									null);
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}

				// Set even if the send failed, so another press in this state sends nothing.
				this.ratingSent = true;
			} else if (this.state == 3) {
				App.instance.getDisplay().getScreen().layer = null;
				Network.leaveScreen();
			}
		}

		if (key == -64 && this.state != 2) {
			App.instance.getDisplay().getScreen().layer = null;
		}

		return true;
	}

	/**
	 * Takes the server's spin answer, reading in order the slot index int, the reward int and, for
	 * a kind-3 slot, a terminated RoomEntry. It charges the fee locally and starts the spin.
	 */
	public final void readSpinResult(Message2 msg) {
		try {
			// The fee comes off the balance matching the icon: feeAmount from zeroText, otherwise
			// a non-zero feeGold from codeText. Both are parsed as decimal strings, and a
			// non-number skips the rest of the method.
			if (this.feeAmount > 0) {
				GameState.zeroText = Integer.parseInt(GameState.zeroText)
						- this.feeAmount + "";
			} else if (this.feeGold != 0) {
				GameState.codeText = Integer.parseInt(GameState.codeText)
						- this.feeGold + "";
			}

			DataInputStream in = msg.openStream();
			this.resultSlotIndex = in.readInt();
			// An index outside 0–15 throws here, is caught below and leaves state unchanged.
			this.selectedSlot = this.slots[this.resultSlotIndex];
			this.spinTarget = 48 + this.resultSlotIndex;
			this.resultText = "";
			this.itemName = "";
			// Reset speed and position so update's step count lands on the chosen slot.
			this.spinInterval = 100;
			this.selectedIndex = -1;
			// A reward of 1–1000 gets the Ngọc suffix and above 1000 the Gold suffix; zero or less
			// leaves rewardText as it was.
			int reward = in.readInt();
			if (reward > 0 && reward <= 1000) {
				this.rewardText = reward + " Ngọc";
			}

			if (reward > 1000) {
				this.rewardText = reward + " Gold";
			}

			// The spin starts before the item data is read, so a failed read still spins but
			// leaves resultText and itemName empty.
			this.state = 2;
			if (this.slots[this.resultSlotIndex].kind == 3) {
				RoomEntry file = (RoomEntry) GameBoard
						.readObjectTerminated(in, RoomEntry.class);
				this.resultText = "Ha\u0323n du\u0300ng " + file.label;
				this.itemName = file.room.name;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Gives the image to the first slot whose count equals imageId, scaled as in applyResults; a
	 * null image changes nothing.
	 */
	public final void setSlotImage(Image image, int imageId) {
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] != null && this.slots[i].count == imageId) {
				StatusBadge badge = this.slots[i];
				Image img = image;
				if (img != null) {
					badge.icon = img;
					int width;
					if ((width = badge.icon.getWidth()) > 35) {
						badge.icon = GameImages.scale(badge.icon, 35,
								(int) (badge.icon.getHeight() / (width / 35.0F)));
					}
				}
				break;
			}
		}

	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	static {
		Static.regClass(4);
		cinitclone();
	}
}
