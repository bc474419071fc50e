package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;

/** The records read from messages: what writeTo writes, readFrom reads back field for field. */
public class RecordRoundTripTest {

	/**
	 * Each record here must have a public no-argument constructor and implement Streamable.
	 */
	static final Class[] RECORDS = { es.class, fe.class, ff.class, fn.class, fs.class, fu.class, fy.class,
			gd.class, gg.class, gj.class };

	/** Gives every instance field its own value, so that two fields swapped on the wire show. */
	static void fill(Object record) throws IllegalAccessException {
		// The counter runs across the superclasses' fields too, so no two fields share a value.
		// The first field gets n = 2, and an int there is 1002. Fields of other types keep what
		// the constructor gave.
		int n = 1;
		for (Class c = record.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				Class t = f.getType();
				n++;
				if (t == int.class) f.setInt(record, 1000 + n);
				else if (t == float.class) f.setFloat(record, n + 0.5f);
				else if (t == boolean.class) f.setBoolean(record, n % 2 == 0);
				else if (t == String.class) f.set(record, "s" + n);
				else if (t == byte[].class) f.set(record, new byte[] { (byte) n, 7, 9 });
			}
		}
	}

	static String fields(Object record) throws IllegalAccessException {
		StringBuilder sb = new StringBuilder();
		for (Class c = record.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				Object v = f.get(record);
				// Arrays are printed by content; their own toString would differ between two equal
				// arrays.
				sb.append(f.getName()).append('=').append(v instanceof byte[] ? Arrays.toString((byte[]) v) : v).append(';');
			}
		}
		return sb.toString();
	}

	static byte[] write(Streamable record) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.writeTo(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	@Test
	public void everyRecordReadsBackWhatItWrote() throws Exception {
		for (Class c : RECORDS) {
			Streamable sent = (Streamable) c.newInstance();
			fill(sent);
			byte[] wire = write(sent);
			Streamable got = (Streamable) c.newInstance();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(wire));
			got.readFrom(in);
			// Nothing may be left over: a readFrom that reads less than writeTo wrote fails here
			// even when the fields match.
			assertEquals(c.getName() + " reads all it wrote", 0, in.available());
			assertEquals(c.getName(), fields(sent), fields(got));
		}
	}

	@Test
	public void identifiersAreEqualByNumberAndNameNotSuffix() {
		// The middle argument plays no part in equality.
		assertEquals(new fn(3, "a", "bob"), new fn(3, "b", "bob"));
		assertFalse(new fn(3, "a", "bob").equals(new fn(4, "a", "bob")));
		assertFalse(new fn(3, "a", "bob").equals(new fn(3, "a", "ann")));
		assertEquals("{3_a@bob}", new fn(3, "a", "bob").toString());
		assertTrue(new fn(1, "", "t12").isTrack());
	}

	@Test
	public void aNegativeDataLengthIsRefused() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Four ints, then -1 where the data's length goes. readFrom must refuse it with an
		// IOException naming the value.
		for (int i = 0; i < 4; i++) out.writeInt(i);
		out.writeInt(-1);
		try {
			new fe().readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			fail("negative length read");
		} catch (IOException expected) {
			assertTrue(expected.getMessage().indexOf("-1") >= 0);
		}
	}
}
