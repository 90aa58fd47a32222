/*
 * Shows the supplied widget packages as a list inside an untitled dialog. The adapter is given
 * both the selection listener and the dialog itself, so row handling and closing can happen inside
 * it. On any dismissal the host is cast to MainActivity to reapply its flags.
 */
package com.calroro.galaxylauncher.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import listeners.WidgetSelectListener;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.adapters.WidgetListAdapter;
import com.calroro.galaxylauncher.model.WidgetPackageModel;
import com.excel.apps.galaxy.launcher.R;

import dialogbuilder.DialogBuilder;

import java.util.ArrayList;

public class WidgetPickerDialog {
    /**
     * Held as a Context but always set from an Activity in the constructor; the dismiss listener
     * casts it to MainActivity.
     */
    private final Context mContext;
    private final ArrayList<WidgetPackageModel> widgetPackages;
    private final WidgetSelectListener widgetSelectListener;

    public WidgetPickerDialog(Activity mContext, ArrayList<WidgetPackageModel> widgetPackages, WidgetSelectListener widgetSelectListener) {
        this.mContext = mContext;
        this.widgetPackages = widgetPackages;
        this.widgetSelectListener = widgetSelectListener;
    }

    public void showDialog() {
        DialogBuilder alertDialog = new DialogBuilder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
        // The dialog is created before the adapter because the adapter takes the dialog as an
        // argument. The list view is attached afterwards with setView.
        final AlertDialog alert = alertDialog.create();
        ListView listView = new ListView(mContext);
        WidgetListAdapter widgetListAdapter = new WidgetListAdapter(mContext, widgetPackages, widgetSelectListener, alert);
        listView.setAdapter(widgetListAdapter);
        alert.setView(listView);
        alert.show();

        // Set after show(). It runs on every dismissal, including one triggered from inside the
        // adapter.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) mContext).setFlags();
            }
        });


    }
}
