/*
 * Runs a sixteen-slot prize wheel that highlights slots one by one until it lands on the slot the
 * server picked. setupRound builds the slots and the fee line. handleKey sends the spin request in
 * phase 1. handleResponse reads the winning slot and starts phase 2. advance then moves the
 * highlight on every tick until the count reaches a limit set from that slot, and switches to
 * phase 3. paint draws whatever phase is current, and setSlotImage fills in item icons that arrive
 * late.
 */
package app.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.Painter;
import game.core.Screen;

public final class LuckyWheel {
   /**
    * Sixteen prize cells, all filled by setupRound; handleResponse and paint index them by slot
    * number.
    */
   private StatusIcon[] slots;
   private StatusIcon selectedSlot;
   /**
    * Slot numbers of the head and the two trailing lights while spinning; index 0 is the
    * highlighted slot and 1 and 2 trail it by one and two, wrapping below 0 to 15.
    */
   private int[] reelStops = new int[3];
   /**
    * Together with slotOffsetY this walks the rim of a 6-by-4 grid clockwise: slots 0-5 across the
    * top, 6-8 down the right, 9-13 back along the bottom and 14-15 up the left.
    */
   private int[] slotOffsetX = new int[]{0, 40, 80, 120, 160, 200, 200, 200, 200, 160, 120, 80, 40, 0, 0, 0};
   private int[] slotOffsetY = new int[]{0, 0, 0, 0, 0, 0, 36, 72, 108, 108, 108, 108, 108, 108, 72, 36};
   private int originX;
   private int originY;
   private int selectedIndex;
   private String feeText;
   private int feeTextOffset;
   private Image reelImage;
   private Image spinImage;
   private int centerX;
   private int centerY;
   /**
    * 1 waits for the start key, 2 spins while waiting for the result, and 3 shows the prize.
    */
   private int phase;
   /**
    * Chooses the icon next to the fee: diamond when true, gold when false.
    */
   private boolean feePaid;
   private int feeGold;
   private int feeCoin;
   private int spinTimer;
   private int spinLimit;
   private int spinCount;
   private int spinInterval;
   private int idleTimer;
   /**
    * Set once the spin request has gone out, so the start key can send it only once per wheel.
    */
   private boolean rewardGiven;
   private int resultSlot;
   private String resultTitle;
   private String resultSubtitle;
   private String prizeLabel;
   /**
    * Class used to read the item record in handleResponse; it is looked up on first use and
    * dropped by clears.
    */
   private static Class cachedClass;

   public LuckyWheel() {
      // Places slot 0 so the 240-pixel-wide grid is centred, offset by half a block image.
      this.originX = Screen.width / 2 - 120 + Images.block.getWidth() / 2;
      this.originY = Screen.height / 2 - 70;
      this.selectedIndex = -1;
      this.spinImage = Images.dot2;
      this.centerX = Screen.width / 2;
      this.centerY = Screen.height / 2 - 20;
      this.phase = 1;
      this.feePaid = false;
      this.spinTimer = 0;
      this.spinLimit = 0;
      this.spinCount = 0;
      this.spinInterval = 60;
      this.rewardGiven = false;
      this.resultSlot = 0;
      this.resultTitle = "";
      this.resultSubtitle = "";
      this.prizeLabel = "";
      this.slots = new StatusIcon[16];
   }

   public final void paint(Painter g) {
      g.setColor(0);
      // Black backdrop a little larger than the 240-by-140 wheel area.
      g.fillRect((Screen.width - 240) / 2 - 5, (Screen.height - 140) / 2 - 21, 250, 150);

      int i;
      for(i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null) {
            this.slots[i].draw(g, this.selectedIndex == i);
         }
      }

      // When not spinning, a frame of 20 dots top and bottom and 10 on each side is drawn with
      // spinImage, which advance toggles so the frame blinks.
      if (this.phase != 2) {
         for(i = 0; i < 20; ++i) {
            g.drawImage(this.spinImage, (Screen.width - 240) / 2 + 45 + i * (this.spinImage.getWidth() + 1), (Screen.height - 100) / 2, 3);
         }

         for(i = 0; i < 10; ++i) {
            g.drawImage(this.spinImage, (Screen.width - 240) / 2 + 45 + 152, (Screen.height - 100) / 2 + i * this.spinImage.getHeight(), 3);
         }

         for(i = 0; i < 20; ++i) {
            g.drawImage(this.spinImage, (Screen.width - 240) / 2 + 45 + i * (this.spinImage.getWidth() + 1), (Screen.height - 100) / 2 + 68, 3);
         }

         for(i = 0; i < 10; ++i) {
            g.drawImage(this.spinImage, (Screen.width - 240) / 2 + 42, (Screen.height - 100) / 2 + 3 + i * this.spinImage.getHeight(), 3);
         }
      }

      int step;
      // While spinning, each of the three lights draws a five-dot run on the side where its slot
      // lies. Corner slots 0, 5, 8 and 13 draw no run.
      if (this.phase == 2) {
         for(i = 0; i < 3; ++i) {
            if (i == 0) {
               this.reelImage = Images.dot1;
            } else if (i == 1) {
               this.reelImage = Images.dot2;
            } else {
               this.reelImage = Images.dot3;
            }

            // Top side: slot 1 lights dots 0-4 and slot 4 lights dots 15-19.
            if (this.reelStops[i] >= 0 && this.reelStops[i] <= 5 && this.reelStops[i] != 0 && this.reelStops[i] != 5) {
               for(step = 0; step < 5; ++step) {
                  g.drawImage(this.reelImage, (Screen.width - 240) / 2 + 45 + ((this.reelStops[i] - 1) * 5 + step) * (this.reelImage.getWidth() + 1), (Screen.height - 100) / 2, 3);
               }
            }

            if (this.reelStops[i] > 5 && this.reelStops[i] <= 8 && this.reelStops[i] != 8) {
               for(step = 0; step < 5; ++step) {
                  // Right side: slot 6 lights rows 0-4 and slot 7 lights rows 5-9.
                  g.drawImage(this.reelImage, (Screen.width - 240) / 2 + 45 + 152, (Screen.height - 100) / 2 + ((this.reelStops[i] - 6) * 5 + step) * this.reelImage.getHeight(), 3);
               }
            }

            if (this.reelStops[i] >= 9 && this.reelStops[i] <= 13 && this.reelStops[i] != 13) {
               for(step = 0; step < 5; ++step) {
                  // Bottom runs right to left: slot 12 lights dots 0-4 and slot 9 lights dots
                  // 15-19, following the clockwise order.
                  g.drawImage(this.reelImage, (Screen.width - 240) / 2 + 45 + ((12 - this.reelStops[i]) * 5 + step) * (this.reelImage.getWidth() + 1), (Screen.height - 100) / 2 + 68, 3);
               }
            }

            if (this.reelStops[i] > 13 && this.reelStops[i] <= 15) {
               for(step = 0; step < 5; ++step) {
                  // Left side counts upward: slot 15 lights rows 0-4 and slot 14 lights rows 5-9.
                  g.drawImage(this.reelImage, (Screen.width - 240) / 2 + 42, (Screen.height - 100) / 2 + 3 + ((15 - this.reelStops[i]) * 5 + step) * this.reelImage.getHeight(), 3);
               }
            }
         }
      }

      Assets.whiteFont.drawText(g, "V\u00f2ng Quay May M\u1eafn", Screen.width / 2, Screen.height / 2 - 28, 3);
      Assets.whiteFont.drawText(g, this.feeText, Screen.width / 2, Screen.height / 2 - 15, 3);
      if (this.feePaid) {
         g.drawImage(Images.diamond, Screen.width / 2 + this.feeTextOffset + 2, Screen.height / 2 - 14, 3);
      } else {
         g.drawImage(Images.gold, Screen.width / 2 + this.feeTextOffset + 2, Screen.height / 2 - 14, 3);
      }

      switch(this.phase) {
      case 1:
         Screen.drawSoftKeys(g, "", "\u0110\u00f3ng", "B\u1eaft \u0111\u1ea7u");
         break;
      case 2:
         Screen.drawSoftKeys(g, "", "", "Ch\u1edd k\u1ebft qu\u1ea3...");
         break;
      case 3:
         Screen.drawSoftKeys(g, "", "\u0110\u00f3ng", "Ti\u1ebfp t\u1ee5c");
      }

      // Result box: a one-pixel white border around a black 150-by-100 panel. Its content depends
      // on the winning slot's type.
      if (this.phase == 3) {
         g.setColor(16777215);
         g.fillRect(this.centerX - 76, this.centerY - 51, 152, 102);
         g.setColor(0);
         g.fillRect(this.centerX - 75, this.centerY - 50, 150, 100);
         if (this.selectedSlot.type == -1) {
            Assets.whiteFont.drawText(g, "X\u1ecbt", this.centerX, this.centerY, 3);
         }

         if (this.selectedSlot.type == 0) {
            Assets.whiteFont.drawText(g, this.selectedSlot.goldLabel, this.centerX, this.centerY - 7, 3);
            g.drawImage(Images.gold, this.centerX, this.centerY + 7, 3);
         }

         if (this.selectedSlot.type == 2) {
            Assets.whiteFont.drawText(g, this.selectedSlot.diamondLabel, this.centerX, this.centerY - 5, 3);
            g.drawImage(Images.diamond, this.centerX, this.centerY + 5, 3);
         }

         if (this.selectedSlot.type == 3) {
            // A non-empty prizeLabel means handleResponse received an exchange amount, so that
            // amount is shown in place of the item.
            if (this.prizeLabel.length() > 0) {
               Assets.whiteFont.drawText(g, "B\u1ea1n \u0111\u00e3 c\u00f3 \u0111\u1ed3 n\u00e0y", Screen.width / 2, Screen.height / 2 - 40, 3);
               Assets.whiteFont.drawText(g, "M\u00f3n \u0111\u1ed3 \u0111\u1ed5i \u0111\u01b0\u1ee3c", Screen.width / 2, Screen.height / 2 - 25, 3);
               Assets.whiteFont.drawText(g, this.prizeLabel, Screen.width / 2, Screen.height / 2 - 10, 3);
            } else if (this.selectedSlot.icon != null) {
               Assets.whiteFont.drawText(g, this.resultSubtitle, Screen.width / 2, Screen.height / 2 - 40, 3);
               g.drawImage(this.selectedSlot.icon, this.centerX, this.centerY, 3);
               Assets.whiteFont.drawText(g, this.resultTitle, Screen.width / 2, Screen.height / 2, 3);
            } else {
               // The item image has not arrived yet, so the loading image stands in until
               // setSlotImage supplies it.
               g.drawImage(Images.load, this.centerX, this.centerY, 3);
            }
         }
      }

   }

   /**
    * prizes must hold at least 16 non-null entries, one per slot, because each of them is
    * dereferenced.
    */
   public final void setupRound(int coinFee, int goldFee, es[] prizes) {
      if (prizes[0] != null) {
         AppController.instance.getCanvas().getScene().locked = false;
      }

      this.feeCoin = coinFee;
      this.feeGold = goldFee;
      this.feeText = "";
      // A gold fee wins over a coin fee. With both at zero, the fee shows as the gold value 0 with
      // the diamond icon; only a coin-only fee gets the gold icon.
      if (goldFee > 0) {
         this.feeText = (new StringBuffer("Ph\u00ed: ")).append(goldFee).toString();
         this.feePaid = true;
      } else if (coinFee == 0) {
         this.feeText = (new StringBuffer("Ph\u00ed: ")).append(goldFee).toString();
         this.feePaid = true;
      } else {
         this.feeText = (new StringBuffer("Ph\u00ed: ")).append(coinFee).toString();
         this.feePaid = false;
      }

      // Half the text width plus 5, so the currency icon sits just right of the centred fee text.
      this.feeTextOffset = Assets.whiteFont.measureText(this.feeText) / 2 + 5;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         this.slots[slot] = new StatusIcon(prizes[slot].type);
         this.slots[slot].goldLabel = (new StringBuffer(String.valueOf(prizes[slot].amount))).toString();
         this.slots[slot].diamondLabel = (new StringBuffer(String.valueOf(prizes[slot].amount))).toString();
         if (prizes[slot].type == 3) {
            this.slots[slot].itemId = prizes[slot].itemId;
            if (Images.loadImage(this.slots[slot].itemId) != null) {
               this.slots[slot].icon = Images.loadImage(this.slots[slot].itemId);
               // Wide icons are shrunk to 35 pixels, keeping their proportions; for example, 70x50
               // gives scale 2 and becomes 35x25.
               if (this.slots[slot].icon.getWidth() > 35) {
                  float scale = (float)this.slots[slot].icon.getWidth() / 35.0F;
                  float scaledHeight = (float)this.slots[slot].icon.getHeight() / scale;
                  this.slots[slot].icon = Images.scaleImage(this.slots[slot].icon, 35, (int)scaledHeight);
               }
            } else {
               // Without a cached image the slot keeps a null icon until setSlotImage receives
               // this item's picture.
               Navigator.requestItemImage(this.slots[slot].itemId, 100, 100);
            }
         }

         this.slots[slot].x = this.slotOffsetX[slot] + this.originX;
         this.slots[slot].y = this.slotOffsetY[slot] + this.originY;
      }

   }

   /**
    * The elapsed value is added to timers, and a step happens once a timer passes spinInterval.
    */
   public final void advance(int elapsed) {
      if (this.phase == 2) {
         this.spinTimer += elapsed;
         // The last ten steps go to the branch that lengthens spinInterval. For result slot 5,
         // spinLimit is 53, so slowing starts at count 44.
         if (this.spinCount > this.spinLimit - 10) {
            // The stop check runs before any step. The wheel stops after spinLimit + 1 steps, so
            // with selectedIndex starting at -1 the highlight ends on (48 + slot) mod 16, which is
            // the result slot, after three full laps.
            if (this.spinCount > this.spinLimit) {
               this.phase = 3;
               Navigator.onWheelStopped();
               return;
            }

            // the last steps slow down a little more each time
            if (this.spinTimer > this.spinInterval) {
               this.spinInterval += 50;
               ++this.selectedIndex;
               ++this.spinCount;
               this.spinTimer = 0;
               // Wrap from 16 back to 0 to go around the ring.
               if (this.selectedIndex == 16) {
                  this.selectedIndex = 0;
               }

               this.reelStops[0] = this.selectedIndex;
               // The trailing lights sit one and two slots behind. At slots 0 and 1 they wrap to
               // 15 and 14, or to 0 and 15.
               if (this.selectedIndex >= 2) {
                  this.reelStops[1] = this.selectedIndex - 1;
                  this.reelStops[2] = this.selectedIndex - 2;
               } else {
                  if (this.selectedIndex == 0) {
                     this.reelStops[1] = 15;
                     this.reelStops[2] = 14;
                  }

                  if (this.selectedIndex == 1) {
                     this.reelStops[1] = 0;
                     this.reelStops[2] = 15;
                  }
               }
            }

            return;
         }

         if (this.spinTimer > this.spinInterval) {
            ++this.selectedIndex;
            ++this.spinCount;
            this.spinTimer = 0;
            if (this.selectedIndex == 16) {
               this.selectedIndex = 0;
            }

            this.reelStops[0] = this.selectedIndex;
            if (this.selectedIndex >= 2) {
               this.reelStops[1] = this.selectedIndex - 1;
               this.reelStops[2] = this.selectedIndex - 2;
            } else {
               if (this.selectedIndex == 0) {
                  this.reelStops[1] = 15;
                  this.reelStops[2] = 14;
               }

               if (this.selectedIndex == 1) {
                  this.reelStops[1] = 0;
                  this.reelStops[2] = 15;
               }
            }
         }
      } else {
         // Outside phase 2, the step count and timer are cleared, so the next spin counts from
         // zero against spinLimit.
         this.spinCount = 0;
         this.spinTimer = 0;
         this.idleTimer += elapsed;
         // Blinks the frame by swapping dot1 and dot2 once the idle time passes 80.
         if (this.idleTimer > 80) {
            if (this.spinImage == Images.dot1) {
               this.spinImage = Images.dot2;
            } else {
               this.spinImage = Images.dot1;
            }

            this.idleTimer = 0;
         }
      }

   }

   /**
    * Always returns true, so every key is taken by the wheel.
    */
   public final boolean handleKey(int keyCode) {
      if (keyCode == -16) {
         // The request carries a two-byte zero payload. Nothing visible changes until
         // handleResponse switches to phase 2.
         if (this.phase == 1 && !this.rewardGiven) {
            try {
               ServerConnection.connect(false).sendRequest(Navigator.WHEEL, new byte[2], AppState.currentProfile, null);
            } catch (IOException e) {
               e.printStackTrace();
            }

            this.rewardGiven = true;
         } else if (this.phase == 3) {
            AppController.instance.getCanvas().getScene().luckyWheel = null;
            Navigator.onWheelClosed();
         }
      }

      // This key closes the wheel in any phase except spinning, without the close notice.
      if (keyCode == -64 && this.phase != 2) {
         AppController.instance.getCanvas().getScene().luckyWheel = null;
      }

      return true;
   }

   /**
    * Any failure, such as a slot number outside 0-15, is printed and swallowed, and fields set up
    * to that point keep their values.
    */
   public final void handleResponse(BaseMessage message) {
      try {
         // The fee is taken from the balances, which are stored as decimal strings and so are
         // parsed, reduced and written back.
         if (this.feeGold > 0) {
            AppState.defaultCode = (new StringBuffer(String.valueOf(Integer.parseInt(AppState.defaultCode) - this.feeGold))).toString();
         } else if (this.feeCoin != 0) {
            AppState.zeroText = (new StringBuffer(String.valueOf(Integer.parseInt(AppState.zeroText) - this.feeCoin))).toString();
         }

         DataInputStream stream = message.openInputStream();
         this.resultSlot = stream.readInt();
         this.selectedSlot = this.slots[this.resultSlot];
         // 48 is three laps of 16, so the highlight ends on resultSlot (see advance).
         this.spinLimit = 48 + this.resultSlot;
         this.resultTitle = "";
         this.resultSubtitle = "";
         this.spinInterval = 100;
         this.selectedIndex = -1;
         int exchanged = stream.readInt();
         // The second int is an exchange amount: 1 to 1000 gets one unit label and anything above
         // 1000 gets the Gold label. Zero or less leaves prizeLabel as it was.
         if (exchanged > 0 && exchanged <= 1000) {
            this.prizeLabel = (new StringBuffer(String.valueOf(exchanged))).append(" Ng\u1ecdc").toString();
         }

         if (exchanged > 1000) {
            this.prizeLabel = (new StringBuffer(String.valueOf(exchanged))).append(" Gold").toString();
         }

         // The spin starts before the item record is read, so it goes ahead even if that read
         // fails.
         this.phase = 2;
         if (this.slots[this.resultSlot].type == 3) {
            // Item prizes are followed by a record read as a Reference; it supplies the title
            // label and the subtitle from its target.
            Class recordClass = cachedClass;
            if (cachedClass == null) {
               try {
                  recordClass = cachedClass = Class.forName("app.game.Reference");
               } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
               }
            }

            Reference record;
            record = (Reference)GameBoard.readRecordTerminated(stream, recordClass);
            this.resultTitle = (new StringBuffer("Ha\u0323n du\u0300ng ")).append(record.label).toString();
            this.resultSubtitle = record.target.title;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Updates only the first slot whose itemId matches, then stops. A null image leaves that slot's
    * icon unchanged.
    */
   public final void setSlotImage(Image image, int itemId) {
      for(int slot = 0; slot < this.slots.length; ++slot) {
         if (this.slots[slot] != null && this.slots[slot].itemId == itemId) {
            StatusIcon target = this.slots[slot];
            if (image != null) {
               target.icon = image;
               if (target.icon.getWidth() > 35) {
                  float scale = (float)target.icon.getWidth() / 35.0F;
                  float scaledHeight = (float)target.icon.getHeight() / scale;
                  target.icon = Images.scaleImage(target.icon, 35, (int)scaledHeight);
               }
            }
            break;
         }
      }

   }

   public static void cinitclone() {
   }

   /**
    * Drops the cached class, so the next item result looks it up again.
    */
   public static void clears() {
      cachedClass = null;
   }

   static {
      Static.regClass(4);
      cinitclone();
   }
}
