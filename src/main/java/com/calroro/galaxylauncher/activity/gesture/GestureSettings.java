/*
 * Lists the launcher's gestures in a RecyclerView with an optional banner ad, using rows read from
 * GestureDataDao. The rows are loaded in onCreate and folded into gesture_actions, a map from
 * gesture name to app name. The list, the map and the DAO are public fields, and the adapter is
 * given this activity. When an activity started with request code CHOOSE_ACTION_ACTIVITY returns,
 * the rows are reloaded, the map is rebuilt and the adapter is told to redraw. Banner handling
 * matches ChooseActionActivity: the ad is created only when ads are on, and it is paused, resumed
 * and destroyed with the activity.
 */
package com.calroro.galaxylauncher.activity.gesture;

import database.GestureDataDao;
import database.GestureDataRow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.adapters.gesture.GestureAdapter;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GestureSettings extends AppCompatActivity {

    private GestureAdapter adapter;

    /**
     * Starts as an empty list so it is never null, then is replaced by the DAO's list in onCreate.
     */
    public List<GestureDataRow> gestureDataTableList = new ArrayList<>();

    public GestureDataDao gestureDataDAO;

    /**
     * Maps gesture name to app name and is rebuilt from gestureDataTableList by
     * makeGestureHashMap.
     */
    public HashMap<String, String> gesture_actions = new HashMap<>();

    /**
     * Null when ads are off, so each lifecycle hook checks it first.
     */
    private AdView mAdView;

    /**
     * Adds a new AdView to the visible container and loads it with the shared
     * MainActivity.adRequest. On failure the container is emptied and hidden; on success its
     * height becomes WRAP_CONTENT.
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

    /**
     * Clears the map and puts one entry per row, keyed by gesture name. Duplicate names keep the
     * last row: rows (swipe_up, Camera) then (swipe_up, Phone) leave swipe_up mapped to Phone. An
     * empty list gives an empty map.
     */
    private void makeGestureHashMap() {
        if (this.gesture_actions.size() != 0) {
            this.gesture_actions.clear();
        }

        for (int i = 0; i < this.gestureDataTableList.size(); i++) {
            gesture_actions.put(gestureDataTableList.get(i).gestureName, gestureDataTableList.get(i).appName);
        }
    }

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gesture_settings_layout);
        // The rows and the map are ready before the adapter is created below.
        this.gestureDataDAO = new GestureDataDao();
        this.gestureDataTableList = this.gestureDataDAO.getAll();
        makeGestureHashMap();

        LinearLayout adContainer = findViewById(R.id.adContainer);
        // The banner is shown only when ads have not been removed and the ad setting is on;
        // otherwise the container is hidden and emptied.
        if (!MainActivity.isAdRemoved && AppSettings.getIsAdEnabled(this)) {
            loadAdmobBanner(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
        }

        RecyclerView rv_gestures = (RecyclerView) findViewById(R.id.rv_gestures);
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, so it
        // can skip relayout of the list view itself.
        rv_gestures.setHasFixedSize(true);
        rv_gestures.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new GestureAdapter(this);
        rv_gestures.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GestureSettings.this.finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Refreshes on any result code, including a cancel: the list is cleared, replaced by a
        // fresh DAO read, the map is rebuilt, and every row is redrawn.
        if (requestCode == AppConstants.CHOOSE_ACTION_ACTIVITY) {
            this.gestureDataTableList.clear();
            this.gestureDataTableList = this.gestureDataDAO.getAll();
            makeGestureHashMap();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, then plays the slide-out animation.
        finish();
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
