/*
 * Plays one audio stream at a time through the MIDP media API. Each play call closes any open
 * player, then builds a new one from the stream, realizes and prefetches it, starts it for a
 * single pass, and applies the stored volume if the player offers a VolumeControl. An empty stream
 * plays a short tone instead. A setup failure leaves both player and control null. play and stop
 * are synchronized, so they never interleave on one instance.
 */
package app.game;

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
     * This reads player without a null check, so callers must check it for null first.
     */
    private void release() {
        player.getMediaTime();
        player.close();
        player = null;
        volumeControl = null;
    }	
	
	public AudioPlayer() {

	}
	
	public final synchronized void play(InputStream nb) {
        // close the player if it's already playing
        if (player != null) {
        	release();
        }

        try {
        	if (nb.available() == 0) {
        		Manager.playTone(72, 300, volume); // a placeholder sound where the song's file is missing
        		return;
        	}
        	player = Manager.createPlayer(nb, mimeType);
        	player.realize();
            player.prefetch();

            // getControl gives null when the player has no volume control, which is why the level
            // below is set only under a null check.
            volumeControl = (VolumeControl) ((Controllable)player)
                .getControl("VolumeControl");

            // set playback at the beginning 
            player.setMediaTime(0);
            // play once
            int numberOfTimes = 1;

            player.setLoopCount(numberOfTimes);
            player.start();
            
                try {
					Thread.sleep(50);
				} catch (Exception e) {
				}

            // set the initial volume
            if (volumeControl != null) volumeControl.setLevel(volume);
        } catch (Exception e) {
            System.err.println("Exception on play " + e.getMessage());
            if (player != null) {
                player.close();
            }
            player = null;
            volumeControl = null;
        }
    	
    }

    public final synchronized void stop() {
        if (player != null) {
                release();
                try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
        }
    }	
    
}
