package app.game;

/** A cipher key. */
public final class bx implements Payload {
    public final byte[] key;

    public bx(byte[] key) {
        this.key = new byte[key.length];
        System.arraycopy(key, 0, this.key, 0, key.length);
    }
}
