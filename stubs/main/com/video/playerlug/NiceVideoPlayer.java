/** Stand-in for the playerlug video player library (not served by any registry here): only the members this app calls. */
package com.video.playerlug;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

/**
 * The xiao stand-in's MediaPlayer view, registered with NiceVideoPlayerManager when started, and
 * able to fill the whole window (full screen) and go back.
 */
public class NiceVideoPlayer extends NiceVideoFilterPlayer {
    private int mPlayerType;
    private boolean mFullScreen;
    private ViewGroup mParent;
    private int mIndex;
    private ViewGroup.LayoutParams mParams;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only MediaPlayer is built in here: the type is kept, and every type plays through it. */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    @Override
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        super.start();
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves this view from its place in the layout onto the whole content area of the window. */
    public void enterFullScreen() {
        if (mFullScreen) return;
        mParent = (ViewGroup) getParent();
        mIndex = mParent.indexOfChild(this);
        mParams = getLayoutParams();
        mParent.removeView(this);
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
    }

    /** Puts this view back where it was; false when it was not full screen. */
    public boolean exitFullScreen() {
        if (!mFullScreen) return false;
        ((ViewGroup) getParent()).removeView(this);
        mParent.addView(this, mIndex, mParams);
        mFullScreen = false;
        return true;
    }
}
