/*
 * Draws a gauge from three bitmaps: a background, a mask cut to a pie wedge matching progress, and
 * a pointer rotated by the same angle. The wedge starts at 140° (0° is 3 o'clock, clockwise) and
 * sweeps (progress / max_progress) × 260°. For example, 50 of 100 gives 130°, ending at 270°.
 * Bitmaps are decoded at construction, decoded again in onDraw if a field is null, and released
 * through recycleBitmap.
 */
package com.meldevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldevel.R;

/**
 * 自定义圆形进度条View
 */
public class HomeCircleView extends View {

    private String color_bg = "#fbf8ee";
    private float progress = 0; // 当前进度
    private float max_progress = 100; // 最大进度
    private float min_angle = 140; // 初始角度
    private float max_angle = 260; // 最大角度
    private Paint paint = new Paint();
    /**
     * Public fields, drawn at the view's top-left corner, so their sizes decide the drawn area.
     */
    public Bitmap bmpBg, bmpMask, bmpPointer; // 从资源文件获取的Bitmap
    private RectF rect; // 画环形弧所需
    private float currAngle; // 当前角度

    public HomeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    /**
     * 如果内存被回收了，重新加载图片
     */
    private void initBitmap() {
        if (null == bmpBg) {
            bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.home_bid_progress_bg);
        }
        if (null == bmpMask) {
            bmpMask = BitmapFactory.decodeResource(getResources(), R.drawable.home_bid_progress_mask);
        }
        if (null == bmpPointer) {
            bmpPointer = BitmapFactory.decodeResource(getResources(), R.drawable.home_bid_progress_pointer);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decodes again any bitmap whose field has become null before it is drawn.
        initBitmap();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT); // 开始在透明画布上绘图
        canvas.drawBitmap(bmpBg, 0, 0, paint); // 画背景图
        currAngle = (progress / max_progress) * max_angle;
        paint.setFilterBitmap(false);
        // 创建一个与bmpBg相同大小的图层（4 为带透明通道的图层标志）
        int sc = canvas.saveLayer(0, 0, bmpBg.getWidth(), bmpBg.getHeight(), null, 4);
        rect = new RectF(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor(color_bg));
        // 画环形弧
        canvas.drawArc(rect, min_angle, currAngle, true, paint);
        // SRC_IN keeps mask pixels only where the wedge was drawn, cutting the mask to the current
        // angle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmpMask, 0, 0, paint); // 画模板
        // Clearing the transfer mode lets the pointer draw normally with the same paint.
        paint.setXfermode(null);
        // 恢复画布为透明初始状态
        canvas.restoreToCount(sc);
        canvas.save();
        // Turns the pointer about its own bitmap center by the wedge's sweep, so it moves together
        // with the arc.
        canvas.rotate(currAngle, bmpPointer.getWidth() / 2, bmpPointer.getHeight() / 2);
        canvas.drawBitmap(bmpPointer, 0, 0, paint); // 画指针
        canvas.restore();
    }

    // 不在ui线程中设置进度
    public void setProgressNotInUIThread(int progres) {
        // The int is stored as a float, and postInvalidate schedules the redraw from a background
        // thread.
        this.progress = progres;
        this.postInvalidate();
    }

    public void recycleBitmap() {
        if (null != bmpBg) {
            bmpBg.recycle();
        }
        if (null != bmpMask) {
            bmpMask.recycle();
        }
        if (null != bmpPointer) {
            bmpPointer.recycle();
        }
    }
}
