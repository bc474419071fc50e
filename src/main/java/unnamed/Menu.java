/*
 * Holds an ordered list of menu items, their selection and a display width. The width is that of
 * the longest item text plus 6 px, but never below 100 px.
 */
package unnamed;

import java.util.Vector;

public final class Menu {

    private int selectedIndex = 0;
    private MenuItem selectedItem = null;
    private Vector items;
    private int menuWidth = 100;
    private MenuItem lastItem = null;

    public Menu() {
        this(null);
    }

    private Menu(Vector items) {
        this.items = new Vector();

        for (int i = 0; i < this.items.size(); i++) {
            if (menuWidth < Fonts.textDrawer.stringWidth(((MenuItem) this.items.elementAt(i)).getText()) + 6) {
                menuWidth = Fonts.textDrawer.stringWidth(((MenuItem) this.items.elementAt(i)).getText()) + 6;
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The index is clamped; for example, 5 in a three-item menu becomes 2, and -1 becomes 0. On an
     * empty menu the clamp gives -1 and elementAt throws ArrayIndexOutOfBoundsException.
     */
    public final void setSelectedIndex(int selectedIndex) {
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
        this.selectedIndex = selectedIndex;
        // The selected item is cached here and stays null until this method is first called.
        selectedItem = (MenuItem) items.elementAt(this.selectedIndex);
    }

    public final MenuItem getSelectedItem() {
        return selectedItem;
    }

    public final Vector getItems() {
        return items;
    }

    public final void addItem(MenuItem item) {
        // The back-link lets MenuController find the menu that owns the selected item when it
        // moves up or down.
        item.setParent(this);

        // The width only grows; for example, an item text 110 px wide raises the width to 116.
        if (menuWidth < Fonts.textDrawer.stringWidth(item.getText()) + 6) {
            menuWidth = Fonts.textDrawer.stringWidth(item.getText()) + 6;
        }
        items.addElement(item);
    }

    public final int getMenuWidth() {
        return menuWidth;
    }
}
