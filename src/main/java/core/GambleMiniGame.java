package core;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.CustomHashMap;
import unnamed.GameField;
import unnamed.GameImages;
import unnamed.GameResources;
import unnamed.GameState;
import unnamed.ImageFrame;
import unnamed.ItemGrid;
import unnamed.ListItem;
import unnamed.MenuEntry;
import unnamed.Navigator;
import unnamed.Npc;
import unnamed.RecordId;
import unnamed.SlotGroup;
import unnamed.Stamp;
import unnamed.TableData;
import unnamed.TextInputField;
import unnamed.CityScreen;

public class GambleMiniGame extends Screen {

    private CustomHashMap itemImages;
    private CustomHashMap itemSmallImages;
    public GameField room;
    public String kvInfo;
    private boolean imagesLoaded;
    private int turnTimer;
    public String softKeyLeft;
    public String softKeyRight;
    public String softKeyCenter;
    protected TextInputField textBox;
    protected boolean textBoxVisible;
    protected boolean dialogShowing;
    protected boolean spinning;
    protected boolean pendingReset;
    protected boolean resultPending;
    protected boolean showMenu;
    protected int selectionIndex;
    protected RecordId challenger;
    protected ItemGrid betList;
    private boolean unusedFlag;
    private int dialogY;
    private String[] choiceNames;
    private int[] choiceIds;
    protected ItemGrid menuList;
    protected String resultText;
    private String toastText;
    private int toastWidth;
    private int toastX;
    private int toastPhase;
    private boolean toastActive;
    protected RecordId opponent;
    private Image winImage;
    private Image loseImage;
    private Image resultImage;
    public int choice;
    public boolean showBetSelector;
    public boolean showChoiceDialog;
    private Image smokeImage;
    private Image leftHandImage;
    private Image rightHandImage;
    private Image drawImage;
    private Image[] handImages;
    public int[] betPrices;
    protected String[] betLabels;
    public int betIndex;
    private int dialogX;
    private Image arrowDownImage;
    private Image arrowUpImage;
    public int handOffsetX;
    public int handOffsetY;
    public boolean showResultChoice;
    public boolean showRoundAnimation;
    public boolean showScore;
    private Random random;
    public boolean panelOpened;
    public int panelOffset;
    protected RecordId pendingFriend;
    protected boolean countingDown;
    public boolean challengeRequested;
    protected boolean handReversing;
    protected int unusedCounter;
    protected int challengeTimer;
    protected int challengeBet;
    protected int roundIndex;
    protected int animFrame;
    protected int scoreAccum;
    protected int scoreDelay;
    protected Stamp round;

    public GambleMiniGame(int viewWidth, int viewHeight, int option) {
        super();
        this.imagesLoaded = false;
        this.softKeyLeft = "";
        this.softKeyRight = "";
        this.softKeyCenter = "";
        this.selectionIndex = 0;
        this.unusedFlag = false;
        this.dialogY = Screen2.height * 30 / 100 + 45;
        this.choiceNames = new String[]{"[VIP] Avatar Nam", "[VIP] Avatar Nữ", "Avatar Nam", "Avatar Nữ", "Gói nhạc"};
        this.choiceIds = new int[]{1, 2, 3, 4, 5};
        this.resultText = "";
        this.handImages = new Image[3];
        this.betPrices = new int[]{0, 50, 100, 200};
        this.betLabels = new String[]{"0G", "50G", "100G", "200G"};
        this.betIndex = 0;
        this.dialogX = (Screen2.width - 240) / 2;
        this.random = new Random();
        this.itemImages = new CustomHashMap(120);
        this.itemSmallImages = new CustomHashMap(20);
        this.room = new GameField(this);
        this.room.setTileCapacity(20);
        this.room.viewWidth = viewWidth;
        this.room.viewHeight = viewHeight;
        this.textBox = new TextInputField(10, Screen2.height - 50, Screen2.width - 20, GameResources.fontBigWhite);
        this.menuList = new ItemGrid((Screen2.width - 70) / 2, (Screen2.height - 55) / 2 + 5, 1, 70, 15);

        try {
            Image rock = Image.createImage("/minigame/dam.png");
            Image scissors = Image.createImage("/minigame/keo.png");
            Image paper = Image.createImage("/minigame/la.png");
            this.handImages[0] = rock;
            this.handImages[1] = paper;
            this.handImages[2] = scissors;
            this.rightHandImage = rock;
            this.leftHandImage = GameImages.mirror(rock);
            this.arrowDownImage = Image.createImage("/game/arrow_gold_down.png");
            this.arrowUpImage = Image.createImage("/game/arrow_gold_up.png");
            this.smokeImage = Image.createImage("/minigame/khoi.png");
            this.winImage = Image.createImage("/room/win.png");
            this.loseImage = Image.createImage("/room/lose.png");
            this.drawImage = Image.createImage("/room/draw.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.betList = new ItemGrid((Screen2.width - 205) / 2, this.dialogY + 6, 1, 205, 23);
        this.betList.setLayout(1, 5, 0, 0);

        for(int index = 0; index < 5; ++index) {
            ListItem item;
            (item = new ListItem((Image)null, this.choiceNames[index], 0, 0, 205, 23)).setId(this.choiceIds[index]);
            this.betList.addItem(item);
        }

    }

    public final void setTurnTimer(int turnTimer, int ignored) {
        this.turnTimer = turnTimer;
    }

    public final void loadPlayers(TableData[] players, boolean includeSelf) {
        int selfAdded = 0;

        for(int index = 0; index < players.length; ++index) {
            TableData data;
            Npc npc;
            (npc = new Npc()).x2 = (data = players[index]).x2;
            npc.tickCount = data.sequence;
            npc.height = 50;
            npc.width = 30;
            npc.iconIndex = data.count;
            npc.text = data.title.toUpperCase();
            SlotGroup slots = data.layout;
            if ((data.flags & 4) == 4) {
                npc.useNpcFont = true;
                npc.text = data.title.toUpperCase();
            }

            if (data.sequence != GameState.fnRank.getId()) {
                npc.dirty = true;
                npc.mode = 31;
                npc.startX = data.x1;
                npc.startY = data.y1;
                this.room.addUnit(npc);
            } else if (includeSelf) {
                if (this instanceof CityScreen) {
                    GameState.exObject = data;
                }

                selfAdded = 1;
                npc.mode = 30;
                npc.x = data.x1 / npc.tileSize * npc.tileSize;
                npc.y = data.y1;
                npc.dirty = true;
                npc.width = 80;
                npc.height = 50;
                this.kvInfo = (new StringBuffer("KV: ")).append(data.offset).toString();
                npc.minHeight = 120;
                this.room.addTile(npc);
                npc.attach(this.room);
                this.onRoundStart();
                npc.minHeight = this.turnTimer;
            }

            ImageFrame frame;
            int itemId;
            if (slots.partC != null) {
                itemId = slots.partC.itemId;
                npc.frontPart = new ImageFrame(slots.partC.x, slots.partC.y, slots.partC.itemId, 0);
                npc.slotIds[0] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.frontPart.image = frame.image;
                        npc.slotLoaded[0] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partC.x, slots.partC.y, slots.partC.itemId, 0);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.frontPart = null;
                npc.slotLoaded[0] = true;
            }

            if (slots.partB != null) {
                itemId = slots.partB.itemId;
                npc.basePart = new ImageFrame(slots.partB.x, slots.partB.y, slots.partB.itemId, 1);
                npc.slotIds[1] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.basePart.image = frame.image;
                        npc.slotLoaded[1] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partB.x, slots.partB.y, slots.partB.itemId, 1);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.basePart = null;
                npc.slotLoaded[1] = true;
            }

            if (slots.partD != null) {
                itemId = slots.partD.itemId;
                npc.backPart = new ImageFrame(slots.partD.x, slots.partD.y, slots.partD.itemId, 2);
                npc.slotIds[2] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.backPart.image = frame.image;
                        npc.slotLoaded[2] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partD.x, slots.partD.y, slots.partD.itemId, 2);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.backPart = null;
                npc.slotLoaded[2] = true;
            }

            if (slots.partE != null) {
                itemId = slots.partE.itemId;
                npc.standPart = new ImageFrame(slots.partE.x, slots.partE.y, slots.partE.itemId, 3);
                npc.slotIds[3] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.standPart.image = frame.image;
                        npc.slotLoaded[3] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partE.x, slots.partE.y, slots.partE.itemId, 3);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.standPart = null;
                npc.slotLoaded[3] = true;
            }

            if (slots.partF != null) {
                itemId = slots.partF.itemId;
                npc.armPart = new ImageFrame(slots.partF.x, slots.partF.y, slots.partF.itemId, 4);
                npc.slotIds[4] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.armPart.image = frame.image;
                        npc.slotLoaded[4] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partF.x, slots.partF.y, slots.partF.itemId, 4);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.armPart = null;
                npc.slotLoaded[4] = true;
            }

            if (slots.partG != null) {
                itemId = slots.partG.itemId;
                npc.wingPart = new ImageFrame(slots.partG.x, slots.partG.y, slots.partG.itemId, 5);
                npc.slotIds[5] = itemId;
                if (this.itemImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))).image != null) {
                        npc.wingPart.image = frame.image;
                        npc.slotLoaded[5] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadImage(itemId)) != null) {
                                this.setItemImage(image, itemId);
                            } else {
                                Navigator.requestImage(itemId, 100, 100);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partG.x, slots.partG.y, slots.partG.itemId, 5);
                    frame.count++;
                    this.putCachedItem(itemId, frame);
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadImage(itemId)) != null) {
                            this.setItemImage(image, itemId);
                        } else {
                            Navigator.requestImage(itemId, 100, 100);
                        }
                    }
                }
            } else {
                npc.wingPart = null;
                npc.slotLoaded[5] = true;
            }

            // The last slot keeps its images in the separate small-image cache
            if (slots.partH != null) {
                itemId = slots.partH.itemId;
                npc.extraPart = new ImageFrame(slots.partH.x, slots.partH.y, slots.partH.itemId, 6);
                npc.slotIds[6] = itemId;
                if (this.itemSmallImages.containsKey(new Integer(itemId))) {
                    if ((frame = (ImageFrame)this.itemSmallImages.get(new Integer(itemId))).image != null) {
                        npc.extraPart.image = frame.image;
                        npc.slotLoaded[6] = true;
                        frame.count++;
                    } else {
                        if (includeSelf && selfAdded != 0) {
                            frame.selected = true;
                            Image image;
                            if ((image = GameImages.loadDecoded(itemId, 1, 1)) != null) {
                                this.setSmallItemImage(image, itemId);
                            } else {
                                Navigator.requestSmallImage(itemId, 100, 100, 1, 1);
                            }
                        }

                        frame.count++;
                    }
                } else {
                    frame = new ImageFrame(slots.partH.x, slots.partH.y, slots.partH.itemId, 6);
                    this.itemSmallImages.put(new Integer(itemId), frame);
                    frame.count++;
                    if (this.imagesLoaded && !includeSelf || includeSelf && selfAdded != 0) {
                        frame.selected = true;
                        Image image;
                        if ((image = GameImages.loadDecoded(itemId, 1, 1)) != null) {
                            this.setSmallItemImage(image, itemId);
                        } else {
                            Navigator.requestSmallImage(itemId, 100, 100, 1, 1);
                        }
                    }
                }
            } else {
                npc.extraPart = null;
                npc.slotLoaded[6] = true;
            }

            npc.recalcLayout();
        }

        if (this.room.player != null && this.room.player.ready) {
            this.loadPendingImages();
        }

        this.loadPendingImages();
    }

    public final void setItemImage(Image image, int itemId) {
        ImageFrame frame;
        if ((frame = (ImageFrame)this.itemImages.get(new Integer(itemId))) != null) {
            frame.image = image;
            Npc player;
            if ((player = (Npc)this.room.player) != null && !player.ready) {
                player.setPartImage(itemId, image);
            }

            if (!this.imagesLoaded) {
                this.loadPendingImages();
            }

            for(int index = 0; index < this.room.units.length; ++index) {
                Actor unit;
                if ((unit = this.room.units[index]) != null && !((Npc)unit).ready) {
                    ((Npc)unit).setPartImage(itemId, image);
                }
            }

        }
    }

    public final void setSmallItemImage(Image image, int itemId) {
        ImageFrame frame;
        if ((frame = (ImageFrame)this.itemSmallImages.get(new Integer(itemId))) != null) {
            frame.image = image;
            Npc player;
            if ((player = (Npc)this.room.player) != null && !player.ready) {
                player.setPendingImage(itemId, image);
            }

            if (!this.imagesLoaded) {
                this.loadPendingImages();
            }

            for(int index = 0; index < this.room.units.length; ++index) {
                Actor unit;
                if ((unit = this.room.units[index]) != null && !((Npc)unit).ready) {
                    ((Npc)unit).setPendingImage(itemId, image);
                }
            }

        }
    }

    private void putCachedItem(int itemId, ImageFrame frame) {
        this.itemImages.put(new Integer(itemId), frame);
    }

    // Runs once the local player is ready: activates the room and loads every image still missing
    private void loadPendingImages() {
        Npc player;
        if ((player = (Npc)this.room.player) != null && player.ready && !this.room.active) {
            this.room.active = true;
            this.room.refreshPlayer();
            this.room.autoFollow = true;
            this.imagesLoaded = true;
            this.onLoaded();

            int index;
            for(index = 0; index < this.room.units.length; ++index) {
                if (this.room.units[index] != null) {
                    this.room.units[index].dirty = true;
                }
            }

            Object[] frames = this.itemImages.values();

            ImageFrame frame;
            Image image;
            for(index = 0; index < frames.length; ++index) {
                if ((frame = (ImageFrame)frames[index]).image != null || frame.selected) {
                    (new StringBuffer("setImageForPlayer itemId k can load")).append(frame.index).toString();
                    GameState.logClass(this);
                } else {
                    if ((image = GameImages.loadImage(frame.index)) != null) {
                        this.setItemImage(image, frame.index);
                    } else {
                        Navigator.requestImage(frame.index, 100, 100);
                    }

                    frame.selected = true;
                }
            }

            Object[] smallFrames = this.itemSmallImages.values();

            for(index = 0; index < smallFrames.length; ++index) {
                if ((frame = (ImageFrame)smallFrames[index]).image == null && !frame.selected) {
                    frame.selected = true;
                    if ((image = GameImages.loadDecoded(frame.index, 1, 1)) != null) {
                        this.setSmallItemImage(image, frame.index);
                    } else {
                        Navigator.requestSmallImage(frame.index, 100, 100, 1, 1);
                    }
                }
            }

            this.room.visible = true;
        }

    }

    public void onLoaded() {
    }

    public void onRoundStart() {
    }

    public void onMessage(Payload payload) {
    }

    public final void drawCurtain(Graphics2 g) {
        if (!this.panelOpened) {
            g.setColor(0);
            g.fillRect(0, 0, Screen2.width, Screen2.height / 2 - this.panelOffset);
            g.fillRect(0, Screen2.height / 2 + this.panelOffset, Screen2.width, Screen2.height / 2);
        }

    }

    public final void openCurtain() {
        if (this.panelOpened || this.panelOffset == 0) {
            return;
        } else if (this.panelOffset + Screen2.height / 32 >= Screen2.height / 2) {
            this.panelOffset = Screen2.height / 2;
            this.panelOpened = true;
        } else {
            this.panelOffset += Screen2.height / 32;
        }
    }

    public void setPlayerMessage(int playerId, String message) {
        if (this.room != null && this.room.units != null) {
            for(int index = 0; index < this.room.units.length; ++index) {
                Npc npc;
                if ((npc = (Npc)this.room.units[index]) != null && npc.tickCount == playerId) {
                    npc.setSpeech(message);
                }
            }

        }
    }

    public final void updatePlayerPosition(int playerId, int action, int x, int y) {
        if (playerId == GameState.listMode) {
            this.room.lastX = x;
            this.room.lastY = y;
            this.room.moved = false;
        }

        for(int index = 0; index < this.room.units.length; ++index) {
            Npc npc;
            if ((npc = (Npc)this.room.units[index]) != null && npc.tickCount == playerId && playerId != GameState.listMode) {
                npc.setLimits(action, x, y);
            }
        }

        if (this.room != null) {
            this.room.sortUnits();
        }

    }

    public final void drawProgress(Graphics2 g) {
        if (this.textBoxVisible) {
            g.setColor(0);
            g.fillRoundRect(10, Screen2.height - 50, Screen2.width - 20, 20, 6, 6);
            g.setColor(16773376);
            g.drawRoundRect(10, Screen2.height - 50, Screen2.width - 20, 20, 6, 6);
            this.textBox.showCaret = true;
            this.textBox.paint(g);
        }

    }

    public final void refreshMenu() {
        if (this.room != null && this.room.units != null && this.room.player.interactive) {
            this.menuList.reset();
            MenuEntry[] entries = new MenuEntry[20];
            int count = 0;
            int playerX = this.room.player.width <= 40 ? this.room.player.x : this.room.player.x + (this.room.player.width - 40) / 2;
            int playerY = this.room.player.y;

            for(int index = 0; index < this.room.units.length; ++index) {
                Npc npc;
                if ((npc = (Npc)this.room.units[index]) != null && npc.interactive) {
                    int npcX = npc.width <= 40 ? npc.startX : npc.startX + (npc.width - 40) / 2;
                    int npcY = npc.startY;
                    if (Math.abs(playerX - npcX) <= 160 && Math.abs(playerY - npcY) <= 160) {
                        entries[count] = new MenuEntry(0, 0, 70, 15, npc.tickCount, npc.text.toLowerCase());
                        ++count;
                    }
                }
            }

            if (count > 0) {
                if (count > 2) {
                    this.menuList.setLayout(1, 3, 0, 0);
                } else {
                    this.menuList.setLayout(1, entries.length, 0, 0);
                }

                for(int index = 0; index < count; ++index) {
                    this.menuList.addItem(entries[index]);
                }

                this.showMenu = true;
                this.softKeyRight = "Đóng";
                this.softKeyCenter = "Chọn";
                this.softKeyLeft = "Menu";
            } else {
                this.showMenu = false;
                this.softKeyLeft = "Menu";
                this.softKeyRight = "Thông tin";
                this.softKeyCenter = "";
            }

        }
    }

    public void showFriendRequest(RecordId sender) {
        if (sender.getId() != GameState.fnRank.getId()) {
            this.pendingFriend = sender;
            this.overlay = Screen2.showDialog((new StringBuffer(String.valueOf(GameState.fnRank.getName()))).append(" ơi, ").append(sender.getName()).append(" muốn kết bạn với bạn kìa :x").toString(), this, "Okei", "friend_confirm", "Từ chối", "friend_reject");
        } else {
            this.overlay = Screen2.showDialog("Gửi lời mời kết bạn thành công", this, "", "", "Đóng", "close");
        }

    }

    public final void updateToast() {
        if (this.toastActive) {
            if (this.toastX - 2 < -this.toastWidth - 8) {
                this.toastX = Screen2.width + 4;
                if (this.toastPhase == 0) {
                    ++this.toastPhase;
                } else {
                    this.toastPhase = 0;
                    this.toastActive = false;
                }
            } else {
                this.toastX -= 2;
            }
        }

    }

    public final void drawToast(Graphics2 g) {
        if (this.toastActive) {
            g.setColor(0);
            g.fillRect(0, 0, Screen2.width, 20);
            GameResources.fontWhite.draw(g, this.toastText, this.toastX, 4);
        }

    }

    public final void showToast(String text) {
        this.toastText = text;
        this.toastPhase = 0;
        this.toastWidth = GameResources.fontWhite.getWidth(text);
        this.toastX = Screen2.width + 4;
        this.toastActive = true;
    }

    public final void removePlayer(RecordId player) {
        for(int index = 0; index < this.room.units.length; ++index) {
            Npc npc;
            if ((npc = (Npc)this.room.units[index]) != null && npc.tickCount == player.getId()) {
                for(int slot = 0; slot < 6; ++slot) {
                    int itemId;
                    if ((itemId = npc.slotIds[slot]) != -1) {
                        ImageFrame frame;
                        (frame = (ImageFrame)this.itemImages.get(new Integer(npc.slotIds[slot]))).count = frame.count - 1;
                        if (frame.count == 0) {
                            this.itemImages.remove(new Integer(itemId));
                        }
                    }
                }

                int smallId;
                if ((smallId = npc.slotIds[6]) != -1) {
                    ImageFrame smallFrame;
                    (smallFrame = (ImageFrame)this.itemSmallImages.get(new Integer(smallId))).count = smallFrame.count - 1;
                    if (smallFrame.count == 0) {
                        this.itemSmallImages.remove(new Integer(smallId));
                    }
                }

                this.room.units[index] = null;
            }
        }

    }

    public final void drawBetDialog(Graphics2 g) {
        if (this.showBetSelector) {
            g.setColor(0);
            g.fillRoundRect(Screen2.width / 2 - 50, Screen2.height - 66, 100, 40, 5, 5);
            g.setColor(1481165);
            g.drawRoundRect(Screen2.width / 2 - 50, Screen2.height - 66, 99, 40, 5, 5);
            GameResources.fontSmallYellow.drawAligned(g, "Chọn mức cược", Screen2.width / 2, Screen2.height - 66 + 8, 3);
            g.drawImage(this.arrowDownImage, Screen2.width / 2 - 50 + 7, Screen2.height - 66 + 20, 0);
            g.drawImage(this.arrowUpImage, Screen2.width / 2 - 50 + 100 - 15, Screen2.height - 66 + 20, 0);
            GameResources.fontBigWhite.drawAligned(g, this.betLabels[this.betIndex], Screen2.width / 2 - 4, Screen2.height - 66 + 23, 3);
            GameResources.fontSmallYellow.drawAligned(g, "G", Screen2.width / 2 + GameResources.fontBigWhite.getWidth(this.betLabels[this.betIndex]) / 2 + 3, Screen2.height - 66 + 23, 3);
        }

        if (this.showChoiceDialog || this.showResultChoice) {
            g.setColor(0);
            g.fillRoundRect(Screen2.width / 2 - 60, Screen2.height / 2 - 20, 120, 40, 7, 7);
            g.setColor(16639075);
            g.drawRoundRect(Screen2.width / 2 - 60, Screen2.height / 2 - 20, 120, 40, 7, 7);
            g.setColor(6462121);
            g.drawRoundRect(Screen2.width / 2 - 60 + 10 + this.choice * 35, Screen2.height / 2 - 15, 30, 30, 6, 6);

            for(int index = 0; index < this.handImages.length; ++index) {
                g.drawImage(this.handImages[index], Screen2.width / 2 - 60 + 23 + index * 36, Screen2.height / 2, 3);
            }
        }

        if (this.showRoundAnimation) {
            g.setColor(0);
            g.fillRoundRect(0, Screen2.height / 2 - 40, Screen2.width - 2, 80, 6, 6);
            g.setColor(16514056);
            g.drawRoundRect(0, Screen2.height / 2 - 40, Screen2.width - 2, 80, 6, 6);
            if (this.showScore) {
                g.drawImage(this.resultImage, this.dialogX + 5 + (230 - this.resultImage.getWidth()) / 2, Screen2.height / 2 - 35, 0);
                GameResources.fontSmallYellow.draw(g, this.resultText, this.dialogX + 5 + 100, Screen2.height / 2 - 19);
                GameResources.fontSmallYellow.draw(g, "G", this.dialogX + 5 + 100 + GameResources.fontSmallYellow.getWidth(this.resultText) + 3, Screen2.height / 2 - 19);
            }

            if (this.leftHandImage != null) {
                g.drawImage(this.leftHandImage, 50 + this.handOffsetX, Screen2.height / 2 - 13 + this.handOffsetY, 0);
            }

            if (this.rightHandImage != null) {
                g.drawImage(this.rightHandImage, Screen2.width - 65 - this.handOffsetX, Screen2.height / 2 - 13 + this.handOffsetY, 0);
            }
        }

    }

    public final void updateRound() {
        if (this.countingDown) {
            if (this.challengeTimer < 300) {
                ++this.challengeTimer;
            } else {
                if (this.challengeRequested) {
                    Navigator.sendBet(this.opponent, this.challengeBet, -1);
                    this.challengeRequested = false;
                    this.overlay = null;
                    this.dialogShowing = false;
                }

                if (this.showResultChoice) {
                    Navigator.sendBet(this.opponent, this.challengeBet, this.choice);
                    this.showResultChoice = false;
                }

                this.challengeTimer = 0;
                this.countingDown = false;
            }
        }

        if (this.showRoundAnimation) {
            if (this.roundIndex < 3) {
                if (this.handOffsetX < 20 && !this.handReversing) {
                    this.handOffsetX += 2;
                    this.handOffsetY += 2;
                } else if (this.handOffsetX >= 20 && !this.handReversing) {
                    this.handReversing = true;
                }

                if (this.handOffsetX > 0 && this.handReversing) {
                    this.handOffsetX -= 2;
                    this.handOffsetY -= 2;
                } else if (this.handOffsetX <= 0 && this.handReversing) {
                    ++this.roundIndex;
                    if (this.roundIndex < 3) {
                        this.handReversing = false;
                    }

                    if (this.roundIndex == 3) {
                        this.leftHandImage = this.smokeImage;
                        this.rightHandImage = this.smokeImage;
                    }
                }
            } else if (this.animFrame < 13) {
                ++this.animFrame;
                if (this.animFrame - 4 == 0) {
                    this.leftHandImage = this.smokeImage;
                    this.rightHandImage = this.smokeImage;
                    this.handOffsetX += 12;
                    this.handOffsetY += 12;
                }

                if (this.animFrame - 8 == 0) {
                    this.leftHandImage = this.smokeImage;
                    this.rightHandImage = this.smokeImage;
                    this.handOffsetX -= 6;
                    this.handOffsetY += 10;
                }

                if (this.animFrame - 12 == 0) {
                    this.leftHandImage = this.smokeImage;
                    this.rightHandImage = this.smokeImage;
                    this.handOffsetX += 12;
                    this.handOffsetY -= 6;
                }
            } else {
                this.softKeyRight = "Bỏ";
                int gain = this.round.width / 10 + this.random.nextInt(5);
                if (this.scoreAccum + gain > this.round.depth) {
                    this.scoreAccum = this.round.depth;
                    this.resultText = (new StringBuffer(String.valueOf(this.scoreAccum))).toString();
                    if (this.scoreDelay < 80) {
                        ++this.scoreDelay;
                    } else {
                        if (!this.showMenu && !this.resultPending) {
                            this.softKeyRight = "";
                        } else {
                            this.softKeyRight = "Bỏ";
                        }

                        this.showRoundAnimation = false;
                        this.handOffsetX = 0;
                        this.handOffsetY = 0;
                        this.scoreAccum = 0;
                        this.animFrame = 0;
                        this.scoreDelay = 0;
                        this.roundIndex = 0;
                        this.resultText = "";
                        this.handReversing = false;
                        this.showScore = false;
                        if (this.round.height >= 0) {
                            if (this.round.height == GameState.listMode) {
                                ((Npc)this.room.player).startLaugh();
                                Navigator.sendChat(GameState.chatTarget, "\u0007cuoi");
                                Navigator.sendChat(GameState.chatTarget, "Haaaaha");
                            } else {
                                ((Npc)this.room.player).startCry();
                                Navigator.sendChat(GameState.chatTarget, "\u0007khoc");
                                Navigator.sendChat(GameState.chatTarget, "Huuhu");
                            }
                        }
                    }
                } else {
                    this.scoreAccum += gain;
                    this.resultText = (new StringBuffer(String.valueOf(this.scoreAccum))).toString();
                }

                if (this.round.height >= 0) {
                    if (this.round.height == GameState.listMode) {
                        this.resultImage = this.winImage;
                        this.resultText = (new StringBuffer("+ ")).append(this.resultText).toString();
                    } else {
                        this.resultImage = this.loseImage;
                        this.resultText = (new StringBuffer("- ")).append(this.resultText).toString();
                    }
                } else {
                    this.resultImage = this.drawImage;
                    this.resultText = (new StringBuffer("+ ")).append(this.resultText).toString();
                }

                this.showScore = true;
                if (this.round.kind == GameState.listMode) {
                    this.leftHandImage = GameImages.mirror(this.handImages[this.round.x]);
                    this.rightHandImage = this.handImages[this.round.y];
                } else {
                    this.leftHandImage = GameImages.mirror(this.handImages[this.round.y]);
                    this.rightHandImage = this.handImages[this.round.x];
                }
            }

            if (this.showMenu) {
                this.menuList.animate();
            }
        }

    }

    public final void showChallenge(int bet, RecordId sender) {
        this.opponent = sender;
        this.challengeBet = bet;
        this.overlay = Screen2.showDialog((new StringBuffer(String.valueOf(sender.getName()))).append(" vừa thách đấu oẳn tù tì với mức cược ").append(bet).append("G. Nhận lời?").toString(), this, "Chiến", "oott", "Đang bận", "nott");
        this.challengeRequested = true;
        this.challengeTimer = 0;
        this.countingDown = true;
    }

    public void onDialogAction(String action, Object[] args) {
        if ("close".equals(action)) {
            this.dialogShowing = false;
            this.overlay = null;
        }

        if ("nott".equals(action)) {
            Navigator.sendBet(this.opponent, this.challengeBet, -1);
            this.challengeRequested = false;
            this.countingDown = false;
            this.challengeTimer = 0;
            this.dialogShowing = false;
            this.overlay = null;
        }

        if ("oott".equals(action)) {
            this.challengeRequested = false;
            this.showResultChoice = true;
            this.countingDown = true;
            this.challengeTimer = 0;
            this.dialogShowing = false;
            this.overlay = null;
            this.choice = 0;
            this.showMenu = false;
            this.resultPending = false;
            this.selectionIndex = 0;
            this.showBetSelector = false;
            this.showChoiceDialog = false;
            this.betIndex = 0;
            this.choice = 0;
            if (this.pendingReset) {
                this.pendingReset = false;
            }
        }

        if ("rott".equals(action)) {
            this.overlay = null;
            this.dialogShowing = false;
        }

        if ("orm".equals(action)) {
            if (this.challengeRequested || this.showResultChoice) {
                Navigator.sendBet(this.opponent, this.challengeBet, -1);
            }
        }

    }

    public final void startRound(Stamp round) {
        this.round = round;
        this.showRoundAnimation = true;
        this.resultText = "";
        this.scoreAccum = 0;
        this.showScore = false;
        this.leftHandImage = GameImages.mirror(this.handImages[0]);
        this.rightHandImage = this.handImages[0];
    }

    public final void movePlayerTowards(RecordId from, RecordId to) {
        int fromX = -10;
        int fromY = -10;
        boolean launched = false;
        int index;
        if (GameState.fnRank.getId() != from.getId()) {
            for(index = 0; index < this.room.units.length; ++index) {
                Npc npc;
                if ((npc = (Npc)this.room.units[index]) != null && npc.tickCount == from.getId()) {
                    fromX = npc.startX;
                    fromY = npc.startY;
                    if (fromX == -10 && fromY == -10) {
                        break;
                    }

                    npc.startLaugh();
                    break;
                }
            }
        } else {
            fromX = this.room.player.x;
            fromY = this.room.player.y;
        }

        if (fromX == -10 && fromY == -10) {
            return;
        }

        if (GameState.fnRank.getId() != to.getId()) {
            for(index = 0; index < this.room.units.length; ++index) {
                Actor unit;
                if ((unit = this.room.units[index]) != null && ((Npc)unit).tickCount == to.getId() && !((Npc)unit).effectActive) {
                    ((Npc)unit).launchEffect(fromX, fromY);
                    launched = true;
                }
            }
        } else {
            Npc player;
            if (!(player = (Npc)this.room.player).effectActive) {
                ((Npc)this.room.player).launchEffect(fromX + this.room.scrollX, fromY + this.room.scrollY);
                launched = true;
            }
        }

        if (launched) {
            if (GameState.fnRank.getId() == from.getId()) {
                ((Npc)this.room.player).startLaugh();
            } else {
                for(index = 0; index < this.room.units.length; ++index) {
                    Actor unit;
                    if ((unit = this.room.units[index]) != null && ((Npc)unit).tickCount == from.getId()) {
                        ((Npc)unit).startLaugh();
                        return;
                    }
                }
            }

        }
    }
}
