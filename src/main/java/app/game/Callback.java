package app.game;

public interface Callback
{
	public int process(byte[] buf, int len, byte dir[], int ofs);

	public void onPaint(boolean done, Payload data);

	public void reset();

	public int getState();
}
