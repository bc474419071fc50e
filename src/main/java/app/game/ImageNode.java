package app.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.game.core.Node;

public final class ImageNode implements Node {
   public int offsetX;
   public int offsetY;
   public int depth;
   public Image image;
   private ImageNode next;
   private ImageNode prev;

   public ImageNode() {
   }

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

   public final Node getNext() {
      return this.next;
   }

   public final void setNext(Node node) {
      this.next = (ImageNode)node;
   }

   public final Node getPrev() {
      return this.prev;
   }

   public final void setPrev(Node node) {
      this.prev = (ImageNode)node;
   }

   public final int compareTo(Node other) {
      return 0;
   }
}
