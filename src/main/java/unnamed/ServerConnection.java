/*
 * Holds one shared socket connection to the game server, along with the reader and writer threads
 * that serve it. obtainInstance opens the connection on its first call, or tears down the old
 * socket and opens a new one when reset is true; getInstance only returns what already exists,
 * which may be null. The constructor opens the socket, wraps its streams, and starts a
 * PacketReader that feeds a ServerMessageHandler, plus a PacketWriter. Each send method builds a
 * message stamped with GameState.state and GameState.buffer and hands it to the shared writer,
 * either plain or compressed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ServerConnection {

	private static ServerConnection instance;
	private SocketConnection socket;
	private DataOutputStream output;
	private DataInputStream input;
	private static PacketReader reader;
	private static PacketWriter writer;
	private ServerMessageHandler receiveQueue;

	static {
		Static.regClass(6);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public static ServerConnection getInstance() {
		return instance;
	}

	/**
	 * Synchronized on the class so two callers cannot both see null and open two sockets; with
	 * reset false, an existing connection is returned as it is.
	 */
	public static synchronized ServerConnection obtainInstance(boolean reset)
			throws IOException {
		if (instance == null) {
			instance = new ServerConnection();
		} else if (reset) {
			synchronized (instance) {
				if (instance != null) {
					instance.closeStreams();
					instance = null;
				}

				instance = new ServerConnection();
			}
		}

		System.currentTimeMillis();
		return instance;
	}

	/**
	 * If Connector.open throws, no instance is stored and no threads are started; the socket
	 * options turn off send delay (DELAY 0) and turn on KEEPALIVE.
	 */
	private ServerConnection() throws IOException {
		this.socket = (SocketConnection) Connector.open("socket://"
				+ ServerConfig.host + ":" + "8086");
		this.socket.setSocketOption((byte) 0, 0);
		this.socket.setSocketOption((byte) 2, 1);
		this.output = this.socket.openDataOutputStream();
		this.input = this.socket.openDataInputStream();
		this.receiveQueue = new ServerMessageHandler();
		// reader and writer are static fields, so each new connection overwrites them for every
		// caller.
		reader = new PacketReader(this.input, this.receiveQueue);
		reader.start();
		writer = new PacketWriter(this.output);
		writer.start();
		GameState.flagB = false;
	}

	/**
	 * The shared instance is cleared before the close, so getInstance stops returning this
	 * connection even if close throws.
	 */
	public final void close3() {
		try {
			instance = null;
			this.socket.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}

	}

	/**
	 * Each close has its own guard, so a failure on one still lets the rest run; the fields are
	 * then nulled.
	 */
	private synchronized void closeStreams() {
		try {
			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (IOException ignored) {
				}
			}

			if (this.input != null) {
				try {
					this.input.close();
				} catch (IOException ignored) {
				}
			}

			if (this.output != null) {
				try {
					this.output.close();
				} catch (IOException ignored) {
				}
			}
		} catch (Exception ignored) {
		}

		try {
			this.socket = null;
			this.input = null;
			this.output = null;
		} catch (Exception ignored) {
		}

	}

	/**
	 * Writes through writePlain; sendRequestUrgent builds the same message but uses
	 * writeCompressed.
	 */
	public final synchronized void sendRequest(int mid, byte[] data_bts,
			RecordId from, RecordId to) {
		Message2 msg = new Message2(mid, GameState.state, from, to);
		msg.setData(data_bts);
		msg.setExtra(GameState.buffer);
		writer.writePlain(msg);
	}

	public final synchronized void sendRequestUrgent(int mid, byte[] data_bts,
			RecordId from, RecordId to) {
		Message2 msg = new Message2(mid, GameState.state, from, to);
		msg.setData(data_bts);
		msg.setExtra(GameState.buffer);
		writer.writeCompressed(msg);
	}

	/**
	 * Builds a StatusMessage that carries the text and a two-byte zeroed data array; prepare() is
	 * called last, after sender and receiver are set.
	 */
	public final synchronized void sendCommand(int mid, int command,
			String message, RecordId from, RecordId to) {
		StatusMessage msg = new StatusMessage(mid, 7, message);
		msg.setData(new byte[2]);
		msg.setExtra(GameState.buffer);
		msg.setFrom(from);
		msg.setTo(to);
		msg.prepare();
		writer.writePlain(msg);
	}

	/**
	 * Wraps the text in a Message3 of type 2 and writes it uncompressed; the urgent variant uses
	 * type 0 and compression.
	 */
	public final synchronized void sendTextRequest(int mid, String command,
			RecordId from, RecordId to) {
		Message2 msg = new Message3(2, GameState.state, command, null, null);
		msg.setExtra(GameState.buffer);
		msg.setFrom(from);
		msg.setTo(to);
		writer.writePlain(msg);
	}

	public final synchronized void sendTextRequestUrgent(int mid,
			String command, RecordId from, RecordId to) {
		Message2 msg = new Message3(0, GameState.state, command, null, null);
		msg.setExtra(GameState.buffer);
		msg.setFrom(from);
		msg.setTo(to);
		writer.writeCompressed(msg);
	}

	/**
	 * Only drops the static references; no socket or stream is closed here.
	 */
	public static void clears() {
		instance = null;
		reader = null;
		writer = null;
	}
}
