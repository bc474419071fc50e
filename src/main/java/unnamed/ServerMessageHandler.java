package unnamed;

import core.App;
import core.GambleMiniGame;
import core.Hud;
import core.Preferences;
import core.Screen;
import core.Screen2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ServerMessageHandler {
   // Message classes, resolved by name on first use
   static /* synthetic */ Class cachedMessageClassA;
   static /* synthetic */ Class cachedMessageClassB;
   static /* synthetic */ Class cachedMessageClassC;
   static /* synthetic */ Class cachedMessageClassD;
   static /* synthetic */ Class cachedMessageClassE;
   static /* synthetic */ Class cachedMessageClassF;
   static /* synthetic */ Class cachedMessageClassG;
   static /* synthetic */ Class cachedMessageClassH;
   static /* synthetic */ Class cachedMessageClassI;
   static /* synthetic */ Class cachedMessageClassJ;
   static /* synthetic */ Class cachedMessageClassK;
   static /* synthetic */ Class cachedMessageClassL;
   static /* synthetic */ Class cachedMessageClassM;
   static /* synthetic */ Class cachedMessageClassN;
   static /* synthetic */ Class cachedMessageClassO;
   static /* synthetic */ Class cachedMessageClassP;
   static /* synthetic */ Class cachedMessageClassQ;
   static /* synthetic */ Class cachedMessageClassR;
   static /* synthetic */ Class cachedMessageClassS;
   static /* synthetic */ Class cachedMessageClassT;
   static /* synthetic */ Class cachedMessageClassU;
   static /* synthetic */ Class cachedMessageClassV;
   static /* synthetic */ Class cachedMessageClassW;
   static /* synthetic */ Class cachedMessageClassX;
   static /* synthetic */ Class cachedMessageClassY;
   static /* synthetic */ Class cachedMessageClassZ;
   static /* synthetic */ Class cachedMessageClassAA;
   static /* synthetic */ Class cachedMessageClassAB;

   public void handleKeyExchange(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         GameBoard.readIntArray(inputStream);
         GameState.sessionKey = new byte[32];
         GameState.sessionIv = new byte[8];
         // the 32-byte key is sent in two halves around the 8-byte block
         inputStream.readFully(GameState.sessionKey, 0, 16);
         inputStream.readFully(GameState.sessionIv, 0, 8);
         inputStream.readFully(GameState.sessionKey, 16, 16);
         GameState.cryptCounter = 0;
         GameState.cryptEnabled = inputStream.readInt() == 1;
         PacketWriter.encoder = new Crypter(GameState.sessionKey, GameState.sessionIv);
         Screen screen = App.display.getStack().top();
         if (screen instanceof LoadingScreen) {
            LoadingScreen loadingScreen = (LoadingScreen)screen;
            loadingScreen.autoFinish = true;
            return;
         } else if (screen instanceof LoginScreen) {
            LoginScreen loginScreen = (LoginScreen)screen;
            if (loginScreen.showIdPanel) {
               if (GameState.isLoading) {
                  Navigator.navigate(GameState.loginTarget);
                  GameState.isLoading = false;
                  return;
               }
               return;
            } else if (GameState.isLoading) {
               Navigator.goHome();
               GameState.isLoading = false;
               return;
            } else {
               return;
            }
         } else if (screen instanceof LoginScreen2) {
            if (GameState.isLoading) {
               Navigator.login(GameState.userName, GameState.password, "", "", 0);
               GameState.isLoading = false;
            }
            return;
         } else {
            return;
         }

      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void handleConfig(Message2 message) {
      try {
         ServerConfig.enabled = true;
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassA;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.et");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassA = cls;
         }

         et info = (et)GameBoard.readObjectFromBytes(bytes, cls);
         if (info.bonus > 0) {
            RecordId record = new RecordId(info.bonus, info.avatarName, "grp");
            if (GameState.cwData != null) {
               GameState.cwData.addMessage(record, "", "", false);
               GameState.hasNewChat = true;
            }
         }

         GameState.userInfo = info;
         GameState.userName = info.nickname;
         GameState.listMode = info.tid;
         GameState.timer = info.points;
         GameState.selfRecord = info.transactionId;
         GameState.userRank = info.rank;
         GameState.configReceived = true;
         if (GameState.userRank == 0) {
            GameState.connected = true;
         } else {
            GameState.connected = false;
         }

         GameState.userGold = info.gold;
         GameState.userScore = info.score;
         if (GameState.userInfo.groupName.indexOf(et.separator) != -1) {
            GameState.userInfo.groupName = GameState.userInfo.groupName.substring(0, GameState.userInfo.groupName.indexOf(et.separator));
         }

         Screen screen = App.display.getStack().top();
         if (screen instanceof LoginScreen) {
            Hud.getInstance().setNickname(info.nickname);
            Hud.getInstance().setStatus(GameState.password);
         } else {
            Hud.getInstance().setNickname(info.nickname);
         }

         if (GameState.userRank == et.typeNone) {
            App.display.getStack().push(new LoginCharScreen());
         } else {
            App.display.getStack().push(new CityScreen(false, 0, 0));
         }

      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void handleDialogMessage(Message2 message) {
      Notice notice = (Notice)message;
      if (notice.getId() == 51) {
         if (notice.getCount() == 4) {
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen;
               roomScreen2.startRace(notice.getSize());
            }
         }
      } else if (notice.getId() == 21) {
         Navigator.popScreen();
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close");
      } else if (notice.getId() == 41) {
         Screen screen = App.display.getStack().top();
         GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close"));
         Navigator.showUser(GameState.selfRecord);
      } else if (notice.getId() == 23) {
         Screen screen = App.display.getStack().top();
         GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close"));
         Navigator.popScreen();
      } else if (notice.getId() == 24) {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close");
         Navigator.popScreen();
      } else if (notice.getId() == 11) {
         Screen screen = App.display.getStack().top();
         if (screen instanceof RoomScreen3) {
            GameState.tableRecord = message.getFrom();
            screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "Vào bàn", "goTable", "Từ chối", "close");
         }
      } else if (notice.getId() == 5) {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "Tải bản mới", "update", "Đóng", "close");
         GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "Tải bản mới", "update", "Đóng", "close"));
         if (notice.getDescription().length() > 0) {
            GameState.updateUrl = notice.getDescription();
         } else if (GameState.selfRecord != null) {
            GameState.updateUrl = "http://downloads.example/tai/" + GameState.selfRecord.getId();
         } else {
            GameState.updateUrl = "http://downloads.example/up/" + Preferences.get("channelID") + "/" + Preferences.get("refcode");
         }
      } else if (notice.getId() == 6) {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "Tải bản mới", "update", "Thoát", "exit");
         GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "Tải bản mới", "update", "Thoát", "exit"));
         if (notice.getDescription().length() > 0) {
            GameState.updateUrl = notice.getDescription();
         } else if (GameState.selfRecord != null) {
            GameState.updateUrl = "http://downloads.example/tai/" + GameState.selfRecord.getId();
         } else {
            GameState.updateUrl = "http://downloads.example/up/" + Preferences.get("channelID") + "/" + Preferences.get("refcode");
         }
      } else {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof CityScreen) && !(screen instanceof LoginScreen) && !(screen instanceof LoadingScreen) && !(screen instanceof RoomScreen3) && !(screen instanceof RoomScreen2)) {
            if (screen instanceof BattleResultScreen2 || screen instanceof RhythmGameScreen || screen instanceof QuizScreen || screen instanceof RaceScreen) {
               GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close"));
               return;
            }
         } else {
            GameState.recordVector.addElement(Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close"));
         }

         screen.overlay = Screen2.createDialog(notice.getTitle(), screen, "", "", "Đóng", "close");
         screen.dirty = false;
      }

   }

   public void resetState() {
      GameState.state = 0;
      ServerConnection.getInstance().close3();
   }

   public void sendLoginInfo() {
      try {
         ByteArrayOutputStream s1 = new ByteArrayOutputStream();
         DataOutputStream outputStream = new DataOutputStream(s1);
         outputStream.writeInt(120);
         outputStream.writeInt(120);
         String s = "Java";
         outputStream.writeUTF(s);
         s = System.getProperty("microedition.platform") + "#" + Screen2.screenWidth + "x" + Screen2.screenHeight;
         outputStream.writeUTF(s);
         String gameId = Preferences.get("gameID");
         int gameNumber = Integer.parseInt(gameId);
         outputStream.writeInt(gameNumber);
         String channelId = Preferences.get("channelID");
         int channelNumber = Integer.parseInt(channelId);
         outputStream.writeInt(channelNumber);
         String refCode = Preferences.get("refcode");
         outputStream.writeUTF(refCode);
         byte[] data = s1.toByteArray();
         ServerConnection connection = ServerConnection.obtainInstance(false);
         connection.sendRequest(10, data, null, null);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void sendLoginRequest() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof LoginScreen2) {
         LoginScreen2 loginScreen2 = (LoginScreen2)screen;
         loginScreen2.onEvent("login", null);
      }
   }

   public void handleRoomList(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassB;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fc");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassB = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (persistable.length == 0 || !(screen instanceof StadiumScene)) {
            return;
         } else {
            fc info = (fc)persistable[0];
            RecordId record = info.getInfo();

            try {
               ServerConnection serverConnection = ServerConnection.obtainInstance(false);
               byte[] data = new byte[2];
               serverConnection.sendRequest(117, data, null, record);
            } catch (IOException ex) {
               ex.printStackTrace();
            }
         }

      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   public void sendPing() {
      try {
         ServerConnection serverConnection = ServerConnection.obtainInstance(false);
         byte[] data = new byte[2];
         serverConnection.sendRequest(1, data, null, null);
      } catch (IOException ex) {
         ex.printStackTrace();
      }
   }

   public void handleEntries(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassC;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ey");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassC = cls;
         }

         Persistable[] table = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof StadiumScene)) {
            return;
         } else {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.showFriendList(table);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void handleFriendList(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof RoomScreen3) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassD;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fa");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassD = cls;
            }

            Persistable[] info = GameBoard.readObjectArrayFromBytes(bytes, cls);
            GameState.roomRecord = message.getFrom();
            RoomScreen3 roomScreen3 = (RoomScreen3)App.display.getStack().top();
            roomScreen3.setTables(info);
         }

         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            GameState.roomRecord = message.getFrom();

            try {
               ServerConnection serverConnection = ServerConnection.obtainInstance(false);
               byte[] data = new byte[2];
               serverConnection.sendRequest(1071, data, GameState.selfRecord, GameState.roomRecord);
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void requestReconnect() {
      Navigator.goHome();
   }

   public void handleJoinRoom(Message2 message) {
      GameState.tableRecord = message.getFrom();
      RoomScreen2 roomScreen2 = new RoomScreen2();
      roomScreen2.onRoomInfoReceived(message);
      roomScreen2.setRecord(message.getFrom());
      App.display.getStack().push(roomScreen2);
      if (GameState.cwData != null) {
         GameState.cwData.clearMessages();
         GameState.cwData.addMessage(GameState.tableRecord, "Chào mừng bạn tham gia bàn chơi", "Phòng chơi", false);
         GameState.hasNewChat = true;
      }
   }

   public void handleChat(Message2 message) {
      Screen screen = App.display.getStack().top();
      int code = ((Message3)message).getCode();
      RecordId from = message.getFrom();
      String name = ((Message3)message).getName();
      if (code == 2) {
         if (name.equals("\u0007gach")) {
            screen = App.display.getStack().top();
            if (screen instanceof StadiumScene || screen instanceof CityScreen) {
               GambleMiniGame miniGame = (GambleMiniGame)screen;
               miniGame.movePlayerTowards(message.getFrom(), message.getTo());
               return;
            }
         } else {
            String entity = name;
            if (from.isTagged()) {
               return;
            }

            RecordId sender = from;

            GameState.cwData.addMessage(sender, entity, from.getName(), false);
            GameState.hasNewChat = true;
         }
      } else if (code == 5) {
         screen = App.display.getStack().top();
         if (screen instanceof GambleMiniGame) {
            GambleMiniGame gambleMiniGame = (GambleMiniGame)screen;
            gambleMiniGame.showToast(name);
         }
      } else if (screen instanceof RoomScreen2) {
         String chat = ((Message3)message).getName();
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.onChatReceived(message.getFrom(), chat, code);
         String entity = message.getFrom().getName() + ": " + chat;
         if (GameState.cwData != null) {
            GameState.cwData.addMessage(GameState.tableRecord, entity, GameState.tableRecord.getName(), false);
            GameState.hasNewChat = true;
         }
      } else if (screen instanceof BeatGameScreen) {
         BeatGameScreen beatGameScreen = (BeatGameScreen)screen;
         beatGameScreen.onChatMessage(message.getFrom(), ((Message3)message).getName(), code);
      } else if (screen instanceof BattleResultScreen) {
         BattleResultScreen battleResultScreen = (BattleResultScreen)screen;
         battleResultScreen.onChatMessage(message.getFrom(), ((Message3)message).getName(), code);
      } else if (screen instanceof FriendScreen) {
         FriendScreen friendScreen = (FriendScreen)screen;
         friendScreen.addMessage(message.getFrom(), ((Message3)message).getName());
      } else if (screen instanceof RoomScreen3) {
         RoomScreen3 roomScreen3 = (RoomScreen3)screen;
         roomScreen3.addChatLine(message.getFrom(), ((Message3)message).getName());
      } else if (screen instanceof RaceScreen) {
         RaceScreen raceScreen = (RaceScreen)screen;
         raceScreen.addChatMessage(message.getFrom(), ((Message3)message).getName());
      } else if (screen instanceof CityScreen || screen instanceof StadiumScene) {
         boolean b = false;
         RecordId target = null;
         String text = null;
         // "\u0007gach <id>" asks to move towards the given player
         if (name.length() >= 5) {
            text = name.substring(0, 5);
            if (text.equals("\u0007gach")) {
               b = true;
               String idText = name.substring(6, name.length());
               int targetId = Integer.parseInt(idText);
               target = new RecordId(targetId, "");
            }
         }

         if (b) {
            if (screen instanceof StadiumScene || screen instanceof CityScreen) {
               GambleMiniGame miniGame = (GambleMiniGame)screen;
               miniGame.movePlayerTowards(message.getFrom(), target);
            }
         } else if (message.getFrom() != null) {
            GambleMiniGame miniGame = (GambleMiniGame)screen;
            miniGame.setPlayerMessage(message.getFrom().getId(), ((Message3)message).getName());
         }
      }

   }

   public void handleSessionIds(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int code = inputStream.readInt();
         GameState.codeText = code + "";
         int zero = inputStream.readInt();
         GameState.zeroText = zero + "";
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleIncrementCounter() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         ++roomScreen2.seatedCount;
      }

   }

   public void handleLoginResponse(Message2 message) {
      TextMessage2 textMessage2 = (TextMessage2)message;
      if (textMessage2.getCode() == 1) {
         App.display.getStack().push(new LoginScreen());
      } else if (textMessage2.getCode() != 2 && textMessage2.getCode() != 3) {
         if (textMessage2.getCode() == 100) {
            Screen screen = App.display.getStack().top();
            if (!(screen instanceof ClanScreen)) {
               if (screen instanceof ProfileScreen) {
                  screen.overlay = Screen2.createDialog("Không có đơn xin gia nhập nào", screen, "", "", "Đóng", "close");
               }
            } else {
               ClanScreen clanScreen = (ClanScreen)screen;
               clanScreen.onNoMorePages();
            }
         } else if (textMessage2.getCode() == 15) {
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2 || screen instanceof RoomScreen3 || screen instanceof LoginScreen) {
               screen.overlay = Screen2.createDialog(textMessage2.getText(), screen, "Đồng ý", "active", "Hủy", "close");
               screen.dirty = false;
            } else if (screen instanceof LoginScreen2) {
               screen.overlay = Screen2.createDialog(textMessage2.getText(), screen, "Đồng ý", "active", "Hủy", "toLogin");
               screen.dirty = false;
            }
         } else if (textMessage2.getCode() == 51) {
            Screen screen = App.display.getStack().top();
            screen.dirty = false;
            screen.overlay = Screen2.createDialog(textMessage2.getText(), screen, "", "", "Đóng", "close");
         } else if (textMessage2.getCode() == 90) {
            Screen screen = App.display.getStack().top();
            if (!(screen instanceof CityScreen) && !(screen instanceof StadiumScene)) {
               return;
            }

            screen.overlay = Screen2.createDialog(textMessage2.getText(), screen, "", "", "Đóng", "rott");
         } else {
            Screen screen = App.display.getStack().top();
            screen.overlay = Screen2.createDialog(textMessage2.getText(), screen, "", "close", "Đóng", "close");
            screen.dirty = false;
         }
      }

   }

   public void handleImage(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int n = inputStream.readInt();
         inputStream.readInt();
         inputStream.readInt();
         byte[] b = new byte[checkedSize(message.getLength() - 12, message.getLength())];
         inputStream.readFully(b);
         ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);
         DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
         Image image = Image.createImage(dataInputStream);
         Screen screen = App.display.getStack().top();
         if (screen.panel != null) {
            screen.panel.setItemImage(n, image);
         }

         if (screen.layer != null) {
            screen.layer.setSlotImage(image, n);
         }

         if (screen instanceof CityScreen2) {
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.applyImage(image, n);
            cityScreen2.setImageSlot(image, n);
         } else if (screen instanceof WardrobeMenu) {
            WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
            wardrobeMenu.showImage(image, n);
         } else if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            cityScreen.setImage(image, n);
         } else if (screen instanceof StadiumScene) {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.setImage(image, n);
         } else if (screen instanceof CityScreen2) {
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.setImageSlot(image, n);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handlePurchaseResult(Message2 message) {
      Screen screen = App.display.getStack().top();

      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassE;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ff");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassE = cls;
         }

         ff info = (ff)GameBoard.readObjectFromBytes(bytes, cls);
         if (screen instanceof CityScreen2) {
            Navigator.popScreen();
            screen.overlay = Screen2.createDialog("Mua " + info.name + " thành công", screen, "", "", "Đóng", "buyok");
            screen.dirty = false;
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.onPurchaseDone();
         } else if (screen instanceof ShopScreen) {
            ShopScreen shopScreen = (ShopScreen)screen;
            shopScreen.onPurchased();
            Navigator.popScreen();
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   private static int checkedSize(int size, int limit) throws IOException {
      if (size < 0 || size > limit) {
         throw new IOException("Invalid size " + size);
      }

      return size;
   }

   public void handleWardrobeRefresh() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof WardrobeMenu) {
         WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
         wardrobeMenu.showAvatarDialog();
      }

   }

   public void handleFriendData(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof FriendScreen) {
         try {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassF;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.eq");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassF = cls;
            }

            Persistable[] packet = GameBoard.readObjectArrayFromBytes(bytes, cls);
            FriendScreen friendScreen = (FriendScreen)screen;
            friendScreen.loadFriends(packet);
         } catch (IOException error) {
            error.printStackTrace();
         }
      }

      if (screen instanceof CityScreen2) {
         try {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassF;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.eq");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassF = cls;
            }

            Persistable[] packet = GameBoard.readObjectArrayFromBytes(bytes, cls);
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.onFriendsLoaded(packet);
         } catch (IOException error) {
            error.printStackTrace();
         }
      }

   }

   public void handleGameEvent(Message2 message) {
      StatusMessage statusMessage = (StatusMessage)message;
      int code = statusMessage.getCode();
      Screen screen = App.display.getStack().top();
      if (code == 1) {
         if (screen instanceof RoomScreen2) {
            RecordId record = message.getFrom();
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.addPlayer(record);
         } else if (!(screen instanceof ChooseScreen) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (!(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu)) {
               if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
                  RecordId readyRecord = message.getFrom();
                  RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent().getParent();
                  challengeRoom.addPlayer(readyRecord);
               }
            } else if (screen.getParent() instanceof RoomScreen2) {
               RecordId readyRecord = message.getFrom();
               RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
               challengeRoom.addPlayer(readyRecord);
            }
         } else {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
            challengeRoom.addPlayer(readyRecord);
         }
      }

      if (code == 7) {
         if (screen instanceof RoomScreen2) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            ++roomScreen2.expectedPlayers;
            roomScreen2.markPlayerWaiting(message.getFrom().getId());
         }
      }

      if (code == 4 || code == 5) {
         if (screen instanceof RoomScreen2) {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen;
            challengeRoom.onPlayerReady(readyRecord.getId(), code);
         } else if (!(screen instanceof ChooseScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               RecordId readyRecord = message.getFrom();
               RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent().getParent();
               challengeRoom.onPlayerReady(readyRecord.getId(), code);
            }
         } else {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
            challengeRoom.onPlayerReady(readyRecord.getId(), code);
         }
      }

      if (code == 13 || code == 14) {
         if (screen instanceof RoomScreen2) {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen;
            challengeRoom.onSeatAction(readyRecord.getId(), code);
         } else if (!(screen instanceof ChooseScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               RecordId readyRecord = message.getFrom();
               RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent().getParent();
               challengeRoom.onSeatAction(readyRecord.getId(), code);
            }
         } else {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
            challengeRoom.onSeatAction(readyRecord.getId(), code);
         }
      }

      if (code == 3) {
         if (screen instanceof RoomScreen2) {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen;
            challengeRoom.removePlayer(readyRecord.getId());
         } else if (!(screen instanceof ChooseScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               RecordId readyRecord = message.getFrom();
               RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent().getParent();
               challengeRoom.removePlayer(readyRecord.getId());
            } else if (screen instanceof CityScreen) {
               RecordId readyRecord = message.getFrom();
               CityScreen challengeRoom = (CityScreen)screen;
               challengeRoom.removePlayer(readyRecord);
            } else if (screen instanceof StadiumScene) {
               RecordId readyRecord = message.getFrom();
               StadiumScene stadiumScene = (StadiumScene)screen;
               stadiumScene.removePlayer(readyRecord);
            }
         } else if (screen.getParent() instanceof RoomScreen2) {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
            challengeRoom.removePlayer(readyRecord.getId());
         }
      }

      if (code == 12) {
         if (screen instanceof RoomScreen2) {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen;
            challengeRoom.removePlayer(readyRecord.getId());
         } else if (!(screen instanceof ChooseScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               RecordId readyRecord = message.getFrom();
               RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent().getParent();
               challengeRoom.removePlayer(readyRecord.getId());
            }
         } else {
            RecordId readyRecord = message.getFrom();
            RoomScreen2 challengeRoom = (RoomScreen2)screen.getParent();
            challengeRoom.removePlayer(readyRecord.getId());
         }
      }

   }

   public void handleGameState(Message2 message) {
      try {
         if ("tcan".equals(GameState.tcanKey)) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassG;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.ge");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassG = cls;
            }

            ge archive = (ge)GameBoard.readObjectFromBytes(bytes, cls);
            Group[] groupData = archive.getGroups();
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen;
               roomScreen2.startGame(groupData);
            } else if (!(screen instanceof ChooseScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
               if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
                  App.display.getStack().push(screen.getParent().getParent());
                  RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
                  roomScreen2.startGame(groupData);
               }
            } else {
               App.display.getStack().push(screen.getParent());
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.startGame(groupData);
            }
         } else if ("pkc".equals(GameState.tcanKey)) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassH;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.gf");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassH = cls;
            }

            gf board = (gf)GameBoard.readObjectFromBytes(bytes, cls);
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen;
               roomScreen2.startPkcGame(board);
            } else if (!(screen instanceof ChooseScreen) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu)) {
               if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
                  App.display.getStack().push(screen.getParent().getParent());
                  RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
                  roomScreen2.startPkcGame(board);
               }
            } else {
               App.display.getStack().push(screen.getParent());
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.startPkcGame(board);
            }
         } else if ("beatup".equals(GameState.tcanKey)) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassI;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.ft");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassI = cls;
            }

            ft squad = (ft)GameBoard.readObjectFromBytes(bytes, cls);
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen;
               roomScreen2.startBeatupRound(squad);
            } else if (!(screen instanceof ChooseScreen) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen) && !(screen instanceof InviteScreen) && !(screen instanceof FriendScreen) && !(screen instanceof WardrobeMenu)) {
               if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
                  App.display.getStack().push(screen.getParent().getParent());
                  RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
                  roomScreen2.startBeatupRound(squad);
               }
            } else {
               App.display.getStack().push(screen.getParent());
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.startBeatupRound(squad);
            }
         } else if ("4k".equals(GameState.tcanKey)) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassJ;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fx");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassJ = cls;
            }

            fx battleResult = (fx)GameBoard.readObjectFromBytes(bytes, cls);
            Screen screen = App.display.getStack().top();
            if (screen instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen;
               roomScreen2.startTableRound(battleResult);
            } else if (screen instanceof ChooseScreen || screen instanceof ChallengeListScreen || screen instanceof SongListScreen || screen instanceof InviteScreen || screen instanceof FriendScreen || screen instanceof WardrobeMenu) {
               App.display.getStack().push(screen.getParent());
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.startTableRound(battleResult);
            } else if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               App.display.getStack().push(screen.getParent().getParent());
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
               roomScreen2.startTableRound(battleResult);
            }
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleBinaryState(Message2 message2) {
      byte[] data = message2.getData();
      GameState.dataBlocks[GameState.counter] = data;
      Screen screen = App.display.getStack().top();
      ++GameState.counter;
      if (screen instanceof RoomScreen2) {
         if (GameState.counter < 5) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.sendBet(roomScreen2.playIds[GameState.counter]);
         } else {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.sendReadyRequest();
         }
      }

   }

   public void handleQuizMessage(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof QuizScreen) {
         QuizScreen quizScreen = (QuizScreen)screen;
         quizScreen.handleResponse(message);
      }

   }

   public void handleRoundResult(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof QuizScreen) {
            QuizScreen quizScreen = (QuizScreen)screen;
            DataInput input = message.openStream();
            Class<?> cls = ServerMessageHandler.cachedMessageClassG;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.ge");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassG = cls;
            }

            ge archive = (ge)GameBoard.readObjectTerminated(input, cls);
            int first = input.readInt();
            int second = input.readInt();
            int third = input.readInt();
            quizScreen.startRound(archive, first, second, third);
         } else if (screen instanceof BattleResultScreen2) {
            BattleResultScreen2 battleResultScreen2 = (BattleResultScreen2)screen;
            DataInput input = message.openStream();
            Class<?> cls = ServerMessageHandler.cachedMessageClassH;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.gf");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassH = cls;
            }

            gf board = (gf)GameBoard.readObjectTerminated(input, cls);
            int first = input.readInt();
            int second = input.readInt();
            input.readInt();
            int fourth = input.readInt();
            battleResultScreen2.showResult(board, first, second, fourth);
         } else if (screen instanceof RhythmGameScreen) {
            RhythmGameScreen rhythmGameScreen = (RhythmGameScreen)screen;
            DataInput input = message.openStream();
            Class<?> cls = ServerMessageHandler.cachedMessageClassI;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.ft");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassI = cls;
            }

            ft squad = (ft)GameBoard.readObjectTerminated(input, cls);
            int first = input.readInt();
            int second = input.readInt();
            input.readInt();
            int fourth = input.readInt();
            rhythmGameScreen.showResults(squad, first, second, fourth);
         } else if (screen instanceof BeatGameScreen) {
            BeatGameScreen beatGameScreen = (BeatGameScreen)screen;
            DataInput input = message.openStream();
            Class<?> cls = ServerMessageHandler.cachedMessageClassJ;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fx");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassJ = cls;
            }

            fx plan = (fx)GameBoard.readObjectTerminated(input, cls);
            int first = input.readInt();
            int second = input.readInt();
            input.readInt();
            int fourth = input.readInt();
            beatGameScreen.showResults(plan, first, second, fourth);
         } else if (screen instanceof BattleResultScreen) {
            BattleResultScreen battleResultScreen = (BattleResultScreen)screen;
            DataInput input = message.openStream();
            Class<?> cls = ServerMessageHandler.cachedMessageClassJ;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fx");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassJ = cls;
            }

            fx plan = (fx)GameBoard.readObjectTerminated(input, cls);
            int arg1 = input.readInt();
            Class<?> cls2 = ServerMessageHandler.cachedMessageClassK;
            if (cls2 == null) {
               try {
                  cls2 = Class.forName("unnamed.er");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassK = cls2;
            }

            er entryList = (er)GameBoard.readObjectTerminated(input, cls2);
            battleResultScreen.setupResults(plan, arg1, entryList);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleChatAlt(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.onFriendRequest2(message.getFrom().getId());
      } else if (screen instanceof FriendScreen && screen.getParent() != null) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
         roomScreen2.onFriendRequest2(message.getFrom().getId());
      }

   }

   public void handleTableInfo(Message2 message) {
      Screen screen = App.display.getStack().top();

      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassA;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.et");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassA = cls;
         }

         et info = (et)GameBoard.readObjectFromBytes(bytes, cls);
         GameState.userInfo = info;
         if (GameState.userInfo.transactionId.getId() == GameState.selfRecord.getId()) {
            GameState.timer = info.points;
            GameState.userGold = info.gold;
            GameState.userScore = info.score;
         }

         if (screen.panel != null) {
            CardPanel panel = screen.panel;
            panel.nameText = info.points + "(" + info.score + "%)";
            panel.extraOffset = GameResources.fontBigWhite.measure(panel.nameText);
            panel.rankText = info.avatarName;
            panel.badgeOffset = GameResources.fontBigWhite.measure(panel.rankText);
            if (info.bonus > 0 && info.bonus < 3) {
               panel.badgeImage = GameImages.clanIcons[info.bonus - 1];
            }

            if (info.points >= 0 && info.points <= 50) {
               panel.extraImage = GameImages.rangeImage(info.points);
            }

            panel.descText = info.nickname;
            if (panel.descText.length() > 10) {
               panel.descText = panel.descText.substring(0, 10);
            }
         }

         if (screen instanceof RoomScreen2) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.updatePlayerInfo(info);
         } else if (!(screen instanceof WardrobeMenu) && !(screen instanceof ChooseScreen) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen)) {
            if (screen instanceof InviteScreen) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.updatePlayerInfo(info);
            } else if (screen instanceof ChangePasswordScreen) {
               ChangePasswordScreen changePasswordScreen = (ChangePasswordScreen)screen;
               changePasswordScreen.refreshInfo();
            } else if (screen instanceof FriendScreen) {
               if (screen.getParent() instanceof RoomScreen2) {
                  RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
                  roomScreen2.updatePlayerInfo(info);
               } else {
                  FriendScreen friendScreen = (FriendScreen)screen;
                  friendScreen.showProfile(info);
               }
            } else if (screen instanceof TopMenuScreen) {
               TopMenuScreen topMenuScreen = (TopMenuScreen)screen;
               topMenuScreen.showUser(info);
            } else if (screen instanceof ProfileScreen) {
               ProfileScreen profileScreen2 = (ProfileScreen)screen;
               profileScreen2.showPlayerInfo(info);
            } else if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
               RoomScreen2 screen3 = (RoomScreen2)screen.getParent().getParent();
               screen3.updatePlayerInfo(info);
            }
         } else {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
            roomScreen2.updatePlayerInfo(info);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleShopItems(Message2 message) {
      Screen screen = App.display.getStack().top();

      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassL;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fg");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassL = cls;
         }

         fg roomList = (fg)GameBoard.readObjectFromBytes(bytes, cls);
         ff[] items = roomList.rooms;
         if (screen instanceof CityScreen2) {
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.onItemsLoaded(items);
         }

         if (screen instanceof ShopScreen) {
            ShopScreen shopScreen = (ShopScreen)screen;
            shopScreen.loadItems(items);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleActivation(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassN;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.gn");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassN = cls;
         }

         gn info = (gn)GameBoard.readObjectFromBytes(bytes, cls);
         String content = info.getContent();
         if (content.indexOf("ref-") == -1) {
            content = content + " " + Preferences.get("refcode");
         }

         GameState.sendSms(content, info.getNumber(), App.display.getStack().top(), "Kích hoạt tài khoản thành công");
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handlePaymentOptions(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassN;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.gn");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassN = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (screen instanceof PaymentScreen) {
            PaymentScreen paymentScreen = (PaymentScreen)screen;
            paymentScreen.setOptions(persistable);
         }

         screen.dirty = false;
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleRoomDetails(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassD;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fa");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassD = cls;
         }

         fa info = (fa)GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RoomScreen2)) {
            return;
         }

         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         if (GameState.tcanKey.equals("4k")) {
            roomScreen2.setRoomDetails(info.getTitle(), (String)info.get("qpid"), (String)info.get("qpname"), info.params);
            if (info.get("boss_id") != null) {
               roomScreen2.bossText = " Thắng " + (String)info.get("boss_win") + "G";
            }
            return;
         }

         roomScreen2.setRoomDetails(info.getTitle(), (String)info.get("qpid"), (String)info.get("qpname"), info.params);
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handlePlayerInfo(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof WardrobeMenu) {
            WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassO;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fh");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassO = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            fh[] roomEntry = new fh[persistable.length];

            for(int i = 0; i < roomEntry.length; ++i) {
               roomEntry[i] = (fh)persistable[i];
            }

            wardrobeMenu.onItemsLoaded(roomEntry);
         } else {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassE;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.ff");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassE = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            ff[] items = new ff[persistable.length];

            for(int n = 0; n < items.length; ++n) {
               items[n] = (ff)persistable[n];
            }

            if (screen.panel != null) {
               screen.panel.setCardData(items);
            }

            if (screen instanceof ChooseScreen) {
               ChooseScreen chooseScreen = (ChooseScreen)screen;
               chooseScreen.onChoicesLoaded(items);
            }
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleGiftReceived(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         inputStream.readUTF();
         int giftAmount = inputStream.readInt();
         Navigator.popScreen();
         App.display.getStack().top().overlay = Screen2.createDialog("Bạn vừa nhận được " + giftAmount + " Ngọc", App.display.getStack().top(), "", "", "Đóng", "close");
         App.display.getStack().top().dirty = false;
      } catch (Exception ignored) {
      }

   }

   public void handleGameOver() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof QuizScreen) {
         QuizScreen quizScreen = (QuizScreen)screen;
         quizScreen.endQuiz();
      } else if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.onGameOver();
      } else if (!(screen instanceof ChooseScreen) && !(screen instanceof ChallengeListScreen) && !(screen instanceof SongListScreen) && !(screen instanceof InviteScreen) && !(screen instanceof WardrobeMenu)) {
         if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
            roomScreen2.onGameOver();
         }
      } else {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
         roomScreen2.onGameOver();
      }

   }

   public void handleNotices(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassP;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.go");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassP = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);

         for(int i = 0; i < persistable.length; ++i) {
            go notice = (go)persistable[i];
            Navigator.addNotice(notice.text);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleTopUsers(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof TopMenuScreen) {
         try {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassA;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.et");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassA = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            TopMenuScreen topMenuScreen = (TopMenuScreen)screen;
            topMenuScreen.setUsers(persistable);
         } catch (IOException error) {
            error.printStackTrace();
         }
      }

   }

   public void onConnectFailed() {
      Screen screen = App.display.getStack().top();
      screen.overlay = Screen2.createDialog("Kết nối máy chủ thất bại", screen, "", "", "Đóng", "close");
      screen.dirty = false;
   }

   public void handleAvatar(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int id = inputStream.readInt();
         inputStream.readInt();
         byte[] b = new byte[checkedSize(message.getLength() - 8, message.getLength())];
         inputStream.readFully(b);
         ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);
         DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
         Image image = Image.createImage(dataInputStream);
         if (id == GameState.selfRecord.getId()) {
            GameState.avatarImage = image;
         }

         Screen screen = App.display.getStack().top();
         if (screen instanceof RoomScreen2) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.setAvatar(image, id);
         } else if (screen instanceof ChooseScreen || screen instanceof ChallengeListScreen || screen instanceof SongListScreen || screen instanceof WardrobeMenu) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
            roomScreen2.setAvatar(image, id);
         } else if (screen instanceof FriendScreen) {
            if (screen.getParent() instanceof RoomScreen2) {
               RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
               roomScreen2.setAvatar(image, id);
            } else {
               FriendScreen friendScreen = (FriendScreen)screen;
               friendScreen.setAvatar(image, id);
            }
         } else if (screen instanceof TopMenuScreen) {
            TopMenuScreen topMenuScreen = (TopMenuScreen)screen;
            topMenuScreen.setAvatar(image, id);
         } else if (screen instanceof ProfileScreen) {
            ProfileScreen profileScreen = (ProfileScreen)screen;
            profileScreen.setAvatar(image, id);
         } else if (screen instanceof InviteScreen) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
            roomScreen2.setAvatar(image, id);
         } else if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
            roomScreen2.setAvatar(image, id);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleItemDetail(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassM;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fd");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassM = cls;
         }

         Persistable persistable = GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (screen.panel != null) {
            fd detail = (fd)persistable;
            screen.panel.setDetail(detail);
         }

         if (screen instanceof CityScreen2) {
            fd detail = (fd)persistable;
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.setDetail(detail);
         } else if (screen instanceof WardrobeMenu) {
            fd detail = (fd)persistable;
            WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
            wardrobeMenu.setDetail(detail);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleBattleAction(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int action = inputStream.readInt();
         Screen screen = App.display.getStack().top();
         if (screen instanceof BattleResultScreen2) {
            BattleResultScreen2 battleResultScreen2 = (BattleResultScreen2)screen;
            battleResultScreen2.onPlayerAction(action, message.getFrom());
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleBattleRoundEnd() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof BattleResultScreen2) {
         BattleResultScreen2 battleResultScreen2 = (BattleResultScreen2)screen;
         battleResultScreen2.onRoundEnd();
      }

   }

   public void handleInviteMessage(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof InviteScreen) {
         InviteScreen inviteScreen = (InviteScreen)screen;
         inviteScreen.handleMessage(message);
      }

   }

   public void handleSmsInfo(Message2 message) {
      gn first = null;
      gn second = null;

      try {
         DataInputStream inputStream = message.openStream();
         Class<?> cls = ServerMessageHandler.cachedMessageClassN;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.gn");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassN = cls;
         }

         first = (gn)GameBoard.readObjectTerminated(inputStream, cls);
         Class<?> cls2 = ServerMessageHandler.cachedMessageClassN;
         if (cls2 == null) {
            try {
               cls2 = Class.forName("unnamed.gn");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassN = cls2;
         }

         second = (gn)GameBoard.readObjectTerminated(inputStream, cls2);
      } catch (IOException error) {
         error.printStackTrace();
      }

      if (first != null && first.getContent().length() > 0) {
         GameState.smsHint = "Bạn cũng có thể gửi tin \n" + first.getContent() + " gửi đến " + first.getNumber()
               + " để nạp tiền. Nếu nạp tiền khi tài khoản chưa kích hoạt, tài khoản tự động được kích hoạt.";
      }

      if (second != null) {
         GameState.smsNumber = second.getNumber();
         GameState.smsText = second.getContent();
         return;
      }

      GameState.smsNumber = "9999";
      GameState.smsText = "GAME VIP " + GameState.userInfo.transactionId.getName();
   }

   public void onInviteSent() {
      Screen screen = App.display.getStack().top();
      screen.overlay = Screen2.createDialog("Đã gửi lời mời", screen, "", "", "Đóng", "close");
   }

   public void handleStatusText(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         String first = inputStream.readUTF();
         String second = inputStream.readUTF();
         Screen screen = App.display.getStack().top();
         if (screen.panel != null) {
            CardPanel panel = screen.panel;
            panel.statusText = String.valueOf(first);
            panel.noteText = String.valueOf(second);
         }

         if (screen instanceof RoomScreen2) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen;
            roomScreen2.setStatusText(first, second);
         }

         if (screen instanceof FriendScreen) {
            FriendScreen friendScreen = (FriendScreen)screen;
            friendScreen.setStatusText(first, second);
         }

         if (screen instanceof TopMenuScreen) {
            TopMenuScreen topMenuScreen = (TopMenuScreen)screen;
            topMenuScreen.setStatusText(first, second);
         }

         if (screen instanceof ProfileScreen) {
            ProfileScreen profileScreen = (ProfileScreen)screen;
            profileScreen.setStatusText(first, second);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handlePlayerRefresh(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.refreshPlayer(message.getFrom());
      } else if (screen instanceof CityScreen) {
         CityScreen cityScreen = (CityScreen)screen;
         cityScreen.refreshPlayer(message.getFrom());
      } else if (!(screen instanceof ChooseScreen) && !(screen instanceof WardrobeMenu)) {
         if (screen instanceof InviteScreen) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
            roomScreen2.refreshPlayer(message.getFrom());
         } else if (screen instanceof ShopScreen && screen.getParent() instanceof ChooseScreen) {
            RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent().getParent();
            roomScreen2.refreshPlayer(message.getFrom());
         } else if (screen instanceof StadiumScene) {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.refreshPlayer(message.getFrom());
         }
      } else {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen.getParent();
         roomScreen2.refreshPlayer(message.getFrom());
      }

   }

   public void handleFriendAccepted(Message2 message) {
      Screen screen = App.display.getStack().top();
      screen.overlay = Screen2.createDialog("Chúc mừng bạn và " + message.getFrom().getName() + " trở thành bạn của nhau ^^~", screen, "", "close", "Đóng", "close");
   }

   public void handleFriendRejected(Message2 message) {
      if (message.getFrom().getId() != GameState.selfRecord.getId()) {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog(message.getFrom().getName() + " đã từ chối lời mời kết bạn của bạn T_T ", screen, "", "close", "Đóng", "close");
      }

   }

   public void handleRoomTableUpdate(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen3) {
         try {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassD;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fa");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassD = cls;
            }

            fa info = (fa)GameBoard.readObjectFromBytes(bytes, cls);
            RoomScreen3 roomScreen3 = (RoomScreen3)screen;
            roomScreen3.updateTable(info);
         } catch (IOException error) {
            error.printStackTrace();
         }
      }

   }

   public void handleFriendRemoved(Message2 message) {
      if (message.getFrom().getId() != GameState.selfRecord.getId()) {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog("Bạn và " + message.getFrom().getName() + " không còn là bạn của nhau nữa :( ", screen, "", "close", "Đóng", "close");
         Navigator.refreshFriends();
      }

   }

   public void onPasswordChanged() {
      try {
         Screen screen = App.display.getStack().top();
         screen.overlay = Screen2.createDialog("Thay đổi mật khẩu thành công", screen, "", "", "Đóng", "close");
         if (screen instanceof ChangePasswordScreen) {
            ChangePasswordScreen changePasswordScreen = (ChangePasswordScreen)screen;
            changePasswordScreen.onPasswordSaved();
         }

         screen.dirty = false;
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleSettings(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassQ;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.eu");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassQ = cls;
         }

         eu settings = (eu)GameBoard.readObjectFromBytes(bytes, cls);
         GameState.settingSecond = settings.second;
         GameState.settingFourth = settings.fourth;
         GameState.settingFirst = settings.first;
         GameState.settingThird = settings.third;
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleLoginInfo(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassN;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.gn");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassN = cls;
         }

         gn info = (gn)GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof LoginScreen)) {
            return;
         }

         LoginScreen loginScreen = (LoginScreen)screen;
         loginScreen.setActivationInfo(info);
         loginScreen.showIdPanel = false;
         screen.dirty = false;
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRoomStream(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.readState(message.openStream());
      }

   }

   public void handleSongMessage(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof SongListScreen) {
         SongListScreen songListScreen = (SongListScreen)screen;
         songListScreen.handleMessage(message);
      }

   }

   public void handleRhythmScore(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         inputStream.readInt();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RhythmGameScreen)) {
            return;
         }

         RhythmGameScreen rhythmGameScreen = (RhythmGameScreen)screen;
         rhythmGameScreen.onScore(first, message.getFrom().getId(), second);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handlePaymentMessage(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         String text = inputStream.readUTF();
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof PaymentScreen)) {
            return;
         }

         PaymentScreen paymentScreen = (PaymentScreen)screen;
         paymentScreen.showMessage(text);
      } catch (Exception ignored) {
      }

   }

   public void onItemSold() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof WardrobeMenu) {
         Navigator.popScreen();
         screen.overlay = Screen2.createDialog("Bán vật phẩm thành công", screen, "", "", "Đóng", "close");
         screen.dirty = false;
         WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
         wardrobeMenu.refreshItems();
      }

   }

   public void handleWardrobeUpdate(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof WardrobeMenu)) {
            return;
         }

         DataInputStream inputStream = message.openStream();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
         wardrobeMenu.updateItem(first, second);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleWardrobeDone() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof WardrobeMenu) {
         WardrobeMenu wardrobeMenu = (WardrobeMenu)screen;
         wardrobeMenu.onItemUsed();
      }

   }

   public void handleProfileList(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof ProfileScreen) {
         try {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassX;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.fj");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassX = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            ProfileScreen profileScreen = (ProfileScreen)screen;
            profileScreen.populateList(persistable);
         } catch (IOException error) {
            error.printStackTrace();
         }
      }

   }

   public void handleTableList(Message2 message) {
      try {
         GameState.recordId = message.getFrom();
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassR;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ex");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassR = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (screen instanceof CityScreen) {
            ex[] tableData = new ex[persistable.length];

            for(int n = 0; n < tableData.length; ++n) {
               tableData[n] = (ex)persistable[n];
            }

            CityScreen cityScreen = (CityScreen)screen;
            cityScreen.setTableData(tableData, true);
         } else if (screen instanceof StadiumScene) {
            ex[] tableData = new ex[persistable.length];

            for(int n = 0; n < tableData.length; ++n) {
               tableData[n] = (ex)persistable[n];
            }

            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.setTableData(tableData, true);
         }

      } catch (Exception error) {
         error.printStackTrace();
      }
   }

   public void handleVipExpiry(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         DataInputStream inputStream = message.openStream();
         String vipEndDate = inputStream.readUTF();
         screen.overlay = Screen2.createDialog("Tài khoản VIP của bạn sẽ hết hạn vào " + vipEndDate, screen, "", "", "Đóng", "close");
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleSingleTable(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassR;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ex");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassR = cls;
         }

         Persistable tableData = GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof CityScreen) && !(screen instanceof StadiumScene)) {
            return;
         }

         ex[] tableData2 = {(ex)tableData};
         if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            cityScreen.setTableData(tableData2, false);
         }

         if (screen instanceof StadiumScene) {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.setTableData(tableData2, false);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleImageList(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int n = inputStream.readInt();
         inputStream.readInt();
         inputStream.readInt();
         inputStream.readInt();
         inputStream.readInt();
         byte[] b = new byte[checkedSize(message.getLength() - 20, message.getLength())];
         inputStream.readFully(b);
         ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);
         DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
         Image image = Image.createImage(dataInputStream);
         Screen screen = App.display.getStack().top();
         if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            cityScreen.setSlotImage(image, n);
         } else if (screen instanceof StadiumScene) {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.setSlotImage(image, n);
         } else if (screen instanceof CityScreen2) {
            CityScreen2 cityScreen2 = (CityScreen2)screen;
            cityScreen2.setSlotImage(image, n);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleRacers(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof RaceScreen) {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassS;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.gb");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassS = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            gb[] vehicle = new gb[persistable.length];

            for(int n = 0; n < vehicle.length; ++n) {
               vehicle[n] = (gb)persistable[n];
               int serial = vehicle[n].serial;

               try {
                  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                  DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                  dataOutputStream.writeInt(serial);
                  dataOutputStream.writeInt(0);
                  ServerConnection serverConnection = ServerConnection.obtainInstance(false);
                  serverConnection.sendRequest(1077, byteArrayOutputStream.toByteArray(), GameState.selfRecord, null);
               } catch (Exception error) {
                  error.printStackTrace();
               }
            }

            RaceScreen raceScreen = (RaceScreen)screen;
            raceScreen.setRacers(vehicle);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleImages(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof RaceScreen) {
            RaceScreen raceScreen = (RaceScreen)screen;
            DataInputStream inputStream = message.openStream();
            int id = inputStream.readInt();
            inputStream.readInt();
            int count = checkedSize(inputStream.readInt(), message.getLength() / 4);
            Image[] image = new Image[count];

            for(int i = 0; i < count; ++i) {
               int size = checkedSize(inputStream.readInt(), message.getLength());
               byte[] b = new byte[size];
               inputStream.readFully(b);
               image[i] = Image.createImage(new ByteArrayInputStream(b));
            }

            raceScreen.setRacerImages(image, id);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRaceInfo(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassT;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.gc");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassT = cls;
            }

            gc settings = (gc)GameBoard.readObjectFromBytes(bytes, cls);
            int volume = settings.volume;
            int width = settings.width;
            int height = settings.height;
            int brightness = settings.brightness;
            float zoom = settings.zoom;
            RaceScreen raceScreen = (RaceScreen)screen;
            raceScreen.setRaceInfo(volume, width, height, brightness, zoom);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRaceBet() {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            RaceScreen raceScreen = (RaceScreen)screen;
            raceScreen.showBetDialog();
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRaceStart() {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            RaceScreen raceScreen = (RaceScreen)screen;
            raceScreen.startRace();
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRaceResults(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            RaceScreen raceScreen = (RaceScreen)screen;
            DataInputStream inputStream = message.openStream();
            int[] array = GameBoard.readIntArray(inputStream);
            raceScreen.applyRoundResults(array);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRaceEnd() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RaceScreen) {
         RaceScreen raceScreen = (RaceScreen)screen;
         raceScreen.finishRace();
      }

   }

   public void handleRoomAction(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int id = message.getFrom().getId();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         int third = inputStream.readInt();
         Screen screen = App.display.getStack().top();
         if (screen instanceof CityScreen) {
            CityScreen cityScreen = (CityScreen)screen;
            cityScreen.movePlayer(id, first, second, third);
         } else if (screen instanceof StadiumScene) {
            StadiumScene stadiumScene = (StadiumScene)screen;
            stadiumScene.movePlayer(id, first, second, third);
         }

      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleRaceLaps(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RaceScreen)) {
            return;
         } else {
            RaceScreen raceScreen = (RaceScreen)screen;
            byte[] bytes = message.getData();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            int[] array = GameBoard.readIntArray(dataInputStream);
            raceScreen.setRacerLaps(array);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleMailList(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof MailBoxScreen)) {
            return;
         } else {
            byte[] bytes = message.getData();
            Class<?> cls = ServerMessageHandler.cachedMessageClassU;
            if (cls == null) {
               try {
                  cls = Class.forName("unnamed.gk");
               } catch (ClassNotFoundException ex) {
                  throw new NoClassDefFoundError(ex.getMessage());
               }

               ServerMessageHandler.cachedMessageClassU = cls;
            }

            Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
            MailBoxScreen mailBoxScreen = (MailBoxScreen)screen;
            mailBoxScreen.setMails(persistable);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleMailImages(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof MailBoxScreen) {
            MailBoxScreen mailBoxScreen = (MailBoxScreen)screen;
            DataInputStream inputStream = message.openStream();
            String text = inputStream.readUTF();
            int count = checkedSize(inputStream.readInt(), message.getLength() / 4);
            Image[] image = new Image[count];

            for(int i = 0; i < count; ++i) {
               int size = checkedSize(inputStream.readInt(), message.getLength());
               byte[] b = new byte[size];
               inputStream.readFully(b);
               ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);
               image[i] = Image.createImage(byteArrayInputStream);
            }

            mailBoxScreen.showMessage(text, image);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleRoomAction2(Message2 message) {
      try {
         DataInputStream inputStream = message.openStream();
         int n = inputStream.readInt();
         RecordId record = message.getFrom();
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof StadiumScene) && !(screen instanceof CityScreen)) {
            Navigator.showInvite(message.getFrom(), n, -1);
         } else {
            GambleMiniGame miniGame = (GambleMiniGame)screen;
            if (!miniGame.choice && !miniGame.handReversing && !miniGame.unusedCounter) {
               if (screen instanceof CityScreen && screen.layer != null) {
                  Navigator.showInvite(message.getFrom(), n, -1);
                  return;
               }

               miniGame.showChallenge(n, record);
            } else {
               Navigator.showInvite(message.getFrom(), n, -1);
            }
         }

      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleGambleRound(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassV;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ga");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassV = cls;
         }

         ga stamp = (ga)GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof CityScreen) && !(screen instanceof StadiumScene)) {
            return;
         } else {
            GambleMiniGame miniGame = (GambleMiniGame)screen;
            miniGame.startRound(stamp);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleHomeMenuList(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassW;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fi");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassW = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof HomeMenuScreen)) {
            return;
         } else {
            HomeMenuScreen homeMenuScreen = (HomeMenuScreen)screen;
            homeMenuScreen.onListLoaded(persistable);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleClanMembers(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassX;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fj");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassX = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof ClanScreen)) {
            return;
         } else {
            ClanScreen clanScreen = (ClanScreen)screen;
            clanScreen.setMembers(persistable);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleClanDonated() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof ClanScreen) {
         ClanScreen clanScreen = (ClanScreen)screen;
         clanScreen.onDonateSuccess();
      }

   }

   public void handleClanJoined() {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof ClanScreen)) {
            return;
         } else {
            ClanScreen clanScreen = (ClanScreen)screen;
            clanScreen.onJoinSuccess();
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleClanCheckIn(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassK;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.er");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassK = cls;
         }

         Persistable entryList = GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof ClanScreen)) {
            return;
         } else {
            ClanScreen clanScreen = (ClanScreen)screen;
            clanScreen.onCheckInResult(entryList);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleClanMemberSelected(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassX;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fj");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassX = cls;
         }

         Persistable persistable = GameBoard.readObjectFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof ClanScreen)) {
            return;
         } else {
            ClanScreen clanScreen = (ClanScreen)screen;
            clanScreen.dirty = false;
            clanScreen.onMemberSelected(persistable);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleClanGiftSent() {
      Screen screen = App.display.getStack().top();
      screen.overlay = Screen2.createDialog("Phát quà cho toàn nhóm thành công!", screen, "", "", "Đóng", "close");
      if (screen instanceof ClanScreen) {
         ClanScreen clanScreen = (ClanScreen)screen;
         clanScreen.onGiftSuccess();
      }

   }

   public void handleClanLeft() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof ClanScreen) {
         ClanScreen clanScreen = (ClanScreen)screen;
         clanScreen.onLeaveSuccess();
      }

   }

   public void handleRoomPickList(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassC;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ey");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassC = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof RoomPickScreen)) {
            return;
         } else {
            RoomPickScreen roomPickScreen = (RoomPickScreen)screen;
            roomPickScreen.loadList(persistable);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void openMailBox() {
      MailBoxScreen mailBoxScreen = new MailBoxScreen();
      App.display.getStack().push(mailBoxScreen);
   }

   public void handleProfileRefresh() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof ProfileScreen) {
         try {
            screen.requestData();
         } catch (Exception error) {
            error.printStackTrace();
         }
      }

   }

   public void handleClanKicked() {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof ClanScreen)) {
            return;
         } else {
            ClanScreen clanScreen = (ClanScreen)screen;
            clanScreen.onKickSuccess();
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleBeatScore(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof BeatGameScreen) {
            DataInputStream inputStream = message.openStream();
            inputStream.readInt();
            int first = inputStream.readInt();
            int second = inputStream.readInt();
            int third = inputStream.readInt();
            inputStream.readInt();
            BeatGameScreen beatGameScreen = (BeatGameScreen)screen;
            beatGameScreen.onPlayerScore(message.getFrom().getId(), first, third, second);
            return;
         }

         if (!(screen instanceof BattleResultScreen)) {
            return;
         }

         DataInputStream inputStream = message.openStream();
         inputStream.readInt();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         int third = inputStream.readInt();
         inputStream.readInt();
         BattleResultScreen battleResultScreen = (BattleResultScreen)screen;
         battleResultScreen.onPlayerScore(message.getFrom().getId(), first, third, second);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void onGiftSent() {
      Screen screen = App.display.getStack().top();
      screen.overlay = Screen2.createDialog("Tặng quà thành công", screen, "", "", "Đóng", "close");
   }

   public void handleBeatValue(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof BeatGameScreen) {
            DataInputStream inputStream = message.openStream();
            int value = inputStream.readInt();
            BeatGameScreen beatGameScreen = (BeatGameScreen)screen;
            beatGameScreen.setPlayerValue(message.getFrom().getId(), value);
            return;
         }

         if (!(screen instanceof BattleResultScreen)) {
            return;
         }

         DataInputStream inputStream = message.openStream();
         int value = inputStream.readInt();
         BattleResultScreen battleResultScreen = (BattleResultScreen)screen;
         battleResultScreen.setPlayerValue(message.getFrom().getId(), value);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleEventItems(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof EventScreen)) {
            return;
         }

         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassY;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fv");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassY = cls;
         }

         fv info = (fv)GameBoard.readObjectFromBytes(bytes, cls);
         EventScreen eventScreen = (EventScreen)screen;
         eventScreen.setItems(info.items);
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleEventResult(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (!(screen instanceof EventScreen)) {
            return;
         }

         DataInputStream inputStream = message.openStream();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         int third = inputStream.readInt();
         EventScreen eventScreen = (EventScreen)screen;
         eventScreen.showResult(third, first, second);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleEventValues(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         if (screen instanceof EventScreen) {
            DataInputStream inputStream = message.openStream();
            int count = checkedSize(inputStream.readInt(), message.getLength() / 4);
            int[] values = new int[count];

            for(int i = 0; i < count; ++i) {
               values[i] = inputStream.readInt();
            }

            EventScreen eventScreen = (EventScreen)screen;
            eventScreen.setValues(count, values);
         }
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleIdle() {
      try {
         App.display.getStack().top();
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleIgnored() {
      try {
         App.display.getStack().top();
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleSongList(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassZ;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.fz");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassZ = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         fz[] songs = new fz[persistable.length];

         for(int i = 0; i < songs.length; ++i) {
            songs[i] = (fz)persistable[i];
         }

         Screen screen = App.display.getStack().top();
         if (screen instanceof SongListScreen) {
            SongListScreen songListScreen = (SongListScreen)screen;
            songListScreen.setSongs(songs);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleChallengeList(Message2 message) {
      try {
         byte[] bytes = message.getData();
         Class<?> cls = ServerMessageHandler.cachedMessageClassAA;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.ep");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassAA = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArrayFromBytes(bytes, cls);
         ep[] challenges = new ep[persistable.length];

         for(int i = 0; i < challenges.length; ++i) {
            challenges[i] = (ep)persistable[i];
         }

         Screen screen = App.display.getStack().top();
         if (screen instanceof ChallengeListScreen) {
            ChallengeListScreen challengeListScreen = (ChallengeListScreen)screen;
            challengeListScreen.setChallenges(challenges);
         }
      } catch (IOException error) {
         error.printStackTrace();
      }

   }

   public void handleRoomMenuRefresh() {
      Screen screen = App.display.getStack().top();
      if (screen instanceof RoomScreen2) {
         RoomScreen2 roomScreen2 = (RoomScreen2)screen;
         roomScreen2.rebuildMenu();
      }

   }

   public void closeDialog() {
      Navigator.popScreen();
   }

   public void handlePlayerMove(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen instanceof StadiumScene || screen instanceof CityScreen) {
         GambleMiniGame miniGame = (GambleMiniGame)screen;
         miniGame.movePlayerTowards(message.getFrom(), message.getTo());
      }

   }

   public void handleLuckyWheel(Message2 message) {
      try {
         Screen screen = App.display.getStack().top();
         screen.layer = new LuckyWheelScreen();
         DataInputStream inputStream = message.openStream();
         int first = inputStream.readInt();
         int second = inputStream.readInt();
         Class<?> cls = ServerMessageHandler.cachedMessageClassAB;
         if (cls == null) {
            try {
               cls = Class.forName("unnamed.es");
            } catch (ClassNotFoundException ex) {
               throw new NoClassDefFoundError(ex.getMessage());
            }

            ServerMessageHandler.cachedMessageClassAB = cls;
         }

         Persistable[] persistable = GameBoard.readObjectArray(inputStream, cls);
         es[] idTriple = new es[persistable.length];

         for(int i = 0; i < idTriple.length; ++i) {
            idTriple[i] = (es)persistable[i];
         }

         screen.layer.applyResults(first, second, idTriple);
      } catch (Exception error) {
         error.printStackTrace();
      }

   }

   public void handleSpinResult(Message2 message) {
      Screen screen = App.display.getStack().top();
      if (screen.layer != null) {
         screen.layer.readSpinResult(message);
      }

   }

   public static void cinitclone() {
   }

   public static void clears() {
      ServerMessageHandler.cachedMessageClassA = null;
      ServerMessageHandler.cachedMessageClassB = null;
      ServerMessageHandler.cachedMessageClassC = null;
      ServerMessageHandler.cachedMessageClassD = null;
      ServerMessageHandler.cachedMessageClassE = null;
      ServerMessageHandler.cachedMessageClassF = null;
      ServerMessageHandler.cachedMessageClassG = null;
      ServerMessageHandler.cachedMessageClassH = null;
      ServerMessageHandler.cachedMessageClassI = null;
      ServerMessageHandler.cachedMessageClassJ = null;
      ServerMessageHandler.cachedMessageClassK = null;
      ServerMessageHandler.cachedMessageClassL = null;
      ServerMessageHandler.cachedMessageClassM = null;
      ServerMessageHandler.cachedMessageClassN = null;
      ServerMessageHandler.cachedMessageClassO = null;
      ServerMessageHandler.cachedMessageClassP = null;
      ServerMessageHandler.cachedMessageClassQ = null;
      ServerMessageHandler.cachedMessageClassR = null;
      ServerMessageHandler.cachedMessageClassS = null;
      ServerMessageHandler.cachedMessageClassT = null;
      ServerMessageHandler.cachedMessageClassU = null;
      ServerMessageHandler.cachedMessageClassV = null;
      ServerMessageHandler.cachedMessageClassW = null;
      ServerMessageHandler.cachedMessageClassX = null;
      ServerMessageHandler.cachedMessageClassY = null;
      ServerMessageHandler.cachedMessageClassZ = null;
      ServerMessageHandler.cachedMessageClassAA = null;
      ServerMessageHandler.cachedMessageClassAB = null;
   }

   static {
      Static.regClass(8);
      cinitclone();
   }
}
