/*
 * Backs a popup menu whose labels and icons come from paired resource arrays, chosen by a
 * popup-kind string. The first constructor serves the file explorer's more and file-operations
 * popups. It picks arrays from the rename field's text, the SDK level and the fragment's drive
 * fields. The second constructor serves the app taskbar popup. Binding puts each row's icon to the
 * left of its label, and a tap dismisses the popup, then sends the row index to the fragment or to
 * MainActivity according to the same kind string.
 */
package com.calroro.galaxylauncher.adapters.popup;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.FileExplorerFragment;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

public class PopupOptionsAdapter extends RecyclerView.Adapter<PopupOptionsAdapter.PopupViewHolder> {

    private final Activity mContext;
    /**
     * Stays null when the app constructor is used, and is read only in the file-explorer click
     * branches.
     */
    private FileExplorerFragment fragment;
    private String[] popup_options;
    private final AppInfo appDetail;
    private TypedArray popup_img_options;
    private final String which_popup;
    private final PopupWindow popupWindow;
    /**
     * Sets the label of entry 6 and is handed back to the fragment with the tapped row. It stays
     * false under the app constructor.
     */
    private boolean selectedAll;

    public PopupOptionsAdapter(Activity mContext, FileExplorerFragment fragment, String which_popup, PopupWindow popupWindow, EditText editTextFileRename, boolean selectedAll) {
        this.mContext = mContext;
        this.fragment = fragment;
        this.which_popup = which_popup;
        this.appDetail = null;
        this.popupWindow = popupWindow;
        this.selectedAll=selectedAll;
        // A kind string other than these two leaves both popup_options and popup_img_options
        // unset.
        switch (which_popup) {
            case "more_popup":
                // The full option set is used only when a rename field is given and its text
                // differs from the home string. A null field or the home title selects the hidden
                // option set instead.
                if (editTextFileRename != null && !editTextFileRename.getText().toString().equals(mContext.getString(R.string.home))) {
                    // Drives are compared by reference. Above Q, the q arrays are chosen when a
                    // USB drive exists and a different non-null drive is selected, or when there
                    // is no USB drive. The plain arrays are chosen when a USB drive exists and
                    // either nothing or that drive is selected. At Q or below, every condition
                    // here fails, so the plain arrays are used.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && fragment.usb_drive != null && fragment.selectedDrive != null && fragment.selectedDrive != fragment.usb_drive) {
                        popup_options = mContext.getResources().getStringArray(R.array.more_popup_all_q_options);
                        popup_img_options = mContext.getResources().obtainTypedArray(R.array.more_popup_all_q_img_options);
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && fragment.usb_drive != null && (fragment.selectedDrive == null || fragment.selectedDrive == fragment.usb_drive)) {
                        popup_options = mContext.getResources().getStringArray(R.array.more_popup_all_options);
                        popup_img_options = mContext.getResources().obtainTypedArray(R.array.more_popup_all_img_options);
                    } else  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        popup_options = mContext.getResources().getStringArray(R.array.more_popup_all_q_options);
                        popup_img_options = mContext.getResources().obtainTypedArray(R.array.more_popup_all_q_img_options);
                    } else {
                        popup_options = mContext.getResources().getStringArray(R.array.more_popup_all_options);
                        popup_img_options = mContext.getResources().obtainTypedArray(R.array.more_popup_all_img_options);
                    }
                    // Entry 6 is overwritten in whichever array was chosen, so both the q and
                    // plain option arrays need at least seven entries.
                    if(selectedAll) {
                        popup_options[6] = mContext.getString(R.string.unselect_all);
                    } else {
                        popup_options[6] = mContext.getString(R.string.select_all);
                    }
                } else {
                    popup_options = mContext.getResources().getStringArray(R.array.more_popup_hidden_options);
                    popup_img_options = mContext.getResources().obtainTypedArray(R.array.more_popup_hidden_img_options);
                }
                break;
            case "file_operations_popup":
                popup_options = mContext.getResources().getStringArray(R.array.file_operation_popup_options);
                popup_img_options = mContext.getResources().obtainTypedArray(R.array.file_operation_popup_img_options);
                break;
        }

    }

    /**
     * Taskbar variant: fragment is left null and selectedAll false. Clicks reach MainActivity only
     * when which_popup is change_app_taskbar_popup.
     */
    public PopupOptionsAdapter(Activity mContext, AppInfo appDetail, String which_popup, PopupWindow popupWindow) {
        this.mContext = mContext;
        this.appDetail = appDetail;
        this.which_popup = which_popup;
        this.popupWindow = popupWindow;
        popup_options = mContext.getResources().getStringArray(R.array.change_app_taskbar_options);
        popup_img_options = mContext.getResources().obtainTypedArray(R.array.change_app_popup_img_options);
    }

    @Override
    public PopupOptionsAdapter.PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = mContext.getLayoutInflater().inflate(R.layout.more_popup_item, parent, false);
        return new PopupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PopupViewHolder holder, final int position) {
        holder.tvLabel.setText(popup_options[position]);
        // All three known kinds attach the row's icon. A row of any other kind shows only its
        // label.
        switch (which_popup) {
            case "more_popup":
            case "change_app_taskbar_popup":
            case "file_operations_popup":
                holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(popup_img_options.getDrawable(position), null, null, null);
                holder.tvLabel.setCompoundDrawablePadding((int) LauncherUtils.convertDpToPixel(5, mContext));
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before dispatch for every kind. The index passed on is
                // the holder's position at click time.
                popupWindow.dismiss();
                switch (which_popup) {
                    case "file_operations_popup":
                        fragment.fileOperationsPopupCLickListener(holder.getAdapterPosition());
                        break;
                    case "more_popup":
                        fragment.moreSettingPopup(holder.getAdapterPosition(), selectedAll);
                        break;
                    case "change_app_taskbar_popup":
                        ((MainActivity) mContext).changeAppPopupClickListener(appDetail, holder.getAdapterPosition(), true);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return popup_options.length;
    }

    static class PopupViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvLabel;

        PopupViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
