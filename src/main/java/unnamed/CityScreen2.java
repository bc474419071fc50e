package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.Command;
import core.GambleMiniGame;
import core.Graphics2;
import core.Preferences;
import core.Screen2;

/**
 * Khu cửa hàng bán đồ (khu thường hoặc khu VIP)
 */
public final class CityScreen2 extends GambleMiniGame {
	/**
	 * Cờ cho biết màn hình đã được hiển thị lần đầu
	 */
	private boolean started;

	/**
	 * Image for the ground in the city
	 * Hình ảnh mặt đất trong khu vực thành phố
	 */
	private Image groundImage;

	/**
	 * Image for the window in the city
	 * Hình ảnh cửa sổ trong khu vực thành phố
	 */
	private Image windowImage;

	/**
	 * Image for the wardrobe in the city
	 * Hình ảnh tủ đồ trong khu vực thành phố
	 */
	private Image wallImage;

	/**
	 * Image for hanging clothes in the city
	 * Hình ảnh quần áo treo trong khu vực thành phố
	 */
	private Image hangingClothesImage;

	/**
	 * Image for the flipped window in the city
	 * Hình ảnh cửa sổ đảo ngược trong khu vực thành phố
	 */
	private Image mirroredWindowImage;

	/**
	 * Image for the shadow of the window in the city
	 * Hình ảnh bóng của cửa sổ trong khu vực thành phố
	 */
	private Image windowShadowImage;

	/**
	 * Image for the door to the VIP area
	 * Hình ảnh cửa vào khu VIP
	 */
	private Image vipDoorImage;

	/**
	 * Image for the clock in the city
	 * Hình ảnh đồng hồ trong khu vực thành phố
	 */
	private Image clockImage;

	/**
	 * Image for the exit door in the city
	 * Hình ảnh cửa ra khỏi khu vực
	 */
	private Image exitDoorImage;

	/**
	 * Image for the hanging hat in the city
	 * Hình ảnh mũ treo trong khu vực thành phố
	 */
	private Image hangingHatImage;

	/**
	 * Image for the cat in the city
	 * Hình ảnh của con mèo trong khu vực thành phố
	 */
	private Image catImage;

	/**
	 * Image for the bank in the city
	 * Hình ảnh của ngân hàng trong khu vực thành phố
	 */
	private Image bankImage;

	/**
	 * Image for the female shop in the city
	 * Hình ảnh của cửa hàng nữ trong khu vực thành phố
	 */
	private Image femaleShopImage;

	/**
	 * Image for the male shop in the city
	 * Hình ảnh của cửa hàng nam trong khu vực thành phố
	 */
	private Image maleShopImage;

	/**
	 * Offset X position of the screen
	 */
	private int offsetX;

	/**
	 * Offset Y position of the screen
	 */
	private int offsetY;

	/**
	 * 0 = khu thường, 1 = khu VIP
	 */
	private int vipMode;

	/**
	 * Panel X position
	 */
	private int panelX;

	/**
	 * Background color of the panel
	 */
	private int backgroundColor;

	/**
	 * Border color of the panel
	 */
	private int borderColor;

	/**
	 * Base Y position of the panel
	 */
	private int baseY;

	private BitmapFont font = new BitmapFont("/font.png",
			GameState.charset, 8, GameState.charWidths);
	/**
	 * Chỉ số cửa hàng đang chọn trong menu
	 */
	private int selectedShop = 0;
	private String[] shopNames = {
			"Cửa hàng Mặt",
			"Cửa hàng Tóc&Mũ",
			"Cửa hàng Áo",
			"Cửa hàng Quần",
			"Cửa hàng Cánh",
			"Đồ cầm Tay"
	};
	/**
	 * Mảng số ID của từng thể loại đồ cho nam
	 */
	private int[] maleItemTypes = { 7, 9, 11, 12, 16, 18 };

	/**
	 * Mảng số ID của từng thể loại đồ cho nữ
	 */
	private int[] femaleItemTypes = { 8, 10, 13, 14, 17, 19 };

	/**
	 * Menu open flag
	 */
	private boolean shopMenuOpen;

	/**
	 * Male selected flag
	 */
	private boolean maleSelected;

	/**
	 * Menu object
	 */
	private Menu menu;

	/**
	 * Pending hair item
	 */
	public ImageFrame pendingHair;

	/**
	 * Pending hat item
	 */
	public ImageFrame pendingHat;

	/**
	 * Pending face item
	 */
	public ImageFrame pendingFace;

	/**
	 * Pending shirt item
	 */
	public ImageFrame pendingShirt;

	/**
	 * Pending hand item
	 */
	public ImageFrame pendingHandItem;

	/**
	 * Pending pants item
	 */
	public ImageFrame pendingPants;

	/**
	 * Pending wings item
	 */
	public ImageFrame pendingWings;

	/**
	 * Menu X position
	 */
	private int menuX = (Screen2.width - 200) / 2;

	/**
	 * Menu Y position
	 */
	private int menuY = (Screen2.height - 100) / 2;

	/**
	 * Gift shop screen object
	 */
	private GiftShopScreen shop;

	/**
	 * VIP request flag
	 */
	private boolean vipRequested = false;

	/**
	 * Constructor của CityScreen2
	 * 
	 * @param vipMode 0 vào khu cửa hàng thường
	 *          1 vào khu cửa hàng VIP
	 */
	public CityScreen2(int vipMode) {
		super(350, 240, 20);
		this.vipMode = vipMode;
		try {
			this.windowImage = Image.createImage("/cities/window.png");
			this.wallImage = Image.createImage("/cities/tudo.png");
			this.groundImage = Image.createImage("/cities/san.png");
			this.mirroredWindowImage = GameImages.mirror(this.windowImage);
			this.windowShadowImage = Image.createImage("/cities/bong_cuaso.png");
			this.vipDoorImage = Image.createImage("/cities/door4.png");
			this.clockImage = Image.createImage("/cities/clock.png");
			this.exitDoorImage = Image.createImage("/cities/door.png");
			this.hangingHatImage = Image.createImage("/cities/mu_treo.png");
			this.bankImage = Image.createImage("/cities/bank.png");
			if (this.vipMode == 0) {
				this.femaleShopImage = GameImages.mirror(Image.createImage("/cities/snuthg.png"));
				this.maleShopImage = Image.createImage("/cities/snamthg.png");
			} else {
				this.femaleShopImage = GameImages.mirror(Image.createImage("/cities/snuvip.png"));
				this.maleShopImage = Image.createImage("/cities/snamvip.png");
			}
			this.hangingClothesImage = Image.createImage("/cities/treo_ao.png");
			this.catImage = Image.createImage("/cities/meo.png");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		this.baseY = (Screen2.height
				- (100 + this.groundImage.getHeight())) / 4;
		this.setTurnTimer(baseY + 95, baseY + 180);
		this.panelX = 135;
		// Tủ đồ
		Widget rect = new Widget(110, 110 - this.wallImage.getHeight() + baseY);
		rect.id = 110;
		rect.layer = -11;
		rect.setImages(2, new int[] { 0, this.wallImage.getWidth() },
				new int[2],
				new Image[] { this.wallImage, GameImages.mirror(this.wallImage) },
				this.wallImage.getWidth() << 1,
				this.wallImage.getHeight());
		this.room.add(rect);
		if (this.vipMode == 0) {
			// Cửa vào khu cửa hàng VIP
			rect = new Widget(180, 100 - this.vipDoorImage.getHeight() + baseY);
			rect.layer = -11;
			rect.id = 111;
			rect.setImages(2, new int[] { 0, (vipDoorImage.getWidth() - GameImages.vip.getWidth()) / 2 },
					new int[] { 0, 2 },
					new Image[] { this.vipDoorImage, GameImages.vip,
					},
					this.vipDoorImage.getWidth(),
					this.vipDoorImage.getHeight());
			this.room.add(rect);
		}
		// Giá treo áo
		rect = new Widget(5, 110 + baseY);
		rect.layer = -11;
		rect.setImages(1, new int[1],
				new int[1], new Image[] { this.hangingClothesImage },
				this.hangingClothesImage.getWidth(),
				this.hangingClothesImage.getHeight());
		this.room.add(rect);
		rect = new Widget(5, 95 + baseY);
		rect.layer = -11;
		rect.setImages(1, new int[1],
				new int[1], new Image[] { this.hangingClothesImage },
				this.hangingClothesImage.getWidth(),
				this.hangingClothesImage.getHeight());
		this.room.add(rect);
		rect = new Widget(330 - this.hangingClothesImage.getWidth(), 205 - this.hangingClothesImage.getHeight() + baseY);
		rect.layer = -11;
		rect.setImages(1, new int[1],
				new int[1], new Image[] { this.hangingClothesImage },
				this.hangingClothesImage.getWidth(),
				this.hangingClothesImage.getHeight());
		this.room.add(rect);
		// Biển cửa hàng nữ
		Widget femaleShop = new Widget(30, 120 + baseY);
		femaleShop.layer = -11;
		femaleShop.id = 112;
		femaleShop.setImages(1, new int[1],
				new int[1], new Image[] { this.femaleShopImage },
				this.femaleShopImage.getWidth(),
				this.femaleShopImage.getHeight());
		String femaleLabel = (this.vipMode == 0 ? "NU" : "[VIP]-NU");
		String maleLabel = (this.vipMode == 0 ? "NAM" : "[VIP]-NAM");
		femaleShop.setLabel(femaleLabel,
				30 - (font.measureString(femaleLabel) - this.femaleShopImage.getWidth()) / 2, 110 + baseY,
				this.font);
		this.room.add(femaleShop);
		// Biển cửa hàng nam
		rect = new Widget(240, 140 + baseY);
		rect.layer = -11;
		rect.id = 113;
		rect.setImages(1,
				new int[1],
				new int[1],
				new Image[] { this.maleShopImage },
				this.maleShopImage.getWidth(),
				this.maleShopImage.getHeight());
		rect.setLabel(maleLabel,
				240 - (font.measureString(maleLabel) - this.maleShopImage.getWidth()) / 2, 130 + baseY,
				this.font);
		this.room.add(rect);
		// thiết lập vùng va chạm của hai cửa hàng
		femaleShop.hitLeft = 5;
		femaleShop.hitRight = 15;
		femaleShop.hitBottom = 0;
		femaleShop.hitTop = 15;
		rect.hitLeft = 15;
		rect.hitRight = 15;
		rect.hitBottom = 0;
		rect = new Widget(0, this.baseY + 100 + this.groundImage.getHeight());
		rect.id = 120;
		rect.layer = -11;
		rect.setImages(0, new int[1], new int[1],
				new Image[1],
				this.panelX,
				60);
		this.room.add(rect);
		rect.hitLeft = 0;
		rect.hitTop = 0;
		rect.hitRight = 0;
		rect.hitBottom = 0;
		rect = new Widget(this.panelX + 80, this.baseY + 100 + this.groundImage.getHeight());
		rect.id = 120;
		rect.layer = -11;
		rect.setImages(0, new int[1], new int[1],
				new Image[1],
				this.panelX,
				60);
		this.room.add(rect);
		rect.hitLeft = 0;
		rect.hitTop = 0;
		rect.hitRight = 0;
		rect.hitBottom = 0;
		// Vẽ mèo và biển Ngân hàng
		rect = new Widget(270, 110 + baseY - this.catImage.getHeight());
		rect.layer = -11;
		rect.setImages(2,
				new int[] { 0, 6 },
				new int[] { 0, 18 },
				new Image[] { this.catImage,
						this.bankImage },
				this.catImage.getWidth(),
				this.catImage.getHeight());
		rect.id = 115;
		this.room.add(rect);
		// Cửa ra khỏi khu cửa hàng
		int lift = Screen2.height < 250 ? 25 : 0;
		rect = new Widget(175 - this.exitDoorImage.getWidth(), 5 + baseY + 100 + this.groundImage.getHeight()
				- this.exitDoorImage.getHeight() - lift);
		rect.layer = -11;
		rect.id = 114;
		rect.setImages(2,
				new int[] { 0, this.exitDoorImage.getWidth() },
				new int[2],
				new Image[] {
						GameImages.mirror(this.exitDoorImage),
						this.exitDoorImage },
				this.exitDoorImage.getWidth() << 1,
				this.exitDoorImage.getHeight());
		this.room.add(rect);
		rect.setLabel("EXIT",
				(350 - this.font.measureString("EXIT")) / 2,
				baseY + 100 + this.groundImage.getHeight() - this.exitDoorImage.getHeight() - 3 - lift,
				this.font);
		// Khởi tạo menu game
		menu = new Menu();
		menu.addItem(new MenuItem(0, "Tán gẫu"));
		menu.addItem(new MenuItem(4, "Tủ đồ"));
		menu.addItem(new MenuItem(3, "Thoát"));
		setMenu(menu);
		// Thêm listener sự kiện
		super.addListener(this);
		if (vipMode == 0) {
			// Màu của khu thường
			backgroundColor = 0xFDC859;
			borderColor = 0x5D630D;
		} else {
			// Màu của khu VIP
			backgroundColor = 0xF87998;
			borderColor = 0x9C2513;
		}
		softKeyLeft = "Menu";
	}

	/**
	 * cập nhật Avatar nhân vật
	 * 
	 */
	private void updateAvatar() {
		if (GameState.myAvatar != null) {
			GameState.myAvatar.x = 110;
			GameState.myAvatar.y = 90 + this.baseY;
			loadPlayers(new TableData[] { GameState.myAvatar }, true);
		}
	}

	/**
	 * Vẽ màn hình CityScreen2
	 * 
	 * @param g đối tượng Graphics
	 */
	public final void paint(Graphics2 g) {
		this.offsetX = this.room.scrollX;
		this.offsetY = this.room.scrollY;
		g.setColor(0);
		g.fillRect(0, 0, Screen2.width + 5, Screen2.height);
		g.setColor(backgroundColor);
		g.fillRect(0 + this.offsetX, this.offsetY + this.baseY, 359, 100);
		g.setColor(borderColor);
		g.fillRect(this.offsetX, 93 + this.offsetY + this.baseY, 359, 2);
		g.fillRect(this.offsetX, 97 + this.offsetY + this.baseY, 359, 3);
		g.drawImage(this.clockImage, 50 + this.offsetX, 5 + this.offsetY + this.baseY,
				0);
		g.drawImage(this.hangingHatImage, 230 + this.offsetX, 20 + this.offsetY + this.baseY,
				0);
		for (int i = -this.offsetX / (this.groundImage.getWidth() - 27); i <= (354 - this.offsetX) / this.groundImage.getWidth(); i++) {
			g.drawImage(this.groundImage, i * (this.groundImage.getWidth() - 27) + this.offsetX,
					100 + this.offsetY + this.baseY,
					0);
		}
		g.drawImage(this.windowImage, 15 + this.offsetX, 30 + this.offsetY + this.baseY,
				0);
		g.drawImage(this.mirroredWindowImage, 15 + this.offsetX + this.windowImage.getWidth(), 30 + this.offsetY + this.baseY,
				0);
		for (int i = 0; i < 3; i++) {
			g.drawImage(this.windowShadowImage, 17 + this.offsetX + i * (this.windowShadowImage.getWidth() + 2), 32 + this.offsetY + this.baseY,
					0);
		}
		g.setClip(this.panelX + this.offsetX, this.baseY + 100 + this.groundImage.getHeight(), 80, 60);
		g.setColor(7687204);
		g.fillRect(this.panelX + this.offsetX, this.baseY + 100 + this.groundImage.getHeight() + this.offsetY, 200, 50);
		g.drawImage(this.groundImage, this.panelX + this.offsetX - 40, this.baseY + 100 + this.groundImage.getHeight(),
				0);
		g.setClip(0, 0, Screen2.width, Screen2.height);
		this.room.paint(g);
		if (this.shopMenuOpen) {
			g.setColor(0);
			g.fillRoundRect(this.menuX, this.menuY, 200, 100, 6, 6);
			g.setColor(0xFFF500);
			g.drawRoundRect(this.menuX, this.menuY, 200, 100, 6, 6);
			g.setColor(0xB8FD74);
			g.fillRect(this.menuX, this.selectedShop * 15 + 5 + this.menuY, 200,
					15);
			for (int i = 0; i < this.shopNames.length; i++) {
				if (i != this.selectedShop) {
					GameResources.normalFont.drawString(
							g,
							this.shopNames[i],
							this.menuX + (200 - GameResources.normalFont.measureString(this.shopNames[i])) / 2, this.menuY + 5 + i * 15);
				}
			}
			GameResources.selectedFont.drawString(
					g,
					shopNames[this.selectedShop],
					this.menuX + (200 - GameResources.selectedFont.measureString(this.shopNames[selectedShop])) / 2, this.menuY + 5
							+ this.selectedShop * 15);
		}
		if (this.shop != null)
			this.shop.paint(g);
		drawToast(g);
		if (loading) {
			ImageEffect.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
		}
		if (shop == null) {
			Screen2.drawSoftKeys(g, softKeyLeft, softKeyRight, softKeyCenter);
		}
		if (chatVisible) {
			GameState.chat.paint(g);
		}
		drawCursor(g);
	}

	/**
	 * Cập nhật cửa hàng, phòng, toast và khung chat
	 * 
	 * @param lb tham số cập nhật
	 */
	public final void update(int lb) {
		if (this.shop != null)
			this.shop.scroll(lb);
		this.room.update(lb);
		updateToast();
		if (chatVisible) {
			GameState.chat.update();
		}
	}

	/**
	 * Xử lí nhả phím: chuyển cho phòng
	 * 
	 * @param key mã phím
	 */
	public final boolean onKeyReleased(int key) {
		this.room.onKeyReleased();
		return true;
	}

	/**
	 * Căn lại vùng nhìn của phòng theo vị trí nhân vật
	 */
	public final void layoutRoom() {
		this.room.minX = (Screen2.width - this.room.player.width) / 2
				/ this.room.player.step * this.room.player.step;
		this.room.maxX = this.room.width - this.room.minX - this.room.player.width;
		this.room.minY = (Screen2.height - this.room.player.height) / 2
				/ this.room.player.step * this.room.player.step;
		this.room.maxY = this.room.height - this.room.minY - this.room.player.height;
		if (this.room.player.x >= this.room.minX && this.room.player.x <= this.room.maxX) {
			this.room.player.viewX = this.room.minX;
			this.room.targetX = -(this.room.player.x - this.room.minX);
		} else if (this.room.player.x <= this.room.minX) {
			this.room.player.viewX = this.room.player.x;
		} else if (this.room.player.x >= this.room.maxX) {
			this.room.player.viewX = this.room.player.x - this.room.maxX + this.room.minX;
			this.room.targetX = -(this.room.maxX - this.room.minX);
		}
		if (this.room.player.y <= this.room.minY) {
			this.room.player.viewY = this.room.player.y;
		} else if (this.room.player.y >= this.room.minY && this.room.player.y <= this.room.maxY) {
			this.room.player.viewY = this.room.minY;
			this.room.targetY = -(this.room.player.y - this.room.minY);
		} else if (this.room.player.y >= this.room.maxY) {
			this.room.player.viewY = this.room.player.y - this.room.maxY + this.room.minY;
			this.room.targetY = -(this.room.maxY - this.room.minY);
		}
		this.room.scrollX = this.room.targetX;
		this.room.scrollY = this.room.targetY;
		if (this.room.scrolling) {
			this.room.update(30);
		}
		this.room.initialized = true;
		((Npc) this.room.player).room = this.room;
	}

	/**
	 * Xử lí phím bấm
	 * 
	 * @param key mã phím
	 * @return luôn true
	 */
	public final boolean onKeyPressed(int key) {
		// Hộp thoại đang mở nhận phím
		if (this.dialog != null) {
			this.dialog.onInput(key);
			return true;
		}
		if (this.dialogShowing && super.onKeyPressed(key))
			return true;
		if (this.spinning && !chatVisible) {
			minigame.onKeyPressed(key);
			if (key == -64 || key == -16) {
				this.spinning = false;
			}
			// Khung chat đang mở
		} else if (chatVisible && !this.spinning) {
			GameState.chat.onKeyPressed(key);
			if (key == -32) {
				chatVisible = false;
			}
		} else if (!this.spinning && !chatVisible) {
			if (key == -32 && !this.spinning && !this.shopMenuOpen) {
				this.spinning = true;
				minigame.onKeyPressed(key);
			}
			if (this.shop != null) {
				// Đang mở cửa hàng
				if (key == -64) {
					// Thoát khỏi cửa hàng
					this.shop = null;
					return true;
				}
				this.shop.onKeyPressed(key);
			} else if (this.shopMenuOpen) {
				// Đóng menu chọn cửa hàng
				if (key == -64) {
					this.shopMenuOpen = false;
					this.softKeyCenter = "";
					this.softKeyRight = "";
					this.softKeyLeft = "Menu";
				}
				// Nếu là phím điều khiển hướng xuống
				if (key == -2 || key == -8) {
					if (this.selectedShop < 5)
						this.selectedShop++;
					else
						this.selectedShop = 0;
				}
				// Nếu là phím điều khiển hướng lên
				if (key == -1 || key == -4) {
					if (this.selectedShop > 0)
						this.selectedShop--;
					else
						this.selectedShop = 5;
				}
				// Nếu bấm xác nhận
				if (key == -16) {
					// Hiển thị khu cửa hàng
					this.shop = new GiftShopScreen(this);
					this.shop.selectedTab = this.selectedShop;
					int offset = (vipMode == 0 ? 0 : 100);
					// Tải item trong cửa hàng từ server
					if (this.maleSelected) {
						Navigator.requestShop(maleItemTypes[selectedShop] + offset);
					} else {
						Navigator.requestShop(femaleItemTypes[selectedShop] + offset);
					}
					Navigator.requestPage(GameState.currentPage);
					// bật hiệu ứng loading
					loading = true;
				}
			} else {
				this.room.onKeyPressed(key);
			}
		}
		return true;
	}

	/**
	 * Xử lí lệnh chọn từ menu
	 * 
	 * @param event sự kiện lệnh
	 */
	public final void onCommand(Command event) {
		switch (((MenuItem) event.getItem()).getId()) {
		case 0:
			chatVisible = true;
			this.spinning = false;
			startChat();
			break;
		case 1: {
			ItemListScreen list = new ItemListScreen(0);
			list.setParent(this);
			App.app.getDisplay().show(list);
			break;
		}
		case 2:
			this.dialog = Screen2.showDialog("Bạn có muốn chuyển tới diễn đàn", this,
					"Đồng ý", "toForum", "Đóng", "close");
			break;
		case 3:
			if (!busy && !waitingResponse && !switching) {
				if (vipMode == 0) {
					App.app.getDisplay().show(new CityScreen(true, 65, 120));
					break;
				}
				App.app.getDisplay().show(new CityScreen2(0));
			}
			break;
		case 4: {
			WardrobeMenu wardrobe = new WardrobeMenu(0);
			wardrobe.setParent(this);
			App.app.getDisplay().show(wardrobe);
			break;
		}
		case 5: {
			SettingsScreen settings = new SettingsScreen();
			App.app.getDisplay().show(settings);
			break;
		}
		default:
			break;
		}
		this.spinning = false;
	}

	/**
	 * Vùng nhận click của vật thể; chỉ tủ đồ và hai cửa hàng ở trạng thái 2 có vùng
	 * 
	 * @param id mã vật thể
	 * @param state trạng thái
	 * @param width độ rộng
	 * @param height độ cao
	 * @return vùng click, hoặc null
	 */
	public final int[] getHitArea(int id, int state, int width, int height) {
		int offset = width > 40 ? (width - 40) / 2 : 0;
		int[] area = new int[4];
		if (id != 110 && id != 112 && id != 113 || state != 2) {
			area[0] = offset + 5;
			area[1] = offset + 5;
			area[2] = height - 5;
			area[3] = 0;
			return null;
		}
		area[0] = offset + 5;
		area[1] = offset + 5;
		area[2] = height - 5;
		area[3] = 0;
		return area;
	}

	/**
	 * Xử lí khi click vào vật thể trên bản đồ
	 * 
	 * @param button mã vật thể được click
	 */
	public final void onWidgetClicked(int button) {
		if (room.ready) {
			if (button == 112) {
				// Nếu click vào cửa hàng nữ
				this.maleSelected = false;
				// Tạo cờ vẽ menu = true
				this.shopMenuOpen = true;
				this.softKeyCenter = "Chọn";
				this.softKeyLeft = "";
				this.softKeyRight = "Bỏ";
			} else if (button == 113) {
				// Nếu click vào cửa hàng nam
				this.maleSelected = true;
				// Tạo cờ vẽ menu = true
				this.shopMenuOpen = true;
				this.softKeyCenter = "Chọn";
				this.softKeyLeft = "";
				this.softKeyRight = "Bỏ";
			} else if (button == 110) {
				// Nhấn vào tủ đồ
				WardrobeMenu wardrobe = new WardrobeMenu(0);
				wardrobe.setParent(this);
				App.app.getDisplay().show(wardrobe);
			} else if (button == 115) {
				RechargeScreen recharge = new RechargeScreen();
				recharge.setParent(this);
				App.app.getDisplay().show(recharge);
			} else if (button == 111) {
				// Cửa chuyển giữa khu thường và khu VIP
				if (vipMode == 0) {
					// Kiểm tra xem có phải tài khoản VIP
					if ((GameState.user.flags & 2) == 2) {
						CityScreen2 vipScreen = new CityScreen2(1);
						App.app.getDisplay().show(vipScreen);
					} else {
						// Gửi hỏi đăng ký vip
						vipRequested = true;
						String smsText = GameState.smsSyntax;
						if (smsText.indexOf("ref-") != -1) {
							smsText = GameState.smsSyntax.substring(0,
									smsText.indexOf("ref-"));
						}
						// Hiển thị hộp thoại hỏi
						this.dialog = Screen2.showDialog("Chỉ có tài khoản VIP mới vào được khu vực này. Bạn có muốn gửi tin nhắn "
								+ smsText + " đến " +
								GameState.smsNumber + " để đăng ký tài khoản VIP ?", this, "Đóng", "close", "Đồng ý",
								"vipactivate");
					}
				} else if (vipMode == 1) {
					CityScreen2 normalScreen = new CityScreen2(0);
					App.app.getDisplay().show(normalScreen);
				}
			} else if (button == 114) {
				if (vipMode == 0) {
					App.app.getDisplay().show(
							new CityScreen(true, 65, 120));
				} else {
					App.app.getDisplay().show(
							new CityScreen2(0));
				}
			}
		}
	}

	/**
	 * Cập nhật avatar và căn lại phòng khi màn hình được hiển thị
	 * 
	 */
	public final void onShow() {
		updateAvatar();
		if (!this.started) {
			this.started = true;
		}
		if (this.started) {
			this.room.ready = false;
			layoutRoom();
		}
	}

	/**
	 * Xử lí lệnh từ hộp thoại
	 * 
	 * @param action tên lệnh
	 * @param args dữ liệu của lệnh
	 */
	public final void onAction(String action, Object[] args) {
		// Nếu là Đóng dialog
		if ("close".equals(action)) {
			this.dialogShowing = false;
			this.dialog = null;
			// Nếu là active Vip
		} else if ("vipactivate".equals(action)) {
			this.dialogShowing = false;
			this.dialog = null;
			if (this.vipRequested) {
				if (GameState.smsSyntax.indexOf("ref-") == -1) {
					GameState
							.sendSms(GameState.smsSyntax + " " + Preferences.get("refcode"), GameState.smsNumber, this,
									"Gửi tin nhắn đăng ký thành công");
				} else {
					GameState.sendSms(GameState.smsSyntax,
							GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
				}
				this.vipRequested = false;
			}
		} else if (this.shop != null) {
			// Chuyển lệnh cho cửa hàng đang mở
			this.shop.onCommand(action);
		}
		if ("ntimeott".equals(action)) {
			this.dialogShowing = false;
			this.dialog = null;
			refreshMenu();
		}
		if ("rott".equals(action)) {
			this.dialog = null;
			this.dialogShowing = false;
		}
		if ("friend_confirm".equals(action)) {
			// Nếu đồng ý kết bạn
			this.dialog = null;
			this.dialogShowing = false;
			if (this.friendInvite != null) {
				Navigator.acceptFriend(this.friendInvite);
			}
		}
		if ("friend_reject".equals(action)) {
			// Nếu từ chối kết bạn
			this.dialog = null;
			this.dialogShowing = false;
			if (this.friendInvite != null) {
				Navigator.rejectFriend(this.friendInvite);
			}
		}
		if ("dchat".equals(action)) {
			// tắt khung chat
			GameState.chat.close();
			this.dialog = null;
			this.dialogShowing = false;
		}
		if ("toForum".equals(action)) {
			// mở diễn đàn rồi thoát ứng dụng
			try {
				App.app.getMidlet().platformRequest(
						"http://forum.example");
				App.app.exitApp();
			} catch (ConnectionNotFoundException exception) {
				exception.printStackTrace();
			}
			this.dialog = null;
			this.dialogShowing = false;
		}
	}

	/**
	 * Khởi tạo dữ liệu item cho shop
	 * 
	 * @param itemArray mảng item
	 */
	public final void onShopItems(ShopItem[] itemArray) {
		loading = false;
		if (this.shop != null) {
			this.shop.setItems(itemArray);
		}
	}

	/**
	 * Cập nhật ảnh item shop
	 * 
	 * @param itemImage ảnh item
	 * @param itemID item ID
	 */
	public final void onItemImage(Image itemImage, int itemID) {
		if (this.shop != null) {
			this.shop.setItemImage(itemID, itemImage);
		}
	}

	/**
	 * Nạp các bộ phận avatar vào cửa hàng đang mở
	 * 
	 * @param info dữ liệu avatar
	 */
	public final void onAvatarInfo(AvatarInfo info) {
		if (this.shop != null) {
			GiftShopScreen target = this.shop;
			try {
				if (info == null) {
					return;
				}
				if (info.face != null) {
					target.face = new AvatarPart(info.face.imageId, info.face.dx, info.face.dy, info.face.itemId);
				}
				if (info.hair != null) {
					target.hair = new AvatarPart(info.hair.imageId, info.hair.dx, info.hair.dy, info.hair.itemId);
				}
				if (info.pants != null) {
					target.pants = new AvatarPart(info.pants.imageId, info.pants.dx, info.pants.dy, info.pants.itemId);
				}
				if (info.wings != null) {
					target.wings = new AvatarPart(info.wings.imageId, info.wings.dx, info.wings.dy, info.wings.itemId);
				}
				if (info.hat != null) {
					target.hat = new AvatarPart(info.hat.imageId, info.hat.dx, info.hat.dy, info.hat.itemId);
				}
				if (info.shirt != null) {
					target.shirt = new AvatarPart(info.shirt.imageId, info.shirt.dx, info.shirt.dy, info.shirt.itemId);
				}
				if (info.handItem == null) {
					return;
				}
				target.handItem = new AvatarPart(info.handItem.imageId, info.handItem.dx, info.handItem.dy,
						info.handItem.itemId);
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
				return;
			}
		}
	}

	/**
	 * nạp danh sách bạn bè vào cửa hàng
	 * 
	 * @param friendsInRoomArray mảng bạn bè
	 */
	public final void onFriends(FriendInfo[] friendsInRoomArray) {
		if (this.shop != null) {
			this.shop.setFriends(friendsInRoomArray);
		}
	}

	/**
	 * Áp các món đồ đang chờ lên avatar rồi cập nhật lại màn hình
	 * 
	 */
	public final void applyOutfit() {
		if (this.pendingHat != null) {
			GameState.myAvatar.outfit.hat.imageId = this.pendingHat.imageId;
			GameState.myAvatar.outfit.hat.dx = this.pendingHat.dx;
			GameState.myAvatar.outfit.hat.dy = this.pendingHat.dy;
			this.pendingHat = null;
		}
		if (this.pendingHair != null) {
			GameState.myAvatar.outfit.hair.imageId = this.pendingHair.imageId;
			GameState.myAvatar.outfit.hair.dx = this.pendingHair.dx;
			GameState.myAvatar.outfit.hair.dy = this.pendingHair.dy;
			this.pendingHair = null;
		}
		if (this.pendingFace != null) {
			GameState.myAvatar.outfit.face.imageId = this.pendingFace.imageId;
			GameState.myAvatar.outfit.face.dx = this.pendingFace.dx;
			GameState.myAvatar.outfit.face.dy = this.pendingFace.dy;
			this.pendingFace = null;
		}
		if (this.pendingShirt != null) {
			GameState.myAvatar.outfit.shirt.imageId = this.pendingShirt.imageId;
			GameState.myAvatar.outfit.shirt.dx = this.pendingShirt.dx;
			GameState.myAvatar.outfit.shirt.dy = this.pendingShirt.dy;
			this.pendingShirt = null;
		}
		if (this.pendingHandItem != null) {
			GameState.myAvatar.outfit.handItem.imageId = this.pendingHandItem.imageId;
			GameState.myAvatar.outfit.handItem.dx = this.pendingHandItem.dx;
			GameState.myAvatar.outfit.handItem.dy = this.pendingHandItem.dy;
			this.pendingHandItem = null;
		}
		if (this.pendingPants != null) {
			GameState.myAvatar.outfit.pants.imageId = this.pendingPants.imageId;
			GameState.myAvatar.outfit.pants.dx = this.pendingPants.dx;
			GameState.myAvatar.outfit.pants.dy = this.pendingPants.dy;
			this.pendingPants = null;
		}
		if (this.pendingWings != null) {
			GameState.myAvatar.outfit.wings.imageId = this.pendingWings.imageId;
			GameState.myAvatar.outfit.wings.dx = this.pendingWings.dx;
			GameState.myAvatar.outfit.wings.dy = this.pendingWings.dy;
			this.pendingWings = null;
		}
		clearPending();
		updateAvatar();
		layoutRoom();
	}

	/**
	 * Xóa các món đồ đang chờ
	 * 
	 */
	public final void clearPending() {
		this.pendingHat = null;
		this.pendingHair = null;
		this.pendingShirt = null;
		this.pendingFace = null;
		this.pendingHandItem = null;
		this.pendingPants = null;
		this.pendingWings = null;
	}
}
