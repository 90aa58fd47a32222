/*
 * Lists each gesture with its icon, its name and the action assigned to it now, read from the
 * GestureSettings activity's gesture_actions map by gesture name. Tapping a row starts
 * ChooseActionActivity for a result, with the gesture name in the "gesture_name" extra and a
 * slide-in transition. The chooser adapters save the new action and finish with RESULT_OK.
 */
package com.calroro.galaxylauncher.adapters.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.gesture.ChooseActionActivity;
import com.calroro.galaxylauncher.activity.gesture.GestureSettings;
import com.calroro.galaxylauncher.util.AppConstants;
import com.excel.apps.galaxy.launcher.R;

public class GestureAdapter extends RecyclerView.Adapter<GestureAdapter.ViewHolder> {

    private final TypedArray gestures_imgs;
    private final String[] gestures_array;
    private final Activity mContext;
    private final LayoutInflater mInflater;

    /**
     * Context must be a GestureSettings activity, because onBindViewHolder casts it to read
     * gesture_actions.
     */
    public GestureAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        gestures_imgs = context.getResources().obtainTypedArray(R.array.gestures_imgs);
        gestures_array = context.getResources().getStringArray(R.array.gestures_array);
    }


    // binds the data with viewholder views
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.iv_icon.setImageDrawable(gestures_imgs.getDrawable(position));
        holder.tv_gesture_name.setText(gestures_array[position]);
        // The lookup uses the display name, so the entries of gestures_array double as the map's
        // keys.
        String gestureVal=((GestureSettings)(mContext)).gesture_actions.get(gestures_array[position]);
        // A missing value and an empty value both show "Do nothing".
        if(gestureVal!=null && !gestureVal.isEmpty()){
            holder.tv_gesture_value.setText(gestureVal);
        }else{
            holder.tv_gesture_value.setText("Do nothing");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gesture name is read from the holder's current position at click time, not
                // from the bind-time position.
                mContext.startActivityForResult(new Intent(mContext, ChooseActionActivity.class).
                                putExtra("gesture_name", gestures_array[holder.getAdapterPosition()])
                        , AppConstants.CHOOSE_ACTION_ACTIVITY);
                // Called right after the start so the new screen slides in with these animations.
                mContext.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
    }

    // inflate the item layout and create the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.gesture_recycler_view_item, parent, false);
        return new ViewHolder(itemView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Count comes from the image array, not the names, so gestures_array must be at least this
        // long or binding throws ArrayIndexOutOfBoundsException.
        return gestures_imgs.length();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_gesture_name, tv_gesture_value;
        ImageView iv_icon;

        ViewHolder(View itemView) {
            super(itemView);
            tv_gesture_name = (TextView) itemView.findViewById(R.id.tv_gesture_name);
            tv_gesture_value = (TextView) itemView.findViewById(R.id.tv_gesture_value);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
