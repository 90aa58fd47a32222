/*
 * Holds the tab fragments in a list; getItem returns the fragment at a position and getCount the
 * size of the list. addFragment does not call notifyDataSetChanged, so a fragment added after the
 * adapter is attached is not announced to the pager.
 */
package com.calroro.galaxylauncher.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of ThemesActivity: one fragment per tab, in the order they are added.
 */
public class ThemesPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order of addFragment calls is the order of the tabs.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public ThemesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
