/*
 * Builds a four-line message and shows it in a themed alert dialog whose only button is OK. The
 * file's name and parent folder come from its File, while its size and last-modified time come
 * from the FileItem.
 */
package com.calroro.galaxylauncher.util;

import android.app.Activity;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.calroro.galaxylauncher.model.FileItem;
import com.excel.apps.galaxy.launcher.R;

import java.io.File;
import java.text.DateFormat;

/**
 * Shows a file's properties (name, location, size, last modified) in a dialog.
 */
public class PropertiesDialogUtil {

    /**
     * Creates and shows a dialog, so it needs a live Activity on the UI thread.
     */
    public static void showProperties(FileItem item, Activity activity) {
        File file = item.getFile();
        // getParent() is null for a file with no parent folder, and concatenation then prints
        // "null". The size is rendered in units such as kB or MB, and the time uses the default
        // locale's date-time style.
        String message = activity.getString(R.string.properties_name) + ": " + file.getName() + "\n"
                + activity.getString(R.string.properties_location) + ": " + file.getParent() + "\n"
                + activity.getString(R.string.properties_size) + ": " + Formatter.formatFileSize(activity, item.getSize()) + "\n"
                + activity.getString(R.string.properties_modified) + ": "
                + DateFormat.getDateTimeInstance().format(item.getLastModified());

        // The wrapper applies AlertDialogCustom to the dialog; the OK button's null listener just
        // dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                .setTitle(R.string.properties)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }
}
