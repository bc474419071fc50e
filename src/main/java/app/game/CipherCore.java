package app.game;

/**
 * GOST 28147-89 block cipher: 8-byte blocks, 32-byte key (the login answer's key and IV
 * sizes), with the substitution boxes given in Applied Cryptography.
 */
public final class CipherCore implements BlockCipherEngine {
    private static final byte[] SBOX = {
        4, 10, 9, 2, 13, 8, 0, 14, 6, 11, 1, 12, 7, 15, 5, 3,
        14, 11, 4, 12, 6, 13, 15, 10, 2, 3, 8, 1, 0, 7, 5, 9,
        5, 8, 1, 13, 10, 3, 4, 2, 14, 15, 12, 7, 6, 0, 9, 11,
        7, 13, 10, 1, 0, 8, 9, 15, 14, 4, 6, 12, 11, 2, 5, 3,
        6, 12, 7, 1, 5, 15, 13, 8, 4, 10, 9, 14, 0, 3, 11, 2,
        4, 11, 10, 0, 7, 2, 1, 13, 3, 6, 8, 5, 9, 12, 15, 14,
        13, 11, 4, 1, 3, 15, 5, 9, 0, 10, 14, 7, 6, 8, 2, 12,
        1, 15, 13, 0, 5, 7, 10, 4, 9, 2, 3, 14, 6, 11, 8, 12};

    private int[] key;
    private boolean encrypting;

    public int process(byte[] in, int inOff, byte[] out, int outOff) {
        // Halves are read little-endian. Each round adds a subkey mod 2^32, substitutes and
        // rotates.
        int n1 = readInt(in, inOff);
        int n2 = readInt(in, inOff + 4);
        for (int round = 0; round < 32; round++) {
            // encryption takes the subkeys 0..7 three times, then 7..0; decryption the reverse
            int k = encrypting ? (round < 24 ? round & 7 : 31 - round) : (round < 8 ? round : (31 - round) & 7);
            // Encrypting, round 10 uses subkey 10 & 7 = 2 and round 26 uses 31 - 26 = 5.
            // Decrypting, round 10 uses (31 - 10) & 7 = 5.
            int t = n1;
            n1 = n2 ^ step(n1 + key[k]);
            n2 = t;
        }
        // the last round does not swap the halves
        writeInt(n2, out, outOff);
        writeInt(n1, out, outOff + 4);
        return 8;
    }

    /**
     * Each of the eight 4-bit nibbles goes through its own 16-entry row of SBOX, then the word
     * rotates left by 11.
     */
    private static int step(int x) {
        int s = 0;
        for (int i = 0; i < 8; i++) {
            s |= SBOX[i * 16 + ((x >>> (4 * i)) & 15)] << (4 * i);
        }
        return s << 11 | s >>> 21;
    }

    public void init(boolean encrypting, CipherParameters params) {
        // The key must hold at least 32 bytes, read as eight little-endian words.
        byte[] bytes = ((KeyParameter) params).key;
        this.key = new int[8];
        for (int i = 0; i < 8; i++) {
            this.key[i] = readInt(bytes, i * 4);
        }
        this.encrypting = encrypting;
    }

    public void reset() {
    }

    public int getBlockSize() {
        return 8;
    }

    private static int readInt(byte[] b, int off) {
        // The top byte needs no mask because shifting left by 24 discards its sign-extended bits.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | b[off + 3] << 24;
    }

    private static void writeInt(int v, byte[] b, int off) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }
}
