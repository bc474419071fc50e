/*
 * Keeps a doubly linked list whose links live inside the nodes themselves, and tracks head, tail
 * and a count. Appending links a node at the tail, removal finds a node by identity and unlinks
 * it, and sorting relinks neighbours instead of copying. Indexed access and array conversion walk
 * from the head.
 */
package game.core;

public class NodeList
{
	private ListNode head;
	private ListNode tail;
	private int size;
	
	public final ListNode getFirst()
	{
		return head;
	}
	
	public final ListNode getLast()
	{
		return tail;
	}
	
	public final int getSize()
	{
		return size;
	}

	public final int size()
	{
		return size;
	}

	public final ListNode first()
	{
		return head;
	}

	public final void add(ListNode item)
	{
		append(item);
	}

	public final ListNode get(int index)
	{
		return getAt(index);
	}
	
	public final void append(ListNode item)
	{
		if (item != null)
		{
			if (head == null)
			{
				head = item;
				tail = item;
				item.setPrev(null);
				size = 1;
			}
			else
			{
				item.setPrev(tail);
				tail.setNext(item);
				tail = item;
				size++;
			}
			
			// Done in both branches, so a node that already had a successor ends the chain and
			// does not drag its old links after the tail.
			item.setNext(null);
		}
	}
	
	public final void remove(ListNode itemToRemove)
	{
		ListNode item;
		
		item = head;
		while (item != null)
		{
			// Matched by reference, not by compareWith; a node that is not in the list leaves it
			// unchanged.
			if (item == itemToRemove)
			{
				if (item == head)
				{
					head = item.getNext();
				}
				if (item == tail)
				{
					tail = item.getPrev();
				}
				if (item.getPrev() != null)
				{
					item.getPrev().setNext(item.getNext());
				}
				if (item.getNext() != null)
				{
					item.getNext().setPrev(item.getPrev());
					item.setNext(null);
				}
				item.setPrev(null);
				size--;
				return;
			}
			item = item.getNext();
		}
	}
	
	public final void clear()
	{
		ListNode item;
		
		item = head;
		while (item != null)
		{
			item.setPrev(null);
			item = item.getNext();
		}
		head = null;
		tail = null;
		
		size = 0;
	}
	
	// bubble sort by compareWith, swapping neighbouring nodes in place
	public final void sort(int dir)
	{
		ListNode item;
		ListNode nextItem;
		ListNode prev;
		ListNode next;
		boolean swapped;
		
		item = null;
		swapped = true;
		nextItem = null;
		while (swapped)
		{
			swapped = false;
			item = head;
			if (item != null)
			{
				nextItem = item.getNext();
			}
			while (nextItem != null)
			{
				// After a swap, item is not advanced and is compared with its new successor, so a
				// large node can move several places in one pass. The outer loop repeats until a
				// full pass makes no swap.
				if (item.compareWith(nextItem) > 0)
				{
					next = item.getPrev();
					if (next != null)
					{
						next.setNext(nextItem);
					}
					else
					{
						head = nextItem;
					}
					prev = nextItem.getNext();
					if (prev != null)
					{
						prev.setPrev(item);
					}
					else
					{
						tail = item;
					}
					nextItem.setPrev(next);
					nextItem.setNext(item);
					item.setPrev(nextItem);
					item.setNext(prev);
					nextItem = item.getNext();
					swapped = true;
				}
				else
				{
					item = nextItem;
					nextItem = nextItem.getNext();
				}
			}
		}
	}
	
	public final ListNode[] toArray()
	{
		ListNode item;
		ListNode[] array;
		int i;
		
		// Sized from the counter, so the walk relies on size matching the chain length.
		array = new ListNode[size];
		item = head;
		i = 0;
		while (item != null)
		{
			array[i++] = item;
			item = item.getNext();
		}
		
		return array;
	}
	
	public final ListNode getAt(int index)
	{
		ListNode item;
		ListNode answer;
		
		item = head;
		answer = null;
		// A negative or too-large index never matches and returns null; for A,B,C index 2 yields
		// C.
		for (int i = 0; item != null; i++)
		{
			if (i == index)
			{
				answer = item;
				break;
			}
			item = item.getNext();
		}
		
		return answer;
	}
}
