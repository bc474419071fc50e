/*
 * Base for linked list entries that draw themselves: each node keeps next and prev links through
 * ListNode, plus a position z and a size used by drawFrame. Subclasses supply update and draw,
 * while tick, reset and isActive are do-nothing defaults. pageBack and pageForward jump several
 * nodes along the links for paging.
 */
package game.core;

public abstract class Sprite2 implements ListNode {

    protected int x, z, size;

    private Sprite2 next, prev;

    public Sprite2() {
    }

    public abstract void update();

    public final int getSize() {
        return size;
    }

    public void tick(int paramInt) {
    }

    public int getZ() {

        return z;
    }

    public void setZ(int value) {
        this.z = value;
    }

    public final ListNode getNext() {
        return next;
    }

    public final void setNext(ListNode next) {
        // The cast means only Sprite2 nodes can be linked; any other ListNode throws
        // ClassCastException.
        this.next = (Sprite2) next;
    }

    public final ListNode getPrev() {
        return prev;
    }

    public final void setPrev(ListNode prev) {
        this.prev = (Sprite2) prev;
    }

    /**
     * Mirrors pageForward: in A-B-C-D-E-F, calling this on F returns B, four steps back, or the
     * head if it is reached sooner.
     */
    public final ListNode pageBack() {

        ListNode curr = prev;

        final int MAX = 3;

        for (int i = 0; i < MAX && curr != null; i++) {

            ListNode next;

            if ((next = curr.getPrev()) == null)

                return curr;

            curr = next;
        }

        return curr;
    }

    public final int compareWith(ListNode other) {
        // Every pair compares as equal.
        return 0;
    }

    public abstract void draw(Painter painter, boolean selected);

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

            Screen.drawBox(g, z, Screen.width, size, border);

        } else {

            Screen.drawBox(g, z, Screen.width, height, border);
        }
    }

    /**
     * Starting at next, the loop advances up to three more times: in A-B-C-D-E-F it returns E from
     * A. If the chain ends sooner, the last node is returned, and with no next it returns null.
     */
    public final ListNode pageForward() {

        ListNode curr = next;

        final int MAX = 3;

        for (int i = 0; i < MAX && curr != null; i++) {

            ListNode next;

            if ((next = curr.getNext()) == null)

                return curr;

            curr = next;
        }

        return curr;
    }
}
