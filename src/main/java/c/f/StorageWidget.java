/*
 * Reads the available and total bytes of the shared storage through StatFs and shows both
 * formatted. The text is set in the constructor and again on each call to updateStorageWidget.
 */
package c.f;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.TextView;

import com.excel.apps.galaxy.launcher.R;

/**
 * Desktop widget showing the free and the total space of the shared storage.
 */
public class StorageWidget extends TextView {

    public StorageWidget(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        updateStorageWidget();
    }

    public void updateStorageWidget() {
        // A new StatFs on each call, so the figures are read fresh every time.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        setText(getContext().getString(R.string.widget_storage, Formatter.formatFileSize(getContext(), stat.getAvailableBytes()),
                Formatter.formatFileSize(getContext(), stat.getTotalBytes())));
    }
}
