/*
 * Robolectric tests for the profile screen, which is opened from the drawer header and filled from
 * the fake backend. The tests edit the fields or the photo, submit, and then check the stored
 * record through profile rather than the screen. takePhoto drives the photo chooser and feeds back
 * a camera result. A test may type or submit only after the first-name field is non-empty, since
 * that is the sign that the profile has loaded. The last test checks that a submit made before
 * loading is ignored.
 */
package com.dralelia.client.features.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.dralelia.client.AppTestBase;
import com.dralelia.client.R;
import com.dralelia.client.TaxiApplication;
import com.dralelia.client.features.main.MainActivity;
import com.dralelia.client.features.main.ToolbarContentActivity;
import com.dralelia.client.model.files.FileManager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import toothpick.Toothpick;

/** The rider's profile, opened from the drawer's header. */
public class EditProfileTest extends AppTestBase {

    /**
     * These fixed bytes stand for the camera's picture and are compared byte for byte with what
     * photo_url serves.
     */
    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

    private ToolbarContentActivity openProfile() {
        signIn();
        // This uses the overload that takes an existing main screen, which lets one test reopen
        // the profile several times.
        ToolbarContentActivity screen = openProfile(startApp());
        waitUntil("the profile loads", () -> field(screen, R.id.edit_profile_first_name).length() > 0);
        return screen;
    }

    private ToolbarContentActivity openProfile(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        return follow(main, ToolbarContentActivity.class);
    }

    private EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * The camera's answer to the photo picker: the picture in the file the app named, no data. The
     * camera is handed a content Uri, as another app may not be given a file:// one.
     */
    private void takePhoto(ToolbarContentActivity screen, byte[] picture) throws Exception {
        click(screen.findViewById(R.id.content), R.id.edit_profile_photo);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The camera intent is the first of the chooser's initial intents.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A null picture writes no file, which the failed-upload test relies on to get a photo
        // that can't be uploaded.
        if (picture != null) {
            File file = Toothpick.openScope(TaxiApplication.class).getInstance(FileManager.class).getCameraOutputFile();
            // The parent directory is created because the file manager's camera path need not
            // exist yet.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), picture);
        }
        // The result carries no data, so the app must read the picture from the file it named.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        idle();
    }

    private JsonObject profile() {
        return backend.user(PHONE).getAsJsonObject("profile");
    }

    @Test
    public void theNewPhotoIsUploadedThenTheFieldsSaved() throws Exception {
        ToolbarContentActivity screen = openProfile();
        assertEquals("Rider", field(screen, R.id.edit_profile_surname).getText().toString());
        assertEquals("ann@example.com", field(screen, R.id.edit_profile_email).getText().toString());
        // Email and phone are shown to the user but can't be edited.
        assertFalse(field(screen, R.id.edit_profile_email).isEnabled());
        assertFalse(field(screen, R.id.edit_profile_phone_number).isEnabled());

        takePhoto(screen, PICTURE);
        type(screen.findViewById(R.id.content), R.id.edit_profile_first_name, "Anna");
        // The panic number is a nested telephone field, so it is found through its container.
        type(screen.findViewById(R.id.edit_profile_panic_phone_number_container), R.id.telephone, "2025550199");
        click(screen.findViewById(R.id.content), R.id.edit_profile_submit);
        // The screen finishing is the sign that the upload and save path completed.
        waitUntil("the profile closes", screen::isFinishing);

        JsonObject saved = profile();
        assertEquals("Anna", saved.get("name").getAsString());
        // The ten typed digits are stored with a +1 prefix.
        assertEquals("+12025550199", saved.get("panic_phone_number").getAsString());
        // The photo URL is fetched over real HTTP to check the uploaded bytes.
        try (Response picture = new OkHttpClient().newCall(new Request.Builder().url(saved.get("photo_url").getAsString()).build()).execute()) {
            assertArrayEquals(PICTURE, picture.body().bytes());
        }
    }

    /** A photo that can't be uploaded leaves the photo as it was; the other fields are saved. */
    @Test
    public void aFailedUploadStillSavesTheFields() throws Exception {
        ToolbarContentActivity screen = openProfile();
        takePhoto(screen, null);
        type(screen.findViewById(R.id.content), R.id.edit_profile_surname, "Rivers");
        click(screen.findViewById(R.id.content), R.id.edit_profile_submit);
        waitUntil("the profile closes", screen::isFinishing);
        assertEquals("Rivers", profile().get("surname").getAsString());
        // No photo key is stored, because no upload succeeded.
        assertNull(profile().get("photo"));
    }

    /** A saved emergency contact survives saving other fields; a submit before the profile loads does nothing. */
    @Test
    public void theEmergencyContactIsKeptAndASubmitWaitsForTheProfile() {
        signIn();
        MainActivity main = startApp();
        ToolbarContentActivity screen = openProfile(main);
        waitUntil("the profile loads", () -> field(screen, R.id.edit_profile_first_name).length() > 0);
        type(screen.findViewById(R.id.edit_profile_emergency_contact_phone_number_container), R.id.telephone, "2025550177");
        click(screen.findViewById(R.id.content), R.id.edit_profile_submit);
        waitUntil("the profile closes", screen::isFinishing);
        // The main screen is brought back after the profile finishes, so its drawer header can
        // open the profile again.
        returnTo(main, screen);

        ToolbarContentActivity again = openProfile(main);
        waitUntil("the profile loads", () -> field(again, R.id.edit_profile_first_name).length() > 0);
        type(again.findViewById(R.id.content), R.id.edit_profile_surname, "Rivers");
        click(again.findViewById(R.id.content), R.id.edit_profile_submit);
        waitUntil("the profile closes", again::isFinishing);
        returnTo(main, again);
        assertEquals("Rivers", profile().get("surname").getAsString());
        // The emergency contact from the first save is still stored after a second save that
        // changed only the surname.
        assertEquals("+12025550177", profile().get("emergencyContact").getAsString());

        // With the service down the profile never loads, so its fields stay empty when submit is
        // pressed.
        backend.serviceDown(true);
        ToolbarContentActivity unloaded = openProfile(main);
        click(unloaded.findViewById(R.id.content), R.id.edit_profile_submit);
        // This is checked right after the click, without waiting, so it shows the submit was not
        // acted on.
        assertFalse(unloaded.isFinishing());
    }
}
