package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PingSender extends Thread {
    PingSender() {
    }

    public final void run() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            // writeUTF prefixes a two-byte length, so the request body is three bytes.
            dataStream.writeUTF("m");
            ServerConnection.connect(false).sendRequest(Navigator.CLIENT_LOG, byteStream.toByteArray(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
