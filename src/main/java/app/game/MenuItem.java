/*
 * Menu entry holding an id, a display name, a selected flag and a back-reference to its Menu.
 * Menu.addItem sets that reference through setParent.
 */
package app.game;

import javax.microedition.lcdui.Image;

public final class MenuItem
{
    private int id;
    private String name;
    private Menu submenu;
    private boolean selected;
    private Menu parent;

    public MenuItem(int id, String str)
    {
        this(id, str, null);
    }

    private MenuItem(int id, String str, Image image)
    {
        this(id, str, ((Image) (null)), ((Menu) (null)));
    }

    /**
     * Both shorter constructors end here. The image and menu arguments are not stored, so
     * getSubmenu returns null.
     */
    private MenuItem(int id, String str, Image image, Menu menu)
    {
        submenu = null;
        selected = false;
        this.id = id;
        name = str;
        submenu = null;
    }

    public final int getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final Menu getSubmenu()
    {
        return submenu;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    /**
     * Returns the name, so string concatenation and printing show the item by its name.
     */
    public final String toString()
    {
        return name;
    }

    public final Menu getParent()
    {
        return parent;
    }

    public final void setParent(Menu menu)
    {
        parent = menu;
    }
}
