package app.game;

/** CBC mode over a block cipher; init takes a ParametersWithIV (the key and the IV). */
public final class CipherAdapter implements BlockCipherEngine {
    private final BlockCipherEngine cipher;
    private final int blockSize;
    private final byte[] iv;
    private byte[] chain;
    private byte[] next;
    private boolean encrypting;

    public CipherAdapter(BlockCipherEngine cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.chain = new byte[blockSize];
        this.next = new byte[blockSize];
    }

    /**
     * Encryption XORs the plaintext into the chain (the IV for the first block) and keeps the
     * ciphertext as the next chain value.
     */
    public int process(byte[] in, int inOff, byte[] out, int outOff) {
        if (encrypting) {
            for (int i = 0; i < blockSize; i++) {
                chain[i] ^= in[inOff + i];
            }
            int n = cipher.process(chain, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, blockSize);
            return n;
        }
        // The ciphertext is saved before the engine runs because in and out may be the same array.
        System.arraycopy(in, inOff, next, 0, blockSize);
        int n = cipher.process(in, inOff, out, outOff);
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= chain[i];
        }
        // Swapping makes the saved ciphertext the chain for the next block without allocating.
        byte[] t = chain;
        chain = next;
        next = t;
        return n;
    }

    public void init(boolean encrypting, CipherParameters params) {
        // Any parameters other than ParametersWithIV fail this cast. The IV must hold at least
        // blockSize bytes.
        ParametersWithIV withIv = (ParametersWithIV) params;
        this.encrypting = encrypting;
        System.arraycopy(withIv.iv, 0, iv, 0, blockSize);
        reset();
        cipher.init(encrypting, withIv.parameters);
    }

    public void reset() {
        System.arraycopy(iv, 0, chain, 0, blockSize);
        cipher.reset();
    }

    public int getBlockSize() {
        return blockSize;
    }
}
