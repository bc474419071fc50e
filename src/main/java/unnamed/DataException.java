package unnamed;

/**
 * Represent an exception in the application level.
 */
public final class DataException extends ApplicationException
{
	/**
	 * Creates a new <code>DataException</code> instance.
	 */
	public DataException()
	{
	}

	/**
	 * Creates a new <code>DataException</code> instance with the specified
	 * message.
	 */
	public DataException(final String message)
	{
		super(message);
	}
}
