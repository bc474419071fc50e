package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.core.BaseScreen;

/**
 * The clothes shop and the wardrobe, one program run: at the men's sign, buying the wings tried on while none are worn
 * and a shirt (the gold goes down, the avatar wears both), an item dearer than the gold is refused, then in the wardrobe wearing the wings and
 * selling the shirt (the gold goes up); back in the shop, the item card of the wings (name, price in gold or jewels, time);
 * the VIP door, for a player without VIP and for a VIP account.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
	/**
	 * Raw key codes for right and left.
	 */
	private static final int RIGHT = -4, LEFT = -3;

	/** The user's gold once the server's answer has set it. */
	static void gold(int expected) throws InterruptedException {
		// The gold is held in AppState.offset.
		for (int i = 0; i < 50 && AppState.offset != expected; i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, AppState.offset);
	}

	/** The text of the screen's dialog once one shows whose text starts with start. */
	static String dialog(BaseScreen screen, String start) throws Exception {
		String text = null;
		// Keeps waiting until a dialog starting with start appears, so an earlier dialog with
		// other text is passed over.
		for (int i = 0; i < 50 && (text == null || !text.startsWith(start)); i++) {
			Thread.sleep(100);
			text = screen.overlay == null ? null : (String) Client.field(screen.overlay, "text");
		}
		// Null, or a text that never matched, makes the caller's assertEquals fail and show it.
		return text;
	}

	/** The shop once the user stands in it. */
	static ClothesShop shop() throws Exception {
		ClothesShop shop = Client.waitFor(ClothesShop.class);
		// Waits up to 10 s until the shop's board shows with the player on it.
		for (int i = 0; i < 100 && !(shop.board.visible && shop.board.hasPlayer); i++) {
			Thread.sleep(100);
		}
		return shop;
	}

	/** From the city, walking up and left into the shop's door. */
	static ClothesShop fromTheCity() throws Exception {
		CityScreen city = Client.arrive(CityScreen.class);
		// One press in three goes up, the rest left, up to 80 presses, until the screen changes.
		for (int i = 0; i < 80 && Client.current() == city; i++) {
			Client.press(i % 3 == 0 ? Client.UP : LEFT);
		}
		return shop();
	}

	/** Walks from the shop's door right and down into the men's sign, which opens the list of the shop's groups. */
	static ClothesShop mensSign() throws Exception {
		final ClothesShop shop = shop();
		// Walks to (228, 250), then down until the groups' menu opens.
		Client.walk(shop, 228, 250, Client.DOWN, () -> (Boolean) Client.field(shop, "menuOpen2"));
		return shop;
	}

	/** Opens the shop's group at index from its list (which keeps the last group picked) and waits for its items. */
	static void openGroup(ClothesShop shop, int index) throws Exception {
		// The list wraps after six groups and starts at the last group picked. From 4 to 2 takes
		// four downs: 4, 5, 0, 1, 2.
		for (int i = (Integer) Client.field(shop, "selectedIndex"); i != index; i = (i + 1) % 6) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE);
		// Gives the server time to send the group's items.
		Thread.sleep(2000);
	}

	/** Buys the item on show: the shop asks, and answers with the server's word. */
	static void buy(ClothesShop shop, String name) throws Exception {
		Client.press(Client.FIRE);
		assertEquals("Bạn có đồng ý mua " + name + " ?", dialog(shop, "Bạn"));
		Client.press(Client.FIRE);
		assertEquals("Mua " + name + " thành công", dialog(shop, "Mua"));
	}

	@Test
	public void a_theShopSellsTheShirtAndTheWingsForGold() throws Exception {
		Client.start();
		Client.login("minh", "123456");
		fromTheCity();
		ClothesShop shop = mensSign();
		openGroup(shop, 4); // "Cửa hàng Cánh", wings tried on while none are worn
		Client.press(Client.FIRE); // try them on
		buy(shop, "Cánh thiên thần");
		// The wings cost 100 gold, as the item card in d_ shows: 4900 after buying them, 4800
		// after the shirt.
		gold(4900);
		assertEquals("the avatar wears the wings", 202, AppState.network.board.octonary.first);
		Client.press(Client.RIGHT_SOFT);
		// No dialog must be left open, or the keys below would go to it.
		assertEquals("the shop takes keys", null, shop.overlay);
		Client.press(Client.RIGHT_SOFT); // back to the groups
		openGroup(shop, 2); // "Cửa hàng Áo"
		Client.press(Client.FIRE); // try it on
		buy(shop, "Áo thun");
		gold(4800);
		assertEquals("the avatar wears the shirt", 201, AppState.network.board.quaternary.first);
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void b_anItemDearerThanTheGoldIsRefused() throws Exception {
		ClothesShop shop = Client.waitFor(ClothesShop.class);
		// The third item of the shirt group, the one dearer than the gold.
		Client.press(RIGHT);
		Client.press(RIGHT);
		Client.press(Client.FIRE);
		assertEquals("Bạn có đồng ý mua Vương miện ?", dialog(shop, "Bạn"));
		Client.press(Client.FIRE);
		assertEquals("Bạn không đủ Gold để mua vật phẩm này", dialog(shop, "Bạn không"));
		// After the refusal the shop is not left locked, so it still takes keys.
		assertFalse(shop.locked);
		Client.press(Client.RIGHT_SOFT);
		Thread.sleep(500);
		gold(4800);
	}

	/** From the shop's items, the wardrobe (the shop's menu) and its wings, as the server reports them. */
	static ConfirmScreen wings() throws Exception {
		Client.waitFor(ClothesShop.class);
		Client.press(Client.RIGHT_SOFT); // closes the shop's items
		Client.press(Client.RIGHT_SOFT); // and its groups
		// The shop's menu; its second entry is the wardrobe.
		Client.press(Client.LEFT_SOFT);
		Client.press(Client.DOWN);
		Client.press(Client.FIRE); // "Tủ đồ"
		ConfirmScreen wardrobe = Client.waitFor(ConfirmScreen.class);
		// Four downs reach the fifth category, the wings.
		for (int i = 0; i < 4; i++) {
			Client.press(Client.DOWN);
		}
		Client.press(Client.FIRE); // "Móc treo Cánh"
		Thread.sleep(2000);
		return wardrobe;
	}

	@Test
	public void c_theWardrobeWearsTheWingsAndSellsTheShirt() throws Exception {
		ConfirmScreen wardrobe = wings();
		Client.press(Client.FIRE); // try them on
		Client.press(Client.FIRE);
		assertEquals("Đổi avatar thành công", dialog(wardrobe, "Đổi"));
		assertEquals("the avatar wears the wings", 202, AppState.network.board.octonary.first);
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT); // the wardrobe's categories
		Client.press(Client.UP);
		Client.press(Client.UP);
		Client.press(Client.FIRE); // "Tủ Áo"
		Thread.sleep(2000);
		Client.press(Client.LEFT_SOFT);
		// The sale pays 50 gold: 4800 + 50 is 4850.
		assertEquals("Bạn có đồng ý bán Áo thun với giá 50G 0NN ?", dialog(wardrobe, "Bạn"));
		Client.press(Client.FIRE);
		assertEquals("Bán vật phẩm thành công", dialog(wardrobe, "Bán"));
		gold(4850);
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT); // back to the shop, which the avatar enters in the wings
		Client.waitFor(ClothesShop.class);
		// The wings worn in the wardrobe are still on after coming back into the shop.
		assertEquals(202, AppState.network.board.octonary.first);
	}

	@Test
	public void d_theItemCardShowsNamePriceAndTimeAndThePanelTheAvatarsLook() throws Exception {
		ClothesShop shop = mensSign();
		openGroup(shop, 4); // "C\u1eeda h\u00e0ng C\u00e1nh"
		GiftDialog panel = (GiftDialog) Client.field(shop, "subPanel");
		assertEquals("the avatar's body from USER_DETAIL", 100, panel.previewSlot.depth);
		assertEquals("and its face over it", 101, panel.slot0.depth);
		assertNotNull(panel.previewSlot.image);
		ItemInfo card = ((ItemList) ((game.core.ListView) Client.field(panel, "itemList")).getSelected()).currentItem();
		assertEquals("C\u00e1nh thi\u00ean th\u1ea7n 100 30 ng\u00e0y", card.nameValue + " " + card.priceValue + " " + card.expiryValue);
		assertSame(Images.gold, card.priceIcon);
		Client.press(RIGHT);
		card = ((ItemList) ((game.core.ListView) Client.field(panel, "itemList")).getSelected()).currentItem();
		assertEquals("C\u00e1nh ph\u01b0\u1ee3ng ho\u00e0ng 5 v\u0129nh vi\u1ec5n", card.nameValue + " " + card.priceValue + " " + card.expiryValue);
		assertSame("a price in jewels", Images.diamond, card.priceIcon);
		Client.press(Client.RIGHT_SOFT);
	}

	@Test
	public void e_anItemBoughtInTheFirstGroupIsWornAsTheFace() throws Exception {
		ClothesShop shop = Client.waitFor(ClothesShop.class);
		openGroup(shop, 0); // the faces
		Client.press(Client.FIRE); // try it on
		// This group's item also bears the shirt's name. Bought here, it fills the second slot
		// while the first keeps 100.
		buy(shop, "Áo thun");
		assertEquals(201, AppState.network.board.secondary.first);
		assertEquals("the body stays", 100, AppState.network.board.primary.first);
	}

	/** The wings worn above are reported worn by the server, so the wardrobe offers to take them off; off, they are no longer worn. */
	@Test
	public void f_theWornWingsAreTakenOffInTheWardrobe() throws Exception {
		Client.waitFor(ClothesShop.class);
		// e_ left its purchase dialog open.
		Client.press(Client.RIGHT_SOFT); // closes the bought face's dialog
		ConfirmScreen wardrobe = wings();
		// canUse is true while the server reports the item worn, which adds the take-off choice.
		assertEquals("worn: Bán, Đóng, Bỏ", true, Client.field(Client.field(wardrobe, "subScreen"), "canUse"));
		Client.press(Client.FIRE); // "Bỏ"
		assertEquals("Bỏ thành công", dialog(wardrobe, "Bỏ"));
		Client.press(Client.RIGHT_SOFT);
		Client.press(Client.RIGHT_SOFT); // the wardrobe's categories
		Client.press(Client.FIRE); // the wings again
		Thread.sleep(2000);
		assertEquals("no longer worn", false, Client.field(Client.field(wardrobe, "subScreen"), "canUse"));
	}

	/**
	 * The VIP door, right of the curtain at the back of the shop: for minh, without VIP, the offer of VIP by SMS; for An,
	 * a VIP account, the VIP shop, whose EXIT leads back to the shop.
	 */
	@Test
	public void g_theVipDoorOffersVipBySmsOrOpensTheVipShop() throws Exception {
		GamesTest.backToTheCity();
		final ClothesShop shop = fromTheCity();
		Client.walk(shop, 194, 210, Client.UP, () -> shop.overlay != null);
		assertTrue(dialog(shop, "Chỉ").startsWith("Chỉ có tài khoản VIP mới vào được khu vực này"));
		// Counts the messages sent before the key, so the wait below sees the new one.
		int sent = org.microemu.cldc.sms.Connection.SENT.size();
		Client.press(Client.RIGHT_SOFT); // "Đồng ý"
		RoomTest.waitUntil("the SMS sent", () -> org.microemu.cldc.sms.Connection.SENT.size() > sent);
		assertArrayEquals(new String[] { "8799", "MC VIP minh 0" }, (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement());
		Client.press(Client.RIGHT_SOFT);
		SocialTest.cityMenu(2); // the shop's "Thoát", to the city
		Client.arrive(CityScreen.class);
		// Leaving the city logs out, so the next login switches to the VIP account.
		SocialTest.cityMenu(5); // the city's "Thoát"
		Client.login("an", "111111");
		final ClothesShop door = fromTheCity();
		Client.walk(door, 194, 210, Client.UP, () -> Client.current() != door);
		final ClothesShop vip = shop();
		assertEquals("the VIP shop", 1, Client.field(vip, "shopType"));
		Client.walk(vip, 150, 170, Client.DOWN, () -> Client.current() != vip); // its EXIT
		// shopType 0 is the ordinary shop, 1 the VIP one.
		assertEquals("back in the shop", 0, Client.field(shop(), "shopType"));
	}
}
