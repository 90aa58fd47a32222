/*
 * Turns the public files list into rows showing a folder or file icon and the file's name. The
 * owner fills files and sets the two public flags directly, then must notify the list for rows to
 * redraw. A row is drawn activated only in selection mode, and then only when every row or that
 * item is selected.
 */
package com.calroro.galaxylauncher.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.galaxylauncher.model.FileItem;
import com.excel.apps.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the file manager: one per file of the folder on screen. In selection mode a row shows
 * whether it is selected.
 */
public class FileListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled and cleared by the owner; the adapter only reads it.
     */
    public final List<FileItem> files = new ArrayList<>();
    public boolean isSelectable = false;
    public boolean selectAll = false;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FileItem getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old icon, text and state, so each of them is set again below on
        // every call.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
        FileItem item = files.get(position);
        ((ImageView) row.findViewById(R.id.iv_file_icon)).setImageResource(item.getFile().isDirectory() ? R.drawable.dir_icon : R.drawable.file_icon);
        ((TextView) row.findViewById(R.id.tv_file_name)).setText(item.getFile().getName());
        // Leaving selection mode clears every highlight even if items stay marked selected;
        // selectAll overrides each item's own flag.
        row.setActivated(isSelectable && (selectAll || item.isSelected()));
        return row;
    }
}
