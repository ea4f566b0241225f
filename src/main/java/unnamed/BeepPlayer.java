/*
 * Plays a short bundled beep and vibrates for 200 ms on request. Sound is on only while the ringer
 * mode is normal, checked whenever updateSettings runs; vibration is always on. The MediaPlayer is
 * prepared once, rewound after each play, and rebuilt through updateSettings after most errors.
 * updateSettings, playAndVibrate and onError are synchronized on this instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mitanor.cornassit.R;

import java.io.IOException;

public final class BeepPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = BeepPlayer.class.getSimpleName();

    private final Activity activity;
    private MediaPlayer player;
    private boolean vibrateOn;
    private boolean soundOn;

    public BeepPlayer(Activity activity) {
        this.activity = activity;
        this.player = null;
        updateSettings();
    }

    public synchronized void updateSettings() {
        // Silent and vibrate ringer modes turn sound off.
        soundOn = isRingerNormal(PreferenceManager.getDefaultSharedPreferences(activity), activity);
        vibrateOn = true;
        // A null player left by a failed creation is retried on the next call.
        if (soundOn && player == null) {
            // Routes the hardware volume keys to the music stream the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity);
        }
    }

    public synchronized void playAndVibrate() {
        if (soundOn && player != null) {
            player.start();
        }
        if (vibrateOn) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    private static boolean isRingerNormal(SharedPreferences prefs, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);    
        AssetFileDescriptor file = context.getResources().openRawResourceFd(
                R.raw.beep);
        try {
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                                          file.getStartOffset(),
                                          file.getLength());
            } finally {
                // Closed whether or not setDataSource throws.
                file.close();
            }
            // Plays at 10% of the stream volume on both channels.
            mediaPlayer.setVolume(0.10f, 0.10f);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // On failure the player is released and null returned, so playAndVibrate skips the
            // sound.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Rewinds so the next start plays from the beginning.
        player.seekTo(0);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server finishes the activity; any other error releases the player and lets
        // updateSettings build a new one.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();
        } else {
            mp.release();
            player = null;
            updateSettings();
        }
        // Returning true marks the error handled, so the completion listener is not called for it.
        return true;
    }

}
