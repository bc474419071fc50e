package app.game;

/**
 * Holds no fields, so any two instances carry the same parameters.
 */
public final class EmptyParameters implements CipherParameters {
}
