/*
 * Application subclass that opens the private pen-settings preferences once at startup and lets
 * callers overwrite pen colour, stroke number and stroke size together.
 */
package com.ellerel.handwritingsender;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonAppMgr extends Application {
	private SharedPreferences mPrefs;

	@Override
	public void onCreate() {
		super.onCreate();

		mPrefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setPenInfo(int penColor, int penStroke, int penStrokeSize) {
		SharedPreferences.Editor editor = mPrefs.edit();

		editor.putInt(Constants.PREF_PEN_COLOR, penColor);
		editor.putInt(Constants.PREF_PEN_STROKE_NUMBER, penStroke);
		editor.putInt(Constants.PREF_PEN_STROKE_SIZE, penStrokeSize);

		// commit() writes synchronously, so a following read sees all three new values.
		editor.commit();
	}
}
