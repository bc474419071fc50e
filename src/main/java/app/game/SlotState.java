/*
 * Streams a slot as two ints, an fn item record and seven ints, in the order slotIndex, kind,
 * item, amount, level, cost, durability, stack, minValue, maxValue in both methods. The fn class
 * object is resolved by name once into a static cache that clears empties, and the static
 * initializer passes 45 to Static.regClass.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SlotState implements Streamable {
    private int slotIndex;
    public int kind;
    public fn item;
    public int amount;
    public int level;
    public int cost;
    public int durability;
    public int stack;
    private int minValue;
    private int maxValue;

    public SlotState() {
        this.stack = 0;
    }

    public final void readFrom(DataInput input) {
        try {
            this.slotIndex = input.readInt();
            this.kind = input.readInt();
            // Lazy lookup of fn, shared across all instances.
            Class itemClass = cachedClass;
            if (itemClass == null) {
                try {
                    // Keeps the catch below valid whether or not borName declares the exception.
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    itemClass = Class.forName("app.game.fn");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass = itemClass;
            }
            // Read through GameBoard.readRecordTerminated and cast, matching writeRecord in
            // writeTo.
            this.item = (fn) GameBoard.readRecordTerminated(input, itemClass);
            this.amount = input.readInt();
            this.level = input.readInt();
            this.cost = input.readInt();
            this.durability = input.readInt();
            this.stack = input.readInt();
            this.minValue = input.readInt();
            this.maxValue = input.readInt();
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, so a checked IOException still escapes.
            throw rethrow(thrown);
        }
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(this.slotIndex);
        output.writeInt(this.kind);
        // writeRecord returns bytes that are written raw; the item must stay between kind and
        // amount.
        output.write(GameBoard.writeRecord(this.item));
        output.writeInt(this.amount);
        output.writeInt(this.level);
        output.writeInt(this.cost);
        output.writeInt(this.durability);
        output.writeInt(this.stack);
        output.writeInt(this.minValue);
        output.writeInt(this.maxValue);
    }

    private static Class cachedClass;

    public static void cinitclone() {
        // empty init hook
    }

    /**
     * The next readFrom looks fn up by name again.
     */
    public static void clears() {
        cachedClass = null;
    }

    /** Rethrows any throwable unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Static.regClass(45);
        cinitclone();
    }
}
