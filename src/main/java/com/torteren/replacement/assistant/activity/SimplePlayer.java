/*
 * Plays one video whose title and path come in as Intent extras, with a top bar back button and a
 * TxVideoPlayerController showing the same title. playVideo packs the extras under "title" and
 * "rawId", and initVideoPlayer reads them back under the same keys when init runs. The player is
 * released through the shared NiceVideoPlayerManager in both onStop and onDestroy. A back press
 * leaves full screen first and only then closes the activity.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torteren.replacement.assistant.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.playerlug.NiceVideoPlayer;
import com.video.playerlug.NiceVideoPlayerManager;
import com.video.playerlug.TxVideoPlayerController;

import yfhecv.com.uzloxkjmtw.R;

/**
 * 播放视频的Activity
 */
public class SimplePlayer extends AdActivity {
    @BindView(com.torteren.replacement.assistant.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.replacement.assistant.R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getContentViewId() {
        return com.torteren.replacement.assistant.R.layout.activity_simple_play;
    }

    /**
     * Entry point for other screens. Both keys here must match the ones read in initVideoPlayer,
     * or the player gets a null title or path.
     */
    public static void playVideo(Context context, String title, String path) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", path);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        String title = getIntent().getStringExtra("title");
        String path = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
        videoPlayer.setPlayerType(222); // IjkPlayer or MediaPlayer
        // The path goes in unchanged. If the extra is missing, getStringExtra gives null here.
        videoPlayer.setUp(path, null);
        // Title and controller are set before start(), so playback begins with its controls
        // already attached.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // In full screen, a back press only leaves full screen, and a second press reaches the
        // base handler.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop as well as on destroy ends playback as soon as the screen is left,
        // without waiting for destruction.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
