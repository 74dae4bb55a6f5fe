/*
 * ButterKnife-style binder that fills SimplePlayer's three view fields from a view tree and clears
 * them again on unbind. A binding can be unbound only once.
 */
package com.torteren.replacement.assistant.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.replacement.assistant.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.playerlug.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {
    private SimplePlayer target;

    public SimplePlayer_ViewBinding(SimplePlayer target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, so a
        // layout change surfaces here.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
        // This id comes from a different R class than the other two, as in SimplePlayer's own
        // annotation.
        target.bannerView = Utils.findRequiredViewAsType(source, yfhecv.com.uzloxkjmtw.R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        SimplePlayer target = this.target;
        // The target is nulled before the fields, so a second unbind throws instead of clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.videoPlayer = null;
        target.bannerView = null;
    }
}
