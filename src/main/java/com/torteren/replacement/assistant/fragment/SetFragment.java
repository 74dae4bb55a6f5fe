/*
 * Shows a settings list whose five rows are handled by one click method that switches on the view
 * id. Four rows open screens: the privacy policy through PrivacyActivity.showRule, ad
 * personalisation, feedback and about. The share row builds a message containing the app name and
 * passes it to shareString, which offers it to other apps as plain text. init has no work to do
 * because all behaviour comes from the click bindings.
 */
package com.torteren.replacement.assistant.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.activity.AboutActivity;
import com.torteren.replacement.assistant.activity.FeedbackActivity;
import com.torteren.replacement.assistant.activity.PrivacyActivity;
import com.torteren.replacement.assistant.activity.SetPersonalizedActivity;
import com.torteren.replacement.assistant.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import yfhecv.com.uzloxkjmtw.R;

public class SetFragment extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return com.torteren.replacement.assistant.R.layout.fragment_set;
    }

    /**
     * The top bar and the click handler are attached by the binding class before this runs, so no
     * setup is needed here.
     */
    @Override
    protected void init() {

    }

    /**
     * Four ids come from the app package's R and the share id comes from the imported R. The
     * binding class looks up each id in the same R class, and both lists must stay in step.
     */
    @OnClick({com.torteren.replacement.assistant.R.id.qib_private, com.torteren.replacement.assistant.R.id.qib_ad_set,
            com.torteren.replacement.assistant.R.id.qib_feedback, com.torteren.replacement.assistant.R.id.qib_about,
            R.id.qib_share})
    public void viewClick(View v) {
        switch (v.getId()) {
            case com.torteren.replacement.assistant.R.id.qib_private:
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
            case com.torteren.replacement.assistant.R.id.qib_ad_set:
                startActivity(new Intent(mActivity, SetPersonalizedActivity.class));
                break;
            case com.torteren.replacement.assistant.R.id.qib_feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case com.torteren.replacement.assistant.R.id.qib_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.qib_share:
                // The app name is read from resources at click time and placed inside the fixed
                // message.
                shareString(mActivity, "这么有趣的APP,赶快搜索" + mActivity.getString(com.torteren.replacement.assistant.R.string.app_name) + "来下载体验下吧!");
                break;
        }
    }

    /**
     * Static, so any Context can share a line of text. It builds a send intent whose only extra is
     * content, tagged as plain text.
     */
    public static void shareString(Context context, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is titled with the app name, and the user picks the receiving app. NEW_TASK on
        // the chooser lets a non-Activity context start it.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(com.torteren.replacement.assistant.R.string.app_name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
