// A stand-in for the MCity game server (local testing only), NOT the real game server:
// the client's frames on the wire, the decryption of its "T0FX" frames, and the small body
// notation of the data file (server.properties) turned into the bytes the client reads back.
package stub;

import app.game.BufferedCipher;
import app.game.ParametersWithIV;
import app.game.CipherAdapter;
import app.game.CipherCore;
import app.game.KeyParameter;
import app.game.fn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Wire {
	/** One request of the client: type, sender and receiver record, body. */
	static final class Msg {
		int type;
		fn from, to;
		byte[] body = new byte[0];
	}

	/** Reads one client frame: plain ("TOFU") or encrypted with the session key ("T0FX"). */
	static Msg read(DataInputStream in, byte[] key, byte[] iv) throws IOException {
		byte[] magic = new byte[4];
		in.readFully(magic);
		DataInputStream d;
		Msg m = new Msg();
		if (magic[1] == '0') {
			byte[] sealed = new byte[in.readInt()];
			in.readInt();
			in.readFully(sealed);
			d = new DataInputStream(new ByteArrayInputStream(decrypt(sealed, key, iv)));
			d.readInt();
			m.type = d.readShort();
			d.skipBytes(2);
			d.readInt();
		} else {
			in.readInt();
			m.type = in.readShort();
			in.skipBytes(2);
			in.readInt();
			byte[] rest = new byte[in.readInt()];
			in.readInt();
			in.readFully(rest);
			d = new DataInputStream(new ByteArrayInputStream(rest));
		}
		m.from = readRecord(d);
		m.to = readRecord(d);
		m.body = new byte[d.available()];
		d.readFully(m.body);
		return m;
	}

	/** The client encrypts each frame on its own from the IV (PacketWriter.writeEncrypted, CipherPair). */
	static byte[] decrypt(byte[] sealed, byte[] key, byte[] iv) throws IOException {
		BufferedCipher c = new BufferedCipher(new CipherAdapter(new CipherCore()));
		c.init(false, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[c.getOutputSize(sealed.length)];
		int n = c.processBytes(sealed, 0, sealed.length, out, 0);
		try {
			n += c.finish(out, n);
		} catch (Exception e) {
			throw new IOException("cannot decrypt: " + e);
		}
		byte[] plain = new byte[n];
		System.arraycopy(out, 0, plain, 0, n);
		return plain;
	}

	/** 0x5D = none, else 0x7D, int number, UTF name, UTF suffix, 0x39 (the client always sends the 0x39). */
	static fn readRecord(DataInputStream d) throws IOException {
		if (d.readByte() == 0x5D) {
			return null;
		}
		fn r = new fn();
		r.readFrom(d);
		d.readByte();
		return r;
	}

	static byte[] record(fn r, boolean terminated) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		if (r == null) {
			o.write(0x5D);
		} else {
			o.write(0x7D);
			r.writeTo(o);
			if (terminated) {
				o.write(0x39);
			}
		}
		return b.toByteArray();
	}

	private static final Pattern TOKEN = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|[{}\\[\\]<>]|[^\\s{}\\[\\]<>\"]+");

	/**
	 * Encodes a body written in the data file's notation (all variables already filled in):
	 * 12 int, "text" UTF, true/false boolean, null 0x5D, { ... } record (0x7D ... 0x39),
	 * [ ... ] record array (0x7D, int count, items, 0x39), < ... > int array (0x7D, int count, ints),
	 * $in the request's body as it came, $to the request's receiver record, #125 one byte, 1.5 float.
	 */
	static byte[] encode(String text, Msg request) throws IOException {
		List<String> tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(text);
		while (m.find()) {
			tokens.add(m.group());
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		items(tokens, new int[1], new DataOutputStream(b), null, request);
		return b.toByteArray();
	}

	private static int items(List<String> t, int[] pos, DataOutputStream o, String end, Msg request) throws IOException {
		int count = 0;
		while (pos[0] < t.size()) {
			String s = t.get(pos[0]++);
			if (s.equals(end)) {
				return count;
			}
			count++;
			if (s.equals("{")) {
				o.write(0x7D);
				items(t, pos, o, "}", request);
				o.write(0x39);
			} else if (s.equals("[") || s.equals("<")) {
				ByteArrayOutputStream inner = new ByteArrayOutputStream();
				int n = items(t, pos, new DataOutputStream(inner), s.equals("[") ? "]" : ">", request);
				o.write(0x7D);
				o.writeInt(n);
				inner.writeTo(o);
				if (s.equals("[")) {
					o.write(0x39);
				}
			} else if (s.equals("null")) {
				o.write(0x5D);
			} else if (s.equals("true") || s.equals("false")) {
				o.writeBoolean(s.equals("true"));
			} else if (s.startsWith("\"")) {
				o.writeUTF(s.substring(1, s.length() - 1).replaceAll("\\\\(.)", "$1"));
			} else if (s.startsWith("#")) {
				o.writeByte(Integer.parseInt(s.substring(1)));
			} else if (s.indexOf('.') > 0) {
				o.writeFloat(Float.parseFloat(s));
			} else if (s.equals("png")) { // a blank 29x48 PNG image (the rest of the body)
				javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(29, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", o);
			} else if (s.equals("sizedpng")) { // int length, then that PNG (a worn part's image, fe)
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(29, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
				o.writeInt(png.size());
				png.writeTo(o);
			} else if (s.equals("$in")) {
				o.write(request.body);
			} else if (s.equals("$to")) {
				o.write(record(request.to, true));
			} else {
				o.writeInt(Integer.parseInt(s));
			}
		}
		return count;
	}
}
