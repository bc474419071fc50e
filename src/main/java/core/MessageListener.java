package core;

public interface MessageListener {

	/**
	 * Called when a message is received.
	 *
	 * @param p
	 *            the payload or message object
	 */
	void onMessage(Payload p);
}
