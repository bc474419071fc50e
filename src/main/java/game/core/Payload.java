/*
 * Wraps one object, fixed at construction, for a Listener.
 */
package game.core;

public final class Payload
{

    public Payload(Object obj)
    {
        value = obj;
    }

    public final Object getValue()
    {
        return value;
    }

    private Object value;
}
