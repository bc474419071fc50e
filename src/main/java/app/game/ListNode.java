package app.game;

import game.core.ChildList;
import game.core.Node;
import game.core.Painter;

public final class ListNode
    implements Node
{

    public ChildList children;
    public String label;
    public boolean disabled;
    public fn owner;
    public int count;
    public int scroll;
    private ListNode parent;
    private ListNode next;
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
        label = label.length() >= 10 ? (new StringBuffer()).append(label.substring(0, 8)).append("...").toString() : label;
        children = new ChildList();
    }

    public final void paint(Painter g, boolean highlight, int x, int y, int w)
    {
        if(disabled)
        {
            g.setColor(0xf4a926);
            g.fillRect(x, y + 2, w, 20);
            return;
        }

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

    public final void addChild(TreeNode node)
    {
        children.add(node);
        childCount++;
    }

    public final Node getParent()
    {
        return parent;
    }

    public final void setParent(Node tree)
    {
        parent = (ListNode)tree;
    }

    public final Node getNext()
    {
        return next;
    }

    public final void setNext(Node tree)
    {
        next = (ListNode)tree;
    }

    public final int compareTo(Node tree)
    {
        return 0;
    }
}
