/*
 * Shows a splash image and progress bar while images load, then starts the server connection and
 * finally moves to LoginScreen. start2 launches ImageLoadThread; update advances the bar each
 * frame and, once loadOk is cleared and the first half has elapsed, starts ServerConnectThread
 * exactly once. Worker threads and dialog results share the loadOk, overlay and autoFinish fields
 * with update.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class LoadingScreen extends Screen
{
   private Image tofuImage;
   /**
    * Starts true; worker threads set it false, which lets update pass the halfway point.
    */
   public boolean loadOk = true;
   private int progressTicks = 0;
   private int barWidth = 0;
   private int reserved = 0;
   private int startX = -Screen2.width;
   private int endX = Screen2.width;
   private int speed = 47;
   private boolean started = false;
   private boolean complete = false;
   public boolean autoFinish = false;

   public LoadingScreen()
   {
      try
      {
         this.tofuImage = Image.createImage("/tofu.png");
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public final void start2()
   {
      ImageLoadThread loader = new ImageLoadThread(this);
      loader.start();
   }

   public final void paint(Graphics2 g)
   {
      g.setColor(16777215);
      g.fillRect(0, 0, Screen2.width, Screen2.height);
      g.setColor(11447982);
      g.drawRoundRect(Screen2.width / 2 - 70, Screen2.height / 2 + 5, 140, 10, 10, 10);
      // The fill starts 2 pixels inside the 140-wide outline, and barWidth tops out at 137 so it
      // stays inside.
      g.fillRoundRect(Screen2.width / 2 - 70 + 2, Screen2.height / 2 + 5 + 2, this.barWidth, 7, 10, 10);
      g.drawImage(this.tofuImage, Screen2.width / 2, Screen2.height / 2 - 5 - this.tofuImage.getHeight() / 2, 3);
   }

   public final void onDialogResult(String command, Object[] args)
   {
      if ("exit".equals(command))
      {
         this.overlay = null;
         App.instance.quit();
      }

      if ("update".equals(command))
      {
         this.overlay = null;

         try
         {
            // If the URL cannot be opened, the exception is caught and the app keeps running with
            // the dialog dismissed.
            App.instance.getMidlet().platformRequest(GameState.updateUrl);
            App.instance.quit();
         }
         catch (ConnectionNotFoundException e)
         {
            e.printStackTrace();
         }
      }

      if ("tryagain".equals(command))
      {
         this.overlay = null;
         ServerRetryThread retryThread = new ServerRetryThread(this);
         retryThread.start();
      }

   }

   /**
    * Consumes every key, giving the base screen the first chance to handle it.
    */
   public final boolean handleKey(int keyCode)
   {
      if (super.handleKey(keyCode))
      {
         return true;
      }
      else
      {
         return true;
      }
   }

   public final void update(int elapsed)
   {
      this.speed = elapsed;
      if (!this.loadOk && this.progressTicks >= 1500)
      {
         this.barWidth = 68;
         if (!this.started)
         {
            this.started = true;
            ServerConnectThread connectThread = new ServerConnectThread(this);
            connectThread.start();
         }
      }
      else if (this.progressTicks < 1500)
      {
         this.progressTicks += this.speed;
         // Width is ticks*138/3000; for example 1500 ticks gives 69, clamped to 68 so the first
         // phase stops just under half.
         this.barWidth = this.progressTicks * 138 / 3000;
         if (this.barWidth > 68)
         {
            this.barWidth = 68;
         }
      }

      // The second phase runs only after autoFinish is set elsewhere; 3000 ticks gives 138,
      // clamped to 137, which marks loading complete.
      if (this.autoFinish && this.progressTicks >= 1500)
      {
         this.progressTicks += this.speed;
         this.barWidth = this.progressTicks * 138 / 3000;
         if (this.barWidth > 137)
         {
            this.barWidth = 137;
            this.complete = true;
         }
      }

      if (this.complete && this.progressTicks >= 3000)
      {
         App.instance.getNavigator().push(new LoginScreen());
      }

   }

   public final void onMessage(Payload payload)
   {
   }
}
