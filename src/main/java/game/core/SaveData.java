/*
 * Keeps a username, a password and a tick string in the MIDP record store, each in its own store
 * named by a key. getInstance returns one lazily created instance. The getters and setters convert
 * between strings and UTF-8 bytes and turn any failure into null or false. Each record holds a UTF
 * name, a length int and that many bytes. writeRecord recreates the store with one record, and
 * readRecord returns the first record whose name matches. Every call here passes an empty record
 * name.
 */
package game.core;

import app.game.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveData {

    /**
     * Record store names, one store per saved value.
     */
    private final static String USER_KEY = "user";
    private final static String PASS_KEY = "pass";
    private final static String TICK_KEY = "tick";

    /**
     * Shared instance; clears drops it so the next getInstance builds a new one.
     */
    private static SaveData driver = null;

    static {
        Static.regClass(17);
        cinitclone();
    }

    private SaveData () {

    }

    public static SaveData getInstance() {

        if ( driver == null )

            driver = new SaveData();

        return driver;
    }

    // a setting the MIDlet was installed with (channelID, refcode, gameID)
    public static String getValue(String key) {
        return Score.get(key);
    }

    public final String getTick() {
        try {

            // When no matching record exists or it is empty, readRecord gives null, new String
            // then throws NullPointerException, and the catch returns null.
            return new String (readRecord(TICK_KEY, ""), "UTF-8");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * returns the saved user
     *
     * @return user if exist otherwise null
     */
    public final String getUser() {
        try {

            return new String (readRecord(USER_KEY, ""), "UTF-8");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * saves the specified user to record store
     *
     * @param username
     *            the user that should be saved
     * @return true if the user was saved successfully otherwise false
     */
    public final boolean setUser(String username) {
        try {
            // Replaces any previously saved user. A null username throws inside the try and yields
            // false.
            return writeRecord(USER_KEY, "", username.getBytes("UTF-8"), true);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * returns the saved pass
     *
     * @return pass if exist otherwise null
     */
    public final String getPass() {
        try {

            return new String (readRecord(PASS_KEY, ""), "UTF-8");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * saves the specified Pass to record store
     *
     * @param pass
     *            the pass that should be saved
     * @return true if the pass was saved successfully otherwise false
     */
    public final boolean setPass(String pass) {
        try {
            return writeRecord(PASS_KEY, "", pass.getBytes("UTF-8"), true);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the store with create set to true, so reading a value that was never saved leaves an
     * empty store behind. It then walks the records in enumeration order. A matching record of
     * length 0 returns null, so a saved empty string reads back as null.
     */
    private static byte[] readRecord(String storeName, String recordName) {

        RecordStore rs = null;

        boolean found = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream ();

        try {

            rs = RecordStore.openRecordStore(storeName, true);

            RecordEnumeration re = rs.enumerateRecords(null, null, true);
            int numRecords = re.numRecords();

            for (int i = 0; i < numRecords; i++) {
                byte[] b = rs.getRecord(re.nextRecordId());

                ByteArrayInputStream bais = new ByteArrayInputStream (b);
                DataInputStream dis = new DataInputStream (bais);

                if (dis.readUTF().equals(recordName)) {

                    int len;
                    byte[] data = new byte[len = dis.readInt()];

                    dis.read(data);
                    // The copied bytes go into out, and found is set so the catch below can still
                    // return them if a later step throws.
                    out.write(data);
                    found = true;
                    dis.close();
                    bais.close();

                    if (len == 0) {

                        return null;
                    }
                    break;
                }
            }

            if (found) {
                return out.toByteArray();
            }

            return null;

        } catch (Exception ex) {

            // A failure after a match returns the bytes collected so far; a failure before any
            // match returns null.
            if (found) {
                return out.toByteArray();
            }

            return null;

        } finally {

            // The store is closed on every path, and errors while closing are ignored.
            try {

                if (rs != null) 
                    rs.closeRecordStore();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes the whole store first, so after a successful write it holds only the new record. A
     * store that does not exist yet, as on the first save, is skipped silently; other delete
     * errors are printed and the write still goes ahead.
     */
    private static boolean writeRecord(String storeName, String recordName, byte[] data, boolean replace) {

        RecordStore rs = null;

        try {

            try {

                RecordStore.deleteRecordStore(storeName);

            } catch (RecordStoreNotFoundException rsnfe) {
            } catch (Exception e) {

                e.printStackTrace();
            }

            rs = RecordStore.openRecordStore(storeName, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream ();

            DataOutputStream dos = new DataOutputStream (baos);

            // The layout matches readRecord's readUTF, readInt and read order. For example, an
            // empty name and "bob" give 2 zero bytes for the name length, a 4-byte length of 3,
            // and the 3 bytes: 9 bytes in all.
            dos.writeUTF(recordName);

            dos.writeInt(data.length);

            dos.write(data, 0, data.length);

            dos.flush();
            dos.close();

            byte[] fulldata = baos.toByteArray();

            // Any exception from opening, encoding or adding ends with false, though the old store
            // may already be deleted.
            rs.addRecord(fulldata, 0, fulldata.length);

            return true;

        } catch (Exception ex) {

            return false;

        } finally {

            try {

                if (rs != null) 
                    rs.closeRecordStore();

            } catch (Exception e) {

            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        driver = null;
    }

}
