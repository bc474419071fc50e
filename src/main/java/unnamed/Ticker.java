/*
 * One-method callback; Tile2 calls it when a watched fall finishes.
 */
package unnamed;

public interface Ticker
{
	public void tick();
}
