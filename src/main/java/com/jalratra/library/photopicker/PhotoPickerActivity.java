/*
 * Opens ACTION_GET_CONTENT for images, allowing multiple selection when PhotoPicker.sMaxCount is
 * above 1. When the result arrives, it copies up to sMaxCount of the chosen images into the cache
 * directory. It then passes their absolute paths to the listener that PhotoPicker stored
 * statically. The activity finishes after handling the REQUEST_PICK result, or at once when no app
 * can pick images.
 */
package com.jalratra.library.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible activity that opens the system image picker and copies the chosen images into the
 * cache directory.
 */
public class PhotoPickerActivity extends Activity {
    private static final String TAG = "PhotoPickerActivity";
    private static final int REQUEST_PICK = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while the pick request is already
        // out, and its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PhotoPicker.sMaxCount > 1);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image picker", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        OnPhotoPickListener listener = PhotoPicker.sListener;
        // The static listener is cleared as soon as it is read, so it receives at most one result
        // and is not held afterwards.
        PhotoPicker.sListener = null;
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            // Multiple selections come back as ClipData. getData is the fallback when the clip
            // gives no URIs.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            long time = System.currentTimeMillis();
            // Stops at sMaxCount paths even if more were picked, and a URI that fails to copy does
            // not count toward the limit. The files share one timestamp and differ by index, for
            // example pick_<time>_0.png and pick_<time>_1.png.
            for (int i = 0; i < uris.size() && paths.size() < PhotoPicker.sMaxCount; i++) {
                File file = new File(getCacheDir(), "pick_" + time + "_" + i + ".png");
                if (copy(uris.get(i), file)) {
                    paths.add(file.getAbsolutePath());
                }
            }
            // A cancel, or every copy failing, leaves paths empty and calls no listener method.
            if (listener != null && !paths.isEmpty()) {
                listener.onPhotoPick(false, paths);
            }
        }
        finish();
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A null stream from the resolver counts as a failed copy.
            if (in == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copy failed: " + uri, e);
            // A partly written file is deleted, so a failed copy leaves no file behind.
            file.delete();
            return false;
        }
    }
}
