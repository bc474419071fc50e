/*
 * Restores and saves one board snapshot as a fixed sequence on a DataInput/DataOutput stream.
 * readFrom takes, in order, a header object, an int turn, a board object and two object arrays,
 * and writeTo emits the same five items in the same order, so what one writes the other can read
 * back. The classes passed to the GameBoard readers are looked up once by name and cached in
 * static fields until clears() empties them. The getters hand back the fields themselves, not
 * copies.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BoardState
    implements Persistable {


    private fa header;
    private int turn;
    private fn board;
    private et tiles[];
    private ev states[];
    /**
     * Cached Class objects for the GameBoard readers; null means not looked up yet, which is the
     * state after class initialization and after clears().
     */
    private static Class _headerClass;
    private static Class _boardClass;
    private static Class _tileClass;
    private static Class _stateClass;

    public BoardState() {
        super();
    }

    public final void readFrom(DataInput input) {
        try {
            // The class is looked up only on first use; a ClassNotFoundException becomes
            // NoClassDefFoundError, an unchecked error, so readFrom needs no throws clause.
            Class class1 = _headerClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName(fa.class.getName());
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _headerClass = class1;
            }
            header = (fa) GameBoard.readObjectTerminated(input, class1);
            turn = input.readInt();
            Class class2 = _boardClass;
            if (class2 == null) {
                try {
                    class2 = Class.forName(fn.class.getName());
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _boardClass = class2;
            }
            board = (fn) GameBoard.readObjectTerminated(input, class2);
            Class class3 = _tileClass;
            if (class3 == null) {
                try {
                    class3 = Class.forName(et.class.getName());
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _tileClass = class3;
            }
            Persistable apersistable[] = GameBoard.readObjectArray(input, class3);
            // Copies the generic Persistable array into a typed et array; slots that were read as
            // null stay null, the array default.
            tiles = new et[apersistable.length];
            for (int i = 0; i < apersistable.length; i++) {
                if (apersistable[i] != null) {
                    tiles[i] = (et) apersistable[i];
                }
            }

            class3 = _stateClass;
            if (class3 == null) {
                try {
                    class3 = Class.forName(ev.class.getName());
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _stateClass = class3;
            }
            apersistable = GameBoard.readObjectArray(input, class3);
            states = new ev[apersistable.length];
            for (int i = 0; i < apersistable.length; i++) {
                if (apersistable[i] != null) {
                    states[i] = (ev) apersistable[i];
                }
            }

        } catch (Throwable throwable) {
            // Any failure, a checked IOException included, leaves here as the original exception
            // rather than wrapped.
            throw rethrow(throwable);
        }
    }

    public final fa getHeader() {
        return header;
    }

    public final fn getBoard() {
        return board;
    }

    public final et[] getTiles() {
        return tiles;
    }

    public final ev[] getStates() {
        return states;
    }

    public final void writeTo(DataOutput output)
        throws IOException {
        // Order must match readFrom exactly: header, turn, board, tiles, states; changing one
        // method without the other shifts every later read.
        output.write(GameBoard.writeObject(header));
        output.writeInt(turn);
        output.write(GameBoard.writeObject(board));
        output.write(GameBoard.writeObjectArray(tiles));
        output.write(GameBoard.writeObjectArray(states));
    }
    static {
        Static.regClass(37);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // After this the next readFrom repeats the Class.forName lookups.
        _headerClass = null;
        _boardClass = null;
        _tileClass = null;
        _stateClass = null;
    }
    /**
     * Throws the given Throwable as it is: the cast to T is unchecked and erased, so checked
     * exceptions need no declaration. The RuntimeException return type is never produced; it only
     * lets callers write throw rethrow(...) so the catch block ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
