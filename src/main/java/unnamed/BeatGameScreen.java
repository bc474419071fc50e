/*
 * Runs one round of a four-seat rhythm game and then its results view, using step, timing and seat
 * state inherited from RoomScreen. Each frame, update drives a cycle over rows of layoutGrid: a
 * 500 ms pause, then a selection window in which a meter climbs until flameOffset passes 80, at
 * which point the entered notes are sent through Navigator. Outside callers feed in per-seat
 * outcomes through hitSlot and setSlotFlag, and paint draws avatars, the scoreboard and rising
 * combo images. showResults builds the score table and sets isGameOver, which switches paint to
 * the results view. initLayout has to run once tiles are filled, because paint and drawSlot place
 * everything from barWidth and barHeight, and setSlotFlag matches seats by the ids it records.
 */
package unnamed;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Screen2;
import javax.microedition.lcdui.Image;

/**
 * Screen for a game room with four seats. Seats are indexed 0 to 3 in tiles and in each per-seat
 * array below.
 */
public final class BeatGameScreen extends RoomScreen {
    /**
     * Stays 0 until initLayout sets it to 50. Every vertical avatar and combo position is derived
     * from it.
     */
    private int barHeight = 0;
    /**
     * Stays 0 until initLayout sets it to 70. It spaces the left and right seats apart
     * horizontally.
     */
    private int barWidth = 0;
    /**
     * Created only by showResults. It is painted only once isGameOver is set, so it is never read
     * while still null.
     */
    private ButtonMenu resultList;
    /**
     * Time in the same units as delta since a seat's combo image was marked. Reaching totalTime
     * hides the image.
     */
    private int[] holdElapsed;
    /**
     * Number of pixels the combo image has risen. It grows by one every totalTime / 20.
     */
    private int[] bounceOffsets;
    /**
     * Per-seat timer that paces the rise of bounceOffsets.
     */
    private int[] bounceTimers;
    private BitmapFont font2;
    /**
     * Player ids captured by initLayout, with 0 for an empty seat. setSlotFlag matches against
     * these rather than against the live tiles.
     */
    private int[] slotIds;
    /**
     * Per-seat number shown after the name on the scoreboard. Set from the second value passed to
     * hitSlot.
     */
    private int[] slotValues;
    /**
     * A value of 1 draws the imgDelSmall marker before that seat's scoreboard row.
     */
    private int[] slotFlags = new int[4];
    /**
     * Reward figures shown on the results view. All of them are zeroed for a round the local
     * player did not win.
     */
    private int goldReward = 0;
    /**
     * Chooses between the win image and the lose image on the results view.
     */
    private boolean cleared = false;
    private int expReward = 0;
    private int bonusReward = 0;
    /**
     * Top-left status line, rebuilt by updateTimeText and drawn in both views.
     */
    private String infoText;
    /**
     * Scratch holder for a note value while slots are filled.
     */
    private int currentNote = 0;
    /**
     * Set by loadStep once the last row has been loaded. It stops the end-of-step block in update
     * from running again.
     */
    private boolean finished = false;
    public String songTitle;
    /**
     * Counted down by one for every 1000 of accumulated delta, then formatted into infoText.
     */
    public int secondsLeft;
    /**
     * Per-seat index into comboImages, set from the first value passed to hitSlot for seats that
     * are not special.
     */
    private int[] hitFrames;
    /**
     * Appears only in infoText.
     */
    public int bpm;

    public BeatGameScreen() {
        this.font2 = new BitmapFont("/font.png", GameState.charset, 8, GameState.charWidths);
        // The chat field starts at the width of "1", textA and ": " measured in the big font, and
        // sits 21 px above the screen bottom.
        this.chatInput = new TextInputField(GameResources.fontBigWhite.measureString(new StringBuffer().append(1).append(GameState.textA).append(": ").toString()), Screen2.height - 21, 150, GameResources.fontBigWhite);
        this.bpm = 100;

        // Any exception here, including one from init, is printed and swallowed. The screen is
        // then still constructed, possibly with only some arrays set.
        try {
            this.slotIds = new int[4];
            this.tileMarked = new boolean[4];
            this.hitFrames = new int[4];
            this.holdElapsed = new int[4];
            this.slotValues = new int[4];
            this.bounceOffsets = new int[4];
            // Has five entries, while the loops below and in update index it by seat.
            this.bounceTimers = new int[5];

            int j;
            for(j = 0; j < 4; ++j) {
                this.slotValues[j] = 0;
            }

            this.streakCounts = new int[4];

            for(j = 0; j < 4; ++j) {
                this.streakCounts[j] = 0;
            }

            for(j = 0; j < 4; ++j) {
                this.holdElapsed[j] = 0;
            }

            for(j = 0; j < 4; ++j) {
                this.tileMarked[j] = false;
            }

            for(j = 0; j < 4; ++j) {
                this.hitFrames[j] = 0;
                this.bounceOffsets[j] = 0;
                this.bounceTimers[j] = 0;
            }

            for(j = 0; j < 4; ++j) {
                this.slotFlags[j] = 0;
            }

            // Runs after every per-seat array exists, so init and anything it triggers can rely on
            // them.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Switches to the results view. id is the round winner, gold and exp are its rewards, and
     * plan.items holds one row per player, where nulls are skipped.
     */
    public void showResults(Plan plan, int id, int gold, int exp) {
        this.resultList = new ButtonMenu(90, Screen2.height, this);
        this.goldReward = gold;
        // The local player counts as cleared only when the winner id equals its own id. The exp
        // argument becomes bonusReward, which is drawn next to the diamond icon, while expReward
        // is read from the player's own row further down.
        if(id == GameState.fnRank.getId()) {
            this.cleared = true;
            this.bonusReward = exp;
        } else {
            this.cleared = false;
            this.goldReward = 0;
            this.bonusReward = 0;
        }

        Subunit[] points = plan.items;
        // Builds one ScoreRow per non-null item, in the order of plan.items.
        int i = 0;

        while(i < points.length) {
            if(points[i] != null) {
                String name = "";
                Image image = null;
                int j = 0;

                // look up the player's name and avatar for this result row
                while(true) {
                    // Linear search for the seat with the same player id. If no seat matches, the
                    // loop runs off the end and the row is added with an empty name and no image.
                    // Either way exactly one row is added before the break.
                    if(j < tiles.length) {
                        if(tiles[j] == null || tiles[j].key.getId() != points[i].id) {
                            ++j;
                            continue;
                        }

                        name = tiles[j].name;
                        image = tiles[j].image;
                    }

                    ScoreRow result = new ScoreRow(name, image, points[i].score, points[i].matches, points[i].combos, points[i].gold, points[i].points);
                    this.resultList.addItem(result);
                    break;
                }
            }

            ++i;
        }

        // Layout and selection are set only after every row is in the menu.
        this.resultList.arrange();
        this.resultList.selectFirst();

        // When several rows carry the local id, the last of them wins.
        for(i = 0; i < points.length; ++i) {
            if(points[i] != null && points[i].id == GameState.fnRank.getId()) {
                this.expReward = points[i].exp;
            }
        }

        // isGameOver is what flips paint and update into their end-of-game paths.
        Navigator.endGame();
        this.isGameOver = true;
    }
    public void paint(Graphics2 g) {
        g.setColor(0);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        // The background is anchored to the bottom edge, so any extra height above it stays black.
        g.drawImage(this.imgScaledBackground, 0, Screen2.height - this.imgScaledBackground.getHeight(), 0);
        int i;
        if(!this.isGameOver) {
            // Seats 0 and 1 form the back pair either side of centre, and seats 2 and 3 the front
            // pair further out. The left-hand seats 0 and 2 draw a mirrored avatar. With width
            // 240, barWidth 70 and barHeight 50, seat 0 sits at x = 120 - 35 - 10 = 75 and y =
            // height - 124. Seat 2 sits at x = 120 - 52 - 30 = 38 and y = height - 94, which is 30
            // px lower. Each name is drawn centred, about barHeight / 2 + 14 px above its avatar.
            for(i = 0; i < this.tiles.length; ++i) {
                if(this.tiles[i] != null && this.tiles[i].image != null) {
                    switch(i) {
                        case 0:
                            g.drawImage(GameImages.mirror(this.tiles[i].image), Screen2.width / 2 - this.barWidth / 2 - 10, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) + 20, 3);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, Screen2.width / 2 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2 - this.barWidth / 2 - 10, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - 14 + 20);
                            break;
                        case 1:
                            g.drawImage(this.tiles[i].image, Screen2.width / 2 + 10 + this.barWidth / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) + 20, 3);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, Screen2.width / 2 + 10 + this.barWidth / 2 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - 14 + 20);
                            break;
                        case 2:
                            g.drawImage(GameImages.mirror(this.tiles[i].image), Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 + 20, 3);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - 15 + 20);
                            break;
                        case 3:
                            g.drawImage(this.tiles[i].image, Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 + 20, 3);
                            GameResources.fontBigWhite.drawString(g, this.tiles[i].name, Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20 - GameResources.fontBigWhite.measureString(this.tiles[i].name) / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - 14 + 20);
                    }
                }
            }

            // The board is drawn after the avatars, so it overlays them.
            this.paintBoard(g);

            // Scoreboard rows, one per occupied seat, are spaced by the line height of the big
            // font. The name is offset by the marker width even when no marker is drawn, so the
            // columns stay aligned.
            for(i = 0; i < this.tiles.length; ++i) {
                if(this.tiles[i] != null) {
                    if(this.slotFlags[i] == 1) {
                        g.drawImage(imgDelSmall, 5, i * GameResources.fontBigWhite.getLineHeight() + 22, 0);
                    }

                    GameResources.fontBigWhite.drawString(g, this.tiles[i].name, 5 + imgDelSmall.getWidth() + 3, i * GameResources.fontBigWhite.getLineHeight() + 20);
                    GameResources.fontBigWhite.drawString(g, new StringBuffer().append(" : ").append(this.slotValues[i]).toString(), 5 + imgDelSmall.getWidth() + 3 + GameResources.fontBigWhite.measureString(this.tiles[i].name), i * GameResources.fontBigWhite.getLineHeight() + 20);
                }
            }

            // Combo images are painted last so they sit above the board. Special seats use the
            // shared rating, and the others use their own hitFrames.
            for(i = 0; i < this.tiles.length; ++i) {
                if(this.tiles[i] != null && this.tileMarked[i]) {
                    if(this.tiles[i].special) {
                        this.drawSlot(g, i, this.rating);
                    } else {
                        this.drawSlot(g, i, this.hitFrames[i]);
                    }
                }
            }
        } else {
            // Fills the header band by drawing the layer image once at every x column.
            for(i = 0; i < Screen2.width; ++i) {
                g.drawImage(GameImages.gameLayerBg, i, 57, 0);
            }

            // Column headings right-aligned at fixed distances from the right edge, above the rows
            // of resultList.
            GameResources.fontSmallYellow.drawString(g, "Score", Screen2.width - 10, 75, 24);
            GameResources.fontSmallYellow.drawString(g, "M", Screen2.width - 50, 75, 24);
            GameResources.fontSmallYellow.drawString(g, "C", Screen2.width - 80, 75, 24);
            GameResources.fontSmallYellow.drawString(g, "G", Screen2.width - 110, 75, 24);
            GameResources.fontSmallYellow.drawString(g, "P", Screen2.width - 140, 75, 24);
            GameResources.fontSmallYellow.drawString(g, "Player", 80, 75, 24);
            if(this.cleared) {
                g.drawImage(imgWin, Screen2.width / 2, 65, 3);
                Screen2.drawCommandBar(g, "", "Đóng", "");
            } else {
                g.drawImage(imgLose, Screen2.width / 2, 65, 3);
                Screen2.drawCommandBar(g, "", "Đóng", "");
            }

            this.resultList.paint(g);
            // The reward line is built from right to left, ending at width - 20. Each piece is
            // placed by measuring the text that follows it, so that the bonus, diamond, gold, G,
            // exp and EXP parts line up as one string of "+ gold G + exp EXP", shifted further for
            // the bonus and icon.
            GameResources.fontBigWhite.drawString(g, new StringBuffer().append("+ ").append(this.bonusReward).toString(), Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer().append("+ ").append(this.goldReward).append("G + ").append(this.expReward).append(" EXP").toString()) - 25, 195, 24);
            g.drawImage(GameImages.diamond, Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer().append("+ ").append(this.goldReward).append("G + ").append(this.expReward).append(" EXP").toString()) - 13, 197, 24);
            GameResources.fontBigWhite.drawString(g, new StringBuffer().append("+ ").append(this.goldReward).toString(), Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer().append("G + ").append(this.expReward).append(" EXP").toString()) - 10, 195, 24);
            GameResources.fontSmallYellow.drawString(g, "G", Screen2.width - 20 - GameResources.fontBigWhite.measureString(new StringBuffer().append("+ ").append(this.expReward).append(" EXP").toString()) - 10, 195, 24);
            GameResources.fontBigWhite.drawString(g, new StringBuffer().append("+ ").append(this.expReward).toString(), Screen2.width - 20 - GameResources.fontBigWhite.measureString(" EXP"), 195, 24);
            GameResources.fontSmallYellow.drawString(g, " EXP", Screen2.width - 20, 195, 24);
        }

        GameResources.fontBigWhite.drawString(g, this.infoText, 5, 5);
        // Drawn last so that messages appear above both views.
        this.paintMessages(g);
    }

    /**
     * Advances every timer by delta. Each threshold below subtracts or resets on its own, so a
     * long frame can trigger several phases in one call.
     */
    public void update(int delta) {
        this.pendingCount += delta;
        if(this.pendingCount >= this.timerLimit) {
            // Subtracting the limit rather than zeroing keeps the overshoot. advanceStage does
            // nothing unless isLocked is set.
            this.pendingCount -= this.timerLimit;
            this.advanceStage();
        }

        if(this.isTyping) {
            this.chatInput.updateBlink();
        }

       this.hitCount += delta;
       this.missCount += delta;
        this.perfectCount += delta;
        // Toggles isGlowing every 500 of accumulated delta.
        if(this.perfectCount >= 500) {
            this.isGlowing = !this.isGlowing;
            this.perfectCount = 0;
        }

        // Zeroing hitCount drops any overshoot. Once secondsLeft reaches 0 the countdown stops,
        // and hitCount keeps growing.
        if(this.secondsLeft > 0 && this.hitCount >= 1000) {
            this.hitCount = 0;
            --this.secondsLeft;
            this.updateTimeText();
        }

        int i;
        // Reloads the current step. When the alternate mode is active and not every one of the
        // seven slots holds a note, the seven saved values in slotSnapshot are restored instead of
        // reloading the row from layoutGrid.
        if(this.needsRefresh) {
            this.selectedSlot = 0;
            if(this.useAlt && this.slotCount != 7) {
                if(this.useAlt) {
                    for(i = 0; i < 7; ++i) {
                        this.currentNote = this.slotSnapshot[i];
                        this.slots[i] = this.currentNote;
                    }
                }
            } else {
                this.loadStep();
            }

            this.needsRefresh = false;
        }

        // Closes a step once the meter has risen more than 80 times. finished keeps this from
        // running after the last row. When the game is over, flameOffset is not reset, so the
        // check keeps passing; only the isDeleteHighlighted toggle can act then, and it clears
        // itself.
        if(this.flameOffset > 80 && !this.finished) {
            if(!this.isGameOver) {
                this.flameOffset = 0;
                this.meterValue = 0;
                this.flameOff = true;
                if(this.isSelecting) {
                    // The rating is computed before the notes are converted and sent, so the score
                    // passed to sendStepResult reflects this step.
                    this.computeRating();

                    // map the alternate note values back to their base values before sending
                    for(i = 0; i < this.slots.length; ++i) {
                        this.tempSlotValue = this.slots[i];
                        if(this.tempSlotValue == 9) {
                            this.tempSlotValue = 8;
                        } else if(this.tempSlotValue == 10) {
                            this.tempSlotValue = 2;
                        } else if(this.tempSlotValue == 11) {
                            this.tempSlotValue = 4;
                        } else if(this.tempSlotValue == 12) {
                            this.tempSlotValue = 6;
                        }

                        this.resultSlots[i] = this.tempSlotValue;
                    }

                    if(this.useAlt) {
                        // The last argument tells Navigator whether the alternate mode was used
                        // for this step: 1 if it was, 0 if not.
                        Navigator.sendStepResult(this.resultId, this.resultSlots, this.ratio, this.getScore(), 1);
                    } else {
                        Navigator.sendStepResult(this.resultId, this.resultSlots, this.ratio, this.getScore(), 0);
                    }
                }

                if(this.isSelecting) {
                    // Seats marked special show the shared rating image from paint, so they are
                    // marked here at step end. hitSlot never marks them.
                    this.rating = 0;

                    for(i = 0; i < 4; ++i) {
                        if(this.tiles[i] != null && this.tiles[i].special) {
                            this.tileMarked[i] = true;
                        }
                    }
                }

                this.isShowingResult = true;
                this.isSelecting = false;
            }

            if(this.isDeleteHighlighted) {
                // A pending toggle of hasPending is applied once, at the end of a step, so
                // loadStep sees the new value on the next row.
                this.hasPending = !this.hasPending;
                this.isDeleteHighlighted = false;
            }
        }

        // The pause between steps lasts while flameOffset is 0. After 500 of delta the selection
        // window opens. With a delta of 40, the 13th frame reaches 520, and tickCounter starts at
        // 20.
        if(this.flameOffset == 0) {
            this.pointsEarned += delta;
            if(this.pointsEarned >= 500) {
                this.isSelecting = true;
                this.isShowingResult = false;
                this.flameOff = false;
                this.tickCounter = this.pointsEarned - 500;
                this.pointsEarned = 0;
                // Locks so that advanceStage loads exactly one new row here. The timerLimit path
                // at the top then finds it unlocked until the next pause ends.
                this.isLocked = true;
                this.advanceStage();
            }
        }

        if(!this.flameOff) {
            // The meter only runs between the end of a pause and the close of the step.
            this.tickCounter += delta;
        }

        // advance the meter by one to four steps depending on how many half-periods have elapsed
        if(this.tickCounter >= this.maxMeter / 2 && this.tickCounter < this.maxMeter) {
            ++this.flameOffset;
            if(this.flameOffset > 16) {
                // meterValue trails flameOffset and only starts growing after the first 16 steps.
                ++this.meterValue;
            }

            // streak flips once per frame in which the meter moves, however many steps that frame
            // adds.
            if(this.streak == 1) {
                this.streak = 0;
            } else {
                this.streak = 1;
            }

            this.tickCounter -= this.maxMeter / 2;
        } else if(this.tickCounter >= this.maxMeter && this.tickCounter < (int)((float)this.maxMeter * 1.5F)) {
            this.flameOffset += 2;
            if(this.flameOffset > 16) {
                this.meterValue += 2;
            }

            if(this.streak == 1) {
                this.streak = 0;
            } else {
                this.streak = 1;
            }

            this.tickCounter -= this.maxMeter;
        } else if(this.tickCounter >= (int)((float)this.maxMeter * 1.5F) && this.tickCounter < this.maxMeter << 1) {
            this.flameOffset += 3;
            if(this.flameOffset > 16) {
                this.meterValue += 3;
            }

            if(this.streak == 1) {
                this.streak = 0;
            } else {
                this.streak = 1;
            }

            // Computed in float, then truncated, so the remainder can lose a fraction of a unit.
            this.tickCounter = (int)((float)this.tickCounter - (float)this.maxMeter * 1.5F);
        } else if(this.tickCounter >= this.maxMeter << 1) {
            this.flameOffset += 4;
            if(this.flameOffset > 16) {
                this.meterValue += 4;
            }

            if(this.streak == 1) {
                this.streak = 0;
            } else {
                this.streak = 1;
            }

            this.tickCounter -= this.maxMeter << 1;
        }

        // Runs the bounce animation for each marked seat. With totalTime 1000, the image rises one
        // pixel every 50 and is hidden after 1000, so it rises about 20 px in all.
        for(i = 0; i < this.tiles.length; ++i) {
            if(this.tileMarked[i]) {
                this.bounceTimers[i] += delta;
                this.holdElapsed[i] += delta;
                if(this.bounceTimers[i] >= this.totalTime / 20) {
                    this.bounceTimers[i] = 0;
                    ++this.bounceOffsets[i];
                }

                // Clearing all four values here lets the next hitSlot restart the animation from
                // the bottom.
                if(this.holdElapsed[i] >= this.totalTime) {
                    this.bounceOffsets[i] = 0;
                    this.bounceTimers[i] = 0;
                    this.tileMarked[i] = false;
                    this.holdElapsed[i] = 0;
                }
            }
        }

    }

    /**
     * Records the displayable that is current at this moment as nextScreen, fixes the bar size
     * used for layout, and snapshots each seat's player id.
     */
    public void initLayout() {
        this.nextScreen = App.current.getDisplay().getCurrent();
        this.barHeight = 50;
        this.barWidth = 70;

        for(int i = 0; i < this.slotIds.length; ++i) {
            if(this.tiles[i] != null) {
                this.slotIds[i] = this.tiles[i].key.getId();
            } else {
                this.slotIds[i] = 0;
            }
        }

    }

    /**
     * Loads the next row only while isLocked is set, then unlocks so that repeated calls have no
     * effect until update locks it again. The shuffle applies only when the new row chose the
     * alternate mode.
     */
    private void advanceStage() {
        if(this.isLocked) {
            ++this.resultId;
            this.loadStep();
            if(this.useAlt && this.hasPending) {
                this.shuffleSlots();
            }

            this.isLocked = false;
        }

    }

    /**
     * Copies row resultId of layoutGrid into slots and decides whether this step uses the
     * alternate mode.
     */
    private void loadStep() {
        // Past the last row, the index is clamped and the round is marked finished. The last row
        // is then loaded again below, so the indexing stays inside the grid.
        if(this.resultId >= this.layoutGrid.length) {
            this.resultId = this.layoutGrid.length - 1;
            this.isLocked = false;
            this.isShowingResult = true;
            this.isSelecting = false;
            this.finished = true;
            this.flameOff = true;
        }

        int i;
        // Clears the values sent for the previous step, so a step with no input sends zeros.
        for(i = 0; i < this.resultSlots.length; ++i) {
            this.resultSlots[i] = 0;
        }

        this.selectedSlot = 0;

        for(i = 0; i < this.slots.length; ++i) {
            this.currentNote = this.layoutGrid[this.resultId][i];
            this.slots[i] = this.currentNote;
        }

        int[] notes = this.slots;
        int count = 0;

        // Counts the slots that hold a note. Zero means empty.
        for(i = 0; i < notes.length; ++i) {
            if(notes[i] != 0) {
                ++count;
            }
        }

        this.slotCount = count;
        if(this.hasPending) {
            // The alternate mode needs hasPending and between 3 and 6 notes. A row with 4 notes
            // qualifies, while rows with 2 or 7 notes do not.
            if(this.slotCount > 2 && this.slotCount < 7) {
                this.useAlt = true;
            } else {
                this.useAlt = false;
            }
        } else {
            this.useAlt = false;
        }

    }

    /**
     * Formats secondsLeft as minutes and seconds into infoText. The value 125 gives "2:05" and 130
     * gives "2:10". Values below 60 take the first branch, so 5 gives "0:5".
     */
    public void updateTimeText() {
        String time;
        if(this.secondsLeft < 60) {
            time = new StringBuffer().append("0:").append(this.secondsLeft).toString();
        } else {
            int minutes = this.secondsLeft / 60;
            int seconds = this.secondsLeft % 60;
            if(seconds < 10) {
                time = new StringBuffer().append(minutes).append(":0").append(seconds).toString();
            } else {
                time = new StringBuffer().append(minutes).append(":").append(seconds).toString();
            }
        }

        this.infoText = new StringBuffer().append(this.songTitle).append(" ").append(this.bpm).append(" bpms (").append(time).append("s) ").toString();
    }

    /**
     * Draws a seat's combo image at the same x as its avatar, centred half a bar above it and
     * lifted by bounceOffsets. A streak above 1 adds the overlay comboImages[6] and the streak
     * number.
     */
    private void drawSlot(Graphics2 g, int slot, int colorType) {
        // Shifts positive values up by one, so type 0 uses comboImages[0], type 1 uses
        // comboImages[2], and so on.
        if(colorType > 0) {
            ++colorType;
        }

        switch(slot) {
            case 0:
                if(this.streakCounts[slot] <= 1) {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 - this.barWidth / 2 - 10, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 3);
                } else {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 - this.barWidth / 2 - 10, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 40);
                    g.drawImage(comboImages[6], Screen2.width / 2 - this.barWidth / 2 - 10, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 36);
                    this.font2.drawString(g, Integer.toString(this.streakCounts[slot]), Screen2.width / 2 - this.barWidth / 2 - 10 + 13 - 2, Screen2.height - 20 - 25 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] - 17 + 20 + 1);
                }
                break;
            case 1:
                if(this.streakCounts[slot] <= 1) {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 + 10 + this.barWidth / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 3);
                } else {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 + 10 + this.barWidth / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 40);
                    g.drawImage(comboImages[6], Screen2.width / 2 + 10 + this.barWidth / 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 36);
                    this.font2.drawString(g, Integer.toString(this.streakCounts[slot]), Screen2.width / 2 + 10 + this.barWidth / 2 + 13 - 2, Screen2.height - 20 - 25 - 25 - 2 - 14 - ((this.barHeight * 4) / 5 - 5 + this.barHeight / 2) - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] - 17 + 20 + 1);
                }
                break;
            case 2:
                if(this.streakCounts[slot] <= 1) {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 3);
                } else {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 40);
                    g.drawImage(comboImages[6], Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 36);
                    this.font2.drawString(g, Integer.toString(this.streakCounts[slot]), Screen2.width / 2 - this.barWidth * 3 / 2 / 2 - 10 - 20 + 15 - 2, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] - 17 + 20 + 1);
                }
                break;
            case 3:
                if(this.streakCounts[slot] <= 1) {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 3);
                } else {
                    g.drawImage(comboImages[colorType], Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 40);
                    g.drawImage(comboImages[6], Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20, Screen2.height - 20 - 23 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] + 20, 36);
                    this.font2.drawString(g, Integer.toString(this.streakCounts[slot]), Screen2.width / 2 + this.barWidth * 3 / 2 / 2 + 10 + 20 + 13 - 2, Screen2.height - 20 - 25 - 25 - 2 - 14 - 5 - this.barHeight / 2 - this.barHeight / 2 - comboImages[colorType].getHeight() / 2 - this.bounceOffsets[slot] - 17 + 20 + 1);
                }
                break;
        }

    }

    /**
     * Payloads reaching this screen through onMessage cause no action.
     */
    public void onMessage(Payload msg) {
    }

    /**
     * Matches against the ids recorded by initLayout. Every seat with that id is updated, and an
     * unknown id changes nothing.
     */
    public void setSlotFlag(final int slotId, final int value) {
        for(int i = 0; i < this.tiles.length; ++i) {
            if(this.tiles[i] != null && slotId == this.slotIds[i]) {
                this.slotFlags[i] = value;
            }
        }

    }

    /**
     * Records one outcome for the seat whose live player id matches. Only the first match is
     * updated before returning.
     */
    public void hitSlot(int id, int val1, int val2, int val3) {
        for(int i = 0; i < this.tiles.length; ++i) {
            if(this.tiles[i] != null && id == this.tiles[i].key.getId()) {
                // Special seats only get their number updated here. Their combo image is driven by
                // the end of the step in update.
                if(!this.tiles[i].special) {
                    this.hitFrames[i] = val1;
                    this.tileMarked[i] = true;
                    // Restarting the bounce makes a repeated hit replay the rise from the bottom.
                    this.bounceOffsets[i] = 0;
                    this.bounceTimers[i] = 0;
                    this.streakCounts[i] = val3;
                }

                this.slotValues[i] = val2;
                return;
            }
        }

    }
}
