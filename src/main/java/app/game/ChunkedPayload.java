package app.game;

public final class ChunkedPayload implements Payload {
   public Payload source;
   public byte[] bytes;

   public ChunkedPayload(Payload source, byte[] data) {
      this(source, data, data.length);
   }

   private ChunkedPayload(Payload source, byte[] data, int length) {
      this.bytes = new byte[length];
      this.source = source;
      System.arraycopy(data, 0, this.bytes, 0, length);
   }
}
