/*
 * Fills a list row for each WallpaperApp with its icon, name and rating for a dialog. getView
 * inflates a row only when no recycled view is passed in. It keeps that row's child views in a
 * ViewHolder stored as the view's tag and reuses the holder on later binds. Icons load
 * asynchronously through Glide, and each row's spinner is hidden when its request ends. Count,
 * items and rows all read the wallpaperApps list directly, so they follow whatever that list
 * holds.
 */
package com.calroro.galaxylauncher.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calroro.galaxylauncher.model.WallpaperApp;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

public class WallpaperAppsAdapter extends BaseAdapter {
    /**
     * Stored as given by the constructor, so changes made through this reference show up in
     * getCount and getView, but the list view is not told to redraw.
     */
    public ArrayList<WallpaperApp> wallpaperApps;
    private final LayoutInflater inflater = null;
    private final Activity mContext;

    public WallpaperAppsAdapter(Activity context, ArrayList<WallpaperApp> wallpaperApps) {
        this.mContext = context;
        this.wallpaperApps = wallpaperApps;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row and not on every bind.
     */
    private static class ViewHolder {
        ImageView app_icon;
        TextView app_name;
        TextView app_rating;
        ProgressBar progress;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is nothing to recycle, so the new row gets a holder that later
        // binds read back from its tag.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the row take layout parameters from
            // the parent while the list itself attaches the row.
            vi = inflater.inflate(R.layout.wallpaper_apps_item_dialog, parent, false);
            holder = new ViewHolder();
            holder.progress = vi.findViewById(R.id.progress);
            holder.app_icon = vi.findViewById(R.id.app_icon);
            holder.app_name = vi.findViewById(R.id.app_name);
            holder.app_rating = vi.findViewById(R.id.app_rating);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        WallpaperApp wallpaperApp = wallpaperApps.get(position);


        // Effectively final copy, so the anonymous Glide listener below can refer to this row's
        // holder.
        final ViewHolder finalHolder = holder;

        // Only apps with an icon start a load; for the others the row's earlier icon is cleared.
        // Both callbacks hide the spinner, so it stops whether the icon loads or fails. Returning
        // false leaves Glide to set the result or error on the target itself.
        if (wallpaperApp.getIcon() != null)
            Glide.with(mContext)
                    .load(wallpaperApp.getIcon())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            finalHolder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            finalHolder.progress.setVisibility(View.GONE);
                            return false;
                        }

                    })
                    .into(holder.app_icon);
        else
            Glide.with(mContext).clear(holder.app_icon);
        holder.app_name.setText(wallpaperApp.getName());
        holder.app_rating.setText(wallpaperApp.getRating());


        return vi;
    }





    @Override
    public int getCount() {
        // Row count is the list size, so an empty list shows no rows.
        return wallpaperApps.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpaperApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }
}
