/*
 * Runs a six-racer betting race driven by server callbacks. setupRacers fills the racers array,
 * startRace sets the phase, bet amount and timer, beginRace starts the running state,
 * advanceRacers and setRacerLaps feed progress, and finishRace starts the finish line moving.
 * updateTick scrolls and wraps the background sprites and eases the vertical scroll and the racer
 * camera offset. Once the finish line reaches the leader, it announces the winner in a dialog.
 * paint draws either the 3-by-2 selection grid (phase 0), a progress text (phase 1) or the track
 * with racers (phase -1). During a race, keys open a chat input, send cheers or clear the chat.
 * Nearly every racer access dereferences racers entries, so setupRacers must run first.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.Payload;
import game.core.Painter;
import game.core.Popup;
import game.core.Screen;

public final class RaceStartScreen extends BaseScreen {

	private Image cityImage;
	private Image mirroredCityImage;
	private Image cayImage;
	private Image spectatorImage;
	private Image riverImage;

	/**
	 * City tiles sit 80 px apart, spectators 80 px apart and trees 40 px apart, so each set spans
	 * the 0 to 400 range used by the wrap logic.
	 */
	private Sprite[] sceneSprites = new Sprite[6];
	private Sprite[] treeSprites = new Sprite[10];
	private Sprite[] spectatorSprites = new Sprite[6];

	/**
	 * trackScrollY is the current vertical shift applied to the whole scene, and it moves 4 px per
	 * tick toward targetScrollY.
	 */
	private int trackScrollY;
	private boolean chatOpen = false;
	private TextInput chatInput;
	private boolean raceRunning;
	private RacerEntry[] racers = new RacerEntry[6];
	private int targetScrollY = 0;
	private Image finishImage;
	private Image tvImage;
	private int racePhase = 0;
	private boolean racersReady;
	private fn betChannel;
	/**
	 * racerOffset follows racerOffsetTarget 1 px per tick, and only upward.
	 */
	private int racerOffset = 0;
	private int racerOffsetTarget = 0;
	private boolean raceStarted;
	/**
	 * The finish line starts 30 px past the right edge and moves 2 px left per tick once
	 * raceStarted is set.
	 */
	private int finishX = Screen.width + 30;
	private String countdownText = "";
	private boolean betPlaced = false;
	private int elapsedTime;
	private int trackOffset;
	private int unusedCounter = 0;
	/**
	 * Milliseconds left before another cheer is allowed; a cheer sets it to 2000.
	 */
	private int cheerCooldown;
	/**
	 * Left edge of the 240-px-wide racer grid centred on screen, for example 40 when the width is
	 * 320.
	 */
	private int startX = (Screen.width - 240) / 2;
	private Vector chatLines;
	private int chatBaseY;
	private int chatY;

	public RaceStartScreen() {
		new Random();
		chatLines = new Vector();
		chatBaseY = 0;
		chatY = Screen.height - 40;
		selectedRacer = 0;
		// If the leader is more than this many pixels ahead of the camera target, advanceRacers
		// moves the camera.
		scrollThreshold = Screen.width - 120;
		try {
			// The input starts right after the width of the account prefix, so typed text follows
			// the label drawn during chat.
			chatInput = new TextInput(
				Assets.whiteFont.stringWidth("1" + AppState.account + ": "),
				Screen.height - 21,
				150,
				Assets.whiteFont
			);
			// Takes the most recent pending popup as this screen's overlay, routes its actions
			// here, and removes it from the shared list.
			if (AppState.pendingList.size() > 0) {
				overlay = (Popup) AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
				overlay.listener = this;
				AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
			}
			fn raceCallback = new fn(0, "T$F$", "z1#race");
			betChannel = new fn(0, "T$F$", "r1#" + raceCallback.getName());
			cityImage = Image.createImage("/pet/city.png");
			mirroredCityImage = Images.flipHorizontal(cityImage);
			cayImage = Image.createImage("/pet/cay.png");
			Image.createImage("/pet/may.png");
			spectatorImage = Image.createImage("/pet/nguoixem.png");
			riverImage = Image.createImage("/pet/river.png");
			finishImage = Image.createImage("/pet/finish.png");
			tvImage = Image.createImage("/pet/tv.png");
			super.addListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Even tiles use the city image and odd tiles use its mirror, so neighbouring tiles join
		// seamlessly.
		for (int i = 0; i < 6; i++) {
			Sprite tile = new Sprite(i * 80, 12);
			if (i % 2 == 0) {
				tile.setImage(cityImage);
			} else {
				tile.setImage(mirroredCityImage);
			}
			sceneSprites[i] = tile;
		}

		for (int i = 0; i < 10; i++) {
			// Trees are bottom-aligned to y 320.
			Sprite tree = new Sprite(i * 40, 320 - cayImage.getHeight());
			tree.setImage(cayImage);
			treeSprites[i] = tree;
		}

		for (int i = 0; i < 6; i++) {
			Sprite spectator = new Sprite(i * 80, 64);
			spectator.setImage(spectatorImage);
			spectatorSprites[i] = spectator;
		}
	}

	public final void onEnter() {
		Navigator.request(betChannel);
	}

	public final void updateTick(int delta) {
		super.updateTick(delta);
		if (raceRunning) {
			if (cheerCooldown > 0) {
				cheerCooldown -= delta;
			} else {
				cheerCooldown = 0;
			}

			// Scrolls 4 px per tick for 20 ticks (80 px, one tile spacing), then wraps the sprites
			// that left the screen and resets. Example: a tile at x 0 reaches -80 and jumps to
			// 320, while a tree at -40 goes to 320 and one at -80 goes to 360.
			if (trackOffset - 4 >= -80) {
				trackOffset -= 4;

				for (int i = 0; i < 6; i++) {
					sceneSprites[i].scrollLeft(4);
					spectatorSprites[i].scrollLeft(4);
				}

				for (int i = 0; i < 10; i++) {
					treeSprites[i].scrollLeft(4);
				}
			} else {
				for (int i = 0; i < 6; i++) {
					if (sceneSprites[i].x < 0) {
						sceneSprites[i].x = 320;
					}
					if (spectatorSprites[i].x < 0) {
						spectatorSprites[i].x = 320;
					}
				}

				for (int i = 0; i < 10; i++) {
					if (treeSprites[i].x < -50) {
						treeSprites[i].x = 360;
					}
					if (treeSprites[i].x > -50 && treeSprites[i].x < 0) {
						treeSprites[i].x = 320;
					}
				}

				trackOffset = 0;
			}

			if (racerOffset != racerOffsetTarget && racerOffset < racerOffsetTarget) {
				if (racerOffset + 1 > racerOffsetTarget) {
					racerOffset = racerOffsetTarget;
				} else {
					racerOffset++;
				}
			}

			if (raceStarted) {
				// The race ends when one more 2 px step would put the line left of the leader's
				// screen position (maxRacerPos - racerOffsetTarget); the line then snaps there.
				if (finishX - 8 < maxRacerPos - racerOffsetTarget) {
					finishX = maxRacerPos - racerOffsetTarget;
					raceRunning = false;
					int bestPos = 0;
					int winnerIndex = 0;

					for (int i = 0; i < racers.length; i++) {
						// A strict comparison means ties go to the lowest index, and all-zero
						// positions make racer 0 the winner.
						if (bestPos < racers[i].position) {
							bestPos = racers[i].position;
							winnerIndex = i;
						}
						racers[i].visible = false;
					}

					overlay = Screen.createDialog(
						racers[winnerIndex].name + " đã dành chiến thắng.",
						this,
						"",
						"",
						"Đóng",
						"backRace"
					);
					if (racers[winnerIndex].images[0] != null) {
						overlay.image = racers[winnerIndex].images[0];
					}
				} else {
					finishX -= 2;
				}
			}

			// All racers share the camera origin: x follows the horizontal offset and y follows
			// the vertical scroll.
			for (int i = 0; i < racers.length; i++) {
				racers[i].x = -racerOffset;
				racers[i].y = trackScrollY;
				racers[i].advance();
			}
		} else if (timeLeft > 0) {
			timeLeft -= delta;
		} else {
			timeLeft = 0;
		}

		// In phase 1, after raceStarted is set and 3000 ms have passed, the screen replaces itself
		// with a fresh instance that keeps the same parent.
		if (raceStarted && racePhase == 1) {
			if (elapsedTime < 3000) {
				elapsedTime += delta;
			} else {
				RaceStartScreen nextScreen = new RaceStartScreen();
				nextScreen.setParent(parent);
				AppController.EventBus.getScreenManager().show(nextScreen);
			}
		}

		if (trackScrollY != targetScrollY) {
			if (trackScrollY > targetScrollY) {
				// A step that would overshoot snaps to the target; for example, from -78 toward
				// -80 it goes straight to -80.
				if (trackScrollY - 4 < targetScrollY) {
					trackScrollY = targetScrollY;
				} else {
					trackScrollY -= 4;
				}
			}
			if (trackScrollY < targetScrollY) {
				if (trackScrollY + 4 > targetScrollY) {
					trackScrollY = targetScrollY;
				} else {
					trackScrollY += 4;
				}
			}
		}

		// Trees, spectators and city tiles all take trackScrollY as their y, so the backdrop
		// scrolls vertically as one.
		for (int i = 0; i < treeSprites.length; i++) {
			if (treeSprites[i] != null) {
				treeSprites[i].y = trackScrollY;
			}
		}

		for (int i = 0; i < spectatorSprites.length; i++) {
			if (spectatorSprites[i] != null) {
				spectatorSprites[i].y = trackScrollY;
			}
		}

		for (int i = 0; i < 6; i++) {
			sceneSprites[i].y = trackScrollY;
		}

		if (chatOpen) {
			chatInput.tick();
		}
	}

	public final void paint(Painter g) {
		g.setColor(0xFEC051);
		g.fillRect(0, 0 + trackScrollY, 400, 80);

		for (int i = 0; i < Screen.width / 5 + 1; i++) {
			g.drawImage(riverImage, i * 5, trackScrollY + 55, 0);
		}

		for (int i = 0; i < 6; i++) {
			sceneSprites[i].paint(g);
			spectatorSprites[i].paint(g);
		}

		g.setColor(0xC85035);
		g.fillRect(0, 92 + trackScrollY, 400, 240);

		g.setColor(0xFFFFFF);
		for (int i = 0; i < 6; i++) {
			g.fillRect(0, 92 + i * 37 + trackScrollY, 400, 2);
		}

		for (int i = 0; i < 10; i++) {
			treeSprites[i].paint(g);
		}

		g.drawImage(tvImage, Screen.width, 0, 24);

		if (racePhase == 0) {
			g.setColor(0x000000);
			g.fillRoundRect(30, 0, Screen.width - 60, 40, 6, 6);
			g.setColor(0xB0C846);
			g.drawRoundRect(30, 0, Screen.width - 60, 40, 6, 6);

			// For example, a timeLeft of 125000 ms shows 2 minutes and 5 seconds.
			String timeText = "Còn " + (timeLeft / 60000) + " phút " + (timeLeft % 60000) / 1000 + " giây";
			Assets.whiteFont.drawText(g, timeText, Screen.width / 2, 10, 3);
			Assets.whiteFont.drawText(g, "Mức dự đoán: " + betAmount + "G", Screen.width / 2, 30, 3);

			if (racersReady) {
				// Cell i sits in column i % 3 and row i / 3 of 80 px cells; for example, racer 4
				// is centred at startX + 120, one row down.
				for (int i = 0; i < racers.length; i++) {
					if (i == selectedRacer) {
						g.setColor(0xFFFFFF);
						g.drawRoundRect(
							startX + i % 3 * 80 + 10,
							115 + i / 3 * 80 + (Screen.height - 240) / 2 - 60,
							60, 60, 2, 2
						);
					}

					if (racers[i] != null && racers[i].images != null && racers[i].images[0] != null) {
						g.drawImage(
							racers[i].images[0],
							startX + i % 3 * 80 + 40,
							85 + i / 3 * 80 + (Screen.height - 240) / 2,
							3
						);
					}

					Assets.yellowFontMini.drawText(
						g,
						racers[i].rankLabel,
						startX + i % 3 * 80 + 40,
						85 + i / 3 * 80 + (Screen.height - 240) / 2 - 25,
						3
					);
					Assets.yellowFontMini.drawText(
						g,
						racers[i].lapsText,
						startX + i % 3 * 80 + 40,
						86 + i / 3 * 80 + (Screen.height - 240) / 2 + 20,
						3
					);
				}
			}
		} else if (racePhase == 1) {
			Assets.yellowFontMini.drawText(
				g,
				"Đang đua.",
				Screen.width / 2,
				80 + (Screen.height - 240) / 2,
				3
			);
			Assets.yellowFontMini.drawText(
				g,
				"Còn " + (timeLeft / 60000) + " phút " + (timeLeft % 60000) / 1000 + " giây",
				Screen.width / 2,
				100 + (Screen.height - 240) / 2,
				3
			);
		} else if (racePhase == -1) {
			if (raceStarted) {
				for (int i = 0; i < 24; i++) {
					g.drawImage(finishImage, finishX, 92 + i * 10 + trackScrollY, 0);
				}
			}

			for (int i = 0; i < racers.length; i++) {
				racers[i].draw(g);
			}

			if (raceStarted) {
				Assets.yellowFontMini.drawText(
					g,
					countdownText,
					(Screen.width - Assets.whiteFont.stringWidth(countdownText)) / 2,
					(Screen.height - 32) / 2
				);
			}
		}

		// The soft keys offer betting when no race runs; during a race they offer clearing the
		// chat and cheering, unless the chat input is open.
		if (!raceRunning) {
			Screen.drawSoftKeys(g, "", "Quay về", "Dự đoán");
		} else if (raceRunning) {
			if (chatOpen) {
				g.setColor(0x000000);
				g.fillRoundRect(0, chatY + 20, Screen.width, 20, 5, 5);
				g.setColor(0x1699CD);
				g.drawRoundRect(0, chatY + 20, Screen.width - 1, 20, 5, 5);
				Assets.yellowFontMini.drawText(g, AppState.account, 3, Screen.height - 17);
				chatInput.paintInput(g);
			} else {
				Screen.drawSoftKeys(g, "", "Xóa chat", "Cổ vũ");
			}

			if (chatLines.size() > 0) {
				for (int i = 0; i < chatLines.size(); i++) {
					((LabelledText) chatLines.elementAt(i)).draw(g);
				}
			}
		}
	}

	/**
	 * Keeps at most six lines, dropping the oldest, then restacks them upward from the bottom.
	 * With three lines on a 320-high screen they land at y 252, 269 and 286. A null sender adds
	 * nothing.
	 */
	public final void addChatMessage(fn sender, String message) {
		if (sender != null) {
			LabelledText newLine = new LabelledText(sender.getSuffix(), message);
			if (chatLines.size() < 6) {
				chatLines.addElement(newLine);
			} else {
				chatLines.removeElementAt(0);
				chatLines.addElement(newLine);
			}

			for (int i = 0; i < chatLines.size(); i++) {
				((LabelledText) chatLines.elementAt(i)).y = Screen.height - 17 - 17 * chatLines.size() + i * 17;
			}
		}
	}

	public final boolean handleKey(int key) {
		if (super.handleKey(key)) {
			return true;
		}

		// While chat is open, -16 sends the typed text on the bet channel and closes the input;
		// every other key goes to the input.
		if (chatOpen) {
			if (key == -16) {
				Navigator.request(betChannel, chatInput.getText());
				chatInput.setText("");
				chatOpen = false;
			} else {
				chatInput.keyPressed(key);
			}
			return true;
		}

		// Any code strictly between 49 and 122 opens the chat and becomes its first keystroke.
		if (key < 122 && key > 49) {
			chatOpen = true;
			chatInput.keyPressed(key);
			chatInput.showCaret = true;
			return true;
		}

		if (key == -16 && racePhase != 1) {
			// The confirmation dialog appears only while betPlaced is true; setupRacers sets it,
			// and startRace with a nonzero phase clears it.
			if (!raceRunning && betPlaced) {
				overlay = Screen.createDialog(
					"Bạn dự đoán " + racers[selectedRacer].name + " sẽ dành chiến thắng (phí " + betAmount + "G)",
					this,
					"Đồng ý",
					"bet",
					"Hủy",
					"close"
				);
			}

			// Cheers are rate-limited by the cooldown that updateTick counts down.
			if (raceRunning && cheerCooldown == 0) {
				Navigator.request(betChannel, AppState.smsKeyword + " cố lên");
				cheerCooldown = 2000;
			}
		}

		// Codes -8 and -4 step through racers 0 to 5; codes -2 and -1 jump a grid row, or scroll
		// the track in phase -1.
		if (key == -8 && selectedRacer < 5) {
			selectedRacer++;
		}
		if (key == -4 && selectedRacer > 0) {
			selectedRacer--;
		}

		// When no race runs, this clears the keyword, notifies the channel and leaves to the
		// parent or a new city screen. During a race it only clears the chat.
		if (key == -64) {
			if (!raceRunning) {
				AppState.smsKeyword = "";
				Navigator.navigateTo(betChannel, AppState.currentProfile);
				if (parent != null) {
					AppController.EventBus.getScreenManager().show(parent);
				} else {
					AppController.EventBus.getScreenManager().show(new CityScreen(true, 120, 205));
				}
			} else {
				chatLines = new Vector();
			}
		}

		if (key == -2) {
			if (racePhase == -1) {
				slideTrackOut();
			} else if (selectedRacer < 3) {
				selectedRacer += 3;
			}
		}

		if (key == -1) {
			if (racePhase == -1) {
				if (Screen.height < 250) {
					targetScrollY = 0;
				}
			} else if (selectedRacer >= 3) {
				selectedRacer -= 3;
			}
		}

		return true;
	}

	/**
	 * Only screens shorter than 250 px slide up by 80 px; taller screens show the full track.
	 */
	private void slideTrackOut() {
		if (Screen.height < 250) {
			targetScrollY = -80;
		}
	}

	public final void onDialogAction(String actionId, Object[] params) {
		if ("close".equals(actionId)) {
			overlay = null;
		}

		// The bet body is two big-endian ints (8 bytes): the selected racer's type id, then the
		// bet amount.
		if ("bet".equals(actionId)) {
			overlay = null;
			int selectedType = racers[selectedRacer].typeId;
			int betValue = betAmount;
			fn sender = betChannel;

			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(selectedType);
				dos.writeInt(betValue);
				ServerConnection.connect(false).sendRequest(Navigator.RACE_BET, bos.toByteArray(), AppState.currentProfile, sender);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			betPlaced = true;
		}

		// Closing the winner dialog reloads a fresh screen with the same parent and clears the
		// keyword.
		if ("backRace".equals(actionId)) {
			overlay = null;
			AppState.smsKeyword = "";
			RaceStartScreen nextScreen = new RaceStartScreen();
			nextScreen.setParent(parent);
			AppController.EventBus.getScreenManager().show(nextScreen);
		}
	}

	public final void onEvent(Payload payload) {
		MenuItem action = (MenuItem) payload.getValue();
		action.getId();
	}

	private int selectedRacer;
	private int scrollThreshold;
	private int betAmount;
	private int timeLeft;
	private float petOption;
	private int maxRacerPos;

	/**
	 * Every racer whose typeId matches receives the images, and racers must already be filled by
	 * setupRacers.
	 */
	public final void setRacerImages(Image[] images, int racerId) {
		for (int i = 0; i < racers.length; i++) {
			if (racers[i].typeId == racerId) {
				racers[i].setImages(images, images.length);
			}
		}
	}

	/**
	 * Needs at least six specs. Racer i gets the label "i+1.name" and posY 82 + 37i; for example,
	 * racer 2 gets 156, 10 px above its lane line at 166.
	 */
	public final void setupRacers(WeaponSpec[] specs) {
		for (int i = 0; i < 6; i++) {
			WeaponSpec spec = specs[i];
			RacerEntry racer = new RacerEntry();
			racer.typeId = spec.typeId;
			racer.name = spec.label;
			new StringBuffer(String.valueOf(i + 1)).toString();
			racer.rankLabel = new StringBuffer(String.valueOf(i + 1)).append(".").append(racer.name).toString();
			racer.lapsText = "0 lượt";
			racer.posY = 92 + i * 37 - 10;
			racer.lane = 0;
			racers[i] = racer;
		}
		dirty = true;
		racersReady = true;
		betPlaced = true;
	}

	/**
	 * The time arrives in seconds and is stored in ms. Phase 0 sends request 1070 with a two-byte
	 * body, and any other phase marks the racers ready without a bet.
	 */
	public final void startRace(int phase, int betAmount, int unusedValue, int timeSeconds, float option) {
		this.betAmount = betAmount;
		timeLeft = timeSeconds * 1000;
		this.petOption = option;
		racePhase = phase;

		if (racePhase == 0) {
			try {
				ServerConnection.connect(false).sendRequest(1070, new byte[2], AppState.currentProfile, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			betPlaced = false;
			dirty = true;
			racersReady = true;
		}
	}

	/**
	 * The payout shown is betAmount times petOption, truncated; for example, 100 and 1.5 give 150.
	 * The racer's name is stored as the cheer keyword.
	 */
	public final void showBetPrompt() {
		overlay = Screen.createDialog(
			"Bạn đã dự đoán " + racers[selectedRacer].name + " sẽ dành chiến thắng. Nếu " + racers[selectedRacer].name + " về nhất bạn sẽ nhận được " + (int) (betAmount * petOption) + "G",
			this,
			"",
			"",
			"Đóng",
			"close"
		);
		AppState.smsKeyword = racers[selectedRacer].name;
	}

	/**
	 * Makes every non-null racer visible and started and sets phase -1. Screens under 320 px call
	 * slideTrackOut, which moves only below 250 px.
	 */
	public final void beginRace() {
		raceRunning = true;
		for (int i = 0; i < racers.length; i++) {
			if (racers[i] != null) {
				racers[i].visible = true;
				racers[i].started = true;
			}
			racePhase = -1;
		}
		if (Screen.height < 320) {
			slideTrackOut();
		}
	}

	/**
	 * Adds each delta to the matching racer's position, keeps the highest position reached, and
	 * flags the racer with the largest delta in this update; the >= comparison lets ties go to the
	 * later index. Example: with width 320 (threshold 200), maxRacerPos 250 and target 0, the
	 * target becomes 150, leaving the leader 100 px ahead.
	 */
	public final void advanceRacers(int[] delta) {
		if (raceRunning && racersReady) {
			int bestPos = 0;
			int bestIndex = 0;

			for (int i = 0; i < delta.length; i++) {
				racers[i].position += delta[i];
				if (racers[i].position >= maxRacerPos) {
					maxRacerPos = racers[i].position;
				}
				if (delta[i] >= bestPos) {
					bestPos = delta[i];
					bestIndex = i;
				}
			}

			racers[bestIndex].finishedFlag = true;

			if (maxRacerPos - racerOffsetTarget > scrollThreshold) {
				racerOffsetTarget += maxRacerPos - racerOffsetTarget - 100;
			}
		}
	}

	/**
	 * Setting raceStarted makes updateTick move the finish line and eventually end the race, and
	 * every racer is flagged.
	 */
	public final void finishRace() {
		new Random();
		raceStarted = true;
		if (raceRunning) {
			int finishPos = finishX;
			int leaderPos = maxRacerPos;
			int offset = racerOffsetTarget;
			for (int racerIdx = 0; racerIdx < racers.length; racerIdx++) {
				racers[racerIdx].finishedFlag = true;
			}
		}
	}

	/**
	 * Only the first laps.length racers are updated, and null entries are skipped.
	 */
	public final void setRacerLaps(int[] laps) {
		for (int i = 0; i < laps.length; i++) {
			if (racers[i] != null) {
				racers[i].lapsText = new StringBuffer(String.valueOf(laps[i])).append(" lượt").toString();
			}
		}
	}

}
