/*
 * Shows a grid of wallpaper thumbnails for one album, fetched as JSON with Volley and parsed by
 * Gson into AlbumResponse. onCreate sets up an optional banner ad, sends the request, sizes the
 * grid and attaches an adapter over photosList; the response callback later refills that list.
 * Tapping a tile opens FullScreenViewActivity for that image. An OK result from it is passed back
 * to this activity's caller, and this screen then closes.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calroro.galaxylauncher.FileExplorerApp;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AdsUtils;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.OnConsentFormDismissedListener;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackgroundSelection extends Activity
{
	private static final String TAG = BackgroundSelection.class.getSimpleName();
	private ProgressBar pbLoader;
	private GridView gridView;
	private int columnWidth;
	private WallpaperAdapter adapter;
	private PreferenceHelper pref;
	private WallpaperUtils utils;
	/**
	 * Key names for a JSON feed layout; parsing goes through Gson and AlbumResponse, not these
	 * keys.
	 */
	private String TAG_FEED = "feed", TAG_ENTRY = "album_images",
			TAG_MEDIA_GROUP = "media$group",
			TAG_MEDIA_CONTENT = "media$content";
	private String TAG_IMG_URL = "url", TAG_IMG_WIDTH = "width",
			TAG_IMG_HEIGHT = "height";
	private String TAG_T = "$t";
	private String TAG_ID = "id";

	/**
	 * Shared with the adapter and the click listener, so positions in the grid index straight into
	 * this list.
	 */
	private List<AlbumImage> photosList;

	private AdView mAdView;

	/**
	 * Sizes the columns so that N columns plus N+1 gaps of 4dp fill the screen width. For example,
	 * 1080px wide, 3 columns, 4dp = 11px: (1080 − 4·11) / 3 = 345px.
	 */
	private void initializeGridLayout()
	{
		Resources r = getResources();
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				4, r.getDisplayMetrics());

		columnWidth = (int) ((utils.getScreenWidth() - ((pref
				.getNoOfGridColumns() + 1) * padding)) / pref
				.getNoOfGridColumns());

		gridView.setNumColumns(pref.getNoOfGridColumns());
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * Adds a banner to the container and removes it again if loading fails, so a failed ad leaves
	 * no empty box.
	 */
	private void displayBanner(final LinearLayout adContainer, AdRequest adRequest) {
		adContainer.setVisibility(View.VISIBLE);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		adContainer.addView(mAdView);
		AdsUtils.loadBanner(mAdView, adRequest, this);
		mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				adContainer.removeAllViews();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_selection);
		photosList = new ArrayList<AlbumImage>();
		pref = new PreferenceHelper(this);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);

		// Ads show unless removed by purchase or turned off in preferences, which default to
		// enabled.
		if(!MainActivity.isAdRemoved && sharedPref.getBoolean("isAdEnabled", true)){
			AdRequest adRequest = MainActivity.adRequest;
			// Reuses the request already built by MainActivity. If it does not exist yet, the
			// consent flow builds one and stores it back for later screens.
			if(adRequest != null)
				displayBanner(adContainer, adRequest);
			else{
				AdsUtils.updateConsentForm(BackgroundSelection.this, new OnConsentFormDismissedListener() {
					@Override
					public void onSuccess(AdRequest adRequest2) {
						MainActivity.adRequest = adRequest2;
						displayBanner(adContainer, adRequest2);
					}
				});
			}
		}
		else
			adContainer.setVisibility(View.GONE);

		// Falls back to a fixed default album when the caller gives none.
		String albumId = getIntent().hasExtra("album_id") ? getIntent().getStringExtra("album_id") : "40";
		String url = "http://203.0.113.10/wallpaper_store/api/albumimageurl.php?package_name="
				+ getApplicationContext().getPackageName() +"&album_id="+albumId;
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setVisibility(View.GONE);
		pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
		pbLoader.setVisibility(View.VISIBLE);
		utils = new WallpaperUtils(this);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>()
				{

					@Override
					public void onResponse(JSONObject response)
					{

						Log.d(TAG, "List of photos json reponse: "
								+ response.toString());

							AlbumResponse photosResponse = new com.google.gson.Gson().fromJson( response.toString(), AlbumResponse.class);
							// The status field arrives as the string "true", so a plain string
							// comparison is used. On any other status the list stays as it was.
							if (photosResponse.getStatus().equals("true")) {
							photosList.clear();
							pbLoader.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							photosList.addAll(photosResponse.getAlbum_images());
							// Builds a fresh adapter over the same list. columnWidth is already
							// set because Volley delivers the response after onCreate has
							// finished.
							adapter = new WallpaperAdapter(BackgroundSelection.this, photosList, columnWidth);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							}
							// Safe on the non-true path too, because onCreate has already attached
							// an adapter before any response can arrive.
							adapter.notifyDataSetChanged();

						// The loader is hidden whatever the status, so the screen never stays
						// stuck on the spinner after a reply.
						pbLoader.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);

					}
				}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On a network or parse error, the spinner stays visible and the grid stays
				// hidden; only a toast reports the failure.
				Log.e(TAG, "Error: " + error.getMessage());
				Toast.makeText(BackgroundSelection.this,
						getString(R.string.msg_wall_fetch_error),
						Toast.LENGTH_LONG).show();

			}
		});
		// disable cache
		FileExplorerApp.getInstance().getRequestQueue().getCache().remove(url);
		// Removes any cached copy and turns off caching, so each visit fetches the album list from
		// the server again.
		request.setShouldCache(false);
		FileExplorerApp.getInstance().addToRequestQueue(request);
		// Must run before the adapter below is created, because the adapter takes columnWidth.
		initializeGridLayout();

		// Gridview adapter
		adapter = new WallpaperAdapter(BackgroundSelection.this, photosList, columnWidth);
		// setting grid view adapter
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent i = new Intent(BackgroundSelection.this, FullScreenViewActivity.class);
				// Only the image name is passed; the full-screen screen works from that name.
				i.putExtra("image_name", photosList.get(position).getImage());
				startActivityForResult(i, AppConstants.FULL_SCREEN_VIEW_ACTIVITY);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the full-screen screen's success back to this screen's caller and closes, so a
		// chosen wallpaper returns all the way up the stack.
		if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.FULL_SCREEN_VIEW_ACTIVITY) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
