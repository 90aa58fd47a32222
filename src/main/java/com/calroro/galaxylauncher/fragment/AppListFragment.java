/*
 * Lists every launchable activity across the device's user profiles in a RecyclerView through
 * ChooseAppAdapter. onCreateView loads the locked and hidden app records first, because
 * addAppsToList compares each app against them while loadApps walks the profiles. Hidden apps are
 * left out of the list unless the show-hidden setting is on, in which case they stay and are
 * flagged; locked apps are flagged either way. Apps from profiles other than the current user's
 * are also recorded in userManagerHashMap. Every app, listed or not, goes into appDetailHashMap,
 * and both maps are handed to the adapter.
 */
package com.calroro.galaxylauncher.fragment;

import database.HiddenApp;
import database.HiddenAppDao;
import database.LockedApp;
import database.LockedAppDao;
import iconloader.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.adapters.gesture.ChooseAppAdapter;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListFragment extends Fragment{
    private Activity mContext;
    /**
     * Maps an app's unique identifier to its profile; filled only for apps outside the current
     * user's profile.
     */
    private final HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    private ArrayList<AppInfo> apps;
    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;
    /**
     * Holds every app found, hidden ones included, keyed by label + userId + pkg.
     */
    public HashMap<String, AppInfo> appDetailHashMap = new HashMap<>();
    /**
     * Read from AppSettings in onCreateView; decides whether matching hidden apps are dropped or
     * only flagged.
     */
    public boolean isShowHiddenApp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        mContext = getActivity();
        lockedAppDAO = new LockedAppDao();
        lockedApps = lockedAppDAO.getAll();

        // Must be set before loadApps runs, because addAppsToList loops over hiddenApps without a
        // null check; lockedApps, by contrast, is null-checked there.
        hiddenApps = new HiddenAppDao().getAll();
        isShowHiddenApp = AppSettings.getShowHiddenApps(mContext);

        RecyclerView recycler = v.findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));


        // Fills apps and both maps synchronously, before the adapter is built from them.
        loadApps();


        apps.addAll(LauncherUtils.sortAppsAlphabetically(apps));
        ChooseAppAdapter adapter = new ChooseAppAdapter(mContext, apps, userManagerHashMap, appDetailHashMap);
        recycler.setAdapter(adapter);

        return v;
    }
    /**
     * Clears and refills apps and both maps, so a second call does not pile up duplicates. Any
     * exception is printed and swallowed, leaving whatever was added before it.
     */
    private void loadApps() {
        try {
            PackageManager manager = mContext.getPackageManager();
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            if (!userManagerHashMap.isEmpty()) {
                userManagerHashMap.clear();
            }

            if (!appDetailHashMap.isEmpty()) {
                appDetailHashMap.clear();
            }
            UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            LauncherApps launcher = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);

            if (userManager != null) {
                for (UserHandle profile : userManager.getUserProfiles()) {
                    // Built once per profile; it tags each identifier below and tells whether an
                    // app belongs to the current user.
                    UserProfile userProfile = new UserProfile(userManager.getSerialNumberForUser(profile), profile);
                    if (launcher != null) {
                        // A null package returns every launchable activity in the profile.
                        List<LauncherActivityInfo> activities = launcher.getActivityList(null, profile);
                        for (LauncherActivityInfo app : activities) {
                            ApplicationInfo appInfo = app.getApplicationInfo();
                            // The base string is "(none)://" + package + "/" + activity class,
                            // e.g. "(none)://com.example.mail/com.example.mail.Main", before
                            // userProfile adds its part using '/' as the separator.
                            String uniqueIdentifier = userProfile.addUserSuffixToString("(none)://" + appInfo.packageName + "/" + app.getName(), '/');
                            AppInfo addInfo = new AppInfo();
                            addInfo.userId = uniqueIdentifier;
                            addInfo.label = app.getLabel().toString();
                            addInfo.pkg = appInfo.packageName;
                            addInfo.activityInfoName = app.getName();
                            addInfo.isSorted = false;
                            addInfo.isCurrentUser = userProfile.isCurrentUser();
                            if (!userProfile.isCurrentUser())
                                userManagerHashMap.put(uniqueIdentifier, userProfile);

                            addAppsToList(addInfo);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored record matches when label, package and current-user flag all agree, and the first
     * match ends the search. Example: with show-hidden off, a hidden record {name "Mail", pkg
     * "com.example.mail", isCurrentUser true} keeps the current user's Mail out of apps, while a
     * work-profile Mail (isCurrentUser false) is still listed.
     */
    private void addAppsToList(AppInfo appInfo) {
        boolean hide = false;
        if (!isShowHiddenApp) {
            for (int i = 0; i < hiddenApps.size(); i++) {
                if (hiddenApps.get(i).name.equals(appInfo.label)
                        && hiddenApps.get(i).pkg.equals(appInfo.pkg)
                        && hiddenApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    hide = true;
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

        if (lockedApps != null && lockedApps.size() > 0) {
            for (int i = 0; i < lockedApps.size(); i++) {
                // Locking is checked separately from hiding, so a hidden app shown under
                // show-hidden can carry both flags.
                if (lockedApps.get(i).name.equals(appInfo.label)
                        && lockedApps.get(i).pkg.equals(appInfo.pkg)
                        && lockedApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    appInfo.isLocked = true;
                    break;
                }
            }
        }
        if (!hide)
            apps.add(appInfo);
        // This runs for every app, including ones kept out of apps above; an identical key
        // overwrites the earlier entry.
        appDetailHashMap.put(appInfo.label + appInfo.userId + appInfo.pkg, appInfo);
    }

    private List<HiddenApp> hiddenApps;

}
