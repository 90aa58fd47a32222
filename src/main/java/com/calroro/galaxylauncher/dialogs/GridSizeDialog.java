/*
 * Shows a single-choice list of grid sizes for either the desktop or the app drawer, chosen by the
 * confirmation key. A pick that differs from the stored one is handed to RefreshGridDialog
 * together with the key and the callback. Nothing is stored in this class.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import callback.OkCallback;
import dialogbuilder.DialogBuilder;

public class GridSizeDialog {

    private final Activity context;
    private final String confirmation;
    private final OkCallback okCallback;
    /**
     * Holds the stored grid index. It preselects the list item and is compared with the user's
     * pick to detect a change.
     */
    int pos = 0;

    public GridSizeDialog(Activity context, String confirmation, OkCallback okCallback) {
        this.context = context;
        this.confirmation = confirmation;
        this.okCallback = okCallback;
    }

    public void showDialog() {

        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        String title = "";
        // Key matching is exact. Any other key leaves pos at 0 and the title empty.
        switch (confirmation) {
            case "grid_view_confirmation":
                pos = AppSettings.getGridPos(context);
                title = "Select Desktop Grid View Size";
                break;
            case "_drawer_grid_view_confirmation":
                pos = AppSettings.getAppDrawerGridPos(context);
                title = "Select App Drawer Grid View Size";
                break;
        }
        builder.setTitle(title);
        builder.setSingleChoiceItems(context.getResources().getStringArray(R.array.grid_size),
                pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the already-selected row only closes the list. For example, with
                        // pos 2, tapping index 2 does nothing more, while tapping index 3 opens
                        // RefreshGridDialog with 3. The list is dismissed in both cases.
                        if (pos != which) {
                            new RefreshGridDialog(context, which, confirmation, okCallback).showDialog();
                        }
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }
}
