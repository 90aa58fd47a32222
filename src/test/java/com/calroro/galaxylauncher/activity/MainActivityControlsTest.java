/*
 * Robolectric tests that open MainActivity's launcher settings panel and tap its control toggles,
 * then check either the shadowed system state (Wi-Fi, Bluetooth, ringer mode, camera torch, system
 * settings) or the settings screen each tap starts. Before each test, startHome starts a
 * StubServer on the stubs/data folder, publishes its URL in the launcher.server system property,
 * launches MainActivity and shows the settings menu. After each test, stopServer clears the
 * property and closes the server. Every tap goes through click, so the main looper has run the
 * tap's posted work before anything is asserted.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.StubServer;

/** Job 8: the control toggles of the launcher settings panel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityControlsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void startHome() throws Exception {
        // The server is started and its URL set before MainActivity is launched, so the launch
        // already finds it under launcher.server.
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
        main = LauncherStartTest.launch();
        // The toggle ids clicked below are looked up on main only after this menu has been shown.
        main.showLauncherSettingsMenu();
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.close();
    }

    /**
     * First drains every queued for-result start, so clickForResult returns the start made by this
     * tap and not one left from an earlier tap.
     */
    private void click(int id) {
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        main.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.IntentForResult clickForResult(int id) {
        click(id);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void togglesChangeTheSystemState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi and Bluetooth checks compare against whatever state came before, so they hold
        // whichever way the shadow starts.
        boolean wifiWas = wifi.isWifiEnabled();
        click(R.id.tv_wifi);
        assertNotEquals(wifiWas, wifi.isWifiEnabled());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothWas = bluetooth.isEnabled();
        click(R.id.tv_bluetooth);
        assertNotEquals(bluetoothWas, bluetooth.isEnabled());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Notification policy access is granted so the sound tap changes the ringer; without it
        // the last test shows the tap opens the policy access screen instead and leaves the ringer
        // alone.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        // Starting from NORMAL, one tap is expected to give VIBRATE.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        click(R.id.tv_sound);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        click(R.id.tv_flash);
        // Without the camera permission the flash tap requests it with code 29, and the test then
        // grants it and feeds the result back by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(29, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        main.onRequestPermissionsResult(29, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // After the grant, main.cam holds an open camera in torch mode with its preview running.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, main.cam.getParameters().getFlashMode());
        assertTrue(shadowOf(main.cam).isPreviewing());

        click(R.id.tv_rotate);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        click(R.id.tv_brightness);
        // One brightness tap writes 66 to SCREEN_BRIGHTNESS and relabels the toggle 25%; the test
        // pins both values.
        assertEquals(66, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals("25%", ((TextView) main.findViewById(R.id.tv_brightness)).getText().toString());
    }

    @Test
    public void settingsTogglesOpenTheirScreens() {
        // Data, hotspot and location start for result with their own codes (34, 33, 35); airplane
        // mode and settings are plain starts, so they are read with getNextStartedActivity.
        ShadowActivity.IntentForResult data = clickForResult(R.id.tv_data);
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", data.intent.getComponent().getClassName());
        assertEquals(34, data.requestCode);
        ShadowActivity.IntentForResult hotspot = clickForResult(R.id.tv_hotspot);
        assertEquals("com.android.settings.TetherSettings", hotspot.intent.getComponent().getClassName());
        assertEquals(33, hotspot.requestCode);
        ShadowActivity.IntentForResult location = clickForResult(R.id.tv_location);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.intent.getAction());
        assertEquals(35, location.requestCode);
        click(R.id.tv_airplane);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        click(R.id.tv_settings);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutWriteSettingsRotationAndBrightnessWaitForTheGrant() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED on the write-settings op leaves the app unable to write system settings, so
        // rotation and brightness taps open the grant screen instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ShadowActivity.IntentForResult rotate = clickForResult(R.id.tv_rotate);
        ShadowActivity.IntentForResult brightness = clickForResult(R.id.tv_brightness);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, rotate.intent.getAction());
        // Rotation stays at its default 0 while the grant is missing.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // both screens are the same intent, so each result goes back under its own request code
        main.onActivityResult(rotate.requestCode, Activity.RESULT_CANCELED, null);
        // Once the op is allowed, even a cancelled result on each request code applies the change
        // that was waiting: rotation becomes 1 and brightness 66.
        main.onActivityResult(brightness.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(66, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void aSecondFlashTapTurnsTheTorchOffAndSoundWithoutPolicyAccessOpensItsSettings() {
        // With CAMERA granted up front, the first flash tap turns the torch on directly, with no
        // permission round trip.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.tv_flash);
        // The first camera is kept because the second tap stops and releases it, and the third tap
        // puts a new camera into main.cam.
        Camera torch = main.cam;
        assertTrue(shadowOf(torch).isPreviewing());
        click(R.id.tv_flash);
        assertFalse(shadowOf(torch).isPreviewing());
        assertTrue(shadowOf(torch).isReleased());
        click(R.id.tv_flash);
        assertTrue(shadowOf(main.cam).isPreviewing());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Notification policy access is never granted in this test, so the sound tap opens its
        // settings screen and the ringer stays NORMAL.
        click(R.id.tv_sound);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
