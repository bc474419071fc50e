/*
 * Shows a mail inbox and the text of a single message. onEnter sends a MAIL_LIST request and shows
 * a spinner until setMailList fills inboxList. Opening an item clears messageList, adds a sender
 * header and sends MAIL_READ with the item's index. setContent then appends the wrapped body with
 * inline images and switches to the message view. The loading flag decides whether keys are
 * handled and what paint draws; showingMessage picks the list.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Popup;
import game.core.Screen;

public final class MailScreen extends BaseScreen {

    /**
     * Stays true until setMailList or setContent runs. While it is true only the base class
     * handles keys and a spinner is drawn.
     */
    private boolean loading = true;
    private ListView inboxList;
    private ListView messageList;
    private boolean showingMessage;
    private Menu menu;
    /**
     * Id of the open mail, taken from the item's height field. Delete uses it while the message
     * view is shown.
     */
    private int selectedId = 0;
    private Vector lines;
    /**
     * When there is no parent, "stadium" sends back navigation to StadiumScreen and any other
     * value to CityScreen.
     */
    public String origin = "";

    public MailScreen() {
        try {
            this.inboxList = new ListView(52, Screen.height - 25 - 52, this);
            this.inboxList.layout();
            this.inboxList.selectFirst();
            this.messageList = new ListView(52, Screen.height - 25 - 52, this);
            this.messageList.layout();
            this.messageList.selectFirst();
            this.menu = new Menu();
            // Menu ids 2 (delete), 1 (top-up) and 3 (back) map to the cases in onEvent.
            this.menu.addItem(new MenuItem(2, "Xóa thư"));
            this.menu.addItem(new MenuItem(1, "Nạp tiền"));
            this.menu.addItem(new MenuItem(3, "Quay về"));
            this.setRoot(this.menu);
            super.addListener(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected final boolean onKey(int i) {
        return this.handleKey(i);
    }

    public final void paint(Painter painter) {
        painter.setColor(47809);
        painter.fillRect(0, 0, Screen.width, Screen.height);
        if (this.loading) {
            IntroAnimation.drawAnimation(painter, Screen.width / 2, Screen.height / 2, true);
        } else if (this.showingMessage) {
            this.messageList.paint(painter);
        } else {
            this.inboxList.paint(painter);
        }
        drawHud(painter);
        Screen.drawSoftKeys(painter, "Menu", "Quay về", "");
    }


    public final void onEnter() {
        try {
            // The list request carries a two-byte zero payload. loading is set afterwards, so the
            // spinner stays until setMailList arrives.
            ServerConnection.connect(false).sendRequest(Navigator.MAIL_LIST, new byte[2], AppState.currentProfile, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.loading = true;
    }

    public final void updateTick(int time) {
        // Both lists are ticked, even the one that is hidden.
        this.inboxList.tick(time);
        this.messageList.tick(time);
    }

    public final boolean handleKey(int i) {
        if (super.handleKey(i)) {
            return true;
        }
        if (!this.loading) {
            // -64 steps back: from a message to the inbox, otherwise to the parent screen,
            // otherwise to the screen chosen by origin.
            if (i == -64) {
                if (this.showingMessage) {
                    this.showingMessage = false;
                } else if (this.parent != null) {
                    AppController.EventBus.getScreenManager().show(this.parent);
                } else if (!this.origin.equals("stadium")) {
                    AppController.EventBus.getScreenManager().show(new CityScreen(true, 300, 200));
                } else {
                    AppController.EventBus.getScreenManager().show(new StadiumScreen());
                }
            }
            if (this.showingMessage) {
                // In the message view, each -1 or -2 press is sent to messageList 10 times to
                // scroll faster.
                if (i == -1) {
                    for (int index = 0; index < 10; index++) {
                        this.messageList.handleKeyEvent(i);
                    }
                }
                if (i == -2) {
                    for (int index = 0; index < 10; index++) {
                        this.messageList.handleKeyEvent(i);
                    }
                    return true;
                }
            } else {
                // -32 or -16 opens the selected mail. The sender line, a separator and an empty
                // line go in first; the body arrives later through setContent.
                if ((i == -32 || i == -16) && this.inboxList.getSelected() != null) {
                    MarqueeItem selectedItem = (MarqueeItem) this.inboxList.getSelected();
                    this.messageList.reset();
                    this.selectedId = selectedItem.height;
                    TextBanner senderBanner = new TextBanner(false, selectedItem.text, null);
                    TextBanner separatorBanner = new TextBanner(false, "____________________________________", null);
                    TextBanner contentBanner = new TextBanner(false, "", null);
                    this.messageList.addItem(senderBanner);
                    this.messageList.addItem(separatorBanner);
                    this.messageList.addItem(contentBanner);
                    int selectedIndex = selectedItem.getIndex();
                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                        // The index is written as a four-byte big-endian int, which is the whole
                        // MAIL_READ payload.
                        dataOutputStream.writeInt(selectedIndex);
                        ServerConnection.connect(false).sendRequest(Navigator.MAIL_READ, outputStream.toByteArray(), AppState.currentProfile, null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Key handling waits until setContent clears this flag.
                    this.loading = true;
                }
                this.inboxList.handleKeyEvent(i);
            }
        }
        return true;
    }

    public final void onDialogAction(String command, Object[] data) {
        if ("close".equals(command)) {
            this.overlay = null;
            // Closing a dialog pops the newest pending popup, if any, and makes it the overlay.
            // Repeated closes go through them newest first.
            if (AppState.pendingList.size() > 0) {
                this.overlay = (Popup) AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
                this.overlay.listener = this;
                AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
            }
        }
        // In the message view the id of the open mail is deleted. Otherwise the selected inbox
        // item is deleted, and nothing happens when no item is selected.
        if ("delete".equals(command)) {
            this.overlay = null;
            if (this.showingMessage) {
                Navigator.deleteMail(this.selectedId);
            } else {
                MarqueeItem selectedItem = (MarqueeItem) this.inboxList.getSelected();
                if (selectedItem != null) {
                    Navigator.deleteMail(selectedItem.height);
                }
            }
        }
    }

    public final void onEvent(Payload event) {
        switch (((MenuItem) event.getValue()).getId()) {
            case 1:
                TopUpScreen topUpScreen = new TopUpScreen();
                topUpScreen.setPreviousScreen(this);
                AppController.EventBus.getScreenManager().show(topUpScreen);
                break;
            case 2:
                this.overlay = Screen.createDialog("Bạn muốn xóa thư này?", this, "Xóa", "delete",
                        "Hủy", "close");
                break;
            case 3:
                if (this.parent != null) {
                    AppController.EventBus.getScreenManager().show(this.parent);
                } else {
                    // With no parent, back from the menu opens CityScreen(false, 0, 0), while the
                    // back key uses different arguments.
                    AppController.EventBus.getScreenManager().show(new CityScreen(false, 0, 0));
                }
                break;
        }
    }

    /**
     * Each entry must be a Profile. For example, bio "Hi" and email "a@b" make the label "Hi -
     * a@b", and age becomes the item id stored in height. Entries with rank 0 use the yellow mini
     * font.
     */
    public final void setMailList(Streamable[] list) {
        this.inboxList.reset();
        for (int index = 0; index < list.length; index++) {
            Profile profile = (Profile) list[index];
            MarqueeItem listItem = new MarqueeItem(new StringBuffer().append(profile.bio).append(" - ").append(profile.email).toString(),
                    profile.nickname, "", profile.age, 0);
            listItem.height = profile.age;
            listItem.icon = Images.mail;
            if (profile.rank == 0) {
                listItem.textFont = Assets.yellowFontMini;
            }
            this.inboxList.addItem(listItem);
        }
        this.inboxList.layout();
        this.inboxList.selectFirst();
        this.loading = false;
    }

    public final void setContent(String content, Image[] images) {
        // The body is wrapped to the screen width minus 10.
        this.lines = Assets.boldFont.wrapText(content, Screen.width - 10);
        int imageIndex = 0;
        for (int index = 0; index < this.lines.size(); index++) {
            String line = this.lines.elementAt(index).toString();
            // Only the first [IMG] marker on a line is split out. The 5 skips the marker's length,
            // so "Hi [IMG] there" becomes "Hi ", images[0] and " there". Images are used in order,
            // one per marked line.
            if (line.indexOf("[IMG]") != -1) {
                TextBanner textBefore = new TextBanner(false, line.substring(0, line.indexOf("[IMG]")), null);
                TextBanner imageBanner = new TextBanner(true, "", images[imageIndex]);
                imageIndex++;
                TextBanner textAfter = new TextBanner(false, line.substring(line.indexOf("[IMG]") + 5, line.length()), null);
                this.messageList.addItem(textBefore);
                this.messageList.addItem(imageBanner);
                this.messageList.addItem(textAfter);
            } else {
                TextBanner textBanner = new TextBanner(false, line, null);
                this.messageList.addItem(textBanner);
            }
        }
        this.messageList.layout();
        this.messageList.selectFirst();
        this.showingMessage = true;
        this.loading = false;
    }
}
