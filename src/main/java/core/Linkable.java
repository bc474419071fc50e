/*
 * Node contract for NodeList, where objects hold their own neighbour links and ordering.
 */
package core;

public interface Linkable {
	Linkable getNext();

	void setNext(Linkable next);

	Linkable getPrev();

	void setPrev(Linkable prev);

	int compareWith(Linkable other);
}
