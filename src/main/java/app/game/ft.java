package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ft implements Streamable {

	public final void readFrom(DataInput in) throws IOException {
	}

	public final void writeTo(DataOutput out) throws IOException {
	}
}
