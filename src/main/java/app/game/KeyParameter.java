package app.game;

/** A cipher key. */
public final class KeyParameter implements CipherParameters {
    public final byte[] key;

    public KeyParameter(byte[] key) {
        // Copies the key, so later changes to the caller's array do not affect it.
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);
    }
}
