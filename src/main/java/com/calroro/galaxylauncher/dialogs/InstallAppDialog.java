/*
 * Names the missing app and offers Install or Cancel. An empty or null name falls back to the
 * package id. Install tries the market: URI first and the store's web page second. If neither can
 * start, it shows a toast. The dialog closes after either button.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

/**
 * Offers to install an app that is not on the device: Install opens its store page (market: URI
 * first, then the web page).
 */
public class InstallAppDialog {

    private final Activity context;
    private final String pkg;
    private final int icon;
    private final String appName;
    private final boolean cancelable;

    public InstallAppDialog(Activity context, String pkg, int icon, String appName, boolean cancelable) {
        this.context = context;
        this.pkg = pkg;
        this.icon = icon;
        this.appName = appName;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        // An empty name falls back to the package name.
        String name = (appName == null || appName.isEmpty()) ? pkg : appName;
        builder.setTitle(context.getString(R.string.app_not_installed));
        // The chosen name fills the placeholder of the do_you_want_to_install string.
        builder.setMessage(context.getString(R.string.do_you_want_to_install, name));
        builder.setIcon(icon);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(context.getString(R.string.install), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // Throws when no installed app handles market: URIs, which drops through to
                    // the web-page attempt.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (Exception e) {
                    try {
                        // Same package id as a web URL, which a browser can open when no store app
                        // is present.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    } catch (Exception e2) {
                        // Reached only when neither intent could be started.
                        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs whether or not a store page opened, so Install never leaves the dialog up.
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
