/*
 * Draws a scrollable clothes-shop room, regular when shopType is 0 and VIP otherwise, and routes
 * input through it. The constructor loads images and registers fixed sprites on the inherited
 * board. paint layers the background, the board and any overlays, and handleKey sends each key to
 * an overlay, the chat panel, the side menu, the shop-list popup or the board. Touching a sign
 * opens a six-entry shop list, and picking an entry creates a GiftDialog and asks Navigator for
 * items. Replies come back through setInventory, setPartImage, applyLayout and setGiftFriends,
 * which act only while that dialog is open. loadCachedImages copies externally filled slots into
 * AppState.network's parts and then redraws the avatar.
 */
package app.game;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BetGameScreen;
import game.core.Painter;
import game.core.Payload;
import game.core.Score;
import game.core.Screen;

public final class ClothesShop extends BetGameScreen {
    /**
     * Set to true on the first onEnter and never cleared.
     */
    private boolean started;
    private Image groundTile;
    private Image windowImage;
    private Image curtainImage;
    private Image hangerImage;
    private Image flippedWindowImage;
    private Image windowShadowImage;
    private Image doorImage;
    private Image clockImage;
    private Image exitDoorImage;
    private Image hatImage;
    private Image catImage;
    private Image bankImage;
    private Image femaleSignImage;
    private Image maleSignImage;
    private int offsetX2;
    private int offsetY;
    private int shopType;
    private int counterX;
    private int bgColor;
    private int accentColor;
    private int layoutOffsetY;
    /**
     * Used to measure the sign labels and the EXIT label so they can be centred.
     */
    private BitmapFont font = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
    private int selectedIndex = 0;
    /**
     * Six rows whose indices match selectedIndex and both item-id arrays; handleKey wraps
     * selectedIndex within 0..5.
     */
    private String[] shopNames = new String[]{"Cửa hàng Mặt", "Cửa hàng Tóc&Mũ", "Cửa hàng Áo", "Cửa hàng Quần", "Cửa hàng Cánh", "Đồ cầm Tay"};
    /**
     * Ids used when the male sign opened the popup; the VIP shop adds 100, so selectedIndex 2
     * picked by a male in the VIP shop selects 11 + 100 = 111.
     */
    private int[] primaryItemIds = new int[]{7, 9, 11, 12, 16, 18};
    /**
     * Ids used when the female sign opened the popup, with the same +100 offset in the VIP shop.
     */
    private int[] secondaryItemIds = new int[]{8, 10, 13, 14, 17, 19};
    /**
     * True while the shop-list popup is shown; onSpriteHit sets it and key -64 clears it in
     * handleKey.
     */
    private boolean menuOpen2;
    /**
     * Chosen by which sign triggered the popup (113 male, 112 female) and read when a shop row is
     * confirmed.
     */
    private boolean isMale;
    private Menu menu;
    /**
     * Public so other code can fill them; loadCachedImages copies each non-null slot into the
     * network snapshot and then nulls it.
     */
    public ItemInfo2 topSlot;
    public ItemInfo2 headSlot;
    public ItemInfo2 legSlot;
    public ItemInfo2 shoeSlot;
    public ItemInfo2 handSlot;
    public ItemInfo2 bodySlot;
    public ItemInfo2 backSlot;
    /**
     * Centres the 200x100 popup, e.g. a 240-wide screen gives menuX = 20 and a 320-high screen
     * gives menuY2 = 110.
     */
    private int menuX = (Screen.width - 200) / 2;
    private int menuY2 = (Screen.height - 100) / 2;
    /**
     * Non-null only while the gift dialog is open; it also suppresses the soft keys in paint and
     * gates every reply setter below.
     */
    private GiftDialog subPanel;
    /**
     * Set only when the VIP prompt is shown, so the "vipactivate" dialog action sends an SMS only
     * after that prompt.
     */
    private boolean vipRequestPending = false;
    /**
     * True from a shop-row confirmation until setInventory arrives; paint shows the centred
     * IntroAnimation meanwhile.
     */
    private boolean announcementVisible;

    /**
     * Builds the static scene: each sprite's zOrder doubles as the command number that onSpriteHit
     * receives, so renumbering a sprite changes which action it triggers. The width 350 matches
     * the value used below to centre the EXIT label.
     */
    public ClothesShop(int shopType) {
        super(350, 240, 20);
        this.shopType = shopType;
        try {
            this.windowImage = Image.createImage("/cities/window.png");
            this.curtainImage = Image.createImage("/cities/tudo.png");
            this.groundTile = Image.createImage("/cities/san.png");
            this.flippedWindowImage = Images.flipHorizontal(this.windowImage);
            this.windowShadowImage = Image.createImage("/cities/bong_cuaso.png");
            this.doorImage = Image.createImage("/cities/door4.png");
            this.clockImage = Image.createImage("/cities/clock.png");
            this.exitDoorImage = Image.createImage("/cities/door.png");
            this.hatImage = Image.createImage("/cities/mu_treo.png");
            this.bankImage = Image.createImage("/cities/bank.png");
            // The sign art depends on the shop type; the female sign is mirrored so it faces the
            // opposite way from the male sign.
            if (shopType == 0) {
                this.femaleSignImage = Images.flipHorizontal(Image.createImage("/cities/snuthg.png"));
                this.maleSignImage = Image.createImage("/cities/snamthg.png");
            } else {
                this.femaleSignImage = Images.flipHorizontal(Image.createImage("/cities/snuvip.png"));
                this.maleSignImage = Image.createImage("/cities/snamvip.png");
            }
            this.hangerImage = Image.createImage("/cities/treo_ao.png");
            this.catImage = Image.createImage("/cities/meo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Splits the height left after the 100-pixel wall band and one ground tile into quarters,
        // e.g. a 320-high screen and a 60-high tile give (320 - 160) / 4 = 40; every vertical
        // position below adds this.
        this.layoutOffsetY = (Screen.height - (100 + this.groundTile.getHeight())) / 4;
        this.setPendingValue(this.layoutOffsetY + 95, this.layoutOffsetY + 180);
        this.counterX = 135;
        // The curtain is a mirrored pair of one image, so the sprite is twice the image width and
        // its bottom edge sits at y 110 + layoutOffsetY.
        Sprite curtainSprite = new Sprite(110, 110 - this.curtainImage.getHeight() + this.layoutOffsetY);
        curtainSprite.zOrder = 110;
        curtainSprite.activeFrame = -11;
        curtainSprite.setParts(2, new int[]{0, this.curtainImage.getWidth()}, new int[2], new Image[]{this.curtainImage, Images.flipHorizontal(this.curtainImage)}, this.curtainImage.getWidth() << 1, this.curtainImage.getHeight());
        this.board.addUnit(curtainSprite);
        // Only the regular shop shows the door (zOrder 111) leading to the VIP shop; the VIP badge
        // is centred horizontally on the door and drawn 2 px lower.
        if (this.shopType == 0) {
            Sprite vipDoorSprite = new Sprite(180, 100 - this.doorImage.getHeight() + this.layoutOffsetY);
            vipDoorSprite.activeFrame = -11;
            vipDoorSprite.zOrder = 111;
            vipDoorSprite.setParts(2, new int[]{0, (this.doorImage.getWidth() - Images.vip.getWidth()) / 2}, new int[]{0, 2}, new Image[]{this.doorImage, Images.vip}, this.doorImage.getWidth(), this.doorImage.getHeight());
            this.board.addUnit(vipDoorSprite);
        }
        // Three decorative hangers share one image; they have no zOrder, so onSpriteHit never gets
        // a matching command for them.
        Sprite hangerSprite = new Sprite(5, 110 + this.layoutOffsetY);
        hangerSprite.activeFrame = -11;
        hangerSprite.setParts(1, new int[1], new int[1], new Image[]{this.hangerImage}, this.hangerImage.getWidth(), this.hangerImage.getHeight());
        this.board.addUnit(hangerSprite);
        Sprite upperHangerSprite = new Sprite(5, 95 + this.layoutOffsetY);
        upperHangerSprite.activeFrame = -11;
        upperHangerSprite.setParts(1, new int[1], new int[1], new Image[]{this.hangerImage}, this.hangerImage.getWidth(), this.hangerImage.getHeight());
        this.board.addUnit(upperHangerSprite);
        Sprite lowerHangerSprite = new Sprite(330 - this.hangerImage.getWidth(), 205 - this.hangerImage.getHeight() + this.layoutOffsetY);
        lowerHangerSprite.activeFrame = -11;
        lowerHangerSprite.setParts(1, new int[1], new int[1], new Image[]{this.hangerImage}, this.hangerImage.getWidth(), this.hangerImage.getHeight());
        this.board.addUnit(lowerHangerSprite);
        Sprite femaleSign = new Sprite(30, 120 + this.layoutOffsetY);
        femaleSign.activeFrame = -11;
        femaleSign.zOrder = 112;
        femaleSign.setParts(1, new int[1], new int[1], new Image[]{this.femaleSignImage}, this.femaleSignImage.getWidth(), this.femaleSignImage.getHeight());
        // VIP labels carry a prefix so the player can tell which shop the sign belongs to.
        String femaleLabel = this.shopType == 0 ? "NU" : "[VIP]-NU";
        String maleLabel = this.shopType == 0 ? "NAM" : "[VIP]-NAM";
        int femaleWidth = this.font.measureText(femaleLabel);
        // Centres the label over the sign, e.g. a 40-px label over a 20-px sign starts at 30 - (40
        // - 20) / 2 = 20.
        int femaleX = 30 - (femaleWidth - this.femaleSignImage.getWidth()) / 2;
        femaleSign.setTextRenderer(femaleLabel, femaleX, 110 + this.layoutOffsetY, this.font);
        this.board.addUnit(femaleSign);
        Sprite maleSign = new Sprite(240, 140 + this.layoutOffsetY);
        maleSign.activeFrame = -11;
        maleSign.zOrder = 113;
        maleSign.setParts(1, new int[1], new int[1], new Image[]{this.maleSignImage}, this.maleSignImage.getWidth(), this.maleSignImage.getHeight());
        int maleWidth = this.font.measureText(maleLabel);
        int maleX = 240 - (maleWidth - this.maleSignImage.getWidth()) / 2;
        maleSign.setTextRenderer(maleLabel, maleX, 130 + this.layoutOffsetY, this.font);
        this.board.addUnit(maleSign);
        femaleSign.paddingLeft = 5;
        femaleSign.paddingRight = 15;
        femaleSign.paddingBottom = 0;
        femaleSign.paddingTop = 15;
        maleSign.paddingLeft = 15;
        maleSign.paddingRight = 15;
        maleSign.paddingBottom = 0;
        // Two partless 135x60 sprites flank an 80-px gap at counterX, covering x 0..135 and
        // 215..350; paint fills that gap as the passage.
        Sprite leftCounter = new Sprite(0, this.layoutOffsetY + 100 + this.groundTile.getHeight());
        leftCounter.zOrder = 120;
        leftCounter.activeFrame = -11;
        leftCounter.setParts(0, new int[1], new int[1], new Image[1], this.counterX, 60);
        this.board.addUnit(leftCounter);
        leftCounter.paddingLeft = 0;
        leftCounter.paddingRight = 0;
        leftCounter.paddingTop = 0;
        leftCounter.paddingBottom = 0;
        Sprite rightCounter = new Sprite(this.counterX + 80, this.layoutOffsetY + 100 + this.groundTile.getHeight());
        rightCounter.zOrder = 120;
        rightCounter.activeFrame = -11;
        rightCounter.setParts(0, new int[1], new int[1], new Image[1], this.counterX, 60);
        this.board.addUnit(rightCounter);
        rightCounter.paddingLeft = 0;
        rightCounter.paddingRight = 0;
        rightCounter.paddingTop = 0;
        rightCounter.paddingBottom = 0;
        // The cat sprite also carries the bank image at offset (6, 18); its zOrder 115 makes
        // onSpriteHit open the top-up screen.
        Sprite catSprite = new Sprite(270, 110 + this.layoutOffsetY - this.catImage.getHeight());
        catSprite.activeFrame = -11;
        catSprite.setParts(2, new int[]{0, 6}, new int[]{0, 18}, new Image[]{this.catImage, this.bankImage}, this.catImage.getWidth(), this.catImage.getHeight());
        catSprite.zOrder = 115;
        this.board.addUnit(catSprite);
        // On screens under 250 px tall the exit door and its label are raised by 25 px.
        int extraBottom = 0;
        if (Screen.height < 250) {
            extraBottom = 25;
        }
        // The exit door is a mirrored pair with zOrder 114, which onSpriteHit treats as leaving
        // the shop.
        Sprite exitDoorSprite = new Sprite(175 - this.exitDoorImage.getWidth(), 5 + this.layoutOffsetY + 100 + this.groundTile.getHeight() - this.exitDoorImage.getHeight() - extraBottom);
        exitDoorSprite.activeFrame = -11;
        exitDoorSprite.zOrder = 114;
        exitDoorSprite.setParts(2, new int[]{0, this.exitDoorImage.getWidth()}, new int[2], new Image[]{Images.flipHorizontal(this.exitDoorImage), this.exitDoorImage}, this.exitDoorImage.getWidth() << 1, this.exitDoorImage.getHeight());
        this.board.addUnit(exitDoorSprite);
        exitDoorSprite.setTextRenderer("EXIT", (350 - this.font.measureText("EXIT")) / 2, this.layoutOffsetY + 100 + this.groundTile.getHeight() - this.exitDoorImage.getHeight() - 3 - extraBottom, this.font);
        // Menu ids are dispatched in onEvent: 0 opens chat, 4 opens the ConfirmScreen and 3
        // leaves.
        this.menu = new Menu();
        this.menu.addItem(new MenuItem(0, "Tán gẫu"));
        this.menu.addItem(new MenuItem(4, "Tủ đồ"));
        this.menu.addItem(new MenuItem(3, "Thoát"));
        this.setRoot(this.menu);
        super.addListener(this);
        // The wall fill and stripe colours differ between the regular and VIP rooms.
        if (shopType == 0) {
            this.bgColor = 16631897;
            this.accentColor = 6120205;
        } else {
            this.bgColor = 16284056;
            this.accentColor = 10233107;
        }
        this.menuLabel = "Menu";
    }

    /**
     * Sets the network snapshot's score to 110 and its turn to 90 + layoutOffsetY, then loads it
     * as the only snapshot; nothing happens while AppState.network is null.
     */
    private void showAvatar() {
        if (AppState.network != null) {
            AppState.network.score = 110;
            AppState.network.turn = 90 + this.layoutOffsetY;
            this.loadItems(new Snapshot[]{AppState.network}, true);
        }
    }

    @Override
    public final void paint(Painter painter) {
        // Caches the board scroll so every background layer moves with the board; later layers
        // cover earlier ones, so this order sets what stays visible.
        this.offsetX2 = this.board.scrollX;
        this.offsetY = this.board.scrollY;
        painter.setColor(0);
        painter.fillRect(0, 0, Screen.width + 5, Screen.height);
        painter.setColor(this.bgColor);
        painter.fillRect(0 + this.offsetX2, this.offsetY + this.layoutOffsetY, 359, 100);
        painter.setColor(this.accentColor);
        painter.fillRect(this.offsetX2, 93 + this.offsetY + this.layoutOffsetY, 359, 2);
        painter.fillRect(this.offsetX2, 97 + this.offsetY + this.layoutOffsetY, 359, 3);
        painter.drawImage(this.clockImage, 50 + this.offsetX2, 5 + this.offsetY + this.layoutOffsetY, 0);
        painter.drawImage(this.hatImage, 230 + this.offsetX2, 20 + this.offsetY + this.layoutOffsetY, 0);
        // Floor tiles overlap by 27 px; the loop starts at the first tile reaching the visible
        // left edge, e.g. a 67-wide tile and scrollX -100 give step 40, i from 2 to (354 + 100) /
        // 67 = 6, first tile at x -20.
        int i = -this.offsetX2 / (this.groundTile.getWidth() - 27);
        while (i <= (354 - this.offsetX2) / this.groundTile.getWidth()) {
            painter.drawImage(this.groundTile, this.offsetX2 + i * (this.groundTile.getWidth() - 27), this.offsetY + 100 + this.layoutOffsetY, 0);
            ++i;
        }
        painter.drawImage(this.windowImage, 15 + this.offsetX2, 30 + this.offsetY + this.layoutOffsetY, 0);
        painter.drawImage(this.flippedWindowImage, 15 + this.offsetX2 + this.windowImage.getWidth(), 30 + this.offsetY + this.layoutOffsetY, 0);
        i = 0;
        while (i < 3) {
            painter.drawImage(this.windowShadowImage, 15 + 2 + this.offsetX2 + i * (this.windowShadowImage.getWidth() + 2), 30 + 2 + this.offsetY + this.layoutOffsetY, 0);
            ++i;
        }
        // The clip limits the passage fill and the extra ground tile to the 80x60 gap between the
        // two counter sprites.
        painter.setClip(this.counterX + this.offsetX2, this.layoutOffsetY + 100 + this.groundTile.getHeight(), 80, 60);
        painter.setColor(7687204);
        painter.fillRect(this.counterX + this.offsetX2, this.layoutOffsetY + 100 + this.groundTile.getHeight() + this.offsetY, 200, 50);
        painter.drawImage(this.groundTile, this.counterX + this.offsetX2 - 40, this.layoutOffsetY + 100 + this.groundTile.getHeight(), 0);
        // The clip must be reset here or the board and overlays would be cut to the passage.
        painter.setClip(0, 0, Screen.width, Screen.height);
        this.board.render(painter);
        if (this.menuOpen2) {
            painter.setColor(0);
            painter.fillRoundRect(this.menuX, this.menuY2, 200, 100, 6, 6);
            painter.setColor(16774400);
            painter.drawRoundRect(this.menuX, this.menuY2, 200, 100, 6, 6);
            painter.setColor(12123508);
            // Rows are 15 px tall, starting 5 px below the popup top; unselected rows use the
            // yellow mini font and the selected row is drawn last in white over the highlight bar.
            painter.fillRect(this.menuX, this.selectedIndex * 15 + 5 + this.menuY2, 200, 15);
            i = 0;
            while (i < this.shopNames.length) {
                if (i != this.selectedIndex) {
                    Assets.yellowFontMini.drawText(painter, this.shopNames[i], this.menuX + (200 - Assets.yellowFontMini.measureText(this.shopNames[i])) / 2, this.menuY2 + 5 + i * 15);
                }
                ++i;
            }
            Assets.whiteFont.drawText(painter, this.shopNames[this.selectedIndex], this.menuX + (200 - Assets.whiteFont.measureText(this.shopNames[this.selectedIndex])) / 2, this.menuY2 + 5 + this.selectedIndex * 15);
        }
        if (this.subPanel != null) {
            this.subPanel.paint(painter);
        }
        this.paintNotice(painter);
        if (announcementVisible) {
            IntroAnimation.drawAnimation(painter, Screen.width / 2, Screen.height / 2, true);
        }
        // Soft keys are hidden while the gift dialog is open, because that dialog handles -64
        // itself in handleKey.
        if (this.subPanel == null) {
            Screen.drawSoftKeys(painter, this.menuLabel, this.leftLabel, this.rightLabel);
        }
        // pendingReset marks the chat panel as open (onEvent id 0 sets it), so it is painted above
        // everything except the flash.
        if (this.pendingReset) {
            AppState.chatPanel.paint(painter);
        }
        this.drawFlash(painter);
    }

    @Override
    public final void updateTick(int key) {
        // Held keys reach the gift dialog first, but the board still gets the same key each tick.
        if (this.subPanel != null) {
            this.subPanel.onKeyHeld(key);
        }
        this.board.onControlAction(key);
        this.scrollNotice();
        if (this.pendingReset) {
            AppState.chatPanel.tick();
        }
    }

    /**
     * Places the camera around the player: the view edge is half the free space, rounded down to a
     * multiple of the player step. With screen width 240, player width 20 and step 4, minBound =
     * 220 / 2 / 4 * 4 = 108.
     */
    @Override
    public final void onReady() {
        this.board.minBound = (Screen.width - this.board.player.width) / 2 / this.board.player.step * this.board.player.step;
        this.board.maxBound = this.board.width - this.board.minBound - this.board.player.width;
        this.board.lowerThreshold = (Screen.height - this.board.player.height) / 2 / this.board.player.step * this.board.player.step;
        this.board.upperThreshold = this.board.height - this.board.lowerThreshold - this.board.player.height;
        // Three cases per axis. Mid-room pins the player at minBound and scrolls by the distance
        // past it. Near the left edge there is no scroll. Near the right edge the scroll is at its
        // maximum and the player's screen x takes the remainder. A player exactly at minBound
        // takes the first branch.
        if (this.board.player.x >= this.board.minBound && this.board.player.x <= this.board.maxBound) {
            this.board.player.screenX = this.board.minBound;
            this.board.pendingCount = -(this.board.player.x - this.board.minBound);
        } else if (this.board.player.x <= this.board.minBound) {
            this.board.player.screenX = this.board.player.x;
        } else if (this.board.player.x >= this.board.maxBound) {
            this.board.player.screenX = this.board.player.x - this.board.maxBound + this.board.minBound;
            this.board.pendingCount = -(this.board.maxBound - this.board.minBound);
        }
        if (this.board.player.y <= this.board.lowerThreshold) {
            this.board.player.screenY = this.board.player.y;
        } else if (this.board.player.y >= this.board.lowerThreshold && this.board.player.y <= this.board.upperThreshold) {
            this.board.player.screenY = this.board.lowerThreshold;
            this.board.pendingLimit = -(this.board.player.y - this.board.lowerThreshold);
        } else if (this.board.player.y >= this.board.upperThreshold) {
            this.board.player.screenY = this.board.player.y - this.board.upperThreshold + this.board.lowerThreshold;
            this.board.pendingLimit = -(this.board.upperThreshold - this.board.lowerThreshold);
        }
        // The pending offsets become the live scroll only here, so paint sees both axes updated
        // together.
        this.board.scrollX = this.board.pendingCount;
        this.board.scrollY = this.board.pendingLimit;
        // Key 30 is replayed to the board only when it reports a player.
        if (this.board.hasPlayer) {
            this.board.onControlAction(30);
        }
        this.board.inputEnabled = true;
        ((SpeechBubble)this.board.player).cursor = this.board;
    }

    /**
     * Checks run in priority order: overlay, inherited dialog, side menu, chat panel, then gift
     * dialog, popup or board. When both the side menu and chat flags are set, the key is ignored;
     * every path reports it as handled.
     */
    @Override
    public final boolean handleKey(int key) {
        if (this.overlay != null) {
            this.overlay.handleKey(key);
            return true;
        }
        if (this.dialogOpen && super.handleKey(key)) {
            return true;
        }
        // While the side menu is open, keys go to the inherited menu and -64 or -16 closes it.
        if (this.sidePanel && !this.pendingReset) {
            super.menu.handleKey(key);
            if (key == -64 || key == -16) {
                this.sidePanel = false;
            }
        } else if (this.pendingReset && !this.sidePanel) {
            AppState.chatPanel.keyPressed(key);
            if (key == -32) {
                this.pendingReset = false;
            }
        } else if (!this.sidePanel && !this.pendingReset) {
            // Key -32 opens the side menu unless the popup is shown; the same key then continues
            // into the checks below in this call.
            if (key == -32 && !this.sidePanel && !this.menuOpen2) {
                this.sidePanel = true;
                super.menu.handleKey(key);
            }
            if (this.subPanel != null) {
                // Key -64 closes the gift dialog before it sees the key; other keys are forwarded
                // to it.
                if (key == -64) {
                    this.subPanel = null;
                    return true;
                }
                this.subPanel.onKeyPressed(key);
            } else if (this.menuOpen2) {
                // Closing the popup restores the default soft-key labels that onSpriteHit cleared.
                if (key == -64) {
                    this.menuOpen2 = false;
                    this.rightLabel = "";
                    this.leftLabel = "";
                    this.menuLabel = "Menu";
                }
                // Index moves wrap around the six rows: 5 goes to 0 going forward and 0 goes to 5
                // going back.
                if (key == -2 || key == -8) {
                    if (this.selectedIndex < 5) {
                        ++this.selectedIndex;
                    } else {
                        this.selectedIndex = 0;
                    }
                }
                if (key == -1 || key == -4) {
                    if (this.selectedIndex > 0) {
                        --this.selectedIndex;
                    } else {
                        this.selectedIndex = 5;
                    }
                }
                // Confirming a row opens the gift dialog on that tab, selects the item id for the
                // chosen gender and shop type, requests card info for the stage, and shows the
                // waiting animation until setInventory.
                if (key == -16) {
                    this.subPanel = new GiftDialog(this);
                    this.subPanel.tabIndex = this.selectedIndex;
                    int itemId = this.shopType == 0 ? 0 : 100;
                    if (this.isMale) {
                        Navigator.selectItem(this.primaryItemIds[this.selectedIndex] + itemId);
                    } else {
                        Navigator.selectItem(this.secondaryItemIds[this.selectedIndex] + itemId);
                    }
                    Navigator.requestCardInfo(AppState.stage);
                    announcementVisible = true;
                }
            } else {
                this.board.onKeyPressed(key);
            }
        }
        return true;
    }

    @Override
    public final boolean handleUnknownKey(int key) {
        // Clears any held input on the board and consumes the key.
        this.board.resetInput();
        return true;
    }

    /**
     * Dispatches menu ids; whatever the id, the side menu closes afterwards, and ids without a
     * case only do that.
     */
    @Override
    public final void onEvent(Payload payload) {
        switch (((MenuItem)payload.getValue()).getId()) {
            case 0: {
                this.pendingReset = true;
                this.sidePanel = false;
                this.resetFlash();
                break;
            }
            case 4: {
                ConfirmScreen decorScreen = new ConfirmScreen(0);
                decorScreen.setParent(this);
                AppController.eventBus.getScreenManager().show(decorScreen);
                break;
            }
            case 2: {
                this.overlay = Screen.createDialog("Bạn có muốn chuyển tới diễn đàn", this, "Đồng ý", "toForum", "Đóng", "close");
                break;
            }
            case 5: {
                AccountMenu accountMenu = new AccountMenu();
                AppController.eventBus.getScreenManager().show(accountMenu);
                break;
            }
            case 1: {
                FriendScreen friendScreen = new FriendScreen(0);
                friendScreen.addListener(this);
                AppController.eventBus.getScreenManager().show(friendScreen);
                break;
            }
            case 3: {
                // Leaving is ignored while keepOpen, panelVisible or menuOpen is set; the regular
                // shop leads to a CityScreen built with true, 65, 120, and the VIP shop returns to
                // the regular one.
                if (this.keepOpen || this.panelVisible || this.menuOpen) break;
                if (this.shopType == 0) {
                    AppController.eventBus.getScreenManager().show(new CityScreen(true, 65, 120));
                    break;
                }
                AppController.eventBus.getScreenManager().show(new ClothesShop(0));
            }
        }
        this.sidePanel = false;
    }

    // Bounds only for ids 110, 112 and 113 of kind 2; every other sprite gets none.
    @Override
    public final int[] getBounds(int id, int kind, int slotHeight, int width) {
        // Centres a 40-px band in taller slots, e.g. slotHeight 60 gives pad 10, so the first two
        // bounds are 15.
        int pad = slotHeight > 40 ? (slotHeight - 40) / 2 : 0;
        int[] bounds = new int[4];
        if ((id == 110 || id == 112 || id == 113) && kind == 2) {
            bounds[0] = pad + 5;
            bounds[1] = pad + 5;
            bounds[2] = width - 5;
            bounds[3] = 0;
            return bounds;
        }
        bounds[0] = pad + 5;
        bounds[1] = pad + 5;
        bounds[2] = width - 5;
        bounds[3] = 0;
        return null;
    }

    @Override
    public final void onSpriteHit(int command) {
        // onEnter clears board.keyPressed, so no command runs until the board sets it again.
        if (!this.board.keyPressed) return;
        // Both signs open the same popup and swap the soft keys to select and cancel; only isMale
        // differs.
        if (command == 112) {
            this.isMale = false;
            this.menuOpen2 = true;
            this.rightLabel = "Chọn";
            this.menuLabel = "";
            this.leftLabel = "Bỏ";
            return;
        }
        if (command == 113) {
            this.isMale = true;
            this.menuOpen2 = true;
            this.rightLabel = "Chọn";
            this.menuLabel = "";
            this.leftLabel = "Bỏ";
            return;
        }
        // The curtain opens the same ConfirmScreen as menu id 4.
        if (command == 110) {
            ConfirmScreen decorScreen = new ConfirmScreen(0);
            decorScreen.setParent(this);
            AppController.eventBus.getScreenManager().show(decorScreen);
            return;
        }
        if (command == 115) {
            TopUpScreen topUpScreen = new TopUpScreen();
            topUpScreen.setPreviousScreen(this);
            AppController.eventBus.getScreenManager().show(topUpScreen);
            return;
        }
        if (command == 111) {
            if (this.shopType == 0) {
                // In the regular shop the VIP door checks bit 2 of the selected entry's flags;
                // when it is set, the VIP shop opens directly, otherwise the registration prompt
                // is shown.
                if ((AppState.selectedEntry.flags & 2) == 2) {
                    ClothesShop shopCanvas = new ClothesShop(1);
                    AppController.eventBus.getScreenManager().show(shopCanvas);
                    return;
                }
                this.vipRequestPending = true;
                String smsBody = AppState.smsBody;
                // Only the text before "ref-" is shown to the player, e.g. a body "ABC ref-9"
                // displays as "ABC ".
                if (smsBody.indexOf("ref-") != -1) {
                    smsBody = AppState.smsBody.substring(0, smsBody.indexOf("ref-"));
                }
                this.overlay = Screen.createDialog("Chỉ có tài khoản VIP mới vào được khu vực này. Bạn có muốn gửi tin nhắn " + smsBody + " đến " + AppState.smsPort + " để đăng ký tài khoản VIP ?", this, "Đóng", "close", "Đồng ý", "vipactivate");
                return;
            }
            if (this.shopType == 1) {
                ClothesShop shopCanvas = new ClothesShop(0);
                AppController.eventBus.getScreenManager().show(shopCanvas);
                return;
            }
        } else if (command == 114) {
            if (this.shopType == 0) {
                AppController.eventBus.getScreenManager().show(new CityScreen(true, 65, 120));
                return;
            }
            AppController.eventBus.getScreenManager().show(new ClothesShop(0));
        }
    }

    @Override
    public final void onEnter() {
        // Reloads the avatar and recentres the camera each time the screen is entered.
        this.showAvatar();
        if (!this.started) {
            this.started = true;
        }
        if (this.started) {
            this.board.keyPressed = false;
            this.onReady();
        }
    }

    /**
     * "close" and "vipactivate" come first; any other action goes to an open gift dialog. The
     * standalone checks below then run as well, so e.g. "rott" reaches the gift dialog before the
     * overlay is cleared.
     */
    @Override
    public final void onDialogAction(String action, Object[] args) {
        if ("close".equals(action)) {
            this.dialogOpen = false;
            this.overlay = null;
        } else if ("vipactivate".equals(action)) {
            this.dialogOpen = false;
            this.overlay = null;
            // When the body has no "ref-" part, the stored "refcode" score value is appended after
            // a space; otherwise the body is sent unchanged. The pending flag is then cleared so a
            // repeat action sends nothing.
            if (this.vipRequestPending) {
                if (AppState.smsBody.indexOf("ref-") == -1) {
                    String smsBody = AppState.smsBody + " " + Score.get("refcode");
                    AppState.sendSms(smsBody, AppState.smsPort, this, "Gửi tin nhắn đăng ký thành công");
                } else {
                    AppState.sendSms(AppState.smsBody, AppState.smsPort, this, "Gửi tin nhắn đăng ký thành công");
                }
                this.vipRequestPending = false;
            }
        } else if (this.subPanel != null) {
            this.subPanel.onCommand(action);
        }
        if ("ntimeott".equals(action)) {
            this.dialogOpen = false;
            this.overlay = null;
            this.openPlayerMenu();
        }
        if ("rott".equals(action)) {
            this.overlay = null;
            this.dialogOpen = false;
        }
        if ("friend_confirm".equals(action)) {
            this.overlay = null;
            this.dialogOpen = false;
            // Friend replies use pendingFriend and do nothing more than close the dialog when it
            // is null.
            if (this.pendingFriend != null) {
                Navigator.acceptFriend(this.pendingFriend);
            }
        }
        if ("friend_reject".equals(action)) {
            this.overlay = null;
            this.dialogOpen = false;
            if (this.pendingFriend != null) {
                Navigator.rejectFriend(this.pendingFriend);
            }
        }
        if ("dchat".equals(action)) {
            AppState.chatPanel.removeSelected();
            this.overlay = null;
            this.dialogOpen = false;
        }
        if ("toForum".equals(action)) {
            // A successful platform request exits the application; if the connection is not found,
            // the error is printed and only the dialog is closed.
            try {
                AppController.eventBus.getMidlet().platformRequest("http://forum.example");
                AppController.eventBus.exit();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            this.overlay = null;
            this.dialogOpen = false;
        }
    }

    public final void setInventory(ff[] items) {
        // Ends the waiting animation even when no gift dialog is open to receive the items.
        announcementVisible = false;
        if (this.subPanel != null) {
            this.subPanel.setItems(items);
        }
    }

    /**
     * Forwards a downloaded part image to the gift dialog under its part id; it is dropped when no
     * dialog is open.
     */
    public final void setPartImage(Image image, int partId) {
        if (this.subPanel != null) {
            this.subPanel.setItemImage(partId, image);
        }
    }

    // Copies each part present in the region into the open gift dialog.
    public final void applyLayout(fd region) {
        if (this.subPanel != null) {
            GiftDialog panel = this.subPanel;
            try {
                if (region == null) {
                    return;
                }
                // Mapping: primary to previewSlot, secondary to slot0, tertiary to slot1,
                // quaternary to slot2, quinary to slot3, octonary to slot4, nonary to slot5; an
                // exception is printed and keeps the slots already assigned.
                if (region.primary != null) {
                    panel.previewSlot = new ImageNode(region.primary.data, region.primary.third, region.primary.fourth, region.primary.first);
                }
                if (region.secondary != null) {
                    panel.slot0 = new ImageNode(region.secondary.data, region.secondary.third, region.secondary.fourth, region.secondary.first);
                }
                if (region.octonary != null) {
                    panel.slot4 = new ImageNode(region.octonary.data, region.octonary.third, region.octonary.fourth, region.octonary.first);
                }
                if (region.nonary != null) {
                    panel.slot5 = new ImageNode(region.nonary.data, region.nonary.third, region.nonary.fourth, region.nonary.first);
                }
                if (region.tertiary != null) {
                    panel.slot1 = new ImageNode(region.tertiary.data, region.tertiary.third, region.tertiary.fourth, region.tertiary.first);
                }
                if (region.quaternary != null) {
                    panel.slot2 = new ImageNode(region.quaternary.data, region.quaternary.third, region.quaternary.fourth, region.quaternary.first);
                }
                if (region.quinary == null) {
                    return;
                }
                panel.slot3 = new ImageNode(region.quinary.data, region.quinary.third, region.quinary.fourth, region.quinary.first);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Friend lists for gifting are forwarded only while the gift dialog is open.
     */
    public final void setGiftFriends(Streamable[] items) {
        if (this.subPanel != null) {
            this.subPanel.setFriends(items);
        }
    }

    /**
     * Copies kind, item id and price of each set slot into the matching snapshot part: head to
     * secondary, top to tertiary, leg to quaternary, shoe to quinary, hand to denary. Those five
     * parts must already exist, while body (octonary) and back (nonary) are created when missing.
     * Afterwards the avatar is reloaded and the camera recentred.
     */
    public final void loadCachedImages() {
        if (this.headSlot != null) {
            AppState.network.board.secondary.first = this.headSlot.kind;
            AppState.network.board.secondary.third = this.headSlot.itemId;
            AppState.network.board.secondary.fourth = this.headSlot.price;
            this.headSlot = null;
        }
        if (this.topSlot != null) {
            AppState.network.board.tertiary.first = this.topSlot.kind;
            AppState.network.board.tertiary.third = this.topSlot.itemId;
            AppState.network.board.tertiary.fourth = this.topSlot.price;
            this.topSlot = null;
        }
        if (this.legSlot != null) {
            AppState.network.board.quaternary.first = this.legSlot.kind;
            AppState.network.board.quaternary.third = this.legSlot.itemId;
            AppState.network.board.quaternary.fourth = this.legSlot.price;
            this.legSlot = null;
        }
        if (this.shoeSlot != null) {
            AppState.network.board.quinary.first = this.shoeSlot.kind;
            AppState.network.board.quinary.third = this.shoeSlot.itemId;
            AppState.network.board.quinary.fourth = this.shoeSlot.price;
            this.shoeSlot = null;
        }
        if (this.handSlot != null) {
            AppState.network.board.denary.first = this.handSlot.kind;
            AppState.network.board.denary.third = this.handSlot.itemId;
            AppState.network.board.denary.fourth = this.handSlot.price;
            this.handSlot = null;
        }
        if (this.bodySlot != null) {
            if (AppState.network.board.octonary == null) {
                AppState.network.board.octonary = new fe();
            }
            AppState.network.board.octonary.first = this.bodySlot.kind;
            AppState.network.board.octonary.third = this.bodySlot.itemId;
            AppState.network.board.octonary.fourth = this.bodySlot.price;
            this.bodySlot = null;
        }
        if (this.backSlot != null) {
            if (AppState.network.board.nonary == null) {
                AppState.network.board.nonary = new fe();
            }
            AppState.network.board.nonary.first = this.backSlot.kind;
            AppState.network.board.nonary.third = this.backSlot.itemId;
            AppState.network.board.nonary.fourth = this.backSlot.price;
            this.backSlot = null;
        }
        this.clearSlots();
        this.showAvatar();
        this.onReady();
    }

    /**
     * Nulls all seven slots so no item is applied twice.
     */
    public final void clearSlots() {
        this.topSlot = null;
        this.headSlot = null;
        this.shoeSlot = null;
        this.handSlot = null;
        this.legSlot = null;
        this.backSlot = null;
        this.bodySlot = null;
    }
}
