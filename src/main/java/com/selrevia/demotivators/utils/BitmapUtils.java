package com.selrevia.demotivators.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /**
     * Decodes the file, sampled down while it stays at least width x height, and scales it to
     * exactly width x height. Returns null when the file does not decode.
     */
    public static Bitmap decodeBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        // Doubles while the halved picture still covers width x height, e.g. 400x300 into 70x70
        // gives 4 (100x75).
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept: 100x75 becomes exactly 70x70.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
