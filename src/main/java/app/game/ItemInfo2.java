/*
 * A mutable record of an item's id, kind, price, amount, icon and owned flag.
 */
package app.game;

import javax.microedition.lcdui.Image;

public final class ItemInfo2 {
   public int itemId;
   public int kind;
   public int price;
   public int amount;
   public Image icon;
   public boolean owned;

   public ItemInfo2() {
   }

   /**
    * Only itemId, price and kind are set; the fourth argument is not stored.
    */
   public ItemInfo2(int itemId, int price, int kind, int unused) {
      this.itemId = itemId;
      this.price = price;
      this.kind = kind;
   }
}
