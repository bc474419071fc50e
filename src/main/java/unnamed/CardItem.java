package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.Graphics2;

/**
* A card slot that draws an item image inside a block
**/
public final class CardItem extends BaseRow {
    private static final int BLOCK_WIDTH = 38;
    // Block width
    private Image blockImage;
    // Block image
    private Image selectedBlockImage;
    // Selected Block image
    private Image loadImage;
    // Loading image
    public Image image;
    // Item image, null until it is loaded
    private int x;
    // Block anchor
    private int y;
    public int blockId=0;
    public int col;
    public int row;
    public int offsetCol;
    public int offsetRow;

    /**
    * Constructor
    * @param blockId Id of the item image
    * @param col Column of item, not used
    * @param row Row of item, not used
    **/
    public CardItem(int blockId, int col, int row) {
        super();
        try{
            this.blockId = blockId;
            this.blockImage = Image.createImage("/card/block.png");
            this.selectedBlockImage = Image.createImage("/card/block_sl.png");
            this.loadImage = Image.createImage("/card/load.png");
            this.y = core.Screen2.height - 235;
            if(Images.loadImage(blockId)!=null){
                Image image;
                // Fit the image inside the 38x34 block while keeping its aspect ratio: a 40x80
                // image first becomes 38x76, then 17x34.
                if((image = Images.loadImage(blockId)).getWidth()>38){
                    image=Images.scale(image, 38, 38*image.getHeight()/image.getWidth());
                }
                if(image.getHeight()>34){
                    image=Images.scale(image, 34*image.getWidth()/image.getHeight(), 34);
                }
                this.image=image;
            }else{
                // The image is not available yet, so request it; image stays null and the loading
                // image is drawn meanwhile.
                ImageLoader.request(blockId,100,100);
            }
        }catch(IOException ex){
            ex.printStackTrace();
        }
        
    }
     
    public final void paint(Graphics2 graphics2, boolean selected) {
        // Each offsetCol step moves the block by one cell width plus a one-pixel gap.
        this.x = this.left + this.getWidth2() + this.cellWidth * this.col + this.offsetCol * (this.cellWidth + 1);
        this.y = this.top + this.getHeight() + this.cellHeight * this.row + 0 * (this.cellHeight + 1);
        if (selected) {
            graphics2.drawImage(this.selectedBlockImage, this.x, this.y, 3);
        } else {
            graphics2.drawImage(this.blockImage, this.x, this.y, 3);
        }
        
        // Clip to the 38x34 block around the anchor so larger images cannot spill outside it.
        graphics2.clipRect(this.x - BLOCK_WIDTH / 2, this.y - 17, BLOCK_WIDTH, 34);
        if(this.image != null){
            graphics2.drawImage(this.image, this.x, this.y, 3);
        }else{ 
            graphics2.drawImage(this.loadImage, this.x, this.y, 3);
        }
        // Restore a full-screen clip so later drawing is not limited to this block.
        graphics2.setClip(0, 0, core.Screen2.width, core.Screen2.height);
    }
}
