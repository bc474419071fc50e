/*
 * Moves a point in steps along one of five directions and prints its state.
 */
package app.game;

public final class Mover {
    public int x;
    public int y;
    public int direction;
    private int speed;
    public Tile marker;
    private int[] dxTable;
    private int[] dyTable;

    public Mover() {
        // Indexed by direction: 0 stays put, 1 decreases y, 2 increases x, 3 decreases x and 4
        // increases y.
        this.dxTable = new int[]{0, 0, 1, -1, 0};
        this.dyTable = new int[]{0, -1, 0, 0, 1};
        this.marker = null;
    }

    public final void updateSpeed(int targetX, int targetY) {
        int divisor = 7;
        // Manhattan distance to the target divided by 7 and truncated: from (0,0) to (10,5) gives
        // 15 / 7 = 2.
        this.speed = (Math.abs(targetX - this.x) + Math.abs(targetY - this.y)) / divisor;
    }

    public final void move() {
        // direction must be 0 to 4, or the table lookup throws ArrayIndexOutOfBoundsException.
        this.x += this.speed * this.dxTable[this.direction];
        this.y += this.speed * this.dyTable[this.direction];
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // marker starts null, so it must be set before toString is called.
        sb.append(this.marker.toString()).append(" x:");
        sb.append(this.x).append(", y:").append(this.y);
        sb.append(", direction:").append(this.direction).append(", step:");
        sb.append(this.speed);
        return sb.toString();
    }
}
