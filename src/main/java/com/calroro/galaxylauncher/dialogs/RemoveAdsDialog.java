/*
 * Offers the remove-ads purchase with three buttons. Yes hands the product id to MainActivity's
 * purchase flow. No only closes. "Don't ask again" writes false through the editor the caller
 * supplied, so the preference file it saves to is the caller's choice. Every close, including
 * after Yes, ends in setFlags.
 */
package com.calroro.galaxylauncher.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

/**
 * Offers the remove-ads purchase. Yes starts MainActivity's purchase flow for the product; "Don't
 * ask again" stores "showRemoveAdDialog" = false, which stops the offer after interstitials.
 */
public class RemoveAdsDialog {

    private final MainActivity context;
    private final String title;
    private final String msg;
    private final String sku;
    private final SharedPreferences.Editor editor;

    public RemoveAdsDialog(MainActivity context, String title, String msg, String sku, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.sku = sku;
        this.editor = editor;
    }

    public void showDialog() {
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closed before the purchase flow starts, so the flow's own screens are not shown
                // under the dialog.
                dialog.cancel();
                context.onRemoveAdButtonClicked(sku);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("Don't ask again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // apply saves asynchronously, so the value is in memory at once and written to
                // disk later.
                editor.putBoolean("showRemoveAdDialog", false);
                editor.apply();
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show; it still fires for all three buttons because each one cancels the
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.setFlags();
            }
        });
    }
}
