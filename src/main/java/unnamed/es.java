/*
 * Persistable record of five ints whose toString prints "{major_minor_patch}". The stream order is
 * tag, major, patch, minor, extra, so patch comes before minor in the stream; readFrom and writeTo
 * share that order and must change together.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class es implements Persistable
{
    private int tag;
    public int major;
    public int minor;
    public int patch;
    private int extra;
    
    public es() {
    }
    
    /**
     * For example, major 1, minor 2 and patch 3 print "{1_2_3}"; tag and extra are left out.
     */
    public String toString() {
        return new StringBuffer("{").append(this.major).append("_").append(this.minor).append("_").append(this.patch).append("}").toString();
    }
    
    public final void readFrom(final DataInput dataInput) throws IOException {
        this.tag = dataInput.readInt();
        this.major = dataInput.readInt();
        this.patch = dataInput.readInt();
        this.minor = dataInput.readInt();
        this.extra = dataInput.readInt();
    }
    
    public final void writeTo(final DataOutput dataOutput) throws IOException {
        dataOutput.writeInt(this.tag);
        dataOutput.writeInt(this.major);
        dataOutput.writeInt(this.patch);
        dataOutput.writeInt(this.minor);
        dataOutput.writeInt(this.extra);
    }
}
