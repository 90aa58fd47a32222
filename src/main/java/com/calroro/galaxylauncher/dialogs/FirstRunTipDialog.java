/*
 * Builds a tip dialog with a single OK button; cancelable decides whether back and outside taps
 * close it as well. When the dialog is shown from MainActivity, any way of closing it calls
 * setFlags there.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

/**
 * Shown once, on the first run, with tips on how to reach the launcher's parts.
 */
public class FirstRunTipDialog {

    private final Activity context;
    private final boolean cancelable;

    public FirstRunTipDialog(Activity context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(context.getString(R.string.tip_title));
        builder.setMessage(context.getString(R.string.tip_message));
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Shown before the dismiss listener is set; the listener still applies because dismissal
        // only comes later.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Other activities get the same dialog with no follow-up on close.
                if (context instanceof MainActivity)
                    ((MainActivity) context).setFlags();
            }
        });
    }
}
