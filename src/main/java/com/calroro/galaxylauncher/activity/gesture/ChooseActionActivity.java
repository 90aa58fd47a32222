/*
 * Shows the action choices for one gesture as tabbed pages in a ViewPager, with an optional banner
 * ad above them. The gesture name and blink flag come from the launching Intent's extras, and all
 * gesture rows are read from GestureDataDao once in onCreate; these values are kept in public
 * fields. The banner is created only when ads are neither removed nor disabled. When it exists,
 * the pause, resume and destroy lifecycle callbacks are forwarded to it.
 */
package com.calroro.galaxylauncher.activity.gesture;

import database.GestureDataDao;
import database.GestureDataRow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.adapters.gesture.GesturePagerAdapter;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ChooseActionActivity extends AppCompatActivity {
    public boolean blink;
    public GestureDataDao gestureDataDAO;
    public List<GestureDataRow> gestureDataTableList;
    public String gesture_name;

    /**
     * Stays null when ads are off, which is why every lifecycle callback checks it before use.
     */
    private AdView mAdView;

    /**
     * Makes the container visible, adds a new AdView and has LauncherUtils load it with the shared
     * MainActivity.adRequest. A failed load removes the view and hides the container; a successful
     * one sets the container's height to WRAP_CONTENT so it takes the ad's height.
     */
    private void loadAdmobBanner(final LinearLayout adContainer) {
        adContainer.setVisibility(View.VISIBLE);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.addView(mAdView);
        LauncherUtils.loadBanner(mAdView, MainActivity.adRequest, this);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adRequestError) {
                super.onAdFailedToLoad(adRequestError);

                //  banner ad failed to load
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // banner ad loaded successfully
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.choose_action_activity);


        LinearLayout adContainer = findViewById(R.id.adContainer);
        // Ads appear only when they have not been removed and the ad setting is on; otherwise the
        // container is hidden and emptied.
        if (!MainActivity.isAdRemoved && AppSettings.getIsAdEnabled(this)) {
            loadAdmobBanner(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
        }

        // With no gesture_name extra the field is null and the title reads "null action", since
        // string concatenation prints null that way.
        this.gesture_name = getIntent().getStringExtra("gesture_name");
        ((TextView) findViewById(R.id.tv_title)).setText(gesture_name + " action");
        // blink defaults to false when the extra is absent.
        this.blink = getIntent().getBooleanExtra("blink", false);
        this.gestureDataDAO = new GestureDataDao();
        // All gesture rows are loaded once here and are not reloaded while this activity stays
        // open.
        this.gestureDataTableList = this.gestureDataDAO.getAll();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The TabLayout is linked before the adapter is set; its default auto-refresh picks up the
        // adapter once it is attached and builds one tab per page.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new GesturePagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseActionActivity.this.finish();
                // Finishes with the same slide animation that onBackPressed uses.
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

}
