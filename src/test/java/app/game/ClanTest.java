package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import game.core.BaseScreen;
import game.core.ListView;
import game.core.Popup;

/**
 * The clan and ranking jobs against the stand-in server, as An (who leads the clan Family of the data file), Binh (a
 * member of it) or minh (in no clan): the clan list, the clan page with its members, contributing, checking in, the
 * leader's clan gift, accepting a request and expelling a member, asking to join a clan, leaving; the top lists, a
 * player's info and "play together".
 */
public class ClanTest {
	private static String account;

	/** Back in the city as the account (An, the leader, Binh, a member, or minh), leaving the city by its menu's "Thoát" to log in as another. */
	private static CityScreen city(String as) throws Exception {
		if (account == null) {
			Client.start();
		} else if (!account.equals(as)) {
			GamesTest.backToTheCity();
			menu(5); // chat, friends, wardrobe, password, forum, "Thoát"
		}
		if (!as.equals(account)) {
			Client.login(as, as.equals("an") ? "111111" : as.equals("binh") ? "222222" : "123456");
			Client.waitFor(CityScreen.class); // the login's own city, before backToTheCity would make one
			account = as;
		}
		return GamesTest.backToTheCity();
	}

	/** Back in the city, as whoever is logged in (else the leader). */
	private static CityScreen city() throws Exception {
		return city(account != null ? account : "an");
	}

	/** Waits until the condition holds (up to 5 s). */
	private static void until(String what, Check check) throws Exception {
		for (int i = 0; i < 50 && !check.ok(); i++) {
			Thread.sleep(100);
		}
		assertTrue(what, check.ok());
	}

	interface Check {
		boolean ok() throws Exception;
	}

	private static String dialog(BaseScreen screen) throws Exception {
		Popup p = screen.overlay;
		return p == null ? null : (String) Client.field(p, "text");
	}

	private static String waitDialog(final BaseScreen screen) throws Exception {
		until("a dialog", new Check() {
			public boolean ok() {
				return screen.overlay != null;
			}
		});
		return dialog(screen);
	}

	/** Opens the clan list and, from it, the page of the clan at index. */
	private static ClanScreen clanPage(final int index) throws Exception {
		return clanPage(city(), index);
	}

	private static ClanScreen clanPage(CityScreen city, final int index) throws Exception {
		Client.meet(city, 14); // the clans' NPC
		final ClanListScreen list = Client.waitFor(ClanListScreen.class);
		until("clan list", new Check() {
			public boolean ok() {
				return list.clans != null;
			}
		});
		for (int i = 0; i < index; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
		final ClanScreen page = Client.waitFor(ClanScreen.class);
		until("members", new Check() {
			public boolean ok() throws Exception {
				ListView view = (ListView) Client.field(page, "listView");
				// the member cards, and in the own clan the menu that the user's own member record builds
				// (it replaces the first menu, Nạp tiền and Quay về)
				return view.itemList.size() > 0 && view.getLastItem() instanceof IconButton && Client.field(page, "menu") != null
						&& (!(Boolean) Client.field(page, "isOwnClan") || ((Menu) Client.field(page, "menu")).getItems().size() > 2);
			}
		});
		return page;
	}

	private static int members(ClanScreen page) throws Exception {
		return names(page).size();
	}

	/** The names on the member cards of the page. */
	private static java.util.List<String> names(ClanScreen page) throws Exception {
		ListView view = (ListView) Client.field(page, "listView");
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < view.itemList.size(); i++) {
			if (view.getItem(i) instanceof PlayerTag) {
				names.add(((PlayerTag) view.getItem(i)).displayName);
			}
		}
		return names;
	}

	/** Opens the soft-key menu and picks the entry at index. */
	private static void menu(int index) throws Exception {
		Client.press(Client.LEFT_SOFT);
		for (int i = 0; i < index; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
	}

	@Test
	public void theOwnClanShowsItsMembersAndLeavingReturnsToTheList() throws Exception {
		ClanScreen page = clanPage(city("binh"), 0);
		assertEquals("Family", Client.field(page, "clanName"));
		assertEquals("Họp nhóm tối thứ bảy", Client.field(page, "notice"));
		assertEquals("2/20", Client.field(page, "memberCount"));
		assertEquals(2, members(page));
		menu(1); // Tán gẫu, Rời nhóm, Nạp tiền, Quay về (Binh's own member record says member)
		assertTrue(waitDialog(page).indexOf("rời Family") > 0);
		Client.press(Client.LEFT_SOFT);
		final ClanListScreen list = Client.waitFor(ClanListScreen.class);
		until("clan list again", new Check() {
			public boolean ok() {
				return list.clans != null && list.clans.length == 3;
			}
		});
	}

	@Test
	public void anotherClanOffersOnlyTheJoinRequest() throws Exception {
		ClanScreen page = clanPage(1);
		assertEquals("HuyềnThoại", Client.field(page, "clanName"));
		assertEquals(0, members(page));
		askToJoin(page);
	}

	/** Asks to join the clan of the page ("Xin vào"), which the server confirms. */
	private static void askToJoin(ClanScreen page) throws Exception {
		Client.press(Client.FIRE); // "Xin vào"
		assertTrue(waitDialog(page).startsWith("Bạn có muốn gia nhập"));
		Client.press(Client.LEFT_SOFT);
		until("join answer", new Check() {
			public boolean ok() throws Exception {
				return "Gửi đơn xin gia nhập thành công".equals(dialog(Client.current()));
			}
		});
	}

	@Test
	public void aNoticeThatComesDuringADialogOpensWhenTheDialogCloses() throws Exception {
		ClanScreen page = clanPage(1);
		Client.press(Client.FIRE); // "Xin vào"
		assertTrue(waitDialog(page).startsWith("Bạn có muốn gia nhập"));
		stub.GameServer.send("binh", "NOTICE", "23 0 0 \"Nhóm được cộng 100 điểm\" \"\"");
		Thread.sleep(500);
		assertTrue("the notice waits", dialog(page).startsWith("Bạn có muốn gia nhập"));
		Client.press(Client.RIGHT_SOFT); // "Đóng"
		assertEquals("Nhóm được cộng 100 điểm", dialog(page));
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void contributingAndCheckingInChangeTheClanGold() throws Exception {
		final ClanScreen page = clanPage(0);
		assertEquals("5000", Client.field(page, "contribution"));
		Client.press(Client.FIRE); // "Báo danh": the server pays 50 gold out of the clan fund
		String text = waitDialog(page);
		assertTrue(text, text.indexOf("50 Gold") > 0);
		assertEquals("4950", Client.field(page, "contribution"));
		Client.press(Client.RIGHT_SOFT);
		Client.press(-4); // right: "Đóng góp"
		Client.press(Client.FIRE);
		Client.type("150"); // (keys 1, 4, 5, 7, 9 and 0 type the same digits in the Vietnamese key map)
		Client.press(Client.FIRE);
		assertEquals("Đóng góp thành công", waitDialog(page));
		assertEquals("5100", Client.field(page, "contribution"));
	}

	/** The clan page of its leader, An, whose own member record (the server's) gives the leader's menu. */
	private static ClanScreen asLeader() throws Exception {
		final ClanScreen page = clanPage(city("an"), 0);
		until("leader menu", new Check() {
			public boolean ok() throws Exception {
				return (Integer) Client.field(page, "selectedRole") == 1 && ((Menu) Client.field(page, "menu")).getItems().size() == 5;
			}
		});
		return page;
	}

	/** The leader's list of join requests (the clan page's "Duyệt thành viên"), once the server has answered. */
	private static ListView requests() throws Exception {
		menu(2);
		ClanMenu requests = Client.waitFor(ClanMenu.class);
		Thread.sleep(1000);
		return (ListView) Client.field(requests, "menu");
	}

	/** Minh asks to join Family, and An, who saw no request before, accepts it: minh is on the clan page. */
	@Test
	public void theLeaderAcceptsARequestAndGivesTheClanGift() throws Exception {
		ClanScreen page = asLeader();
		menu(1); // Tán gẫu, Mở quỹ, Duyệt thành viên, ...: the gift of 10 to each of the 2 members
		Client.type("10");
		Client.press(Client.FIRE);
		assertEquals("Phát quà cho toàn nhóm thành công!", waitDialog(page));
		assertEquals("4980", Client.field(page, "contribution"));
		Client.press(Client.RIGHT_SOFT);
		assertEquals("no one has asked", 0, requests().itemList.size());
		askToJoin(clanPage(city("minh"), 0));
		asLeader();
		final ListView requests = requests();
		until("minh's request", new Check() {
			public boolean ok() throws Exception {
				return requests.itemList.size() == 1;
			}
		});
		assertEquals("Tester", ((StatusBar) requests.getItem(0)).owner.getSuffix());
		Client.press(Client.FIRE);
		Client.press(Client.DOWN); // Từ chối, Duyệt, Thông tin
		Client.press(Client.FIRE);
		until("requests reloaded, without minh's", new Check() {
			public boolean ok() throws Exception {
				return requests.itemList.size() == 0;
			}
		});
		Client.press(Client.RIGHT_SOFT); // back to the clan page
		final ClanScreen again = Client.waitFor(ClanScreen.class);
		until("minh among the members", new Check() {
			public boolean ok() throws Exception {
				return names(again).contains("Tester");
			}
		});
	}

	@Test
	public void theLeaderExpelsAMemberPickedOnTheClanPage() throws Exception {
		final ClanScreen page = asLeader();
		for (int i = 0; i < 3; i++) {
			Client.press(-4); // right, past "Báo danh", "Đóng góp" and An to the next member
		}
		Client.press(Client.FIRE); // the member's card
		Client.press(Client.LEFT_SOFT);
		final String name = ((PlayerTag) ((ListView) Client.field(page, "listView")).getSelected()).displayName;
		assertEquals("Bạn có muốn khai trừ " + name + " ra khỏi Nhóm", dialog(page));
		Client.press(Client.LEFT_SOFT); // "Khai trừ"
		until("kick answer", new Check() {
			public boolean ok() throws Exception {
				return "Khai trừ thành công".equals(dialog(Client.current()));
			}
		});
		Client.press(Client.RIGHT_SOFT); // the members again
		until(name + " gone from the list", new Check() {
			public boolean ok() throws Exception {
				return !names(page).contains(name) && members(page) > 0;
			}
		});
	}

	@Test
	public void theTopListsShowPlayersWithTheirInfoAndPlayTogether() throws Exception {
		final CityScreen city = city("binh");
		Client.walk(city, 336, 394, Client.UP, () -> Client.current() != city); // the stadium's gate
		Client.meet(Client.arrive(StadiumScreen.class), 16); // the rankings' NPC
		Client.waitFor(RankingScreen.class);
		Client.press(Client.DOWN); // TOP Cao thủ
		Client.press(Client.FIRE);
		final TopMenuScreen top = Client.waitFor(TopMenuScreen.class);
		assertEquals("TOP CAO THỦ", top.topTitle);
		until("top list", new Check() {
			public boolean ok() throws Exception {
				return ((ListView) Client.field(top, "menuList")).itemList.size() == 3;
			}
		});
		StatusBar first = (StatusBar) ((ListView) Client.field(top, "menuList")).getItem(0);
		assertEquals("No.1 ", first.playerName);
		assertEquals("Binh", first.owner.getSuffix());
		Client.press(Client.DOWN);
		Client.press(Client.FIRE); // An: Xem thông tin, Chơi cùng
		Client.press(Client.FIRE);
		until("player info", new Check() {
			public boolean ok() throws Exception {
				return (Boolean) Client.field(top, "infoReady") && ((String) Client.field(top, "goldLabel")).length() > 0;
			}
		});
		assertEquals("Tài khoản : An", Client.field(top, "accountLabel"));
		assertEquals("another's profile leaves the own record alone", 1003, AppState.selectedEntry.profile.getNumber());
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE);
		Client.waitFor(CityScreen.class);
		assertEquals(1002, AppState.defaultProfile.getNumber());
	}
}
