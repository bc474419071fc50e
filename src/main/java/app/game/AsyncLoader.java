/*
 * Runnable for a background thread: it asks Navigator for player data using the owning slot's info
 * number and 0.
 */
package app.game;

public final class AsyncLoader
    implements Runnable
{

    private PlayerSlot owner;

    AsyncLoader(PlayerSlot barframe)
    {
        owner = barframe;
    }

    public final void run()
    {
        Navigator.requestPlayerData(owner.info.getNumber(), 0);
    }
}
