/*
 * Subclass of fu that adds nothing, so it persists the same eight ints.
 */
package unnamed;

public class fy extends fu
{
}
