/*
 * Keeps one socket connection to the game server at ServerConfig.host on port 8086 and sends
 * outgoing messages over it. connect creates the shared instance, or on reconnect closes the old
 * one and opens a new one. Each new connection starts a reader thread that fills a fresh pending
 * queue from the input stream, and a writer thread over the output stream. The send methods build
 * a message stamped with AppState.modeIndex and the shared AppState.dataBuffer, then hand it to
 * the writer's plain or encrypted path.
 */
package app.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ServerConnection {
   private static ServerConnection instance;
   private SocketConnection socket;
   private DataOutputStream output;
   private DataInputStream input;
   /**
    * The threads are static, so they always belong to the newest connection; opening one replaces
    * them.
    */
   private static PacketReader readerThread;
   private static PacketWriter writerThread;
   private PacketHandler pendingQueue;

   public static void cinitclone() {
   }

   public static ServerConnection getInstance() {
      return instance;
   }

   /**
    * Without reconnect, an existing instance comes back unchanged.
    */
   public static synchronized ServerConnection connect(boolean reconnect) throws IOException {
      if (instance == null) {
         instance = new ServerConnection();
      } else if (reconnect) {
         // Locking the old instance waits for any send running on it before its socket is torn
         // down.
         synchronized(instance) {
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

   private ServerConnection() throws IOException {
      // If opening fails, the IOException reaches connect's caller; on a reconnect, instance is
      // already null by then.
      this.socket = (SocketConnection)Connector.open((new StringBuffer("socket://")).append(ServerConfig.host).append(":").append("8086").toString());
      // Option 0 is the delay option, turned off so small packets go out at once; option 2 turns
      // keep-alive on.
      this.socket.setSocketOption((byte)0, 0);
      this.socket.setSocketOption((byte)2, 1);
      this.output = this.socket.openDataOutputStream();
      this.input = this.socket.openDataInputStream();
      this.pendingQueue = new PacketHandler();
      AppState.paused = false;
      (readerThread = new PacketReader(this.input, this.pendingQueue)).start();
      (writerThread = new PacketWriter(this.output)).start();
   }

   /**
    * The shared instance is nulled before closing, so getInstance returns null even if close
    * throws.
    */
   public final void close2() {
      try {
         instance = null;
         this.socket.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Closes the socket, then each stream, ignoring every failure, and nulls the fields so a second
    * call does nothing.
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
    * sendPriorityRequest differs only in using the writer's encrypted path.
    */
   public final synchronized void sendRequest(int command, byte[] payload, fn from, fn to) {
      BaseMessage message;
      (message = new BaseMessage(command, AppState.modeIndex, from, to)).setRawPayload(payload);
      message.setPayloadBuffer(AppState.dataBuffer);
      writerThread.writePlain(message);
   }

   public final synchronized void sendPriorityRequest(int command, byte[] payload, fn from, fn to) {
      BaseMessage message;
      (message = new BaseMessage(command, AppState.modeIndex, from, to)).setRawPayload(payload);
      message.setPayloadBuffer(AppState.dataBuffer);
      writerThread.writeEncrypted(message);
   }

   public final synchronized void sendMessage(int command, int mode, String text, fn from, fn to) {
      ActionMessage message;
      (message = new ActionMessage(command, 7, text)).setRawPayload(new byte[2]);
      message.setPayloadBuffer(AppState.dataBuffer);
      message.setFrom(from);
      message.setTo(to);
      message.reset();
      writerThread.writePlain(message);
   }

   /**
    * The query is a NameMessage of type 2; sendPriorityQuery uses type 0 and the encrypted path.
    */
   public final synchronized void sendQuery(int command, String name, fn from, fn to) {
      BaseMessage message;
      (message = new NameMessage(2, AppState.modeIndex, name, null, null)).setPayloadBuffer(AppState.dataBuffer);
      message.setFrom(from);
      message.setTo(to);
      writerThread.writePlain(message);
   }

   public final synchronized void sendPriorityQuery(int command, String name, fn from, fn to) {
      BaseMessage message;
      (message = new NameMessage(0, AppState.modeIndex, name, null, null)).setPayloadBuffer(AppState.dataBuffer);
      message.setFrom(from);
      message.setTo(to);
      writerThread.writeEncrypted(message);
   }

   /**
    * Only drops the static references; no socket is closed here.
    */
   public static void clears() {
      instance = null;
      readerThread = null;
      writerThread = null;
   }

   static {
      Static.regClass(6);
      cinitclone();
   }
}
