package com.calroro.galaxylauncher.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calroro.galaxylauncher.c.FileListAdapter;
import com.calroro.galaxylauncher.model.FileItem;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The file manager. It opens on the "path" argument when that is a folder, on the recycle bin for
 * the Trash, and otherwise on the home folder (the shared storage), whose path line reads "Home".
 * A tap enters a folder or shows a picture; a long press starts selection mode, which Back leaves.
 */
public class MyFragment extends Fragment {

    public TextView folderpath;
    public FileListAdapter adapter;
    public String pendingTask = "";
    private File currentDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        folderpath = view.findViewById(R.id.tv_folder_path);
        ListView lv_files = view.findViewById(R.id.lv_files);
        adapter = new FileListAdapter(getActivity());
        lv_files.setAdapter(adapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FileItem item = adapter.files.get(position);
                if (adapter.isSelectable) {
                    item.setIsSelected(!item.isSelected());
                    adapter.notifyDataSetChanged();
                } else if (item.getFile().isDirectory()) {
                    showDirectory(item.getFile());
                } else if (LauncherUtils.isPicture(item.getFile())) {
                    startActivity(new Intent(getActivity(), ImageViewerActivity.class).putExtra("image_path", item.getFile().getAbsolutePath()));
                }
            }
        });
        lv_files.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                adapter.isSelectable = true;
                adapter.files.get(position).setIsSelected(true);
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        String path = getArguments() == null ? "" : getArguments().getString("path", "");
        String name = getArguments() == null ? "" : getArguments().getString("name", "");
        if (path.startsWith("/") && new File(path).isDirectory())
            showDirectory(new File(path));
        else if (name.equals(getString(R.string.recycle_bin)))
            showDirectory(LauncherUtils.getRecycleBin());
        else
            setHomeDirectory();
        return view;
    }

    private void showDirectory(File dir) {
        currentDir = dir;
        folderpath.setText(dir.equals(Environment.getExternalStorageDirectory()) ? getString(R.string.home) : dir.getAbsolutePath());
        adapter.isSelectable = false;
        adapter.selectAll = false;
        adapter.files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            // folders first, then by name
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children)
                adapter.files.add(new FileItem(child.getAbsolutePath()));
        }
        adapter.notifyDataSetChanged();
    }

    public void setHomeDirectory() {
        showDirectory(Environment.getExternalStorageDirectory());
    }

    public void goToPreviousDirectory() {
        File parent = currentDir.getParentFile();
        if (parent == null)
            setHomeDirectory();
        else
            showDirectory(parent);
    }

    /**
     * Called once SD card access is granted. No task of this file manager waits for that access
     * yet, so this clears pendingTask and lists the folder again as it now stands.
     */
    public void completeSDCardsTask() {
        pendingTask = "";
        showDirectory(currentDir);
    }
}
