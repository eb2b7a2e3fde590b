/*
 * Makes a grayscale copy of a bitmap by drawing it through a zero-saturation colour matrix onto a
 * new ARGB_8888 bitmap of the same size.
 */
package com.common.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片处理
 */
public class BitmapUntil {

    /** 返回图片的灰度副本，原图不动 */
    public static Bitmap bitmap2Gray(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of zero maps each colour to its luminance and leaves alpha unchanged.
        matrix.setSaturation(0);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
