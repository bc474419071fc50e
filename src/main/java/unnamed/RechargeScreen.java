/*
 * Shows a form of price entries with an optional full-screen message list over it, and routes keys
 * and dialog commands to that form. The first -32 key asks the server for messages with command
 * 82; once addMessages has filled the list, -32 shows it instead. Key -64 hides the list, or, once
 * the form has asked to close, switches to the parent screen or to a new AlertScreen. onCommand
 * resets the form's state and drops the overlay, and for cardok it sends the card details. While
 * dirty is set, an announcement is drawn.
 */
package unnamed;

import core.App;
import core.Graphics2;
import core.Payload;
import core.Screen;
import core.Screen2;
import java.io.IOException;
import java.util.Vector;

public final class RechargeScreen extends Screen {
   private RechargeForm form = new RechargeForm();
   private Screen returnScreen;
   public String leftLabel = "Chọn";
   public String rightLabel = "Quay về";
   public String centerLabel = "Bảng giá";
   private boolean active = true;
   /**
    * While true, the list covers the form and keys are not passed to the form.
    */
   private boolean showingMessages;
   private Vector messages = new Vector();
   /**
    * Set by addMessages; until then -32 asks the server instead of showing the list.
    */
   private boolean messagesLoaded = false;

   /**
    * Starts dirty, so the announcement shows until setMenuItems clears it.
    */
   public RechargeScreen() {
      try {
         this.dirty = true;
         this.dirty = true;
      } catch (Exception e) {
         ;
      }

   }

   public final void onMessage(Payload payload) {
   }

   public final void update(int delta) {
      if (this.form != null) {
         this.form.handleKey(delta);
      }

   }

   public final void paint(Graphics2 graphics) {
      graphics.setColor(301055);
      graphics.fillRect(0, 0, Screen2.width, Screen2.height);
      this.form.draw(graphics);
      graphics.setClip(0, 0, Screen2.width, Screen2.height);
      int i;
      if (this.showingMessages) {
         graphics.setColor(12717589);
         graphics.fillRect(0, 0, Screen2.width, Screen2.height);

         for(i = 0; i < Screen2.width; ++i) {
            graphics.drawImage(Images.divider, i, 57, 0);
         }

         // messages are laid out in pairs, two per row
         if (this.messages.size() != 0) {
            for(i = 0; i < this.messages.size(); ++i) {
               graphics.setColor(14301240);
               if (i % 2 == 0) {
                  Fonts.normal.drawString(graphics, (String)this.messages.elementAt(i), (Screen2.width - 240) / 2 + 15, 75 + i / 2 * 18);
               } else {
                  // An odd entry sits to the right of the previous one on the same row; for
                  // example, entries 2 and 3 share y = 75 + 1 * 18 = 93.
                  String previous = (String)this.messages.elementAt(i - 1);
                  Fonts.normal.drawString(graphics, (String)this.messages.elementAt(i), (Screen2.width - 240) / 2 + 30 + Fonts.normal.stringWidth(previous), 75 + i / 2 * 18);
               }
            }
         }
      }

      this.drawHud(graphics);
      Screen2.drawSoftKeys(graphics, this.centerLabel, this.rightLabel, this.leftLabel);
      if (this.dirty) {
         Announcement.draw(graphics, Screen2.width / 2, 190, true);
      }

   }

   /**
    * Every item must be a PriceEntry or the cast throws. Also resets the form's slide position,
    * enables BaseForm and clears dirty.
    */
   public final void setMenuItems(Item[] items) {
      Vector entries = new Vector();

      for(int i = 0; i < items.length; ++i) {
         PriceEntry entry = (PriceEntry)items[i];
         entries.addElement(entry);
      }

      this.form.setItems(entries);
      this.form.slideX = 0;
      this.form.slideStep = 1;
      BaseForm.enabled = true;
      this.dirty = false;
   }

   public final boolean handleKey(int key) {
      // An overlay gets the key first; the screen handles it only when there is no overlay or the
      // overlay did not consume it.
      if (this.overlay == null || !super.handleKey(key)) {
         if (key == -32 && !this.form.inputShown) {
            if (!this.messagesLoaded) {
               try {
                  // A failed send is ignored, leaving messagesLoaded false, so the next -32 tries
                  // again.
                  Connection2.getInstance(false).send(82, new byte[2], GameSession.handler, null);
               } catch (IOException e) {
                  ;
               }
            } else {
               this.showingMessages = true;
            }
         }

         if (!this.active) {
            return true;
         }

         if (!this.showingMessages) {
            this.form.acceptsKey(key);
         }

         if (key == -64 && this.showingMessages) {
            this.showingMessages = false;
         } else if (key == -64 && this.form.closeRequested) {
            BaseForm.enabled = false;
            if (this.returnScreen != null) {
               App.instance.getDisplay().setCurrent(this.returnScreen);
            } else {
               App.instance.getDisplay().setCurrent(new AlertScreen(true, 210, 120));
            }
         }

         return true;
      } else {
         return true;
      }
   }

   /**
    * Commands are tested one after another, not as alternatives; close asks the form to close only
    * when no input field is shown.
    */
   public final void onCommand(String command, Object[] args) {
      if ("close".equals(command)) {
         if (!this.form.inputShown) {
            this.form.closeRequested = true;
         }

         this.overlay = null;
         this.dirty = false;
      }

      if ("smsok".equals(command)) {
         this.form.state3 = -1;
         this.form.closeRequested = true;
         this.dirty = false;
         this.overlay = null;
      }

      if ("smsnotok".equals(command)) {
         this.form.state3 = -1;
         this.form.closeRequested = true;
         this.dirty = false;
         this.overlay = null;
      }

      // Reads the provider, card code and serial before resetting the form's state.
      if ("cardok".equals(command)) {
         String cardCode = this.form.cardCode;
         String serialCode = this.form.serialCode;
         String provider = this.form.provider;
         Network.sendCard(provider, cardCode, serialCode);
         this.form.state3 = -1;
         this.form.closeRequested = true;
         this.overlay = null;
      }

      if ("cardclose".equals(command)) {
         this.form.state3 = -1;
         this.form.closeRequested = true;
         this.overlay = null;
      }

   }

   public final Screen getParent() {
      return this.returnScreen;
   }

   public final void setParent(Screen screen) {
      this.returnScreen = screen;
   }

   /**
    * Appends to the existing list, splitting on newlines and keeping empty lines and any text
    * after the last newline. For example, "a\n\nb" adds "a", "" and "b", while "a\n" adds only
    * "a". The list is then shown.
    */
   public final void addMessages(String text) {
      int start = 0;

      int i;
      for(i = 0; i < text.length(); ++i) {
         if (text.charAt(i) == '\n') {
            String line = text.substring(start, i);
            this.messages.addElement(line);
            start = i + 1;
         }
      }

      if (start < text.length()) {
         this.messages.addElement(text.substring(start));
      }

      for(i = 0; i < this.messages.size(); ++i) {
         ;
      }

      this.showingMessages = true;
      this.messagesLoaded = true;
   }

   /**
    * Sends command 71 and sets dirty even when the send fails, so the announcement shows until
    * something clears it.
    */
   public final void requestCode() {
      try {
         Connection2.getInstance(false).send(71, new byte[2], GameSession.handler, null);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.dirty = true;
   }
}
