/*
 * Draws a horizontal bar chart on a black background, with one labelled row per title.
 * setChartData must supply titles and at least as many values before the view draws. Each onDraw
 * sizes the text and rows from the canvas width. calcChartMap then splits the area into a title
 * column and a bar area and finds the value range. Background, grid, bars and axes are painted in
 * that order, so later layers cover earlier ones.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BarChartView extends View {
	
	private Rect mRectBound = new Rect();
	private Paint mPaint = new Paint();
	protected Rect mMargin = new Rect( 10, 30, 10, 10 );
	protected float mTextSize = 32;
	protected float mValueSize;
	protected float mHeightUnit = mTextSize + mMargin.bottom;
	
	protected float mPoleX;
	protected float mPoleY;
	
	protected RectF mRect1;
	protected RectF mRect2;
	protected RectF mRect3;
	protected RectF mRect4;
	
	protected RectF mRectChart;
	protected String[] mTitles;
	protected Integer[] mValues;
	protected float mMaxValue;
	protected float mMinValue;
	protected int mColors[] = {
			Color.rgb(255,192,192),
			Color.rgb(0,255,0),
			Color.rgb(0,128,255),
			Color.rgb(255,128,192),
			Color.rgb(0,199,198),
			Color.rgb(255,255,0),
			Color.rgb(255,255,255),
			};	
	
	public BarChartView(Context context) {
		super(context);
		// This is 32 * 100 / 32 = 100 until the first onDraw, which replaces it with four text
		// heights.
		mValueSize = mTextSize * 100 / 32;
	}

	public BarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mValueSize = mTextSize * 100 / 32;
	}

	public BarChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mValueSize = mTextSize * 100 / 32;
	}

	public void setChartData(String[] titles, Integer[] values) {
		mTitles = titles;
		mValues = values;
	}
	
	/**
	 * Needs a non-empty mValues. mRect1 is as wide as the longest title plus margin, mRect2 takes
	 * the rest of the width, and each row gets mHeightUnit of height. A maximum of 0 becomes 5, so
	 * scaling never divides by zero.
	 */
	public void calcChartMap(Rect r) {
		float mMaxTitleLength = getMaxMeasureText(mPaint);
		float mHeightChart = mHeightUnit * mTitles.length;
		mRectChart = new RectF(
				mRectBound.left + mMargin.left,
				mRectBound.top + mMargin.top, 
				mRectBound.right - mMargin.right,
				mRectBound.top + mMargin.top + mHeightChart + 60);
		
		mRect1 = new RectF(
				mRectChart.left,
				mRectChart.top + mMargin.top,
				mRectChart.left + mMaxTitleLength + mMargin.right, 
				mRectChart.top + mMargin.top + mHeightChart);
		
		mRect2 = new RectF(
				mRect1.right, 
				mRect1.top, 
				mRectChart.right, 
				mRect1.bottom);
		
		mRect3 = new RectF(mRect2.left, mRect2.bottom, mRect2.right, mRect2.bottom + 60);
		
		mMinValue = mValues[0];
		mMaxValue = mValues[0];
		for (int i=1; i < mValues.length; i++) {
			if (mMinValue > mValues[i]) mMinValue = mValues[i];
			if (mMaxValue < mValues[i]) mMaxValue = mValues[i];
		}
		if (mMaxValue == 0)
			mMaxValue = 5;
		mPoleX = (int) mRect2.left;
		mPoleY = (int) mRect2.bottom;
	}

	public float getMaxMeasureText(Paint paint) {
		float fMaxLength = 0;
		float fLength = 0;
		for (int i=0; i < mTitles.length; i++) {
			fLength = paint.measureText(mTitles[i]);
			if (fMaxLength < fLength) fMaxLength = fLength;
		}
		return fMaxLength;
	}
	
	/**
	 * The horizontal line runs along the bottom of the bar area and the vertical one along its
	 * left edge.
	 */
	public void drawAxis(Canvas canvas) {
		mPaint.setColor(Color.WHITE);
		canvas.drawLine(mRectChart.left, mPoleY, mRectChart.right, mPoleY ,mPaint);
		canvas.drawLine(mPoleX, mRectChart.top, mPoleX, mRectChart.bottom, mPaint);
	}
	
	public void drawGrid(Canvas canvas) {
		// The step starts as a power of ten, growing while the maximum divided by ten stays above
		// 1, then doubles while more than five steps fit. For a maximum of 347, t goes 347, 34.7,
		// 3.47, so the step is 100 and lines fall at 100, 200, 300.
		int nSkip = 1;
		float t = mMaxValue;
		while (t / 10 > 1) {
			t /= 10;
			nSkip *= 10;
		}
		
		while (mMaxValue / nSkip > 5) {
			nSkip *= 2;
		}
		
		int i;
		float n;
		// The last mValueSize pixels are kept free for value labels, so the maximum value reaches
		// only mRect2.width() minus that.
		float mBarRange = (mRect2.width() - mValueSize);
		mPaint.setTextSize(mTextSize / 2);
		i = nSkip;
		// Stops at the first line that would reach mRect2.right, or at once when there is no room
		// for bars.
		while (true) {
			n = i * mBarRange / mMaxValue;
			if (n > 0 && mRect2.left + n < mRect2.right) {
				mPaint.setColor(Color.rgb(128,128,128));
				canvas.drawLine(mRect2.left + n, mRectChart.top, mRect2.left + n, mRect2.bottom + 10, mPaint);
				String s = String.valueOf(i);
				float m = mPaint.measureText(s) / 2;
				mPaint.setColor(Color.WHITE);
				canvas.drawText(s, mRect2.left + n - m, mRect2.bottom + 14 - mPaint.ascent() - mPaint.descent() / 2, mPaint);
				i += nSkip;
			}
			else 
				break;
		}
	}
	
	public void drawChart(Canvas canvas) {
		int y = 0;
		float n;
		float mBarRange = (mRect2.width() - mValueSize);
		mPaint.setTextSize(mTextSize);
		
		for (int i=0; i < mTitles.length; i++) {
			mPaint.setTextAlign(Paint.Align.RIGHT);
			mPaint.setColor(mColors[i % mColors.length]);
			canvas.drawText(mTitles[i], mRect1.right - mMargin.right, mRect1.top + y - mPaint.ascent() - mPaint.descent() / 2, mPaint);
			// Bar length is proportional, so with a bar range of 400 and a maximum of 200, a value
			// of 50 gets 100 pixels.
			n = mValues[i] * mBarRange / mMaxValue;
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(String.valueOf(mValues[i]), mRect2.left + n + 10, mRect2.top + y - mPaint.ascent() - mPaint.descent() / 2, mPaint);
			// The fill style set in drawBackground is still active, so each bar is solid in its
			// row's colour.
			canvas.drawRect(mRect2.left, mRect2.top + y, mRect2.left + n, mRect2.top + y + mTextSize, mPaint);
			y += mHeightUnit;
		}
		
	}
	
	public void drawBackground(Canvas canvas) {
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(mRectBound, mPaint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 캔버스 전체 영역의 위치와 크기 얻기
		canvas.getClipBounds(mRectBound);
		// Integer division and remainder are used, so a width of 730 gives 730/16 = 45 minus 10 =
		// 35, while a width of 720 gives 45.
		mTextSize = mRectBound.width() / 16;
		mTextSize -= mRectBound.width() % 16;
		mValueSize = mTextSize * 4;
		mHeightUnit = (int) (mTextSize + mMargin.bottom);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mTextSize);
		calcChartMap(mRectBound);
		drawBackground(canvas);
		drawGrid(canvas);
		drawChart(canvas);
		drawAxis(canvas);
	}	
}
