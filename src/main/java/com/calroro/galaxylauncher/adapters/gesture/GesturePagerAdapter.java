/*
 * Backs the tabbed chooser of gesture actions: Function shows ThemeFragment, Apps shows
 * AppListFragment and Shortcuts shows AppListFragment2. Titles and fragments are picked by the
 * same position, and getCount limits which positions are requested.
 */
package com.calroro.galaxylauncher.adapters.gesture;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calroro.galaxylauncher.fragment.AppListFragment;
import com.calroro.galaxylauncher.fragment.AppListFragment2;
import com.calroro.galaxylauncher.fragment.ThemeFragment;

public class GesturePagerAdapter extends FragmentPagerAdapter {

    public GesturePagerAdapter(FragmentManager fm) {
        super(fm);

    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Function";
        } else if (position == 1) {
            return "Apps";
        } else if (position == 2) {
            return "Shortcuts";
        }
        // Positions past 2 get no title.
        return null;
    }

    // the shortcuts page is only offered from API 25 on
    @Override
    public int getCount() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ? 2 : 3;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. FragmentPagerAdapter asks for it only when the
        // fragment manager does not already hold that page.
        if (position == 0) {
            return new ThemeFragment();
        } else if (position == 1) {
            return new AppListFragment();
        } else if (position == 2) {
            return new AppListFragment2();
        }
        return null;
    }
}
