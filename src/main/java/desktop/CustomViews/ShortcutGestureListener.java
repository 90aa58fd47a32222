/*
 * Handles gestures on the dock shortcut views for call, messages, browser, store, camera and
 * folder. The caller must pass the touched view to clickedView before gestures arrive, because the
 * tap and long-press callbacks branch on that view's id and a null view would throw. A tap opens
 * the matching app through MainActivity. A long press opens the change-app popup for the first
 * five shortcuts, and a fast upward fling expands the sliding panel.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.model.AppInfo;
import com.calroro.galaxylauncher.util.AppConstants;
import com.calroro.galaxylauncher.util.LauncherUtils;
import com.excel.apps.galaxy.launcher.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Simple gesture listener class for short-cut apps (call, messages, chrome, store, camera, folder)
 */
public class ShortcutGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity mContext;
    private final float sensitivity;
    private View view;

    public ShortcutGestureListener(Activity context) {
        mContext = context;
        // Fling speed threshold: 1000 dp converted to pixels, lower than the desktop's 1500.
        sensitivity = LauncherUtils.convertDpToPixel(1000, mContext);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fast downward fling is accepted but does nothing; only a fast upward one expands the
        // panel.
        if (velocityY > sensitivity) {                          // down fling: no action
        } else if (velocityY < -sensitivity) {                  // up fling
            ((MainActivity) mContext).sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        // Every fling, even a slow one, is reported as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Each shortcut builds an AppInfo whose second and last arguments name that slot and hands
        // it, with the pressed view, to changeAppPopup; the folder view has no long-press branch.
        if (view.getId() == R.id.rl_call) {
            AppInfo appInfo = new AppInfo("", "call",
                    "", "", true,
                    false, "phone");
            ((MainActivity) mContext).changeAppPopup(view, appInfo);
        }
        if (view.getId() == R.id.rl_msgs) {
            AppInfo appInfo = new AppInfo("", "message",
                    "", "", true, false,
                    "messages");
            ((MainActivity) mContext).changeAppPopup(view, appInfo);
        }
        if (view.getId() == R.id.rl_chrome) {
            AppInfo appInfo = new AppInfo("", "chrome",
                    "", "", true,
                    false, "chrome");
            ((MainActivity) mContext).changeAppPopup(view, appInfo);
        }
        if (view.getId() == R.id.rl_store) {
            AppInfo appInfo = new AppInfo("", "store",
                    "", "", true,
                    false, "play_store");
            ((MainActivity) mContext).changeAppPopup(view, appInfo);
        }

        if (view.getId() == R.id.rl_camera) {
            AppInfo appInfo = new AppInfo("", "camera",
                    "", "", true,
                    false, "camera");
            ((MainActivity) mContext).changeAppPopup(view, appInfo);
        }
        // The superclass call comes after the popup and adds no behaviour of its own.
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.getId() == R.id.rl_call) {
            ((MainActivity) mContext).openCallApp();
        }
        if (view.getId() == R.id.rl_msgs) {
            ((MainActivity) mContext).openMessageApp();
        }
        if (view.getId() == R.id.rl_chrome) {
            ((MainActivity) mContext).openChromeApp();
        }
        if (view.getId() == R.id.rl_store) {
            ((MainActivity) mContext).openStoreApp();
        }

        if (view.getId() == R.id.rl_camera) {
            ((MainActivity) mContext).openCameraApp();
        }

        if (view.getId() == R.id.rl_folder) {
            // Without storage permission, EasyPermissions asks for it with
            // EXPLORER_STORAGE_PERMISSION_REQUEST as the request code, and this tap does not open
            // the explorer.
            if (!LauncherUtils.hasPermissions(mContext, MainActivity.STORAGE_PERMISSION)) {
                try {
                    EasyPermissions.requestPermissions(mContext, mContext.getString(R.string.rationale_storage), AppConstants.EXPLORER_STORAGE_PERMISSION_REQUEST, MainActivity.STORAGE_PERMISSION);
                } catch (Exception ex) {
                    // A failed request is only logged.
                    ex.printStackTrace();
                }
            } else {
                ((MainActivity) mContext).fileExplorerClick();
            }
        }
        return true;
    }

    public void clickedView(View v) {
        // The view is kept until the next call, so a gesture that arrives without a new call acts
        // on the last stored view.
        this.view = v;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }
}
