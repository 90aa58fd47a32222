package com.calroro.galaxylauncher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Ends the ad-free period that installing the promoted app starts: MainActivity.startAlarm sets
 * this alarm for the period's last moment and stores "isAdEnabled" = false; this turns ads back
 * on.
 */
public class AlarmBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isAdEnabled", true);
        editor.apply();
    }
}
