package com.dralelia.client.model.files;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where the app keeps the files it makes: the photo the camera takes for the profile goes to one
 * file in the app's external cache (the internal cache when there is no external storage), which
 * each new photo overwrites.
 */
public class FileManager {

    private static final String CAMERA_OUTPUT_FILE_NAME = "camera_photo.jpg";

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /**
     * The same path on every call, so the camera writes the file that the result is later read
     * from.
     */
    public File getCameraOutputFile() {
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used then.
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), CAMERA_OUTPUT_FILE_NAME);
    }

    /**
     * A file:// Uri, as the app has no FileProvider.
     */
    public Uri getCameraOutputFileUri() {
        return Uri.fromFile(getCameraOutputFile());
    }
}
