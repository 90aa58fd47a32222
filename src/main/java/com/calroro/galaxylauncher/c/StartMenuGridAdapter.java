/*
 * Binds each AppInfo in the list to a grid item showing its label and icon. The icon is loaded
 * from the package manager at bind time. Taps and long presses do no work here: they hand
 * MainActivity the item's current adapter position, and a long press also passes the app bound to
 * the item. The adapter never changes the list; whoever does must notify it.
 */
package com.calroro.galaxylauncher.c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppInfo;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;

/**
 * Grid of the start menu's apps. It holds MainActivity's own list, so filtering and reloading
 * there show here after notifyDataSetChanged; a tap and a long press go back to MainActivity.
 */
public class StartMenuGridAdapter extends RecyclerView.Adapter<StartMenuGridAdapter.AppViewHolder> {

    private final MainActivity mainActivity;
    private final ArrayList<AppInfo> appList;

    public StartMenuGridAdapter(MainActivity mainActivity, ArrayList<AppInfo> appList) {
        this.mainActivity = mainActivity;
        this.appList = appList;
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_app_name;

        AppViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(mainActivity).inflate(R.layout.start_menu_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        final AppInfo app = appList.get(position);
        holder.tv_app_name.setText(app.label);
        // Loads the icon on every bind, on the main thread, so scrolling repeats the lookup for
        // each app that comes into view.
        holder.iv_icon.setImageDrawable(app.info.loadIcon(mainActivity.getPackageManager()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it
                // follows later inserts and removals. It can be RecyclerView.NO_POSITION (-1)
                // while the item is being removed.
                mainActivity.listClickListener(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // app is the item captured at bind time while the position is read now, so the two
                // can disagree if the list changed without a rebind. Returning true consumes the
                // long press, so no click follows it.
                mainActivity.listLongClickShowPopup(v, app, holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
