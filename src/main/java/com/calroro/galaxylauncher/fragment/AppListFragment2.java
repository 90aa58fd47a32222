/*
 * Builds a list of launchable activities across every user profile returned by UserManager, marks
 * each app with hidden and locked flags from the stored lists, and shows the apps that expose at
 * least one shortcut. onCreateView must load the locked list, the hidden list and the show-hidden
 * setting first, because loadApps passes each app to addAppsToList, which reads all three.
 * loadApps fills apps, appDetailHashMap and userManagerHashMap. userManagerHashMap is keyed by the
 * same per-user identifier stored in AppInfo.userId, so the shortcut lookup can find each app's
 * profile. When no app yields shortcuts, a text view replaces the list and, when tapped, opens the
 * default-launcher helper.
 */
package com.calroro.galaxylauncher.fragment;

import database.HiddenApp;
import database.HiddenAppDao;
import database.LockedApp;
import database.LockedAppDao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.DefaultLauncherHelper;
import com.calroro.galaxylauncher.adapters.gesture.AppShortcutsAdapter;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.model.firebase.AppShortcutInfo;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import iconloader.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListFragment2 extends Fragment {
    /**
     * Maps each app's per-user identifier (AppInfo.userId) to its profile; it is rebuilt on every
     * loadApps call and handed to the adapter together with appDetailHashMap.
     */
    private final HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    /**
     * Keyed by label + userId + pkg; holds every enumerated app, including hidden ones that are
     * left out of apps.
     */
    public HashMap<String, AppInfo> appDetailHashMap = new HashMap<String, AppInfo>();
    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;
    public boolean isShowHiddenApp = false;
    /**
     * Holds only apps whose shortcut list is non-empty; onCreateView clears it before each
     * rebuild.
     */
    public ArrayList<AppShortcutInfo> appShortcutsObj = new ArrayList<>();
    private Activity mContext;
    private List<HiddenApp> hiddenApps;
    private ArrayList<AppInfo> apps;

    /**
     * Add apps to the apps array,
     * except the hidden apps if the hidden apps flag is set false
     *
     * @param appInfo is the current app object
     */
    private void addAppsToList(AppInfo appInfo) {
        // A stored entry matches only when name equals the label, the package is equal and the
        // current-user flag agrees, so one package installed in two profiles with different flags
        // is matched separately.
        boolean isHiddenApp = false;
        // With hidden apps not shown, a match keeps the app out of apps; otherwise the app stays
        // in the list with isHidden set.
        if (!isShowHiddenApp) {
            for (int i = 0; i < hiddenApps.size(); i++) {
                if (hiddenApps.get(i).name.equals(appInfo.label)
                        && hiddenApps.get(i).pkg.equals(appInfo.pkg)
                        && hiddenApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    isHiddenApp = true;
                    break;
                }
            }
        } else {
            for (int i = 0; i < hiddenApps.size(); i++) {
                if (hiddenApps.get(i).name.equals(appInfo.label)
                        && hiddenApps.get(i).pkg.equals(appInfo.pkg)
                        && hiddenApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    appInfo.isHidden = true;
                    break;
                }
            }

        }
        // if lockedApps list is not null
        if (lockedApps != null && lockedApps.size() > 0) {
            for (int i = 0; i < lockedApps.size(); i++) {
                if (lockedApps.get(i).name.equals(appInfo.label)
                        && lockedApps.get(i).pkg.equals(appInfo.pkg)
                        && lockedApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    appInfo.isLocked = true;
                    break;
                }
            }

        }
        // The detail map is filled even for hidden apps left out of apps, so lookups by key still
        // find them.
        if (!isHiddenApp)
            apps.add(appInfo);
        appDetailHashMap.put(appInfo.label + appInfo.userId + appInfo.pkg, appInfo);
    }

    /**
     * Load all apps installed on the device from stock launcher api
     */
    private void loadApps() {

        // Any exception stops enumeration and is only printed, leaving apps with whatever had been
        // added before it.
        try {
            mContext.getPackageManager();
            // Reuses the existing list when present, so each load starts from empty instead of
            // appending.
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<AppInfo>();
            }

            if (!userManagerHashMap.isEmpty()) {
                userManagerHashMap.clear();
            }
            if (!appDetailHashMap.isEmpty()) {
                appDetailHashMap.clear();
            }

            UserManager um =
                    (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            LauncherApps la =
                    (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);

            if (um != null) {

                List<UserHandle> profiles = um.getUserProfiles();
                for (UserHandle user : profiles) {
                    UserProfile userProfile = new UserProfile(um.getSerialNumberForUser(user), user);

                    if (null != la) {
                        // A null package asks LauncherApps for every launchable activity of that
                        // user.
                        List<LauncherActivityInfo> lai = la.getActivityList(null, user);
                        for (LauncherActivityInfo ai : lai) {
                            ApplicationInfo appInfo = ai.getApplicationInfo();
                            // The (none)://package/activity string is passed through the profile's
                            // addUserSuffixToString with '/' as its second argument; the result
                            // serves both as AppInfo.userId and as the key into
                            // userManagerHashMap.
                            String uniqueIdentifier = userProfile.addUserSuffixToString("(none)://" + appInfo.packageName + "/" + ai.getName(), '/');
                            AppInfo appDetail = new AppInfo();
                            appDetail.userId = uniqueIdentifier;
                            appDetail.label = ai.getLabel().toString();
                            appDetail.pkg = appInfo.packageName;
                            appDetail.activityInfoName = ai.getName();
                            appDetail.isSorted = false;
                            appDetail.isCurrentUser = userProfile.isCurrentUser();
                            userManagerHashMap.put(uniqueIdentifier, userProfile);
                            addAppsToList(appDetail);
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        mContext = getActivity();
        // These three must be loaded before loadApps runs, and hiddenApps must be non-null because
        // addAppsToList calls size() on it directly.
        lockedAppDAO = new LockedAppDao();
        lockedApps = lockedAppDAO.getAll();
        hiddenApps = new HiddenAppDao().getAll();
        // check from prefs if hidden applications need to be shown or not
        isShowHiddenApp = AppSettings.getShowHiddenApps(mContext);

        TextView tv_default_launcher = v.findViewById(R.id.tv_default_launcher);
        RecyclerView recycler = v.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        loadApps();
        apps.addAll(LauncherUtils.sortAppsAlphabetically(apps));
        if (appShortcutsObj.size() > 0)
            appShortcutsObj.clear();
        for (int i = 0; i < apps.size(); i++) {
            // Each app's profile is looked up in userManagerHashMap by its userId, so shortcuts
            // are queried for the right user; an app with two shortcuts adds one AppShortcutInfo,
            // and an app with none adds nothing.
            List<ShortcutInfo> shortcut = LauncherUtils.getShortcutFromApp(mContext, apps.get(i).pkg, userManagerHashMap.get(apps.get(i).userId));
            if (!shortcut.isEmpty()) {
                appShortcutsObj.add(new AppShortcutInfo(apps.get(i), shortcut));
            }
        }
        // The text view is shown in place of the list whenever no app produced shortcuts.
        if (appShortcutsObj.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            tv_default_launcher.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            tv_default_launcher.setVisibility(View.VISIBLE);
        }

        recycler.setAdapter(new AppShortcutsAdapter(mContext, appShortcutsObj, userManagerHashMap, appDetailHashMap));

        tv_default_launcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the helper is turned into a toast instead of propagating out
                // of the click handler.
                try {
                    DefaultLauncherHelper defaultLauncherHelper = new DefaultLauncherHelper(mContext);
                    defaultLauncherHelper.launchHomeOrClearDefaultsDialog();
                } catch (Exception e) {
                    Toast.makeText(mContext, "Feature not supported", Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }
}
