/*
 * Shows a grid of wallpaper categories fetched as JSON, and opens BackgroundSelection with the
 * tapped category's album id. onCreate sizes the grid, queues the category request on
 * FileExplorerApp's shared queue, loads the banner and one interstitial unless ads are removed,
 * and starts a second request for other wallpaper apps that fills the "more" dialog. The category
 * reply flows into getAllImages, which refills categories and installs a new CategoryGridAdapter.
 * A click either opens the category directly or shows the interstitial first, with selectedAlbumId
 * carrying the choice to the ad's dismissal callback. A RESULT_OK from BackgroundSelection under
 * request code 24 is passed on to this screen's caller.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calroro.galaxylauncher.FileExplorerApp;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.dialogs.WallpaperAppsDialog;
import com.calroro.galaxylauncher.model.WallpaperApp;
import com.calroro.galaxylauncher.model.WallpaperAppsResponse;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class WallpapersCategoryActivity extends AppCompatActivity {

    private WallpaperUtils utils;
    /**
     * The click listener indexes this list by grid position, so it must hold the same items, in
     * the same order, as the adapter built in getAllImages.
     */
    private ArrayList<WallpaperCategory> categories = new ArrayList<WallpaperCategory>();
    private GridView gridView;
    /**
     * Computed once in initializeGridLayout, before any response arrives, and passed to each
     * adapter.
     */
    private int columnWidth;
    Activity mContext;
    private ProgressBar pbLoader;
    /**
     * Written by the click handler just before the interstitial is shown, and read by the
     * dismissal callback to build the intent.
     */
    private String selectedAlbumId;
    /**
     * Non-null only after a successful load and until the ad is dismissed or fails to show; while
     * null, clicks open the category directly.
     */
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    /**
     * Filled in place by parseWallpaperApps and handed by reference to WallpaperAppsDialog when
     * "more" is tapped.
     */
    ArrayList<WallpaperApp> wallpaperApps = new ArrayList<>();
    /**
     * A private queue created in getMoreWallpaperApps and stopped in onDestroy; the category
     * request uses the app-wide queue instead.
     */
    private RequestQueue queue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers_category_layout);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_txt_colr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setSystemUiVisibility replaces the whole flag set, so only the light-status-bar flag
        // remains, giving dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        utils = new WallpaperUtils(mContext);
        categories = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.grid_view);
        // The grid stays hidden and the loader visible until getAllImages succeeds.
        gridView.setVisibility(View.GONE);
        // Must run after utils and gridView are assigned, because it reads the screen width
        // through utils and configures gridView.
        initializeGridLayout();
        // fetch json data
        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);
        try {
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                    "https://api.example/wallpaper/getCatagory.php", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            getAllImages(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the loader is hidden; the grid stays gone and nothing
                    // retries beyond the retry policy.
                    pbLoader.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Try Again in Few minutes", Toast.LENGTH_LONG).show();
                }
            });
            // With Volley's default backoff multiplier of 1, the timeout doubles per retry: 10s,
            // then 20s, then 40s, for up to three attempts.
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so every opening of the screen fetches the categories again.
            jsonReq.setShouldCache(false);
            // Adding request to volley request queue
            if (FileExplorerApp.getInstance() != null) {
                FileExplorerApp.getInstance().addToRequestQueue(jsonReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdView = findViewById(R.id.banrAd);
        // The AdRequest is shared through MainActivity; it is built here only when no other screen
        // has created it yet.
        if (!WallpaperUtils.isAdsRemoved(this)) {
            if (MainActivity.adRequest != null) {
                mAdView.loadAd(MainActivity.adRequest);
                loadInterstitial();
            } else {
                MainActivity.adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                mAdView.loadAd(MainActivity.adRequest);
                loadInterstitial();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before showing the ad because the ad callback has no access to the
                // clicked position.
                selectedAlbumId = categories.get(position).getId().trim();

                // Because loadInterstitial runs only from onCreate and the dismissal clears the
                // ad, at most one interstitial shows per activity instance; later clicks open
                // directly.
                if (!WallpaperUtils.isAdsRemoved(mContext) && mInterstitialAd != null) {
                    // the wallpapers screen is opened once the ad is dismissed
                    mInterstitialAd.show(WallpapersCategoryActivity.this);

                } else {
                    Intent intent = new Intent(mContext, BackgroundSelection.class);
                    intent.putExtra("album_id", categories.get(position).getId().trim());
                    // Request code 24 is matched in onActivityResult, on this path and the ad's.
                    startActivityForResult(intent, 24);
                }

            }
        });

        // The dialog receives whatever wallpaperApps holds at tap time; the view only becomes
        // visible once that list is non-empty.
        findViewById(R.id.tv_more).setOnClickListener(v -> {
            new WallpaperAppsDialog(mContext, wallpaperApps).showDialog();
        });

        getMoreWallpaperApps();

    }

    /**
     * Errors are ignored on purpose, leaving the "more" entry hidden; the request uses its own
     * queue built on Endpoints.stack().
     */
    private void getMoreWallpaperApps() {
        try {
            queue = Volley.newRequestQueue(mContext, com.calroro.galaxylauncher.util.Endpoints.stack());
            String URL = "https://apps.example/api/ANewWallpaper/getNewWallpaper.php";
            StringRequest request = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseWallpaperApps(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void parseWallpaperApps(String json) {

        try {

            Gson gson = new Gson();
            WallpaperAppsResponse wallpaperAppsResponse = gson.fromJson(json, WallpaperAppsResponse.class);
            // Cleared before refilling so that a repeated reply replaces the list instead of
            // appending to it; a parse failure after this point leaves the list empty.
            wallpaperApps.clear();
            wallpaperApps.addAll(wallpaperAppsResponse.getWallpaperList());

            if (wallpaperApps != null && wallpaperApps.size() > 0) {
                findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The JSONObject from Volley is turned back into a string so that Gson can map it onto
     * CategoryResponse.
     */
    public void getAllImages(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            CategoryResponse categoryResponse
                    = gson.fromJson(jsonObject.toString(), CategoryResponse.class);

            try {
                categories.clear();
                // The loader is hidden and the grid shown before the items are added, so a reply
                // without a category list throws in addAll, is caught, and leaves a visible grid
                // without a new adapter.
                pbLoader.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                categories.addAll(categoryResponse.getCategory());

                // A new adapter per response, sized with the columnWidth computed in
                // initializeGridLayout.
                BaseAdapter adapter = new CategoryGridAdapter(mContext, categories, columnWidth);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK (-1) from BackgroundSelection back to this screen's caller.
        if (requestCode == 24) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 is Activity.RESULT_OK, so the caller sees the same success code that
                // BackgroundSelection returned.
                setResult(-1);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            // Only the banner and the private queue are released; the category request stays on
            // the app-wide queue.
            mAdView.destroy();
        }
        if (queue != null) {
            queue.stop();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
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

    private void initializeGridLayout() {
        Resources r = getResources();
        int numOfCol = r.getInteger(R.integer.no_of_columns);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4.0F, r.getDisplayMetrics());

        // Subtracts n+1 gaps: the grid's padding on both sides plus n-1 spacings. For example, 3
        // columns on a 1080px screen at density 2.75 give 11px padding, so (1080 - 44) / 3 =
        // 345px.
        columnWidth = (int) ((utils.getScreenWidth() - ((numOfCol + 1) * padding)) / numOfCol);

        gridView.setNumColumns(numOfCol);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the columns at the computed width, so the padding and spacings set
        // below add up to exactly the gaps subtracted above.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }

    /**
     * Loads a single interstitial with the shared AdRequest and wires its full-screen callbacks;
     * it is called only from onCreate.
     */
    private void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.admob_interstitial), MainActivity.adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before launching, so returning to this screen and
                                // tapping again opens the category without an ad.
                                mInterstitialAd = null;
                                Intent intent = new Intent(mContext, BackgroundSelection.class);
                                intent.putExtra("album_id", selectedAlbumId);
                                try {
                                    // Uses the album id stored by the click handler; a failure to
                                    // launch shows a toast instead of crashing.
                                    startActivityForResult(intent, 24);
                                } catch (Exception e) {
                                    Toast.makeText(mContext, "Something went wrong try again!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }

                            // An ad that cannot show is cleared and the category opens as after a
                            // dismissal.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }


                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so every click takes the direct
                        // path.
                        mInterstitialAd = null;
                    }
                });

    }
}
