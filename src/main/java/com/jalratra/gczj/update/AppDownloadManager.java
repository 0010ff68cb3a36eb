/*
 * downloadApk queues the file with the system DownloadManager and keeps its id. resume registers a
 * ContentObserver on the downloads provider. Each change then makes reportProgress look up that id
 * and pass bytes written and total size to the listener.
 */
package com.jalratra.gczj.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads an APK with the system's DownloadManager and reports the bytes written as they grow.
 */
public class AppDownloadManager {
    private final Activity activity;
    private final DownloadManager downloadManager;
    private final ContentObserver observer;
    private OnUpdateListener updateListener;
    /**
     * -1 until downloadApk runs. Querying that id finds no row, so nothing is reported.
     */
    private long downloadId = -1;

    public interface OnUpdateListener {
        void update(int writed, int length);
    }

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A main-looper Handler makes onChange, and so the listener, run on the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                reportProgress();
            }
        };
    }

    public void setUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    public void downloadApk(String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(desc)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Starts following the download's progress.
     */
    public void resume() {
        // Descendants are included, so a change to any single download's row also fires onChange.
        activity.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true, observer);
    }

    private void reportProgress() {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst() && updateListener != null) {
            int written = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int length = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Total size stays -1 until the length is known, so updates wait until then. For
            // example, 512 of 2048 bytes arrives as update(512, 2048).
            if (length > 0) {
                updateListener.update(written, length);
            }
        }
        // Closed on every pass, since onChange can fire many times during one download.
        cursor.close();
    }
}
