/*
 * Empty abstract Streamable base, extended by Board2 and Loadout.
 */
package app.game;

public abstract class AbstractRecord implements Streamable {
}
