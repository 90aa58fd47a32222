/*
 * Renames either a desktop app shortcut or a folder, depending on isFolderRename. An app rename
 * writes the new text into the stored record's rename field and leaves its label alone. A folder
 * rename changes the folder record's label and repoints each item returned for the old label to
 * the new parent name. Both paths first refuse a name already used by an item of the same type at
 * top level on the current page. Both then redraw either the open folder window or the desktop
 * grid.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import database.FolderUtils;
import desktop.CustomViews.DesktopView;
import dialog.AlertDialogBuilder;
import model.DesktopItem;

import java.util.List;

public class RenameDialog {

    private final Context context;
    private final DesktopItem viewItem;
    private final DesktopView desktopView;
    private final boolean isFolderRename;

    public RenameDialog(Context context, DesktopItem viewItem, DesktopView desktopView, boolean isFolderRename) {
        this.context = context;
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.isFolderRename = isFolderRename;
    }

    /**
     * The duplicate query passes "rename" when this item already has a custom name and "label"
     * otherwise. It is limited to "AppIcon" items under "Desktop" on the current page. Unlike
     * renameFolder, this path does not hide the keyboard.
     */
    private void renameApp(EditText et_rename) {
        List<FolderUtils> duplicates;

        if (viewItem.rename != null && !viewItem.rename.isEmpty()) {
            duplicates = FolderUtils.getItemByLabel("rename", et_rename.getText().toString(), "Desktop", "AppIcon", ((MainActivity) context).view_pager_desktop.getCurrentItem());
        } else {
            duplicates = FolderUtils.getItemByLabel("label", et_rename.getText().toString(), "Desktop", "AppIcon", ((MainActivity) context).view_pager_desktop.getCurrentItem());
        }

        if (duplicates.size() > 0) {
            Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored record is looked up by label, package, parent folder and page. Only the first
        // match gets the new name. With no match, nothing is saved or redrawn.
        List<FolderUtils> folderUtilsList = FolderUtils.getItemByPkg(viewItem.label, viewItem.pkg, viewItem.parentFolder, ((MainActivity) context).view_pager_desktop.getCurrentItem());
        if (folderUtilsList.size() > 0) {
            folderUtilsList.get(0).rename = et_rename.getText().toString();
            // A failed save is only printed. The view below is refreshed regardless.
            try {
                folderUtilsList.get(0).save();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An app inside a folder is redrawn by removing the open folder window's menu view and
            // building the window again for that folder. If no folder window exists, nothing is
            // redrawn.
            if (viewItem.parentFolder.equals("Desktop")) {
                desktopView.refreshAppGrid();
            } else {
                if (desktopView.appFolderWindow != null) {
                    desktopView.removeView(desktopView.appFolderWindow.getMenu());
                    desktopView.createFolderWindow(viewItem.parentFolder);
                }
            }
        }
    }

    /**
     * The old label is used both to find the folder record and to fetch its contents. Both lookups
     * happen before the folder's own label is changed.
     */
    private void renameFolder(EditText et_rename) {

        // For example, renaming "Games" to "Tools" stops here if a "Tools" folder already exists
        // at top level on the current page.
        List<FolderUtils> duplicates = FolderUtils.getItemByLabel(et_rename.getText().toString(), "Desktop", "AppFolderIcon", ((MainActivity) context).view_pager_desktop.getCurrentItem());
        if (duplicates.size() > 0) {
            Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
            return;
        }

        List<FolderUtils> folderUtilsList = FolderUtils.getItemByLabel(viewItem.label, viewItem.parentFolder, "AppFolderIcon", ((MainActivity) context).view_pager_desktop.getCurrentItem());
        // If the folder record is not found, nothing is saved and the unable-to-rename message is
        // shown. The keyboard is still hidden and the view still redrawn.
        if (folderUtilsList.size() > 0) {

            List<FolderUtils> folderContents = FolderUtils.getAllPageData(viewItem.label, "ASC", ((MainActivity) context).view_pager_desktop.getCurrentItem());
            for (int i = 0; i < folderContents.size(); i++) {

                folderContents.get(i).parentFolder = et_rename.getText().toString();
                // Each item is saved separately. An exception is printed and the loop goes on to
                // the next item.
                try {
                    folderContents.get(i).save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            folderUtilsList.get(0).label = et_rename.getText().toString();
            try {
                folderUtilsList.get(0).save();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, R.string.unable_to_rename, Toast.LENGTH_SHORT).show();
        }

        LauncherUtils.hideSoftKeyboard(context, et_rename);

        // The folder window is rebuilt only when the renamed folder's parent is not "Desktop" and
        // a window is open. Otherwise the grid is refreshed.
        if (desktopView != null) {

            if (((MainActivity) context).desktopView.appFolderWindow != null && !viewItem.parentFolder.equals("Desktop")) {
                ((MainActivity) context).desktopView.removeView(((MainActivity) context).desktopView.appFolderWindow.getMenu());
                ((MainActivity) context).desktopView.createFolderWindow(viewItem.parentFolder);
            } else {
                desktopView.refreshAppGrid();
            }
        }
    }

    /**
     * The field starts with the current display name: rename when it is set, label otherwise.
     * Select-all-on-focus lets typing replace that text at once.
     */
    public void showDialog() {
        View textEntryView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog_layout, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        final EditText et_rename = textEntryView.findViewById(R.id.et_userName);
        et_rename.setHint("Enter folder name");

        if (isFolderRename) {
            builder.setTitle("Rename " + viewItem.label + " Folder");
            et_rename.setText(viewItem.label);
        } else {
            if (viewItem.rename != null && !viewItem.rename.isEmpty()) {
                builder.setTitle("Rename " + viewItem.rename);
                et_rename.setText(viewItem.rename);
            } else {
                builder.setTitle("Rename " + viewItem.label);
                et_rename.setText(viewItem.label);
            }
        }
        et_rename.setSelectAllOnFocus(true);
        builder.setCancelable(false);
        builder.setView(textEntryView);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // An empty entry only sets an error on the field. The dialog is cancelled in both
                // branches.
                if (!et_rename.getText().toString().isEmpty()) {

                    if (isFolderRename) {
                        renameFolder(et_rename);
                    } else {
                        renameApp(et_rename);
                    }
                    dialog.cancel();
                } else {
                    et_rename.setError("Enter folder name");
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LauncherUtils.hideSoftKeyboard(context, et_rename);
                dialog.cancel();
            }
        });

        Dialog confirmationDialog = builder.create();
        confirmationDialog.show();
        // setFlags runs on every dismissal, by Done or by Cancel.
        confirmationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
