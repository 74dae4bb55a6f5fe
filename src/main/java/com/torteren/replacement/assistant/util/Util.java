/*
 * General helpers for asset text, random numbers, rounded division, file sharing and pixelating a
 * bitmap, each a static method with no shared state. getJson reads through the application context
 * from App, while the other methods take what they need as arguments. BitmapMosaic returns a new
 * bitmap and only reads from its input.
 */
package com.torteren.replacement.assistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torteren.replacement.assistant.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Random;

public class Util {


    public static String getJson(String fileName) {
        final StringBuilder stringBuilder = new StringBuilder();
        final AssetManager mng = App.getContext().getAssets();
        // Lines are appended without separators, so line breaks in the asset are dropped; on an
        // IOException the text read so far, possibly empty, is returned.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(mng.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        // The result is in [min, max); max must be greater than min, or nextInt throws
        // IllegalArgumentException.
        return random.nextInt(max - min) + min;
    }



    public static double getScore(double dividend, double divisor) {
        // Double.toString keeps the decimal form as printed, so 0.1 becomes exactly 0.1 rather
        // than its binary expansion.
        final BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        final BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        // Rounds half up to two decimals: 1 divided by 3 gives 0.33; a zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void shareFile(Context context, String path) {
        final File file = new File(path);
        if (file.exists()) {
            final Intent share = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a content URI from the FileProvider with this authority is shared
                // with a read grant.
                final Uri uri = FileProvider.getUriForFile(context, "yfhecv.com.uzloxkjmtw.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // The MIME type is always the spreadsheet type, whatever the file's extension.
            share.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // setFlags replaces the flags set so far, so the read grant is added again on the next
            // line; NEW_TASK lets a non-activity context start the chooser.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
    }

    /**
     * Mosaic bitmap bitmap.
     * 马赛克算法，方法 BitmapMosaic
     * 参数 bitmap 等待处理的单个图片
     * 参数 wl 马赛克方块像素大小
     *
     * @param bitmap the bitmap
     * @param wl     the wl
     * @return the bitmap
     */
    public static Bitmap BitmapMosaic(Bitmap bitmap, int wl) {
        // wl must be positive, since the block counts below divide by it.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            return null;
        }
        final int width = bitmap.getWidth();//图片宽度
        final int height = bitmap.getHeight();//图片高度
        final Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//生成与原图片大小一致的新位图
        int blockWeight = width / wl;//一行满足整块大小的个数
        int blockHeight = height / wl;//一列满足整块大小的个数
        final int[] block = new int[wl * wl];//存放每个块像素点

        // The loops run one step past the full blocks to handle the leftover edge. With width 10
        // and wl 4, blockWeight is 2: x 0 and 1 cover columns 0 to 7, and x 2 covers the 2-pixel
        // edge from column 8.
        for (int x = 0; x <= blockWeight; x++) {
            for (int y = 0; y <= blockHeight; y++) {
                int i, j, k;
                if (x == blockWeight && y != blockHeight) {//处理不满足整块的宽度
                    i = width - x * wl;
                    j = wl;
                    k = 1;
                    // When the width is an exact multiple of wl, the edge column is zero wide, and
                    // breaking ends this column's row loop.
                    if (i * j == 0) {
                        break;
                    }
                    bitmap.getPixels(block, 0, i, x * wl, y * wl, i, j);//宽度大小个像素点放到block
                } else if (y == blockHeight && x != blockWeight) { //处理不满足整块的高度
                    i = wl;
                    j = height - y * wl;
                    k = 2;
                    if (i * j == 0) {
                        break;
                    }
                    bitmap.getPixels(block, 0, wl, x * wl, y * wl, i, j);//高度大小个像素点放到block
                } else if (y == blockHeight && x == blockWeight) { //处理宽度和高度都不满足整块的角落
                    i = width - x * wl;
                    j = height - y * wl;
                    k = 3;
                    if (i * j == 0) {
                        break;
                    }
                    bitmap.getPixels(block, 0, i, x * wl, y * wl, i, j);
                } else { //满足整块
                    i = wl;
                    j = wl;
                    k = 0;
                    bitmap.getPixels(block, 0, wl, x * wl, y * wl, i, j);
                }
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int length = i * j;
                // Sums for a full block reach at most wl*wl*255, so the int totals stay small for
                // usual block sizes.
                for (int u = 0; u < length; u++) { //计算块的总颜色，准备取颜色的均值（实际上也可以随意取左上角相素点的颜色或其他方法）
                    a += Color.alpha(block[u]);
                    r += Color.red(block[u]);
                    g += Color.green(block[u]);
                    b += Color.blue(block[u]);
                }
                // Integer division truncates each channel's average; every pixel in the block then
                // gets the same colour.
                int alpha = a / length;
                int red = r / length;
                int green = g / length;
                int blue = b / length;
                int colour = Color.argb(alpha, red, green, blue);//用均值颜色代替每个像素点颜色
                for (int v = 0; v < length; v++) {
                    block[v] = colour;
                }

                // k records which case filled the block, so the write below uses the matching
                // stride and size.
                if (k == 1) { //像素点放置到新的位图
                    bitmap1.setPixels(block, 0, i, x * wl, y * wl, i, wl);
                } else if (k == 2) {
                    bitmap1.setPixels(block, 0, wl, x * wl, y * wl, wl, j);
                } else if (k == 3) {
                    bitmap1.setPixels(block, 0, i, x * wl, y * wl, i, j);
                } else {
                    bitmap1.setPixels(block, 0, wl, x * wl, y * wl, wl, wl);
                }
            }
        }
        return bitmap1;
    }
}
