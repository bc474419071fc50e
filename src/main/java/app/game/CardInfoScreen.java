/*
 * Shows a player's card sheet. It draws a framed panel with name, status and info text, up to
 * seven layered slot images, a selectable list of tiles and a scrolling grid of cards. The
 * constructor loads the frame images and asks Navigator for the host's profile and card list.
 * setData then builds the slots and tiles from an fd and sets loaded, and setItems builds the card
 * grid and sets hasList. render paints each part only once its flag is set. setItemImage fills
 * grid cards in later by cardType, so setItems must have run before it.
 */
package app.game;

import game.core.AppController;
import game.core.ListView;
import game.core.Painter;
import game.core.Screen;

import javax.microedition.lcdui.Image;

public final class CardInfoScreen
{
    private Image frameImage;
    private Image frameImageAlt;
    private Image titleImage;
    private ListView listView;
    private ScrollGrid itemList;
    /**
     * The card being viewed. render compares its getNumber with the current profile's to pick the
     * soft-key labels.
     */
    public fn host;
    private int index = 0;
    /**
     * Set by setData after the tiles are laid out. Until then render skips the slot images and
     * listView.
     */
    private boolean loaded;
    public String friendName;
    public String statusText;
    public String subText;
    public String infoText;
    public String description;
    public Image rightIcon;
    public Image leftIcon;
    /**
     * The left icon's x is increased by leftIconOffset and the right icon's x is decreased by
     * rightIconOffset, so a positive value moves either icon toward the panel's centre.
     */
    public int leftIconOffset;
    public int rightIconOffset;
    /**
     * Slot images painted over the panel. setData fills each one from one part of an fd, and a
     * part that is absent leaves its slot null, which render skips.
     */
    private ImageNode rightSlot;
    private ImageNode leftSlot;
    private ImageNode topSlot;
    private ImageNode bottomSlot;
    private ImageNode midSlot;
    private ImageNode sideSlot;
    private ImageNode extraSlot;
    /**
     * Selectable tiles for the six slots other than topSlot. setData places them in two columns of
     * three rows, 36 pixels apart, and adds them to listView.
     */
    private ImageTile rightTopBox;
    private ImageTile leftTopBox;
    private ImageTile rightMidBox;
    private ImageTile leftMidBox;
    private ImageTile leftLowBox;
    private ImageTile rightLowBox;
    /**
     * Set by setItems. render paints itemList only when this is true, because itemList is null
     * before setItems runs.
     */
    private boolean hasList;
    
    /**
     * The text fields get their defaults before the try, so render can still draw them if an image
     * fails to load and the rest of the set-up is skipped.
     */
    public CardInfoScreen(final fn host) {
        this.friendName = "";
        this.statusText = "";
        this.subText = "";
        this.infoText = "";
        this.description = "";
        this.leftIconOffset = 0;
        this.rightIconOffset = 0;
        this.hasList = false;
        try {
            this.host = host;
            this.frameImage = Image.createImage("/card/form.png");
            this.frameImageAlt = Image.createImage("/card/form2.png");
            this.titleImage = Image.createImage("/card/title.png");
            Navigator.requestProfile(this.host);
            Navigator.requestCardList(this.host);
            // The list starts empty. It is laid out and given a first selection here, and again in
            // setData after the tiles are added.
            this.listView = new ListView(0, Screen.height, AppController.instance.getScreenManager().getCurrentScreen());
            this.listView.layout();
            this.listView.selectFirst();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Positions are measured from the frame, which is centred horizontally with its bottom 28
     * pixels above the screen's bottom. (Screen.width - frame width) / 2 is its left edge and
     * (Screen.width + frame width) / 2 its right edge; a 160-wide frame on a 240-wide screen gives
     * 40 and 200.
     */
    public final void render(final Painter painter) {
        painter.drawImage(this.frameImage, (Screen.width - this.frameImage.getWidth()) / 2, Screen.height - 28, 36);
        painter.drawImage(this.titleImage, (Screen.width - this.titleImage.getWidth()) / 2, Screen.height - 28 - this.frameImage.getHeight() + 5, 0);
        painter.drawImage(this.frameImageAlt, (Screen.width - this.frameImage.getWidth()) / 2, Screen.height - 28, 36);
        painter.drawImage(Images.diamond, (Screen.width - this.frameImage.getWidth()) / 2 + 25, Screen.height - 28 - 35, 0);
        Assets.yellowFontMini.drawStringAnchored(painter, "G", (Screen.width + this.frameImage.getWidth()) / 2 - 27, Screen.height - 28 - 37, 24);
        painter.drawImage(Images.level, (Screen.width - this.frameImage.getWidth()) / 2 + 26, Screen.height - 28 - 51, 0);
        Assets.whiteFont.drawString(painter, this.friendName, (Screen.width - this.frameImage.getWidth()) / 2 + 40, Screen.height - 28 - 53);
        if (this.leftIcon != null) {
            painter.drawImage(this.leftIcon, (Screen.width - this.frameImage.getWidth()) / 2 + 40 + this.leftIconOffset, Screen.height - 28 - 53, 0);
        }
        Assets.whiteFont.drawStringAnchored(painter, this.statusText, (Screen.width + this.frameImage.getWidth()) / 2 - 27, Screen.height - 28 - 54, 24);
        if (this.rightIcon != null) {
            painter.drawImage(this.rightIcon, (Screen.width + this.frameImage.getWidth()) / 2 - 30 - this.rightIconOffset, Screen.height - 28 - 55, 24);
        }
        Assets.whiteFont.drawStringAnchored(painter, this.infoText, (Screen.width + this.frameImage.getWidth()) / 2 - 37, Screen.height - 28 - 37, 24);
        Assets.whiteFont.drawStringAnchored(painter, this.subText, (Screen.width - this.frameImage.getWidth()) / 2 + 40, Screen.height - 28 - 37, 0);
        painter.drawImage(Images.bucKey, Screen.width / 2 + 15, Screen.height - 125, 3);
        Assets.boldFont.drawStringAnchored(painter, this.description, Screen.width / 2 + 15, Screen.height - 102, 3);
        // Each slot is drawn from Screen.width / 2 and Screen.height - 165 plus its own offset.
        // They are drawn in this fixed order, so a later slot covers an earlier one where they
        // overlap.
        if (this.loaded) {
            if (this.topSlot != null && this.topSlot.image != null) {
                painter.drawImage(this.topSlot.image, Screen.width / 2 + this.topSlot.offsetX, Screen.height - 165 + this.topSlot.offsetY, 0);
            }
            if (this.midSlot != null && this.midSlot.image != null) {
                painter.drawImage(this.midSlot.image, Screen.width / 2 + this.midSlot.offsetX, Screen.height - 165 + this.midSlot.offsetY, 0);
            }
            if (this.leftSlot != null && this.leftSlot.image != null) {
                painter.drawImage(this.leftSlot.image, Screen.width / 2 + this.leftSlot.offsetX, Screen.height - 165 + this.leftSlot.offsetY, 0);
            }
            if (this.rightSlot != null && this.rightSlot.image != null) {
                painter.drawImage(this.rightSlot.image, Screen.width / 2 + this.rightSlot.offsetX, Screen.height - 165 + this.rightSlot.offsetY, 0);
            }
            if (this.extraSlot != null && this.extraSlot.image != null) {
                painter.drawImage(this.extraSlot.image, Screen.width / 2 + this.extraSlot.offsetX, Screen.height - 165 + this.extraSlot.offsetY, 0);
            }
            if (this.bottomSlot != null && this.bottomSlot.image != null) {
                painter.drawImage(this.bottomSlot.image, Screen.width / 2 + this.bottomSlot.offsetX, Screen.height - 165 + this.bottomSlot.offsetY, 0);
            }
            if (this.sideSlot != null && this.sideSlot.image != null) {
                painter.drawImage(this.sideSlot.image, Screen.width / 2 + this.sideSlot.offsetX, Screen.height - 165 + this.sideSlot.offsetY, 0);
            }
            this.listView.paint(painter);
        }
        if (this.hasList) {
            this.itemList.paint(painter);
        }
        // The soft-key labels differ depending on whether the host shown is the current profile,
        // compared by getNumber.
        if (this.host.getNumber() != AppState.currentProfile.getNumber()) {
            Screen.drawSoftKeys(painter, "K\u1ebft b\u1ea1n", "\u0110\u00f3ng", "");
        }
        else {
            Screen.drawSoftKeys(painter, "H\u00f2m th\u01b0", "\u0110\u00f3ng", "");
        }
    }
    
    /**
     * Each present part of region becomes a slot. Every part except primary also gets a tile at a
     * fixed place: left column for secondary, octonary and nonary, right column for tertiary,
     * quaternary and quinary, top to bottom. A null region still lays out the list and marks the
     * screen loaded. If anything throws, loaded keeps its old value.
     */
    public final void setData(final fd region) {
        try {
            if (region != null) {
                if (region.primary != null) {
                    this.topSlot = new ImageNode(region.primary.data, region.primary.third, region.primary.fourth, region.primary.first);
                }
                if (region.secondary != null) {
                    this.leftSlot = new ImageNode(region.secondary.data, region.secondary.third, region.secondary.fourth, region.secondary.first);
                    this.leftTopBox = new ImageTile(this.leftSlot.image, (Screen.width - this.frameImage.getWidth()) / 2 + 38, Screen.height - 28 - 153);
                    this.listView.addItem(this.leftTopBox);
                }
                if (region.octonary != null) {
                    this.midSlot = new ImageNode(region.octonary.data, region.octonary.third, region.octonary.fourth, region.octonary.first);
                    this.leftMidBox = new ImageTile(this.midSlot.image, (Screen.width - this.frameImage.getWidth()) / 2 + 38, Screen.height - 28 - 117);
                    this.listView.addItem(this.leftMidBox);
                }
                if (region.nonary != null) {
                    this.sideSlot = new ImageNode(region.nonary.data, region.nonary.third, region.nonary.fourth, region.nonary.first);
                    this.leftLowBox = new ImageTile(this.sideSlot.image, (Screen.width - this.frameImage.getWidth()) / 2 + 38, Screen.height - 28 - 81);
                    this.listView.addItem(this.leftLowBox);
                }
                if (region.tertiary != null) {
                    this.rightSlot = new ImageNode(region.tertiary.data, region.tertiary.third, region.tertiary.fourth, region.tertiary.first);
                    this.rightTopBox = new ImageTile(this.rightSlot.image, (Screen.width + this.frameImage.getWidth()) / 2 - 39, Screen.height - 28 - 153);
                    this.listView.addItem(this.rightTopBox);
                }
                if (region.quaternary != null) {
                    this.bottomSlot = new ImageNode(region.quaternary.data, region.quaternary.third, region.quaternary.fourth, region.quaternary.first);
                    this.rightMidBox = new ImageTile(this.bottomSlot.image, (Screen.width + this.frameImage.getWidth()) / 2 - 39, Screen.height - 28 - 117);
                    this.listView.addItem(this.rightMidBox);
                }
                if (region.quinary != null) {
                    this.extraSlot = new ImageNode(region.quinary.data, region.quinary.third, region.quinary.fourth, region.quinary.first);
                    this.rightLowBox = new ImageTile(this.extraSlot.image, (Screen.width + this.frameImage.getWidth()) / 2 - 39, Screen.height - 28 - 81);
                    this.listView.addItem(this.rightLowBox);
                }
            }
            // Laying out again after the tiles are added, then selecting the first one, gives
            // focus to the first tile in the order the tiles were added.
            this.listView.layout();
            this.listView.selectFirst();
            this.loaded = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Every card in itemList whose cardType matches gets the image, so duplicate cards all share
     * it. itemList must already exist, which only setItems ensures.
     */
    public final void setItemImage(final int cardType, Image image) {
        for (int i = 0; i < this.itemList.getItems().size(); ++i) {
            final BlockCard blockCard;
            if ((blockCard = (BlockCard)this.itemList.getItems().get(i)).cardType == cardType) {
                // shrink images that do not fit the card slot
                if (image.getWidth() > 38) {
                    // Width is capped at 38 first, keeping the aspect ratio with integer division,
                    // then height is capped at 34. A 40x80 image becomes 38x76 after the first
                    // step and 17x34 after the second. A 76x50 image needs only the first step and
                    // becomes 38x25.
                    image = Images.scaleImage(image, 38, image.getHeight() * 38 / image.getWidth());
                }
                if (image.getHeight() > 34) {
                    image = Images.scaleImage(image, image.getWidth() * 34 / image.getHeight(), 34);
                }
                blockCard.image = image;
            }
        }
    }
    
    /**
     * Replaces itemList with a new grid sized for the array's length and adds one BlockCard per
     * entry, built from its suit, speed and health. Images arrive later through setItemImage. An
     * empty array gives an empty grid that still paints.
     */
    public final void setItems(final ff[] array) {
        this.itemList = new ScrollGrid(40, Screen.height - 235, array.length, 40, 35);
        for (int i = 0; i < array.length; ++i) {
            final ff card;
            final BlockCard blockCard = new BlockCard((card = array[i]).suit, card.speed, card.health);
            blockCard.offset = 0;
            blockCard.gap = 2;
            blockCard.col = 40;
            blockCard.row = 35;
            this.itemList.addItem(blockCard);
        }
        // Screen.width / 40 is passed first, which is 6 on a 240-pixel-wide screen, using the same
        // 40 set as each card's col.
        this.itemList.layout(Screen.width / 40, 1, 2, 0);
        this.hasList = true;
    }
}
