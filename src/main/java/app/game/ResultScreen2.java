/*
 * A timed two-player match screen. start copies both sides' scores, the per-round costs and the
 * time limit from a Board3, and onEnter then starts the board. updateTick advances the board, the
 * clock, the hit slides and the countdown after the match, and paint draws either the live board
 * with its HUD or, once finished is set, the result panel. onHit lowers the opponent's score and
 * starts a slide. showResult stores the rewards and starts a three-second countdown that ends in
 * finished. The -64 key sets locked, which shows a loading animation until nextRound clears it.
 */
package app.game;

import game.core.BaseScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;
import javax.microedition.lcdui.Image;

public final class ResultScreen2 extends BaseScreen
{

	private GameBoard board;
	/**
	 * Set in the constructor to Screen.width - 80. It is also the distance a hit slide travels, in
	 * steps of one twentieth: a width of 240 gives 160, moved 8 per tick, so 20 ticks.
	 */
	private int panelWidth = 0;
	
	/**
	 * Price list indexed by round. Once round reaches its length, the -64 key shows a dialog
	 * instead of sending a request.
	 */
	private int[] costs;
	private int timeLeft = 90000;
	/**
	 * Milliseconds. start replaces this with info.limit, and onEnter copies it into timeLeft.
	 */
	private int timeTotal = 90 * 1000;
	
	private Image leftIcon;
	private Image rightIcon;
	
	/**
	 * The totals keep the starting values. The scores fall through onHit, and the result panel
	 * shows total minus score as damage dealt and damage taken.
	 */
	private int myTotal = 100;
	private int enemyTotal = 100;
	private int myScore = 100;
	private int enemyScore = 100;
	
	private boolean finished = false;
	
	private int goldReward = 0;
	private boolean won = false;
	private int expReward = 0;
	private Image winImage;
	private Image loseImage;
	
	private int round = 0;

	/**
	 * Centres of the two result columns, 40 px either side of the middle. Enemy values go in the
	 * left column and the player's values in the right.
	 */
	private int[] buttonX = { Screen.width / 2 - 40, Screen.width / 2 + 40 };
	
	private int slideLeft = 0;
	private int slideRight = 0;

	private int leftAnim = 0;
	private int rightAnim = 0;

	private int countdownElapsed = 0;
	private boolean countingDown = false;

	private int bonusReward = 0;
	/**
	 * panelWidth is assigned before the images load, so it stays set even if an image fails to
	 * load and the exception is printed.
	 */
	public ResultScreen2()
	{
		try
		{
			this.panelWidth = Screen.width - 80;
			this.loseImage = Image.createImage("/room/lose.png");
			this.winImage = Image.createImage("/room/win.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must run before onEnter, because onEnter uses the board created here.
	 */
	public final void start(Board3 info)
	{
		this.board = new GameBoard(info);
		AppState.syncFlag = info.flagged;
		this.costs = info.scores;

		// Board3 holds two entries whose x is a player number and whose y is a score. Whichever
		// entry matches the current profile becomes the player's own pair.
		if (info.first.x == AppState.currentProfile.getNumber())
		{
			this.myTotal = info.first.y;
			this.enemyTotal = info.second.y;
			this.myScore = info.first.y;
			this.enemyScore = info.second.y;
		}
		else
		{
			this.myTotal = info.second.y;
			this.enemyTotal = info.first.y;
			this.myScore = info.second.y;
			this.enemyScore = info.first.y;
		}

		if (AppState.timer == 0)
		{
			this.rightIcon = Images.npc2;
		}
		else
		{
			this.rightIcon = Images.npc1;
		}

		if (AppState.retries == 0)
		{
			// The left icon is a mirrored copy, so it faces the unmirrored right icon.
			this.leftIcon = Images.flipHorizontal(Images.npc2);
		}
		else
		{
			this.leftIcon = Images.flipHorizontal(Images.npc1);
		}

		timeTotal = info.limit;
	}

	public final void onEnter()
	{
		this.board.start();
		this.timeLeft = this.timeTotal;
	}

	/**
	 * Always returns true, so every key counts as handled.
	 */
	public final boolean handleKey(int key)
	{
		if (super.handleKey(key))
		{
		}
		else
		{
			// The board receives keys only during live play, not during the countdown or on the
			// result panel.
			if ( !this.finished && !this.countingDown)
			{
				this.board.onKey(key);	
			}
			
			if (key == -64)
			{
				if (this.finished)
				{
					Navigator.submit(AppState.currentProfile, AppState.pendingUser);
					locked = true;
				}
				else if (this.round < this.costs.length)
				{	
					try
					{
						// Sends two zero bytes. locked stays set until nextRound clears it.
						ServerConnection.connect(false).sendRequest(Navigator.PKC, new byte[2], AppState.currentProfile, AppState.pendingUser);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}		
					locked = true;
				}
				else
				{
					overlay = Screen.createDialog("Hết lượt làm mới", this, "", "", "Đóng", "close", 0);
				}
			}
		}
		return true;
	}

	public final void paint(Painter s1)
	{
		s1.setColor(0);
		s1.fillRect(0, 0, Screen.width, Screen.height);

		if (this.finished)
		{
			for (int j = 0; j < Screen.width; ++j)
			{
				s1.drawImage(Images.soloHeader, j, 1, 0);
			}
			
			if (this.won)
			{
				s1.drawImage(Images.bucKey, this.buttonX[0], 144, 3);
				s1.drawImage(Images.bucKey, this.buttonX[1], 144, 3);
				s1.drawImage(AppState.backgroundImage, this.buttonX[0], 130, 3);
				s1.drawImage(AppState.logoImage, this.buttonX[1], 130, 3);
				Assets.boldFont.drawString(s1, AppState.subtitle, this.buttonX[0] + 2, 168, 3);
				Assets.boldFont.drawString(s1, AppState.currentProfile.getSuffix(), this.buttonX[1] + 2, 168, 3);
				s1.drawImage(this.winImage, Screen.width / 2, 24, 3);
				Screen.drawSoftKeys(s1, "", "Đóng", "");
			}
			else
			{
				s1.drawImage(Images.bucKey, this.buttonX[0], 144, 3);
				s1.drawImage(Images.bucKey, this.buttonX[1], 144, 3);
				s1.drawImage(AppState.backgroundImage, this.buttonX[0], 130, 3);
				s1.drawImage(AppState.logoImage, this.buttonX[1], 130, 3);
				Assets.boldFont.drawString(s1, AppState.subtitle, this.buttonX[0] + 2, 168, 3);
				Assets.boldFont.drawString(s1, AppState.currentProfile.getSuffix(), this.buttonX[1] + 2, 168, 3);
				s1.drawImage(this.loseImage, Screen.width / 2, 24, 3);
				Screen.drawSoftKeys(s1, "", "Đóng", "");
			}

			// The enemy score is drawn in the left column, matching the HUD, where it also sits on
			// the left.
			Assets.whiteFontSmall.drawString(s1, String.valueOf(this.enemyScore) + "/" + String.valueOf(this.enemyTotal), this.buttonX[0], 100, 3);
			Assets.whiteFontSmall.drawString(s1, String.valueOf(this.myScore) + "/" + String.valueOf(this.myTotal), this.buttonX[1], 100, 3);

			// The reward row ends at Screen.width - 20. Each piece is placed by subtracting from
			// that edge the width of the text that follows it.
			Assets.whiteFont.drawString(s1, "+ " + bonusReward, Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + this.goldReward + "G + " + this.expReward + " EXP") - 25, 195, 24);
			s1.drawImage(Images.diamond, Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + this.goldReward + "G + " + this.expReward + " EXP") - 13, 193, 24);		

			Assets.whiteFont.drawString(s1, "+ " + this.goldReward, Screen.width - 20 - Assets.whiteFont.stringWidth("G + " + this.expReward + " EXP") - 10, 195, 24);
			Assets.yellowFontMini.drawString(s1, "G", Screen.width - 20 - Assets.whiteFont.stringWidth("+ " + this.expReward + " EXP") - 10, 195, 24);
			Assets.whiteFont.drawString(s1, "+ " + this.expReward, Screen.width - 20 - Assets.whiteFont.stringWidth(" EXP"), 195, 24);
			Assets.yellowFontMini.drawString(s1, " EXP", Screen.width - 20, 195, 24);

			Assets.yellowFontMini.drawString(s1, "Đánh :", Screen.width / 2 - 30, 53);
			// The enemy's lost points, which is the damage the player dealt.
			Assets.whiteFont.drawString(s1, new StringBuffer().append(this.enemyTotal - this.enemyScore).toString(), Screen.width / 2 + 30, 53);

			Assets.yellowFontMini.drawString(s1, "Tổn thất :", Screen.width / 2 - 30, 69);
			Assets.whiteFont.drawString(s1, new StringBuffer().append(this.myTotal - this.myScore).toString(), Screen.width / 2 + 30, 69);
		}
		else
		{
			drawHud(s1);

			this.board.draw(s1);

			s1.setColor(0xffffff);
			s1.fillRect(Screen.width - 40, 60, 10, 90);
			// The yellow bar is clipped from the top as time runs out. With timeTotal 90000 and
			// 30000 ms gone, the clip starts at 60 + 30 = 90 and is 60 px high.
			s1.setClip(0, 60 + ((this.timeTotal - this.timeLeft) * (90000 / this.timeTotal) / 1000), Screen.width, 90 - ((this.timeTotal - this.timeLeft) * (90000 / this.timeTotal) / 1000));
			s1.setColor(0xfff600);
			s1.fillRect(Screen.width - 40, 60, 10, 90);
			s1.setClip(0, 0, Screen.width, Screen.height);

			Assets.yellowFontMini.drawString(s1, String.valueOf(this.timeLeft / 1000), Screen.width - 10, 65, 24);
			
			// leftAnim is set when the player lands a hit. The right-side icon then slides left by
			// slideLeft.
			if (this.leftAnim == 1)
			{
				// Hit animation sliding to the left
				s1.drawImage(this.rightIcon, Screen.width - 50 - 10 - this.slideLeft, 30, 3);
				s1.drawImage(this.rightIcon, Screen.width - 50 - 10 - this.slideLeft, 30, 3);
				s1.drawImage(this.rightIcon, Screen.width - 50 - 10 - this.slideLeft, 30, 3);
				s1.drawImage(this.rightIcon, Screen.width - 50 + 15 - this.slideLeft, 30, 3);
				s1.drawImage(this.rightIcon, Screen.width - 50 + 15 - this.slideLeft, 30, 3);
				s1.drawImage(this.rightIcon, Screen.width - 50 + 50 - this.slideLeft, 30, 3);
			}
			if (this.rightAnim == 1)
			{
				// Hit animation sliding to the right
				s1.drawImage(this.leftIcon, 40 + this.slideRight, 30, 3);
				s1.drawImage(this.leftIcon, 40 + this.slideRight, 30, 3);
				s1.drawImage(this.leftIcon, 40 + this.slideRight, 30, 3);
				s1.drawImage(this.leftIcon, 15 + this.slideRight, 30, 3);
				s1.drawImage(this.leftIcon, 15 + this.slideRight, 30, 3);
				s1.drawImage(this.leftIcon, -10 + this.slideRight, 30, 3);
			}
			if (this.countingDown)
			{
				for (int j = 0; j < Screen.width; ++j)
				{
					s1.drawImage(Images.shadow, j, 0, 0);
				}
				// Shows 3, 2, then 1. For example, 1500 ms elapsed gives 3 - 1 = 2.
				Assets.numberFont.drawString(s1, new StringBuffer(String.valueOf(3 - this.countdownElapsed / 1000)).toString(), Screen.width / 2, Screen.height / 2, 3);
			}
		}
		// Set by the -64 key and cleared by nextRound.
		if (locked)
		{
			IntroAnimation.drawAnimation(s1, Screen.width / 2, Screen.height - 40, false);
		}
	}

	/**
	 * Also called from paint during live play.
	 */
	public void drawHud(Painter s1)
	{
		for (int j = 0; j < Screen.width; ++j)
		{
			s1.drawImage(Images.soloHeader, j, 1, 0);
		}
		
		if (AppState.backgroundImage != null)
		{
			s1.drawImage(AppState.backgroundImage, 15, 51, 36);
		}		
		if (AppState.logoImage != null)
		{
			s1.drawImage(AppState.logoImage, Screen.width - 15, 51, 40);
		}
		Assets.whiteFontSmall.drawString(s1, AppState.subtitle, 45, 10);
		Assets.whiteFontSmall.drawString(s1, AppState.currentProfile.getSuffix(), Screen.width - 45, 10, 24);
		// A side's score turns yellow while that side's hit slide is running.
		if (this.rightAnim == 1)
		{
			Assets.yellowFontMini.drawString(s1, String.valueOf(this.myScore) + "/" + String.valueOf(this.myTotal), Screen.width - 45, 35, 24);
		}
		else
		{
			Assets.whiteFontSmall.drawString(s1, String.valueOf(this.myScore) + "/" + String.valueOf(this.myTotal), Screen.width - 45, 35, 24);
		}
		if (this.leftAnim == 1)
		{
			Assets.yellowFontMini.drawString(s1, String.valueOf(this.enemyScore) + "/" + String.valueOf(this.enemyTotal), 45, 35);
		}
		else
		{
			Assets.whiteFontSmall.drawString(s1, String.valueOf(this.enemyScore) + "/" + String.valueOf(this.enemyTotal), 45, 35);
		}

		if (this.round < this.costs.length)
		{
			// The label shows the price for the current round.
			Screen.drawSoftKeys(s1, "", "Làm mới(" + this.costs[this.round] + "G)", "Chọn");
		}
		else
		{
			Screen.drawSoftKeys(s1, "", "Hết lượt", "Chọn");
		}
	}
	
	public final void onEvent(Payload eventPayload)
	{

	}

	/**
	 * If the attacker is the current profile, the damage lands on the enemy; otherwise it lands on
	 * the player. Scores clamp at zero: an enemyScore of 10 hit for 15 becomes 0.
	 */
	public final void onHit(int damage, fn owner)
	{
		if (owner.getNumber() == AppState.currentProfile.getNumber())
		{
			this.enemyScore -= damage;
			if (this.enemyScore < 0)
			{
				this.enemyScore = 0;
			}
			this.leftAnim = 1;
			return;
		}

		this.myScore -= damage;
		if (this.myScore < 0)
		{
			this.myScore = 0;
		}
		this.rightAnim = 1;
	}
	
	/**
	 * A loss zeroes both gold and bonus. expReward keeps its previous value if neither entry
	 * matches the profile. finished is set only later, by updateTick, once the countdown ends.
	 */
	public final void showResult(Board3 info, int winnerNum, int gold, int bonus)
	{
		this.goldReward = gold;
		if (winnerNum == AppState.currentProfile.getNumber())
		{
			this.won = true;
			this.bonusReward = bonus;
		}
		else
		{
			this.won = false;
			this.goldReward = 0;
			this.bonusReward = 0;
		}
	
		gg[] scores = new gg[2];
		scores[0] = info.first;
		scores[1] = info.second;
		for (int i = 0; i < scores.length; i++)
		{
			if ((scores[i] != null) && (scores[i].x == AppState.currentProfile.getNumber()))
			{
				this.expReward = scores[i].value;
			}
		}
		
		this.countingDown = true;
		Navigator.submit();
	}

	/**
	 * Advancing round moves on to the next price in costs.
	 */
	public final void nextRound()
	{
		this.locked = false;
		this.board.reset();
		this.round++;
	}

	public final void updateTick(int deltaTime)
	{
		this.board.update();
		// timeLeft can dip below zero for one tick before being set to 0. For example, 10 ms left
		// with a delta of 50 gives -40, and paint shows that as 0 seconds.
		if (this.timeLeft > 0)
		{
			this.timeLeft -= deltaTime;
		}
		else
		{
			this.timeLeft = 0;
		}
		
		if (this.leftAnim == 1)
		{
			if (this.slideLeft < this.panelWidth)
			{
				this.slideLeft += this.panelWidth / 20;
			}
			else
			{
				this.slideLeft = 0;
				this.leftAnim = 0;
			}
		}
		
		if (this.rightAnim == 1)
		{
			if (this.slideRight < this.panelWidth)
			{
				this.slideRight += this.panelWidth / 20;
			}
			else
			{
				this.slideRight = 0;
				this.rightAnim = 0;
			}
		}
		
		if (countingDown)
		{
			// The countdown adds deltas until it reaches 3000 ms. The following tick switches to
			// the result panel and resets the counter.
			if (this.countdownElapsed < 3000)
			{
				this.countdownElapsed += deltaTime;
			}
			else
			{
				this.finished = true;
				this.countingDown = false;
				this.countdownElapsed = 0;
			}
		}
	}
}
