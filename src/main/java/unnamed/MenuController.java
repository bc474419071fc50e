/*
 * Runs a pop-up menu over a screen. While the screen is visible, handleKey opens the menu on one
 * key; once open, keys move the selection with wrap-around, expand submenus or activate items.
 * paint draws the open menu and each expanded submenu as panels that stack upward from the lower
 * left. Activating an item with no submenu collapses the expanded chain. It then shows an exit
 * dialog for code -99, simply closes for code -999, or otherwise sends the item in a Payload to
 * every listener and closes. setMenu must supply a non-empty menu before the menu can open.
 */
package unnamed;

import java.util.Vector;

import core.App;
import core.Graphics2;
import core.MessageListener;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class MenuController {

    private Screen screen;
    private Menu currentMenu;
    private boolean open = false;
    /**
     * Set when the menu opens; it chooses which root resolveSelection and activate walk from.
     */
    private boolean inSubmenu;
    private Vector listeners = new Vector();
    private String softKeyA = "Ch\u1ecdn";
    private String softKeyB = "H\u1ee7y";

    public MenuController(Screen d) {
        screen = d;
    }

    public final void paint(Graphics2 g) {
        if (open && inSubmenu) {

            Screen2.drawSoftKeys(g, softKeyA, softKeyB, "");

            int x = 1;
            // Panels grow upward from a baseline 26 px above the bottom of the screen.
            int y = Screen2.height - 24 - 2;
            Menu currentMenu = this.currentMenu;
            int itemHeight = Screen2.getFont().getHeight() + 2;
            for (Menu menu = currentMenu; menu != null; menu = menu.getSelectedItem().getSubMenu()) {
                g.setColor(0x222222);
                // The panel height is the item count times itemHeight plus 8. With 3 items and a
                // 14 px font, itemHeight is 16, so the panel is 56 px tall.
                g.fillRect(x, y - menu.getItems().size() * itemHeight - 2 - 6, menu.getMenuWidth(), menu.getItems().size() * itemHeight + 2 + 6);
                g.setColor(0xFFCC00);
                // The highlight sits (count - index) rows above the baseline; index 0 of 3 is
                // placed at y - 48 - 5.
                g.fillRect(x + 3, y - (menu.getItems().size() - menu.getSelectedIndex()) * itemHeight - 2 - 3, menu.getMenuWidth() - 6, Screen2.getFont().getHeight() + 2);
                g.setColor(0);
                g.drawRect(x + 3, y - (menu.getItems().size() - menu.getSelectedIndex()) * itemHeight - 2 - 3, menu.getMenuWidth() - 6, Screen2.getFont().getHeight() + 2);
                for (int i = 0; i < menu.getItems().size(); i++) {
                    int textY = y - (menu.getItems().size() - i) * itemHeight - 2 - 3 + itemHeight / 2;
                    Screen2.getFont().drawString(g, menu.getItems().elementAt(i).toString(), x + 3 + 3, textY, 6);
                    if (((MenuItem) menu.getItems().elementAt(i)).getSubMenu() != null) {
                        // A ">" marks each entry that has a submenu.
                        Screen2.getFont().drawString(g, ">", x + menu.getMenuWidth() - 9, textY, 10);
                    }
                }
                // stop unless the selected item has an opened submenu
                if (menu.getSelectedItem().getSubMenu() == null || !menu.getSelectedItem().isExpanded()) {
                    return;
                }
                // The next panel sits to the right, overlapping by 2 px, but is pulled left to fit
                // the screen and kept at least 5 px from the left edge.
                x = Math.max(5, Math.min(x + menu.getMenuWidth() - 2, Screen2.width - menu.getSelectedItem().getSubMenu().getMenuWidth()));
                // The submenu panel is lined up with the selected row, and its baseline is capped
                // at 20 px above the bottom of the screen.
                y = Math.min(y - (menu.getItems().size() - menu.getSelectedIndex() - menu.getSelectedItem().getSubMenu().getItems().size()) * itemHeight - 2, Screen2.height - 20);
            }
        }
    }

    public final boolean handleKey(int keyCode) {
        if (screen.visible) {
            if (!open) {
                if (keyCode == -32) {

                    // Opening resets the selection to the first item; the key is consumed even
                    // when there is no menu or it has no items.
                    if (currentMenu != null && currentMenu.getItems().size() > 0) {
                        inSubmenu = true;
                        currentMenu.setSelectedIndex(0);
                        open = true;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                switch (keyCode) {
                    case -64:
                        if (!inSubmenu) {
                            activate();
                        } else {
                            open = false;
                        }
                        return true;
                    case -32:
                        if (inSubmenu) {
                            activate();
                        } else {
                            open = false;
                        }

                        return true;
                    case -16:
                        activate();
                        return true;
                    case -8:
                        // Expands the deepest selected item's submenu and selects its first entry.
                        MenuItem item = resolveSelection();

                        if (item.getSubMenu() != null) {
                            item.getSubMenu().setSelectedIndex(0);
                            item.setExpanded(true);
                        }
                        return true;
                    case -4:
                        // The result is not used; the key is consumed with no change.
                        resolveSelection().getParent();
                        return true;
                    case -2:
                        // Moves within the menu that owns the deepest selected item, which is
                        // found through the parent link set by addItem. From the last item the
                        // selection wraps to 0.
                        Menu currentMenu = resolveSelection().getParent();
                        if (currentMenu.getSelectedIndex() < currentMenu.getItems().size() - 1) {
                            currentMenu.setSelectedIndex(currentMenu.getSelectedIndex() + 1);
                        } else {
                            currentMenu.setSelectedIndex(0);
                        }
                        return true;
                    case -1:
                        currentMenu = resolveSelection().getParent();
                        if (currentMenu.getSelectedIndex() > 0) {
                            currentMenu.setSelectedIndex(currentMenu.getSelectedIndex() - 1);
                        } else {
                            // From the first item the selection wraps to the last one.
                            currentMenu.setSelectedIndex(currentMenu.getItems().size() - 1);
                        }
                        return true;
                    default:
                }
            }
        }
        // Reached when the screen is hidden or an open menu gets an unhandled key.
        return false;
    }

    private void activate() {
        MenuItem item = resolveSelection();

        // An item with a submenu is expanded rather than activated, and the menu stays open.
        if (item.getSubMenu() != null) {
            item.getSubMenu().setSelectedIndex(0);
            item.setExpanded(true);
        } else {
            if (inSubmenu) {

                // Collapses each expanded item along the selected path from the root. It stops at
                // the deepest selected item, which is the same one resolveSelection returned.
                for (item = currentMenu.getSelectedItem();
                        item.getSubMenu() != null
                        && item.isExpanded();
                        item = item.getSubMenu().getSelectedItem()) {
                    item.setExpanded(false);
                }

            } else {

                for (item = ((Menu) null).getSelectedItem();
                        item.getSubMenu() != null
                        && item.isExpanded();
                        item = item.getSubMenu().getSelectedItem()) {
                    item.setExpanded(false);
                }
            }
            Payload payload = new Payload(item);

            if (payload.getValue() instanceof MenuItem) {
                // Code -99 opens a confirmation dialog over the current screen and closes the menu
                // without notifying the listeners.
                if (((MenuItem) payload.getValue()).getCode() == -99) {
                    Screen current = App.instance.getCanvas().getCurrentScreen();
                    current.setOverlay(Screen2.createDialog("Bạn có chắc chắn muốn thoát không?", current, "Có", "exit", "Không", "close", 1));
                    open = false;
                    return;
                }
                // Code -999 closes the menu silently.
                if (((MenuItem) payload.getValue()).getCode() == -999) {
                    open = false;
                    return;
                }
            } else if (payload.getValue() instanceof MenuCommand) {
                MenuCommand command = (MenuCommand) payload.getValue();
                if (0 == -99) {
                    Screen current = App.instance.getCanvas().getCurrentScreen();
                    current.setOverlay(Screen2.createDialog("Bạn có chắc chắn muốn thoát không?", current, "Có", "exit", "Không", "close", 1));
                    open = false;
                    return;
                }
            }

            // Listeners are notified in the order they were registered.
            for (int i = 0; i < listeners.size(); i++) {

                ((MessageListener) listeners.elementAt(i)).onMessage(payload);
            }
            open = false;

        }

    }

    /**
     * Follows the selected items down through expanded submenus and returns the first item whose
     * submenu is absent or collapsed.
     */
    private MenuItem resolveSelection() {
        MenuItem item;
        if (inSubmenu) {

            for (item = currentMenu.getSelectedItem();
                    item.getSubMenu() != null
                    && item.isExpanded();
                    item = item.getSubMenu().getSelectedItem()) {
            }
        } else {
            for (item = ((Menu) null).getSelectedItem();
                    item.getSubMenu() != null
                    && item.isExpanded();
                    item = item.getSubMenu().getSelectedItem()) {
            }
        }
        return item;
    }

    public final void addListener(MessageListener listener) {
        listeners.addElement(listener);
    }

    public final void setMenu(Menu menu) {
        currentMenu = menu;
        if (currentMenu != null) {
            int i = currentMenu.getItems().size();
        }
    }
}
