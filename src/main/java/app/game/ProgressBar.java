/*
 * A labelled row with a 60-pixel bar at the right edge; setProgress sets how far the bar fills and
 * its colour level; the row background depends on whether it is selected.
 */
package app.game;

import game.core.Painter;
import game.core.Screen;
import game.core.Sprite2;

public final class ProgressBar extends Sprite2
{
	private int max;
	private int value;
	private String label;
	private int color;
	private int percent = 0;

	private int level;

	public fn owner;

	public ProgressBar(String label)
	{
		this.label = label;
	}

	public final void update()
	{
		size = 20;
	}

	/**
	 * Stores value and max and puts the percentage in a level: 45 of 60 is 75 percent, level 2;
	 * below 30 is level 1, 80 or more is level 3. max must not be zero.
	 */
	public final void setProgress(int min, int max)
	{
		percent = min * 100 / max;
		this.value = min;
		this.max = max;

		if (percent < 30)
		{
			level = 1;
		}

		if (percent < 80 && percent >= 30)
		{
			level = 2;
		}

		if (percent >= 80)
		{
			level = 3;
		}
	}

	public final void draw(Painter g, boolean selected)
	{
		if (selected)
		{
			g.setColor(14548940);
		}
		else
		{
			g.setColor(16777164);
		}

		g.fillRect(0, z, Screen.width, 21);
		Assets.boldFont.drawString(g, label, 3, z + 3);

		g.setColor(7960182);
		g.fillRect(Screen.width - 70, z + 7, 60, 6);

		switch (level)
		{
			case 1:
				color = 10216065;

					break;

			case 2:
				color = 16745533;

					break;

			case 3:
				color = 16711680;

					break;
		}

		g.setColor(color);
		// The fill width is 60 times value over max: 45 of 60 fills 45 pixels.
		g.fillRect(Screen.width - 70, z + 7, 60 * value / max, 6);
	}
}
