/*
 * Shows a checkbox for each widget on the current desktop page and applies only the changes on OK.
 * When the dialog opens, the page's stored widget records are read; each known id checks its box
 * and sets an "already added" flag. On OK, each box is compared with its flag. A newly checked box
 * adds the widget through MainActivity.addWidgetViews, and a newly cleared one removes it with
 * FolderUtils.removeWidget. Unchanged boxes cause no action. The desktop widgets are refreshed
 * once at the end. The context must be a MainActivity.
 */
package com.calroro.galaxylauncher.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import data.DesktopAppLocker;
import database.FolderUtils;
import desktop.CustomViews.DesktopView;
import dialog.AlertDialogBuilder;
import model.DesktopItem;

import java.util.ArrayList;

public class WidgetsDialog {

    private final Context context;
    private final DesktopView desktopView;
    /**
     * Holds the widget records read for the current page in showDialog. They are used only to set
     * the checkboxes and flags.
     */
    private final ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    /**
     * Each flag records whether its widget was on the page when the dialog opened. OK compares the
     * flag with the checkbox to choose between adding, removing or leaving the widget.
     */
    private boolean isSearchWidgetAlreadyAdded = false;
    private boolean isClockWidgetAlreadyAdded = false;
    private boolean isBatteryWidgetAlreadyAdded = false;
    private boolean isStorageWidgetAlreadyAdded = false;
    private boolean isWeatherWidgetAlreadyAdded = false;
    private boolean isRAMWidgetAlreadyAdded = false;
    private boolean isMusicWidgetAlreadyAdded = false;

    public WidgetsDialog(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
    }

    public void showDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        final View view = LayoutInflater.from(context).inflate(R.layout.widgets_dialog_layout, null);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        final CheckBox cb_search_widget = view.findViewById(R.id.cb_search_widget);
        final CheckBox cb_time_widget = view.findViewById(R.id.cb_time_widget);
        final CheckBox cb_battery_widget = view.findViewById(R.id.cb_battery_widget);
        final CheckBox cb_storage_widget = view.findViewById(R.id.cb_storage_widget);
        final CheckBox cb_ram_widget = view.findViewById(R.id.cb_ram_widget);
        final CheckBox cb_music_widget = view.findViewById(R.id.cb_music_widget);

        desktopItems.addAll(DesktopAppLocker.getWidgetsData(((MainActivity) context).view_pager_desktop.getCurrentItem()));

        // Each record's widgetId is matched against the ids paired with the checkboxes. Records
        // with other ids leave every box and flag untouched.
        for (int i = 0; i < desktopItems.size(); i++) {

            if (desktopItems.get(i).widgetId == 10006) {
                cb_search_widget.setChecked(true);
                isSearchWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10001) {
                cb_time_widget.setChecked(true);
                isClockWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10002) {
                cb_battery_widget.setChecked(true);
                isBatteryWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10003) {
                cb_storage_widget.setChecked(true);
                isStorageWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10005) {
                cb_ram_widget.setChecked(true);
                isRAMWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10007) {
                cb_music_widget.setChecked(true);
                isMusicWidgetAlreadyAdded = true;
            }
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // For example, if the clock box was checked on open and is still checked, nothing happens
        // for it. If it was unchecked, removeWidget(10001) runs. If it was off and is now checked,
        // addWidgetViews(20 in portrait or 60 in landscape, 10001, false) runs.
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_search_widget.isChecked() && !isSearchWidgetAlreadyAdded) {
                    // In portrait, the search widget's first argument is computed from the desktop
                    // height: 60 dp is converted to pixels and subtracted from the height, and the
                    // result is converted back to dp. Landscape uses a fixed 20.
                    if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((MainActivity) context).addWidgetViews((int) LauncherUtils.convertPixelsToDp(((MainActivity) context).desktopView.getHeight() -
                                LauncherUtils.convertDpToPixel(60.0F, context), context), 10006, false);
                    } else {
                        ((MainActivity) context).addWidgetViews(20, 10006, false);
                    }
                } else if (!cb_search_widget.isChecked() && isSearchWidgetAlreadyAdded) {
                    FolderUtils.removeWidget(10006);
                }

                if (cb_time_widget.isChecked() && !isClockWidgetAlreadyAdded) {
                    if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((MainActivity) context).addWidgetViews(20, 10001, false);
                    } else {
                        ((MainActivity) context).addWidgetViews(60, 10001, false);
                    }
                } else if (!cb_time_widget.isChecked() && isClockWidgetAlreadyAdded) {
                    FolderUtils.removeWidget(10001);
                }

                if (cb_battery_widget.isChecked() && !isBatteryWidgetAlreadyAdded) {
                    // The battery widget is added only while MainActivity holds no batteryWidget
                    // reference. Otherwise a toast is shown and nothing is added.
                    if (((MainActivity) context).batteryWidget == null) {
                        if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ((MainActivity) context).addWidgetViews(83, 10002, false);
                        } else {
                            ((MainActivity) context).addWidgetViews(123, 10002, false);
                        }
                    } else {
                        Toast.makeText(context, "Battery Widget is already present on one of the pages.", Toast.LENGTH_LONG).show();
                    }
                } else if (!cb_battery_widget.isChecked() && isBatteryWidgetAlreadyAdded) {
                    // Clearing MainActivity's reference after removal lets a later add pass the
                    // null check above.
                    FolderUtils.removeWidget(10002);
                    ((MainActivity) context).batteryWidget = null;
                }

                if (cb_storage_widget.isChecked() && !isStorageWidgetAlreadyAdded) {
                    if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((MainActivity) context).addWidgetViews(153, 10003, false);
                    } else {
                        ((MainActivity) context).addWidgetViews(193, 10003, false);
                    }
                } else if (!cb_storage_widget.isChecked() && isStorageWidgetAlreadyAdded) {
                    // The storage and RAM removals also clear MainActivity's reference, but their
                    // adds have no such check.
                    FolderUtils.removeWidget(10003);
                    ((MainActivity) context).storageWidget = null;
                }

                if (cb_ram_widget.isChecked() && !isRAMWidgetAlreadyAdded) {
                    if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((MainActivity) context).addWidgetViews(223, 10005, false);
                    } else {
                        ((MainActivity) context).addWidgetViews(263, 10005, false);
                    }
                } else if (!cb_ram_widget.isChecked() && isRAMWidgetAlreadyAdded) {
                    FolderUtils.removeWidget(10005);
                    ((MainActivity) context).ramWidget = null;
                }

                if (cb_music_widget.isChecked() && !isMusicWidgetAlreadyAdded) {
                    // For music, the page-wide check queries the stored "Widgets" records for id
                    // 10007 instead of a field. A non-null result blocks the add.
                    if (FolderUtils.getWidget("Widgets", false, 10007, "ASC") == null) {
                        if (desktopView.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ((MainActivity) context).addWidgetViews(293, 10007, false);
                        } else {
                            ((MainActivity) context).addWidgetViews(333, 10007, false);
                        }
                    } else {
                        Toast.makeText(context, "Music Widget is already present on one of the pages.", Toast.LENGTH_LONG).show();
                    }
                } else if (!cb_music_widget.isChecked() && isMusicWidgetAlreadyAdded) {
                    FolderUtils.removeWidget(10007);
                    // The media player is released before the reference is dropped, so playback
                    // does not outlive the removed widget.
                    if (((MainActivity) context).mMusicWidget != null) {
                        ((MainActivity) context).mMusicWidget.releaseMediaPlayer();
                        ((MainActivity) context).mMusicWidget = null;
                    }
                }
                ((MainActivity) context).desktopView.refreshWidgets();
                // refreshWidgets runs once, after all adds and removals, and then the dialog
                // closes.
                alertDialog.dismiss();
            }
        });

        // The dialog is not shown while the activity is finishing, so no window is opened for an
        // activity on its way out.
        if (!((MainActivity) context).isFinishing())
            alertDialog.show();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
