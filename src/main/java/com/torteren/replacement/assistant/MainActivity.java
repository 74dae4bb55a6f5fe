/*
 * Main screen: a bottom tab bar tied to a non-swipeable view pager of three fragments, plus
 * optional ads. The inherited AdActivity supplies the layout through getContentViewId and then
 * calls init, which sets the transition and builds the tabs, then the pages, then the ads. Tabs
 * must exist before initPages links the segment to the pager, because that link keeps the tabs
 * already added rather than building new ones from the adapter. Tab order and page order must
 * match index by index, so adding, removing or moving a tab means making the same change in
 * initPages.
 */
package com.torteren.replacement.assistant;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torteren.replacement.assistant.ad.AdActivity;
import com.torteren.replacement.assistant.ad.AdConfig;
import com.torteren.replacement.assistant.ad.AdManager;
import com.torteren.replacement.assistant.base.BaseFragment;
import com.torteren.replacement.assistant.fragment.SetFragment;
import com.torteren.replacement.assistant.fragment.Tab3Frament;
import com.torteren.replacement.assistant.fragment.ToolFrament;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    @BindView(yfhecv.com.uzloxkjmtw.R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView)
    FrameLayout bannerView;
    private Map<String, Boolean> dialogMap = new HashMap<>();

    /**
     * Fragments in tab order, created once in initPages and handed to the adapter, which returns
     * these same instances.
     */
    private ArrayList<BaseFragment> mPages;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    protected void init() {
        // Swaps the activity transition for a fade in and fade out when the main screen opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    /**
     * AdConfig.adDisable skips every ad. When vacation is 2, a full-screen video ad is also
     * loaded. Otherwise only the inherited banner helper fills bannerView.
     */
    private void showDialogAd() {
        if (AdConfig.adDisable) {
            return;
        }
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }


    private void initTabs() {
        // One builder is reused for every tab, so the bold typeface, 12sp text and icon settings
        // made here carry over into each tab, while each chain below sets its own icons and text
        // before build.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder
                .setSelectedIconScale(1)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false);
        QMUITab tab1 = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(MainActivity.this);
        QMUITab tab2 = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("压缩")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(MainActivity.this);
        QMUITab tab3 = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("文件压缩")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(MainActivity.this);
        QMUITab tab4 = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("私密文件")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(MainActivity.this);
        QMUITab tab5 = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(MainActivity.this);
        // The order added (tab1, tab2, tab5) lines up by index with Tab3Frament, ToolFrament and
        // SetFragment in initPages.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab5);
        // Refreshes the segment so the tabs just added are drawn.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new Tab3Frament());
        mPages.add(new ToolFrament());
        mPages.add(new SetFragment());

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // With swiping off, pages change only when a tab is tapped.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs instead of making titles from the
        // adapter, which defines no page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Serves the fragments already in the list instead of creating new ones; the page count is the
     * list size, three here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() - 1 and maps straight to the list index.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
