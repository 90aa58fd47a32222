package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.calroro.galaxylauncher.a.k;
import com.calroro.galaxylauncher.a.p;
import com.calroro.galaxylauncher.util.h;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import desktop.CustomViews.DesktopView;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback, com.calroro.galaxylauncher.util.i.a_2.a_3 , EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks{

    /**
     * Static, so the value set in loadData is shared by every instance of this activity.
     */
    public static boolean isAdRemoved;
    public String appToBeDeletedPkg;
    public ArrayList<com.calroro.galaxylauncher.i.b_2> apps;
    public DesktopView desktopView;
    LinearLayout grid_layout;
    com.calroro.galaxylauncher.a.e hiddenAppDAO;
    private List<com.calroro.galaxylauncher.a.f> hiddenApps;
    Boolean isFlashOn =false;
    private TextView tv_flash,tv_rotate,tv_airplane,tv_location;
    Boolean isRotationOn =false;
    RecyclerView recyclerView_apps;
    com.calroro.galaxylauncher.c.h startMenuGridAdapter;
    k taskBarDao;
    public List<p> themeInfo;
    /**
     * The list currently shown in the grid, either filtered or complete; apps holds the full set
     * it is rebuilt from.
     */
    ArrayList<com.calroro.galaxylauncher.i.b_2> appList = new ArrayList<>();
    private EditText searchBar;
    public String pkgeName;
    private SharedPreferences sharedPreferences;
    private AdView mAdView;

    public void isAirplaneModeOn() {
        // If the setting is missing it reads as 0, so airplane mode is shown as off.
        boolean isEnabled = Settings.System.getInt(this.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        if (isEnabled) {
            tv_airplane.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.airplane_select, 0, 0);
        } else {
            tv_airplane.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.airplane, 0, 0);
        }
    }

    public void isAutoRotateOn() {
        if (Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            isRotationOn = true;
        } else {
            isRotationOn = false;
        }
        // Despite its name this toggles the setting: auto-rotate is switched on when it was read
        // as off and off when it was on, so the icon shows the new state rather than the state
        // just read.
        if (!isRotationOn)
        {
            h.setAutoOrientationEnabled(this,true);
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation_select, 0, 0);
        }
        else
        {
            h.setAutoOrientationEnabled(this, false);
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation, 0, 0);
        }

    }

    /**
     * This reflects only the isFlashOn field and does not query the hardware.
     */
    public void isFlashOn() {
        if (isFlashOn) {
            tv_flash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flashlight_select, 0, 0);
        } else
            tv_flash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flashlight, 0, 0);
    }

    public void isLocationOn() {
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Without a LocationManager both flags stay false and the off icon is shown.
        if(lm != null){
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        if(gps_enabled || network_enabled){
            tv_location.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.location_select,0,0);
        }else {
            tv_location.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.location,0,0);
        }
    }

    /**
     * Unlike isAutoRotateOn, this only shows the current state and changes nothing.
     */
    public void isRotationOn() {
        if (h.isRotationOn(this)) {
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation_select, 0, 0);
        } else
            tv_rotate.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rotation, 0, 0);
    }

    public void listClickListener(int position) {
        try {

            com.calroro.galaxylauncher.i.b_2 app = appList.get(position);
            // Labels are matched exactly and case-sensitively; only these start an explicit
            // component from info.name instead of the package's launch intent.
            if (app.label.equals("Contacts") || app.label.equals("Dialler") || app.label.equals("Phone") || app.label.equals("Voice search")||
                    app.label.equals("Google")) {
                Intent i = new Intent();
                i.setComponent(new ComponentName(app.pkg, app.info.name));
                startActivity(i);
            } else {
                // getLaunchIntentForPackage returns null for a package with no launcher activity;
                // the copy constructor then throws, and the catch below swallows it without
                // feedback.
                Intent i = getPackageManager().getLaunchIntentForPackage(app.pkg);
                startActivity(new Intent(i));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // This runs even when the launch failed, and clearing the text makes the watcher restore
        // the full sorted list.
        searchBar.setText("");

    }

    public void listLongClickShowPopup(View view, final com.calroro.galaxylauncher.i.b_2 appDetail,final int position) {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        final View popUpView = layoutInflater.inflate(R.layout.list_long_click_popup, null, false);
        // 210 dp is converted to pixels for the popup width, e.g. 420 px at a density of 2.0.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                210, getResources().getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(popUpView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        // A background drawable is what lets outside touches dismiss the popup on older platform
        // versions.
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));
        final TextView tv_hideApp = (TextView)popUpView.findViewById(R.id.tv_hideApp);
        if (appDetail.isHidden)
            tv_hideApp.setText(getString(R.string.unhide_app));

        popUpView.findViewById(R.id.rl_uninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If several entries share the label, the last match wins; with no match the
                // previous value stays. The uninstall itself uses appDetail.pkg.
                for (int i = 0; i < appList.size(); i++) {

                    if (appList.get(i) !=null && appList.get(i).label !=null && appList.get(i).label.equals(appDetail.label)) {
                        appToBeDeletedPkg = appList.get(i).pkg;
                    }
                }
                uninstallApp(appDetail.pkg);
                searchBar.clearFocus();
                pw.dismiss();
            }
        });

        popUpView.findViewById(R.id.rl_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pkgeName != null) {
                    int index = getThemeIconIndex(appDetail.pkg);
                    if(index > 0){
                         c.b.b_2 shortcut = new c.b.b_2(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0, true, false, pkgeName, themeInfo.get(index).iconName);
                         addShortcut(shortcut);
                     }else {
                        c.b.b_2 shortcut = new c.b.b_2(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0, true, true, pkgeName, null);
                        addShortcut(shortcut);
                 }
                } else {
                    c.b.b_2 shortcut = new c.b.b_2(appDetail.label, "AppIcon", appDetail.pkg, appDetail.info.name, appDetail.isHidden, 0);
                    addShortcut(shortcut);
                }
                pw.dismiss();
            }
        });

        popUpView.findViewById(R.id.rl_hide_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide or unhide is chosen by the label's current text, which was set from
                // isHidden when the popup opened, so both sides use the same string resources.
                if (tv_hideApp.getText().toString().equals(getString(R.string.hide_app))) {

                    // An empty stored PIN means none has been set yet; the user is sent to create
                    // one and the app is not hidden on this click.
                    if (!sharedPreferences.getString("hideAppPin", "").isEmpty()) {

                        // position indexes appList as it was when the popup opened, so the list
                        // must not have changed in between.
                        appList.remove(position);
                        hiddenAppDAO.save(appDetail.label,appDetail.pkg);
                        // hiddenApps is re-read right after saving so the in-memory list matches
                        // what is stored before the reload.
                        hiddenApps = hiddenAppDAO.getAll();
                        loadApps(null);
                        hideDesktopShortcuts();
                        desktopView.refreshAppGrid();

                    } else {
                        startActivity(new Intent(MainActivity.this, HideAppSetPin.class));
                        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                    }
                }
                else
                if (tv_hideApp.getText().toString().equals(getString(R.string.unhide_app))) {
                    // Unhiding removes by package only, while hiding stored label and package.
                    hiddenAppDAO.deleteItem(appDetail.pkg);
                    hiddenApps = hiddenAppDAO.getAll();
                    loadApps(null);
                }
                pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_pin_taskbar_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only reveals the three slot choices; the popup stays open until one is
                // picked.
                popUpView.findViewById(R.id.ll_iv_icons).setVisibility(View.VISIBLE);
            }
        });

        popUpView.findViewById(R.id.rl_properties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This falls back from the app's details page to the general app list, then to
                    // a toast; the popup is dismissed in every case.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + appDetail.pkg));
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(MainActivity.this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                    }
                }
                pw.dismiss();
            }
        });

        popUpView.findViewById(R.id.rl_first_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting before saving keeps a single entry for the slot. "call", "message" and
                // "chrome" name taskbar slots, not the app being pinned.
                taskBarDao.deleteItem("call");
                taskBarDao.save("call",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                      pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_second_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskBarDao.deleteItem("message");
                taskBarDao.save("message",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                pw.dismiss();
            }
        });
        popUpView.findViewById(R.id.rl_third_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskBarDao.deleteItem("chrome");
                taskBarDao.save("chrome",appDetail.pkg,appDetail.info.name,appDetail.label);
                replaceTaskBarApp();
                pw.dismiss();
            }
        });
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setFlags runs 600 ms after the popup closes rather than immediately.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }
        });
    }


    void loadData() {

        // This reads the activity's own preference file, not the sharedPreferences field.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        isAdRemoved = sharedPreferences.getBoolean("isAdRemoved", false);

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        if (!isAdRemoved) {

                // The interstitial is set up only while ads have not been removed.
                initializeInterstitial();
                requestNewInterstitial();

            try {
                adContainer.setVisibility(View.VISIBLE);
                this.mAdView = new AdView(this);
                this.mAdView.setAdSize(AdSize.SMART_BANNER);
                this.mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                adContainer.addView(this.mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                this.mAdView.loadAd(adRequest);
                // On a failed load the banner is removed, but the container stays visible.
                this.mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        adContainer.removeAllViews();
                    }
                });
            }catch (OutOfMemoryError oe) {
                        oe.printStackTrace();

                }
        }else {
            findViewById(R.id.ll_remove_ads).setVisibility(View.GONE);
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);

            //Removing attached ad from desktop
            List<c.a.b_2> adsItem = c.a.b_2.getAdsItem("Desktop");
            // Only the first ad item on the desktop is removed; its fields are copied into a fresh
            // item so deleteItem can match it.
            if(adsItem.size()>0){
                c.b.b_2 item = new c.b.b_2();
                item.mID = adsItem.get(0).getId();
                item.xL = adsItem.get(0).xL;
                item.yL = adsItem.get(0).yL;
                item.xP = adsItem.get(0).xP;
                item.yP = adsItem.get(0).yP;
                item.pkg = adsItem.get(0).pkg;
                item.label = adsItem.get(0).label;
                item.type = adsItem.get(0).type;
                item.useMask = adsItem.get(0).useMask;
                item.widgetId = adsItem.get(0).widgetId;
                item.parentFolder = adsItem.get(0).parentFolder;
                item.useTheme = adsItem.get(0).useTheme;
                item.themePackage = adsItem.get(0).themePackage;
                item.themeResIdName = adsItem.get(0).themeResIdName;
                item.url  = adsItem.get(0).url;
                item.resIdName = adsItem.get(0).resIdName;
                item.time = adsItem.get(0).time;
                item.infoName = adsItem.get(0).infoName;
                item.noti_count = adsItem.get(0).noti_count;
                item.folderIconIndex = adsItem.get(0).folderIconIndex;
                item.isHidden = adsItem.get(0).isHidden;
                item.isSystemWidget = adsItem.get(0).isSystemWidget;

                c.a.b_2.deleteItem(item);
                desktopView.refreshAppGrid();
            }
        }
        Log.d("InAppPurchase", "Loaded pkg: tank = "+String.valueOf(isAdRemoved));
    }

    /**
     * This must run after searchBar and recyclerView_apps are assigned; each call adds another
     * text watcher.
     */
    public void loadListView() {

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Non-empty text is upper-cased before filtering; empty text restores the full
                // alphabetical list.
                if (!cs.toString().equals("")) {
                    getFilteredList(cs.toString().toUpperCase());
                    findViewById(R.id.separator).setBackgroundColor(Color.WHITE);
                    EditText et_search = (EditText) findViewById(R.id.et_search);
                    et_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_white, 0, 0, 0);
                } else {
                    // The sorted copy is written back into appList instead of replacing it,
                    // because the adapter was built on this same list instance and only sees
                    // changes made in place.
                    ArrayList<com.calroro.galaxylauncher.i.b_2> appListCopy = h.sortAppsAlphabetically(apps,false);
                    appList.clear();
                    appList.addAll(appListCopy);
                    startMenuGridAdapter.notifyDataSetChanged();
                    findViewById(R.id.separator).setBackgroundColor(Color.GRAY);
                    EditText et_search = (EditText) findViewById(R.id.et_search);
                    et_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        searchBar.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Enter hides the keyboard without consuming the event, so this runs for both key
                // down and key up.
                if ((event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
                    h.hideSoftKeyboard(MainActivity.this);
                    searchBar.clearFocus();

                    return false;
                }
                return false;
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        recyclerView_apps.setHasFixedSize(true);

        //add ItemDecoration
        recyclerView_apps.addItemDecoration(new b_2(this, R.dimen.medium_margin));

        //set layoutManger
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView_apps.setLayoutManager(layoutManager);

        // The adapter is handed appList itself, so any later filtering or reloading must mutate
        // this list and then notify the adapter.
        startMenuGridAdapter = new com.calroro.galaxylauncher.c.h(this, appList);
        recyclerView_apps.setAdapter(startMenuGridAdapter);
    }


}
