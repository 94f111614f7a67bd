/*
 * Strokes a 4-pixel yellow rectangle outline at mTouchArea on each draw while mHaveTouch is set.
 * setHaveTouch only stores the values, so the caller must invalidate the view for the box to
 * appear or disappear.
 */
package mdc.videoToolbox.views.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the focus box over the camera preview while a touch is shown.
 */
public class DrawingView extends View {
    private final Paint mPaint = new Paint();
    private boolean mHaveTouch = false;
    private Rect mTouchArea;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    public void setHaveTouch(boolean haveTouch, Rect touchArea) {
        mHaveTouch = haveTouch;
        mTouchArea = touchArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHaveTouch) {
            canvas.drawRect(mTouchArea, mPaint);
        }
    }
}
