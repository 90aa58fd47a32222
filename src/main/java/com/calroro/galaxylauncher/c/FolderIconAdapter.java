/*
 * Shows each name in folder_imgs_name as a 60dp square icon. The names are read once in the
 * constructor, and each name is looked up as a drawable of this app when its cell is drawn.
 */
package com.calroro.galaxylauncher.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

/**
 * Grid of the folder icons named in folder_imgs_name. A position here is the index into that
 * array, which the change-folder-icon dialog stores as the folder's icon.
 */
public class FolderIconAdapter extends BaseAdapter {

    private final Context context;
    private final String[] iconNames;

    public FolderIconAdapter(Context context) {
        this.context = context;
        iconNames = context.getResources().getStringArray(R.array.folder_imgs_name);
    }

    @Override
    public int getCount() {
        return iconNames.length;
    }

    @Override
    public Object getItem(int position) {
        return iconNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // The 60dp size is converted to pixels for the screen, so icons keep the same physical
        // size on every density.
        int size = (int) LauncherUtils.convertDpToPixel(60, context);
        imageView.setLayoutParams(new GridView.LayoutParams(size, size));
        // getIdentifier returns 0 when no drawable has that name, and the cell is then left
        // without an image.
        imageView.setImageResource(context.getResources().getIdentifier(iconNames[position], "drawable", context.getPackageName()));
        return imageView;
    }
}
