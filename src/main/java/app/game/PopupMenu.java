/*
 * A keyboard popup menu that opens from a root Menu, walks through its items and nested submenus,
 * and reports the chosen item to listeners. The chain of open submenus is kept in each item's
 * selected flag: findCurrent follows it down, and confirm clears it after a leaf is chosen. Items
 * with id -99 show an exit dialog and items with id -999 just close; neither is passed to
 * listeners.
 */
package app.game;

import game.core.BaseScreen;
import game.core.EventBus;
import app.game.MenuItem;
import game.core.Listener;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;

import java.util.Vector;

public final class PopupMenu {
	private BaseScreen host;
	private Menu root;
	private boolean open = false;
	private boolean inSubmenu;
	private Vector listeners = new Vector();
	private String selectLabel = "Chọn";
	private String cancelLabel = "Hủy";

	public PopupMenu(BaseScreen active) {
		host = active;
	}

	public final void paint(Painter g) {
		if (!open || !inSubmenu) {
			return;
		}
		
		Screen.drawSoftKeys(g, selectLabel, cancelLabel, "");
		Menu currentMenu = root;
		Menu nextMenu = currentMenu;
		int paneX = 1;
		// The first pane's bottom edge is 26 pixels above the screen bottom; each row is one font
		// height plus 2.
		int paneY = Screen.height - 24 - 2;
		
		int itemHeight = Screen.getFont().getHeight() + 2;
		// each opened submenu is drawn as a further pane to the right
		while (currentMenu != null) {
			nextMenu = currentMenu.getSelectedItem().getSubmenu();
			g.setColor(0x222222);
			g.fillRect(paneX, paneY - currentMenu.getItems().size() * itemHeight - 2 - 6, currentMenu.getWidth(),
					currentMenu.getItems().size() * itemHeight + 2 + 6);
			g.setColor(0xFFCC00);
			// Top of the highlight for the selected index; for example, 4 items, index 1 and row
			// height 12 put it 41 pixels above paneY.
			int boxY = paneY - (currentMenu.getItems().size() - currentMenu.getIndex()) * itemHeight - 2 - 3;
			g.fillRect(paneX + 3, boxY, currentMenu.getWidth() - 6, Screen.getFont().getHeight() + 2);
			g.setColor(0);
			g.drawRect(paneX + 3, boxY, currentMenu.getWidth() - 6, Screen.getFont().getHeight() + 2);
			for (int i = 0; i < currentMenu.getItems().size(); i++) {
				int textY = paneY - (currentMenu.getItems().size() - i) * itemHeight - 2 - 3 + itemHeight / 2;
				currentMenu.getIndex();
				int itemIdx = i;
				Screen.getFont().drawString(g, currentMenu.getItems().elementAt(i).toString(), paneX + 3 + 3, textY, 6);
				if (((MenuItem) currentMenu.getItems().elementAt(i)).getSubmenu() != null) {
					Screen.getFont().drawString(g, ">", paneX + currentMenu.getWidth() - 9, textY, 10);
				}
			}

			// Drawing stops at the first pane whose selected item has no open submenu.
			if (currentMenu.getSelectedItem().getSubmenu() == null || !currentMenu.getSelectedItem().isSelected()) {
				return;
			}

			// The next pane starts 2 pixels left of this pane's right edge, within x 5 and the
			// screen width; it is shifted so that its rows begin level with the selected row, and
			// its bottom stays at least 20 pixels above the screen bottom.
			paneX = Math.max(5, Math.min(paneX + currentMenu.getWidth() - 2,
					Screen.width - currentMenu.getSelectedItem().getSubmenu().getWidth()));
			paneY = Math.min(paneY - (currentMenu.getItems().size() - currentMenu.getIndex()
					- nextMenu.getItems().size()) * itemHeight - 2, Screen.height - 20);
			currentMenu = nextMenu;
		}
	}

	/**
	 * Returns true when the key is consumed; while the menu is closed, only -32 is consumed, and
	 * it opens the menu only if a root with at least one item is set.
	 */
	public final boolean handleKey(int code) {
		if (!host.showMenu) {
			return false;
		}
		if (!open) {
			if (code == -32) {
				if (root != null && root.getItems().size() > 0) {
					inSubmenu = true;
					root.setIndex(0);
					open = true;
				}
				return true;
			}
			return false;
		}
		switch (code) {
		// With inSubmenu set, -32 confirms and -64 closes; without it, the two keys swap roles.
		case -64:
			if (!inSubmenu) {
				confirm();
				break;
			}
			open = false;
			break;

		case -32:
			if (inSubmenu) {
				confirm();
				break;
			}
			open = false;
			break;

		case -16:
			confirm();
			break;

		// Opens the current item's submenu at its first entry; a leaf is left unchanged.
		case -8: {
			MenuItem cur;
			if ((cur = findCurrent()).getSubmenu() != null) {
				cur.getSubmenu().setIndex(0);
				cur.setSelected(true);
			}
			break;
		}

		case -4: {
			MenuItem cur;
			cur = findCurrent();
			cur.getParent();
			break;
		}

		// Moves within the current item's menu and wraps from last to first; -1 moves the other
		// way.
		case -2: {
			Menu parent;
			parent = findCurrent().getParent();
			if (parent.getIndex() < parent.getItems().size() - 1) {
				parent.setIndex(parent.getIndex() + 1);
			} else {
				parent.setIndex(0);
			}
			break;
		}

		case -1: {
			Menu parent2;
			parent2 = findCurrent().getParent();
			if (parent2.getIndex() > 0) {
				parent2.setIndex(parent2.getIndex() - 1);
			} else {
				parent2.setIndex(parent2.getItems().size() - 1);
			}
			break;
		}

		default:
			return false;
		}
		return true;
	}

	/**
	 * An item with a submenu is opened instead of chosen.
	 */
	private void confirm() {
		MenuItem cur;
		if ((cur = findCurrent()).getSubmenu() != null) {
			cur.getSubmenu().setIndex(0);
			cur.setSelected(true);
			return;
		}
		// collapse the chain of opened submenus
		if (inSubmenu) {
			for (MenuItem item = root.getSelectedItem(); item.getSubmenu() != null && item.isSelected(); item = item.getSubmenu().getSelectedItem()) {
				item.setSelected(false);
			}
		} else {
			for (MenuItem item = ((Menu) null).getSelectedItem(); item.getSubmenu() != null && item.isSelected(); item = item.getSubmenu().getSelectedItem()) {
				item.setSelected(false);
			}
		}

		Payload event;

		int cmdId = 0;
		int code;
		MenuItem cmd;
		if ((event = new Payload(cur)).getValue() instanceof MenuItem) {
			if (((MenuItem) event.getValue()).getId() == -99) {
				BaseScreen s = EventBus.instance.getScreenManager().getCurrentScreen();
				s.setOverlay(Screen.createDialog("Bạn có chắc chắn muốn thoát không?", s, "Có",
						"exit", "Không", "close", 1));
				open = false;
				return;
			} else if (((MenuItem) event.getValue()).getId() == -999) {
				open = false;
				return;
			}
		} else if (event.getValue() instanceof MenuItem) {
			cmd = (MenuItem) event.getValue();
			if ((code = cmdId) == -99) {
				BaseScreen s = EventBus.instance.getScreenManager().getCurrentScreen();
				s.setOverlay(Screen.createDialog("Bạn có chắc chắn muốn thoát không?", s, "Có",
						"exit", "Không", "close", 1));
				open = false;
				return;
			}
		}

		for (int i = 0; i < listeners.size(); i++) {
			((Listener) listeners.elementAt(i)).onEvent(event);
		}

		open = false;
	}

	/**
	 * Descends from the root's selected item while the item has a submenu marked selected, and
	 * returns the first item that does not.
	 */
	private MenuItem findCurrent() {
		MenuItem menuItem;
		if (inSubmenu) {
			for (menuItem = root.getSelectedItem(); menuItem.getSubmenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubmenu().getSelectedItem()) {
			}
			return menuItem;
		}
		for (menuItem = ((Menu) null).getSelectedItem(); menuItem.getSubmenu() != null && menuItem.isSelected(); menuItem = menuItem.getSubmenu().getSelectedItem()) {
		}
		return menuItem;
	}

	public final void addListener(Listener listener) {
		listeners.addElement(listener);
	}

	public final void setRoot(Menu menu) {
		root = menu;
		int i;
		if (root != null) {
			i = root.getItems().size();
		}
	}
}
