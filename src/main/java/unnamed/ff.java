/*
 * Serializes a record of ints, three UTF strings and three booleans in one fixed order. readFrom
 * and writeTo list the fields identically, so a field added or moved in only one of them makes
 * every later field read from the wrong bytes.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ff
    implements Persistable {

    public int id;
    public String name = "";
    private String token = "";
    private int minPlayers;
    private int maxPlayers;
    private int minBet;
    public int maxBet;
    private int timeout;
    private boolean locked;
    public String description = "";
    private int cost;
    public int level;
    public int rank;
    public int wins;
    public int losses;
    private int rounds;
    private int ante;
    private int pot;
    private int bankroll;
    private int chips;
    /**
     * These starting values hold only until readFrom runs, because readFrom overwrites every
     * field.
     */
    private int spectators = 0;
    private int capacity;
    private boolean isPrivate;
    public boolean open = false;

    public ff() {
    }

    public final void readFrom(DataInput input) throws IOException {
        id = input.readInt();
        // On the wire maxPlayers comes before minPlayers, the reverse of the declaration order.
        maxPlayers = input.readInt();
        minPlayers = input.readInt();
        minBet = input.readInt();
        maxBet = input.readInt();
        name = input.readUTF();
        token = input.readUTF();
        locked = input.readBoolean();
        cost = input.readInt();
        level = input.readInt();
        rank = input.readInt();
        description = input.readUTF();
        timeout = input.readInt();
        open = input.readBoolean();
        isPrivate = input.readBoolean();
        wins = input.readInt();
        losses = input.readInt();
        spectators = input.readInt();
        capacity = input.readInt();
        rounds = input.readInt();
        ante = input.readInt();
        pot = input.readInt();
        bankroll = input.readInt();
        chips = input.readInt();
    }

    public final void writeTo(DataOutput output) throws IOException {
        output.writeInt(id);
        output.writeInt(maxPlayers);
        output.writeInt(minPlayers);
        output.writeInt(minBet);
        output.writeInt(maxBet);
        // writeUTF throws NullPointerException on a null string, so each string is replaced by an
        // empty one first, which also changes the field itself. A string whose modified UTF-8 form
        // exceeds 65535 bytes still makes writeUTF throw UTFDataFormatException.
        if (name == null) {
            name = "";
        }
        output.writeUTF(name);
        if (token == null) {
            token = "";
        }
        output.writeUTF(token);
        output.writeBoolean(locked);
        output.writeInt(cost);
        output.writeInt(level);
        output.writeInt(rank);
        if (description == null) {
            description = "";
        }
        output.writeUTF(description);
        output.writeInt(timeout);
        output.writeBoolean(open);
        output.writeBoolean(isPrivate);
        output.writeInt(wins);
        output.writeInt(losses);
        output.writeInt(spectators);
        output.writeInt(capacity);
        output.writeInt(rounds);
        output.writeInt(ante);
        output.writeInt(pot);
        output.writeInt(bankroll);
        output.writeInt(chips);
    }
}
