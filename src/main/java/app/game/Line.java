package app.game;

/**
 * Một đường ô trên bảng chơi.
 */
public final class Line {

    /*
     * Mảng các ô gạch trên đường chì.
     */
    public final Tile[] cells;

    public Line(int n) {
        cells = new Tile[n];
    }

    /**
     * Trả về dạng chuỗi của đối tượng.
     * @return chuỗi biểu diễn đường chì
     */
    public final String toString() {
        String str = "Line[";
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                str = str + " ( ) ";
            } else {
                str = str     + " "
                        + cells[i].index
                        + " ";
            }
        }
        str = str + "]";
        return str;
    }

    /**
     * Tọa độ các ô liền kề cùng giá trị với ô x (không gồm ô x);
     * f ghi vào chiều i, vị trí ô ghi vào chiều còn lại.
     */
    public final int[][] findGroup(int f, int x, int i) {
        int[][] betweens = null;
        final Tile cur = cells[x];
        final int num = cur.index;
        if (num > 0) {

            //xac dinh nhom goc trai
            int leftSearchNum = num;
            int leftSearchPos = x;
            while (leftSearchPos >= 0
                    && cells[leftSearchPos].index == leftSearchNum) {
                leftSearchPos--;
            }
            int left = leftSearchPos + 1;
            //xac dinh nhom goc phai
            int rightSearchNum = num;
            int rightSearchPos = x;
            while (rightSearchPos < cells.length
                    && cells[rightSearchPos].index
                    == rightSearchNum) {
                rightSearchPos++;
            }
            int right = rightSearchPos - 1;

            betweens = new int[2][right - left];
            int cnt = -1;
            for (int r = left; r <= x - 1; r++) {
                cnt++;
                betweens[i][cnt] = f;
                betweens[1 - i][cnt] = r;
            }
            for (int r = x + 1; r <= right; r++) {
                cnt++;
                betweens[i][cnt] = f;
                betweens[1 - i][cnt] = r;
            }
        }
        return betweens;
    }
}
