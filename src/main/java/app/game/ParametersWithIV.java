package app.game;

/**
 * Pairs cipher parameters with an IV held in an array owned by this object.
 */
public final class ParametersWithIV implements CipherParameters {
   public CipherParameters parameters;
   public byte[] iv;

   public ParametersWithIV(CipherParameters source, byte[] data) {
      this(source, data, data.length);
   }

   private ParametersWithIV(CipherParameters source, byte[] data, int length) {
      this.iv = new byte[length];
      this.parameters = source;
      // The IV is copied, so later changes to the caller's array do not affect it.
      System.arraycopy(data, 0, this.iv, 0, length);
   }
}
