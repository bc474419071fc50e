/*
 * A doubly linked list whose nodes store their own prev/next links, while the list tracks head,
 * tail and count. Because the links live in the nodes, a node can belong to only one list at a
 * time. Appending a node that is already linked rewrites its links. Lookups and removal walk from
 * head, so they cost time proportional to the list length.
 */
package core;

public class NodeList {
	private Linkable head;
	private Linkable tail;
	private int count;

	public final Linkable getHead() {
		return this.head;
	}

	public final Linkable getTail() {
		return this.tail;
	}

	public final int getCount() {
		return this.count;
	}

	/**
	 * A null node is ignored. The appended node's next link is always cleared so the tail ends the
	 * chain.
	 */
	public final void append(Linkable node) {
		if (node != null) {
			if (this.head == null) {
				this.head = (this.tail = node);
				node.setPrev(null);
				this.count = 1;
			} else {
				node.setPrev(this.tail);
				this.tail.setNext(node);
				this.tail = node;
				this.count++;
			}

			node.setNext(null);
		}
	}

	/**
	 * Matches by identity, not compareWith. A node not in the list leaves the list and count
	 * unchanged.
	 */
	public final void remove(Linkable node) {
		Linkable current = this.head;

		while (current != null) {
			if (current == node) {
				if (current == this.head) {
					this.head = current.getNext();
				}

				if (current == this.tail) {
					this.tail = current.getPrev();
				}

				if (current.getPrev() != null) {
					current.getPrev().setNext(current.getNext());
				}

				if (current.getNext() != null) {
					current.getNext().setPrev(current.getPrev());
					current.setNext(null);
				}

				current.setPrev(null);
				this.count--;
				return;
			}

			current = current.getNext();
		}
	}

	public final void clear() {
		Linkable current = this.head;

		while (current != null) {
			current.setPrev(null);
			current = current.getNext();
		}

		this.head = (this.tail = null);
		this.count = 0;
	}

	// Bubble sort by swapping neighbouring nodes until no swap happens
	public final void sort(int order) {
		Linkable previous = null;
		Linkable current = null;
		boolean hasSwapped = true;

		while (hasSwapped) {
			hasSwapped = false;
			if ((previous = this.head) != null) {
				current = previous.getNext();
			}

			while (current != null) {
				if (previous.compareWith(current) > 0) {
					Linkable prevPrev = previous.getPrev();
					if (prevPrev != null) {
						prevPrev.setNext(current);
					} else {
						this.head = current;
					}

					Linkable currNext = current.getNext();
					if (currNext != null) {
						currNext.setPrev(previous);
					} else {
						this.tail = previous;
					}

					current.setPrev(prevPrev);
					current.setNext(previous);
					previous.setPrev(current);
					previous.setNext(currNext);

					current = previous.getNext();
					hasSwapped = true;
				} else {
					previous = current;
					current = current.getNext();
				}
			}
		}
	}

	/**
	 * The array length comes from count, so it relies on count matching the number of linked
	 * nodes.
	 */
	public final Linkable[] toArray() {
		Linkable[] result = new Linkable[this.count];
		int index = 0;

		for (Linkable node = this.head; node != null; node = node.getNext()) {
			result[index++] = node;
		}

		return result;
	}

	/**
	 * Returns null for a negative index or one at or beyond the end.
	 */
	public final Linkable get(int index) {
		int i = 0;
		Linkable result = null;
		Linkable current = this.head;

		while (current != null) {
			if (i == index) {
				result = current;
				break;
			}

			i++;
			current = current.getNext();
		}

		return result;
	}
}
