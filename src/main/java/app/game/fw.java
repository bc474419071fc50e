package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A unit of Board2 (regClass 47). Nothing reads its fields, so it reads none: the array reader skips to the record's end marker. */
public class fw implements Streamable {

	public final void readFrom(DataInput in) throws IOException {
	}

	public final void writeTo(DataOutput out) throws IOException {
	}
}
