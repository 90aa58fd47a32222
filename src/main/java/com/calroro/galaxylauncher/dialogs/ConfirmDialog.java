/*
 * Shows a non-cancelable Yes/No dialog, so only its two buttons close it. The constructor used
 * decides the form. A non-null confirmation selects the fragment form, for both the text shown and
 * what Yes does. The toggle form stores its setting on Yes and restores the toggle on No. Any
 * listener must be set before Yes is pressed.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ToggleButton;

import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.fragment.ThemeFragment;
import com.calroro.galaxylauncher.listeners.OnHideWidgetListener;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

/**
 * Yes/No confirmation. The toggle form confirms a launcher-settings toggle (nav keys, or hiding
 * the desktop widgets): Yes stores the toggle's new state and flags the grid for refresh, No sets
 * the toggle back. The fragment form ("open_control_center_confirmation") offers the theme
 * market's tab that holds the control center.
 */
public class ConfirmDialog {

    private final Activity context;
    private String msg, title;
    private ToggleButton toggleButton;
    /**
     * isChecked is the toggle's new state as the user chose it; isNavKeys picks whether it is
     * stored as the nav-keys setting or the hide-widgets setting.
     */
    private boolean isChecked, isNavKeys;
    private String confirmation;
    private ThemeFragment themeFragment;
    private OnHideWidgetListener onHideWidgetListener;

    public ConfirmDialog(Activity context, String msg, String title, ToggleButton toggleButton,
                         boolean isChecked, boolean isNavKeys) {
        this.context = context;
        this.msg = msg;
        this.title = title;
        this.toggleButton = toggleButton;
        this.isChecked = isChecked;
        this.isNavKeys = isNavKeys;
    }

    /**
     * Leaves title, msg and toggleButton null and both flags false; showDialog uses fixed strings
     * for this form instead.
     */
    public ConfirmDialog(Activity context, String confirmation, ThemeFragment themeFragment, int position) {
        this.context = context;
        this.confirmation = confirmation;
        this.themeFragment = themeFragment;
    }

    public void setOnViewClickListener(OnHideWidgetListener onHideWidgetListener) {
        this.onHideWidgetListener = onHideWidgetListener;
    }

    public void showDialog() {
        DialogBuilder builder = new DialogBuilder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        // The same null test on confirmation picks the branch in the Yes handler, so text and
        // action always match.
        if (confirmation != null) {
            builder.setTitle(context.getString(R.string.confirmation));
            builder.setMessage(context.getString(R.string.install_control_center));
        } else {
            builder.setTitle(title);
            builder.setMessage(msg);
        }
        builder.setIcon(R.drawable.warning)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (confirmation != null) {
                            // Any other confirmation key just closes the dialog with nothing done.
                            if (confirmation.equals("open_control_center_confirmation"))
                                themeFragment.openThemeActivity();
                        } else {
                            if (isNavKeys)
                                AppSettings.setNavKeysEnabled(context, isChecked);
                            else
                                AppSettings.setHideWidgetsEnabled(context, isChecked);
                            // Set after either setting, so the grid is rebuilt with the value just
                            // stored.
                            AppSettings.setRefreshGrid(context, true);
                            // Optional; it runs after the setting is stored, so it reads the new
                            // value.
                            if (onHideWidgetListener != null)
                                onHideWidgetListener.onHideWidget();
                        }
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No shows the stored setting on the toggle again.
                if (toggleButton != null)
                    toggleButton.setChecked(!isChecked);
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
