package game.core;

import app.game.Actor;
import app.game.Assets;
import app.game.AppState;
import app.game.Battlefield;
import app.game.ChatEntry;
import app.game.CityScreen;
import app.game.EntityState;
import app.game.fn;
import app.game.Images;
import app.game.ItemInfo2;
import app.game.ListItem;
import app.game.Navigator;
import app.game.ObjectHashMap;
import app.game.fd;
import app.game.ScrollGrid;
import app.game.Snapshot;
import app.game.SpeechBubble;
import app.game.TextInput;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class BetGameScreen extends BaseScreen
{

	/**
	 * Lưu trữ thông tin các item của nhân vật
	 */
	private ObjectHashMap imageCache;

	private ObjectHashMap largeImageCache;

	/**
	 * Map hiện tại của nhân vật điều khiển
	 */
	public Battlefield board;

	public String leftLabel = "";

	public String rightLabel = "";

	public String menuLabel = "";

	public String statusText;

	/**
	 * Map đã kết thúc load chưa
	 */
	private boolean itemsReady;

	private int pendingValue;

	protected int selectedIndex;

	protected TextInput panel;

	protected boolean panelVisible;

	protected boolean dialogOpen;

	protected boolean sidePanel;

	protected boolean pendingReset;

	protected boolean keepOpen;

	protected boolean menuOpen;

	protected fn partner;

	private ScrollGrid avatarMenu;

	private boolean menuReady;

	private int menuY;

	private String[] avatarNames;

	private int[] avatarIds;

	protected ScrollGrid playerMenu;

	protected String amountText;

	private String noticeText;

	private int noticeWidth;

	private int noticeX;

	private int noticeState;

	private boolean noticeActive;

	protected fn challenger;

	private Image winImage;

	private Image loseImage;

	private Image resultImage;

	public int choiceIndex;

	public boolean betPanelVisible;

	public boolean choicePanelVisible;

	private Image khoiImage;

	private Image leftImage;

	private Image rightImage;

	private Image drawImage;

	private Image[] itemImages;

	public int[] betValues;

	protected String[] betLabels;

	public int betIndex;

	private int offsetX;

	private Image arrowDown;

	private Image arrowUp;

	public int slideX;

	public int slideY;

	public boolean challengePending;

	/**
	 * Hiệu ứng oẳn tù tì
	 */
	public boolean spinning;

	public boolean resultShown;

	private Random random;

	public boolean animDone;

	public int animOffset;

	protected fn pendingFriend;

	protected boolean challengeShown;

	public boolean challengeReply;

	protected boolean turnSwitched;

	protected int lastBet;

	protected int timer;

	protected int betAmount;

	protected int roundCount;

	protected int spinTimer;

	protected int score;

	protected int holdTimer;

	protected EntityState spinResult;

	public BetGameScreen(int pmCnt, int pwCnt, int imgTimeout)
	{
		this.itemsReady = false;
		this.selectedIndex = 0;
		this.menuY = ((Screen.height * 30) / 100) + 45;
		this.avatarNames = new String[] { "[VIP] A" + "vatar" + " N" + "am", "[VIP] A" + "vatar" + " N" + "ữ", "A"
				+ "vatar" + " N" + "am", "A" + "vatar" + " N" + "ữ", "G" + "ói nhạc" };
		this.avatarIds = new int[] { 1, 2, 3, 4, 5 };
		this.amountText = "";
		this.itemImages = new Image[3];
		this.betValues = new int[] { 0, 50, 100, 200 };
		this.betLabels = new String[] { "0G", "50G", "100G", "200G" };
		this.betIndex = 0;
		this.offsetX = (Screen.width - 240) / 2;
		this.random = new Random();
		this.imageCache = new ObjectHashMap(6 * 20);
		this.largeImageCache = new ObjectHashMap(20);
		this.board = new Battlefield(this);
		this.board.allocateUnits(20);
		this.board.width = pmCnt;
		this.board.height = pwCnt;
		this.panel = new TextInput(10, Screen.height - 50, Screen.width - 20, Assets.whiteFont);
		this.playerMenu = new ScrollGrid((Screen.width - 70) / 2, ((Screen.height - 55) / 2) + 5, 1, 70, 15);
		try
		{
			Image scissorFlipped = Image.createImage("/minigame/dam.png");
			Image rock = Image.createImage("/minigame/keo.png");
			Image paper = Image.createImage("/minigame/la.png");
			this.itemImages[0] = scissorFlipped;
			this.itemImages[1] = paper;
			this.itemImages[2] = rock;
			this.rightImage = scissorFlipped;
			this.leftImage = Images.flipHorizontal(scissorFlipped);
			this.arrowDown = Image.createImage("/game/arrow_gold_down.png");
			this.arrowUp = Image.createImage("/game/arrow_gold_up.png");
			this.khoiImage = Image.createImage("/minigame/khoi.png");
			this.winImage = Image.createImage("/room/win.png");
			this.loseImage = Image.createImage("/room/lose.png");
			this.drawImage = Image.createImage("/room/draw.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		this.avatarMenu = new ScrollGrid((Screen.width - 205) / 2, this.menuY + 6, 1, 205, 23);
		this.avatarMenu.layout(1, 5, 0, 0);
		ScrollGrid menu = this.avatarMenu;
		for (int i = 0; i < 5; ++i)
		{
			ListItem entry = new ListItem(null, this.avatarNames[i], 0, 0, 205, 23);
			entry.setId(this.avatarIds[i]);
			this.avatarMenu.addItem(entry);
		}
	}

	public final void setPendingValue(int pendingValue, int unused)
	{
		this.pendingValue = pendingValue;
	}

	public final void loadItems(Snapshot[] items, boolean flag)
	{
		boolean teamChange = false;
		for (int k = 0; k < items.length; ++k)
		{
			Snapshot item = items[k];
			SpeechBubble pet = new SpeechBubble();
			pet.seat = item.seat;
			pet.speed = item.round;
			pet.width = 30;
			pet.height = 50;
			pet.iconIndex = item.pot;
			pet.text = item.label.toUpperCase();
			fd appearance = item.board;
			if ((item.bet & 0x4) == 0x4)
			{
				pet.useNpcFont = true;
				pet.text = item.label.toUpperCase();
			}
			if (item.round != AppState.currentProfile.getNumber())
			{
				pet.visible = true;
				pet.mode = 31;
				pet.screenX = item.score;
				pet.screenY = item.turn;
				this.board.addSprite(pet);
			}
			else if (flag)
			{
				if (this instanceof CityScreen)
				{
					AppState.network = item;
				}
				teamChange = true;
				pet.mode = 30;
				pet.x = item.score / pet.step * pet.step;
				pet.y = item.turn;
				pet.visible = true;
				pet.height = 50;
				pet.width = 80;
				this.statusText = new StringBuffer("KV: ").append(item.limit).toString();
				pet.minHeight = 120;
				this.board.attachPlayer(pet);
				pet.setCursor(this.board);
				this.onRoundStart();
				pet.minHeight = this.pendingValue;
			}
			ItemInfo2 petItem;
			int petImgId;
			if (appearance.tertiary != null)
			{
				petImgId = appearance.tertiary.first;
				petItem = new ItemInfo2(appearance.tertiary.third, appearance.tertiary.fourth, appearance.tertiary.first, 0);
				pet.frontSprite = petItem;
				pet.frameIndexes[0] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.frontSprite.icon = petItem.icon;
						pet.spriteLoaded[0] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.tertiary.third, appearance.tertiary.fourth,
							appearance.tertiary.first, 0);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.frontSprite = null;
				pet.spriteLoaded[0] = true;
			}
			if (appearance.secondary != null)
			{
				petImgId = appearance.secondary.first;
				petItem = new ItemInfo2(appearance.secondary.third, appearance.secondary.fourth,
						appearance.secondary.first, 1);
				pet.baseSprite = petItem;
				pet.frameIndexes[1] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.baseSprite.icon = petItem.icon;
						pet.spriteLoaded[1] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.secondary.third, appearance.secondary.fourth,
							appearance.secondary.first, 1);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.baseSprite = null;
				pet.spriteLoaded[1] = true;
			}
			if (appearance.quaternary != null)
			{
				petImgId = appearance.quaternary.first;
				petItem = new ItemInfo2(appearance.quaternary.third, appearance.quaternary.fourth,
						appearance.quaternary.first, 2);
				pet.armSprite = petItem;
				pet.frameIndexes[2] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.armSprite.icon = petItem.icon;
						pet.spriteLoaded[2] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.quaternary.third, appearance.quaternary.fourth,
							appearance.quaternary.first, 2);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.armSprite = null;
				pet.spriteLoaded[2] = true;
			}
			if (appearance.quinary != null)
			{
				petImgId = appearance.quinary.first;
				petItem = new ItemInfo2(appearance.quinary.third, appearance.quinary.fourth,
						appearance.quinary.first, 3);
				pet.bodySprite = petItem;
				pet.frameIndexes[3] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.bodySprite.icon = petItem.icon;
						pet.spriteLoaded[3] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.quinary.third, appearance.quinary.fourth,
							appearance.quinary.first, 3);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.bodySprite = null;
				pet.spriteLoaded[3] = true;
			}
			if (appearance.octonary != null)
			{
				petImgId = appearance.octonary.first;
				petItem = new ItemInfo2(appearance.octonary.third, appearance.octonary.fourth,
						appearance.octonary.first, 4);
				pet.tailSprite = petItem;
				pet.frameIndexes[4] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.tailSprite.icon = petItem.icon;
						pet.spriteLoaded[4] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.octonary.third, appearance.octonary.fourth,
							appearance.octonary.first, 4);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.tailSprite = null;
				pet.spriteLoaded[4] = true;
			}
			if (appearance.nonary != null)
			{
				petImgId = appearance.nonary.first;
				petItem = new ItemInfo2(appearance.nonary.third, appearance.nonary.fourth, appearance.nonary.first, 5);
				pet.legSprite = petItem;
				pet.frameIndexes[5] = petImgId;
				if (this.imageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.imageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.legSprite.icon = petItem.icon;
						pet.spriteLoaded[5] = true;
						++petItem.amount;
					}
					else
					{
						if (flag && teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId)) != null)
							{
								this.setSmallItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.nonary.third, appearance.nonary.fourth,
							appearance.nonary.first, 5);
					++petItem.amount;
					this.cacheItem(petImgId, petItem);
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId)) != null)
						{
							this.setSmallItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100);
						}
					}
				}
			}
			else
			{
				pet.legSprite = null;
				pet.spriteLoaded[5] = true;
			}
			if (appearance.denary != null)
			{
				petImgId = appearance.denary.first;
				petItem = new ItemInfo2(appearance.denary.third, appearance.denary.fourth, appearance.denary.first, 6);
				pet.footSprite = petItem;
				pet.frameIndexes[6] = petImgId;
				if (this.largeImageCache.containsKey(new Integer(petImgId)))
				{
					petItem = (ItemInfo2) this.largeImageCache.get(new Integer(petImgId));
					if (petItem.icon != null)
					{
						pet.footSprite.icon = petItem.icon;
						pet.spriteLoaded[6] = true;
						++petItem.amount;
					}
					else
					{
						if (teamChange)
						{
							petItem.owned = true;
							Image petBitmap;
							if ((petBitmap = Images.loadImage(petImgId, 0x1, 0x1)) != null)
							{
								this.setLargeItemImage(petBitmap, petImgId);
							}
							else
							{
								Navigator.requestImage(petImgId, 100, 100, 0x1, 0x1);
							}
						}
						++petItem.amount;
					}
				}
				else
				{
					petItem = new ItemInfo2(appearance.denary.third, appearance.denary.fourth,
							appearance.denary.first, 6);
					this.largeImageCache.put(new Integer(petImgId), petItem);
					++petItem.amount;
					if ((this.itemsReady && !flag) || (flag && teamChange))
					{
						petItem.owned = true;
						Image petBitmap;
						if ((petBitmap = Images.loadImage(petImgId, 0x1, 0x1)) != null)
						{
							this.setLargeItemImage(petBitmap, petImgId);
						}
						else
						{
							Navigator.requestImage(petImgId, 100, 100, 0x1, 0x1);
						}
					}
				}
			}
			else
			{
				pet.footSprite = null;
				pet.spriteLoaded[6] = true;
			}
			pet.updateLayout();
		}
		if (this.board.player != null && this.board.player.ready)
		{
			this.loadCachedImages();
		}
		this.loadCachedImages();
	}

	public final void setSmallItemImage(Image itemImage, int itemId)
	{
		ItemInfo2 itemInfo;
		if ((itemInfo = (ItemInfo2) this.imageCache.get(new Integer(itemId))) != null)
		{
			itemInfo.icon = itemImage;
			SpeechBubble playerBubble;
			if ((playerBubble = (SpeechBubble) this.board.player) != null && !playerBubble.ready)
			{
				playerBubble.setImage(itemId, itemImage);
			}
			if (!this.itemsReady)
			{
				this.loadCachedImages();
			}
			for (int j = 0; j < this.board.sprites.length; ++j)
			{
				SpeechBubble spriteBubble;
				if ((spriteBubble = (SpeechBubble) this.board.sprites[j]) != null && !spriteBubble.ready)
				{
					spriteBubble.setImage(itemId, itemImage);
				}
			}
		}
	}

	public final void setLargeItemImage(Image largeItemImage, int itemId)
	{
		ItemInfo2 largeItemInfo;
		if ((largeItemInfo = (ItemInfo2) this.largeImageCache.get(new Integer(itemId))) != null)
		{
			largeItemInfo.icon = largeItemImage;
			SpeechBubble playerBubble;
			if ((playerBubble = (SpeechBubble) this.board.player) != null && !playerBubble.ready)
			{
				playerBubble.setFootImage(itemId, largeItemImage);
			}
			if (!this.itemsReady)
			{
				this.loadCachedImages();
			}
			for (int j = 0; j < this.board.sprites.length; ++j)
			{
				SpeechBubble spriteBubble;
				if ((spriteBubble = (SpeechBubble) this.board.sprites[j]) != null && !spriteBubble.ready)
				{
					spriteBubble.setFootImage(itemId, largeItemImage);
				}
			}
		}
	}

	private void cacheItem(int imgId, ItemInfo2 info)
	{
		this.imageCache.put(new Integer(imgId), info);
	}

	private void loadCachedImages()
	{
		Actor playerBubble;
		if ((playerBubble = (SpeechBubble) this.board.player) != null && playerBubble.ready && !this.board.visible)
		{
			this.board.visible = true;
			this.board.syncPlayer();
			this.board.hasPlayer = true;
			this.itemsReady = true;
			this.onReady();
			for (int i = 0; i < this.board.sprites.length; ++i)
			{
				if (this.board.sprites[i] != null)
				{
					this.board.sprites[i].visible = true;
				}
			}
			ItemInfo2 entry;
			Image image;
			Object[] cachedValues = this.imageCache.values();
			for (int j = 0; j < cachedValues.length; ++j)
			{
				if ((entry = (ItemInfo2) cachedValues[j]).icon == null && !entry.owned)
				{
					if ((image = Images.loadImage(entry.kind)) != null)
					{
						this.setSmallItemImage(image, entry.kind);
					}
					else
					{
						Navigator.requestImage(entry.kind, 100, 100);
					}
					entry.owned = true;
				}
				else
				{
					new StringBuffer("setImageFo" + "rPlaye" + "r itemI" + "d k ca" + "n load").append(entry.kind)
							.toString();
					AppState.logClass(this);
				}
			}
			Object[] cachedValuesLarge = this.largeImageCache.values();
			for (int k = 0; k < cachedValuesLarge.length; ++k)
			{
				if ((entry = (ItemInfo2) cachedValuesLarge[k]).icon == null && !entry.owned)
				{
					entry.owned = true;
					if ((image = Images.loadImage(entry.kind, 0x1, 0x1)) != null)
					{
						this.setLargeItemImage(image, entry.kind);
					}
					else
					{
						Navigator.requestImage(entry.kind, 100, 100, 0x1, 0x1);
					}
				}
			}
			this.board.inputEnabled = true;
		}
	}

	public void onReady()
	{
	}

	public void onRoundStart()
	{
	}

	public void onEvent(Payload payload)
	{
	}

	public final void paintCurtain(Painter painter)
	{
		if (!this.animDone)
		{
			painter.setColor(0);
			painter.fillRect(0, 0, Screen.width, Screen.height / 2 - this.animOffset);
			painter.fillRect(0, Screen.height / 2 + this.animOffset, Screen.width, Screen.height / 2);
		}
	}

	public final void openCurtain()
	{
		if (!this.animDone && this.animOffset != 0)
		{
			if (this.animOffset + Screen.height / 32 >= Screen.height / 2)
			{
				this.animOffset = Screen.height / 2;
				this.animDone = true;
			}
			else
			{
				this.animOffset += Screen.height / 32;
			}
		}
	}

	public void setPlayerName(int actorId, String name)
	{
		if (this.board == null || this.board.sprites == null)
		{
			return;
		}
		for (int i = 0; i < this.board.sprites.length; ++i)
		{
			SpeechBubble bubble;
			if ((bubble = (SpeechBubble) this.board.sprites[i]) != null && bubble.speed == actorId)
			{
				bubble.setText(name);
			}
		}
	}

	public final void onPlayerInput(int playerId, int action, int dirX, int dirY)
	{
		if (playerId == AppState.stage)
		{
			this.board.lastX = dirX;
			this.board.lastY = dirY;
			this.board.redrawNeeded = false;
		}
		for (int i = 0; i < this.board.sprites.length; ++i)
		{
			SpeechBubble bubble;
			if ((bubble = (SpeechBubble) this.board.sprites[i]) != null && bubble.speed == playerId
					&& playerId != AppState.stage)
			{
				bubble.updateDirection(action, dirX, dirY);
			}
		}
		if (this.board != null)
		{
			this.board.sortSprites();
		}
	}

	public final void paintPanel(Painter painter)
	{
		if (this.panelVisible)
		{
			painter.setColor(0);
			painter.fillRoundRect(10, Screen.height - 50, Screen.width - 20, 20, 6, 6);
			painter.setColor(16773376);
			painter.drawRoundRect(10, Screen.height - 50, Screen.width - 20, 20, 6, 6);
			this.panel.showCaret = true;
			this.panel.paintInput(painter);
		}
	}

	public final void openPlayerMenu()
	{
		if (this.board == null || this.board.sprites == null || !this.board.player.selectable)
		{
			return;
		}
		this.playerMenu.clear();
		SpeechBubble pet;
		ChatEntry[] entries = new ChatEntry[20];
		int idx = 0;
		int myGx = (this.board.player.width <= 40) ? this.board.player.x
				: (this.board.player.x + (this.board.player.width - 40) / 2);
		int myGy = this.board.player.y;
		for (int i = 0; i < this.board.sprites.length; ++i)
		{
			if ((pet = (SpeechBubble) this.board.sprites[i]) != null && pet.selectable)
			{
				int petGx = (pet.width <= 40) ? pet.screenX : (pet.screenX + (pet.width - 40) / 2);
				int petGy = pet.screenY;
				if (Math.abs(myGx - petGx) <= 160 && Math.abs(myGy - petGy) <= 160)
				{
					entries[idx] = new ChatEntry(0, 0, 70, 15, pet.speed, pet.text.toLowerCase());
					++idx;
				}
			}
		}
		if (idx > 0)
		{
			if (idx > 2)
			{
				this.playerMenu.layout(1, 3, 0, 0);
			}
			else
			{
				this.playerMenu.layout(1, entries.length, 0, 0);
			}
			for (int j = 0; j < idx; ++j)
			{
				this.playerMenu.addItem(entries[j]);
			}
			this.menuOpen = true;
			this.leftLabel = "Đó" + "ng";
			this.rightLabel = "Chọ" + "n";
			this.menuLabel = "Menu";
		}
		else
		{
			this.menuOpen = false;
			this.menuLabel = "Menu";
			this.leftLabel = "Thô" + "ng ti" + "n";
			this.rightLabel = "";
		}
	}

	public void showFriendRequest(fn player)
	{
		if (player.getNumber() != AppState.currentProfile.getNumber())
		{
			this.pendingFriend = player;
			this.overlay = Screen.createDialog(new StringBuffer(String.valueOf(AppState.currentProfile.getSuffix()))
					.append(" ơ" + "i, ").append(player.getSuffix()).append(" muố" + "n kế" + "t bạ" + "n với "
							+ "bạn kìa" + " :x").toString(), this, "Okei", "friend_confirm", "Từ chố" + "i",
					"friend_reject");
		}
		else
		{
			this.overlay = Screen.createDialog("Gử" + "i lời" + " mời" + " kế" + "t bạ" + "n th"
					+ "àn" + "h công", this, "", "", "Đó" + "ng", "close");
		}
	}

	public final void scrollNotice()
	{
		if (this.noticeActive)
		{
			int delta = 2;
			if (this.noticeX - delta < -this.noticeWidth - 8)
			{
				this.noticeX = Screen.width + 4;
				if (this.noticeState == 0)
				{
					++this.noticeState;
				}
				else
				{
					this.noticeState = 0;
					this.noticeActive = false;
				}
			}
			else
			{
				this.noticeX -= delta;
			}
		}
	}

	public final void paintNotice(Painter painter)
	{
		if (this.noticeActive)
		{
			painter.setColor(0);
			painter.fillRect(0, 0, Screen.width, 20);
			Assets.whiteFontSmall.drawString(painter, this.noticeText, this.noticeX, 4);
		}
	}

	public final void showNotice(String text)
	{
		this.noticeText = text;
		this.noticeState = 0;
		this.noticeWidth = Assets.whiteFontSmall.stringWidth(text);
		this.noticeX = Screen.width + 4;
		this.noticeActive = true;
	}

	public final void removePlayer(fn player)
	{
		ItemInfo2 cachedItem;
		for (int i = 0; i < this.board.sprites.length; ++i)
		{
			SpeechBubble pet;
			if ((pet = (SpeechBubble) this.board.sprites[i]) != null && pet.speed == player.getNumber())
			{
				for (int k = 0; k < 6; ++k)
				{
					int itemId;
					if ((itemId = pet.frameIndexes[k]) != -1)
					{
						cachedItem = (ItemInfo2) this.imageCache.get(new Integer(pet.frameIndexes[k]));
						cachedItem.amount = cachedItem.amount - 1;
						if (cachedItem.amount == 0)
						{
							this.imageCache.remove(new Integer(itemId));
						}
					}
				}
				int itemId = pet.frameIndexes[6];
				if (itemId != -1)
				{
					cachedItem = (ItemInfo2) this.largeImageCache.get(new Integer(itemId));
					cachedItem.amount = cachedItem.amount - 1;
					if (cachedItem.amount == 0)
					{
						this.largeImageCache.remove(new Integer(itemId));
					}
				}
				this.board.sprites[i] = null;
			}
		}
	}

	public final void paintBetPanel(Painter painter)
	{
		if (this.betPanelVisible)
		{
			painter.setColor(0);
			painter.fillRoundRect(Screen.width / 2 - 50, Screen.height - 66, 100, 40, 5, 5);
			painter.setColor(1481165);
			painter.drawRoundRect(Screen.width / 2 - 50, Screen.height - 66, 99, 40, 5, 5);
			Assets.yellowFontMini.drawString(painter, "Chọ" + "n mứ"
					+ "c cược", Screen.width / 2, Screen.height - 66 + 8, 3);
			painter.drawImage(this.arrowDown, Screen.width / 2 - 50 + 7, Screen.height - 66 + 20, 0);
			painter.drawImage(this.arrowUp, Screen.width / 2 - 50 + 100 - 15, Screen.height - 66 + 20, 0);
			Assets.whiteFont.drawString(painter, this.betLabels[this.betIndex], Screen.width / 2 - 4,
					Screen.height - 66 + 23, 3);
			Assets.yellowFontMini.drawString(painter, "G",
					Screen.width / 2 + Assets.whiteFont.stringWidth(this.betLabels[this.betIndex]) / 2 + 3,
					Screen.height - 66 + 23, 3);
		}
		if (this.choicePanelVisible || this.challengePending)
		{
			painter.setColor(0);
			painter.fillRoundRect(Screen.width / 2 - 60, Screen.height / 2 - 20, 120, 40, 7, 7);
			painter.setColor(16639075);
			painter.drawRoundRect(Screen.width / 2 - 60, Screen.height / 2 - 20, 120, 40, 7, 7);
			painter.setColor(6462121);
			painter.drawRoundRect(Screen.width / 2 - 60 + 10 + this.choiceIndex * 35, Screen.height / 2 - 15, 30, 30, 6,
					6);
			for (int i = 0; i < this.itemImages.length; ++i)
			{
				painter.drawImage(this.itemImages[i], Screen.width / 2 - 60 + 23 + i * 36, Screen.height / 2, 3);
			}
		}
		if (this.spinning)
		{
			painter.setColor(0);
			painter.fillRoundRect(0, Screen.height / 2 - 40, Screen.width - 2, 80, 6, 6);
			painter.setColor(16514056);
			painter.drawRoundRect(0, Screen.height / 2 - 40, Screen.width - 2, 80, 6, 6);
			if (this.resultShown)
			{
				painter.drawImage(this.resultImage, this.offsetX + 5 + (230 - this.resultImage.getWidth()) / 2,
						Screen.height / 2 - 35, 0);
				Assets.yellowFontMini.drawString(painter, this.amountText, this.offsetX + 5 + 100,
						Screen.height / 2 - 19);
				Assets.yellowFontMini.drawString(painter, "G",
						this.offsetX + 5 + 100 + Assets.yellowFontMini.stringWidth(this.amountText) + 3,
						Screen.height / 2 - 19);
			}
			if (this.leftImage != null)
			{
				painter.drawImage(this.leftImage, 50 + this.slideX, Screen.height / 2 - 13 + this.slideY, 0);
			}
			if (this.rightImage != null)
			{
				painter.drawImage(this.rightImage, Screen.width - 65 - this.slideX, Screen.height / 2 - 13 + this.slideY,
						0);
			}
		}
	}

	public final void updateGame()
	{
		if (this.challengeShown)
		{
			if (this.timer < 300)
			{
				++this.timer;
			}
			else
			{
				if (this.challengeReply)
				{
					Navigator.sendChallenge(this.challenger, this.betAmount, -1);
					this.challengeReply = false;
					this.overlay = null;
					this.dialogOpen = false;
				}
				if (this.challengePending)
				{
					Navigator.sendChallenge(this.challenger, this.betAmount, this.choiceIndex);
					this.challengePending = false;
				}
				this.timer = 0;
				this.challengeShown = false;
			}
		}
		if (this.spinning)
		{
			if (this.roundCount < 3)
			{
				if (this.slideX < 20 && !this.turnSwitched)
				{
					this.slideX += 2;
					this.slideY += 2;
				}
				else if (this.slideX >= 20 && !this.turnSwitched)
				{
					this.turnSwitched = true;
				}
				if (this.slideX > 0 && this.turnSwitched)
				{
					this.slideX -= 2;
					this.slideY -= 2;
				}
				else if (this.slideX <= 0 && this.turnSwitched)
				{
					++this.roundCount;
					if (this.roundCount < 3)
					{
						this.turnSwitched = false;
					}
					if (this.roundCount == 3)
					{
						this.leftImage = this.khoiImage;
						this.rightImage = this.khoiImage;
					}
				}
			}
			else if (this.spinTimer < 13)
			{
				++this.spinTimer;
				if (this.spinTimer - 4 == 0)
				{
					this.leftImage = this.khoiImage;
					this.rightImage = this.khoiImage;
					this.slideX += 12;
					this.slideY += 12;
				}
				if (this.spinTimer - 8 == 0)
				{
					this.leftImage = this.khoiImage;
					this.rightImage = this.khoiImage;
					this.slideX -= 6;
					this.slideY += 10;
				}
				if (this.spinTimer - 12 == 0)
				{
					this.leftImage = this.khoiImage;
					this.rightImage = this.khoiImage;
					this.slideX += 12;
					this.slideY -= 6;
				}
			}
			else
			{
				this.leftLabel = "Bỏ";
				int spinDir = this.spinResult.level / 10 + this.random.nextInt(5);
				if (this.score + spinDir > this.spinResult.maxHp)
				{
					this.score = this.spinResult.maxHp;
					this.amountText = new StringBuffer(String.valueOf(this.score)).toString();
					if (this.holdTimer < 80)
					{
						++this.holdTimer;
					}
					else
					{
						if (this.menuOpen || this.keepOpen)
						{
							this.leftLabel = "Bỏ";
						}
						else
						{
							this.leftLabel = "";
						}
						this.spinning = false;
						this.slideX = 0;
						this.slideY = 0;
						this.score = 0;
						this.spinTimer = 0;
						this.holdTimer = 0;
						this.roundCount = 0;
						this.amountText = "";
						this.turnSwitched = false;
						this.resultShown = false;
						if (this.spinResult.hp >= 0)
						{
							if (this.spinResult.hp == AppState.stage)
							{
								((SpeechBubble) this.board.player).startLaugh();
								Navigator.sendChat(AppState.backupProfile, "\u0007cuoi");
								Navigator.sendChat(AppState.backupProfile, "Haaaaha");
							}
							else
							{
								((SpeechBubble) this.board.player).startCry();
								Navigator.sendChat(AppState.backupProfile, "\u0007khoc");
								Navigator.sendChat(AppState.backupProfile, "Huuhu");
							}
						}
					}
				}
				else
				{
					this.score += spinDir;
					this.amountText = new StringBuffer(String.valueOf(this.score)).toString();
				}
				if (this.spinResult.hp >= 0)
				{
					if (this.spinResult.hp == AppState.stage)
					{
						this.resultImage = this.winImage;
						this.amountText = new StringBuffer("+ ").append(this.amountText).toString();
					}
					else
					{
						this.resultImage = this.loseImage;
						this.amountText = new StringBuffer("- ").append(this.amountText).toString();
					}
				}
				else
				{
					this.resultImage = this.drawImage;
					this.amountText = new StringBuffer("+ ").append(this.amountText).toString();
				}
				this.resultShown = true;
				if (this.spinResult.typeId == AppState.stage)
				{
					this.leftImage = Images.flipHorizontal(this.itemImages[this.spinResult.x]);
					this.rightImage = this.itemImages[this.spinResult.y];
				}
				else
				{
					this.leftImage = Images.flipHorizontal(this.itemImages[this.spinResult.y]);
					this.rightImage = this.itemImages[this.spinResult.x];
				}
			}
			if (this.menuOpen)
			{
				this.playerMenu.animate();
			}
		}
	}

	public final void startChallenge(int bet, fn opponent)
	{
		this.challenger = opponent;
		this.betAmount = bet;
		this.overlay = Screen.createDialog(new StringBuffer(String.valueOf(opponent.getSuffix())).append(" v"
				+ "ừa th" + "ách" + " đấ" + "u oẳ" + "n tù"
				+ " tì" + " với" + " mức" + " cược ")
				.append(bet).append("G. Nhậ" + "n lời" + "?").toString(), this,
				"Chiế" + "n", "oott", "Đang " + "bận", "nott");
		this.challengeReply = true;
		this.timer = 0;
		this.challengeShown = true;
	}

	public void onDialogAction(String command, Object[] data)
	{
		if ("close".equals(command))
		{
			this.dialogOpen = false;
			this.overlay = null;
		}
		if ("nott".equals(command))
		{
			Navigator.sendChallenge(this.challenger, this.betAmount, -1);
			this.challengeReply = false;
			this.challengeShown = false;
			this.timer = 0;
			this.dialogOpen = false;
			this.overlay = null;
		}
		if ("oott".equals(command))
		{
			this.challengeReply = false;
			this.challengePending = true;
			this.challengeShown = true;
			this.timer = 0;
			this.dialogOpen = false;
			this.overlay = null;
			this.choiceIndex = 0;
			this.menuOpen = false;
			this.keepOpen = false;
			this.selectedIndex = 0;
			this.choicePanelVisible = false;
			this.betPanelVisible = false;
			this.betIndex = 0;
			this.choiceIndex = 0;
			if (this.pendingReset)
			{
				this.pendingReset = false;
			}
		}
		if ("rott".equals(command))
		{
			this.overlay = null;
			this.dialogOpen = false;
		}
		if ("orm".equals(command) && (this.challengeReply || this.challengePending))
		{
			Navigator.sendChallenge(this.challenger, this.betAmount, -1);
		}
	}

	public final void startSpin(EntityState result)
	{
		this.spinResult = result;
		this.spinning = true;
		this.amountText = "";
		this.score = 0;
		this.resultShown = false;
		this.leftImage = Images.flipHorizontal(this.itemImages[0]);
		this.rightImage = this.itemImages[0];
	}

	public final void movePlayer(fn source, fn target)
	{
		int sx = -10;
		int sy = -10;
		boolean moved = false;
		if (AppState.currentProfile.getNumber() != source.getNumber())
		{
			for (int i = 0; i < this.board.sprites.length; ++i)
			{
				SpeechBubble pet;
				if ((pet = (SpeechBubble) this.board.sprites[i]) != null && pet.speed == source.getNumber())
				{
					sx = pet.screenX;
					sy = pet.screenY;
					if (sx == -10 && sy == -10)
					{
						break;
					}
					pet.startLaugh();
					break;
				}
			}
		}
		else
		{
			sx = this.board.player.x;
			sy = this.board.player.y;
		}
		if (sx == -10 && sy == -10)
		{
			return;
		}
		if (AppState.currentProfile.getNumber() != target.getNumber())
		{
			SpeechBubble pet;
			for (int i = 0; i < this.board.sprites.length; ++i)
			{
				if ((pet = (SpeechBubble) this.board.sprites[i]) != null && pet.speed == target.getNumber()
						&& !pet.flying)
				{
					pet.startFly(sx, sy);
					moved = true;
				}
			}
		}
		else
		{
			SpeechBubble player;
			if (!(player = (SpeechBubble) this.board.player).flying)
			{
				((SpeechBubble) this.board.player).startFly(sx + this.board.scrollX, sy + this.board.scrollY);
				moved = true;
			}
		}
		if (moved)
		{
			if (AppState.currentProfile.getNumber() == source.getNumber())
			{
				((SpeechBubble) this.board.player).startLaugh();
			}
			else
			{
				for (int i = 0; i < this.board.sprites.length; ++i)
				{
					SpeechBubble pet;
					if ((pet = (SpeechBubble) this.board.sprites[i]) != null && pet.speed == source.getNumber())
					{
						pet.startLaugh();
						break;
					}
				}
			}
		}
	}
}
