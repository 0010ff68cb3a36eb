package com.jalratra.library.photopicker;

import java.util.List;

/**
 * Receives the paths of picked or captured photos.
 */
public interface OnPhotoPickListener {
    void onPhotoPick(boolean isCamera, List<String> photoList);

    void onPhotoCapture(String photoPath);
}
