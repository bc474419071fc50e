/*
 * Slides a horizontal band across the screen. advance moves offset by a twelfth of the screen
 * width per tick. paintFrames, only while the shared static dirty flag is set, draws the
 * background image at every x position from that offset at baseY, then calls drawOverlay for
 * subclasses. clears resets dirty for every instance.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;

public class SlideEffect {
   private boolean tileEnabled;
   public static boolean dirty;
   public int offset;
   public int state;
   public int baseY;

   static {
      Static.regClass(3);
      cinitclone();
   }

   public SlideEffect() {
      this.tileEnabled = true;
      // Starting one full screen width to the left lets state 0 slide the band in.
      this.offset = -Screen.width;
      this.state = 0;
      this.baseY = 57;
   }

   public final void disableDraw(boolean disable) {
      // Only the background tiling is switched off; drawOverlay still runs.
      this.tileEnabled = false;
   }

   public boolean isReady(int posX) {
      return true;
   }

   public final void paintFrames(Painter painter) {
      if(dirty) {
         if(this.tileEnabled) {
            for(int tileX = 0; tileX < Screen.width; ++tileX) {
               painter.drawImage(Images.gameLayerBg, this.offset + tileX, this.baseY, 0);
            }
         }

         painter.setClip(0, 0, Screen.width, Screen.height);
         this.drawOverlay(painter);
      }

      // The clip is reset whether or not dirty is set.
      painter.setClip(0, 0, Screen.width, Screen.height);
   }

   public void onTick(int playerAtX) {
      this.advance();
   }

   // state 0 slides in from the left, state 2 slides out to the right, state 1 is at rest
   public void advance() {
      if(this.state == 0) {
         // With width 240 the step is 20: from -240 the offset reaches -20 after 11 ticks, is
         // clamped to 0, and the next tick sets state 1.
         if(this.offset < -Screen.width / 12) {
            this.offset += Screen.width / 12;
         } else if(this.offset < 0) {
            this.offset = 0;
         } else {
            this.state = 1;
         }
      }

      if(this.state == 2) {
         // State 2 has no clamp, so offset can pass Screen.width before state returns to 1.
         if(this.offset < Screen.width) {
            this.offset += Screen.width / 12;
         } else {
            this.state = 1;
         }
      }

   }

   public void drawOverlay(Painter painter) {
   }

   public String toString() {
      return getClass().getName();
   }

   public static void cinitclone() {
   }

   public static void clears() {
      dirty = false;
   }

}
