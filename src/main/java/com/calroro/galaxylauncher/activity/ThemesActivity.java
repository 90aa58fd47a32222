/*
 * Hosts a four-tab market screen: a ViewPager of four ThemeMarketFragment pages kept in step with
 * a BottomNavigationView. Tapping a navigation item moves the pager to the matching page. Each
 * page change checks the matching item and swaps the icons so only the selected tab shows its
 * active drawable. The starting page comes from the "tab_pos" intent extra, 0 by default, and the
 * pager order and the menu's item order must both follow themes 0, lock screen 1, apps 2, games 3.
 */
package com.calroro.galaxylauncher.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calroro.galaxylauncher.adapters.ThemesPagerAdapter;
import com.calroro.galaxylauncher.fragment.ThemeMarketFragment;
import com.calroro.galaxylauncher.model.firebase.FirebaseHeader;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ThemesActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private BottomNavigationView navigation;
    private Menu menu;
    /**
     * Item checked by the last page change; null until the first change, when item 0 is unchecked
     * instead because it is the one checked at start.
     */
    private MenuItem prevMenuItem;
    private FirebaseHeader headerObj = new FirebaseHeader();
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps each menu id to a fixed pager index; returning true marks the item as selected,
            // while an unknown id returns false and leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.theme_menu:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.lock_screen_menu:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.app_menu:
                    viewPager.setCurrentItem(2);

                    return true;
                case R.id.games_menu:
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-left animations when leaving via the back key, the same pair the back
        // icon uses.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.theme_activity);
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }

        // Index of the first page to show, read before the pager is set up; the four pages take
        // values 0 to 3.
        final int tab_pos = getIntent().getIntExtra("tab_pos", 0);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });


        viewPager = (ViewPager) findViewById(R.id.pager);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // A null tint keeps the icon drawables' own colours, which is what lets the active and
        // normal drawables below mark the selection.
        navigation.setItemIconTintList(null);
        menu = navigation.getMenu();
        // These initial icons match page 0; for another tab_pos the icons and the checked item are
        // updated by the page-change listener when setupViewPager moves the pager.
        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_active);
        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                Log.d("page", "onPageSelected: " + position);
                // Uses position as a menu index, so e.g. page 2 checks the third item, apps, and
                // the switch below sets apps_active with the other three normal.
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
                switch (position) {
                    case 0:
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_active);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 1:
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_active);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 2:
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_active);
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_normal);
                        break;
                    case 3:
                        menu.findItem(R.id.theme_menu).setIcon(R.drawable.theme_normal);
                        menu.findItem(R.id.app_menu).setIcon(R.drawable.apps_normal);
                        menu.findItem(R.id.lock_screen_menu).setIcon(R.drawable.lock_normal);
                        menu.findItem(R.id.games_menu).setIcon(R.drawable.games_active);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only warns when offline; the pages are still built and left to handle the missing
        // connection.
        if (!LauncherUtils.isOnline(this, false)) {
            Toast.makeText(this, "Internet is unavailable", Toast.LENGTH_LONG).show();
        }

        setupViewPager(viewPager, tab_pos);
    }

    /**
     * Creates one ThemeMarketFragment per tab, all with the same "url" argument and differing only
     * in "screen": themeMarket, lockMarket, appsMarket, gamesMarket, added in pager order 0 to 3.
     */
    private void setupViewPager(ViewPager viewPager, int position) {
        ThemesPagerAdapter adapter = new ThemesPagerAdapter(getSupportFragmentManager());

        Fragment f0 = new ThemeMarketFragment();
        Bundle b0 = new Bundle();
        b0.putString("url", "appMarket3");
        b0.putString("screen", "themeMarket");
        f0.setArguments(b0);
        adapter.addFragment(f0);

        Fragment f1 = new ThemeMarketFragment();
        Bundle b1 = new Bundle();
        b1.putString("url", "appMarket3");
        b1.putString("screen", "lockMarket");
        f1.setArguments(b1);
        adapter.addFragment(f1);

        Fragment f2 = new ThemeMarketFragment();
        Bundle b2 = new Bundle();
        b2.putString("url", "appMarket3");
        b2.putString("screen", "appsMarket");
        f2.setArguments(b2);
        adapter.addFragment(f2);

        Fragment f3 = new ThemeMarketFragment();
        Bundle b3 = new Bundle();
        b3.putString("url", "appMarket3");
        b3.putString("screen", "gamesMarket");
        f3.setArguments(b3);
        adapter.addFragment(f3);

        viewPager.setAdapter(adapter);
        // Selecting the page after the adapter is set makes a nonzero position fire
        // onPageSelected, which syncs the navigation; position 0 is already current, and the icons
        // set in onCreate already match it.
        viewPager.setCurrentItem(position);
    }
}
