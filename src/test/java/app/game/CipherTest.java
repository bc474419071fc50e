package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The cipher of the encrypted ("T0FX") frames: GOST 28147-89 in CBC mode with PKCS#7 padding. */
public class CipherTest {
	static final byte[] KEY = new byte[32];
	static final byte[] IV = new byte[8];
	static {
		// A fixed key and IV keep the expected cipher text below the same on every run.
		for (int i = 0; i < 32; i++) KEY[i] = (byte) (i * 7 + 1);
		for (int i = 0; i < 8; i++) IV[i] = (byte) (100 + i);
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static byte[] decrypt(byte[] in) throws GameException {
		BufferedCipher c = new BufferedCipher(new CipherAdapter(new CipherCore()));
		c.init(false, new ParametersWithIV(new KeyParameter(KEY), IV));
		byte[] out = new byte[c.getOutputSize(in.length)];
		int n = c.processBytes(in, 0, in.length, out, 0);
		n += c.finish(out, n);
		byte[] trimmed = new byte[n];
		System.arraycopy(out, 0, trimmed, 0, n);
		return trimmed;
	}

	@Test
	public void encryptsAsTheStandardCipherDoes() throws Exception {
		// the same key, IV and text through another GOST/CBC/PKCS#7 implementation
		assertEquals("e5aaf95c3c7354124b715b1f83f47886", hex(new CipherPair(KEY, IV).process("TOFU login 123".getBytes("UTF-8"))));
	}

	@Test
	public void everyLengthDecryptsBackAndEachFrameStartsFromTheIv() throws Exception {
		CipherPair pair = new CipherPair(KEY, IV);
		for (int len = 0; len <= 17; len++) {
			byte[] plain = new byte[len];
			for (int i = 0; i < len; i++) plain[i] = (byte) (i * 31);
			byte[] sealed = pair.process(plain);
			// PKCS#7 always adds 1 to 8 bytes of padding, so 8 bytes of text seal to 16 and 0
			// bytes to 8.
			assertEquals((len / 8 + 1) * 8, sealed.length);
			// Sealing the same text twice must give the same bytes, since each call restarts the
			// chain from the IV.
			assertArrayEquals(sealed, pair.process(plain));
			assertArrayEquals(plain, decrypt(sealed));
		}
	}

	@Test
	public void aCorruptOrCutFrameIsRefused() throws Exception {
		byte[] sealed = new CipherPair(KEY, IV).process(new byte[5]);
		// The 5-byte text seals to one block, and flipping its last byte garbles the decrypted
		// padding.
		sealed[7] ^= 0x55;
		try {
			decrypt(sealed);
			fail("corrupt padding accepted");
		} catch (GameException expected) {
		}
		try {
			// 12 bytes is not a whole number of 8-byte blocks.
			decrypt(new byte[12]);
			fail("a cut block accepted");
		} catch (GameException | RuntimeException expected) {
		}
	}

	@Test
	public void anImageIdNamesItsFileInBase24WithShiftedDigits() {
		// 10000 is "h8g" in base 24: letters move up 10, digits into the letters
		assertEquals("riq.bin", ByteTable.toShiftedString(10000));
		// 24 is "10" in base 24, and moving each digit to a letter gives "ba".
		assertEquals("ba.bin", ByteTable.toShiftedString(24));
	}
}
