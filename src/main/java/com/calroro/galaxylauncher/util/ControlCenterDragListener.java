/*
 * Lets the user drag MainActivity's ll_shortcuts panel to resize it, and on release snaps it to
 * either MainActivity's halfHeight or its fullHeight. Each MOVE changes the panel height by the
 * finger's vertical travel since the previous event. ACTION_UP then picks halfLayout or fullLayout
 * from the resulting height and the drag direction, and both layouts also switch which control
 * rows are shown. The two arrays carry the down position and the latest move position between
 * events. Every event is also passed on to the desktop view's mGesture, whether or not it resized
 * the panel. The context must be a MainActivity, because every method casts it to reach that
 * activity's fields.
 */
package com.calroro.galaxylauncher.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calroro.galaxylauncher.activity.MainActivity;

public class ControlCenterDragListener implements View.OnTouchListener {

    /**
     * Raw screen position of the last ACTION_DOWN. Only the Y entry is read, and only in
     * ACTION_UP.
     */
    private final int[] lastTouchDownXY = new int[2];
    /**
     * Raw position of the latest MOVE, or of the DOWN if no move has come yet. MOVE reads its Y to
     * get each step's delta, and UP compares that Y with the down Y to tell a drag from a tap and
     * to find its direction.
     */
    private final int[] lastTouchMoveXY = new int[2];
    private final Activity mContext;

    public ControlCenterDragListener(Activity context) {
        mContext = context;
    }

    /**
     * Opens the panel to fullHeight, hides the views handled by showHideControlCenterViews and
     * shows both hidden-control rows. requestLayout is needed because editing the LayoutParams
     * object in place does not start a new layout pass by itself.
     */
    public void fullLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((MainActivity) mContext).ll_shortcuts.getLayoutParams();
        ((MainActivity) mContext).dummy_view.setVisibility(View.GONE);
        ((MainActivity) mContext).dummy_view.setVisibility(View.VISIBLE);
        params.height = ((MainActivity) mContext).fullHeight;
        ((MainActivity) mContext).showHideControlCenterViews(View.GONE);
        // Both rows change together but only the first is checked, so the second row follows the
        // first row's state.
        if (((MainActivity) mContext).ll_hidden_controls.getVisibility() == View.GONE) {
            ((MainActivity) mContext).ll_hidden_controls.setVisibility(View.VISIBLE);
            ((MainActivity) mContext).ll_hidden_controls_two.setVisibility(View.VISIBLE);
        }
        ((MainActivity) mContext).ll_shortcuts.requestLayout();
    }

    /**
     * Mirror of fullLayout: the height becomes halfHeight, the control-center views become visible
     * and both hidden-control rows become gone.
     */
    public void halfLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((MainActivity) mContext).ll_shortcuts.getLayoutParams();
        ((MainActivity) mContext).dummy_view.setVisibility(View.GONE);
        ((MainActivity) mContext).dummy_view.setVisibility(View.VISIBLE);
        params.height = ((MainActivity) mContext).halfHeight;
        ((MainActivity) mContext).showHideControlCenterViews(View.VISIBLE);
        if (((MainActivity) mContext).ll_hidden_controls.getVisibility() == View.VISIBLE) {
            ((MainActivity) mContext).ll_hidden_controls.setVisibility(View.GONE);
            ((MainActivity) mContext).ll_hidden_controls_two.setVisibility(View.GONE);
        }
        ((MainActivity) mContext).ll_shortcuts.requestLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates keep the deltas between events consistent even while the panel
        // changes size under the finger.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        switch (event.getAction()) {
            // Setting the move position equal to the down position makes a tap with no MOVE read
            // as zero travel, so ACTION_UP leaves the height alone.
            case MotionEvent.ACTION_DOWN: {
                lastTouchDownXY[0] = touchX;
                lastTouchDownXY[1] = touchY;
                lastTouchMoveXY[0] = touchX;
                lastTouchMoveXY[1] = touchY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only vertical travel counts, and the UP event's own position is never read; the
                // check uses the last MOVE's Y.
                if (lastTouchDownXY[1] != lastTouchMoveXY[1]) {
                    int height = ((MainActivity) mContext).ll_shortcuts.getHeight();
                    // Example with halfHeight 400 and fullHeight 1200: a height of 350 snaps to
                    // half, a height of 700 goes to the branch below, and a height of 1200 or more
                    // is left unchanged.
                    if (height <= ((MainActivity) mContext).halfHeight) {
                        halfLayout();
                    } else if (height < ((MainActivity) mContext).fullHeight) {
                        if (((MainActivity) mContext).notificationList.size() > 0 && ((MainActivity) mContext).ll_hidden_controls.getVisibility() == View.GONE) {
                            // Down Y minus last move Y is negative when the finger ended lower
                            // than it started. Down at 300 and last move at 650 gives -350, which
                            // opens the panel fully; ending higher returns it to half.
                            if ((lastTouchDownXY[1] - lastTouchMoveXY[1]) < 0) {
                                fullLayout();
                            } else {
                                halfLayout();
                            }
                        } else {
                            fullLayout();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Dragging down makes deltaY positive and grows the panel by the same number of
                // pixels.
                float deltaY = event.getRawY() - lastTouchMoveXY[1];
                int newHeight = (int) (((MainActivity) mContext).ll_shortcuts.getHeight() + deltaY);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MainActivity) mContext).ll_shortcuts.getLayoutParams();
                // Shrinking is allowed while the height stays above zero; growing is allowed only
                // while it stays under fullHeight. With fullHeight 1200 and a height of 1150,
                // deltaY +80 gives 1230 and is ignored, while deltaY -30 gives 1120 and is
                // applied.
                if (newHeight > 0 && (deltaY < 0 || newHeight < ((MainActivity) mContext).fullHeight)) {
                    layoutParams.height = newHeight;
                    ((MainActivity) mContext).ll_shortcuts.requestLayout();
                }
                // Updated even when the new height was rejected, so the next delta counts from the
                // finger's current position.
                lastTouchMoveXY[0] = touchX;
                lastTouchMoveXY[1] = touchY;
                break;
            }
        }
        // Runs for every action, including those the switch ignores, such as ACTION_CANCEL.
        if (((MainActivity) mContext).desktopView != null) {
            ((MainActivity) mContext).desktopView.mGesture.onTouchEvent(event);
        }
        // Returning false lets the view's own onTouchEvent handle each event as well. Later MOVE
        // and UP events reach this listener only if something in that chain consumed the DOWN.
        return false;
    }
}
