/*
 * Message4 that carries no data and no behaviour.
 */
package unnamed;

public final class EmptyPayload implements Message4 {

	public EmptyPayload() {
	}
}
