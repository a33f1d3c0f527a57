/*
 * Plays the bind-success clip through a SoundPool that allows one stream, on the ring audio
 * stream. Each instance owns its own pool. playBindSound loads the clip and plays it once loading
 * completes. The clip either loops until release is called, or plays once and releases the pool
 * after the clip's length. A player cannot play again after its pool is released.
 */
package com.obtelix.moassionclient.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import com.obtelix.moassionclient.R;

public class SoundPlayer {

    private Context context;
    private int soundResId;
    private SoundPool soundPool;
    private int soundId;
    private int streamId;

    private SoundPlayer(Context context) {
        this.context = context;
        // Allows at most one simultaneous stream. The third argument is the source quality, passed
        // as 0.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
    }

    public static SoundPlayer create(Context context) {
        return new SoundPlayer(context);
    }

    public SoundPlayer setSoundResId(int soundResId) {
        this.soundResId = soundResId;
        return this;
    }

    public void playBindSound(boolean loop) {
        if (loop) {
            soundId = soundPool.load(context, R.raw.bind_successful, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A loop value of -1 repeats indefinitely. Only release() ends it, since the
                    // stored streamId is not used to stop it.
                    streamId = soundPool.play(soundId, 1, 1, 1, -1, 1);
                }
            });
        } else {
            soundId = soundPool.load(context, R.raw.bind_successful, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A loop value of 0 plays the clip once; the pool serves only this play, so it
                    // is freed once the clip has played.
                    streamId = soundPool.play(soundId, 1, 1, 1, 0, 1);
                    // This MediaPlayer only supplies the clip length in milliseconds, which
                    // becomes the delay before release(). It is freed right after that length is
                    // read.
                    MediaPlayer clip = MediaPlayer.create(context, R.raw.bind_successful);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            release();
                        }
                    }, clip.getDuration());
                    clip.release();
                }
            });
        }
    }

    /**
     * Stops the sound, a looping one too, and frees the pool; the player plays no more after this.
     */
    public void release() {
        soundPool.release();
    }
}
