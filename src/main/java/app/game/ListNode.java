/*
 * A node in a doubly linked list that also owns a ChildList of TreeNode children and paints itself
 * as a bar in one of three states. Its label comes from the owner's getSuffix() and is shortened
 * to fit.
 */
package app.game;

import game.core.ChildList;
import game.core.Painter;

public final class ListNode
    implements game.core.ListNode
{

    public ChildList children;
    public String label;
    public boolean disabled;
    public fn owner;
    public int count;
    public int scroll;
    private ListNode next;
    private ListNode prev;
    private int childCount;

    public ListNode()
    {
        label = "";
        disabled = false;
        scroll = 0;
        children = new ChildList();
    }

    public ListNode(fn windows)
    {
        label = "";
        disabled = false;
        scroll = 0;
        owner = windows;
        label = windows.getSuffix();
        // Labels of 10 or more characters become the first 8 plus "...": 12 characters give 11. A
        // 9-character label is kept.
        label = label.length() >= 10 ? (new StringBuffer()).append(label.substring(0, 8)).append("...").toString() : label;
        children = new ChildList();
    }

    public final void paint(Painter g, boolean highlight, int x, int y, int w)
    {
        // A disabled node paints only a filled 20px bar and no label.
        if(disabled)
        {
            g.setColor(0xf4a926);
            g.fillRect(x, y + 2, w, 20);
            return;
        }

        // Only the highlighted state paints the label, centred at x + w/2. Unhighlighted nodes get
        // an outline only.
        if(highlight)
        {
            g.setColor(0x089890);
            g.fillRect(x, y + 2, w, 22);
            Assets.whiteFont.drawString(g, label, x + w / 2, y + 10, 3);
        }
        if(!highlight)
        {
            g.setColor(0x31eadf);
            g.drawRect(x, y + 2, w, 20);
        }
    }

    /**
     * childCount counts each add, so adding the same node twice counts twice.
     */
    public final void addChild(TreeNode node)
    {
        children.add(node);
        childCount++;
    }

    public final game.core.ListNode getNext()
    {
        return next;
    }

    public final void setNext(game.core.ListNode tree)
    {
        // The cast means the neighbour must be this ListNode class. A TreeNode here throws
        // ClassCastException.
        next = (ListNode)tree;
    }

    public final game.core.ListNode getPrev()
    {
        return prev;
    }

    public final void setPrev(game.core.ListNode tree)
    {
        prev = (ListNode)tree;
    }

    public final game.core.ListNode getParent()
    {
        // Returns the same node as getNext.
        return getNext();
    }

    public final int compareWith(game.core.ListNode tree)
    {
        // Every pair compares as equal.
        return 0;
    }
}
