/*
 * Works through long so a << 16 and a * b cannot overflow before rescaling; a b of 0 in divide
 * throws ArithmeticException.
 */
package game.core;

// 16.16 fixed-point arithmetic (ListView's scroll bar)
public final class Serializer
{
	public static final int ONE = 1 << 16;

	public static int divide(int a, int b)
	{
		return (int) (((long) a << 16) / b);
	}

	public static int multiply(int a, int b)
	{
		return (int) (((long) a * b) >> 16);
	}
}
