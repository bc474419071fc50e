/*
 * Holds static key, byte and range tables that cinitclone fills when the class loads, and uses
 * them in two helpers. toShiftedString turns an int into base-24 text with every byte shifted,
 * then appends Tables.key. xorBytes XORs a buffer in place against one row of keyTable. clears()
 * sets every field to null or zero, so any xorBytes call after it fails.
 */
package app.game;

public final class ByteTable
{
	private static int[][] keyTable;
	private static int columns;
	private static int rows;
	public static byte[] pngSignature;
	public static byte[] resourcePrefix;
	private static int rangeStart;
	private static int rangeEnd;
	private static int shiftBase;
	
	/**
	 * rows and columns come from the table's shape (9 by 13), so xorBytes follows any resize. The
	 * derived values are rangeEnd = 58 and shiftBase = 97.
	 */
	public static void cinitclone()
	{
		// XOR key table used by xorBytes
		int[][] KeyTable = {
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
		
		keyTable = KeyTable;
		columns = KeyTable[0].length;
		rows = keyTable.length;
		pngSignature = new byte[] { -119, 80, 78, 71, 13, 10, 26, 10};
		resourcePrefix = new byte[] { 47, 116, 102, 108, 105, 98, 47};

		rangeStart = 48;
		rangeEnd = rangeStart + 10;
		shiftBase = 2 * rangeStart + 1;
	}
	
	/**
	 * Runs once when the class loads, so every field is set before any static method can use it.
	 */
	static
	{
		Static.regClass(0x38);
		cinitclone();
	}

	// Writes the value in base 24, then moves digits and letters into other character ranges
	public static String toShiftedString(int value)
	{
		String url = Integer.toString(value, 24);
		byte[] urlVal = url.getBytes();
		for (int i = 0; i < urlVal.length; i++)
		{
			// Bytes in [rangeStart, rangeEnd), which is [48, 58), move up by shiftBase -
			// rangeStart = 49, and every other byte moves up by 10. For example, byte 50 becomes
			// 99 and byte 100 becomes 110.
			if ((urlVal[i] < ByteTable.rangeStart) || (urlVal[i] >= ByteTable.rangeEnd))
			{
				urlVal[i] += 10;
			}
			else
			{
				urlVal[i] += shiftBase - ByteTable.rangeStart;
			}
		}
		return new String(urlVal) + new String(Tables.key);
	}

	public static byte[] xorBytes(byte[] input, int sessionKey)
	{
		int len = input.length;
		for (int i = 0; i < len; i++)
		{
			// Changes the caller's array and returns that same array. sessionKey must not be
			// negative, because % keeps the sign and would give a negative row index. After
			// clears(), rows is 0 and the % throws ArithmeticException.
			input[i] ^= keyTable[sessionKey % ByteTable.rows][i % ByteTable.columns];
		}

		return input;
	}

	public static void clears() {
		keyTable = null;
		columns = 0;
		rows = 0;
		pngSignature = null;
		resourcePrefix = null;
		rangeStart = 0;
		rangeEnd = 0;
		shiftBase = 0;
	}
	
}
