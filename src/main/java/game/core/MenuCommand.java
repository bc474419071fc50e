package game.core;

// a command a PopupMenu can pass to its listeners in place of a MenuItem (nothing in the game sends one yet)
public final class MenuCommand
{
}
