/*
 * Holds an engine and a byte buffer for block encryption or decryption. init sets the direction,
 * clear wipes the buffer and resets the engine, and doFinal checks leftover state.
 */
package app.game;

public class BlockCipher
{

    public BlockCipherEngine engine;
    public byte buffer[];
    public int bufferLength;
    public boolean encrypting;

    public void init(boolean flag, CipherParameters cipherparameters)
    {
        encrypting = flag;
        clear();
        engine.init(flag, cipherparameters);
    }

    public int doFinal(byte as[], int i)
        throws GameException
    {
        try
        {
            if(i + bufferLength > as.length)
                throw new ConfigException("output buffer too short for doFinal()");
            if(bufferLength != 0)
            {
                throw new ConfigException("data not block size aligned");
            }
        }
        finally
        {
            clear();
        }
        return 0;
    }

    public final void clear()
    {
        for(int i = 0; i < buffer.length; i++)
            buffer[i] = 0;

        bufferLength = 0;
        engine.reset();
    }
}
