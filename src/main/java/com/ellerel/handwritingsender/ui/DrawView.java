/*
 * Records finger strokes as two parallel lists, one of paths and one of paints, and repaints all
 * of them over white on every draw. A touch-down starts a path with the current paint, and each
 * move or lift adds a straight segment to the newest path. The undo and clear methods trim both
 * lists together, so position i in one list always belongs to position i in the other.
 */
package com.ellerel.handwritingsender.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A white canvas written on by finger. Each stroke keeps the paint that was set when it began, so
 * a later setPaint changes only the strokes that follow.
 */
public class DrawView extends View {
	/**
	 * Kept the same length as mPaints at all times: onDraw pairs them by index and would throw if
	 * one list were longer.
	 */
	private final ArrayList<Path> mPaths = new ArrayList<Path>();
	private final ArrayList<Paint> mPaints = new ArrayList<Paint>();
	private Paint mPaint;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPaint(Color.BLACK, 5);
	}

	public void setPaint(int color, int size) {
		// Builds a new Paint instead of changing the old one, because strokes already made hold a
		// reference to the old object and would otherwise change colour or width too.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(size);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Drops the last stroke; the caller invalidates.
	 */
	public void cancelLastDraw() {
		if (!mPaths.isEmpty()) {
			mPaths.remove(mPaths.size() - 1);
			mPaints.remove(mPaints.size() - 1);
		}
	}

	/**
	 * Drops every stroke; the caller invalidates.
	 */
	public void clearDrawView() {
		mPaths.clear();
		mPaints.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		for (int i = 0; i < mPaths.size(); i++) {
			canvas.drawPath(mPaths.get(i), mPaints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Path path = new Path();
			path.moveTo(x, y);
			mPaths.add(path);
			mPaints.add(mPaint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Guards against a move or lift that comes with no stroke, for example after
			// clearDrawView runs in the middle of a gesture.
			if (!mPaths.isEmpty()) {
				mPaths.get(mPaths.size() - 1).lineTo(x, y);
			}
			break;
		default:
			// Other actions, such as cancel, are not consumed and trigger no redraw.
			return false;
		}
		invalidate();
		return true;
	}
}
