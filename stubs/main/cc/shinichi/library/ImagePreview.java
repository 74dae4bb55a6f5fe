/** Stand-in for the shinichi image preview library (not served by any registry here): only the members this app calls. */
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;

/** Builder that opens ImagePreviewActivity on one image. */
public class ImagePreview {
    private static final ImagePreview sInstance = new ImagePreview();
    private Context mContext;
    private String mImage;
    private boolean mShowClose;
    private boolean mShowDown;

    public static ImagePreview getInstance() {
        return sInstance;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setImage(String path) {
        mImage = path;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        mShowClose = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        mShowDown = show;
        return this;
    }

    public void start() {
        mContext.startActivity(new Intent(mContext, ImagePreviewActivity.class)
                .putExtra(ImagePreviewActivity.IMAGE, mImage)
                .putExtra(ImagePreviewActivity.SHOW_CLOSE, mShowClose)
                .putExtra(ImagePreviewActivity.SHOW_DOWN, mShowDown));
        // the context is an activity: not kept past the start
        mContext = null;
    }
}
