/*
 * Draws a round progress indicator from three concentric arcs in a square of the view's shorter
 * side, anchored at the top-left. A light gray ring and a thin orange ring are always full; a
 * third orange arc sweeps clockwise from 12 o'clock in proportion to progress/maxProgress.
 * setProgress redraws on the UI thread, and setProgressNotInUiThread posts the redraw from any
 * thread.
 */
package com.meldevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的环形进度条
 */
public class HomeCircleProgressBar extends View {

    /**
     * Divisor for the sweep, so progress uses the same units; no range check is made.
     */
    private int maxProgress = 100;
    private int progress = 0;
    private int dot = 0;
    private int progressStrokeWidth = 8;
    RectF oval = new RectF();
    Paint paint = new Paint();

    public HomeCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // For a non-square view both sides take the smaller size, so the rings stay circular.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(progressStrokeWidth - 3);
        paint.setStyle(Paint.Style.STROKE);
        // dot is the inset from each edge. In a 200 px view the bounds run from 15 to 185. The
        // insets of 15, 12 and 9 set the rings slightly apart.
        dot = 15;
        oval.left = dot;
        oval.top = dot;
        oval.right = width - dot;
        oval.bottom = height - dot;
        canvas.drawArc(oval, -90, 360, false, paint);//第一个浅灰色底环

        paint.setColor(Color.parseColor("#FF742F"));
        paint.setStrokeWidth(progressStrokeWidth - 6);
        paint.setStyle(Paint.Style.STROKE);
        dot = 12;
        oval.left = dot;
        oval.top = dot;
        oval.right = width - dot;
        oval.bottom = height - dot;
        canvas.drawArc(oval, -90, 360, false, paint);//第二个橘黄色细环

        paint.setColor(Color.parseColor("#FF742F"));
        paint.setStrokeWidth(progressStrokeWidth - 3);
        paint.setStyle(Paint.Style.STROKE);
        dot = 9;
        oval.left = dot;
        oval.top = dot;
        oval.right = width - dot;
        oval.bottom = height - dot;
        // Example: progress 30 of 100 gives a 108° sweep. The float cast avoids integer division,
        // which would make 30 / 100 equal 0.
        canvas.drawArc(oval, -90, 360 * (progress / (float) maxProgress), false, paint);//第三个按进度动态显示的橘黄色环


    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * 在uithread中设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate must be called on the UI thread; the method below uses postInvalidate for
        // other threads.
        invalidate();
    }


    /**
     * 不在uithread中设置进度
     *
     * @param progress
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }
}
