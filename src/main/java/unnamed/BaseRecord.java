/*
 * Holds a name, description, count, size and an info value behind read-only accessors. Its
 * readFrom and writeTo bodies are empty, so a plain instance neither consumes nor produces any
 * bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BaseRecord implements Persistable {

    protected String name;
    protected String description;
    protected int count;
    protected int size;
    protected fn info;

    public void readFrom(DataInput datainput) {
    }

    public final int getSize() {
        return size;
    }

    public final int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public final fn getInfo() {
        return info;
    }

    public void writeTo(DataOutput dataoutput) throws IOException {
    }

    /**
     * Starts with empty strings, a zero count and a size of 4, while info stays null.
     */
    public BaseRecord() {
        name = "";
        description = "";
        count = 0;
        size = 4;
    }
}
