/*
 * Posts app notifications that open MainActivity when tapped, gated by an enable flag and by
 * whether the user allows notifications. Posting starts disabled, because the flag is false until
 * enable is called. Each post first cancels the app's shown notifications and creates the channel
 * on Android O and later. It then builds the notification with either a given raw sound or the
 * default sound, vibration and lights.
 */
package com.dralelia.client.model.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dralelia.client.R;
import com.dralelia.client.features.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

class ClientNotificationManagerImpl implements ClientNotificationManager {

    /**
     * The builder and the channel both use this id; on Android O and later a notification shows
     * only if its channel exists.
     */
    private static final String CHANNEL_ID = "bounce_client_notifications";
    private static final String BUZZ_CHANNEL_ID = "buzz_client_notifications";
    private static final String BUZZ_CHANNEL_NAME = "Buzz Client notifications";

    @Inject Context context;
    @Inject NotificationManagerCompat notificationManager;

    private AtomicBoolean isEnabled;

    /**
     * Raised after each post, so successive notifications get 101, 102 and so on.
     */
    private int notificationId = 101;

    ClientNotificationManagerImpl() {
        isEnabled = new AtomicBoolean();
    }

    @Override
    public void enable() {
        isEnabled.set(true);
    }

    @Override
    public void disable() {
        isEnabled.set(false);
    }

    @Override
    public boolean postNotification(CharSequence message, int soundResId) {
        // Returns false without posting when disabled or when the user has turned off
        // notifications for the app.
        if (isEnabled.get() && notificationManager.areNotificationsEnabled()) {
            notificationManager.cancelAll();

            Intent intent = new Intent(context, MainActivity.class);
            // Brings an existing MainActivity to the top and clears activities above it, instead
            // of starting another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Runs on every post; creating a channel whose id already exists keeps its existing
            // importance.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(message.equals("Your driver has arrived") ? "chat_buzz" : null);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);



            // A nonzero id sets that raw resource as the notification sound, with default
            // vibration and lights; 0 uses all defaults.
            if(soundResId != 0) {
                // For this exact message the sound is also played at once through a Ringtone, and
                // any exception there is only printed, so the notification is still posted.
                if (message.equals("Your driver has arrived")) {
                    try {
                        Uri notificationSound = Uri
                                .parse("android.resource://" + "com.example.taxi" + "/" + soundResId);
                        Ringtone r = RingtoneManager.getRingtone(context, notificationSound);
                        r.play();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                builder.setSound(Uri.parse("android.resource://" + "com.example.taxi" + "/" + soundResId));
            } else {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            Notification notification = builder.build();
            // Auto-cancel dismisses the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(notificationId++, notification);

            return true;
        }
        return false;
    }

    private void createNotificationChannel(String channelId)  {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, " Client notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(" Client notifications");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }
}
