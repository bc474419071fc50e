/* Stand-in for the phone's messaging API (JSR-120): only the members that app.game.SmsSender calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);
}
