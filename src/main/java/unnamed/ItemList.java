/*
 * Lays out ItemDetailPanel cells in a row 42 pixels apart and keeps a cursor over them. Keys -8
 * and -4 move the cursor, and other actions go to the panel under it. setItems must be called
 * before paint, handleKey, reset or handleInput, because each of them indexes items.
 */
package unnamed;

import core.Graphics2;
import core.Screen2;
import core.Tile;

public final class ItemList extends Tile {
    private int cursor = 0;
    public ItemDetailPanel[] items;

    public final void updateHeight() {
        height = 38;
    }

    public final void setItems(ItemDetailPanel[] items) {
        this.items = items;

        // Each panel's height is updated as the array is assigned.
        for (int index = 0; index < items.length; ++index) {
            items[index].updateHeight();
        }

    }

    private boolean isValidIndex(int index) {
        return index <= items.length - 1 && index >= 0;
    }

    public final void paint(Graphics2 g, boolean focused) {
        for (int index = 0; index < items.length; ++index) {
            int x = left + index * 42;
            ItemDetailPanel item = items[index];
            int y = top;
            // Only a focused list shows the selected block at the cursor.
            boolean highlighted = focused && index == cursor;
            boolean isCursor = highlighted;
            int cellY = y;
            int cellX = x;
            Graphics2 graphics = g;
            ItemDetailPanel panel = item;
            if (isCursor) {
                graphics.drawImage(GameImages.blockSelected, cellX + 20, cellY + 17, 3);
            } else {
                graphics.drawImage(GameImages.block, cellX + 20, cellY + 17, 3);
            }

            // A thumbnail is preferred over the full image, and the load placeholder shows while
            // the panel has no image.
            if (panel.image != null) {
                if (panel.thumbnail != null) {
                    graphics.drawImage(panel.thumbnail, cellX + 20, cellY + 17, 3);
                } else {
                    graphics.drawImage(panel.image, cellX + 20, cellY + 17, 3);
                }
            } else {
                graphics.drawImage(GameImages.load, cellX + 20, cellY + 17, 3);
            }

            if (panel.selectable) {
                graphics.drawImage(GameImages.shopEquip, cellX + 15, cellY + 13, 3);
            }
        }

    }

    public final int getCursor() {
        return cursor;
    }

    /**
     * Returns true when the key was used inside the list. At either end the cursor wraps and false
     * is returned, letting the caller move focus elsewhere. For example, with 3 items and the
     * cursor at 2, key -8 sets the cursor to 0 and returns false. Key -16 is consumed without any
     * change.
     */
    public final boolean handleKey(int key) {
        switch (key) {
            case -16:
                return true;
            case -8:
                if (!isValidIndex(cursor + 1)) {
                    // The wrap assigns cursor directly, so unlike setCursor it does not reset the
                    // panel being left.
                    cursor = 0;
                    return false;
                }

                setCursor(cursor + 1);
                return true;
            case -4:
                if (!isValidIndex(cursor - 1)) {
                    cursor = items.length - 1;
                    return false;
                }

                setCursor(cursor - 1);
                return true;
            default:
                return false;
        }
    }

    public final void reset() {
        items[cursor].reset();
    }

    /**
     * Resets the panel being left before moving. There is no range check, so the caller must pass
     * an index from 0 to items.length - 1.
     */
    public final void setCursor(int cursor) {
        items[this.cursor].reset();
        this.cursor = cursor;
        ItemDetailPanel[] panels = items;
        int current = this.cursor;
    }

    public final ItemDetailPanel getCurrentItem() {
        return items[cursor];
    }

    public final void layout(int value) {
        // Centres a 208-pixel strip and ignores the argument; for example, a width of 240 gives a
        // left of 16.
        left = (Screen2.width - 208) / 2;
    }

    public final void handleInput(int action) {
        ItemDetailPanel current;
        (current = getCurrentItem()).handleInput(action);
    }
}
