/*
 * Checks that the home activity's status bar follows system state under Robolectric. One test sets
 * an operator name before launch, then pushes battery, wifi RSSI and cell-signal changes and reads
 * the levels of the icon drawables. The other sends airplane-mode, bluetooth, wifi-lost and
 * charging broadcasts in a row, then checks which drawable resources the icons were built from.
 * Each test starts a stub server and sets launcher.server, while launching is left to the test so
 * system state can be set before it. Looper idling after each change lets the queued receivers run
 * before assertions.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.excel.apps.galaxy.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.util.Collections;

import server.StubServer;

/** Job 14: the status bar follows the system's battery, wifi and signal news. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStatusBarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created before each test and closed after it, together with clearing the launcher.server
     * property.
     */
    private StubServer server;
    /**
     * Assigned inside each test rather than in startHome, so state such as the operator name can
     * be set before the activity starts.
     */
    private MainActivity main;

    @Before
    public void startHome() throws Exception {
        server = StubServer.start(0, new File("stubs/data"));
        System.setProperty("launcher.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("launcher.server");
        server.close();
    }

    /**
     * Returns the level of the ImageView's drawable, which the asserts treat as a 0 to 10000
     * scale.
     */
    private int level(int id) {
        return ((ImageView) main.findViewById(id)).getDrawable().getLevel();
    }

    @Test
    public void statusBarShowsBatteryWifiSignalAndOperator() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Set before launch and asserted right after it with no broadcast, so the name must be
        // read while the activity starts.
        shadowOf(telephony).setNetworkOperatorName("Robo Mobile");
        main = LauncherStartTest.launch();
        assertEquals("Robo Mobile", ((TextView) main.findViewById(R.id.tv_operator_name)).getText().toString());

        // Level 40 of scale 100 while discharging: 40 / 100 × 10000 gives the asserted drawable
        // level 4000.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, level(R.id.iv_batteryInfo));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // An RSSI of -50 dBm must map to the full level 10000 once the RSSI broadcast is handled.
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, level(R.id.iv_wifi));

        // An LTE cell with RSRP -100 is expected to show 2 of 4 bars, that is 2 × 10000 / 4 =
        // 5000.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-100).build())).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * 10000 / 4, level(R.id.iv_gsmSignalInfo));
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable; returns the resource id it was created
     * from.
     */
    private int icon(int id) {
        return shadowOf(((TextView) main.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void systemBroadcastsUpdateTheIconsAndTheWifiIconLeavesWithTheNetwork() {
        main = LauncherStartTest.launch();
        ShadowSettings.setAirplaneMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // A wifi NetworkInfo in DISCONNECTED state, sent with the network-state broadcast, must
        // hide the wifi icon.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        // The charging broadcast carries only a status and no level, and the battery icon is
        // expected to switch to charging_00.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // One idle delivers all four broadcasts before any assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.airplane_select, icon(R.id.tv_airplane));
        assertEquals(R.drawable.bluetooth_select, icon(R.id.tv_bluetooth));
        assertEquals(View.GONE, main.findViewById(R.id.iv_wifi).getVisibility());
        assertEquals(R.drawable.charging_00, shadowOf(((ImageView) main.findViewById(R.id.iv_batteryInfo)).getDrawable()).getCreatedFromResId());
    }
}
