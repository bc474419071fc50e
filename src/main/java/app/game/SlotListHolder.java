/*
 * Holds a list of es records with a version number and a label. It streams the version int, then
 * the record array through GameBoard, then the label in modified UTF-8, and readFrom follows the
 * same order.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SlotListHolder implements Streamable {
	public es[] slots;
	private String label = "";
	private int version;
	private static Class slotClassCache;

	static {
		Static.regClass(32);
		cinitclone();
	}

	public SlotListHolder() {
	}

	public final void readFrom(DataInput in) {
		try {
			this.version = in.readInt();
			// The es class is looked up once and cached until clears runs.
			Class slotClass = slotClassCache;
			if (slotClass == null) {
				try {
					// keeps the checked catch below valid
					if (false) {
						throw (ClassNotFoundException) null;
					}
					slotClass = Class.forName("app.game.es");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}

				slotClassCache = slotClass;
			}

			Streamable[] records = GameBoard.readRecordArrayFrom(in, slotClass);
			// Copies into a typed es array because the reader returns a general Streamable array;
			// any element that is not an es makes the cast fail.
			this.slots = new es[records.length];

			for (int i = 0; i < records.length; ++i) {
				this.slots[i] = (es) records[i];
			}

			this.label = in.readUTF();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final void writeTo(DataOutput dos) throws IOException {
		dos.writeInt(this.version);
		dos.write(GameBoard.writeRecordArray(this.slots));
		dos.writeUTF(this.label);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		slotClassCache = null;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
