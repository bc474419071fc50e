/*
 * Holds ten fe parts and a version number, saved as the version followed by the parts in a fixed
 * order. That order is A, B, C, D, E, J, K, F, G, H: the private parts J and K sit between E and F
 * in the stream although they are declared after E, and readFrom and writeTo must keep to it
 * together. Every part goes through GameBoard.readObjectTerminated and writeObject with one shared
 * Class cache, _feClass, filled on the first read and reset by clears().
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fd
    implements Persistable {

    /**
     * Public parts can be set directly by other code and are written as they stand.
     */
    public fe partA;
    public fe partB;
    public fe partC;
    public fe partD;
    public fe partE;
    /**
     * Private, with no accessor in this class, so these two are reached only through readFrom and
     * writeTo.
     */
    private fe partJ;
    private fe partK;
    public fe partF;
    public fe partG;
    public fe partH;
    /**
     * Shared by all ten part reads.
     */
    private static Class _feClass;
    /**
     * Written first and read first, ahead of every part.
     */
    private int version;

    /**
     * Sets five parts to null; A through E are left at the field default, also null, so every part
     * starts null.
     */
    public fd() {
        partJ = null;
        partK = null;
        partF = null;
        partG = null;
        partH = null;
    }

    public final void readFrom(DataInput datainput) {
        try {
            version = datainput.readInt();
            // On a fresh or cleared cache this first check does the lookup; the checks before the
            // later parts then find it set and reuse it.
            Class class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partA = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partB = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partC = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partD = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partE = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            // partJ is read sixth, right after partE, matching its place in writeTo.
            partJ = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partK = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            // partF follows partK, so F, G and H come last.
            partF = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partG = (fe) GameBoard.readObjectTerminated(datainput, class1);
            class1 = _feClass;
            if (class1 == null) {
                try {
                    class1 = Class.forName("unnamed.fe");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                _feClass = class1;
            }
            partH = (fe) GameBoard.readObjectTerminated(datainput, class1);
        } catch (Throwable throwable) {
            // Passes on the original exception unwrapped.
            throw rethrow(throwable);
        }
    }

    public final void writeTo(DataOutput dataoutput)
        throws IOException {
        // Same sequence as readFrom; writing partF before partJ here, for example, would make
        // readFrom put each value into the wrong field.
        dataoutput.writeInt(version);
        dataoutput.write(GameBoard.writeObject(partA));
        dataoutput.write(GameBoard.writeObject(partB));
        dataoutput.write(GameBoard.writeObject(partC));
        dataoutput.write(GameBoard.writeObject(partD));
        dataoutput.write(GameBoard.writeObject(partE));
        dataoutput.write(GameBoard.writeObject(partJ));
        dataoutput.write(GameBoard.writeObject(partK));
        dataoutput.write(GameBoard.writeObject(partF));
        dataoutput.write(GameBoard.writeObject(partG));
        dataoutput.write(GameBoard.writeObject(partH));
    }
    static {
        Static.regClass(41);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // Makes the next readFrom look the class up by name again.
        _feClass = null;
    }
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T {
        throw (T) throwable;
    }

}
