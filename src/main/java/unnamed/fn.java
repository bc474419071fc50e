/*
 * Identity made of an int id, a tag and a display name, persisted as id, tag, name. Equality and
 * hashing use only id and tag, so two equal instances can have different names.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class fn implements Persistable
{
    private int id;
    private String tag;
    public String name;

    public fn() {
        this.tag = "";
        this.name = "";
    }

    public fn(final int id, final String tag) {
        this.tag = "";
        this.name = "";
        this.id = id;
        this.tag = tag;
    }

    public fn(final int id, final String name, final String tag) {
        this.tag = "";
        this.name = "";
        this.id = id;
        this.name = name;
        this.tag = tag;
    }
    
    public final void readFrom(final DataInput obj) throws IOException {
        this.id = obj.readInt();
        this.tag = obj.readUTF();
        this.name = obj.readUTF();
    }
    
    /**
     * Tag must be non-null here, since this method calls equals on it.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof fn)) {
            return false;
        }
        final fn other = (fn)o;
        return this.id == other.id && this.tag.equals(other.tag);
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }
    
    @Override
    public int hashCode() {
        // Stays consistent with equals by summing id and the tag's hash: id 3 with tag "a" gives 3
        // + 97 = 100.
        return this.id + this.tag.hashCode();
    }
    
    /**
     * A null tag or name is replaced by an empty string in the object itself before writing,
     * because writeUTF rejects null.
     */
    public final void writeTo(final DataOutput obj) throws IOException {
        obj.writeInt(this.id);
        if (this.tag == null) {
            this.tag = "";
        }
        obj.writeUTF(this.tag);
        if (this.name == null) {
            this.name = "";
        }
        obj.writeUTF(this.name);
    }
    
    @Override
    public String toString() {
        // Formats as {id_name@tag}: id 3, name "bob" and tag "a" give {3_bob@a}.
        return new StringBuffer("{").append(this.id).append("_").append(this.name).append("@").append(this.tag).append("}").toString();
    }
    
    public final boolean isTagged() {
        return this.tag != null && this.tag.startsWith("t");
    }
}
