/*
 * Shows one row for each app that has shortcuts: its icon, its label and a nested list of that
 * app's shortcuts. The constructor builds a private Picasso with AppIconRequestHandler2
 * registered, passing in the given user profiles and app map, and shuts it down on the activity's
 * destroy event. onBindViewHolder loads each icon through that Picasso using a key made from the
 * app's fields. It then gives the row's inner RecyclerView a new ShortcutAdapter over that app's
 * shortcut list.
 */
package com.calroro.galaxylauncher.adapters.gesture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.adapters.popup.ShortcutAdapter;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.model.firebase.AppShortcutInfo;
import com.excel.apps.galaxy.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import iconloader.AppIconRequestHandler2;
import iconloader.UserProfile;

public class AppShortcutsAdapter extends RecyclerView.Adapter<AppShortcutsAdapter.ViewHolder> {

    private final ArrayList<AppShortcutInfo> appShortcutsObj;
    private final Activity mContext;
    private final LayoutInflater mInflater;

    /**
     * Built once in the constructor, used for every icon load in this adapter, and shut down when
     * the activity is destroyed.
     */
    private Picasso mPicasso;
    private Picasso.Builder builder;

    /**
     * The context must be an Activity that also implements LifecycleOwner, or the cast below
     * throws ClassCastException.
     */
    public AppShortcutsAdapter(Activity context, ArrayList<AppShortcutInfo> appShortcutsObj, HashMap<String, UserProfile> userProfiles, HashMap<String, com.calroro.galaxylauncher.model.AppInfo> appList) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.appShortcutsObj = appShortcutsObj;
        // On a new instance both fields are still null, so each adapter always builds its own
        // builder and Picasso.
        if (builder == null) {
            builder = new Picasso.Builder(mContext);
            builder.addRequestHandler(new AppIconRequestHandler2(mContext, userProfiles, appList));
        }
        if (mPicasso == null) {
            mPicasso = builder.build();

        }
        // This adapter's own Picasso and its threads end with the activity.
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY)
                    mPicasso.shutdown();
            }
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // bind the app icon and app name with the view
        AppInfo appDetail = appShortcutsObj.get(position).appDetail;
        // The icon key joins label, userId and pkg with no separator: label "Mail", userId 0 and
        // pkg "a.b" give "Mail0a.b". ChooseAppAdapter builds the same form.
        String iconKey = appDetail.label + appDetail.userId + appDetail.pkg;
        mPicasso
                .load(AppIconRequestHandler2.getUri(iconKey))
                .into(holder.iv_icon);

        holder.tv_app_name.setText(appShortcutsObj.get(position).appDetail.label);

        // A new ShortcutAdapter is made on every bind, so a recycled row's inner list shows the
        // current app's shortcuts and not those of the app it held before.
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(mContext, appShortcutsObj.get(position).shortcutInfoList);
        holder.rv_app_shortcut.setAdapter(shortcutAdapter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = mInflater.inflate(R.layout.shortcut_recycler_view_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return appShortcutsObj.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when rows move.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_app_name;
        ImageView iv_icon;
        RecyclerView rv_app_shortcut;

        ViewHolder(View itemView) {
            super(itemView);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            rv_app_shortcut = (RecyclerView) itemView.findViewById(R.id.rv_app_shortcut);
        }
    }
}
