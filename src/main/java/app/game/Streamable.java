/*
 * Contract for records that write themselves to a DataOutput and read the same layout back.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Streamable {
    void writeTo(DataOutput out) throws IOException;
    void readFrom(DataInput in) throws IOException;
}
