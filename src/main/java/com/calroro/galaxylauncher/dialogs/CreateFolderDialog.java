/*
 * Shows a text-entry dialog that creates a folder on the desktop page the user is viewing. On
 * Done, the typed name is refused if it is empty, equals the locked-apps name, matches a folder
 * already on that page, or is the literal "Desktop". A valid name becomes an "AppFolderIcon"
 * DesktopItem, which is stored through DesktopAppLocker.addItems. Only when that store succeeds is
 * the item copied into the DesktopView's in-memory slot list. The context must be a MainActivity,
 * because the code casts it to read the current pager page, redraw the desktop and reset flags on
 * dismiss.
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
import com.calroro.galaxylauncher.util.AppSettings;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import data.DesktopAppLocker;
import database.FolderUtils;
import desktop.CustomViews.DesktopView;
import dialog.AlertDialogBuilder;
import model.DesktopItem;

import java.util.ArrayList;
import java.util.List;

public class CreateFolderDialog {

    private final Context context;
    private final DesktopView desktopView;

    public CreateFolderDialog(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
    }

    /**
     * Reuses the first slot in desktopView.mViews whose type is "AppEmpty", overwriting its fields
     * in place and redrawing that cell with setBitmapAndText. The break limits this to one slot.
     * If no slot is empty, the list is left unchanged even though the folder was already stored.
     */
    private void addFolderToList(DesktopItem item) {
        for (int i = 0; i < desktopView.mViews.size(); i++) {
            if (desktopView.mViews.get(i).type.equals("AppEmpty")) {

                // add folder to first empty slot
                desktopView.mViews.get(i).label = item.label;
                desktopView.mViews.get(i).type = item.type;
                desktopView.mViews.get(i).useMask = item.useMask;
                desktopView.mViews.get(i).themeResIdName = item.themeResIdName;
                desktopView.mViews.get(i).themePackage = item.themePackage;
                desktopView.mViews.get(i).resIdName = item.resIdName;
                desktopView.mViews.get(i).useTheme = item.useTheme;
                desktopView.mViews.get(i).pageNo = item.pageNo;
                desktopView.setBitmapAndText(desktopView.mViews.get(i));
                break;
            }
        }
    }

    /**
     * Cancelable is turned off, so the dialog closes only through the Done or Cancel handlers. The
     * hint and layout are shared with the rename dialog.
     */
    public void showDialog() {
        final View textEntryView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog_layout, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(context.getString(R.string.create_folder));

        final EditText et_folderName = textEntryView.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");

        builder.setCancelable(false);
        builder.setView(textEntryView);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The else-if branches below repeat these two tests only to put an error on the
                // field; the dialog is cancelled after them anyway.
                if (!et_folderName.getText().toString().isEmpty() && !et_folderName.getText().toString().equals(context.getString(R.string.locked_apps))) {

                    // Only a folder with the same label on the current page under "Desktop" counts
                    // as a duplicate. The return skips hiding the keyboard and the cancel calls.
                    List<FolderUtils> duplicates = FolderUtils.getItemByLabel(et_folderName.getText().toString(), "Desktop", "AppFolderIcon", ((MainActivity) context).view_pager_desktop.getCurrentItem());
                    if (duplicates.size() > 0) {
                        Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // "Desktop" is the parent-folder value the queries use for top-level items, so
                    // a folder may not take that name.
                    if (et_folderName.getText().toString().equals("Desktop")) {
                        Toast.makeText(context, R.string.write_another_folder_name, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    DesktopItem viewItem = new DesktopItem();
                    viewItem.useMask = false;
                    viewItem.type = "AppFolderIcon";
                    // The folder's page number is the pager's current item. That same page is used
                    // for the duplicate check and for the store call.
                    viewItem.pageNo = ((MainActivity) context).view_pager_desktop.getCurrentItem();

                    // Theme fields are filled only when both the theme package and the theme
                    // folder name are stored. If either is null, the item keeps the plain
                    // "desktop_folder" resource with useTheme false.
                    if (AppSettings.getPkgName(context) != null && AppSettings.getThemeFolderName(context) != null) {
                        viewItem.themeResIdName = AppSettings.getThemeFolderName(context);
                        viewItem.themePackage = AppSettings.getPkgName(context);
                        viewItem.resIdName = "desktop_folder";
                        viewItem.useTheme = true;
                    } else {
                        viewItem.resIdName = "desktop_folder";
                        viewItem.useTheme = false;
                    }
                    viewItem.label = et_folderName.getText().toString();
                    ArrayList<DesktopItem> list = new ArrayList<>();
                    list.add(viewItem);
                    // A false return from addItems is reported as the shortcut limit being
                    // reached. The in-memory grid changes only on true, so it keeps in step with
                    // what was stored.
                    if (!DesktopAppLocker.addItems(list, "Desktop", ((MainActivity) context).view_pager_desktop.getCurrentItem())) {
                        Toast.makeText(context, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
                    } else {
                        addFolderToList(viewItem);
                    }
                    // The desktop invalidate is posted 300 ms later through the EditText's handler
                    // rather than run at once.
                    et_folderName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) context).desktopView.invalidate();
                        }
                    }, 300);


                    LauncherUtils.hideSoftKeyboard(context, et_folderName);
                    dialog.cancel();
                } else if (et_folderName.getText().toString().isEmpty()) {
                    et_folderName.setError("Enter folder name");
                } else if (et_folderName.getText().toString().equals(context.getString(R.string.locked_apps))) {
                    et_folderName.setError(context.getString(R.string.locked_apps) + " is reserved name.");
                }

                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                LauncherUtils.hideSoftKeyboard(context, et_folderName);
                dialog.cancel();

            }
        });
        Dialog confirmationDialog = builder.create();
        confirmationDialog.show();
        // The dismiss listener is attached after show(). It calls MainActivity.setFlags on every
        // close, whether by Done or by Cancel.
        confirmationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }

}
