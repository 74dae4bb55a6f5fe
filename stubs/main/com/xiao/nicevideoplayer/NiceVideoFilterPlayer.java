/** Stand-in for the xiao video player library (not served by any registry here): only the members this app calls. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Plays one file or URL through android.media.MediaPlayer on a TextureView, and reports each state
 * change to its controller with the STATE_ codes below.
 */
public class NiceVideoFilterPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    /** Reported (without changing the play state) once the video's width and height are known. */
    public static final int STATE_VIDEO_SIZE = 8;

    private final TextureView mTextureView;
    private final AudioManager mAudioManager;
    private NoneVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mLoop;
    private int mState = STATE_IDLE;

    public NiceVideoFilterPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                // the video is scaled by the view itself
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                // every new frame lands here; nothing to do
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The controller is laid over the video and told of every state change. */
    public void setController(NoneVideoPlayerController controller) {
        if (mController != null) removeView(mController);
        mController = controller;
        controller.mNiceVideoPlayer = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** headers may be null; they are sent with a network URL. */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /** Drops whatever was playing and plays url. */
    public void setUpStart(String url) {
        release();
        setUp(url, null);
        start();
    }

    /** When looping, playback starts over by itself and COMPLETED is never reported. */
    public void loop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(loop);
    }

    /** Opens the source set by setUp; playback begins once it is prepared (asynchronously). */
    public void start() {
        if (mState != STATE_IDLE) return;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(mLoop);
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (width > 0 && height > 0) {
                fitVideo(width, height);
                if (mController != null) mController.onPlayStateChanged(STATE_VIDEO_SIZE);
            }
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mState == STATE_PLAYING) setState(STATE_BUFFERING_PLAYING);
                else if (mState == STATE_PAUSED) setState(STATE_BUFFERING_PAUSED);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mState == STATE_BUFFERING_PLAYING) setState(STATE_PLAYING);
                else if (mState == STATE_BUFFERING_PAUSED) setState(STATE_PAUSED);
            }
            return true;
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        if (mSurface != null) mMediaPlayer.setSurface(mSurface);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /** Resumes after a pause, plays again from the start after completion, reopens after an error. */
    public void restart() {
        if (mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mState == STATE_ERROR || mState == STATE_IDLE) {
            release();
            start();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mController != null) mController.cancelUpdateProgressTimer();
        mState = STATE_IDLE;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return mState == STATE_BUFFERING_PLAYING;
    }

    /** In ms; 0 until prepared. */
    public long getDuration() {
        return hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    /** In ms; 0 until prepared. */
    public long getCurrentPosition() {
        return hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    private boolean hasMedia() {
        return mMediaPlayer != null && mState != STATE_PREPARING && mState != STATE_ERROR;
    }

    /** Media volume of the device, 0..getMaxVolume(). */
    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) mController.onPlayStateChanged(state);
    }

    /** Sizes the picture to the largest box of the video's proportions that fits this view. */
    private void fitVideo(int videoWidth, int videoHeight) {
        int width = getWidth(), height = getHeight();
        if (width == 0 || height == 0) return;
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        if ((long) width * videoHeight > (long) height * videoWidth) {
            params.width = height * videoWidth / videoHeight;
            params.height = height;
        } else {
            params.width = width;
            params.height = width * videoHeight / videoWidth;
        }
        mTextureView.setLayoutParams(params);
    }
}
