/*
 * Runs one game room screen. It loads the board images, paints the chat area and the tile board,
 * turns key presses into chat input, delete-mode toggles and tile presses, and reports the outcome
 * through Network. The seven-entry slots array is the shared state. shuffleSlots turns three even
 * codes odd, handleKey moves each code to a blue code 9–12 as the matching key arrives, and
 * paintBoard draws each code with its frame. On confirmation the blue codes are mapped back to
 * even codes and sent. Chat lines given to showMessage are stacked by addMessage and drawn by
 * paintMessages; loadImages must run before painting, since paintBoard reads the images it sets.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public class RoomScreen extends Screen {
  public int	totalTime				= 1000;
  public String	statusText;
  public char[]	inputChars;
  public int	comboCount				= 0;
  public boolean	isLocked				= false;
  public int	hitCount				= 0;
  public int	missCount				= 0;
  public int	perfectCount			= 0;
  public boolean	isGlowing				= false;
  public int	pointsEarned			= 0;
  public boolean	flameOff				= true;
  public int	flameOffset				= 0;
  public int	streak					= 0;
  public int	tickCounter				= 0;
  public boolean	isGameOver				= false;

  public boolean	isOverlayOpen			= false;
  public boolean	isTyping;
  public TextBox	chatInput;
  /** chat tren man hinh */
  private Vector	messages				= new Vector();
  private int	messageStart			= 0;
  private int	bottomY					= Screen2.height - 40 - 1;
  private boolean	isDeleteMode			= false;
  public boolean	isDeleteHighlighted		= false;	// Dang highlight Del khong
  public boolean	isSelecting				= false;
  /**
   * Index of the next slot waiting for a key; it moves forward only on a correct key, and reaching
   * slotCount means every active slot was pressed.
   */
  public int	selectedSlot				= 0;
  public CharacterPanel[]					tiles;
  /**
   * Indexed like tiles; set for each loading tile when a result is confirmed, and never cleared in
   * this class.
   */
  public boolean[]	tileMarked;
  /**
   * Number of active slots, used as the row length when centring tiles and as the range
   * shuffleSlots picks from; shuffleSlots needs it between 3 and 7.
   */
  public int	slotCount				= 1;
  /**
   * Tile code per slot: 1–8 wait for a key, with odd codes drawn red and even ones green; 9–12 are
   * pressed tiles drawn blue; 0 or any other value draws nothing.
   */
  public int[]	slots					= new int[7];
  public int	tempSlotValue			= 0;
  /**
   * Filled from slots only when every active slot was pressed; an early confirmation sends it with
   * its earlier contents.
   */
  public int[]	resultSlots				= new int[7];
  public int	resultId				= -1;
  public boolean	useAlt					= false;
  public float	ratio					= 0.0f;
  public int	rating					= 0;
  /**
   * Per-tile count of consecutive top ratings, indexed like tiles; computeRating raises it on
   * rating 3 and clears it on any lower rating.
   */
  public int[]	streakCounts;
  public boolean	isShowingResult			= false;
  /**
   * Set by handleKey when a waiting tile receives a key other than its two accepted values.
   */
  public boolean	wrongKeyPressed			= false;

  /** Vị trí nhắm hiện tại của đồng hồ */
  public int	meterValue				= 0;
  /**
   * In this class it only feeds the timerLimit formula in the constructor.
   */
  public int	maxMeter				= 100;

  /*
   * Ảnh nền
   */
  public Image	imgScaledBackground;
  private Image	imgGreen;
  private Image	imgBlue;
  private Image	imgRed;
  private Image	imgFlame;
  private Image	imgGlowSmall;
  public Image	imgDelNormal;
  public Image	imgDelSmall;
  private Image[]	tileFrames;
  public Image[]	comboImages;
  public int[][]	layoutGrid;
  public Image	imgWin;
  public Image	imgLose;

  private Image	imgBackground;
  private Image	imgGlowBig;

  private Random	random					= new Random();
  private int	pickIndex				= 0;
  private int	pickOther				= 0;
  /**
   * The three distinct slot indices chosen by shuffleSlots, one per tile it recolours.
   */
  private int[]	pickedIndices			= new int[3];
  private int	tmpSlot					= 0;
  /**
   * Working copy of slots for shuffleSlots, copied back at the end, so it also holds the last
   * shuffled layout.
   */
  public int[]	slotSnapshot			= new int[7];
  public boolean	hasPending				= false;
  public int	pendingCount			= 0;
  public int	timerLimit;
  public Screen	nextScreen;
  private int	swapTemp;

  /*
   * Hàm khởi tạo 4K screen
   */

  public RoomScreen() {
    new Vector();
    tmpSlot = 0;
    slotSnapshot = new int[7];
    hasPending = false;
    pendingCount = 0;
    // Field initialisers run before this body, so with maxMeter at 100 this gives 100*31 + 100*10
    // + 500 = 4600.
    timerLimit = maxMeter * 31 + maxMeter * 10 + 500;
    swapTemp = 0;
  }

  /**
   * Ignores every payload it receives.
   */
  public void onMessage(Payload msg) {
  }

  /**
   * load Ảnh
   */
  public final void loadImages() {
    // Every load shares one try block, so the first failure skips all later loads, leaves those
    // fields null and only prints the error.
    try {
      comboImages = (new Image[7]);
      tileFrames = new Image[12];
      new Random();

      // The background is then stretched to the screen width only, keeping its loaded height.
      imgBackground = Image.createImage("/4k/nen.png");
// nền
      imgScaledBackground = scaleImage(imgBackground, Screen2.width, imgBackground.getHeight());
// Tile
      imgBlue = Images.loadDecoded(TileData.blue, 0, 0);
      imgGreen = Images.loadDecoded(TileData.green, 0, 0);
      imgRed = Images.loadDecoded(TileData.red, 0, 0);
// Kết quả WIN LOSE
      imgLose = Image.createImage("/room/lose.png");
      imgWin = Image.createImage("/room/win.png");
      imgFlame = Image.createImage("/4k/con_chay.png");
//con trỏ bật tat
      imgGlowSmall = Image.createImage("/4k/sang_nho.png");
      imgGlowBig = Image.createImage("/4k/sang_to.png");
// khởi tạo ảnh động
      tileFrames[0] = imgGreen;
      tileFrames[1] = Images.transform(imgGreen, 5);
      tileFrames[2] = Images.transform(imgGreen, 3);
      tileFrames[3] = Images.transform(imgGreen, 6);
      tileFrames[4] = imgRed;
      tileFrames[5] = Images.transform(imgRed, 5);
      tileFrames[6] = Images.transform(imgRed, 3);
      tileFrames[7] = Images.transform(imgRed, 6);
      tileFrames[8] = imgBlue;
      tileFrames[9] = Images.transform(imgBlue, 5);
      tileFrames[10] = Images.transform(imgBlue, 3);
      tileFrames[11] = Images.transform(imgBlue, 6);
// combo..
      comboImages[0] = Image.createImage("/room/fail.png");
      comboImages[1] = Image.createImage("/room/combo1.png");
      comboImages[2] = Image.createImage("/room/combo1.png");
      comboImages[3] = Image.createImage("/room/combo2.png");
      comboImages[4] = Image.createImage("/room/combo3.png");
      comboImages[5] = Image.createImage("/room/combo4.png");
      comboImages[6] = Image.createImage("/4k/combo.png");
// Del
      imgDelNormal = Image.createImage("/4k/del_nomal.png");
      imgDelSmall = Image.createImage("/4k/del_small.png");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * Paint chat, grid, timer...
   */

  public final void paintMessages(Graphics2 q) {
    // While an overlay is open, neither the typing box nor the message list is drawn.
    if (!isOverlayOpen) {
      if (isTyping) {
        // vẽ khung chat
        q.setColor(0);
        q.fillRoundRect(0, bottomY + 20, Screen2.width, 20, 5, 5);
        // lề viền
        q.setColor(0x1699cd);
        q.drawRoundRect(0, bottomY + 20, Screen2.width - 1, 20, 5, 5);
        Fonts.small.drawString(q, Session.chatLabel, 3, Screen2.height - 19);
        chatInput.paint(q);
        // The caret flag is set after the text box paints, so it first takes effect on the next
        // paint.
        chatInput.showCaret = true;
      }
      if (messages.size() > 0) {
        // Lines paint oldest first, in the order addMessage keeps them.
        for (int i = 0; i < messages.size(); i++) {
          ((ChatLine) messages.elementAt(i)).paint(q);
        }
      }
    }
  }

  /**
   * The plate is 220 pixels wide, centred, with its top at Screen2.height - 48; the meter frame,
   * needle glow and flame are placed relative to the same centre.
   */
  public final void paintBoard(Graphics2 q) {
// tấm lót
    q.setColor(0x655a64);
    q.fillRoundRect(Screen2.width / 2 - 110, Screen2.height - 20 - 23 - 25 + 20, 220, 26, 20, 18);
    q.setColor(0x401aff);
    q.drawRoundRect(Screen2.width / 2 - 110, Screen2.height - 20 - 23 - 25 + 20, 220, 25, 20, 18);
// combo
    if (slotCount == 7 && isSelecting) {
      q.drawImage(comboImages[5], Screen2.width / 2 - 110 + imgDelNormal.getWidth() + 3, Screen2.height - 20 - 23 - 25 -
          comboImages[5].getHeight() - 1 + 20, 0);
    }
// khung thanh trượt
    q.setColor(0x0e0054);
    q.fillRoundRect(Screen2.width / 2 + 110 - 100 - 2, Screen2.height - 20 - 23 - 25 - 10 - 3 + 20, 100, 11, 10, 9);
// cột xanh
    q.setColor(0x401aff);
    q.drawRoundRect(Screen2.width / 2 + 110 - 100 - 2, Screen2.height - 20 - 23 - 25 - 10 - 3 + 20, 100, 10, 10, 9);
// con trỏ kim to - nhỏ
    if (isGlowing) {
      q.drawImage(imgGlowSmall, Screen2.width / 2 + 110 - 15 * 2 - 2, Screen2.height - 20 - 23 - 25 - 2 - imgGlowSmall.getHeight() / 2 + 20, 3);
    } else {
      q.drawImage(imgGlowBig, Screen2.width / 2 + 110 - 15 * 2 - 2, Screen2.height - 20 - 23 - 25 - 2 - imgGlowBig.getHeight() / 2 + 20, 3);
    }
// hiệu ứng cháy
    if (!flameOff) {
      q.drawImage(imgFlame, Screen2.width / 2 + 110 - 15 * 6 - imgFlame.getWidth() + flameOffset + 5 - 2, Screen2.height - 20 - 23 - 25 -
          2 - imgFlame.getHeight() + 20, 0);
    }
    // Once a result is being shown, the tile row is hidden.
    if (!isShowingResult) {
      // All seven entries are visited, but codes 0 and above 0xc match no case and draw nothing.
      // The x position centres slotCount tiles: with a screen width of 240, tile width 19 and
      // slotCount 5, the first tile starts at 120 - 20*5/2 = 70, and each next one is 20 pixels
      // further; the product is taken before halving.
      for (int i = 0; i < slots.length; i++) {
        // Odd codes 1, 3, 5, 7 take red frames 4–7, even codes 2, 4, 6, 8 take green frames 0–3,
        // and 9–12 take blue frames 8–11, so each pair 1/2, 3/4, 5/6, 7/8 shares an orientation.
        switch (slots[i]) {
          case 0x1:
            q.drawImage(tileFrames[4], Screen2.width / 2 - (imgRed.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgRed.getHeight() - 2 + 20, 0); // red
            break;
          case 0x2:
            q.drawImage(tileFrames[0], Screen2.width / 2 - (imgGreen.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgGreen.getHeight() - 2 + 20, 0); // green
            break;
          case 0x3:
            q.drawImage(tileFrames[5], Screen2.width / 2 - (imgRed.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgRed.getHeight() - 2 + 20, 0); // red
            break;
          case 0x4:
            q.drawImage(tileFrames[1], Screen2.width / 2 - (imgGreen.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgGreen.getHeight() - 2 + 20, 0); // green
            break;
          case 0x5:
            q.drawImage(tileFrames[6], Screen2.width / 2 - (imgRed.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgRed.getHeight() - 2 + 20, 0); // red
            break;
          case 0x6:
            q.drawImage(tileFrames[2], Screen2.width / 2 - (imgGreen.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgGreen.getHeight() - 2 + 20, 0); // green
            break;
          case 0x7:
            q.drawImage(tileFrames[7], Screen2.width / 2 - (imgRed.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgRed.getHeight() - 2 + 20, 0); // red
            break;
          case 0x8:
            q.drawImage(tileFrames[3], Screen2.width / 2 - (imgRed.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgGreen.getHeight() - 2 + 20, 0); // green
            break;
          case 0x9:
            q.drawImage(tileFrames[8], Screen2.width / 2 - (imgBlue.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgBlue.getHeight() - 2 + 20, 0); // blue
            break;
          case 0xa:
            q.drawImage(tileFrames[9], Screen2.width / 2 - (imgBlue.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgBlue.getHeight() - 2 + 20, 0); // blue
            break;
          case 0xb:
            q.drawImage(tileFrames[10], Screen2.width / 2 - (imgBlue.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgBlue.getHeight() - 2 + 20, 0); // blue
            break;
          case 0xc:
            q.drawImage(tileFrames[11], Screen2.width / 2 - (imgBlue.getWidth() + 1) * slotCount / 2 + i * (imgGreen.getWidth() + 1), Screen2.height -
                20 - 23 - imgBlue.getHeight() - 2 + 20, 0); // blue
            break;
        }
      }
    }
    // The right-hand label flips with isDeleteMode, which key -64 toggles in handleKey; in delete
    // mode the Del image is also drawn at the plate's left edge.
    if (!isDeleteMode) {
      Fonts.normal.drawString(q, "Del", Screen2.width - Fonts.normal.getWidth("Del") - 3, Screen2.height -
          Fonts.normal.getHeight());
    } else {
      Fonts.normal.drawString(q, "Tắt Del", Screen2.width - Fonts.normal.getWidth("Tắt Del"), Screen2.height -
          Fonts.normal.getHeight());
      q.drawImage(imgDelNormal, Screen2.width / 2 - 110, Screen2.height - 20 - 23 - 25 - imgDelNormal.getHeight() - 1 + 20, 0);
    }
    // Label for chat, which handleKey opens on key -32 or a lowercase letter code.
    Fonts.normal.drawString(q, "Tán gẫu", 5, Screen2.height - Fonts.normal.getHeight());
  }


  /**
   * Splits text at each chr and trims every piece. Empty pieces between adjacent separators are
   * kept, but a trailing one is dropped: "a, b,,c," split on ',' gives ["a", "b", "", "c"], and an
   * empty string gives an empty Vector.
   */
  public static Vector splitString(String text, char chr) {
    Vector result = new Vector();
    int left = 0;
    int idx = text.indexOf(chr);
    while (true) {
      if (idx < 0) {
        break;
      }
      result.addElement(text.substring(left, idx).trim());
      left = idx + 1;
      idx = text.indexOf(chr, left);
    }
    if (left < text.length()) {
      result.addElement(text.substring(left).trim());
    }
    return result;
  }

  /*
   * hàm xử lý nút bấm
   */

  public final boolean handleKey(int key) {
    // Keys pass through a fixed priority: an inherited overlay takes everything, then the
    // open-overlay states, then the chat box, then -64 toggles delete mode while other keys drive
    // tile pressing, and finally chat may be opened. Every path reports the key as handled.
    if (overlay != null) {
      overlay.handleKey(key);
      return true;
    }
    // When the game is over or a FourKScreen is queued next, -64 leaves the room and sets dirty;
    // other keys are swallowed.
    if (isOverlayOpen && (isGameOver) || (isOverlayOpen && nextScreen instanceof FourKScreen)) {
      if (key == -64) {
        Network.leaveRoom(Session.zoneId, Session.roomId);
        dirty = true;
      }
      return true;
    }
    // With an overlay open and the game not over, the first -64 only sets isGameOver, so a second
    // -64 reaches the branch above and leaves the room.
    if (isOverlayOpen && (!isGameOver)) {
      if (key == -64) {
        isGameOver = true;
      }
      return true;
    }

/*
 * Xử lý khung gõ chat
 * */
    if (isTyping) {
      if (key == -64) {
        // While typing, -64 reaches the text box as -128 instead of toggling delete mode.
        chatInput.handleKey(-128);
      } else if (key == -32) {
        isTyping = false;
        chatInput.setText("");
      } else if (key == -16) {
        Network.sendChat(Session.roomId, chatInput.getText());
        chatInput.setText("");
        isTyping = false;
      } else if (chatInput.getText().length() < 25) {
        chatInput.handleKey(key);
      }
      return true;
    }
/*
 * Trạng thái gõ Del
 * */
    if (key == -64) {
      // Both flags flip together, and the server is told the new state: 1 for on, 0 for off.
      isDeleteMode = !isDeleteMode;
      isDeleteHighlighted = !isDeleteHighlighted;
      if (isDeleteMode) {
        Network.sendDeleteMode(1, getTableIndex());
      } else {
        Network.sendDeleteMode(0, getTableIndex());
      }

    } else {
/*
 * Khi bấm nút nhẩy số, hoặc bắn
 * */
      if (isSelecting && (key == -16 || key == 32)) {
        isSelecting = false;
        // All active slots were pressed, so the meter is rated and blue codes are turned back into
        // their even partner before sending. For example, a slot pressed from code 7 holds 9 and
        // is sent as 8; codes outside 9–12 pass through unchanged.
        if (selectedSlot >= slotCount) {
          computeRating();
          for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null && tiles[i].loading) {
              tileMarked[i] = true;
            }
          }
          for (int j = 0; j < slots.length; j++) {
            tempSlotValue = slots[j];
            if (tempSlotValue == 0x9) {
              tempSlotValue = 0x8;
            } else if (tempSlotValue == 0xa) {
              tempSlotValue = 0x2;
            } else if (tempSlotValue == 0xb) {
              tempSlotValue = 0x4;
            } else if (tempSlotValue == 0xc) {
              tempSlotValue = 0x6;
            }
            resultSlots[j] = tempSlotValue;
          }
          for (int i = 0; i < resultSlots.length; i++) {}
          if (useAlt) {
            Network.sendResult(resultId, resultSlots, ratio, getTableIndex(), 1);
          } else {
            Network.sendResult(resultId, resultSlots, ratio, getTableIndex(), 0);
          }
        } else {
          // An early confirmation sends a fixed ratio of 0.9 with resultSlots as they were, then
          // sets rating to 0 and resets streaks for every loading tile.
          ratio = 0.9F;
          for (int i = 0; i < resultSlots.length; i++) {}
          if (useAlt) {
            Network.sendResult(resultId, resultSlots, ratio, getTableIndex(), 1);
          } else {
            Network.sendResult(resultId, resultSlots, ratio, getTableIndex(), 0);
          }
          rating = 0;
          for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != null && tiles[i].loading) {
              tileMarked[i] = true;
              streakCounts[i] = 0;
            }
          }
        }
        isShowingResult = true;
      }
/*
 * Khi bấm hoặc click lên ô gạch trên đồ chơi 4k
 * */

      if (isSelecting && selectedSlot != slotCount) {
        switch (slots[selectedSlot]) {
          case 0x1:
            if (key != -4 && key != 52) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xa;
              selectedSlot++;
            }
            break;
          case 0x2:
            if (key != -4 && key != 52) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xa;
              selectedSlot++;
            }
            break;
          case 0x3:
            if (key != -1 && key != 0x32) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xb;
              selectedSlot++;
            }
            break;
          case 0x4:
            if (key != -1 && key != 0x32) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xb;
              selectedSlot++;
            }
            break;
          case 0x5:
            if (key != -8 && key != 0x36) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xc;
              selectedSlot++;
            }
            break;
          case 0x6:
            if (key != -8 && key != 0x36) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0xc;
              selectedSlot++;
            }
            break;
          case 0x7:
            if (key != -2 && key != 0x38) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0x9;
              selectedSlot++;
            }
            break;
          case 0x8:
            if (key != -2 && key != 0x38) {
              wrongKeyPressed = true;
            } else {
              slots[selectedSlot] = 0x9;
              selectedSlot++;
            }
            break;
        }
      }
    }
    // Reached by every path above that did not return: key -32, or a code strictly between 97 and
    // 122 (so 97 and 122 themselves do not count), opens the chat box and forwards that key to it.
    if (key == -32 || (key < 122 && key > 97)) {
      isTyping = true;
      chatInput.handleKey(key);
    }
    return true;
  }

/*
 * Xử lý vạch kim
 * */
  public final void computeRating() {
    // Measures the needle's distance from 46 relative to 46. meterValue 43 to 49 stays under 0.07
    // and gives rating 3; meterValue 50 gives 4/46 ≈ 0.087 and rating 2; 8 to 13 units away gives
    // rating 1. Only rating 3 extends each loading tile's streak, and every lower band resets it.
    ratio = Math.abs(meterValue - 46.0F) / 46.0F;
    rating = 0;
    if (ratio < 0.07F) {
      rating = 3;
      for (int i = 0; i < tiles.length; i++) {
        if (tiles[i] != null && tiles[i].loading) {
          streakCounts[i]++;
        }
      }
    } else if (ratio >= 0.07F && ratio < 0.16F) {
      rating = 2;
      for (int i = 0; i < tiles.length; i++) {
        if (tiles[i] != null && tiles[i].loading) {
          streakCounts[i] = 0;
        }
      }
    } else if (ratio >= 0.16F && ratio < 0.29F) {
      rating = 1;
      for (int i = 0; i < tiles.length; i++) {
        if (tiles[i] != null && tiles[i].loading) {
          streakCounts[i] = 0;
        }
      }
    } else if (ratio >= 0.29F) {
      rating = 0;
      for (int i = 0; i < tiles.length; i++) {
        if (tiles[i] != null && tiles[i].loading) {
          streakCounts[i] = 0;
        }
      }
    }

  }

// resize

  private static Image scaleImage(Image src, int newWidth, int newHeight) {
    // Nearest-neighbour resize: each target pixel copies the source pixel at the proportionally
    // scaled coordinate, rounded down. For a 176-wide source and a 240-wide target, x = 239 maps
    // to 239*176/240 = 175. Alpha is kept because createRGBImage is told to process it.
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    int[] srcPixels = new int[srcWidth * srcHeight];
    src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    int[] scaledPixels = new int[newWidth * newHeight];

    for (int y = 0; y < newHeight; y++) {
      int srcY = y * srcHeight / newHeight;
      for (int x = 0; x < newWidth; x++) {
        int srcX = x * srcWidth / newWidth;
        scaledPixels[y * newWidth + x] = srcPixels[srcY * srcWidth + srcX];
      }
    }

    return Image.createRGBImage(scaledPixels, newWidth, newHeight, true);
  }

/*
* Xử ngẫu nhiên 
* */

  public final void shuffleSlots() {
    // Picks three distinct slots among the first slotCount and turns those holding an even (green)
    // code into its odd (red) partner; other codes stay unchanged. The work is done on
    // slotSnapshot and copied back into slots at the end. slotCount must be at least 3, or nextInt
    // receives a bound of zero or less and throws.
    tmpSlot = 0;
    for (int i = 0; i < 7; i++) {
      tmpSlot = slots[i];
      slotSnapshot[i] = tmpSlot;
    }

    int count = slotCount;
    byte pickedCount = 3;

    // Unused entries start at count, above every real pick, so sorting keeps them at the end.
    for (int i = 0; i < pickedIndices.length; i++) {
      pickedIndices[i] = count;
    }

    for (int i = 0; i < pickedCount; i++) {
      pickIndex = 0;
      pickOther = 0;
      // The i-th pick draws a rank among the count - i slots not yet taken. The loop below then
      // shifts it past each earlier pick in ascending order. With count 5 and earlier picks {2,
      // 3}, a draw of 2 passes 2 to become 3, then passes 3 to become 4, and 4 is stored.
      pickIndex = random.nextInt(count - i);
      if (i != 0) {
        int[] arr = pickedIndices;
        int k, m;
        // The sort is needed because the shift below only maps a rank to the right free slot when
        // earlier picks are met in increasing order.
        for (k = 0; k < arr.length; k++) {
          for (m = k + 1; m < arr.length; m++) {
            if (arr[k] > arr[m]) {
              swapTemp = arr[k];
              arr[k] = arr[m];
              arr[m] = swapTemp;
            }
          }
        }
        for (k = 0; k < i; k++) {
          pickOther = pickedIndices[k];
          if (pickIndex >= pickOther) {
            pickIndex++;
          }
        }
        pickedIndices[i] = pickIndex;
      } else {
        pickedIndices[0] = pickIndex;
      }
    }

    for (int i = 0; i < pickedIndices.length; i++) {
      switch (slotSnapshot[pickedIndices[i]]) {
        case 0x2:
          slotSnapshot[pickedIndices[i]] = 0x1;
          break;
        case 0x4:
          slotSnapshot[pickedIndices[i]] = 0x3;
          break;
        case 0x6:
          slotSnapshot[pickedIndices[i]] = 0x5;
          break;
        case 0x8:
          slotSnapshot[pickedIndices[i]] = 0x7;
          break;
      }
    }

    for (int i = 0; i < 7; i++) {
      tmpSlot = slotSnapshot[i];
      slots[i] = tmpSlot;
    }
  }

/*
 * Hiển thị tin nhắn nói chuyện
 * */
  private void addMessage(Callback user, String message) {
    // Keeps at most four messages, dropping the oldest, then recomputes every offset so successive
    // messages stack up to Screen2.height - 50. Each wrapped line counts 17 pixels: for messages
    // of 1 and 2 lines the total is 51, so the first gets Screen2.height - 101 and the second
    // Screen2.height - 84.
    ChatLine msg = new ChatLine(user.getName(), message);
    if (messages.size() < 4) {
      messages.addElement(msg);
    } else {
      messages.removeElementAt(0);
      messages.addElement(msg);
    }
    int totalHeight = 0;
    for (int i = 0; i < messages.size(); i++) {
      totalHeight += ((ChatLine) messages.elementAt(i)).lines.size() * (18 - 1);
    }
    for (int i = 0; i < messages.size(); i++) {
      int offset = 0;
      for (int j = 0; j < i; j++) {
        offset += ((ChatLine) messages.elementAt(j)).lines.size() * (18 - 1);
      }
      ((ChatLine) messages.elementAt(i)).scrollOffset = Screen2.height - 44 - 6 - totalHeight + offset;
    }
  }

  /** tin nhan nhan dc */
  public final void showMessage(Callback user, String text, int type) {
    // Type 3 is shown as a system line under a fixed sender with id 0 and sets no bubble. Any
    // other type also sets a speech bubble on each tile whose model id matches the sender: its
    // timer restarts at 0 and its width is the text width minus 4.
    if (type == 3) {
      addMessage(new Callback(0, "Hệ thống", "grp"), text);
      return;
    }
    addMessage(user, text);
    for (int i = 0; i < tiles.length; i++) {
      if (tiles[i] != null && tiles[i].model.getId() == user.getId()) {
        tiles[i].bubbleTimer = 0;
        tiles[i].bubbleText = text;
        tiles[i].bubbleTextLength = Fonts.normal.getWidth(text) - 4;
      }
    }
  }
}
