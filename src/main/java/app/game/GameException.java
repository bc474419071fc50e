/*
 * Subclass of GameException2 that adds only a no-argument constructor and a message constructor.
 */
package app.game;

public final class GameException extends GameException2
{

    public GameException()
    {
    }

    public GameException(String str)
    {
        super(str);
    }
}
