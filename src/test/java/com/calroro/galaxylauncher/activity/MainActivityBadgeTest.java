package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calroro.galaxylauncher.LauncherStartTest;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.model.DesktopItem;
import com.excel.apps.galaxy.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import database.FolderUtils;
import desktop.CustomViews.DesktopView;

/**
 * Job 12: a notification forwarded as the local "Msg" broadcast puts a count and a colour on the
 * app's desktop icon; opening the app from its icon clears it (job 3).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBadgeTest {

    /** LocalBroadcastManager is one per process: drop the one earlier tests' activities hold. */
    @Before
    public void freshLocalBroadcastManager() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Intent msg(String id, long postTime) {
        return new Intent("Msg").putExtra("id", id).putExtra("package", "com.whatsapp")
                .putExtra("title", "Ann").putExtra("text", "Hello").putExtra("postTime", postTime);
    }

    @Test
    public void aNotificationBadgesTheAppsDesktopIconOnce() throws Exception {
        MainActivity main = LauncherStartTest.launch();
        final DesktopView desktop = main.findViewById(R.id.desktopView);
        long now = System.currentTimeMillis();

        LocalBroadcastManager.getInstance(main).sendBroadcast(msg("7", now));
        // the colour comes from the icon's palette, worked out off the main thread
        MainActivityAdsTest.idleUntil(() -> whatsapp(desktop).notiColor != 0);
        assertEquals(1, whatsapp(desktop).noti_count);

        // the same notification again within a second adds nothing; a new one counts
        LocalBroadcastManager.getInstance(main).sendBroadcast(msg("7", now + 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FolderUtils.getItemByPkg("WhatsApp", "com.whatsapp", "Desktop").get(0).noti_count);
        LocalBroadcastManager.getInstance(main).sendBroadcast(msg("8", now + 2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FolderUtils.getItemByPkg("WhatsApp", "com.whatsapp", "Desktop").get(0).noti_count);

        // opening the app from its icon clears the badge
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.whatsapp", "com.whatsapp.Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        main.onItemClickListener(new AppAttributes("WhatsApp", true, "com.whatsapp", null, null), "WhatsApp");
        assertEquals(0, FolderUtils.getItemByPkg("WhatsApp", "com.whatsapp", "Desktop").get(0).noti_count);
    }

    private static DesktopItem whatsapp(DesktopView desktop) {
        for (DesktopItem item : desktop.mViews) {
            if ("WhatsApp".equals(item.label)) return item;
        }
        throw new AssertionError("no WhatsApp on the desktop");
    }
}
