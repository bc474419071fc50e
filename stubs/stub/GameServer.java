// A stand-in for the MCity game server, for trying the client on this machine: NOT the real game server.
// It keeps no game rules beyond the data file (which choice beats which, the quiz's right answers).
// It answers the key exchange and the login (accounts from the data file),
// relays what one client sends to the others (chat, moves, ...), and answers the other requests
// with the message type the client's screens wait for, built from the request or from the data file.
// Message types are the client's own table: the constants of app.game.Navigator (by name in the data file).
// Run: java -cp target/classes stub.GameServer [port (8086)] [data file (stubs/stub/server.properties)]
// Pushing a message (screens that only the server opens): a test calls GameServer.send("minh", "NOTICE", "5 0 0 \"Hi\" \"\"")
// (account, type name or number, body in the data file's notation); in the server's terminal type the line
// `minh NOTICE 5 0 0 "Hi" ""`, or `minh NAME` to send the data file's entry push.NAME = TYPE body.
package stub;

import app.game.Navigator;
import app.game.fn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer implements Runnable {
	static final Properties data = new Properties();
	static final CopyOnWriteArrayList<GameServer> online = new CopyOnWriteArrayList<GameServer>();
	static final Map<Integer, String> names = new HashMap<Integer, String>();
	/** Accounts registered in this run: their first login answers reply.LOGIN.new (the new player's state). */
	static final java.util.Set<String> registered = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
	/** What each account wears in this run (EQUIP, UNEQUIP): account -> part of the look (1..10) -> worn part record. */
	static final Map<String, Map<String, String>> worn = new java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>();
	/** What each table keeps (keep.TYPE): "table NAME" -> the value of $NAME there. */
	static final Map<String, String> tables = new java.util.concurrent.ConcurrentHashMap<String, String>();
	static int sessions, newIds = 5000;
	static final int LATENCY = 50, START_X = 210, START_Y = 200;

	private final Socket socket;
	private final DataOutputStream out;
	private final byte[] key = new byte[32], iv = new byte[8];
	private final int session;
	private String account;
	private fn self;
	/** The place the user is in (the zone, room or table record the user entered), and where in it. */
	private fn place;
	private int x = START_X, y = START_Y;
	/** The account that last tried to log in on this connection; the player the user challenged, with the user's bet and choice. */
	private String tried, challenged;
	private int challengeAmount, challengeChoice;
	/** The user's quiz so far: $right (the last answer), $score, $marks, $answers. */
	private final Map<String, String> quiz = new HashMap<String, String>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		String file = args.length > 1 ? args[1] : "stubs/stub/server.properties";
		Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
		data.load(r);
		r.close();
		for (Field f : Navigator.class.getFields()) {
			if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
				names.put(f.getInt(null), f.getName());
			}
		}
		if (System.console() != null) {
			new Thread() {
				public void run() {
					for (String line; (line = System.console().readLine()) != null;) {
						String[] p = line.trim().split("\\s+", 2);
						String[] m = data.getProperty("push." + (p.length > 1 ? p[1] : ""), p.length > 1 ? p[1] : "").trim().split("\\s+", 2);
						try {
							send(p[0], m[0], m.length > 1 ? m[1] : "");
						} catch (RuntimeException e) {
							System.out.println("cannot send: " + e);
						}
					}
				}
			}.start();
		}
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("stand-in game server on 127.0.0.1:" + port + " (data: " + file + ")");
		while (true) {
			new Thread(new GameServer(server.accept())).start();
		}
	}

	GameServer(Socket socket) throws IOException {
		this.socket = socket;
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		SecureRandom random = new SecureRandom();
		random.nextBytes(key);
		random.nextBytes(iv);
		synchronized (GameServer.class) {
			session = ++sessions;
		}
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			send(Navigator.HELLO, null, null, new byte[0]);
			while (true) {
				handle(Wire.read(in, key, iv));
			}
		} catch (IOException e) {
			log("closed (" + e + ")");
		} finally {
			online.remove(this);
			if (self != null) {
				moveTo(null, new Wire.Msg());
			}
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void handle(Wire.Msg m) throws IOException {
		log("<- " + name(m.type) + " from " + m.from + " to " + m.to + ", " + m.body.length + " bytes");
		try {
			// a network's delay: the client shows the screen that waits for an answer before it comes
			Thread.sleep(LATENCY);
		} catch (InterruptedException e) {
		}
		DataInputStream body = new DataInputStream(new ByteArrayInputStream(m.body));
		String asked = null, receiver = null;
		switch (m.type) {
		case Navigator.LOGIN_INFO: // the key exchange (PacketHandler.onLoginResult): no int array, key, IV, key, encrypted
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.write(0x5D);
			o.write(key, 0, 16);
			o.write(iv);
			o.write(key, 16, 16);
			o.writeInt(1);
			send(Navigator.LOGIN_INFO, null, null, b.toByteArray());
			return;
		case Navigator.LOGIN: {
			String name = body.readUTF(), password = body.readUTF();
			String[] a = account(name);
			if (a == null || !a[0].equals(password)) {
				answer("reply.LOGIN.wrong", m, null);
				return;
			}
			tried = name;
			if (listed("inactive", name)) {
				answer("reply.LOGIN.inactive", m, name);
				return;
			}
			account = name;
			self = new fn(Integer.parseInt(a[1]), a[4], name);
			online.addIfAbsent(this);
			answer(registered.remove(name) ? "reply.LOGIN.new" : "reply.LOGIN", m, name);
			return;
		}
		case Navigator.REGISTER: {
			String name = body.readUTF(), password = body.readUTF();
			if (account(name) != null) {
				answer("reply.REGISTER.taken", m, null);
				return;
			}
			synchronized (data) {
				data.setProperty("account." + name, password + " " + (newIds++) + " 0 1 " + name);
			}
			registered.add(name);
			break;
		}
		case Navigator.PASSWORD: {
			String[] a = account(account);
			if (a == null || !a[0].equals(body.readUTF())) {
				answer("reply.PASSWORD.wrong", m, null);
				return;
			}
			data.setProperty("account." + account, body.readUTF() + " " + a[1] + " " + a[2] + " " + a[3] + " " + a[4]);
			break;
		}
		case Navigator.BUY:
		case Navigator.SELL: { // gold.TYPE[.item] = what the request adds to the account's gold; refused (reply.TYPE.poor) below 0
			String[] a = account(account);
			String item = m.body.length >= 4 ? "." + ByteBuffer.wrap(m.body).getInt() : "";
			int gold = Integer.parseInt(a[2]) + Integer.parseInt(data.getProperty("gold." + name(m.type) + item, data.getProperty("gold." + name(m.type), "0")).trim());
			if (gold < 0) {
				answer("reply." + name(m.type) + ".poor", m, null);
				return;
			}
			data.setProperty("account." + account, a[0] + " " + a[1] + " " + gold + " " + a[3] + " " + a[4]);
			break;
		}
		case Navigator.RECOVER: // before the login: the account asked about
			asked = body.readUTF();
			break;
		case Navigator.ACTIVATE: // the account that tried to log in
			asked = tried;
			break;
		case Navigator.CHALLENGE: { // int amount, int choice (-1 refused): a challenge to the receiver, or the answer to the receiver's
			int amount = body.readInt(), choice = body.readInt();
			String other = accountOf(m.to);
			for (GameServer c : online) {
				if (c.account != null && c.account.equals(other) && account.equals(c.challenged)) { // the answer is not passed on
					c.challenged = null;
					if (choice >= 0) { // BET_RESULT to both: challenger, 0, its choice, the answer's, 0, the winner (-1 a draw), amount
						String winner = choice == c.challengeChoice ? "-1" : data.getProperty("beats." + c.challengeChoice, "").trim().equals("" + choice) ? "" + c.self.getNumber() : "" + self.getNumber();
						byte[] result = Wire.encode("{ " + c.self.getNumber() + " 0 " + c.challengeChoice + " " + choice + " 0 " + winner + " " + c.challengeAmount + " }", m);
						c.send(Navigator.BET_RESULT, self, c.self, result);
						send(Navigator.BET_RESULT, c.self, self, result);
					}
					return;
				}
			}
			if (choice < 0) {
				return;
			}
			challenged = other;
			challengeAmount = amount;
			challengeChoice = choice;
			break;
		}
		case Navigator.QUIZ: { // int round, {int user, int answer, float seconds}: judged by question.ROUND (its last int is the right answer)
			int round = body.readInt();
			body.skipBytes(1);
			int user = body.readInt(), answer = body.readInt();
			float seconds = body.readFloat();
			String[] q = data.getProperty("question." + round, "").trim().split("\\s+");
			boolean right = q.length > 1 && q[q.length - 2].equals("" + answer);
			if (round == 0) {
				quiz.clear();
			}
			quiz.put("right", "" + right);
			quiz.put("score", "" + (Integer.parseInt(quiz.getOrDefault("score", "0")) + (right ? 10 : 0)));
			quiz.put("marks", (quiz.getOrDefault("marks", "") + " " + (right ? 1 : 0)).trim());
			quiz.put("answers", (quiz.getOrDefault("answers", "") + " { " + user + " " + answer + " " + seconds + " }").trim());
			break;
		}
		case Navigator.FRIEND_ACCEPT:
		case Navigator.FRIEND_DELETE: { // friends kept in this run: the two are put on, or taken off, each other's list
			String other = accountOf(m.to);
			if (other != null) {
				enlist("friends." + account, other, m.type == Navigator.FRIEND_ACCEPT);
				enlist("friends." + other, account, m.type == Navigator.FRIEND_ACCEPT);
			}
			break;
		}
		case Navigator.CLAN_JOINED: // clans kept in this run: a join request puts the user on the clan's requests.ID
			enlist("requests." + m.to.getNumber(), account, true);
			break;
		case Navigator.CLAN_ACCEPT: // the player asked (to) goes from the user's clan's requests into the clan, as member.new
		case Navigator.CLAN_REFUSE: { // or off the requests
			String other = accountOf(m.to), clan = data.getProperty("inclan." + account, "0 "), id = clan.split(" ")[0];
			enlist("requests." + id, other, false);
			if (m.type == Navigator.CLAN_ACCEPT) {
				enlist("members." + id, other, true);
				data.setProperty("inclan." + other, clan);
				data.setProperty("member." + other, data.getProperty("member.new"));
			}
			break;
		}
		case Navigator.CLAN_KICK: // the member expelled (to), or the user leaving, goes off the clan's list and out of the clan
		case Navigator.CLAN_LEFT: {
			String other = m.type == Navigator.CLAN_KICK ? accountOf(m.to) : account;
			enlist("members." + data.getProperty("inclan." + other, "0 ").split(" ")[0], other, false);
			data.remove("inclan." + other);
			data.remove("member." + other);
			break;
		}
		case Navigator.MOVE:
			x = body.readInt();
			y = body.readInt();
			break;
		case Navigator.EQUIP:
		case Navigator.UNEQUIP: { // part.ITEM = the part of the look (fd) the item is worn as
			int item = body.readInt();
			String part = data.getProperty("part." + item);
			if (part != null) {
				worn.putIfAbsent(account, new java.util.concurrent.ConcurrentHashMap<String, String>());
				worn.get(account).put(part.trim(), m.type == Navigator.EQUIP ? "{ " + item + " 0 0 0 sizedpng }" : "null");
			}
			break;
		}
		case Navigator.GIFT: // int item, int count, UTF the receiver typed (account or nickname), or picked (the receiver record)
			if (m.to == null) {
				body.skipBytes(8);
				receiver = byName(body.readUTF());
			}
			break;
		default:
			break;
		}
		String keep = data.getProperty("keep." + name(m.type) + (m.to != null ? "@" + m.to.getName() : ""), data.getProperty("keep." + name(m.type)));
		if (keep != null && place != null && m.body.length >= 4) { // the table keeps the first int (keep.TYPE@TO: that table's)
			tables.put(room(place) + " " + keep.trim(), "" + ByteBuffer.wrap(m.body).getInt());
		}
		String named = accountOf(m.to), subject = asked != null ? asked : named != null && !listed("enter", m.type) ? named : account;
		if (listed("enter", m.type)) { // entering a zone, room or table (a player's: where that player is): the others there are told (tell.TYPE)
			fn to = m.to;
			for (GameServer c : online) {
				if (c.place != null && c.account != null && c.account.equals(named)) {
					to = c.place;
				}
			}
			moveTo(to, m);
		} else if (listed("leave", m.type)) {
			moveTo(null, m);
		}
		if (receiver == null) {
			receiver = named;
		}
		// pass.TYPE: what the user the request names (the receiver) gets of it, from the user (TYPE:self) or the user's place (TYPE:place)
		for (GameServer c : online) {
			if (c != this && receiver != null && receiver.equals(c.account)) {
				c.deliver("pass." + name(m.type), this, m);
			}
		}
		if (self != null && listed("relay", m.type)) {
			relay(m.type, m.from != null ? m.from : self, m.to, m.body);
		}
		// reply.NAME@TO#ARG, reply.NAME@TO, reply.NAME#ARG, reply.NAME/TEXT: an answer for one receiver (a table, a room by
		// its name) and/or one first int, or one first UTF of the body
		int skip = m.body.length >= 5 && m.body[0] == 0x7D ? 1 : 0; // #ARG, as $arg: the first int inside a record body
		String key = "reply." + name(m.type), at = m.to != null ? "@" + m.to.getName() : "", arg = "#" + (m.body.length >= skip + 4 ? ByteBuffer.wrap(m.body, skip, 4).getInt() : 0);
		String text = "/";
		try {
			text += new DataInputStream(new ByteArrayInputStream(m.body)).readUTF();
		} catch (IOException noText) {
		}
		for (String k : new String[] {key + at + arg, key + at, key + arg, key + text}) {
			if (data.getProperty(k) != null) {
				key = k;
				break;
			}
		}
		answer(key, m, subject);
		answer(key + ".then", m, subject); // a second answer, where the data file holds one
		if (listed("enter", m.type)) {
			tell("tell." + name(m.type), m);
		}
	}

	private static boolean listed(String list, int type) {
		return listed(list, name(type));
	}

	/** Whether the data file's entry list (words parted by spaces) holds the word. */
	private static boolean listed(String list, String word) {
		return (" " + data.getProperty(list, "") + " ").indexOf(" " + word + " ") >= 0;
	}

	/** The user leaves the place (the others there are told: tell.left) for another one or none. */
	private void moveTo(fn to, Wire.Msg m) {
		if (place != null && !(to != null && room(to).equals(room(place)))) {
			tell("tell.left", m);
		}
		place = to;
		x = START_X;
		y = START_Y;
	}

	/** The zone "z1#main" is its first room, "r1#z1#main". */
	private static String room(fn r) {
		return r.getName().startsWith("z") ? "r1#" + r.getName() : r.getName();
	}

	/** The others in the user's place. */
	private java.util.List<GameServer> here() {
		java.util.List<GameServer> here = new java.util.ArrayList<GameServer>();
		for (GameServer c : online) {
			if (c != this && place != null && c.place != null && room(c.place).equals(room(place))) {
				here.add(c);
			}
		}
		return here;
	}

	/** Sends the data file's entry key (TYPE:self body) about the user to the others in the user's place. */
	private void tell(String key, Wire.Msg m) {
		for (GameServer c : here()) {
			c.deliver(key, this, m);
		}
	}

	/** Sends this user the data file's entry key about the user sender: from the sender (TYPE:self) or the sender's place (TYPE:place). */
	private void deliver(String key, GameServer sender, Wire.Msg m) {
		String spec = data.getProperty(key);
		if (spec != null) {
			String[] p = spec.trim().split("\\s+", 2);
			try {
				fn from = p[0].endsWith(":self") ? sender.self : p[0].endsWith(":place") ? sender.place : null;
				send(number(p[0].replaceAll(":.*", "")), from, self, Wire.encode(p.length > 1 ? sender.expand(p[1], sender.account, m) : "", m));
			} catch (IOException e) {
				log("cannot send " + key + " (" + e + ")");
			}
		}
	}

	/** Sends a message of type (Navigator name or number) with body (data file notation) to the logged-in account. */
	public static void send(String account, String type, String body) {
		send(account, null, type, body);
	}

	/** The same, from the sender record from (a user or an NPC of the city: id, nickname, account). */
	public static void send(String account, fn from, String type, String body) {
		for (GameServer c : online) {
			if (account.equals(c.account)) {
				try {
					c.send(number(type), from, c.self, Wire.encode(c.expand(body, account, new Wire.Msg()), new Wire.Msg()));
				} catch (IOException e) {
					c.log("push failed (" + e + ")");
				}
			}
		}
	}

	/** Sends the answer "TYPE body..." the data file holds under key, if any; from = what the request was sent to. */
	private void answer(String key, Wire.Msg m, String subject) throws IOException {
		String spec = data.getProperty(key);
		if (spec == null) {
			return;
		}
		for (String one : spec.split(" ;; ")) { // several answers; "TYPE:self" comes from the user's own record
			String[] p = one.trim().split("\\s+", 2);
			boolean own = p[0].endsWith(":self");
			send(number(p[0].replace(":self", "")), own ? self : m.to, self, Wire.encode(p.length > 1 ? expand(p[1], subject, m) : "", m));
		}
	}

	private static final Pattern VAR = Pattern.compile("\\$(\\w+)"), MACRO = Pattern.compile("([@*%])([\\w.]+)(/[\\w.]+)?");

	/**
	 * Fills in $id $name $nick $gold $level $flags $clanid $clanname $x $y $lookN of the subject account, $arg and $toid
	 * (the receiver record's number) of the request, the user's quiz ($right $score $marks $answers), what the user's
	 * table keeps ($NAME, else default.NAME), @macro, *macro (once per friend; *macro/LIST once per account of the
	 * word list LIST) and %macro (once per other user in the user's place).
	 */
	private String expand(String text, String subject, Wire.Msg m) {
		String[] a = account(subject);
		StringBuffer sb = new StringBuffer();
		Matcher v = VAR.matcher(text);
		while (v.find()) {
			String n = v.group(1), value = v.group();
			if (a != null && n.equals("id")) value = a[1];
			if (a != null && n.equals("gold")) value = a[2];
			if (a != null && n.equals("level")) value = a[3];
			if (a != null && n.equals("nick")) value = a[4];
			if (a != null && n.equals("name")) value = subject;
			if (n.equals("flags")) value = listed("vip", subject) ? "2" : "0"; // 2: a VIP account
			if (n.equals("toid") && m.to != null) value = "" + m.to.getNumber();
			String[] clan = data.getProperty("inclan." + subject, "0 ").split(" ", 2); // inclan.NAME = clan id, clan name
			if (n.equals("clanid")) value = clan[0];
			if (n.equals("clanname")) value = clan[1];
			int at = m.body.length >= 5 && m.body[0] == 0x7D ? 1 : 0; // the first int inside a record body
			if (n.equals("arg")) value = "" + (m.body.length >= at + 4 ? ByteBuffer.wrap(m.body, at, 4).getInt() : 0);
			if (n.equals("hits")) value = "" + hits(m.body, at);
			if (quiz.containsKey(n)) value = quiz.get(n);
			if (data.getProperty("default." + n) != null) { // what the user's table keeps, else the default
				String kept = place == null ? null : tables.get(room(place) + " " + n);
				value = kept != null ? kept : data.getProperty("default." + n).trim();
			}
			if (n.matches("[xy]")) { // where the account is in its place (off line: where a place starts)
				value = n.equals("x") ? "" + START_X : "" + START_Y;
				for (GameServer c : online) {
					if (subject != null && subject.equals(c.account)) value = "" + (n.equals("x") ? c.x : c.y);
				}
			}
			if (n.matches("look\\d+")) { // part N of the look: the part worn in this run, else look.N of the data, else none
				Map<String, String> parts = worn.containsKey(String.valueOf(subject)) ? worn.get(subject) : new HashMap<String, String>();
				value = parts.containsKey(n.substring(4)) ? parts.get(n.substring(4)) : data.getProperty("look." + n.substring(4), "null");
			}
			v.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		v.appendTail(sb);
		Matcher g = MACRO.matcher(sb.toString());
		sb = new StringBuffer();
		while (g.find()) {
			String macro = data.getProperty(g.group(2), ""), value = "";
			if (g.group(1).equals("@")) {
				value = expand(macro, subject, m);
			} else if (g.group(1).equals("%")) {
				for (GameServer c : here()) {
					value += expand(macro, c.account, m) + " ";
				}
			} else {
				for (String friend : data.getProperty(g.group(3) != null ? g.group(3).substring(1) : "friends." + subject, "").trim().split("\\s+")) {
					value += account(friend) != null ? expand(macro, friend, m) + " " : "";
				}
			}
			g.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		g.appendTail(sb);
		return sb.toString();
	}

	/** $hits: in a float list record (BEAT: int n, float[] the timings), the first n below 2000, the client's mark of a miss. */
	private static int hits(byte[] body, int at) {
		ByteBuffer b = ByteBuffer.wrap(body);
		int hits = 0;
		if (body.length >= at + 9 && body[at + 4] == 0x7D) {
			b.position(at + 9);
			for (int i = Math.min(b.getInt(at), b.getInt(at + 5)); i > 0 && b.remaining() >= 4; i--) {
				hits += b.getFloat() < 2000 ? 1 : 0;
			}
		}
		return hits;
	}

	/** account.NAME = password id gold level [nickname] */
	private static String[] account(String name) {
		String line = name == null ? null : data.getProperty("account." + name);
		if (line == null) {
			return null;
		}
		String[] a = line.trim().split("\\s+", 5);
		return a.length == 5 ? a : (line.trim() + " " + name).split("\\s+", 5);
	}

	/** The account a record names: by its account, or by its id where it has none (the city names players so). */
	private static String accountOf(fn r) {
		if (r == null || account(r.getName()) != null) {
			return r == null ? null : r.getName();
		}
		for (String k : data.stringPropertyNames()) {
			if (r.getName().equals("") && k.startsWith("account.") && account(k.substring(8))[1].equals("" + r.getNumber())) {
				return k.substring(8);
			}
		}
		return null;
	}

	/** Puts the word (an account) on the data file's word list (friends.NAME, members.ID, requests.ID), or takes it off. */
	private static synchronized void enlist(String key, String word, boolean add) {
		String list = " " + data.getProperty(key, "") + " ";
		if (!add) {
			list = list.replace(" " + word + " ", " ");
		} else if (!listed(key, word)) {
			list += word;
		}
		data.setProperty(key, list.trim());
	}

	/** The account of that account name or nickname. */
	private static String byName(String name) {
		for (String k : data.stringPropertyNames()) {
			if (k.startsWith("account.") && (k.substring(8).equals(name) || account(k.substring(8))[4].equals(name))) {
				return k.substring(8);
			}
		}
		return null;
	}

	/** Sends to the user the receiver record names (when online), else, where it names no user, to every other user. */
	private void relay(int type, fn from, fn to, byte[] body) {
		String target = accountOf(to);
		for (GameServer c : online) {
			if (c != this && (target == null || target.equals(c.account))) {
				c.send(type, from, to, body);
			}
		}
	}

	/** A plain frame as PacketReader reads it; types 0, 2, 10, 30 carry their records without the 0x39. */
	private synchronized void send(int type, fn from, fn to, byte[] body) {
		try {
			boolean bare = type == Navigator.TEXT || type == Navigator.NOTICE || type == Navigator.LOGIN_INFO || type == Navigator.HELLO;
			byte[] f = Wire.record(from, !bare), t = Wire.record(to, !bare);
			out.write(new byte[] {'T', 'O', 'F', 'U'});
			out.writeInt(0);
			out.writeShort(type);
			out.write(new byte[2]);
			out.writeInt(session);
			out.writeInt(f.length + t.length + body.length);
			out.writeInt(0);
			out.write(f);
			out.write(t);
			out.write(body);
			out.flush();
			log("-> " + name(type) + ", " + body.length + " bytes");
		} catch (IOException e) {
			log("send failed (" + e + ")");
		}
	}

	private static String name(int type) {
		return names.containsKey(type) ? names.get(type) : "" + type;
	}

	private static int number(String name) {
		for (Map.Entry<Integer, String> e : names.entrySet()) {
			if (e.getValue().equals(name)) {
				return e.getKey();
			}
		}
		return Integer.parseInt(name);
	}

	private void log(String text) {
		System.out.println("[" + session + (account != null ? " " + account : "") + "] " + text);
	}
}
