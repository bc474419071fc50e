/*
 * Holds two buffered ciphers built from the same key and IV, one set up to encrypt and one to
 * decrypt. process runs a whole array through the encrypting one in a single call.
 */
package app.game;

public final class CipherPair {

    private BufferedCipher encryptor;

    private BufferedCipher decryptor;

    public CipherPair(byte[] keyv, byte[] ivv) {
        encryptor = new BufferedCipher(new CipherAdapter(new CipherCore()));
        KeyParameter keyParameter = new KeyParameter(keyv);
        ParametersWithIV parameters = new ParametersWithIV(keyParameter, ivv);
        encryptor.init(true, parameters);
        decryptor = new BufferedCipher(new CipherAdapter(new CipherCore()));
        decryptor.init(false, parameters);
    }

    public final byte[] process(byte[] in) throws GameException {
        // getOutputSize gives an upper bound, so this array can be longer than what is actually
        // written.
        byte[] out = new byte[encryptor.getOutputSize(in.length)];
        int p1 = encryptor.processBytes(
                in,
                0,
                in.length,
                out,
                0);
        // finish flushes any bytes still buffered after processBytes and returns how many it
        // wrote. That count is added to p1 to give the total length.
        int p2 = p1 + encryptor.finish(out, p1);
        // Trim the buffer to the bytes actually produced.
        if (p2 < out.length) {
            byte[] trimmed = new byte[p2];
            System.arraycopy(out, 0, trimmed, 0, p2);
            out = trimmed;
        }
        return out;
    }
}
