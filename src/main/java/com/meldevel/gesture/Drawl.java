/*
 * Draws a gesture-unlock pattern into an offscreen bitmap and reports the numbers of the touched
 * points as a password string. Touch events drive everything: a down picks the starting point,
 * each move joins newly entered, not yet highlighted points and draws a trailing line to the
 * finger, and an up hands the collected numbers to the callback and resets. Confirmed segments are
 * kept in lineList and redrawn after every clear, so only the trailing line changes between moves.
 * The points list comes from the caller, and this view sets and clears each point's highlight
 * flag.
 */
package com.meldevel.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.interfaces.IGestureCallBack;

import java.util.ArrayList;
import java.util.List;

public class Drawl extends View{
	
	/**
	 * Configured in the constructor as a half-transparent, anti-aliased white stroke whose width
	 * scales with the screen width.
	 */
	private Paint paint = new Paint(Paint.DITHER_FLAG);

	private int mov_x;
	private int mov_y;
	/**
	 * Last point joined to the pattern and the start of the trailing line; stays null while the
	 * gesture has not yet touched any point.
	 */
	private Point currentPoint;
	private List<Point> list ;
	/**
	 * Offscreen surface, full screen width by 80% of the screen height; every line is drawn into
	 * it through canvas, and onDraw only copies it.
	 */
	private Bitmap bitmap = Bitmap.createBitmap(BaseActivity.widthPixel,
            (int) (BaseActivity.heightPixel * 0.8),
            Bitmap.Config.ARGB_8888);
	private Canvas canvas = new Canvas();
	/**
	 * Segments fixed between consecutive selected points, replayed after each clear.
	 */
	private List<Pair<Point, Point>> lineList;
	private IGestureCallBack callBack;
	/**
	 * Numbers of the selected points, appended in selection order.
	 */
	private StringBuilder passWordSb;

	public Drawl(Context context, List<Point> list, IGestureCallBack callBack) {
		super(context);
		canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        //设置外边框的宽度
        paint.setStrokeWidth((int)(15.0*BaseActivity.widthScale));
        //设置外边框是什么颜色
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // Set after setColor, because setColor also sets the alpha and Color.WHITE is fully
        // opaque; 125 of 255 is roughly half transparent.
        paint.setAlpha(125);
        
        this.list = list;
        lineList = new ArrayList<Pair<Point,Point>>();
        this.callBack = callBack;
        passWordSb = new StringBuilder();
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
       
        // This canvas parameter is the view's own and shadows the field.
        canvas.drawBitmap(bitmap, 0, 0, null);
        
    }
	
	@Override
    public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		//单击down监听
		case MotionEvent.ACTION_DOWN:
			mov_x = (int)event.getX();
			mov_y = (int)event.getY();
			// A down outside every point leaves currentPoint null; the first point can then be
			// picked up during the move.
			currentPoint = getPointAt(mov_x, mov_y);
			if(currentPoint != null){
				currentPoint.setHighLighted(true);
				passWordSb.append(currentPoint.getNum());
			}
			invalidate();
			break;
		//up监听
		case MotionEvent.ACTION_UP:
			// Receives an empty string when no point was touched.
			callBack.execute(passWordSb.toString());
			// Clearing lineList before the redraw leaves the bitmap empty for the next gesture.
			passWordSb = new StringBuilder();
			lineList.clear();
			clearScreenAndDrawList();
			//全部点恢复成未按状态
			for(Point point : list){
				// Clearing highlights lets every point be selected again next time.
				point.setHighLighted(false);
			}
			invalidate();
			break;
		//move监听
		case MotionEvent.ACTION_MOVE:
			// Wiping and replaying the fixed segments removes the trailing line of the previous
			// move.
			clearScreenAndDrawList();
			Point moveToCurrent = getPointAt((int)event.getX(), (int)event.getY());		
			if(currentPoint != null || moveToCurrent != null){
				// The gesture started outside every point and has just entered one.
				if(currentPoint == null){
					currentPoint = moveToCurrent;
					currentPoint.setHighLighted(true);
					passWordSb.append(currentPoint.getNum());
				}
				//从一个点移到另外一个点
				if(moveToCurrent != null && !currentPoint.equals(moveToCurrent) && !moveToCurrent.isHighLighted() ){
					// 画最后一条线
					canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), moveToCurrent.getCenterX(), moveToCurrent.getCenterY(), paint);
					// 把当前到达的点设置为高亮
					moveToCurrent.setHighLighted(true);
					// 记录两个记录，重绘线为了更好防止到达过的点再覆盖线
					Pair<Point, Point> pair = new Pair<Point, Point>(currentPoint, moveToCurrent);
					// The highlight check stops revisits: on a path 1→2→1 only 1→2 is recorded,
					// and the return to point 1 only draws a trailing line.
					lineList.add(pair);
					// The next trailing line now starts from the point just reached.
					currentPoint = moveToCurrent;
					passWordSb.append(currentPoint.getNum());
				}else{
					// 画最后一条线
					canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), event.getX(), event.getY(), paint);
				}	
				invalidate();
			}
		}
		// Consuming every event keeps move and up events coming to this view.
		return true;
	}
	
	/**
	 * 根据触摸的坐标获取相应的点
	 * @param x 触摸的x坐标
	 * @param y 触摸的y坐标
	 * @return 
	 */
	private Point getPointAt(int x,int y){
		// Returns the first point whose box holds the touch; left and top edges are inclusive,
		// right and bottom exclusive, so a coordinate on a shared edge belongs to the next point.
		// Null when no box matches.
		for(Point point : list){
			int leftX = point.getLeftX();
			int rightX = point.getRightX();
			//如果down的点的横坐标在一定范围内
			if(x >= leftX && x < rightX){
				int topY = point.getTopY();
				int bottomY = point.getBottomY();
				//如果down的点的纵坐标在一定范围内
				if(y >= topY && y < bottomY){
					return point;
				}
			}
		}
		return null;
	}
	
	/**
	 * 清屏后重画线
	 */
	private void clearScreenAndDrawList() {
		// CLEAR mode sets pixels to fully transparent instead of painting a transparent color over
		// them.
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		for (Pair<Point, Point> pair : lineList) {
			canvas.drawLine(pair.first.getCenterX(),pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
		}
	}
	
	/**
	 * 回收bitmap
	 */
	public void recycleBitmap(){
		// Call only once the view will no longer be drawn or touched, since onDraw and the touch
		// handling use these fields.
		bitmap.recycle();
		bitmap = null;
		lineList = null;
		list = null;
	}
	
}
