/*
 * Robolectric tests of ThemesActivity, a tabbed market screen. Each test starts the activity, with
 * or without a "tab_pos" extra, and lays out one tab's RecyclerView at a fixed size so its rows
 * exist. It then checks the row texts and what a click on a row's button does. The first test
 * writes an appMarket3 JSON file into a temporary folder, serves it through StubServer and passes
 * the server's address in the "launcher.server" system property. The @After step then removes the
 * file and fetches again, so the shared FirebaseRemoteConfig singleton is back on the defaults
 * that @Before loads.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    /** The market JSON comes from the remote-config defaults the app loads at start (MainActivity). */
    @Before
    public void loadRemoteConfigDefaults() {
        // The defaults are set before every test, so tabs have market data even when nothing is
        // served. They go onto the FirebaseRemoteConfig singleton, which lasts from one test to
        // the next.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    /** Serves appMarket3 from the stand-in server, as a fetched remote-config value. */
    private void serveMarket(String json) throws Exception {
        // TemporaryFolder.newFolder throws if the folder already exists, so serveMarket can run
        // only once in a test.
        File values = data.newFolder("remote_config");
        Files.write(new File(values, "appMarket3.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The server is given the temporary folder's root, which is the parent of the
        // remote_config folder written above.
        server = StubServer.start(0, data.getRoot());
        System.setProperty("launcher.server", server.url());
    }

    /** Fetches the now empty value list, so later tests see the defaults again. */
    @After
    public void stopServer() throws Exception {
        // Only serveMarket sets server, so tests that never served a market have nothing to undo
        // here.
        if (server == null) {
            return;
        }
        new File(data.getRoot(), "remote_config/appMarket3.json").delete();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // An interval of zero seconds means any earlier fetched result counts as stale, so this
        // fetch really goes to the server.
        Task<Void> fetch = config.fetch(0);
        // The wait lasts at most 100 × 20 ms = 2 s, and activate runs even if the fetch has not
        // finished by then.
        for (int i = 0; i < 100 && !fetch.isComplete(); i++) {
            Thread.sleep(20);
        }
        // Without activate the fetched values would not take effect, and the previous test's
        // market would stay active.
        config.activate();
        System.clearProperty("launcher.server");
        server.close();
    }

    /**
     * With a null tab the extra is left out, so the activity chooses its own first tab; the first
     * test expects that to be 0. setup() runs create, start and resume, and idle() then runs the
     * work those steps posted.
     */
    private ThemesActivity open(Integer tab) {
        Intent intent = new Intent(app, ThemesActivity.class);
        if (tab != null) {
            intent.putExtra("tab_pos", tab);
        }
        ThemesActivity activity = Robolectric.buildActivity(ThemesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list of a tab, laid out so its rows exist. */
    private RecyclerView list(ThemesActivity activity, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. The page must already have been created by the pager, or page is null here.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        RecyclerView recycler = page.getView().findViewById(R.id.recycler);
        // An exact 1080 × 4000 size forces a layout that creates the rows. While the list sits at
        // the top, child index i is adapter position i.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    /**
     * getChildAt counts laid-out children, so row is an adapter position only while the list is
     * not scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Registers a MAIN/LAUNCHER activity for pkg with the shadow PackageManager, so the app counts
     * as installed and launchable.
     */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void themesTabListsTheFetchedMarketAndAppliesTheDefaultTheme() throws Exception {
        serveMarket("{\"themes\": {\"adsCount\": \"0\", \"baseUrl\": \"https://market.example/market/themes/\", \"theme\": ["
                + "{\"name\": \"Aurora\", \"pkg\": \"com.example.theme.aurora\", \"icon\": \"aurora\", \"image\": \"aurora\","
                + " \"rating\": \"4.8\", \"downloads\": \"2K+\", \"txtColor\": \"#FFFFFF\", \"bgColor\": \"#283593\"},"
                + "{\"name\": \"Sand\", \"pkg\": \"com.example.theme.sand\", \"icon\": \"sand\", \"image\": \"sand\","
                + " \"rating\": \"3.9\", \"downloads\": \"500+\", \"txtColor\": \"#000000\", \"bgColor\": \"#FFE0B2\"}]}}");
        ThemesActivity market = open(null);
        assertEquals(0, ((ViewPager) market.findViewById(R.id.pager)).getCurrentItem());

        RecyclerView themes = list(market, 0);
        // The served value arrives asynchronously. The loop polls until there are three rows (the
        // built-in default theme plus the two served themes), idling the main looper each time so
        // posted results are delivered.
        for (int i = 0; i < 100 && themes.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Laid out again so rows exist for the items that came in after the first layout.
        themes = list(market, 0);
        assertEquals(3, themes.getAdapter().getItemCount());
        assertEquals("Default theme", text(themes, 0, R.id.app_name_theme));
        assertEquals(market.getString(R.string.apply), text(themes, 0, R.id.install_btn));
        assertEquals("Aurora", text(themes, 1, R.id.app_name_theme));
        assertEquals("4.8", text(themes, 1, R.id.app_rating_theme));
        assertEquals(market.getString(R.string.install), text(themes, 1, R.id.install_btn));
        assertEquals("Sand", text(themes, 2, R.id.app_name_theme));
        // a row that showed a store theme shows no rating once it is reused for the default one
        RecyclerView.ViewHolder reused = themes.getChildViewHolder(themes.getChildAt(1));
        // The adapter is called directly, so the holder still has the views set when it was bound
        // to Aurora at position 1.
        themes.getAdapter().onBindViewHolder(reused, 0);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.app_rating_theme)).getText().toString());

        // Pressing Apply on the default row ends the screen: RESULT_OK, isApplyDefaultTheme set to
        // true, and the activity finishing.
        themes.getChildAt(0).findViewById(R.id.install_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(market).getResultCode());
        assertTrue(shadowOf(market).getResultIntent().getBooleanExtra("isApplyDefaultTheme", false));
        assertTrue(market.isFinishing());
    }

    @Test
    public void opensOnTheAskedTabAndOpensAnInstalledApp() {
        // Installed before the activity opens, so the apps tab finds the package when it builds
        // its list.
        install("com.example.controlcenter");
        ThemesActivity market = open(2);

        assertEquals(2, ((ViewPager) market.findViewById(R.id.pager)).getCurrentItem());
        BottomNavigationView navigation = market.findViewById(R.id.navigation);
        // Tab 2 and the app_menu item go together. Selecting games_menu below checks the link the
        // other way, from navigation item to pager page 3.
        assertEquals(R.id.app_menu, navigation.getSelectedItemId());

        RecyclerView apps = list(market, 2);
        assertEquals("Control Center", text(apps, 0, R.id.app_name_theme));
        assertEquals(market.getString(R.string.open), text(apps, 0, R.id.install_btn));
        apps.getChildAt(0).findViewById(R.id.install_btn).performClick();
        // For an installed app the button reads Open, and clicking it starts an activity in that
        // package.
        assertEquals("com.example.controlcenter", shadowOf(market).getNextStartedActivity().getComponent().getPackageName());

        navigation.setSelectedItemId(R.id.games_menu);
        assertEquals(3, ((ViewPager) market.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void anAppThatIsNotInstalledOffersTheInstallDialog() {
        // No market is served here, so the games tab shows data from the remote-config defaults.
        ThemesActivity market = open(3);

        RecyclerView games = list(market, 3);
        assertEquals("Blocks", text(games, 0, R.id.launcher_name));
        // Blocks is not installed, so tapping the row opens a dialog whose message contains the
        // package name instead of starting an app.
        games.getChildAt(0).findViewById(R.id.rl_main).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("com.example.game.blocks"));
    }
}
