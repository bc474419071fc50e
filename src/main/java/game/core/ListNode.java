/*
 * Nodes that carry their own prev/next links and a comparison.
 */
package game.core;

public interface ListNode
{
	ListNode getNext();
	void setNext(ListNode item);
	ListNode getPrev();
	void setPrev(ListNode item);
	int compareWith(ListNode other);
}
