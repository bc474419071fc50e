/*
 * Runs the game as a frame loop on its own thread. startGame queues the first screen with the
 * ScreenManager, shows the Screen canvas and starts the thread. Each unpaused frame then lets the
 * manager switch screens, passes it the milliseconds since the last update, repaints the canvas
 * synchronously and sleeps toward a 40 ms frame. pause and resumeGame gate that work, and stopGame
 * ends the loop. The constructor publishes the controller through static fields that clears
 * resets, and each frame writes its timings as decimal strings into AppState fields.
 */
package game.core;

import app.game.AppState;
import app.game.Static;

import javax.microedition.lcdui.Display;

public final class AppController extends Thread
{
	private IMainMIDlet midlet;
	private ScreenManager ticker;
	private Screen canvas;
	private Display display;
	private boolean running;
	private boolean looping;
	private boolean paused;
	/**
	 * Time of the last update passed to the ScreenManager; extraTime is added to it once before
	 * the next measurement, so with lastTime 1000, extraTime 200 and now 1300 the update gets 100
	 * ms instead of 300.
	 */
	private long lastTime;
	private long extraTime;
	public static AppController instance;
	public static AppController EventBus;
	public static AppController eventBus;
	/**
	 * 40 ms per frame gives at most about 25 frames per second.
	 */
	private int targetFrameMs;
	private int frameCount;
	public static long maxFrameTime;
	
	static {Static.regClass(14);cinitclone();}
	
	public static void cinitclone()
	{
		maxFrameTime = 0L;
	}
	
	public AppController(IMainMIDlet midlet, Display display)
	{
		targetFrameMs = 40;
		frameCount = 0;
		this.midlet = midlet;
		this.display = display;
		running = false;
		paused = false;
		ticker = new ScreenManager(this);
		canvas = new Screen(this, ticker);
		// Every static handle points at the newest controller, so constructing a second one
		// redirects all of them.
		instance = this;
		EventBus = this;
		eventBus = this;
		game.core.EventBus.instance = this;
	}

	public final IMainMIDlet getMidlet()
	{
		return midlet;
	}
	
	public final Screen getCanvas()
	{
		return canvas;
	}
	
	/**
	 * start() is Thread.start, so this may run only once per instance; a second call throws
	 * IllegalThreadStateException.
	 */
	public final synchronized void startGame(BaseScreen callback)
	{
		running = true;
		paused = false;
		ticker.setPending(callback);
		display.setCurrent(canvas);
		
		looping = true;
		lastTime = java.lang.System.currentTimeMillis();
		start();
	}
	
	public final synchronized void stopGame()
	{
		looping = false;
		ticker.clearCurrent();
		running = false;
	}
	
	public final ScreenManager getTicker()
	{
		return ticker;
	}

	public final ScreenManager getScreenManager() { return ticker; }
	
	public final synchronized void pause()
	{
		if (!paused)
		{
			paused = true;
			ticker.pause();
		}
	}
	
	public final synchronized void resumeGame()
	{
		if (paused)
		{
			ticker.resume();
			paused = false;
		}
	}
	
	public final synchronized void quit()
	{
		midlet.exit();
	}

	public final void exit()
	{
		quit();
	}

	public final void exitApp()
	{
		quit();
	}
	
	public final boolean isRunning()
	{
		return running;
	}

	public final void run()
	{
		long frameStart;
		long thisTime;
		int elapsedTime;
		long frameTime;
		int timeTillNextFrame;
		long renderStart;
		long renderTime;
		
		while (looping)
		{
			frameCount++;
			frameStart = java.lang.System.currentTimeMillis();
			timeTillNextFrame = 0;
			if (!paused)
			{
				// Switching first lets a screen queued by startGame or during the last frame
				// receive this frame's update and paint.
				ticker.switchScreen();
				thisTime = java.lang.System.currentTimeMillis();
				lastTime += extraTime;
				extraTime = 0L;
				
				elapsedTime = (int)(thisTime - lastTime);
				// When lastTime is at or after now, for example after a large extraTime, the
				// update is skipped and lastTime kept, so the time builds up for a later frame.
				if (elapsedTime > 0)
				{
					AppState.lastWarning = new StringBuffer(String.valueOf(elapsedTime)).toString();
					ticker.update(elapsedTime);
					lastTime = thisTime;
				}
				
				renderStart = java.lang.System.currentTimeMillis();
				canvas.repaint();
				// serviceRepaints blocks until paint has run, so renderTime measures the actual
				// drawing.
				canvas.serviceRepaints();
				renderTime = java.lang.System.currentTimeMillis() - renderStart;
				
				AppState.phoneNumber = new StringBuffer(String.valueOf(renderTime)).toString();
			}
			
			// If stopGame ran during this frame, the sleep is skipped and the while condition ends
			// the thread.
			if (!looping)
			{
				continue;
			}
			
			frameTime = java.lang.System.currentTimeMillis() - frameStart;
			if (frameTime > maxFrameTime)
			{
				maxFrameTime = frameTime;
			}
			
			AppState.message = new StringBuffer(String.valueOf(maxFrameTime)).toString();
			AppState.lastError = new StringBuffer(String.valueOf(frameTime)).toString();
			
			try
			{
				// Sleeps for the rest of the 40 ms budget, or 1 ms when over it: a 15 ms frame
				// sleeps 25, a 55 ms frame sleeps 1, and an exact 40 ms frame sleeps 0.
				timeTillNextFrame = (int)(looping ? ((frameTime > targetFrameMs) ? 1L : (targetFrameMs - frameTime)) : 1L);
				
				// An interrupt only cuts the sleep short; the loop goes on.
				Thread.sleep(timeTillNextFrame);
				Thread.yield();
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	/**
	 * Overwrites any value not yet used; it is used up on the next unpaused frame.
	 */
	public final void setExtraTime(long time)
	{
		extraTime = time;
	}
	
	// reached by the classes that import game.core.AppController.EventBus
	public static final class EventBus
	{
		/**
		 * Needs a constructed controller; after clears, instance is null and this throws
		 * NullPointerException.
		 */
		public static ScreenManager navigator()
		{
			return instance.getScreenManager();
		}
	}

	/**
	 * Only resets the static fields; a running loop thread is not stopped.
	 */
	public static void clears()
	{
		instance = null;
		EventBus = null;
		eventBus = null;
		maxFrameTime = 0L;
	}
}
