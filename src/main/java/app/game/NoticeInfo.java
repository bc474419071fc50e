package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// the notice texts of the notice-info message (PacketHandler.onNoticeInfo)
public class NoticeInfo implements Streamable {

    public String title;

    public String content;

    public String header;

    public String footer;

    public final void readFrom(DataInput in) throws IOException {
        // Fields are read in the same order writeTo writes them, so both methods must change
        // together or every later field is misread.
        title = in.readUTF();
        content = in.readUTF();
        header = in.readUTF();
        footer = in.readUTF();
    }

    /**
     * Each field goes out as a length-prefixed modified UTF-8 string.
     */
    public final void writeTo(DataOutput out) throws IOException {
        out.writeUTF(title);
        out.writeUTF(content);
        out.writeUTF(header);
        out.writeUTF(footer);
    }
}
