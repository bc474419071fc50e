/*
 * A drawable object at x,y that shows either one image or several part images at their own
 * offsets, plus optional text, and can compute a padded bounding box. activeFrame picks the
 * drawing mode: at its default of -10, paint draws the single image from setImage, otherwise the
 * parts from setParts. Text is drawn with the bitmap renderer when one is set, else with the font.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.BaseFont;
import game.core.Painter;

public final class Sprite {
   public int zOrder;
   public int x;
   public int y;
   public Image[] frames;
   private Image[] frameImages;
   private int frameIndex;
   private int frameTotal;
   public int offsetX;
   public int offsetY;
   public int left;
   public int top;
   public int right;
   public int bottom;
   private int frameWidth;
   public int height;
   public int paddingLeft;
   public int paddingTop;
   public int paddingRight;
   public int paddingBottom;
   /**
    * -10 marks single-image mode; setParts leaves it as is, so callers must set another value for
    * parts to be painted.
    */
   public int activeFrame = -10;
   private String text;
   private int textX;
   private int textY;
   private BaseFont textFont = Assets.whiteFont;
   private BitmapFont textRenderer;
   private int partCount;
   private int[] partX;
   private int[] partY;

   public Sprite() {
   }

   // the given y is ignored; styled text always goes on row 222
   public final void setTextStyled(String text, int textX, int ignoredY, BaseFont font) {
      this.text = text;
      this.textX = textX;
      this.textY = 222;
      this.textFont = font;
   }

   public final void setTextRenderer(String text, int textX, int textY, BitmapFont renderer) {
      this.text = text;
      this.textX = textX;
      this.textY = textY;
      this.textRenderer = renderer;
   }

   public Sprite(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * Copies the first count offsets and images, so each array needs at least count entries; width
    * and height are taken as given.
    */
   public final void setParts(int count, int[] offsetsX, int[] offsetsY, Image[] images, int width, int height) {
      this.partCount = count;
      this.partX = new int[this.partCount];
      this.partY = new int[this.partCount];
      this.frames = new Image[this.partCount];

      for(int i = 0; i < this.partCount; ++i) {
         this.partX[i] = offsetsX[i];
         this.partY[i] = offsetsY[i];
         this.frames[i] = images[i];
      }

      this.frameWidth = width;
      this.height = height;
   }

   /**
    * Single-image painting needs this to have run first, since frameImages starts null.
    */
   public final void setImage(Image image) {
      this.frameTotal = 1;
      this.frameIndex = 0;
      this.frameImages = new Image[this.frameTotal];
      this.frameImages[0] = image;
      this.frameWidth = this.frameImages[0].getWidth();
      this.height = this.frameImages[0].getHeight();
   }

   public final void scrollLeft(int amount) {
      this.x -= amount;
   }

   /**
    * offsetX and offsetY shift images and text when drawing, but layout ignores them. Null parts
    * are skipped.
    */
   public final void paint(Painter painter) {
      if (this.activeFrame != -10) {
         for(int i = 0; i < this.partCount; ++i) {
            if (this.frames[i] != null) {
               painter.drawImage(this.frames[i], this.x + this.offsetX + this.partX[i], this.y + this.offsetY + this.partY[i], 0);
            }
         }
      } else if (this.frameImages[0] != null) {
         painter.drawImage(this.frameImages[0], this.x + this.offsetX, this.y + this.offsetY, 0);
      }

      // A renderer, once set, wins over the font even after a later setTextStyled, which does not
      // clear it.
      if (this.text != null && this.textRenderer == null) {
         this.textFont.drawString(painter, this.text, this.textX + this.offsetX, this.textY + this.offsetY);
      } else if (this.text != null) {
         this.textRenderer.drawText(painter, this.text, this.textX + this.offsetX, this.textY + this.offsetY);
      }

   }

   /**
    * Every handled mode gives the same box: with x 10, width 32, paddingLeft 2 and paddingRight 3,
    * left is 12 and right is 39. Other modes leave the box unchanged.
    */
   public final void layout(int mode) {
      switch(mode) {
      case 0:
         this.left = this.x + this.paddingLeft;
         this.right = this.x + this.frameWidth - this.paddingRight;
         this.top = this.y + this.paddingTop;
         this.bottom = this.y + this.height - this.paddingBottom;
         break;
      case 1:
         this.left = this.x + this.paddingLeft;
         this.right = this.x + this.frameWidth - this.paddingRight;
         this.top = this.y + this.paddingTop;
         this.bottom = this.y + this.height - this.paddingBottom;
         break;
      case 2:
         this.left = this.x + this.paddingLeft;
         this.right = this.x + this.frameWidth - this.paddingRight;
         this.top = this.y + this.paddingTop;
         this.bottom = this.y + this.height - this.paddingBottom;
         break;
      case 3:
         this.left = this.x + this.paddingLeft;
         this.right = this.x + this.frameWidth - this.paddingRight;
         this.top = this.y + this.paddingTop;
         this.bottom = this.y + this.height - this.paddingBottom;
      }

   }
}
