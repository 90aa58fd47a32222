/*
 * Shows a non-cancelable confirmation for a grid-size change. On Yes, the confirmation key chooses
 * which index to store. It then flags the grid for refresh and calls the optional callback. No
 * stores nothing and calls nothing.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import callback.OkCallback;
import dialogbuilder.DialogBuilder;

/**
 * Confirms a new grid size. Yes stores the size index under the setting the confirmation key
 * names, flags the grid for refresh and calls okCallback, which rebuilds the grid.
 */
public class RefreshGridDialog {

    private final Activity context;
    private final int gridPos;
    private final String confirmation;
    private final OkCallback okCallback;

    public RefreshGridDialog(Activity context, int gridPos, String confirmation, OkCallback okCallback) {
        this.context = context;
        this.gridPos = gridPos;
        this.confirmation = confirmation;
        this.okCallback = okCallback;
    }

    public void showDialog() {
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(context.getString(R.string.confirmation));
        builder.setMessage(context.getString(R.string.refresh_grid_message))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A key matching neither case stores no index but still flags the refresh
                        // and calls back.
                        switch (confirmation) {
                            case "grid_view_confirmation":
                                // gridPos is stored as an index, not as a column count.
                                AppSettings.setGridPos(context, gridPos);
                                break;
                            case "_drawer_grid_view_confirmation":
                                AppSettings.setAppDrawerGridPos(context, gridPos);
                                break;
                        }
                        AppSettings.setRefreshGrid(context, true);
                        // Runs after both settings are written, so the rebuild sees the new
                        // values.
                        if (okCallback != null)
                            okCallback.onOk();
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
