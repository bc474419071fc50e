/*
 * A mutable holder for four edge offsets; the no-argument form sets all of them to zero.
 */
package unnamed;

public final class Padding {

    public int left;
    public int bottom;
    public int right;
    public int top;

    public Padding() {
        this(0, 0, 0, 0);
    }
    
    /**
     * The arguments come in the order left, top, right, bottom, which differs from the order the
     * fields are declared.
     */
    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
