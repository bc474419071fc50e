/*
 * Stores one entry record behind three int header fields and moves it to and from a data stream.
 * readFrom reads the header ints and then the entry through GameBoard.readRecordTerminated.
 * writeTo writes them back in the same order, so the two methods must change together.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EntryHolder implements Streamable {
	private int timestamp;
	public et entry;
	private int kind;
	private int flags;
	private static Class entryClassCache;

	static {
		Static.regClass(31);
		cinitclone();
	}

	public EntryHolder() {
	}

	public final void readFrom(DataInput in) {
		try {
			this.timestamp = in.readInt();
			this.kind = in.readInt();
			this.flags = in.readInt();
			// Looks up the entry class once and caches it; clears resets the cache so the next
			// read looks it up again.
			Class entryClass = entryClassCache;
			if (entryClass == null) {
				try {
					// keeps the checked catch below valid
					if (false) {
						throw (ClassNotFoundException) null;
					}
					entryClass = Class.forName("app.game.et");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}

				entryClassCache = entryClass;
			}

			this.entry = (et) GameBoard.readRecordTerminated(in, entryClass);
		} catch (Throwable thrown) {
			// Any failure, including an IOException, leaves the method unchecked through rethrow.
			throw rethrow(thrown);
		}
	}

	public final void writeTo(DataOutput out) throws IOException {
		// Fills in a missing profile from the entry's userId and name before writing.
		if (this.entry.profile == null) {
			this.entry.profile = new fn(this.entry.userId, this.entry.name, "");
		}

		out.writeInt(this.timestamp);
		out.writeInt(this.kind);
		out.writeInt(this.flags);
		out.write(GameBoard.writeRecord(this.entry));
	}

	public static void cinitclone() {
	}

	public static void clears() {
		entryClassCache = null;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
