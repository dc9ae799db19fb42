/*
 * Asks the system media scanner to index one file given at construction. Calling connect() opens
 * the connection, the connected callback scans the stored path with its MIME type, and the
 * completion callback closes the connection.
 */
package com.selrevia.demotivators.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
    private String mPath;
    private String mMimeType;
    private MediaScannerConnection mScanner;

    public MediaScannerWrapper(Context context, String path, String mime) {
        mScanner = new MediaScannerConnection(context, this);
        mPath = path;
        mMimeType = mime;
    }

    public void connect() {
        mScanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        Log.d(Globals.TAG, "Scanner connected");
        // Scanning starts only here, once the connection reports ready, so connect() must be
        // called first.
        mScanner.scanFile(mPath, mMimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(Globals.TAG, "Scan completed");

        if (mScanner != null) {
           mScanner.disconnect();
        }
    }
}
