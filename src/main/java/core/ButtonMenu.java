/*
 * Keeps a vertical list of Tile items with one current selection, a scroll offset and a scrollbar
 * thumb. Callers append tiles, then call layout() to stack them and measure the content before
 * paint() draws anything. handleKey() moves the selection and adds to a pending scrollDelta rather
 * than scrolling at once. Each scroll(delta) tick applies that pending amount, halving it every
 * time, and counts down the delay that keeps the thumb visible.
 */
package core;

import unnamed.Static;

public final class ButtonMenu {
	private static int minSpan;
	private boolean ready;
	private int delay;
	private Tile current;
	public NodeList items;
	private int scrollOffset;
	private Screen screen;
	private int viewSize;
	private int length;
	private boolean scrollable;
	private int contentSize;
	private int thumbStart;
	private int thumbSize;
	private int scrollStep;
	private boolean autoScroll;
	private int maxScroll;
	private boolean laidOut;
	private int count;
	private int scrollDelta;
	private boolean repeatEnabled;

	static {
		Static.regClass(12);
		initStatics();
	}

	/**
	 * Called from the static initializer; clearStatics() zeroes minSpan, so this must run again
	 * before updateThumb relies on it.
	 */
	public static void initStatics() {
		minSpan = MathUtil.max(1, 10);
	}

	/**
	 * itemLength is used as the vertical screen origin of the list in paint and in the thumb
	 * position, and viewHeight is the visible height compared against scrollOffset.
	 */
	public ButtonMenu(int itemLength, int viewHeight, Screen parentScreen) {
		this.autoScroll = false;
		this.length = itemLength;
		this.screen = parentScreen;
		this.viewSize = viewHeight;
		this.items = new NodeList();
		this.scrollStep = Screen2.defaultStep;
	}

	public final void setScrollStep(int step) {
		this.scrollStep = 38;
	}

	public final void setCurrent(Tile tile) {
		this.current = tile;
		if (tile != null) {
			tile = this.current;
		}
	}

	public final void selectFirst() {
		this.current = (Tile) this.items.getHead();
		if (this.current != null) {
			this.current = this.current;
		}
	}

	public final Tile getLast() {
		return (Tile) this.items.getTail();
	}

	public final Tile getFirst() {
		return (Tile) this.items.getHead();
	}

	/**
	 * The first tile appended while nothing is selected becomes current, so handleKey and scroll
	 * have a selection to work on.
	 */
	public final void append(Tile tile) {
		if (this.current == null) {
			this.current = tile;
		}
		this.items.append(tile);
		this.count += 1;
	}

	/**
	 * The list is copied into an array on each call, so an index outside the list throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Tile getItem(int index) {
		return (Tile) this.items.toArray()[index];
	}

	public final void paint(GraphicsContext g) {
		if (this.laidOut) {
			Tile tile = null;
			// Maps content y to the screen: with length 20 and scrollOffset 50, a tile at y 60 is
			// drawn at 30.
			int screenOffset = this.length - this.scrollOffset;
			g.translate(0, screenOffset);

			Linkable node = this.items.getHead();
			while (node != null) {
				tile = (Tile) node;
				// layout places tiles in increasing y, so the first tile starting past this bound
				// ends the loop, and tiles that end above scrollOffset are skipped.
				int scrollBound = this.scrollOffset + this.length + this.viewSize;
				boolean tileBelowScreen = tile.getY() + tile.getHeight() < this.scrollOffset;
				boolean tileAboveScreen = tile.getY() > scrollBound;

				if (!tileBelowScreen) {
					if (tileAboveScreen) {
						break;
					}

					tile.paint(g, tile == this.current);
				}

				node = node.getNext();
			}

			g.translate(0, -screenOffset);

			// The thumb shows only while delay is positive, which handleKey sets to 500 and
			// scroll() counts down.
			if (this.scrollable && this.delay > 0) {
				int thumbY = this.length + this.thumbStart + 1;
				int thumbX = Screen2.width - 3;
				int height = this.thumbSize - 2;

				g.setColor(0);
				g.fillRect(thumbX, thumbY + 1, 3, height - 2);
				g.drawLine(thumbX + 1, thumbY, (thumbX + 3) - 2, thumbY);
				g.drawLine(thumbX + 1, (thumbY + height) - 1, (thumbX + 3) - 2, (thumbY + height) - 1);
			}
		}
	}

	/**
	 * With an empty layout (contentSize 0) the thumb values are left as they were.
	 */
	private void updateThumb() {
		if (this.contentSize != 0) {
			int start = MathUtil.max(this.scrollOffset, this.contentSize - this.viewSize);
			int end = MathUtil.max(this.viewSize, this.contentSize);
			int effectiveEnd = end < minSpan ? minSpan : end;

			int thumbMaxStart = MathUtil.min(this.viewSize, (MathUtil.trackSize - effectiveEnd));
			this.thumbStart = MathUtil.min(start, thumbMaxStart);
			this.thumbSize = MathUtil.min(this.viewSize, effectiveEnd);
		}
	}

	/**
	 * An index past the end returns the last tile, and an empty list returns null.
	 */
	public final Tile getItemAt(int index) {
		Tile tile = null;
		Linkable node = this.items.getHead();
		int itemIndex = 0;

		while (node != null) {
			tile = (Tile) node;
			if (itemIndex == index) {
				return tile;
			}
			itemIndex++;
			node = node.getNext();
		}

		return tile;
	}

	/**
	 * Returns 0 both for the first item and when current is not in the list.
	 */
	public final int indexOfCurrent() {
		Tile tile = null;
		Linkable node = this.items.getHead();
		int index = 0;

		while (node != null) {
			tile = (Tile) node;
			boolean isCurrent = tile == this.current;

			if (isCurrent) {
				return index;
			}

			index++;
			node = node.getNext();
		}

		return 0;
	}

	/**
	 * laidOut stays false while positions change, so paint skips drawing. Tiles get a one-pixel
	 * gap: heights 10 and 20 give y 0 and 11 and a contentSize of 32.
	 */
	public final void layout() {
		this.laidOut = false;
		Tile tile = null;
		Linkable node = this.items.getHead();
		int yPosition = 0;

		while (node != null) {
			tile = (Tile) node;
			tile.setY(yPosition);
			tile.measure();
			yPosition += tile.getHeight() + 1;
			node = node.getNext();
		}

		this.contentSize = yPosition;
		tile = this.current;

		if (this.contentSize > this.viewSize) {
			this.scrollable = true;
			this.updateThumb();
		} else {
			this.scrollOffset = 0;
			this.scrollable = false;
		}

		this.maxScroll = this.contentSize - this.viewSize;
		this.laidOut = true;
	}

	public final Tile getCurrent() {
		return this.current;
	}

	public final boolean handleKey(int keyCode) {
		if (this.current == null) {
			return true;
		}

		boolean wrapScroll = this.repeatEnabled;
		boolean scrolled = false;

		switch (keyCode) {
			case -8:
			case -2: {
				// A tile taller than the view keeps the selection until its bottom is visible, so
				// repeated presses scroll through it first.
				boolean bottomVisible = this.current.getY() + this.current.getHeight() <= this.scrollOffset + this.viewSize;

				if (bottomVisible) {
					Tile nextTile = keyCode == -2
							? (Tile) this.current.getNext()
							: (Tile) this.current.getBelow();

					if (nextTile != null) {
						this.current.deselect();
						this.current = nextTile;
						this.current = this.current;
					} else if (wrapScroll) {
						// Wrap around to the first item
						this.current.deselect();
						this.current = (Tile) this.items.getHead();
						this.current = this.current;
						this.scrollOffset = 0;
						this.scrollDelta = 0;
						this.updateThumb();
						this.delay = 500;
						scrolled = true;
						break;
					}
				}

				int itemEndY = this.current.getY() + this.current.getHeight();
				int visibleEndY = this.scrollOffset + this.viewSize;

				// Scrolling per press is capped at scrollStep: item end 120, visible end 100 and
				// step 38 add 20.
				if (itemEndY > visibleEndY) {
					int overflow = itemEndY - visibleEndY;
					if (overflow > this.scrollStep) {
						this.scrollDelta += this.scrollStep;
					} else {
						this.scrollDelta += overflow;
					}
				}

				this.delay = 500;
				scrolled = true;
				break;
			}
			case -4:
			case -1: {
				boolean topVisible = this.current.getY() >= this.scrollOffset;

				if (topVisible) {
					Tile prevTile = keyCode == -1
							? (Tile) this.current.getPrev()
							: (Tile) this.current.getAbove();

					// With no earlier tile, scrolled stays false and the method returns false.
					if (prevTile == null) {
						break;
					}

					this.current.deselect();
					this.current = prevTile;
					this.current = this.current;
				}

				if (this.current.getY() < this.scrollOffset) {
					int overflow = this.scrollOffset - this.current.getY();
					if (overflow > this.scrollStep) {
						this.scrollDelta -= this.scrollStep;
					} else {
						this.scrollDelta -= overflow;
					}
				}

				this.delay = 500;
				scrolled = true;
				break;
			}
		}

		if (scrolled) {
			return true;
		}

		// Only reached when no movement key scrolled, and it sends the current tile to the screen.
		if (keyCode == -16) {
			this.screen.dispatch("list_select", new Object[]{this.current});
			return true;
		}

		// false tells the caller the key was not used.
		return false;
	}

	public final void enableRepeat(boolean enable) {
		this.repeatEnabled = enable;
	}

	/**
	 * Leaves laidOut false, so paint draws nothing until layout() runs again.
	 */
	public final void clearItems() {
		this.laidOut = false;
		this.items.clear();
	}

	/**
	 * delta is subtracted from delay. A pending scrollDelta of 20 moves the offset by 20, 10, 5, 2
	 * and 1 over five ticks, each step clamped between 0 and maxScroll.
	 */
	public final void scroll(int delta) {
		if (this.current == null) return;

		if (this.delay > 0) {
			this.delay -= delta;
		}

		if (this.scrollDelta != 0) {
			this.scrollOffset += this.scrollDelta;
			this.scrollDelta /= 2;

			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			} else if (this.scrollOffset > this.maxScroll) {
				this.scrollOffset = this.maxScroll;
			}

			this.updateThumb();
		}

		// The current tile receives the same delta on every tick.
		this.current.scroll(delta);
	}

	public static void clearStatics() {
		minSpan = 0;
	}
}
