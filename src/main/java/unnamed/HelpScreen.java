/*
 * Shows a help screen with five guide buttons. Confirming a guide replaces the list with that
 * guide's word-wrapped text. Confirming the VIP entry either shows the perks text to a VIP user or
 * opens a dialog offering SMS registration. handleKey drives everything: it hands keys to an open
 * dialog overlay, otherwise to the menu, and then reacts to the confirm keys (-32, -16) and the
 * back key (-64). The showingList flag and textLines are the state shared with paint, which draws
 * the menu while the flag is true and the wrapped lines otherwise.
 */
package unnamed;

import java.util.Vector;

import core.App;
import core.ButtonMenu;
import core.Graphics2;
import core.Payload;
import core.Preferences;
import core.Screen;
import core.Screen2;

public final class HelpScreen extends Screen {
    private ButtonMenu menuList;
    private TextButton beatGuide;
    private TextButton percussionGuide;
    private TextButton pikachuGuide;
    private TextButton fourKeyGuide;
    private TextButton vipGuide;
    /**
     * Set false by handleKey only after textLines has been filled, and set true again by the back
     * key, so paint never draws an empty text view.
     */
    private boolean showingList = true;
    /**
     * Read only by paint when showingList is false. It is drawn from x 10, y 60, one line every 17
     * pixels.
     */
    private Vector textLines = new Vector();
    private String okLabel = "Chọn";
    private String statusText = "";
    private String closeLabel = "Đóng";

    public HelpScreen() {
        try {
            this.menuList = new ButtonMenu(0, Screen2.height, this);
            // The buttons are centred horizontally and stacked 29 pixels apart, starting at y 70:
            // 70, 99, 128, 157 and 186.
            this.beatGuide = new TextButton(GameImages.wrongBg, GameImages.normalBg, null, "Hướng dẫn chơi BeatUp", Screen2.width / 2, 70, Screen2.width / 2, 70, GameResources.fontBigWhite);
            this.percussionGuide = new TextButton(GameImages.wrongBg, GameImages.normalBg, null, "Hướng dẫn chơi Âm nhạc", Screen2.width / 2, 99, Screen2.width / 2, 70, GameResources.fontBigWhite);
            this.pikachuGuide = new TextButton(GameImages.wrongBg, GameImages.normalBg, null, "Hướng dẫn chơi Pikachu", Screen2.width / 2, 128, Screen2.width / 2, 70, GameResources.fontBigWhite);
            this.fourKeyGuide = new TextButton(GameImages.wrongBg, GameImages.normalBg, null, "Hướng dẫn chơi 4K", Screen2.width / 2, 157, Screen2.width / 2, 70, GameResources.fontBigWhite);
            this.vipGuide = new TextButton(GameImages.wrongBg, GameImages.normalBg, null, "Hướng dẫn đăng ký VIP", Screen2.width / 2, 186, Screen2.width / 2, 70, GameResources.fontBigWhite);
            this.beatGuide.enabled = false;
            this.percussionGuide.enabled = false;
            this.pikachuGuide.enabled = false;
            this.fourKeyGuide.enabled = false;
            this.vipGuide.enabled = false;
            this.menuList.addItem(this.beatGuide);
            this.menuList.addItem(this.percussionGuide);
            this.menuList.addItem(this.pikachuGuide);
            this.menuList.addItem(this.fourKeyGuide);
            this.menuList.addItem( this.vipGuide);
            // layout and refresh run once, after all five items have been added, so the positions
            // cover the whole list.
            this.menuList.layout();
            this.menuList.refresh();
            super.setListener( this);
        } catch (Exception e) {
            // A failure while building is only printed, so the screen can still be shown with
            // fields left unset.
            e.printStackTrace();
        }
    }

    public final void onMessage(Payload msg) {
    }

    /**
     * Forwards the index to the menu unchanged.
     */
    public final void selectItem(int n) {
        this.menuList.setSelected(n);
    }

    /**
     * Drawing order matters: background, the strip of images at y 51, HUD, then list or text, and
     * soft keys last so they sit on top.
     */
    public final void paint(Graphics2 g) {
        g.setColor(0xBAC1);
        g.fillRect(0, 0, Screen2.width, Screen2.height);
        // The image is drawn at every x from 0 to width minus 1, one pixel apart.
        for (int i = 0; i < Screen2.width; ++i) {
            g.drawImage(GameImages.gameLayerBg, i, 51, 0);
        }
        this.drawHud(g);
        if (this.showingList) {
            this.menuList.paint(g);
        } else {
            GameResources.fontBigWhite.drawLines(g, this.textLines, 10, 60, 17);
        }
        Screen2.drawSoftKeys(g, this.okLabel, this.closeLabel, this.statusText);
    }

    public final boolean handleKey(int key) {
        // While a dialog is open it takes every key, and the menu selection does not move.
        if (this.overlay != null) {
            this.overlay.selectItem(key);
            return true;
        }
        // The menu sees the key first, so a confirm acts on whichever item is selected after the
        // key is applied.
        this.menuList.handleKey(key);
        if (key == -32 || key == -16) {
            if (this.menuList.getSelectedItem() == this.vipGuide) {
                // With no current user, confirming the VIP entry does nothing and the list stays
                // visible.
                if (GameState.currentUser != null) {
                    // Bit value 2 of flags marks a VIP. For example, flags 3 gives 3 & 2 = 2 and
                    // shows the perks text, while flags 1 gives 0 and opens the registration
                    // dialog.
                    if ((GameState.currentUser.flags & 2) == 2) {
                        // The wrap width of screen width minus 20 pairs with paint's left margin
                        // of 10, leaving 10 pixels on each side.
                        this.textLines = GameResources.fontBigWhite.wrapText("Bạn đang là VIP cấp 1\n1. Được vào shop đồ VIP \n2. Được cộng 5% điểm kinh nghiệm khi chơi\n3. Bàn VIP, thảm VIP và item VIP\n4. Ưu đãi thêm +20% khi NẠP THẺ\nCùng nhiều ưu đãi khác, chi tiết tại http://portal.example", Screen2.width - 20);
                        this.showingList = false;
                    } else {
                        // the displayed SMS syntax hides the referral part
                        String argT = GameState.smsSyntax;
                        // Cuts before the first "ref-". For example, "VIP ref-42" is displayed as
                        // "VIP ".
                        if (argT.indexOf("ref-") != -1) {
                            argT = GameState.smsSyntax.substring(0, argT.indexOf("ref-"));
                        }
                        // The two dialog buttons report the actions "close" and "vipactivate",
                        // which onDialogAction handles.
                        this.overlay = Screen2.createDialog(new StringBuffer("Đăng ký VIP để được hưởng nhiều quyền lợi:\n\n(Tăng 20% tiền khi NẠP THẺ, bàn ghế VIP, shop VIP, tăng % EXP khi chơi...)\n Soạn ").append(argT).append(" gửi ").append(GameState.smsNumber).append(" để trở thành VIP ?").toString(), this, "Đóng", "close", "Đăng ký", "vipactivate");
                    }
                }
            } else if (this.menuList.getSelectedItem() == this.beatGuide) {
                this.textLines = GameResources.fontBigWhite.wrapText("Lắng nghe beat nhạc và bấm theo hướng mũi tên khi các mũi tên đã xuất hiện đi đến đúng vị trí đích. Bấm càng chính xác, combo càng cao điểm càng cao. Đạt combo trên 45 sẽ xếp được dòng chữ. Lưu ý : Bạn có thể bấm 2-4-6-5 thay cho lên xuống trái phải.", Screen2.width - 20);
                this.showingList = false;
            } else if (this.menuList.getSelectedItem() == this.percussionGuide) {
                this.textLines = GameResources.fontBigWhite.wrapText("Bạn có thể tập luyện một mình hoặc tham gia Trò chơi âm nhạc với 4 bạn chơi cùng lúc. Mỗi ván chơi có 5 câu hỏi, bạn có 7 giây để chọn ra đáp án đúng theo đoạn nhạc nghe được. Đặt cược càng cao, chiến thắng càng vang dội, điểm kinh nghiệm càng tăng. ", Screen2.width - 20);
                this.showingList = false;
            } else if (this.menuList.getSelectedItem() == this.pikachuGuide) {
                this.textLines = GameResources.fontBigWhite.wrapText("Song đấu Pikachu - xếp hình Bánh kẹo. Nơi bạn có thể hiện sự nhanh tay nhanh mắt trước đối thủ. Càng nhanh tay, combo càng lớn, sát thương càng cao. Hãy hạ gục đối phương trong 90 giây để nhận toàn bộ điểm kinh nghiệm. ", Screen2.width - 20);
                this.showingList = false;
            } else if (this.menuList.getSelectedItem() == this.fourKeyGuide) {
                this.textLines = GameResources.fontBigWhite.wrapText("Bấm phím theo hướng mũi tên, chờ đến khoảng giữa sáng nhất, bấm phím giữa để hoàn thành bước nhảy. Đạt Perfect càng cao, điểm càng cao. Nếu gặp nút Đỏ, hãy bấm hướng theo mũi tên ngược lại.", Screen2.width - 20);
                this.showingList = false;
            }
            // Cleared on every confirm key, whichever item was selected.
            this.statusText = "";
        }
        // Back returns from a guide's text to the list. From the list, it goes to the parent
        // screen.
        if (key == -64) {
            if (this.showingList) {
                App.instance.getNavigator().setScreen(this.parent);
            } else {
                this.okLabel = "Chọn";
                this.showingList = true;
            }
        }
        // Every key is reported as handled.
        return true;
    }

    public final void onDialogAction(String action, Object[] data) {
        if ("close".equals(action)) {
            this.overlay = null;
        } else if ("vipactivate".equals(action)) {
            if (action.indexOf("ref-") == -1) {
                // Sends the full smsSyntax, a space and the stored "refcode" preference to
                // smsNumber. The last argument is the success message.
                GameState.sendSms(new StringBuffer(String.valueOf(GameState.smsSyntax)).append(" ").append(Preferences.get("refcode")).toString(), GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
            } else {
                GameState.sendSms(GameState.smsSyntax, GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
            }
        }
    }
}
