/** Stand-in for the xiao video player library (not served by any registry here): only the members this app calls. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layer over the player with no controls of its own: it gets the player's state codes and can
 * run a once-a-second progress tick.
 */
public abstract class NoneVideoPlayerController extends FrameLayout {
    protected NiceVideoFilterPlayer mNiceVideoPlayer;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    /** Called every second while the progress timer runs. */
    protected abstract void updateProgress();

    /** Called with NiceVideoFilterPlayer.STATE_ codes. */
    protected abstract void onPlayStateChanged(int playState);

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        post(mProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(mProgressTask);
    }
}
