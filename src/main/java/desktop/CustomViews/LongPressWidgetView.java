/*
 * Watches touches on their way to a hosted widget. Once a press has lasted more than 300 ms into a
 * move, it forwards the moves and the final up event to the desktop view's systemWidgetTouch. The
 * up that ends such a press is intercepted so the widget does not also handle it, while shorter
 * touches pass through to the widget.
 */
package desktop.CustomViews;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.calroro.galaxylauncher.activity.MainActivity;

/**
 * AppWidgetHostView that forwards long touches of widgets to the desktop view
 */
public class LongPressWidgetView extends AppWidgetHostView {

    private Context context;
    public long longPressTime;
    public OnLongClickListener onLongClickListener;
    public OnTouchListener onTouchListener;
    boolean isLongPressCalled = false;

    public LongPressWidgetView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        onLongClickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouch) {
        // The listener is kept here rather than given to the base View, so it is called from
        // onInterceptTouchEvent instead.
        onTouchListener = onTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isLongPressCalled = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isLongPressCalled) {
                isLongPressCalled = false;
                ((MainActivity) context).desktopView.systemWidgetTouch(this, ev);
                // Intercepting makes the framework cancel the touch for the widget's children.
                return true;
            }
        }

        if (onTouchListener != null)
            onTouchListener.onTouch(this, ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at 1000 ms and a move at 1350 ms give 350 > 300, so the move is
                // forwarded.
                if (System.currentTimeMillis() - longPressTime > 300) {
                    ((MainActivity) context).desktopView.systemWidgetTouch(this, ev);
                    if (!isLongPressCalled) {
                        isLongPressCalled = true;
                    }
                }
                break;
        }

        return false;
    }
}
