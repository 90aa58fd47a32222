package com.calroro.galaxylauncher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.excel.apps.galaxy.launcher.R;

/**
 * Makes this app the default home screen: with no default home set (the system chooser answers
 * the HOME intent) or with this app already the default, it starts HOME, which shows the chooser;
 * when another launcher is the default, a dialog leads to that launcher's app info, where its
 * defaults are cleared. Starting an activity can throw ActivityNotFoundException; callers catch it.
 */
public class DefaultLauncherHelper {

    private final Context context;

    public DefaultLauncherHelper(Context context) {
        this.context = context;
    }

    public void launchHomeOrClearDefaultsDialog() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo defaultHome = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        final String defaultPkg = defaultHome == null || defaultHome.activityInfo == null ? null : defaultHome.activityInfo.packageName;
        if (defaultPkg == null || defaultPkg.equals("android") || defaultPkg.equals(context.getPackageName())) {
            context.startActivity(home);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.default_launcher_title)
                .setMessage(R.string.default_launcher_clear_defaults)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + defaultPkg)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
