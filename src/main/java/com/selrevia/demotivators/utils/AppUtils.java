/*
 * Static helpers that need no state: a check that external storage is mounted, an ACTION_SEND
 * share of one stream URI with a MIME type, and a short toast.
 */
package com.selrevia.demotivators.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class AppUtils {
    public static boolean isStorageAvailable() {
        // Only the fully mounted state counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Throws ActivityNotFoundException when no app takes the intent.
     */
    public static void share(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
