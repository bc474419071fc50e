/*
 * Callback that Tile2 calls once when a flagged drop animation finishes.
 */
package app.game;

public interface Listener {
    void onReady();
}
