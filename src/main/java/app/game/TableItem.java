/*
 * Holds a lobby table's figures, which the setters change in place, and draws the table as one
 * row. The left side shows the table number from record, count out of 4 and the nickname. The
 * right side, ending at width - 5, shows the score with G and qpName. ready and roomIndex are
 * stored but not drawn.
 */
package app.game;

import javax.microedition.lcdui.Image;

import game.core.Painter;
import game.core.Sprite2;

// a table of the lobby (RoomScreen3): its number, host, players, stake and state
public final class TableItem extends Sprite2
{
	public Image image;
	private int roomIndex;
	private int width;
	private int height;
	private String nickname;
	private int count;
	private fn record;
	private fb status;
	private int score;
	private boolean ready;
	private String qpName = "";

	public TableItem(int roomIndex, int width, int height, int x, int z, String nickname, int count, fn record,
			fb status, int score)
	{
		this.roomIndex = roomIndex;
		this.width = width;
		this.height = height;
		this.x = x;
		this.z = z;
		this.nickname = nickname;
		this.count = count;
		this.record = record;
		this.status = status;
		this.score = score;
	}

	/**
	 * Copies the height given at construction into size, which draw uses for the frame and the
	 * image's vertical place.
	 */
	public final void update()
	{
		size = height;
	}

	public final fn getRecord()
	{
		return record;
	}

	// a table takes players while it is not playing and has a free seat
	public final boolean canJoin()
	{
		// Four is the same seat count the row shows as count/4: count 3 with any status but
		// PLAYING can join, count 4 cannot.
		return !fb.PLAYING.equals(status) && count < 4;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setStatus(fb status)
	{
		this.status = status;
	}

	public final void setRoomIndex(int roomIndex)
	{
		this.roomIndex = roomIndex;
	}

	public final void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public final void setScore(int score)
	{
		this.score = score;
	}

	public final void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public final void setQpName(String qpName)
	{
		this.qpName = qpName;
	}

	public final void draw(Painter g, boolean selected)
	{
		if (selected)
		{
			drawFrame(g, size);
		}
		if (image != null)
		{
			g.drawImage(image, x + 5, z + size / 2, 6);
		}
		// The label reads the number from record on each draw, so it follows any change there;
		// count reflects setCount.
		Assets.whiteFont.drawString(g, "B\u00e0n " + record.getNumber() + " (" + count + "/4)", x + 40, z + 2);
		Assets.whiteFont.drawString(g, nickname, x + 40, z + 16);
		Assets.yellowFontMini.drawString(g, score + "G", width - 5, z + 2, 24);
		Assets.yellowFontMini.drawString(g, qpName, width - 5, z + 16, 24);
	}
}
