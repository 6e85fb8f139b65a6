package com.dralelia.client.model.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Starts the picker for a photo: a chooser between the gallery (the picked image comes back as the
 * result's data) and the camera (which writes to the FileManager's camera output file and returns
 * no data, so the caller falls back to getCameraOutputFileUri).
 */
public class IntentBuilder {

    private final FileManager fileManager;

    public IntentBuilder(Context context, FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public IntentBuilder showImageChooser(Fragment fragment, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The camera writes to the same file getCameraOutputFileUri returns once the result comes
        // back.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, getCameraOutputFileUri());
        // A null title gives the system's default chooser title. The camera is added beside the
        // apps that handle the image pick.
        Intent chooser = Intent.createChooser(pick, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        fragment.startActivityForResult(chooser, requestCode);
        // Returns this so calls can be chained.
        return this;
    }

    public Uri getCameraOutputFileUri() {
        return fileManager.getCameraOutputFileUri();
    }
}
