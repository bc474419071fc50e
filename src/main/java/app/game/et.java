package app.game;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class et implements Streamable {
	public int userId;
	public int rankValue;
	public String name;
	public fn profile;
	private String tag;
	public int level;
	public int flags;
	public String nickname;
	public String avatarUrl;
	public String note;
	public int score;
	public int wins;
	public int losses;
	public int kind;
	public int coins;
	public static int NONE;
	public static int IDLE;
	public static int ACTIVE;
	private static Class profileClassCache;
	public static String DELIMITER;

	static {
		Static.regClass(33);
		cinitclone();
	}

	public static void cinitclone() {
		ACTIVE = 1;
		IDLE = 0;
		NONE = -1;
		DELIMITER = "\u0007";
	}

	public et() {
		this.rankValue = NONE;
		this.name = "";
		this.avatarUrl = "";
		this.nickname = "";
		this.tag = "";
		this.flags = 0;
		this.note = "";
		this.kind = 0;
	}

	public final void readFrom(DataInput dis) {
		try {
			this.userId = dis.readInt();
			this.kind = dis.readInt();
			this.nickname = dis.readUTF();
			this.name = dis.readUTF();
			this.avatarUrl = dis.readUTF();
			this.rankValue = dis.readInt();
			this.level = dis.readInt();
			this.tag = dis.readUTF();
			Class profileClass = profileClassCache;
			if (profileClass == null) {
				try {
					// keeps the checked catch below valid
					if (false) {
						throw (ClassNotFoundException) null;
					}
					profileClass = Class.forName("app.game.fn");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}

				profileClassCache = profileClass;
			}

			this.profile = (fn) GameBoard.readRecordTerminated(dis, profileClass);
			this.wins = dis.readInt();
			this.losses = dis.readInt();
			this.coins = dis.readInt();
			this.note = dis.readUTF();
			this.flags = dis.readInt();
			this.score = dis.readInt();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final void writeTo(DataOutput dos) throws IOException {
		dos.writeInt(this.userId);
		dos.writeInt(this.kind);
		if (this.nickname == null) {
			this.nickname = "";
		}

		dos.writeUTF(this.nickname);
		dos.writeUTF(this.name);
		if (this.avatarUrl == null) {
			this.avatarUrl = "";
		}

		dos.writeUTF(this.avatarUrl);
		dos.writeInt(this.rankValue);
		dos.writeInt(this.level);
		if (this.tag == null) {
			this.tag = "";
		}

		dos.writeUTF(this.tag);
		dos.write(GameBoard.writeRecord(this.profile));
		dos.writeInt(this.wins);
		dos.writeInt(this.losses);
		dos.writeInt(this.coins);
		dos.writeUTF(this.note);
		dos.writeInt(this.flags);
		dos.writeInt(this.score);
	}

	public String toString() {
		return new StringBuffer("User ").append(this.name).append(" - TID:").append(this.profile).toString();
	}

	public final boolean hasFlag(int flag) {
		return (this.flags & flag) == flag;
	}

	public static void clears() {
		ACTIVE = 0;
		IDLE = 0;
		NONE = 0;
		DELIMITER = null;
		profileClassCache = null;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
