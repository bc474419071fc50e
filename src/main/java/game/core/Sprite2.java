package game.core;

public abstract class Sprite2 implements Node {

    protected int x, z, size;

    private Sprite2 next, prev;

    public Sprite2() {
        int width = ScreenInfo.width;
    }

    public abstract void update();

    public final int getSize() {
        return size;
    }

    public void onTick(int paramInt) {
    }

    public int getZ() {

        return z;
    }

    public void setZ(int value) {
        this.z = value;
    }

    public final Node getNext() {
        return next;
    }

    public final void setNext(Node next) {
        this.next = (Sprite2) next;
    }

    public final Node getPrev() {
        return prev;
    }

    public final void setPrev(Node prev) {
        this.prev = (Sprite2) prev;
    }

    public final Node getFirst() {

        Node curr = prev;

        final int MAX = 3;

        for (int i = 0; i < MAX && curr != null; i++) {

            Node next;

            if ((next = curr.getPrev()) == null)

                return curr;

            curr = next;
        }

        return curr;
    }

    public final int distanceTo(Node other) {
        return 0;
    }

    public abstract void draw(Painter painter, boolean invalidate);

    public boolean isActive(int y) {
        return true;
    }

    public void reset() {
    }

    // a height of 0 draws the frame with the sprite's own size
    public final void drawFrame(Painter g, int height) {

        g.setColor(0xA8A8A8);

        int[] border = {
        	    0xA8A8A8,
        	    0xA8A8A8,
        	    0xA8A8A8,
        	    0xA8A8A8
        	};

        if (height == 0) {

            ScreenInfo.drawBox(g, z, ScreenInfo.width, size, border);

        } else {

            ScreenInfo.drawBox(g, z, ScreenInfo.width, height, border);
        }
    }

    public final Node getLast() {

        Node curr = next;

        final int MAX = 3;

        for (int i = 0; i < MAX && curr != null; i++) {

            Node next;

            if ((next = curr.getNext()) == null)

                return curr;

            curr = next;
        }

        return curr;
    }
}
