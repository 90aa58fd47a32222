/*
 * Turns incoming Firebase Cloud Messaging messages into either a status-bar notification or a
 * stored theme count. onMessageReceived acts only on messages that carry both a notification
 * payload and a non-empty data map. When the notification names an image, it first loads that
 * image as a bitmap with Glide, and every path then hands off to parseNotification. That method
 * routes by the data key "count": without it, and with push notifications enabled in default
 * shared preferences, sendNotification saves the "screen" value and posts a notification that
 * opens MainActivity. Posting goes through showNotification with a channel on Android O and later,
 * and through an inline builder below that.
 */
package com.calroro.galaxylauncher.fireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Only the superclass behaviour runs; the refreshed token is neither stored nor sent anywhere
     * here.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);


    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // Declared final, like remoteMessage, so the anonymous Glide listener below can capture it
        // and pass it on.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Check if message contains a notification payload and a data payload.
        if (remoteMessage.getNotification() != null) {
            // A message that has a notification but an empty data map is dropped, and so is one
            // that has only data.
            if (remoteMessage.getData().size() > 0) {
                Uri uri = remoteMessage.getNotification().getImageUrl();
                if (uri != null) {
                    // submit() starts the load without a view target. Whichever callback fires,
                    // parseNotification runs, so the message is handled after the image attempt
                    // ends rather than before this method returns.
                    Glide.with(this).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Without the picture the message is still handled, with no large
                            // icon. Returning false lets Glide carry on with its normal failure
                            // handling.
                            parseNotification(preferences, null, remoteMessage);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The loaded bitmap becomes the notification's large icon; returning
                            // false leaves Glide to complete the request as usual.
                            parseNotification(preferences, resource, remoteMessage);
                            return false;
                        }
                    }).submit();

                } else {
                    parseNotification(preferences, null, remoteMessage);

                }
            }
        }
    }

    /**
     * Each message gets at most one action. Example: data {"count": "12"} stores "12" as the theme
     * count even with push disabled; {"count": ""} with push enabled posts a notification; an
     * empty count with push disabled does nothing.
     */
    private void parseNotification(SharedPreferences preferences, Bitmap resource, RemoteMessage remoteMessage) {
        // A message without "count" is shown as a notification, one with "count" updates the theme count.
        if (preferences.getBoolean("isPushNotiEnabled", true)
                && (remoteMessage.getData().get("count") == null || Objects.requireNonNull(remoteMessage.getData().get("count")).isEmpty())) {
            // Title and body come from the notification payload; "screen" is null when the data
            // map lacks that key.
            sendNotification(remoteMessage.getNotification().getTitle(), resource, remoteMessage.getNotification().getBody(), remoteMessage.getData().get("screen"));
        } else if (remoteMessage.getData().get("count") != null && !Objects.requireNonNull(remoteMessage.getData().get("count")).isEmpty()) {
            AppSettings.setThemeCount(this, remoteMessage.getData().get("count"));
        }
    }

    /**
     * Saves the target screen before posting, so the value is already in preferences when the
     * notification is opened. Below Android O it builds and posts the notification here without a
     * channel; from O onward it delegates to showNotification.
     */
    private void sendNotification(String title, Bitmap largeIcon, String msg, String screen) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor spe;
        spe = sp.edit();

        Intent intent = new Intent(this, MainActivity.class);

        // A null screen clears the key, because putString with null acts as remove; apply() writes
        // in the background.
        spe.putString("screen", screen);
        spe.apply();

        // CLEAR_TOP closes any activities above an existing MainActivity in the task, so that
        // instance comes back to the top instead of a copy being stacked on them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification(this, title, largeIcon, msg, intent);

        } else {
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_IMMUTABLE stops the
            // sender's intent from being altered.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder;
            // The two builders differ only in setLargeIcon, which is skipped when there was no
            // image or it failed to load.
            if (largeIcon != null) {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.push_noti_icon)
                        .setLargeIcon(largeIcon)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.push_noti_icon)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The fixed id 0 means each new notification on these versions replaces the one
                // already shown instead of adding another.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    /**
     * Posts through a notification channel. In this service it is reached only on Android O and
     * later, though it checks the version again before creating the channel.
     */
    public void showNotification(Context context, String title, Bitmap image, String message, Intent intent) {
        // Example: an app name of "Launcher" gives "Launcher_channel_01". Each call builds the
        // same id, so the same channel is reused.
        String CHANNEL_ID = this.getString(R.string.app_name) + "_channel_01";// The id of the channel.
        CharSequence name = this.getString(R.string.app_name);// The user-visible name of the channel.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Creating a channel whose id already exists does not add a second one, so this
                // can run for every message.
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder;
            if (image != null) {
                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.push_noti_icon)
                        .setLargeIcon(image)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message);
            } else {
                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.push_noti_icon)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message);
            }
            // The PendingIntent is built from a task stack that holds only the MainActivity
            // intent.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);

            // Apps targeting Android 12 must state mutability, so FLAG_IMMUTABLE is added there.
            // FLAG_UPDATE_CURRENT makes a matching PendingIntent with request code 0 take this
            // intent's extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            } else {
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
            }
            Notification notification = builder.build();
            // This builder never calls setAutoCancel, so the flag is set on the built Notification
            // to dismiss it when tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 means a newer notification replaces the one still showing.
            notificationManager.notify(1, notification);
        }
    }


}
