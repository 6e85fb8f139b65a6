package com.dralelia.client.model.files;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the app keeps the files it makes: the photo the camera takes for the profile goes to one
 * file in the app's external cache (the internal cache when there is no external storage), which
 * each new photo overwrites.
 */
public class FileManager {

    private static final String CAMERA_OUTPUT_FILE_NAME = "camera_photo.jpg";
    /** The manifest's FileProvider, which serves the caches named in res/xml/file_paths.xml. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.dralelia.client.fileprovider";

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    public File getCameraOutputFile() {
        File dir = context.getExternalCacheDir();
        return new File(dir != null ? dir : context.getCacheDir(), CAMERA_OUTPUT_FILE_NAME);
    }

    /**
     * A content:// Uri from the FileProvider, as other apps may not be handed a file:// one.
     */
    public Uri getCameraOutputFileUri() {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, getCameraOutputFile());
    }
}
