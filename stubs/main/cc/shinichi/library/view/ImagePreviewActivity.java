/** Stand-in for the shinichi image preview library (not served by any registry here): only the members this app calls. */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;

import java.io.File;

import cc.shinichi.library.view.photoview.PhotoView;

/**
 * Shows one image on black; optional 关闭 (top) and 保存 (bottom) buttons. 保存 copies the image
 * into the public Pictures folder.
 */
public class ImagePreviewActivity extends Activity {
    public static final String IMAGE = "image";
    public static final String SHOW_CLOSE = "showClose";
    public static final String SHOW_DOWN = "showDown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(IMAGE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        PhotoView image = new PhotoView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        close.setVisibility(getIntent().getBooleanExtra(SHOW_CLOSE, false) ? View.VISIBLE : View.GONE);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        Button down = new Button(this);
        down.setText("保存");
        down.setOnClickListener(v -> save(path));
        down.setVisibility(getIntent().getBooleanExtra(SHOW_DOWN, false) ? View.VISIBLE : View.GONE);
        root.addView(down, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    private void save(String path) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String target = dir.getAbsolutePath() + "/" + new File(path).getName();
        if (dir.exists() || dir.mkdirs()) {
            if (FileUtils.copyFile(path, target)) {
                MediaUtils.refreshSystemMedia(this, target);
                Toast.makeText(this, "已保存到" + target, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }
}
