package com.jalratra.library.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the user pick up to maxCount images with the system picker; the results arrive as file
 * paths through OnPhotoPickListener.onPhotoPick.
 */
public class PhotoPicker {
    static OnPhotoPickListener sListener;
    static int sMaxCount = 1;

    private int maxCount = 1;

    private PhotoPicker() {
    }

    public static PhotoPicker init() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public void startPick(Context context, OnPhotoPickListener listener) {
        sListener = listener;
        sMaxCount = maxCount;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
