/*
 * Draws a horizontally scrollable strip of words and turns taps, long presses, drags and downward
 * flings into calls on B16KB. setSuggestions copies the list and precomputes each word's left edge
 * into mX. onDraw and hit both read mX, so drawing and hit-testing always agree on where a word
 * lies. A GestureDetector classifies every touch. Its handlers return early while mList is still
 * null.
 */
package com.solmeria.an.b16kbt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The candidate bar: one strip of the list's words from index 2 on, scrolled sideways by a drag.
 * A tap picks a word, a long press opens its dialog and a fling down closes the strip; the index
 * passed back counts from the first shown word (0 = list index 2). The dictionary's logo, if
 * it sent one (B16KB.dctTxt), stands at the strip's left end.
 */
public class CandiView extends View {

	private B16KB mService;
	private List<String> mList;	// null until the first setSuggestions: no callbacks before
	private boolean mForced;
	private float[] mX;			// left edge of each shown word, then the strip's end
	private Paint mPaint = new Paint();
	private Paint mLogo = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mPad, mHeight;
	private float mBase;
	private int mNormal, mRecommended, mOther, mBackground;
	private GestureDetector mGesture;

	public CandiView(Context context) {
		super(context);
		Resources r = context.getResources();
		mNormal = r.getColor(R.color.candidate_normal);
		mRecommended = r.getColor(R.color.candidate_recommended);
		mOther = r.getColor(R.color.candidate_other);
		mBackground = r.getColor(R.color.candidate_background);
		float d = r.getDisplayMetrics().density;
		mPad = (int) (10 * d);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20 * d);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// The ascent is negative, so the baseline sits one padding below the top plus the font's
		// ascent; with pad 10 and ascent -19 the baseline is 29.
		mBase = mPad - fm.ascent;
		// The bar's fixed height is the text's full height plus a padding above and below;
		// onMeasure reports only this, whatever height the parent offers.
		mHeight = (int) (fm.descent - fm.ascent) + 2 * mPad;
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector go on to report taps, scrolls
				// and flings.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int i = hit(e.getX());
				if (i >= 0) mService.pickSuggestionManually(i);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = hit(e.getX());
				if (i >= 0) mService.longpressSuggestion(i);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mList == null) return true;
				// How far the strip can scroll: a strip ending at 900 px in a 720 px wide view
				// gives 180; a strip narrower than the view gives 0.
				int max = Math.max(0, (int) mX[mX.length - 1] - getWidth());
				// dx is the finger's movement since the last scroll event, so adding it follows
				// the drag, clamped to [0, max].
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) dx)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Screen y grows downward, so a positive vy that beats the horizontal speed means
				// a mainly downward fling.
				if (mList != null && vy > Math.abs(vx)) mService.flingdown();
				return true;
			}
		});
		// Quick taps on neighbouring words are each a tap, not a double tap.
		mGesture.setOnDoubleTapListener(null);
	}

	public void setService(B16KB service) {
		mService = service;
	}

	/**
	 * forced (B16KB: Hanja, LNG 3 or nothing composed) means no autocorrect word: only when it is
	 * false does the word equal to index 1 show in candidate_recommended.
	 */
	public void setSuggestions(List<String> suggestions, boolean completions, boolean forced) {
		// Copied, so later changes to the caller's list don't shift the words away from their
		// stored edges.
		mList = new ArrayList<String>(suggestions);
		mForced = forced;
		// One slot per shown word (list index 2 on) plus a leading slot for the logo's right edge;
		// mX[0] stays 0 when there is no logo.
		mX = new float[mList.size() - 1];
		// the logo: dctTxt at dctFSize (dp) in dctFStyle, its box as wide as the text and padding
		if (!TextUtils.isEmpty(B16KB.dctTxt)) {
			String st = B16KB.dctFStyle;
			mLogo.setTextSize(Float.parseFloat(B16KB.dctFSize) * getResources().getDisplayMetrics().density);
			// Style bits are ORed, so a style naming both "bold" and "italic" gives BOLD|ITALIC,
			// and neither gives a normal face.
			mLogo.setTypeface(Typeface.create(Typeface.DEFAULT, (st.contains("bold") ? Typeface.BOLD : 0) | (st.contains("italic") ? Typeface.ITALIC : 0)));
			mX[0] = mLogo.measureText(B16KB.dctTxt) + 2 * mPad;
		}
		for (int i = 2; i < mList.size(); i++)
			mX[i - 1] = mX[i - 2] + mPaint.measureText(mList.get(i)) + 2 * mPad;
		scrollTo(0, 0);
		invalidate();
	}

	private int hit(float x) {
		if (mList == null) return -1;
		x += getScrollX();
		// Returns i for list index i+2, the same count the service receives; x is shifted by the
		// scroll first, so taps land on the scrolled content.
		for (int i = 0; i < mX.length - 1; i++)
			if (x >= mX[i] && x < mX[i + 1]) return i;
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return mGesture.onTouchEvent(e);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mBackground);
		if (mList == null) return;
		// A positive first edge is the sign that setSuggestions measured a logo.
		if (mX[0] > 0) {
			// dctTxt in dctColor1 on dctColor2
			mLogo.setColor(Color.parseColor(B16KB.dctColor2));
			canvas.drawRect(0, 0, mX[0], getHeight(), mLogo);
			mLogo.setColor(Color.parseColor(B16KB.dctColor1));
			canvas.drawText(B16KB.dctTxt, mPad, mBase, mLogo);
		}
		for (int i = 2; i < mList.size(); i++) {
			String s = mList.get(i);
			// The recommended colour goes to whichever shown word equals index 1; otherwise the
			// first shown word is normal and the rest use the other colour.
			mPaint.setColor(!mForced && s.equals(mList.get(1)) ? mRecommended : i == 2 ? mNormal : mOther);
			// Each word is inset by one padding from its left edge, so the gaps between words come
			// from the 2 * mPad added per word.
			canvas.drawText(s, mX[i - 2] + mPad, mBase, mPaint);
		}
	}
}
