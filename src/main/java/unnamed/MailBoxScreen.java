/*
 * Mailbox screen built from two ButtonMenu lists: an inbox and a detail view of one mail. onShow
 * sends request 57 with a two-byte zero body and sets loading, and setMails fills the inbox from
 * Frame objects and clears it. Choosing a mail puts header lines in the detail list, sends request
 * 51 with the mail's index and sets loading again. showMessage then appends the wrapped body,
 * splitting [IMG] markers into image items, and switches to the detail view. While loading, paint
 * shows only the loading effect and keys go no further than the base screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import core.Graphics2;
import core.Payload;
import core.Popup;
import core.Screen2;

public final class MailBoxScreen extends core.Screen {


    /**
     * True from construction and from each onShow until setMails or showMessage delivers data.
     */
    private boolean loading = true;
  
    private core.ButtonMenu inboxList;
    private core.ButtonMenu detailList;
    private boolean showingDetail; // currently viewing a mail
    private Menu menu;
    /**
     * Tag of the mail opened in the detail view; the delete command uses it while showingDetail is
     * true.
     */
    private int selectedMailId = 0;
	/**
	 * Wrapped body lines from the last showMessage call.
	 */
	private Vector lines;

    public MailBoxScreen() {
        try {

            // Both lists share the same placement, and paint shows only one of them at a time.
            inboxList = new core.ButtonMenu(52, Screen2.height - 25 - 52, this);
            inboxList.rebuild();
            inboxList.layout();
            detailList = new core.ButtonMenu(52, Screen2.height - 25 - 52, this);

            detailList.rebuild();
            detailList.layout();

            menu = new Menu();
            menu.addItem(new MenuItem(2, "Xóa thư"));
            menu.addItem(new MenuItem(1, "Nạp tiền"));
            menu.addItem(new MenuItem(3, "Quay về"));

            setMenu(menu);
            super.setMessageListener(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    protected final boolean keyPressed(final int keyCode) {
        return handleKey(keyCode);
    }

    public final void paint(final Graphics2 g) {
        g.setColor(0x00bac1);
        g.fillRect(0, 0, Screen2.width, Screen2.height);

        if (loading) {
            IntroAnimation.drawEffect(g, Screen2.width / 2, Screen2.height / 2, true);
        } else if (showingDetail) {
            detailList.paint(g);
        } else {
            inboxList.paint(g);
        }

        drawHud(g);
        core.Screen2.drawSoftKeys(g, "Menu", "Quay về", "");
    }

    public final void onShow() {
        try {
            ServerConnection server = ServerConnection.obtainInstance(false);
            // Asks for the mail list with a two-byte body of zeros.
            server.sendRequest(57, new byte[2], GameState.fnRank,
                    null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        loading = true;
    }

    public final void update(final int delta) {
        // Both lists are updated each tick, including the one not shown.
        inboxList.update(delta);
        detailList.update(delta);
    }

    public final boolean handleKey(final int keyCode) {
        if (super.handleKey(keyCode)) {
            return true;
        }
        if (!loading) {
            // Soft key 1 backs out one level: from the detail view to the inbox, otherwise to
            // parent. With no parent it goes to a new StadiumScene when the inherited text equals
            // "stadium", or a CityScreen otherwise. No return follows, so after leaving the detail
            // view the same key reaches inboxList.handleKey below.
            if (keyCode == -64)
            {
                if (showingDetail){
                    showingDetail = false;
                }
                else {
                    if (parent != null) {
                        core.App.instance.getDisplay().setScreen(parent);
                    } else {
                        if (!text.equals("stadium")) {
                            core.App.instance.getDisplay().setScreen(new CityScreen(true, 300, 200));
                        } else {
                            core.App.instance.getDisplay().setScreen(new StadiumScene());
                        }
                    }
                }       
            }
            if (showingDetail) {
                if (keyCode == -1) {
                    // Each press is sent ten times, so up and down scroll the detail list ten
                    // steps at once.
                    for (int i = 0; i < 10; i++) {
                        detailList.handleKey(keyCode);
                    }
                }

                if (keyCode == -2) {
                    for (int i = 0; i < 10; i++) {
                        detailList.handleKey(keyCode);
                    }
                    return true;
                }
            } else {
                if (keyCode == -32 || keyCode == -16) {
                    // view mail
                    if (inboxList.getSelectedItem() != null) {
                        final MarqueeItem item = (MarqueeItem) inboxList.getSelectedItem();
                        detailList.clear();
                        selectedMailId = item.tag;
                        final ContentItem textBefore = new ContentItem(false,
                                item.text, null);
                        final ContentItem textMiddle = new ContentItem(
                                false,
                                "____________________________________",
                                null);
                        final ContentItem textEmpty = new ContentItem(false,
                                "", null);
                        detailList.addItem(textBefore);
                        detailList.addItem(textMiddle);
                        detailList.addItem(textEmpty);                      
                   
                        
                        int id = item.getIndex();
                        try {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            final DataOutputStream os = new DataOutputStream(baos);
                            os.writeInt(id);
                            ServerConnection server = ServerConnection.obtainInstance(false);
                            server.sendRequest(51,
                                    baos.toByteArray(), GameState.fnRank, null);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        loading = true;
                    }
                }
                // Also runs for the select keys, after the detail request has been sent.
                inboxList.handleKey(keyCode);
            }
        }
        return true;
    }

    public final void handleCommand(final String command, final Object[] params) {
        if ("close".equals(command)) {
            overlay = null;
            // Closing a dialog shows the newest queued popup, if any, and removes it from
            // GameState.recordVector, so queued popups appear one per close, newest first.
            if (GameState.recordVector.size() > 0) {
                overlay = (Popup) GameState.recordVector.elementAt(GameState.recordVector.size()
                        - 1);
                overlay.owner = this;
                GameState.recordVector.removeElementAt(GameState.recordVector.size() - 1);
            }
        }

        if ("delete".equals(command)) {
            overlay = null;
            // In the detail view the open mail is deleted; in the inbox the highlighted one, if
            // there is one.
            if (showingDetail) ClientRequests.deleteMail(selectedMailId);
            else if (inboxList.getSelectedItem() != null) ClientRequests.deleteMail(((MarqueeItem) inboxList.getSelectedItem()).tag);
        }
    }

    public final void onMessage(final Payload message) {
        switch (((MenuItem) message.getValue()).getCode()) {
            case 1:
                RechargeScreen rechargeScreen = new RechargeScreen();
                rechargeScreen.setParent(this);
                core.App.instance.getDisplay().setScreen(rechargeScreen);
                break;
            case 2:
                overlay = Screen2.showDialog("Bạn muốn xóa thư này?", this,
                        "Xóa", "delete", "Hủy", "close");
                break;
            case 3:
                if (parent != null) {
                    core.App.instance.getDisplay().setScreen(parent);
                } else {
                    core.App.instance.getDisplay().setScreen(new CityScreen(false, 0, 0));
                }
                break;
        }
    }

    /**
     * Rebuilds the inbox with each element cast to Frame. Caption and summary joined by " - " form
     * the text, author is the second argument, and width is used both as an argument and as the
     * tag. Frames with height 0 get the small yellow font. An empty array leaves an empty inbox,
     * and loading ends either way.
     */
    public final void setMails(final Persistable[] mails) {
        inboxList.clear();
        for (int i = 0; i < mails.length; i++) {
            Frame frame = (Frame) mails[i];
            MarqueeItem item = new MarqueeItem(frame.caption
                    + " - " + frame.summary, frame.author, "", frame.width,
                    0);
            item.tag = frame.width;
            item.icon = GameImages.mail;
            if (frame.height == 0) {
                item.font = Fonts.fontSmallYellow;
            }
            inboxList.addItem(item);
        }
        inboxList.rebuild();
        inboxList.layout();
        loading = false;
    }
    /**
     * Appends the wrapped body after the three header items added on selection. Only the first
     * [IMG] in a wrapped line is split: "Hi [IMG] there" gives "Hi ", images[0] and " there", and
     * the next line with a marker takes images[1]. The array therefore needs one image per such
     * line, and 5 is the length of "[IMG]".
     */
    public final void showMessage(final String text, final Image[] images) {
		 lines = Fonts.fontBold.wrapText(text,
				Screen2.width - 10);
       
        
        int imageText = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.elementAt(i).toString();
			if (line.indexOf("[IMG]") != -1) {
				final ContentItem mail_text01 = new ContentItem(false, line
						.substring(0, line.indexOf("[IMG]")), null);
				final ContentItem mail_img = new ContentItem(true, "",
						images[imageText]);
				imageText = imageText + 1;
				final ContentItem mail_text02 = new ContentItem(false, line
						.substring(line.indexOf("[IMG]") + 5, line.length()),
						null);
				detailList.addItem(mail_text01);
				detailList.addItem(mail_img);
				detailList.addItem(mail_text02);
			} else {
                final ContentItem mail_text01 = new ContentItem(false, line, null);
                detailList.addItem(mail_text01);
			}
		}       
        detailList.rebuild();
        detailList.layout();
        showingDetail = true;
        loading = false;
    }
}
