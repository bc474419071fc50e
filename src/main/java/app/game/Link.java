/*
 * Holds a link record and streams it as an int target followed by the title and url strings, in
 * the same order both ways.
 */
package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Link implements Streamable {

    public int target;

    public String title;

    private String url;

    public final void readFrom(DataInput in) throws IOException {
        target = in.readInt();
        title = in.readUTF();
        url = in.readUTF();
    }

    public final void writeTo(DataOutput out) throws IOException {
        out.writeInt(target);
        out.writeUTF(title);
        out.writeUTF(url);
    }
}
