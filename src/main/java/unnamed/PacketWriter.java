/*
 * Writes messages to a data stream in one of two frame formats. writePlain emits the same 24-byte
 * header layout that PacketReader parses, followed by the serialized from and to ids and the data.
 * writeCompressed masks and encodes the body and writes it after its own prefix. Both print
 * failures instead of throwing them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketWriter extends Thread
{
    private static byte[] header;
    private DataOutputStream output;
    public static Crypter encoder;

    public PacketWriter(DataOutputStream output)
    {
        this.output = output;
    }

    public final void writePlain(Message2 message)
    {
        try
        {
            byte[] from = GameBoard.writeObject(message.getFrom());
            byte[] to = GameBoard.writeObject(message.getTo());
            this.output.write(header);
            this.output.writeInt(0);
            this.output.writeShort(message.getType());
            this.output.write(message.getExtra());
            this.output.writeInt(GameState.state);
            // The declared length covers the ids plus the data, which is what the reader collects
            // after its header; extra is written as it is, and the reader expects exactly two
            // bytes.
            this.output.writeInt(from.length + to.length + message.getData().length);
            this.output.writeInt(0);
            this.output.write(from);
            this.output.write(to);
            this.output.write(message.getData());
            this.output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void writeCompressed(Message2 message)
    {
        try
        {
            byte[] from = GameBoard.writeObject(message.getFrom());
            byte[] to = GameBoard.writeObject(message.getTo());
            this.output.write("T0FX".getBytes());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream bufferData = new DataOutputStream(buffer);
            bufferData.writeInt(30);
            bufferData.writeShort(message.getType());
            bufferData.write(message.getExtra());
            bufferData.writeInt(20);
            buffer.write(from);
            buffer.write(to);
            buffer.write(message.getData());
            byte[] body = buffer.toByteArray();
            // The mask depends on GameState.sendCounter, which rises only after a successful
            // flush, so each sent frame uses the next counter value and a failed send reuses it;
            // encoder must be assigned before this runs.
            byte[] encoded = encoder.transform(ScrambleTables.xorMask(body, GameState.sendCounter));
            this.output.writeInt(encoded.length);
            this.output.writeInt(GameState.state);
            this.output.write(encoded);
            this.output.flush();
            ++GameState.sendCounter;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void cinitclone()
    {
        header = new byte[]{(byte)84, (byte)79, (byte)70, (byte)85};
    }

    /**
     * Nulls both statics; cinitclone restores only header, so encoder must be set again before
     * writeCompressed is used.
     */
    public static void clears()
    {
        header = null;
        encoder = null;
    }

    static
    {
        Static.regClass(19);
        cinitclone();
    }
}
