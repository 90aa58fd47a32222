/*
 * Tests the weather feature against the stub server, with launcher.server set and cleared around
 * each test. The first test grants location permission and sets a last-known GPS fix, then saves a
 * widget item so the weather widget is built. It launches, waits for the place name, checks
 * desktop and widget text, then switches to Fahrenheit and checks the converted temperature. The
 * second launches without a location and waits for the start-up result. It then presses refresh,
 * grants the requested permissions, sets a new fix and delivers the permission result.
 * awaitWeather sleeps in real time between idles, because idling alone does not wait for a server
 * reply.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import data.DesktopAppLocker;
import server.StubServer;

/** Job 13: the place's weather from the stand-in server on the desktop and its widget; °F. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWeatherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.close();
    }

    /**
     * Text of a TextView in the home activity, looked up by id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the place's weather has reached the desktop (at most 20 s). */
    private static void awaitWeather(MainActivity main, String place) throws InterruptedException {
        // Up to 200 rounds of a 100 ms real sleep plus a 100 ms looper idle; it stops early on a
        // match and on timeout returns silently, leaving the failure to the caller's assertions.
        for (int i = 0; i < 200 && !text(main, R.id.tv_location_desktop).equals(place); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Sets the GPS provider's last-known location on the shadow LocationManager; no location
     * updates are sent.
     */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void thePlacesWeatherReachesTheDesktopAndWidgetAndFahrenheitChangesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(51.5, -0.12);
        // A widget item of type AppWidget in the Widgets folder, saved before launch so the home
        // activity builds the weather widget from it.
        DesktopItem widget = new DesktopItem();
        widget.type = "AppWidget";
        widget.parentFolder = "Widgets";
        widget.widgetId = 10004;
        ArrayList<DesktopItem> widgets = new ArrayList<>();
        widgets.add(widget);
        DesktopAppLocker.saveWidgets(widgets);

        MainActivity main = LauncherStartTest.launch();
        awaitWeather(main, "London");

        assertEquals("London", text(main, R.id.tv_location_desktop));
        assertEquals("Clouds", text(main, R.id.tv_weather_cond_desktop));
        assertEquals("13\u00B0C", text(main, R.id.tv_temp_desktop));
        // Widget child 1 shows the place and the condition on two lines.
        assertEquals("London\nClouds", ((TextView) main.weatherWidget.getChildAt(1)).getText().toString());

        // Opens the settings panel directly rather than by a long press.
        main.showLauncherSettingsMenu();
        ((ToggleButton) main.findViewById(R.id.cb_temp_unit)).setChecked(true);
        main.findViewById(R.id.cross_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 13 °C becomes 13 × 9 / 5 + 32 = 55.4, shown as 55 °F on the desktop and in widget child
        // 2.
        assertEquals("55\u00B0F", text(main, R.id.tv_temp_desktop));
        assertEquals("55\u00B0F", ((TextView) main.weatherWidget.getChildAt(2)).getText().toString());
    }

    @Test
    public void theRefreshButtonAsksForLocationAndThenFetchesTheNewPlace() throws Exception {
        MainActivity main = LauncherStartTest.launch();
        awaitWeather(main, "Null Island"); // the start-up request, made without a location
        main.findViewById(R.id.iv_refresh_weather).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Refresh with no location permission asks for permissions with request code 30.
        assertEquals(30, request.requestCode);

        shadowOf(app).grantPermissions(request.requestedPermissions);
        locate(-33.87, 151.21);
        // A zero-filled int array equals PERMISSION_GRANTED for every permission, since that
        // constant is 0.
        main.onRequestPermissionsResult(30, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Ten seconds of looper time for any delayed work the result handling posts before the new
        // fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitWeather(main, "Sydney");
        assertEquals("Sydney", text(main, R.id.tv_location_desktop));
        assertEquals("Clear", text(main, R.id.tv_weather_cond_desktop));
    }
}
