package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

import core.App;
import core.GambleMiniGame;
import core.Payload;
import core.Preferences;
import core.Screen2;
import core.Graphics2;

public final class CityScreen extends GambleMiniGame {
   private Image hillImageRight;
   private Image hillImageLeft;
   private Image brickTile;
   private Image groundImage;
   private Image lightOnImage;
   private Image lightOffImage;
   private Image lightImage;
   private Image mailboxImage;
   private Image shopSign;
   private Image catSign;
   private Image danceSign;
   private Image barSign;
   private Image shopNightSign;
   private Image bankSign;
   private Image danceSignLit;
   private Image barButtonImage;
   private Image transferSignImage;
   private Image doorImage;
   private Image arrowImage;
   private Image hatImage;
   private int scrollX;
   private int scrollY;
   private int groundY;
   private Widget signCell;
   private int[] arrowX = new int[4];
   private int arrowY = 127;
   private boolean arrowMovingDown = false;
   private Widget[] arrowCells = new Widget[4];
   private int[] lightX = new int[3];
   private boolean lightsOn = false;
   private Widget[] lightCells = new Widget[3];
   private Menu cityMenu;
   private String[] menuLabels = new String[]{"Chat mật", "Tặng quà ", "Kết bạn", "Thông tin", "Oẳn tù tì", "Ném gạch"};
   private Image[] menuIcons;
   private boolean fromSavedGame;
   private int savedRoomId;
   private int savedUserId;
   private boolean entered;
   private boolean repaintPending = false;

   public CityScreen(boolean fromSavedGame, int savedRoomId, int savedUserId) {
      super(640, 320, 20);
      this.fromSavedGame = fromSavedGame;
      this.savedRoomId = savedRoomId;
      this.savedUserId = savedUserId;

      try {
         this.hillImageLeft = Image.createImage("/cities/nui1.png");
         this.hillImageRight = Image.createImage("/cities/nui2.png");
         this.brickTile = Image.createImage("/cities/gach1.png");
         this.lightOnImage = Image.createImage("/cities/light_on.png");
         this.lightOffImage = Image.createImage("/cities/light_off.png");
         this.shopSign = Image.createImage("/cities/shop.png");
         this.catSign = Image.createImage("/cities/meo.png");
         this.danceSign = Image.createImage("/cities/sanvandong.png");
         this.barSign = Image.createImage("/cities/bar.png");
         this.shopNightSign = Image.createImage("/cities/shopn.png");
         this.bankSign = Image.createImage("/cities/bank.png");
         this.danceSignLit = Image.createImage("/cities/svdt.png");
         this.barButtonImage = Image.createImage("/cities/bt.png");
         this.transferSignImage = Image.createImage("/cities/chuyen_vung.png");
         this.arrowImage = Image.createImage("/cities/muiten.png");
         this.mailboxImage = Image.createImage("/cities/mailbox.png");
         this.doorImage = Image.createImage("/cities/door.png");
         Image chatIcon = Image.createImage("/icon/chatrieng.png");
         Image giftIcon = Image.createImage("/icon/gift.png");
         Image friendIcon = Image.createImage("/icon/ketban.png");
         Image profileIcon = Image.createImage("/icon/profile_icon.png");
         Image rockPaperScissorsIcon = Image.createImage("/icon/oantuti.png");
         Image brickIcon = Image.createImage("/cities/xoay/icon.png");
         this.menuIcons = new Image[6];
         this.menuIcons[0] = chatIcon;
         this.menuIcons[1] = giftIcon;
         this.menuIcons[2] = friendIcon;
         this.menuIcons[3] = profileIcon;
         this.menuIcons[4] = rockPaperScissorsIcon;
         this.menuIcons[5] = brickIcon;
         Image.createImage("/cities/exit.png");
         Image.createImage("/cities/exit_text.png");
         this.hatImage = Image.createImage("/cities/hatmit.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.lightsOn = true;
      this.groundImage = this.hillImageLeft;
      this.lightImage = this.lightOffImage;
      this.groundY = this.groundImage.getHeight();
      this.setPanelBounds(this.groundY - 5, 320);
      Widget widget = new Widget(40, this.groundY - this.shopSign.getHeight());
      widget.drawLayer = -11;
      widget.setFrames(3, new int[]{0, this.shopSign.getWidth(), this.shopSign.getWidth() - this.shopNightSign.getWidth() / 2}, new int[]{0, 0, 50}, new Image[]{GameImages.mirror(this.shopSign), this.shopSign, this.shopNightSign}, this.shopSign.getWidth() << 1, this.shopSign.getHeight());
      this.room.addWidget(widget);
      Widget bankWidget = new Widget(214, this.groundY - this.catSign.getHeight());
      bankWidget.drawLayer = -11;
      bankWidget.setFrames(2, new int[]{0, 6}, new int[]{0, 18}, new Image[]{this.catSign, this.bankSign}, this.catSign.getWidth(), this.catSign.getHeight());
      this.room.addWidget(bankWidget);
      widget = new Widget(320, this.groundY - this.danceSign.getHeight());
      widget.drawLayer = -11;
      widget.setFrames(3, new int[]{0, this.danceSign.getWidth(), this.danceSign.getWidth() - this.danceSignLit.getWidth() / 2}, new int[]{0, 0, 58}, new Image[]{this.danceSign, GameImages.mirror(this.danceSign), this.danceSignLit}, this.danceSign.getWidth() << 1, this.danceSign.getHeight());
      this.room.addWidget(widget);
      widget = new Widget(510, this.groundY - this.barSign.getHeight());
      widget.drawLayer = -11;
      widget.setFrames(2, new int[]{0, (this.barSign.getWidth() - this.barButtonImage.getWidth()) / 2}, new int[]{0, 60}, new Image[]{this.barSign, this.barButtonImage}, this.barSign.getWidth(), this.barSign.getHeight());
      this.room.addWidget(widget);
      this.signCell = new Widget(30, 220);
      this.signCell.drawLayer = -11;
      this.signCell.actionId = 115;
      this.signCell.setFrames(1, new int[1], new int[1], new Image[]{this.transferSignImage}, this.transferSignImage.getWidth(), this.transferSignImage.getHeight());
      this.signCell.padTop = 35;
      this.room.addWidget(this.signCell);
      this.arrowX[0] = 40 + this.shopSign.getWidth() - this.arrowImage.getWidth() / 2;
      this.arrowX[1] = 214 + this.catSign.getWidth() / 2 - this.arrowImage.getWidth() / 2 + 6;
      this.arrowX[2] = 320 + this.danceSign.getWidth() - this.arrowImage.getWidth() / 2;
      this.arrowX[3] = 510 + this.barSign.getWidth() / 2 - this.arrowImage.getWidth() / 2;

      int index;
      for(index = 0; index < this.arrowCells.length; ++index) {
         this.arrowCells[index] = new Widget(this.arrowX[index], 127);
         this.arrowCells[index].actionId = -12;
         this.arrowCells[index].drawLayer = -11;
         this.arrowCells[index].setFrames(1, new int[1], new int[1], new Image[]{this.arrowImage}, 0, 20);
         this.room.addWidget(this.arrowCells[index]);
      }

      widget = new Widget(40 + this.shopSign.getWidth() - this.doorImage.getWidth(), this.groundY);
      widget.actionId = 110;
      widget.drawLayer = -11;
      widget.setFrames(2, new int[]{0, this.doorImage.getWidth()}, new int[]{0, 0}, new Image[]{GameImages.mirror(this.doorImage), this.doorImage}, this.doorImage.getWidth() << 1, this.doorImage.getHeight());
      this.room.addWidget(widget);
      widget = new Widget(214 + (this.catSign.getWidth() - this.doorImage.getWidth()) / 2, this.groundY);
      widget.actionId = 112;
      widget.drawLayer = -11;
      widget.setFrames(2, new int[]{0, this.doorImage.getWidth()}, new int[]{0, 0}, new Image[]{GameImages.mirror(this.doorImage), this.doorImage}, this.doorImage.getWidth() << 1, this.doorImage.getHeight());
      this.room.addWidget(widget);
      widget = new Widget(320 + this.danceSign.getWidth() - this.doorImage.getWidth(), this.groundY);
      widget.actionId = 111;
      widget.drawLayer = -11;
      widget.setFrames(2, new int[]{0, this.doorImage.getWidth()}, new int[]{0, 0}, new Image[]{GameImages.mirror(this.doorImage), this.doorImage}, this.doorImage.getWidth() << 1, this.doorImage.getHeight());
      this.room.addWidget(widget);
      widget = new Widget(510 + this.barSign.getWidth() / 2 - this.doorImage.getWidth(), this.groundY);
      widget.actionId = 113;
      widget.drawLayer = -11;
      widget.setFrames(2, new int[]{0, this.doorImage.getWidth()}, new int[]{0, 0}, new Image[]{GameImages.mirror(this.doorImage), this.doorImage}, this.doorImage.getWidth() << 1, this.doorImage.getHeight());
      this.room.addWidget(widget);
      this.lightX[0] = 20;
      this.lightX[1] = 300;
      this.lightX[2] = 90;

      for(index = 0; index < this.lightX.length; ++index) {
         this.lightCells[index] = new Widget(this.lightX[index], this.groundY - this.lightOnImage.getHeight() - 8);
         this.lightCells[index].drawLayer = -11;
         this.lightCells[index].setFrames(1, new int[1], new int[1], new Image[]{this.lightImage}, 0, 0);
         this.room.addWidget(this.lightCells[index]);
      }

      widget = new Widget(180, 230);
      widget.drawLayer = -11;
      widget.actionId = 116;
      widget.setFrames(1, new int[1], new int[1], new Image[]{this.mailboxImage}, this.mailboxImage.getWidth(), this.mailboxImage.getHeight());
      widget.padLeft = 4;
      widget.padRight = 4;
      widget.padTop = 40;
      this.room.addWidget(widget);
      widget = new Widget(320, 220);
      widget.drawLayer = -11;
      widget.actionId = 117;
      widget.setFrames(1, new int[]{0}, new int[]{0}, new Image[]{this.hatImage}, this.hatImage.getWidth(), this.hatImage.getHeight());
      this.room.addWidget(widget);
      widget.padLeft = 18;
      widget.padRight = 18;
      widget.padTop = 44;
      widget.padBottom = 4;
      this.room.addWidget(widget);
      this.cityMenu = new Menu();
      this.cityMenu.addItem(new MenuItem(0, "Tán gẫu"));
      this.cityMenu.addItem(new MenuItem(1, "Bạn bè"));
      this.cityMenu.addItem(new MenuItem(4, "Tủ đồ"));
      this.cityMenu.addItem(new MenuItem(5, "Đổi mật khẩu"));
      this.cityMenu.addItem(new MenuItem(2, "Diễn đàn"));
      this.cityMenu.addItem(new MenuItem(3, "Thoát"));
      this.setCityMenu(this.cityMenu);
      super.setMessageListener(this);
      softKeyRight = "Thông tin";
      softKeyLeft = "Menu";
      if (GameState.startWithLightsOn) {
         this.toggleLights();
      }

      if (GameState.privateChat != null) {
         GameState.privateChat.reset();
      }
   }

   private void toggleLights() {
      if (this.lightsOn) {
         this.lightsOn = false;
         this.groundImage = this.hillImageRight;
         this.lightImage = this.lightOnImage;
      } else {
         this.lightsOn = true;
         this.groundImage = this.hillImageLeft;
         this.lightImage = this.lightOffImage;
      }

      for(int index = 0; index < this.lightCells.length; ++index) {
         this.lightCells[index].frames[0] = this.lightImage;
      }

   }

   public final void enterCity() {
      if (!this.entered) {
         if (this.fromSavedGame && this.savedRoomId != 0 && this.savedUserId != 0) {
            int roomId = this.savedRoomId;
            int userId = this.savedUserId;
            int firstValue = roomId;
            String roomName = "main";

            try {
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               DataOutputStream out;
               (out = new DataOutputStream(bytes)).writeInt(firstValue);
               out.writeInt(userId);
               RecordId record = new RecordId(0, "T$F$", "z1#" + roomName);
               new RecordId(0, "T$F$", "r1#" + record.getKey());
               ServerConnection.obtainInstance(false).sendRequest(180, bytes.toByteArray(), GameState.currentUser, record);
            } catch (IOException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else if (GameState.pendingVisit == null) {
            Navigator.joinRoom("main");
         } else {
            Navigator.visitRoomOf(GameState.pendingVisit);
         }

         this.entered = true;
      } else {
         this.room.ready = false;
      }
   }

   public final void paintScene(Graphics2 graphics) {
      this.scrollX = this.room.viewX;
      this.scrollY = this.room.viewY;
      if (this.groundImage != null) {
         for(int column = this.scrollX / this.groundImage.getWidth(); column <= (Screen2.screenWidth - this.scrollX) / this.groundImage.getWidth(); ++column) {
            graphics.drawImage(this.groundImage, column * this.groundImage.getWidth() + this.scrollX, this.scrollY, 0);
         }
      }

      for(int column = -this.scrollX / this.brickTile.getWidth(); column <= (320 - this.scrollX) / this.brickTile.getWidth(); ++column) {
         for(int row = 0; row <= 5; ++row) {
            graphics.drawImage(this.brickTile, column * this.brickTile.getWidth() + this.scrollX, 145 + row * this.brickTile.getHeight() + this.scrollY, 0);
         }
      }

      this.room.render(graphics);
      Screen2.drawSoftKeys(graphics, softKeyLeft, softKeyRight, softKeyCenter);
      if (!this.panelOpened) {
         this.drawCurtain(graphics);
      }

      if (showProgress) {
         this.drawProgress(graphics);
      }

      if (pendingReset) {
         GameState.privateChat.render(graphics);
      }

      if (showMenu) {
         if (menuList.getItems().size() > 3) {
            graphics.setColor(0);
            graphics.fillRoundRect((Screen2.screenWidth - 70) / 2, (Screen2.screenHeight - 55) / 2, 70, 55, 6, 6);
            graphics.setColor(3889560);
            graphics.drawRoundRect((Screen2.screenWidth - 70) / 2, (Screen2.screenHeight - 55) / 2, 70, 55, 6, 6);
         } else {
            graphics.setColor(0);
            graphics.fillRoundRect((Screen2.screenWidth - 70) / 2, (Screen2.screenHeight - 55) / 2, 70, 10 + menuList.getItems().size() * 15, 6, 6);
            graphics.setColor(3889560);
            graphics.drawRoundRect((Screen2.screenWidth - 70) / 2, (Screen2.screenHeight - 55) / 2, 70, 10 + menuList.getItems().size() * 15, 6, 6);
         }

         menuList.render(graphics);
      }

      if (resultPending) {
         graphics.setColor(0);
         graphics.fillRoundRect(Screen2.screenWidth / 2 - 80, Screen2.screenHeight - 60, 154, 40, 5, 5);
         graphics.setColor(16776960);
         graphics.drawRoundRect(Screen2.screenWidth / 2 - 80, Screen2.screenHeight - 60, 154, 40, 5, 5);

         for(int index = 0; index < this.menuIcons.length; ++index) {
            graphics.drawImage(this.menuIcons[index], Screen2.screenWidth / 2 - 72 + index * 24, Screen2.screenHeight - 50, 0);
         }

         graphics.setColor(16777215);
         graphics.drawRoundRect(Screen2.screenWidth / 2 - 72 + selectionIndex * 24, Screen2.screenHeight - 50, 19, 19, 6, 6);
      }

      this.drawSlots(graphics);
      this.drawToast(graphics);
      this.drawBetDialog(graphics);
      this.drawBackground(graphics);
   }

   public final void onLoaded(int delta) {
      if (!this.panelOpened) {
         this.openCurtain();
      }

      // the arrows above the doors bob up and down by 5 pixels
      if (this.arrowMovingDown) {
         if (this.arrowY + 1 >= this.groundY - this.arrowImage.getHeight()) {
            this.arrowY = this.groundY - this.arrowImage.getHeight();
            this.arrowMovingDown = false;
         } else {
            ++this.arrowY;
         }
      } else if (this.arrowY - 1 <= this.groundY - 5 - this.arrowImage.getHeight()) {
         this.arrowY = this.groundY - 5 - this.arrowImage.getHeight();
         this.arrowMovingDown = true;
      } else {
         --this.arrowY;
      }

      for(int index = 0; index < this.arrowCells.length; ++index) {
         this.arrowCells[index].y = this.arrowY;
      }

      if (this.panelOpened) {
         this.room.update(delta);
      }

      if (showProgress) {
         progressBar.update();
      }

      if (pendingReset) {
         GameState.privateChat.update();
      }

      this.updateRound();
      this.updateBlink();
      this.updateToast();
      if (this.layer != null) {
         this.layer.update(delta);
      }
   }

   public final boolean handleKey(int key) {
      if (this.layer != null) {
         if (this.overlay != null) {
            this.overlay.handleKey(key);
         } else {
            this.layer.handleKey(key);
         }

         return true;
      } else if (this.panel != null && key == -32) {
         if (this.panel.owner.getId() != GameState.currentUser.getId()) {
            Navigator.sendFriendRequest(this.panel.owner);
            return true;
         } else {
            Navigator.leaveRoom();
            MailBoxScreen mailBox;
            (mailBox = new MailBoxScreen()).returnTo = "city";
            App.instance.getDisplay().setScreen(mailBox);
            return true;
         }
      } else if (this.dialogShowing && super.handleKey(key)) {
         return true;
      } else {
         if (spinning && !pendingReset) {
            input.handleKey(key);
            if (key == -64 || key == -16) {
               spinning = false;
            }
         } else if (pendingReset && !spinning) {
            GameState.privateChat.handleKey(key);
            if (key == -32) {
               pendingReset = false;
               if (resultPending) {
                  resultPending = false;
                  selectionIndex = 0;
               }

               if (showMenu) {
                  showMenu = false;
               }
            }
         } else if (this.panel != null) {
            if (key == -64) {
               this.panel = null;
            }
         } else if (!spinning && !pendingReset && !dialogShowing && this.panel == null) {
            if (key == 51) {
               Npc npc;
               (npc = (Npc)this.room.actor).toggleFlip();
            }

            if (key != -16 && key != -4 && key != -8 && key != -1 && key != -2 && key != -32 && key != -64 && !showProgress && !showMenu && !resultPending && this.panel == null) {
               showProgress = true;
               softKeyLeft = "Hủy";
               softKeyCenter = "Gửi";
               softKeyRight = "Xóa";
            } else if (key == -32) {
               if (!resultPending && !showMenu && !showBetSelector && !showChoiceDialog && !showResultChoice) {
                  if (showProgress) {
                     showProgress = false;
                     progressBar.setText("");
                     softKeyLeft = "Menu";
                     softKeyRight = "Thông tin";
                     softKeyCenter = "";
                  } else {
                     spinning = true;
                     input.handleKey(key);
                  }
               }
            } else if (key == -64 && !spinning) {
               if (showProgress) {
                  this.handleKey(-128);
               } else if (this.panel != null && this.overlay == null) {
                  this.panel = null;
                  softKeyLeft = "Menu";
                  softKeyRight = "Thông tin";
                  softKeyCenter = "";
               } else if (showMenu) {
                  showMenu = false;
                  softKeyLeft = "Menu";
                  softKeyRight = "Thông tin";
                  softKeyCenter = "";
               } else if (resultPending) {
                  selectionIndex = 0;
                  resultPending = false;
                  this.refreshMenu();
               } else if (showBetSelector) {
                  betIndex = 0;
                  showBetSelector = false;
                  this.refreshMenu();
               } else if (showChoiceDialog) {
                  choice = 0;
                  showChoiceDialog = false;
                  this.refreshMenu();
               } else if (showRoundAnimation && roundIndex == 13) {
                  softKeyRight = showMenu || resultPending ? "Bỏ" : "";
                  showRoundAnimation = false;
                  handOffsetX = 0;
                  handOffsetY = 0;
                  scoreAccum = 0;
                  animFrame = 0;
                  scoreDelay = 0;
                  roundIndex = 0;
                  resultText = "";
                  handReversing = false;
                  showScore = false;
                  if (round.winnerId >= 0) {
                     if (round.winnerId == GameState.listMode) {
                        ((Npc)this.room.actor).startLaugh();
                        Navigator.sendChat(GameState.chatTarget, "\u0007cuoi");
                     } else {
                        ((Npc)this.room.actor).startCry();
                        Navigator.sendChat(GameState.chatTarget, "\u0007khoc");
                     }
                  }
               } else {
                  this.panel = new CardPanel(GameState.currentUser);
                  Navigator.requestProfile(GameState.currentUser);
                  SlidingPanel.showing = true;
                  Navigator.requestProfileDetails(GameState.listMode);
               }
            } else if (key == -16) {
               if (spinning) {
                  input.handleKey(key);
                  spinning = false;
               } else if (showProgress) {
                  if (!progressBar.getText().equals("")) {
                     Navigator.sendChat(GameState.chatTarget, progressBar.getText());
                     if (this.room.actor != null && this.room.actor instanceof Npc) {
                        ((Npc)this.room.actor).setSpeech(progressBar.getText());
                     }

                     progressBar.setText("");
                     showProgress = false;
                     softKeyLeft = "Menu";
                     softKeyRight = "Thông tin";
                     softKeyCenter = "";
                  }
               } else if (!resultPending && !showMenu && !showBetSelector && !showChoiceDialog && !challengeShown && !showResultChoice) {
                  this.refreshMenu();
               } else if (showMenu) {
                  MenuEntry entry;
                  if ((entry = (MenuEntry)menuList.getSelectedEntry()).id >= 13 && entry.id <= 15) {
                     HelpScreen help;
                     if (entry.id == 13) {
                        (help = new HelpScreen()).setParent(this);
                        App.instance.getDisplay().setScreen(help);
                     } else if (entry.id == 14) {
                        Navigator.leaveRoom();
                        App.instance.getDisplay().setScreen(new HomeMenuScreen());
                     } else if (entry.id == 15) {
                        Navigator.leaveRoom();
                        App.instance.getDisplay().setScreen(new RaceScreen());
                     }

                     showMenu = false;
                     softKeyCenter = "";
                  } else {
                     challenger = new RecordId(entry.id, entry.label, "");
                     resultPending = true;
                     selectionIndex = 0;
                     softKeyCenter = this.menuLabels[selectionIndex];
                     softKeyLeft = "Menu";
                     softKeyRight = "Bỏ";
                     showMenu = false;
                  }
               } else if (resultPending) {
                  if (selectionIndex == 1) {
                     GameState.selectedUser = challenger;
                     Navigator.leaveRoom();
                     App.instance.getDisplay().setScreen(new CityScreen2(0));
                  } else if (selectionIndex == 2) {
                     resultPending = false;
                     showMenu = false;
                     Navigator.sendFriendRequest(challenger);
                  } else if (selectionIndex == 0) {
                     new PlayerTile(challenger);
                     GameState.privateChat.open(challenger, "", "", true);
                     pendingReset = true;
                     softKeyRight = "";
                     softKeyCenter = "";
                  } else if (selectionIndex == 3) {
                     this.panel = new CardPanel(challenger);
                     SlidingPanel.showing = true;
                     Navigator.requestProfileDetails(challenger.getId());
                  } else if (selectionIndex == 4) {
                     showBetSelector = true;
                     showProgress = false;
                  } else if (selectionIndex == 5) {
                     Navigator.throwBrick(challenger);
                     softKeyCenter = "";
                  }

                  softKeyCenter = "";
                  selectionIndex = 0;
                  resultPending = false;
                  showMenu = false;
               } else if (showBetSelector) {
                  betPlaced = betPrices[betIndex];
                  showBetSelector = false;
                  showChoiceDialog = true;
                  betIndex = 0;
               } else if (showChoiceDialog) {
                  unusedCounter = choice;
                  Navigator.sendChallenge(challenger, betPlaced, unusedCounter);
                  choice = 0;
                  showChoiceDialog = false;
                  softKeyLeft = "Menu";
                  softKeyRight = "";
                  softKeyCenter = "";
               } else if (showResultChoice) {
                  unusedCounter = choice;
                  Navigator.sendChallenge(opponent, betPlaced, unusedCounter);
                  choice = 0;
                  showChoiceDialog = false;
                  showResultChoice = false;
                  challengeTimer = false;
                  uses = 0;
                  softKeyLeft = "Menu";
                  softKeyRight = "";
                  softKeyCenter = "";
               }

               return true;
            }

            if (resultPending) {
               if (key == -8) {
                  if (selectionIndex < 5) {
                     ++selectionIndex;
                  } else {
                     selectionIndex = 0;
                  }
               }

               if (key == -4) {
                  if (selectionIndex > 0) {
                     --selectionIndex;
                  } else {
                     selectionIndex = 5;
                  }
               }

               softKeyCenter = this.menuLabels[selectionIndex];
            }

            if (showProgress && progressBar.getText().length() < 45) {
               progressBar.handleKey(key);
            }

            if (showBetSelector) {
               if (key == -4) {
                  if (betIndex > 0) {
                     --betIndex;
                  } else {
                     betIndex = betLabels.length - 1;
                  }
               }

               if (key == -8) {
                  if (betIndex < betLabels.length - 1) {
                     ++betIndex;
                  } else {
                     betIndex = 0;
                  }
               }
            }

            if (showChoiceDialog || showResultChoice) {
               if (key == -4) {
                  if (choice > 0) {
                     --choice;
                  } else {
                     choice = 2;
                  }
               }

               if (key == -8) {
                  if (choice < 2) {
                     ++choice;
                  } else {
                     choice = 0;
                  }
               }
            }

            if (showMenu) {
               menuList.handleKey(key);
            }

            if (!resultPending && !showProgress && !showMenu && this.panel == null && !showBetSelector && !showChoiceDialog && !showResultChoice) {
               this.room.handleKey(key);
            }
         }

         this.repaintPending = true;
         return true;
      }
   }

   public final boolean handleKeyRelease(int key) {
      this.room.releaseKeys();
      this.repaintPending = false;
      return true;
   }

   public final void onRoundStart() {
      super.onRoundStart();
      this.signCell.setTextWithRenderer(kvInfo, 32 + (this.transferSignImage.getWidth() - GameResources.fontBigWhite.measureString(kvInfo)) / 2, 222, GameResources.fontBigWhite);
   }

   public final void onLoaded2() {
      // keep the actor centred on screen and clamp the view to the room edges
      this.room.minX = (Screen2.screenWidth - this.room.actor.width) / 2 / this.room.actor.step * this.room.actor.step;
      this.room.maxX = this.room.width - this.room.minX - this.room.actor.width;
      this.room.minY = (Screen2.screenHeight - this.room.actor.height) / 2 / this.room.actor.step * this.room.actor.step;
      this.room.maxY = this.room.height - this.room.minY - this.room.actor.height;
      if (this.room.actor.x >= this.room.minX && this.room.actor.x <= this.room.maxX) {
         this.room.actor.screenX = this.room.minX;
         this.room.targetViewX = -(this.room.actor.x - this.room.minX);
      } else if (this.room.actor.x <= this.room.minX) {
         this.room.actor.screenX = this.room.actor.x;
      } else if (this.room.actor.x >= this.room.maxX) {
         this.room.actor.screenX = this.room.actor.x - this.room.maxX + this.room.minX;
         this.room.targetViewX = -(this.room.maxX - this.room.minX);
      }

      if (this.room.actor.y <= this.room.minY) {
         this.room.actor.screenY = this.room.actor.y;
      } else if (this.room.actor.y >= this.room.minY && this.room.actor.y <= this.room.maxY) {
         this.room.actor.screenY = this.room.minY;
         this.room.targetViewY = -(this.room.actor.y - this.room.minY);
      } else if (this.room.actor.y >= this.room.maxY) {
         this.room.actor.screenY = this.room.actor.y - this.room.maxY + this.room.minY;
         this.room.targetViewY = -(this.room.maxY - this.room.minY);
      }

      this.room.viewX = this.room.targetViewX;
      this.room.viewY = this.room.targetViewY;
      if (this.room.autoScroll) {
         this.room.update(30);
      }

      panelOffset = 1;
   }

   public final void onMessage(Payload payload) {
      switch(((MenuItem)payload.getValue()).getCode()) {
      case 0:
         pendingReset = true;
         spinning = false;
         this.resetBlink();
         break;
      case 1:
         Navigator.leaveRoom();
         FriendScreen friends = new FriendScreen(0);
         App.instance.getDisplay().setScreen(friends);
         break;
      case 2:
         this.overlay = Screen2.showDialog("Bạn có muốn chuyển tới diễn đàn", this, "Đồng ý", "toForum", "Đóng", "close");
         break;
      case 3:
         if (!resultPending && !showProgress && !showMenu) {
            Navigator.leaveRoom();
            Navigator.logout();
            App.instance.getDisplay().setScreen(new LoginScreen());
         }
         break;
      case 4:
         Navigator.leaveRoom();
         WardrobeMenu wardrobe = new WardrobeMenu(0);
         App.instance.getDisplay().setScreen(wardrobe);
         break;
      case 5:
         Navigator.leaveRoom();
         ChangePasswordScreen changePassword = new ChangePasswordScreen();
         App.instance.getDisplay().setScreen(changePassword);
      }

      spinning = false;
   }

   public final void onDialogAction(String action, Object[] args) {
      super.onDialogAction(action, args);
      if ("ntimeott".equals(action)) {
         this.dialogShowing = false;
         this.overlay = null;
         this.refreshMenu();
      }

      if ("close".equals(action)) {
         this.dialogShowing = false;
         this.overlay = null;
      } else if ("vipactivate".equals(action)) {
         if (action.indexOf("ref-") == -1) {
            GameState.sendSms(GameState.smsText + " " + Preferences.getString("refcode"), GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
         } else {
            GameState.sendSms(GameState.smsText, GameState.smsNumber, this, "Gửi tin nhắn đăng ký thành công");
         }
      }

      if ("friend_confirm".equals(action)) {
         this.overlay = null;
         this.dialogShowing = false;
         if (this.pendingFriend != null) {
            Navigator.acceptFriend(this.pendingFriend);
         }
      }

      if ("friend_reject".equals(action)) {
         this.overlay = null;
         this.dialogShowing = false;
         if (this.pendingFriend != null) {
            Navigator.rejectFriend(this.pendingFriend);
         }
      }

      if ("dchat".equals(action)) {
         GameState.privateChat.close();
         this.overlay = null;
         this.dialogShowing = false;
      }

      if ("toForum".equals(action)) {
         try {
            App.instance.getMidlet().platformRequest("http://forum.example");
            App.instance.exitApp();
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }

         this.overlay = null;
         this.dialogShowing = false;
      }

   }

   public final void setPlayerMessage(int type, String message) {
      if (type == 37 && message.equals("lampkeeper")) {
         this.toggleLights();
      }

      if (type == 37) {
         this.updateScene(message.substring(0, message.length()));
      }

      super.setPlayerMessage(type, message);
   }

   public final int[] computeSlotBounds(int actionId, int frame, int width, int height) {
      int inset = width > 40 ? (width - 40) / 2 : 0;
      int[] bounds = new int[4];
      if ((actionId == 110 || actionId == 112 || actionId == 111 || actionId == 113) && frame == 2) {
         bounds[0] = inset + 5;
         bounds[1] = inset + 5;
         bounds[2] = height - 5;
         bounds[3] = 0;
         return bounds;
      } else {
         if (actionId == 114) {
            bounds[0] = inset + 5;
            bounds[1] = inset + 5;
            bounds[2] = height - 5;
            bounds[3] = 0;
         }

         return null;
      }
   }

   public final void onWidgetAction(int actionId) {
      if (this.room.ready) {
         if (actionId == 110) {
            softKeyLeft = "";
            softKeyRight = "Quay về";
            softKeyCenter = "Chọn";
            Navigator.leaveRoom();
            App.instance.getDisplay().setScreen(new CityScreen2(0));
         }

         if (actionId == 112) {
            this.room.handleKey(-2);
            Navigator.leaveRoom();
            RechargeScreen recharge = new RechargeScreen();
            App.instance.getDisplay().setScreen(recharge);
         }

         if (actionId == 111) {
            Navigator.leaveRoom();
            StadiumScene stadium = new StadiumScene();
            App.instance.getDisplay().setScreen(stadium);
         }

         if (actionId == 113) {
            this.overlay = Screen2.showDialog("Cánh cổng tới khu bảo vật đang được xây dựng, hãy khám phá ở phiên bản 121 nhé.", this, "", "", "Đóng", "close");
         }

         if (actionId == 114) {
            Navigator.leaveRoom();
            App.instance.getDisplay().setScreen(new LoginScreen());
            Navigator.logout();
         }

         if (actionId == 115) {
            RoomPickScreen roomPick = new RoomPickScreen();
            roomPick.roomType = "main";
            roomPick.setParent(this);
            App.instance.getDisplay().setScreen(roomPick);
         }

         if (actionId == 116) {
            Navigator.leaveRoom();
            MailBoxScreen mailBox;
            (mailBox = new MailBoxScreen()).returnTo = "city";
            App.instance.getDisplay().setScreen(mailBox);
         }

         if (actionId == 117 && this.repaintPending) {
            Navigator.useHat();
            this.repaintPending = false;
         }

      }
   }

   public final void showFriendRequest(RecordId sender) {
      if (sender.getId() != GameState.currentUser.getId()) {
         this.pendingFriend = sender;
         this.overlay = Screen2.showDialog(GameState.currentUser.getName() + " ơi, " + sender.getName() + " muốn kết bạn với bạn kìa :x", this, "Okei", "friend_confirm", "Từ chối", "friend_reject");
      } else {
         this.overlay = Screen2.showDialog("Gửi lời mời kết bạn thành công", this, "", "", "Đóng", "close");
      }

   }
}
