package com.dralelia.client;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralelia.client.features.splash.SplashActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): the backend stand-in comes up, the
 * launcher runs, and the screen the app lands on is printed. Not a test: surefire runs it only
 * when named.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashActivity.class);
        waitUntil("the launcher moves on", () -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Follows each screen that the landed one starts, until one starts nothing.
        while (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Started through launch(), so stopApp destroys every screen this run opened.
            Activity landed = launch(type, next);
            StringBuilder shows = new StringBuilder();
            if (landed instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) landed).getSupportFragmentManager().getFragments()) {
                    shows.append(' ').append(fragment.getClass().getSimpleName());
                }
            }
            System.out.println("The app lands on " + type.getSimpleName() + (shows.length() > 0 ? ", showing" + shows : ""));
            next = shadowOf(landed).getNextStartedActivity();
        }
    }
}
