/*
 * Holds a level that moves through a stream: a header record, version, count and title, then an
 * array of gi entries and an array of gh rooms. readFrom resolves the record classes by name,
 * caches them in static fields that clears resets, and copies each record array into a typed
 * array. writeTo emits the same fields in the same order. Callers reach the parsed arrays through
 * getRooms and getEntries.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Level implements Streamable {

    private fn header;

    private int version;

    /**
     * Stays null until readFrom receives a non-null array from GameBoard.readRecordArrayFrom.
     */
    private gh[] rooms;

    private gi[] entries;

    private int count;

    private String title;

    private static Class identifierClass;

    private static Class entryClass;

    private static Class roomClass;

    static {
        Static.regClass(50);
        cinitclone();
    }

    public Level() {
        super();
    }

    public final void readFrom(DataInput in) {
        try {
            // Create the header.
            Class identifierClass = Level.identifierClass;
            if (identifierClass == null) {
                try {
                    Class identifierClassTmp = Class.forName("app.game.fn");
                    identifierClass = identifierClassTmp;
                    Level.identifierClass = identifierClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            // The header comes first, then version, count and title as plain values.
            header = (fn) GameBoard.readRecordTerminated(in, identifierClass);
            version = in.readInt();
            count = in.readInt();
            title = in.readUTF();
            // Read the entries.
            Class entryClass = Level.entryClass;
            if (entryClass == null) {
                try {
                    Class entryClassTmp = Class.forName("app.game.gi");
                    entryClass = entryClassTmp;
                    Level.entryClass = entryClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            Streamable[] entriesTmp;
            entriesTmp = GameBoard.readRecordArrayFrom(in, entryClass);
            Streamable[] entriesTmp2 = entriesTmp;
            // A null result leaves entries at its previous value, which is null on a new Level.
            if (entriesTmp != null) {
                // Useful to avoid a cast exception.
                gi[] entries = new gi[entriesTmp2.length];
                // Each element is cast on its own; casting the Streamable[] itself to gi[] would
                // throw ClassCastException unless its runtime type were gi[].
                for (int i = 0; i < entriesTmp2.length; i++) {
                    entries[i] = (gi) entriesTmp2[i];
                }
                this.entries = entries;
            }
            // Read the rooms.
            Class roomClass = Level.roomClass;
            if (roomClass == null) {
                try {
                    Class roomClassTmp = Class.forName("app.game.gh");
                    roomClass = roomClassTmp;
                    Level.roomClass = roomClass;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            Streamable[] rooms;
            rooms = GameBoard.readRecordArrayFrom(in, roomClass);
            Streamable[] rooms2 = rooms;
            if (rooms != null) {
                // Useful to avoid a cast exception.
                gh[] tiles = new gh[rooms2.length];
                for (int i = 0; i < rooms2.length; i++) {
                    tiles[i] = (gh) rooms2[i];
                }
                this.rooms = tiles;
            }
        } catch (Throwable thrown) {
            // Passes any failure out unchanged, even though readFrom declares no checked
            // exception.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it show up in later
     * writeTo output.
     */
    public final gh[] getRooms() {
        return rooms;
    }

    public final gi[] getEntries() {
        return entries;
    }

    /**
     * Writes header, version, count, title, entries and rooms, the order readFrom reads them;
     * title must be non-null for writeUTF.
     */
    public final void writeTo(DataOutput out) throws IOException {
        out.write(GameBoard.writeRecord(header));
        out.writeInt(version);
        out.writeInt(count);
        out.writeUTF(title);
        out.write(GameBoard.writeRecordArray(entries));
        out.write(GameBoard.writeRecordArray(rooms));
    }

    public static void cinitclone() {
    }

    /**
     * Empties all three cached classes so the next readFrom looks them up again.
     */
    public static void clears() {
        identifierClass = null;
        entryClass = null;
        roomClass = null;
    }

    // Passes any exception on unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
