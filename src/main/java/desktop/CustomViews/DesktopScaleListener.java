/*
 * Reports a finished pinch on the desktop as a Pinch out or Pinch in action through
 * LauncherUtils.performGestureAction, using status bar methods found by reflection in the
 * constructor. onScaleBegin resets the running factor and raises the desktop view's
 * isEventConsumed flag. onScale multiplies in each step, and onScaleEnd picks the action and
 * clears the flag 300 ms later.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ScaleGestureDetector;

import dao.GestureDataDao;
import com.calroro.galaxylauncher.util.LauncherUtils;

import java.lang.reflect.Method;

/**
 * Simple scale gesture listener for desktop
 */
public class DesktopScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /**
     * Running product of the detector's per-event factors since onScaleBegin.
     */
    float scaleFactor;
    private final DesktopView desktopView;
    private Object sbservice;
    private Method expandNotificationsPanel;
    private Method expandSettingsPanel;
    private GestureDataDao gestureDataDAO;
    private final Context context;

    public DesktopScaleListener(DesktopView desktopView, Context context) {
        this.context = context;
        this.desktopView = desktopView;
        try {
            sbservice = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            expandNotificationsPanel = statusbarManager.getMethod("expandNotificationsPanel");
            expandSettingsPanel = statusbarManager.getMethod("expandSettingsPanel");
            gestureDataDAO = new GestureDataDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        desktopView.isEventConsumed = true;
        // Starting at 1 means a pinch with no onScale steps is reported as Pinch in.
        scaleFactor = 1;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // scaleFactor is the ratio of the whole pinch. Above 1 the fingers spread, and exactly 1
        // counts as a pinch in.
        if (scaleFactor > 1) {
            // The right-half flag is passed as false for both pinch actions.
            LauncherUtils.performGestureAction(((Activity) context), gestureDataDAO, "Pinch out", sbservice,
                    expandNotificationsPanel, expandSettingsPanel, false);
        } else {
            LauncherUtils.performGestureAction(((Activity) context), gestureDataDAO, "Pinch in", sbservice,
                    expandNotificationsPanel, expandSettingsPanel, false);
        }
        // The Handler posts to the current thread's looper, and the delay keeps isEventConsumed
        // set for 300 ms after the pinch ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                desktopView.isEventConsumed = false;
            }
        }, 300);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: steps of 1.2 then 1.1 give 1.32, which onScaleEnd reports as Pinch out.
        scaleFactor *= detector.getScaleFactor();
        return true;
    }

}
