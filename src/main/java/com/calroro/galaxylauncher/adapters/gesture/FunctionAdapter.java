/*
 * Lists the fixed gesture functions by index from two resource arrays: a name array and an image
 * array in the same order. Tapping a row stores, for the current gesture, a "function" action
 * named by that row's string in the ChooseActionActivity's DAO. It then finishes with RESULT_OK.
 * Rows 9 to 11 need the control center. When the ThemeFragment reports that it is not installed, a
 * ConfirmDialog opens and nothing is saved.
 */
package com.calroro.galaxylauncher.adapters.gesture;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.gesture.ChooseActionActivity;
import com.calroro.galaxylauncher.dialogs.ConfirmDialog;
import com.calroro.galaxylauncher.fragment.ThemeFragment;
import com.excel.apps.galaxy.launcher.R;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {

    /**
     * Read with the same index as functions_array, so the two arrays must be in the same order and
     * this one at least as long as the names.
     */
    private final TypedArray function_imgs;
    private final String[] functions_array;
    private final Activity mContext;
    private final ThemeFragment functionFragment;
    private final LayoutInflater mInflater;

    public FunctionAdapter(Activity context, ThemeFragment functionFragment) {
        this.mContext = context;
        this.functionFragment = functionFragment;
        this.mInflater = LayoutInflater.from(context);
        // getItemCount uses this array's length, so the names decide how many rows there are.
        functions_array = context.getResources().getStringArray(R.array.functions_array);
        function_imgs = context.getResources().obtainTypedArray(R.array.function_imgs);
    }


    /**
     * Context must be a ChooseActionActivity. The saved name comes from the holder's current
     * adapter position, not the position at bind time, so a click after the list shifts still
     * saves that row's own name.
     */
    private void updateGestureDB(ViewHolder holder) {
        if (mContext != null) {
            // save to gesture db
            ChooseActionActivity activity = ((ChooseActionActivity) mContext);
            activity.gestureDataDAO.deleteItemByGesture(activity.gesture_name);
            // Delete before save, as in ChooseAppAdapter, so the gesture ends up mapped only to
            // this function.
            activity.gestureDataDAO.save(activity.gesture_name , "function",functions_array[holder.getAdapterPosition()]);
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }
    }

    // binds the data with viewholder views
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.iv_icon.setImageDrawable(function_imgs.getDrawable(position));
        holder.tv_action.setText(functions_array[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time because the position captured at bind can go stale.
                switch (holder.getAdapterPosition()) {
                    // Indexes 9, 10 and 11 of functions_array are gated on the control center.
                    // Tapping index 10 when it is not installed shows the dialog; when it is
                    // installed, the tap saves like any other row.
                    case 9:
                    case 10:
                    case 11:
                        if (!functionFragment.isControlCenterInstalled) {
                            // No save on this path, and the activity stays open.
                            new ConfirmDialog(mContext, "open_control_center_confirmation", functionFragment,0).showDialog();
                        } else {
                            updateGestureDB(holder);
                        }
                        break;

                    default:
                        updateGestureDB(holder);
                }
            }
        });
    }

    // inflate the item layout and create the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.choose_action_recycler_view_item, parent, false);
        return new ViewHolder(itemView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Row count comes from the names, so the image array must hold at least this many entries.
        return functions_array.length;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_action;
        ImageView iv_icon;

        ViewHolder(View itemView) {
            super(itemView);
            tv_action = (TextView) itemView.findViewById(R.id.tv_app_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
