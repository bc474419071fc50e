package app.game;

/** What a cipher's init takes: a key (bx), or a key with its IV (ChunkedPayload). */
public interface Payload {
}
