/*
 * Inflates its own child layout after XML inflation and draws that child scaled by factors set
 * from outside, while any other children are drawn at normal size. setAnimationParams stores the
 * two factors and requests a redraw, and drawChild then applies them to the inflated child. The
 * scale pivots on half the screen width and two-thirds of a fixed dimension height, both read once
 * in onFinishInflate.
 */
package com.talvivia.android.solo.launcher.theme.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvivia.android.solo.launcher.theme.template.R;

public class AnimatedTopLayout extends FrameLayout {

    private RelativeLayout mTopLayout;
    private int mScreenWidth;
    private int mHeight;
    /**
     * Both factors start at 1.0, so the child is drawn at full size until setAnimationParams is
     * called.
     */
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;

    public AnimatedTopLayout(Context context) {
        super(context);
    }

    public AnimatedTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.animated_top_layout, this);
        mTopLayout = (RelativeLayout) findViewById(R.id.animated_top_layout);

        // The cast means this view must be inflated with an Activity context, or it throws
        // ClassCastException; the pivot uses the display width, not this view's width.
        mScreenWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        mHeight = getResources().getDimensionPixelSize(R.dimen.resultpage_top_layout);
    }

    public  void setAnimationParams(float scaleX,float scaleY){
        mScaleX = scaleX;
        mScaleY = scaleY;
        // The redraw makes drawChild run again with the new factors.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        if (child == mTopLayout) {
            canvas.save();
            // The pivot uses integer division, so with a 1080-pixel screen and mHeight 301 the
            // pivot is (540, 200), because 602/3 truncates to 200.
            canvas.scale(mScaleX,mScaleY,mScreenWidth/2,mHeight*2/3);
            result = super.drawChild(canvas, mTopLayout, drawingTime);
            canvas.restore();
        } else {
            // The save/restore pair keeps any canvas changes made while drawing this child from
            // reaching the next child.
            canvas.save();
            result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        }
        return result;
    }
}
