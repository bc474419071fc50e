/*
 * Drives one board tile frame by frame through animate. The tile drops 15 pixels per call to its
 * target row, then bobs by a pixel while selected, and moves any attached sprite along with it. A
 * fall sequence waits, slides down, hides, restores y and swaps in nextImage, then optionally
 * notifies the listener once.
 */
package unnamed;

import core.Graphics2;

import javax.microedition.lcdui.Image;

// 游戏方块Tile
public final class Tile2 implements Effect
{
	private int frameCounter = 0;   //动画帧数计算
	private int animStep = 0;       //动画状态步骤
	private int x, y;               //坐标
	public Image image;             //当前图像
	public Image nextImage;         //下一个图像
	private int fallFrame = 0;		//下落帧数
	public boolean falling = false; //是否下落
	private int fallStartY;
	public int fallSpeed;			//下落速度
	public int fallSteps = 1;		//下落步数
	
	private int unusedCounter = 0;
	private boolean unusedFlag = false;
	
	private boolean atTarget = false;
	private int targetY;
	public boolean notifyOnLand = false;
	private Ticker listener;
	
	private Sprite sprite;
	private boolean hidden;
	private boolean selected;

	public Tile2(int x, int y, Image image)
	{
		this.sprite = null;
		this.hidden = false;
		this.selected = false;
		
		this.x = x;
		// The tile starts at the top and animate drops it to targetY.
		this.y = 0;
		this.targetY = y;

		this.image = image;
	}
	
	public final void render(Graphics2 graphics)
	{
		if (!this.hidden && this.image != null)
		{
			graphics.drawImage(image, x, y, 0);
		}
	}
	
	public final void setSprite(Sprite sprite)
	{
		this.sprite = sprite;
	}

	public final void deselect()
	{
		this.sprite = null;
		// Step 1 leaves the tile one pixel lower and step 3 one pixel higher, so this restores the
		// resting row.
		if (this.animStep == 1) this.y--;
		else if (this.animStep == 3) this.y++;
		this.animStep = 0;
	}

	public final void setSelected(boolean selected)
	{
		this.selected = true;
	}

	public final void resetState()
	{
		if (this.animStep == 1) this.y--;
		else if (this.animStep == 3) this.y++;
		this.animStep = 0;
		this.selected = false;
	}

	public final void setListener(Ticker listener)
	{
		this.listener = listener;
	}
	
	public final void animate()
	{
		// 目标坐标落下动画处理
		if (!this.atTarget)
		{
			// Snaps to the target instead of overshooting: with targetY 100, y runs 0, 15 … 90,
			// then becomes 100.
			if (this.targetY - 15 <= this.y)
			{
				this.y = this.targetY;
				this.atTarget = true;
			}
			else
			{
				this.y += 15;
			}
		}
		
		// 帧数累加
		if(frameCounter < 5) frameCounter++;	//每5个制作帧之后，运行下面一次图片
		
		// The counter stays at 5 while unselected, so a newly selected tile moves on its next
		// call.
		if (this.frameCounter == 5) {
			if(selected) {
		        // 每个棋子摇动晃动处理
		        if(this.animStep == 0) {
		        	this.animStep = 1;
		        	this.y++;
		        } else if(this.animStep == 1) {
		        	this.animStep = 2;
		        	this.y--;
		        } else if(this.animStep == 2) {
		        	this.animStep = 3;
		        	this.y--;
		        } else if(this.animStep == 3) {
		        	this.animStep = 0;
		        	this.y++;
		        }
		        
		        this.frameCounter = 0;
			}
		}
		
		if (this.sprite != null)
			this.sprite.setPosition(this.x, this.y);
		
		if (falling) {
			// Ifs run in sequence within one call: the 17th call records y and makes the first
			// move, and the 19th makes the third move, hides the tile, restores y and swaps the
			// image, all together.
			if (fallFrame < 17) {
				fallStartY = y;
				fallFrame ++;
			}

			if (fallFrame < 20 && fallFrame >= 17) {
				
				if(!this.hidden) this.y += fallSpeed; // 下落移动
				fallFrame ++;
			}

			if (fallFrame == 20) {
				fallFrame ++;
				if(!this.hidden) {
					this.hidden = true;
					this.y = fallStartY;
				}

				image = nextImage;
			}

			if (fallFrame == 21) {
				if (nextImage == null) {
					this.hidden = true;
				} else {
					this.hidden = false;
				}

				falling = false;
				fallFrame = 0;

				// The listener is cleared after tick, so each setListener yields at most one
				// notification.
				if(notifyOnLand) {
					listener.tick();
					listener = null;
					notifyOnLand = false;
				}
			}
		}
	}

	public final void setHidden()
	{
		this.hidden = true;
	}
}
