package app.game;

public final class EmptyPayload implements Payload {
}
