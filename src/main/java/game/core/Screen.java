package game.core;

import app.game.Assets;
import app.game.Static;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the MIDP Canvas the whole game draws on: paints the ScreenManager's current screen through a Painter,
// and hands it the keys as the game's key codes (-1 up, -2 down, -4 left, -8 right, -16 fire,
// -32 left soft key, -64 right soft key, -128 clear); the number keys, '*', '#' and letters keep their
// own codes ('0'..'9' = 48..57), which the screens read as such (TextInput also takes -1024 .. -2097152)
public final class Screen extends Canvas
{
	public static int width;
	public static int height;
	private AppController controller;
	private ScreenManager manager;
	private Painter painter;
	private Image snapshot;

	static
	{
		Static.regClass(15);
		cinitclone();
	}

	public static void cinitclone()
	{
	}

	public Screen(AppController controller, ScreenManager manager)
	{
		this.controller = controller;
		this.manager = manager;
		painter = new Painter();
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
	}

	protected final void sizeChanged(int w, int h)
	{
		width = w;
		height = h;
	}

	protected final void paint(Graphics g)
	{
		painter.setGraphics(g);
		if (snapshot != null)
		{
			g.drawImage(snapshot, 0, 0, 20);
			snapshot = null;
		}
		manager.paint(painter);
	}

	// the last frame of the screen that is being left
	public final void setSnapshot(Image image)
	{
		snapshot = image;
	}

	public final BaseScreen getCurrentScreen()
	{
		return manager.getCurrent();
	}

	public final BaseScreen getScene()
	{
		return manager.getCurrent();
	}

	private int toGameKey(int keyCode)
	{
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_POUND || keyCode == KEY_STAR)
		{
			return keyCode;
		}
		switch (keyCode)
		{
			case -6:
				return -32;
			case -7:
				return -64;
			case -8:
				return -128;
		}
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
		}
		switch (action)
		{
			case UP:
				return -1;
			case DOWN:
				return -2;
			case LEFT:
				return -4;
			case RIGHT:
				return -8;
			case FIRE:
				return -16;
		}
		return keyCode;
	}

	protected final void keyPressed(int keyCode)
	{
		manager.keyPressed(toGameKey(keyCode));
	}

	protected final void keyRepeated(int keyCode)
	{
		manager.keyPressed(toGameKey(keyCode));
	}

	// a release hands on no key: the menus act on presses, and the screens' release hooks
	// (BaseScreen.handleUnknownKey) stop what the held key started, such as walking
	protected final void keyReleased(int keyCode)
	{
		manager.keyReleased(0);
	}

	protected final void pointerPressed(int x, int y)
	{
		manager.pointerPressed(y);
	}

	protected final void hideNotify()
	{
		controller.pause();
	}

	protected final void showNotify()
	{
		controller.resumeGame();
	}

	public static BaseFont getFont()
	{
		return Assets.whiteFont;
	}

	public static BaseFont defaultFont()
	{
		return getFont();
	}

	// a frame across the screen at y, its four sides in the colours top, right, bottom, left
	public static void drawBox(Painter g, int y, int w, int h, int[] border)
	{
		g.setColor(border[0]);
		g.drawLine(0, y, w - 1, y);
		g.setColor(border[1]);
		g.drawLine(w - 1, y, w - 1, y + h - 1);
		g.setColor(border[2]);
		g.drawLine(0, y + h - 1, w - 1, y + h - 1);
		g.setColor(border[3]);
		g.drawLine(0, y, 0, y + h - 1);
	}

	// the soft key labels along the bottom edge: left, right, and the fire key's in the middle
	public static void drawSoftKeys(Painter g, String left, String right, String center)
	{
		BaseFont font = getFont();
		g.setClip(0, 0, width, height);
		font.drawString(g, left, 2, height - 2, 36);
		font.drawString(g, right, width - 2, height - 2, 40);
		font.drawString(g, center, width / 2, height - 2, 33);
	}

	// a message box over the screen; its buttons send leftAction / rightAction to the screen's onDialogAction
	public static Popup createDialog(String text, BaseScreen screen, String leftLabel, String leftAction,
			String rightLabel, String rightAction, int icon)
	{
		return new Popup(text, screen, leftLabel, leftAction, rightLabel, rightAction, icon);
	}

	public static Popup createDialog(String text, BaseScreen screen, String leftLabel, String leftAction,
			String rightLabel, String rightAction)
	{
		return createDialog(text, screen, leftLabel, leftAction, rightLabel, rightAction, 0);
	}

	public static void clears()
	{
		width = 0;
		height = 0;
	}
}
