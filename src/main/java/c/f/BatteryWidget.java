package c.f;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.widget.TextView;

import com.excel.apps.galaxy.launcher.R;

/**
 * Desktop widget showing the battery level and whether it is charging. It starts from the last
 * battery broadcast and follows the ones MainActivity hands it.
 */
public class BatteryWidget extends TextView {

    public BatteryWidget(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        Intent lastBattery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (lastBattery != null)
            batteryInfo(lastBattery);
    }

    public void batteryInfo(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        setText(getContext().getString(isCharging ? R.string.widget_battery_charging : R.string.widget_battery, percent));
    }
}
