/*
 * Lists the three navigation modes as a single-choice menu with the stored mode pre-checked. The
 * tapped index goes to NavKeysConfirmDialog, which saves the mode only after the user confirms.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

public class NavKeysOptionsDialog {

    private final Activity context;

    public NavKeysOptionsDialog(Activity context) {
        this.context = context;
    }

    public void showDialog() {
        CharSequence[] options = {"Hide Nav Keys & Status Bar", "Show Navigation Keys", "Show Status Bar"};
        // Stays -1 when the stored value matches none of the three labels, so no item starts
        // checked.
        int selectedKey = -1;
        switch (AppSettings.getNavKeysSelection(context)) {
            case "Hide Nav Keys & Status Bar":
                selectedKey = 0;
                break;
            case "Show Navigation Keys":
                selectedKey = 1;
                break;
            case "Show Status Bar":
                selectedKey = 2;
                break;
        }

        DialogBuilder menuDialog = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        menuDialog.setTitle("Select an Option");
        menuDialog.setSingleChoiceItems(options, selectedKey, (dialog, item) -> {
            // The item index is used directly as NavKeysConfirmDialog's type 0 to 2, so the order
            // of the options array matters.
            new NavKeysConfirmDialog(context, item).showDialog();
            dialog.dismiss();
        });

        final AlertDialog dialog = menuDialog.create();
        dialog.show();
    }
}
