/*
 * Draws a fixed room backdrop with a six-entry category panel for outfit parts. Choosing an entry
 * opens a WardrobeScreen on that tab and requests the category's items and the player's equipped
 * items. While that sub-screen exists, ticks, keys, messages, loaded items, icons, shop data and
 * sell prompts are all passed to it. dirty shows a loading effect until onItemsLoaded clears it.
 * Key -64 closes the sub-screen first; after that it leaves to the parent with notice 41, or to
 * the stadium or the city depending on mode.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;

public final class WardrobeMenu extends Screen {

    private int mode;
    /**
     * menuItems and itemIds are parallel: selectedIndex picks both the label and the id sent by
     * requestItems.
     */
    private String[] menuItems = {"Khuôn Mặt", "Ngăn đựng Tóc", "Tủ Áo", "Ngăn đựng Quần", "Móc treo Cánh", "Đồ cầm Tay"};
    private int selectedIndex = 0;
    private boolean showPanel = true;
    /**
     * Centres a 200x100 panel; on a 240x320 screen panelX is 20 and panelY is 110.
     */
    private int panelY = (Screen2.height - 100) / 2;
    private int panelX = (Screen2.width - 200) / 2;
    private WardrobeScreen subScreen;
    private int[] itemIds = {2, 3, 5, 6, 45, 10};
    private Image windowImage;
    private Image windowFrame;          // bong_cuaso
    private Image windowGlass;          // mirrored cua so
    private Image doorImage;            // cửa
    private Image floorTile;            // sàn
    private Image clothesHanger;        // móc treo đồ
    private Image clockImage;           // đồng hồ
    private Image hatHook;              // móc treo nón
    private int colorFill;
    private int colorBorder;
    private int offsetY2;

    public WardrobeMenu(int mode) {
        // Any loading failure is caught without output, which leaves later images null and mode at
        // 0, since mode is assigned last.
        try {
            Image window = Image.createImage("/cities/window.png");
            Image.createImage("/cities/tudo.png");
            this.windowImage = window;
            Image floor = Image.createImage("/cities/san.png");
            this.floorTile = floor;
            // A mirrored copy of the window, drawn right after it to make a matching pair.
            Image glass = GameImages.mirror(window);
            this.windowGlass = glass;
            this.windowFrame = Image.createImage("/cities/bong_cuaso.png");
            this.doorImage = Image.createImage("/cities/door4.png");
            this.clockImage = Image.createImage("/cities/clock.png");
            Image.createImage("/cities/door.png");
            this.hatHook = Image.createImage("/cities/mu_treo.png");
            Image.createImage("/cities/bank.png");
            // A quarter of the height left after the 100-pixel wall band and the floor tile; with
            // height 320 and a 40-pixel tile, (320-140)/4 = 45.
            this.offsetY2 = (Screen2.height - (100 + this.floorTile.getHeight())) / 4;
            this.clothesHanger = Image.createImage("/cities/treo_ao.png");
            this.colorFill = 16284056;
            this.colorBorder = 10233107;
            this.mode = mode;
        } catch (Exception e) {
        }

    }

    public final void onShow() {
    }

    public final void update(int tick) {
        if (this.subScreen != null) {
            // The tick is passed on through the sub-screen's onKey.
            this.subScreen.onKey(tick);
        }

    }

    public final void paint(Graphics2 g) {
        g.setColor(0);
        // Paint order matters: background, wall band, trims, floor, door, windows, frames,
        // hangers, panel, soft keys, then the sub-screen on top and the loading effect last.
        g.fillRect(0, 0, Screen2.width + 5, Screen2.height);
        g.setColor(this.colorFill);
        g.fillRect(0, 0 + this.offsetY2, 359, 100);
        g.setColor(this.colorBorder);
        g.fillRect(0, 93 + this.offsetY2, 359, 2);
        g.fillRect(0, 97 + this.offsetY2, 359, 3);
        g.drawImage(this.clockImage, 50, 5 + this.offsetY2, 0);
        g.drawImage(this.hatHook, 230, 20 + this.offsetY2, 0);

        int i;
        // Each floor tile is placed 27 pixels less than its width after the previous one, so
        // neighbouring tiles overlap.
        for (i = 0 / (this.floorTile.getWidth() - 27); i <= 354 / this.floorTile.getWidth(); ++i) {
            g.drawImage(this.floorTile, i * (this.floorTile.getWidth() - 27), 100 + this.offsetY2, 0);
        }

        // The door sits right of both window halves, 15 plus two window widths plus 20, with its
        // bottom on the wall line.
        g.drawImage(this.doorImage, 15 + (this.windowImage.getWidth() << 1) + 20, this.offsetY2 + 100 - this.doorImage.getHeight(), 0);
        g.drawImage(this.windowImage, 15, 30 + this.offsetY2, 0);
        g.drawImage(this.windowGlass, 15 + this.windowImage.getWidth(), 30 + this.offsetY2, 0);

        for (i = 0; i < 3; ++i) {
            // Three frames, each one frame width plus 2 pixels apart.
            g.drawImage(this.windowFrame, 17 + i * (this.windowFrame.getWidth() + 2), 32 + this.offsetY2, 0);
        }

        g.drawImage(this.clothesHanger, 20, this.offsetY2 + 100 + 20, 0);
        g.drawImage(this.clothesHanger, 20, this.offsetY2 + 100 + 40, 0);
        g.drawImage(this.clothesHanger, Screen2.width - this.clothesHanger.getWidth() - 20, this.offsetY2 + 100 + 50, 0);
        if (this.showPanel) {
            g.setColor(0);
            g.fillRoundRect(this.panelX, this.panelY, 200, 100, 6, 6);
            g.setColor(16774400);
            g.drawRoundRect(this.panelX, this.panelY, 200, 100, 6, 6);
            g.setColor(12123508);
            // Highlight bar for the 15-pixel row at selectedIndex; index 2 puts it at panelY + 35.
            g.fillRect(this.panelX, this.selectedIndex * 15 + 5 + this.panelY, 200, 15);

            for (i = 0; i < this.menuItems.length; ++i) {
                if (i != this.selectedIndex) {
                    Fonts.normal.drawString(g, this.menuItems[i], this.panelX + (200 - Fonts.normal.stringWidth(this.menuItems[i])) / 2, this.panelY + 5 + i * 15);
                }
            }

            // The selected label is skipped in the loop and drawn here in bold, so it is not drawn
            // twice.
            Fonts.bold.drawString(g, this.menuItems[this.selectedIndex], this.panelX + (200 - Fonts.bold.stringWidth(this.menuItems[this.selectedIndex])) / 2, this.panelY + 5 + this.selectedIndex * 15);
        }

        Screen2.drawSoftKeys(g, "Chọn", "Quay về", "");
        if (this.subScreen != null) {
            this.subScreen.paint(g);
        }

        if (this.dirty) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height - 40, true);
        }

    }

    public final boolean handleKey(int key) {
        // Keys go to the open dialog first, then to the sub-screen, and reach the panel only when
        // neither is open.
        if (this.overlay != null) {
            this.overlay.keyPressed(key);
        } else if (this.subScreen != null) {
            if (key == -64) {
                this.subScreen = null;
            } else {
                this.subScreen.handleKey(key);
            }
        } else if (this.showPanel) {
            DataOutputStream dataStream;
            if (key == -64) {
                // When a room screen is on top of the history, its menu flag is cleared and the
                // server is told the menu closed.
                if (App.instance.getNavigator().getHistory().peek() instanceof RoomScreen2) {
                    RoomScreen2 room = (RoomScreen2) App.instance.getNavigator().getHistory().peek();
                    Screen screen = room;
                    room.menuOpen = false;
                    GameRequests.sendMenuClosed(screen.getRecordId());
                }

                if (this.parent != null) {
                    App.instance.getNavigator().show(this.getParent());

                    try {
                        ByteArrayOutputStream byteStream;
                        (dataStream = new DataOutputStream(byteStream = new ByteArrayOutputStream())).writeInt(GameState.playerId);
                        NetClient.getInstance(false).send(41, byteStream.toByteArray(), GameState.user, null);
                    } catch (IOException e) {
                    }
                } else if (this.mode != 0) {
                    App.instance.getNavigator().show(new StadiumScene());
                } else {
                    App.instance.getNavigator().show(new CityScreen(false, 0, 0));
                }
            }

            // Moving down wraps from the last entry (5) back to 0.
            if (key == -2 || key == -8) {
                if (this.selectedIndex < 5) {
                    ++this.selectedIndex;
                } else {
                    this.selectedIndex = 0;
                }
            }

            // Moving up wraps from 0 to the last entry (5).
            if (key == -1 || key == -4) {
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                } else {
                    this.selectedIndex = 5;
                }
            }

            if (key == -16 || key == -32) {
                // A new sub-screen is made on each selection, with its tab set to the chosen panel
                // index.
                this.subScreen = new WardrobeScreen();
                this.subScreen.tabIndex = this.selectedIndex;
                GameRequests.requestItems(this.itemIds[this.selectedIndex]);
                GameRequests.requestEquipped(GameState.playerId);
                // Stays set, showing the loading effect, until onItemsLoaded clears it.
                this.dirty = true;
            }
        }

        return true;
    }

    public final void handleMessage(String message, Object[] args) {
        if (this.subScreen != null) {
            this.subScreen.onDialogResult(message);
        }

    }

    public final void onMessage(Payload payload) {
        if (this.subScreen != null) {
            this.subScreen.onAction(payload);
        }

    }

    public final void onItemsLoaded(RoomEntry[] entries) {
        if (this.subScreen != null) {
            this.subScreen.setInventory(entries);
        }

        // Cleared even when no sub-screen is open, so the loading effect stops.
        this.dirty = false;
    }

    public final void showImage(Image image, int index) {
        if (this.subScreen != null) {
            this.subScreen.setItemIcon(index, image);
        }

    }

    public final void onDataReceived(SlotGroup group) {
        if (this.subScreen != null) {
            this.subScreen.setShopData(group);
        }

    }

    public final void onPointer(int first, int second) {
        if (this.subScreen != null) {
            this.subScreen.confirmSell(first, second);
        }

    }

    public final void onEnter() {
        // Requests items again for the current category and shows the loading effect until they
        // arrive.
        GameRequests.requestItems(this.itemIds[this.selectedIndex]);
        this.dirty = true;
    }

    public final void showAvatarDialog() {
        this.overlay = Screen2.showDialog("Đổi avatar thành công", this, "", "", "Đóng", "changeok");
    }

    /**
     * Needs an open sub-screen. It clears the slot of the current tab; tabs 4 and 5 also clear the
     * player's wings or hand item, so the live outfit matches.
     */
    public final void removeItem() {
        this.overlay = Screen2.showDialog("Bỏ thành công", this, "", "", "Đóng", "changeok");
        WardrobeScreen screen;
        switch ((screen = this.subScreen).tabIndex) {
            case 0:
                if (screen.slot0 != null) {
                    screen.slot0 = null;
                }
                break;
            case 1:
                if (screen.slot1 != null) {
                    screen.slot1 = null;
                }
                break;
            case 2:
                if (screen.slot2 != null) {
                    screen.slot2 = null;
                }
                break;
            case 3:
                if (screen.slot3 != null) {
                    screen.slot3 = null;
                }
                break;
            case 4:
                if (screen.slot4 != null) {
                    GameState.player.outfit.wings = null;
                    screen.slot4 = null;
                }
                break;
            case 5:
                if (screen.slot5 != null) {
                    GameState.player.outfit.handItem = null;
                    screen.slot5 = null;
                }
            default:
                break;
        }
    }
}
