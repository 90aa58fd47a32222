/*
 * Fills a popup list of actions for one app, with labels from a string array resource and icons
 * from a parallel typed array, both indexed by row position. The constructor relabels two entries
 * in place from the app's hidden and locked flags. A tap dismisses the owning popup and passes the
 * app, the tapped row and the app's own list position to MainActivity, so the activity given to
 * the constructor must be a MainActivity.
 */
package com.calroro.galaxylauncher.adapters.popup;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppInfo;
import com.excel.apps.galaxy.launcher.R;

public class LongClickAppAdapter extends RecyclerView.Adapter<LongClickAppAdapter.LongClickViewHolder> {

    private final Activity context;
    private final String[] long_click_app_options;
    private final AppInfo appDetail;
    private final TypedArray long_click_app_imgs;
    /**
     * Position of the app in the caller's own list, passed through unchanged on a tap. It is
     * separate from the row index within this popup.
     */
    private final int app_position;
    private final PopupWindow shortcutPopup;

    public LongClickAppAdapter(Activity context, AppInfo app_item, int app_position, PopupWindow shortcutPopup) {
        this.context = context;
        this.appDetail = app_item;
        this.app_position = app_position;
        this.shortcutPopup = shortcutPopup;
        long_click_app_options = context.getResources().getStringArray(R.array.long_click_app_options);
        long_click_app_imgs = context.getResources().obtainTypedArray(R.array.long_click_app_imgs);
        // Only the text of entries 2 and 3 changes. The row count and the icon array stay as
        // loaded, so a hidden or locked app still shows the same icons beside the swapped labels.
        if(appDetail.isHidden) {
            long_click_app_options[2] = context.getString(R.string.unhide_app);
        }
        if(appDetail.isLocked) {
            long_click_app_options[3] = context.getString(R.string.unlock_app);
        }
    }

    @Override
    public LongClickAppAdapter.LongClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = context.getLayoutInflater().inflate(R.layout.item_app_long_click, parent, false);
        return new LongClickViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LongClickViewHolder holder, final int position) {
        holder.tvLabel.setText(long_click_app_options[position]);
        boolean isActivityAlive;
        // No Glide request is made once the activity is destroyed or finishing. In that case the
        // recycled holder keeps whatever image it last showed.
        if (context.isDestroyed() || context.isFinishing()) {
            isActivityAlive = false;
        } else {
            isActivityAlive = true;
        }
        if (isActivityAlive)

            Glide.with(context).load(long_click_app_imgs.getDrawable(position)).placeholder(R.drawable.loading).into(holder.ivIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read from the holder when the click happens, not from the bound
                // position. This keeps it correct if rows have moved since binding.
                shortcutPopup.dismiss();
                ((MainActivity) context).listLongClickShowPopup(appDetail, holder.getAdapterPosition(), app_position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return long_click_app_options.length;
    }

    class LongClickViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLabel;
        private final ImageView ivIcon;

        LongClickViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            // The typeface is loaded from assets once for each holder created, not once per bind.
            tvLabel.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf"));
        }
    }
}
