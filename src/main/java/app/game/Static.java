package app.game;

import java.util.Vector;

import java.util.Stack;

public final class Static extends Stack
{
	private static Vector staticvector = new Vector();

	public Static()
	{
		super(staticvector);
	}

	public static void regClass(int no)
	{
		staticvector.addElement(new Integer(no));
	}

	public final void cinitclones(int no)
	{
		switch (no)
		{
			case 0:
				CharMode.cinitclone();
				return;

			case 1:
				KeyChars.cinitclone();
				return;

			case 2:
				Common.cinitclone();
				return;

			case 3:
				Registry.cinitclone();
				return;

			case 4:
				Settings.cinitclone();
				return;

			case 5:
				ServerConfig.cinitclone();
				return;

			case 6:
				Channel.cinitclone();
				return;

			case 7:
				Clock.cinitclone();
				return;

			case 8:
				Counter.cinitclone();
				return;

			case 9:
				game.core.BaseScreen.cinitclone();
				return;

			case 10:
				game.core.ScreenManager.cinitclone();
				return;

			case 11:
				game.core.BitmapFont.cinitclone();
				return;

			case 12:
				game.core.ListView.cinitclone();
				return;

			case 13:
				game.core.Score.cinitclone();
				return;

			case 14:
				game.core.AppController.cinitclone();
				return;

			case 15:
				game.core.Screen.cinitclone();
				return;

			case 16:
				game.core.Player2.cinitclone();
				return;

			case 17:
				game.core.SaveData.cinitclone();
				return;

			case 18:
				Compositor.cinitclone();
				return;

			case 19:
				Queue.cinitclone();
				return;

			case 20:
				Util.cinitclone();
				return;

			case 21:
				Widgets.cinitclone();
				return;

			case 22:
				Zone.cinitclone();
				return;

			case 23:
				DataModel.cinitclone();
				return;

			case 24:
				Drawer.cinitclone();
				return;

			case 25:
				Dispatcher.cinitclone();
				return;

			case 26:
				ImageAssets.cinitclone();
				return;

			case 27:
				EventBus.cinitclone();
				return;

			case 28:
				Effects.cinitclone();
				return;

			case 29:
				Assets.cinitclone();
				return;

			case 30:
				AppState.cinitclone();
				return;

			case 31:
				EventQueue.cinitclone();
				return;

			case 32:
				Errors.cinitclone();
				return;

			case 33:
				Ticker.cinitclone();
				return;

			case 34:
				Events.cinitclone();
				return;

			case 35:
				Extras.cinitclone();
				return;

			case 36:
				Layout.cinitclone();
				return;

			case 37:
				Sizes.cinitclone();
				return;

			case 38:
				Frames.cinitclone();
				return;

			case 39:
				Buffers.cinitclone();
				return;

			case 40:
				Formats.cinitclone();
				return;

			case 41:
				Fields.cinitclone();
				return;

			case 42:
				Glyphs.cinitclone();
				return;

			case 43:
				Handlers.cinitclone();
				return;

			case 44:
				Items.cinitclone();
				return;

			case 45:
				Jobs.cinitclone();
				return;

			case 46:
				Tables.cinitclone();
				return;

			case 47:
				Views.cinitclone();
				return;

			case 48:
				Fx.cinitclone();
				return;

			case 49:
				Zoom.cinitclone();
				return;

			case 50:
				Geometry.cinitclone();
				return;

			case 51:
				Gfx.cinitclone();
				return;

			case 52:
				History.cinitclone();
				return;

			case 53:
				Input.cinitclone();
				return;

			case 54:
				Names.cinitclone();
				return;

			case 55:
				Paths.cinitclone();
				return;

			case 56:
				Texts.cinitclone();
				return;

			case 57:
				MCity.cinitclone();
				return;
		}
	}

	public final void clears(int no)
	{
		switch (no)
		{
			case 0:
				CharMode.clears();
				return;

			case 1:
				KeyChars.clears();
				return;

			case 2:
				Common.clears();
				return;

			case 3:
				Registry.clears();
				return;

			case 4:
				Settings.clears();
				return;

			case 5:
				ServerConfig.clears();
				return;

			case 6:
				Channel.clears();
				return;

			case 7:
				Clock.clears();
				return;

			case 8:
				Counter.clears();
				return;

			case 9:
				game.core.BaseScreen.clears();
				return;

			case 10:
				game.core.ScreenManager.clears();
				return;

			case 11:
				game.core.BitmapFont.clears();
				return;

			case 12:
				game.core.ListView.clears();
				return;

			case 13:
				game.core.Score.clears();
				return;

			case 14:
				game.core.AppController.clears();
				return;

			case 15:
				game.core.Screen.clears();
				return;

			case 16:
				game.core.Player2.clears();
				return;

			case 17:
				game.core.SaveData.clears();
				return;

			case 18:
				Compositor.clears();
				return;

			case 19:
				Queue.clears();
				return;

			case 20:
				Util.clears();
				return;

			case 21:
				Widgets.clears();
				return;

			case 22:
				Zone.clears();
				return;

			case 23:
				DataModel.clears();
				return;

			case 24:
				Drawer.clears();
				return;

			case 25:
				Dispatcher.clears();
				return;

			case 26:
				ImageAssets.clears();
				return;

			case 27:
				EventBus.clears();
				return;

			case 28:
				Effects.clears();
				return;

			case 29:
				Assets.clears();
				return;

			case 30:
				AppState.clears();
				return;

			case 31:
				EventQueue.clears();
				return;

			case 32:
				Errors.clears();
				return;

			case 33:
				Ticker.clears();
				return;

			case 34:
				Events.clears();
				return;

			case 35:
				Extras.clears();
				return;

			case 36:
				Layout.clears();
				return;

			case 37:
				Sizes.clears();
				return;

			case 38:
				Frames.clears();
				return;

			case 39:
				Buffers.clears();
				return;

			case 40:
				Formats.clears();
				return;

			case 41:
				Fields.clears();
				return;

			case 42:
				Glyphs.clears();
				return;

			case 43:
				Handlers.clears();
				return;

			case 44:
				Items.clears();
				return;

			case 45:
				Jobs.clears();
				return;

			case 46:
				Tables.clears();
				return;

			case 47:
				Views.clears();
				return;

			case 48:
				Fx.clears();
				return;

			case 49:
				Zoom.clears();
				return;

			case 50:
				Geometry.clears();
				return;

			case 51:
				Gfx.clears();
				return;

			case 52:
				History.clears();
				return;

			case 53:
				Input.clears();
				return;

			case 54:
				Names.clears();
				return;

			case 55:
				Paths.clears();
				return;

			case 56:
				Texts.clears();
				return;

			case 57:
				MCity.clears();
				return;
		}
	}
}
