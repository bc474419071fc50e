package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.BetGameScreen;
import game.core.SaveData;
import game.core.Screen;

public class PacketHandler {

	public void onAvatarImage(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int id = in.readInt();
            in.readInt();
            in.readInt();

            byte[] byte_image = new byte[checkLength(message.getPayloadLength() - 12, message.getPayloadLength())];
            in.readFully(byte_image);

            ByteArrayInputStream bytes = new ByteArrayInputStream(byte_image);
            DataInputStream stream = new DataInputStream(bytes);

            Image image = Image.createImage(stream);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen.cardInfo != null) 
                screen.cardInfo.setItemImage(id, image);

            if (screen.luckyWheel != null)
                screen.luckyWheel.setSlotImage(image, id);

            if (screen instanceof ClothesShop) {
                ((ClothesShop)screen).setPartImage(image, id);
                ((ClothesShop)screen).setSmallItemImage(image, id);

            } else if (screen instanceof ConfirmScreen) {
                ((ConfirmScreen)screen).onImageLoaded(image, id);

            } else if (screen instanceof CityScreen) {
                ((CityScreen)screen).setSmallItemImage(image, id);

            } else if (screen instanceof StadiumScreen) {
                ((StadiumScreen)screen).setSmallItemImage(image, id);

            } else if (screen instanceof ClothesShop) {
                ((ClothesShop)screen).setSmallItemImage(image, id);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	public void onBuyResult(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();

		ff card = (ff)GameBoard.readRecord(message.getRawPayload(), ff.class);
		if (screen instanceof ClothesShop) {
            Navigator.popScreen();
            screen.overlay = Screen.createDialog("Mua " + card.title + " th\u00e0nh c\u00f4ng", screen, "", "", "\u0110\u00f3ng", "buyok");
            screen.locked = false;
			((ClothesShop) screen).loadCachedImages();
        
        } else if (screen instanceof TopUpScreen2) {
            ((TopUpScreen2) screen).onPurchaseSuccess();
            Navigator.popScreen();
        }
	}

	public void onChatMessage(BaseMessage message) {
		BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
		fn target = message.getFrom();
        int code2 = ((NameMessage)message).getCode2();
        String arg = ((NameMessage)message).getName();

		if(code2 == 2) {
			boolean b_b = arg.equals("\u0007gach");
			
			if(b_b) {
				BaseScreen current = AppController.instance.getScreenManager().getCurrentScreen();
				if(current instanceof StadiumScreen || current instanceof CityScreen) {
					((BetGameScreen)current).movePlayer(message.getFrom(), message.getTo());
				}
				
			} else if(!target.isTrack()) {
				AppState.chatPanel.addMessage(target, arg, target.getSuffix(), false);
                AppState.netBusy = true;
			}

        } else if(code2 == 5) {
            BaseScreen screen1 = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen1 instanceof BetGameScreen) 
                ((BetGameScreen)screen1).showNotice(arg);

			return;
        } else if(screen instanceof TableScreen) {
            String name = ((NameMessage)message).getName();
            ((TableScreen)screen).onChatReceived(message.getFrom(), name, code2);

            String text = message.getFrom().getSuffix() + ": " + name;

            if (AppState.chatPanel != null) {
                AppState.chatPanel.addMessage(AppState.pendingUser, text, AppState.pendingUser.getSuffix(), false);
                AppState.netBusy = true;
            }

		} else if(screen instanceof ScoreScreen) {
			((ScoreScreen)screen).showMessage(message.getFrom(), ((NameMessage)message).getName(), code2);

		} else if(screen instanceof FourKNpcScreen) {
			((FourKNpcScreen)screen).showMessage(message.getFrom(), ((NameMessage)message).getName(), code2);

		} else if(screen instanceof FriendScreen) {
			((FriendScreen)screen).addMessage(message.getFrom(), ((NameMessage)message).getName());

		} else if(screen instanceof RoomScreen3) {
			((RoomScreen3)screen).addChatLine(message.getFrom(), ((NameMessage)message).getName());

		} else if(screen instanceof RaceStartScreen) {
			((RaceStartScreen)screen).addChatMessage(message.getFrom(), ((NameMessage)message).getName());

		} else if(screen instanceof CityScreen || screen instanceof StadiumScreen) {

			boolean isBet = false;
			fn b = null;
			
			if ((arg.length() >= 5) && (arg.substring(0, 5).equals("\u0007gach"))) {
                isBet = true;
				String sub = arg.substring(6, arg.length());
				b = new fn(Integer.parseInt(sub), "");
			}

			if(isBet) {
				if(screen instanceof StadiumScreen || screen instanceof CityScreen) {
                    ((BetGameScreen)screen).movePlayer(message.getFrom(), b);
				}

			}  else if(message.getFrom() != null) {
                ((BetGameScreen)screen).setPlayerName(message.getFrom().getNumber(), ((NameMessage)message).getName());
            }
		}
	}

	public void onFriendAccepted(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        screen.overlay = Screen.createDialog("Ch\u00fac m\u1eebng b\u1ea1n v\u00e0 " + message.getFrom().getSuffix()
                + " tr\u1edf th\u00e0nh b\u1ea1n c\u1ee7a nhau ^^~", screen, "", "close", "\u0110\u00f3ng", "close");
	}

	public void onFriendDeclined(BaseMessage message) {
        if (message.getFrom().getNumber() != AppState.currentProfile.getNumber()) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            screen.overlay = Screen.createDialog(message.getFrom().getSuffix()
                    + " \u0111\u00e3 t\u1eeb ch\u1ed1i l\u1eddi m\u1eddi k\u1ebft b\u1ea1n c\u1ee7a b\u1ea1n T_T ",
                    screen, "", "close", "\u0110\u00f3ng", "close");
        }
	}

	public void onRoomList(BaseMessage message) throws IOException {
        byte[] bytes = message.getRawPayload();

        Streamable[] list = GameBoard.readRecordArray(bytes, Message2.class);
        if (list.length == 0 || !(AppController.instance.getScreenManager().getCurrentScreen() instanceof StadiumScreen)) return;

		Message2 first = (Message2)list[0];
		fn target = first.getOwner();
		
		ServerConnection con = ServerConnection.connect(false);

        byte[] bytes1 = new byte[2];
		con.sendRequest(Navigator.JOIN_ROOM, bytes1, null, target);
	}

	public void onFriendRemoved(BaseMessage message) {
        if (message.getFrom().getNumber() != AppState.currentProfile.getNumber()) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            screen.overlay = Screen.createDialog("B\u1ea1n v\u00e0 " + message.getFrom().getSuffix()
                    + " kh\u00f4ng c\u00f2n l\u00e0 b\u1ea1n c\u1ee7a nhau n\u1eefa :( ", screen, "", "close",
                    "\u0110\u00f3ng", "close");
            Navigator.requestFriendList();
        }
	}

	public void onGameEvent(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).onTeamDataReceived(message.openInputStream());
        }
	}

	public void onItemList(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        byte[] bytes = message.getRawPayload();
        Deck group = (Deck) GameBoard.readRecord(bytes, Deck.class);
        ff[] items = group.cards;
        if (screen instanceof ClothesShop) {
            ((ClothesShop) screen).setInventory(items);
        }
        if (!(screen instanceof TopUpScreen2)) {
            return;
        }
        ((TopUpScreen2) screen).loadItems(items);
	}

	public void onJoinTable(BaseMessage message) {
        AppState.pendingUser = message.getFrom();
        TableScreen screen = new TableScreen();
        screen.onRoomData(message);
        screen.setIdentifier(message.getFrom());
        AppController.instance.getScreenManager().show(screen);

        if (AppState.chatPanel != null) {
            AppState.chatPanel.removeClosed();
            AppState.chatPanel.addMessage(AppState.pendingUser, "Ch\u00e0o m\u1eebng b\u1ea1n tham gia b\u00e0n ch\u01a1i", "Ph\u00f2ng ch\u01a1i", false);
            AppState.netBusy = true;
        }

	}

	public void onMatchInfo(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof TcanScreen) {
                DataInput in = message.openInputStream();
                Level quiz = (Level) GameBoard.readRecordTerminated(in, Level.class);
                int arg1 = in.readInt();
                int arg2 = in.readInt();
                int arg3 = in.readInt();
                ((TcanScreen) screen).enterRound(quiz, arg1, arg2, arg3);
                return;
            }
            if (screen instanceof ResultScreen2) {
                DataInput in = message.openInputStream();
                Board3 match = (Board3) GameBoard.readRecordTerminated(in, Board3.class);
                int arg1 = in.readInt();
                int arg2 = in.readInt();
                in.readInt();
                int arg3 = in.readInt();
                ((ResultScreen2) screen).showResult(match, arg1, arg2, arg3);
                return;
            }
            if (screen instanceof GameScreen2) {
                DataInput in = message.openInputStream();
                Formation match = (Formation) GameBoard.readRecordTerminated(in, Formation.class);
                int arg1 = in.readInt();
                int arg2 = in.readInt();
                in.readInt();
                int arg3 = in.readInt();
                ((GameScreen2) screen).showResults(match, arg1, arg2, arg3);
                return;
            }
            if (screen instanceof ScoreScreen) {
                DataInput in = message.openInputStream();
                Loadout match = (Loadout) GameBoard.readRecordTerminated(in, Loadout.class);
                int arg1 = in.readInt();
                int arg2 = in.readInt();
                in.readInt();
                int arg3 = in.readInt();
                ((ScoreScreen) screen).loadResults(match, arg1, arg2, arg3);
                return;
            }
            if (!(screen instanceof FourKNpcScreen)) {
                return;
            }
            DataInput in = message.openInputStream();
            Loadout match = (Loadout) GameBoard.readRecordTerminated(in, Loadout.class);
            int arg1 = in.readInt();
            SlotListHolder extra = (SlotListHolder) GameBoard.readRecordTerminated(in, SlotListHolder.class);
            ((FourKNpcScreen) screen).load(match, arg1, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onObjectList(BaseMessage message) {
        try {
            AppState.backupProfile = message.getFrom();
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, Snapshot.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof CityScreen) {
                Snapshot[] objects = new Snapshot[list.length];
                for (int i = 0; i < objects.length; i++) {
                    objects[i] = (Snapshot) list[i];
                }
                ((CityScreen) screen).loadItems(objects, true);
                return;
            }
            if (screen instanceof StadiumScreen) {
                Snapshot[] objects = new Snapshot[list.length];
                for (int i = 0; i < objects.length; i++) {
                    objects[i] = (Snapshot) list[i];
                }
                ((StadiumScreen) screen).loadItems(objects, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onPlayerImage(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int id = in.readInt();
            in.readInt();
            byte[] data = new byte[checkLength(message.getPayloadLength() - 8, message.getPayloadLength())];
            in.readFully(data);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            Image image = Image.createImage(new DataInputStream(bytes));
            if (id == AppState.currentProfile.getNumber()) {
                AppState.logoImage = image;
            }
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof TableScreen) {
                ((TableScreen) screen).setPlayerAvatar(image, id);
                return;
            }
            if (screen instanceof ChangeMusicScreen || screen instanceof NpcPickScreen
                    || screen instanceof SongPickScreen || screen instanceof ConfirmScreen) {
                ((TableScreen) screen.getParentScreen()).setPlayerAvatar(image, id);
                return;
            }
            if (screen instanceof FriendScreen) {
                if (screen.getParentScreen() instanceof TableScreen) {
                    ((TableScreen) screen.getParentScreen()).setPlayerAvatar(image, id);
                    return;
                }
                ((FriendScreen) screen).setAvatar(image, id);
                return;
            }
            if (screen instanceof TopMenuScreen) {
                ((TopMenuScreen) screen).setAvatar(image, id);
                return;
            }
            if (screen instanceof ClanMenu) {
                ((ClanMenu) screen).setAvatar(image, id);
                return;
            }
            if (screen instanceof InviteScreen) {
                ((TableScreen) screen.getParentScreen()).setPlayerAvatar(image, id);
                return;
            }
            if (!(screen instanceof TopUpScreen2) || !(screen.getParentScreen() instanceof ChangeMusicScreen)) {
                return;
            }
            ((TableScreen) screen.getParentScreen().getParentScreen()).setPlayerAvatar(image, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onPlayerInfo(BaseMessage message) {
        try {
            ServerConfig.started = true;
            byte[] bytes = message.getRawPayload();
            et info = (et) GameBoard.readRecord(bytes, et.class);
            if (info.score > 0) {
                fn group = new fn(info.score, info.avatarUrl, "grp");
                if (AppState.chatPanel != null) {
                    AppState.chatPanel.addMessage(group, "", "", false);
                    AppState.netBusy = true;
                }
            }
            AppState.selectedEntry = info;
            AppState.account = info.name;
            AppState.stage = info.userId;
            AppState.seed = info.losses;
            AppState.currentProfile = info.profile;
            AppState.timer = info.rankValue;
            AppState.soundOn = true;
            if (AppState.timer == 0) {
                AppState.soundEnabled = true;
            } else {
                AppState.soundEnabled = false;
            }
            AppState.offset = info.wins;
            AppState.width = info.coins;
            if (AppState.selectedEntry.nickname.indexOf(et.DELIMITER) != -1) {
                AppState.selectedEntry.nickname = AppState.selectedEntry.nickname.substring(0,
                        AppState.selectedEntry.nickname.indexOf(et.DELIMITER));
            }
            if (AppController.instance.getScreenManager().getCurrentScreen() instanceof LoginScreen) {
                SaveData.getInstance().setUser(info.name);
                SaveData.getInstance().setPass(AppState.password);
            } else {
                SaveData.getInstance().setUser(info.name);
            }
            if (AppState.timer == et.NONE) {
                AppController.instance.getScreenManager().show(new LoginCharScreen());
                return;
            }
            AppController.instance.getScreenManager().show(new CityScreen(false, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onPlayerList(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TopMenuScreen) {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, et.class);
            ((TopMenuScreen) screen).loadList(list);
        }
	}

	public void onRoomStatus(BaseMessage message) {
		try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
			if (screen instanceof RoomScreen3) {
				Streamable[] rooms = GameBoard.readRecordArray(message.getRawPayload(), fa.class);
                AppState.pendingProfile = message.getFrom();
				((RoomScreen3)AppController.instance.getScreenManager().getCurrentScreen()).setTables(rooms);
			}

			if (screen instanceof RaceStartScreen) {
                fn target = AppState.pendingProfile = message.getFrom();

                try {
                    ServerConnection con = ServerConnection.connect(false);
                    byte[] bytes = new byte[2];
                    con.sendRequest(Navigator.RACE_JOIN, bytes, AppState.currentProfile, target);

                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSeatUpdate() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ConfirmScreen)
            ((ConfirmScreen)screen).showAvatarChanged();
	}

	public void onServerInfo(BaseMessage message) {
		try {
			DataInputStream in = message.openInputStream();
			int v = in.readInt();
			AppState.zeroText = v + "";
			v = in.readInt();
			AppState.defaultCode = v + "";
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public void onShopList(BaseMessage message) {
        Streamable[] list;

        try {
            byte[] bytes = message.getRawPayload();
            list = GameBoard.readRecordArray(bytes, Player2.class);

            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof StadiumScreen)) return;

            StadiumScreen screen1 = (StadiumScreen ) screen;
            screen1.showItemList(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void onShowDialog(BaseMessage message) {
        ScoreMessage msg1 = (ScoreMessage) message;
		if(msg1.getPlayerId() == 51) {
			if(msg1.getScore() == 4) {
                BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
				if(screen instanceof TableScreen) 
					((TableScreen)screen).startCountdown(msg1.getRank());
			}

		} else if(msg1.getPlayerId() == 21) {
    		Navigator.popScreen();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();

    		screen.overlay = Screen.createDialog(msg1.getTitle(), screen, "", "", "\u0110\u00f3ng", "close");

        } else if(msg1.getPlayerId() == 41) {
    		BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
    		AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), screen, "", "", "\u0110\u00f3ng", "close"));
    		Navigator.goHome(AppState.currentProfile);

        } else if(msg1.getPlayerId() == 23) {
    		BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
    		AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), screen, "", "", "\u0110\u00f3ng", "close"));
    		Navigator.popScreen();

        } else if(msg1.getPlayerId() == 24) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
    		screen.overlay = Screen.createDialog(msg1.getTitle(), screen, "", "", "\u0110\u00f3ng", "close");
    		Navigator.popScreen();

    	} else if (msg1.getPlayerId() == 11) {
    		BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof RoomScreen3) {
				AppState.pendingUser = message.getFrom();
				screen.overlay = Screen.createDialog(msg1.getTitle(), screen, "V\u00e0o b\u00e0n", "goTable", "T\u1eeb ch\u1ed1i", "close");

    		}

    	} else if (msg1.getPlayerId() == 5) {
			BaseScreen s = AppController.instance.getScreenManager().getCurrentScreen();
			s.overlay = Screen.createDialog(msg1.getTitle(), s, "T\u1ea3i b\u1ea3n m\u1edbi", "update", "\u0110\u00f3ng", "close");
			AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), s, "T\u1ea3i b\u1ea3n m\u1edbi", "update", "\u0110\u00f3ng", "close"));
            if (msg1.getText().length() > 0)
                AppState.lastNumber = msg1.getText();

            else if (AppState.currentProfile != null) 
                AppState.lastNumber = "http://download.example/tai/" + AppState.currentProfile.getNumber();

            else
                AppState.lastNumber = "http://download.example/up/" + SaveData.getValue("channelID") + "/" + SaveData.getValue("refcode");

    	} else if (msg1.getPlayerId() == 6) {
			BaseScreen s = AppController.instance.getScreenManager().getCurrentScreen();
			s.overlay = Screen.createDialog(msg1.getTitle(), s, "T\u1ea3i b\u1ea3n m\u1edbi", "update", "Tho\u00e1t", "exit");
			AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), s, "T\u1ea3i b\u1ea3n m\u1edbi", "update", "Tho\u00e1t", "exit"));
            if (msg1.getText().length() > 0)
                AppState.lastNumber = msg1.getText();
            else if (AppState.currentProfile != null) 
                AppState.lastNumber = "http://download.example/tai/" + AppState.currentProfile.getNumber();
            else
                AppState.lastNumber = "http://download.example/up/" + SaveData.getValue("channelID") + "/" + SaveData.getValue("refcode");
    	} else {
    		BaseScreen aa = AppController.instance.getScreenManager().getCurrentScreen();

    		if(aa instanceof CityScreen || aa instanceof LoginScreen 
                    || aa instanceof LoadingScreen || aa instanceof RoomScreen3 
                    || aa instanceof TableScreen) {
    			AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), aa, "", "", "\u0110\u00f3ng", "close"));
    			
    		} else if(aa instanceof ResultScreen2 || aa instanceof GameScreen2
                    || aa instanceof TcanScreen || aa instanceof RaceStartScreen) 
    		{
    			AppState.pendingList.addElement(Screen.createDialog(msg1.getTitle(), aa, "", "", "\u0110\u00f3ng", "close"));
    			return;
    		}
			
            aa.overlay = Screen.createDialog(msg1.getTitle(), aa, "", "", "\u0110\u00f3ng", "close");
			aa.locked = false;
		}
	}

	public void onTableAction(BaseMessage message) {
        ActionMessage actionMessage = (ActionMessage) message;
        int action = actionMessage.getType();
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (action == 1) {
            if (screen instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen).onPlayerJoined(target);
            } else if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof NpcPickScreen)
                    && !(screen instanceof SongPickScreen)) {
                if (!(screen instanceof InviteScreen) && !(screen instanceof FriendScreen)
                        && !(screen instanceof ConfirmScreen)) {
                    if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                        fn target = message.getFrom();
                        ((TableScreen) screen.getParentScreen().getParentScreen()).onPlayerJoined(target);
                    }
                } else if (screen.getParentScreen() instanceof TableScreen) {
                    fn target = message.getFrom();
                    ((TableScreen) screen.getParentScreen()).onPlayerJoined(target);
                }
            } else {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onPlayerJoined(target);
            }
        }
        if (action == 7 && screen instanceof TableScreen) {
            ((TableScreen) screen).requiredSeats++;
            ((TableScreen) screen).onPlayerFinished(message.getFrom().getNumber());
        }
        if (action == 4 || action == 5) {
            if (screen instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen).onSeatState(target.getNumber(), action);
            } else if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)
                    && !(screen instanceof NpcPickScreen) && !(screen instanceof SongPickScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    fn target = message.getFrom();
                    ((TableScreen) screen.getParentScreen().getParentScreen()).onSeatState(target.getNumber(), action);
                }
            } else {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onSeatState(target.getNumber(), action);
            }
        }
        if (action == 13 || action == 14) {
            if (screen instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen).onPlayerStatus(target.getNumber(), action);
            } else if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)
                    && !(screen instanceof NpcPickScreen) && !(screen instanceof SongPickScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    fn target = message.getFrom();
                    ((TableScreen) screen.getParentScreen().getParentScreen()).onPlayerStatus(target.getNumber(), action);
                }
            } else {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onPlayerStatus(target.getNumber(), action);
            }
        }
        if (action == 3) {
            if (screen instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen).onPlayerLeft(target.getNumber());
            } else if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)
                    && !(screen instanceof NpcPickScreen) && !(screen instanceof SongPickScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    fn target = message.getFrom();
                    ((TableScreen) screen.getParentScreen().getParentScreen()).onPlayerLeft(target.getNumber());
                } else if (screen instanceof CityScreen) {
                    fn target = message.getFrom();
                    ((CityScreen) screen).removePlayer(target);
                } else if (screen instanceof StadiumScreen) {
                    fn target = message.getFrom();
                    ((StadiumScreen) screen).removePlayer(target);
                }
            } else if (screen.getParentScreen() instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onPlayerLeft(target.getNumber());
            }
        }
        if (action == 12) {
            if (screen instanceof TableScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen).onPlayerLeft(target.getNumber());
                return;
            }
            if (screen instanceof ChangeMusicScreen || screen instanceof InviteScreen
                    || screen instanceof FriendScreen || screen instanceof ConfirmScreen
                    || screen instanceof NpcPickScreen || screen instanceof SongPickScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onPlayerLeft(target.getNumber());
                return;
            }
            if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen().getParentScreen()).onPlayerLeft(target.getNumber());
            }
        }
	}

	public void onTextImages(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof MailScreen) {
                DataInputStream in = message.openInputStream();
                String text = in.readUTF();
                int count = checkLength(in.readInt(), message.getPayloadLength() / 4);
                Image[] images = new Image[count];
                for (int i = 0; i < count; i++) {
                    byte[] data = new byte[checkLength(in.readInt(), message.getPayloadLength())];
                    in.readFully(data);
                    images[i] = Image.createImage(new ByteArrayInputStream(data));
                }
                ((MailScreen) screen).setContent(text, images);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onTopUpInfo(BaseMessage message) {
        DataInputStream in = message.openInputStream();
        Settings hint = (Settings) GameBoard.readRecordTerminated(in, Settings.class);
        Settings vip = (Settings) GameBoard.readRecordTerminated(in, Settings.class);
        if (hint != null && hint.getPath().length() > 0) {
            AppState.headline = "B\u1ea1n c\u0169ng c\u00f3 th\u1ec3 g\u1eedi tin \n" + hint.getPath()
                    + " g\u1eedi \u0111\u1ebfn " + hint.getLabel()
                    + " \u0111\u1ec3 n\u1ea1p ti\u1ec1n. N\u1ebfu n\u1ea1p ti\u1ec1n khi t\u00e0i kho\u1ea3n ch\u01b0a k\u00edch ho\u1ea1t, t\u00e0i kho\u1ea3n t\u1ef1 \u0111\u1ed9ng \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t.";
        }
        if (vip != null) {
            AppState.smsPort = vip.getLabel();
            AppState.smsBody = vip.getPath();
            return;
        }
        AppState.smsPort = "9999";
        AppState.smsBody = "APP VIP " + AppState.selectedEntry.profile.getSuffix();
	}

	public void onTopUpResult(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            String text = in.readUTF();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof TopUpScreen)) {
                return;
            }
            ((TopUpScreen) screen).splitMessage(text);
        } catch (Exception e) {
            // errors are ignored here
        }
	}

	public void onVipExpiry(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            String date = message.openInputStream().readUTF();
            screen.overlay = Screen.createDialog("T\u00e0i kho\u1ea3n VIP c\u1ee7a b\u1ea1n s\u1ebd h\u1ebft h\u1ea1n v\u00e0o " + date,
                    screen, "", "", "\u0110\u00f3ng", "close");
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onWaitingList(BaseMessage message) {
        TextMessage2 textMessage = (TextMessage2)message;

        if(textMessage.getCount() == 1) {
    		AppController.instance.getScreenManager().show(new LoginScreen());

        } else if(textMessage.getCount() == 2 || textMessage.getCount() == 3 ) {

        } else if(textMessage.getCount() == 100) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();

            if(screen instanceof ClanScreen) {
                ((ClanScreen)screen).showNoMorePages();

            } else if(screen instanceof ClanMenu) {
                screen.overlay = Screen.createDialog("Kh\u00f4ng c\u00f3 \u0111\u01a1n xin gia nh\u1eadp n\u00e0o", screen, "", "", "\u0110\u00f3ng", "close");
            }

        } else if(textMessage.getCount() == 15) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();

    		if(screen instanceof TableScreen || screen instanceof RoomScreen3 || screen instanceof LoginScreen) {
    			screen.overlay = Screen.createDialog(textMessage.getText(), screen, "\u0110\u1ed3ng \u00fd", "active", "H\u1ee7y", "close");
                screen.locked = false;

    		} else if(screen instanceof LoginScreen2) {
    			screen.overlay = Screen.createDialog(textMessage.getText(), screen, "\u0110\u1ed3ng \u00fd", "active", "H\u1ee7y", "toLogin");
                screen.locked = false;
            }

    	} else if(textMessage.getCount() == 51) {
			BaseScreen s1 = AppController.instance.getScreenManager().getCurrentScreen();

            s1.locked = false;
			s1.overlay = Screen.createDialog(textMessage.getText(), s1, "", "", "\u0110\u00f3ng", "close");

        } else if (textMessage.getCount() == 90) {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();

            if (screen instanceof CityScreen || screen instanceof StadiumScreen)
                screen.overlay = Screen.createDialog(textMessage.getText(), screen, "", "", "\u0110\u00f3ng", "rott");

    	} else {
    		BaseScreen s = AppController.instance.getScreenManager().getCurrentScreen();
			s.overlay = Screen.createDialog(textMessage.getText(), s, "", "close", "\u0110\u00f3ng", "close");
			s.locked = false;
        }
	}

	static {
		Static.regClass(8);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public static void clears() {
		etClass = null;
		fcClass = null;
		eyClass = null;
		faClass = null;
		ffClass = null;
		eqClass = null;
		geClass = null;
		gfClass = null;
		ftClass = null;
		fxClass = null;
		erClass = null;
		fgClass = null;
		fdClass = null;
		gnClass = null;
		fhClass = null;
		goClass = null;
		euClass = null;
		exClass = null;
		gbClass = null;
		gcClass = null;
		gkClass = null;
		gaClass = null;
		fiClass = null;
		fjClass = null;
		fvClass = null;
		fzClass = null;
		epClass = null;
		esClass = null;
	}

	/*synthetic*/ static Class etClass;
	/*synthetic*/ static Class fcClass;
	/*synthetic*/ static Class eyClass;
	/*synthetic*/ static Class faClass;
	/*synthetic*/ static Class ffClass;
	/*synthetic*/ static Class eqClass;
	/*synthetic*/ static Class geClass;
	/*synthetic*/ static Class gfClass;
	/*synthetic*/ static Class ftClass;
	/*synthetic*/ static Class fxClass;
	/*synthetic*/ static Class erClass;
	/*synthetic*/ static Class fgClass;
	/*synthetic*/ static Class fdClass;
	/*synthetic*/ static Class gnClass;
	/*synthetic*/ static Class fhClass;
	/*synthetic*/ static Class goClass;
	/*synthetic*/ static Class euClass;
	/*synthetic*/ static Class exClass;
	/*synthetic*/ static Class gbClass;
	/*synthetic*/ static Class gcClass;
	/*synthetic*/ static Class gkClass;
	/*synthetic*/ static Class gaClass;
	/*synthetic*/ static Class fiClass;
	/*synthetic*/ static Class fjClass;
	/*synthetic*/ static Class fvClass;
	/*synthetic*/ static Class fzClass;
	/*synthetic*/ static Class epClass;
	/*synthetic*/ static Class esClass;

	public void onLoginResult(BaseMessage message) {
        try {
            byte b2 = 16;
			DataInputStream in = message.openInputStream();
			GameBoard.readIntArray(in);

            AppState.rawData = new byte[b2 * 2];
            AppState.rawBlob = new byte[b2 / 2];
            in.readFully(AppState.rawData, 0, b2);
            in.readFully(AppState.rawBlob, 0, b2 / 2);
            in.readFully(AppState.rawData, b2, b2);

            AppState.cooldown = 0;

            boolean isOk = in.readInt() == 1;
            AppState.connected = isOk;

            PacketWriter.encoder = new CipherPair(AppState.rawData, AppState.rawBlob);

            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if(screen instanceof LoadingScreen) {
                ((LoadingScreen)screen).ready = true;
                return;
            }

            if(screen instanceof LoginScreen) {
                boolean showInput = ((LoginScreen)screen).showingInput;

                if(showInput) {
                    if(AppState.readyFlag) {
                        Navigator.recoverPassword(AppState.emptyText);
                        AppState.readyFlag = false;
                        return;
                    }
                    return;
                }


                if(AppState.readyFlag) {
                    Navigator.goHome();
                    AppState.readyFlag = false;
                }

            } else if(screen instanceof LoginScreen2) {
                if(AppState.readyFlag) {
                    Navigator.openPage(AppState.account, AppState.password, "", "", 0);
                    AppState.readyFlag = false;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onBeatGameEvent(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            in.readInt();
            int arg1 = in.readInt();
            int arg2 = in.readInt();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof GameScreen2)) {
                return;
            }
            ((GameScreen2) screen).setPlayerScore(arg1, message.getFrom().getNumber(), arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onFriendList(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof FriendScreen) {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, EntryHolder.class);
            ((FriendScreen) screen).loadList(list);
        }
        if (screen instanceof ClothesShop) {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, EntryHolder.class);
            ((ClothesShop) screen).setGiftFriends(list);
        }
	}

	public void onMathBattleEvent(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof BoardScreen)) {
                return;
            }
            DataInputStream in = message.openInputStream();
            int arg1 = in.readInt();
            int arg2 = in.readInt();
            int arg3 = in.readInt();
            ((BoardScreen) screen).onNetworkMove(arg3, arg1, arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onPVPGameEvent(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int answer = in.readInt();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ResultScreen2)) {
                return;
            }
            ((ResultScreen2) screen).onHit(answer, message.getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void onRaceGameEvent(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RaceStartScreen)) {
                return;
            }
            byte[] bytes = message.getRawPayload();
            GameSettings update = (GameSettings) GameBoard.readRecord(bytes, GameSettings.class);
            int playerId = update.mode;
            int x = update.limit;
            int y = update.maxLimit;
            int lap = update.level;
            float speed = update.scale;
            ((RaceStartScreen) screen).startRace(playerId, x, y, lap, speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void sendHeartbeat() throws IOException {
		ServerConnection con = ServerConnection.connect(false);
        byte[] bytes = new byte[2];
		con.sendRequest(Navigator.PING, bytes, null, null);
	}
	
	public void sendLoginInfo() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bytes);

            dos.writeInt(0x78);
            dos.writeInt(0x78);
            dos.writeUTF("Java");
            dos.writeUTF(System.getProperty("microedition.platform") + "#" + Screen.width + "x" + Screen.height);

			int id = Integer.parseInt(SaveData.getValue("gameID"));
			dos.writeInt(id);

			id = Integer.parseInt(SaveData.getValue("channelID"));
			dos.writeInt(id);
            dos.writeUTF(SaveData.getValue("refcode"));


			ServerConnection con = ServerConnection.connect(false);
			con.sendRequest(Navigator.LOGIN_INFO, bytes.toByteArray(), null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void triggerLogin() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof LoginScreen2) {
            ((LoginScreen2)screen).onDialogAction("login", null);
        }
	}
	

    public void resetCounter() {
		AppState.modeIndex = 0;
		ServerConnection.getInstance().close2();
    }

    public void onGameStart(BaseMessage message) {
        if ("tcan".equals(AppState.gateway)) {
            byte[] bytes = message.getRawPayload();
            Level quiz = (Level) GameBoard.readRecord(bytes, Level.class);
            gi[] questions = quiz.getEntries();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof TableScreen) {
                ((TableScreen) screen).startGame(questions);
                return;
            }
            if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)
                    && !(screen instanceof NpcPickScreen) && !(screen instanceof SongPickScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    AppController.instance.getScreenManager().show(screen.getParentScreen().getParentScreen());
                    ((TableScreen) screen.getParentScreen().getParentScreen()).startGame(questions);
                    return;
                }
                return;
            }
            AppController.instance.getScreenManager().show(screen.getParentScreen());
            ((TableScreen) screen.getParentScreen()).startGame(questions);
            return;
        }
        if ("pkc".equals(AppState.gateway)) {
            byte[] bytes = message.getRawPayload();
            Board3 match = (Board3) GameBoard.readRecord(bytes, Board3.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof TableScreen) {
                ((TableScreen) screen).onPkcStart(match);
                return;
            }
            if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof NpcPickScreen)
                    && !(screen instanceof SongPickScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    AppController.instance.getScreenManager().show(screen.getParentScreen().getParentScreen());
                    ((TableScreen) screen.getParentScreen().getParentScreen()).onPkcStart(match);
                    return;
                }
                return;
            }
            AppController.instance.getScreenManager().show(screen.getParentScreen());
            ((TableScreen) screen.getParentScreen()).onPkcStart(match);
            return;
        }
        if ("beatup".equals(AppState.gateway)) {
            byte[] bytes = message.getRawPayload();
            Formation match = (Formation) GameBoard.readRecord(bytes, Formation.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof TableScreen) {
                ((TableScreen) screen).onBeatupStart(match);
                return;
            }
            if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof NpcPickScreen)
                    && !(screen instanceof SongPickScreen) && !(screen instanceof InviteScreen)
                    && !(screen instanceof FriendScreen) && !(screen instanceof ConfirmScreen)) {
                if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                    AppController.instance.getScreenManager().show(screen.getParentScreen().getParentScreen());
                    ((TableScreen) screen.getParentScreen().getParentScreen()).onBeatupStart(match);
                    return;
                }
                return;
            }
            AppController.instance.getScreenManager().show(screen.getParentScreen());
            ((TableScreen) screen.getParentScreen()).onBeatupStart(match);
            return;
        }
        if (!"4k".equals(AppState.gateway)) {
            return;
        }
        byte[] bytes = message.getRawPayload();
        Loadout match = (Loadout) GameBoard.readRecord(bytes, Loadout.class);
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).on4kStart(match);
            return;
        }
        if (screen instanceof ChangeMusicScreen || screen instanceof NpcPickScreen
                || screen instanceof SongPickScreen || screen instanceof InviteScreen
                || screen instanceof FriendScreen || screen instanceof ConfirmScreen) {
            AppController.instance.getScreenManager().show(screen.getParentScreen());
            ((TableScreen) screen.getParentScreen()).on4kStart(match);
            return;
        }
        if (!(screen instanceof TopUpScreen2) || !(screen.getParentScreen() instanceof ChangeMusicScreen)) {
            return;
        }
        AppController.instance.getScreenManager().show(screen.getParentScreen().getParentScreen());
        ((TableScreen) screen.getParentScreen().getParentScreen()).on4kStart(match);
    }

    public void onImageChunk(BaseMessage message) {
        AppState.cacheBlobs[AppState.counter] = message.getRawPayload();
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        AppState.counter++;
        if (screen instanceof TableScreen) {
            // five parts are requested one after another
            if (AppState.counter < 5) {
                ((TableScreen) screen).sendSeatCommand(((TableScreen) screen).cardIds[AppState.counter]);
                return;
            }
            ((TableScreen) screen).confirmGameStart();
        }
    }

    public void onQuizEvent(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TcanScreen) {
            ((TcanScreen) screen).onAnswerReceived(message);
        }
    }

    public void onHostChange(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).onHostChanged(message.getFrom().getNumber());
            return;
        }
        if (screen instanceof FriendScreen && screen.getParentScreen() != null) {
            ((TableScreen) screen.getParentScreen()).onHostChanged(message.getFrom().getNumber());
        }
    }

    public void onPlayerUpdate(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        byte[] bytes = message.getRawPayload();
        et info;
        info = (et) GameBoard.readRecord(bytes, et.class);
        if (info.profile.getNumber() == AppState.currentProfile.getNumber()) {
            AppState.selectedEntry = info;
            AppState.seed = info.losses;
            AppState.offset = info.wins;
            AppState.width = info.coins;
        }
        if (screen.cardInfo != null) {
            CardInfoScreen card = screen.cardInfo;
            card.friendName = String.valueOf(info.losses) + "(" + info.coins + "%)";
            card.leftIconOffset = Assets.whiteFont.stringWidth(card.friendName);
            card.statusText = info.avatarUrl;
            card.rightIconOffset = Assets.whiteFont.stringWidth(card.statusText);
            if (info.score > 0 && info.score < 3) {
                card.rightIcon = Images.clanIcons[info.score - 1];
            }
            if (info.losses >= 0 && info.losses <= 50) {
                card.leftIcon = Images.getPartImage(info.losses);
            }
            card.description = info.name;
            if (card.description.length() > 10) {
                card.description = card.description.substring(0, 10);
            }
        }
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).updatePlayer(info);
            return;
        }
        if (screen instanceof ChangeMusicScreen || screen instanceof NpcPickScreen
                || screen instanceof SongPickScreen) {
            ((TableScreen) screen.getParentScreen()).updatePlayer(info);
            return;
        }
        if (screen instanceof InviteScreen) {
            ((TableScreen) screen.getParentScreen()).updatePlayer(info);
            return;
        }
        if (screen instanceof AccountMenu) {
            ((AccountMenu) screen).refreshInfo();
            return;
        }
        if (screen instanceof FriendScreen) {
            if (screen.getParentScreen() instanceof TableScreen) {
                ((TableScreen) screen.getParentScreen()).updatePlayer(info);
                return;
            }
            ((FriendScreen) screen).showProfile(info);
            return;
        }
        if (screen instanceof TopMenuScreen) {
            ((TopMenuScreen) screen).showUser(info);
            return;
        }
        if (screen instanceof ClanMenu) {
            ((ClanMenu) screen).showProfile(info);
            return;
        }
        if (!(screen instanceof TopUpScreen2) || !(screen.getParentScreen() instanceof ChangeMusicScreen)) {
            return;
        }
        ((TableScreen) screen.getParentScreen().getParentScreen()).updatePlayer(info);
    }

    public void onActivationSms(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        Settings sms = (Settings) GameBoard.readRecord(bytes, Settings.class);
        String content = sms.getPath();
        if (content.indexOf("ref-") == -1) {
            content = content + " " + SaveData.getValue("refcode");
        }
        AppState.sendSms(content, sms.getLabel(), AppController.instance.getScreenManager().getCurrentScreen(),
                "K\u00edch ho\u1ea1t t\u00e0i kho\u1ea3n th\u00e0nh c\u00f4ng");
    }

    public void onGoHome() {
        Navigator.goHome();
    }

    public void onTopUpList(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        Streamable[] list = GameBoard.readRecordArray(bytes, Settings.class);
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TopUpScreen) {
            ((TopUpScreen) screen).loadItems(list);
        }
        screen.locked = false;
    }

    public void onTableInfo(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        fa table = (fa) GameBoard.readRecord(bytes, fa.class);
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (!(screen instanceof TableScreen)) {
            return;
        }
        if (AppState.gateway.equals("4k")) {
            ((TableScreen) screen).onTableInfoChanged(table.getName(), (String) table.lookup("qpid"),
                    (String) table.lookup("qpname"), table.getKind());
            if (table.lookup("boss_id") != null) {
                ((TableScreen) screen).winAmount = " Th\u1eafng " + (String) table.lookup("boss_win") + "G";
            }
            return;
        }
        ((TableScreen) screen).onTableInfoChanged(table.getName(), (String) table.lookup("qpid"),
                (String) table.lookup("qpname"), table.getKind());
    }

    public void onInventoryList(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ConfirmScreen) {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, Reference.class);
            Reference[] items = new Reference[list.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = (Reference) list[i];
            }
            ((ConfirmScreen) screen).onItemsLoaded(items);
            return;
        }
        byte[] bytes = message.getRawPayload();
        Streamable[] list = GameBoard.readRecordArray(bytes, ff.class);
        ff[] items = new ff[list.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = (ff) list[i];
        }
        if (screen.cardInfo != null) {
            screen.cardInfo.setItems(items);
        }
        if (screen instanceof ChangeMusicScreen) {
            ((ChangeMusicScreen) screen).setPets(items);
        }
    }

    public void onGemReceived(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            in.readUTF();
            int amount = in.readInt();
            Navigator.popScreen();
            AppController.instance.getScreenManager().getCurrentScreen().overlay = Screen.createDialog(
                    "B\u1ea1n v\u1eeba nh\u1eadn \u0111\u01b0\u1ee3c " + amount + " Ng\u1ecdc",
                    AppController.instance.getScreenManager().getCurrentScreen(), "", "", "\u0110\u00f3ng", "close");
            AppController.instance.getScreenManager().getCurrentScreen().locked = false;
        } catch (Exception e) {
            // errors are ignored here
        }
    }

    public void onGameEnd() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TcanScreen) {
            ((TcanScreen) screen).onRoundEnd();
            return;
        }
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).endGame();
            return;
        }
        if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof NpcPickScreen)
                && !(screen instanceof SongPickScreen) && !(screen instanceof InviteScreen)
                && !(screen instanceof ConfirmScreen)) {
            if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                ((TableScreen) screen.getParentScreen().getParentScreen()).endGame();
            }
            return;
        }
        ((TableScreen) screen.getParentScreen()).endGame();
    }

    public void onFriendUpdates(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        Streamable[] list = GameBoard.readRecordArray(bytes, Link.class);
        for (int i = 0; i < list.length; i++) {
            Link friend = (Link) list[i];
            Navigator.updateFriend(friend.title);
        }
    }

    public void onConnectFailed() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        screen.overlay = Screen.createDialog("K\u1ebft n\u1ed1i m\u00e1y ch\u1ee7 th\u1ea5t b\u1ea1i", screen, "", "",
                "\u0110\u00f3ng", "close");
        screen.locked = false;
    }

    public void onItemDetail(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable item = GameBoard.readRecord(bytes, fd.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen.cardInfo != null) {
                fd detail = (fd) item;
                screen.cardInfo.setData(detail);
            }
            if (screen instanceof ClothesShop) {
                fd detail = (fd) item;
                ((ClothesShop) screen).applyLayout(detail);
                return;
            }
            if (!(screen instanceof ConfirmScreen)) {
                return;
            }
            fd detail = (fd) item;
            ((ConfirmScreen) screen).handleResponse(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTurn() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).seatedCount++;
        }
    }

    public void onPkcTimeout() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ResultScreen2) {
            ((ResultScreen2) screen).nextRound();
        }
    }

    public void onKeepAlive() {
        try {
            AppController.instance.getScreenManager().getCurrentScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTablePlayerEvent(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof InviteScreen) {
            ((InviteScreen) screen).onFriendsLoaded(message);
        }
    }

    public void onInviteSent() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        screen.overlay = Screen.createDialog("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi", screen, "", "",
                "\u0110\u00f3ng", "close");
    }

    public void onNotice(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            String title = in.readUTF();
            String text = in.readUTF();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen.cardInfo != null) {
                CardInfoScreen card = screen.cardInfo;
                card.infoText = String.valueOf(title);
                card.subText = String.valueOf(text);
            }
            if (screen instanceof TableScreen) {
                ((TableScreen) screen).showProfile(title, text);
            }
            if (screen instanceof FriendScreen) {
                ((FriendScreen) screen).setProfileInfo(title, text);
            }
            if (screen instanceof TopMenuScreen) {
                ((TopMenuScreen) screen).showInfo(title, text);
            }
            if (!(screen instanceof ClanMenu)) {
                return;
            }
            ((ClanMenu) screen).setUserInfo(title, text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onFriendRequest(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            fn target = message.getFrom();
            ((TableScreen) screen).onFriendRequest(target);
            return;
        }
        if (screen instanceof CityScreen) {
            fn target = message.getFrom();
            ((CityScreen) screen).showFriendRequest(target);
            return;
        }
        if (!(screen instanceof ChangeMusicScreen) && !(screen instanceof ConfirmScreen)) {
            if (screen instanceof InviteScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen()).onFriendRequest(target);
                return;
            }
            if (screen instanceof TopUpScreen2 && screen.getParentScreen() instanceof ChangeMusicScreen) {
                fn target = message.getFrom();
                ((TableScreen) screen.getParentScreen().getParentScreen()).onFriendRequest(target);
                return;
            }
            if (screen instanceof StadiumScreen) {
                fn target = message.getFrom();
                ((StadiumScreen) screen).showFriendRequest(target);
            }
            return;
        }
        fn target = message.getFrom();
        ((TableScreen) screen.getParentScreen()).onFriendRequest(target);
    }

    public void onRoomTableUpdate(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof RoomScreen3) {
            byte[] bytes = message.getRawPayload();
            fa table = (fa) GameBoard.readRecord(bytes, fa.class);
            ((RoomScreen3) screen).updateSeat(table);
        }
    }

    public void onPasswordChanged() {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            screen.overlay = Screen.createDialog("Thay \u0111\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng", screen,
                    "", "", "\u0110\u00f3ng", "close");
            if (screen instanceof AccountMenu) {
                ((AccountMenu) screen).clearInputs();
            }
            screen.locked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNoticeInfo(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        NoticeInfo notice = (NoticeInfo) GameBoard.readRecord(bytes, NoticeInfo.class);
        AppState.noticeTitle = notice.title;
        AppState.noticeContent = notice.content;
        AppState.noticeHeader = notice.header;
        AppState.noticeFooter = notice.footer;
    }

    public void onActivationInfo(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Settings info = (Settings) GameBoard.readRecord(bytes, Settings.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof LoginScreen)) {
                return;
            }
            ((LoginScreen) screen).onMessage(info);
            ((LoginScreen) screen).showingInput = false;
            screen.locked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTableEventMessage(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof SongPickScreen) {
            ((SongPickScreen) screen).onResponse(message);
        }
    }

    public void onSellSuccess() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ConfirmScreen) {
            Navigator.popScreen();
            screen.overlay = Screen.createDialog("B\u00e1n v\u1eadt ph\u1ea9m th\u00e0nh c\u00f4ng", screen, "", "",
                    "\u0110\u00f3ng", "close");
            screen.locked = false;
            ((ConfirmScreen) screen).requestCategory();
        }
    }

    public void onItemUpdate(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ConfirmScreen)) {
                return;
            }
            DataInputStream in = message.openInputStream();
            int itemId = in.readInt();
            int value = in.readInt();
            ((ConfirmScreen) screen).handlePointer(itemId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInventoryRefresh() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ConfirmScreen) {
            ((ConfirmScreen) screen).resetSubScreen();
        }
    }

    public void onObjectAdded(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable object = GameBoard.readRecord(bytes, Snapshot.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof CityScreen) {
                Snapshot[] objects = new Snapshot[1];
                objects[0] = (Snapshot) object;
                ((CityScreen) screen).loadItems(objects, false);
                return;
            }
            if (!(screen instanceof StadiumScreen)) {
                return;
            }
            Snapshot[] objects = new Snapshot[1];
            objects[0] = (Snapshot) object;
            ((StadiumScreen) screen).loadItems(objects, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onObjectImage(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int id = in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            in.readInt();
            byte[] data = new byte[checkLength(message.getPayloadLength() - 20, message.getPayloadLength())];
            in.readFully(data);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            Image image = Image.createImage(new DataInputStream(bytes));
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof CityScreen) {
                ((CityScreen) screen).setLargeItemImage(image, id);
                return;
            }
            if (screen instanceof StadiumScreen) {
                ((StadiumScreen) screen).setLargeItemImage(image, id);
                return;
            }
            if (!(screen instanceof ClothesShop)) {
                return;
            }
            ((ClothesShop) screen).setLargeItemImage(image, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onRaceList(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof RaceStartScreen) {
                byte[] bytes = message.getRawPayload();
                Streamable[] list = GameBoard.readRecordArray(bytes, WeaponSpec.class);
                WeaponSpec[] racers = new WeaponSpec[list.length];
                for (int i = 0; i < racers.length; i++) {
                    racers[i] = (WeaponSpec) list[i];
                    int racerId = racers[i].typeId;
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(out);
                        dos.writeInt(racerId);
                        dos.writeInt(0);
                        ServerConnection.connect(false).sendRequest(Navigator.RACE_IMAGES, out.toByteArray(), AppState.currentProfile, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((RaceStartScreen) screen).setupRacers(racers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRaceImages(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof RaceStartScreen) {
                DataInputStream in = message.openInputStream();
                int racerId = in.readInt();
                in.readInt();
                int count = checkLength(in.readInt(), message.getPayloadLength() / 4);
                Image[] images = new Image[count];
                for (int i = 0; i < count; i++) {
                    byte[] data = new byte[checkLength(in.readInt(), message.getPayloadLength())];
                    in.readFully(data);
                    images[i] = Image.createImage(new ByteArrayInputStream(data));
                }
                ((RaceStartScreen) screen).setRacerImages(images, racerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRaceStart() {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RaceStartScreen)) {
                return;
            }
            ((RaceStartScreen) screen).showBetPrompt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRaceEnd() {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RaceStartScreen)) {
                return;
            }
            ((RaceStartScreen) screen).beginRace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRaceRanking(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RaceStartScreen)) {
                return;
            }
            DataInputStream in = message.openInputStream();
            int[] ranking = GameBoard.readIntArray(in);
            ((RaceStartScreen) screen).advanceRacers(ranking);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRaceFinish() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof RaceStartScreen) {
            ((RaceStartScreen) screen).finishRace();
        }
    }

    public void onUserMove(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int userId = message.getFrom().getNumber();
            int arg1 = in.readInt();
            int arg2 = in.readInt();
            int arg3 = in.readInt();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof CityScreen) {
                ((CityScreen) screen).onPlayerInput(userId, arg3, arg1, arg2);
                return;
            }
            if (!(screen instanceof StadiumScreen)) {
                return;
            }
            ((StadiumScreen) screen).onPlayerInput(userId, arg3, arg1, arg2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onRaceResults(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RaceStartScreen)) {
                return;
            }
            RaceStartScreen race = (RaceStartScreen) screen;
            byte[] bytes = message.getRawPayload();
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            race.setRacerLaps(GameBoard.readIntArray(new DataInputStream(input)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGalleryList(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof MailScreen)) {
                return;
            }
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, Profile.class);
            ((MailScreen) screen).setMailList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInvite(BaseMessage message) {
        try {
            DataInputStream in = message.openInputStream();
            int inviteId = in.readInt();
            fn sender = message.getFrom();
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof StadiumScreen || screen instanceof CityScreen) {
                if (!((BetGameScreen) screen).challengePending && !((BetGameScreen) screen).locked
                        && !((BetGameScreen) screen).challengeReply) {
                    if (screen instanceof CityScreen && screen.luckyWheel != null) {
                        Navigator.sendChallenge(message.getFrom(), inviteId, -1);
                        return;
                    }
                    ((BetGameScreen) screen).startChallenge(inviteId, sender);
                    return;
                }
                Navigator.sendChallenge(message.getFrom(), inviteId, -1);
                return;
            }
            Navigator.sendChallenge(message.getFrom(), inviteId, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGameUpdate(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            EntityState update = (EntityState) GameBoard.readRecord(bytes, EntityState.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof CityScreen) && !(screen instanceof StadiumScreen)) {
                return;
            }
            ((BetGameScreen) screen).startSpin(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInfoList(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, UnitState.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanListScreen)) {
                return;
            }
            ((ClanListScreen) screen).onClansLoaded(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClanMembers(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, SlotState.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanScreen)) {
                return;
            }
            ((ClanScreen) screen).loadMembers(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClanRequestDone() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ClanScreen) {
            ((ClanScreen) screen).onContributeSuccess();
        }
    }

    public void onClanInfo(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable info = GameBoard.readRecord(bytes, SlotListHolder.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanScreen)) {
                return;
            }
            ((ClanScreen) screen).onContributeFailed(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClanLeft() {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanScreen)) {
                return;
            }
            ((ClanScreen) screen).showLeftClan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClanRequests(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ClanMenu) {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, SlotState.class);
            ((ClanMenu) screen).setItems(list);
        }
    }

    public void onClanCreated(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable clan = GameBoard.readRecord(bytes, SlotState.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanScreen)) {
                return;
            }
            ((ClanScreen) screen).locked = false;
            ((ClanScreen) screen).showMemberMenu(clan);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClanGiftSent() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        screen.overlay = Screen.createDialog("Ph\u00e1t qu\u00e0 cho to\u00e0n nh\u00f3m th\u00e0nh c\u00f4ng!",
                screen, "", "", "\u0110\u00f3ng", "close");
        if (screen instanceof ClanScreen) {
            ((ClanScreen) screen).onGiftSuccess();
        }
    }

    public void onClanJoined() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ClanScreen) {
            ((ClanScreen) screen).showJoinSuccess();
        }
    }

    public void onShopItems(BaseMessage message) {
        try {
            byte[] bytes = message.getRawPayload();
            Streamable[] list = GameBoard.readRecordArray(bytes, Player2.class);
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof RoomPickScreen)) {
                return;
            }
            ((RoomPickScreen) screen).loadList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGallery() {
        MailScreen gallery = new MailScreen();
        AppController.instance.getScreenManager().show(gallery);
    }

    public void onClanMenuRefresh() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof ClanMenu) {
            try {
                ((ClanMenu) screen).onEnter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onClanDisbanded() {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (!(screen instanceof ClanScreen)) {
                return;
            }
            ((ClanScreen) screen).showKickSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDetailMove(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof ScoreScreen) {
                DataInputStream in = message.openInputStream();
                in.readInt();
                int arg1 = in.readInt();
                int arg2 = in.readInt();
                int arg3 = in.readInt();
                in.readInt();
                ((ScoreScreen) screen).setSlotValue(message.getFrom().getNumber(), arg1, arg3, arg2);
                return;
            }
            if (!(screen instanceof FourKNpcScreen)) {
                return;
            }
            DataInputStream in = message.openInputStream();
            in.readInt();
            int arg1 = in.readInt();
            int arg2 = in.readInt();
            int arg3 = in.readInt();
            in.readInt();
            ((FourKNpcScreen) screen).applyScore(message.getFrom().getNumber(), arg1, arg3, arg2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGiftSent() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        screen.overlay = Screen.createDialog("T\u1eb7ng qu\u00e0 th\u00e0nh c\u00f4ng", screen, "", "",
                "\u0110\u00f3ng", "close");
    }

    public void onDetailScore(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof ScoreScreen) {
                DataInputStream in = message.openInputStream();
                int score = in.readInt();
                ((ScoreScreen) screen).setSlotFlag(message.getFrom().getNumber(), score);
                return;
            }
            if (!(screen instanceof FourKNpcScreen)) {
                return;
            }
            DataInputStream in = message.openInputStream();
            int score = in.readInt();
            ((FourKNpcScreen) screen).setSlotFlag(message.getFrom().getNumber(), score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onMathBattleData(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (!(screen instanceof BoardScreen)) {
            return;
        }
        byte[] bytes = message.getRawPayload();
        Board2 battle = (Board2) GameBoard.readRecord(bytes, Board2.class);
        ((BoardScreen) screen).applyTiles(battle.grid);
    }

    public void onMathBattleSelection(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            if (screen instanceof BoardScreen) {
                DataInputStream in = message.openInputStream();
                int count = checkLength(in.readInt(), message.getPayloadLength() / 4);
                int[] values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = in.readInt();
                }
                ((BoardScreen) screen).applyBoardState(count, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAck() {
        try {
            AppController.instance.getScreenManager().getCurrentScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventEntries(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        Streamable[] list = GameBoard.readRecordArray(bytes, fz.class);
        fz[] entries = new fz[list.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (fz) list[i];
        }
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof SongPickScreen) {
            ((SongPickScreen) screen).onListLoaded(entries);
        }
    }

    public void onRankEntries(BaseMessage message) {
        byte[] bytes = message.getRawPayload();
        Streamable[] list = GameBoard.readRecordArray(bytes, RankData.class);
        RankData[] entries = new RankData[list.length];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (RankData) list[i];
        }
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof NpcPickScreen) {
            ((NpcPickScreen) screen).onListLoaded(entries);
        }
    }

    public void onTableTimeout() {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof TableScreen) {
            ((TableScreen) screen).rebuildMenu();
        }
    }

    public void closeTopScreen() {
        Navigator.popScreen();
    }

    public void onPlayerMove(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen instanceof StadiumScreen || screen instanceof CityScreen) {
            ((BetGameScreen) screen).movePlayer(message.getFrom(), message.getTo());
        }
    }

    public void onWheelSetup(BaseMessage message) {
        try {
            BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
            screen.luckyWheel = new LuckyWheel();
            DataInputStream in = message.openInputStream();
            int arg1 = in.readInt();
            int arg2 = in.readInt();
            Streamable[] list = GameBoard.readRecordArrayFrom(in, es.class);
            es[] slots = new es[list.length];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = (es) list[i];
            }
            screen.luckyWheel.setupRound(arg1, arg2, slots);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWheelMessage(BaseMessage message) {
        BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
        if (screen.luckyWheel != null) {
            screen.luckyWheel.handleResponse(message);
        }
    }

    private static int checkLength(int length, int limit) throws IOException {
        if (length < 0 || length > limit) {
            throw new IOException("Invalid length: " + length);
        }
        return length;
    }
}
