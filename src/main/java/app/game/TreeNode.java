package app.game;

import game.core.Node;

public final class TreeNode
    implements Node
{

    public String label;
    private Node parent;
    private Node next;

    public TreeNode(String s)
    {
        label = "";
        label = s;
    }

    public final Node getParent()
    {
        return parent;
    }

    public final void setParent(Node tree4)
    {
        parent = tree4;
    }

    public final Node getNext()
    {
        return next;
    }

    public final void setNext(Node tree4)
    {
        next = tree4;
    }

    public final int compareTo(Node tree4)
    {
        return 0;
    }
}
