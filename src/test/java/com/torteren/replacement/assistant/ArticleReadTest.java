/*
 * Robolectric test of ArticleFragment and ArticleDetailActivity. Before each test, Glide's loader
 * for remote URLs is replaced with one that never fetches anything. The test checks that the
 * header shows the first bundled article, that the grid holds the rest, and that opening either
 * one shows its title and loads cleaned HTML into the WebView.
 */
package com.torteren.replacement.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torteren.replacement.assistant.activity.ArticleDetailActivity;
import com.torteren.replacement.assistant.entity.ArticleModel;
import com.torteren.replacement.assistant.fragment.ArticleFragment;

import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ArticleFragment's header and grid, and the article they open in ArticleDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadTest {

    /** The articles' pictures live at outside addresses: Glide gets no way to fetch them. */
    @Before
    public void noRemotePictures() {
        // If Glide cannot start in the test runtime it loads no pictures anyway, so the error is
        // ignored.
        try {
            remoteLoader();
        } catch (NoClassDefFoundError e) {
            // without its GIF decoder on the class path Glide builds no registry and loads nothing
        }
    }

    /**
     * The replacement claims every GlideUrl but returns null load data, so Glide treats these URLs
     * as unloadable and no request is made.
     */
    private static void remoteLoader() {
        Glide.get(Jobs.app()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options o) {
                                return null;
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    /**
     * Taps the view, starts the detail screen from the intent it launched, checks the title bar
     * against the article, waits for the WebView to be given data, and returns that HTML.
     */
    private static String open(ArticleFragment f, View tapped, ArticleModel expected) {
        tapped.performClick();
        ArticleDetailActivity d = Jobs.start(ArticleDetailActivity.class, Jobs.next(f.requireActivity(), 5));
        assertEquals(expected.title, ((QMUITopBarLayout) d.findViewById(R.id.topbar)).getTitleView().getText().toString());
        WebView web = d.findViewById(R.id.webView);
        Jobs.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void headerAndGridOpenTheirBundledArticleCleaned() throws Exception {
        List<ArticleModel> data = ArticleModel.getData();
        for (ArticleModel m : data) {
            // Opening each article's asset fails the test if a bundled file is missing.
            Jobs.app().getAssets().open(m.filePath).close();
        }
        ArticleFragment f = Jobs.host(new ArticleFragment());
        View v = f.requireView();
        assertEquals(data.get(0).title, ((TextView) v.findViewById(R.id.title)).getText().toString());
        RecyclerView grid = v.findViewById(R.id.list);
        // The first article is shown in the header, so the grid holds one fewer than the list.
        assertEquals(data.size() - 1, grid.getAdapter().getItemCount());

        String html = open(f, v.findViewById(R.id.img), data.get(0));
        assertTrue(html.contains("以旧换新可以省下一笔钱"));
        assertTrue(html.contains("<img src=\"https://example.com/img/a1-t6.jpg\" width=\"100%\" height=\"auto\">"));
        // The cleaned HTML has no links, inline styles or 点击阅读更多 text, and its pictures are
        // rewritten to full width.
        assertFalse(html.contains("href") || html.contains("style=") || html.contains("点击阅读更多"));

        // Grid position 2 is article index 3, because the header takes index 0.
        Jobs.waitUntil(() -> grid.findViewHolderForAdapterPosition(2) != null, 5);
        View cell = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(data.get(3).title, ((TextView) cell.findViewById(R.id.title)).getText().toString());
        html = open(f, cell, data.get(3));
        assertTrue(html.contains("换新机之前，先听听这3个忠告。"));
    }
}
