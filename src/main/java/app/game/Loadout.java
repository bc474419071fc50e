/*
 * Streams an owner fn, a slots int, an fz summary and an array of fy entries, in that order in
 * both methods. Nested records are read through GameBoard's readRecordTerminated and
 * readRecordArrayFrom. They are written through writeRecord and writeRecordArray, whose byte
 * arrays go out raw. Class objects for fn, fz and fy are resolved by name once into static caches
 * that clears empties, and the static initializer passes 48 to Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Loadout extends AbstractRecord implements Streamable {
    private fn owner;
    private int slots;
    public fz summary;
    public fy[] entries;

    public final void readFrom(DataInput input) {
        try {
            // Lazy lookup; each of the three caches follows the same pattern.
            Class ownerClass = cachedOwnerClass;
            if (ownerClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    ownerClass = Class.forName("app.game.fn");
                } catch (ClassNotFoundException e) {
                    // A missing class surfaces as an Error with the lookup's message rather than
                    // as a checked exception.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedOwnerClass = ownerClass;
            }
            this.owner = (fn) GameBoard.readRecordTerminated(input, ownerClass);
            this.slots = input.readInt();
            Class summaryClass = cachedSummaryClass;
            if (summaryClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    summaryClass = Class.forName("app.game.fz");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedSummaryClass = summaryClass;
            }
            // The cast throws ClassCastException if the reader returns a record of another type.
            this.summary = (fz) GameBoard.readRecordTerminated(input, summaryClass);
            Class entryClass = cachedEntryClass;
            if (entryClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    entryClass = Class.forName("app.game.fy");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedEntryClass = entryClass;
            }
            Streamable[] streams = GameBoard.readRecordArrayFrom(input, entryClass);
            // A null array keeps the previous entries, which is null on a fresh object; otherwise
            // each element is cast to fy.
            if (streams != null) {
                this.entries = new fy[streams.length];
                for (int i = 0; i < streams.length; i++) {
                    this.entries[i] = (fy) streams[i];
                }
            }
        } catch (Throwable thrown) {
            // Rethrown unchanged, so an IOException reaches callers even though readFrom declares
            // nothing.
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.write(GameBoard.writeRecord(this.owner));
        output.writeInt(this.slots);
        output.write(GameBoard.writeRecord(this.summary));
        // Order mirrors readFrom: owner, slots, summary, entries.
        output.write(GameBoard.writeRecordArray(this.entries));
    }

    private static Class cachedOwnerClass;
    private static Class cachedSummaryClass;
    private static Class cachedEntryClass;

    public static void cinitclone() {
        // empty init hook
    }

    /**
     * The next readFrom resolves all three classes by name again.
     */
    public static void clears() {
        cachedOwnerClass = null;
        cachedSummaryClass = null;
        cachedEntryClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Static.regClass(48);
        cinitclone();
    }
}
