/*
 * Keeps a shared list of class numbers passed to regClass and maps each number to one class's
 * static init hook or clear hook. A new instance takes a snapshot of the numbers registered so far
 * and pushes them onto itself in registration order. Callers take numbers off that stack and pass
 * them to cinitclones or clears, which call the matching class method. A number with no case label
 * does nothing in either switch. MCity registers from its static initializer, so it appears only
 * once that class has been loaded.
 */
package app.game;

import java.util.Stack;
import java.util.Vector;

// runs the static init and clear hooks of the classes by the number each registers with regClass
public final class Static extends Stack
{
	/**
	 * Shared by every instance and never emptied here; duplicates are kept, so a number registered
	 * twice is pushed twice.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Copies the registrations made before construction; regClass calls made afterwards do not
	 * reach this stack. Because push adds on top, the newest registration pops first: registering
	 * 57 and then 3 pops 3 and then 57.
	 */
	public Static()
	{
		for (int i = 0; i < staticvector.size(); i++)
		{
			push(staticvector.elementAt(i));
		}
	}

	/**
	 * The number is boxed as an Integer so the Vector can hold it. No range check is made, so an
	 * unknown number is stored and later ignored by both switches.
	 */
	public static void regClass(int no)
	{
		staticvector.addElement(new Integer(no));
	}

	/**
	 * Callers pass the int value of a number popped from this stack. Numbers with no case, such as
	 * 16, negatives or values above 57, fall through the switch and return silently.
	 */
	public final void cinitclones(int no)
	{
		switch (no)
		{
			case 0:
				game.core.CharMode.cinitclone();
				return;

			case 1:
				game.core.KeyChars.cinitclone();
				return;

			case 2:
				TransitionPanel.cinitclone();
				return;

			case 3:
				SlideEffect.cinitclone();
				return;

			case 4:
				LuckyWheel.cinitclone();
				return;

			case 5:
				ServerConfig.cinitclone();
				return;

			case 6:
				ServerConnection.cinitclone();
				return;

			case 7:
				SpeechBubble.cinitclone();
				return;

			case 8:
				PacketHandler.cinitclone();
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

			// The numbering skips 16 both here and in clears, so 16 has no hooks.
			case 17:
				game.core.SaveData.cinitclone();
				return;

			case 18:
				PacketReader.cinitclone();
				return;

			case 19:
				PacketWriter.cinitclone();
				return;

			case 20:
				GameScreen2.cinitclone();
				return;

			case 21:
				ChatPanel.cinitclone();
				return;

			case 22:
				IntroAnimation.cinitclone();
				return;

			case 23:
				SongPickScreen.cinitclone();
				return;

			case 24:
				Battlefield.cinitclone();
				return;

			case 25:
				InviteScreen.cinitclone();
				return;

			case 26:
				Images.cinitclone();
				return;

			// TableScreen's init hook is initStatics, not cinitclone, so renaming either method
			// means changing this line too.
			case 27:
				TableScreen.initStatics();
				return;

			case 28:
				TcanScreen.cinitclone();
				return;

			case 29:
				Assets.cinitclone();
				return;

			case 30:
				AppState.cinitclone();
				return;

			case 31:
				EntryHolder.cinitclone();
				return;

			case 32:
				SlotListHolder.cinitclone();
				return;

			case 33:
				et.cinitclone();
				return;

			case 34:
				ev.cinitclone();
				return;

			case 35:
				Snapshot.cinitclone();
				return;

			case 36:
				Player2.cinitclone();
				return;

			case 37:
				TableState.cinitclone();
				return;

			case 38:
				fa.cinitclone();
				return;

			case 39:
				fb.cinitclone();
				return;

			case 40:
				Message2.cinitclone();
				return;

			case 41:
				fd.cinitclone();
				return;

			case 42:
				Deck.cinitclone();
				return;

			case 43:
				Reference.cinitclone();
				return;

			case 44:
				UnitState.cinitclone();
				return;

			case 45:
				SlotState.cinitclone();
				return;

			case 46:
				Formation.cinitclone();
				return;

			case 47:
				Board2.cinitclone();
				return;

			case 48:
				Loadout.cinitclone();
				return;

			case 49:
				fz.cinitclone();
				return;

			case 50:
				Level.cinitclone();
				return;

			case 51:
				Board3.cinitclone();
				return;

			case 52:
				gh.cinitclone();
				return;

			case 53:
				gi.cinitclone();
				return;

			case 54:
				Settings.cinitclone();
				return;

			case 55:
				Tables.cinitclone();
				return;

			case 56:
				ByteTable.cinitclone();
				return;

			// Matches the number MCity passes to regClass in its static block.
			case 57:
				MCity.cinitclone();
				return;
		}
	}

	/**
	 * Uses the same numbering as cinitclones but calls each class's clear hook. When a class is
	 * added or renumbered, both switches must be updated together, or its init and clear hooks
	 * will fall out of step.
	 */
	public final void clears(int no)
	{
		switch (no)
		{
			case 0:
				game.core.CharMode.clears();
				return;

			case 1:
				game.core.KeyChars.clears();
				return;

			case 2:
				TransitionPanel.clears();
				return;

			case 3:
				SlideEffect.clears();
				return;

			case 4:
				LuckyWheel.clears();
				return;

			case 5:
				ServerConfig.clears();
				return;

			case 6:
				ServerConnection.clears();
				return;

			case 7:
				SpeechBubble.clears();
				return;

			case 8:
				PacketHandler.clears();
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

			case 17:
				game.core.SaveData.clears();
				return;

			case 18:
				PacketReader.clears();
				return;

			case 19:
				PacketWriter.clears();
				return;

			case 20:
				GameScreen2.clears();
				return;

			case 21:
				ChatPanel.clears();
				return;

			case 22:
				IntroAnimation.clears();
				return;

			case 23:
				SongPickScreen.clears();
				return;

			case 24:
				Battlefield.clears();
				return;

			case 25:
				InviteScreen.clears();
				return;

			case 26:
				Images.clears();
				return;

			// TableScreen's clear hook is clearCache, which pairs with its initStatics init hook
			// at case 27.
			case 27:
				TableScreen.clearCache();
				return;

			case 28:
				TcanScreen.clears();
				return;

			case 29:
				Assets.clears();
				return;

			case 30:
				AppState.clears();
				return;

			case 31:
				EntryHolder.clears();
				return;

			case 32:
				SlotListHolder.clears();
				return;

			case 33:
				et.clears();
				return;

			case 34:
				ev.clears();
				return;

			case 35:
				Snapshot.clears();
				return;

			case 36:
				Player2.clears();
				return;

			case 37:
				TableState.clears();
				return;

			case 38:
				fa.clears();
				return;

			case 39:
				fb.clears();
				return;

			case 40:
				Message2.clears();
				return;

			case 41:
				fd.clears();
				return;

			case 42:
				Deck.clears();
				return;

			case 43:
				Reference.clears();
				return;

			case 44:
				UnitState.clears();
				return;

			case 45:
				SlotState.clears();
				return;

			case 46:
				Formation.clears();
				return;

			case 47:
				Board2.clears();
				return;

			case 48:
				Loadout.clears();
				return;

			case 49:
				fz.clears();
				return;

			case 50:
				Level.clears();
				return;

			case 51:
				Board3.clears();
				return;

			case 52:
				gh.clears();
				return;

			case 53:
				gi.clears();
				return;

			case 54:
				Settings.clears();
				return;

			case 55:
				Tables.clears();
				return;

			case 56:
				ByteTable.clears();
				return;

			// This is the highest case, so any number above 57 reaches no class.
			case 57:
				MCity.clears();
				return;
		}
	}
}
