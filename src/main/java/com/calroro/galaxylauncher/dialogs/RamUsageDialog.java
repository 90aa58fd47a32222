/*
 * Shows a caller-supplied RAM usage message in a non-cancelable dialog with a single OK button.
 * When the dialog closes, it asks the running MainActivity instance, if there is one, to reapply
 * its flags.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class RamUsageDialog {

    private final Activity context;
    private final String msg;

    public RamUsageDialog(Activity context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public void showDialog() {
        final DialogBuilder alertDialog = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialog.setTitle("RAM Usage");
        alertDialog.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Cancels only while the activity is still alive; any exception is
                            // logged rather than rethrown.
                            if (!context.isFinishing()) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Dialog dialog = alertDialog.create();
        try {
            // Skips showing for a finishing activity, and any error thrown by show() is logged
            // instead of propagating.
            if (!context.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Uses the static instance rather than context, so flags are reapplied even when
                // another activity opened this dialog.
                if (MainActivity.getInstance() != null)
                    ((MainActivity) MainActivity.getInstance()).setFlags();
            }
        });
    }

}
