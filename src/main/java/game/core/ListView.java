/*
 * Scrolling vertical list of Sprite2 items held in one NodeList, reachable as both itemList and
 * items. layout stacks the items with setZ and decides whether the list scrolls, handleKeyEvent
 * moves the selection and adds pending scroll, tick applies that scroll with halving steps and
 * clamps it, and paint draws only the visible items and, for a while after a key press, a scroll
 * bar thumb. paint draws nothing until layout has run since the last reset, so items should be
 * added and laid out before the first paint.
 */
package game.core;

import app.game.Static;

public final class ListView
{
	/**
	 * Smallest thumb length as a fixed-point fraction of the view height (one tenth); clears sets
	 * it to 0.
	 */
	private static int minScrollStep;
	public NodeList itemList;
	public NodeList items;
	private int startY;
	private Sprite2 selected;
	/**
	 * Cap on how much scroll a single key press adds; it starts at the screen height.
	 */
	private int scrollStep;
	private boolean valid;
	private int scrollOffset;
	private BaseScreen callback;
	private int viewHeight;
	private boolean wrapAround;
	private boolean scrollable;
	private int scrollBarTop;
	private int scrollBarSize;
	private int itemCount;
	private int maxScroll;
	/**
	 * Milliseconds the scroll bar stays visible; each handled key sets it to 500 and tick counts
	 * it down.
	 */
	private int idleTimer;
	private int contentHeight;
	/**
	 * Pending scroll in pixels; tick adds it to scrollOffset and halves it.
	 */
	private int scrollSpeed;
	private boolean autoScroll;
	private boolean locked;
	
	static {Static.regClass(12);cinitclone();}
	
	public static void cinitclone()
	{
		minScrollStep = Serializer.divide(1, 10);
	}
	
	public ListView(int y, int height, BaseScreen call)
	{
		autoScroll = false;
		scrollStep = 0;
		valid = false;
		itemCount = 0;
		scrollOffset = 0;
		scrollSpeed = 0;
		wrapAround = false;
		locked = false;
		idleTimer = 0;
		startY = y;
		callback = call;
		viewHeight = height;
		items = itemList = new NodeList();
		scrollStep = Screen.height;
	}
	
	public final void setSpeed(int v)
	{
		// Sets the per-press scroll cap to 38 pixels.
		scrollStep = 38;
	}
	
	public final void setSelected(Sprite2 item)
	{
		selected = item;
		if (selected != null)
		{
			item = selected;
		}
	}
	
	public final void selectFirst()
	{
		selected = (Sprite2)itemList.getFirst();
		if (selected != null)
		{
			Sprite2 item = selected;
		}
	}
	
	public final Sprite2 getLastItem()
	{
		return (Sprite2)itemList.getLast();
	}
	
	public final Sprite2 getFirstItem()
	{
		return (Sprite2)itemList.getFirst();
	}
	
	public final void addItem(Sprite2 item)
	{
		if (selected == null)
		{
			selected = item;
		}
		itemList.append(item);
		itemCount++;
	}
	
	public final Sprite2 getItem(int index)
	{
		// An index outside the list throws ArrayIndexOutOfBoundsException.
		return (Sprite2)itemList.toArray()[index];
	}
	
	public final void paint(Painter g)
	{
		Sprite2 item;
		int i;
		int y;
		int sw;
		int hh;
		
		if (!valid)
		{
			return;
		}
		
		item = null;
		y = startY - scrollOffset;
		// Translating by startY minus scrollOffset lets each item draw at its own Z, its
		// list-relative top; the translation is undone below.
		g.translate(0, y);
		for (ListNode listNode = itemList.getFirst(); listNode != null; listNode = listNode.getNext())
		{
			item = (Sprite2)listNode;
			if ((item.getZ() + item.getSize()) >= scrollOffset)
			{
				// Items are in ascending Z order from layout, so the first one starting below the
				// view ends the loop.
				if (item.getZ() > (scrollOffset + startY + viewHeight))
				{
					break;
				}
				item.draw(g, item == selected);
			}
		}
		g.translate(0, -y);
		
		if (scrollable && (idleTimer > 0))
		{
			i = startY + scrollBarTop + 1;
			sw = Screen.width - 3;
			hh = scrollBarSize - 2;
			g.setColor(0);
			int barWidth = 3;
			g.fillRect(sw, i + 1, barWidth, hh - 2);
			g.drawLine(sw + 1, i, (sw + barWidth) - 2, i);
			// The filled bar is two pixels shorter than the thumb, and single-pixel caps centred
			// above and below it give rounded ends.
			g.drawLine(sw + 1, (i + hh) - 1, (sw + barWidth) - 2, (i + hh) - 1);
		}
	}
	
	// fixed-point position and length of the scroll bar thumb
	private void updateScrollBar()
	{
		int size;
		int top;
		
		if (contentHeight != 0)
		{
			// In effect top is the scrolled fraction and size the visible fraction: view 100,
			// content 400 and offset 150 give 0.5 and 0.25, a thumb 25 pixels long starting 0.5 ×
			// 75 ≈ 37 pixels down.
			top = Serializer.divide(scrollOffset, contentHeight - viewHeight);
			size = Serializer.divide(viewHeight, contentHeight);
			if (size < minScrollStep)
			{
				size = minScrollStep;
			}
			scrollBarTop = Serializer.multiply(top, Serializer.multiply(viewHeight, Serializer.ONE - size));
			scrollBarSize = Serializer.multiply(viewHeight, size);
		}
	}
	
	public final Sprite2 findItemAt(int index)
	{
		Sprite2 item;
		ListNode listNode;
		int i;
		
		item = null;
		listNode = itemList.getFirst();
		i = 0;
		while (listNode != null)
		{
			item = (Sprite2)listNode;
			if (i == index)
			{
				break;
			}
			listNode = listNode.getNext();
			i++;
		}
		// An index past the end, or a negative one, returns the last item; an empty list returns
		// null.
		return item;
	}
	
	public final int indexOfSelected()
	{
		Sprite2 item;
		ListNode listNode;
		int index;
		
		item = null;
		listNode = itemList.getFirst();
		index = 0;
		while (listNode != null)
		{
			item = (Sprite2)listNode;
			if (item == selected)
			{
				return index;
			}
			listNode = listNode.getNext();
			index++;
		}
		// An unselected or missing item also reports index 0, the same as the first item.
		return 0;
	}
	
	public final void layout()
	{
		ListNode listNode;
		Sprite2 item;
		int y;
		
		valid = false;
		listNode = null;
		item = null;
		y = 0;
		listNode = itemList.getFirst();
		while (listNode != null)
		{
			item = (Sprite2)listNode;
			item.setZ(y);
			item.update();
			// Items are stacked with a one-pixel gap: sizes 20 and 30 give Z 0 and 21 and a
			// content height of 52. update runs first so getSize reflects the item's current
			// state.
			y += item.getSize() + 1;
			listNode = listNode.getNext();
		}
		contentHeight = y;
		if (selected != null)
		{
			item = selected;
		}
		
		if (contentHeight > viewHeight)
		{
			scrollable = true;
			updateScrollBar();
		}
		else
		{
			scrollOffset = 0;
			scrollable = false;
		}
		// Negative when the content fits; tick clamps scrollOffset against this value.
		maxScroll = contentHeight - viewHeight;
		
		valid = true;
	}
	
	public final Sprite2 getSelected()
	{
		return selected;
	}
	
	public final boolean handleKeyEvent(int key)
	{
		boolean action;
		Sprite2 newSelected;
		Sprite2 sprite;
		int offset;
		boolean wrap;
		
		if (selected == null)
		{
			// With nothing selected every key is reported as handled.
			return true;
		}
		action = false;
		wrap = wrapAround;
		switch (key)
		{
			case -2:
			case -8:
				// The selection moves forward only once the selected item's bottom is on screen;
				// until then the key only scrolls toward it.
				if ((selected.getZ() + selected.getSize()) <= (scrollOffset + viewHeight))
				{
					newSelected = key == -2 ? (Sprite2)selected.getNext() : (Sprite2)selected.pageForward();
					if (newSelected != null)
					{
						selected.reset();
						selected = newSelected;
						sprite = selected;
					}
					else
					{
						if (wrap)
						{
							selected.reset();
							selected = (Sprite2)itemList.getFirst();
							sprite = selected;
							scrollOffset = 0;
							scrollSpeed = 0;
							updateScrollBar();
							idleTimer = 500;
							return true;
						}
					}
					action = true;
				}
				
				// Scroll still needed to bring the selected bottom into view, added at most
				// scrollStep per press: bottom 210 against a view ending at 200 adds 10.
				offset = (selected.getZ() + selected.getSize()) - (scrollOffset + viewHeight);
				if (offset > 0)
				{
					action = true;
					if (offset > scrollStep)
					{
						scrollSpeed += scrollStep;
					}
					else
					{
						scrollSpeed += offset;
					}
				}
				idleTimer = 500;
			break;
			
			case -1:
			case -4:
				// Backward moves need the selected top on screen; at the first item the break
				// leaves action false, so the key is reported as unhandled.
				if (selected.getZ() >= scrollOffset)
				{
					newSelected = key == -1 ? (Sprite2)selected.getPrev() : (Sprite2)selected.pageBack();
					if (newSelected == null)
					{
						break;
					}
					selected.reset();
					selected = newSelected;
					sprite = selected;
				}
				
				offset = scrollOffset - selected.getZ();
				if (offset > 0)
				{
					if (offset > scrollStep)
					{
						scrollSpeed -= scrollStep;
					}
					else
					{
						scrollSpeed -= offset;
					}
				}
				idleTimer = 500;
				action = true;
			break;
		}
		
		if (!action)
		{
			// Key -16 fires the callback only if no movement key already handled this call.
			if (key == -16)
			{
				callback.onDialogAction("list_select", new Object[]{selected});
				action = true;
			}
		}
		
		return action;
	}
	
	public final void setWrapAround(boolean value)
	{
		wrapAround = value;
	}
	
	/**
	 * Only the items and the valid flag are cleared; selection and scroll state stay until set
	 * again.
	 */
	public final void reset()
	{
		valid = false;
		itemList.clear();
	}
	
	public final void tick(int elapsedTime)
	{
		if (selected == null)
		{
			return;
		}
		if (idleTimer > 0)
		{
			idleTimer -= elapsedTime;
		}
		if (scrollSpeed != 0)
		{
			scrollOffset += scrollSpeed;
			// Integer halving makes a push of 10 move 10, 5, 2 and 1 pixels over four ticks, 18 in
			// total, before the speed reaches 0.
			scrollSpeed /= 2;
			if (scrollOffset < 0)
			{
				scrollOffset = 0;
			}
			else if (scrollOffset > maxScroll)
			{
				scrollOffset = maxScroll;
			}
			updateScrollBar();
		}
		
		selected.tick(elapsedTime);
	}
	
	
	public static void clears()
	{
		minScrollStep = 0;
	}
}
