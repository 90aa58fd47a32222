/*
 * Shows a function list in a RecyclerView through FunctionAdapter and fetches a theme catalogue
 * from Firebase Remote Config in the background. The fetched "appMarket3" JSON is parsed with Gson
 * into appThemeObj and passed to LauncherUtils to set isControlCenterInstalled. That check runs
 * again whenever ThemesActivity returns through themesActivityLauncher. When the host
 * ChooseActionActivity has blink set, the third row flashes briefly via startBlinking and
 * stopBlinking, which share the handler, runnable, counter and view fields.
 */
package com.calroro.galaxylauncher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.galaxylauncher.activity.ThemesActivity;
import com.calroro.galaxylauncher.activity.gesture.ChooseActionActivity;
import com.calroro.galaxylauncher.adapters.gesture.FunctionAdapter;
import com.calroro.galaxylauncher.model.firebase.AppTheme;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

public class ThemeFragment extends Fragment {

    private Activity mContext;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public boolean isControlCenterInstalled;
    /**
     * Stays null until a Remote Config fetch and parse succeed.
     */
    AppTheme appThemeObj;

    private Handler mBlinkHandler;
    private Runnable mBlinkRunnable;
    private int mBlinkCount;
    private View mBlinkingView;
    /**
     * Six ticks 150 ms apart: the row starts gray, toggles on each tick, and is reset to
     * transparent about 900 ms after blinking starts.
     */
    private final int BLINK_DELAY = 150;
    private final int BLINK_COUNT = 6;

    /**
     * If parsing throws, the error is printed and swallowed, and both fields keep their previous
     * values.
     */
    private void parseAppThemesResponse(String response) {
        Gson gson = new Gson();
        try {
            appThemeObj = gson.fromJson(response, AppTheme.class);
            isControlCenterInstalled = LauncherUtils.checkControlCenterInstalled(mContext, appThemeObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    RecyclerView rv_functions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        mContext = getActivity();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        rv_functions = v.findViewById(R.id.recycler);
        // getActivity() is null when the fragment is detached; the list is then left without an
        // adapter and no fetch starts.
        if (mContext != null) {
            fetchResponse(mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rv_functions.setLayoutManager(layoutManager);
            rv_functions.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            FunctionAdapter adapter = new FunctionAdapter(mContext, this);
            rv_functions.setAdapter(adapter);
            // blinking animation on the third item
            if (((ChooseActionActivity) mContext).blink) {
                // The cast above requires the host to be a ChooseActionActivity. The 500 ms delay
                // gives the list time to lay out; if row 2 is not bound yet, findViewByPosition
                // returns null and nothing blinks.
                rv_functions.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = layoutManager.findViewByPosition(2);
                        if (view != null) {
                            startBlinking(view);
                        }
                    }
                }, 500);
            }
        }

        return v;
    }

    /**
     * Created as a field initializer, so it is registered before the fragment is created, as
     * registerForActivityResult requires. The result code and data are ignored; only the installed
     * check is redone.
     */
    ActivityResultLauncher<Intent> themesActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    isControlCenterInstalled = LauncherUtils.checkControlCenterInstalled(mContext, appThemeObj);
                }
            });

    /**
     * Passes tab_pos 2 to ThemesActivity and applies the slide-in animation right after launching
     * it.
     */
    public void openThemeActivity() {
        Intent it = new Intent(mContext, ThemesActivity.class);
        it.putExtra("tab_pos", 2);
        themesActivityLauncher.launch(it);
        mContext.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Needs an attached activity for the color lookup. The counter advances on every tick, but the
     * color toggles only while the background is a ColorDrawable, which setBackgroundColor
     * produces. Trace: gray at start, then transparent, gray, transparent, gray, transparent, gray
     * on ticks 1 to 6, then stopBlinking clears it.
     */
    public void startBlinking(View view) {
        mBlinkingView = view;
        final int color = ContextCompat.getColor(mContext, R.color.lightgray);
        mBlinkingView.setBackgroundColor(color); // Set lightgray color immediately
        mBlinkHandler = new Handler();
        mBlinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Toggle between lightgray and default background color
                android.graphics.drawable.Drawable background = mBlinkingView.getBackground();
                if (background instanceof android.graphics.drawable.ColorDrawable) {
                    int currentColor = ((android.graphics.drawable.ColorDrawable) background).getColor();
                    int newColor = (currentColor == color) ? 0 : color; // Use 0 (transparent) instead of Color.TRANSPARENT
                    mBlinkingView.setBackgroundColor(newColor);
                }

                mBlinkCount++;
                // Ticks 1 to 5 reschedule the runnable; tick 6 ends the blink.
                if (mBlinkCount < BLINK_COUNT) {
                    mBlinkHandler.postDelayed(this, BLINK_DELAY);
                } else {
                    stopBlinking();
                }
            }
        };
        mBlinkHandler.postDelayed(mBlinkRunnable, BLINK_DELAY);
    }

    /**
     * Requires startBlinking to have run first, since it uses mBlinkHandler and mBlinkingView.
     * Resetting mBlinkCount lets a later startBlinking count from zero again.
     */
    public void stopBlinking() {
        mBlinkHandler.removeCallbacks(mBlinkRunnable);
        mBlinkCount = 0;
        mBlinkingView.setBackgroundColor(0); // Reset to default background (transparent)
    }

    /**
     * fetch(3600) serves values cached less than an hour ago without a network request. Both
     * listeners are tied to the activity and are dropped if it stops first. A failed fetch does
     * nothing, leaving appThemeObj null.
     */
    private void fetchResponse(Activity mContext) {
        mFirebaseRemoteConfig.fetch(60 * 60)
                .addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The value is read once the fetched values are active.
                            mFirebaseRemoteConfig.activate().addOnCompleteListener(mContext, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> activation) {
                                    String response = mFirebaseRemoteConfig.getString("appMarket3");
                                    parseAppThemesResponse(response);
                                }
                            });
                        }
                    }
                });
    }
}
