/*
 * Reads framed packets from a data stream on its own thread and hands each decoded message to a
 * Navigator wrapping the supplied handler, until GameState.disconnected is set. readPacket reads a
 * fixed header, readPayload collects the declared number of payload bytes, and parsePacket turns
 * them into a typed message by type number. Failures are printed and yield a null packet, and
 * enough of them end the session.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class PacketReader extends Thread
{
    private DataInputStream input;
    private Navigator handler;
    /**
     * Counts read failures since the last forced disconnect; a successful read never resets it.
     */
    private int errorCount = 0;

    static
    {
        Static.regClass(18);
        cinitclone();
    }

    public PacketReader(DataInputStream input, ServerMessageHandler messageHandler)
    {
        this.input = input;
        this.handler = new Navigator(messageHandler);
    }

    public final void run()
    {
        try
        {
            while(!GameState.disconnected)
            {
                Message2 packet = this.readPacket();
                this.handler.dispatch(packet);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the from and to ids first, then the type-specific body; types 0, 50, 5 and 2 get
     * dedicated message classes, and any other type becomes a plain Message2 carrying the unread
     * bytes.
     */
    private static Message2 parsePacket(int type, int flags, byte[] extra, byte[] payload) throws Exception {
        ByteArrayInputStream stream = new ByteArrayInputStream(payload);
        DataInputStream dataStream = new DataInputStream(stream);
        RecordId from;
        RecordId to;

        // Parse header
        if (type == 0
                || type == 10
                || type == 30
                || type == 2
        ) {
            // Types 0, 10, 30 and 2 read both ids with readObject and every other type uses
            // readObjectTerminated, so the id encoding depends on the type.
            from = (RecordId) GameBoard.readObject(dataStream, RecordId.class);
            to = (RecordId) GameBoard.readObject(dataStream, RecordId.class);
        } else {
            from = (RecordId) GameBoard.readObjectTerminated(dataStream, RecordId.class);
            to   = (RecordId) GameBoard.readObjectTerminated(dataStream, RecordId.class);
        }

        // Switch on type
        if (type == 0) {
            // Only from is passed on; to is still read above so that the body starts at the right
            // offset.
            return new TextMessage2(
                    flags,
                    from,
                    dataStream.readInt(),
                    dataStream.readUTF()
            );
        } else if (type == 50) {
            Message2 message;

            message = new Message3(
                    dataStream.readInt(),
                    flags,
                    dataStream.readUTF(),
                    dataStream.readUTF(),
                    dataStream.readUTF()
            );
            message.setFrom(from);
            message.setTo(to);

            return message;
        } else if (type == 5) {
            Message2 message;

            message = new StatusMessage(
                    dataStream.readInt(),
                    dataStream.readInt(),
                    dataStream.readUTF()
            );

            message.setFrom(from);
            message.setTo(to);

            return message;
        } else if (type == 2) {
            Message2 message;

            message = new Notice(
                    dataStream.readInt(),
                    dataStream.readInt(),
                    dataStream.readInt(),
                    dataStream.readUTF(),
                    dataStream.readUTF()
            );

            message.setFrom(from);
            message.setTo(to);
            return message;
        } else {
            // available on a ByteArrayInputStream is exactly the unread count, so rest holds
            // everything after the ids; types 10 and 30 also end up here.
            byte[] rest = new byte[stream.available()];
            stream.read(rest);

            Message2 message = new Message2(
                    type,
                    flags,
                    from,
                    to
            );

            message.setExtra(extra);
            message.setData(rest);
            return message;
        }
    }

    /**
     * Header layout: four leading bytes, an unused int, a short type, two extra bytes, int flags,
     * int length and another unused int, 24 bytes in all.
     */
    private Message2 readPacket() {
        Message2 packet = null;

        try
        {
            byte[] magic = new byte[4];
            this.input.readFully(magic);
            this.input.readInt();
            short type = this.input.readShort();
            byte[] extra = new byte[2];
            this.input.readFully(extra);
            int flags = this.input.readInt();
            int length = this.input.readInt();
            this.input.readInt();
            if (length < 0)
            {
                throw new IOException("Invalid packet length: " + length);
            }
            byte[] payload = this.readPayload(length);
            packet = parsePacket(type, flags, extra, payload);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failures one to four only raise the counter; the fifth disconnects, resets state,
            // closes the connection, shows the login screen and zeroes the counter. The null
            // packet is still dispatched once before run sees the flag.
            if (this.errorCount < 4)
            {
                ++this.errorCount;
            }
            else
            {
                GameState.disconnected = true;
                GameState.state = 0;
                ServerConnection.getInstance().close3();
                core.app.screenHolder.getNavigator().show(new LoginScreen());
                this.errorCount = 0;
            }
        }

        return packet;
    }

    /**
     * Reads exactly length bytes in chunks of up to 8192 without preallocating the full size;
     * 20000 bytes with full reads arrive as 8192, 8192 and 3616. A stream that ends early throws
     * EOFException, and a length of 0 returns an empty array.
     */
    private byte[] readPayload(int length) throws IOException
    {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0)
        {
            int n = this.input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
            {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
    }
}
