/*
 * Fills its text in the constructor with the available and total memory from ActivityManager, each
 * formatted by Formatter into units such as MB or GB. memoryInfo can be called again to refresh
 * the text.
 */
package c.f;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.format.Formatter;
import android.widget.TextView;

import com.excel.apps.galaxy.launcher.R;

/**
 * Desktop widget showing the free and the total memory.
 */
public class RamWidget extends TextView {

    public RamWidget(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        memoryInfo(context);
    }

    public void memoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        setText(context.getString(R.string.widget_ram, Formatter.formatFileSize(context, memoryInfo.availMem),
                Formatter.formatFileSize(context, memoryInfo.totalMem)));
    }
}
