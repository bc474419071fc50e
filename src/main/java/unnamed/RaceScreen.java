/*
 * Runs one race room in three stages: a betting stage with a countdown and a two-by-three grid of
 * six racers, a side-scrolling race with chat and cheering, and a winner popup. Its public setters
 * supply the state. setRaceInfo sets phase, stake and time; setRacers and setRacerImages fill the
 * grid; startRace switches to the track view; applyRoundResults and setRacerLaps update standings;
 * finishRace starts the finish-line animation. On each tick, update moves the scenery, the eased
 * vertical scroll and the horizontal progress, and paint picks what to draw from racePhase.
 * Restarting creates a fresh RaceScreen with the same parent.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.App;
import core.App2;
import core.Graphics2;
import core.Payload;
import core.Popup;
import core.Screen;

public final class RaceScreen extends Screen {
    
    private Image cityImage;
    
    private Image cityImageScaled;
    
    private Image cayImage;
    
    private Image viewerImage;
    
    private Image riverImage;
    
    private Image finishImage;
    
    private Image tvImage;
    
    /**
     * Shared scroll of the scenery tiles. It drops by 4 on each racing update down to -80; then
     * tiles that left the screen wrap to the right and it resets to 0.
     */
    private int scrollOffsetX;
    
    /**
     * Vertical offset applied to tiles, racers and the painted bands. It moves toward
     * targetScrollY by at most 4 pixels per update.
     */
    private int scrollY;
    
    private Widget[] cityTiles;
    
    private Widget[] cayTiles;
    
    private Widget[] viewerTiles;
    
    private boolean chatOpen;
    
    private TextInputField chatBox;
    
    private boolean raceStarted;
    
    private Racer[] racers;
    
    /**
     * Either 0 or -80. scrollRaceView sets -80 only on screens shorter than 250 pixels, and key -1
     * sets 0 again in the track view.
     */
    private int targetScrollY;
    
    /**
     * 0 is the betting view with countdown and grid, 1 shows a racing notice, and -1 (set by
     * startRace) draws the track with racers.
     */
    private int racePhase;
    
    private boolean racersReady;
    
    private RecordId raceId;
    
    /**
     * Horizontal camera shift. Racers are drawn offset by its negative, and it climbs one unit per
     * update toward targetProgress, never back down.
     */
    private int progress;
    
    private int targetProgress;
    
    private boolean raceFinished;
    
    /**
     * Finish-line x. It starts 30 pixels past the right edge and, after finishRace, slides left
     * until it meets maxRacerScore - targetProgress.
     */
    private int finishX;
    
    private String resultMessage;
    
    private boolean betPlaced;
    
    /**
     * Milliseconds counted after the finish in phase 1; at 3000 the screen restarts.
     */
    private int countdownTimer;
    
    private int unusedCounter;
    
    /**
     * Centres the 240-pixel-wide racer grid; a 320-wide screen gives 40.
     */
    private int leftMargin;
    
    /**
     * Holds at most six LabeledText lines, oldest first.
     */
    private Vector chatLines;
    
    private int chatLineCount;
    
    private int chatY;
    
    /**
     * Milliseconds until another cheer may be sent; set to 2000 after each cheer.
     */
    private int cheerCooldown;
    
    /**
     * Grid index 0 to 5: column is i % 3 and row is i / 3.
     */
    private int selectedRacer;
    
    private int betAmount;
    
    /**
     * Milliseconds, set from seconds in setRaceInfo and counted down only before the race starts.
     */
    private int raceTimeLeft;
    
    private float payoutRate;
    
    /**
     * Highest total racer score so far, kept by applyRoundResults.
     */
    private int maxRacerScore;
    
    /**
     * Lead over targetProgress beyond which the view jumps ahead; 200 on a 320-wide screen.
     */
    private int scoreThreshold;

    public RaceScreen() {
        this.chatOpen = false;
        this.targetScrollY = 0;
        this.racePhase = 0;
        this.progress = 0;
        this.targetProgress = 0;
        this.finishX = App2.width + 30;
        this.resultMessage = "";
        this.betPlaced = false;
        this.unusedCounter = 0;
        this.leftMargin = (App2.width - 240) / 2;
        this.chatLineCount = 0;
        this.chatY = App2.height - 40;
        this.selectedRacer = 0;
        Random random;
        random = new Random();
        this.chatLines = new Vector();
        this.scoreThreshold = App2.width - 120;
        this.cityTiles = new Widget[6];
        this.cayTiles = new Widget[10];
        this.viewerTiles = new Widget[6];
        this.racers = new Racer[6];
        try {
            // The box starts to the right of a prompt measured as "1" + textA + ": " in the big
            // font, 21 pixels above the bottom edge, and is 150 wide.
            this.chatBox = new TextInputField(Fonts.fontBigWhite.measureText(new StringBuffer(String.valueOf(1)).append(GameState.textA).append(": ").toString()), App2.height - 21, 150, Fonts.fontBigWhite);
            // Takes the newest queued popup and removes it from the shared queue, so it is shown
            // here only once.
            if (GameState.recordVector.size() > 0) {
                this.overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size() - 1);
                this.overlay.unusedListener = this;
                GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
            }
            RecordId record;
            record = new RecordId(0, "T$F$", "z1#race");
            this.raceId = new RecordId(0, "T$F$", new StringBuffer("r1#").append(record.getTag()).toString());
            this.cityImage = Image.createImage("/pet/city.png");
            // Even city tiles use the original image and odd ones the mirrored copy, so neighbours
            // alternate.
            this.cityImageScaled = GameImages.mirror(this.cityImage);
            this.cayImage = Image.createImage("/pet/cay.png");
            Image cayFlippedImage;
            cayFlippedImage = Image.createImage("/pet/may.png");
            this.viewerImage = Image.createImage("/pet/nguoixem.png");
            this.riverImage = Image.createImage("/pet/river.png");
            this.finishImage = Image.createImage("/pet/finish.png");
            this.tvImage = Image.createImage("/pet/tv.png");
            super.setListener(this);
        } catch (Exception e) {
            Exception e2;
            e2 = e;
            e2.printStackTrace();
        }
        int i;
        // City tiles sit 80 apart from x 0 to 400 at y 12, and viewers likewise at y 64. Trees are
        // 40 apart with their bottom edge at y 320.
        for (i = 0; i < 6; i++) {
            Widget city;
            city = new Widget(i * 80, 12);
            if (i % 2 == 0) {
                city.setImage(this.cityImage);
            } else {
                city.setImage(this.cityImageScaled);
            }
            this.cityTiles[i] = city;
        }
        for (i = 0; i < 10; i++) {
            Widget tree;
            tree = new Widget(i * 40, 320 - this.cayImage.getHeight());
            tree.setImage(this.cayImage);
            this.cayTiles[i] = tree;
        }
        for (i = 0; i < 6; i++) {
            Widget viewer;
            viewer = new Widget(i * 80, 64);
            viewer.setImage(this.viewerImage);
            this.viewerTiles[i] = viewer;
        }
    }

    public final void load() {
        Navigator.navigateTo(this.raceId);
    }

    /**
     * Before the start only the betting countdown runs. Once started, it scrolls the scenery,
     * moves progress toward its target, animates the finish and moves the racers. In every state
     * it moves scrollY toward its target and copies it onto the tiles.
     */
    @Override
    public final void update(int delta) {
        if (!this.raceStarted) {
            // Can dip below zero for one update; the next update sets it to 0.
            if (this.raceTimeLeft > 0) {
                this.raceTimeLeft -= delta;
            } else {
                this.raceTimeLeft = 0;
            }
        } else {
            if (this.cheerCooldown > 0) {
                this.cheerCooldown -= delta;
            } else {
                this.cheerCooldown = 0;
            }
            // Twenty steps of 4 reach -80, and the next update wraps tiles instead of moving them.
            // A city tile that started at 0 is then at -80 and jumps to 320.
            if (this.scrollOffsetX - 4 >= -80) {
                this.scrollOffsetX -= 4;
                for (int k = 0; k < 6; k++) {
                    this.cityTiles[k].moveLeft(4);
                    this.viewerTiles[k].moveLeft(4);
                }
                for (int k = 0; k < 10; k++) {
                    this.cayTiles[k].moveLeft(4);
                }
            } else {
                for (int k = 0; k < 6; k++) {
                    if (this.cityTiles[k].x < 0) {
                        this.cityTiles[k].x = 320;
                    }
                    if (this.viewerTiles[k].x < 0) {
                        this.viewerTiles[k].x = 320;
                    }
                }
                for (int k = 0; k < 10; k++) {
                    // Trees further off than -50 go to 360 and those between -50 and 0 go to 320;
                    // trees at exactly -50 or 0 stay where they are.
                    if (this.cayTiles[k].x < -50) {
                        this.cayTiles[k].x = 360;
                    }
                    if (this.cayTiles[k].x > -50 && this.cayTiles[k].x < 0) {
                        this.cayTiles[k].x = 320;
                    }
                }
                this.scrollOffsetX = 0;
            }
            if (this.progress != this.targetProgress && this.progress < this.targetProgress) {
                if (this.progress + 1 > this.targetProgress) {
                    this.progress = this.targetProgress;
                } else {
                    this.progress++;
                }
            }
            if (this.raceFinished) {
                // Once the next 2-pixel step would pass the leader's screen position, the line
                // snaps there and the race stops.
                if (this.finishX - 8 < this.maxRacerScore - this.targetProgress) {
                    this.finishX = this.maxRacerScore - this.targetProgress;
                    this.raceStarted = false;
                    int highestScore;
                    highestScore = 0;
                    int winnerIndex;
                    winnerIndex = 0;
                    // Uses a strict comparison starting from zero, so ties go to the lower index,
                    // and if no score is above zero racer 0 wins.
                    for (int k = 0; k < this.racers.length; k++) {
                        if (highestScore < this.racers[k].score) {
                            highestScore = this.racers[k].score;
                            winnerIndex = k;
                        }
                        this.racers[k].active = false;
                    }
                    // The popup's close action is backRace, which onDialogResult handles.
                    this.overlay = App2.showPopup(new StringBuffer(String.valueOf(this.racers[winnerIndex].name)).append(" \u0111\u00e3 d\u00e0nh chi\u1ebfn th\u1eafng.").toString(), this, "", "", "\u0110\u00f3ng", "backRace");
                    if (this.racers[winnerIndex].images[0] != null) {
                        this.overlay.icon = this.racers[winnerIndex].images[0];
                    }
                } else {
                    this.finishX -= 2;
                }
            }
            for (int k = 0; k < this.racers.length; k++) {
                this.racers[k].offsetX = -this.progress;
                this.racers[k].offsetY = this.scrollY;
                this.racers[k].advance();
            }
        }
        // Depends only on raceFinished and phase 1, not on raceStarted.
        if (this.raceFinished && this.racePhase == 1) {
            if (this.countdownTimer < 3000) {
                this.countdownTimer += delta;
            } else {
                RaceScreen next;
                next = new RaceScreen();
                next.setParent(this.parent);
                App.instance.getCurrentScreen().show(next);
            }
        }
        // Moves 4 pixels per update and snaps to the target once closer than that, so it never
        // overshoots.
        if (this.scrollY != this.targetScrollY) {
            if (this.scrollY > this.targetScrollY) {
                if (this.scrollY - 4 < this.targetScrollY) {
                    this.scrollY = this.targetScrollY;
                } else {
                    this.scrollY -= 4;
                }
            }
            if (this.scrollY < this.targetScrollY) {
                if (this.scrollY + 4 > this.targetScrollY) {
                    this.scrollY = this.targetScrollY;
                } else {
                    this.scrollY += 4;
                }
            }
        }
        for (int k = 0; k < this.cayTiles.length; k++) {
            if (this.cayTiles[k] != null) {
                this.cayTiles[k].offsetY = this.scrollY;
            }
        }
        for (int k = 0; k < this.viewerTiles.length; k++) {
            if (this.viewerTiles[k] != null) {
                this.viewerTiles[k].offsetY = this.scrollY;
            }
        }
        for (int k = 0; k < 6; k++) {
            this.cityTiles[k].offsetY = this.scrollY;
        }
        if (this.chatOpen) {
            this.chatBox.updateBlink();
        }
    }

    @Override
    public final void paint(Graphics2 g) {
        g.setColor(16695377);
        // Sky band 80 pixels high, with the river strip drawn every 5 pixels across the width at y
        // 55.
        g.fillRect(0, 0 + this.scrollY, 400, 80);
        for (int i = 0; i < App2.width / 5 + 1; i++) {
            g.drawImage(this.riverImage, i * 5, this.scrollY + 55, 0);
        }
        for (int i = 0; i < 6; i++) {
            this.cityTiles[i].draw(g);
            this.viewerTiles[i].draw(g);
        }
        g.setColor(13127733);
        g.fillRect(0, 92 + this.scrollY, 400, 240);
        g.setColor(16777215);
        for (int i = 0; i < 6; i++) {
            g.fillRect(0, 92 + (i * 37) + this.scrollY, 400, 2);
        }
        for (int i = 0; i < 10; i++) {
            this.cayTiles[i].draw(g);
        }
        g.drawImage(this.tvImage, App2.width, 0, 24);
        if (this.racePhase == 0) {
            g.setColor(0);
            g.fillRoundRect(30, 0, App2.width - 60, 40, 6, 6);
            g.setColor(11585606);
            g.drawRoundRect(30, 0, App2.width - 60, 40, 6, 6);
            // Minutes are raceTimeLeft / 60000, and seconds are the remainder divided by 1000, so
            // 125000 ms shows 2 and 5.
            Fonts.fontBigWhite.drawText(g, new StringBuffer("C\u00f2n ").append(this.raceTimeLeft / 60000).append(" ph\u00fat ").append((this.raceTimeLeft % 60000) / 1000).append(" gi\u00e2y").toString(), App2.width / 2, 10, 3);
            Fonts.fontBigWhite.drawText(g, new StringBuffer("M\u1ee9c d\u1ef1 \u0111o\u00e1n: ").append(this.betAmount).append("G").toString(), App2.width / 2, 30, 3);
            if (this.racersReady) {
                for (int i = 0; i < this.racers.length; i++) {
                    if (i == this.selectedRacer) {
                        g.setColor(16777215);
                        // Cell x is leftMargin + (i%3)*80, with rows 80 apart, shifted vertically
                        // by (height-240)/2. On a 320x320 screen, racer 4's image is centred at
                        // 160, 205.
                        g.drawRoundRect(this.leftMargin + (i % 3) * 80 + 10, 115 + (i / 3) * 80 + (App2.height - 240) / 2 - 60, 60, 60, 2, 2);
                    }
                    if (this.racers[i] != null && this.racers[i].images != null && this.racers[i].images[0] != null) {
                        g.drawImage(this.racers[i].images[0], this.leftMargin + (i % 3) * 80 + 40, 85 + (i / 3) * 80 + (App2.height - 240) / 2, 3);
                    }
                    Fonts.fontSmallYellow.drawText(g, this.racers[i].label, this.leftMargin + (i % 3) * 80 + 40, 85 + (i / 3) * 80 + (App2.height - 240) / 2 - 25, 3);
                    Fonts.fontSmallYellow.drawText(g, this.racers[i].lapsText, this.leftMargin + (i % 3) * 80 + 40, 86 + (i / 3) * 80 + (App2.height - 240) / 2 + 20, 3);
                }
            }
        } else if (this.racePhase == 1) {
            Fonts.fontSmallYellow.drawText(g, "\u0110ang \u0111ua.", App2.width / 2, 80 + (App2.height - 240) / 2, 3);
            Fonts.fontSmallYellow.drawText(g, new StringBuffer("C\u00f2n ").append(this.raceTimeLeft / 60000).append(" ph\u00fat ").append((this.raceTimeLeft % 60000) / 1000).append(" gi\u00e2y").toString(), App2.width / 2, 100 + (App2.height - 240) / 2, 3);
        } else if (this.racePhase == -1) {
            if (this.raceFinished) {
                // The finish line is 24 copies of the image, 10 pixels apart, starting at y 92,
                // drawn only after finishRace.
                for (int i = 0; i < 24; i++) {
                    g.drawImage(this.finishImage, this.finishX, 92 + (i * 10) + this.scrollY, 0);
                }
            }
            for (int i = 0; i < this.racers.length; i++) {
                this.racers[i].draw(g);
            }
            if (this.raceFinished) {
                Fonts.fontSmallYellow.drawText(g, this.resultMessage, (App2.width - Fonts.fontBigWhite.measureText(this.resultMessage)) / 2, (App2.height - 32) / 2);
            }
        }
        if (!this.raceStarted) {
            App2.drawSoftKeys(g, "", "Quay v\u1ec1", "D\u1ef1 \u0111o\u00e1n");
        } else if (this.raceStarted) {
            if (this.chatOpen) {
                g.setColor(0);
                g.fillRoundRect(0, this.chatY + 20, App2.width, 20, 5, 5);
                g.setColor(1481165);
                g.drawRoundRect(0, this.chatY + 20, App2.width - 1, 20, 5, 5);
                Fonts.fontSmallYellow.drawText(g, GameState.textA, 3, App2.height - 17);
                this.chatBox.paint(g);
            } else {
                App2.drawSoftKeysMenu(g, "", "X\u00f3a chat", "C\u1ed5 v\u0169");
            }
            // Chat lines are drawn only while the race is running.
            if (this.chatLines.size() > 0) {
                for (int i = 0; i < this.chatLines.size(); i++) {
                    ((LabeledText) this.chatLines.elementAt(i)).paint(g);
                }
            }
        }
    }

    /**
     * A null sender is ignored. Keeps the newest six messages and restacks them 17 pixels apart,
     * with the newest at height - 34. With height 320 and six lines, they run from 201 to 286.
     */
    public final void addChatMessage(RecordId person, String message) {
        if (person == null) {
            return;
        }
        LabeledText labeledText;
        labeledText = new LabeledText(person.getName(), message);
        if (this.chatLines.size() < 6) {
            this.chatLines.addElement(labeledText);
        } else {
            this.chatLines.removeElementAt(0);
            this.chatLines.addElement(labeledText);
        }
        for (int i = 0; i < this.chatLines.size(); i++) {
            ((LabeledText) this.chatLines.elementAt(i)).scrollOffset = App2.height - 17 - (17 * this.chatLines.size()) + (i * 17);
        }
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // The superclass gets the key first; if it consumes it, nothing below runs.
        if (super.handleKey(keyCode)) {
            return true;
        }
        // While chat is open every key goes to the box; -16 sends its text to the race and closes
        // the box.
        if (this.chatOpen) {
            if (keyCode == -16) {
                Navigator.sendChat(this.raceId, this.chatBox.getText());
                this.chatBox.setText("");
                this.chatOpen = false;
            } else {
                this.chatBox.handleKey(keyCode);
            }
            return true;
        }
        // Codes 50 through 121 open chat with that key as the first input.
        if (keyCode < 122 && keyCode > 49) {
            this.chatOpen = true;
            this.chatBox.handleKey(keyCode);
            this.chatBox.showCaret = true;
            return true;
        }
        // Outside phase 1: before the start, with betPlaced set, it asks to confirm a bet on the
        // selected racer. During the race it sends a cheer naming GameState.textU, at most once
        // per 2000 ms.
        if (keyCode == -16 && this.racePhase != 1) {
            if (!this.raceStarted && this.betPlaced) {
                this.overlay = App2.showPopup(new StringBuffer("B\u1ea1n d\u1ef1 \u0111o\u00e1n ").append(this.racers[this.selectedRacer].name).append(" s\u1ebd d\u00e0nh chi\u1ebfn th\u1eafng (ph\u00ed ").append(this.betAmount).append("G)").toString(), this, "\u0110\u1ed3ng \u00fd", "bet", "H\u1ee7y", "close");
            }
            if (this.raceStarted && this.cheerCooldown == 0) {
                Navigator.sendChat(this.raceId, new StringBuffer(String.valueOf(GameState.textU)).append(" c\u1ed1 l\u00ean").toString());
                this.cheerCooldown = 2000;
            }
        }
        // -8 and -4 step the selection within 0 to 5. -2 and -1 move it by a row of three, or in
        // phase -1 they change the scroll target instead.
        if (keyCode == -8 && this.selectedRacer < 5) {
            this.selectedRacer++;
        }
        if (keyCode == -4 && this.selectedRacer > 0) {
            this.selectedRacer--;
        }
        // Before the start it leaves the race and returns to the parent, or to a CityScreen when
        // there is none; during the race it only clears chat.
        if (keyCode == -64) {
            if (!this.raceStarted) {
                GameState.textU = "";
                Navigator.leave(this.raceId, GameState.fnRank);
                if (this.parent != null) {
                    App.instance.getCurrentScreen().show(this.parent);
                } else {
                    App.instance.getCurrentScreen().show(new CityScreen(true, 120, 205));
                }
            } else {
                this.chatLines = new Vector();
            }
        }
        if (keyCode == -2) {
            if (this.racePhase == -1) {
                this.scrollRaceView();
            } else if (this.selectedRacer < 3) {
                this.selectedRacer += 3;
            }
        }
        if (keyCode == -1) {
            if (this.racePhase == -1) {
                if (App2.height < 250) {
                    this.targetScrollY = 0;
                }
            } else if (this.selectedRacer >= 3) {
                this.selectedRacer -= 3;
            }
        }
        return true;
    }

    /**
     * Has effect only below 250 pixels of height; taller screens keep scroll target 0.
     */
    private void scrollRaceView() {
        if (App2.height < 250) {
            this.targetScrollY = -80;
        }
    }

    /**
     * close drops the popup, bet sends the bet, and backRace restarts the screen with the same
     * parent.
     */
    @Override
    public final void onDialogResult(String actionId, Object[] data) {
        if ("close".equals(actionId)) {
            this.overlay = null;
        }
        if ("bet".equals(actionId)) {
            this.overlay = null;
            // The body carries the selection and stake as they are at confirm time: two big-endian
            // ints, racer id then amount, sent with code 1078 and the race record.
            final int vehicleId = this.racers[this.selectedRacer].id;
            final int betAmountLocal = this.betAmount;
            final RecordId raceRecord = this.raceId;
            try {
                ByteArrayOutputStream baos;
                baos = new ByteArrayOutputStream();
                DataOutputStream dos;
                dos = new DataOutputStream(baos);
                dos.writeInt(vehicleId);
                dos.writeInt(betAmountLocal);
                ServerConnection sc;
                sc = ServerConnection.obtainInstance(false);
                sc.sendRequest(1078, baos.toByteArray(), GameState.fnRank, raceRecord);
            } catch (Exception e) {
                Exception e2;
                e2 = e;
                e2.printStackTrace();
            }
            // Set even when sending threw.
            this.betPlaced = true;
        }
        if ("backRace".equals(actionId)) {
            this.overlay = null;
            GameState.textU = "";
            RaceScreen next;
            next = new RaceScreen();
            next.setParent(this.parent);
            App.instance.getCurrentScreen().show(next);
        }
    }

    /**
     * Expects a MenuItem payload; any other type throws ClassCastException.
     */
    @Override
    public final void onMessage(Payload data) {
        Object click;
        click = data.getValue();
        ((MenuItem) click).getCode();
    }

    /**
     * Every racer whose id equals vehicleType gets the images, so racers must already be filled by
     * setRacers.
     */
    public final void setRacerImages(Image[] images, int vehicleType) {
        int i;
        for (i = 0; i < this.racers.length; i++) {
            if (this.racers[i].id == vehicleType) {
                this.racers[i].setImages(images, images.length);
            }
        }
    }

    /**
     * Reads exactly the first six vehicles, so a shorter array throws. Racer 0 gets label
     * "1.<model>" and yPos 82; racer 5 gets "6.<model>" and yPos 267.
     */
    public final void setRacers(Vehicle[] vehicles) {
        for (int i = 0; i < 6; i++) {
            Vehicle vehicle;
            vehicle = vehicles[i];
            Racer racer;
            racer = new Racer();
            racer.id = vehicle.serial;
            racer.name = vehicle.model;
            String text;
            text = new StringBuffer(String.valueOf(i + 1)).toString();
            racer.label = new StringBuffer(String.valueOf(i + 1)).append(".").append(racer.name).toString();
            racer.lapsText = "0 l\u01b0\u1ee3t";
            racer.yPos = 92 + (i * 37) - 10;
            racer.xPos = 0;
            this.racers[i] = racer;
        }
        this.dirty = true;
        this.racersReady = true;
        this.betPlaced = true;
    }

    /**
     * timeSeconds becomes milliseconds. Phase 0 sends request 1070 with a two-byte zero body; any
     * other phase clears betPlaced and marks the grid ready.
     */
    public final void setRaceInfo(int phase, int betAmount, int flag, int timeSeconds, float payoutMultiplier) {
        this.betAmount = betAmount;
        this.raceTimeLeft = timeSeconds * 1000;
        this.payoutRate = payoutMultiplier;
        this.racePhase = phase;
        if (this.racePhase == 0) {
            try {
                ServerConnection sc;
                sc = ServerConnection.obtainInstance(false);
                sc.sendRequest(1070, new byte[2], GameState.fnRank, null);
            } catch (Exception e) {
                Exception e2;
                e2 = e;
                e2.printStackTrace();
            }
        } else {
            this.betPlaced = false;
            this.dirty = true;
            this.racersReady = true;
        }
    }

    /**
     * The promised payout is betAmount * payoutRate cut to an int: 100 at 1.5 gives 150, and 33 at
     * 1.5 gives 49. The racer's name is kept in GameState.textU for the cheer message.
     */
    public final void showBetDialog() {
        this.overlay = App2.showPopup(new StringBuffer("B\u1ea1n \u0111\u00e3 d\u1ef1 \u0111o\u00e1n ").append(this.racers[this.selectedRacer].name).append(" s\u1ebd d\u00e0nh chi\u1ebfn th\u1eafng. N\u1ebfu ").append(this.racers[this.selectedRacer].name).append(" v\u1ec1 nh\u1ea5t b\u1ea1n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c ").append((int) (this.betAmount * this.payoutRate)).append("G").toString(), this, "", "", "\u0110\u00f3ng", "close");
        GameState.textU = this.racers[this.selectedRacer].name;
    }

    /**
     * Switches to the track view (phase -1) and activates every non-null racer. scrollRaceView
     * acts only below 250 pixels, so heights 250 to 319 keep scroll 0.
     */
    public final void startRace() {
        this.raceStarted = true;
        for (int i = 0; i < this.racers.length; i++) {
            if (this.racers[i] != null) {
                this.racers[i].active = true;
                this.racers[i].ready = true;
            }
            this.racePhase = -1;
        }
        if (App2.height < 320) {
            this.scrollRaceView();
        }
    }

    /* Adds each racer's gain for the round, marks the round's top gainer
       and moves the view ahead once the leader gets too far right. */
    public final void applyRoundResults(int[] scores) {
        // Ignored unless the race is running and racers are set. scores must not be longer than
        // racers.
        if (!this.raceStarted || !this.racersReady) {
            return;
        }
        int winnerIndex;
        winnerIndex = 0;
        int roundScore;
        roundScore = 0;
        for (int i = 0; i < scores.length; i++) {
            Racer racer;
            racer = this.racers[i];
            racer.score += scores[i];
            if (this.racers[i].score >= this.maxRacerScore) {
                this.maxRacerScore = this.racers[i].score;
            }
            // Uses >= so a tie goes to the later racer; if no gain reaches zero, racer 0 is
            // marked.
            if (scores[i] >= roundScore) {
                roundScore = scores[i];
                winnerIndex = i;
            }
        }
        this.racers[winnerIndex].marked = true;
        // On a 320-wide screen the threshold is 200. With leader 250 and target 0, the target
        // becomes 150, leaving the leader 100 units ahead, and progress then climbs toward it one
        // unit per update.
        if (this.maxRacerScore - this.targetProgress > this.scoreThreshold) {
            this.targetProgress += (this.maxRacerScore - this.targetProgress) - 100;
        }
    }

    /**
     * Always starts the finish animation; all racers are marked only if the race had started.
     */
    public final void finishRace() {
        Random rng;
        rng = new Random();
        this.raceFinished = true;
        if (this.raceStarted) {
            for (int i = 0; i < this.racers.length; i++) {
                this.racers[i].marked = true;
            }
        }
    }

    /**
     * Writes each count followed by the unit text. Null racers are skipped, but a laps array
     * longer than six throws.
     */
    public final void setRacerLaps(int[] laps) {
        for (int i = 0; i < laps.length; i++) {
            if (this.racers[i] != null) {
                this.racers[i].lapsText = new StringBuffer(String.valueOf(laps[i])).append(" l\u01b0\u1ee3t").toString();
            }
        }
    }
}
