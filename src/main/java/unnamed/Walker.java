/*
 * Grid mover: advance shifts x and y by step along the direction index.
 */
package unnamed;

public final class Walker
{
    private int[] deltaY;
    private int[] deltaX;
    public Tile terrain;
    public int x;
    public int y;
    private int step;
    public int direction;
    
    public Walker() {
        // Offsets per direction: 0 stays put, 1 decreases y, 2 increases x, 3 decreases x, 4
        // increases y; direction must be 0 to 4.
        this.deltaY = new int[] { 0, -1, 0, 0, 1 };
        this.deltaX = new int[] { 0, 0, 1, -1, 0 };
        this.terrain = null;
    }
    
    public final void computeStep(final int targetX, final int targetY) {
        // Manhattan distance divided by 7 and rounded down: from (0,0) to (10,4) gives 14 / 7 = 2,
        // and any distance under 7 gives 0.
        this.step = (Math.abs(targetX - this.x) + Math.abs(targetY - this.y)) / 7;
    }
    
    public final void advance() {
        this.x += this.step * this.deltaX[this.direction];
        this.y += this.step * this.deltaY[this.direction];
    }
    
    @Override
    public final String toString() {
        return new StringBuffer(String.valueOf(this.terrain.toString())).append(" x:").append(this.x).append(", y:").append(this.y).append(", direction:").append(this.direction).append(", step:").append(this.step).toString();
    }
}
