package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The frames of the game protocol: what PacketWriter sends and what PacketReader makes of the server's frames. */
public class FramingTest {
	/**
	 * Runs once before the tests, with no MIDlet. Only the device and the fonts are set up.
	 */
	@BeforeClass
	public static void device() {
		// the client's state classes draw on the phone's display: MicroEmulator's device, no MIDlet
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory" });
		Assets.loadFonts();
	}

	static final fn ME = new fn(1001, "", "test");
	static final fn YOU = new fn(1002, "", "an");

	/**
	 * The bytes PacketWriter wrote, ready to be read back field by field.
	 */
	static DataInputStream written(boolean encrypted, BaseMessage message) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PacketWriter writer = new PacketWriter(new DataOutputStream(bytes));
		if (encrypted) {
			writer.writeEncrypted(message);
		} else {
			writer.writePlain(message);
		}
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	static BaseMessage message(int type, byte[] body) {
		BaseMessage m = new BaseMessage(type, 0, ME, YOU);
		m.setPayloadBuffer(new byte[2]);
		m.setRawPayload(body);
		return m;
	}

	/** Reads one frame as the client does; null where the frame is refused. */
	static BaseMessage read(byte[] frame) throws Exception {
		// readMessage is private, so it is called by reflection. An exception it throws reaches
		// the test wrapped in InvocationTargetException.
		PacketReader reader = new PacketReader(new DataInputStream(new ByteArrayInputStream(frame)), null);
		Method m = PacketReader.class.getDeclaredMethod("readMessage");
		m.setAccessible(true);
		return (BaseMessage) m.invoke(reader);
	}

	/** A server frame: magic, int, type, 2 ext bytes, id, length, int, then the records and the body. */
	static byte[] frame(int type, byte[] recordsAndBody) throws Exception {
		// The header is 24 bytes: 4 magic, 4 int, 2 type, 2 ext, 4 id, 4 length, 4 int. The length
		// sits at offsets 16 to 19.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("TOFU");
		out.writeInt(0);
		out.writeShort(type);
		out.write(new byte[2]);
		// The id comes back as the message's sequence, as the type 0 check below shows.
		out.writeInt(7);
		out.writeInt(recordsAndBody.length);
		out.writeInt(0);
		out.write(recordsAndBody);
		return bytes.toByteArray();
	}

	@Test
	public void aPlainRequestCarriesTypeSessionRecordsAndBody() throws Exception {
		// AppState.modeIndex is static; the plain header carries it where the reader below expects
		// 42.
		AppState.modeIndex = 42;
		DataInputStream in = written(false, message(183, new byte[] { 1, 2, 3 }));
		byte[] magic = new byte[4];
		in.readFully(magic);
		assertEquals("TOFU", new String(magic, "ASCII"));
		assertEquals(0, in.readInt());
		assertEquals(183, in.readShort());
		in.readShort();
		assertEquals(42, in.readInt());
		int length = in.readInt();
		assertEquals(0, in.readInt());
		// The length covers exactly the records and the body that follow the header.
		assertEquals(length, in.available());
		assertEquals(ME, GameBoard.readRecordTerminated(in, fn.class));
		assertEquals(YOU, GameBoard.readRecordTerminated(in, fn.class));
		byte[] body = new byte[3];
		in.readFully(body);
		assertArrayEquals(new byte[] { 1, 2, 3 }, body);
	}

	@Test
	public void anEncryptedRequestDecryptsToItsTypeAndBody() throws Exception {
		// A static encoder: it stays set for the rest of the JVM's tests.
		PacketWriter.encoder = new CipherPair(CipherTest.KEY, CipherTest.IV);
		DataInputStream in = written(true, message(11, new byte[] { 9 }));
		byte[] magic = new byte[4];
		in.readFully(magic);
		assertEquals("T0FX", new String(magic, "ASCII"));
		// Sealed frame: magic, the ciphertext's length, an int, then the ciphertext. Decrypted, it
		// holds the plain header fields, the records and the body.
		byte[] sealed = new byte[in.readInt()];
		in.readInt();
		in.readFully(sealed);
		DataInputStream plain = new DataInputStream(new ByteArrayInputStream(CipherTest.decrypt(sealed)));
		assertEquals(30, plain.readInt());
		assertEquals(11, plain.readShort());
		plain.readShort();
		assertEquals(20, plain.readInt());
		assertEquals(ME, GameBoard.readRecordTerminated(plain, fn.class));
		assertEquals(YOU, GameBoard.readRecordTerminated(plain, fn.class));
		assertEquals(9, plain.readByte());
		assertEquals(0, plain.available());
	}

	@Test
	public void theReaderDecodesEachKindOfServerMessage() throws Exception {
		// type 0: records without their end mark, then a count and a text
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// A byte before and after the record. In this type the records have no end mark.
		out.writeByte(125);
		ME.writeTo(out);
		out.writeByte(93);
		out.writeInt(51);
		out.writeUTF("Sai mật khẩu");
		TextMessage2 text = (TextMessage2) read(frame(0, bytes.toByteArray()));
		assertEquals(51, text.getCount());
		assertEquals("Sai mật khẩu", text.getText());
		assertEquals(7, text.getSequence());

		// type 50 (chat): terminated records, then a code and three texts
		bytes.reset();
		out.write(GameBoard.writeRecord(YOU));
		out.write(GameBoard.writeRecord(ME));
		out.writeInt(2);
		out.writeUTF("xin chào");
		out.writeUTF("");
		out.writeUTF("");
		NameMessage chat = (NameMessage) read(frame(50, bytes.toByteArray()));
		assertEquals("xin chào", chat.getName());
		assertEquals(YOU, chat.getFrom());
		assertEquals(ME, chat.getTo());

		// any other type: the rest of the frame is the handler's payload
		bytes.reset();
		// A null record is read back as a null sender.
		out.write(GameBoard.writeRecord(null));
		out.write(GameBoard.writeRecord(ME));
		out.writeInt(5000);
		BaseMessage other = read(frame(31, bytes.toByteArray()));
		assertEquals(31, other.getCode());
		assertNull(other.getFrom());
		assertEquals(5000, other.openInputStream().readInt());
	}

	@Test
	public void aFrameWithANegativeLengthIsDropped() throws Exception {
		byte[] bad = frame(31, new byte[0]);
		bad[16] = -1; // the length's top byte
		assertNull(read(bad));
		// A dropped frame must leave the app unpaused.
		assertTrue(!AppState.paused);
	}
}
