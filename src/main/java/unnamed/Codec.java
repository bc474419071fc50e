/*
 * Contract for objects that paint with a selection flag, report an int status, process byte arrays
 * at given offsets, and reset.
 */
package unnamed;

public interface Codec {
	public void paint(boolean selected, Surface surface);
	
	public int getStatus();
	
	public int transfer(byte[] input, int off, byte[] output, int retOff);
	
	public void reset();
}
