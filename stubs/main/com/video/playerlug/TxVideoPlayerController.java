/** Stand-in for the playerlug video player library (not served by any registry here): only the members this app calls. */
package com.video.playerlug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;
import com.xiao.nicevideoplayer.NoneVideoPlayerController;

/** Title on top; play/pause, elapsed/total time and full screen along the bottom. */
public class TxVideoPlayerController extends NoneVideoPlayerController {
    private final TextView mTitle;
    private final Button mPlay;
    private final TextView mTime;

    public TxVideoPlayerController(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mPlay = new Button(context);
        mPlay.setText("播放");
        mPlay.setOnClickListener(v -> {
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        });
        bottom.addView(mPlay);
        mTime = new TextView(context);
        mTime.setTextColor(Color.WHITE);
        bottom.addView(mTime, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button full = new Button(context);
        full.setText("全屏");
        full.setOnClickListener(v -> {
            NiceVideoPlayer player = (NiceVideoPlayer) mNiceVideoPlayer;
            if (!player.exitFullScreen()) player.enterFullScreen();
        });
        bottom.addView(full);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    protected void updateProgress() {
        mTime.setText(NiceUtil.formatTime(mNiceVideoPlayer.getCurrentPosition()) + "/"
                + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoFilterPlayer.STATE_PLAYING:
            case NiceVideoFilterPlayer.STATE_BUFFERING_PLAYING:
                startUpdateProgressTimer();
                mPlay.setText("暂停");
                break;
            case NiceVideoFilterPlayer.STATE_PAUSED:
            case NiceVideoFilterPlayer.STATE_BUFFERING_PAUSED:
                mPlay.setText("播放");
                break;
            case NiceVideoFilterPlayer.STATE_COMPLETED:
            case NiceVideoFilterPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                updateProgress();
                mPlay.setText(playState == NiceVideoFilterPlayer.STATE_ERROR ? "重试" : "播放");
                break;
        }
    }
}
