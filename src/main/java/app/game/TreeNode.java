/*
 * Plain labelled list node whose next and prev links accept any ListNode implementation without a
 * cast. getParent returns next, and compareWith treats every pair as equal.
 */
package app.game;

public final class TreeNode
    implements game.core.ListNode
{

    public String label;
    private game.core.ListNode next;
    private game.core.ListNode prev;

    public TreeNode(String s)
    {
        label = "";
        label = s;
    }

    public final game.core.ListNode getNext()
    {
        return next;
    }

    public final void setNext(game.core.ListNode tree4)
    {
        next = tree4;
    }

    public final game.core.ListNode getPrev()
    {
        return prev;
    }

    public final void setPrev(game.core.ListNode tree4)
    {
        prev = tree4;
    }

    public final game.core.ListNode getParent()
    {
        return getNext();
    }

    public final int compareWith(game.core.ListNode tree4)
    {
        return 0;
    }
}
