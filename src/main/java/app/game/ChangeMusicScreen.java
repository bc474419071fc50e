package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

/**
 * Lists the entries sent by the server. Picking one passes its id to the parent TableScreen,
 * except the trailing entry, which opens TopUpScreen2.
 */
public final class ChangeMusicScreen extends BaseScreen {
	private boolean showOverlay = true;
	private ListView petList;

	public ChangeMusicScreen() {
		try {
			petList = new ListView(52, Screen.height - 25 - 52, this);
			petList.layout();
			petList.selectFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Painter g) {
		g.setColor(0x00BAC1);
		g.fillRect(0, 0, Screen.width, Screen.height);
		petList.paint(g);
		drawHud(g);
		Screen.drawSoftKeys(g, "Chọn", "Quay về", "");
		// The overlay stays up until setPets fills the list.
		if (showOverlay) {
			IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
		}
	}

	public final void onEnter() {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			// The request body is two big-endian ints, 4 then -1, for 8 bytes in all.
			out.writeInt(4);
			out.writeInt(-1);
			ServerConnection.connect(false).sendRequest(Navigator.MUSIC, buffer.toByteArray(), AppState.currentProfile, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void updateTick(int delta) {
		petList.tick(delta);
	}

	public final boolean handleKey(int keyCode) {
		if (keyCode == -64) {
			AppController.EventBus.getScreenManager().show(parent);
		}

		if ((keyCode == -32 || keyCode == -16) && petList.getSelected() != null) {
			PetItem selectedPet = (PetItem) petList.getSelected();
			// Kind 3 is only the trailing entry added by setPets. Server entries are kind 2.
			if (selectedPet.kind == 3) {
				TopUpScreen2 topUp = new TopUpScreen2();
				topUp.setParent(this);
				AppController.EventBus.getScreenManager().show(topUp);
			} else {
				((TableScreen) parent).selectPack(selectedPet.petId);
				AppController.EventBus.getScreenManager().show(parent);
			}
		}

		// The key is still forwarded to the list after any selection, and is always reported as
		// consumed.
		petList.handleKeyEvent(keyCode);
		return true;
	}

	public final void onEvent(Payload payload) {
	}

	public final void setPets(ff[] pets) {
		petList.reset();
		for (int i = 0; i < pets.length; i++) {
			ff info = pets[i];
			// The description must be decimal integer text. Otherwise NumberFormatException leaves
			// setPets part-way, with the list half filled and the overlay still shown.
			int petId = Integer.parseInt(info.description);
			PetItem item = new PetItem(Images.headphone, petId, 2, info.title, 0);
			petList.addItem(item);
		}
		// The trailing entry is always added, even for an empty array, so the list is never empty
		// afterwards.
		PetItem topUpItem = new PetItem(Images.headphone, 1, 3, "", 0);
		petList.addItem(topUpItem);
		petList.layout();
		petList.selectFirst();
		showOverlay = false;
	}

}
