package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketWriter extends Thread {
    static {
        Static.regClass(19);
        cinitclone();
    }

    private static byte[] header;

    private DataOutputStream stream;

    public static CipherPair encoder;

    public static void cinitclone() {
        header = new byte[]{'T', 'O', 'F', 'U'};
    }

    public PacketWriter(DataOutputStream outputStream) {
        this.stream = outputStream;
    }

    /**
     * Matches the layout PacketReader reads; AppState.modeIndex fills the slot the reader takes as
     * id, and the payload buffer fills its two extra bytes.
     */
    public final void writePlain(BaseMessage message) {
        try {
            // Both records are built before the header is written, so a failing record leaves
            // nothing on the stream.
            byte[] preface = GameBoard.writeRecord(message.getFrom());
            byte[] extras = GameBoard.writeRecord(message.getTo());
            this.stream.write(header);
            this.stream.writeInt(0);
            this.stream.writeShort(message.getCode());
            this.stream.write(message.getPayloadBuffer());
            this.stream.writeInt(AppState.modeIndex);
            // Must equal the bytes written after the following zero int.
            this.stream.writeInt(preface.length + extras.length + message.getRawPayload().length);
            this.stream.writeInt(0);
            this.stream.write(preface);
            this.stream.write(extras);
            this.stream.write(message.getRawPayload());
            this.stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void writeEncrypted(BaseMessage message) {
        try {
            byte[] preface = GameBoard.writeRecord(message.getFrom());
            byte[] extras = GameBoard.writeRecord(message.getTo());
            this.stream.write("T0FX".getBytes());
            // Everything after the magic is XORed with AppState.cooldown and then enciphered; the
            // length prefix counts the enciphered bytes.
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            DataOutputStream dataPayload = new DataOutputStream(payload);
            dataPayload.writeInt(30);
            dataPayload.writeShort(message.getCode());
            dataPayload.write(message.getPayloadBuffer());
            dataPayload.writeInt(20);
            payload.write(preface);
            payload.write(extras);
            payload.write(message.getRawPayload());
            byte[] buffer = payload.toByteArray();
            // the XOR key advances after every encrypted frame
            byte[] cipher = encoder.process(ByteTable.xorBytes(buffer, AppState.cooldown));
            this.stream.writeInt(cipher.length);
            this.stream.writeInt(AppState.modeIndex);
            this.stream.write(cipher);
            this.stream.flush();
            // Reached only after a successful flush, so a failed frame leaves the key unchanged.
            AppState.cooldown++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clears() {
        header = null;
        encoder = null;
    }

}
