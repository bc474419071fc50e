/*
 * Callback receiving one Payload per event.
 */
package game.core;

public interface Listener
{

    public abstract void onEvent(Payload payload);
}
