/*
 * Drives a timed multi-round battle view over five tile positions and then swaps it for a result
 * screen. update runs a repeating cycle: a 500 ms pause, then a selection phase in which
 * flameOffset grows with elapsed ticks, and once flameOffset passes 80 the shuffled, remapped slot
 * values go out through Network.sendResult. Incoming results reach applyResult, which updates
 * per-tile counts, the player and NPC totals that size the tug bar, and starts a floating icon
 * that update animates and later expires. Rounds read successive rows of layoutGrid through
 * refreshRound, and running past the last row sets finished, which stops further sends.
 * setupResults fills the reward lists and score rows and then sets isGameOver, after which draw
 * shows the win or lose summary instead of the board.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class BattleResultScreen extends RoomScreen {
    private Image scrollImage;
    /**
     * Per-tile value passed to drawRewardIcon for tiles without showRating. Set by applyResult.
     */
    private int[] damageValues;
    public int remainingMinutes;
    public String name;
    /**
     * Per-tile count from applyResult. Player entries add into playerTotal, and the NPC entry
     * replaces npcTotal.
     */
    private int[] counts;
    /**
     * Per-tile elapsed time of the floating icon. Once it reaches totalTime, update clears the
     * mark.
     */
    private int[] timers;
    /**
     * Tile ids cached by measureSlots, with 0 for an empty position. setHighlight matches against
     * these ids, not against the tiles.
     */
    private int[] slotIds;
    private BitmapFont smallFont;
    /**
     * Per-tile flag. A value of 1 makes draw put imgDelSmall beside that tile's scoreboard name.
     */
    private int[] highlights;
    public int bpm;
    private int goldGained = 0;
    /**
     * Set from setupResults' outcome argument. It chooses imgWin over imgLose in both result
     * views.
     */
    private boolean isRightSide = false;
    private int expGained = 0;
    private int scoreGained = 0;
    private core.ButtonMenu itemList;
    private BitmapFont font3 = new BitmapFont("/npc_font.png", GameState.charset, 8, GameState.charWidths);
    /**
     * Per-tile upward offset in pixels for the floating icon. It grows by one every totalTime/20
     * ms.
     */
    private int[] frameCounters;
    private int[] tickCounters;
    private int maxWidth = 0;
    private int tempWidth = 0;
    private int temp = 0;
    /**
     * Set by refreshRound once rounds run past the last layoutGrid row. It blocks the send branch
     * in update.
     */
    private boolean finished = false;
    private int playerTotal = 0;
    private int totalCount = 0;
    private int npcTotal = 0;
    /**
     * Width in pixels, out of the 220-pixel tug bar, that belongs to the players' share of the
     * combined total.
     */
    private int barWidth = 0;
    private Image[] rewardImages;
    private int[] rewardCounts;
    private int rewardKinds = 0;
    private int rewardIndex = 0;
    
    /**
     * Sizes every per-tile array to 5, matching the five positions that draw and drawRewardIcon
     * handle.
     */
    public BattleResultScreen() {
        this.highlights = new int[5];
        this.smallFont = new BitmapFont("/font.png", GameState.charset, 8, GameState.charWidths);
        // The input starts just right of the measured prefix "1" + textA + ": ", so typed text
        // lines up after that label, 21 px above the bottom edge.
        this.chatInput = new TextInputField(GameResources.fontBigWhite.measureString(String.valueOf(1) + GameState.textA + ": "), core.Screen2.height - 21, 150, GameResources.fontBigWhite);
        this.bpm = 100;
        // If any load below throws, the exception is printed and construction goes on. The fields
        // assigned after the failing step are left unset.
        try {
            this.slotIds = new int[5];
            this.tileMarked = new boolean[5];
            this.damageValues = new int[5];
            this.timers = new int[5];
            this.counts = new int[5];
            this.frameCounters = new int[5];
            this.tickCounters = new int[5];
            for (int i = 0; i < 5; ++i) {
                this.counts[i] = 0;
            }
            this.streakCounts = new int[5];
            for (int i = 0; i < 5; ++i) {
                this.streakCounts[i] = 0;
            }
            for (int i = 0; i < 5; ++i) {
                this.timers[i] = 0;
            }
            for (int i = 0; i < 5; ++i) {
                this.tileMarked[i] = false;
            }
            for (int i = 0; i < 5; ++i) {
                this.damageValues[i] = 0;
                this.frameCounters[i] = 0;
                this.tickCounters[i] = 0;
            }
            for (int i = 0; i < 5; ++i) {
                this.highlights[i] = 0;
            }
            this.loadImages();
            this.scrollImage = Image.createImage("/4k/scoll.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Paints one frame. It shows either the battle board with its scoreboard and tug bar, or, once
     * isGameOver is set, the result view. Queued messages are painted last in both cases.
     */
    @Override
    public final void draw(final core.Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, core.Screen2.width, core.Screen2.height);
        // The background is anchored to the bottom edge, so on taller screens the black fill shows
        // above it.
        g.drawImage(this.imgScaledBackground, 0, core.Screen2.height - this.imgScaledBackground.getHeight(), 0);
        if (this.isGameOver) {
            // Repeats the strip image once per pixel column to fill a band across the full width
            // at y 57.
            for (int i = 0; i < core.Screen2.width; ++i) {
                g.drawImage(GameImages.gameLayerBg, i, 57, 0);
            }
            // The first result view is the score table. The column headers are placed from the
            // right edge in 30-px steps, in the same order as the ScoreRow fields built in
            // setupResults.
            if (!this.isOverlayOpen) {
                GameResources.fontSmallYellow.drawString(g, "Score", core.Screen2.width - 10, 75, 24);
                GameResources.fontSmallYellow.drawString(g, "M", core.Screen2.width - 50, 75, 24);
                GameResources.fontSmallYellow.drawString(g, "C", core.Screen2.width - 80, 75, 24);
                GameResources.fontSmallYellow.drawString(g, "G", core.Screen2.width - 110, 75, 24);
                GameResources.fontSmallYellow.drawString(g, "P", core.Screen2.width - 140, 75, 24);
                GameResources.fontSmallYellow.drawString(g, "Player", 80, 75, 24);
                if (this.isRightSide) {
                    g.drawImage(this.imgWin, core.Screen2.width / 2, 65, 3);
                    core.Screen2.drawSoftKeys(g, "", "Đóng", "");
                }
                else {
                    g.drawImage(this.imgLose, core.Screen2.width / 2, 65, 3);
                    core.Screen2.drawSoftKeys(g, "", "Đóng", "");
                }
                this.itemList.draw(g);
            }
            else {
                // The alternate result view is the reward summary, with the final NPC and player
                // totals on either side of centre.
                GameResources.fontBigWhite.drawString(g, "Phần thưởng nhận được", core.Screen2.width / 2 - GameResources.fontBigWhite.measureString("Phần thưởng nhận được") / 2, 15, 0);
                GameResources.fontBigWhite.drawString(g, "NPC", core.Screen2.width / 2 - 40 - 40, 70, 24);
                GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.npcTotal).toString(), core.Screen2.width / 2 - 40 - 40, 85, 24);
                GameResources.fontBigWhite.drawString(g, "Players", core.Screen2.width / 2 + 40 + 40 + GameResources.fontBigWhite.measureString("999999"), 70, 24);
                GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.playerTotal).toString(), core.Screen2.width / 2 + 40 + 40 + GameResources.fontBigWhite.measureString("999999"), 85, 24);
                // Reward icons are drawn 20x20 and stacked upward from y 195, 25 px apart. The " x
                // n" count appears only for amounts above 1.
                if (this.rewardKinds > 0) {
                    for (int i = 0; i < this.rewardImages.length; ++i) {
                        if (this.rewardCounts[i] > 1) {
                            GameResources.fontBigWhite.drawString(g, new StringBuffer(" x ").append(this.rewardCounts[i]).toString(), core.Screen2.width / 2 + 10, 195 - i * 25 - 10, 0);
                        }
                        g.drawImage(GameImages.scale(this.rewardImages[i], 20, 20), core.Screen2.width / 2 - 10, 195 - i * 25 - 20, 3);
                    }
                }
                // The score, diamond, gold and EXP line is laid out from right to left. Each
                // piece's x comes from the measured width of the text to its right. For example,
                // with expGained 30, "+ 30" ends where " EXP" begins at width-20.
                GameResources.fontBigWhite.drawString(g, new StringBuffer("+ ").append(this.scoreGained).toString(), core.Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer("+ ").append(this.goldGained).append("G + ").append(this.expGained).append(" EXP").toString()) - 25, 195, 24);
                g.drawImage(GameImages.diamond, core.Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer("+ ").append(this.goldGained).append("G + ").append(this.expGained).append(" EXP").toString()) - 13, 197, 24);
                GameResources.fontBigWhite.drawString(g, new StringBuffer("+ ").append(this.goldGained).toString(), core.Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer("G + ").append(this.expGained).append(" EXP").toString()) - 10, 195, 24);
                GameResources.fontSmallYellow.drawString(g, "G", core.Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer("+ ").append(this.expGained).append(" EXP").toString()) - 10, 195, 24);
                GameResources.fontBigWhite.drawString(g, new StringBuffer("+ ").append(this.expGained).toString(), core.Screen2.width - 20 - GameResources.fontBigWhite.measureString(" EXP"), 195, 24);
                GameResources.fontSmallYellow.drawString(g, " EXP", core.Screen2.width - 20, 195, 24);
                if (this.isRightSide) {
                    g.drawImage(this.imgWin, core.Screen2.width / 2, 65, 3);
                    core.Screen2.drawSoftKeys(g, "", "Đóng", "");
                }
                else {
                    g.drawImage(this.imgLose, core.Screen2.width / 2, 65, 3);
                    core.Screen2.drawSoftKeys(g, "", "Đóng", "");
                }
            }
        }
        else {
            // Tiles 0 to 3 step down and right toward the bottom-right corner. Tile 4 sits
            // mirrored on the left. Each name is centred 14 px above its image.
            for (int i = 0; i < this.tiles.length; ++i) {
                if (this.tiles[i] != null && this.tiles[i].image != null) {
                    switch (i) {
                        case 0: {
                            g.drawImage(this.tiles[i].image, core.Screen2.width - 148 - this.tiles[i].image.getWidth() / 2, core.Screen2.height - 105, 36);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, core.Screen2.width - 148 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, core.Screen2.height - 105 - 14 - this.tiles[i].image.getHeight());
                            break;
                        }
                        case 1: {
                            g.drawImage(this.tiles[i].image, core.Screen2.width - 109 - this.tiles[i].image.getWidth() / 2, core.Screen2.height - 89, 36);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, core.Screen2.width - 109 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, core.Screen2.height - 89 - 14 - this.tiles[i].image.getHeight());
                            break;
                        }
                        case 2: {
                            g.drawImage(this.tiles[i].image, core.Screen2.width - 72 - this.tiles[i].image.getWidth() / 2, core.Screen2.height - 69, 36);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, core.Screen2.width - 72 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, core.Screen2.height - 69 - 14 - this.tiles[i].image.getHeight());
                            break;
                        }
                        case 3: {
                            g.drawImage(this.tiles[i].image, core.Screen2.width - 36 - this.tiles[i].image.getWidth() / 2, core.Screen2.height - 50, 36);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, core.Screen2.width - 36 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, core.Screen2.height - 50 - 14 - this.tiles[i].image.getHeight());
                            break;
                        }
                        case 4: {
                            g.drawImage(GameImages.mirror(this.tiles[i].image), core.Screen2.width / 2 - 110 + this.imgDelNormal.getWidth(), core.Screen2.height - 50 - 15, 36);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, core.Screen2.width / 2 - 110 + this.imgDelNormal.getWidth() + this.tiles[i].image.getWidth() / 2 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, core.Screen2.height - 50 - 14 - this.tiles[i].image.getHeight() - 15);
                            break;
                        }
                    }
                }
            }
            // paintBoard runs after the tile images, so the board is drawn over them.
            this.paintBoard(g);
            // Player tiles form a right-aligned list, one line per tile index. The NPC tile gets a
            // fixed slot at the top left, showing npcTotal instead of its own count.
            for (int i = 0; i < this.tiles.length; ++i) {
                if (this.tiles[i] != null && !this.tiles[i].isNpc) {
                    if (this.highlights[i] == 1) {
                        // The name column's x uses tempWidth. After measureSlots, that holds the
                        // width of the last player name measured.
                        g.drawImage(this.imgDelSmall, core.Screen2.width - GameResources.fontBigWhite.measureString("9999999") - 5 - this.tempWidth - 12 - 3, i * GameResources.fontBigWhite.getLineHeight() + 26 + 5, 0);
                    }
                    this.font3.drawString(g, this.tiles[i].name.toUpperCase(), core.Screen2.width - GameResources.fontBigWhite.measureString("9999999") - 5 - this.tempWidth - 3, i * GameResources.fontBigWhite.getLineHeight() + 28 + 5);
                    GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.counts[i]).toString(), core.Screen2.width - GameResources.fontBigWhite.measureString(new StringBuffer().append(this.counts[i]).toString()) - 3, i * GameResources.fontBigWhite.getLineHeight() + 25 + 5);
                }
                else if (this.tiles[i] != null && this.tiles[i].isNpc) {
                    if (this.highlights[i] == 1) {
                        g.drawImage(this.imgDelSmall, 5, 32, 0);
                    }
                    this.font3.drawString(g, this.tiles[i].name.toUpperCase(), 18, 33);
                    GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.npcTotal).toString(), 5 + GameResources.fontBigWhite.measureString(this.tiles[i].name) + 3 + 10, 30);
                }
            }
            // A marked tile with showRating shows the shared rating. Any other marked tile shows
            // its own damageValues entry.
            for (int i = 0; i < this.tiles.length; ++i) {
                if (this.tiles != null && this.tileMarked[i]) {
                    if (this.tiles[i].showRating) {
                        this.drawRewardIcon(g, i, this.rating);
                    }
                    else {
                        this.drawRewardIcon(g, i, this.damageValues[i]);
                    }
                }
            }
            // Equal totals, including the 0 to 0 start, draw an even 110/110 split with the scroll
            // marker at centre.
            if (this.npcTotal == this.playerTotal) {
                g.setColor(1956093);
                g.fillRect(core.Screen2.width / 2, 20, 110, 7);
                g.setColor(16588085);
                g.fillRect(core.Screen2.width / 2 - 110, 20, 110, 7);
                g.drawImage(this.scrollImage, core.Screen2.width / 2, 24, 3);
            }
            else {
                // The right segment is barWidth wide and the left gets the remainder of 220, so
                // the marker sits on their boundary.
                g.setColor(1956093);
                g.fillRect(core.Screen2.width / 2 + 110 - this.barWidth, 20, this.barWidth, 7);
                g.setColor(16588085);
                g.fillRect(core.Screen2.width / 2 - 110, 20, 220 - this.barWidth, 7);
                g.drawImage(this.scrollImage, core.Screen2.width / 2 + 110 - this.barWidth, 24, 3);
            }
            // The NPC total sits above the bar's left end. The player total is right-aligned to
            // the bar's right end.
            GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.npcTotal).toString(), core.Screen2.width / 2 - 110, 20 - GameResources.fontBigWhite.getLineHeight());
            GameResources.fontBigWhite.drawString(g, new StringBuffer().append(this.playerTotal).toString(), core.Screen2.width / 2 + 110 - GameResources.fontBigWhite.measureString(new StringBuffer().append(this.playerTotal).toString()), 20 - GameResources.fontBigWhite.getLineHeight());
        }
        this.paintMessages(g);
    }
    
    /**
     * Draws one floating icon raised by frameCounters[n]. Mode 0 draws the icon alone. Mode 1 also
     * adds comboImages[6] and the streak number beside it.
     */
    private void drawSlot(final core.Graphics2 g, final Image image, final int n, final int n2, final int n3, final int n4) {
        if (n2 == 0) {
            g.drawImage(image, n3, n4 - this.frameCounters[n], 3);
        }
        else {
            g.drawImage(image, n3, n4 - this.frameCounters[n], 40);
            g.drawImage(this.comboImages[6], n3, n4 - this.frameCounters[n], 36);
            // The streak digits sit 11 px right of and 18 px above the anchor point, and rise with
            // the icon.
            this.smallFont.drawString(g, Integer.toString(this.streakCounts[n]), n3 + 13 - 2, n4 - 18 - this.frameCounters[n]);
        }
    }
    
    private void drawRewardIcon(final core.Graphics2 g, final int n, final int n2) {
        // Positive ratings skip image index 1
        final int n3 = (n2 > 0) ? (n2 + 1) : n2;
        // The x positions and base heights match the tile layout in draw. Each icon is centred
        // vertically on the top of its tile's image.
        switch (n) {
            case 0: {
                // A streak of 0 or 1 uses the plain icon. Anything higher adds the combo badge and
                // number.
                if (this.streakCounts[n] <= 1) {
                    this.drawSlot(g, this.comboImages[n3], n, 0, core.Screen2.width - 148, core.Screen2.height - 105 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                    break;
                }
                this.drawSlot(g, this.comboImages[n3], n, 1, core.Screen2.width - 148, core.Screen2.height - 105 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                break;
            }
            case 1: {
                if (this.streakCounts[n] <= 1) {
                    this.drawSlot(g, this.comboImages[n3], n, 0, core.Screen2.width - 109, core.Screen2.height - 89 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                    break;
                }
                this.drawSlot(g, this.comboImages[n3], n, 1, core.Screen2.width - 109, core.Screen2.height - 89 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                break;
            }
            case 2: {
                if (this.streakCounts[n] <= 1) {
                    this.drawSlot(g, this.comboImages[n3], n, 0, core.Screen2.width - 72, core.Screen2.height - 69 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                    break;
                }
                this.drawSlot(g, this.comboImages[n3], n, 1, core.Screen2.width - 72, core.Screen2.height - 69 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                break;
            }
            case 3: {
                if (this.streakCounts[n] <= 1) {
                    this.drawSlot(g, this.comboImages[n3], n, 0, core.Screen2.width - 36, core.Screen2.height - 50 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                    break;
                }
                this.drawSlot(g, this.comboImages[n3], n, 1, core.Screen2.width - 36, core.Screen2.height - 50 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                break;
            }
            case 4: {
                if (this.streakCounts[n] <= 1) {
                    this.drawSlot(g, this.comboImages[n3], n, 0, core.Screen2.width / 2 - 110 + this.imgDelNormal.getWidth() + this.tiles[n].image.getHeight() / 2, core.Screen2.height - 50 - 15 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                    break;
                }
                this.drawSlot(g, this.comboImages[n3], n, 1, core.Screen2.width / 2 - 110 + this.imgDelNormal.getWidth() + this.tiles[n].image.getHeight() / 2, core.Screen2.height - 50 - 15 - this.tiles[n].image.getHeight() - this.comboImages[n3].getHeight() / 2);
                break;
            }
        }
    }
    
    /**
     * Payloads addressed to this screen are ignored.
     */
    @Override
    public final void onMessage(final core.Payload payload) {
    }
    
    /**
     * Advances all timers by timer ms. It drives the countdown, the glow blink, the pause, the
     * selection and send cycle, flame growth in ticks, and the floating icons.
     */
    @Override
    public final void update(final int timer) {
        // Periodic nudge of advanceRound. It only does work while isLocked is set.
        this.pendingCount += timer;
        if (this.pendingCount >= this.timerLimit) {
            this.pendingCount -= this.timerLimit;
            this.advanceRound();
        }
        if (this.chatActive) {
            this.chatInput.updateBlink();
        }
        // hitCount counts ms toward one-second steps of remainingMinutes, which then reformats the
        // title.
        this.hitCount += timer;
        this.perfectCount += timer;
        // isGlowing flips every 500 ms.
        if (this.perfectCount >= 500) {
            this.isGlowing = !this.isGlowing;
            this.perfectCount = 0;
        }
        if (this.remainingMinutes > 0 && this.hitCount >= 1000) {
            this.hitCount = 0;
            --this.remainingMinutes;
            this.buildTitle();
        }
        // A refresh either restores the saved slotSnapshot, when the alternate layout is active
        // and not all seven slots are filled, or reloads the current layoutGrid row.
        if (this.needsRefresh) {
            this.selectedSlot = 0;
            if (this.useAlt && this.slotCount != 7) {
                if (this.useAlt) {
                    for (int i = 0; i < 7; ++i) {
                        this.slots[i] = (this.temp = this.slotSnapshot[i]);
                    }
                }
            }
            else {
                this.refreshRound();
            }
            this.needsRefresh = false;
        }
        // The selection phase ends once flameOffset passes 80. It is skipped for good after
        // finished is set.
        if (this.flameOffset > 80 && !this.finished) {
            if (!this.isGameOver) {
                this.flameOffset = 0;
                this.meterValue = 0;
                this.flameOff = true;
                // Slot codes 9 to 12 are folded onto 8, 2, 4 and 6 before sending. The last
                // argument of sendResult is 1 when the alternate layout is in use and 0 otherwise.
                if (this.isSelecting) {
                    this.shuffleSlots();
                    for (int j = 0; j < this.slots.length; ++j) {
                        this.tempSlotValue = this.slots[j];
                        if (this.tempSlotValue == 9) {
                            this.tempSlotValue = 8;
                        }
                        else if (this.tempSlotValue == 10) {
                            this.tempSlotValue = 2;
                        }
                        else if (this.tempSlotValue == 11) {
                            this.tempSlotValue = 4;
                        }
                        else if (this.tempSlotValue == 12) {
                            this.tempSlotValue = 6;
                        }
                        this.resultSlots[j] = this.tempSlotValue;
                    }
                    if (this.useAlt) {
                        Network.sendResult(this.resultId, this.resultSlots, this.ratio, this.getBonus(), 1);
                    }
                    else {
                        Network.sendResult(this.resultId, this.resultSlots, this.ratio, this.getBonus(), 0);
                    }
                }
                // The shared rating resets to 0, and every showRating tile starts its floating
                // icon with that value.
                if (this.isSelecting) {
                    this.rating = 0;
                    for (int k = 0; k < this.tiles.length; ++k) {
                        if (this.tiles[k] != null && this.tiles[k].showRating) {
                            this.tileMarked[k] = true;
                        }
                    }
                }
                this.isShowingResult = true;
                this.isSelecting = false;
            }
            // This toggle runs even after isGameOver, as long as flameOffset is past 80 and the
            // round is not finished.
            if (this.isDeleteHighlighted) {
                this.hasPending = !this.hasPending;
                this.isDeleteHighlighted = false;
            }
        }
        // flameOffset returns to 0 after each send, so this counts a 500 ms pause before the next
        // selection phase.
        if (this.flameOffset == 0) {
            this.pointsEarned += timer;
            if (this.pointsEarned >= 500) {
                this.isSelecting = true;
                this.isShowingResult = false;
                this.flameOff = false;
                // Time beyond the 500 ms carries into tickCounter, so the first step of the new
                // phase keeps the overshoot.
                this.tickCounter = this.pointsEarned - 500;
                this.pointsEarned = 0;
                // Setting isLocked just before advanceRound lets that call move to the next round.
                // The call clears the lock again.
                this.isLocked = true;
                this.advanceRound();
            }
        }
        if (!this.flameOff) {
            this.tickCounter += timer;
        }
        // Each band adds to flameOffset the number of half-maxMeter steps it removes from
        // tickCounter. At most 4 are added per call, and the remainder is kept. For example, with
        // maxMeter 400 and tickCounter 650, the [600, 800) band adds 3 and leaves 50. meterValue
        // follows only once flameOffset is above 16, and streak flips on every step.
        if (this.tickCounter >= this.maxMeter / 2 && this.tickCounter < this.maxMeter) {
            ++this.flameOffset;
            if (this.flameOffset > 16) {
                ++this.meterValue;
            }
            if (this.streak == 1) {
                this.streak = 0;
            }
            else {
                this.streak = 1;
            }
            this.tickCounter -= this.maxMeter / 2;
        }
        else if (this.tickCounter >= this.maxMeter && this.tickCounter < (int)(this.maxMeter * 1.5f)) {
            this.flameOffset += 2;
            if (this.flameOffset > 16) {
                this.meterValue += 2;
            }
            if (this.streak == 1) {
                this.streak = 0;
            }
            else {
                this.streak = 1;
            }
            this.tickCounter -= this.maxMeter;
        }
        else if (this.tickCounter >= (int)(this.maxMeter * 1.5f) && this.tickCounter < this.maxMeter << 1) {
            this.flameOffset += 3;
            if (this.flameOffset > 16) {
                this.meterValue += 3;
            }
            if (this.streak == 1) {
                this.streak = 0;
            }
            else {
                this.streak = 1;
            }
            this.tickCounter = (int)(this.tickCounter - this.maxMeter * 1.5f);
        }
        else if (this.tickCounter >= this.maxMeter << 1) {
            this.flameOffset += 4;
            if (this.flameOffset > 16) {
                this.meterValue += 4;
            }
            if (this.streak == 1) {
                this.streak = 0;
            }
            else {
                this.streak = 1;
            }
            this.tickCounter -= this.maxMeter << 1;
        }
        // Animates each marked tile's icon. It rises one pixel every totalTime/20 ms and is
        // cleared after totalTime ms. For example, with totalTime 1000 it rises every 50 ms and
        // disappears after 1 s, about 20 px up.
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tileMarked[i]) {
                this.tickCounters[i] += timer;
                this.timers[i] += timer;
                // If totalTime is below 20 the step is 0, so the icon rises on every update.
                if (this.tickCounters[i] >= this.totalTime / 20) {
                    this.tickCounters[i] = 0;
                    this.frameCounters[i]++;
                }
                if (this.timers[i] >= this.totalTime) {
                    this.frameCounters[i] = 0;
                    this.tickCounters[i] = 0;
                    this.tileMarked[i] = false;
                    this.timers[i] = 0;
                }
            }
        }
    }
    
    /**
     * Caches tile ids for setHighlight. It also records the widest upper-case player name in
     * maxWidth and the last player name's width in tempWidth.
     */
    @Override
    public final void measureSlots() {
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i] != null && !this.tiles[i].isNpc) {
                this.tempWidth = this.font3.measureString(this.tiles[i].name.toUpperCase());
                this.slotIds[i] = this.tiles[i].info.getId();
                if (this.tempWidth > this.maxWidth) {
                    this.maxWidth = this.tempWidth;
                }
            }
            else if (this.tiles[i] != null && this.tiles[i].isNpc) {
                this.slotIds[i] = this.tiles[i].info.getId();
            }
            else {
                this.slotIds[i] = 0;
            }
        }
    }
    
    /**
     * Moves to the next layoutGrid row only while locked, then unlocks. Repeated calls, such as
     * the periodic one in update, do nothing until update locks again.
     */
    private void advanceRound() {
        if (this.isLocked) {
            ++this.resultId;
            this.refreshRound();
            if (this.useAlt && this.hasPending) {
                // resetBlink runs only when the new row switches on the alternate layout and
                // hasPending is set.
                this.resetBlink();
            }
            this.isLocked = false;
        }
    }
    
    private void refreshRound() {
        // Running past the last row clamps back to it and ends the battle. The flags stop the
        // flame, stop selection and leave the result showing. The clamped row is still loaded
        // below.
        if (this.resultId >= this.layoutGrid.length) {
            this.resultId = this.layoutGrid.length - 1;
            this.isLocked = false;
            this.isShowingResult = true;
            this.isSelecting = false;
            this.finished = true;
            this.flameOff = true;
        }
        for (int i = 0; i < this.resultSlots.length; ++i) {
            this.resultSlots[i] = 0;
        }
        this.selectedSlot = 0;
        // Each layoutGrid row must be at least as long as slots, because every slot index is read
        // from it.
        for (int j = 0; j < this.slots.length; ++j) {
            this.slots[j] = (this.temp = this.layoutGrid[this.resultId][j]);
        }
        final int[] slots = this.slots;
        int slotCount = 0;
        // slotCount is the number of non-zero entries in the row.
        for (int k = 0; k < slots.length; ++k) {
            if (slots[k] != 0) {
                ++slotCount;
            }
        }
        this.slotCount = slotCount;
        // The alternate layout is used only when hasPending is set and the row has 3 to 6 filled
        // slots. For example, 4 filled slots enable it, while 7 or 2 do not.
        if (this.hasPending) {
            if (this.slotCount > 2 && this.slotCount < 7) {
                this.useAlt = true;
            }
            else {
                this.useAlt = false;
            }
        }
        else {
            this.useAlt = false;
        }
    }
    
    /**
     * Formats remainingMinutes, counted down once per second by update, as minutes:seconds and
     * joins it with name and bpm.
     */
    @Override
    public final void buildTitle() {
        String s;
        // Below 60 the seconds are not zero-padded, so 5 gives "0:5".
        if (this.remainingMinutes < 60) {
            s = "0:" + this.remainingMinutes;
        }
        else {
            // For example, 125 splits into 2 and 5, and the padding below gives "2:05".
            final int n = this.remainingMinutes / 60;
            final int n2 = this.remainingMinutes % 60;
            if (n2 < 10) {
                s = n + ":0" + n2;
            }
            else {
                s = n + ":" + n2;
            }
        }
        final String title = this.name + " " + this.bpm + "bpm" + "s" + "(" + s + "s)";
    }
    
    /**
     * Sets the highlight value on every tile whose cached id equals n. It depends on measureSlots
     * having filled slotIds first.
     */
    @Override
    public final void setHighlight(final int n, final int n2) {
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i] != null && n == this.slotIds[i]) {
                this.highlights[i] = n2;
            }
        }
    }
    
    /**
     * Applies one result to the first tile whose id equals n. n2 is the icon value, n3 the new
     * count and n4 the streak. Afterwards the totals and the tug bar width are recomputed.
     */
    @Override
    public final void applyResult(final int n, final int n2, final int n3, final int n4) {
        for (int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i] != null && n == this.tiles[i].info.getId()) {
                // Tiles with showRating skip this step, because their icon is started from update
                // with the shared rating instead.
                if (!this.tiles[i].showRating) {
                    this.damageValues[i] = n2;
                    this.tileMarked[i] = true;
                    this.frameCounters[i] = 0;
                    this.tickCounters[i] = 0;
                    this.streakCounts[i] = n4;
                }
                // Player counts change playerTotal by the difference between new and old, so
                // playerTotal stays the sum over player tiles. The NPC count replaces npcTotal
                // outright.
                if (!this.tiles[i].isNpc) {
                    this.playerTotal -= this.counts[i];
                    this.counts[i] = n3;
                    this.playerTotal += this.counts[i];
                }
                else {
                    this.counts[i] = n3;
                    this.npcTotal = this.counts[i];
                }
                this.totalCount = this.playerTotal + this.npcTotal;
                // barWidth is the player share of 220 px. For example, 30 player and 10 NPC give
                // 30*100/40 = 75, then 75*220/100 = 165. With both totals 0 the float result is
                // NaN and the cast yields 0.
                this.barWidth = (int)(this.playerTotal * 100.0f / this.totalCount * 220.0f / 100.0f);
                return;
            }
        }
    }
    
    /**
     * Prepares the end screen from the per-player plan, the outcome flag n and the reward list. It
     * ends by setting isGameOver, which switches draw to the result view.
     */
    @Override
    public final void setupResults(final Plan plan, final int n, final EntryList rewards) {
        // The first pass counts type-3 entries and takes the gold (type 0) and score (type 2)
        // amounts. If a type repeats, the later entry overwrites the earlier one.
        for (int i = 0; i < rewards.items.length; ++i) {
            if (rewards.items[i].type == 3) {
                ++this.rewardKinds;
            }
            else if (rewards.items[i].type == 0) {
                this.goldGained = rewards.items[i].amount;
            }
            else if (rewards.items[i].type == 2) {
                this.scoreGained = rewards.items[i].amount;
            }
        }
        // The second pass fills the arrays in list order, so the icons draw bottom-up in that
        // order.
        if (this.rewardKinds > 0) {
            this.rewardImages = new Image[this.rewardKinds];
            this.rewardCounts = new int[this.rewardKinds];
            for (int j = 0; j < rewards.items.length; ++j) {
                if (rewards.items[j].type == 3) {
                    this.rewardImages[this.rewardIndex] = GameImages.loadImage(rewards.items[j].itemId);
                    this.rewardCounts[this.rewardIndex] = rewards.items[j].amount;
                    ++this.rewardIndex;
                }
            }
        }
        this.itemList = new core.ButtonMenu(90, core.Screen2.height, this);
        // Only n equal to 1 shows the win image. Every other value shows lose.
        if (n == 1) {
            this.isRightSide = true;
        }
        else {
            this.isRightSide = false;
        }
        final Subunit[] items = plan.items;
        for (int k = 0; k < items.length; ++k) {
            if (items[k] != null) {
                String title = "";
                Image image = null;
                // The row borrows the name and image of the tile whose id matches playerId. It
                // keeps an empty title and a null image when no tile matches.
                for (int l = 0; l < this.tiles.length; ++l) {
                    if (this.tiles[l] != null && this.tiles[l].info.getId() == items[k].playerId) {
                        title = this.tiles[l].name;
                        image = this.tiles[l].image;
                        break;
                    }
                }
                final ScoreRow row = new ScoreRow(title, image, items[k].perfectCount, items[k].greatCount, items[k].coolCount, items[k].missCount, items[k].score);
                this.itemList.addItem(row);
            }
        }
        this.itemList.layoutItems();
        this.itemList.focusFirst();
        // expGained comes from the plan entry whose playerId equals GameState.fnRank's id. It
        // stays 0 if none matches.
        for (int i2 = 0; i2 < items.length; ++i2) {
            if (items[i2] != null && items[i2].playerId == GameState.fnRank.getId()) {
                this.expGained = items[i2].exp;
            }
        }
        Network.flush();
        this.isGameOver = true;
    }
}
