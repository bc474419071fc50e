package unnamed;

/**
 * Represent a generic exception in the game.
*/
public class GameException extends Exception
{
	/**
	 * Creates a new <code>GameException</code> instance.
	 */
	public GameException()
	{
	}

	/**
	 * Creates a new <code>GameException</code> instance with the specified
	 * message.
	 */
	public GameException(final String message)
	{
		super(message);
	}
}
