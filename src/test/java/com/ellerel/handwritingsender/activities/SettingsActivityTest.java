/*
 * Tests the pen settings screen: the twelve colour buttons, the stroke number, the test canvas,
 * and whether Complete or Cancel store the pen. The selected colour is found by reading pixel (0,
 * 0) of each button's background bitmap. Saved pens are put in beforehand through the
 * application's setPenInfo, so that open reads them. One test carries a change from settings back
 * to a launched handwriting screen through a full lifecycle.
 */
package com.ellerel.handwritingsender.activities;

import static com.ellerel.handwritingsender.DrawHelper.assertStroke;
import static com.ellerel.handwritingsender.DrawHelper.pixel;
import static com.ellerel.handwritingsender.DrawHelper.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.ellerel.handwritingsender.AppStart;
import com.ellerel.handwritingsender.CommonAppMgr;
import com.ellerel.handwritingsender.Constants;
import com.ellerel.handwritingsender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
	/**
	 * The order matters: index i is button number i + 1, which selectedButton returns.
	 */
	private static final int[] COLOR_BUTTONS = { R.id.btn_color_1, R.id.btn_color_2,
			R.id.btn_color_3, R.id.btn_color_4, R.id.btn_color_5, R.id.btn_color_6,
			R.id.btn_color_7, R.id.btn_color_8, R.id.btn_color_9, R.id.btn_color_10,
			R.id.btn_color_11, R.id.btn_color_12 };
	/** The corner of a _sel image; the _nor images have grey there. */
	private static final int SELECTED_CORNER = 0xffff8000;

	private Activity mActivity;

	private void open() {
		mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private void click(int id) {
		mActivity.findViewById(id).performClick();
	}

	private String strokeNumber() {
		return ((TextView) mActivity.findViewById(R.id.tv_stroke_number)).getText().toString();
	}

	/** The number of the one colour button that shows its _sel image, or 0 when none does. */
	private int selectedButton() {
		int selected = 0;
		for (int i = 0; i < COLOR_BUTTONS.length; i++) {
			BitmapDrawable background = (BitmapDrawable) mActivity.findViewById(COLOR_BUTTONS[i]).getBackground();
			if (background.getBitmap().getPixel(0, 0) == SELECTED_CORNER) {
				// Fails if a second button also shows its _sel image, so the result is either the
				// single selected button or 0.
				assertEquals(0, selected);
				selected = i + 1;
			}
		}
		return selected;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void openShowsTheSavedPenOrDefaults() {
		open();
		assertEquals("1", strokeNumber());
		assertEquals(1, selectedButton());

		((CommonAppMgr) RuntimeEnvironment.getApplication()).setPenInfo(Color.parseColor("#ff0000"), 4, 20);
		open();
		assertEquals("4", strokeNumber());
		assertEquals(3, selectedButton());
		assertStroke(mActivity.findViewById(R.id.view_handwriting_test), Color.RED, 20);
	}

	@Test
	public void savedColourOutsideTheTwelveHighlightsNone() {
		((CommonAppMgr) RuntimeEnvironment.getApplication()).setPenInfo(0x80000000, 1, 5);
		open();
		assertEquals(0, selectedButton());
	}

	@Test
	public void colourButtonSetsItsColourAndAloneShowsSelected() {
		open();
		View canvas = mActivity.findViewById(R.id.view_handwriting_test);
		// Each click moves the highlight. After the loop, button 12 is selected and the canvas
		// draws in its colour, #ff00d8.
		for (int i = 0; i < COLOR_BUTTONS.length; i++) {
			click(COLOR_BUTTONS[i]);
			assertEquals(i + 1, selectedButton());
		}
		stroke(canvas, 20, 50, 300, 50);
		assertEquals(Color.parseColor("#ff00d8"), pixel(canvas, 100, 50));
	}

	@Test
	public void strokeNumberStaysWithinOneToSevenAndSizeIsFiveTimesIt() {
		open();
		// Minus at 1 stays at 1, and seven pluses stop at 7. One minus then gives 6, which draws 6
		// × 5 = 30 pixels wide.
		click(R.id.btn_stroke_minus);
		assertEquals("1", strokeNumber());
		for (int i = 0; i < 7; i++) {
			click(R.id.btn_stroke_plus);
		}
		assertEquals("7", strokeNumber());
		click(R.id.btn_stroke_minus);
		assertEquals("6", strokeNumber());
		assertStroke(mActivity.findViewById(R.id.view_handwriting_test), Color.BLACK, 30);
	}

	@Test
	public void testCanvasTakesWritingAndClears() {
		open();
		View canvas = mActivity.findViewById(R.id.view_handwriting_test);
		stroke(canvas, 20, 50, 300, 50);
		assertEquals(Color.BLACK, pixel(canvas, 100, 50));
		click(R.id.btn_clear);
		assertEquals(Color.WHITE, pixel(canvas, 100, 50));
	}

	@Test
	public void completeStoresThePenForTheHandwritingScreen() throws Exception {
		// Builds the settings activity from the intent that the settings button actually starts.
		// The first screen is paused and stopped, as Android does when another screen covers it.
		ActivityController<? extends Activity> handwriting = AppStart.launch();
		handwriting.get().findViewById(R.id.button_setting).performClick();
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(handwriting.get()).getNextStartedActivity());
		handwriting.pause().stop();
		mActivity = settings.setup().get();
		// Button 9 is #0070c0, and two pluses raise the stroke number from 1 to 3, so a size of 3
		// × 5 = 15 is stored.
		click(R.id.btn_color_9);
		click(R.id.btn_stroke_plus);
		click(R.id.btn_stroke_plus);
		click(R.id.btn_complete);
		assertTrue(mActivity.isFinishing());
		assertEquals(R.anim.activity_exit_to_right, shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
		assertEquals(15, prefs().getInt(Constants.PREF_PEN_STROKE_SIZE, 0));

		settings.pause().stop().destroy();
		// Bringing the handwriting screen back must make it read the stored pen: label 3, blue, 15
		// pixels wide.
		handwriting.restart().start().resume();
		Activity screen = handwriting.get();
		int blue = Color.parseColor("#0070c0");
		assertEquals("3", ((TextView) screen.findViewById(R.id.textview_selected_stroke)).getText().toString());
		assertEquals(blue, ((ColorDrawable) screen.findViewById(R.id.textview_selected_color).getBackground()).getColor());
		assertStroke(screen.findViewById(R.id.view_handwriting), blue, 15);
	}

	@Test
	public void cancelClosesAndStoresNothing() {
		open();
		click(R.id.btn_color_3);
		click(R.id.btn_stroke_plus);
		click(R.id.btn_cancel);
		assertTrue(mActivity.isFinishing());
		assertEquals(R.anim.activity_exit_to_right, shadowOf(mActivity).getPendingTransitionExitAnimationResourceId());
		// Robolectric starts each test with empty preferences, so a missing colour key means
		// Cancel wrote nothing.
		assertFalse(prefs().contains(Constants.PREF_PEN_COLOR));
	}
}
