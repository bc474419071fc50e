/*
 * Runs and draws a four-slot round screen. During play it shows each slot's avatar, a name list
 * with counts, and rising rating popups; after the round it shows a results table with gold, a
 * diamond bonus and EXP. updateTick drives the round: a step timer and a combo delay call
 * advanceStep, which loads the next gridFlags row into pattern through loadStep. A speed ladder
 * moves shiftX, and once it passes 80 the mapped pattern is submitted through Navigator and popups
 * start. setSlotValue and setSlotFlag fill four-entry parallel arrays that paint and drawSlot
 * read, and loadResults switches paint to the results view by setting dialogOpen.
 */
package app.game;

import game.core.EventBus;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Screen;
import javax.microedition.lcdui.Image;

public final class ScoreScreen extends GameScreen {
    /**
     * Digit font used only to draw streak numbers next to the combo badge in drawSlot.
     */
    private BitmapFont bitmapFont;
    /**
     * Countdown in seconds; updateTick lowers it by one per 1000 units of dt and rebuilds
     * headerText, stopping at zero.
     */
    public int elapsedSeconds;
    public int bpm;

    /**
     * Built by updateTitle and drawn at the top-left in both views; it stays null until
     * updateTitle has run.
     */
    private String headerText;
    /**
     * Slot box size used by every position formula in paint and drawSlot; it is zero until onEnter
     * sets 50 by 70.
     */
    private int slotHeight = 0;
    private int slotWidth = 0;
    /**
     * Snapshot of each slot's player number taken in onEnter (0 for an empty slot); setSlotFlag
     * matches against this snapshot rather than the live tiles.
     */
    private int[] slotIds;
    /**
     * Rise offset in pixels of each slot's popup, subtracted from its y in drawSlot so the popup
     * drifts upward as the value grows.
     */
    private int[] slotFrames;
    /**
     * Per-slot mark; a value of 1 draws deleteSmallIcon beside that slot's name in the play view.
     */
    private int[] slotMarks = new int[4];
    /**
     * Per-slot count shown as " : n" after the name in the play view, written by setSlotValue.
     */
    private int[] slotCounts;
    /**
     * Per-slot rating index passed to drawSlot for slots whose tile is not loading.
     */
    private int[] slotValues;
    /**
     * Total time each popup has been visible; when it reaches timeLimit the popup is hidden.
     */
    private int[] slotElapsed;
    /**
     * Time since the popup last rose one frame; reset every timeLimit / 20.
     */
    private int[] slotFrameTime;
    public String songTitle;

    /**
     * Gold shown in the results footer; loadResults forces it to 0 when the current profile is not
     * the earner.
     */
    private int earnedGold = 0;
    private boolean isWinner = false;
    private int earnedExp = 0;
    private int bonusPoints = 0;

    /**
     * Results table built in loadResults and painted only while dialogOpen is set.
     */
    private ListView itemList;

    /**
     * Set by loadStep once the last gridFlags row has been passed; it blocks the shiftX > 80
     * round-end block in updateTick.
     */
    private boolean allDone = false;

    public ScoreScreen() {
        // Font glyph sheet sized by the shared charset and char widths, with an 8 value passed for
        // its glyph size.
        bitmapFont = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
        // Text input placed just right of the measured "1<account>: " prefix, 21 pixels above the
        // bottom edge and 150 wide.
        inputField = new TextInput(Assets.whiteFont.measureText("1" + AppState.account + ": "), Screen.height - 21,
                150, Assets.whiteFont);
        bpm = 100;
        // Sets up every per-slot array before loadImages runs; any exception is only printed,
        // which leaves the screen with whatever was allocated before the failure.
        try {
            slotIds = new int[4];
            tileDropped = new boolean[4];
            slotValues = new int[4];
            slotElapsed = new int[4];
            slotCounts = new int[4];
            slotFrames = new int[4];
            // Five entries, but only indices 0 to 3 are touched in this class.
            slotFrameTime = new int[5];

            for (int i = 0; i < 4; ++i) {
                slotCounts[i] = 0;
            }

            streaks = new int[4];
            for (int i = 0; i < 4; ++i) {
                streaks[i] = 0;
            }

            for (int i = 0; i < 4; ++i) {
                slotElapsed[i] = 0;
            }
            for (int i = 0; i < 4; ++i) {
                tileDropped[i] = false;
            }

            for (int i = 0; i < 4; ++i) {
                slotValues[i] = 0;
                slotFrames[i] = 0;

                slotFrameTime[i] = 0;
            }
            for (int i = 0; i < 4; ++i) {
                slotMarks[i] = 0;
            }
            // Runs last so that a failing image load cannot leave the slot arrays unallocated.
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills the results table from data.entries and decides the reward shown. A player counts as
     * the winner only when earnerId equals the current profile's number; otherwise gold and bonus
     * are zeroed. Ends by setting dialogOpen so paint switches to the results view.
     */
    public final void loadResults(Loadout data, int earnerId, int baseGold, int goldChange) {
        itemList = new ListView(90, Screen.height, this);
        earnedGold = baseGold;
        // Worked case: with earnerId 7 and the current profile 7, the footer shows baseGold as
        // gold and goldChange as the diamond bonus; with any other id both show 0.
        if (earnerId == AppState.currentProfile.getNumber()) {
            isWinner = true;
            bonusPoints = goldChange;
        } else {
            isWinner = false;
            earnedGold = 0;
            bonusPoints = 0;
        }
        fy[] results = data.entries;
        // Null entries are skipped, so the table holds only filled result slots in their array
        // order.
        for (int i = 0; i < results.length; ++i) {
            if (results[i] != null) {
                String itemName = "";
                Image itemImg = null;
                // Looks up the display name and avatar by player number among the live tiles; if
                // no tile matches, the entry gets an empty name and a null image.
                for (int j = 0; j < tiles.length; ++j) {
                    if (tiles[j] == null || tiles[j].info.getNumber() != results[i].userId)
                        continue;
                    itemName = tiles[j].statusText;
                    itemImg = tiles[j].avatar;
                    break;
                }

                ResultEntry entry = new ResultEntry(itemName, itemImg, results[i].perfect
                        , results[i].good, results[i].cool, results[i].miss, results[i].score);
                itemList.addItem(entry);
            }
        }
        // layout has to run after every entry is added and before selectFirst, so the table knows
        // its full size before a row is selected.
        itemList.layout();

        itemList.selectFirst();
        // Takes EXP from the current profile's entry; if several entries match, the last one wins,
        // and with none earnedExp keeps its earlier value.
        for (int i = 0; i < results.length; ++i) {
            if (results[i] == null || results[i].userId != AppState.currentProfile.getNumber())
                continue;
            earnedExp = results[i].exp;
        }

        Navigator.refresh();
        dialogOpen = true;
    }

    @Override
    public final void paint(Painter g) {
        int i;
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        Image bgImg = scaledBackground;
        g.drawImage(bgImg, 0, Screen.height - bgImg.getHeight(), 0);

        if (dialogOpen) {
            // Repeats the strip image once per pixel column across the full width at y = 57 to
            // form the table backdrop.
            for (i = 0; i < Screen.width; ++i) {
                g.drawImage(Images.gameLayerBg, i, 57, 0);

            }
            // Column headers share the 24 anchor at x positions stepping left by 30 pixels from
            // width - 10, so they line up with the row columns drawn by the ListView entries.
            Assets.yellowFontMini.drawText(g, "Score", Screen.width - 10, 75, 24);
            Assets.yellowFontMini.drawText(g, "M", Screen.width - 50, 75, 24);
            Assets.yellowFontMini.drawText(g, "C", Screen.width - 80, 75, 24);
            Assets.yellowFontMini.drawText(g, "G", Screen.width - 110, 75, 24);
            Assets.yellowFontMini.drawText(g, "P", Screen.width - 140, 75, 24);

            Assets.yellowFontMini.drawText(g, "Player", 80, 75, 24);

            // Only the banner image differs between winner and loser; both show the same close
            // soft key.
            if (isWinner) {
                g.drawImage(winImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(g, "", "Đóng", "");
            } else {
                g.drawImage(loseImage, Screen.width / 2, 65, 3);
                Screen.drawSoftKeys(g, "", "Đóng", "");
            }

            itemList.paint(g);

            // The footer is laid out right to left from width - 20: each piece is placed by
            // measuring the text that follows it. For example, " EXP" sits at width - 20, the EXP
            // number at width - 20 - measure(" EXP"), and the "G" at width - 20 - measure("+ exp
            // EXP") - 10.
            Assets.whiteFont.drawText(g, "+ " + bonusPoints, Screen.width - 20 - Assets.whiteFont.measureText("+ " + earnedGold + "G + " + earnedExp + " EXP") - 25, 195, 24);
            // The diamond sits 13 pixels left of the measured gold-and-EXP text, just right of the
            // bonus number placed 25 pixels left of the same point.
            g.drawImage(Images.diamond, Screen.width - 20 -Assets.whiteFont.measureText("+ " + earnedGold + "G + " + earnedExp + " EXP") - 13, 197, 24);
            Assets.whiteFont.drawText(g, "+ " + earnedGold, Screen.width - 20 -Assets.whiteFont.measureText("G + " + earnedExp + " EXP") - 10, 195, 24);
            Assets.yellowFontMini.drawText(g, "G", Screen.width - 20 -Assets.whiteFont.measureText("+ " + earnedExp + " EXP") - 10, 195, 24);
            Assets.whiteFont.drawText(g, "+ " + earnedExp, Screen.width - 20 -Assets.whiteFont.measureText(" EXP"), 195, 24);
            Assets.yellowFontMini.drawText(g, " EXP", Screen.width - 20, 195, 24);
        } else {
            // Slots 0 and 2 sit left of center with mirrored avatars, and 1 and 3 sit right. With
            // slotWidth 70 and slotHeight 50, the inner pair is 45 pixels from center at y =
            // height - 124 ((200/5 - 5) + 25 = 60, and 84 + 60 - 20 = 124). The outer pair is 82
            // pixels out (210/2/2 = 52, plus 30) at y = height - 94.
            for (i = 0; i < tiles.length; i++) {
                if (tiles[i] != null && tiles[i].avatar != null) {
                    switch (i) {
                        case 0:
                            g.drawImage(Images.flipHorizontal(tiles[i].avatar), Screen.width / 2 - slotWidth / 2 - 10, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) + 20, 3);
                            Assets.whiteFont.drawText(g, tiles[i].statusText, Screen.width / 2 - Assets.whiteFont.measureText(tiles[i].statusText) / 2 - slotWidth / 2 - 10, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - 14 + 20);
                            break;
                        case 1:
                            g.drawImage(tiles[i].avatar, Screen.width / 2 + 10 + slotWidth / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) + 20, 3);
                            Assets.whiteFont.drawText(g, tiles[i].statusText, Screen.width / 2 + 10 + slotWidth / 2 - Assets.whiteFont.measureText(tiles[i].statusText) / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - 14 + 20);
                            break;
                        case 2:
                            g.drawImage(Images.flipHorizontal(tiles[i].avatar), Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 + 20, 3);
                            Assets.whiteFont.drawText(g, tiles[i].statusText, Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20 - Assets.whiteFont.measureText(tiles[i].statusText) / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - 15 + 20);
                            break;
                        case 3:
                            g.drawImage(tiles[i].avatar, Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 + 20, 3);
                            Assets.whiteFont.drawText(g, tiles[i].statusText, Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20 - Assets.whiteFont.measureText(tiles[i].statusText) / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - 14 + 20);
                            break;
                    }
                }
            }
            // The board is painted after the avatars, so it covers any overlap with them.
            paintBoard(g);


            // Name list in the top-left, one font line per slot index, so empty slots leave a gap
            // rather than closing up.
            for (i = 0; i < tiles.length; i++) {
                if (tiles[i] != null) {
                    if (slotMarks[i] == 1)
                        g.drawImage(deleteSmallIcon, 5, i * Assets.whiteFont.getHeight() + 5 + 17, 0);
                    Assets.whiteFont.drawText(g, tiles[i].statusText, 5 + deleteSmallIcon.getWidth() + 3, i * Assets.whiteFont.getHeight() + 20);
                    Assets.whiteFont.drawText(g, " : " + slotCounts[i], 5 + deleteSmallIcon.getWidth() + 3 + Assets.whiteFont.measureText(tiles[i].statusText), i * Assets.whiteFont.getHeight() + 20);
                }
            }

            // Popups draw only while tileDropped is set. A loading slot shows the shared rating;
            // the others show their own slotValues entry.
            for (i = 0; i < tiles.length; i++) {
                if (tiles[i] != null) {
                    if (tileDropped[i]) {
                        if (tiles[i].loading) {
                            drawSlot(g, i, rating);
                        } else {
                            drawSlot(g, i, slotValues[i]);
                        }
                    }
                }
            }
        }

        Assets.whiteFont.drawText(g, headerText, 5, 5);
        paintMessages(g);
    }

    private int tempValue2 = 0;

    @Override
    public final void updateTick(int dt) {
        startDelay += dt;
        // Dividing by 1 leaves endTime unchanged. Subtracting it instead of zeroing keeps any
        // overshoot, so the step rhythm does not drift.
        if (startDelay >= endTime / 1) {
            startDelay -= endTime / 1;
            advanceStep();
        }

        if (typing) {
            inputField.tick();
        }

        score += dt;
        linesCleared += dt;
        level += dt;
        // Flips glowing every 500 units, giving a blink with a 1000-unit period.
        if (level >= 500) {
            glowing = !glowing;
            level = 0;
        }
        if (elapsedSeconds > 0) {
            // Resets score to 0 rather than subtracting 1000, so any overshoot past 1000 is
            // dropped each second.
            if (score >= 1000) {
                score = 0;
                --elapsedSeconds;
                updateTitle();
            }
        }

        // On a wrong press the cursor rewinds. A normal step, or a fast step with all 7 tiles, is
        // reloaded from gridFlags; other fast steps restore the 7 saved entries from
        // patternBackup.
        if (wrongPress) {
            cursor = 0;
            if (!fastMode || tileCount == 7) {
                loadStep();
            } else if (fastMode) {
                for (int i = 0; i < 7; ++i) {
                    tempValue2 = patternBackup[i];
                    pattern[i] = tempValue2;
                }
            }
            wrongPress = false;
        }

        // Round end: this runs only while the results dialog is closed, and it stops the movement
        // by zeroing shiftX and rawPosition and setting idle.
        if (shiftX > 80 && !allDone) {
            if (!dialogOpen) {
                shiftX = 0;
                rawPosition = 0;
                idle = true;
                if (waitingInput) {
                    computeRating();

                    // Codes 9 to 12 are folded onto 8, 2, 4 and 6 before submission; every other
                    // value is passed through unchanged. For example, pattern {9, 1, 12} becomes
                    // {8, 1, 6}.
                    for (int i = 0; i < pattern.length; ++i) {
                        tempValue = pattern[i];
                        if (tempValue == 9)
                            tempValue = 8;
                        else if (tempValue == 10)
                            tempValue = 2;
                        else if (tempValue == 11)
                            tempValue = 4;
                        else if (tempValue == 12)
                            tempValue = 6;
                        patternCopy[i] = tempValue;
                    }

                    // The last argument tells Navigator.submitResult the mode: 1 for fast mode, 0
                    // otherwise.
                    if (fastMode) {
                        Navigator.submitResult(levelIndex, patternCopy, ratio, getIdentifier(), 1);
                    } else {
                        Navigator.submitResult(levelIndex, patternCopy, ratio, getIdentifier(), 0);
                    }
                }

                if (waitingInput) {
                    rating = 0;
                    // Starts the shared-rating popup for every loading tile in the first four
                    // slots; rating was reset to 0 just before.
                    for (int i = 0; i < 4; ++i) {
                        if (tiles[i] != null) {
                            if (tiles[i].loading) {
                                tileDropped[i] = true;
                            }
                        }
                    }
                }

                skipRender = true;
                waitingInput = false;
            }
            // A pending delete request flips flagReady exactly once, then clears itself; it is
            // checked even while the dialog is open.
            if (deleteActive) {
                flagReady = !flagReady;
                deleteActive = false;
            }
        }
        // While shiftX stays at 0, after 500 units the next round starts. The overflow past 500
        // seeds selectedIndex, and paused is set so that advanceStep will load the next step.
        if (shiftX == 0) {
            combo += dt;
            if (combo >= 500) {
                waitingInput = true;
                skipRender = false;
                idle = false;
                selectedIndex = combo - 500;
                combo = 0;
                paused = true;
                advanceStep();
            }
        }
        if (!idle) {
            selectedIndex += dt;
        }
        // Speed ladder: the further selectedIndex has run past maxHealth / 2, the bigger the step.
        // For example, with maxHealth 100, a value of 130 adds 2 to shiftX and leaves 30, while
        // 220 adds 4 and leaves 20. Only one band fires per tick.
        if (selectedIndex >= maxHealth / 2 && selectedIndex < maxHealth) {
            ++shiftX;
            // rawPosition starts following shiftX only once shiftX has passed 16.
            if (shiftX > 16)
                ++rawPosition;
            // moves alternates between 0 and 1 on every ladder step.
            if (moves == 1) {
                moves = 0;
            } else {
                moves = 1;
            }
            selectedIndex -= maxHealth / 2;
        } else if (selectedIndex >= maxHealth && selectedIndex < (int) (1.5F * maxHealth)) {
            shiftX += 2;
            if (shiftX > 16)
                rawPosition += 2;
            if (moves == 1) {
                moves = 0;
            } else {
                moves = 1;
            }
            selectedIndex -= maxHealth;
        } else if (selectedIndex >= (int) (1.5F * maxHealth) && selectedIndex < 2 * maxHealth) {
            shiftX += 3;
            if (shiftX > 16)
                rawPosition += 3;
            if (moves == 1) {
                moves = 0;
            } else {
                moves = 1;
            }
            selectedIndex = (int) (selectedIndex - 1.5F * maxHealth);
        } else if (selectedIndex >= 2 * maxHealth) {
            shiftX += 4;
            if (shiftX > 16)
                rawPosition += 4;
            if (moves == 1) {
                moves = 0;
            } else {
                moves = 1;
            }
            selectedIndex -= 2 * maxHealth;
        }


        // Ages each visible popup. For example, with timeLimit 1000 it rises one pixel every 50
        // units, for about 20 pixels, then hides at 1000 with all its counters reset.
        for (int ishit = 0; ishit < tiles.length; ++ishit) {
            if (tileDropped[ishit]) {

                slotFrameTime[ishit] += dt;
                slotElapsed[ishit] += dt;
                if (slotFrameTime[ishit] >= timeLimit / 20) {
                    slotFrameTime[ishit] = 0;
                    ++slotFrames[ishit];
                }
                if (slotElapsed[ishit] >= timeLimit) {
                    slotFrames[ishit] = 0;
                    slotFrameTime[ishit] = 0;

                    tileDropped[ishit] = false;
                    slotElapsed[ishit] = 0;
                }

            }
        }

    }


    /**
     * Records the screen manager's current screen as owner, fixes the slot size, and snapshots
     * each slot's player number. setSlotFlag depends on that snapshot, so this must run before it.
     */
    public final void onEnter() {
        owner = EventBus.instance.getScreenManager().getCurrent();

        slotHeight = 50;
        slotWidth = 70;
        for (int i = 0; i < slotIds.length; ++i) {
            if (tiles[i] != null) {
                slotIds[i] = tiles[i].info.getNumber();
            } else {
                slotIds[i] = 0;
            }
        }
    }

    /**
     * Moves to the next step if the game is paused.
     */
    private void advanceStep() {
        // Does nothing unless paused is set, so each pause loads exactly one step. It shuffles
        // only in fast mode with flagReady, after loadStep has decided the mode.
        if (paused) {
            ++levelIndex;
            loadStep();

            if (fastMode && flagReady) {
                shuffleTiles();
            }

            paused = false;
        }
    }

    /**
     * Loads gridFlags[levelIndex] into pattern and recomputes tileCount and fastMode. Past the
     * last row it clamps to the last row and sets the finished state, but still reloads that row.
     */
    private void loadStep() {
        if (levelIndex >= gridFlags.length) {
            levelIndex = gridFlags.length - 1;
            paused = false;
            skipRender = true;
            waitingInput = false;
            allDone = true;
            idle = true;
        }

        // Clears the submission buffer and cursor so that no input from the previous step carries
        // over.
        for (int i = 0; i < patternCopy.length; ++i) {
            patternCopy[i] = 0;
        }
        cursor = 0;
        // Copies pattern.length entries, so every gridFlags row must be at least that long.
        for (int i = 0; i < pattern.length; ++i) {
            tempValue2 = gridFlags[levelIndex][i];
            pattern[i] = tempValue2;
        }

        tileCount = 0;
        for (int i = 0; i < pattern.length; ++i) {
            if (pattern[i] != 0) {
                tileCount++;
            }
        }

        if (flagReady) {
            // Fast mode needs flagReady and a count of non-zero cells from 3 to 6. For example, 7
            // cells or 2 cells give normal mode.
            if (tileCount > 2 && tileCount < 7) {
                fastMode = true;
            } else {
                fastMode = false;
            }
        } else {
            fastMode = false;
        }

    }

    public final void updateTitle() {
        // Formats elapsedSeconds as minutes and seconds. For example, 125 gives "2:05" and 42
        // gives "0:42". Below 60 the seconds are appended as they are.
        String timeStr = "";
        if (elapsedSeconds < 60) {
            timeStr = "0:" + elapsedSeconds;
        } else {
            int min = elapsedSeconds / 60;
            int sec = elapsedSeconds % 60;
            if (sec < 10) {
                timeStr = min + ":0" + sec;
            } else {
                timeStr = min + ":" + sec;
            }
        }

        headerText = songTitle + " " + bpm + " bpms (" + timeStr + "s) ";
    }

    /**
     * Draws one slot's rating popup above its avatar position, raised by slotFrames. A non-zero
     * animFrame is shifted up by one image index, so 0 uses comboImages[0] and 1 uses
     * comboImages[2]. The shifted index must exist in comboImages.
     */
    private void drawSlot(Painter g, int index, int animFrame) {
        if (animFrame > 0)
            animFrame++;
        switch (index) {
            case 0:
                // A streak above 1 draws the rating image and comboImages[6] side by side around
                // the same point, using anchors 40 and 36, and writes the streak number with the
                // digit font.
                if (streaks[index] <= 1) {
                    g.drawImage(comboImages[animFrame], Screen.width / 2 - slotWidth / 2 - 10, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 3);
                } else {
                    g.drawImage(comboImages[animFrame], Screen.width / 2 - slotWidth / 2 - 10, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 40);
                    g.drawImage(comboImages[6], Screen.width / 2 - slotWidth / 2 - 10, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 36);
                    bitmapFont.drawText(g, Integer.toString(streaks[index]), Screen.width / 2 - slotWidth / 2 - 10 + 13 - 2, Screen.height - 20 - 25 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] - 17 + 20 + 1);
                }
                break;
            case 1:
                if (streaks[index] <= 1) {
                    g.drawImage(comboImages[animFrame], Screen.width / 2 + 10 + slotWidth / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 3);
                } else {

                    g.drawImage(comboImages[animFrame], Screen.width / 2 + 10 + slotWidth / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 40);
                    g.drawImage(comboImages[6], Screen.width / 2 + 10 + slotWidth / 2, Screen.height - 20 - 23 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 36);
                    bitmapFont.drawText(g, Integer.toString(streaks[index]), Screen.width / 2 + 10 + slotWidth / 2 + 13 - 2, Screen.height - 20 - 25 - 25 - 2 - 14 - (((slotHeight << 2) / 5 - 5) + slotHeight / 2) - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] - 17 + 20 + 1);
                }
                break;
            case 2:
                if (streaks[index] <= 1) {
                    g.drawImage(comboImages[animFrame], Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 3);
                } else {

                    g.drawImage(comboImages[animFrame], Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 40);
                    g.drawImage(comboImages[6], Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 36);
                    bitmapFont.drawText(g, Integer.toString(streaks[index]), Screen.width / 2 - (slotWidth * 3) / 2 / 2 - 10 - 20 + 15 - 2, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] - 17 + 20 + 1);
                }
                break;
            case 3:
                if (streaks[index] <= 1) {

                    g.drawImage(comboImages[animFrame], Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 3);
                } else {

                    g.drawImage(comboImages[animFrame], Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 40);
                    g.drawImage(comboImages[6], Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20, Screen.height - 20 - 23 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] + 20, 36);
                    bitmapFont.drawText(g, Integer.toString(streaks[index]), Screen.width / 2 + (slotWidth * 3) / 2 / 2 + 10 + 20 + 13 - 2, Screen.height - 20 - 25 - 25 - 2 - 14 - 5 - slotHeight / 2 - slotHeight / 2 - comboImages[animFrame].getHeight() / 2 - slotFrames[index] - 17 + 20 + 1);
                }
                break;
        }
    }


    /**
     * Events delivered to this screen are ignored.
     */
    @Override
    public final void onEvent(Payload event) {

    }

    /**
     * Sets the mark for every slot whose onEnter snapshot id equals slotId; more than one slot can
     * match, and an empty slot never does.
     */
    public final void setSlotFlag(int slotId, int flagValue) {
        for (int i = 0; i < tiles.length; ++i) {
            if (tiles[i] != null) {
                if (slotId == slotIds[i]) {
                    slotMarks[i] = flagValue;
                }
            }
        }
    }

    /**
     * Matches the first slot whose live player number equals slotId. For a slot that is not
     * loading, it stores stackCount as the popup index, restarts the popup animation and records
     * comboCount as the streak. value is stored as the count for every matched slot, loading or
     * not.
     */
    public final void setSlotValue(int slotId, int stackCount, int value, int comboCount) {
        for (int i = 0; i < tiles.length; ++i) {
            if (tiles[i] != null) {
                if (slotId == tiles[i].info.getNumber()) {
                    if (!tiles[i].loading) {

                        slotValues[i] = stackCount;
                        tileDropped[i] = true;
                        slotFrames[i] = 0;
                        slotFrameTime[i] = 0;

                        streaks[i] = comboCount;

                    }
                    slotCounts[i] = value;
                    break;
                }
            }
        }
    }

}
