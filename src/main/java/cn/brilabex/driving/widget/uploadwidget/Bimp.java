/*
 * Keeps the images chosen for upload as shared static state, with helpers to save, downsample and
 * rotate bitmaps. drr holds paths and bmp holds bitmaps; recycleBimp recycles the bitmaps, empties
 * both lists and sets max back to 0.
 */
package cn.brilabex.driving.widget.uploadwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:已选图片的路径和位图
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 保存图片到缓存目录，返回带 .jpg 扩展名的路径
     */
    public static String SavePicInLocal(Bitmap bitmap, Context context) {
        // Timestamp names keep saved files apart unless two saves fall in the same millisecond,
        // when the later one overwrites the earlier.
        return saveBitmap(bitmap, "IMG_" + System.currentTimeMillis(), context);
    }

    public static String saveBitmap(Bitmap bm, String name, Context context) {
        // Files go to the app's internal cache directory, which Android may clear when space runs
        // short.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; on an IOException the trace is printed and the path is still
            // returned.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 按1000像素以内的边长采样读取图片
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        // Halves both sides until neither exceeds 1000: a 4000×3000 photo stops at i=2, decoding
        // at a quarter size, 1000×750.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i++;
        }
        // A power of two is used because the decoder rounds other sample sizes down to one.
        options.inSampleSize = 1 << i;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int readPictureDegree(String path) {
        try {
            // Only the 90, 180 and 270 rotations map to degrees; mirrored orientations, a missing
            // tag and an unreadable file all give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap sized to the turned image, e.g. 1000×750 turned 90 becomes
        // 750×1000; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void recycleBimp() {
        // Null entries are skipped.
        for (Bitmap b : bmp) {
            if (b != null) {
                b.recycle();
            }
        }
        bmp.clear();
        drr.clear();
        max = 0;
    }
}
