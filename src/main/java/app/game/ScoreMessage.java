/*
 * Carries a player's id, score, rank, title and text in a message built with 2 and 0; reset
 * serializes them in that order into the raw payload.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ScoreMessage extends BaseMessage {

    private int playerId;

    private int score;

    private int rank;

    private String title = "";

    private String text = "";

    /**
     * The constructor does not call reset, so no payload is built from these fields until reset
     * runs.
     */
    public ScoreMessage(int playerId, int score, int rank, String title, String text) {
        super(2, 0, null, null);
        this.playerId = playerId;
        this.title = title != null ? title : "";
        this.text = text != null ? text : "";
        this.score = score;
        this.rank = rank;
    }

    public final int getScore() {
        return score;
    }

    public final int getRank() {
        return rank;
    }

    public final String getTitle() {
        return title;
    }

    public final int getPlayerId() {
        return playerId;
    }

    public final String getText() {
        return text;
    }

    public final void reset() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        try {
            out.writeInt(playerId);
            out.writeInt(score);
            out.writeInt(rank);
            out.writeUTF(title);
            out.writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setRawPayload(bo.toByteArray());
    }
}
