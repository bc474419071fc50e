package app.game;

public interface BlockCipherEngine
{
	public int process(byte[] buf, int len, byte dir[], int ofs);

	public void init(boolean encrypting, CipherParameters params);

	public void reset();

	public int getBlockSize();
}
