package com.calroro.galaxylauncher.background;

import android.content.Context;

import com.excel.apps.galaxy.launcher.R;

/**
 * Grid settings of the wallpaper screens: the number of columns comes from R.integer.no_of_columns,
 * the value WallpapersCategoryActivity lays its grid out with.
 */
public class PreferenceHelper {

    private final Context _context;

    public PreferenceHelper(Context context) {
        this._context = context;
    }

    public int getNoOfGridColumns() {
        return _context.getResources().getInteger(R.integer.no_of_columns);
    }
}
