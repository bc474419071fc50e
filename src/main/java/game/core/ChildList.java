package game.core;

// the child nodes of a tree node (a conversation's lines), kept in the order they were added
public final class ChildList extends NodeList
{
}
