/*
 * Abstract Persistable base with no members; concrete subclasses supply readFrom and writeTo
 * themselves.
 */
package unnamed;

public abstract class AbstractRecord implements Persistable
{
}
