/*
 * Checks how MyFirebaseMessagingService handles incoming pushes. A message with a notification
 * block is shown as notification 1, which opens MainActivity, and its screen value is stored in
 * the default preferences. A count value is stored instead of notifying, and a message without a
 * notification block leaves everything untouched. message() builds each message from a Bundle laid
 * out as the FCM library reads it, and the tests call onMessageReceived directly on a service
 * built by Robolectric.
 */
package com.calroro.galaxylauncher.fireBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Context app;
    private MyFirebaseMessagingService service;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called straight away.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push as FCM hands it over: the notification block under gcm.n.*, the rest is data. */
    private RemoteMessage message(boolean withNotification, String... data) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            // Setting gcm.n.e to 1 makes the FCM library treat the bundle as a notification
            // message, so the title and body below are returned through getNotification().
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New themes");
            bundle.putString("gcm.n.body", "Ten new themes are out");
        }
        // The data arguments alternate key and value, so an odd count would throw
        // ArrayIndexOutOfBoundsException when reading the last key's value.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private String storedScreen() {
        // Returns null when nothing is stored, which the dropped-message test relies on.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("screen", null);
    }

    @Test
    public void showsANotificationThatOpensHomeAndStoresTheScreen() {
        // FCM hands its messages to the service registered for MESSAGING_EVENT
        List<ResolveInfo> receivers = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Checks the manifest: this service must be the first one found for the MESSAGING_EVENT
        // action in this package.
        assertEquals(MyFirebaseMessagingService.class.getName(), receivers.get(0).serviceInfo.name);

        service.onMessageReceived(message(true, "screen", "theme"));

        // The service posts under id 1, so a second push with no tag would replace this
        // notification rather than add another.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new themes are out", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent may carry a back stack; the last saved intent is the one that opens,
        // and it must target MainActivity.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals("com.calroro.galaxylauncher.activity.MainActivity",
                intents[intents.length - 1].getComponent().getClassName());
        assertEquals("theme", storedScreen());
    }

    @Test
    public void aPictureThatFailsToLoadStillLeavesTheNotification() throws Exception {
        // The image URL points at a missing file, so the picture load fails; the notification must
        // still be posted, and the loop below waits up to 100 rounds of 50 ms for it.
        service.onMessageReceived(message(true, "gcm.n.image", "file:///missing/push.png", "screen", "theme"));

        for (int i = 0; i < 100 && shadowOf(notificationManager).getNotification(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aCountStoresTheThemeCountInsteadOfNotifying() {
        // With a count present, "12" is stored under themeCount and no notification is posted,
        // even though the message has a notification block.
        service.onMessageReceived(message(true, "count", "12"));

        assertEquals("12", PreferenceManager.getDefaultSharedPreferences(app).getString("themeCount", "0"));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void aMessageWithoutNotificationIsDropped() {
        // Without the gcm.n.* block, neither the screen nor the count is acted on; reading back
        // the default "0" shows that themeCount was never written.
        service.onMessageReceived(message(false, "screen", "theme", "count", "12"));

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertNull(storedScreen());
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("themeCount", "0"));
    }
}
