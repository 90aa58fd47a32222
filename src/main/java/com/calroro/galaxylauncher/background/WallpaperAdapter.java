/*
 * Feeds a grid view with one square thumbnail per album image. The activity, the list and the cell
 * width are fixed at construction. The list is held as given, so the owner's changes to it show
 * once the grid is notified. Each cell's picture is loaded by Glide from IMAGES_URL followed by
 * the item's getImage() value.
 */
package com.calroro.galaxylauncher.background;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.excel.apps.galaxy.launcher.R;

import java.util.List;

/**
 * Grid cells of BackgroundSelection: one square picture per album image, columnWidth wide, loaded
 * from the album's images folder.
 */
public class WallpaperAdapter extends BaseAdapter {

    /**
     * Prefix of every thumbnail address; getView appends the image value of the item at each
     * position.
     */
    private static final String IMAGES_URL = "http://203.0.113.10/wallpaper_store/images/";

    private final Activity _activity;
    private final List<AlbumImage> wallpapersList;
    private final int imageWidth;

    public WallpaperAdapter(Activity activity, List<AlbumImage> wallpapersList, int imageWidth) {
        this._activity = activity;
        this.wallpapersList = wallpapersList;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return wallpapersList.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(_activity);
            // Width and height both take imageWidth, so every cell is square; with 300 a cell is
            // 300 by 300 pixels. CENTER_CROP then fills it by cropping the picture's longer side.
            imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.wallpaper_thumb_bg);
        } else {
            imageView = (ImageView) convertView;
        }
        // Runs for recycled cells too, so a reused view is pointed at the picture of its new
        // position rather than keeping the old one.
        Glide.with(_activity).load(IMAGES_URL + wallpapersList.get(position).getImage()).into(imageView);
        return imageView;
    }
}
