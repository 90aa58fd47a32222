/*
 * Asks for the app PIN before a protected toggle change takes effect. A correct PIN saves the
 * requested state, either for showing hidden apps or for locking the file manager. A wrong PIN or
 * Cancel sets the passed toggle button to the opposite of the requested state.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class PinEntryDialog {
    private final Activity context;
    private final SharedPreferences sharedPreferences;
    private final ToggleButton checkBox;
    /**
     * Chooses which setting a correct PIN updates. True means hidden-app visibility, which also
     * raises the reload flag; false means the file-manager lock.
     */
    private final boolean isHideApps;
    /**
     * The requested state: it is saved on success, and its inverse is pushed into checkBox on a
     * wrong PIN or on Cancel.
     */
    private final boolean isChecked;
    private final String msg;

    public PinEntryDialog(Activity context, SharedPreferences sharedPreferences,
                          ToggleButton checkBox, boolean isHideApps, String msg, boolean isChecked) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.checkBox = checkBox;
        this.isHideApps = isHideApps;
        this.isChecked = isChecked;
        this.msg = msg;
    }

    public void showDialog() {
        final DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Enter Pin");
        builder.setMessage(msg);
        builder.setIcon(R.drawable.lock_icon);

        View view = context.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
        final EditText et_userName = view.findViewById(R.id.et_userName);
        et_userName.setHint("Enter Pin");
        et_userName.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Entry is numeric, masked and capped at 5 characters. The comparison below is exact, so a
        // stored PIN must fit within that length to be enterable.
        et_userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Plain string equality against the current stored PIN, with no trimming or
                // normalising of the typed text.
                if (AppSettings.getAppPin(context).equals(et_userName.getText().toString())) {
                    if (isHideApps) {
                        AppSettings.setShowHiddenApps(context, isChecked);
                        // Only the hidden-apps path sets the reload-apps flag; the file-manager
                        // path changes just its own setting.
                        AppSettings.setReloadApps(context, true);
                    } else {
                        AppSettings.setLockFileManager(context, isChecked);
                    }
                    dialog.cancel();
                } else {
                    // A wrong PIN saves nothing and only restores the toggle.
                    Toast.makeText(context, "Pin is incorrect", Toast.LENGTH_SHORT).show();
                    checkBox.setChecked(!isChecked);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                checkBox.setChecked(!isChecked);
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
