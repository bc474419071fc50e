package app.game;

import game.core.BaseScreen;
import game.core.Painter;
import game.core.Screen;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class SpeechBubble extends Actor {
   public Battlefield cursor;
   public ItemInfo2 frontSprite = null;
   public ItemInfo2 baseSprite = null;
   private Image currentImage;
   private Image cryImage;
   private Image laughImage;
   public ItemInfo2 armSprite = null;
   public ItemInfo2 bodySprite = null;
   public ItemInfo2 tailSprite = null;
   public ItemInfo2 legSprite = null;
   public ItemInfo2 footSprite = null;
   private ItemInfo2 activeSprite;
   public int speed;
   public int[] frameIndexes;
   private int flyX;
   private int flyY;
   public boolean flying;
   private boolean showingEffect;
   private int[] effectFrames = new int[]{0, 7, 1, 4};
   private int effectFrame = 0;
   public int mode = 30;
   public boolean[] spriteLoaded;
   private int leftEdge;
   private int rightEdge;
   private int topEdge;
   private int bottomEdge;
   private String[] lines;
   private boolean bubbleVisible;
   public String text;
   private int bubbleTimer;
   private Font font;
   private boolean cryActive;
   private boolean laughActive;
   private int expressionTimer;
   private int iconFrame;
   private BitmapFont textFont;
   private BitmapFont npcFont;
   public boolean useNpcFont;
   private int textWidth;
   private int iconMode;
   public int iconIndex;
   private int maxLineWidth;
   private int frontCounter;
   private int idleCounter;
   private int effectTimer;
   private int effectHold;
   private int effectTimerB;
   private int iconTimer;
   private int centerOffset;
   private int[] anchorOffsets;
   public int minHeight;
   private boolean turned;
   private int lineCount;

   static {
      Static.regClass(7);
      cinitclone();
   }

   public static void cinitclone() {
   }

   public final void setCursor(Battlefield battlefield) {
   }

   public SpeechBubble() {
      this.text = "";
      this.expressionTimer = 0;
      this.textFont = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
      this.npcFont = new BitmapFont("/npc_font.png", AppState.charset, 8, AppState.charWidths);
      this.useNpcFont = false;
      this.textWidth = 0;
      this.iconMode = 0;
      this.iconIndex = 1;
      this.maxLineWidth = 0;
      this.frontCounter = 0;
      this.effectHold = 0;
      this.effectTimerB = 0;
      this.iconTimer = 0;
      this.anchorOffsets = new int[4];
      this.minHeight = 10;
      this.turned = false;
      this.lineCount = 0;
      this.step = 3;
      this.state = 0;
      this.bodyY = this.screenY;
      this.facing = 2;
      this.canLeft = true;
      this.canRight = true;
      this.canDown = true;
      this.canUp = true;
      this.spriteLoaded = new boolean[7];

      for(int part = 0; part < 7; ++part) {
         this.spriteLoaded[part] = false;
      }

      this.frameIndexes = new int[7];

      for(int part = 0; part < 7; ++part) {
         this.frameIndexes[part] = -1;
      }

      this.lines = new String[10];
      this.font = Font.getFont(0, 0, 0);
   }

   public final void updateLayout() {
      boolean allLoaded = true;

      for(int part = 0; part < 7; ++part) {
         allLoaded = allLoaded && this.spriteLoaded[part];
      }

      if(allLoaded) {
         this.laidOut = true;
         // bounding box of all parts relative to the 29x48 base frame
         int minX = 0;
         int minY = 0;
         int extraWidth = 0;
         int extraHeight = 0;
         if(this.frontSprite != null) {
            if(this.frontSprite.itemId < 0) {
               minX = this.frontSprite.itemId;
               this.frontSprite.icon.getWidth();
            }

            if(this.frontSprite.price < 0) {
               minY = this.frontSprite.price;
            }

            extraWidth = this.frontSprite.icon.getWidth() + this.frontSprite.itemId - 29 > 0 ? this.frontSprite.icon.getWidth() + this.frontSprite.itemId - 29 : 0;
            extraHeight = this.frontSprite.icon.getHeight() + this.frontSprite.price - 48 > 0 ? this.frontSprite.icon.getHeight() + this.frontSprite.price - 48 : 0;
         }

         if(this.baseSprite != null) {
            if(this.baseSprite.itemId < minX) {
               minX = this.baseSprite.itemId;
               this.baseSprite.icon.getWidth();
            }

            if(this.baseSprite.price < minY) {
               minY = this.baseSprite.price;
            }

            extraWidth = this.baseSprite.icon.getWidth() + this.baseSprite.itemId - 29 > extraWidth ? this.baseSprite.icon.getWidth() + this.baseSprite.itemId - 29 : extraWidth;
            extraHeight = this.baseSprite.icon.getHeight() + this.baseSprite.price - 48 > extraHeight ? this.baseSprite.icon.getHeight() + this.baseSprite.price - 48 : extraHeight;
         }

         if(this.armSprite != null) {
            if(this.armSprite.itemId < minX) {
               minX = this.armSprite.itemId;
               this.armSprite.icon.getWidth();
            }

            if(this.armSprite.price < minY) {
               minY = this.armSprite.price;
            }

            extraWidth = this.armSprite.icon.getWidth() + this.armSprite.itemId - 29 > extraWidth ? this.armSprite.icon.getWidth() + this.armSprite.itemId - 29 : extraWidth;
            extraHeight = this.armSprite.icon.getHeight() + this.armSprite.price - 48 > extraHeight ? this.armSprite.icon.getHeight() + this.armSprite.price - 48 : extraHeight;
         }

         if(this.bodySprite != null) {
            if(this.bodySprite.itemId < minX) {
               minX = this.bodySprite.itemId;
               this.bodySprite.icon.getWidth();
            }

            if(this.bodySprite.price < minY) {
               minY = this.bodySprite.price;
            }

            extraWidth = this.bodySprite.icon.getWidth() + this.bodySprite.itemId - 29 > extraWidth ? this.bodySprite.icon.getWidth() + this.bodySprite.itemId - 29 : extraWidth;
            extraHeight = this.bodySprite.icon.getHeight() + this.bodySprite.price - 48 > extraHeight ? this.bodySprite.icon.getHeight() + this.bodySprite.price - 48 : extraHeight;
         }

         if(this.tailSprite != null) {
            if(this.tailSprite.itemId < minX) {
               minX = this.tailSprite.itemId;
               this.tailSprite.icon.getWidth();
            }

            if(this.tailSprite.price < minY) {
               minY = this.tailSprite.price;
            }

            extraWidth = this.tailSprite.icon.getWidth() + this.tailSprite.itemId - 29 > extraWidth ? this.tailSprite.icon.getWidth() + this.tailSprite.itemId - 29 : extraWidth;
            extraHeight = this.tailSprite.icon.getHeight() + this.tailSprite.price - 48 > extraHeight ? this.tailSprite.icon.getHeight() + this.tailSprite.price - 48 : extraHeight;
         }

         if(this.legSprite != null) {
            if(this.legSprite.itemId < minX) {
               minX = this.legSprite.itemId;
               this.legSprite.icon.getWidth();
            }

            if(this.legSprite.price < minY) {
               minY = this.legSprite.price;
            }

            extraWidth = this.legSprite.icon.getWidth() + this.legSprite.itemId - 29 > extraWidth ? this.legSprite.icon.getWidth() + this.legSprite.itemId - 29 : extraWidth;
            extraHeight = this.legSprite.icon.getHeight() + this.legSprite.price - 48 > extraHeight ? this.legSprite.icon.getHeight() + this.legSprite.price - 48 : extraHeight;
         }

         if(this.footSprite != null) {
            if(this.footSprite.itemId < minX) {
               minX = this.footSprite.itemId;
               this.footSprite.icon.getWidth();
            }

            if(this.footSprite.price < minY) {
               minY = this.footSprite.price;
            }

            extraWidth = this.footSprite.icon.getWidth() + this.footSprite.itemId - 29 > extraWidth ? this.footSprite.icon.getWidth() + this.footSprite.itemId - 29 : extraWidth;
            extraHeight = this.footSprite.icon.getHeight() + this.footSprite.price - 48 > extraHeight ? this.footSprite.icon.getHeight() + this.footSprite.price - 48 : extraHeight;
         }

         this.width = -minX + 29 + extraWidth;
         this.height = -minY + 48 + extraHeight;
         this.centerOffset = this.width <= 44 ? 0 : (this.width - 44) / 2;
         this.width = this.width % 2 == 0 ? this.width : this.width + 1;
         this.height = this.height % 2 == 0 ? this.height : this.height + 1;

         // move all parts so the bounding box starts at 0,0
         if(this.frontSprite != null) {
            this.frontSprite.itemId = this.frontSprite.itemId - minX;
            this.frontSprite.price = this.frontSprite.price - minY;
         }

         if(this.baseSprite != null) {
            this.baseSprite.itemId = this.baseSprite.itemId - minX;
            this.baseSprite.price = this.baseSprite.price - minY;
         }

         if(this.armSprite != null) {
            this.armSprite.itemId = this.armSprite.itemId - minX;
            this.armSprite.price = this.armSprite.price - minY;
         }

         if(this.bodySprite != null) {
            this.bodySprite.itemId = this.bodySprite.itemId - minX;
            this.bodySprite.price = this.bodySprite.price - minY;
         }

         if(this.tailSprite != null) {
            this.tailSprite.itemId = this.tailSprite.itemId - minX;
            this.tailSprite.price = this.tailSprite.price - minY;
         }

         if(this.legSprite != null) {
            this.legSprite.itemId = this.legSprite.itemId - minX;
            this.legSprite.price = this.legSprite.price - minY;
         }

         if(this.footSprite != null) {
            this.footSprite.itemId = this.footSprite.itemId - minX;
            this.footSprite.price = this.footSprite.price - minY;
         }

         this.activeSprite = this.bodySprite;
         if(this.facing != 2) {
            this.scaleImages();
         }

         this.cryImage = Images.cryFace;
         this.laughImage = Images.smileFace;
         this.currentImage = this.baseSprite.icon;
         this.ready = true;
      }
   }

   public final void setImage(int kind, Image image) {
      if(this.frontSprite != null && this.frontSprite.kind == kind && !this.spriteLoaded[0]) {
         this.frontSprite.icon = image;
         this.spriteLoaded[0] = true;
      } else if(this.baseSprite != null && this.baseSprite.kind == kind && !this.spriteLoaded[1]) {
         this.baseSprite.icon = image;
         this.spriteLoaded[1] = true;
      } else if(this.armSprite != null && this.armSprite.kind == kind && !this.spriteLoaded[2]) {
         this.armSprite.icon = image;
         this.spriteLoaded[2] = true;
      } else if(this.bodySprite != null && this.bodySprite.kind == kind && !this.spriteLoaded[3]) {
         this.bodySprite.icon = image;
         this.spriteLoaded[3] = true;
      } else if(this.tailSprite != null && this.tailSprite.kind == kind && !this.spriteLoaded[4]) {
         this.tailSprite.icon = image;
         this.spriteLoaded[4] = true;
      } else if(this.legSprite != null && this.legSprite.kind == kind && !this.spriteLoaded[5]) {
         this.legSprite.icon = image;
         this.spriteLoaded[5] = true;
      }

      this.updateLayout();
   }

   public final void replaceImage(int part, Image image) {
      if(this.cursor != null) {
         this.cursor.inputEnabled = false;
      }

      if(this.state == 1) {
         image = Images.flipHorizontal(image);
      }

      switch(part) {
      case 0:
         this.baseSprite.icon = image;
         break;
      case 1:
         this.frontSprite.icon = image;
         break;
      case 2:
         this.armSprite.icon = image;
         break;
      case 3:
         this.bodySprite.icon = image;
         break;
      case 4:
         this.tailSprite.icon = image;
         break;
      case 5:
         this.legSprite.icon = image;
         break;
      case 6:
         this.footSprite.icon = image;
         break;
      default:
         break;
      }

      if(this.cursor != null) {
         this.cursor.inputEnabled = true;
      }

   }

   public final void setFootImage(int kind, Image image) {
      if(!this.laidOut) {
         if(this.footSprite != null && this.footSprite.kind == kind && !this.spriteLoaded[6]) {
            this.footSprite.icon = image;
            this.spriteLoaded[6] = true;
         }

         this.updateLayout();
      } else {
         this.footSprite.icon = image;
      }

   }

   public final void paint(Painter painter) {
      if(this.visible) {
         System.currentTimeMillis();
         if(this.textWidth == 0) {
            this.textWidth = this.textFont.measureText(this.text);
         }

         if(this.mode == 30) {
            if(!this.ready) {
               this.npcFont.drawText(painter, this.text, this.offsetX + this.screenX + (30 - this.textWidth) / 2, this.offsetY + this.screenY - 12);
            } else {
               this.npcFont.drawText(painter, this.text, this.offsetX + this.screenX + (this.width - this.textWidth) / 2, this.offsetY + this.screenY - 12);
            }
         } else if(!this.useNpcFont) {
            this.textFont.drawText(painter, this.text, this.offsetX + this.screenX + (this.width - this.textWidth) / 2, this.offsetY + this.screenY - 12);
         } else {
            this.npcFont.drawText(painter, this.text, this.offsetX + this.screenX + (this.width - this.textWidth) / 2, this.offsetY + this.screenY - 12);
         }

         if(this.iconIndex > 0 && this.iconIndex <= 3) {
            painter.drawImage(Images.clanIcons[this.iconIndex - 1], this.offsetX + this.screenX + (this.width - this.textWidth) / 2 - Images.clanIcons[this.iconIndex - 1].getWidth(), this.offsetY + this.screenY - 15, 0);
         }

         if(this.bubbleVisible) {
            if(!this.useNpcFont) {
               painter.setColor(16777215);
            } else {
               painter.setColor(14412537);
            }

            painter.fillRect(this.screenX + (this.width - this.maxLineWidth - 4 - this.centerOffset) / 2 + this.offsetX, this.screenY - (15 + 13 * this.lineCount) + this.offsetY - 6, this.maxLineWidth + 14, 2 + 13 * this.lineCount);
            painter.setColor(0);
            painter.drawRoundRect(this.screenX + (this.width - this.maxLineWidth - 4 - this.centerOffset) / 2 + this.offsetX, this.screenY - (15 + 13 * this.lineCount) + this.offsetY - 6, this.maxLineWidth + 14, 2 + 13 * this.lineCount, 5, 5);
            painter.drawImage(Images.chatArrow, this.screenX + (this.width - this.maxLineWidth - 4 - this.centerOffset) / 2 + this.offsetX + this.maxLineWidth / 2, this.screenY - (15 + 13 * this.lineCount) + this.offsetY - 6 + 2 + 13 * this.lineCount, 0);

            for(int line = 0; line < this.lineCount; ++line) {
               Assets.boldFont.drawText(painter, this.lines[line], this.offsetX + this.screenX + (this.width - Assets.boldFont.measureText(this.lines[line]) - this.centerOffset) / 2 + 6, this.offsetY + this.screenY - (14 + 13 * this.lineCount) + line * 13 - 6, 0);
            }
         }

         if(this.ready) {
            if(this.state != 0 && this.state != 2 && this.facing != 2) {
               if(this.state == 3 || this.state == 1 || this.facing == 3) {
                  // mirrored layout
                  if(this.tailSprite != null) {
                     painter.drawImage(this.tailSprite.icon, this.offsetX + this.screenX - this.tailSprite.itemId + this.width - this.tailSprite.icon.getWidth(), this.offsetY + this.bodyY + this.tailSprite.price, 0);
                  }

                  if(this.baseSprite != null) {
                     painter.drawImage(this.currentImage, this.offsetX + this.screenX - this.baseSprite.itemId + this.width - this.baseSprite.icon.getWidth(), this.offsetY + this.bodyY + this.baseSprite.price, 0);
                  }

                  if(this.frontSprite != null) {
                     painter.drawImage(this.frontSprite.icon, this.offsetX + this.screenX - this.frontSprite.itemId + this.width - this.frontSprite.icon.getWidth(), this.offsetY + this.bodyY + this.frontSprite.price, 0);
                  }

                  if(this.activeSprite != null) {
                     painter.drawImage(this.activeSprite.icon, this.offsetX + this.screenX - this.activeSprite.itemId + this.width - this.activeSprite.icon.getWidth(), this.offsetY + this.screenY + this.activeSprite.price, 0);
                  }

                  if(this.armSprite != null) {
                     painter.drawImage(this.armSprite.icon, this.offsetX + this.screenX - this.armSprite.itemId + this.width - this.armSprite.icon.getWidth(), this.offsetY + this.bodyY + this.armSprite.price, 0);
                  }

                  if(this.legSprite != null) {
                     painter.drawImage(this.legSprite.icon, this.offsetX + this.screenX - this.legSprite.itemId + this.width - this.legSprite.icon.getWidth(), this.offsetY + this.bodyY + this.legSprite.price, 0);
                  }
               }
            } else {
               if(this.tailSprite != null) {
                  painter.drawImage(this.tailSprite.icon, this.offsetX + this.screenX + this.tailSprite.itemId, this.offsetY + this.bodyY + this.tailSprite.price, 0);
               }

               if(this.baseSprite != null) {
                  painter.drawImage(this.currentImage, this.offsetX + this.screenX + this.baseSprite.itemId, this.offsetY + this.bodyY + this.baseSprite.price, 0);
               }

               if(this.frontSprite != null) {
                  painter.drawImage(this.frontSprite.icon, this.offsetX + this.screenX + this.frontSprite.itemId, this.offsetY + this.bodyY + this.frontSprite.price, 0);
               }

               if(this.activeSprite != null) {
                  painter.drawImage(this.activeSprite.icon, this.offsetX + this.screenX + this.activeSprite.itemId, this.offsetY + this.screenY + this.activeSprite.price, 0);
               }

               if(this.armSprite != null) {
                  painter.drawImage(this.armSprite.icon, this.offsetX + this.screenX + this.armSprite.itemId, this.offsetY + this.bodyY + this.armSprite.price, 0);
               }

               if(this.legSprite != null) {
                  if(this.iconMode == 0) {
                     painter.drawImage(this.legSprite.icon, this.offsetX + this.screenX + this.legSprite.itemId, this.offsetY + this.bodyY + this.legSprite.price, 0);
                  } else if(this.iconMode == 1) {
                     painter.drawRegion(this.legSprite.icon, 0, 0, this.legSprite.icon.getWidth(), this.legSprite.icon.getHeight(), 1, this.offsetX + this.screenX + this.legSprite.itemId, this.offsetY + this.bodyY + this.legSprite.price, 0);
                  }
               }
            }

            if(this.flying) {
               painter.drawRegion(Images.brick, 0, 0, Images.brick.getWidth(), Images.brick.getHeight(), this.effectFrames[this.effectFrame], this.flyX + this.offsetX, this.flyY + this.offsetY, 0);
            }

            if(this.showingEffect) {
               painter.drawImage(Images.rotatingTiles[this.iconFrame], this.screenX + (this.width - Images.rotatingTiles[this.iconFrame].getWidth()) / 2 + this.offsetX, this.screenY - 25 + this.offsetY, 0);
            }
         } else {
            painter.setColor(15461355);
            painter.fillRoundRect(this.offsetX + this.screenX, this.offsetY + this.bodyY + 40, 30, 15, 360, 180);
         }
      }

   }

   public final void toggleIconMode() {
      if(this.iconMode == 0) {
         this.iconMode = 1;
      } else {
         this.iconMode = 0;
      }

   }

   private void scaleImages() {
      if(this.frontSprite != null && this.frontSprite.icon != null) {
         this.frontSprite.icon = Images.flipHorizontal(this.frontSprite.icon);
      }

      if(this.baseSprite != null && this.baseSprite.icon != null) {
         this.baseSprite.icon = Images.flipHorizontal(this.baseSprite.icon);
      }

      if(this.currentImage != null) {
         this.currentImage = Images.flipHorizontal(this.currentImage);
      }

      if(this.cryImage != null) {
         this.cryImage = Images.flipHorizontal(this.cryImage);
      }

      if(this.laughImage != null) {
         this.laughImage = Images.flipHorizontal(this.laughImage);
      }

      if(this.armSprite != null && this.armSprite.icon != null) {
         this.armSprite.icon = Images.flipHorizontal(this.armSprite.icon);
      }

      if(this.bodySprite != null && this.bodySprite.icon != null) {
         this.bodySprite.icon = Images.flipHorizontal(this.bodySprite.icon);
      }

      if(this.tailSprite != null && this.tailSprite.icon != null) {
         this.tailSprite.icon = Images.flipHorizontal(this.tailSprite.icon);
      }

      if(this.legSprite != null && this.legSprite.icon != null) {
         this.legSprite.icon = Images.flipHorizontal(this.legSprite.icon);
      }

      if(this.footSprite != null && this.footSprite.icon != null) {
         this.footSprite.icon = Images.flipHorizontal(this.footSprite.icon);
      }

   }

   public final void setStateLeft() {
      this.state = 0;
      this.activeSprite = this.bodySprite;
      this.idleCounter = 0;
      this.turned = false;
   }

   public final void setStateRight() {
      this.state = 1;
      this.activeSprite = this.bodySprite;
      this.idleCounter = 0;
      this.turned = false;
   }

   public final void setStateTurnBack() {
      if(this.facing != 3 && this.ready) {
         this.scaleImages();
      }

      this.state = 3;
      this.facing = 3;
   }

   public final void setStateTurnFront() {
      if(this.facing != 2 && this.ready) {
         this.scaleImages();
      }

      this.state = 2;
      this.facing = 2;
   }

   public final void setStateUp() {
      this.state = 4;
   }

   public final void setStateDown() {
      this.state = 5;
   }

   public final void update(int elapsed) {
      if(this.state != 0 && this.state != 1) {
         // walking animation: alternate body frames
         if(this.frontCounter < 10) {
            this.activeSprite = this.bodySprite;
         } else if(this.frontCounter >= 10 && this.frontCounter < 20) {
            this.activeSprite = this.footSprite;
         }

         if(this.frontCounter > 15) {
            this.frontCounter = 0;
         }

         ++this.frontCounter;
         if(this.bodyY != this.screenY - 2) {
            this.bodyY = this.screenY - 2;
         }
      } else if(this.state == 0 || this.state == 1) {
         // idle breathing animation
         if(this.idleCounter < 16 && this.bodyY != this.screenY) {
            this.bodyY = this.screenY;
         }

         if(this.idleCounter >= 16 && this.idleCounter < 32 && this.bodyY != this.screenY - 1) {
            this.bodyY = this.screenY - 1;
         }

         if(this.idleCounter > 31) {
            this.idleCounter = 0;
         }

         ++this.idleCounter;
      }

      if(this.mode == 30 && (this.state == 5 || this.state == 4) && this.bodyY != this.screenY - 2) {
         this.bodyY = this.screenY - 2;
      }

      if(this.mode == 31) {
         if(this.state == 2) {
            if(this.screenX - this.step < this.targetX) {
               this.screenX = this.targetX;
               this.setStateLeft();
            } else {
               this.screenX -= this.step;
            }
         }

         if(this.state == 3) {
            if(this.screenX + this.step > this.targetX) {
               this.screenX = this.targetX;
               this.setStateRight();
            } else {
               this.screenX += this.step;
            }
         }

         if(this.state == 5) {
            if(this.screenY + this.step > this.targetY) {
               this.screenY = this.targetY;
               if(this.facing == 2) {
                  this.setStateLeft();
               } else {
                  this.setStateRight();
               }
            } else {
               this.screenY += this.step;
            }
         }

         if(this.state == 4) {
            if(this.screenY - this.step < this.targetY) {
               this.screenY = this.targetY;
               if(this.facing == 2) {
                  this.setStateLeft();
               } else {
                  this.setStateRight();
               }
            } else {
               this.screenY -= this.step;
            }
         }
      }

      if(this.bubbleVisible) {
         if(this.bubbleTimer < 80) {
            ++this.bubbleTimer;
         } else {
            this.bubbleTimer = 0;
            this.bubbleVisible = false;
         }
      }

      if(this.cryActive) {
         if(this.expressionTimer == 10) {
            this.currentImage = this.cryImage;
         }

         if(this.expressionTimer < 200) {
            ++this.expressionTimer;
         } else {
            this.currentImage = this.baseSprite.icon;
            this.cryActive = false;
            this.expressionTimer = 0;
         }
      }

      if(this.laughActive) {
         if(this.expressionTimer == 10) {
            this.currentImage = this.laughImage;
         }

         if(this.expressionTimer < 200) {
            ++this.expressionTimer;
         } else if(this.expressionTimer >= 200) {
            this.currentImage = this.baseSprite.icon;
            this.laughActive = false;
            this.expressionTimer = 0;
         }
      }

      if(this.flying) {
         System.out.println("bay bay bay");
         this.effectTimer += elapsed;
         if(this.effectTimer > 80) {
            if(this.effectFrame < 3) {
               ++this.effectFrame;
            } else {
               this.effectFrame = 0;
            }

            this.effectTimer = 0;
         }

         // move the flying object towards the base sprite
         if(this.flyX >= this.screenX + this.baseSprite.itemId) {
            if(this.flyX - this.step <= this.screenX + this.baseSprite.itemId) {
               this.flyX = this.screenX + this.baseSprite.itemId;
            } else {
               this.flyX -= this.step;
            }
         } else if(this.flyX < this.screenX + this.baseSprite.itemId) {
            if(this.flyX + this.step >= this.screenX + this.baseSprite.itemId) {
               this.flyX = this.screenX + this.baseSprite.itemId;
            } else {
               this.flyX += this.step;
            }
         }

         if(this.flyY >= this.screenY + 5) {
            if(this.flyY - this.step <= this.screenY + 5) {
               this.flyY = this.screenY + 5;
            } else {
               this.flyY -= this.step;
            }
         } else if(this.flyY < this.screenY + 5) {
            if(this.flyY + this.step >= this.screenY + 5) {
               this.flyY = this.screenY + 5;
            } else {
               this.flyY += this.step;
            }
         }

         if(this.flyX == this.screenX + this.baseSprite.itemId && this.flyY == this.screenY + 5) {
            this.showingEffect = true;
            this.currentImage = this.cryImage;
            this.effectHold += elapsed;
            if(this.effectHold > 1000) {
               this.effectHold = 0;
               this.flying = false;
            }
         }
      }

      if(this.showingEffect) {
         this.effectTimerB += elapsed;
         if(this.effectTimerB > 3000) {
            this.currentImage = this.baseSprite.icon;
            this.effectTimerB = 0;
            this.showingEffect = false;
         }

         this.iconTimer += elapsed;
         if(this.iconTimer > 200) {
            if(this.iconFrame < 2) {
               ++this.iconFrame;
            } else {
               this.iconFrame = 0;
            }

            this.iconTimer = 0;
         }
      }
   }

   public final void startFly(int startX, int startY) {
      this.flying = true;
      this.flyX = startX;
      this.flyY = startY;
      this.effectFrame = 0;
      this.effectTimer = 0;
      if(this.flyX != this.screenX) {
         System.out.println("hehehe khac co ma nho");
      }

      this.effectHold = 0;
      this.effectTimerB = 0;
      this.showingEffect = false;
   }

   public final void startCry() {
      this.cryActive = true;
      this.expressionTimer = 0;
   }

   public final void startLaugh() {
      this.laughActive = true;
      this.expressionTimer = 0;
   }

   public final boolean collide(Sprite sprite, int direction) {
      boolean hit = false;
      if(sprite.zOrder == -12) {
         return false;
      }

      int[] anchors = this.parent.getBounds(sprite.zOrder, direction, this.width, this.height);
      if(anchors != null) {
         for(int index = 0; index < anchors.length; ++index) {
            this.anchorOffsets[index] = anchors[index];
         }
      } else {
         this.anchorOffsets[0] = 0;
         this.anchorOffsets[1] = 0;
         this.anchorOffsets[2] = this.height - 5;
         this.anchorOffsets[3] = 0;
      }

      // edges of the area covered after one step in the given direction
      switch(direction) {
      case 0:
         this.leftEdge = this.x - this.step + this.anchorOffsets[0];
         this.rightEdge = this.x + this.width - this.anchorOffsets[1];
         this.topEdge = this.y + this.anchorOffsets[2];
         this.bottomEdge = this.y + this.height - this.anchorOffsets[3];
         break;
      case 1:
         this.leftEdge = this.x + this.width + this.anchorOffsets[0];
         this.rightEdge = this.x + this.width + this.step - this.anchorOffsets[1];
         this.topEdge = this.y + this.anchorOffsets[2];
         this.bottomEdge = this.y + this.height - this.anchorOffsets[3];
         break;
      case 2:
         this.leftEdge = this.x + this.anchorOffsets[0];
         this.rightEdge = this.x + this.width - this.anchorOffsets[1];
         this.topEdge = this.y - this.step + this.anchorOffsets[2];
         this.bottomEdge = this.y + this.height - this.anchorOffsets[3];
         break;
      case 3:
         this.leftEdge = this.x + this.anchorOffsets[0];
         this.rightEdge = this.x + this.width - this.anchorOffsets[1];
         this.topEdge = this.y + this.anchorOffsets[2];
         this.bottomEdge = this.y + this.height + this.step - this.anchorOffsets[3];
         break;
      default:
         break;
      }

      if(direction == 0) {
         if((sprite.top < this.topEdge && this.topEdge < sprite.bottom || sprite.top < this.bottomEdge && this.bottomEdge < sprite.bottom) && this.leftEdge < sprite.right && sprite.right < this.rightEdge) {
            BaseScreen.onHitLeft();
            hit = true;
         }
      } else if(direction == 1) {
         if((sprite.top < this.topEdge && this.topEdge < sprite.bottom || sprite.top < this.bottomEdge && this.bottomEdge < sprite.bottom) && this.rightEdge > sprite.left && this.rightEdge < sprite.right) {
            BaseScreen.onHitRight();
            hit = true;
         }
      } else if(direction == 3) {
         if((sprite.left < this.leftEdge && this.leftEdge < sprite.right || sprite.left < this.rightEdge && this.rightEdge < sprite.right || this.leftEdge < sprite.left && sprite.left < this.rightEdge || this.leftEdge < sprite.right && sprite.right < this.rightEdge) && this.bottomEdge > sprite.top && this.bottomEdge < sprite.bottom) {
            BaseScreen.onHitBelow();
            hit = true;
         }
      } else if(direction == 2) {
         if((sprite.left < this.leftEdge && this.leftEdge < sprite.right || sprite.left < this.rightEdge && this.rightEdge < sprite.right || this.leftEdge < sprite.left && sprite.left < this.rightEdge || this.leftEdge < sprite.right && sprite.right < this.rightEdge) && sprite.top < this.topEdge && this.topEdge < sprite.bottom) {
            BaseScreen.onHitAbove();
            hit = true;
         }

         if(this.topEdge < this.minHeight) {
            System.out.println("minheight");
            return true;
         }
      }

      if(hit) {
         this.parent.onSpriteHit(sprite.zOrder);
      }

      return hit;
   }

   public final void updateDirection(int direction, int targetX, int targetY) {
      this.targetX = targetX;
      this.targetY = targetY;
      if(direction == 2) {
         this.setStateTurnFront();
      }

      if(direction == 3) {
         this.setStateTurnBack();
      }

      if(direction == 4) {
         this.state = 4;
      }

      if(direction == 5) {
         this.state = 5;
      }

      if(direction == 0) {
         if(this.screenX > this.targetX && !this.turned) {
            this.state = 2;
            this.turned = true;
         }

         if(this.screenY > this.targetY && !this.turned) {
            this.state = 4;
            this.turned = true;
         }

         if(this.screenY < this.targetY && !this.turned) {
            this.state = 5;
            this.turned = true;
         }
      }

      if(direction == 1) {
         if(this.screenX < this.targetX && !this.turned) {
            this.state = 3;
            this.turned = true;
         }

         if(this.screenY > this.targetY && !this.turned) {
            this.state = 4;
            this.turned = true;
         }

         if(this.screenY < this.targetY && !this.turned) {
            this.state = 5;
            this.turned = true;
         }
      }
   }

   public final void setText(String message) {
      if(message.equals("\u0007khoc")) {
         this.startCry();
         return;
      }

      if(message.equals("\u0007cuoi")) {
         this.startLaugh();
         return;
      }

      int pos = 0;

      for(int line = 0; line < 10; ++line) {
         this.lines[line] = "";
      }

      this.lineCount = 0;

      // wrap into lines of at most 11 characters, breaking after the last space
      while(pos < message.length() && this.lineCount < this.lines.length) {
         if(message.length() - 11 <= pos) {
            this.lines[this.lineCount] = message.substring(pos, message.length());
            pos = message.length();
         } else {
            String chunk = message.substring(pos, pos + 11);
            if(chunk.charAt(10) != ' ') {
               int lastSpace = -1;

               for(int index = 0; index < chunk.length(); ++index) {
                  if(chunk.charAt(index) == ' ') {
                     lastSpace = index;
                  }
               }

               if(lastSpace == -1) {
                  this.lines[this.lineCount] = chunk;
                  pos += 11;
               } else {
                  this.lines[this.lineCount] = chunk.substring(0, lastSpace + 1);
                  pos = pos + lastSpace + 1;
               }
            } else {
               this.lines[this.lineCount] = chunk;
               pos += 11;
            }
         }

         ++this.lineCount;
      }

      this.maxLineWidth = 0;

      for(int line = 0; line < this.lines.length; ++line) {
         if(!this.lines[line].equals("") && this.maxLineWidth < this.font.stringWidth(this.lines[line])) {
            this.maxLineWidth = this.font.stringWidth(this.lines[line]);
         }
      }

      this.bubbleVisible = true;
      this.bubbleTimer = 0;
   }

   public final void moveLeft() {
      if(this.canLeft) {
         if(this.screenX - this.step <= 0) {
            this.screenX = 0;
            this.x = 0;
            this.canLeft = false;
         } else {
            this.screenX = this.screenX - this.step + this.driftX;
            this.x -= this.step;
         }

      }
   }

   public final void moveRight() {
      if(this.canRight) {
         if(this.screenX + this.step >= Screen.width - this.width) {
            this.screenX = Screen.width - this.width;
            this.x = this.maxX;
            this.canRight = false;
         } else {
            this.screenX = this.screenX + this.step - this.driftX;
            this.x += this.step;
         }

      }
   }

   public final void moveUp() {
      if(this.canUp) {
         if(this.screenY - this.step < 0) {
            this.screenY = 0;
            this.y = 0;
         } else {
            this.screenY = this.screenY - this.step + this.driftY;
            this.y -= this.step;
         }

      }
   }

   public final void moveDown() {
      if(this.canDown) {
         if(this.screenY + this.step >= Screen.height - this.height) {
            this.screenY = Screen.height - this.height;
            this.y = 320 - this.height;
         } else {
            this.screenY = this.screenY + this.step - this.driftY;
            this.y += this.step;
         }

      }
   }

   public static void clears() {
   }
}
