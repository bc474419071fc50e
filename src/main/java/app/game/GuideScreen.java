/*
 * Shows a help menu of five guide buttons. Choosing one replaces the list with wrapped guide text,
 * and the back key either returns to the list or, from the list, to the parent screen. The VIP
 * entry branches on a flag bit of AppState.selectedEntry. When that bit is set it shows a benefits
 * text; otherwise it opens a dialog with the SMS registration command. The dialog's "vipactivate"
 * action sends that SMS, and a stored referral code is added when the SMS body lacks one.
 * showingMenu and the three soft-key labels are the state shared between key handling and
 * painting.
 */
package app.game;

import java.util.Vector;

import game.core.AppController.EventBus;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Score;
import game.core.Screen;

public final class GuideScreen extends BaseScreen
{

	public GuideScreen()
	{
		try
		{
			// The screen opens in list mode with "select" on the left soft key and "close" on the
			// right.
			showingMenu = true;
			guideText = new Vector();
			softKeyLeft = "Ch\u1ecdn";
			softKeyCenter = "";
			softKeyRight = "\u0110\u00F3ng";
			menu = new ListView(0, Screen.height, this);
			// The buttons are centred horizontally and stacked 29 pixels apart, at y 70, 99, 128,
			// 157 and 186.
			beatUpGuideItem = new ButtonItem(Images.wrongBg, Images.normalBg, null, "H\u01b0\u1edbng d\u1eabn ch\u01a1i BeatUp", Screen.width / 2, 70, Screen.width / 2, 70, Assets.whiteFont);
			musicGuideItem = new ButtonItem(Images.wrongBg, Images.normalBg, null, "H\u01b0\u1edbng d\u1eabn ch\u01a1i \u00c2m nh\u1ea1c", Screen.width / 2, 99, Screen.width / 2, 70, Assets.whiteFont);
			pikachuGuideItem = new ButtonItem(Images.wrongBg, Images.normalBg, null, "H\u01b0\u1edbng d\u1eabn ch\u01a1i Pikachu", Screen.width / 2, 128, Screen.width / 2, 70, Assets.whiteFont);
			fourKGuideItem = new ButtonItem(Images.wrongBg, Images.normalBg, null, "H\u01b0\u1edbng d\u1eabn ch\u01a1i 4K", Screen.width / 2, 157, Screen.width / 2, 70, Assets.whiteFont);
			vipGuideItem = new ButtonItem(Images.wrongBg, Images.normalBg, null, "H\u01b0\u1edbng d\u1eabn \u0111\u0103ng k\u00FD VIP", Screen.width / 2, 186, Screen.width / 2, 70, Assets.whiteFont);
			// All five buttons are created with enabled set to false.
			beatUpGuideItem.enabled = false;
			musicGuideItem.enabled = false;
			pikachuGuideItem.enabled = false;
			fourKGuideItem.enabled = false;
			vipGuideItem.enabled = false;
			menu.addItem(beatUpGuideItem);
			menu.addItem(musicGuideItem);
			menu.addItem(pikachuGuideItem);
			menu.addItem(fourKGuideItem);
			menu.addItem(vipGuideItem);
			menu.selectFirst();
			menu.layout();
			super.addListener(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	public void onEvent(Payload p)
	{
	}

	public void setMenuIndex(int i)
	{
		// The value is passed unchanged to the list's tick method.
		menu.tick(i);
	}

	public void paint(Painter p)
	{
		p.setColor(0xbac1);
		p.fillRect(0, 0, Screen.width, Screen.height);
		// The background image is drawn once per pixel column at y 51, filling a strip across the
		// whole width.
		for(int i = 0; i < Screen.width; i++)
			p.drawImage(Images.gameLayerBg, i, 51, 0);

		drawHud(p);
		// Guide text is wrapped to Screen.width - 20 and drawn from x 10, leaving a 10-pixel
		// margin on each side. On a 240-pixel screen the lines run from x 10 to 230.
		if(showingMenu)
			menu.paint(p);
		else
			Assets.whiteFont.drawLines(p, guideText, 10, 60, 17);
		Screen.drawSoftKeys(p, softKeyLeft, softKeyRight, softKeyCenter);
	}

	public boolean handleKey(int key)
	{
		// An open dialog takes every key until its "close" action clears overlay.
		if(overlay != null)
		{
			overlay.handleKey(key);
			return true;
		}
		menu.handleKeyEvent(key);
		// Both -32 and -16 act as select. Each branch replaces guideText and switches to text
		// mode.
		if(key == -32 || key == -16)
		{
			if(menu.getSelected() == vipGuideItem)
			{
				if(AppState.selectedEntry != null)
					// bit 2 marks an account that is already VIP
					if((AppState.selectedEntry.flags & 2) == 2)
					{
						guideText = Assets.whiteFont.wrapText("B\u1EA1n \u0111ang l\u00E0 VIP c\u1EA5p 1\n1. \u0110\u01B0\u1EE3c v\u00E0o shop \u0111\u1ED3 VIP \n2. \u0110\u01B0\u1EE3c c\u1ED9ng 5% \u0111i\u1EC3m kinh nghi\u1EC7m khi ch\u01A1i\n3. B\u00E0n VIP, th\u1EA3m VIP v\u00E0 item VIP\n4. \u01AFu \u0111\u00E3i th\u00EAm +20% khi N\u1EA0P TH\u1EBA\nC\u00F9ng nhi\u1EC1u \u01AFu \u0111\u00E3i kh\u00E1c, chi ti\u1EBFt t\u1EA1i http://portal.example", Screen.width - 20);
						showingMenu = false;
					} else
					{
						// Anything from "ref-" onward is cut from the SMS body shown in the
						// dialog, so the player sees only the base command.
						String smsbody = AppState.smsBody;
						if(smsbody.indexOf("ref-") != -1)
							smsbody = AppState.smsBody.substring(0, smsbody.indexOf("ref-"));
						// The dialog's buttons return the action names "close" and "vipactivate",
						// which onDialogAction handles.
						overlay = Screen.createDialog((new StringBuffer("\u0110\u0103ng k\u00FD VIP \u0111\u1EC3 \u0111\u01B0\u1EE3c h\u01B0\u1EDFng nhi\u1EC1u quy\u1EC1n l\u1EE3i:\n\n(T\u0103ng 20% ti\u1EC1n khi N\u1EA0P TH\u1EBA, b\u00E0n gh\u1EBF VIP, shop VIP, t\u0103ng % EXP khi ch\u01A1i...)\n So\u1EA1n ")).append(smsbody).append(" g\u1EEDi ").append(AppState.smsPort).append(" \u0111\u1EC3 tr\u1EDF th\u00E0nh VIP ?").toString(), this, "\u0110\u00F3ng", "close", "\u0110\u0103ng k\u00FD", "vipactivate");
					}
			} else
			if(menu.getSelected() == beatUpGuideItem)
			{
				guideText = Assets.whiteFont.wrapText("L\u1EAFng nghe beat nh\u1EA1c v\u00E0 b\u1EA5m theo h\u01B0\u1EDBng m\u0169i t\u00EAn khi c\u00E1c m\u0169i t\u00EAn \u0111\u00E3 xu\u1EA5t hi\u1EC7n \u0111i \u0111\u1EBFn \u0111\u00FAng v\u1ECB tr\u00ED \u0111\u00EDch. B\u1EA5m c\u00E0ng ch\u00EDnh x\u00E1c, combo c\u00E0ng cao \u0111i\u1EC3m c\u00E0ng cao. \u0110\u1EA1t combo tr\u00EAn 45 s\u1EBD x\u1EBFp \u0111\u01B0\u1EE3c d\u00F2ng ch\u1EEF. L\u01B0u \u00FD : B\u1EA1n c\u00F3 th\u1EC3 b\u1EA5m 2-4-6-5 thay cho l\u00EAn xu\u1ED1ng tr\u00E1i ph\u1EA3i.", Screen.width - 20);
				showingMenu = false;
			} else
			if(menu.getSelected() == musicGuideItem)
			{
				guideText = Assets.whiteFont.wrapText("B\u1EA1n c\u00F3 th\u1EC3 t\u1EADp luy\u1EC7n m\u1ED9t m\u00ECnh ho\u1EB7c tham gia Tr\u00F2 ch\u01A1i \u00E2m nh\u1EA1c v\u1EDBi 4 b\u1EA1n ch\u01A1i c\u00F9ng l\u00FAc. M\u1ED7i v\u00E1n ch\u01A1i c\u00F3 5 c\u00E2u h\u1ECFi, b\u1EA1n c\u00F3 7 gi\u00E2y \u0111\u1EC3 ch\u1ECDn ra \u0111\u00E1p \u00E1n \u0111\u00FAng theo \u0111o\u1EA1n nh\u1EA1c nghe \u0111\u01B0\u1EE3c. \u0110\u1EB7t c\u01B0\u1EE3c c\u00E0ng cao, chi\u1EBFn th\u1EAFng c\u00E0ng vang d\u1ED9i, \u0111i\u1ec3m kinh nghi\u1ec7m c\u00E0ng t\u0103ng. ", Screen.width - 20);
				showingMenu = false;
			} else
			if(menu.getSelected() == pikachuGuideItem)
			{
				guideText = Assets.whiteFont.wrapText("Song \u0111\u1EA5u Pikachu - x\u1EBFp h\u00ECnh B\u00E1nh k\u1EB9o. N\u01A1i b\u1EA1n c\u00F3 th\u1EC3 hi\u1EC7n s\u1EF1 nhanh tay nhanh m\u1EAFt tr\u01B0\u1EDBc \u0111\u1ED1i th\u1EE7. C\u00E0ng nhanh tay, combo c\u00E0ng l\u1edbn, s\u00E1t th\u01B0\u01A1ng c\u00E0ng cao. H\u00E3y h\u1EA1 g\u1EE5c \u0111\u1ED1i ph\u01B0\u01A1ng trong 90 gi\u00E2y \u0111\u1EC3 nh\u1EADn to\u00E0n b\u1ED9 \u0111i\u1EC3m kinh nghi\u1EC7m. ", Screen.width - 20);
				showingMenu = false;
			} else
			if(menu.getSelected() == fourKGuideItem)
			{
				guideText = Assets.whiteFont.wrapText("B\u1EA5m ph\u00EDm theo h\u01B0\u1EDBng m\u0169i t\u00EAn, ch\u1EDD \u0111\u1EBFn kho\u1EA3ng gi\u1EEFa s\u00E1ng nh\u1EA5t, b\u1EA5m ph\u00EDm gi\u1EEFa \u0111\u1EC3 ho\u00E0n th\u00E0nh b\u01B0\u1EDBc nh\u1EA3y. \u0110\u1EA1t Perfect c\u00E0ng cao, \u0111i\u1EC3m c\u00E0ng cao. N\u1EBFu g\u1EB7p n\u00FAt \u0110\u1ECF, h\u00E3y b\u1EA5m h\u01B0\u1EDBng theo m\u0169i t\u00EAn ng\u01b0\u1EE3c l\u1EA1i.", Screen.width - 20);
				showingMenu = false;
			}
			// The left soft key is blanked after a select key, since text mode has nothing to
			// choose.
			softKeyLeft = "";
		}
		// Back from the guide text restores the list and its "select" label. Back from the list
		// goes to the parent screen.
		if(key == -64)
			if(showingMenu)
				EventBus.navigator().show(parent);
			else
			{
				softKeyLeft = "Ch\u1ECDn";
				showingMenu = true;
			}
		return true;
	}

	public void onDialogAction(String name, Object result[])
	{
		// For "vipactivate", an SMS body without "ref-" gets a space and the stored "refcode"
		// value appended before sending. A body that already contains "ref-" is sent as it is.
		if("close".equals(name))
			overlay = null;
		else
		if("vipactivate".equals(name))
			if(AppState.smsBody.indexOf("ref-") == -1)
				AppState.sendSms((new StringBuffer(String.valueOf(AppState.smsBody))).append(" ").append(Score.get("refcode")).toString(), AppState.smsPort, this, "G\u1EEDi tin nh\u1EAFn \u0111\u0103ng k\u00FD th\u00E0nh c\u00F4ng");
			else
				AppState.sendSms(AppState.smsBody, AppState.smsPort, this, "G\u1EEDi tin nh\u1EAFn \u0111\u0103ng k\u00FD th\u00E0nh c\u00F4ng");
	}

	private ListView menu;
	private ButtonItem beatUpGuideItem;
	private ButtonItem musicGuideItem;
	private ButtonItem pikachuGuideItem;
	private ButtonItem fourKGuideItem;
	private ButtonItem vipGuideItem;
	/**
	 * When true the button list is painted; when false the wrapped guideText is painted instead.
	 */
	private boolean showingMenu;
	private Vector guideText;
	private String softKeyLeft;
	private String softKeyCenter;
	private String softKeyRight;


}
