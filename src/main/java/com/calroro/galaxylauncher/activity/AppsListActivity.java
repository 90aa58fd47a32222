/*
 * Asks the package manager for every activity that answers MAIN with category LAUNCHER, sorts the
 * activities by label and lists them with icon and label. The click listener reads the same sorted
 * list by position to build the result, then finishes. The slot name and the isTaskBar flag are
 * copied unchanged from the starting intent, so the caller can tell which slot the pick is for.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.excel.apps.galaxy.launcher.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps so the user can pick one for a dock slot. It is started for request 12
 * with the slot's "name" and "isTaskBar"; the picked app goes back with the slot's name as
 * "name", "pkg", "activity_info" (the launch activity), "appName" and "isTaskBar".
 */
public class AppsListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_list_activity);

        final PackageManager pm = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = pm.queryIntentActivities(launcherIntent, 0);
        // DisplayNameComparator compares the loaded labels, so the order matches the text the user
        // sees rather than package names.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        // Read once, outside getView, and shared by every row.
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.apps_list_icon_size);
        ListView lv_apps = findViewById(R.id.lv_apps);
        lv_apps.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.apps_list_item, R.id.tv_app_label, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses apps_list_item and writes the item's toString
                // into tv_app_label; the label replaces that text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                ResolveInfo app = getItem(position);
                view.setText(app.loadLabel(pm));
                Drawable icon = app.loadIcon(pm);
                // A Drawable has no size until setBounds. Fixing it here makes every icon iconSize
                // square, whatever size the app's own icon has.
                icon.setBounds(0, 0, iconSize, iconSize);
                view.setCompoundDrawables(icon, null, null, null);
                return view;
            }
        });
        lv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on apps itself, so the clicked position indexes the same
                // sorted list.
                ResolveInfo app = apps.get(position);
                Intent result = new Intent();
                result.putExtra("name", getIntent().getStringExtra("name"));
                result.putExtra("pkg", app.activityInfo.packageName);
                result.putExtra("activity_info", app.activityInfo.name);
                result.putExtra("appName", app.loadLabel(pm).toString());
                // Falls back to false when the starting intent had no isTaskBar extra.
                result.putExtra("isTaskBar", getIntent().getBooleanExtra("isTaskBar", false));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
