/*
 * Stand-in for the phone's SMS service: MicroEmulator's Connector hands this out for "sms://"
 * addresses. It sends nothing; it records each message it is asked to send (number and text, in
 * SENT for a test to read) and prints it on the console.
 */
package org.microemu.cldc.sms;

import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	/** Each message sent, as {number, text}. */
	public static final Vector SENT = new Vector();

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return new Connection();
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) {
		Text text = (Text) message;
		String number = text.address.substring(text.address.indexOf("://") + 3);
		SENT.addElement(new String[] { number, text.payload });
		System.out.println("SMS to " + number + ": " + text.payload);
	}

	public void close() {
	}

	static final class Text implements TextMessage {
		String address;
		String payload;

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
