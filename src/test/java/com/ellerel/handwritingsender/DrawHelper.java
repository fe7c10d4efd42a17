/*
 * Test helpers that work on any view through its public touch and draw calls. stroke sends a
 * three-event gesture, pixel renders the whole view into a new bitmap and reads one point, and
 * assertStroke uses both to check a line's colour and width.
 */
package com.ellerel.handwritingsender;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger stroke on a view, what the view shows at a point, and what a stroke leaves.
 */
public class DrawHelper {
	public static void stroke(View view, float x1, float y1, float x2, float y2) {
		long time = SystemClock.uptimeMillis();
		// All three events share the same down time, so the view sees them as one gesture; the
		// single move at the midpoint keeps the path on one straight line.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	public static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/**
	 * Draws a level stroke at y 50 and checks that it shows the colour out to half its width.
	 */
	public static void assertStroke(View view, int color, int width) {
		stroke(view, 20, 50, 300, 50);
		// Integer division sets the rows: for width 5, y 51 must be the colour and y 54 white; for
		// width 30, y 64 and y 67.
		assertEquals(color, pixel(view, 100, 50 + width / 2 - 1));
		assertEquals(Color.WHITE, pixel(view, 100, 50 + width / 2 + 2));
	}
}
