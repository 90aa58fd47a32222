/*
 * Holds an ImageView and maps the level from each signal strength change the telephony service
 * reports onto the drawable's level range. Changes that come before setImageView are ignored.
 */
package com.calroro.galaxylauncher.activity;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.widget.ImageView;

import com.excel.apps.galaxy.launcher.R;

/**
 * Shows the mobile signal level (0 to 4 bars) in the status bar's signal icon.
 */
public class PhoneStateHandler extends PhoneStateListener {

    private ImageView imageView;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
        // Starts at level 0, the lowest, until the first report arrives.
        imageView.setImageResource(R.drawable.wifi_signal_level);
        imageView.setImageLevel(0);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (imageView != null)
            imageView.setImageLevel(signalStrength.getLevel() * 10000 / 4);
    }
}
