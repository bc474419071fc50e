/*
 * Declares a checked exception that may carry an optional message.
 */
package app.game;

public class GameException2 extends Exception {
    public GameException2() {
    }

    public GameException2(String message) {
        super(message);
    }
}
