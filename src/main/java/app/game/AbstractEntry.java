/*
 * Empty abstract base; subclasses must implement Streamable's two methods.
 */
package app.game;

public abstract class AbstractEntry implements Streamable {
}
