package app.game;

/** BlockCipher that pads the last block (PKCS#7) and keeps it back until finish. */
public final class BufferedCipher extends BlockCipher {

    public BufferedCipher(BlockCipherEngine engine) {
        this.engine = engine;
        this.buffer = new byte[engine.getBlockSize()];
    }

    /**
     * Rounds buffered plus new bytes up to whole blocks. Encryption adds a block even when
     * aligned: with 8-byte blocks, 16 bytes give 24. Aligned decryption gives 16.
     */
    public final int getOutputSize(int length) {
        int total = length + bufferLength;
        int rest = total % buffer.length;
        if (rest == 0 && !encrypting) {
            return total;
        }
        return total - rest + buffer.length;
    }

    public final int processBytes(byte[] in, int inOff, int length, byte[] out, int outOff) {
        int done = 0;
        while (length > 0) {
            // a full buffer goes out only when more input follows: finish needs the last block
            if (bufferLength == buffer.length) {
                done += engine.process(buffer, 0, out, outOff + done);
                bufferLength = 0;
            }
            int n = Math.min(length, buffer.length - bufferLength);
            System.arraycopy(in, inOff, buffer, bufferLength, n);
            bufferLength += n;
            inOff += n;
            length -= n;
        }
        // Only whole blocks are written, and up to one full block always stays buffered.
        return done;
    }

    public final int finish(byte[] out, int outOff) throws GameException {
        int blockSize = buffer.length;
        int done = 0;
        try {
            if (encrypting) {
                if (bufferLength == blockSize) {
                    done = engine.process(buffer, 0, out, outOff);
                    bufferLength = 0;
                }
                // The pad value equals the pad count, 1..blockSize. A full last block was flushed
                // above, so aligned input gets a whole block of padding.
                byte pad = (byte) (blockSize - bufferLength);
                while (bufferLength < blockSize) {
                    buffer[bufferLength++] = pad;
                }
                done += engine.process(buffer, 0, out, outOff + done);
            } else {
                if (bufferLength != blockSize) {
                    throw new ConfigException("last block incomplete in decryption");
                }
                // Decrypts in place. The chain mode below saves its input first, so in and out
                // being the same array is allowed.
                engine.process(buffer, 0, buffer, 0);
                // Only the last byte is checked. It must name 1..blockSize pad bytes to strip.
                int pad = buffer[blockSize - 1] & 0xff;
                if (pad < 1 || pad > blockSize) {
                    throw new GameException("pad block corrupted");
                }
                done = blockSize - pad;
                System.arraycopy(buffer, 0, out, outOff, done);
            }
        } finally {
            clear();
        }
        return done;
    }
}
