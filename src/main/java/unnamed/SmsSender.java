package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import core.Popup;
import core.Screen;
import core.Screen2;
import lib.Connector;

public final class SmsSender extends Thread
{
    private final String messageText;
    private final String phoneNumber;
    private final String successMessage;
    private final Screen callback;
    
    SmsSender(final String messageText, final String phoneNumber, final String successMessage, final Screen callback) {
        this.messageText = messageText;
        this.phoneNumber = phoneNumber;
        this.successMessage = successMessage;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        Popup popup;
        try {
            final String messageText = this.messageText;
            final String phoneNumber = this.phoneNumber;
            // A null or blank number is rejected before any connection is opened; the exception is
            // caught below and becomes the failure popup.
            if (phoneNumber == null || "".equals(phoneNumber.trim())) {
                throw new IllegalArgumentException("Phone number is invalid");
            }
            final String address = "sms://" + phoneNumber;
            final MessageConnection connection = (MessageConnection)Connector.open(address);
            final TextMessage newMessage = (TextMessage)connection.newMessage("text");
            newMessage.setAddress(address);
            newMessage.setPayloadText(messageText);
            connection.send(newMessage);
            // A failure while closing is ignored, so a message that was already sent still counts
            // as a success.
            try {
                connection.close();
            }
            catch (Exception ex) {}
            // The "close" string passed here is the event name that TopMenuScreen.onEvent handles
            // by clearing its overlay.
            popup = Screen2.createPopup(this.successMessage, this.callback, "", "", "Đóng", "close", 3);
        }
        catch (Exception ex5) {
            popup = Screen2.createPopup("Gửi tin nhắn thất bại", this.callback, "", "", "Đóng", "close", 2);
        }
        // Runs on this worker thread, outside the screen's own key and paint calls, once the send
        // has finished or failed.
        this.callback.setOverlay(popup);
    }
}
