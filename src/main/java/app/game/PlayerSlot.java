/*
 * Draws one player's seat in a room: the background, an avatar mirrored for types 1 and 3, the
 * name, level and GM or VIP badges, status icons, a timed chat bubble, a coin or gem, the loading
 * state, a title or name image, a clan icon, a highlight and an online marker. Public fields are
 * set from outside and read by draw on each call, while setStatusFlags turns a bit mask into the
 * icon list that draw lays out. The constructor ends by starting an AsyncLoader thread that is
 * handed this object.
 */
package app.game;

import game.core.Painter;
import game.core.Sprite2;
import javax.microedition.lcdui.Image;

public final class PlayerSlot extends Sprite2
{

    public fn info;
    public int posX;
    public int posY;
    public int level;
    public boolean showCoin;
    public boolean showGem;
    public String displayName;
    public String chatText;
    public Image avatar;
    public boolean loading;
    public int avatarType;
    public int slotIds[];
    public String slotTexts[];
    public String levelText;
    private int imageState;
    public Image scaledAvatar;
    public int badgeOffset;
    /**
     * Pixel count of the chat bubble's middle section. The constructor sets it from the initial
     * chatText width minus 4, so it has to change along with chatText for the bubble to fit the
     * text.
     */
    public int nameOffset;
    public boolean compact;
    /**
     * In draw, 1 shows the online marker, any other positive value shows the offline one, and the
     * starting -10 shows neither.
     */
    private int waveState;
    public Image nameImage;
    public int rank;
    public int streak;
    /**
     * Holds up to three icons, filled in order by setStatusFlags and placed progressively further
     * left in draw.
     */
    private Image statusIcons[];
    public boolean npc;
    public int clanIndex;
    /**
     * Grows by 47 on each draw of the chat bubble; once it reaches 4000 the bubble is dropped.
     */
    public int bubbleTimer;
    public boolean announcing;
    public boolean finished;
    public int defaultColor;
    private String titleText;
    public String statusText;
    /**
     * Bit 1 shows the GM badge, bit 2 shows the VIP badge and the wrongBg background, and bits
     * 0x40, 0x20 and 0x10 pick status icons.
     */
    private int statusFlags;
    public boolean highlighted;
    public String hint;

    public PlayerSlot(fn windows)
    {
        info = new fn();
        posX = 0;
        posY = 0;
        level = 0;
        showCoin = false;
        showGem = false;
        displayName = "";
        chatText = "";
        avatar = null;
        loading = false;
        avatarType = 0;
        slotIds = new int[5];
        slotTexts = new String[5];
        levelText = "0";
        imageState = 1;
        badgeOffset = 0;
        nameOffset = Assets.whiteFont.stringWidth(chatText) - 4;
        compact = false;
        waveState = -10;
        rank = 0;
        statusIcons = new Image[3];
        npc = false;
        clanIndex = 0;
        bubbleTimer = 0;
        announcing = false;
        finished = false;
        defaultColor = et.ACTIVE;
        titleText = "";
        statusText = "";
        statusFlags = 0;
        // Replaces the fresh fn made at the top with the caller's object.
        info = windows;
        // Marks all five slots empty, with id -1 and text "".
        for(int i = 0; i < 5; i++)
        {
            slotIds[i] = -1;
            slotTexts[i] = "";
        }

        (new Thread(new AsyncLoader(this))).start();
    }

    public final void update()
    {
    }

    /**
     * Packs the icons for 0x40, 0x20 and 0x10 into statusIcons from index 0 in that order, with j
     * keeping them contiguous; 0x50 stores beat at 0 and music at 1.
     */
    public final void setStatusFlags(int i)
    {
        statusFlags = i;
        int j = 0;
        if((statusFlags & 0x40) == 64)
        {
            statusIcons[j] = Images.beat;
            j++;
        }
        if((statusFlags & 0x20) == 32)
        {
            statusIcons[j] = Images.pika;
            j++;
        }
        if((statusFlags & 0x10) == 16)
            statusIcons[j] = Images.music;
    }

    public final void draw(Painter painter, boolean flag)
    {
        // Needs a non-null avatar, so the mirrored copy is built on the first draw after the
        // avatar arrives, and imageState moves to 2 to stop it being built again.
        if(imageState == 1 && (avatarType == 1 || avatarType == 3) && avatar != null)
        {
            scaledAvatar = Images.flipHorizontal(avatar);
            imageState++;
        }
        if((statusFlags & 2) == 2)
            painter.drawImage(Images.wrongBg, posX, posY + 23, 3);
        else
        if(npc)
            painter.drawImage(Images.bucNpc, posX, posY + 23, 3);
        else
            painter.drawImage(Images.bucNormal, posX, posY + 23, 3);
        if(avatar != null)
        {
            // Types 1 and 3 draw the mirrored copy. Subtracting half the width centres the image
            // horizontally on posX+2.
            if(avatarType == 1 || avatarType == 3)
                painter.drawImage(scaledAvatar, (posX + 2) - scaledAvatar.getWidth() / 2, posY + 30, 36);
            else
                painter.drawImage(avatar, (posX + 2) - avatar.getWidth() / 2, posY + 30, 36);
        }
        Assets.boldFont.drawString(painter, displayName, posX + 1, posY + 46, 3);
        // The level text and badge are skipped for NPCs. With an avatar they sit above it at half
        // its height; without one they sit at a fixed 23 px above posY.
        if(!npc)
            if(avatar != null)
            {
                if(!compact)
                    Assets.whiteFont.drawString(painter, levelText, posX + 10, (posY - avatar.getHeight() / 2) - 5, 3);
                else
                    Assets.whiteFont.drawString(painter, levelText, posX + 5, (posY - avatar.getHeight() / 2) - 5, 3);
                painter.drawImage(Images.level, ((posX + 6) - badgeOffset / 2) - Images.level.getWidth() / 2 - 1, (posY - avatar.getHeight() / 2) - 3, 3);
            } else
            {
                if(!compact)
                    Assets.whiteFont.drawString(painter, levelText, posX + 5, posY - 23, 3);
                else
                    Assets.boldFont.drawString(painter, levelText, posX + 5, posY - 23, 3);
                painter.drawImage(Images.level, ((posX + 6) - badgeOffset / 2) - Images.level.getWidth() / 2 - 1, (posY - 23) + 1, 3);
            }
        if(avatar != null)
        {
            // GM takes precedence over VIP when both bits are set, and the badge goes to the right
            // of the level badge.
            if((statusFlags & 1) == 1)
                painter.drawImage(Images.gm, posX + 6 + badgeOffset / 2 + Images.gm.getWidth() / 2 + 2, (posY - avatar.getHeight() / 2) - 3, 3);
            else
            if((statusFlags & 2) == 2)
                painter.drawImage(Images.vip, posX + 6 + badgeOffset / 2 + Images.vip.getWidth() / 2 + 2, (posY - avatar.getHeight() / 2) - 3, 3);
            int i = 0;
            // The offset grows before each icon is drawn: by the icon's own width minus 1 for
            // indexes 0 and 1, and by the previous icon's width minus 2 for index 2. Widths 10, 12
            // and 8 give offsets 9, 20 and 30 and x positions posX-16, posX-29 and posX-35.
            for(int i1 = 0; i1 < statusIcons.length; i1++)
            {
                if(i1 > 1)
                {
                    if(statusIcons[i1 - 1] != null)
                        i += statusIcons[i1 - 1].getWidth() - 2;
                } else
                if(statusIcons[i1] != null)
                    i += statusIcons[i1].getWidth() - 1;
                if(statusIcons[i1] != null)
                    painter.drawImage(statusIcons[i1], (posX + 3) - statusIcons[i1].getWidth() - i, (posY - avatar.getHeight() / 2) - 3, 3);
            }

        } else
        {
            if((statusFlags & 1) == 1)
                painter.drawImage(Images.gm, posX + 6 + badgeOffset / 2 + Images.gm.getWidth() / 2 + 2, (posY - 23) - 3, 3);
            else
            if((statusFlags & 2) == 2)
                painter.drawImage(Images.vip, posX + 6 + badgeOffset / 2 + Images.vip.getWidth() / 2 + 2, (posY - 23) - 3, 3);
            int j = 0;
            for(int j1 = 0; j1 < statusIcons.length; j1++)
            {
                if(j1 > 1)
                {
                    if(statusIcons[j1 - 1] != null)
                        j += statusIcons[j1 - 1].getWidth() - 2;
                } else
                if(statusIcons[j1] != null)
                    j += statusIcons[j1].getWidth() - 1;
                if(statusIcons[j1] != null)
                    painter.drawImage(statusIcons[j1], (posX + 3) - statusIcons[j1].getWidth() - j, (posY - 23) - 3, 3);
            }

        }
        // The bubble shows while the timer is below 4000 and rises 47 per draw, so 86 draws show
        // it and the 87th clears both the text and the timer.
        if(!chatText.equals(""))
            if(bubbleTimer < 4000)
            {
                painter.drawImage(Images.commentStart, posX, (posY - 10) - 30, 0);
                // Draws the middle piece at 1-pixel steps for nameOffset columns, so the end piece
                // lands at posX+14+nameOffset.
                for(int k = 0; k < nameOffset; k++)
                    painter.drawImage(Images.commentAmong, posX + 14 + k, (posY - 10) - 30, 0);

                painter.drawImage(Images.commentEnd, posX + 14 + nameOffset, (posY - 10) - 30, 0);
                Assets.boldFont.drawString(painter, chatText, posX + 8, ((posY - 10) - 30) + 2, 0);
                bubbleTimer += 47;
            } else
            {
                bubbleTimer = 0;
                chatText = "";
            }
        if(showCoin)
        {
            // The coin sits right of the seat for avatar types 1 and 3 and left of it otherwise.
            // Both gem branches draw at the same place.
            if(avatarType == 1 || avatarType == 3)
                painter.drawImage(Assets.iconCoin, posX + 15 + 2, posY + 20, 0);
            else
                painter.drawImage(Assets.iconCoin, (posX - 30) + 2, posY + 20, 0);
        } else
        if(showGem)
        {
            if(avatarType == 1 || avatarType == 3)
                painter.drawImage(Assets.iconGem, posX + 2, posY + 35, 3);
            else
                painter.drawImage(Assets.iconGem, posX + 2, posY + 35, 3);
        }
        if(announcing)
        {
            IntroAnimation.drawAnimation(painter, posX, posY + 20, false);
            // The loading counter out of 5 appears only on the "tcan" gateway while loading is
            // true; other gateways show just the animation.
            if("tcan".equals(AppState.gateway))
                if(loading)
                    Assets.boldFont.drawString(painter, (new StringBuffer()).append("loading ").append(AppState.counter).append("/5").toString(), posX + 2, posY + 60, 3);
                else
                    Assets.boldFont.drawString(painter, "loading..", posX + 2, posY + 60, 3);
        } else
        if(finished)
            Assets.boldFont.drawString(painter, "xong", posX + 2, posY + 60, 3);
        // Non-compact seats draw titleText. Compact seats draw nameImage instead, with 10 added to
        // y for NPCs.
        if(!compact)
            Assets.yellowFontMini.drawString(painter, titleText, posX, (posY - 57) + 15, 3);
        else
        if(nameImage != null)
        {
            int l = 0;
            if(npc)
                l = 10;
            if(avatar != null)
                painter.drawImage(nameImage, posX, ((posY - avatar.getHeight() / 2) - 20) + 5 + l, 3);
            else
                painter.drawImage(nameImage, posX, (posY - 23) - 15 + l, 3);
        }
        // clanIndex is 1-based, so 1 draws Images.clanIcons[0]; the icon is centred on nameImage's
        // left edge and shifted 3 px right.
        if(clanIndex > 0 && nameImage != null)
        {
            if(avatar != null)
                painter.drawImage(Images.clanIcons[clanIndex - 1], (posX - nameImage.getWidth() / 2) - Images.clanIcons[clanIndex - 1].getWidth() / 2 + 3, (posY - avatar.getHeight() / 2) - 20 + 5, 3);
            else
                painter.drawImage(Images.clanIcons[clanIndex - 1], (posX - nameImage.getWidth() / 2) - Images.clanIcons[clanIndex - 1].getWidth() / 2 + 3, posY - 35, 3);
        }
        if(highlighted)
            painter.drawImage(Images.colorSwap, posX, posY + 3, 3);
        if(waveState == 1)
            painter.drawImage(Images.online, (posX - 30) + 2, posY - 32, 0);
        else
        if(waveState > 0)
            painter.drawImage(Images.offline, (posX - 30) + 2, posY - 32, 0);
    }
}
