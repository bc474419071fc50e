package app.game;

import game.core.AppController;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads framed messages on its own thread and hands each decoded message to the Navigator wrapping
 * the handler.
 */
public final class PacketReader extends Thread {
    static {
        Static.regClass(18);
        cinitclone();
    }

    private DataInputStream stream;
    private Navigator packetHandler;
    private int errorCount = 0;
    // Cached class object of fn, resolved by name through lib.Class
    private static Class fnClass;

    public PacketReader(DataInputStream stream, PacketHandler packetHandler) {
        this.stream = stream;
        this.packetHandler = new Navigator(packetHandler);
    }

    public final void run() {
        try {
            // Runs until AppState.paused is set, which readMessage does after repeated failures; a
            // failed read still dispatches null.
            while (!AppState.paused) {
                BaseMessage message = readMessage();
                this.packetHandler.dispatch(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Class fnClass() {
        Class cls = fnClass;
        // Resolved once and cached; clears() drops the cache so the next call looks the class up
        // again.
        if (cls == null) {
            try {
                cls = Class.forName("app.game.fn");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            fnClass = cls;
        }
        return cls;
    }

    private static BaseMessage decode(int op, int id, byte[] ext, byte[] payload) throws Exception {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(payload);
        DataInputStream in = new DataInputStream(byteStream);
        fn sender, receiver;

        // Only these codes read both records with readRecord; all others use readRecordTerminated,
        // which decides where the payload splits.
        if (op == 0 || op == 10 || op == 30 || op == 2) {
            sender = (fn) GameBoard.readRecord(in, fnClass());
            receiver = (fn) GameBoard.readRecord(in, fnClass());
        } else {
            sender = (fn) GameBoard.readRecordTerminated(in, fnClass());
            receiver = (fn) GameBoard.readRecordTerminated(in, fnClass());
        }

        if (op == 0) {
            return new TextMessage2(id, sender, in.readInt(), in.readUTF());
        }
        if (op == 50) {
            BaseMessage msg = new NameMessage(in.readInt(), id, in.readUTF(), in.readUTF(), in.readUTF());
            msg.setFrom(sender);
            msg.setTo(receiver);
            return msg;
        }
        if (op == 5) {
            BaseMessage msg = new ActionMessage(in.readInt(), in.readInt(), in.readUTF());
            msg.setFrom(sender);
            msg.setTo(receiver);
            return msg;
        }
        if (op == 2) {
            BaseMessage msg = new ScoreMessage(in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readUTF());
            msg.setFrom(sender);
            msg.setTo(receiver);
            return msg;
        }
        // Unlisted codes keep whatever follows both records as raw bytes; available() is exact for
        // an in-memory stream.
        byte[] rest = new byte[byteStream.available()];
        byteStream.read(rest);
        BaseMessage msg = new BaseMessage(op, id, sender, receiver);
        msg.setPayloadBuffer(ext);
        msg.setRawPayload(rest);
        return msg;
    }

    private BaseMessage readMessage() {
        BaseMessage result = null;
        try {
            // The header is 24 bytes: magic, an ignored int, code, two extra bytes, id, payload
            // length, another ignored int.
            byte[] magic = new byte[4];
            this.stream.readFully(magic);
            this.stream.readInt();
            short op = this.stream.readShort();
            byte[] ext = new byte[2];
            this.stream.readFully(ext);
            int id = this.stream.readInt();
            int payloadLen = this.stream.readInt();
            this.stream.readInt();
            byte[] payload = readPayload(payloadLen);
            result = decode(op, id, ext, payload);
        } catch (Exception e) {
            e.printStackTrace();
            // A successful read never resets the count, so the fifth failure overall triggers the
            // reset and login screen.
            if (this.errorCount < 4) {
                this.errorCount++;
            } else {
                AppState.paused = true;
                AppState.modeIndex = 0;
                ServerConnection.getInstance().close2();
                AppController.EventBus.getScreenManager().show(new LoginScreen());
                this.errorCount = 0;
            }
        }
        return result;
    }

    private byte[] readPayload(int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid payload length: " + length);
        }
        // Chunks of at most 8192 bytes grow the buffer only as data arrives; 20000 reads as 8192,
        // 8192, 3616, and zero yields an empty array.
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            this.stream.readFully(chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        fnClass = null;
    }

}
