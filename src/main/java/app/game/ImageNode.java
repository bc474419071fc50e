/*
 * Holds one image with x/y offsets and a depth value as a node in a doubly linked ListNode chain.
 * The image is either passed in directly or decoded from a byte array.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.core.ListNode;

public final class ImageNode implements ListNode {
   public int offsetX;
   public int offsetY;
   public int depth;
   public Image image;
   private ImageNode next;
   private ImageNode prev;

   public ImageNode() {
   }

   /**
    * A null data array leaves image null. If decoding throws IOException, the stack trace is
    * printed and offsetX, offsetY and depth stay 0, because their assignments come after the
    * decode inside the try block.
    */
   public ImageNode(byte[] data, int offsetX, int offsetY, int depth) {
      try {
         if (data != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            this.image = Image.createImage(new DataInputStream(stream));
         }

         this.offsetX = offsetX;
         this.offsetY = offsetY;
         this.depth = depth;
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public ImageNode(Image image, int offsetX, int offsetY, int depth) {
      this.image = image;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.depth = depth;
   }

   public final ListNode getNext() {
      return this.next;
   }

   /**
    * Because of the cast, only ImageNode instances or null can be linked; passing any other
    * ListNode throws ClassCastException, and setPrev behaves the same way.
    */
   public final void setNext(ListNode node) {
      this.next = (ImageNode)node;
   }

   public final ListNode getPrev() {
      return this.prev;
   }

   public final void setPrev(ListNode node) {
      this.prev = (ImageNode)node;
   }

   /**
    * Every comparison yields 0, so no node ranks before another.
    */
   public final int compareWith(ListNode other) {
      return 0;
   }
}
