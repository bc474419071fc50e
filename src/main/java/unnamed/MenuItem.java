/*
 * A menu entry holding a code, display text, an expand flag and a link back to its owning Menu.
 * Menu.addItem sets that link, and MenuController reads the code to decide how an activation is
 * handled.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem {

    private int code;
    private String text;
    private Menu subMenu = null;
    private boolean expanded = false;
    /**
     * Null until the item is added to a Menu.
     */
    private Menu parent;

    public MenuItem(int code, String text) {
        this(code, text, null);
    }

    /**
     * The Image argument is not stored.
     */
    private MenuItem(int code, String text, Image image) {
        this(code, text, null, null);
    }

    private MenuItem(int code, String text, Image image, Menu subMenu) {
        this.code = code;
        this.text = text;
        this.subMenu = null;
    }

    public final int getCode() {
        return code;
    }

    public final String getText() {
        return text;
    }

    public final Menu getSubMenu() {
        return subMenu;
    }

    /**
     * MenuController reads this to decide whether to follow the item into its submenu.
     */
    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * MenuController.paint draws this text for each entry.
     */
    public final String toString() {
        return text;
    }

    public final Menu getParent() {
        return parent;
    }

    public final void setParent(Menu parent) {
        this.parent = parent;
    }
}
