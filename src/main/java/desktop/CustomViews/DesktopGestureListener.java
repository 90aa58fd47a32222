/*
 * Turns touch gestures on the desktop into launcher actions or control-center changes. The
 * constructor looks up the status bar service and its expandNotificationsPanel and
 * expandSettingsPanel methods by reflection. Each gesture passes them to
 * LauncherUtils.performGestureAction, together with a gesture name and a flag saying whether the
 * touch began in the right half of the screen. Vertical flings first check whether the control
 * center is visible and, if so, grow or shrink the shortcut area instead. isTwoFingers is public
 * and is set from outside, and onFling clears it after each fling that has a down event.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import dao.GestureDataDao;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.util.LauncherUtils;

import java.lang.reflect.Method;

/**
 * Simple gesture listener class for desktop
 */
class DesktopGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Context mContext;
    private final DesktopView desktopView;
    /**
     * Minimum vertical fling speed, 1500 dp converted to pixels, compared with GestureDetector
     * velocities in pixels per second.
     */
    private final float sensitivity;
    private Object sbservice;
    private Method expandNotificationsPanel;
    /**
     * Screen width in pixels from LauncherUtils.getHeightOrWidth; half of it separates left
     * touches from right ones.
     */
    private float width;
    private Method expandSettingsPanel;
    public GestureDataDao gestureDataDAO;
    public boolean isTwoFingers = false;
    public boolean isExpandSettingsPanel = false;

    DesktopGestureListener(DesktopView desktopView, Context context) {
        this.desktopView = desktopView;
        mContext = context;
        sensitivity = LauncherUtils.convertDpToPixel(1500, context);
        // If any step throws, the fields set after it keep their defaults; width then stays 0, so
        // any touch with a positive raw x counts as the right half.
        try {
            sbservice = mContext.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            expandNotificationsPanel = statusbarManager.getMethod("expandNotificationsPanel");
            expandSettingsPanel = statusbarManager.getMethod("expandSettingsPanel");
            gestureDataDAO = new GestureDataDao();
            width = LauncherUtils.getHeightOrWidth(mContext, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Example: with width 1080 and rawX 700, 700 > 540, so the settings flag is true.
        isExpandSettingsPanel = e.getRawX() > width / 2;
        LauncherUtils.performGestureAction(((Activity) mContext), gestureDataDAO, "Double tap", sbservice,
                expandNotificationsPanel, expandSettingsPanel, isExpandSettingsPanel);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can deliver a null first event; returning false leaves the fling
        // unhandled and isTwoFingers unchanged.
        if (e1 == null) {
            return false;
        }
        isExpandSettingsPanel = e1.getRawX() > width / 2;
        // These params belong to the shortcut row and are changed in place; only the
        // control-center branches change p.height.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ((MainActivity) mContext).ll_shortcuts.getLayoutParams();
        // Speeds between -sensitivity and sensitivity match neither test in either branch, but the
        // fling still returns true.
        if (!isTwoFingers) {
            // Downward fling: with the control center showing, reveal both hidden control rows and
            // give the shortcut area fullHeight; otherwise run the Swipe down action.
            if (velocityY > sensitivity) {
                if (((MainActivity) mContext).ll_control_center.getVisibility() == View.VISIBLE) {
                    ((MainActivity) mContext).ll_hidden_controls.setVisibility(View.VISIBLE);
                    ((MainActivity) mContext).ll_hidden_controls_two.setVisibility(View.VISIBLE);
                    ((MainActivity) mContext).showHideControlCenterViews(View.GONE);
                    p.height = ((MainActivity) mContext).fullHeight;
                } else {
                    LauncherUtils.performGestureAction(((Activity) mContext), gestureDataDAO, "Swipe down", sbservice,
                            expandNotificationsPanel, expandSettingsPanel, isExpandSettingsPanel);
                }
            } else if (velocityY < -sensitivity) {
                // Upward fling with the control center showing: collapse the hidden rows to
                // halfHeight if they are open, or hide the control center if they are already
                // closed.
                if (((MainActivity) mContext).ll_control_center.getVisibility() == View.VISIBLE) {
                    if (((MainActivity) mContext).ll_hidden_controls.getVisibility() == View.VISIBLE) {
                        ((MainActivity) mContext).ll_hidden_controls.setVisibility(View.GONE);
                        ((MainActivity) mContext).ll_hidden_controls_two.setVisibility(View.GONE);
                        p.height = ((MainActivity) mContext).halfHeight;
                        ((MainActivity) mContext).showHideControlCenterViews(View.VISIBLE);
                    } else {
                        ((MainActivity) mContext).hideControlCenter();
                    }
                } else {
                    LauncherUtils.performGestureAction(((Activity) mContext), gestureDataDAO, "Swipe up", sbservice,
                            expandNotificationsPanel, expandSettingsPanel, isExpandSettingsPanel);
                }
            }
        } else {
            if (velocityY > sensitivity) {
                LauncherUtils.performGestureAction(((Activity) mContext), gestureDataDAO, "Swipe down (two fingers)", sbservice,
                        expandNotificationsPanel, expandSettingsPanel, isExpandSettingsPanel);
            } else if (velocityY < -sensitivity) {
                LauncherUtils.performGestureAction(((Activity) mContext), gestureDataDAO, "Swipe up (two fingers)", sbservice,
                        expandNotificationsPanel, expandSettingsPanel, isExpandSettingsPanel);
            }
        }
        // Reset so the next fling counts as one finger unless the flag is set again first.
        isTwoFingers = false;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        desktopView.isWidgetContained();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true marks the tap as handled.
        desktopView.desktopOnClick();
        return true;
    }
}
