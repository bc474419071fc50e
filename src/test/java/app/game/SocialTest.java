package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import game.core.BaseScreen;
import game.core.NodeList;

/** The social jobs against the stand-in: chat, friends, invitations, mail, gifts; a second player ("an") speaks plain frames. */
public class SocialTest {
	static final fn TESTER = new fn(1001, "Tester", "minh");
	static Peer an;

	@BeforeClass
	public static void logIn() throws Exception {
		Client.start();
		Client.login("minh", "123456");
		Client.waitFor(CityScreen.class);
		an = new Peer("an", "111111"); // a second phone, in the city near the user
		an.enterTheCity(270, 210);
	}

	/** Back in the city, nothing open. */
	static CityScreen city() throws Exception {
		CityScreen city = GamesTest.backToTheCity();
		for (int i = 0; i < 50 && CityTest.sprite(city, 1002) == null; i++) {
			Thread.sleep(100);
		}
		return city;
	}

	/** Two more phones: Binh comes into the city where the user and An are, sees them, is seen, and is seen going. */
	@Test
	public void phonesInTheCitySeeEachOtherComeAndGo() throws Exception {
		final CityScreen city = city();
		assertEquals("An, who came in after the user", 270, CityTest.sprite(city, 1002).screenX);
		Peer binh = new Peer("binh", "222222");
		binh.send(Navigator.ENTER_ZONE, new fn(0, "T$F$", "z1#main"), new byte[8]);
		java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
		for (Streamable one : GameBoard.readRecordArrayFrom(binh.await(Navigator.ENTER_ZONE), Snapshot.class)) {
			seen.add(((Snapshot) one).round);
		}
		assertTrue("Binh sees " + seen, seen.contains(1001) && seen.contains(1002) && seen.contains(1003));
		RoomTest.waitUntil("the user sees Binh", 5, () -> CityTest.sprite(city, 1003) != null);
		binh.close();
		RoomTest.waitUntil("Binh has gone", 5, () -> CityTest.sprite(city, 1003) == null);
	}

	/** Opens the city's side menu and picks the item at row. */
	static void cityMenu(int row) throws Exception {
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < row; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
	}

	/** Waits for a dialog on the screen and gives its text. */
	static String dialog(BaseScreen screen) throws Exception {
		for (int i = 0; i < 50 && screen.overlay == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull("dialog", screen.overlay);
		return (String) get(screen.overlay, "text");
	}

	@Test
	public void theFriendListLetsOneInviteChatWithAndRemoveAFriend() throws Exception {
		city();
		cityMenu(1);
		FriendScreen friends = Client.waitFor(FriendScreen.class);
		game.core.ListView list = (game.core.ListView) get(friends, "friendList");
		for (int i = 0; i < 50 && list.itemList.getSize() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, list.itemList.getSize());
		assertEquals("an", ((SeatSlot) list.getItem(0)).owner.getName());
		assertEquals("binh", ((SeatSlot) list.getItem(1)).owner.getName());
		Client.press(Client.FIRE); // An's menu: information, chat, play together, remove
		Client.press(Client.DOWN);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		assertEquals("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi", dialog(friends));
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.FIRE);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		Client.type("hi");
		Client.press(Client.FIRE);
		assertEquals("hi", chatText(an.await(Navigator.CHAT)));
		Client.press(Client.LEFT_SOFT);
		Client.press(Client.FIRE);
		for (int i = 0; i < 3; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
		assertTrue(dialog(friends).contains("An"));
		Client.press(Client.LEFT_SOFT);
		Thread.sleep(1000);
		assertTrue(dialog(friends).startsWith("B\u1ea1n v\u00e0 An kh\u00f4ng c\u00f2n"));
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
		assertEquals("An is gone", "binh", friendsListed());
		an.send(Navigator.FRIEND_ADD, TESTER, new byte[2]); // An asks again and is accepted
		dialog(city());
		Client.press(Client.LEFT_SOFT);
		assertEquals("An is back", "binh an", friendsListed());
	}

	/** The accounts on the friend list, from the city's menu (then closed). */
	static String friendsListed() throws Exception {
		cityMenu(1);
		game.core.ListView list = (game.core.ListView) get(Client.waitFor(FriendScreen.class), "friendList");
		RoomTest.waitUntil("the friends listed", 5, () -> list.itemList.getSize() > 0);
		String names = "";
		for (int i = 0; i < list.itemList.getSize(); i++) {
			names += (i > 0 ? " " : "") + ((SeatSlot) list.getItem(i)).owner.getName();
		}
		Client.press(Client.RIGHT_SOFT);
		return names;
	}

	@Test
	public void friendRequestsAreAcceptedOrDeclinedAndTheAnswersShown() throws Exception {
		CityScreen city = city();
		an.send(Navigator.FRIEND_ADD, TESTER, new byte[2]);
		assertTrue(dialog(city).contains("An mu\u1ed1n k\u1ebft b\u1ea1n"));
		Client.press(Client.LEFT_SOFT);
		an.await(Navigator.FRIEND_ACCEPT);
		assertEquals("minh", an.from.getName());
		an.send(Navigator.FRIEND_ADD, TESTER, new byte[2]);
		dialog(city);
		Client.press(Client.RIGHT_SOFT);
		an.await(Navigator.FRIEND_REJECT);
		an.send(Navigator.FRIEND_ACCEPT, TESTER, new byte[2]);
		assertTrue(dialog(city).contains("b\u1ea1n v\u00e0 An tr\u1edf th\u00e0nh b\u1ea1n"));
		Client.press(Client.RIGHT_SOFT);
		an.send(Navigator.FRIEND_REJECT, TESTER, new byte[2]);
		assertTrue(dialog(city).startsWith("An \u0111\u00e3 t\u1eeb ch\u1ed1i"));
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void chatInTheCityAndInPrivateGoesBothWays() throws Exception {
		city();
		Client.type("xin chao");
		Client.press(Client.FIRE);
		assertEquals("xin chao", chatText(an.await(Navigator.CHAT)));
		an.send(Navigator.CHAT, TESTER, chat("chao ban"));
		for (int i = 0; i < 50 && !"An: chao ban".equals(lastLine()); i++) {
			Thread.sleep(100);
		}
		assertEquals("An: chao ban", lastLine());
		cityMenu(0);
		Client.press(Client.FIRE); // an empty line is not sent
		Client.type("hi");
		Client.press(Client.FIRE);
		assertEquals("hi", chatText(an.await(Navigator.CHAT)));
		assertEquals("Tester: hi", lastLine());
		Client.press(Client.LEFT_SOFT);
	}

	@Test
	public void theMailBoxListsLettersOpensOneAndDeletesIt() throws Exception {
		city();
		Client.press(Client.RIGHT_SOFT); // the user's own card, whose left key opens the mail box
		Thread.sleep(500);
		Client.press(Client.LEFT_SOFT);
		MailScreen mail = Client.waitFor(MailScreen.class);
		game.core.ListView inbox = (game.core.ListView) get(mail, "inboxList");
		for (int i = 0; i < 50 && ((Boolean) get(mail, "loading")).booleanValue(); i++) {
			Thread.sleep(100);
		}
		assertEquals(2, inbox.itemList.getSize());
		assertEquals("Ch\u00e0o b\u1ea1n m\u1edbi - 01/05", ((MarqueeItem) inbox.getItem(0)).text);
		Client.press(Client.FIRE);
		for (int i = 0; i < 50 && !((Boolean) get(mail, "showingMessage")).booleanValue(); i++) {
			Thread.sleep(100);
		}
		game.core.ListView letter = (game.core.ListView) get(mail, "messageList");
		assertTrue(get(letter.getItem(3), "lines").toString().contains("Th\u01b0 s\u1ed1 7: ch\u00e0o b\u1ea1n"));
		Client.press(Client.LEFT_SOFT);
		Client.press(Client.FIRE);
		dialog(mail);
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 50 && inbox.itemList.getSize() != 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, inbox.itemList.getSize());
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
	}

	/** At a table of the stadium's BEATUP room, the host's "Mời người chơi": An, picked from the list, is invited to the table. */
	@Test
	public void aPlayerIsInvitedFromTheInviteList() throws Exception {
		city();
		GamesTest.joinTable(1, 0);
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < 4; i++) {
			Client.press(Client.DOWN); // chat, friends, pick a player, lock the table, "Mời người chơi"
		}
		Client.press(Client.FIRE);
		InviteScreen invite = Client.waitFor(InviteScreen.class);
		game.core.ListView list = (game.core.ListView) get(invite, "friendList");
		for (int i = 0; i < 50 && list.itemList.getSize() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("an", ((FriendItem) list.getItem(0)).callback.getName());
		Client.press(Client.FIRE);
		assertEquals("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi", dialog(invite));
		an.notice(11); // An's phone: an invitation from the table
		assertEquals("t7", an.from.getName());
		Client.press(Client.RIGHT_SOFT);
		GamesTest.backToTheCity();
	}

	@Test
	public void receivedGemsAreShown() throws Exception {
		CityScreen city = city();
		stub.GameServer.send("minh", "GEMS", "\"\" 50");
		assertTrue(dialog(city).contains("50 Ng\u1ecdc"));
		Client.press(Client.RIGHT_SOFT);
	}

	/**
	 * Oẳn tù tì on two phones: the user challenges An from the player menu (the first bet, rock), An's phone answers
	 * paper late (its countdown in the bet's place); both get the result for the bet, An's naming An the winner, and the
	 * user's phone shows the bet lost.
	 */
	@Test
	public void aChallengeFromThePlayerMenuIsAnsweredOnTheOtherPhoneAndLost() throws Exception {
		CityScreen city = city();
		playerAction(city, 4); // "O\u1eb3n t\u00f9 t\u00ec"
		Client.press(Client.FIRE); // the first bet
		Client.press(Client.FIRE); // the first choice, rock
		DataInputStream challenge = an.await(Navigator.CHALLENGE);
		int amount = challenge.readInt();
		assertEquals("rock", 0, challenge.readInt());
		an.send(Navigator.CHALLENGE, TESTER, java.nio.ByteBuffer.allocate(8).putInt(3).putInt(1).array()); // paper
		EntityState result = (EntityState) GameBoard.readRecordTerminated(an.await(Navigator.BET_RESULT), EntityState.class);
		assertEquals("paper beats rock: An won", 1002, result.hp);
		RoomTest.waitUntil("the user's phone shows the loss", 20, () -> ("- " + amount).equals(Client.field(city, "amountText")));
	}

	/** The city's player menu: the people near by; An's row of actions, the one at column action. */
	static void playerAction(CityScreen city, int action) throws Exception {
		Client.meet(city, 1002);
		for (int i = 0; i < action; i++) {
			Client.press(-4); // right
		}
		Client.press(Client.FIRE);
	}

	@Test
	public void aGiftIsChosenInTheShopForAPlayerOfTheCityAndSent() throws Exception {
		playerAction(city(), 1); // "T\u1eb7ng qu\u00e0"
		ClothesShop shop = ShopTest.mensSign(); // then its shirts
		Client.press(Client.DOWN);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		Thread.sleep(2000);
		Client.press(Client.LEFT_SOFT); // "T\u1eb7ng": the recipient's name
		Client.press(Client.LEFT_SOFT); // "B\u1ea1n b\u00e8": the friend list, An first
		Thread.sleep(1000);
		Client.press(Client.FIRE);
		Client.press(Client.FIRE);
		assertEquals("B\u1ea1n c\u00f3 mu\u1ed1n g\u1eedi t\u1eb7ng \u00c1o thun cho An", ShopTest.dialog(shop, "B"));
		Client.press(Client.FIRE);
		assertEquals("T\u1eb7ng qu\u00e0 th\u00e0nh c\u00f4ng", ShopTest.dialog(shop, "T"));
		DataInputStream notice = an.notice(24); // An's phone is told
		notice.skipBytes(8);
		assertEquals("Tester t\u1eb7ng b\u1ea1n m\u1ed9t m\u00f3n qu\u00e0", notice.readUTF());
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void aFriendRequestGoesFromThePlayerMenuToThePlayerAndIsConfirmed() throws Exception {
		Peer binh = new Peer("binh", "222222");
		CityScreen city = city();
		playerAction(city, 2); // "K\u1ebft b\u1ea1n"
		an.await(Navigator.FRIEND_ADD);
		assertEquals("minh", an.from.getName());
		assertFalse("only the player asked", binh.gets(Navigator.FRIEND_ADD, 1000));
		binh.close();
		assertEquals("G\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n th\u00e0nh c\u00f4ng", dialog(city));
		Client.press(Client.RIGHT_SOFT);
	}

	/** The card of another player of the city (named by id) shows that player's profile. */
	@Test
	public void theCardOfAnotherPlayerShowsThatPlayer() throws Exception {
		CityScreen city = city();
		playerAction(city, 3); // "Th\u00f4ng tin"
		for (int i = 0; i < 50 && (city.cardInfo == null || "".equals(city.cardInfo.description)); i++) {
			Thread.sleep(100);
		}
		assertEquals("an", city.cardInfo.description);
		assertEquals("An's level", "1(0%)", city.cardInfo.friendName);
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void aLongChatLineIsWrappedAtTheLastSpaceWithoutSplittingWords() throws Exception {
		ChatPanel panel = new ChatPanel();
		int width = ((Integer) get(panel, "wrapWidth")).intValue();
		String text = "";
		while (text.length() < 3 * width) {
			text += "abc defgh ";
		}
		panel.addMessage(new fn(1003, "Binh", "binh"), text.trim(), "Binh", false);
		ListNode talk = (ListNode) ((NodeList) get(panel, "conversations")).get(0);
		String joined = "";
		for (int i = 0; i < talk.children.size(); i++) {
			String line = ((TreeNode) talk.children.get(i)).label;
			assertTrue(line, line.length() <= width && (line.endsWith(" ") || i == talk.children.size() - 1));
			joined += line;
		}
		assertEquals("Binh: " + text.trim(), joined);
	}

	@Test
	public void theFriendListPutsEntriesOfKindOneFirstAndSplitsTheStatus() throws Exception {
		FriendScreen screen = new FriendScreen(0);
		EntryHolder away = entry(new fn(1002, "An", "an"), 0, "Vui");
		EntryHolder online = entry(new fn(1003, "Binh", "binh"), 1, "Buon" + et.DELIMITER + "Ha Noi");
		screen.loadList(new Streamable[] { away, online });
		game.core.ListView list = (game.core.ListView) get(screen, "friendList");
		SeatSlot first = (SeatSlot) list.getItem(0);
		assertEquals("binh", first.owner.getName());
		assertEquals("Buon", first.statusText);
		assertEquals("Ha Noi", first.emptyText);
		assertEquals("an", ((SeatSlot) list.getItem(1)).owner.getName());
	}

	static EntryHolder entry(fn user, int kind, String status) {
		EntryHolder holder = new EntryHolder();
		holder.entry = new et();
		holder.entry.profile = user;
		holder.entry.kind = kind;
		holder.entry.nickname = status;
		return holder;
	}

	/** The last line of An's conversation in the chat panel. */
	static String lastLine() throws Exception {
		NodeList conversations = (NodeList) get(AppState.chatPanel, "conversations");
		for (int i = 0; i < conversations.size(); i++) {
			ListNode talk = (ListNode) conversations.get(i);
			if (talk.owner.getName().equals("an") && talk.children.size() > 0) {
				return ((TreeNode) talk.children.get(talk.children.size() - 1)).label;
			}
		}
		return null;
	}

	static String chatText(DataInputStream in) throws Exception {
		assertEquals(2, in.readInt());
		return in.readUTF();
	}

	static byte[] chat(String text) throws Exception {
		return chat(2, text);
	}

	/** A chat body of the code (2 a player's chat, 3 a system message). */
	static byte[] chat(int code, String text) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeInt(code);
		o.writeUTF(text);
		o.writeUTF("");
		o.writeUTF("");
		return b.toByteArray();
	}

	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
			}
		}
	}

	/** A second player on a plain socket: the client's frames ("TOFU"), records as the client writes them. */
	static final class Peer {
		final Socket s;
		final DataInputStream in;
		final DataOutputStream out;
		fn from;

		Peer(String account, String password) throws Exception {
			s = new Socket("127.0.0.1", 8086);
			s.setSoTimeout(10000);
			in = new DataInputStream(s.getInputStream());
			out = new DataOutputStream(s.getOutputStream());
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			new DataOutputStream(b).writeUTF(account);
			new DataOutputStream(b).writeUTF(password);
			send(Navigator.LOGIN, null, b.toByteArray());
			await(Navigator.LOGIN);
		}

		void send(int type, fn to, byte[] body) throws Exception {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(0x5D);
			if (to == null) {
				b.write(0x5D);
			} else {
				b.write(GameBoard.writeRecord(to));
			}
			b.write(body);
			out.write(new byte[] { 'T', 'O', 'F', 'U' });
			out.writeInt(0);
			out.writeShort(type);
			out.write(new byte[2]);
			out.writeInt(0);
			out.writeInt(b.size());
			out.writeInt(0);
			b.writeTo(out);
			out.flush();
		}

		/** Comes into the city, as the client does, and walks to x, y. */
		void enterTheCity(int x, int y) throws Exception {
			send(Navigator.ENTER_ZONE, new fn(0, "T$F$", "z1#main"), new byte[8]);
			await(Navigator.ENTER_ZONE);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			new DataOutputStream(b).writeInt(x);
			new DataOutputStream(b).writeInt(y);
			new DataOutputStream(b).writeInt(1);
			send(Navigator.MOVE, null, b.toByteArray());
		}

		/** Whether a frame of the type comes within the time. */
		boolean gets(int type, int millis) throws Exception {
			s.setSoTimeout(millis);
			try {
				await(type);
				return true;
			} catch (java.net.SocketTimeoutException none) {
				return false;
			} finally {
				s.setSoTimeout(10000);
			}
		}

		/** Skips frames up to a notice of the kind; its body after the kind. */
		DataInputStream notice(int kind) throws Exception {
			DataInputStream notice = await(Navigator.NOTICE);
			while (notice.readInt() != kind) {
				notice = await(Navigator.NOTICE);
			}
			return notice;
		}

		void close() throws Exception {
			s.close();
		}

		/** Skips frames up to one of the type (for 10 s at most); its body, from = its sender record. */
		DataInputStream await(int type) throws Exception {
			for (long end = System.currentTimeMillis() + 10000;;) {
				if (System.currentTimeMillis() > end) {
					throw new java.net.SocketTimeoutException("no frame of type " + type);
				}
				in.readFully(new byte[8]);
				int t = in.readShort();
				in.readFully(new byte[6]);
				byte[] rest = new byte[in.readInt()];
				in.readInt();
				in.readFully(rest);
				if (t == type) {
					DataInputStream d = new DataInputStream(new ByteArrayInputStream(rest));
					boolean bare = t == 0 || t == 2 || t == 10 || t == 30;
					from = (fn) (bare ? GameBoard.readRecord(d, fn.class) : GameBoard.readRecordTerminated(d, fn.class));
					Object to = bare ? GameBoard.readRecord(d, fn.class) : GameBoard.readRecordTerminated(d, fn.class);
					return d;
				}
			}
		}
	}
}
