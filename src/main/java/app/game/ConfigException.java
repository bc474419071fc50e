/*
 * Game exception that can carry an optional message up to GameRuntimeException.
 */
package app.game;

public final class ConfigException extends GameRuntimeException {
    public ConfigException() {
    }

    public ConfigException(String message) {
        super(message);
    }
}
