/*
 * Plays a raw resource through a fresh MediaPlayer on each call and frees it from its own
 * completion callback, so callers need not keep the player.
 */
package app.resources.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once and releases the player when it ends.
 */
public final class SoundPlayer {

	private SoundPlayer() {
	}

	public static void playSound(Context context, int rawRes) {
		MediaPlayer player = MediaPlayer.create(context, rawRes);
		// create returns null when the resource can't be played
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Without release the native player stays held after playback ends.
					mp.release();
				}
			});
			player.start();
		}
	}
}
