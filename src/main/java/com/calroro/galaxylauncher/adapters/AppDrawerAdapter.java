/*
 * Shows the launcher's app drawer as a grid of icons with labels and hidden or locked badges,
 * taking its rows from a list that the caller owns and shares. The constructor builds a Picasso
 * instance whose AppIconRequestHandler serves icons for URIs made from each app's label, user id
 * and package. It then reads the icon size and text colors from the hosting MainActivity and
 * caches them. Binding applies those cached values, so a caller who changes the grid size or
 * drawer theme must call setIv_width or setTv_color and then refresh the adapter. A tap launches
 * the app, or asks for a PIN if the app is locked, and a long press opens a popup menu.
 */
package com.calroro.galaxylauncher.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.dialogs.PinDialog;
import com.calroro.galaxylauncher.model.AppAttributes;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;
import com.squareup.picasso.Picasso;
import launcher.AppIconRequestHandler;
import launcher.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The context passed in must be a MainActivity, because sizing, theming and click handling cast it
 * to reach its fields and listClickListener.
 */
public class AppDrawerAdapter extends RecyclerView.Adapter<AppDrawerAdapter.AppViewHolder> {

    private final Activity mContext;
    private final ArrayList<AppInfo> appsList;
    private final Picasso mPicasso;
    private Picasso.Builder builder;
    private final HashMap<String, UserProfile> userManagerHashMap;
    public PopupWindow popupWindowLongPress;

    private int tv_color;
    private int hiddenIconRes;
    private int lockedIconRes;

    private int iv_width = 40;

    public AppDrawerAdapter(Activity context, ArrayList<AppInfo> appsList, HashMap<String, UserProfile> userManagerHashMap, HashMap<String, AppInfo> appFilterList) {
        this.mContext = context;
        this.appsList = appsList;
        this.userManagerHashMap = userManagerHashMap;
        if (builder == null)
            builder = new Picasso.Builder(context);
        // The handler is registered before build(), so this Picasso can answer the custom icon
        // URIs from the given app list, user map and filter map.
        builder.addRequestHandler(new AppIconRequestHandler(context, appsList, userManagerHashMap, appFilterList));
        mPicasso = builder.build();
        setIv_width();
        setTv_color();
    }

  /**
   * Looks up the icon size in dp from MainActivity's iv_width_array at the saved drawer grid
   * position. Rows already bound keep their old size until they are rebound.
   */
  public void setIv_width() {
        int layoutPosition= AppSettings.getAppDrawerGridPos(mContext);
        this.iv_width = ((MainActivity) mContext).iv_width_array[layoutPosition];
  }

    /**
     * Picks white text and white badge drawables for a dark drawer and black ones otherwise. Like
     * iv_width, the new values reach only rows bound afterwards.
     */
    public void setTv_color() {
            if(((MainActivity)mContext).isDarkDrawer) {
                this.tv_color = Color.WHITE;
                this.hiddenIconRes = R.drawable.white_hidden_icon;
                this.lockedIconRes= R.drawable.white_locked_icon;
            }
            else {
                this.tv_color = Color.BLACK;
                this.hiddenIconRes = R.drawable.hidden_icon;
                this.lockedIconRes = R.drawable.locked_icon;
            }
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_app_name;
        ImageView iv_hidden_icon;
        ImageView iv_locked_icon;


        AppViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
            iv_hidden_icon = (ImageView) itemView.findViewById(R.id.iv_hidden_icon);
            iv_locked_icon = (ImageView) itemView.findViewById(R.id.iv_locked_icon);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        LayoutInflater li = mContext.getLayoutInflater();
        View view = li.inflate(R.layout.start_apps_grid_items, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {

        // Color and size are set on every bind because RecyclerView reuses holders that may have
        // been themed or sized for another row.
        holder.tv_app_name.setTextColor(tv_color);

        // Set the app name
        holder.tv_app_name.setText(appsList.get(position).label);
        // Height and width use the same dp value, so the icon view stays square.
        holder.iv_icon.getLayoutParams().height = (int) LauncherUtils.convertDpToPixel(iv_width,mContext);
        holder.iv_icon.getLayoutParams().width =(int) LauncherUtils.convertDpToPixel(iv_width,mContext);
        // The key joins label, userId and pkg with no separator, so the same app installed for two
        // users gets two distinct URIs.
        mPicasso.load(AppIconRequestHandler.getUri(appsList.get(position).label + appsList.get(position).userId + appsList.get(position).pkg)).into(holder.iv_icon);

        // Each branch sets the badge, so a recycled holder does not keep a badge from the app it
        // showed before. INVISIBLE rather than GONE keeps the cell's layout fixed.
        if (appsList.get(position).isHidden) {
            holder.iv_hidden_icon.setVisibility(View.VISIBLE);
            holder.iv_hidden_icon.setImageResource(hiddenIconRes);

        } else
            holder.iv_hidden_icon.setVisibility(View.INVISIBLE);

        if (appsList.get(position).isLocked) {
            holder.iv_locked_icon.setVisibility(View.VISIBLE);
            holder.iv_locked_icon.setImageResource(lockedIconRes);
        } else
            holder.iv_locked_icon.setVisibility(View.INVISIBLE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position is read at tap time rather than taken from the bind, so it
                    // follows items that moved since binding. A NO_POSITION value of -1 makes get
                    // throw, and the catch below absorbs that.
                    AppAttributes appAttributes = new AppAttributes(appsList.get(holder.getAdapterPosition()).userId, appsList.get(holder.getAdapterPosition()).label, true, appsList.get(holder.getAdapterPosition()).pkg, appsList.get(holder.getAdapterPosition()).activityInfoName, appsList.get(holder.getAdapterPosition()).isHidden, appsList.get(holder.getAdapterPosition()).isLocked, appsList.get(holder.getAdapterPosition()).isCurrentUser);
                    // A locked app opens a PinDialog instead of launching. Only the unlocked path
                    // reaches listClickListener and bumps the counter.
                    if (appsList.get(holder.getAdapterPosition()).isLocked)
                        new PinDialog(mContext, appAttributes, holder.getAdapterPosition(), "app_pin_start_menu").showDialog();
                    else {
                        ((MainActivity)mContext).listClickListener(holder.getAdapterPosition());
                        // After each direct launch, the static count goes up by one and is saved
                        // under "adCount" through MainActivity's editor.
                        MainActivity.count+=1;
                        ((MainActivity)mContext).editor.putInt("adCount", MainActivity.count);
                        ((MainActivity)mContext).editor.apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    int position = holder.getAdapterPosition();
                    // Unlike the tap listener, this checks the position first and returns false,
                    // which leaves an unbound row's long press unhandled.
                    if (position < 0 || position >= appsList.size()) {
                        return false;
                    }
                    // The profile comes from the map by userId and is passed on as is, or as null
                    // if the map has no entry.
                    UserProfile userProfile = userManagerHashMap.get(appsList.get(position).userId);
                    popupWindowLongPress = LauncherUtils.showPopup(mContext, appsList.get(position), position, holder.itemView, userProfile);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The long press is consumed, so lifting the finger does not also open the app.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size live, so the caller must notify this adapter after changing
        // that list.
        return appsList.size();
    }


}
