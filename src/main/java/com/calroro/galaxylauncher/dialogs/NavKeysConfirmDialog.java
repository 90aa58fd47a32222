/*
 * Asks the user to confirm one of three navigation-key or status-bar modes. On Yes it stores the
 * chosen mode as a text label and flags the grid for a refresh. The integer type that
 * NavKeysOptionsDialog passes in picks both the prompt and the saved label. The two switches here
 * must therefore stay aligned with each other and with that dialog's option order.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class NavKeysConfirmDialog {

    private final Activity context;
    /**
     * 0 hides nav keys and status bar, 1 shows navigation keys, and 2 shows the status bar. Any
     * other value leaves the message null and saves no selection on Yes.
     */
    private final int which_type;
    private String msg;

    public NavKeysConfirmDialog(Activity context, int which_type) {
        this.context = context;
        this.which_type = which_type;
    }

    public void showDialog() {
        switch (which_type) {
            case 0:
                msg = context.getString(R.string.do_you_want_to_disable_nav_keys);
                break;
            case 1:
                msg = context.getString(R.string.do_you_want_to_enable_nav_keys);
                break;
            case 2:
                msg = context.getString(R.string.do_you_want_to_enable_status_bar);
                break;
        }
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(context.getString(R.string.confirmation));
        builder.setIcon(R.drawable.warning).setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Set ahead of the selection switch, so a grid refresh is requested
                        // whatever type was passed in.
                        AppSettings.setRefreshGrid(context, true);
                        switch (which_type) {
                            case 0:
                                // These labels must match the options and switch cases in
                                // NavKeysOptionsDialog word for word, because that dialog maps the
                                // stored label back to a checked item.
                                AppSettings.setNavKeysSelection(context, "Hide Nav Keys & Status Bar");
                                break;
                            case 1:
                                AppSettings.setNavKeysSelection(context, "Show Navigation Keys");
                                break;
                            case 2:
                                AppSettings.setNavKeysSelection(context, "Show Status Bar");
                                break;
                        }
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
