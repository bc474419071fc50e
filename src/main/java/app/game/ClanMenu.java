/*
 * Runs a list screen of pending entries and acts on the one the player picks. onEnter resets the
 * flags and sends a request whose body is a single int 0. setItems then rebuilds the list with one
 * StatusBar row per SlotState. Pressing select on a row opens a three-choice popup: the first two
 * choices send a request with two zero bytes, and the third opens a room and builds a PlayerSlot.
 * showProfile, setUserInfo and setAvatar fill that PlayerSlot, which paint shows in an info panel.
 * The popupVisible and inRoom flags decide which keys act and what is drawn.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import game.core.AppController.EventBus;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

public final class ClanMenu extends BaseScreen
{

	public ClanMenu()
	{
		try
		{
			menu = new ListView(50, Screen.height - 25 - 50, this);
			menu.layout();
			menu.selectFirst();
			new Menu();
			Menu cmd;
			(cmd = new Menu()).addItem(new MenuItem(0, "N\u1ea1p ti\u1ec1n"));
			cmd.addItem(new MenuItem(1, "Quay v\u1EC1"));
			setRoot(cmd);
			// Registering the screen as its own listener is what routes the command-menu choices
			// into onEvent.
			super.addListener(this);
		}
		catch(Exception e)
		{
			return;
		}
	}

	public void paint(Painter g)
	{
		// Layers are painted in order: background, list, soft keys, HUD, popup, info panel, then
		// the animation. Each later layer covers the earlier ones.
		g.setColor(0xbac1);
		g.fillRect(0, 0, Screen.width, Screen.height);
		menu.paint(g);
		Screen.drawSoftKeys(g, "Menu", "Quay v\u1EC1", "Ch\u1ECDn");
		drawHud(g);
		if(popupVisible)
		{
			g.setColor(0);
			g.fillRoundRect(Screen.width / 2 - 50, Screen.height / 2 - 70, 100, 70, 5, 5);
			g.setColor(0xe4a707);
			g.drawRoundRect(Screen.width / 2 - 50, Screen.height / 2 - 70, 100, 70, 5, 5);
			g.setColor(0x515151);
			// The highlight bar follows selectedIndex in 19-pixel steps. For index 1 its top is
			// Screen.height/2 - 60 + 2 + 19 - 6 = Screen.height/2 - 45, and its 18-pixel height
			// covers the label drawn at Screen.height/2 - 37.
			g.fillRect(Screen.width / 2 - 49, (Screen.height / 2 - 60 + 2 + 19 * selectedIndex) - 6, 99, 18);
			for(int i = 0; i < 3; i++)
				Assets.whiteFont.drawString(g, tabLabels[i], Screen.width / 2, Screen.height / 2 - 60 + 2 + i * 19 + 2, 3);

		}
		if(inRoom && inRoom && infoVisible)
		{
			g.setColor(0);
			// The panel is 160 pixels tall and centred vertically. On a 320-pixel-high screen it
			// spans y 80 to 240, and the five text lines sit 15 pixels apart from y 120.
			g.fillRect(0, (Screen.height - 160) / 2, Screen.width, 160);
			player.draw(g, true);
			Assets.yellowFontMini.drawString(g, player.displayName, player.posX + 50, (Screen.height - 160) / 2 + 20);
			Assets.whiteFont.drawString(g, accountText, player.posX + 50, (Screen.height - 160) / 2 + 40);
			Assets.whiteFont.drawString(g, levelText, player.posX + 50, (Screen.height - 160) / 2 + 55);
			Assets.whiteFont.drawString(g, musicGoldText, player.posX + 50, (Screen.height - 160) / 2 + 70);
			Assets.whiteFont.drawString(g, groupText, player.posX + 50, (Screen.height - 160) / 2 + 85);
			Assets.whiteFont.drawString(g, coupleText, player.posX + 50, (Screen.height - 160) / 2 + 100);
		}
		// setItems clears dirty once the list is rebuilt, which stops this animation.
		if(dirty)
			IntroAnimation.drawAnimation(g, Screen.width / 2, Screen.height / 2, true);
	}

	public void onEnter()
	{
		// Every entry closes the popup and the room view before the list is requested again.
		popupVisible = false;
		inRoom = false;
		dirty = false;
		fn cb = getIdentifier();
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeInt(0);
			ServerConnection conn = ServerConnection.connect(false);
			// The screen's own identifier is passed as the callback target for the reply.
			conn.sendRequest(Navigator.CLAN_REQUESTS, buf.toByteArray(), AppState.currentProfile, cb);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void updateTick(int i)
	{
		super.updateTick(i);
		menu.tick(i);
	}

	public void onDialogAction(String name, Object result[])
	{
		if("close".equals(name))
			overlay = null;
	}

	public boolean handleKey(int keyCode)
	{
		// The base screen gets the first chance at each key. The list only receives keys while
		// neither the popup nor the room view is open.
		if(super.handleKey(keyCode))
			return true;
		if(!popupVisible && !inRoom)
			menu.handleKeyEvent(keyCode);
		if(keyCode == -16)
		{
			if(!popupVisible && !inRoom && menu.getSelected() != null)
			{
				// The cast relies on setItems adding only StatusBar rows. The owner of the chosen
				// row becomes the session used by the popup choices.
				session = ((StatusBar)menu.getSelected()).owner;
				popupVisible = true;
			} else
			if(popupVisible == !inRoom)
				if(selectedIndex == 2)
				{
					// Choice 2 creates a fresh PlayerSlot for the session before the room loads.
					// infoVisible stays false until showProfile or setUserInfo fills it.
					player = new PlayerSlot(session);
					Navigator.openRoom(session);
					Navigator.loadRoom(session);
					inRoom = true;
					infoVisible = false;
				} else
				if(selectedIndex == 0)
				{
					fn callback = session;
					try
					{
						ServerConnection conn = ServerConnection.connect(false);
						// Both popup requests send the same two-byte zero body and differ only in
						// their request code.
						conn.sendRequest(Navigator.CLAN_REFUSE, new byte[2], AppState.currentProfile, callback);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				} else
				if(selectedIndex == 1)
				{
					fn callback1 = session;
					try
					{
						ServerConnection conn = ServerConnection.connect(false);
						conn.sendRequest(Navigator.CLAN_ACCEPT, new byte[2], AppState.currentProfile, callback1);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
		} else
		if(keyCode == -1)
		{
			if(popupVisible && !inRoom)
			{
				// Up and down keep selectedIndex within 0 to 2, matching the three tabLabels.
				if(selectedIndex == 0)
					selectedIndex = 0;
				else
					selectedIndex--;
			}
		} else
		if(keyCode == -64)
		{
			if(popupVisible && !inRoom)
			{
				// The back key steps out one level at a time. It closes the popup and resets its
				// choice, or leaves the room view, or returns to the parent screen when nothing is
				// open.
				popupVisible = false;
				selectedIndex = 0;
			} else
			if(!popupVisible && !inRoom)
				EventBus.navigator().show(parent);
			else
			if(popupVisible && inRoom)
				inRoom = false;
		} else
		if(keyCode == -2 && popupVisible && !inRoom)
			if(selectedIndex == 2)
				selectedIndex = 2;
			else
				selectedIndex++;
		// Every key is reported as handled, even one that matched no branch.
		return true;
	}

	public void onEvent(Payload p)
	{
		switch(((MenuItem)p.getValue()).getId())
		{
		case 0:
			TopUpScreen depositScreen;
			(depositScreen = new TopUpScreen()).setParent(this);
			EventBus.navigator().show(depositScreen);
			return;
		case 1:
			EventBus.navigator().show(parent);
			return;
		}
	}

	public void setItems(Streamable items[])
	{
		int currentIndex = 0;
		if(menu.getSelected() != null)
			currentIndex = menu.indexOfSelected();
		menu.reset();
		popupVisible = false;
		int i = 0;
		try
		{
			for(; i < items.length; i++)
			{
				SlotState item = (SlotState)items[i];
				StatusBar ruler;
				(ruler = new StatusBar(item.item, false, new StringBuffer(String.valueOf(item.cost)).toString(), 0)).playerName = (new StringBuffer("No.")).append(i + 1).append(" ").toString();
				ruler.status = item.stack;
				ruler.offline = true;
				ruler.statusText = "";
				ruler.rank = i;
				ruler.rightLabel = "\u0110ang ch\u1EDD";
				ruler.update();
				menu.addItem(ruler);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		menu.layout();
		menu.selectFirst();
		// The old index is restored only if the new list is long enough. If the 4th row was
		// selected and three rows arrive, the first row stays selected.
		if(currentIndex < menu.itemList.size())
			menu.setSelected(menu.getItem(currentIndex));
		dirty = false;
	}

	public void showProfile(et profile)
	{
		// The level text shown for the player is taken from the profile's losses count.
		int point = profile.losses;
		String pointText = null;
		if(point < 10)
			pointText = (new StringBuffer()).append(point).toString();
		else
			pointText = (new StringBuffer()).append(point).toString();
		player.displayName = profile.nickname;
		// The display name is cut at the first et.DELIMITER, so only the part before it is shown.
		if(player.displayName.indexOf(et.DELIMITER) != -1)
			player.displayName = profile.nickname.substring(0, profile.nickname.indexOf(et.DELIMITER));
		player.setStatusFlags(profile.flags);
		player.compact = true;
		player.statusText = player.info.getSuffix();
		player.levelText = pointText;
		// badgeOffset is set to the pixel width of the level text in the white font.
		player.badgeOffset = Assets.whiteFont.stringWidth(pointText);
		player.nameImage = Images.getPartImage(profile.level);
		infoVisible = true;
	}

	public void setUserInfo(String p, String m)
	{
		// The avatar is placed relative to a 240-pixel-wide panel. With Screen.width 240, posX is
		// 40 and the panel text starts at x 90.
		player.posX = (Screen.width - 240) / 2 + 40;
		player.posY = (Screen.height - 160) / 2 + 60;
		player.avatarType = 1;
		accountText = (new StringBuffer("T\u00E0i kho\u1EA3n : ")).append(player.statusText).toString();
		levelText = (new StringBuffer("Level : ")).append(player.levelText).toString();
		groupText = "Nh\u00F3m : ";
		coupleText = "Couple : ";
		// The two arguments appear as "Music Gold : p - m". The account and level lines reuse
		// statusText and levelText, which showProfile sets.
		musicGoldText = (new StringBuffer("Music Gold : ")).append(p).append(" - ").append(m).toString();
		infoVisible = true;
	}

	public void setAvatar(Image im, int id)
	{
		// An image is applied only when its id matches the current player's number. Images for any
		// other player are ignored.
		if(id == player.info.getNumber())
			player.avatar = im;
	}

	private ListView menu;
	private PlayerSlot player;
	private boolean popupVisible;
	private boolean inRoom;
	private fn session;
	/**
	 * Index of the highlighted popup choice, from 0 to 2.
	 */
	private int selectedIndex;
	private String tabLabels[] = {
		"T\u1EEB ch\u1ED1i", "Duy\u1EC7t", "Th\u00F4ng tin"
	};
	private String levelText = "";
	private String groupText = "";
	private String coupleText = "";
	private String musicGoldText = "";
	private String accountText = "";
	private boolean infoVisible;

}
