/*
 * Plays one audio stream at a time through a Java ME media Player. play closes any current player,
 * builds a new one for the stream as MPEG audio, starts it once and sets its volume, while stop
 * closes it. Both methods are synchronized on the instance, so the shared player and volume
 * control fields change under one lock. Failures are printed to standard error, not thrown.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer {
    private Player player;
    private VolumeControl volumeControl;
    private int volume = 100;
    private String mimeType = "audio/mpeg";

    /**
     * Callers check player for null first; afterwards both fields are null, so a later play or
     * stop starts fresh.
     */
    private void releasePlayer() {
        player.getMediaTime();
        player.close();
        player = null;
        volumeControl = null;
    }

    public final synchronized void play(InputStream stream) {
        if (player != null) {
            releasePlayer();
        }
        try {
            player = Manager.createPlayer(stream, mimeType);
            player.realize();
            player.prefetch();
            // The control may be absent, leaving volumeControl null, which the level step below
            // checks.
            volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
            player.setMediaTime(0L);
            player.setLoopCount(1);
            player.start();

            try {
                Thread.sleep(50L);
            } catch (Exception ignored) {
            }

            // VolumeControl levels run 0 to 100, so the default 100 is full level; it is applied
            // after start and a 50 ms pause.
            if (volumeControl != null) volumeControl.setLevel(volume);
        } catch (Exception e) {
            System.err.println(new StringBuffer("Exception on play ")
                    .append(e.getMessage())
                    .toString());
            // Any step may fail after the player exists, so it is closed and both fields cleared,
            // leaving the object ready for the next play.
            if (player != null) {
                player.close();
            }
            player = null;
            volumeControl = null;
        }

    }

    /**
     * Does nothing when no player is open; otherwise it closes it and pauses 50 ms before
     * returning.
     */
    public final synchronized void stop() {
        if (player != null) {
            releasePlayer();

            try {
                Thread.sleep(50L);
            } catch (Exception ignored) {
            }
        }

    }
}
