/*
 * Draws a row of star bitmaps in which the first rating stars use ic_record_rating and the rest
 * use ic_record_nomal. The constructor reads the star count and spacing from XML attributes and
 * decodes one bitmap per star. setRating rebuilds that list and redraws. onMeasure and drawStars
 * both size the row from the decoded bitmaps and from the spacing, converted from dp each time it
 * is used.
 */
package com.ralroria.dilemu.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends View {
	private int starCount;
	/**
	 * Held in dp and converted with dp2px wherever it is used; stays 0 unless the starSpacing
	 * attribute is set.
	 */
	private int starSpacing;
	private int rating;
	private List<Bitmap> starBitmaps;

	public RatingView(Context context) {
		this(context, null);
	}

	public RatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		rating = 0;
		// Four stars are used when the starCount attribute is absent.
		starCount = 4;
		starBitmaps = new ArrayList<>();
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatingView, defStyleAttr, 0);
		for (int i = 0, n = typedArray.getIndexCount(); i < n; ++i) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				case R.styleable.RatingView_starCount:
					starCount = typedArray.getInt(attr,4);
					break;
				case R.styleable.RatingView_starSpacing:
					starSpacing = typedArray.getInt(attr,5);
					break;
			}
		}
		typedArray.recycle();

		loadStarBitmaps();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Measures from the first bitmap, so there must be at least one star. For example, 4
			// stars 20 px wide, no padding, and a spacing that dp2px turns into 10 px give 4*20 +
			// 3*10 = 110 px.
			width = starBitmaps.get(0).getWidth() * starBitmaps.size()
					+ getPaddingLeft() + getPaddingRight()
					+ DensityUtils.dp2px(getContext(), starSpacing) * (starCount - 1);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = starBitmaps.get(0).getHeight() + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	public void setRating(int rating) {
		this.rating = rating;
		// Clearing first matters: loadStarBitmaps appends, so without it the list would grow by
		// starCount on every call.
		starBitmaps.clear();
		loadStarBitmaps();
		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawStars(canvas);
	}

	private void loadStarBitmaps() {
		for (int i = 0; i < starCount; i++) {
			Bitmap star;
			// With rating 2 and 4 stars, indices 0 and 1 get ic_record_rating and indices 2 and 3
			// get ic_record_nomal. A rating of starCount or more uses ic_record_rating for every
			// star.
			if (i < rating) {
				star = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_rating);
			} else {
				star = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_nomal);
			}
			starBitmaps.add(star);
		}
	}

	private void drawStars(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		int left = getPaddingLeft();
		int top = getPaddingTop();

		for(int i = 0; i < starBitmaps.size(); i++){
			canvas.drawBitmap(starBitmaps.get(i), left, top, p);
			// Each star is placed the spacing plus the previous star's width to the right, which
			// matches the width onMeasure computes.
			left = left + DensityUtils.dp2px(getContext(),starSpacing) + starBitmaps.get(i).getWidth();
		}
	}
}
