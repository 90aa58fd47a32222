/*
 * Sets a new app PIN or changes the existing one, depending on whether the screen string is
 * "set_pin" or "change_pin". showDialog inflates the layout and stores its three fields in
 * members. After show(), it replaces the Done button's click handler so validation can run without
 * the builder's automatic close. A passing check goes to setOrUpdatePin and a failing one to
 * checkPinValidation. Both helpers read the fields assigned in showDialog, so they depend on it
 * running first.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import callback.OkCallback;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class PinSetupDialog {
    private final Activity context;
    private final String screen;
    /**
     * Set only by the three-argument constructor, and called only after a successful first-time
     * setup.
     */
    private OkCallback okCallback;
    /**
     * Assigned in showDialog. The old-PIN field keeps the layout's default visibility unless the
     * screen is change_pin.
     */
    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;

    public PinSetupDialog(Activity context, String screen) {
        this.context = context;
        this.screen = screen;
    }

    public PinSetupDialog(Activity context, String screen, OkCallback okCallback) {
        this.context = context;
        this.screen = screen;
        this.okCallback = okCallback;
    }

    /**
     * Reports the first problem in field order. An empty visible old-PIN field, then an empty new
     * field, then an empty confirm field each get an inline error and leave the dialog open. Past
     * those checks every field is filled, so the failure is a mismatch, which is shown as a toast
     * and closes the dialog.
     */
    private void checkPinValidation(final AlertDialog alertDialog) {
        if (et_enter_old_pin.getVisibility() == View.VISIBLE
                && et_enter_old_pin.getText().toString().isEmpty())
            et_enter_old_pin.setError("Empty");
        else if (et_enter_pin.getText().toString().isEmpty())
            et_enter_pin.setError("Empty");
        else if (et_confirm_pin.getText().toString().isEmpty())
            et_confirm_pin.setError("Empty");
        else if (screen.equals("set_pin")) {
            Toast.makeText(context, "Pin doesn't match", Toast.LENGTH_SHORT).show();
            alertDialog.cancel();
        } else {
            // In change mode a wrong old PIN is reported ahead of a new/confirm mismatch. For
            // example, old "1111" against stored "1234" shows the old-PIN message even if the new
            // pair also differs.
            if (!et_enter_old_pin.getText().toString().equals(AppSettings.getAppPin(context))) {
                Toast.makeText(context, "Incorrect old Pin", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(context, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
            alertDialog.cancel();
        }
    }

    private void setOrUpdatePin(AlertDialog alertDialog) {
        // Saves the new-PIN field. Callers reach this only after the entry and its confirmation
        // match and, when changing, after the old PIN matched.
        AppSettings.setAppPin(context, et_enter_pin.getText().toString());
        if (screen.equals("set_pin")) {
            Toast.makeText(context, "App pin setup successfully", Toast.LENGTH_SHORT).show();
            if (okCallback != null)
                okCallback.onOk();
        } else {
            Toast.makeText(context, "App pin updated successfully", Toast.LENGTH_SHORT).show();
        }
        // Hides the keyboard opened for the PIN fields before the dialog closes.
        LauncherUtils.hideSoftKeyboard(context, et_enter_pin);
        alertDialog.cancel();
    }


    public void showDialog() {
        View dialogView = context.getLayoutInflater().inflate(R.layout.hide_app_set_pin_layout, null);
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        et_enter_pin = dialogView.findViewById(R.id.et_enter_pin);
        et_confirm_pin = dialogView.findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = dialogView.findViewById(R.id.et_enter_old_pin);
        // The null check guards the equals call; a null screen gets the set-PIN hint and title.
        if (screen != null && screen.equals("change_pin")) {
            et_enter_pin.setHint(context.getString(R.string.new_pin));
            et_enter_old_pin.setVisibility(View.VISIBLE);
            builder.setTitle(context.getString(R.string.change_pin));
        } else {
            et_enter_pin.setHint(context.getString(R.string.set_pin));
            builder.setTitle(context.getString(R.string.set_pin));
        }

        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            // Left empty because the real handler is attached after show(). The builder's own
            // listener path would close the dialog on every tap, even when validation fails.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LauncherUtils.hideSoftKeyboard(context, et_enter_pin);
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screen != null && screen.equals("set_pin")) {
                    // For example, "1234" entered and "1243" confirmed fails the equality test and
                    // goes to checkPinValidation, which shows the mismatch toast.
                    if (et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() ||
                            !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation(alertDialog);
                    } else {
                        setOrUpdatePin(alertDialog);
                    }
                } else if (screen != null && screen.equals("change_pin")) {
                    // The stored PIN is read at click time, so the old-PIN check uses the
                    // currently saved value.
                    if (et_enter_old_pin.getText().toString().isEmpty() || et_enter_pin.getText().toString().isEmpty() || et_confirm_pin.getText().toString().isEmpty() ||
                            !et_enter_old_pin.getText().toString().equals(AppSettings.getAppPin(context)) ||
                            !et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
                        checkPinValidation(alertDialog);
                    } else {
                        setOrUpdatePin(alertDialog);
                    }
                }
            }
        });
        // Registering after show() still works, because the listener fires only when the dialog is
        // later dismissed.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof MainActivity)
                    ((MainActivity) context).setFlags();
            }
        });
    }
}
