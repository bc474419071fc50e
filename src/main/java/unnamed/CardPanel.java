/*
 * Shows one player's profile card: a form with name, rank, title and info text, up to seven
 * positioned outfit images, a selectable grid of item tiles and an optional row of item blocks.
 * The constructor loads the form artwork and asks Navigator for the card and its items.
 * setCardData and setItems then fill the panel, and setItemImage drops pictures into the item
 * blocks later. draw reads the shared fields every frame and draws the outfit and layout only once
 * setCardData has set ready.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Screen2;

public final class CardPanel {

    /**
     * Everything runs inside one try block, so an exception is printed and leaves the later fields
     * unset. The layout is built and laid out while still empty, and setCardData lays it out again
     * after adding tiles.
     */
    public CardPanel(RecordId id) {
        try {
            owner = id;
            formImage = Image.createImage("/card/form.png");
            formHighlightImage = Image.createImage("/card/form2.png");
            titleImage = Image.createImage("/card/title.png");
            
            Navigator.requestCard(owner);
            Navigator.requestCardItems(owner);
            layout = new ButtonMenu(0, Screen2.height, App.instance.getDisplay().getCurrentScreen());
            layout.layoutItems();
            layout.selectFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Public display fields that draw reads on each frame. The text fields start empty so
     * drawString has a value before any data arrives.
     */
    public String nameText = "";
    public String rankText = "";
    public String infoText = "";
    public Image badgeImage;
    public String titleText = "";
    public Image extraImage;
    /**
     * Horizontal shift added to extraImage's x position, after the name.
     */
    public int extraOffset = 0;
    /**
     * Subtracted from badgeImage's x position, so a larger value moves the badge left of the rank
     * text.
     */
    public int badgeOffset = 0;
    public String descText = "";
    
    private Image formImage;
    private Image formHighlightImage;
    private Image titleImage;
    private ButtonMenu layout;
    private ItemGrid itemBar;
    public RecordId owner;
    private int pendingState = 0;
    
    /**
     * Set only at the end of a successful setCardData. Until then draw skips the outfit images and
     * the layout.
     */
    private boolean ready;
    
    private ImageNode ringSlot;
    private ImageNode necklaceSlot;
    private ImageNode headSlot;
    private ImageNode weaponSlot;
    private ImageNode bodySlot;
    private ImageNode legSlot;
    private ImageNode shoeSlot;
    /**
     * Set by setItems. It keeps draw from painting itemBar before that grid exists.
     */
    private boolean hasItems = false;
    private ImageTile rightTopView;
    private ImageTile leftTopView;
    private ImageTile rightMidView;
    private ImageTile leftMidView;
    private ImageTile leftBottomView;
    private ImageTile rightBottomView;
    
    /**
     * Almost every position is relative to the form's bottom edge at Screen2.height - 28 and to
     * its left or right edge, so the card stays together on any screen size. For example, width
     * 240 with a 200-pixel form puts the left edge at 20.
     */
    public final void draw(Graphics2 g) {
        g.drawImage(formImage, (Screen2.width - formImage.getWidth()) / 2, Screen2.height - 28, 36);
        g.drawImage(titleImage, (Screen2.width - titleImage.getWidth()) / 2, Screen2.height - 28 - formImage.getHeight() + 5, 0);
        
        g.drawImage(formHighlightImage, (Screen2.width - formImage.getWidth()) / 2, Screen2.height - 28, 36);
        
        g.drawImage(Assets.diamond, (Screen2.width - formImage.getWidth()) / 2 + 25, Screen2.height - 28 - 35, 0);
        FontSet.fontSmallYellow.drawString(g, "G", (Screen2.width + formImage.getWidth()) / 2 - 27, Screen2.height - 28 - 37, 24);
        
        g.drawImage(Assets.userIcon, (Screen2.width - formImage.getWidth()) / 2 + 26, Screen2.height - 28 - 51, 0);
        FontSet.fontBigWhite.drawString(g, nameText, (Screen2.width - formImage.getWidth()) / 2 + 40, Screen2.height - 28 - 53);
        if (extraImage != null) {
            g.drawImage(extraImage, (Screen2.width - formImage.getWidth()) / 2 + 40 + extraOffset, Screen2.height - 28 - 53, 0);
        }
        FontSet.fontBigWhite.drawString(g, rankText, (Screen2.width + formImage.getWidth()) / 2 - 27, Screen2.height - 28 - 54, 24);
        if (badgeImage != null) {
            g.drawImage(badgeImage, (Screen2.width + formImage.getWidth()) / 2 - 30 - badgeOffset, Screen2.height - 28 - 55, 24);
        }
        
        FontSet.fontBigWhite.drawString(g, titleText, (Screen2.width + formImage.getWidth()) / 2 - 37, Screen2.height - 28 - 37, 24);
        FontSet.fontBigWhite.drawString(g, infoText, (Screen2.width - formImage.getWidth()) / 2 + 40, Screen2.height - 28 - 37, 0);
        
        g.drawImage(Assets.bucKey, Screen2.width / 2 + 15, Screen2.height - 125, 3);
        FontSet.fontBold.drawString(g, descText, Screen2.width / 2 + 15, Screen2.height - 102, 3);
        
        // Outfit images are drawn in a fixed order, so later ones cover earlier ones. Each one is
        // placed by its own frameX/frameY from the centre point (width/2, height - 165).
        if (ready) {
            if (headSlot != null && headSlot.image != null) {
                g.drawImage(headSlot.image, (Screen2.width / 2 + headSlot.frameX), (Screen2.height - 165 + headSlot.frameY), 0);
            }
            if (bodySlot != null && bodySlot.image != null) {
                g.drawImage(bodySlot.image, (Screen2.width / 2 + bodySlot.frameX), (Screen2.height - 165 + bodySlot.frameY), 0);
            }
            if (necklaceSlot != null && necklaceSlot.image != null) {
                g.drawImage(necklaceSlot.image, (Screen2.width / 2 + necklaceSlot.frameX), (Screen2.height - 165 + necklaceSlot.frameY), 0);
            }
            if (ringSlot != null && ringSlot.image != null) {
                g.drawImage(ringSlot.image, (Screen2.width / 2 + ringSlot.frameX), (Screen2.height - 165 + ringSlot.frameY), 0);
            }
            if (shoeSlot != null && shoeSlot.image != null) {
                g.drawImage(shoeSlot.image, (Screen2.width / 2 + shoeSlot.frameX), (Screen2.height - 165 + shoeSlot.frameY), 0);
            }
            if (weaponSlot != null && weaponSlot.image != null) {
                g.drawImage(weaponSlot.image, (Screen2.width / 2 + weaponSlot.frameX), (Screen2.height - 165 + weaponSlot.frameY), 0);
            }
            if (legSlot != null && legSlot.image != null) {
                g.drawImage(legSlot.image, (Screen2.width / 2 + legSlot.frameX), (Screen2.height - 165 + legSlot.frameY), 0);
            }
            layout.draw(g);
        }
        
        if (hasItems) itemBar.paint(g);
        // The first soft-key label depends on whether the card belongs to the local player,
        // compared by id.
        if (owner.getId() != GameState.localPlayer.getId()) Screen2.drawSoftKeys(g, "Kết bạn", "Đóng", "");
        else Screen2.drawSoftKeys(g, "Hòm thư", "Đóng", "");
    }
    
    /**
     * Each non-null part becomes an ImageNode. Its payload is the picture, right and bottom are
     * the x/y offsets, and left goes into the node's third field. partA is only drawn. The other
     * six parts also get a selectable ImageTile: B, F and G in a left column at form-left + 38, C,
     * D and E in a right column at form-right - 39, in rows 153, 117 and 81 above the form base
     * (36 pixels apart). Tiles are added in that order, and selectFirst picks from them.
     */
    public final void setCardData(SlotGroup equipData) {
        try {
            if (equipData != null) {
                if (equipData.partA != null) {
                    headSlot = new ImageNode(equipData.partA.payload, equipData.partA.right, 
                            equipData.partA.bottom, equipData.partA.left);
                }
                if (equipData.partB != null) {
                    necklaceSlot = new ImageNode(equipData.partB.payload, equipData.partB.right, 
                            equipData.partB.bottom, equipData.partB.left);
                    leftTopView = new ImageTile(necklaceSlot.image, (Screen2.width - formImage.getWidth()) / 2 + 38, 
                            Screen2.height - 28 - 153);
                    layout.addItem(leftTopView);
                }
                if (equipData.partF != null) {
                    bodySlot = new ImageNode(equipData.partF.payload, equipData.partF.right, 
                            equipData.partF.bottom, equipData.partF.left);
                    leftMidView = new ImageTile(bodySlot.image, (Screen2.width - formImage.getWidth()) / 2 + 38, 
                            Screen2.height - 28 - 117);
                    layout.addItem(leftMidView);
                }
                if (equipData.partG != null) {
                    legSlot = new ImageNode(equipData.partG.payload, equipData.partG.right, 
                            equipData.partG.bottom, equipData.partG.left);
                    leftBottomView = new ImageTile(legSlot.image, (Screen2.width - formImage.getWidth()) / 2 + 38, 
                            Screen2.height - 28 - 81);
                    layout.addItem(leftBottomView);
                }
                if (equipData.partC != null) {
                    ringSlot = new ImageNode(equipData.partC.payload, equipData.partC.right, 
                            equipData.partC.bottom, equipData.partC.left);
                    rightTopView = new ImageTile(ringSlot.image, (Screen2.width + formImage.getWidth()) / 2 - 39, 
                            Screen2.height - 28 - 153);
                    layout.addItem(rightTopView);
                }
                if (equipData.partD != null) {
                    weaponSlot = new ImageNode(equipData.partD.payload, equipData.partD.right, 
                            equipData.partD.bottom, equipData.partD.left);
                    rightMidView = new ImageTile(weaponSlot.image, (Screen2.width + formImage.getWidth()) / 2 - 39, 
                            Screen2.height - 28 - 117);
                    layout.addItem(rightMidView);
                }
                if (equipData.partE != null) {
                    shoeSlot = new ImageNode(equipData.partE.payload, equipData.partE.right, 
                            equipData.partE.bottom, equipData.partE.left);
                    rightBottomView = new ImageTile(shoeSlot.image, (Screen2.width + formImage.getWidth()) / 2 - 39, 
                            Screen2.height - 28 - 81);
                    layout.addItem(rightBottomView);
                }
            }
            // The layout runs again after the tiles are added so they get positions and a
            // selection. With null data this still marks the card ready, with no outfit.
            layout.layoutItems();
            layout.selectFirst();
            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every item whose blockId matches gets the image, because the loop does not stop at the first
     * hit. Scaling keeps the aspect ratio and fits the image in 38x34. For example, 40x60 becomes
     * 38x57 after the width step, then 22x34 after the height step.
     */
    public final void setItemImage(int id, Image image) {
        for (int i = 0; i < itemBar.getItems().size(); i++) {
            CardItem item = (CardItem) itemBar.getItems().get(i);
            if (item.blockId == id) {
                int w = 38;
                int h = 34;
                if (image.getWidth() > w) {
                    image = Assets.scale(image, w, image.getHeight() * w / image.getWidth());
                }
                if (image.getHeight() > h) {
                    image = Assets.scale(image, image.getWidth() * h / image.getHeight(), h);
                }
                item.image = image;
            }
        }
    }
    
    /**
     * Builds a fresh grid with one 40x35 cell per entry, starting at x 40 and 235 pixels above the
     * screen bottom. Each CardItem takes the entry's id, wins and losses.
     */
    public final void setItems(RoomInfo[] rs) {
        itemBar = new ItemGrid(40, Screen2.height - 235, rs.length, 40, 35);
        for (int i = 0; i < rs.length; i++) {
            RoomInfo r = rs[i];
            CardItem item = new CardItem(r.id, r.wins, r.losses);
            item.offset = 0;
            item.margin = 2;
            item.width = 40;
            item.height = 35;
            itemBar.addItem(item);
        }
        // Screen2.width / 40 matches the 40-pixel cell width, so a 240-pixel screen passes 6.
        itemBar.setLayout(Screen2.width / 40, 1, 2, 0);
        hasItems = true;
    }

}
