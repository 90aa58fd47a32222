/*
 * Inflates the list layout, fills its ListView with a WallpaperAppsAdapter over the given apps,
 * and shows it in a dialog whose only button closes it. The list is passed to the adapter as
 * received.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.adapters.WallpaperAppsAdapter;
import com.calroro.galaxylauncher.model.WallpaperApp;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

import dialogbuilder.DialogBuilder;

/**
 * Lists other wallpaper apps (icon, name, rating) through WallpaperAppsAdapter.
 */
public class WallpaperAppsDialog {

    private final Activity context;
    private final ArrayList<WallpaperApp> wallpaperApps;

    public WallpaperAppsDialog(Activity context, ArrayList<WallpaperApp> wallpaperApps) {
        this.context = context;
        this.wallpaperApps = wallpaperApps;
    }

    public void showDialog() {
        // Inflated without a parent because the dialog supplies the container once setView adds
        // it.
        View view = context.getLayoutInflater().inflate(R.layout.wallpaper_apps_dialog, null);
        ListView listView = view.findViewById(R.id.lv_wallpaper_apps);
        listView.setAdapter(new WallpaperAppsAdapter(context, wallpaperApps));
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(R.string.more_wallpaper_apps);
        builder.setView(view);
        // Closes with dismiss, not cancel, so a cancel listener would not fire for this button.
        builder.setNegativeButton(R.string.wallpaper_apps_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
