/*
 * Shows a scrolling list of friends to invite, with a loading animation over it until the friend
 * data arrives through onFriendsLoaded. That method turns the message payload into one list entry
 * per friend record, adds an entry for the sender flagged as self, and then hides the animation.
 * Selecting the self entry navigates back. Selecting any other entry sends an invite request
 * carrying that entry's callback. While a popup overlay is open, it takes every key press.
 */
package app.game;

import java.io.IOException;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class InviteScreen extends BaseScreen {
	private ListView friendList;
	private boolean showOverlay = true;
	/**
	 * Cached class for the friend records, resolved on the first onFriendsLoaded call and reset to
	 * null by clears().
	 */
	private static Class recordClass;

	static {
		Static.regClass(25);
		cinitclone();
	}

	public InviteScreen() {
		try {
			// The list starts 52 pixels from the top and is Screen.height - 77 pixels tall, for
			// example 243 on a 320-pixel-high screen.
			friendList = new ListView(52, Screen.height - 25 - 52, this);
			friendList.layout();
			friendList.selectFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Painter g) {
		g.setColor(0x00BAC1);
		g.fillRect(0, 0, Screen.width, Screen.height);
		friendList.paint(g);
		drawHud(g);
		Screen.drawSoftKeys(g, "Mời", "Quay về", "");
		// showOverlay starts true, so the animation covers the empty list until onFriendsLoaded
		// clears it.
		if (showOverlay) {
			IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
		}
	}

	public final void onEnter() {
		Navigator.goBack();
	}

	public final void updateTick(int delta) {
		friendList.tick(delta);
	}

	public final boolean handleKey(int keyCode) {
		// An open popup consumes the key, so the list neither moves nor acts.
		if (overlay != null) {
			overlay.handleKey(keyCode);
			return true;
		}

		if (keyCode == -64) {
			AppController.EventBus.getScreenManager().show(parent);
		}

		// Codes -32 and -16 both act on the selected entry, and only when something is selected.
		if ((keyCode == -32 || keyCode == -16) && friendList.getSelected() != null) {
			FriendItem item = (FriendItem) friendList.getSelected();
			if (item.self) {
				Navigator.goBack();
			} else {
				fn callback = item.callback;
				try {
					// The invite body is two zero bytes; the friend is identified by the entry's
					// callback, and a failed connection is only logged.
					ServerConnection.connect(false).sendRequest(Navigator.INVITE, new byte[2], AppState.currentProfile, callback);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The key still reaches the list after an action, so one press can both act and move the
		// selection.
		friendList.handleKeyEvent(keyCode);
		return true;
	}

	public final void onEvent(Payload payload) {
	}

	public final void onFriendsLoaded(BaseMessage message) {
		friendList.reset();
		try {
			byte[] payload = message.getRawPayload();
			// NoClassDefFoundError is an Error rather than an Exception, so the catch below does
			// not stop it, and layout and overlay hiding are skipped.
			Class recordClass = InviteScreen.recordClass;
			if (recordClass == null) {
				try {
					recordClass = Class.forName("app.game.et");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				InviteScreen.recordClass = recordClass;
			}
			Streamable[] friends = GameBoard.readRecordArray(payload, recordClass);
			for (int i = 0; i < friends.length; i++) {
				et friendRecord = (et) friends[i];
				// The losses count becomes the entry's text, and the last label is chosen by
				// comparing rankValue with et.ACTIVE.
				FriendItem friend = new FriendItem(friendRecord.profile, false, new StringBuffer().append(friendRecord.losses).toString(), friendRecord.rankValue == et.ACTIVE ? "Nam" : "Nữ");
				friendList.addItem(friend);
			}
			// The sender's own entry goes last, with the self flag set, so choosing it navigates
			// back instead of inviting.
			FriendItem self = new FriendItem(message.getFrom(), true, "", "");
			friendList.addItem(self);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps also run after a parse failure, so whatever entries were added are still
		// laid out and the animation is removed.
		friendList.layout();
		friendList.selectFirst();
		showOverlay = false;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		recordClass = null;
	}

}
