/*
 * Runs a fixed-rate game loop on its own thread. launch hands the first screen to the
 * ScreenManager, shows the Screen2 canvas and starts the thread. Each frame lets the scheduler
 * switch screens, ticks it with the elapsed milliseconds, repaints synchronously and then sleeps
 * for the rest of a 40 ms budget. While paused, the loop skips ticking and painting but keeps
 * sleeping. Frame timings are written as text into GameState fields.
 */
package core;

import lib.Display;

import unnamed.GameState;
import unnamed.Static;

public final class App extends Thread {
	private IMainMIDlet midlet;
	private ScreenManager scheduler;
	private Screen2 canvas;
	private Display display;
	private boolean running;
	private boolean looping;
	private boolean paused;
	private long lastTime;
	private long sleepCompensation;
	public static App instance;
	private int frameDelay = 40;
	private int frameCount = 0;
	public static long maxFrameTime;

	static {
		Static.regClass(14);
		initStatics();
	}

	public static void initStatics() {
		maxFrameTime = 0L;
	}

	public App(IMainMIDlet midlet, Display display) {
		this.midlet = midlet;
		this.display = display;
		this.running = false;
		this.paused = false;

		this.scheduler = new ScreenManager(this);
		this.canvas = new Screen2(this, this.scheduler);

		// The most recently constructed App becomes the shared instance until clearStatics resets
		// it.
		instance = this;
	}

	public final IMainMIDlet getMidlet() {
		return this.midlet;
	}

	public final Screen2 getCanvas() {
		return this.canvas;
	}

	/**
	 * A Thread can be started only once, so calling launch a second time on the same App throws
	 * IllegalThreadStateException.
	 */
	public final synchronized void launch(Screen initialScreen) {
		this.running = true;
		this.paused = false;

		this.scheduler.setPending(initialScreen);
		this.display.setCurrent(this.canvas);

		this.looping = true;
		this.lastTime = System.currentTimeMillis();

		this.start();
	}

	/**
	 * Clearing looping ends run after its current frame, and that frame's sleep is skipped.
	 */
	public final synchronized void stop() {
		this.looping = false;
		this.scheduler.clearCurrent();
		this.running = false;
	}

	public final ScreenManager getScheduler() {
		return this.scheduler;
	}

	public final synchronized void pause() {
		if (!this.paused) {
			this.paused = true;
			this.scheduler.pause();
		}
	}

	public final synchronized void resume() {
		if (this.paused) {
			this.scheduler.resume();
			this.paused = false;
		}
	}

	public final synchronized void quit() {
		this.midlet.quit();
	}

	public final boolean isRunning() {
		return this.running;
	}

	public final void run() {
		while (this.looping) {
			this.frameCount++;
			long frameStartTime = System.currentTimeMillis();
			long renderDuration = 0L;

			// The scheduler is paused or resumed together with this flag, so no tick or repaint
			// reaches a paused screen.
			if (!this.paused) {
				this.scheduler.switchScreen();
				long currentTime = System.currentTimeMillis();
				// Shifting lastTime forward leaves the compensated time out of the delta. For
				// example, lastTime 1000, compensation 300 and now 1350 give a delta of 50, not
				// 350. The compensation is then reset so it applies only once.
				this.lastTime += this.sleepCompensation;
				this.sleepCompensation = 0L;

				int deltaTime;
				// A zero or negative delta skips the tick and keeps lastTime, so that time is
				// counted in a later frame.
				if ((deltaTime = (int) (currentTime - this.lastTime)) > 0) {
					GameState.tickTimeText = String.valueOf(deltaTime);
					this.scheduler.tick(deltaTime);
					this.lastTime = currentTime;
				}

				long renderStart = System.currentTimeMillis();
				this.canvas.repaint();
				// serviceRepaints blocks until painting finishes, so renderDuration covers the
				// whole paint.
				this.canvas.serviceRepaints();
				renderDuration = System.currentTimeMillis() - renderStart;
				GameState.phoneNumber = String.valueOf(renderDuration);
			}

			if (this.looping) {
				long totalDuration = System.currentTimeMillis() - frameStartTime;

				// maxFrameTime is static and only ever grows until initStatics or clearStatics
				// resets it.
				if (totalDuration > maxFrameTime) {
					maxFrameTime = totalDuration;
				}
				GameState.smsText = String.valueOf(maxFrameTime);
				GameState.frameTimeText = String.valueOf(totalDuration);

				// With the 40 ms budget, a 15 ms frame sleeps 25 ms and a 55 ms frame sleeps 1 ms.
				try {
					// Sleep for the rest of the frame budget, at least 1 ms
					Thread.sleep(this.looping && totalDuration <= this.frameDelay
							? this.frameDelay - totalDuration : 1L);
					Thread.yield();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * The value is consumed by the next unpaused frame of run.
	 */
	public final void setSleepCompensation(long compensation) {
		this.sleepCompensation = compensation;
	}

	public static void clearStatics() {
		instance = null;
		maxFrameTime = 0L;
	}
}
