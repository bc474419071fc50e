/*
 * Plays a timed burst at a fixed point. Each advance call steps a frame counter that picks which
 * dot image draw paints. If setFinishing was called, a run of label frames follows. The effect
 * then marks itself invisible, after which draw paints nothing.
 */
package unnamed;

import core.Graphics2;

import javax.microedition.lcdui.Image;

public final class BurstEffect
{
	private int variant;
	private int x, y;
	private boolean visible;
	private boolean finishing;
	private int frame;
	
	private boolean showFirst, showSecond, showThird, showLabel;
	private Image label;
	
	public BurstEffect(int x, int y, int variant)
	{
		this.x = x;
		this.y = y;

		// Capped at 8 so the start frame can still match while frame is below 9.
		this.variant = variant;
		if (this.variant > 8)
			this.variant = 8;

		this.visible = true;
	}

	public final void setFinishing(boolean finishing)
	{
		this.finishing = true;
	}

	public final void draw(Graphics2 graphics)
	{
		if (this.visible)
		{
			if (this.showFirst) 
				graphics.drawImage(GameImages.dot1, this.x, this.y, 0);
			else if (this.showSecond) 
				graphics.drawImage(GameImages.dot2, this.x, this.y, 0);
			else if (this.showThird) 
				graphics.drawImage(GameImages.dot3, this.x, this.y, 0);
			
			if (this.showLabel)
				graphics.drawImage(this.label, this.x - 15, this.y - 13, 0);
		}
	}

	public final void advance()
	{
		if (this.frame < 9)
		{
			// With variant 2, frames 0 and 1 change nothing, frame 2 shows the first dot and jumps
			// to 4, and frame 6 switches to the second dot.
			if (this.frame == this.variant)
			{
				this.showFirst = true;
				this.frame++;
			}
			else if (this.frame > this.variant + 3 && this.variant < 7)
			{
				this.showFirst = false;
				this.showSecond = true;
			}
			else if (this.frame >= this.variant + 7)
			{
				this.showSecond = false;
				this.showThird = true;
			}
			
			this.frame++;
			return;
		}
		
		if (this.frame >= 9)
		{
			// Without finishing the effect hides at frame 9. With it, frames 9 to 15 show a label,
			// boom2 during 11 to 13, and it hides at 16.
			if (this.finishing)
			{
				if (this.frame < 16)
				{
					this.showLabel = true;
					if (this.frame >= 9 && this.frame < 11) this.label = GameImages.boom1;
					else if (11 <= this.frame && this.frame < 14) this.label = GameImages.boom2;
					else if (14 <= this.frame && this.frame < 16) this.label = GameImages.boom1;
					this.frame++;
					return;
				}
				this.showLabel = false;
			}
			
			this.visible = false;
		}
	}
}
