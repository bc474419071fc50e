package core;

public final class Payload {

    /** The value associated with this payload. */
    private Object value;

    /**
     * Constructs a new payload with the given object as its value.
     *
     * @param value
     *            the data to be wrapped
     */
    public Payload(Object value) {
        this.value = value;
    }

    /**
     * Returns the wrapped object.
     *
     * @return the stored value, never {@code null} unless explicitly set as such
     */
    public final Object getValue() {
        return value;
    }
}
