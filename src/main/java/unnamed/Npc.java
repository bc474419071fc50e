/*
 * Builds an on-screen character from seven image parts that arrive one at a time. setPartImage and
 * setPendingImage fill the slots and each call recalcLayout, which, once every slot is loaded,
 * measures and normalises the part offsets and marks the character expanded. update advances one
 * step per call: idle bobbing and walk frames, movement toward the limits given by setLimits in
 * mode 31, the speech bubble timer, face swaps and the thrown-brick effect. render then draws the
 * name, icon, bubble and parts from that state. Facing is held in direction, and part images are
 * mirrored in place when it changes after layout; collide and the slide methods check and move the
 * character against widgets and screen edges.
 */
package unnamed;

import core.Graphics2;
import core.Screen2;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Part slots are numbered 0 front, 1 base, 2 back, 3 stand, 4 arm, 5 wing, 6 extra in slotLoaded,
 * setPartImage and setPendingImage; setPartImageAt uses its own numbering.
 */
public final class Npc extends Actor {
	public ImageFrame frontPart = null;
	public ImageFrame basePart = null;
	/**
	 * Face image drawn in place of the base part; update swaps it to cryImage or laughImage and
	 * later restores basePart.image.
	 */
	private javax.microedition.lcdui.Image currentImage;
	private javax.microedition.lcdui.Image cryImage;
	private javax.microedition.lcdui.Image laughImage;
	public GameField screen;
	public ImageFrame backPart = null;
	public ImageFrame standPart = null;
	public ImageFrame armPart = null;
	public ImageFrame wingPart = null;
	public ImageFrame extraPart = null;
	/**
	 * Legs frame currently drawn: standPart when idle, alternating with extraPart while moving.
	 */
	private ImageFrame activePart;
	public int tickCount;
	public int[] slotIds;
	private int effectX;
	private int effectY;
	public boolean effectActive;
	private boolean celebrating;
	/**
	 * Transform codes handed to drawRegion for the brick, indexed by effectFrame, which cycles 0
	 * to 3.
	 */
	private int effectOffsets[] = {0, 7, 1, 4};
	private int effectFrame;
	/**
	 * 30 is the default; 31 makes update walk the character toward limitX and limitY.
	 */
	public int mode;
	/**
	 * One flag per part slot; recalcLayout does nothing until all seven are true.
	 */
	public boolean slotLoaded[];
	private int hitLeft;
	private int hitRight;
	private int hitTop;
	private int hitBottom;
	private String lines[];
	private boolean bubbleVisible;
	public String text;
	private int bubbleTimer;
	private Font font;
	private boolean crying;
	private boolean laughing;
	private int animTick;
	private int effectIndex;
	private BitmapFont fontMain;
	private BitmapFont fontNpc;
	public boolean useNpcFont;
	private int textWidth;
	/**
	 * 0 draws the wing as is and 1 draws it through drawRegion with transform 1; only the
	 * left-facing branch of render reads it.
	 */
	private int flipMode;
	private int maxLineWidth;
	private int walkTick;
	private int idleTick;
	private int effectTick;
	private int flashTick;
	private int celebrateTick;
	private int frameTick;
	/**
	 * Half the amount by which the laid-out width exceeds 44, used to shift the speech bubble and
	 * its lines left.
	 */
	private int centerOffset;
	/**
	 * Insets for left, right, top and bottom of the collision box, refilled on every collide call.
	 */
	private int[] hitOffsets;
	/**
	 * Set when setLimits picks a move for direction 0 or 1 and cleared by standLeft or standRight,
	 * so only one move is chosen per trip.
	 */
	private boolean stateLocked;
	private int lineCount;
	public int iconIndex;
	/**
	 * collide reports an upward hit whenever the top of the hit box is above this y.
	 */
	public int minHeight;

	static {
		Static.regClass(7);
		cinitclone();
	}

	public static void cinitclone() {
	}
	

	/**
	 * Every slot starts unloaded with id -1, so the character is drawn as a placeholder until
	 * layout finishes. Direction 2 matches walkLeft, the facing that recalcLayout leaves
	 * unmirrored. Each instance loads both bitmap fonts itself.
	 */
	public Npc() {
		textWidth = 0;
		flipMode = 0;
		iconIndex = 1;
		maxLineWidth = 0;
		walkTick = 0;
		flashTick = 0;
		celebrateTick = 0;
		frameTick = 0;
		hitOffsets = new int[4];
		minHeight = 10;
		stateLocked = false;
		lineCount = 0;
		mode = 30;
		text = "";
		frontPart = null;
		basePart = null;
		backPart = null;
		armPart = null;
		wingPart = null;
		extraPart = null;
		speed = 3;
		state = 0;
		// Upper body parts are drawn at partY, which update offsets from posY to make them bob;
		// the legs stay on posY.
		partY = posY;
		direction = 2;
		canSlideLeft = true;
		canSlideRight = true;
		canSlideDown = true;
		canSlideUp = true;
		slotLoaded = new boolean[7];
		for (int i = 0; i < 7; i++)
			slotLoaded[i] = false;

		slotIds = new int[7];
		for (int i = 0; i < 7; i++)
			slotIds[i] = -1;

		lines = new String[10];
		font = Font.getFont(0, 0, 0);
		animTick = 0;
		fontMain = new BitmapFont("/font.png", GameState.charset, 8,
				GameState.charWidths);
		fontNpc = new BitmapFont("/npc_font.png", GameState.charset, 8,
				GameState.charWidths);
		useNpcFont = false;
	}

	public final void attach(GameField gamescreen) {
	}

	/**
	 * Runs on every image arrival but acts only once all seven slots are loaded. It grows a box
	 * from the 29 by 48 base frame to cover the front, back, stand, arm, wing and extra parts,
	 * then shifts every part so the box starts at 0,0.
	 */
	public final void recalcLayout() {
		boolean allLoaded = true;
		for (int slot = 0; slot < 7; slot++)
			allLoaded = allLoaded && slotLoaded[slot];

		if (allLoaded) {
			ready = true;
			Npc npc = this;
			// Bounding box of the parts around the 29x48 base frame
			int minX = 0;
			int minY = 0;
			int overflowX = 0;
			int overflowY = 0;
			if (npc.frontPart != null) {
				if (npc.frontPart.x < minX) {
					minX = npc.frontPart.x;
					npc.frontPart.image.getWidth();
				}
				if (npc.frontPart.y < minY)
					minY = npc.frontPart.y;
				// Overflow is how far a part reaches past the right or bottom of the base frame,
				// never below 0. Example: a part at x -5 that is 40 wide gives minX -5 and
				// overflowX 40 - 5 - 29 = 6, so width becomes 5 + 29 + 6 = 40.
				overflowX = npc.frontPart.image.getWidth() + npc.frontPart.x - 29 <= 0 ? 0
						: npc.frontPart.image.getWidth() + npc.frontPart.x - 29;
				overflowY = npc.frontPart.image.getHeight() + npc.frontPart.y - 48 <= 0 ? 0
						: npc.frontPart.image.getHeight() + npc.frontPart.y - 48;
			}
			if (npc.frontPart != null) {
				if (npc.frontPart.x < minX) {
					minX = npc.frontPart.x;
					npc.frontPart.image.getWidth();
				}
				if (npc.frontPart.y < minY)
					minY = npc.frontPart.y;
				overflowX = npc.frontPart.image.getWidth() + npc.frontPart.x - 29 <= overflowX ? overflowX
						: npc.frontPart.image.getWidth() + npc.frontPart.x - 29;
				overflowY = npc.frontPart.image.getHeight() + npc.frontPart.y - 48 <= overflowY ? overflowY
						: npc.frontPart.image.getHeight() + npc.frontPart.y - 48;
			}
			if (npc.backPart != null) {
				if (npc.backPart.x < minX) {
					minX = npc.backPart.x;
					npc.backPart.image.getWidth();
				}
				if (npc.backPart.y < minY)
					minY = npc.backPart.y;
				overflowX = npc.backPart.image.getWidth() + npc.backPart.x - 29 <= overflowX ? overflowX
						: npc.backPart.image.getWidth() + npc.backPart.x - 29;
				overflowY = npc.backPart.image.getHeight() + npc.backPart.y - 48 <= overflowY ? overflowY
						: npc.backPart.image.getHeight() + npc.backPart.y - 48;
			}
			if (npc.standPart != null) {
				if (npc.standPart.x < minX) {
					minX = npc.standPart.x;
					npc.standPart.image.getWidth();
				}
				if (npc.standPart.y < minY)
					minY = npc.standPart.y;
				overflowX = npc.standPart.image.getWidth() + npc.standPart.x - 29 <= overflowX ? overflowX
						: npc.standPart.image.getWidth() + npc.standPart.x - 29;
				overflowY = npc.standPart.image.getHeight() + npc.standPart.y - 48 <= overflowY ? overflowY
						: npc.standPart.image.getHeight() + npc.standPart.y - 48;
			}
			if (npc.armPart != null) {
				if (npc.armPart.x < minX) {
					minX = npc.armPart.x;
					npc.armPart.image.getWidth();
				}
				if (npc.armPart.y < minY)
					minY = npc.armPart.y;
				overflowX = npc.armPart.image.getWidth() + npc.armPart.x - 29 <= overflowX ? overflowX
						: npc.armPart.image.getWidth() + npc.armPart.x - 29;
				overflowY = npc.armPart.image.getHeight() + npc.armPart.y - 48 <= overflowY ? overflowY
						: npc.armPart.image.getHeight() + npc.armPart.y - 48;
			}
			if (npc.wingPart != null) {
				if (npc.wingPart.x < minX) {
					minX = npc.wingPart.x;
					npc.wingPart.image.getWidth();
				}
				if (npc.wingPart.y < minY)
					minY = npc.wingPart.y;
				overflowX = npc.wingPart.image.getWidth() + npc.wingPart.x - 29 <= overflowX ? overflowX
						: npc.wingPart.image.getWidth() + npc.wingPart.x - 29;
				overflowY = npc.wingPart.image.getHeight() + npc.wingPart.y - 48 <= overflowY ? overflowY
						: npc.wingPart.image.getHeight() + npc.wingPart.y - 48;
			}
			if (npc.extraPart != null) {
				if (npc.extraPart.x < minX) {
					minX = npc.extraPart.x;
					npc.extraPart.image.getWidth();
				}
				if (npc.extraPart.y < minY)
					minY = npc.extraPart.y;
				overflowX = npc.extraPart.image.getWidth() + npc.extraPart.x - 29 <= overflowX ? overflowX
						: npc.extraPart.image.getWidth() + npc.extraPart.x - 29;
				overflowY = npc.extraPart.image.getHeight() + npc.extraPart.y - 48 <= overflowY ? overflowY
						: npc.extraPart.image.getHeight() + npc.extraPart.y - 48;
			}
			npc.width = -minX + 29 + overflowX;
			npc.height = -minY + 48 + overflowY;
			// centerOffset uses the width before it is rounded up to even: width 47 gives (47 -
			// 44) / 2 = 1, then width becomes 48.
			npc.centerOffset = npc.width > 44 ? (npc.width - 44) / 2 : 0;
			npc.width = npc.width % 2 != 0 ? npc.width + 1 : npc.width;
			npc.height = npc.height % 2 != 0 ? npc.height + 1 : npc.height;
			// All parts, the base included, move by the same amount, so the leftmost and topmost
			// measured edges land at 0.
			if (npc.frontPart != null) {
				npc.frontPart.x -= minX;
				npc.frontPart.y -= minY;
			}
			if (npc.basePart != null) {
				npc.basePart.x -= minX;
				npc.basePart.y -= minY;
			}
			if (npc.backPart != null) {
				npc.backPart.x -= minX;
				npc.backPart.y -= minY;
			}
			if (npc.standPart != null) {
				npc.standPart.x -= minX;
				npc.standPart.y -= minY;
			}
			if (npc.armPart != null) {
				npc.armPart.x -= minX;
				npc.armPart.y -= minY;
			}
			if (npc.wingPart != null) {
				npc.wingPart.x -= minX;
				npc.wingPart.y -= minY;
			}
			if (npc.extraPart != null) {
				npc.extraPart.x -= minX;
				npc.extraPart.y -= minY;
			}
			npc.activePart = npc.standPart;
			// walkLeft and walkRight mirror only once expanded, so a direction other than 2 chosen
			// before layout is applied here.
			if (direction != 2)
				rescaleParts();
			// Face images are picked up only after the mirroring step above.
			cryImage = GameImages.cryEyes;
			laughImage = GameImages.smileEyes;
			currentImage = basePart.image;
			expanded = true;
		}
	}

	/**
	 * Fills the first of slots 0 to 5 whose part has this index and is still unloaded, so two
	 * parts sharing an index are filled by two successive calls. The extra slot is filled by
	 * setPendingImage instead. recalcLayout runs after every call, matched or not.
	 */
	public final void setPartImage(int partIndex, Image img) {
		if (frontPart != null && frontPart.index == partIndex && !slotLoaded[0]) {
			frontPart.image = img;
			slotLoaded[0] = true;
		} else if (basePart != null && basePart.index == partIndex && !slotLoaded[1]) {
			basePart.image = img;
			slotLoaded[1] = true;
		} else if (backPart != null && backPart.index == partIndex && !slotLoaded[2]) {
			backPart.image = img;
			slotLoaded[2] = true;
		} else if (standPart != null && standPart.index == partIndex && !slotLoaded[3]) {
			standPart.image = img;
			slotLoaded[3] = true;
		} else if (armPart != null && armPart.index == partIndex && !slotLoaded[4]) {
			armPart.image = img;
			slotLoaded[4] = true;
		} else if (wingPart != null && wingPart.index == partIndex && !slotLoaded[5]) {
			wingPart.image = img;
			slotLoaded[5] = true;
		}
		recalcLayout();
	}

	/**
	 * Replaces a part image after layout, hiding the attached screen during the swap. Here 0 is
	 * base and 1 is front, and the chosen part must be non-null. In state 1 the image is passed
	 * through GameImages.mirror first.
	 */
	public final void setPartImageAt(int partIndex, Image img) {
		if (screen != null)
			screen.visible = false;
		if (state == 1)
			img = GameImages.mirror(img);
		switch (partIndex) {
		case 0:
			basePart.image = img;
			break;

		case 1:
			frontPart.image = img;
			break;

		case 2:
			backPart.image = img;
			break;

		case 3:
			standPart.image = img;
			break;

		case 4:
			armPart.image = img;
			break;

		case 5:
			wingPart.image = img;
			break;

		case 6:
			extraPart.image = img;
			break;
		}
		if (screen != null)
			screen.visible = true;
	}

	/**
	 * Before layout it loads the extra slot only on an index match and re-runs recalcLayout; once
	 * ready it replaces the extra image without checking the index, so extraPart must exist.
	 */
	public final void setPendingImage(int partIndex, Image img) {
		if (!ready) {
			if (extraPart != null && extraPart.index == partIndex
					&& !slotLoaded[6]) {
				extraPart.image = img;
				slotLoaded[6] = true;
			}
			recalcLayout();
			return;
		} else {
			extraPart.image = img;
			return;
		}
	}

	/**
	 * Draws the name, clan icon, speech bubble and then either the parts or a placeholder ellipse,
	 * all offset by drawX and drawY.
	 */
	public final void render(Graphics2 g) {
		if (!visible)
			return;
		System.currentTimeMillis();
		// The name is measured with fontMain once, while textWidth is still zero, and that width
		// is reused on every later frame.
		if (textWidth == 0)
			textWidth = fontMain.measureString(text);
		// Mode 30 always uses the NPC font; before layout the name centres on a fixed 30 pixel
		// width instead of the laid-out width.
		if (mode == 30) {
			if (!expanded)
				fontNpc.drawString(g, text, drawX + posX
						+ (30 - textWidth) / 2, drawY + posY - 12);
			else
				fontNpc.drawString(g, text, drawX + posX
						+ (width - textWidth) / 2, drawY + posY - 12);
		} else if (!useNpcFont)
			fontMain.drawString(g, text, drawX + posX
					+ (width - textWidth) / 2, drawY + posY - 12);
		else
			fontNpc.drawString(g, text, drawX + posX + (width - textWidth) / 2,
					drawY + posY - 12);
		// iconIndex 1 to 3 picks a clan icon placed just left of the name; any other value draws
		// none.
		if (iconIndex > 0 && iconIndex <= 3)
			g.drawImage(GameImages.clanIcons[iconIndex - 1], drawX + posX
					+ (width - textWidth) / 2
					- GameImages.clanIcons[iconIndex - 1].getWidth(), drawY
					+ posY - 15, 0);
		// The box is 2 + 13 pixels per line tall and its bottom sits 19 pixels above posY: with
		// two lines it spans posY - 47 to posY - 19, and the arrow hangs from that bottom edge.
		if (bubbleVisible) {
			if (!useNpcFont)
				g.setColor(16777215);
			else
				g.setColor(14412537);
			g.fillRect(drawX + (this.posX + (width - maxLineWidth - 4 - centerOffset) / 2),
					drawY + (posY - (15 + 13 * lineCount) - 6),
					maxLineWidth + 14, 2 + 13 * lineCount);
			g.setColor(0);
			g.drawRoundRect(drawX + (this.posX + (width - maxLineWidth - 4 - centerOffset) / 2),
					drawY + (posY - (15 + 13 * lineCount) - 6),
					maxLineWidth + 14, 2 + 13 * lineCount, 5, 5);
			g.drawImage(GameImages.chatArrow, drawX + (this.posX + (width - maxLineWidth - 4 - centerOffset) / 2)
					+ maxLineWidth / 2, drawY + (posY - (15 + 13 * lineCount) - 6)
					+ 2 + 13 * lineCount, 0);
			// Each line is centred on its own fontBold width and sits 13 pixels below the one
			// before.
			for (int line = 0; line < lineCount; line++)
				GameResources.fontBold.drawString(g, lines[line], drawX + (this.posX + (width
						- GameResources.fontBold.measureString(lines[line]) - centerOffset) / 2 + 6),
						drawY + (posY - (14 + 13 * lineCount) + 13 * line) - 6, 0);

		}
		if (expanded) {
			// Left-facing draw, later parts on top: arm, face, front, legs, back, wing. The legs
			// use posY while the rest use partY, so only the upper body bobs.
			if (state == 0 || state == 2 || direction == 2) {
				if (armPart != null)
					g.drawImage(armPart.image, drawX + (posX + armPart.x),
							(drawY + partY) + armPart.y, 0);
				if (basePart != null)
					g.drawImage(currentImage, drawX + (posX + basePart.x),
							(drawY + partY) + basePart.y, 0);
				if (frontPart != null)
					g.drawImage(frontPart.image, drawX + (posX + frontPart.x),
							(drawY + partY) + frontPart.y, 0);
				if (activePart != null)
					g.drawImage(activePart.image, drawX + (posX + activePart.x),
							(drawY + posY) + activePart.y, 0);
				if (backPart != null)
					g.drawImage(backPart.image, drawX + (posX + backPart.x),
							(drawY + partY) + backPart.y, 0);
				if (wingPart != null)
					if (flipMode == 0)
						g.drawImage(wingPart.image, drawX + (posX + wingPart.x),
								(drawY + partY) + wingPart.y, 0);
					else if (flipMode == 1)
						g.drawRegion(wingPart.image, 0, 0, wingPart.image.getWidth(),
								wingPart.image.getHeight(), 1, drawX + (posX + wingPart.x),
								(drawY + partY) + wingPart.y, 0);
			} else if (state == 3 || state == 1 || direction == 3) {
				// Right-facing draw mirrors each x within the box as posX + width - part.x - image
				// width; with width 40, part x 5 and image width 10 the part lands at posX + 25.
				if (armPart != null)
					g.drawImage(armPart.image, (drawX + posX) - armPart.x + width
							- armPart.image.getWidth(), drawY + partY
							+ armPart.y, 0);
				if (basePart != null)
					g.drawImage(currentImage, (drawX + posX) - basePart.x + width
							- basePart.image.getWidth(), drawY + partY
							+ basePart.y, 0);
				if (frontPart != null)
					g.drawImage(frontPart.image, (drawX + posX) - frontPart.x + width
							- frontPart.image.getWidth(), drawY + partY
							+ frontPart.y, 0);
				if (activePart != null)
					g.drawImage(activePart.image, (drawX + posX) - activePart.x + width
							- activePart.image.getWidth(), drawY + posY
							+ activePart.y, 0);
				if (backPart != null)
					g.drawImage(backPart.image, (drawX + posX) - backPart.x + width
							- backPart.image.getWidth(), drawY + partY
							+ backPart.y, 0);
				if (wingPart != null)
					g.drawImage(wingPart.image, (drawX + posX) - wingPart.x + width
							- wingPart.image.getWidth(), drawY + partY
							+ wingPart.y, 0);
			}
			// The brick is drawn at its own effectX and effectY, not relative to posX.
			if (effectActive)
				g.drawRegion(GameImages.brick, 0, 0, GameImages.brick.getWidth(), GameImages.brick.getHeight(),
						effectOffsets[effectFrame],
						effectX + drawX, effectY + drawY, 0);
			// The celebration frame is centred over the character, 25 pixels above posY.
			if (celebrating)
				g.drawImage(GameImages.xoayFrames[effectIndex], (drawX + posX)
						+ (width - GameImages.xoayFrames[effectIndex].getWidth()) / 2, drawY
						+ posY - 25, 0);
		} else {
			// Placeholder shown until recalcLayout sets expanded.
			g.setColor(15461355);
			g.fillArc(drawX + posX, drawY + partY + 40, 30, 15, 360, 180);
		}
	}

	/**
	 * Alternates the wing between plain and transformed drawing; see flipMode.
	 */
	public final void toggleFlip() {
		if (flipMode == 0)
			flipMode = 1;
		else
			flipMode = 0;
	}

	/**
	 * Replaces every present part image and the three face images with the result of
	 * GameImages.mirror. The walk methods call it only when the facing changes, and recalcLayout
	 * only when direction is not 2.
	 */
	private void rescaleParts() {
		if (frontPart != null && frontPart.image != null)
			frontPart.image = GameImages.mirror(frontPart.image);
		if (basePart != null && basePart.image != null)
			basePart.image = GameImages.mirror(basePart.image);
		if (currentImage != null)
			currentImage = GameImages.mirror(currentImage);
		if (cryImage != null)
			cryImage = GameImages.mirror(cryImage);
		if (laughImage != null)
			laughImage = GameImages.mirror(laughImage);
		if (backPart != null && backPart.image != null)
			backPart.image = GameImages.mirror(backPart.image);
		if (standPart != null && standPart.image != null)
			standPart.image = GameImages.mirror(standPart.image);
		if (armPart != null && armPart.image != null)
			armPart.image = GameImages.mirror(armPart.image);
		if (wingPart != null && wingPart.image != null)
			wingPart.image = GameImages.mirror(wingPart.image);
		if (extraPart != null && extraPart.image != null)
			extraPart.image = GameImages.mirror(extraPart.image);
	}

	/**
	 * Idle facing state 0; clearing stateLocked lets the next setLimits pick a new move.
	 */
	public final void standLeft() {
		state = 0;
		activePart = standPart;
		idleTick = 0;
		stateLocked = false;
	}

	/**
	 * Idle state 1; update bobs it like state 0, and render draws it mirrored unless direction is
	 * 2.
	 */
	public final void standRight() {
		state = 1;
		activePart = standPart;
		idleTick = 0;
		stateLocked = false;
	}

	/**
	 * Mirrors only when turning from another facing and after layout; before layout recalcLayout
	 * applies the facing itself.
	 */
	public final void walkRight() {
		if (direction != 3)
			if (expanded)
				rescaleParts();
		state = 3;
		direction = 3;
	}

	public final void walkLeft() {
		if (direction != 2)
			if (expanded)
				rescaleParts();
		state = 2;
		direction = 2;
	}

	/**
	 * Vertical states keep the current direction, so render keeps the current facing.
	 */
	public final void moveUp() {
		state = 4;
	}

	public final void moveDown() {
		state = 5;
	}

	/**
	 * deltaMs drives the brick and celebration timers, while bobbing, walk frames, the bubble and
	 * face swaps count calls instead.
	 */
	public final void update(int deltaMs) {
		if (state == 0 || state == 1) {
			if (state == 0 || state == 1) {
				// The body stays at posY while idleTick is below 16 and one pixel higher from 16
				// to 31; past 31 the counter restarts.
				if (idleTick < 16 && partY != posY)
					partY = posY;
				if (idleTick >= 16 && idleTick < 32 && partY != posY - 1)
					partY = posY - 1;
				if (idleTick > 31)
					idleTick = 0;
				idleTick++;
			}
		} else {
			// After the first pass walkTick cycles 1 to 16, showing standPart for 1 to 9 and
			// extraPart for 10 to 16, with the body raised 2 pixels.
			if (walkTick < 10)
				activePart = standPart;
			else if (walkTick >= 10 && walkTick < 20)
				activePart = extraPart;
			if (walkTick > 15)
				walkTick = 0;
			walkTick++;
			if (partY != posY - 2)
				partY = posY - 2;
		}
		if (mode == 30 && (state == 5 || state == 4) && partY != posY - 2)
			partY = posY - 2;
		// Steps by speed toward limitX or limitY and snaps onto it when the next step would pass
		// it. Example: posX 97, limitX 95, speed 3 in state 2 gives 94 < 95, so posX becomes 95
		// and standLeft runs.
		if (mode == 31) {
			if (state == 2)
				if (posX - speed < limitX) {
					posX = limitX;
					standLeft();
				} else {
					posX -= speed;
				}
			if (state == 3)
				if (posX + speed > limitX) {
					posX = limitX;
					standRight();
				} else {
					posX += speed;
				}
			// On vertical arrival the character stands facing its current direction.
			if (state == 5)
				if (posY + speed > limitY) {
					posY = limitY;
					if (direction == 2)
						standLeft();
					else
						standRight();
				} else {
					posY += speed;
				}
			if (state == 4)
				if (posY - speed < limitY) {
					posY = limitY;
					if (direction == 2)
						standLeft();
					else
						standRight();
				} else {
					posY -= speed;
				}
		}
		// The bubble stays up for about 80 update calls.
		if (bubbleVisible) {
			if (bubbleTimer < 80) {
				bubbleTimer++;
			} else {
				bubbleTimer = 0;
				bubbleVisible = false;
			}
		}
		// The face switches to the cry image on the tenth call and back to the base image after
		// 200; crying and laughing share animTick.
		if (crying) {
			if (animTick == 10)
				currentImage = cryImage;
			if (animTick < 200) {
				animTick++;
			} else {
				currentImage = basePart.image;
				crying = false;
				animTick = 0;
			}
		}
		if (laughing) {
			if (animTick == 10)
				currentImage = laughImage;
			if (animTick < 200)
				animTick++;
			else if (animTick >= 200) {
				currentImage = basePart.image;
				laughing = false;
				animTick = 0;
			}
		}
		// Brick frames advance each time more than 80 ms has accumulated, cycling effectFrame 0 to
		// 3.
		if (effectActive) {
			System.out.println("bay bay bay");
			effectTick += deltaMs;
			if (effectTick > 80) {
				if (effectFrame < 3)
					effectFrame++;
				else
					effectFrame = 0;
				effectTick = 0;
			}
			// Each axis moves the brick by speed toward (posX + basePart.x, posY + 5) and snaps
			// onto it when within one step, so it lands even when speed does not divide the
			// distance.
			if (effectX < posX + basePart.x) {
				if (effectX + speed >= posX + basePart.x)
					effectX = posX + basePart.x;
				else
					effectX += speed;
			} else if (effectX >= posX + basePart.x)
				if (effectX - speed <= posX + basePart.x)
					effectX = posX + basePart.x;
				else
					effectX -= speed;
			if (effectY < posY + 5) {
				if (effectY + speed >= posY + 5)
					effectY = posY + 5;
				else
					effectY += speed;
			} else if (effectY >= posY + 5)
				if (effectY - speed <= posY + 5)
					effectY = posY + 5;
				else
					effectY -= speed;
			// On arrival the face switches to the cry image and celebration starts; effectActive
			// ends after more than 1000 ms at the target.
			if (effectX == posX + basePart.x && effectY == posY + 5) {
				celebrating = true;
				currentImage = cryImage;
				flashTick += deltaMs;
				if (flashTick > 1000) {
					flashTick = 0;
					effectActive = false;
				}
			}
		}
		// Celebration ends once more than 3000 ms have accumulated, restoring the base face; its
		// frames cycle 0 to 2 each time more than 200 ms have passed.
		if (celebrating) {
			celebrateTick += deltaMs;
			if (celebrateTick > 3000) {
				currentImage = basePart.image;
				celebrateTick = 0;
				celebrating = false;
			}
			frameTick += deltaMs;
			if (frameTick > 200) {
				if (effectIndex < 2)
					effectIndex++;
				else
					effectIndex = 0;
				frameTick = 0;
			}
		}
	}

	/**
	 * Starts the brick at the given point, which update then moves toward this character. All
	 * effect timers restart and any running celebration is cut short.
	 */
	public final void launchEffect(int targetX, int targetY) {
		effectActive = true;
		effectX = targetX;
		effectY = targetY;
		effectFrame = 0;
		effectTick = 0;
		if (effectX != posX)
			System.out.println("hehehe khac co ma nho");
		flashTick = 0;
		celebrateTick = 0;
		celebrating = false;
	}

	/**
	 * animTick restarts, so the face changes 10 update calls later.
	 */
	public final void startCry() {
		crying = true;
		animTick = 0;
	}

	public final void startLaugh() {
		laughing = true;
		animTick = 0;
	}

	/**
	 * Tests whether moving one step of speed in direction (0 left, 1 right, 2 up, 3 down) would
	 * meet the widget. On a hit it calls the matching stage collide method, then stage.onCollision
	 * with the widget's dragX, and returns true.
	 */
	public final boolean collide(Widget widget, int direction) {
		boolean flag = false;
		// A dragX of -12 takes the widget out of collision.
		if (widget.dragX == -12)
			return false;
		int offsets[];
		// The stage may supply insets for this widget, and the copy assumes at most four entries.
		// Without them the top inset is height - 5, so only the bottom 5 pixels collide: with
		// height 48 the box starts at top + 43.
		if ((offsets = stage.findHitOffsets(widget.dragX, direction, width, height)) != null) {
			for (int n = 0; n < offsets.length; n++)
				hitOffsets[n] = offsets[n];
		} else {
			hitOffsets[0] = 0;
			hitOffsets[1] = 0;
			hitOffsets[2] = height - 5;
			hitOffsets[3] = 0;
		}
		// The box is widened by speed on the side being moved toward.
		switch (direction) {
		case 0:
			hitLeft = left - speed + hitOffsets[0];
			hitRight = (left + width) - hitOffsets[1];
			hitTop = top + hitOffsets[2];
			hitBottom = (top + height) - hitOffsets[3];
			break;

		case 1:
			hitLeft = left + width + hitOffsets[0];
			hitRight = ((left + width) + speed) - hitOffsets[1];
			hitTop = top + hitOffsets[2];
			hitBottom = (top + height) - hitOffsets[3];
			break;

		case 2:
			hitLeft = left + hitOffsets[0];
			hitRight = (left + width) - hitOffsets[1];
			hitTop = (top - speed) + hitOffsets[2];
			hitBottom = (top + height) - hitOffsets[3];
			break;

		case 3:
			hitLeft = left + hitOffsets[0];
			hitRight = (left + width) - hitOffsets[1];
			hitTop = top + hitOffsets[2];
			hitBottom = ((top + height) + speed) - hitOffsets[3];
			break;
		}
		// All comparisons are strict, so edges that only touch do not count.
		if (direction == 0) {
			if (((widget.boundTop < hitTop && hitTop < widget.boundBottom) || (widget.boundTop < hitBottom && hitBottom < widget.boundBottom))
					&& hitLeft < widget.boundRight && widget.boundRight < hitRight) {
				stage.collideLeft();
				flag = true;
			}
		} else if (direction == 1) {
			if (((widget.boundTop < hitTop && hitTop < widget.boundBottom) || (widget.boundTop < hitBottom && hitBottom < widget.boundBottom))
					&& hitRight > widget.boundLeft && hitRight < widget.boundRight) {
				stage.collideRight();
				flag = true;
			}
		} else if (direction == 3) {
			// Horizontal overlap accepts either box edge inside the widget or either widget edge
			// inside the box.
			if (((widget.boundLeft < hitLeft && hitLeft < widget.boundRight)
					|| (widget.boundLeft < hitRight && hitRight < widget.boundRight)
					|| (hitLeft < widget.boundLeft && widget.boundLeft < hitRight) || (hitLeft < widget.boundRight && widget.boundRight < hitRight))
					&& hitBottom > widget.boundTop
					&& hitBottom < widget.boundBottom) {
				stage.collideDown();
				flag = true;
			}
		} else if (direction == 2) {
			if (((widget.boundLeft < hitLeft && hitLeft < widget.boundRight)
					|| (widget.boundLeft < hitRight && hitRight < widget.boundRight)
					|| (hitLeft < widget.boundLeft && widget.boundLeft < hitRight) || (hitLeft < widget.boundRight && widget.boundRight < hitRight))
					&& widget.boundTop < hitTop && hitTop < widget.boundBottom) {
				stage.collideUp();
				flag = true;
			}
			// Moving up past minHeight reports a hit even with no overlap, and returns before
			// stage.onCollision.
			if (hitTop < minHeight) {
				System.out.println("minheight");
				return true;
			}
		}
		if (flag) {
			stage.onCollision(widget.dragX);
		}
		return flag;
	}

	/**
	 * Stores the target and starts a move: 2 and 3 walk with a facing change, and 4 and 5 move
	 * vertically. For 0 and 1 one move is chosen while unlocked, horizontal first if the target
	 * lies that way, else vertical; 0 considers only leftward and 1 only rightward moves, and
	 * neither changes facing.
	 */
	public final void setLimits(int direction, int limitX, int limitY) {
		super.limitX = limitX;
		super.limitY = limitY;
		if (direction == 2)
			walkLeft();
		if (direction == 3)
			walkRight();
		if (direction == 4) {
			state = 4;
		}
		if (direction == 5) {
			state = 5;
		}
		if (direction == 0) {
			if (posX > limitX && !stateLocked) {
				state = 2;
				stateLocked = true;
			}
			if (posY > limitY && !stateLocked) {
				state = 4;
				stateLocked = true;
			}
			if (posY < limitY && !stateLocked) {
				state = 5;
				stateLocked = true;
			}
		}
		if (direction == 1) {
			if (posX < limitX && !stateLocked) {
				state = 3;
				stateLocked = true;
			}
			if (posY > limitY && !stateLocked) {
				state = 4;
				stateLocked = true;
			}
			if (posY < limitY && !stateLocked) {
				state = 5;
				stateLocked = true;
			}
		}
	}

	/**
	 * Two exact strings beginning with the \007 control character start the cry or laugh face
	 * instead of a bubble. Any other text must be non-null; it wraps into at most 10 lines,
	 * anything beyond is dropped, and an empty string still shows an empty bubble.
	 */
	public final void setSpeech(String s) {
		if (s.equals("\007khoc")) {
			startCry();
			return;
		}
		if (s.equals("\007cuoi")) {
			startLaugh();
			return;
		}
		int offset = 0;
		for (int i = 0; i < 10; i++)
			this.lines[i] = "";

		lineCount = 0;
		// Wrap into lines of at most 11 characters, breaking after the last space
		while (offset < s.length() && lineCount < lines.length) {
			// Remaining text of 11 characters or fewer becomes the last line.
			if (s.length() - 11 <= offset) {
				lines[lineCount] = s.substring(offset, s.length());
				offset = s.length();
			} else {
				String chunk = s.substring(offset, offset + 11);
				// When the 11th character is not a space, the line breaks after the last space in
				// the chunk and keeps it; with no space it cuts at 11. Example: "hello there
				// friend" wraps to "hello ", "there " and "friend".
				if (chunk.charAt(10) != ' ') {
					int lastSpace = -1;
					for (int pos = 0; pos < chunk.length(); pos++)
						if (chunk.charAt(pos) == ' ')
							lastSpace = pos;

					if (lastSpace == -1) {
						lines[lineCount] = chunk;
						offset += 11;
					} else {
						lines[lineCount] = chunk.substring(0, lastSpace + 1);
						offset = offset + lastSpace + 1;
					}
				} else {
					lines[lineCount] = chunk;
					offset += 11;
				}
			}
			lineCount++;
		}
		// The bubble width comes from the widest line measured with the default MIDP font.
		maxLineWidth = 0;
		for (int i = 0; i < lines.length; i++)
			if (!this.lines[i].equals("")
					&& (maxLineWidth < font.stringWidth(lines[i])))
				maxLineWidth = font.stringWidth(lines[i]);
		this.bubbleVisible = true;
		this.bubbleTimer = 0;
	}

	/**
	 * Moves posX by speed adjusted by slideX and moves left by speed; at the left edge both clamp
	 * to 0 and further left slides are disabled.
	 */
	public final void slideLeft() {
		if (canSlideLeft) {
			if (posX - speed <= 0) {
				posX = 0;
				left = 0;
				canSlideLeft = false;
			} else {
				posX = (posX - speed) + slideX;
				left -= speed;
			}
		}
	}

	/**
	 * At the right screen edge posX clamps to Screen2.width - width, left becomes rightLeft and
	 * further right slides are disabled.
	 */
	public final void slideRight() {
		if (canSlideRight)
			if (posX + speed >= Screen2.width - width) {
				posX = Screen2.width - width;
				left = rightLeft;
				canSlideRight = false;
			} else {
				posX = (posX + speed) - slideX;
				left += speed;
			}
	}

	/**
	 * Clamps at the top edge without clearing canSlideUp.
	 */
	public final void slideUp() {
		if (canSlideUp)
			if (posY - speed < 0) {
				posY = 0;
				top = 0;
			} else {
				posY = (posY - speed) + slideY;
				top -= speed;
			}
	}

	/**
	 * At the bottom edge posY clamps to Screen2.height - height and top to 320 - height.
	 */
	public final void slideDown() {
		if (canSlideDown) {
			if (posY + speed >= Screen2.height - height) {
				posY = Screen2.height - height;
				top = 320 - height;
			} else {
				posY = (posY + speed) - slideY;
				top += speed;
			}
		}
	}

	public static void clears() {
	}
}
