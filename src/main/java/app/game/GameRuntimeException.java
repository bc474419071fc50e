/*
 * Unchecked exception that takes an optional message and adds nothing to RuntimeException.
 */
package app.game;

public class GameRuntimeException extends RuntimeException
{

    public GameRuntimeException()
    {
    }

    public GameRuntimeException(String s)
    {
        super(s);
    }
}
