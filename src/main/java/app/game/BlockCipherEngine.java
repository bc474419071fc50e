package app.game;

public interface BlockCipherEngine
{
	/**
	 * Transforms one block from in at inOff into out at outOff and returns the number of bytes
	 * written.
	 */
	public int process(byte[] in, int inOff, byte[] out, int outOff);

	public void init(boolean encrypting, CipherParameters params);

	public void reset();

	public int getBlockSize();
}
