/*
 * Drives three Updatable targets over 16 tick calls once start arms it. first, second and third
 * must all be set, since tick calls each without a null check. After the run it clears the targets
 * and disarms itself, so all three must be set again before the next start.
 */
package app.game;

public final class StepTimer 
{
	private boolean active;
	private Updatable first;
	private Updatable second;
	private Updatable third;
	private int step = 0;

	public final void setFirst(Updatable updateObject)
	{
		this.first = updateObject;
	}

	public final void setSecond(Updatable updateObject)
	{
		this.second = updateObject;
	}

	public final void setThird(Updatable updateObject)
	{
		this.third = updateObject;
	}

	// The first object is updated on every step; the other two once, after the 16th step
	public final void tick()
	{
		if (this.active)
		{
			if ( this.step < 16)
			{
				this.first.update();
				this.step ++;
			}
			// Checked right after the increment, so the 16th tick updates first and then fires
			// second and third too.
			if ( this.step == 16)
			{
				this.second.update();
				this.third.update();
				this.first = null;
				this.second = null;
				this.third = null;
				this.active = false;
				this.step = 0;
			}
		}
	}

	/**
	 * The argument is ignored; start only arms the timer.
	 */
	public final void start(boolean something)
	{	
		this.active = true;
	}
}
