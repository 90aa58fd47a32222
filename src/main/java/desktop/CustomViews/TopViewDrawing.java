package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View that draws a bitmap at a given position
 */
public class TopViewDrawing extends FrameLayout {

    Bitmap icon;
    int x;
    int y;
    boolean clear;

    public TopViewDrawing(Context context) {
        super(context);
    }

    public TopViewDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopViewDrawing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // clear the bitmap to remove the drawing
    public void clearDrawing() {
        // The flag is consumed and reset by the next onDraw.
        clear = true;
        icon = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the bitmap on canvas at x and y position
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, x, y, null);
        }

        // if flag is true then clear the canvas
        if (clear) {
            canvas.drawColor(Color.TRANSPARENT);
            clear = false;
        }
    }

    /**
     * This does not invalidate. Callers must call invalidate() to redraw at the new position.
     */
    public void setParams(Bitmap icon, int x, int y) {
        this.icon = icon;
        this.x = x;
        this.y = y;
    }
}
