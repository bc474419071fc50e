/*
 * Ordered list of MenuItems with a selection index and a width sized for its longest name. addItem
 * links each item back to this menu and widens the menu as needed.
 */
package app.game;

import java.util.Vector;

public final class Menu
{

    private int index;
    private MenuItem selectedItem;
    private Vector items;
    private int width;
    private MenuItem lastItem;

    public Menu()
    {
        this(null);
    }

    private Menu(Vector vector)
    {
        index = 0;
        // The width never drops below 100 and only grows.
        width = 100;
        selectedItem = null;
        lastItem = null;
        items = new Vector();
        for(int i = 0; i < items.size(); i++)
            if(width < Assets.whiteFont.stringWidth(((MenuItem)items.elementAt(i)).getName()) + 6)
                width = Assets.whiteFont.stringWidth(((MenuItem)items.elementAt(i)).getName()) + 6;

    }

    public final int getIndex()
    {
        return index;
    }

    /**
     * Out-of-range values are clamped. The menu must hold at least one item: when it is empty, i
     * becomes -1 and elementAt throws.
     */
    public final void setIndex(int i)
    {
        if(i < 0)
        {
            i = 0;
        } else
        if(i >= items.size())
            i = items.size() - 1;
        index = i;
        // selectedItem stays null until setIndex is first called.
        selectedItem = (MenuItem)items.elementAt(index);
    }

    public final MenuItem getSelectedItem()
    {
        return selectedItem;
    }

    public final Vector getItems()
    {
        // Returns the live vector, so changes to it skip the width update in addItem.
        return items;
    }

    public final void addItem(MenuItem menuitem)
    {
        menuitem.setParent(this);
        // The width becomes the name width plus 6 when that is larger: a name 120 wide sets it to
        // 126.
        if(width < Assets.whiteFont.stringWidth(menuitem.getName()) + 6)
            width = Assets.whiteFont.stringWidth(menuitem.getName()) + 6;
        items.addElement(menuitem);
    }

    public final int getWidth()
    {
        return width;
    }
}
