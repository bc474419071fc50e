/*
 * Loads the room images into static GameResources fields, then GameImages, on a background thread
 * so a LoadingScreen can keep animating meanwhile; clearing the screen's loadOk flag signals that
 * loading finished.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoadThread extends Thread
{
   private LoadingScreen screen;

   ImageLoadThread(LoadingScreen screen)
   {
      this.screen = screen;
   }

   public final void run()
   {
      try
      {
         GameResources.correctBackground = Image.createImage("/room/correct_bg.png");
         GameResources.correctIcon = Image.createImage("/room/correct_icon.png");
         GameResources.wrongBackground = Image.createImage("/room/wrong_bg.png");
         GameResources.wrongIcon = Image.createImage("/room/wrong_icon.png");
         GameResources.thumbUpIcon = Image.createImage("/room/thumbup_icon.png");
         GameResources.keyIcon = Image.createImage("/room/key_icon.png");
         GameResources.normalBackground = Image.createImage("/room/normal_bg.png");
         GameResources.selectedBackground = Image.createImage("/room/normal_sl_bg.png");
         GameImages.loadImages();
         // Reached only if every load above succeeded; any exception skips it, leaving loadOk
         // true.
         this.screen.loadOk = false;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }
}
