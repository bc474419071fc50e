/*
 * Draws a route between consecutive grid cells given as parallel row and column arrays. Each step
 * becomes four Effect markers 7 pixels apart, starting at the cell's +13 point in a 28-pixel grid,
 * plus the offsets. draw renders every marker and advance steps each one. Only the two-argument
 * constructor creates points; the no-argument one leaves it null.
 */
package app.game;

import game.core.Painter;
import java.util.Vector;

public class RoutePath implements Updatable
{
	private Vector points;
	private int offsetX;
	private int offsetY;
	private int segmentCount;
	
	public RoutePath(int offsetX, int offsetY)
	{
		this.points = new Vector();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public final void buildPath(int[] rows, int[] cols, int count)
	{
		this.points.removeAllElements();
		this.segmentCount = count;

		try
		{
			for (int i = 0; i < count - 1; i++)
			{
				// A step stays horizontal when the rows match, with its direction set by the
				// columns; otherwise it runs vertically. For example, going from row 1, column 2
				// to column 3 with zero offsets gives x = 69, 76, 83, 90 and y = 41.
				if (rows[i] == rows[i + 1])
				{
					if (cols[i] > cols[i + 1])
					{
						for (int j = 0; j <= 3; j++)
						{
							Effect obj = new Effect(cols[i] * 28 + 13 - j * 7 + offsetX, rows[i] * 28 + 13 + offsetY, i);
							this.points.addElement(obj);
						}
					}
					else
					{
						for (int l = 0; l <= 3; l++)
						{
							Effect obj = new Effect(cols[i] * 28 + 13 + l * 7 + offsetX, rows[i] * 28 + 13 + offsetY, i);
							this.points.addElement(obj);
						}
					}
				}
				else if (rows[i] > rows[i + 1])
				{						
					for (int l = 0; l <= 3; l++)
					{
						Effect obj = new Effect(cols[i] * 28 + 13 + offsetX, rows[i] * 28 + 13 - l * 7 + offsetY, i);
						this.points.addElement(obj);
					}
				}
				else
				{
					for (int l = 0; l <= 3; l++)
					{
						Effect obj = new Effect(cols[i] * 28 + 13 + offsetX, rows[i] * 28 + 13 + l * 7 + offsetY, i);
						this.points.addElement(obj);
					}
				}
			}
			
			((Effect)this.points.elementAt(0)).finish(true);
			((Effect)this.points.elementAt(this.points.size() - 1)).finish(true);
		}
		catch (Exception e) {}
	}

	public final void draw(Painter g)
	{
		for (int i = 0; i < this.points.size(); i++)
		{
			((Effect)this.points.elementAt(i)).draw(g);
		}
	}
	
	public final void advance()
	{
		// Zero means no route was built, or one was built with count 0.
		if (this.segmentCount == 0)
		{
			return;
		}

		for (int i = 0; i < this.points.size(); i++)
		{
			((Effect)this.points.elementAt(i)).step();
		}
		
		
	}

	public final void update()
	{	
	}

	public RoutePath()
	{
	}
}
