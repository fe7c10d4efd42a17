/*
 * Starts the app as the home screen would and saves a picture of its first screen. launch asks the
 * package manager for the launcher intent, loads the named class by reflection and runs it through
 * setup. The handwriting tests reuse launch, so they always start on whatever activity the
 * manifest names. start then draws the window's decor view into a bitmap of the same size and
 * writes it out as a PNG.
 */
package com.ellerel.handwritingsender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (see README): opens the launcher activity that the manifest names, as a user's tap
 * does, and writes what its screen shows to a PNG. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Resolves the manifest's launcher activity and takes it through create, start and resume.
	 */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The unchecked cast holds only while the launcher entry names an Activity subclass; with
		// no launcher entry the intent is null and this line throws.
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup();
	}

	@Test
	public void start() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		View screen = controller.get().getWindow().getDecorView();
		// The size comes from the layout pass that setup ran, and the NATIVE graphics mode on the
		// class makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The system property screen.png sets the output path; without it the file goes to
		// target/screen.png under the working directory.
		File file = new File(System.getProperty("screen.png", "target/screen.png")).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Ends the lifecycle only after the bitmap is written.
		controller.pause().stop().destroy();
		System.out.println("Screen written to " + file);
	}
}
