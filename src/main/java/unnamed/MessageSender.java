/*
 * On its own thread, encodes the single string "m" with writeUTF and passes those bytes to the
 * shared server connection as request 70; any failure is only printed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class MessageSender extends Thread
{
    MessageSender() {}

    public final void run()
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream bufferData = new DataOutputStream(buffer);
            bufferData.writeUTF("m");
            ServerConnection.obtainInstance(false).sendRequest(70, buffer.toByteArray(), null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
