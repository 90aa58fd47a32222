/*
 * Lists app shortcuts with icons and short labels in two modes, told apart by whether a popup
 * window was passed in. In popup mode a tap dismisses the popup and launches the shortcut through
 * LauncherApps. Without a popup the host must be ChooseActionActivity. Icons are shrunk to a fixed
 * size, and a tap replaces the stored action for the current gesture with this shortcut, then sets
 * RESULT_OK and finishes the activity.
 */
package com.calroro.galaxylauncher.adapters.popup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calroro.galaxylauncher.activity.gesture.ChooseActionActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.util.List;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {

    private final Activity mContext;
    private final List<ShortcutInfo> shortcutInfos;
    private final LauncherApps launcherApps;
    /**
     * Null marks gesture-picker mode. Only the three-argument constructor sets it.
     */
    private PopupWindow shortcutPopup;
    /**
     * Icon edge in pixels, converted from 25 dp. It is computed only by the gesture-picker
     * constructor and stays 0 in popup mode, where it is not read.
     */
    private int size;

    public ShortcutAdapter(Activity context, List<ShortcutInfo> shortcutInfos, PopupWindow shortcutPopup) {
        this.mContext = context;
        this.shortcutInfos = shortcutInfos;
        this.shortcutPopup = shortcutPopup;
        this.launcherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public ShortcutAdapter(Activity mChooseActionActivity, List<ShortcutInfo> shortcutInfoList) {
        this.mContext = mChooseActionActivity;
        this.shortcutInfos = shortcutInfoList;
        this.launcherApps = (LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        size = (int) LauncherUtils.convertDpToPixel(25,mContext);
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = mContext.getLayoutInflater().inflate(R.layout.item_shortcut, parent, false);
        return new ShortcutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ShortcutViewHolder holder, final int position) {
        boolean isActivityAlive;
        if (mContext.isDestroyed() || mContext.isFinishing()) {
            isActivityAlive = false;
        } else {
            isActivityAlive = true;
        }
        // In gesture-picker mode each bind forces the icon to size by size pixels and the label to
        // 9. The one-argument setTextSize takes scaled pixels.
        if(shortcutPopup==null) {
            holder.ivIcon.getLayoutParams().width = size;
            holder.ivIcon.getLayoutParams().height = size;
            holder.tvLabel.setTextSize(9);
        }
        // The icon comes from LauncherUtils and is handed to Glide with a loading placeholder.
        // This happens only while the activity is neither destroyed nor finishing.
        if (isActivityAlive)
            Glide.with(mContext).load(LauncherUtils.getShortcutIcon(mContext, launcherApps, shortcutInfos.get(position))).placeholder(R.drawable.loading).into(holder.ivIcon);
        // ShortcutInfo labels need API 25 (N_MR1). Below that, the label keeps whatever the layout
        // or an earlier bind set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            holder.tvLabel.setText(shortcutInfos.get(position).getShortLabel());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut is looked up by the holder's position at click time rather than by
                // the position captured at bind.
                ShortcutInfo shortcutInfo = shortcutInfos.get(holder.getAdapterPosition());
                if(shortcutPopup!=null) {
                    shortcutPopup.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        LauncherUtils.launchShortcut(launcherApps, shortcutInfo.getPackage(), shortcutInfo.getId(), "", null);
                    }
                } else {
                    ((ChooseActionActivity) mContext).gestureDataDAO.deleteItemByGesture(((ChooseActionActivity) mContext).gesture_name);
                    // The old entry for this gesture is deleted first. Below API 25 only the
                    // delete runs, yet the activity still reports RESULT_OK and finishes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        ((ChooseActionActivity) mContext).gestureDataDAO.save(((ChooseActionActivity) mContext).gesture_name, "shortcut", shortcutInfo.getShortLabel().toString(), shortcutInfo.getPackage(), shortcutInfo.getId());
                    }
                    // RESULT_OK goes to whichever activity started this one for a result, and the
                    // picker then closes.
                    mContext.setResult(Activity.RESULT_OK);
                    mContext.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shortcutInfos.size();
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLabel;
        private final ImageView ivIcon;

        ShortcutViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvLabel = itemView.findViewById(R.id.tvLabel);
            // The typeface is loaded from assets once for each holder created.
            tvLabel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf"));
        }
    }
}
