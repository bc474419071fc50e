/*
 * Runs a timed pattern-input round for up to five tile slots, one of which may be marked npc. Rows
 * are read one at a time from gridFlags. Each input window ends when the shift counter passes 80:
 * the entered pattern is remapped, sent through Navigator, and the next row is loaded through
 * advanceRound and loadRound. applyScore, setSlotFlag and load are called from outside and fill
 * per-slot arrays that paint reads. load also sets dialogOpen, which switches paint from the board
 * to the result list or, once dialogDismissed is set, to the reward summary.
 */
package app.game;

import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;
import javax.microedition.lcdui.Image;

public final class FourKNpcScreen extends GameScreen {
	/**
	 * Per-slot marker set by setSlotFlag; a value of 1 makes paint draw deleteSmallIcon beside
	 * that slot's label.
	 */
	private int[] slotFlags;
	/**
	 * Gold, EXP and bonus totals shown on the reward summary; load fills them from the reward
	 * slots and the result entries.
	 */
	private int goldEarned;
	private int expEarned;
	private int bonusGold;
	private boolean isHomeSide = false;
	private Image headerImage;
	public String title2;
	public int remainingSeconds;
	public int bpm;
	/**
	 * Slot ids captured in onEnter from each tile's info number, with 0 for empty slots;
	 * setSlotFlag matches against these.
	 */
	private int[] slotIds;
	private ListView resultList;
	private BitmapFont npcFont;
	private BitmapFont smallFont;
	/**
	 * slotTimers, slotAnimTimers and slotOffsets drive the rising badge over a dropped tile.
	 * slotValues holds the value that badge shows, and slotScores holds the last score reported
	 * per slot.
	 */
	private int[] slotTimers;
	private int[] slotValues;
	private int[] slotOffsets;
	private int[] slotAnimTimers;
	private int[] slotScores;
	/**
	 * labelWidth ends as the width of the last player label measured in onEnter, and paint uses
	 * that one width for every row's label column.
	 */
	private int labelWidth;
	private int maxLabelWidth;
	private int currentValue = 0;
	private boolean finished;
	/**
	 * playerScore is the sum of all non-npc slot scores, npcScore is the last score reported for
	 * an npc slot, and their ratio sets scoreBarWidth out of 220 pixels.
	 */
	private int playerScore;
	private int totalScore;
	private int npcScore;
	private int scoreBarWidth;
	/**
	 * Item rewards (slot type 3) in the order load found them; rewardCount sizes both arrays and
	 * rewardIndex is the fill cursor.
	 */
	private Image[] rewardIcons;
	private int[] rewardCounts;
	private int rewardCount;
	private int rewardIndex;

	public FourKNpcScreen() {
		this.goldEarned = 0;
		this.expEarned = 0;
		this.bonusGold = 0;
		this.maxLabelWidth = 0;
		this.labelWidth = 0;
		this.currentValue = 0;
		this.finished = false;
		this.playerScore = 0;
		this.totalScore = 0;
		this.npcScore = 0;
		this.scoreBarWidth = 0;
		this.rewardCount = 0;
		this.rewardIndex = 0;
		// Every per-slot array has five entries, matching the five fixed avatar positions drawn in
		// paint.
		this.slotFlags = new int[5];
		this.npcFont = new BitmapFont("/npc_font.png", AppState.charset, 8, AppState.charWidths);
		this.smallFont = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
		// The text input starts to the right of a prefix the width of "1" plus the account name
		// and ": ", and sits 21 pixels above the bottom edge.
		this.inputField = new TextInput(Assets.whiteFont.measureText(String.valueOf(1) + AppState.account + ": "),
				Screen.height - 21, 150, Assets.whiteFont);
		this.bpm = 100;

		// If any step in this block throws, the remaining steps are skipped and only a stack trace
		// is printed. headerImage is loaded last, so it is left unset whenever loadImages fails.
		try {
			this.slotIds = new int[5];
			this.tileDropped = new boolean[5];
			this.slotValues = new int[5];
			this.slotTimers = new int[5];
			this.slotScores = new int[5];
			this.slotOffsets = new int[5];
			this.slotAnimTimers = new int[5];
			int i;
			for (i = 0; i < 5; ++i) {
				this.slotScores[i] = 0;
			}
			this.streaks = new int[5];

			for (i = 0; i < 5; ++i) {
				this.streaks[i] = 0;
			}

			for (i = 0; i < 5; ++i) {
				this.slotTimers[i] = 0;
			}

			for (i = 0; i < 5; ++i) {
				this.tileDropped[i] = false;
			}

			for (i = 0; i < 5; ++i) {
				this.slotValues[i] = 0;
				this.slotOffsets[i] = 0;
				this.slotAnimTimers[i] = 0;
			}

			for (i = 0; i < 5; ++i) {
				this.slotFlags[i] = 0;
			}

			this.loadImages();
			this.headerImage = Image.createImage("/4k/scoll.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void paint(Painter g) {
		g.setColor(0);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.drawImage(this.scaledBackground, 0, Screen.height - this.scaledBackground.getHeight(), 0);
		// The result dialog has two pages: the per-player result list first, then the reward
		// summary once dialogDismissed is set.
		if (this.dialogOpen) {
			int x;
			for (x = 0; x < Screen.width; ++x) {
				g.drawImage(Images.gameLayerBg, x, 57, 0);
			}

			int rowY;
			if (!this.dialogDismissed) {
				rowY = 75;
				// Column headers are right-aligned at 30-pixel steps from the right edge, leaving
				// room for the rows the ListView paints below them.
				Assets.yellowFontMini.drawText(g, "Score", Screen.width - 10, rowY, 24);
				Assets.yellowFontMini.drawText(g, "M", Screen.width - 50, rowY, 24);
				Assets.yellowFontMini.drawText(g, "C", Screen.width - 80, rowY, 24);
				Assets.yellowFontMini.drawText(g, "G", Screen.width - 110, rowY, 24);
				Assets.yellowFontMini.drawText(g, "P", Screen.width - 140, rowY, 24);
				Assets.yellowFontMini.drawText(g, "Player", 80, rowY, 24);
				if (this.isHomeSide) {
					g.drawImage(this.winImage, Screen.width / 2, 65, 3);
					Screen.drawSoftKeys(g, "", "Đóng", "");
				} else {
					g.drawImage(this.loseImage, Screen.width / 2, 65, 3);
					Screen.drawSoftKeys(g, "", "Đóng", "");
				}

				this.resultList.paint(g);
			} else {
				Assets.whiteFont.drawText(
						g, "Ph\u1ea7n th\u01b0\u1edfn nh\u1eadn \u0111\u01b0\u1ee3c", Screen.width / 2
								- Assets.whiteFont.measureText("Phần thưởng nhận được") / 2,
						15, 0);
				rowY = 70;
				Assets.whiteFont.drawText(g, "NPC", Screen.width / 2 - 40 - 40, rowY, 24);
				Assets.whiteFont.drawText(g, new StringBuffer().append(this.npcScore).toString(),
						Screen.width / 2 - 40 - 40, rowY + 15, 24);
				Assets.whiteFont.drawText(g, "Players", Screen.width / 2 + 40 + 40 + Assets.whiteFont
						.measureText(new StringBuffer().append(999999).toString()), rowY, 24);
				Assets.whiteFont.drawText(g, new StringBuffer().append(this.playerScore).toString(),
						Screen.width / 2 + 40 + 40 + Assets.whiteFont.measureText(new StringBuffer().append(999999)
								.toString()), rowY + 15, 24);
				int i;
				// Reward icons stack upward from y 195, 25 pixels apart. For example, the third
				// icon (i = 2) is centred at y 125, and its " x n" count appears only when more
				// than one was won.
				if (this.rewardCount > 0) {
					for (i = 0; i < this.rewardIcons.length; ++i) {
						if (this.rewardCounts[i] > 1) {
							Assets.whiteFont.drawText(g, " x " + this.rewardCounts[i], Screen.width / 2 + 10,
									195 - 25 * i - 10, 0);
						}

						g.drawImage(Images.scaleImage(this.rewardIcons[i], 20, 20), Screen.width / 2 - 10,
								195 - 25 * i - 20, 3);
					}
				}

				// The gold/EXP line is right-aligned at width - 20 and built from pieces. Each
				// piece is placed by measuring the text that follows it, so the "G" and " EXP"
				// drawn in the small yellow font use whiteFont widths for spacing.
				int rewardX = Screen.width - 20 - Assets.whiteFont.measureText("+ " + this.goldEarned + "G + "
						+ this.expEarned + " EXP");
				// The bonus amount from reward type 2 is drawn left of the gold text, with the
				// diamond image next to it.
				Assets.whiteFont.drawText(g, "+ " + this.bonusGold, rewardX - 25, 195, 24);
				g.drawImage(Images.diamond, rewardX - 13, 197, 24);

				int rightX = Screen.width - 20;
				Assets.whiteFont.drawText(g, "+ " + this.goldEarned,
						rightX - Assets.whiteFont
								.measureText("G + " + this.expEarned + " EXP") - 10,
						195, 24);
				Assets.yellowFontMini.drawText(g, "G",
						rightX - Assets.whiteFont
								.measureText("+ " + this.expEarned + " EXP") - 10,
						195, 24);
				Assets.whiteFont.drawText(g, "+ " + this.expEarned, rightX - Assets.whiteFont.measureText(" EXP"), 195,
						24);
				Assets.yellowFontMini.drawText(g, " EXP", rightX, 195, 24);
				if (this.isHomeSide) {
					g.drawImage(this.winImage, Screen.width / 2, 65, 3);
					Screen.drawSoftKeys(g, "", "Đóng", "");
				} else {
					g.drawImage(this.loseImage, Screen.width / 2, 65, 3);
					Screen.drawSoftKeys(g, "", "Đóng", "");
				}
			}
		} else {
			int i;
			// Each slot index has a fixed avatar anchor near the bottom-right, stepping up and
			// left, with the name centred 14 pixels above the avatar. Slot 4 is instead mirrored
			// on the left side, offset by the delete icon's width.
			for (i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i] != null && this.tiles[i].avatar != null) {
					Image icon = this.tiles[i].avatar;
					switch (i) {
					case 0:
						g.drawImage(icon, Screen.width - 148 - icon.getWidth() / 2, Screen.height - 105, 36);
						Assets.whiteFont.drawText(
								g, this.tiles[i].statusText, Screen.width - 148
										- Assets.whiteFont.measureText(this.tiles[i].statusText)
												/ 2,
								Screen.height - 105 - 14 - icon.getHeight());
						break;
					case 1:
						g.drawImage(icon, Screen.width - 109 - icon.getWidth() / 2, Screen.height - 89, 36);
						Assets.whiteFont.drawText(
								g, this.tiles[i].statusText, Screen.width - 109
										- Assets.whiteFont.measureText(this.tiles[i].statusText)
												/ 2,
								Screen.height - 89 - 14 - icon.getHeight());
						break;
					case 2:
						g.drawImage(icon, Screen.width - 72 - icon.getWidth() / 2, Screen.height - 69, 36);
						Assets.whiteFont.drawText(
								g, this.tiles[i].statusText, Screen.width - 72
										- Assets.whiteFont.measureText(this.tiles[i].statusText)
												/ 2,
								Screen.height - 69 - 14 - icon.getHeight());
						break;
					case 3:
						g.drawImage(icon, Screen.width - 36 - icon.getWidth() / 2, Screen.height - 50, 36);
						Assets.whiteFont.drawText(g, this.tiles[i].statusText,
								Screen.width - 36 - Assets.whiteFont.measureText(this.tiles[i].statusText) / 2,
								Screen.height - 50 - 14 - icon.getHeight());
						break;
					case 4:
						g.drawImage(Images.flipHorizontal(icon),
								Screen.width / 2 - 110 + this.deleteNormalIcon.getWidth(), Screen.height - 50 - 15,
								36);
						Assets.whiteFont.drawText(g, this.tiles[i].statusText,
								Screen.width / 2 - 110 + this.deleteNormalIcon.getWidth() + icon.getWidth()
										/ 2
										- Assets.whiteFont.measureText(this.tiles[i].statusText)
												/ 2,
								Screen.height - 50 - 14 - icon.getHeight() - 15);
					}
				}
			}

			this.paintBoard(g);
			int barWidth;
			// Non-npc slots list their name and score down the right edge, one line height per
			// slot index. Rows keep the gap left by an npc slot, since the row comes from i.
			// Scores are right-aligned 3 pixels from the edge, and names end left of a
			// seven-digit-wide column.
			for (i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i] != null && !this.tiles[i].npc) {
					if (this.slotFlags[i] == 1) {
						g.drawImage(this.deleteSmallIcon, Screen.width
								- Assets.whiteFont.measureText(new StringBuffer().append(9999999).toString()) - 5
								- this.labelWidth - 12 - 3,
								i * Assets.whiteFont.getLineHeight() + 26 + 5, 0);
					}

					this.npcFont.drawText(g, this.tiles[i].statusText.toUpperCase(),
							Screen.width - Assets.whiteFont.measureText(new StringBuffer().append(9999999).toString())
									- 5 - this.labelWidth - 3,
							i * Assets.whiteFont.getLineHeight() + 28 + 5);
					Assets.whiteFont.drawText(g, new StringBuffer().append(this.slotScores[i]).toString(),
							Screen.width - Assets.whiteFont.measureText(new StringBuffer().append(this.slotScores[i])
									.toString())
									- 3,
							i * Assets.whiteFont.getLineHeight() + 25 + 5);
				} else if (this.tiles[i] != null && this.tiles[i].npc) {
					// An npc slot shows its label at the top-left, and shows the npcScore total
					// rather than its own slotScores entry.
					if (this.slotFlags[i] == 1) {
						g.drawImage(this.deleteSmallIcon, 5, 32, 0);
					}

					this.npcFont.drawText(g, this.tiles[i].statusText.toUpperCase(), 5 + 13, 33);
					Assets.whiteFont.drawText(g, new StringBuffer().append(this.npcScore).toString(),
							5 + Assets.whiteFont.measureText(this.tiles[i].statusText) + 3 + 10, 30);
				}
			}

			// A loading tile's badge shows the current rating; other tiles show the value last
			// passed to applyScore.
			for (i = 0; i < this.tiles.length; ++i) {
				if (this.tiles != null && this.tileDropped[i]) {
					if (this.tiles[i].loading) {
						this.drawSlotIcon(g, i, this.rating);
					} else {
						this.drawSlotIcon(g, i, this.slotValues[i]);
					}
				}
			}

			// With equal scores each side gets 110 pixels. Otherwise the second-colour bar takes
			// 220 - scoreBarWidth pixels from the left, and the first-colour bar takes
			// scoreBarWidth pixels ending at width/2 + 110. The header image marks the boundary
			// between them.
			if (this.npcScore == this.playerScore) {
				g.setColor(1956093);
				g.fillRect(Screen.width / 2, 20, 110, 7);
				g.setColor(16588085);
				g.fillRect(Screen.width / 2 - 110, 20, 110, 7);
				g.drawImage(this.headerImage, Screen.width / 2, 24, 3);
			} else {
				g.setColor(1956093);
				barWidth = this.scoreBarWidth;
				g.fillRect(Screen.width / 2 + 110 - barWidth, 20, barWidth, 7);
				g.setColor(16588085);
				barWidth = this.scoreBarWidth;
				g.fillRect(Screen.width / 2 - 110, 20, 220 - barWidth, 7);
				g.drawImage(this.headerImage, Screen.width / 2 + 110 - this.scoreBarWidth, 24, 3);
			}

			Assets.whiteFont.drawText(g, new StringBuffer().append(this.npcScore).toString(), Screen.width / 2 - 110,
					20 - Assets.whiteFont.getLineHeight());
			Assets.whiteFont.drawText(g, new StringBuffer().append(this.playerScore).toString(),
					Screen.width / 2 + 110
							- Assets.whiteFont.measureText(new StringBuffer().append(this.playerScore).toString()),
					20 - Assets.whiteFont.getLineHeight());
		}

		this.paintMessages(g);
	}

	public final void updateTick(int delta) {
		// startDelay keeps any overshoot past endTime, so the round cadence does not drift;
		// advanceRound does nothing unless paused is set.
		this.startDelay += delta;
		if (this.startDelay >= this.endTime) {
			this.startDelay -= this.endTime;
			this.advanceRound();
		}

		int i;
		if (this.typing) {
			this.inputField.tick();
		}

		// score is a one-second accumulator for the countdown; it resets to 0 on each tick, so
		// overshoot is dropped. level is a 500 ms accumulator that toggles glowing.
		this.score += delta;
		this.level += delta;
		if (this.level >= 500) {
			this.glowing = !this.glowing;
			this.level = 0;
		}

		if (this.remainingSeconds > 0 && this.score >= 1000) {
			this.score = 0;
			--this.remainingSeconds;
			this.formatTime();
		}

		// After a wrong press, a partial pattern in fast mode is restored from patternBackup (7
		// cells). Any other case reloads the whole row from gridFlags.
		if (this.wrongPress) {
			this.cursor = 0;
			if (this.fastMode && this.tileCount != 7) {
				if (this.fastMode) {
					for (i = 0; i < 7; ++i) {
						this.currentValue = this.patternBackup[i];
						this.pattern[i] = this.currentValue;
					}
				}
			} else {
				this.loadRound();
			}

			this.wrongPress = false;
		}

		// Passing 80 ends the input window. If input was pending, the pattern is rated, remapped
		// and submitted with 1 for fast mode or 0 otherwise. Loading tiles are then marked dropped
		// so their badges show the rating.
		if (this.shiftX > 80 && !this.finished) {
			if (!this.dialogOpen) {
				this.shiftX = 0;
				this.rawPosition = 0;
				this.idle = true;
				if (this.waitingInput) {
					this.computeRating();

					// Pattern codes 9 to 12 are sent as 8, 2, 4 and 6; for example, a row {10, 0,
					// 12} is submitted as {2, 0, 6}.
					for (i = 0; i < this.pattern.length; ++i) {
						this.tempValue = this.pattern[i];
						if (this.tempValue == 9) {
							this.tempValue = 8;
						} else if (this.tempValue == 10) {
							this.tempValue = 2;
						} else if (this.tempValue == 11) {
							this.tempValue = 4;
						} else if (this.tempValue == 12) {
							this.tempValue = 6;
						}

						this.patternCopy[i] = this.tempValue;
					}

					if (this.fastMode) {
						Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, this.getIdentifier(), 1);
					} else {
						Navigator.submitResult(this.levelIndex, this.patternCopy, this.ratio, this.getIdentifier(), 0);
					}
				}

				if (this.waitingInput) {
					this.rating = 0;

					for (i = 0; i < this.tiles.length; ++i) {
						if (this.tiles[i] != null && this.tiles[i].loading) {
							this.tileDropped[i] = true;
						}
					}
				}

				this.skipRender = true;
				this.waitingInput = false;
			}

			// Toggling flagReady here changes whether the next loadRound may enter fast mode and
			// whether advanceRound shuffles tiles.
			if (this.deleteActive) {
				this.flagReady = !this.flagReady;
				this.deleteActive = false;
			}
		}

		// While the shift counter is at 0, combo counts to 500 ms and then opens the next input
		// window. The overshoot is carried into selectedIndex, and paused is set so the
		// advanceRound call that follows actually loads the next row.
		if (this.shiftX == 0) {
			this.combo += delta;
			if (this.combo >= 500) {
				this.waitingInput = true;
				this.skipRender = false;
				this.idle = false;
				this.selectedIndex = this.combo - 500;
				this.combo = 0;
				this.paused = true;
				this.advanceRound();
			}
		}

		if (!this.idle) {
			this.selectedIndex += delta;
		}

		// The shift step depends on how far selectedIndex has run past thresholds tied to
		// maxHealth. With maxHealth 100: 50 to 99 adds 1, 100 to 149 adds 2, 150 to 199 adds 3,
		// and 200 or more adds 4. The matching threshold is subtracted, so 130 becomes 30 after
		// adding 2. rawPosition only follows once shiftX exceeds 16.
		if (this.selectedIndex >= this.maxHealth / 2 && this.selectedIndex < this.maxHealth) {
			++this.shiftX;
			if (this.shiftX > 16) {
				++this.rawPosition;
			}

			if (this.moves == 1) {
				this.moves = 0;
			} else {
				this.moves = 1;
			}

			this.selectedIndex -= this.maxHealth / 2;
		} else if (this.selectedIndex >= this.maxHealth && this.selectedIndex < (int) (this.maxHealth * 1.5F)) {
			this.shiftX += 2;
			if (this.shiftX > 16) {
				this.rawPosition += 2;
			}

			if (this.moves == 1) {
				this.moves = 0;
			} else {
				this.moves = 1;
			}

			this.selectedIndex -= this.maxHealth;
		} else if (this.selectedIndex >= (int) (this.maxHealth * 1.5F) && this.selectedIndex < this.maxHealth << 1) {
			this.shiftX += 3;
			if (this.shiftX > 16) {
				this.rawPosition += 3;
			}

			if (this.moves == 1) {
				this.moves = 0;
			} else {
				this.moves = 1;
			}

			this.selectedIndex = (int) (this.selectedIndex - this.maxHealth * 1.5F);
		} else if (this.selectedIndex >= this.maxHealth << 1) {
			this.shiftX += 4;
			if (this.shiftX > 16) {
				this.rawPosition += 4;
			}

			if (this.moves == 1) {
				this.moves = 0;
			} else {
				this.moves = 1;
			}

			this.selectedIndex -= this.maxHealth << 1;
		}

		// Each dropped badge rises one pixel every timeLimit/20 ms and is cleared after timeLimit.
		// For example, with timeLimit 1000 it climbs about 20 pixels over one second and then
		// disappears.
		for (i = 0; i < this.tiles.length; ++i) {
			if (this.tileDropped[i]) {
				this.slotAnimTimers[i] += delta;
				this.slotTimers[i] += delta;
				if (this.slotAnimTimers[i] >= this.timeLimit / 20) {
					this.slotAnimTimers[i] = 0;
					++this.slotOffsets[i];
				}

				if (this.slotTimers[i] >= this.timeLimit) {
					this.slotOffsets[i] = 0;
					this.slotAnimTimers[i] = 0;
					this.tileDropped[i] = false;
					this.slotTimers[i] = 0;
				}
			}
		}

	}

	/**
	 * Must run before setSlotFlag, because slotIds is only filled here; the player label widths
	 * measured here set the right-hand label column in paint.
	 */
	public final void onEnter() {
		for (int i = 0; i < this.tiles.length; ++i) {
			if (this.tiles[i] != null && !this.tiles[i].npc) {
				this.labelWidth = this.npcFont.measureText(this.tiles[i].statusText.toUpperCase());
				this.slotIds[i] = this.tiles[i].info.getNumber();
				if (this.labelWidth > this.maxLabelWidth) {
					this.maxLabelWidth = this.labelWidth;
				}
			} else if (this.tiles[i] != null && this.tiles[i].npc) {
				this.slotIds[i] = this.tiles[i].info.getNumber();
			} else {
				this.slotIds[i] = 0;
			}
		}

	}

	private void advanceRound() {
		// Only acts once per paused state, so the repeated calls from updateTick load at most one
		// new row until the next input window starts.
		if (this.paused) {
			++this.levelIndex;
			this.loadRound();
			if (this.fastMode && this.flagReady) {
				this.shuffleTiles();
			}

			this.paused = false;
		}
	}

	private void loadRound() {
		// Running past the last row clamps levelIndex to that row and sets finished. Once finished
		// is set, updateTick no longer acts when the shift counter passes 80.
		if (this.levelIndex >= this.gridFlags.length) {
			this.levelIndex = this.gridFlags.length - 1;
			this.paused = false;
			this.skipRender = true;
			this.waitingInput = false;
			this.finished = true;
			this.idle = true;
		}

		int i;
		for (i = 0; i < this.patternCopy.length; ++i) {
			this.patternCopy[i] = 0;
		}

		this.cursor = 0;

		for (i = 0; i < this.pattern.length; ++i) {
			this.currentValue = this.gridFlags[this.levelIndex][i];
			this.pattern[i] = this.currentValue;
		}

		int[] cells = this.pattern;
		int count = 0;

		// tileCount is the number of non-zero cells in the row. Fast mode needs flagReady and 3 to
		// 6 cells; for example, 4 cells with flagReady gives fast mode, while 7 cells never does.
		for (int j = 0; j < cells.length; ++j) {
			if (cells[j] != 0) {
				++count;
			}
		}

		this.tileCount = count;
		if (this.flagReady) {
			if (this.tileCount > 2 && this.tileCount < 7) {
				this.fastMode = true;
			} else {
				this.fastMode = false;
			}
		} else {
			this.fastMode = false;
		}

	}

	public final void formatTime() {
		String time;
		// Under a minute the seconds are not zero-padded (7 gives "0:7"); from a minute up they
		// are (125 gives "2:05").
		if (this.remainingSeconds < 60) {
			time = "0:" + this.remainingSeconds;
		} else {
			int minutes = this.remainingSeconds / 60;
			int seconds;
			if ((seconds = this.remainingSeconds % 60) < 10) {
				time = minutes + ":0" + seconds;
			} else {
				time = minutes + ":" + seconds;
			}
		}

		// The label is built but its result is not used.
		new StringBuffer(String.valueOf(this.title2)).append(" ").append(this.bpm).append("bpms(").append(time)
				.append("s)").toString();
	}

	/**
	 * Mode 0 centres the image on the rising point. Mode 1 draws it and comboImages[6] at the same
	 * point with different anchors, and puts the streak count just above.
	 */
	private void drawSlotBadge(Painter g, Image image, int slot, int mode, int x, int y) {
		if (mode == 0) {
			g.drawImage(image, x, y - this.slotOffsets[slot], 3);
		} else {
			g.drawImage(image, x, y - this.slotOffsets[slot], 40);
			g.drawImage(this.comboImages[6], x, y - this.slotOffsets[slot], 36);
			this.smallFont.drawText(g, Integer.toString(this.streaks[slot]), x + 13 - 2, y - 18
					- this.slotOffsets[slot]);
		}

	}

	private void drawSlotIcon(Painter g, int slot, int value) {
		// Positive values skip one image index, so value 0 uses comboImages[0] and value 3 uses
		// comboImages[4].
		if (value > 0) {
			++value;
		}

		switch (slot) {
		case 0:
			// A streak above 1 switches to the badge that shows the streak count.
			if (this.streaks[slot] <= 1) {
				this.drawSlotBadge(g, this.comboImages[value], slot, 0,
						Screen.width - 148,
						Screen.height - 105 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			} else {
				this.drawSlotBadge(g, this.comboImages[value], slot, 1,
						Screen.width - 148,
						Screen.height - 105 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			}

			return;
		case 1:
			if (this.streaks[slot] <= 1) {
				this.drawSlotBadge(g, this.comboImages[value], slot, 0,
						Screen.width - 109,
						Screen.height - 89 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			} else {
				this.drawSlotBadge(g, this.comboImages[value], slot, 1,
						Screen.width - 109,
						Screen.height - 89 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			}

			return;
		case 2:
			if (this.streaks[slot] <= 1) {
				this.drawSlotBadge(g, this.comboImages[value], slot, 0,
						Screen.width - 72,
						Screen.height - 69 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			} else {
				this.drawSlotBadge(g, this.comboImages[value], slot, 1,
						Screen.width - 72,
						Screen.height - 69 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			}

			return;
		case 3:
			if (this.streaks[slot] <= 1) {
				this.drawSlotBadge(g, this.comboImages[value], slot, 0,
						Screen.width - 36,
						Screen.height - 50 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			} else {
				this.drawSlotBadge(g, this.comboImages[value], slot, 1,
						Screen.width - 36,
						Screen.height - 50 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			}

			return;
		// Slot 4 centres on its mirrored avatar on the left side, 15 pixels higher than slot 3.
		case 4:
			if (this.streaks[slot] <= 1) {
				this.drawSlotBadge(g, this.comboImages[value], slot, 0,
						Screen.width / 2 - 110 + this.deleteNormalIcon.getWidth()
								+ this.tiles[slot].avatar.getHeight() / 2,
						Screen.height - 50 - 15 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			} else {
				this.drawSlotBadge(g, this.comboImages[value], slot, 1,
						Screen.width / 2 - 110 + this.deleteNormalIcon.getWidth()
								+ this.tiles[slot].avatar.getHeight() / 2,
						Screen.height - 50 - 15 - this.tiles[slot].avatar.getHeight()
								- this.comboImages[value].getHeight() / 2);
			}
		default:
		}
	}

	public final void onEvent(Payload payload) {
	}

	/**
	 * Matches by the ids captured in onEnter, so every slot holding that id gets the flag.
	 */
	public final void setSlotFlag(int id, int flag) {
		for (int i = 0; i < this.tiles.length; ++i) {
			if (this.tiles[i] != null && id == this.slotIds[i]) {
				this.slotFlags[i] = flag;
			}
		}

	}

	/**
	 * Only the first tile whose info number equals id is updated. A loading tile keeps its rating
	 * badge, so value and streak are ignored for it.
	 */
	public final void applyScore(int id, int value, int score, int streak) {
		for (int i = 0; i < this.tiles.length; ++i) {
			if (this.tiles[i] != null && id == this.tiles[i].info.getNumber()) {
				if (!this.tiles[i].loading) {
					this.slotValues[i] = value;
					this.tileDropped[i] = true;
					this.slotOffsets[i] = 0;
					this.slotAnimTimers[i] = 0;
					this.streaks[i] = streak;
				}

				// A player slot's previous score is swapped out of the running sum, so repeated
				// reports replace rather than add; for example, 120 then 150 leaves 150 in
				// playerScore. An npc report simply becomes npcScore.
				if (!this.tiles[i].npc) {
					this.playerScore -= this.slotScores[i];
					this.slotScores[i] = score;
					this.playerScore += this.slotScores[i];
				} else {
					this.slotScores[i] = score;
					this.npcScore = this.slotScores[i];
				}

				this.totalScore = this.playerScore + this.npcScore;
				// The bar width is the player share of 220 pixels: player 300 and npc 100 give
				// 300/400 of 220 = 165. Float division means a zero total yields NaN, which casts
				// to 0 rather than throwing.
				this.scoreBarWidth = (int) ((float) this.playerScore * 100.0F / (float) this.totalScore * 220.0F
						/ 100.0F);
				return;
			}
		}

	}

	public final void load(Loadout result, int outcome, SlotListHolder reward) {
		// Reward slot type 3 is counted as an item. Types 0 and 2 set goldEarned and bonusGold,
		// and a later slot of the same type overwrites the earlier one.
		for (int i = 0; i < reward.slots.length; ++i) {
			if (reward.slots[i].type == 3) {
				++this.rewardCount;
			} else if (reward.slots[i].type == 0) {
				this.goldEarned = reward.slots[i].amount;
			} else if (reward.slots[i].type == 2) {
				this.bonusGold = reward.slots[i].amount;
			}
		}

		if (this.rewardCount > 0) {
			this.rewardIcons = new Image[this.rewardCount];
			this.rewardCounts = new int[this.rewardCount];

			// The second pass fills the arrays sized by the first, in slot order, using
			// rewardIndex as the write position.
			for (int i = 0; i < reward.slots.length; ++i) {
				if (reward.slots[i].type == 3) {
					this.rewardIcons[this.rewardIndex] = Images
							.loadImage(reward.slots[i].itemId);
					this.rewardCounts[this.rewardIndex] = reward.slots[i].amount;
					++this.rewardIndex;
				}
			}
		}

		this.resultList = new ListView(90, Screen.height, this);
		// An outcome of 1 makes paint show winImage; any other value shows loseImage.
		if (outcome == 1) {
			this.isHomeSide = true;
		} else {
			this.isHomeSide = false;
		}

		fy[] entries = result.entries;

		for (int i = 0; i < entries.length; ++i) {
			fy entry;
			if ((entry = entries[i]) != null) {
				String name = "";
				Image icon = null;

				// Names and avatars are looked up by matching the entry's userId to a tile. An
				// entry with no matching tile is still listed, with an empty name and no icon.
				for (int j = 0; j < this.tiles.length; ++j) {
					if (this.tiles[j] != null && this.tiles[j].info.getNumber() == entry.userId) {
						name = this.tiles[j].statusText;
						icon = this.tiles[j].avatar;
						break;
					}
				}

				ResultEntry item = new ResultEntry(name, icon, entry.perfect, entry.good, entry.cool, entry.miss,
						entry.score);
				this.resultList.addItem(item);
			}
		}

		this.resultList.layout();
		this.resultList.selectFirst();

		// EXP comes only from the entry for the current profile; if no entry matches, expEarned
		// keeps its earlier value.
		for (int i = 0; i < entries.length; ++i) {
			if (entries[i] != null && entries[i].userId == AppState.currentProfile.getNumber()) {
				this.expEarned = entries[i].exp;
			}
		}

		Navigator.refresh();
		// Opening the dialog switches paint to the results, and updateTick skips its end-of-window
		// handling while it is open.
		this.dialogOpen = true;
	}
}
