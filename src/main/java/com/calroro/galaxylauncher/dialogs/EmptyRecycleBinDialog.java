/*
 * Asks for confirmation and, on Yes, empties the recycle bin. It deletes the hidden recycle-bin
 * directory through MainActivity, resets the stored recycle-bin icon to its empty image, and
 * refreshes the desktop grid. The context is cast to MainActivity in both the Yes handler and the
 * dismiss listener, so it must be one.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import database.FolderUtils;
import desktop.CustomViews.DesktopView;
import dialog.AlertDialogBuilder;

public class EmptyRecycleBinDialog {

    private final Context context;
    private final DesktopView desktopView;

    public EmptyRecycleBinDialog(Context context, DesktopView desktopView) {
        this.context = context;

        this.desktopView = desktopView;
    }

    public void showDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        builder.setTitle(R.string.empty_recycle_bin);
        builder.setMessage(R.string.delete_all_files_dialog)
                .setIcon(R.drawable.recycle_bin_filled)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // The steps run in order: the files are deleted first, then the stored
                            // icon record is switched to "rec_empty", then setViewPagerIsCreated
                            // runs. The grid refresh comes last, so the redrawn icon is built
                            // after its record has changed.
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainActivity) context).deleteDirectoryAndFile(LauncherUtils.getHiddenRecycleBin());
                                FolderUtils.updateRecycleBinIcon(context.getString(R.string.recycle_bin), "SystemIcon", "recycle_bin", "rec_empty");
                                ((MainActivity) context).setViewPagerIsCreated();
                                // desktopView may be null. In that case the directory and icon
                                // record are still updated; only the immediate grid refresh is
                                // skipped.
                                if (desktopView != null)
                                    desktopView.refreshAppGrid();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Dialog confirmationDialog = builder.create();
        confirmationDialog.show();
        // setFlags runs on every close of the dialog, whichever button was pressed.
        confirmationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
