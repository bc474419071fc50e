/*
 * Runs the stadium scene. The constructor loads images and places these sprites on the board: four
 * door sprites (ids 110–113), a zone sign (114), an exit sprite (115) and one bobbing arrow per
 * background-width column. Each frame, updateTick advances the curtain, the arrows, the board and
 * any open overlay, and paint draws the tiled backdrop, the board and then those overlays. A set
 * of boolean flags shared by paint, updateTick and handleKey decides which overlay is open, and
 * handleKey sends each key to the first open one. Hitting a door asks for a room load, and
 * showItemList then fills the list that leads into RoomScreen3.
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

public final class StadiumScreen extends BetGameScreen
{

    public StadiumScreen()
    {
        super(480, 320, 20);
        // flag is copied into isNight further down, so the screen starts with the day image; the
        // loadCachedImages call at the end of the constructor flips it to night when
        // AppState.connected is set.
        boolean flag = true;
        roomLoading = false;
        Image aimage[];
        int i;
        // If any load throws, the remaining loads in this block are skipped and the exception is
        // only printed; construction continues with whatever fields were already assigned.
        try
        {
            dayImage = Image.createImage("/cities/stadium_final_day.png");
            nightImage = Image.createImage("/cities/stadium_final_night.png");
            nuiImage = Image.createImage("/cities/nui1.png");
            Image.createImage("/cities/nui2.png");
            brickImage = Image.createImage("/cities/gach2.png");
            Image.createImage("/cities/light_on.png");
            lightOffImage = Image.createImage("/cities/light_off.png");
            Image.createImage("/cities/shop.png");
            Image.createImage("/cities/meo.png");
            Image.createImage("/cities/sanvandong.png");
            Image.createImage("/cities/bar.png");
            Image.createImage("/cities/shopn.png");
            Image.createImage("/cities/bank.png");
            Image.createImage("/cities/svdt.png");
            Image.createImage("/cities/bt.png");
            zoneImage = Image.createImage("/cities/chuyen_vung.png");
            arrowImage = Image.createImage("/cities/muiten.png");
            doorImage = Image.createImage("/cities/door.png");
            Image image = Image.createImage("/icon/chatrieng.png");
            Image image1 = Image.createImage("/icon/gift.png");
            Image image2 = Image.createImage("/icon/ketban.png");
            Image image3 = Image.createImage("/icon/profile_icon.png");
            Image image4 = Image.createImage("/icon/oantuti.png");
            Image image5 = Image.createImage("/cities/xoay/icon.png");
            // The six icons are in the same order as menuItems, so selectedIndex picks an icon, a
            // soft-key label and an action in handleKey all at once.
            aimage = new Image[6];
            aimage[0] = image;
            aimage[1] = image1;
            aimage[2] = image2;
            aimage[3] = image3;
            aimage[4] = image4;
            aimage[5] = image5;
            iconImages = aimage;
            exitImage = Image.createImage("/cities/exit.png");
            exitTextImage = Image.createImage("/cities/exit_text.png");
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // roadY is the height of the background image; the door sprites stand at this y, and paint
        // lays the brick rows directly below it.
        backgroundImage = dayImage;
        roadY = backgroundImage.getHeight();
        setPendingValue(roadY + 2, Screen.height);
        int i1 = doorImage.getWidth();
        int j1 = doorImage.getHeight();
        int k1 = backgroundImage.getWidth();
        slotX = new int[4];
        for(int i2 = 0; i2 < 4; i2++)
        {
            // Centres each door pair in its background-width column; the pair is two door widths
            // wide, so subtracting one door width centres it. Example: column width 240, door
            // width 30, i = 1 gives 240 + 120 - 30 = 330.
            slotX[i2] = (i2 * k1 + k1 / 2) - i1;
            // Centres the room name in column i by its measured width. Example: column width 240,
            // text width 40, i = 2 gives 480 + 100 = 580.
            slotTextX[i2] = i2 * k1 + (k1 - font.measureText(roomNames[i2])) / 2;
        }

        isNight = flag;
        groundImage = nuiImage;
        groundHeight = groundImage.getHeight();
        setPendingValue(groundHeight, 320);
        // Builds one door sprite per column. Its zOrder comes from slotIds (110–113), which are
        // the same values tested in getBounds and onSpriteHit.
        for(i = 0; i < 4; i++)
        {
            Sprite sprite = new Sprite(slotX[i], roadY);
            sprite.activeFrame = -11;
            int ai[] = new int[2];
            ai[1] = i1;
            int ai1[] = new int[2];
            Image aimage1[] = new Image[2];
            aimage1[0] = Images.flipHorizontal(doorImage);
            aimage1[1] = doorImage;
            // The two parts are the mirrored door and the plain door, with ai giving 0 for the
            // first and the door width for the second; the overall size passed is twice the door
            // width by the door height.
            sprite.setParts(2, ai, ai1, aimage1, i1 << 1, j1);
            sprite.setTextRenderer(roomNames[i], slotTextX[i], 87, font);
            sprite.zOrder = slotIds[i];
            sprite.paddingLeft = 12;
            sprite.paddingRight = 12;
            board.addUnit(sprite);
        }

        // The sign sprite gets zOrder 114, the id that onSpriteHit answers by opening
        // RoomPickScreen; onRoundStart writes statusText over it.
        titleSprite = new Sprite(30, 220);
        titleSprite.activeFrame = -11;
        titleSprite.zOrder = 114;
        int j2 = zoneImage.getWidth();
        int k2 = zoneImage.getHeight();
        titleSprite.setParts(1, new int[1], new int[1], new Image[] {
            zoneImage
        }, j2, k2);
        titleSprite.paddingTop = 35;
        board.addUnit(titleSprite);
        // One arrow per column, centred horizontally. The y given here is replaced on every tick
        // by arrowY, and zOrder -12 is outside the ids that getBounds and onSpriteHit handle.
        for(i = 0; i < arrowSprites.length; i++)
        {
            int l2 = i * backgroundImage.getWidth();
            int i3 = (backgroundImage.getWidth() - arrowImage.getWidth()) / 2;
            arrowSprites[i] = new Sprite(l2 + i3, 127);
            arrowSprites[i].zOrder = -12;
            arrowSprites[i].activeFrame = -11;
            Sprite sprite1 = arrowSprites[i];
            int ai2[] = new int[1];
            int ai3[] = new int[1];
            Image aimage2[] = new Image[1];
            aimage2[0] = arrowImage;
            sprite1.setParts(1, ai2, ai3, aimage2, 0, 20);
            board.addUnit(arrowSprites[i]);
        }

        // The exit sprite gets zOrder 115, which onSpriteHit answers by leaving the room for
        // CityScreen. Its three parts are the mirrored exit image, the exit image at one exit
        // width, and the text image at the exit width minus half the text width, lowered by 2.
        Sprite sprite2 = new Sprite(440, 260);
        sprite2.activeFrame = -11;
        sprite2.zOrder = 115;
        int ai4[] = new int[3];
        ai4[1] = exitImage.getWidth();
        ai4[2] = exitImage.getWidth() - exitTextImage.getWidth() / 2;
        int ai5[] = new int[3];
        ai5[2] = 2;
        Image aimage3[] = new Image[3];
        aimage3[0] = Images.flipHorizontal(exitImage);
        aimage3[1] = exitImage;
        aimage3[2] = exitTextImage;
        sprite2.setParts(3, ai4, ai5, aimage3, exitImage.getWidth() << 1, exitImage.getHeight());
        board.addUnit(sprite2);
        menu = new Menu();
        menu = new Menu();
        // The item ids 0, 1, 4 and 3 are the cases onEvent switches on.
        menu.addItem(new MenuItem(0, "T\u00e1n g\u1EABu"));
        menu.addItem(new MenuItem(1, "B\u1EA1n b\u00E8"));
        menu.addItem(new MenuItem(4, "T\u1ee7 \u0111\u1ED3"));
        menu.addItem(new MenuItem(3, "Tho\u00e1t"));
        setRoot(menu);
        super.addListener(this);
        leftLabel = "Th\u00F4ng tin";
        menuLabel = "Menu";
        // Because isNight was set true above, this call moves the background from day to night.
        if(AppState.connected)
            loadCachedImages();
        if(AppState.chatPanel != null)
            AppState.chatPanel.removeClosed();
    }

    // Switches the background between the day and night images.
    private void loadCachedImages()
    {
        // isNight true means the day image is showing, so each call swaps the image and inverts
        // the flag. It also runs from setPlayerName when code 37 arrives with one particular
        // string.
        if(isNight)
        {
            isNight = false;
            backgroundImage = nightImage;
        } else
        {
            isNight = true;
            backgroundImage = dayImage;
        }
    }

    /**
     * The first call opens the stadium room, or joins the default profile when one is set, and
     * marks the screen as loaded. Any later call only hides the board, and onSpriteHit ignores
     * hits while the board is hidden.
     */
    public final void onEnter()
    {
        if(!loaded)
        {
            if(AppState.defaultProfile == null)
                Navigator.openRoom("stadium");
            else
                Navigator.joinRoom(AppState.defaultProfile);
            loaded = true;
        } else
        {
            board.visible = false;
        }
    }

    public final void paint(Painter painter)
    {
        // Takes the board's scroll offsets so the backdrop tiles move with the sprites.
        scrollX = board.scrollX;
        scrollY = board.scrollY;
        if(groundImage != null)
        {
            for(int i = scrollX / backgroundImage.getWidth(); i <= (Screen.width - scrollX) / backgroundImage.getWidth(); i++)
                painter.drawImage(backgroundImage, i * backgroundImage.getWidth() + scrollX, scrollY, 0);

        }
        // Brick tiles overlap their neighbours by 20 pixels in both directions, and three rows are
        // drawn below the background. Example: brick width 60 gives a step of 40; with scrollX =
        // -100, j runs from 2 to 10 and tile 2 lands at 80 - 100 = -20.
        for(int j = -scrollX / (brickImage.getWidth() - 20); j <= (320 - scrollX) / (brickImage.getWidth() - 20); j++)
        {
            for(int l = 0; l <= 2; l++)
                painter.drawImage(brickImage, j * (brickImage.getWidth() - 20) + scrollX, backgroundImage.getHeight() + l * (brickImage.getHeight() - 20) + scrollY, 0);

        }

        // The board is drawn over the backdrop. Each overlay after it is drawn in a fixed order,
        // so later ones cover earlier ones, and the HUD, notice, bet panel and flash end up on
        // top.
        board.render(painter);
        Screen.drawSoftKeys(painter, menuLabel, leftLabel, rightLabel);
        if(!animDone)
            paintCurtain(painter);
        if(panelVisible)
            paintPanel(painter);
        if(pendingReset)
            AppState.chatPanel.paint(painter);
        if(menuOpen)
        {
            // A menu with more than three items gets a fixed 55-pixel box; a shorter one gets 10 +
            // 15 per item, so two items give 40.
            if(playerMenu.getItems().size() > 3)
            {
                painter.setColor(0);
                painter.fillRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 55, 6, 6);
                painter.setColor(0x3b5998);
                painter.drawRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 55, 6, 6);
            } else
            {
                painter.setColor(0);
                painter.fillRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 10 + playerMenu.getItems().size() * 15, 6, 6);
                painter.setColor(0x3b5998);
                painter.drawRoundRect((Screen.width - 70) / 2, (Screen.height - 55) / 2, 70, 10 + playerMenu.getItems().size() * 15, 6, 6);
            }
            playerMenu.paint(painter);
        }
        if(keepOpen)
        {
            painter.setColor(0);
            painter.fillRoundRect(Screen.width / 2 - 80, Screen.height - 60, 154, 40, 5, 5);
            painter.setColor(0xffff00);
            painter.drawRoundRect(Screen.width / 2 - 80, Screen.height - 60, 154, 40, 5, 5);
            // Icons sit 24 pixels apart from Screen.width / 2 - 72. The white highlight uses the
            // same origin and step, so it frames the icon at selectedIndex.
            for(int j1 = 0; j1 < iconImages.length; j1++)
                painter.drawImage(iconImages[j1], (Screen.width / 2 - 72) + j1 * 24, Screen.height - 50, 0);

            painter.setColor(0xffffff);
            painter.drawRoundRect((Screen.width / 2 - 72) + selectedIndex * 24, Screen.height - 50, 19, 19, 6, 6);
        }
        if(listOpen)
        {
            painter.setColor(0xfbfcc0);
            // The box height is 10 plus 23 per visible row, which matches the 23-pixel cells made
            // in showItemList; four rows give 102.
            painter.fillRoundRect(listX, listY - 5, 205, 10 + 23 * listCount, 5, 5);
            painter.setColor(0xfff500);
            painter.drawRoundRect(listX, listY - 5, 205, 10 + 23 * listCount, 5, 5);
            if(itemList != null)
                itemList.paint(painter);
        }
        drawHud(painter);
        paintNotice(painter);
        paintBetPanel(painter);
        drawFlash(painter);
    }

    /**
     * Performs one frame of work. The board receives the tick only after the curtain animation is
     * done, and each overlay is ticked only while its flag is set.
     */
    public final void updateTick(int i)
    {
        if(!animDone)
            openCurtain();
        // The arrows move one pixel per tick between groundHeight - arrowHeight - 5 and
        // groundHeight - arrowHeight, and arrowDown2 holds the direction. Example: ground 100 and
        // arrow 20 give a range of 75 to 80; starting at 127 with arrowDown2 false, arrowY steps
        // down to 75 and then turns.
        if(arrowDown2)
        {
            if(arrowY + 1 >= groundHeight - arrowImage.getHeight())
            {
                arrowY = groundHeight - arrowImage.getHeight();
                arrowDown2 = false;
            } else
            {
                arrowY++;
            }
        } else
        if(arrowY - 1 <= (groundHeight - 5) - arrowImage.getHeight())
        {
            arrowY = (groundHeight - 5) - arrowImage.getHeight();
            arrowDown2 = true;
        } else
        {
            arrowY--;
        }
        // Every arrow shares the same y, so they bob together.
        for(int j = 0; j < arrowSprites.length; j++)
            arrowSprites[j].y = arrowY;

        if(animDone)
            board.onControlAction(i);
        if(panelVisible)
            panel.tick();
        if(pendingReset)
            AppState.chatPanel.tick();
        if(listOpen)
            itemList.animate();
        updateFlash();
        updateGame();
        scrollNotice();
    }

    /**
     * Gives each key to the first open state in this order: card info with -32, dialog, side menu,
     * chat panel, card info with any other key, and then the main chain. Each of these returns
     * true, so the key never reaches later handlers.
     */
    public final boolean handleKey(int i)
    {
        // With a card open, -32 sends a friend request when the card belongs to someone else. On
        // your own card it leaves the room and opens MailScreen with origin "stadium".
        if(cardInfo != null && i == -32)
        {
            if(cardInfo.host.getNumber() != AppState.currentProfile.getNumber())
            {
                Navigator.addFriend(cardInfo.host);
                return true;
            } else
            {
                Navigator.leaveRoom();
                MailScreen mailscreen = new MailScreen();
                mailscreen.origin = "stadium";
                AppController.EventBus.getScreenManager().show(mailscreen);
                return true;
            }
        }
        // The inherited dialog handling goes first while a dialog is open; if it returns false,
        // the key falls through to the checks below.
        if(dialogOpen && super.handleKey(i))
            return true;
        // The side menu takes every key, and -64 or -16 closes it.
        if(sidePanel && !pendingReset)
        {
            super.menu.handleKey(i);
            if(i == -64 || i == -16)
                sidePanel = false;
            return true;
        }
        // The chat panel takes every key. -32 closes it, and also closes the icon strip (resetting
        // its selection) and the player menu.
        if(pendingReset && !sidePanel)
        {
            AppState.chatPanel.keyPressed(i);
            if(i == -32)
            {
                pendingReset = false;
                if(keepOpen)
                {
                    keepOpen = false;
                    selectedIndex = 0;
                }
                if(menuOpen)
                    menuOpen = false;
            }
            return true;
        }
        // Any other key is swallowed while a card is showing; only -64 dismisses it.
        if(cardInfo != null)
        {
            if(i == -64)
                cardInfo = null;
            return true;
        }
        if(!sidePanel && !pendingReset && !dialogOpen && cardInfo == null)
        {
            // Any key outside the listed navigation and soft keys opens the text panel when
            // nothing else is open. The key is not consumed here: it falls through to the
            // panel.keyPressed call below, so it also becomes the first input.
            if(i != -16 && i != -4 && i != -8 && i != -1 && i != -2 && i != -32 && i != -64 && !panelVisible && !menuOpen && !keepOpen && cardInfo == null && !listOpen)
            {
                panelVisible = true;
                menuLabel = "H\u1EE7y";
                rightLabel = "G\u1EEDi";
                leftLabel = "X\u00F3a";
            } else
            if(i == -32)
            {
                // -32 does nothing while the icon strip, player menu, bet or choice panel, or a
                // pending challenge is up. Otherwise it closes and clears the text panel, or opens
                // the side menu when no list is showing.
                if(!keepOpen && !menuOpen && !betPanelVisible && !choicePanelVisible && !challengePending)
                    if(panelVisible)
                    {
                        panelVisible = false;
                        panel.setText("");
                        menuLabel = "Menu";
                        leftLabel = "Th\u00F4ng tin";
                        rightLabel = "";
                    } else
                    if(!listOpen)
                    {
                        sidePanel = true;
                        super.menu.handleKey(i);
                    }
            } else
            if(i == -64 && !sidePanel)
            {
                // -64 closes only the top state, checked in this order: list, text panel, card,
                // player menu, icon strip, bet panel, choice panel, finished spin. If none
                // applies, it opens the player's own card.
                if(listOpen)
                {
                    listOpen = false;
                    roomLoading = false;
                    menuLabel = "Menu";
                    leftLabel = "Th\u00F4ng tin";
                    rightLabel = "";
                } else
                if(panelVisible)
                    handleKey(-128);
                else
                if(cardInfo != null)
                {
                    cardInfo = null;
                    menuLabel = "Menu";
                    leftLabel = "Th\u00F4ng tin";
                    rightLabel = "";
                } else
                if(menuOpen)
                {
                    menuOpen = false;
                    menuLabel = "Menu";
                    leftLabel = "Th\u00F4ng tin";
                    rightLabel = "";
                } else
                if(keepOpen)
                {
                    // Closing the icon strip, bet panel or choice panel each goes back one step by
                    // reopening the player menu.
                    selectedIndex = 0;
                    keepOpen = false;
                    openPlayerMenu();
                } else
                if(betPanelVisible)
                {
                    betIndex = 0;
                    betPanelVisible = false;
                    openPlayerMenu();
                } else
                if(choicePanelVisible)
                {
                    choiceIndex = 0;
                    choicePanelVisible = false;
                    openPlayerMenu();
                } else
                if(spinning && spinTimer == 13)
                {
                    if(!menuOpen && !keepOpen)
                        leftLabel = "";
                    else
                        leftLabel = "B\u1ecf";
                    spinning = false;
                    slideX = 0;
                    slideY = 0;
                    score = 0;
                    spinTimer = 0;
                    holdTimer = 0;
                    roundCount = 0;
                    amountText = "";
                    turnSwitched = false;
                    resultShown = false;
                    // A negative hp skips the reaction. When hp equals AppState.stage the player
                    // laughs, and otherwise cries; either way a matching chat string starting with
                    // a BEL character is sent.
                    if(spinResult.hp >= 0)
                    {
                        if(spinResult.hp == AppState.stage)
                        {
                            ((SpeechBubble)board.player).startLaugh();
                            Navigator.sendChat(AppState.backupProfile, "\007cuoi");
                        } else
                        {
                            ((SpeechBubble)board.player).startCry();
                            Navigator.sendChat(AppState.backupProfile, "\007khoc");
                        }
                    }
                } else
                {
                    cardInfo = new CardInfoScreen(AppState.currentProfile);
                    Navigator.requestProfile(AppState.currentProfile);
                    SlideEffect.dirty = true;
                    Navigator.requestCardInfo(AppState.stage);
                }
            } else
            if(i == -16)
            {
                if(sidePanel)
                {
                    super.menu.handleKey(i);
                    sidePanel = false;
                } else
                if(listOpen)
                {
                    Navigator.leaveRoom();
                    AppState.lastText = ((ItemCell)itemList.getCurrentItem()).getRoomCode();
                    AppState.pendingProfile = ((ItemCell)itemList.getCurrentItem()).getRoomName();
                    RoomScreen3 roomscreen = new RoomScreen3();
                    AppController.EventBus.getScreenManager().show(roomscreen);
                    Navigator.enterRoom(((ItemCell)itemList.getCurrentItem()).getRoomName());
                } else
                if(panelVisible)
                {
                    // An empty panel makes -16 do nothing. Non-empty text is sent, shown in the
                    // player's own bubble when the player is a SpeechBubble, and then the panel is
                    // cleared and closed.
                    if(!panel.getText().equals(""))
                    {
                        Navigator.sendChat(AppState.backupProfile, panel.getText());
                        if(board.player != null && (board.player instanceof SpeechBubble))
                            ((SpeechBubble)board.player).setText(panel.getText());
                        panel.setText("");
                        panelVisible = false;
                        menuLabel = "Menu";
                        leftLabel = "Th\u00F4ng tin";
                        rightLabel = "";
                    }
                } else
                if(!keepOpen && !menuOpen && !betPanelVisible && !choicePanelVisible && !challengeShown && !challengePending)
                    openPlayerMenu();
                else
                if(menuOpen)
                {
                    ChatEntry chatentry = (ChatEntry)playerMenu.getCurrentItem();
                    // Ids 13 to 16 are fixed actions: guide, no action, race start, or ranking.
                    // Any other id is treated as a player: it becomes partner and opens the icon
                    // strip at index 0.
                    if(chatentry.id >= 13 && chatentry.id <= 16)
                    {
                        if(chatentry.id == 13)
                        {
                            GuideScreen guidescreen = new GuideScreen();
                            guidescreen.setParent(this);
                            AppController.EventBus.getScreenManager().show(guidescreen);
                        } else
                        if(chatentry.id != 14)
                            if(chatentry.id == 15)
                            {
                                Navigator.leaveRoom();
                                AppController.EventBus.getScreenManager().show(new RaceStartScreen());
                            } else
                            if(chatentry.id == 16)
                            {
                                RankingScreen rankingscreen = new RankingScreen();
                                Navigator.leaveRoom();
                                AppController.EventBus.getScreenManager().show(rankingscreen);
                            }
                        rightLabel = "";
                        menuOpen = false;
                    } else
                    {
                        partner = new fn(chatentry.id, chatentry.text, "");
                        keepOpen = true;
                        selectedIndex = 0;
                        rightLabel = menuItems[selectedIndex];
                        menuLabel = "Menu";
                        leftLabel = "B\u1ecf";
                        menuOpen = false;
                    }
                } else
                if(keepOpen)
                {
                    if(selectedIndex == 1)
                    {
                        AppState.profile = partner;
                        Navigator.leaveRoom();
                        AppController.EventBus.getScreenManager().show(new ClothesShop(0));
                    } else
                    if(selectedIndex == 2)
                    {
                        keepOpen = false;
                        menuOpen = false;
                        Navigator.addFriend(partner);
                    } else
                    if(selectedIndex == 0)
                    {
                        new ListNode(partner);
                        AppState.chatPanel.addMessage(partner, "", "", true);
                        pendingReset = true;
                        leftLabel = "";
                        rightLabel = "";
                    } else
                    if(selectedIndex == 3)
                    {
                        cardInfo = new CardInfoScreen(partner);
                        SlideEffect.dirty = true;
                        Navigator.requestCardInfo(partner.getNumber());
                    } else
                    if(selectedIndex == 4)
                    {
                        betPanelVisible = true;
                        panelVisible = false;
                    } else
                    if(selectedIndex == 5)
                    {
                        Navigator.throwBrick(partner);
                        ((SpeechBubble)board.player).startLaugh();
                        rightLabel = "";
                    }
                    rightLabel = "";
                    selectedIndex = 0;
                    keepOpen = false;
                    menuOpen = false;
                } else
                if(betPanelVisible)
                {
                    // Keeps the bet value at betIndex and moves on to the three-way choice panel.
                    betAmount = betValues[betIndex];
                    betPanelVisible = false;
                    choicePanelVisible = true;
                    betIndex = 0;
                } else
                if(choicePanelVisible)
                {
                    // Sends the challenge to partner with the stored bet and the chosen option,
                    // then closes the panel.
                    lastBet = choiceIndex;
                    Navigator.sendChallenge(partner, betAmount, lastBet);
                    choiceIndex = 0;
                    choicePanelVisible = false;
                    menuLabel = "Menu";
                    leftLabel = "";
                    rightLabel = "";
                } else
                if(challengePending)
                {
                    // Answering a received challenge uses the same call, aimed at challenger. It
                    // also clears the challenge flags and the timer.
                    lastBet = choiceIndex;
                    Navigator.sendChallenge(challenger, betAmount, lastBet);
                    choiceIndex = 0;
                    choicePanelVisible = false;
                    challengePending = false;
                    challengeShown = false;
                    timer = 0;
                    menuLabel = "Menu";
                    leftLabel = "";
                    rightLabel = "";
                }
                return true;
            }
            // -8 and -4 move through the six icons and wrap at both ends: -8 at 5 gives 0, and -4
            // at 0 gives 5. The right soft key then shows the chosen action name.
            if(keepOpen)
            {
                if(i == -8)
                {
                    if(selectedIndex < 5)
                        selectedIndex++;
                    else
                        selectedIndex = 0;
                }
                if(i == -4)
                    if(selectedIndex > 0)
                        selectedIndex--;
                    else
                        selectedIndex = 5;
                rightLabel = menuItems[selectedIndex];
            }
            // Text input stops being forwarded once the panel holds 45 characters.
            if(panelVisible && panel.getText().length() < 45)
                panel.keyPressed(i);
            if(betPanelVisible)
            {
                // betIndex wraps over betLabels, so betLabels and betValues are expected to be the
                // same length.
                if(i == -4)
                    if(betIndex > 0)
                        betIndex--;
                    else
                        betIndex = betLabels.length - 1;
                if(i == -8)
                    if(betIndex < betLabels.length - 1)
                        betIndex++;
                    else
                        betIndex = 0;
            }
            if(choicePanelVisible || challengePending)
            {
                if(i == -4)
                    if(choiceIndex > 0)
                        choiceIndex--;
                    else
                        choiceIndex = 2;
                if(i == -8)
                    if(choiceIndex < 2)
                        choiceIndex++;
                    else
                        choiceIndex = 0;
            }
            if(menuOpen)
                playerMenu.handleKey(i);
            // The board receives movement keys only when no overlay or list is open.
            if(!keepOpen && !panelVisible && !menuOpen && cardInfo == null && !betPanelVisible && !choicePanelVisible && !challengePending && !listOpen)
                board.onKeyPressed(i);
            // An empty list receives no keys.
            if(listOpen && itemList.itemTotal != 0)
                itemList.handleKey(i);
        }
        return true;
    }

    public final boolean handleUnknownKey(int i)
    {
        board.resetInput();
        return true;
    }

    /**
     * Centres statusText on the sign: 32 plus half the space left over, at y 222, two pixels
     * inside the sprite placed at (30, 220). Example: sign width 100 and text width 40 give x =
     * 62.
     */
    public final void onRoundStart()
    {
        super.onRoundStart();
        titleSprite.setTextStyled(statusText, 32 + (zoneImage.getWidth() - Assets.whiteFont.measureText(statusText)) / 2, 222, Assets.whiteFont);
    }

    public final void onReady()
    {
        // minBound is the left margin that centres the player, rounded down to a multiple of the
        // player's step. Example: screen 480, player width 40, step 8: 440 / 2 = 220, and 220 / 8
        // * 8 = 216.
        board.minBound = ((Screen.width - board.player.width) / 2 / board.player.step) * board.player.step;
        board.maxBound = (board.width - board.minBound) - board.player.width;
        board.lowerThreshold = ((Screen.height - board.player.height) / 2 / board.player.step) * board.player.step;
        board.upperThreshold = (board.height - board.lowerThreshold) - board.player.height;
        // Between the bounds, the player is drawn at minBound and the board scrolls by the
        // remainder. Left of minBound, the player is drawn at its own x. Past maxBound, the scroll
        // stops at -(maxBound - minBound) and the player moves across the screen instead.
        if(board.player.x >= board.minBound && board.player.x <= board.maxBound)
        {
            board.player.screenX = board.minBound;
            board.pendingCount = -(board.player.x - board.minBound);
        } else
        if(board.player.x <= board.minBound)
            board.player.screenX = board.player.x;
        else
        if(board.player.x >= board.maxBound)
        {
            board.player.screenX = (board.player.x - board.maxBound) + board.minBound;
            board.pendingCount = -(board.maxBound - board.minBound);
        }
        // The vertical placement follows the same three cases, using lowerThreshold and
        // upperThreshold.
        if(board.player.y <= board.lowerThreshold)
            board.player.screenY = board.player.y;
        else
        if(board.player.y >= board.lowerThreshold && board.player.y <= board.upperThreshold)
        {
            board.player.screenY = board.lowerThreshold;
            board.pendingLimit = -(board.player.y - board.lowerThreshold);
        } else
        if(board.player.y >= board.upperThreshold)
        {
            board.player.screenY = (board.player.y - board.upperThreshold) + board.lowerThreshold;
            board.pendingLimit = -(board.upperThreshold - board.lowerThreshold);
        }
        // The computed offsets become the board's scroll, which paint then reads for the backdrop.
        board.scrollX = board.pendingCount;
        board.scrollY = board.pendingLimit;
        if(board.hasPlayer)
            board.onControlAction(30);
        animOffset = 1;
    }

    /**
     * The payload must hold a MenuItem; its id picks the action. Every branch that leaves the
     * screen calls leaveRoom first, and sidePanel is cleared for any id.
     */
    public final void onEvent(Payload payload)
    {
        switch(((MenuItem)payload.getValue()).getId())
        {
        case 0:
            // Id 0 opens the chat panel rather than a new screen.
            pendingReset = true;
            sidePanel = false;
            resetFlash();
            break;

        case 1:
            Navigator.leaveRoom();
            FriendScreen friendscreen = new FriendScreen(1);
            AppController.EventBus.getScreenManager().show(friendscreen);
            break;

        case 2:
            overlay = Screen.createDialog("B\u1ea1n c\u00f3 mu\u1ed1n chuy\u1ec3n t\u1edbi di\u1ec5n \u0111\u00e0n", this, "\u0110\u1ed3ng \u00fd", "toForum", "\u0110\u00f3ng", "close");
            break;

        case 3:
            // Leaving for the city is refused while the icon strip, text panel or player menu is
            // open.
            if(!keepOpen && !panelVisible && !menuOpen)
            {
                Navigator.leaveRoom();
                AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
            }
            break;

        case 4:
            Navigator.leaveRoom();
            ConfirmScreen roomdecorscreen = new ConfirmScreen(1);
            roomdecorscreen.returnTo = "stadium";
            AppController.EventBus.getScreenManager().show(roomdecorscreen);
            break;

        case 5:
            Navigator.leaveRoom();
            AccountMenu accountmenu = new AccountMenu();
            AppController.EventBus.getScreenManager().show(accountmenu);
            break;

        default:
            break;
        }
        sidePanel = false;
    }

    public final void onDialogAction(String s, Object aobj[])
    {
        // Each recognised action clears overlay and dialogOpen, except vipactivate and dchat-free
        // paths that never opened one.
        super.onDialogAction(s, aobj);
        if("ntimeott".equals(s))
        {
            dialogOpen = false;
            overlay = null;
            openPlayerMenu();
        }
        if("close".equals(s))
        {
            dialogOpen = false;
            overlay = null;
        } else
        if("vipactivate".equals(s))
            if(s.indexOf("ref-") == -1)
                AppState.sendSms((new StringBuffer(String.valueOf(AppState.smsBody))).append(" ").append(Score.get("refcode")).toString(), AppState.smsPort, this, "G\u1eedi tin nh\u1eafn \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng");
            else
                AppState.sendSms(AppState.smsBody, AppState.smsPort, this, "G\u1eedi tin nh\u1eafn \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng");
        if("friend_confirm".equals(s))
        {
            overlay = null;
            dialogOpen = false;
            // Accept or reject is sent only when a pending friend is set; either way the dialog
            // closes.
            if(pendingFriend != null)
                Navigator.acceptFriend(pendingFriend);
        }
        if("friend_reject".equals(s))
        {
            overlay = null;
            dialogOpen = false;
            if(pendingFriend != null)
                Navigator.rejectFriend(pendingFriend);
        }
        if("dchat".equals(s))
        {
            AppState.chatPanel.removeSelected();
            overlay = null;
            dialogOpen = false;
        }
        if("toForum".equals(s))
        {
            // If platformRequest throws, exitApp is skipped, the exception is printed and the
            // dialog just closes.
            try
            {
                AppController.EventBus.getMidlet().platformRequest("http://forum.example");
                AppController.EventBus.exitApp();
            }
            catch(ConnectionNotFoundException connectionnotfoundexception)
            {
                connectionnotfoundexception.printStackTrace();
            }
            overlay = null;
            dialogOpen = false;
        }
    }

    public final void setPlayerName(int i, String s)
    {
        // With code 37, the whole string is shown as a notice, and one specific value also toggles
        // day and night. Every code is still passed to the inherited setPlayerName.
        if(i == 37 && s.equals("sampleplayer"))
            loadCachedImages();
        if(i == 37)
            showNotice(s.substring(0, s.length()));
        super.setPlayerName(i, s);
    }

    public final int[] getBounds(int i, int j, int k, int l)
    {
        // i1 is half of how far k exceeds 40, and zero otherwise. Example: k = 60 gives i1 = 10,
        // so ids 110 to 115 with j == 2 return {15, 15, l - 5, 0}. Any other combination returns
        // null.
        int i1 = k <= 40 ? 0 : (k - 40) / 2;
        int ai[] = new int[4];
        if((i == 110 || i == 111 || i == 112 || i == 113 || i == 114 || i == 115) && j == 2)
        {
            ai[0] = 5 + i1;
            ai[1] = 5 + i1;
            ai[2] = l - 5;
            ai[3] = 0;
            return ai;
        } else
        {
            return null;
        }
    }

    public final void onSpriteHit(int i)
    {
        // Nothing reacts while onEnter has hidden the board.
        if(board.visible)
        {
            // Each door stores its gateway name and requests the room. It then disables board
            // input and sets roomLoading, so further door hits are ignored until -64 closes the
            // list; showItemList turns input back on.
            if(!roomLoading)
            {
                if(i == 110)
                {
                    board.inputEnabled = false;
                    AppState.gateway = "4k";
                    Navigator.loadRoom();
                    roomLoading = true;
                    menuLabel = "";
                    rightLabel = "Load room... ";
                    leftLabel = "";
                }
                if(i == 111)
                {
                    board.inputEnabled = false;
                    AppState.gateway = "beatup";
                    Navigator.loadRoom();
                    roomLoading = true;
                    menuLabel = "";
                    rightLabel = "Load room... ";
                    leftLabel = "";
                }
                if(i == 112)
                {
                    board.inputEnabled = false;
                    AppState.gateway = "tcan";
                    Navigator.loadRoom();
                    roomLoading = true;
                    menuLabel = "";
                    rightLabel = "Load room... ";
                    leftLabel = "";
                }
                if(i == 113)
                {
                    board.inputEnabled = false;
                    AppState.gateway = "pkc";
                    Navigator.loadRoom();
                    roomLoading = true;
                    menuLabel = "";
                    rightLabel = "Load room... ";
                    leftLabel = "";
                }
            }
            // The sign and the exit are not held back by roomLoading.
            if(i == 114)
            {
                RoomPickScreen locationmenu = new RoomPickScreen();
                locationmenu.location = "stadium";
                locationmenu.setParent(this);
                AppController.EventBus.getScreenManager().show(locationmenu);
            }
            if(i == 115)
            {
                Navigator.leaveRoom();
                AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
            }
        }
    }

    /**
     * Every entry must be a Player2. Up to three entries show that many rows; four or more show
     * four. Example: 2 gives 2 and 7 gives 4.
     */
    public final void showItemList(Streamable streamable[])
    {
        itemList = new ScrollGrid(listX, listY, 1, 205, 23);
        int i = streamable.length;
        listCount = i <= 3 ? i : 4;
        itemList.layout(1, listCount, 0, 0);
        for(int j = 0; j < streamable.length; j++)
        {
            Player2 player2 = (Player2)streamable[j];
            // The cell keeps the player's name and max limit, which -16 later reads back as the
            // room name and code.
            ItemCell itemcell = new ItemCell(player2.getName(), 0, 0, 205, 23, player2.getMaxLimit());
            itemcell.setValues(player2.getRank(), player2.getScore());
            itemList.addItem(itemcell);
        }

        listOpen = true;
        board.inputEnabled = true;
        rightLabel = "Ch\u1ecdn";
        leftLabel = "Quay l\u1ea1i";
    }

    private Image backgroundImage;
    /**
     * Starts at the y the arrow sprites are created with; updateTick then moves it into the
     * bobbing range.
     */
    private int arrowY = 127;
    private Image brickImage;
    private Image lightOffImage;
    private Image groundImage;
    private Image zoneImage;
    private Image doorImage;
    private Image arrowImage;
    private Image exitImage;
    private Image exitTextImage;
    private Image dayImage;
    private Image nightImage;
    private Image nuiImage;
    private int scrollX;
    private int scrollY;
    private int groundHeight;
    private int roadY;
    private Sprite titleSprite;
    private BitmapFont font = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
    /**
     * True while the arrows move down, meaning arrowY increases.
     */
    private boolean arrowDown2 = false;
    private Sprite arrowSprites[] = new Sprite[4];
    private boolean isNight = false;
    private int slotX[] = new int[4];
    private int slotTextX[] = new int[4];
    /**
     * Door ids in column order; they also appear in getBounds and onSpriteHit.
     */
    private int slotIds[] = { 110, 111, 112, 113 };
    private Menu menu;
    /**
     * Order matters: index i is the icon at iconImages[i] and the action for selectedIndex i in
     * handleKey.
     */
    private String menuItems[] = {
        "Chat m\u1eadt", "T\u1eb7ng qu\u00e0 ", "K\u1ebft b\u1ea1n", "Th\u00f4ng tin", "O\u1eb3n t\u00f9 t\u00ec", "N\u00e9m g\u1ea1ch"
    };
    private Image iconImages[];
    private String roomNames[] = {
        "4K", "BEATUP", "MUSIC", "PIKACHU"
    };
    private ScrollGrid itemList;
    private boolean listOpen;
    /**
     * Centres a 210-pixel area horizontally; the list cells themselves are 205 pixels wide.
     */
    private int listX = (Screen.width - 210) / 2;
    private int listY = 120;
    private int listCount = 0;
    private boolean loaded;
    /**
     * Set by a door hit and cleared by the constructor or by closing the list with -64; while set,
     * door hits are ignored.
     */
    private boolean roomLoading;
}
