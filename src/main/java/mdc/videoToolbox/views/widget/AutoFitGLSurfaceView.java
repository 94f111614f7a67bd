/*
 * Shrinks one side of the offered space so the view matches the ratio given to setAspectRatio,
 * which requests a new layout. With no ratio set, the view takes the whole space.
 */
package mdc.videoToolbox.views.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A GLSurfaceView that measures itself to the aspect ratio it is given, inside the space offered.
 */
public class AutoFitGLSurfaceView extends GLSurfaceView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitGLSurfaceView(Context context) {
        super(context);
    }

    public AutoFitGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth <= 0 || mRatioHeight <= 0) {
            setMeasuredDimension(width, height);
        } else if (width * mRatioHeight < height * mRatioWidth) {
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        } else {
            setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }
}
