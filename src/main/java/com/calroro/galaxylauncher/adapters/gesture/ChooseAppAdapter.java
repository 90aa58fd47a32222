/*
 * Lists apps so the user can choose which one a gesture should open. Like the shortcut list, it
 * builds its own Picasso with AppIconRequestHandler2 and shuts it down with the activity. Tapping
 * a row replaces the stored action for the current gesture with an "app" action that holds that
 * app's details. It then sets RESULT_OK and finishes, so the screen that started the chooser for a
 * result learns that a new action was saved. The click handler reads gesture_name and
 * gestureDataDAO from the activity, so the activity must be a ChooseActionActivity.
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

import com.calroro.galaxylauncher.activity.gesture.ChooseActionActivity;
import com.calroro.galaxylauncher.model.AppInfo;
import com.excel.apps.galaxy.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import iconloader.AppIconRequestHandler2;
import iconloader.UserProfile;

public class ChooseAppAdapter extends RecyclerView.Adapter<ChooseAppAdapter.ViewHolder> {

    private final List<AppInfo> apps;
    private final Activity mContext;
    private final LayoutInflater mInflater;

    private Picasso mPicasso;
    private Picasso.Builder builder;

    /**
     * The context must be a LifecycleOwner for the observer cast and a ChooseActionActivity for
     * the cast in the click handler; otherwise a ClassCastException is thrown.
     */
    public ChooseAppAdapter(Activity context, List<AppInfo> apps, HashMap<String, UserProfile> userProfiles, HashMap<String, com.calroro.galaxylauncher.model.AppInfo> appList) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.apps = apps;
        // Both fields start out null on a new instance, so this adapter always gets its own
        // Picasso and does not share one with other lists.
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
        final AppInfo appDetail = apps.get(position);
        // Same key form as AppShortcutsAdapter: label, userId and pkg joined, e.g. "Mail" + 0 +
        // "a.b" gives "Mail0a.b".
        String iconKey = appDetail.label + appDetail.userId + appDetail.pkg;
        mPicasso
                .load(AppIconRequestHandler2.getUri(iconKey))
                .into(holder.iv_icon);
        holder.tv_app_name.setText(apps.get(position).label);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The earlier action for this gesture is deleted before the new one is saved, so
                // the gesture ends up mapped to the app chosen here. userId, lock state and
                // current-user flag are stored alongside it.
                if (mContext != null) {
                    // save to gesture db
                    ((ChooseActionActivity) mContext).gestureDataDAO.deleteItemByGesture(((ChooseActionActivity) mContext).gesture_name);
                    ((ChooseActionActivity) mContext).gestureDataDAO.save(appDetail.userId, ((ChooseActionActivity) mContext).gesture_name, "app", appDetail.label, appDetail.pkg, appDetail.activityInfoName, appDetail.isLocked, appDetail.isCurrentUser);
                    // RESULT_OK followed by finish returns control to the caller, which
                    // GestureAdapter starts with startActivityForResult and
                    // CHOOSE_ACTION_ACTIVITY.
                    mContext.setResult(Activity.RESULT_OK);
                    mContext.finish();
                }

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recyclerview item layout
        View itemView = mInflater.inflate(R.layout.choose_action_recycler_view_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not stable across list changes.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_app_name;
        ImageView iv_icon;

        ViewHolder(View itemView) {
            super(itemView);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
