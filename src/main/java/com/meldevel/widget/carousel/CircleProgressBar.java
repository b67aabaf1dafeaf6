/*
 * Draws a circular progress gauge on top of ImageView. It shows a grey ring, an orange arc for
 * progress / maxProgress starting at 12 o'clock, and a white centre disk. On the disk it draws the
 * income figure with a half-size "%", a title above it and a date below it. Setters only store
 * values, and every drawing step happens in onDraw on each redraw. Only the progress setters
 * request a redraw themselves.
 */
package com.meldevel.widget.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.meldevel.utils.UIUtils;

public class CircleProgressBar extends ImageView {
	
	private int  maxProgress = 100;
	
	private int  progress = 0;
	
	private int  progressStrokeWidth  = 18;
	
	private String color_inner = "#ffd5d5d5";
	
	private String color_progress = "#ffff9b4b";
	
	/**
	 * Extra inset in pixels between the view edge and the ring, added on top of half the stroke
	 * width.
	 */
	private int dot = 18;
	
	/**
	 * Colour strings are parsed with Color.parseColor on every draw, so a malformed string passed
	 * to a colour setter throws during drawing rather than in the setter.
	 */
	private String titleColor = "#a4a2a2";
	
	private String incomeColor = "#ff9b4b";
	
	private String dateColor = "#ff9b4b";
	
	private String title = "";
	
	private String income = "";
	
	private String date = "";

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle){  
        super(context, attrs, defStyle);  
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	
	public String getIncomeColor() {
		return incomeColor;
	}

	public void setIncomeColor(String incomeColor) {
		this.incomeColor = incomeColor;
	}
	
	public String getDateColor() {
		return dateColor;
	}

	public void setDateColor(String dateColor) {
		this.dateColor = dateColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public int getProgress() {
		return progress;
	}

	@Override  
    protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
        // A non-square view is drawn in the top-left square of side min(width, height). For
        // example, 300x188 draws within 188x188.
        float  width = this.getWidth();  
        float height = this.getHeight();  
        if(width != height){  
            float min = Math.min(width, height);  
            width = min;  
            height = min;  
        }  
      
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));  
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        
        //画环
        paint.setColor(Color.parseColor(color_inner));
        // The stroke is scaled by screen density. The oval inset below uses the raw value: 18 / 2
        // = 9 with integer division, plus dot, gives 27 px on each side.
        paint.setStrokeWidth(progressStrokeWidth * UIUtils.getDensity(getContext()));
        paint.setStyle(Paint.Style.STROKE);
        
        oval.left = (progressStrokeWidth / 2)+dot;  
        oval.top = (progressStrokeWidth / 2)+dot;                              
        oval.right = width - (progressStrokeWidth / 2)-dot;  
        oval.bottom = height - (progressStrokeWidth / 2)-dot;
        
        canvas.drawArc(oval,-90, 360, false, paint);
        
        // 画进度条  
        paint.setStrokeWidth(progressStrokeWidth * UIUtils.getDensity(getContext()));
        paint.setColor(Color.parseColor(color_progress));
        
        // The sweep is proportional to the progress ratio. For example, progress 40 of 100 gives
        // 360 * 0.4 = 144 degrees clockwise from -90, the top of the ring.
        canvas.drawArc(oval, -90, 360 * ((float)progress / (float)maxProgress), false, paint);
        
        //填充背景色
        paint.reset();
        paint.setColor(Color.WHITE);
        if(UIUtils.getDensity(getContext()) == 1.5){
        	// The radius width / 2 - 18 leaves the ring visible around a white centre on which the
        	// text is drawn.
        	canvas.drawCircle(width / 2, height / 2,  width / 2 - progressStrokeWidth, paint);
        }else{
        	canvas.drawCircle(width / 2, height / 2,  width / 2 - progressStrokeWidth, paint);
        }

        paint.setStrokeWidth(1);
        
        Typeface font= Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);  
        paint.setTypeface(font);

        String text = income;
        int mValue = 0;
        Log.d("text.length()", "=============="+text.length());
        // mValue is the divisor of the height for the income font size, and longer text gets a
        // smaller font. Lengths 1–4 give 4, 8–11 give 8, 12–13 give 9, and any other length gives
        // length - 1. For example, "12.345" (6 chars) gives 5, so a 188 px view uses 37.6 px text.
        if (text.length()>=1&& text.length()<5) {
			mValue = 4;
		}else if (text.length()>=8&&text.length()<12) {
			mValue = 8;				
		}else if (text.length()>=12&&text.length()<14) {
			mValue = 9;				
		}
		else {
			mValue = text.length()-1;
		}
        
        float incomeSize = (float)height/mValue;
        paint.setTextSize(incomeSize);
        paint.setColor(Color.parseColor(incomeColor));
        int textWidth = (int) paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        
        // The text is centred horizontally with a small left shift of textWidth / 32, which leaves
        // room for the "%" sign. The baseline sits half a text height below centre, minus 5 px.
        canvas.drawText(text, width / 2-textWidth/2-(textWidth/32), height / 2+incomeSize/2-5, paint);  
        
        paint.setTextSize(incomeSize/2);
        // "%" is drawn at half size, starting where the income text ends.
        canvas.drawText("%", width / 2+textWidth/2-(textWidth/32), height / 2+incomeSize/2-5, paint);  
        
        
        // Clearing the paint drops the bold typeface and income colour, so the title is drawn in
        // the default face.
        paint.reset();
        
        text = title;
        //设置文字大小  
        float labelSize = (float)height/9;
        paint.setTextSize(labelSize);
        
        float labelWidth = paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(titleColor));
        // The title is centred horizontally, with its baseline at a quarter of the height plus a
        // fifth of the label size.
        canvas.drawText(text, width / 2 - labelWidth / 2, height/4 + labelSize/5, paint);
        
        
        
        paint.reset();
        
        text = date;
        //设置文字大小  
        labelSize = (float)height/9;
        paint.setTextSize(labelSize);
        
        labelWidth = paint.measureText(text, 0, text.length());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(dateColor));
        // The date baseline sits 1.5 label heights above the bottom of the square.
        canvas.drawText(text, width / 2 - labelWidth / 2, height - labelSize/2 - labelSize, paint);
        
    }  
	
	/**
	 * Reused on every draw; onDraw rewrites all four edges before each use.
	 */
	RectF  oval = new RectF();
	
	/**
	 * Shared by all drawing steps in onDraw, which reset it between the ring, income, title and
	 * date blocks.
	 */
	Paint paint = new Paint();
	
	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// invalidate must run on the UI thread; use setProgressNotInUiThread from other threads.
		invalidate();
	}
	
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		// postInvalidate queues the redraw onto the UI thread, so this setter can be called from a
		// background thread.
		this.postInvalidate();
	}


}
