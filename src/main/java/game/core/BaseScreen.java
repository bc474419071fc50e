/*
 * Base class for the game's screens. After the subclass's own paint, it draws the popup menu, an
 * optional wheel, an optional card-info layer and an optional overlay popup, always in that order.
 * Key input goes to the overlay first; an open overlay takes every key, and otherwise the menu
 * gets it. It also draws the shared status bars from values kept in AppState, and it blinks a mail
 * icon while AppState.netBusy is set. The static pause, resume and clears2 hooks that
 * ScreenManager calls do nothing here.
 */
package game.core;

import app.game.AppState;
import app.game.CardInfoScreen;
import app.game.Images;
import app.game.fn;
import app.game.Assets;
import app.game.BitmapFont;
import app.game.LuckyWheel;
import app.game.Menu;
import app.game.PopupMenu;
import app.game.Static;

import javax.microedition.lcdui.Image;

public abstract class BaseScreen
    implements Listener
{

    public static boolean dirty;
    /**
     * Offset that centres a 240-pixel-tall layout vertically. A 320-pixel screen gives (320 - 240)
     * / 2 = 40, and a screen shorter than 240 gives a negative value.
     */
    public int offsetY;
    protected BaseScreen parent;
    private String title;
    /**
     * While non-null, this popup is painted last and swallows every key in handleKey.
     * onDialogAction("close") or clearOverlay drops it.
     */
    public Popup overlay;
    public boolean showMenu;
    private Grid grid;
    public boolean locked;
    private BitmapFont npcFont;
    private BitmapFont font;
    private String dash;
    public PopupMenu menu;
    private int flashTimer;
    private Image flashImage;
    private int flashCount;
    private fn identifier;
    public LuckyWheel luckyWheel;
    public String caption;
    public CardInfoScreen cardInfo;

    static
    {
        Static.regClass(9);
        cinitclone();
    }

    public static void cinitclone()
    {
    }

    public void setParent(BaseScreen newParent)
    {
        parent = newParent;
    }

    /**
     * Each screen loads its own two bitmap fonts. Both use the same AppState charset and widths,
     * which keeps the cross-font measuring in drawInfoBar consistent. Each screen also gets a
     * popup menu bound to itself.
     */
    public BaseScreen()
    {
        showMenu = true;
        offsetY = (Screen.height - 240) / 2;
        locked = false;
        title = "";
        grid = null;
        npcFont = new BitmapFont("/npc_font.png", AppState.charset, 8, AppState.charWidths);
        font = new BitmapFont("/font.png", AppState.charset, 8, AppState.charWidths);
        dash = "-";
        flashTimer = 0;
        flashCount = 0;
        menu = new PopupMenu(this);
        offsetY = (Screen.height - 240) / 2;
        flashTimer = 0;
        flashCount = 0;
        caption = "";
    }

    public BaseScreen getParent()
    {
        return parent;
    }

    public final BaseScreen getParentScreen()
    {
        return parent;
    }
    
    
    /**
     * The header image is drawn once per pixel column across the whole screen width. It uses the
     * VIP variant while bit value 2 of the selected entry's flags is set.
     */
    public void drawHud(Painter painter) {

        // 윗 부분에 체력, 하트, 코인 그래픽 출력 부분

        for(int column = 0; column < Screen.width; column++) {
			if ((AppState.selectedEntry.flags & 2) == 2) {
				painter.drawImage(Images.soloHeaderVip, column, 1, 0);
			} else {
				painter.drawImage(Images.soloHeader, column, 1, 0);
			}		            		
        }

        painter.drawImage(Images.happy, 10, 28, 0);      
        painter.drawImage(Images.mana, 12, 12, 0);      
        // Shown as coins/gems, e.g. "4/5". ScreenManager.update raises coinCount toward gemCount
        // over time.
        Assets.whiteFont.drawString(painter, new StringBuffer(String.valueOf(AppState.coinCount)).append("/").append(AppState.gemCount).toString(), 30, 12);
        Assets.whiteFont.drawString(painter, new StringBuffer(String.valueOf(AppState.lives)).append("/").append(AppState.score).toString(), 30, 28);
        Assets.yellowFont.drawString(painter, AppState.currentProfile.getName().toUpperCase(), Screen.width / 2, 18, 3);
        if (AppState.logoImage != null) {
        	painter.drawImage(AppState.logoImage, Screen.width - 20, 25, 3);
        }
        painter.drawImage(Images.diamond, Screen.width - 38, 33, 24);
        Assets.whiteFontSmall.drawString(painter, AppState.defaultCode, Screen.width - 40 - Images.diamond.getWidth(), 31, 24);
        // The level icon sits 20 pixels left of where a centred seed string would start, and the
        // seed text is drawn 13 pixels right of the icon. For a 240-wide screen and a 6-pixel
        // seed, the icon goes at 97 and the text at 110.
        painter.drawImage(Images.level, Screen.width / 2 - Assets.whiteFontSmall.stringWidth(new StringBuffer().append(AppState.seed).toString()) / 2 - 20, 31, 0);
        Assets.whiteFontSmall.drawString(painter, new StringBuffer(String.valueOf(AppState.seed)).toString(), Screen.width / 2 - Assets.whiteFontSmall.stringWidth(new StringBuffer().append(AppState.seed).toString()) / 2 + 13 - 20, 28, 0);
        Assets.whiteFontSmall.drawString(painter, new StringBuffer("(").append(AppState.width).append("%)").toString(), Screen.width / 2 + Assets.whiteFontSmall.stringWidth(new StringBuffer("(").append(AppState.width).append("%)").append(AppState.seed).toString()) / 2 + 13 - 26, 28, 0);
        Assets.whiteFontSmall.drawString(painter, AppState.zeroText, Screen.width - 40 - Assets.yellowFontMini.stringWidth("G") - 2, 12, 24);
        Assets.yellowFontMini.drawString(painter, "G", Screen.width - 40, 12, 24);
    }

    public final void setOverlay(Popup popup)
    {
        overlay = popup;
    }

    public void updateTick(int deltaTime)
    {
        if(overlay != null && overlay.isActive())
        {
            overlay.update(deltaTime);
        }
    }

    public static void onShow()
    {
    }

    public void onEnter()
    {
    }

    public static void onHide()
    {
    }

    public static void onResume()
    {
    }

    public static void onPause()
    {
    }

    public static void clears2()
    {
    }

    /**
     * Each right-aligned text is measured with the other font than the one drawing it. The
     * alignment holds only because both fonts share the same widths.
     */
    public final void drawInfoBar(Painter painter)
    {
        font.drawText(painter, AppState.zeroText, Screen.width - npcFont.measureText(AppState.zeroText) - 5, 5);
        painter.drawImage(Images.gold, Screen.width - npcFont.measureText(AppState.zeroText) - 5 - Images.gold.getWidth() - 3, 5, 0);
        npcFont.drawText(painter, AppState.defaultCode, Screen.width - font.measureText(AppState.defaultCode) - 5, 14);
        painter.drawImage(Images.diamond, Screen.width - font.measureText(AppState.defaultCode) - 5 - Images.diamond.getWidth() - 3, 14, 0);
        if(AppState.selectedEntry.hasFlag(2))
        {
            painter.drawImage(Images.vip, Screen.width - 5 - Images.vip.getWidth(), 23, 0);
        }
        painter.drawImage(Images.mana, 20, 5, 0);
        // The coin and gem strings that ScreenManager.update sets every tick are drawn as key,
        // dash, token. The token starts 5 pixels after the key, so the dash is expected to fit in
        // that gap.
        font.drawText(painter, AppState.sessionKey, 33, 8);
        font.drawText(painter, dash, 33 + font.measureText(AppState.sessionKey), 8);
        font.drawText(painter, AppState.sessionToken, 33 + font.measureText(AppState.sessionKey) + 5, 8);
    }

    /**
     * The menu is asked first. handleUnknownKey runs only when the menu does not consume the key,
     * because || short-circuits. ScreenManager sends key releases here.
     */
    public final boolean handleKeyGlobal(int keyCode)
    {
        if(menu.handleKey(keyCode) || handleUnknownKey(keyCode))
        {
            return true;
        } else
        {
            return false;
        }
    }

    protected boolean handleUnknownKey(int keyCode)
    {
        return false;
    }

    public boolean handlePointer(int keyCode)
    {
        return false;
    }

    /**
     * An open overlay takes the key even if it ignores it, and the menu is then skipped.
     * ScreenManager sends key presses here.
     */
    public boolean handleKey(int keyCode)
    {
        if(overlay != null)
        {
            overlay.handleKey(keyCode);
            return true;
        }
        if(menu.handleKey(keyCode))
        {
            return true;
        } else
        {
            return false;
        }
    }

    public final void setRoot(Menu root)
    {
        menu.setRoot(root);
    }

    public final void addListener(Listener listener)
    {
        menu.addListener(listener);
    }

    public final Grid getMenu()
    {
        return null;
    }

    /**
     * Clears to white, then runs the subclass paint. The clip is reset afterwards so that a clip
     * left set by paint cannot cut off the layers drawn on top.
     */
    public final void onPaint(Painter painter, boolean fullRepaint)
    {
        painter.setColor(0x00ffffff);
        painter.fillRect(0, 0, Screen.width, Screen.height);
        paint(painter);
        painter.setClip(0, 0, Screen.width, Screen.height);
        if(showMenu)
        {
            menu.paint(painter);
        }
        if(luckyWheel != null)
        {
            luckyWheel.paint(painter);
        }
        if(cardInfo != null)
        {
            cardInfo.render(painter);
        }
        if(overlay != null)
        {
            overlay.paint(painter);
        }
    }

    public void paint(Painter painter)
    {
    }

    public final void setTitle(String newTitle)
    {
        title = newTitle;
    }

    /**
     * Only "close" is handled: it drops the overlay so keys reach the menu again. The
     * constant-first equals keeps a null action from throwing.
     */
    public void onDialogAction(String action, Object args[])
    {
        if("close".equals(action))
        {
            overlay = null;
        }
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setIdentifier(fn newIdentifier)
    {
        identifier = newIdentifier;
    }

    public final fn getIdentifier()
    {
        return identifier;
    }

    public int[] getBounds(int x, int y, int width, int height)
    {
        return null;
    }

    public static void onTick()
    {
    }

    public static void onLoad()
    {
    }

    public static void onUnload()
    {
    }

    // the walking figures report their collisions (SpeechBubble) and redraws (Battlefield) here
    public static void invalidate()
    {
    }

    public static void onHitLeft()
    {
    }

    public static void onHitRight()
    {
    }

    public static void onHitBelow()
    {
    }

    public static void onHitAbove()
    {
    }

    public void onSpriteHit(int id)
    {
    }

    public static void clears()
    {
        dirty = false;
    }

    public void onPointerDragged(int value)
    {
    }

    public void onPointerReleased(int value)
    {
    }

    public final void drawFlash(Painter painter)
    {
        if(AppState.netBusy && flashImage != null)
        {
            painter.drawImage(flashImage, 4, Screen.height - 40, 0);
        }
    }

    /**
     * Call once per frame. In each cycle the mail image is set for 20 calls and cleared for 19.
     * This is because the call that lifts flashTimer past 20 also runs the second branch, and the
     * call that reaches 40 restarts the cycle at once. After eleven cycles netBusy is cleared, so
     * a run lasts 11 × 39 = 429 calls unless resetFlash ends it.
     */
    public final void updateFlash()
    {
        if(AppState.netBusy)
        {
            if(flashTimer <= 20)
            {
                flashImage = Images.mail;
                flashTimer++;
            }
            if(flashTimer > 20 && flashTimer < 40)
            {
                flashImage = null;
                flashTimer++;
            }
            if(flashTimer == 40 && flashCount < 10)
            {
                flashCount++;
                flashTimer = 0;
            } else
            if(flashTimer == 40 && flashCount == 10)
            {
                flashCount = 0;
                flashTimer = 0;
                AppState.netBusy = false;
            }
        }
    }

    public final void resetFlash()
    {
        AppState.netBusy = false;
        flashCount = 0;
        flashTimer = 0;
    }

    public final void clearOverlay()
    {
        overlay = null;
    }

}
