/*
 * Asks for a PIN in a number-only, masked field of at most five digits, then compares it with
 * AppSettings.getAppPin on OK. A match opens the file-manager fragment and hides the desktop; a
 * mismatch only shows a toast. The dialog is not cancelable, and each of its closings ends in
 * MainActivity.setFlags.
 */
package com.calroro.galaxylauncher.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

/**
 * Asks for the app PIN before the locked file manager opens. With attributes null it opens the
 * file manager's home (the dock's folder button); otherwise the desktop folder that was tapped.
 * The PIN is the one AppSettings keeps under "hideAppPin" in the preferences the caller passes.
 */
public class PinDialog {
    private final MainActivity context;
    private final AppAttributes attributes;

    public PinDialog(MainActivity context, AppAttributes attributes, SharedPreferences sharedPreferences) {
        this.context = context;
        this.attributes = attributes;
    }

    public void showDialog() {
        final DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Enter Pin");
        builder.setMessage("Please enter your pin to open file manager");
        builder.setIcon(R.drawable.lock_icon);

        View view = context.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
        final EditText et_userName = view.findViewById(R.id.et_userName);
        et_userName.setHint("Enter Pin");
        // Numeric keypad with masked digits. Together with the length filter below, at most five
        // digits can ever be typed, so a longer stored PIN can never match.
        et_userName.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Compared as exact strings, so "0123" typed does not match "123" stored.
                if (AppSettings.getAppPin(context).equals(et_userName.getText().toString())) {
                    if (attributes == null) {
                        // "Home" with an empty package opens the file manager at its start.
                        context.fragmentTransaction("Home", "");
                        context.hideDesktop();
                    } else {
                        context.fragmentTransaction(attributes.name, attributes.pkg);
                        context.hideDesktop();
                        // Only in the folder case is the opened-folder view marked with the
                        // selection circle.
                        context.folder_opened.setBackgroundResource(R.drawable.select_circle);
                    }
                } else {
                    Toast.makeText(context, "Pin is incorrect", Toast.LENGTH_SHORT).show();
                }
                // Closes after a right or a wrong PIN alike; another try needs a new dialog.
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Fires after both OK and Cancel, since each cancels the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                context.setFlags();
            }
        });
    }
}
