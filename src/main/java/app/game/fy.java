/*
 * Empty subclass of fu; Loadout reads its entries as this type.
 */
package app.game;

public class fy extends fu {
}
