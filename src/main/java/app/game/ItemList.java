/*
 * Shows a horizontal row of item boxes with a cursor over them. setItems stores the array and
 * updates each item, and draw paints each box at height z. handleKey moves the cursor with
 * wrap-around, and press hands the key to the item under the cursor. Moving through setCursor
 * resets the item being left.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

import javax.microedition.lcdui.Image;

public final class ItemList extends Sprite2 {
	// 아이템 박스 진열 부분
	
	private int cursor = 0;
	
	public ItemInfo[] items;
	
	
	public ItemList() {
		// 아무것도 하지 않음
	}
	
	public final void update() {
		this.size = 38;
	}	
	
	public final void setItems(ItemInfo[] newItems) {
		// 아이템 정보가 ItemList 객체로 전달됨
		this.items = newItems;
		for (int index = 0 ; index < newItems.length ; index++) {
			newItems[index].update();
		}
	}
	
	private boolean isValidIndex(int index) {
		if(index <= items.length - 1 && index >= 0) {
			return true;
		}
		return false;
	}
	
	public final void draw(Painter painter, boolean focused) {

		// 아이템 진열창 그림
		for (int index = 0; index < items.length; index++) {
			// Box n sits at x + 42n, so index 2 is drawn 84 pixels right of x.
			int itemX = x + index * 42;
			ItemInfo item = (ItemInfo)items[index];
			int itemY = z;
			boolean selected = focused && index == cursor;

			int left = itemX;
			int top = itemY;
			Image image;
			ItemInfo current = item;
			Painter target = painter;
			
			int drawX;
			// Only the box under the cursor gets the selected frame, and only while focused is
			// true.
			if (selected) {
				target.drawImage(Images.blockSelected, left + 20, top + 17, 3);
			} else {
				target.drawImage(Images.block, left + 20, top + 17, 3);
			}
			
			// A scaled image is preferred over the plain one. With no image at all, the loading
			// image is shown in its place.
			if (current.image != null) {
				if (current.scaled != null) {
					drawX = left + 20;
					itemY = top + 17;
					image = current.scaled;
				} else {
					drawX = left + 20;
					itemY = top + 17;
					image = current.image;
				}
				
				target.drawImage(image, drawX, itemY, 3);
			} else {
				drawX = left + 20;
				itemY = top + 17;
				image = Images.load;
				target.drawImage(image, drawX, itemY, 3);
			}

			if (current.flag) {
				target.drawImage(Images.shopEquip, left + 15, top + 13, 3);
			}				

		}
	}

	public final int getCursor() {
		return this.cursor;
	}
	
	
	public final boolean handleKey(int keyCode) {
		boolean handled = false;
		boolean flag = handled;
		switch (keyCode) {
		// Key -16 reports the key as handled without moving the cursor.
		case -16:
			flag = true;
			break;
		case -8:
			// Stepping past either end wraps around and returns false. The wrap assigns cursor
			// directly rather than through setCursor, so the item left behind is not reset.
			if (!isValidIndex(cursor + 1)) {
				cursor = 0;
				flag = false;
				break;
			}
			setCursor(cursor + 1);
			flag = true;
			break;
		case -4:
			if (!isValidIndex(cursor - 1)) {
				cursor = items.length - 1;
				flag = false;
				break;
			}
			setCursor(cursor - 1);
			flag = true;
			break;
		}

		return flag;
	}
	
	public final void reset() {
		((ItemInfo)items[cursor]).reset();
	}
		
	
	/*  아이템 진열대 커서 이동시 */
	public final void setCursor(int newCursor) {
		// 아이템 리스트 커서 조절
		((ItemInfo)this.items[this.cursor]).reset();
		this.cursor = newCursor;
	}
	
	public final ItemInfo currentItem() {
		return items[cursor];
	}
	
	
	public final void layout(int param) {
		// Centres a 208-pixel strip, so a screen width of 240 gives x 16.
		x = (Screen.width - 208) / 2;
	}

	public final void press(int keyCode)
	{
		ItemInfo current; (current = currentItem()).handleKey(keyCode);
	}	
	
}
