/*
 * Shows a list of recharge options and runs a key-driven flow for the chosen one: an SMS message,
 * a two-value scratch-card entry, or a gold exchange. setItems fills the list, drawExtra paints it
 * together with an input panel while inputShown is set, and handleKey(int delta) animates both
 * each tick. acceptsKey sends keys either to the list or to the text box, then moves the flow
 * forward on -16, cancels on -64 and deletes on -32. The fields state3 and step hold where the
 * flow stands between calls.
 */
package unnamed;

import core.App;
import core.Graphics2;
import core.Preferences;
import core.Screen;
import core.Screen2;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class RechargeForm extends BaseForm {
   private ListBox itemList;
   /**
    * -1 means no flow is running; otherwise this holds the type read from the selected item on the
    * last confirm.
    */
   public int state3 = -1;
   public boolean inputShown = false;
   private TextBox inputField;
   /**
    * Centers the 220-wide panel; for example, a width of 240 gives an inputX of 10.
    */
   private int inputX = (Screen2.width - 220) / 2;
   private int inputY;
   public String serialCode;
   public String cardCode;
   public String provider;
   /**
    * 0 when idle, 1 while the first value is typed, and 2 while the card flow waits for its second
    * value.
    */
   private int step = 0;
   /**
    * Set only by -64 when nothing is in progress, and cleared when the card flow is cancelled.
    */
   public boolean closeRequested = false;
   private String prompt;

   public RechargeForm() {
      this.inputY = Screen2.height / 2;
      this.itemList = new ListBox((Screen2.width - 209) / 2, top + 3, 1, 209, 27);
      this.itemList.setLayout(1, 5, 0, 2);
      this.itemList.nudgeDown(5);
      this.itemList.highlight = 8760841;
      // The text box sits 20 pixels below the panel top, under the prompt line.
      this.inputField = new TextBox(this.inputX, this.inputY + 20, 120, Fonts.normal);
   }

   public final void drawExtra(Graphics2 graphics) {
      this.itemList.paint(graphics);
      if (this.inputShown) {
         graphics.setColor(0);
         graphics.fillRoundRect(this.inputX, this.inputY, 220, 40, 5, 5);
         graphics.setColor(14984967);
         graphics.drawRoundRect(this.inputX, this.inputY, 220, 40, 5, 5);
         Fonts.title.drawString(graphics, this.prompt, this.inputX + 10, this.inputY + 5);
         this.inputField.paint(graphics);
         this.inputField.showCaret = true;
      }

   }

   /**
    * While the panel is hidden, keys move the list; while it is shown, the list is frozen, so the
    * selection stays fixed during a flow. The box only takes keys while it holds fewer than 16
    * characters, which caps input at 16. The method always returns true.
    */
   public final boolean acceptsKey(int key) {
      RechargeScreen rechargeScreen = (RechargeScreen)App.instance.getDisplay().getCurrent();
      if (!this.inputShown) {
         this.itemList.handleKey(key);
      }

      if (this.inputShown && this.inputField.getText().length() < 16) {
         this.inputField.handleKey(key);
      }

      // Each confirm overwrites provider and state3 from the current selection, so only step
      // carries progress from one press to the next.
      if (key == -16) {
         ListItem item = (ListItem)this.itemList.peekSelected();
         this.provider = item.provider;
         this.state3 = item.getType();
         String text;
         // clearInput resets state3 to -1, which is why state3 is set back to 7 afterwards.
         if (this.state3 == 7 && this.step == 0) {
            this.clearInput();
            rechargeScreen.leftLabel = "Đổi Gold";
            rechargeScreen.rightLabel = "Hủy";
            rechargeScreen.centerLabel = "Xóa";
            this.state3 = 7;
            this.step = 1;
            this.prompt = "Số Ngọc muốn đổi (1 Ngọc = 100G)";
            this.inputShown = true;
         } else if (this.state3 == 7 && this.step == 1) {
            // The second confirm sends the text as typed, as one UTF string in message 22.
            text = this.inputField.getText();

            try {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               DataOutputStream out = new DataOutputStream(bytes);
               out.writeUTF(text);
               Connection2.getInstance(false).send(22, bytes.toByteArray(), GameSession.handler, null);
            } catch (Exception e) {
               e.printStackTrace();
            }

            App.instance.getDisplay().getCurrent().dirty = true;
         } else if (this.state3 == 2 && this.step == 0) {
            this.clearInput();
            rechargeScreen.leftLabel = "Nhập";
            rechargeScreen.rightLabel = "Hủy";
            rechargeScreen.centerLabel = "Xóa";
            this.state3 = 2;
            this.step = 1;
            this.prompt = "Hãy nhập mã số thẻ cào (1/2)";
            this.inputShown = true;
         } else if (this.state3 == 2 && this.step == 1 && this.hasInput()) {
            this.step = 2;
            this.serialCode = this.inputField.getText();
            this.inputField.setText("");
            this.prompt = "Hãy nhập mã seri (2/2)";
         } else if (this.state3 == 2 && this.step == 1 && !this.hasInput()) {
            // On empty input a dialog is shown and step is left as it is, so the user can retry
            // the same step.
            App.instance.getDisplay().getCurrent().overlay = Screen2.showDialog("Kiểm tra lại các trường đăng nhập", App.instance.getDisplay().getCurrent(), "", "", "Đóng", "close");
         } else if (this.state3 == 2 && this.step == 2 && this.hasInput()) {
            // The flow resets to idle before sending. sendCard receives the second value as
            // cardCode and the first as serialCode.
            this.step = 0;
            this.cardCode = this.inputField.getText();
            this.inputField.setText("");
            this.inputShown = false;
            String cardCode = this.cardCode;
            String serialCode = this.serialCode;
            String provider = this.provider;
            Network.sendCard(provider, cardCode, serialCode);
            rechargeScreen.leftLabel = "Nhập";
            rechargeScreen.rightLabel = "Quay về";
            rechargeScreen.centerLabel = "";
            App.instance.getDisplay().getCurrent().dirty = true;
            this.state3 = -1;
         } else if (this.state3 == 2 && this.step == 2 && !this.hasInput()) {
            App.instance.getDisplay().getCurrent().overlay = Screen2.showDialog("Kiểm tra lại các trường đăng nhập", App.instance.getDisplay().getCurrent(), "", "", "Đóng", "close");
         } else if (this.state3 == 1) {
            rechargeScreen.centerLabel = "";
            item.select();
            text = item.message;
            // append the referral code unless the message already carries one
            if (text.indexOf("ref-") == -1) {
               text = new StringBuffer(String.valueOf(text)).append(" ").append(Preferences.get("refcode")).toString();
            }

            Screen current = App.instance.getDisplay().getCurrent();
            GameSession.sendSms(text, item.number, current, "Gửi tin nhắn thành công");
            App.instance.getDisplay().getCurrent().dirty = true;
            rechargeScreen.centerLabel = "Bảng giá";
         }
      }

      // In the card or exchange flow, any step other than 0 returns to idle and restores the
      // labels. closeRequested is raised only when idle with the panel hidden.
      if (key == -64) {
         if (this.state3 == 2 && this.step != 0) {
            this.inputShown = false;
            this.step = 0;
            this.state3 = -1;
            rechargeScreen.centerLabel = "Bảng giá";
            rechargeScreen.leftLabel = "Chọn";
            rechargeScreen.rightLabel = "Quay về";
            this.closeRequested = false;
         } else if (this.state3 == 7 && this.step != 0) {
            this.inputShown = false;
            this.step = 0;
            this.state3 = -1;
            rechargeScreen.centerLabel = "Bảng giá";
            rechargeScreen.leftLabel = "Chọn";
            rechargeScreen.rightLabel = "Quay về";
         } else if (this.state3 == -1 && !this.inputShown && this.step == 0) {
            this.closeRequested = true;
         }
      }

      // Sends -128 straight to the box, so deleting still works once the 16-character cap has
      // stopped normal keys.
      if (key == -32 && (this.state3 == 2 || this.state3 == 7)) {
         this.inputField.handleKey(-128);
      }

      return true;
   }

   /**
    * Runs the base update, then re-centers the list offset by slideX so the list follows the form
    * as it slides.
    */
   public final void handleKey(int delta) {
      super.handleKey(delta);
      this.itemList.animate();
      this.itemList.setOriginX(this.slideX + (Screen2.width - 209) / 2);
      if (this.inputShown) {
         this.inputField.updateBlink();
      }

   }

   /**
    * SMS titles ending in "10000" get constructor value 3 instead of 4. Other entries get 6 for
    * the "viettel" provider and 5 for the rest. The exchange row is always appended last, so even
    * an empty vector leaves one row.
    */
   public final void setItems(Vector entries) {
      for(int i = 0; i < entries.size(); ++i) {
         PriceEntry entry;
         ListItem item;
         if ((entry = (PriceEntry)entries.elementAt(i)).getType() == PriceEntry.SMS) {
            if (entry.getTitle().endsWith("10000")) {
               item = new ListItem(entry.getTitle(), 0, 2, 209, 27, 1, 3, entry.getMessage(), entry.getNumber(), "");
               this.itemList.addItem(item);
            } else {
               item = new ListItem(entry.getTitle(), 0, 2, 209, 27, 1, 4, entry.getMessage(), entry.getNumber(), "");
               this.itemList.addItem(item);
            }
         } else if (entry.getProvider().equals("viettel")) {
            item = new ListItem(entry.getTitle(), 0, 2, 209, 27, 2, 6, "", "", entry.getProvider());
            this.itemList.addItem(item);
         } else {
            item = new ListItem(entry.getTitle(), 0, 2, 209, 27, 2, 5, "", "", entry.getProvider());
            this.itemList.addItem(item);
         }
      }

      ListItem exchangeItem = new ListItem("", 0, 2, 209, 27, 7, 5, "", "", "");
      exchangeItem.special = true;
      this.itemList.addItem(exchangeItem);
   }

   private boolean hasInput() {
      // Only the empty string counts as no input; a text of spaces passes.
      return this.inputField.getText().equals("") ? false : true;
   }

   /**
    * This also resets state3 to -1, so callers must set state3 again.
    */
   private void clearInput() {
      this.inputField.setText("");
      this.state3 = -1;
      this.serialCode = "";
      this.cardCode = "";
   }
}
