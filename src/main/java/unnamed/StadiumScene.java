/*
 * Builds and runs a scrolling stadium scene whose room holds four door sprites, a region-change
 * sign, four bobbing arrows and an exit sprite, all in front of a tiled background and three rows
 * of bricks. activate must run first to request the place; onLoaded then places the camera around
 * the player; update and render run every tick. handleKey works as a state machine over flags
 * shared with the base class: text entry, private chat, popup menu, a six-icon action bar, bet and
 * choice pickers, a profile panel and a friend list. Door and exit sprites reach handleSlotKey
 * through their ids 110 to 115, and picks from the popup menu arrive in onMessage.
 */
package unnamed;

public final class StadiumScene extends core.GambleMiniGame {
    private javax.microedition.lcdui.Image hillImage;
    private javax.microedition.lcdui.Image brickImage;
    private javax.microedition.lcdui.Image hillTile;
    private javax.microedition.lcdui.Image lightOffImage;
    private javax.microedition.lcdui.Image transitionImage;
    private javax.microedition.lcdui.Image doorImage;
    private javax.microedition.lcdui.Image arrowImage;
    private javax.microedition.lcdui.Image exitImage;
    private javax.microedition.lcdui.Image exitTextImage;
    private javax.microedition.lcdui.Image groundImage;
    private javax.microedition.lcdui.Image dayStadiumImage;
    private javax.microedition.lcdui.Image nightStadiumImage;
    /**
     * scrollX and scrollY are copied from the room offsets at the start of each render;
     * groundHeight is the hill tile height and bounds the arrow bob in update.
     */
    private int scrollX, scrollY, groundHeight;
    private SceneObject titleSprite;
    private BitmapFont labelFont = new BitmapFont("/font.png", GameState.fontMap, 8, GameState.fontWidths);
    /**
     * Shared y of all four arrows. It starts at 127, the y the arrows are created with, and update
     * moves it one pixel per tick.
     */
    private int bobY = 127;
    private boolean bobDown = false;
    private SceneObject[] arrowSprites = new SceneObject[4];
    /**
     * True while groundImage is the day background; loadPendingImages flips it together with the
     * image.
     */
    private boolean dayMode = false;
    /**
     * Door x per tile and centred label x per tile, both filled in the constructor from the
     * background width.
     */
    private int[] slotX = new int[4];
    private int[] labelX = new int[4];
    /**
     * Sprite ids of the four doors, in the same order as slotNames; handleSlotKey and slotRegion
     * recognise exactly these values plus 114 and 115.
     */
    private int[] slotIds = {110, 111, 112, 113};
    private PopupMenu mainMenu;
    /**
     * Labels for the six action-bar entries, indexed by selectionIndex 0 to 5; the order must
     * match iconImages and the selectionIndex branches in handleKey.
     */
    private String[] menuLabels = {"Chat mật", "Tặng quà ", "Kết bạn", "Thông tin", "Oẳn tù tì", "Ném gạch"};
    private javax.microedition.lcdui.Image[] iconImages;
    private int groundLineY;
    /**
     * Door captions in slot order, so door 110 shows the first name and joins the game type set
     * for 110 in handleSlotKey.
     */
    private String[] slotNames = {"4K", "BEATUP", "MUSIC", "PIKACHU"};
    private ListView friendList;
    private boolean friendListShown;
    /**
     * Centres a 210-pixel area on screen; for example a width of 240 gives 15.
     */
    private int listX = (core.Screen2.width - 210) / 2;
    private int listY = 120;
    /**
     * Number of visible friend rows, at most 4. It sizes the backdrop drawn in render at 23 pixels
     * per row plus 10.
     */
    private int listCount = 0;
    /**
     * Makes activate send its place request only once.
     */
    private boolean loadStarted;
    /**
     * Set when a door sends a join request; while it is true, handleSlotKey ignores the door rows
     * 110 to 113.
     */
    private boolean roomLoading = false;

    public StadiumScene() {
        super(480, 320, 20);
        // All images load in one try block. A failure is only printed, and every image after the
        // one that failed stays null.
        try {
            dayStadiumImage = javax.microedition.lcdui.Image.createImage("/cities/stadium_final_day.png");
            nightStadiumImage = javax.microedition.lcdui.Image.createImage("/cities/stadium_final_night.png");
            hillImage = javax.microedition.lcdui.Image.createImage("/cities/nui1.png");
            javax.microedition.lcdui.Image.createImage("/cities/nui2.png");
            brickImage = javax.microedition.lcdui.Image.createImage("/cities/gach2.png");
            javax.microedition.lcdui.Image.createImage("/cities/light_on.png");
            lightOffImage = javax.microedition.lcdui.Image.createImage("/cities/light_off.png");
            javax.microedition.lcdui.Image.createImage("/cities/shop.png");
            javax.microedition.lcdui.Image.createImage("/cities/meo.png");
            javax.microedition.lcdui.Image.createImage("/cities/sanvandong.png");
            javax.microedition.lcdui.Image.createImage("/cities/bar.png");
            javax.microedition.lcdui.Image.createImage("/cities/shopn.png");
            javax.microedition.lcdui.Image.createImage("/cities/bank.png");
            javax.microedition.lcdui.Image.createImage("/cities/svdt.png");
            javax.microedition.lcdui.Image.createImage("/cities/bt.png");
            transitionImage = javax.microedition.lcdui.Image.createImage("/cities/chuyen_vung.png");
            arrowImage = javax.microedition.lcdui.Image.createImage("/cities/muiten.png");
            doorImage = javax.microedition.lcdui.Image.createImage("/cities/door.png");
            javax.microedition.lcdui.Image chatImage = javax.microedition.lcdui.Image.createImage("/icon/chatrieng.png");
            javax.microedition.lcdui.Image giftImage = javax.microedition.lcdui.Image.createImage("/icon/gift.png");
            javax.microedition.lcdui.Image friendIcon = javax.microedition.lcdui.Image.createImage("/icon/ketban.png");
            javax.microedition.lcdui.Image profileIcon = javax.microedition.lcdui.Image.createImage("/icon/profile_icon.png");
            javax.microedition.lcdui.Image gameIcon = javax.microedition.lcdui.Image.createImage("/icon/oantuti.png");
            javax.microedition.lcdui.Image xoayIcon = javax.microedition.lcdui.Image.createImage("/cities/xoay/icon.png");
            // The icon order matches menuLabels and the six 24-pixel slots drawn by render when
            // resultPending is set.
            iconImages = new javax.microedition.lcdui.Image[]{chatImage, giftImage, friendIcon, profileIcon, gameIcon, xoayIcon};
            exitImage = javax.microedition.lcdui.Image.createImage("/cities/exit.png");
            exitTextImage = javax.microedition.lcdui.Image.createImage("/cities/exit_text.png");
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
        // The scene starts on the day background. Its height becomes the baseline y of the doors
        // and the first turn-timer bound.
        groundImage = dayStadiumImage;
        groundLineY = groundImage.getHeight();
        setTurnTimer(groundLineY + 2, core.Screen2.height);
        slotX = new int[4];
        for (int i = 0; i < 4; i++) {
            // Puts the double door, which is two door widths wide, in the centre of tile i: centre
            // of the tile minus one door width. For example, with a 240-wide tile and a 30-wide
            // door, slot 1 gets 240 + 120 - 30 = 330.
            slotX[i] = (i * groundImage.getWidth()) + (groundImage.getWidth() / 2) - doorImage.getWidth();
            // Centres the caption inside tile i using its measured pixel width.
            labelX[i] = (i * groundImage.getWidth()) + ((groundImage.getWidth() - labelFont.measureString(slotNames[i])) / 2);
        }
        // Matches groundImage, so the first loadPendingImages call switches to night.
        dayMode = true;
        hillTile = hillImage;
        groundHeight = hillTile.getHeight();
        setTurnTimer(groundHeight, 320);

        // Each door draws its mirrored image at x offset 0 and the normal image at offset
        // doorWidth, which gives a symmetric pair twice the door width.
        for (int i = 0; i < 4; i++) {
            SceneObject sprite = new SceneObject(slotX[i], groundLineY);
            sprite.layer = -11;
            int[] formats2 = {0, doorImage.getWidth()};
            javax.microedition.lcdui.Image[] frames2 = {ImageUtil.mirror(doorImage), doorImage};
            sprite.setFrames(2, formats2, new int[]{0, 0}, frames2, doorImage.getWidth() << 1, doorImage.getHeight());
            sprite.setLabel(slotNames[i], labelX[i], 87, labelFont);
            sprite.id = slotIds[i];
            sprite.viewY = 12;
            sprite.spacing = 12;
            room.add(sprite);
        }
        // Region-change sign with id 114; onRoundStart later sets its label to the place name.
        titleSprite = new SceneObject(30, 220);
        titleSprite.layer = -11;
        titleSprite.id = 114;
        titleSprite.setFrames(1, new int[1], new int[1], new javax.microedition.lcdui.Image[]{transitionImage}, transitionImage.getWidth(), transitionImage.getHeight());
        titleSprite.margin = 35;
        room.add(titleSprite);
        // One arrow per tile, centred horizontally; the y given here is replaced each tick by
        // bobY.
        for (int i = 0; i < arrowSprites.length; i++) {
            int arrowX = (i * groundImage.getWidth()) + ((groundImage.getWidth() - arrowImage.getWidth()) / 2);
            arrowSprites[i] = new SceneObject(arrowX, 127);
            // Id -12 is not among the ids accepted by slotRegion or handleSlotKey, so the arrows
            // have no touch area or action.
            arrowSprites[i].id = -12;
            arrowSprites[i].layer = -11;
            arrowSprites[i].setFrames(1, new int[1], new int[1], new javax.microedition.lcdui.Image[]{arrowImage}, 0, 20);
            room.add(arrowSprites[i]);
        }
        SceneObject exitSprite = new SceneObject(440, 260);
        exitSprite.layer = -11;
        exitSprite.id = 115;
        // Mirrored exit at offset 0, normal exit at its own width, and the text image centred on
        // the seam between them (exitWidth - textWidth/2), drawn 2 pixels lower.
        int[] formats = {0, exitImage.getWidth(), exitImage.getWidth() - (exitTextImage.getWidth() / 2)};
        javax.microedition.lcdui.Image[] frames = {ImageUtil.mirror(exitImage), exitImage, exitTextImage};
        exitSprite.setFrames(3, formats, new int[]{0, 0, 2}, frames, exitImage.getWidth() << 1, exitImage.getHeight());
        room.add(exitSprite);

        mainMenu = new PopupMenu();
        mainMenu = new PopupMenu();
        // The item ids passed here are the case values that onMessage switches on.
        mainMenu.addItem(new MenuItem(0, "Tán gẫu"));
        mainMenu.addItem(new MenuItem(1, "Bạn bè"));
        mainMenu.addItem(new MenuItem(4, "Tủ đồ"));
        mainMenu.addItem(new MenuItem(3, "Thoát"));
        setMenu(mainMenu);
        // Registers the scene so that popup menu picks are delivered to onMessage.
        super.setMessageListener(this);
        softKeyRight = "Thông tin";
        softKeyLeft = "Menu";
        // When night mode is on, the toggle turns the day background set above into the night one.
        if (GameState.nightMode) {
            loadPendingImages();
        }
        if (GameState.chat != null) {
            GameState.chat.attach();
        }
    }

    /**
     * Swaps groundImage between the night and day backgrounds and flips dayMode to match; no image
     * is loaded here.
     */
    private void loadPendingImages() {
        javax.microedition.lcdui.Image tempImage;
        if (dayMode) {
            dayMode = false;
            tempImage = nightStadiumImage;
            groundImage = tempImage;
        } else {
            dayMode = true;
            tempImage = dayStadiumImage;
            groundImage = tempImage;
        }
    }

    // The first call requests the place; later calls turn room input off.
    public final void activate() {
        if (!loadStarted) {
            // With no remembered place, the stadium is requested by name; otherwise the last place
            // is rejoined.
            if (GameState.lastPlace == null) {
                Requests.joinPlace("stadium");
            } else {
                Requests.rejoin(GameState.lastPlace);
            }
            loadStarted = true;
        } else {
            room.inputEnabled = false;
        }
    }

    public final void render(core.Graphics2 g) {
        // Offsets computed in onLoaded are zero or negative, so each tile is drawn shifted left.
        // For example, with scrollX -300, a 240-wide tile and a 240-wide screen, i runs from -1 to
        // 2 and tiles land at x -540, -300, -60 and 180.
        scrollX = room.offsetX;
        scrollY = room.offsetY;
        if (hillTile != null) {
            for (int i = (scrollX / groundImage.getWidth());
                    i <= ((core.Screen2.width - scrollX) / groundImage.getWidth());
                    i++) {
                g.drawImage(groundImage, (i * groundImage.getWidth()) + scrollX, scrollY, 0);
            }
        }
        // Bricks step by width minus 20 and height minus 20, so neighbours overlap by 20 pixels.
        // Three rows (j = 0..2) start right under the background image.
        for (int i = (-scrollX / (brickImage.getWidth() - 20));
                i <= ((320 - scrollX) / (brickImage.getWidth() - 20));
                i++) {
            for (int j = 0; j <= 2; j++) {
                g.drawImage(brickImage,
                        (i * (brickImage.getWidth() - 20)) + scrollX,
                        groundImage.getHeight() + (j * (brickImage.getHeight() - 20)) + scrollY, 0);
            }
        }
        // The room is painted after the backdrop so that its sprites sit on top; the overlays that
        // follow stack in this order.
        room.paint(g);
        core.Screen2.drawSoftKeys(g, softKeyLeft, softKeyRight, softKeyCenter);
        // The curtain keeps being drawn until update has opened the panel.
        if (!panelOpened) {
            drawCurtain(g);
        }
        if (showProgress) {
            drawProgress(g);
        }
        if (pendingReset) {
            GameState.chat.paint(g);
        }
        if (showMenu) {
            // With more than 3 entries the box is a fixed 70x55; otherwise its height is 10 + 15
            // per entry, for example 40 for two entries.
            if (menuList.getList().getCount() > 3) {
                g.setColor(0);
                g.fillRoundRect((core.Screen2.width - 70) / 2, (core.Screen2.height - 55) / 2, 70, 55, 6, 6);
                g.setColor(3889560);
                g.drawRoundRect((core.Screen2.width - 70) / 2, (core.Screen2.height - 55) / 2, 70, 55, 6, 6);
            } else {
                g.setColor(0);
                g.fillRoundRect((core.Screen2.width - 70) / 2, (core.Screen2.height - 55) / 2,
                        70, 10 + (menuList.getList().getCount() * 15), 6, 6);
                g.setColor(3889560);
                g.drawRoundRect((core.Screen2.width - 70) / 2, (core.Screen2.height - 55) / 2,
                        70, 10 + (menuList.getList().getCount() * 15), 6, 6);
            }
            menuList.paint(g);
        }
        // Action bar of six icons spaced 24 pixels apart, starting 72 left of centre. The white
        // 19x19 frame marks selectionIndex, so index 2 sits 24 left of centre.
        if (resultPending) {
            g.setColor(0);
            g.fillRoundRect((core.Screen2.width / 2) - 80, core.Screen2.height - 60, 154, 40, 5, 5);
            g.setColor(16776960);
            g.drawRoundRect((core.Screen2.width / 2) - 80, core.Screen2.height - 60, 154, 40, 5, 5);
            for (int i = 0; i < iconImages.length; i++) {
                g.drawImage(iconImages[i],
                        (core.Screen2.width / 2) - 72 + (i * 24),
                        core.Screen2.height - 50, 0);
            }
            g.setColor(16777215);
            g.drawRoundRect((core.Screen2.width / 2) - 72 + (selectionIndex * 24),
                    core.Screen2.height - 50, 19, 19, 6, 6);
        }
        if (friendListShown) {
            g.setColor(16514240);
            // The backdrop starts 5 above the list, and its height is 23 per visible row plus 10,
            // for example 102 for four rows.
            g.fillRoundRect(listX, listY - 5, 205, 23 * listCount + 10, 5, 5);
            g.setColor(16774400);
            g.drawRoundRect(listX, listY - 5, 205, 23 * listCount + 10, 5, 5);
            if (friendList != null) {
                friendList.paint(g);
            }
        }
        // These overlays are drawn last so they cover everything above.
        drawHud(g);
        drawBackground(g);
        drawBetDialog(g);
        drawToast(g);
    }

    public final void update(int totalElapsedMs) {
        // openCurtain is called every tick until panelOpened is set.
        if (!panelOpened) {
            openCurtain();
        }
        // Moves one pixel per tick between groundHeight - 5 - arrowHeight and groundHeight -
        // arrowHeight and reverses at each end. For example, with groundHeight 150 and a 20-pixel
        // arrow, bobY swings between 125 and 130.
        if (bobDown) {
            if ((bobY + 1) >= groundHeight - arrowImage.getHeight()) {
                bobY = groundHeight - arrowImage.getHeight();
                bobDown = false;
            } else {
                bobY += 1;
            }
        } else {
            if ((bobY - 1) <= (groundHeight - 5) - arrowImage.getHeight()) {
                bobY = (groundHeight - 5) - arrowImage.getHeight();
                bobDown = true;
            } else {
                bobY -= 1;
            }
        }
        for (int i = 0; i < arrowSprites.length; i++) {
            arrowSprites[i].y = bobY;
        }
        // The room only animates once the curtain is open.
        if (panelOpened) {
            room.update(totalElapsedMs);
        }
        if (showProgress) {
            progressBar.update();
        }
        if (pendingReset) {
            GameState.chat.update();
        }
        if (friendListShown) {
            friendList.update();
        }
        updateBlink();
        updateRound();
        updateToast();
    }

    /**
     * Routes a key to the first active state in a fixed order: profile-panel shortcut, base
     * dialog, spinning input, private chat, open panel, then the general branch. Every path
     * returns true.
     */
    public final boolean handleKey(int keyCode) {
        // Key -32 with a profile panel open is checked before anything else. For another player it
        // sends a friend request; for your own profile it leaves the place and opens the mailbox,
        // which returns to "stadium".
        if (panel != null && keyCode == -32) {
            if (panel.player.getId() != GameState.me.getId()) {
                Requests.addFriend(panel.player);
                return true;
            }
            Requests.leavePlace();
            MailBoxScreen mailScreen = new MailBoxScreen();
            mailScreen.returnPlace = "stadium";
            core.App.instance.getNavigator().push(mailScreen);
            return true;
        }
        // The base dialog gets the key first, and handling stops here if it consumes it.
        if (dialogShowing && super.handleKey(keyCode)) {
            return true;
        }
        // While spinning, keys go to input, and -64 or -16 ends spinning.
        if (spinning && !pendingReset) {
            input.keyPressed(keyCode);
            if (keyCode == -64 || keyCode == -16) {
                spinning = false;
            }
        } else if (pendingReset && !spinning) {
            GameState.chat.keyPressed(keyCode);
            if (keyCode == -32) {
                pendingReset = false;
                if (resultPending) {
                    resultPending = false;
                    selectionIndex = 0;
                }
                if (showMenu) {
                    showMenu = false;
                }
            }
        } else if (panel != null) {
            // With a panel open, other keys are dropped here; only -64 clears it.
            if (keyCode == -64) {
                panel = null;
            }
        } else if (!spinning && !pendingReset && !dialogShowing && panel == null) {
            // Any key outside the listed codes, when nothing else is open, starts text entry.
            // Because the chain then reaches the shared tail below with showProgress already set,
            // that same key is also typed into the entry.
            if (keyCode != -16 && keyCode != -4 && keyCode != -8
                    && keyCode != -1 && keyCode != -2 && keyCode != -32
                    && keyCode != -64 && !showProgress && !showMenu
                    && !resultPending && panel == null && !friendListShown) {
                showProgress = true;
                softKeyLeft = "Hủy";
                softKeyCenter = "Gửi";
                softKeyRight = "Xóa";
            } else if (keyCode == -32) {
                if (!resultPending && !showMenu && !dialogShowing2
                        && !dialogShowing3 && !dialogShowing4) {
                    if (showProgress) {
                        showProgress = false;
                        progressBar.setText("");
                        softKeyLeft = "Menu";
                        softKeyRight = "Thông tin";
                        softKeyCenter = "";
                    } else if (!friendListShown) {
                        spinning = true;
                        input.keyPressed(keyCode);
                    }
                }
            } else if (keyCode == -64 && !spinning) {
                if (friendListShown) {
                    friendListShown = false;
                    roomLoading = false;
                    softKeyLeft = "Menu";
                    softKeyRight = "Thông tin";
                    softKeyCenter = "";
                } else if (showProgress) {
                    // Re-enters with -128. Because text entry is open, the general-branch
                    // condition fails, so the code only reaches the shared tail, which passes it
                    // to progressBar.
                    handleKey(-128);
                } else if (panel != null) {
                    panel = null;
                    softKeyLeft = "Menu";
                    softKeyRight = "Thông tin";
                    softKeyCenter = "";
                } else if (showMenu) {
                    showMenu = false;
                    softKeyLeft = "Menu";
                    softKeyRight = "Thông tin";
                    softKeyCenter = "";
                } else if (resultPending) {
                    selectionIndex = 0;
                    resultPending = false;
                    refreshMenu();
                } else if (dialogShowing2) {
                    handOffsetX = 0;
                    dialogShowing2 = false;
                    refreshMenu();
                } else if (dialogShowing3) {
                    choice = 0;
                    dialogShowing3 = false;
                    refreshMenu();
                } else if (showRoundAnimation && roundIndex == 13) {
                    if (showMenu || resultPending) {
                        softKeyRight = "Bỏ";
                    } else {
                        softKeyRight = "";
                    }
                    showRoundAnimation = false;
                    handPosX = 0;
                    handOffsetY = 0;
                    scoreAccum = 0;
                    roundIndex = 0;
                    scoreDelay = 0;
                    animFrame = 0;
                    resultText = "";
                    countingDown = false;
                    showScore = false;
                    if (roundResult.winnerId >= 0) {
                        if (roundResult.winnerId == GameState.myId) {
                            ((Avatar) room.player).startLaugh();
                            Requests.sendChat(GameState.currentRoom, (char) 7 + "cuoi");
                        } else {
                            ((Avatar) room.player).startCry();
                            Requests.sendChat(GameState.currentRoom, (char) 7 + "khoc");
                        }
                    }
                } else {
                    // Opens a panel for your own profile and requests its data, marking the loader
                    // as pending.
                    panel = new ProfilePanel(GameState.me);
                    Requests.openProfile(GameState.me);
                    ProfileLoader.pending = true;
                    Requests.requestProfileInfo(GameState.myId);
                }
            } else if (keyCode == -16) {
                if (spinning) {
                    input.keyPressed(keyCode);
                    spinning = false;
                } else if (friendListShown) {
                    // Stores the selected friend's name and target for FriendPlaceScreen, then
                    // pushes that screen and requests the move.
                    Requests.leavePlace();
                    GameState.selectedName = ((FriendItem) friendList.getSelected()).getName();
                    GameState.selectedTarget = ((FriendItem) friendList.getSelected()).getTarget();
                    core.App.instance.getNavigator().push(new FriendPlaceScreen());
                    Requests.goToFriend(((FriendItem) friendList.getSelected()).getTarget());
                } else if (showProgress) {
                    // Empty text is not sent, and the entry stays open.
                    if (!progressBar.getText().equals("")) {
                        Requests.sendChat(GameState.currentRoom, progressBar.getText());
                        if (room.player != null && (room.player instanceof Avatar)) {
                            ((Avatar) room.player).setSpeech(progressBar.getText());
                        }
                        progressBar.setText("");
                        showProgress = false;
                        softKeyLeft = "Menu";
                        softKeyRight = "Thông tin";
                        softKeyCenter = "";
                    }
                } else if (!resultPending && !showMenu && !dialogShowing2
                        && !dialogShowing3 && !dialogShowing5 && !dialogShowing4) {
                    refreshMenu();
                } else if (showMenu) {
                    // Ids 13 to 16 are fixed menu entries. Any other id is taken as a player id
                    // and opens the action bar for that player.
                    MenuEntry selectedItem = (MenuEntry) menuList.getSelected();
                    if (selectedItem.id >= 13 && selectedItem.id <= 16) {
                        if (selectedItem.id == 13) {
                            HelpScreen helpScreen = new HelpScreen();
                            helpScreen.setParent(this);
                            core.App.instance.getNavigator().push(helpScreen);
                        } else if (selectedItem.id == 14) {
                            // entry 14 has no action
                        } else if (selectedItem.id == 15) {
                            Requests.leavePlace();
                            core.App.instance.getNavigator().push(new RaceScreen());
                        } else if (selectedItem.id == 16) {
                            RankingScreen rankingScreen = new RankingScreen();
                            Requests.leavePlace();
                            core.App.instance.getNavigator().push(rankingScreen);
                        }
                        softKeyCenter = "";
                        showMenu = false;
                    } else {
                        challenger = new Player(selectedItem.id, selectedItem.name, "");
                        resultPending = true;
                        selectionIndex = 0;
                        softKeyCenter = menuLabels[selectionIndex];
                        softKeyLeft = "Menu";
                        softKeyRight = "Bỏ";
                        showMenu = false;
                    }
                } else if (resultPending) {
                    // Runs the action at selectionIndex, then closes the bar and resets the index.
                    // Index 0 opens a private chat and sets pendingReset so later keys go to it.
                    if (selectionIndex == 1) {
                        GameState.giftTarget = challenger;
                        Requests.leavePlace();
                        core.App.instance.getNavigator().push(new GiftScreen(0));
                    } else if (selectionIndex == 2) {
                        resultPending = false;
                        showMenu = false;
                        Requests.addFriend(challenger);
                    } else if (selectionIndex == 0) {
                        new PrivateChat(challenger);
                        GameState.chat.open(challenger, "", "", true);
                        pendingReset = true;
                        softKeyRight = "";
                        softKeyCenter = "";
                    } else if (selectionIndex == 3) {
                        panel = new ProfilePanel(challenger);
                        ProfileLoader.pending = true;
                        Requests.requestProfileInfo(challenger.getId());
                    } else if (selectionIndex == 4) {
                        dialogShowing2 = true;
                        showProgress = false;
                    } else if (selectionIndex == 5) {
                        Requests.throwBrick(challenger);
                        ((Avatar) room.player).startLaugh();
                        softKeyCenter = "";
                    }
                    softKeyCenter = "";
                    selectionIndex = 0;
                    resultPending = false;
                    showMenu = false;
                } else if (dialogShowing2) {
                    // Turns the bet picker position into a price and moves on to the choice
                    // picker.
                    sentMsgIndex = betPrices[handOffsetX];
                    dialogShowing2 = false;
                    dialogShowing3 = true;
                    handOffsetX = 0;
                } else if (dialogShowing3) {
                    // Sends the challenge with the chosen price and a choice from 0 to 2.
                    choiceNum = choice;
                    Requests.sendChallenge(challenger, sentMsgIndex, choiceNum);
                    choice = 0;
                    dialogShowing3 = false;
                    softKeyLeft = "Menu";
                    softKeyRight = "";
                    softKeyCenter = "";
                } else if (dialogShowing4) {
                    // Answers a received challenge from opponent and clears the incoming-challenge
                    // state and its timer.
                    choiceNum = choice;
                    Requests.sendChallenge(opponent, sentMsgIndex, choiceNum);
                    choice = 0;
                    dialogShowing3 = false;
                    dialogShowing4 = false;
                    challengeReceived = false;
                    challengeTimer = 0;
                    softKeyLeft = "Menu";
                    softKeyRight = "";
                    softKeyCenter = "";
                }
                return true;
            }
            // Shared tail for keys not consumed above. Keys -8 and -4 step through the six actions
            // and wrap, so -4 at index 0 goes to 5.
            if (resultPending) {
                if (keyCode == -8) {
                    if (selectionIndex < 5) {
                        selectionIndex += 1;
                    } else {
                        selectionIndex = 0;
                    }
                }
                if (keyCode == -4) {
                    if (selectionIndex > 0) {
                        selectionIndex -= 1;
                    } else {
                        selectionIndex = 5;
                    }
                }
                softKeyCenter = menuLabels[selectionIndex];
            }
            if (showProgress) {
                // Once the text has 45 characters, every further key is dropped here.
                if (progressBar.getText().length() < 45) {
                    progressBar.keyPressed(keyCode);
                }
            }
            if (dialogShowing2) {
                // The bet index wraps over betLabels in both directions.
                if (keyCode == -4) {
                    if (handOffsetX > 0) {
                        handOffsetX -= 1;
                    } else {
                        handOffsetX = betLabels.length - 1;
                    }
                }
                if (keyCode == -8) {
                    if (handOffsetX < betLabels.length - 1) {
                        handOffsetX += 1;
                    } else {
                        handOffsetX = 0;
                    }
                }
            }
            // The choice wraps over 0 to 2 in both directions.
            if (dialogShowing3 || dialogShowing4) {
                if (keyCode == -4) {
                    if (choice > 0) {
                        choice -= 1;
                    } else {
                        choice = 2;
                    }
                }
                if (keyCode == -8) {
                    if (choice < 2) {
                        choice += 1;
                    } else {
                        choice = 0;
                    }
                }
            }
            if (showMenu) {
                menuList.keyPressed(keyCode);
            }
            // The room gets the key only when no overlay or picker is open.
            if (!resultPending && !showProgress && !showMenu && panel == null
                    && !dialogShowing2 && !dialogShowing3 && !dialogShowing4
                    && !friendListShown) {
                room.keyPressed(keyCode);
            }
            // An empty friend list receives no navigation keys.
            if (friendListShown && friendList.itemCount != 0) {
                friendList.keyPressed(keyCode);
            }
        }
        return true;
    }

    public final boolean keyReleased(int keyCode) {
        // Every release reaches the room without its key code.
        room.keyReleased();
        return true;
    }

    public final void onRoundStart() {
        super.onRoundStart();
        // Centres the place name inside the sign image with a 32-pixel base offset; for example, a
        // 100-wide image and a 40-wide name give x 62.
        titleSprite.setLabel(placeName, 32 + ((transitionImage.getWidth()
                - Fonts.normal.measureString(placeName)) / 2), 222, Fonts.normal);
    }

    public final void onLoaded() {
        // Half of the free screen width, rounded down to a multiple of the player step. For
        // example, screen 240, player width 20 and step 4 give 110, then 108.
        room.leftEdge = ((core.Screen2.width - room.player.width) / 2 / room.player.step) * room.player.step;
        // The player's x beyond which the camera stops scrolling right.
        room.rightEdge = room.worldWidth - room.leftEdge - room.player.width;
        room.topEdge = ((core.Screen2.height - room.player.height) / 2 / room.player.step) * room.player.step;
        room.bottomEdge = room.worldHeight - room.topEdge - room.player.height;
        // Between the edges, the player is drawn at leftEdge and the world shifts by -(x -
        // leftEdge). Near the left edge there is no shift. Past the right edge the shift is held
        // at -(rightEdge - leftEdge) and the player moves across the screen instead.
        if ((room.player.x >= room.leftEdge) && (room.player.x <= room.rightEdge)) {
            room.player.viewX = room.leftEdge;
            room.targetX = -(room.player.x - room.leftEdge);
        } else if (room.player.x <= room.leftEdge) {
            room.player.viewX = room.player.x;
        } else if (room.player.x >= room.rightEdge) {
            room.player.viewX = (room.player.x - room.rightEdge) + room.leftEdge;
            room.targetX = -(room.rightEdge - room.leftEdge);
        }
        // Same three cases vertically, using topEdge and bottomEdge.
        if (room.player.y <= room.topEdge) {
            room.player.viewY = room.player.y;
        } else if ((room.player.y >= room.topEdge) && (room.player.y <= room.bottomEdge)) {
            room.player.viewY = room.topEdge;
            room.targetY = -(room.player.y - room.topEdge);
        } else if (room.player.y >= room.bottomEdge) {
            room.player.viewY = (room.player.y - room.bottomEdge) + room.topEdge;
            room.targetY = -(room.bottomEdge - room.topEdge);
        }
        // The offsets jump straight to the targets, so the first frame is already in place without
        // a scroll animation.
        room.offsetX = room.targetX;
        room.offsetY = room.targetY;
        if (room.scrolling) {
            room.update(30);
        }
        onLoadedFlag = 1;
    }

    public final void onMessage(core.Payload payload) {
        // The payload must carry a MenuItem, and its id picks the action; spinning is cleared
        // after any pick.
        MenuItem item = (MenuItem) payload.getData();
        switch (item.getId()) {
            case 0:
                pendingReset = true;
                spinning = false;
                // Id 0 opens chat mode, so later keys are routed to the chat in handleKey.
                enterStadium();
                break;
            case 1:
                Requests.leavePlace();
                FriendScreen friendScreen = new FriendScreen(1);
                core.App.instance.getNavigator().push(friendScreen);
                break;
            case 2:
                overlay = core.Screen2.createDialog(
                        "Bạn có muốn chuyển tới diễn đàn", this,
                        "Đồng ý", "toForum", "Đóng", "close");
                break;
            case 3:
                // Id 3 leaves for the city only when no action bar, text entry or menu is open.
                if (!resultPending && !showProgress && !showMenu) {
                    Requests.leavePlace();
                    core.App.instance.getNavigator().push(new CityScreen(false, 0, 0));
                }
                break;
            case 4:
                Requests.leavePlace();
                WardrobeMenu wardrobeMenu = new WardrobeMenu(1);
                // The wardrobe is told to come back to the stadium.
                wardrobeMenu.returnPlace = "stadium";
                core.App.instance.getNavigator().push(wardrobeMenu);
                break;
            case 5:
                Requests.leavePlace();
                ChangePasswordScreen passwordScreen = new ChangePasswordScreen();
                core.App.instance.getNavigator().push(passwordScreen);
                break;
        }
        spinning = false;
    }

    public final void onDialogAction(String actionId, Object[] params) {
        // The base class handles the action first; the checks below then clear the matching dialog
        // state.
        super.onDialogAction(actionId, params);
        if ("ntimeott".equals(actionId)) {
            dialogShowing = false;
            overlay = null;
            // This id also calls refreshMenu after closing the dialog.
            refreshMenu();
        }
        if ("close".equals(actionId)) {
            dialogShowing = false;
            overlay = null;
        } else if ("vipactivate".equals(actionId)) {
            if (actionId.indexOf("ref-") == -1) {
                GameState.sendSms(GameState.smsContent + " " + core.Preferences.get("refcode"),
                        GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
            } else {
                GameState.sendSms(GameState.smsContent, GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
            }
        }
        if ("friend_confirm".equals(actionId)) {
            overlay = null;
            dialogShowing = false;
            // pendingFriend may be null, and then only the dialog is closed.
            if (pendingFriend != null) {
                Requests.acceptFriend(pendingFriend);
            }
        }
        if ("friend_reject".equals(actionId)) {
            overlay = null;
            dialogShowing = false;
            if (pendingFriend != null) {
                Requests.rejectFriend(pendingFriend);
            }
        }
        if ("dchat".equals(actionId)) {
            GameState.chat.clear();
            overlay = null;
            dialogShowing = false;
        }
        if ("toForum".equals(actionId)) {
            try {
                // Hands the forum page to the platform and quits the app. If the platform refuses,
                // the error is printed and only the dialog is closed.
                core.App.instance.getMidlet().platformRequest("http://forum.example");
                core.App.instance.quit();
            } catch (javax.microedition.io.ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            overlay = null;
            dialogShowing = false;
        }
    }

    public final void setPlayerMessage(int type, String content) {
        // Type 37 with this exact content toggles between the day and night backgrounds.
        if (type == 37 && content.equals("sampleplayer")) {
            loadPendingImages();
        }
        if (type == 37) {
            // Every type 37 message updates the scene, and the base class then sees the message as
            // well.
            updateScene(content.substring(0, content.length()));
        }
        super.setPlayerMessage(type, content);
    }

    // Touch area for the door, region-change and exit objects; null for anything else.
    public final int[] slotRegion(int row, int col, int panelWidth, int itemHeight) {
        // Centres a 40-pixel area: a panel width of 60 gives margin 10 and the rectangle {15, 15,
        // itemHeight - 5, 0}; widths of 40 or less give margin 0.
        int margin = (panelWidth > 40) ? (panelWidth - 40) / 2 : 0;
        int[] rect = new int[4];
        if (row != 110 && row != 111 && row != 112 && row != 113 && row != 114 && row != 115 || col != 2) {
            return null;
        }
        rect[0] = margin + 5;
        rect[1] = margin + 5;
        rect[2] = itemHeight - 5;
        rect[3] = 0;
        return rect;
    }

    public final void handleSlotKey(int row) {
        // Nothing happens once activate has turned room input off.
        if (room.inputEnabled) {
            if (!roomLoading) {
                // Each door id sets its game type, asks to join, and blanks the soft keys except a
                // loading label; roomLoading then blocks the other doors.
                if (row == 110) {
                    room.locked = false;
                    GameState.gameType = "4k";
                    Requests.joinGame();
                    roomLoading = true;
                    softKeyLeft = "";
                    softKeyCenter = "Load room... ";
                    softKeyRight = "";
                }
                if (row == 111) {
                    room.locked = false;
                    GameState.gameType = "beatup";
                    Requests.joinGame();
                    roomLoading = true;
                    softKeyLeft = "";
                    softKeyCenter = "Load room... ";
                    softKeyRight = "";
                }
                if (row == 112) {
                    room.locked = false;
                    GameState.gameType = "tcan";
                    Requests.joinGame();
                    roomLoading = true;
                    softKeyLeft = "";
                    softKeyCenter = "Load room... ";
                    softKeyRight = "";
                }
                if (row == 113) {
                    room.locked = false;
                    GameState.gameType = "pkc";
                    Requests.joinGame();
                    roomLoading = true;
                    softKeyLeft = "";
                    softKeyCenter = "Load room... ";
                    softKeyRight = "";
                }
            }
            // The sign and the exit are not blocked by roomLoading.
            if (row == 114) {
                RoomPickScreen roomPickScreen = new RoomPickScreen();
                core.Screen screen = roomPickScreen;
                roomPickScreen.roomType = "stadium";
                screen.setParent(this);
                core.App.instance.getNavigator().push(screen);
            }
            if (row == 115) {
                Requests.leavePlace();
                core.App.instance.getNavigator().push(new CityScreen(false, 0, 0));
            }
        }
    }

    public final void showFriendList(Item[] items) {
        friendList = new ListView(listX, listY, 1, 205, 23);
        // At most 4 rows are visible when there are more than 3 items, but every item is still
        // added to the list.
        int listSize = items.length > 3 ? 4 : items.length;
        listCount = listSize;
        friendList.setLayout(1, listCount, 0, 0);
        for (int i = 0; i < items.length; i++) {
            // Each item must be a TimedRecord, because the cast fails for any other type.
            TimedRecord entry = (TimedRecord) items[i];
            FriendItem friendItem = new FriendItem(entry.getName(), 0, 0, 205, 23, entry.getStatus());
            friendItem.setDetail(entry.getDetail(), entry.getValue());
            friendList.addItem(friendItem);
        }
        friendListShown = true;
        // Locks the room while the list is shown; handleKey also keeps room keys away until the
        // list closes.
        room.locked = true;
        softKeyCenter = "Chọn";
        softKeyRight = "Quay lại";
    }
}
