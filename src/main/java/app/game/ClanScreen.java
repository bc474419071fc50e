/*
 * Shows one clan's header details and a paged grid of its members, and lets the player check in,
 * contribute, gift money to members, join, leave, kick a member or open clan chat. Server replies
 * arrive through the public callbacks (setClanInfo, loadMembers, showMemberMenu and the show/on
 * methods), which fill the display strings, the list and the menu. handleKey sends each key to the
 * first active mode in a fixed order: chat, gift input, contribute input, member detail dialog,
 * then plain list navigation. Chosen actions run through onDialogAction, which sends requests
 * through ServerConnection with Navigator request codes. Popups that arrive while another is
 * showing are pushed onto AppState.pendingList and shown newest first as each one closes.
 */
package app.game;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.ListView;
import game.core.Painter;
import game.core.Payload;
import game.core.Popup;
import game.core.Screen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

public final class ClanScreen extends BaseScreen {

   private Menu menu;
   /**
    * Row labels for the member detail dialog; entry i is drawn beside memberDetails[i].
    */
   private String[] detailLabels = new String[]{"Tên", "Level", "Đ.góp", "Hạng", "D.Hiệu", "T.thái"};
   /**
    * Values for the detail dialog, refilled from the selected member card each time the dialog
    * opens.
    */
   private String[] memberDetails;
   public Image clanIcon;
   private Image infoRowImage;
   private Image memberImage;
   /**
    * Zero-based member page; "next" raises it before the server answers, and showNoMorePages
    * lowers it again when the server has no such page.
    */
   private int page = 0;
   /**
    * Stays null until setClanInfo gets a non-null record; every clan request uses it as its
    * target.
    */
   private fn clan;
   /**
    * Position of this clan in the parent ClanListScreen's clans array, so that list's contribution
    * total can follow local changes.
    */
   private int clanIndex = 0;
   /**
    * Shown as text but parsed back with Integer.parseInt by the contribute, check-in and gift
    * callbacks, so it must hold a decimal integer by then; the initial empty string would make
    * parseInt throw.
    */
   private String contribution = "";
   private String level = "";
   private String managerName = "";
   /**
    * Held as "current/max", for example "12/30"; onGiftSuccess reads the number before the slash.
    */
   private String memberCount = "";
   private String notice = "";
   private String clanName = "";
   private String expText = "";
   /**
    * Chooses the layout: check-in and contribute buttons with the member grid, or a single join
    * button, plus different soft key labels.
    */
   private boolean isOwnClan = false;
   private boolean dialogOpen;
   private boolean contributing;
   private boolean inChat;
   private boolean giftingInput;
   /**
    * Parsed from amountInput when the contribute box is confirmed; the same value is sent by "add"
    * and added to contribution on success.
    */
   private int contributeAmount = 0;
   private int giftAmount;
   /**
    * One text field shared by the contribute and gift boxes, so both see the same typed text.
    */
   private TextInput amountInput;
   private int inputWidth;
   /**
    * Member cards per grid row; the -1 and -2 keys step this many times so they move a whole row.
    */
   private int columns = 2;
   private ListView listView;
   /**
    * Role code of the viewing player, set by showMemberMenu; value 1 enables the kick soft key in
    * the detail dialog.
    */
   private int selectedRole;


   /**
    * Any exception while loading images or building widgets is printed and swallowed, which leaves
    * the later fields unset.
    */
   public ClanScreen() {
      try {
         this.memberDetails = new String[]{"", "", "", "", "", ""};
         this.infoRowImage = Image.createImage("/game/clan_info.png");
         this.memberImage = Image.createImage("/game/group_user.png");
         this.listView = new ListView(60, Screen.height - 25 - 60, this);
         this.inputWidth = Assets.yellowFontMini.getWidth("Số tiền đóng góp");
         // Centres the field horizontally inside the box that paint draws from (Screen.height -
         // 20) / 2; with a height of 320 the box top is 150, its label is at 155 and the field is
         // at 167.
         this.amountInput = new TextInput((Screen.width - this.inputWidth) / 2, (Screen.height + 15) / 2, this.inputWidth, Assets.whiteFont);
         this.amountInput.setText("");
         // Registers this screen as its own listener, so menu choices come back to onEvent.
         super.addListener(this);
      } catch (Exception exc) {
         exc.printStackTrace();
      }

   }

   /**
    * Draws back to front: header, clan info, soft keys and list, then the detail dialog, the
    * contribute box, the gift box and chat, then the flash and the loading animation, so later
    * layers cover earlier ones.
    */
   public final void paint(Painter gfx) {
      gfx.setColor(0xc20e15);
      gfx.fillRect(0, 0, Screen.width, Screen.height);
      gfx.setColor(0xf3c804);
      gfx.fillRect(0, 15, Screen.width, 15);
      gfx.setColor(0xfff600);
      gfx.drawLine(0, 15, Screen.width, 15);
      gfx.setColor(0xfff600);
      gfx.drawLine(0, 30, Screen.width, 30);
      Assets.boldFont.drawString(gfx, this.clanName, 35, 15);
      gfx.drawImage(this.clanIcon, 20, 22, 3);
      // Right-aligns the contribution so it ends 2 pixels left of the "G" label, which itself ends
      // 2 pixels from the right edge.
      Assets.whiteFontSmall.drawStringAnchored(gfx, this.contribution, Screen.width - 2 - Assets.yellowFontMini.getWidth("G") - 2, 2, 24);
      Assets.yellowFontMini.drawStringAnchored(gfx, "G", Screen.width - 2, 2, 24);
      Assets.whiteFontSmall.drawStringAnchored(gfx, this.level, Screen.width - 2, 16, 24);
      gfx.drawImage(Images.level, Screen.width - 2 - Assets.yellowFontMini.getWidth(this.level) - 2, 19, 24);
      Assets.whiteFontSmall.drawString(gfx, "Quản lý: ", 30, 35);
      Assets.whiteFontSmall.drawString(gfx, this.managerName, 33 + Assets.whiteFontSmall.getWidth("Quản lý: "), 35);
      Assets.whiteFontSmall.drawString(gfx, "Thành viên: ", 30, 50);
      Assets.whiteFontSmall.drawString(gfx, this.memberCount, 30 + Assets.whiteFontSmall.getWidth("Thành viên: "), 50);
      Assets.whiteFontSmall.drawStringAnchored(gfx, this.notice, 30, 65, 0);
      // Members of the clan see the exp text and no third soft key; others get the join soft key.
      if(this.isOwnClan) {
         Assets.whiteFontSmall.drawStringAnchored(gfx, this.expText, 35, 1, 0);
         Screen.drawSoftKeys(gfx, "Menu", "Quay về", "");
      } else {
         Screen.drawSoftKeys(gfx, "Menu", "Quay về", "Xin vào");
      }

      this.listView.paint(gfx);
      // The dialog box is 130 by 128 pixels and centred on screen; its six rows are 20 pixels
      // apart, so row i's text sits at Screen.height / 2 - 57 + 20 * i.
      if(this.dialogOpen) {
         for(int shadow = 0; shadow < Screen.width; ++shadow) {
            gfx.drawImage(Images.shadow, shadow, 0, 0);
            gfx.drawImage(Images.shadow, shadow, 0, 0);
         }

         gfx.setColor(16777215);
         gfx.drawRect(Screen.width / 2 - 65, Screen.height / 2 - 64, 130, 128);
         gfx.setColor(793366);
         gfx.fillRect(Screen.width / 2 - 64, Screen.height / 2 - 63, 129, 127);

         for(int row = 0; row < 6; ++row) {
            gfx.drawImage(this.infoRowImage, Screen.width / 2 - 61, Screen.height / 2 - 59 + row * 20, 0);
            Assets.whiteFontSmall.drawString(gfx, this.detailLabels[row], Screen.width / 2 - 55, Screen.height / 2 - 57 + row * 20);
            Assets.whiteFontSmall.drawStringAnchored(gfx, this.memberDetails[row], Screen.width / 2 + 55, Screen.height / 2 - 57 + row * 20, 24);
         }

         // Offers the kick soft key only for role 1, which matches the check in handleKey.
         if(this.selectedRole == 1) {
            Screen.drawSoftKeys(gfx, "Khai trừ", "Đóng", "");
         } else {
            Screen.drawSoftKeys(gfx, "", "Đóng", "");
         }
      }

      if(this.contributing) {
         for(int shadow = 0; shadow < Screen.width; ++shadow) {
            gfx.drawImage(Images.shadow, shadow, 0, 0);
            gfx.drawImage(Images.shadow, shadow, 0, 0);
         }

         gfx.setColor(0);
         gfx.fillRoundRect((Screen.width - this.inputWidth - 15) / 2, (Screen.height - 20) / 2, this.inputWidth + 15, 40, 5, 5);
         gfx.setColor(14984967);
         gfx.drawRoundRect((Screen.width - this.inputWidth - 15) / 2, (Screen.height - 20) / 2, this.inputWidth + 15, 40, 5, 5);
         Assets.yellowFontMini.drawString(gfx, "Số tiền đóng góp", (Screen.width - this.inputWidth) / 2, (Screen.height - 20) / 2 + 5);
         this.amountInput.paintInput(gfx);
         // Set after the field is painted, so the caret takes effect from the next frame.
         this.amountInput.showCaret = true;
         Screen.drawSoftKeys(gfx, "Đóng", "Xóa", "Đóng góp");
      }

      // Same box geometry as the contribute box; only the label and the confirm soft key differ.
      if(this.giftingInput) {
         for(int shadow = 0; shadow < Screen.width; ++shadow) {
            gfx.drawImage(Images.shadow, shadow, 0, 0);
            gfx.drawImage(Images.shadow, shadow, 0, 0);
         }

         gfx.setColor(0);
         gfx.fillRoundRect((Screen.width - this.inputWidth - 15) / 2, (Screen.height - 20) / 2, this.inputWidth + 15, 40, 5, 5);
         gfx.setColor(14984967);
         gfx.drawRoundRect((Screen.width - this.inputWidth - 15) / 2, (Screen.height - 20) / 2, this.inputWidth + 15, 40, 5, 5);
         Assets.yellowFontMini.drawString(gfx, "Mỗi người nhận", (Screen.width - this.inputWidth) / 2, (Screen.height - 20) / 2 + 5);
         this.amountInput.paintInput(gfx);
         this.amountInput.showCaret = true;
         Screen.drawSoftKeys(gfx, "Đóng", "Xóa", "Phát");
      }

      if(this.inChat) {
         AppState.chatPanel.paint(gfx);
      }

      drawFlash(gfx);
      // dirty is raised when a member page is requested and cleared when the reply is handled, so
      // the animation shows while a request is pending.
      if(this.dirty) {
         IntroAnimation.drawAnimation(gfx, Screen.width / 2, Screen.height - 60, true);
      }
   }

   /**
    * Always asks for page 0 and shows the loading animation until loadMembers or showNoMorePages
    * clears dirty.
    */
   public final void onEnter() {
      Navigator.requestMembers(this.clan, 0);
      this.dirty = true;
   }

   /**
    * The chat panel is only ticked while chat is open, so it stays frozen while hidden.
    */
   public final void updateTick(int timer) {
      super.updateTick(timer);
      updateFlash();
      this.listView.tick(timer);
      this.amountInput.tick();
      if(this.inChat) {
         AppState.chatPanel.tick();
      }

   }

   /**
    * Every path returns true, so no key passes on to the caller from this screen.
    */
   public final boolean handleKey(int key) {
      if(this.inChat) {
         // In chat an open popup takes the key first; -32 leaves chat and all other keys go to the
         // chat panel.
         if(this.overlay != null) {
            this.overlay.handleKey(key);
         } else if(key == -32) {
            this.inChat = false;
         } else {
            AppState.chatPanel.keyPressed(key);
         }

         return true;
      } else {
         if(!this.giftingInput) {
            if(!this.contributing) {
               // With the detail dialog open, -32 is consumed whether or not it opens the kick
               // prompt; opening the prompt also closes the dialog so the prompt is not covered.
               if(this.dialogOpen && key == -32) {
                  if(this.selectedRole == 1) {
                     this.overlay = Screen.createDialog("Bạn có muốn khai trừ " + ((PlayerTag)this.listView.getSelected()).displayName + " ra khỏi Nhóm", this, "Khai trừ", "kick", "Đóng", "close");
                     this.dialogOpen = false;
                  }

                  return true;
               }

               // Keys the base screen consumes stop here, before the back and list handling below.
               if(super.handleKey(key)) {
                  return true;
               }

               // -64 closes the detail dialog if it is open, otherwise returns to the parent
               // screen.
               if(key == -64) {
                  if(this.dialogOpen) {
                     this.dialogOpen = false;
                  } else {
                     AppController.EventBus.getScreenManager().show(this.parent);
                  }
               }

               if(!this.dialogOpen) {
                  if(key == -8) {
                     this.listView.handleKeyEvent(-2);
                  }

                  if(key == -4) {
                     this.listView.handleKeyEvent(-1);
                  }

                  // Vertical keys step the list once per column, so with 3 columns one press of -1
                  // moves three items back.
                  if(key == -1) {
                     for(int step = 0; step < this.columns; ++step) {
                        this.listView.handleKeyEvent(-1);
                     }
                  }

                  if(key == -2) {
                     for(int step = 0; step < this.columns; ++step) {
                        this.listView.handleKeyEvent(-2);
                     }
                  }

                  // On an icon button, "add" only opens the contribute box and sends nothing yet;
                  // any other icon name ("con", "next", "back", "join") goes straight to
                  // onDialogAction.
                  if(key == -16) {
                     if(this.listView.getSelected() instanceof IconButton) {
                        if("add".equals(((IconButton)this.listView.getSelected()).iconName)) {
                           this.contributing = true;
                        } else {
                           this.onDialogAction(((IconButton)this.listView.getSelected()).iconName, (Object[])null);
                        }
                     } else if(!this.dialogOpen) {
                        SlotState member = ((PlayerTag)this.listView.getSelected()).slot;
                        this.memberDetails[0] = member.item.getSuffix();
                        // Names longer than 8 characters are cut to 8 and given "..", so a
                        // 12-character name shows as 10 characters.
                        if(this.memberDetails[0].length() > 8) {
                           this.memberDetails[0] = this.memberDetails[0].substring(0, 8) + "..";
                        }

                        this.memberDetails[1] = "" + member.cost;
                        this.memberDetails[2] = "" + member.amount;
                        this.memberDetails[3] = "" + member.level;
                        // Maps durability 2, 1 and 0 to role labels; any other value keeps the
                        // label from the previously shown member.
                        if(member.durability == 2) {
                           this.memberDetails[4] = "Nhóm trưởng";
                        }

                        if(member.durability == 1) {
                           this.memberDetails[4] = "Quản lý";
                        }

                        if(member.durability == 0) {
                           this.memberDetails[4] = "Thành viên";
                        }

                        // stack 0 picks one status text and any other value picks the other.
                        if(member.stack == 0) {
                           this.memberDetails[5] = "Chưa B.D";
                        } else {
                           this.memberDetails[5] = "Đã B.D";
                        }

                        this.dialogOpen = true;
                     }
                  }
               }
            } else {
               // While the contribute box is open, a key pressed over a popup only dismisses that
               // popup.
               if(this.overlay != null) {
                  this.overlay = null;
                  return true;
               }

               // -64 is passed to the input field as -128.
               if(key == -64) {
                  this.amountInput.keyPressed(-128);
               }

               // Text that is empty or not a number, such as "12a", makes parseInt throw; the box
               // then closes and a numbers-only notice appears instead of a request.
               if(key == -16) {
                  try {
                     this.contributeAmount = Integer.parseInt(this.amountInput.getText());
                     this.contributing = false;
                     this.onDialogAction("add", (Object[])null);
                  } catch (Exception e) {
                     this.contributing = false;
                     this.overlay = Screen.createDialog("Bạn chỉ được nhập số", this, "", "", "Đóng", "close");
                  }
               }

               if(48 <= key || key <= 57) {
                  this.amountInput.keyPressed(key);
               }

               // -32 closes the box without sending anything.
               if(key == -32) {
                  this.contributing = false;
               }
            }
         } else {
            // Gift mode follows the contribute steps above, but stores giftAmount and sends
            // "gift".
            if(this.overlay != null) {
               this.overlay = null;
               return true;
            }

            if(key == -64) {
               this.amountInput.keyPressed(-128);
            }

            if(key == -16) {
               try {
                  this.giftAmount = Integer.parseInt(this.amountInput.getText());
                  this.giftingInput = false;
                  this.onDialogAction("gift", (Object[])null);
               } catch (Exception e) {
                  this.giftingInput = false;
                  this.overlay = Screen.createDialog("Bạn chỉ được nhập số", this, "", "", "Đóng", "close");
               }
            }

            if(48 <= key || key <= 57) {
               this.amountInput.keyPressed(key);
            }

            if(key == -32) {
               this.giftingInput = false;
            }
         }

         return true;
      }
   }

   /**
    * Each branch tests a different action string, so one call runs at most one branch.
    */
   public final void onDialogAction(String action, Object[] data) {
      // Closing a popup brings up the most recently queued one and points its listener back at
      // this screen.
      if("dchat".equals(action) || "close".equals(action)) {
         this.overlay = null;
         if(AppState.pendingList.size() > 0) {
            this.overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            this.overlay.listener = this;
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
         }
      }

      // Like "close", but also reloads the current page, since join, leave and kick change the
      // member list.
      if("closeJoin".equals(action)) {
         this.overlay = null;
         Navigator.requestMembers(this.clan, this.page);
         this.dirty = true;
         if(AppState.pendingList.size() > 0) {
            this.overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            this.overlay.listener = this;
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
         }
      }

      // Reads the target from the selected card, so the selection must still be a PlayerTag here;
      // the request body is two bytes.
      if("kick".equals(action)) {
         this.overlay = null;
         fn to = ((PlayerTag)this.listView.getSelected()).slot.item;

         try {
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_KICK, new byte[2], AppState.currentProfile, to);
         } catch (Exception exc) {
            exc.printStackTrace();
         }

         if(AppState.pendingList.size() > 0) {
            this.overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            this.overlay.listener = this;
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
         }
      }

      // The page is raised before the reply; showNoMorePages undoes it if the page does not exist.
      if("next".equals(action)) {
         ++this.page;
         Navigator.requestMembers(this.clan, this.page);
         this.dirty = true;
      }

      // Ignored on page 0, so the page never goes negative.
      if("back".equals(action) && this.page > 0) {
         --this.page;
         Navigator.requestMembers(this.clan, this.page);
         this.dirty = true;
      }

      // The amount goes as a 4-byte big-endian int from DataOutputStream; the shown total only
      // changes when onContributeSuccess runs.
      if("add".equals(action)) {
         int nAmount = this.contributeAmount;
         fn target = this.clan;
         int amount = nAmount;

         try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(stream);
            dos.writeInt(amount);
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_CONTRIBUTE, stream.toByteArray(), AppState.currentProfile, target);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      // Switches to a fresh ClanListScreen before sending the leave request; a failed send is only
      // printed.
      if("quitConfirm".equals(action)) {
         AppController.EventBus.getScreenManager().show(new ClanListScreen());
         fn target = this.clan;

         try {
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_LEFT, new byte[2], AppState.currentProfile, target);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      // Sends the per-member amount as a 4-byte int; onGiftSuccess later deducts amount times
      // member count.
      if("gift".equals(action)) {
         int nAmount = this.giftAmount;
         fn target = this.clan;
         int amount = nAmount;

         try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(stream);
            dos.writeInt(amount);
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_GIFT, stream.toByteArray(), AppState.currentProfile, target);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      if("con".equals(action)) {
         fn clan = this.clan;
         fn target = clan;

         try {
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_CHECKIN, new byte[2], AppState.currentProfile, target);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      // Moves to the next queued popup before sending the join request.
      if("joinConfirm".equals(action)) {
         this.overlay = null;
         if(AppState.pendingList.size() > 0) {
            this.overlay = (Popup)AppState.pendingList.elementAt(AppState.pendingList.size() - 1);
            this.overlay.listener = this;
            AppState.pendingList.removeElementAt(AppState.pendingList.size() - 1);
         }

         fn clan = this.clan;
         fn target = clan;

         try {
            ServerConnection.connect(false).sendRequest(Navigator.CLAN_JOINED, new byte[2], AppState.currentProfile, target);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      // If a popup is already up, the join prompt is queued behind it instead of replacing it.
      if("join".equals(action)) {
         if(this.overlay != null) {
            AppState.pendingList.addElement(Screen.createDialog("Bạn có muốn gia nhập " + this.clanName, this, "Đồng ý", "joinConfirm", "Đóng", "close"));
         } else {
            this.overlay = Screen.createDialog("Bạn có muốn gia nhập " + this.clanName, this, "Đồng ý", "joinConfirm", "Đóng", "close");
         }
      }

   }

   /**
    * Menu ids: 0 chat, 1 top-up screen, 2 ClanMenu, 3 back, 4 gift input, 5 leave prompt.
    */
   public final void onEvent(Payload event) {
      MenuItem item = (MenuItem)event.getValue();
      switch(item.getId()) {
      case 0:
         // Opens clan chat, built from the clan number and names, and clears AppState.netBusy.
         AppState.chatPanel.addMessage(new fn(this.clan.getNumber(), this.clanName, this.clan.getName()), "", "", true);
         this.inChat = true;
         AppState.netBusy = false;
         return;
      case 1:
         TopUpScreen topUpScreen = new TopUpScreen();
         topUpScreen.setParent(this);
         AppController.EventBus.getScreenManager().show(topUpScreen);
         return;
      case 2:
         BaseScreen screen = new ClanMenu();
         screen.setParent(this);
         screen.setIdentifier(this.clan);
         AppController.EventBus.getScreenManager().show(screen);
         return;
      case 3:
         // Goes back to the parent screen, or to a new CityScreen when this screen has no parent.
         if(this.parent != null) {
            AppController.EventBus.getScreenManager().show(this.parent);
         } else {
            AppController.EventBus.getScreenManager().show(new CityScreen(true, 520, 220));
         }

         return;
      case 4:
         this.giftingInput = true;
         return;
      case 5:
         this.overlay = Screen.createDialog("Vậy Đình Bảng buông chùng cửa võng\n Sao em nỡ vội rời " + this.clanName + " mà đi?", this, "Rời khỏi", "quitConfirm", "Ở lại", "close");
      default:
      }
   }

   /**
    * A null record leaves all display strings as they were, but the menu is still rebuilt with
    * only top-up and back.
    */
   public final void setClanInfo(UnitState recipient, int index) {
      if(recipient != null) {
         this.clanIndex = index;
         this.clan = recipient.from;
         this.contribution = "" + recipient.width;
         this.level = "" + recipient.x;
         this.managerName = recipient.to.getSuffix();
         this.memberCount = "" + recipient.height + "/" + recipient.priority;
         this.notice = recipient.note;
         this.clanName = recipient.title;
         String description = recipient.description;
         this.expText = "Exp: " + recipient.y + "/" + recipient.z;
         // Counts as the player's own clan when the selected entry's score equals the record's
         // type.
         if(AppState.selectedEntry.score == recipient.type) {
            this.isOwnClan = true;
         } else {
            this.isOwnClan = false;
         }
      }

      this.menu = new Menu();
      // Fund and approval items are added only when the selected profile's number equals the
      // manager's number.
      if(recipient != null && AppState.selectedEntry.profile.getNumber() == recipient.to.getNumber()) {
         this.menu.addItem(new MenuItem(4, "Mở quỹ"));
         this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
      }

      this.menu.addItem(new MenuItem(1, "Nạp tiền"));
      this.menu.addItem(new MenuItem(3, "Quay về"));
      this.setRoot(this.menu);
   }

   /**
    * Rebuilds the whole list from one page of members and tries to keep the earlier selection
    * index.
    */
   public final void loadMembers(Streamable[] slots) {
      if(slots != null) {
         try {
            int previousIndex = this.listView.indexOfSelected();
            this.listView.reset();
            // Page buttons sit 8 pixels above 200 on screens taller than 240, otherwise above 150.
            int offsetY = Screen.height > 240?200:150;
            if(this.isOwnClan) {
               IconButton contributeBtn = new IconButton("Báo danh", "con", 80, 35);
               IconButton contributeBtn2 = new IconButton("Đóng góp", "add", Screen.width - 80, 35);
               this.listView.addItem(contributeBtn);
               this.listView.addItem(contributeBtn2);
               // For example a width of 240 gives 2 columns and 320 gives 3; only 2 and 3 add
               // member cards, so widths giving 1 or 4 show buttons only.
               this.columns = Screen.width / 104;

               // Member cards are laid out two or three per row, depending on screen width
               for(int row = 0; row < slots.length; ++row) {
                  SlotState member = (SlotState)slots[row];
                  PlayerTag pt;
                  if(this.columns == 2) {
                     // Card x is (width - 208) / 2 plus 104 per column, so a width of 240 gives x
                     // 16 and 120; even rows get y -1 and odd rows the card image height.
                     pt = new PlayerTag(this.memberImage, member, (Screen.width - this.columns * 104) / 2 + row % 2 * 104);
                     if(row == 0) {
                        pt.setY(this.memberImage.getHeight() * (row % 2) - 1);
                     } else {
                        pt.setY(this.memberImage.getHeight() * (row % 2) - 1 * ((row + 1) % 2));
                     }

                     this.listView.addItem(pt);
                  } else if(this.columns == 3) {
                     // Card x is (width - 312) / 3 plus 104 per column, so a width of 320 gives x
                     // 2, 106 and 210; index 0 gets y -1, other indices with remainder 0 or 1 get
                     // 0, and remainder 2 gets the image height.
                     pt = new PlayerTag(this.memberImage, member, (Screen.width - this.columns * 104) / 3 + row % 3 * 104);
                     if(row == 0) {
                        pt.setY(this.memberImage.getHeight() * (row % 3) - 1);
                     } else if(row % 3 == 1 || row % 3 == 0) {
                        pt.setY(0);
                     } else if(row % 3 == 2) {
                        pt.setY(this.memberImage.getHeight());
                     }

                     this.listView.addItem(pt);
                  }
               }

               // The next button is always added and the previous button only past page 0; both
               // start deselected.
               IconButton prevPageBtn = new IconButton("Trang trước", "back", Screen.width - 80, offsetY - 8);
               IconButton nextPageBtn = new IconButton("Trang sau", "next", 80, offsetY - 8);
               nextPageBtn.deselect(0);
               prevPageBtn.deselect(0);
               this.listView.addItem(nextPageBtn);
               if(this.page > 0) {
                  this.listView.addItem(prevPageBtn);
               }

               this.listView.layout();
               this.listView.selectFirst();
               // Restores the old index when it is below the last item; otherwise picks the
               // second-to-last item, so with 10 items an old index of 9 selects item 8.
               if(this.listView.itemList.size() - 1 > previousIndex) {
                  this.listView.setSelected(this.listView.getItem(previousIndex));
               } else {
                  this.listView.setSelected(this.listView.getItem(this.listView.itemList.size() - 2));
               }
            } else {
               IconButton joinBtn = new IconButton("Xin vào", "join", Screen.width / 2, 90);
               this.listView.addItem(joinBtn);
            }

            this.dirty = false;
         } catch (Exception e) {
            this.dirty = false;
         }
      } else {
         IconButton joinBtn = new IconButton("Xin vào", "join", Screen.width / 2, 90);
         this.listView.addItem(joinBtn);
         this.dirty = false;
      }

      // Runs on every path, including a null member array that shows only the join button.
      this.listView.layout();
      this.listView.selectFirst();
   }

   /**
    * Undoes the page step made by "next" and tells the player there are no more pages.
    */
   public final void showNoMorePages() {
      this.dirty = false;
      --this.page;
      this.overlay = Screen.createDialog("Đã hết trang", this, "", "", "Đóng", "close");
   }

   /**
    * The notice is queued if a popup is showing; the shown total and the parent list's record both
    * grow by the amount, so "500" plus 200 becomes "700".
    */
   public final void onContributeSuccess() {
      if(this.overlay != null) {
         AppState.pendingList.addElement(Screen.createDialog("Đóng góp thành công", this, "", "", "Đóng", "close"));
      } else {
         this.overlay = Screen.createDialog("Đóng góp thành công", this, "", "", "Đóng", "close");
      }

      this.contributing = false;
      this.contribution = "" + (Integer.parseInt(this.contribution) + this.contributeAmount);
      if(this.parent instanceof ClanListScreen) {
         ((ClanListScreen)this.parent).clans[this.clanIndex].width += this.contributeAmount;
      }

   }

   /**
    * With a popup already open this only queues a notice; otherwise the first slot's amount is
    * shown and taken off the contribution, so "700" with 50 becomes "650", and the parent list is
    * updated the same way.
    */
   public final void onContributeFailed(Streamable data) {
      SlotListHolder slotData = (SlotListHolder)data;
      if(this.overlay != null) {
         AppState.pendingList.addElement(Screen.createDialog("Đóng góp thành công", this, "", "", "Đóng", "close"));
      } else {
         this.overlay = Screen.createDialog("Báo danh hôm nay thành công, nhận được " + slotData.slots[0].amount + " Gold. Ngày mai quay lại báo danh nhé!", this, "", "", "Đóng", "close");
         this.contribution = "" + (Integer.parseInt(this.contribution) - slotData.slots[0].amount);
         if(this.parent instanceof ClanListScreen) {
            ((ClanListScreen)this.parent).clans[this.clanIndex].width -= slotData.slots[0].amount;
         }
      }

   }

   /**
    * Acts only when the member's kind matches this clan's number; role 1 gets chat, fund, approve,
    * top-up and back, role 2 the same without fund, other roles chat, leave, top-up and back.
    */
   public final void showMemberMenu(Streamable memberData) {
      if(memberData != null) {
         SlotState member = (SlotState)memberData;
         if(member.kind == this.clan.getNumber()) {
            this.selectedRole = member.durability;
            if(member.durability == 1) {
               this.menu = new Menu();
               this.menu.addItem(new MenuItem(0, "Tán gẫu"));
               this.menu.addItem(new MenuItem(4, "Mở quỹ"));
               this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
               this.menu.addItem(new MenuItem(1, "Nạp tiền"));
               this.menu.addItem(new MenuItem(3, "Quay về"));
               this.setRoot(this.menu);
            } else if(member.durability == 2) {
               this.menu = new Menu();
               this.menu.addItem(new MenuItem(0, "Tán gẫu"));
               this.menu.addItem(new MenuItem(2, "Duyệt thành viên"));
               this.menu.addItem(new MenuItem(1, "Nạp tiền"));
               this.menu.addItem(new MenuItem(3, "Quay về"));
               this.setRoot(this.menu);
            } else {
               this.menu = new Menu();
               this.menu.addItem(new MenuItem(0, "Tán gẫu"));
               this.menu.addItem(new MenuItem(5, "Rời nhóm"));
               this.menu.addItem(new MenuItem(1, "Nạp tiền"));
               this.menu.addItem(new MenuItem(3, "Quay về"));
               this.setRoot(this.menu);
            }
         }
      } else {
         this.menu = new Menu();
         this.menu.addItem(new MenuItem(1, "Nạp tiền"));
         this.menu.addItem(new MenuItem(3, "Quay về"));
         this.setRoot(this.menu);
      }

   }

   public final void onGiftSuccess() {
      // memberCount holds "current/max"; each current member receives the gift
      int members = Integer.parseInt(this.memberCount.substring(0, this.memberCount.indexOf('/')));
      // For example "12/30" with a gift of 10 takes 120 from the shown total and from the parent
      // list's record.
      this.contribution = "" + (Integer.parseInt(this.contribution) - this.giftAmount * members);
      if(this.parent instanceof ClanListScreen) {
         ((ClanListScreen)this.parent).clans[this.clanIndex].width -= this.giftAmount * members;
      }

   }

   /**
    * These three notices close with "closeJoin", so dismissing any of them reloads the current
    * member page.
    */
   public final void showJoinSuccess() {
      this.overlay = Screen.createDialog("Gửi đơn xin gia nhập thành công", this, "", "", "Đóng", "closeJoin");
   }

   public final void showLeftClan() {
      this.overlay = Screen.createDialog("Bạn đã rời nhóm " + this.clanName, this, "", "", "Đóng", "closeJoin");
   }

   public final void showKickSuccess() {
      this.overlay = Screen.createDialog("Khai trừ thành công", this, "", "", "Đóng", "closeJoin");
   }
}
