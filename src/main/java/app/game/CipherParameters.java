package app.game;

/** What a cipher's init takes: a key (KeyParameter), or a key with its IV (ParametersWithIV). */
public interface CipherParameters {
}
