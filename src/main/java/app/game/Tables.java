/*
 * Holds static tables that cinitclone fills when the class initializes and clears empties: an int
 * grid, a byte key and three sizes. applyKey builds a byte array from a buffer through
 * ByteTable.xorBytes and stamps ByteTable.pngSignature over its start.
 */
package app.game;

public final class Tables {

    private static int[][] grid;

    public static byte[] key;

    public static int size;

    public static int offset;

    public static int limit;

    static {
        Static.regClass(55);
        cinitclone();
    }

    public static void cinitclone() {
        int[][] grid = {
                {35, 111, 87, 4, 5, 6, 122, 3, 9, 99, 119, 4, 4},
                {66, 83, 69, 20, 4, 76, 120, 22, 24, 93, 59, 111, 89},
                {32, 117, 25, 11, 107, 114, 117, 20, 92, 23, 29, 53, 1},
                {81, 101, 50, 49, 100, 99, 35, 40, 36, 104, 28, 95, 107},
                {34, 3, 14, 38, 36, 10, 88, 45, 93, 21, 25, 75, 64},
                {80, 89, 104, 41, 59, 113, 68, 75, 20, 30, 81, 14, 39},
                {94, 77, 25, 103, 32, 31, 2, 90, 104, 58, 77, 102, 19},
                {51, 45, 16, 111, 93, 65, 19, 15, 8, 94, 53, 20, 63},
                {110, 53, 73, 38, 28, 102, 34, 34, 20, 17, 58, 31},
        };
        Tables.grid = grid;
        key = new byte[] {0x2E, 'b', 'i', 'n'};
        size = 10000;
        // offset and limit derive from size: with size 10000, offset is 10001 and limit is 10002.
        offset = 10000+1;
        limit = offset+1;
    }

    /**
     * The array returned by xorBytes must be at least as long as pngSignature, or the copy loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] applyKey(int i, byte[] buf) {
        byte[] newkey = ByteTable.xorBytes(buf, i);
        // The signature is copied after xorBytes runs, so it replaces whatever xorBytes produced
        // in those leading positions.
        for (int j = 0; j < ByteTable.pngSignature.length; j++) {
            newkey[j] = ByteTable.pngSignature[j];
        }
        return newkey;
    }

    public static void clears() {
        grid = null;
        key = null;
        size = 0;
        offset = 0;
        limit = 0;
    }
}
