/*
 * Contract for objects that write their fields to DataOutput and read them back.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Persistable
{
    void readFrom(DataInput p0) throws IOException;
    
    void writeTo(DataOutput p0) throws IOException;
}
