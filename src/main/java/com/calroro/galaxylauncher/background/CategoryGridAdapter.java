/*
 * Backs a GridView with a list of WallpaperCategory. Each cell is inflated from
 * category_grid_item, sized imageWidth on both sides, and filled with the category's name and,
 * through Glide, its cover picture. Items are identified by their position.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

/**
 * Grid cells of WallpapersCategoryActivity: each category's cover picture and name in a square
 * columnWidth wide.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private final Activity _activity;
    private final ArrayList<WallpaperCategory> categories;
    /**
     * Side of each square cell in pixels, used for both width and height.
     */
    private final int imageWidth;

    public CategoryGridAdapter(Activity activity, ArrayList<WallpaperCategory> categories, int imageWidth) {
        this._activity = activity;
        this.categories = categories;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new cells are inflated and sized; recycled cells keep their square layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(_activity).inflate(R.layout.category_grid_item, parent, false);
            // GridView.LayoutParams are needed because the GridView is the parent that measures
            // the cell.
            convertView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
        }
        WallpaperCategory category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(category.getName());
        ImageView cover = convertView.findViewById(R.id.iv_category);
        // A null or empty image address skips the Glide load.
        if (category.getImage() != null && !category.getImage().isEmpty()) {
            // Glide.with(activity) ties the load to the activity's lifecycle, so the load stops
            // when the activity is destroyed.
            Glide.with(_activity).load(category.getImage()).into(cover);
        }
        return convertView;
    }
}
