/*
 * Abstract base for Persistable types; it adds no members, so subclasses implement both methods.
 */
package unnamed;

public abstract class AbstractPersistable implements Persistable
{
}
