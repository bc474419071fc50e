/*
 * Stand-in for the phone's messaging API (JSR-120), which no registry serves: only the members that
 * app.game.SmsSender calls. The "sms://" connection behind it is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
