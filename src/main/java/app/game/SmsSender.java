package app.game;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import game.core.BaseScreen;
import game.core.Popup;
import game.core.Screen;

import javax.microedition.io.Connector;

public final class SmsSender extends Thread {
	private final String text;
	private final String phoneNumber;
	private final String resultTitle;
	private final BaseScreen callback;

	SmsSender(String text, String phoneNumber, String resultTitle, BaseScreen callback) {
		this.text = text;
		this.phoneNumber = phoneNumber;
		this.resultTitle = resultTitle;
		this.callback = callback;
	}

	public final void run() {
		Popup popup;
		try {
			String body = this.text;
			String num = this.phoneNumber;

			// A null or blank number throws here, so the catch below shows the failure dialog.
			if (num == null || "".equals(num.trim())) {
				throw new IllegalArgumentException("Phone number is invalid");
			}

			String address = new StringBuffer("sms://").append(num).toString();
			MessageConnection connection = (MessageConnection) Connector.open(address);
			TextMessage message = (TextMessage) connection.newMessage("text");
			message.setAddress(address);

			message.setPayloadText(body);
			connection.send(message);

			// Errors on close are ignored because the message is already sent and the success
			// dialog should still appear.
			try {
				connection.close();
			} catch (Exception ignored) {
			}

			popup = Screen.createDialog(this.resultTitle, this.callback, "", "", "Đóng", "close", 3);
		} catch (Exception ex) {
			popup = Screen.createDialog("Gửi tin nhắn thất bại", this.callback, "", "", "Đóng", "close", 2);
		}

		this.callback.setOverlay(popup);
	}
}
