/*
 * Drives the handwriting screen through its buttons and touch events, then checks what the canvas
 * and the controls show. setUp launches the app as the launcher would and keeps the activity and
 * its canvas. click runs the main looper after each click, so work the click posts, such as a
 * dialog, is done before the next check. The canvas is always read through DrawHelper's pixel
 * reads, which need the NATIVE graphics mode.
 */
package com.ellerel.handwritingsender.activities;

import static com.ellerel.handwritingsender.DrawHelper.assertStroke;
import static com.ellerel.handwritingsender.DrawHelper.pixel;
import static com.ellerel.handwritingsender.DrawHelper.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ellerel.handwritingsender.AppStart;
import com.ellerel.handwritingsender.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandwritingActivityTest {
	private ActivityController<? extends Activity> mController;
	private Activity mActivity;
	private View mCanvas;

	@Before
	public void setUp() throws Exception {
		mController = AppStart.launch();
		mActivity = mController.get();
		mCanvas = mActivity.findViewById(R.id.view_handwriting);
	}

	private void click(int id) {
		mActivity.findViewById(id).performClick();
		// Runs pending main-thread tasks, so anything the click posted has happened before the
		// next assertion.
		ShadowLooper.idleMainLooper();
	}

	private int visibility(int id) {
		return mActivity.findViewById(id).getVisibility();
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensPenModeWithDefaultPen() {
		assertTrue(mActivity instanceof HandwritingActivity);
		assertEquals(View.VISIBLE, visibility(R.id.layout_pen));
		assertEquals(View.GONE, visibility(R.id.layout_eraser));
		// Label 1 stands for the default 5-pixel pen; the settings tests show size as five times
		// this number.
		assertEquals("1", text(R.id.textview_selected_stroke));
		assertEquals(Color.BLACK, ((ColorDrawable) mActivity.findViewById(R.id.textview_selected_color).getBackground()).getColor());
		assertEquals(Color.WHITE, pixel(mCanvas, 50, 50));
	}

	@Test
	public void strokeDrawsInPenColourAndWidth() {
		assertStroke(mCanvas, Color.BLACK, 5);
	}

	@Test
	public void undoDropsOnlyTheLastStrokeEraserStrokesIncluded() {
		// Two black lines at y 50 and y 150, then a vertical eraser stroke through x 100 that
		// whitens the first line there.
		stroke(mCanvas, 20, 50, 300, 50);
		stroke(mCanvas, 20, 150, 300, 150);
		click(R.id.button_eraser);
		stroke(mCanvas, 100, 20, 100, 200);
		assertEquals(Color.WHITE, pixel(mCanvas, 100, 50));

		// The first undo removes the eraser stroke, so black shows again at (100, 50). The second
		// undo removes only the line at y 150. Eraser strokes are therefore steps in the same undo
		// history.
		click(R.id.button_cancel);
		assertEquals(Color.BLACK, pixel(mCanvas, 100, 50));
		click(R.id.button_cancel);
		assertEquals(Color.BLACK, pixel(mCanvas, 100, 50));
		assertEquals(Color.WHITE, pixel(mCanvas, 100, 150));
	}

	@Test
	public void clearAsksThenYesWipesAndReturnsToPenNoKeeps() {
		stroke(mCanvas, 20, 50, 300, 50);
		click(R.id.button_eraser);

		// Clearing with the eraser selected: No keeps both the drawing and the eraser panel, while
		// Yes wipes the canvas and switches back to the pen.
		click(R.id.button_clear);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mActivity.getString(R.string.clear_message), shadowOf(dialog).getMessage());
		// The negative button is the No answer.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(Color.BLACK, pixel(mCanvas, 100, 50));
		assertEquals(View.VISIBLE, visibility(R.id.layout_eraser));

		click(R.id.button_clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Color.WHITE, pixel(mCanvas, 100, 50));
		assertEquals(View.VISIBLE, visibility(R.id.layout_pen));
		assertEquals(View.GONE, visibility(R.id.layout_eraser));
		// After Yes the pen is back at its default and still draws black, 5 pixels wide.
		assertStroke(mCanvas, Color.BLACK, 5);
	}

	@Test
	public void eraserWidthStepsByTenWithinTenToFiftyAndPenComesBack() {
		stroke(mCanvas, 20, 100, 300, 100);
		click(R.id.button_eraser);
		assertEquals(View.GONE, visibility(R.id.layout_pen));
		assertEquals(View.VISIBLE, visibility(R.id.layout_eraser));
		stroke(mCanvas, 100, 20, 100, 200);
		// The default eraser is 10 wide: white 3 pixels from its centre and black 8 pixels away.
		assertEquals(Color.WHITE, pixel(mCanvas, 103, 100));
		assertEquals(Color.BLACK, pixel(mCanvas, 108, 100));

		// Minus at 1 stays at 1, and five pluses from 1 stop at 5 rather than 6. Label 5 gives
		// width 50: white at 23 pixels off centre (x 223), black at 28.
		click(R.id.btn_eraser_minus);
		assertEquals("1", text(R.id.textview_selected_eraser));
		for (int i = 0; i < 5; i++) {
			click(R.id.btn_eraser_plus);
		}
		assertEquals("5", text(R.id.textview_selected_eraser));
		stroke(mCanvas, 200, 20, 200, 200);
		assertEquals(Color.WHITE, pixel(mCanvas, 223, 100));
		assertEquals(Color.BLACK, pixel(mCanvas, 228, 100));
		click(R.id.btn_eraser_minus);
		assertEquals("4", text(R.id.textview_selected_eraser));

		// Going back to the pen brings back black, 5 wide, whatever the eraser width was.
		click(R.id.button_pen);
		assertEquals(View.VISIBLE, visibility(R.id.layout_pen));
		assertEquals(View.GONE, visibility(R.id.layout_eraser));
		assertStroke(mCanvas, Color.BLACK, 5);
	}

	@Test
	public void menuOpensAndClosesWithSlides() {
		View menu = mActivity.findViewById(R.id.ll_menu);
		// The visibility changes as soon as the button is clicked, not when the 500 ms slide ends;
		// each click leaves a TranslateAnimation on the menu.
		mActivity.findViewById(R.id.button_menu_open).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, visibility(R.id.button_menu_open));
		assertEquals(View.VISIBLE, visibility(R.id.button_menu_close));
		assertTrue(menu.getAnimation() instanceof TranslateAnimation);
		assertEquals(500, menu.getAnimation().getDuration());

		mActivity.findViewById(R.id.button_menu_close).performClick();
		assertTrue(menu.getAnimation() instanceof TranslateAnimation);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.button_menu_open));
		assertEquals(View.GONE, visibility(R.id.button_menu_close));
	}

	@Test
	public void shareWritesJpegOfCanvasAndSendsIt() {
		stroke(mCanvas, 20, 50, 300, 50);
		click(R.id.button_share);

		File file = new File(Environment.getExternalStorageDirectory(), "handwriting.jpeg");
		// The saved JPEG is a copy of the whole canvas. The thresholds, below 60 red on the black
		// line and above 200 on the white at y 100, leave room for JPEG loss.
		Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
		assertEquals(mCanvas.getWidth(), jpeg.getWidth());
		assertEquals(mCanvas.getHeight(), jpeg.getHeight());
		assertTrue(Color.red(jpeg.getPixel(100, 50)) < 60);
		assertTrue(Color.red(jpeg.getPixel(100, 100)) > 200);

		// The send intent must point at the same file that was just checked.
		Intent sent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backHintsThenExitsOnlyWithinTwoSeconds() throws Exception {
		// The first back press only shows the exit toast.
		mActivity.onBackPressed();
		assertFalse(mActivity.isFinishing());
		assertEquals(mActivity.getString(R.string.str_exit_message), ShadowToast.getTextOfLatestToast());

		// A real sleep of 2200 ms, past the two-second window, so the next press counts as a first
		// press again.
		Thread.sleep(2200);
		// Clears the toasts, so the check below sees only the toast from the next press.
		ShadowToast.reset();
		mActivity.onBackPressed();
		assertFalse(mActivity.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());

		// A second press straight after the first one finishes the activity.
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void settingsOpensFromTheRight() {
		// Settings must open with the enter-from-right transition.
		click(R.id.button_setting);
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(R.anim.activity_enter_from_right, shadowOf(mActivity).getPendingTransitionEnterAnimationResourceId());
	}
}
