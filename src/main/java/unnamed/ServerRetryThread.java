/*
 * Retries the server connection on its own thread and, if that throws, puts an exit dialog over
 * the loading screen and clears its loadOk flag.
 */
package unnamed;

import core.App;
import core.Screen2;

public final class ServerRetryThread extends Thread
{
   private LoadingScreen screen;

   ServerRetryThread(LoadingScreen screen)
   {
      this.screen = screen;
   }

   public final void run()
   {
      try
      {
         ServerConnection.obtainInstance(true);
      }
      catch (Exception e)
      {
         this.screen.overlay = Screen2.showDialog("Kết nối với máy chủ thất bại.", App.instance.getNavigator().getCurrent(), "", "", "Thoát", "exit");
         this.screen.loadOk = false;
         e.printStackTrace();
      }

   }
}
