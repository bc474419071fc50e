package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import game.core.AppController;
import game.core.BaseScreen;
import game.core.BetGameScreen;
import game.core.ListNode;

/*
 * Message dispatcher and request calls of the game connection.
 *
 * Frame: "TOFU", int 0, short type, 2 bytes ext, int session (AppState.modeIndex), int length, int 0,
 * then from-record and to-record (fn: the user/room/zone ids) and the payload below ("T0FX" = encrypted).
 * Types 0, 2, 10, 30 carry the records plain (readRecord), all others terminated (readRecordTerminated).
 * "->" = client to server, "<-" = server to client (handler), "<>" = both. Same number = request and its answer.
 * "empty" = the 2 zero bytes the client sends as no payload. "to = x": the second record; the first is the user.
 *
 *  0 TEXT          <- int code, UTF text (TextMessage2)                 onWaitingList (1: back to login, 15: activate?, else dialog)
 *  1 PING          <> empty; answered by the client with PING           sendHeartbeat
 *  2 NOTICE        <- int kind, int a, int b, UTF title, UTF url (ScoreMessage)  onShowDialog (21/23/24/41/5/6/11/51, else dialog)
 *  5 ACTION        <> int action, int value, UTF label, int 0 x3 (ActionMessage) onTableAction (1 join,3 leave,4/5 state,7 ready,12,13/14)
 * 10 LOGIN_INFO    -> int 120, int 120, UTF "Java", UTF platform#WxH, int gameID, int channelID, UTF refcode
 *                  <- int[] (int n, n ints), 16 bytes key, 8 bytes iv, 16 bytes key, int encrypted(1) onLoginResult; frame session -> modeIndex
 * 30 HELLO         <- empty, first frame after connect                 sendLoginInfo
 * 50 CHAT          <> int kind (2 chat, 5 notice), UTF text, UTF, UTF (NameMessage); from = speaker   onChatMessage
 * 11 LOGIN         -> (encrypted if key exchange said 1) UTF account, UTF password            <- et player record   onPlayerInfo
 * 12 REGISTER      -> (encrypted) UTF account, UTF password, UTF, UTF, int   <- empty  triggerLogin
 * 13 RECOVER       -> UTF account                                     <- gn (sms text, number)  onActivationInfo
 * 14 ACTIVATE      -> empty                                           <- gn (sms text, number)  onActivationSms
 * 15 LOGOUT        <> empty                                           resetCounter (closes the socket)
 * 16 RELOGIN       <- empty (send LOGIN again)                        onGoHome
 * 17 CONNECT_FAILED <- empty                                          onConnectFailed
 * 18 SERVER_INFO   <- int account number, int default code            onServerInfo
 * 19 KEEPALIVE     <- empty  onKeepAlive         20 ACK <- empty  onAck
 * 21 VIP_EXPIRY    <- UTF date  onVipExpiry      23 NOTICE_INFO <- NoticeInfo  onNoticeInfo
 * 24 NEWS          <- go[]  onFriendUpdates      25 CLOSE <- empty  closeTopScreen
 * 31 PROFILE       -> to = user                                       <- et  onPlayerUpdate
 * 32 PROFILE_EXTRA -> to = user                                       <- UTF title, UTF text  onNotice
 * 33 AVATAR        -> int user, int 0                                 <- int user, int 0, png bytes  onPlayerImage
 * 34 USER_DETAIL   -> int user                                        <- fd  onItemDetail
 * 35 CARD_ITEMS    -> to = user                                       <- ff[]  onInventoryList
 * 36 TOP_LIST      -> int page                                        <- et[]  onPlayerList
 * 37 SET_STATUS    -> et record
 * 22 GEMS          -> UTF card                                        <- UTF, int amount  onGemReceived
 * 41 WARDROBE      -> int stage                                       <- empty  onSeatUpdate
 * 43 PASSWORD      -> UTF old, UTF new                                <- empty  onPasswordChanged
 * 51 MAIL_READ     -> int index                                       <- UTF text, int n, n x (int len, png)  onTextImages
 * 52 MAIL_DELETE   -> int id     53 OPEN_MAIL <- empty  openGallery
 * 57 MAIL_LIST     -> empty                                           <- gk[]  onGalleryList
 * 60 ITEM_IMAGE    -> int id, int w, int h                            <- int id, int w, int h, png  onAvatarImage
 * 61 OBJECT_IMAGE  -> int id, int w, int h, int a, int b              <- the 5 ints, png  onObjectImage
 * 62 SHOP_ITEMS    -> int item type                                   <- fg  onItemList
 * 63 BUY           -> int item                                        <- ff  onBuyResult
 * 64 INVENTORY     -> int category                                    <- fh[] (wardrobe) / ff[]  onInventoryList
 * 65 FRIEND_DELETE -> to = friend                                     <- empty, from = friend  onFriendRemoved
 * 66 FRIEND_LIST   -> empty                                           <- eq[]  onFriendList
 * 67 FRIEND_ADD    <> to = user, from = asker  onFriendRequest (a request; from = the user: sent)   68 FRIEND_ACCEPT <> to/from = user  onFriendAccepted
 * 69 FRIEND_REJECT <> to/from = user  onFriendDeclined
 * 70 CLIENT_LOG -> UTF    71 TOPUP_LIST -> empty <- gn[] onTopUpList    81 TOPUP_CARD -> UTF provider, UTF serial, UTF code
 * 82 TOPUP_TEXT    -> empty <- UTF  onTopUpResult     83 TOPUP_SMS <- gn hint, gn vip  onTopUpInfo
 * 87 MUSIC -> int, int    88 GIFT -> int item, int n, UTF to  <- empty onGiftSent
 * 93 EQUIP -> int item <- empty onInventoryRefresh   94 SELL_PRICE -> int item <- int item, int price onItemUpdate
 * 95 SELL -> int item <- empty onSellSuccess          96 UNEQUIP -> int item <- empty onInventoryRefresh   97 SHOP_LIST <- ey[] onShopItems
 * 117 JOIN_ROOM    -> to = room                                       <- ex[] objects of the room  onObjectList
 * 121 ENTER_LOBBY  -> to = room record                                <- fa[] tables  onRoomStatus (also 124)
 * 124 TABLES -> (RoomScreen3)   130/131/134/137/148 table requests (TableScreen)   136 INVITE -> to = user <- empty onInviteSent
 * 138 JOIN_TABLE   -> from = user, to = table                         <- table data  onJoinTable
 * 139 LEAVE_TABLE -> from = user, to = table     140 TABLE_SETTINGS -> int room, int bet, UTF title; to = table
 * 141 TABLE_INFO <- fa onTableInfo   142 TABLE_UPDATE <- fa onRoomTableUpdate   143 HOST <- from = host onHostChange
 * 144 PLAYER_STATUS -> int user, int status      145 GAME_STARTED -> empty     146 GAME_END <- empty onGameEnd
 * 147 START <- game data by AppState.gameType (ge/gf/ft/fx) onGameStart    149 TURN <- onTurn   150 TABLE_TIMEOUT <- onTableTimeout
 * 151 INVITE_LIST -> empty <- list for TablePlayerScreen onTablePlayerEvent   152 TABLE_EVENTS <- onTableEventMessage
 * 153 RANK_LIST <- ep[] onRankEntries   154 EVENT_LIST <- fz[] onEventEntries   155 MATCH_INFO <- match, ints onMatchInfo
 * 156 GAME_RESULT -> int level, int n, n ints, float ratio, int mode; to = table   157 RESULT_DONE -> empty
 * 159 DELETE_MODE -> int on/off; to = table    1051 BEAT -> FloatList of the hit times; to = table
 * 158 IMAGE_PART <- raw bytes onImageChunk
 * 178 STADIUM_ROOMS -> UTF gateway <- ey[] onShopList   179 USE_HAT -> empty
 * 180 ENTER_ZONE   -> int target user, int position; to = zone "z1#name"   <- ex[] onObjectList / 181 ROOM_LIST fc[] onRoomList
 * 182 LEAVE_ZONE -> empty   183 MOVE <> int x, int y, int dir (from = user) onUserMove   184 ZONE_ROOMS (RoomPickScreen)
 * 185 OBJECT_ADDED <- ex onObjectAdded   186 USER_LEFT <- from = user (no handler in the client)   187 BRICK <> to = target onPlayerMove
 * 188 CHALLENGE    <> int amount, int choice (-1 = refuse); to = user  <- int amount  onInvite
 * 189 BET_RESULT <- ga onGameUpdate      190 CLAN_LIST <- fi[] onInfoList   191 CLAN_MEMBERS -> int page <- fj[] onClanMembers
 * 192 CLAN_CONTRIBUTE <> onClanRequestDone  194 CLAN_JOINED <> onClanJoined  195/196 CLAN_ACCEPT/REFUSE <> onClanMenuRefresh
 * 197 CLAN_KICK <> onClanDisbanded  198 CLAN_CREATED <- fj onClanCreated  199 CLAN_CHECKIN <> er onClanInfo  201 CLAN_GIFT <> onClanGiftSent
 * 200 CLAN_REQUESTS <- fj[] onClanRequests  202 CLAN_LEFT <- onClanLeft
 * 1007 QUIZ <> onQuizEvent   1020 GAME_DATA <> onGameEvent   1050 BOARD_MOVE -> int from, int to   1051 BEAT <> onBeatGameEvent
 * 1052 PKC <> int answer onPVPGameEvent   1056 BOARD_STATE -> int n, n tile ints   1057 BOARD_PATH -> int n, n ints
 * 1058 DETAIL_MOVE <- 5 ints onDetailMove   1059 DETAIL_SCORE <- int onDetailScore   1060 PKC_TIMEOUT <- onPkcTimeout
 * 1061 MATH_DATA <- fv  1062 MATH_SELECT <- int n, n ints  1063 MATH_EVENT <- 3 ints
 * 1071 RACE_JOIN <- gb[] onRaceList   1072 RACE_ENTER -> to = race <- onRoomStatus   1073 RACE_LEAVE -> to = race
 * 1074 RACE_END  1075 RACE_RANKING <- int[]  1076 RACE_FINISH  1077 RACE_IMAGES <- int id, int 0, int n, n x (int len, png)
 * 1078 RACE_BET -> int type, int bet   1079 RACE_UPDATE <- gc  1080 RACE_RESULTS <- int[]  1081 RACE_START
 * 1110 WHEEL_SETUP <- int, int, es[]  1111 WHEEL <> onWheelMessage  1112 WHEEL_STOP -> empty  1113 WHEEL_CLOSE -> empty
 */
public final class Navigator {
	/**
	 * Each value must be a distinct compile-time constant. dispatch switches on them, and equal
	 * values would not compile.
	 */
	public static final int TEXT = 0, PING = 1, NOTICE = 2, ACTION = 5, LOGIN_INFO = 10, HELLO = 30, CHAT = 50;
	public static final int LOGIN = 11, REGISTER = 12, RECOVER = 13, ACTIVATE = 14, LOGOUT = 15, RELOGIN = 16;
	public static final int CONNECT_FAILED = 17, SERVER_INFO = 18, KEEPALIVE = 19, ACK = 20, VIP_EXPIRY = 21;
	public static final int GEMS = 22, NOTICE_INFO = 23, NEWS = 24, CLOSE = 25;
	public static final int PROFILE = 31, PROFILE_EXTRA = 32, AVATAR = 33, USER_DETAIL = 34, CARD_ITEMS = 35;
	public static final int TOP_LIST = 36, SET_STATUS = 37, WARDROBE = 41, PASSWORD = 43;
	public static final int MAIL_READ = 51, MAIL_DELETE = 52, OPEN_MAIL = 53, MAIL_LIST = 57;
	public static final int ITEM_IMAGE = 60, OBJECT_IMAGE = 61, SHOP_ITEMS = 62, BUY = 63, INVENTORY = 64;
	public static final int FRIEND_DELETE = 65, FRIEND_LIST = 66, FRIEND_ADD = 67, FRIEND_ACCEPT = 68, FRIEND_REJECT = 69;
	public static final int CLIENT_LOG = 70, TOPUP_LIST = 71, TOPUP_CARD = 81, TOPUP_TEXT = 82, TOPUP_SMS = 83;
	public static final int MUSIC = 87, GIFT = 88, EQUIP = 93, SELL_PRICE = 94, SELL = 95, UNEQUIP = 96, SHOP_LIST = 97;
	public static final int JOIN_ROOM = 117, ENTER_LOBBY = 121, TABLES = 124, INVITE = 136, JOIN_TABLE = 138;
	public static final int LEAVE_TABLE = 139, TABLE_SETTINGS = 140, TABLE_INFO = 141, TABLE_UPDATE = 142, HOST = 143;
	public static final int PLAYER_STATUS = 144, GAME_STARTED = 145, GAME_END = 146, START = 147, TURN = 149, DELETE_MODE = 159;
	public static final int TABLE_TIMEOUT = 150, INVITE_LIST = 151, TABLE_EVENTS = 152, RANK_LIST = 153;
	public static final int EVENT_LIST = 154, MATCH_INFO = 155, GAME_RESULT = 156, RESULT_DONE = 157, IMAGE_PART = 158;
	public static final int STADIUM_ROOMS = 178, USE_HAT = 179, ENTER_ZONE = 180, ROOM_LIST = 181, LEAVE_ZONE = 182;
	public static final int MOVE = 183, ZONE_ROOMS = 184, OBJECT_ADDED = 185, USER_LEFT = 186, BRICK = 187;
	public static final int CHALLENGE = 188, BET_RESULT = 189, CLAN_LIST = 190, CLAN_MEMBERS = 191, CLAN_CONTRIBUTE = 192;
	public static final int CLAN_JOINED = 194, CLAN_ACCEPT = 195, CLAN_REFUSE = 196, CLAN_KICK = 197;
	public static final int CLAN_CREATED = 198, CLAN_CHECKIN = 199, CLAN_REQUESTS = 200, CLAN_GIFT = 201, CLAN_LEFT = 202;
	public static final int QUIZ = 1007, GAME_DATA = 1020, BOARD_MOVE = 1050, BEAT = 1051, PKC = 1052;
	public static final int BOARD_STATE = 1056, BOARD_PATH = 1057, DETAIL_MOVE = 1058, DETAIL_SCORE = 1059;
	public static final int PKC_TIMEOUT = 1060, MATH_DATA = 1061, MATH_SELECT = 1062, MATH_EVENT = 1063;
	public static final int RACE_JOIN = 1071, RACE_ENTER = 1072, RACE_LEAVE = 1073, RACE_END = 1074;
	public static final int RACE_RANKING = 1075, RACE_FINISH = 1076, RACE_IMAGES = 1077, RACE_BET = 1078;
	public static final int RACE_UPDATE = 1079, RACE_RESULTS = 1080, RACE_START = 1081;
	public static final int WHEEL_SETUP = 1110, WHEEL = 1111, WHEEL_STOP = 1112, WHEEL_CLOSE = 1113;

	/**
	 * Receives every dispatched message. The static request methods never use it.
	 */
	private PacketHandler handler;

	public Navigator(PacketHandler handler) {
		this.handler = handler;
	}

	/**
	 * Null messages and unknown codes are ignored. Any handler exception is printed and swallowed,
	 * so one bad message does not stop later dispatches.
	 */
	public final void dispatch(BaseMessage m) {
		if (m == null) {
			return;
		}
		try {
			switch (m.getCode()) {
			case TEXT: handler.onWaitingList(m); break;
			case PING: handler.sendHeartbeat(); break;
			case NOTICE: handler.onShowDialog(m); break;
			case ACTION: handler.onTableAction(m); break;
			// The session from this frame is stored before the handler runs, so requests the
			// handler sends already carry the new session.
			case LOGIN_INFO: AppState.modeIndex = m.getSequence(); handler.onLoginResult(m); break;
			case HELLO: handler.sendLoginInfo(); break;
			case CHAT: handler.onChatMessage(m); break;
			case LOGIN: handler.onPlayerInfo(m); break;
			case REGISTER: handler.triggerLogin(); break;
			case RECOVER: handler.onActivationInfo(m); break;
			case ACTIVATE: handler.onActivationSms(m); break;
			case LOGOUT: handler.resetCounter(); break;
			case RELOGIN: handler.onGoHome(); break;
			case CONNECT_FAILED: handler.onConnectFailed(); break;
			case SERVER_INFO: handler.onServerInfo(m); break;
			case KEEPALIVE: handler.onKeepAlive(); break;
			case ACK: handler.onAck(); break;
			case VIP_EXPIRY: handler.onVipExpiry(m); break;
			case GEMS: handler.onGemReceived(m); break;
			case NOTICE_INFO: handler.onNoticeInfo(m); break;
			case NEWS: handler.onFriendUpdates(m); break;
			case CLOSE: handler.closeTopScreen(); break;
			case PROFILE: handler.onPlayerUpdate(m); break;
			case PROFILE_EXTRA: handler.onNotice(m); break;
			case AVATAR: handler.onPlayerImage(m); break;
			case USER_DETAIL: handler.onItemDetail(m); break;
			case CARD_ITEMS: case INVENTORY: handler.onInventoryList(m); break;
			case TOP_LIST: handler.onPlayerList(m); break;
			case WARDROBE: handler.onSeatUpdate(); break;
			case PASSWORD: handler.onPasswordChanged(); break;
			case MAIL_READ: handler.onTextImages(m); break;
			case OPEN_MAIL: handler.openGallery(); break;
			case MAIL_LIST: handler.onGalleryList(m); break;
			case ITEM_IMAGE: handler.onAvatarImage(m); break;
			case OBJECT_IMAGE: handler.onObjectImage(m); break;
			case SHOP_ITEMS: handler.onItemList(m); break;
			case BUY: handler.onBuyResult(m); break;
			case FRIEND_DELETE: handler.onFriendRemoved(m); break;
			case FRIEND_LIST: handler.onFriendList(m); break;
			case FRIEND_ADD: handler.onFriendRequest(m); break;
			case FRIEND_ACCEPT: handler.onFriendAccepted(m); break;
			case FRIEND_REJECT: handler.onFriendDeclined(m); break;
			case TOPUP_LIST: handler.onTopUpList(m); break;
			case TOPUP_TEXT: handler.onTopUpResult(m); break;
			case TOPUP_SMS: handler.onTopUpInfo(m); break;
			case GIFT: handler.onGiftSent(); break;
			case EQUIP: case UNEQUIP: handler.onInventoryRefresh(); break;
			case SELL_PRICE: handler.onItemUpdate(m); break;
			case SELL: handler.onSellSuccess(); break;
			case SHOP_LIST: handler.onShopItems(m); break;
			case JOIN_ROOM: case ENTER_ZONE: handler.onObjectList(m); break;
			case ENTER_LOBBY: case TABLES: case RACE_ENTER: handler.onRoomStatus(m); break;
			case INVITE: handler.onInviteSent(); break;
			case JOIN_TABLE: handler.onJoinTable(m); break;
			case TABLE_INFO: handler.onTableInfo(m); break;
			case TABLE_UPDATE: handler.onRoomTableUpdate(m); break;
			case HOST: handler.onHostChange(m); break;
			case GAME_END: handler.onGameEnd(); break;
			case START: handler.onGameStart(m); break;
			case TURN: handler.onTurn(); break;
			case TABLE_TIMEOUT: handler.onTableTimeout(); break;
			case INVITE_LIST: handler.onTablePlayerEvent(m); break;
			case TABLE_EVENTS: handler.onTableEventMessage(m); break;
			case RANK_LIST: handler.onRankEntries(m); break;
			case EVENT_LIST: handler.onEventEntries(m); break;
			case MATCH_INFO: handler.onMatchInfo(m); break;
			case IMAGE_PART: handler.onImageChunk(m); break;
			case STADIUM_ROOMS: handler.onShopList(m); break;
			case ROOM_LIST: handler.onRoomList(m); break;
			case MOVE: handler.onUserMove(m); break;
			case OBJECT_ADDED: handler.onObjectAdded(m); break;
			case BRICK: handler.onPlayerMove(m); break;
			case CHALLENGE: handler.onInvite(m); break;
			case BET_RESULT: handler.onGameUpdate(m); break;
			case CLAN_LIST: handler.onInfoList(m); break;
			case CLAN_MEMBERS: handler.onClanMembers(m); break;
			case CLAN_GIFT: handler.onClanGiftSent(); break;
			case CLAN_CHECKIN: handler.onClanInfo(m); break;
			case CLAN_JOINED: handler.onClanJoined(); break;
			case CLAN_ACCEPT: case CLAN_REFUSE: handler.onClanMenuRefresh(); break;
			case CLAN_CONTRIBUTE: handler.onClanRequestDone(); break;
			case CLAN_CREATED: handler.onClanCreated(m); break;
			case CLAN_KICK: handler.onClanDisbanded(); break;
			case CLAN_REQUESTS: handler.onClanRequests(m); break;
			case CLAN_LEFT: handler.onClanLeft(); break;
			case QUIZ: handler.onQuizEvent(m); break;
			case GAME_DATA: handler.onGameEvent(m); break;
			case BEAT: handler.onBeatGameEvent(m); break;
			case PKC: handler.onPVPGameEvent(m); break;
			case DETAIL_MOVE: handler.onDetailMove(m); break;
			case DETAIL_SCORE: handler.onDetailScore(m); break;
			case PKC_TIMEOUT: handler.onPkcTimeout(); break;
			case MATH_DATA: handler.onMathBattleData(m); break;
			case MATH_SELECT: handler.onMathBattleSelection(m); break;
			case MATH_EVENT: handler.onMathBattleEvent(m); break;
			case RACE_JOIN: handler.onRaceList(m); break;
			case RACE_END: handler.onRaceEnd(); break;
			case RACE_RANKING: handler.onRaceRanking(m); break;
			case RACE_FINISH: handler.onRaceFinish(); break;
			case RACE_IMAGES: handler.onRaceImages(m); break;
			case RACE_UPDATE: handler.onRaceGameEvent(m); break;
			case RACE_RESULTS: handler.onRaceResults(m); break;
			case RACE_START: handler.onRaceStart(); break;
			case WHEEL_SETUP: handler.onWheelSetup(m); break;
			case WHEEL: handler.onWheelMessage(m); break;
			default: break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- sending ----

	private static void send(int type, byte[] payload, fn from, fn to) {
		// Failures are printed and swallowed, so callers never learn that a request was not sent.
		try {
			ServerConnection.connect(false).sendRequest(type, payload, from, to);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Encrypted ("T0FX") when the key exchange asked for it (AppState.connected). */
	private static void sendSecure(int type, byte[] payload) {
		// Without a key exchange the plain request is used. Either way, failures are only printed.
		try {
			if (!AppState.connected) {
				ServerConnection.connect(false).sendRequest(type, payload, null, null);
				return;
			}
			ServerConnection.connect(false).sendPriorityRequest(type, payload, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Request from the user to a target record, without payload. */
	private static void send(int type, fn to) {
		send(type, new byte[2], AppState.currentProfile, to);
	}

	/**
	 * Each int becomes 4 big-endian bytes: {5, 7} gives 8 bytes. If writing fails, the bytes
	 * written so far are still returned.
	 */
	private static byte[] ints(int[] values) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < values.length; i++) {
				out.writeInt(values[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	/**
	 * All strings are written before all ints. A null string is written as an empty one, so the
	 * field order the server reads stays the same.
	 */
	private static byte[] texts(String[] values, int[] numbers) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < values.length; i++) {
				out.writeUTF(values[i] != null ? values[i] : "");
			}
			for (int i = 0; i < numbers.length; i++) {
				out.writeInt(numbers[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	/**
	 * zone("main") targets the record "z1#main".
	 */
	private static fn zone(String name) {
		return new fn(0, "T$F$", "z1#" + name);
	}

	// ---- account ----

	public static void login() {
		sendSecure(LOGIN, texts(new String[] {AppState.account, AppState.password}, new int[0]));
	}

	/** After the key exchange on the login screen: log in with the stored account. */
	public static void goHome() {
		login();
	}

	public static void register(String account, String password, String mail, String phone, int sex) {
		sendSecure(REGISTER, texts(new String[] {account, password, mail, phone}, new int[] {sex}));
	}

	/** After the key exchange on the register screen. */
	public static void openPage(String account, String password, String mail, String phone, int sex) {
		register(account, password, mail, phone, sex);
	}

	public static void recoverPassword(String account) {
		send(RECOVER, texts(new String[] {account}, new int[0]), null, null);
	}


	public static void activate() {
		// The null is the target record, so the request carries only the user and the empty
		// payload.
		send(ACTIVATE, null);
	}


	public static void logout() {
		send(LOGOUT, null);
	}

	// ---- screens ----

	/** Notice 41: back to the city. */
	public static void goHome(fn user) {
		AppController.instance.getScreenManager().show(new CityScreen(false, 0, 0));
	}

	/** After a purchase, sale or notice: fetch the user's own record again. */
	public static void popScreen() {
		send(PROFILE, AppState.currentProfile);
	}

	/** A news line (go record) shown on the city screens. */
	public static void updateFriend(String text) {
		BaseScreen screen = AppController.instance.getScreenManager().getCurrentScreen();
		if (screen instanceof BetGameScreen) {
			((BetGameScreen) screen).showNotice(text);
		}
	}

	// ---- profiles ----

	public static void requestProfile(fn user) {
		send(PROFILE, user);
	}






	public static void openRoom(fn user) {
		requestProfile(user);
	}

	public static void requestGoldInfo(fn user) {
		send(PROFILE_EXTRA, user);
	}


	public static void loadRoom(fn user) {
		requestGoldInfo(user);
	}

	public static void requestPlayerData(int user, int kind) {
		send(AVATAR, ints(new int[] {user, kind}), AppState.currentProfile, null);
	}

	public static void requestCardInfo(int user) {
		send(USER_DETAIL, ints(new int[] {user}), AppState.currentProfile, null);
	}




	public static void requestCardList(fn user) {
		send(CARD_ITEMS, user);
	}

	public static void openPage(int page) {
		send(TOP_LIST, ints(new int[] {page}), AppState.currentProfile, null);
	}

	/**
	 * The record is serialised by et.writeTo. If that fails partway, the bytes written so far are
	 * still sent.
	 */
	public static void updateStatus(et user) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			user.writeTo(new DataOutputStream(bytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(SET_STATUS, bytes.toByteArray(), AppState.currentProfile, null);
	}

	// ---- friends ----

	public static void addFriend(fn user) {
		send(FRIEND_ADD, user);
	}


	public static void acceptFriend(fn user) {
		send(FRIEND_ACCEPT, user);
	}

	public static void rejectFriend(fn user) {
		send(FRIEND_REJECT, user);
	}

	public static void requestFriendList() {
		send(FRIEND_LIST, null);
	}



	public static void inviteToPlay(fn user) {
		send(INVITE, user);
	}

	/** Players that can be invited to the table (TablePlayerScreen). */
	public static void goBack() {
		send(INVITE_LIST, null);
	}

	// ---- chat ----

	public static void sendChat(fn to, String text) {
		// Kind 2 is the chat kind of CHAT frames. Failures are printed and swallowed.
		try {
			ServerConnection.connect(false).sendQuery(2, text, AppState.currentProfile, to);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void request(fn race, String text) {
		sendChat(race, text);
	}

	// ---- images and items ----

	public static void requestImage(int id, int width, int height) {
		send(ITEM_IMAGE, ints(new int[] {id, width, height}), AppState.currentProfile, null);
	}

	public static void requestItemImage(int id, int width, int height) {
		requestImage(id, width, height);
	}

	public static void requestImage(int id, int width, int height, int a, int b) {
		send(OBJECT_IMAGE, ints(new int[] {id, width, height, a, b}), AppState.currentProfile, null);
	}

	public static void requestItemImage(int id, int width, int height, int a, int b) {
		requestImage(id, width, height, a, b);
	}

	public static void selectItem(int type) {
		send(SHOP_ITEMS, ints(new int[] {type}), AppState.currentProfile, null);
	}


	public static void buyItem(int item) {
		send(BUY, ints(new int[] {item}), AppState.currentProfile, null);
	}

	public static void requestCategory(int category) {
		send(INVENTORY, ints(new int[] {category}), AppState.currentProfile, null);
	}

	public static void requestSell(int item) {
		send(SELL_PRICE, ints(new int[] {item}), AppState.currentProfile, null);
	}

	public static void unequipItem(int item) {
		send(UNEQUIP, ints(new int[] {item}), AppState.currentProfile, null);
	}

	public static void deleteMail(int id) {
		send(MAIL_DELETE, ints(new int[] {id}), AppState.currentProfile, null);
	}

	public static void submitCard(String provider, String serial, String code) {
		send(TOPUP_CARD, texts(new String[] {provider, serial, code}, new int[0]), AppState.currentProfile, null);
	}

	public static void requestHatmit() {
		send(USE_HAT, null);
	}

	// ---- city, stadium ----

	/** Enter a zone ("main", "stadium") without a target user. */
	public static void requestLocation(String zoneName) {
		// The two zeros mean no target user and position 0.
		send(ENTER_ZONE, ints(new int[] {0, 0}), AppState.currentProfile, zone(zoneName));
	}

	public static void openRoom(String zoneName) {
		requestLocation(zoneName);
	}

	public static void joinRoom(fn room) {
		send(JOIN_ROOM, room);
	}

	public static void followPlayer(fn room) {
		joinRoom(room);
	}

	public static void leaveCity() {
		send(LEAVE_ZONE, null);
	}

	public static void leaveRoom() {
		leaveCity();
	}

	/** Room list of the stadium for the current gateway (AppState.gateway). */
	public static void loadRoom() {
		send(STADIUM_ROOMS, texts(new String[] {AppState.gateway}, new int[0]), AppState.currentProfile, null);
	}

	/** "Play together" from the ranking list: open the city at that player's room. */
	public static void removeProfile(fn user) {
		AppState.defaultProfile = user;
		AppController.instance.getScreenManager().show(new CityScreen(false, 0, 0));
	}


	public static void sendPosition(int x, int y, int direction) {
		send(MOVE, ints(new int[] {x, y, direction}), AppState.currentProfile, null);
	}

	public static void throwBrick(fn target) {
		send(BRICK, target);
	}


	public static void sendChallenge(fn user, int amount, int choice) {
		send(CHALLENGE, ints(new int[] {amount, choice}), AppState.currentProfile, user);
	}



	// ---- rooms and tables ----

	public static void enterRoom(fn room) {
		send(ENTER_LOBBY, room);
	}

	public static void enterLobby(fn room) {
		send(ENTER_LOBBY, room);
	}

	/**
	 * Unlike enterLobby, the from record is the given user rather than the current profile.
	 */
	public static void enterLobbyAs(fn user, fn room) {
		send(ENTER_LOBBY, new byte[2], user, room);
	}

	/**
	 * The argument order is table then user, but the frame carries the user as from and the table
	 * as to.
	 */
	public static void leaveTable(fn table, fn user) {
		send(LEAVE_TABLE, new byte[2], user, table);
	}


	public static void leaveRoom(fn table) {
		leaveTable(table, AppState.currentProfile);
	}

	public static void rejoin(fn user, fn table) {
		send(JOIN_TABLE, new byte[2], user, table);
	}

	public static void submit(fn user, fn table) {
		rejoin(user, table);
	}

	public static void joinRoom(int room, int bet, String title, fn table) {
		updateTable(room, bet, title, table);
	}

	/**
	 * Layout: int room, int bet, UTF title. A null title or a failed write sends only the fields
	 * written before it.
	 */
	public static void updateTable(int room, int bet, String title, fn table) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(room);
			out.writeInt(bet);
			out.writeUTF(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(TABLE_SETTINGS, bytes.toByteArray(), AppState.currentProfile, table);
	}

	public static void setPlayerStatus(int user, int status) {
		send(PLAYER_STATUS, ints(new int[] {user, status}), AppState.currentProfile, null);
	}

	public static void onGameStart() {
		send(GAME_STARTED, null);
	}

	public static void requestMembers(fn clan, int page) {
		send(CLAN_MEMBERS, ints(new int[] {page}), AppState.currentProfile, clan);
	}

	// ---- games ----

	public static void submitResult(int level, int[] slots, float ratio, fn table, int mode) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(level);
			out.writeInt(slots.length);
			for (int i = 0; i < slots.length; i++) {
				out.writeInt(slots[i]);
			}
			out.writeFloat(ratio);
			out.writeInt(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(GAME_RESULT, bytes.toByteArray(), AppState.currentProfile, table);
	}

	/** The delete mode of a table switched on (1) or off (0). */
	public static void sendDeleteMode(int mode, fn table) {
		send(DELETE_MODE, ints(new int[] {mode}), AppState.currentProfile, table);
	}

	/** The times of the notes hit so far in the rhythm game. */
	public static void sendHits(FloatList track, fn table) {
		// Serialisation failures are printed and swallowed, so nothing is sent.
		try {
			send(BEAT, GameBoard.writeRecord(track), AppState.currentProfile, table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The result screen of a round is done. */
	public static void refresh() {
		send(RESULT_DONE, null);
	}

	public static void submit() {
		refresh();
	}



	public static void sendMove(int from, int to, fn user, fn opponent) {
		send(BOARD_MOVE, ints(new int[] {from, to}), user, opponent);
	}

	/**
	 * The count is followed by one index per tile, so 3 tiles send 4 ints, which is 16 bytes.
	 * Every node must be a Tile; a cast failure here is thrown to the caller, not swallowed.
	 */
	public static void sendState(fn user, Board tiles, fn opponent) {
		ListNode[] nodes = tiles.toArray();
		int[] values = new int[nodes.length + 1];
		values[0] = nodes.length;
		for (int i = 0; i < nodes.length; i++) {
			values[i + 1] = ((Tile) nodes[i]).index;
		}
		send(BOARD_STATE, ints(values), user, opponent);
	}

	/**
	 * Only the first count cells are sent. count 2 with cells {4, 9, 1} sends {2, 4, 9}. count
	 * must not exceed cells.length.
	 */
	public static void sendPath(fn user, int count, int[] cells) {
		int[] values = new int[count + 1];
		values[0] = count;
		System.arraycopy(cells, 0, values, 1, count);
		send(BOARD_PATH, ints(values), user, null);
	}

	// ---- race ----

	public static void request(fn race) {
		send(RACE_ENTER, race);
	}

	/**
	 * The argument order is race then user. The frame sends the user as from and the race as to.
	 */
	public static void navigateTo(fn race, fn user) {
		send(RACE_LEAVE, new byte[2], user, race);
	}

	// ---- lucky wheel ----

	public static void onWheelStopped() {
		send(WHEEL_STOP, null);
	}

	public static void onWheelClosed() {
		send(WHEEL_CLOSE, null);
	}
}
