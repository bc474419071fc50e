/*
 * Streams a group as a leader fn, a count int, an fs stats record and an array of fu members, in
 * that order in both methods. Nested records are read through GameBoard.readRecordTerminated and
 * readRecordArrayFrom. They are written through writeRecord and writeRecordArray, whose byte
 * arrays go out raw. The three class objects are resolved by name once into static caches that
 * clears empties, and the static initializer passes 46 to Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Formation implements Streamable {
    private fn leader;
    private int count;
    public fs stats;
    public fu[] members;

    public final void readFrom(DataInput input) {
        try {
            // Lazily resolves fn; each of the three caches follows this pattern independently.
            Class leaderClass = cachedLeaderClass;
            if (leaderClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    leaderClass = Class.forName("app.game.fn");
                } catch (ClassNotFoundException e) {
                    // Turns the checked lookup failure into an Error that keeps the same message.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedLeaderClass = leaderClass;
            }
            // The result is cast to fn, so a record of another type makes this throw
            // ClassCastException.
            this.leader = (fn) GameBoard.readRecordTerminated(input, leaderClass);
            this.count = input.readInt();
            Class statsClass = cachedStatsClass;
            if (statsClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    statsClass = Class.forName("app.game.fs");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedStatsClass = statsClass;
            }
            this.stats = (fs) GameBoard.readRecordTerminated(input, statsClass);
            Class memberClass = cachedMemberClass;
            if (memberClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    memberClass = Class.forName("app.game.fu");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedMemberClass = memberClass;
            }
            Streamable[] streams = GameBoard.readRecordArrayFrom(input, memberClass);
            // A null array leaves members as it was, which is null on a fresh object.
            if (streams != null) {
                this.members = new fu[streams.length];
                for (int i = 0; i < streams.length; i++) {
                    this.members[i] = (fu) streams[i];
                }
            }
        } catch (Throwable thrown) {
            // Passes any failure through unchanged, including a checked IOException.
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        // Order must match readFrom: leader, count, stats, members.
        output.write(GameBoard.writeRecord(this.leader));
        output.writeInt(this.count);
        output.write(GameBoard.writeRecord(this.stats));
        output.write(GameBoard.writeRecordArray(this.members));
    }

    private static Class cachedLeaderClass;
    private static Class cachedStatsClass;
    private static Class cachedMemberClass;

    public static void cinitclone() {
        // empty init hook
    }

    /**
     * Forces the next readFrom to look all three classes up by name again.
     */
    public static void clears() {
        cachedLeaderClass = null;
        cachedStatsClass = null;
        cachedMemberClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Static.regClass(46);
        cinitclone();
    }
}
